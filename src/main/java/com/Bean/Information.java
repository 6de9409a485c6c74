/*
 * Holds two text values and an image object, set once by the constructor and read back through
 * getters.
 */
package com.Bean;

public class Information {
	private String tv01;
	private String tv02;
	private Object img02;



	public Information(String tv01, String tv02, Object img02)
	{
		this.tv01=tv01;
		this.tv02=tv02;

		this.img02=img02;
	}

	public String getTv01()
	{
		return tv01;
	}

	public String getTv02()
	{
		return tv02;
	}

	public Object getImg02() {
		return img02;
	}

}
