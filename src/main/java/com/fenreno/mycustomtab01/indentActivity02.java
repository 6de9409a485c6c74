/*
 * Declares an empty class with no fields or methods.
 */
package com.fenreno.mycustomtab01;

public class indentActivity02 {

}
