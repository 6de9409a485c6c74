/*
 * Pairs two tab labels with the activity class for each tab by array index, so both arrays must
 * keep the same length and order.
 */
package com.fenreno.mycustomtab01;

public class detailSchemeConstant {
	public static final class ConValue {
		public static String[] mTextviewArray = { "详情", "评价" };
		 
		@SuppressWarnings("rawtypes")
		public static Class[] mTabClassArray = {detailSchemeTabActivity1.class,detailSchemeTabActivity2.class};
	}
}
