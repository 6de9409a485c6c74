/*
 * Pairs each tab label with the activity class it opens, matched by index across two parallel
 * arrays.
 */
package com.fenreno.mycustomtab01;

public class detailsConstant {
	
    public static final class ConValue
    {  
        public static String[] mTextviewArray = { "详情", "评价"};  
        public static Class[] mTabClassArray = {detailTabActivity1.class, detailTabActivity2.class};  
    }  

}
