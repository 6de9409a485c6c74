/*
 * Declares an empty class with no members or behaviour.
 */
package com.dorreTec;

public class activity3Adapter{
}
