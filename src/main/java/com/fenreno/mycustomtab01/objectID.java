/*
 * Holds two ID strings, set once by the constructor and read back through the two getters; nothing
 * changes them later.
 */
package com.fenreno.mycustomtab01;

//保存两个对象ID的类
public class objectID {
	private String objectID01;
	private String objectID02;
	
	
	public objectID(String objectID01,String objectID02){
		this.objectID01=objectID01;
		this.objectID02=objectID02;		
	}

	public String getObjectID01() {
		return objectID01;
	}

	public String getObjectID02() {
		return objectID02;
	}
	
	
}
