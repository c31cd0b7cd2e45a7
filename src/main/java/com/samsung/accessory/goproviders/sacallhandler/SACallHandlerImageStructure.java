/*
 * An immutable holder for a caller image: a number, a size, the data string and an exists flag.
 * All fields are set only by the package-private constructor and are exposed through getters.
 */
package com.samsung.accessory.goproviders.sacallhandler;

public class SACallHandlerImageStructure
{
	private String mPhoneNumber;
	private int mWidth;
	private int mHeight;
	private String mData;
	private boolean mCallerImageExists;

	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	public String getData()
	{
		return mData;
	}

	boolean getCallerImageExists()
	{
		return mCallerImageExists;
	}

	SACallHandlerImageStructure(String phoneNumber, int width, int height, String data, boolean callerImageExists)
	{
		mPhoneNumber = phoneNumber;
		mWidth = width;
		mHeight = height;
		mData = data;
		mCallerImageExists = callerImageExists;
	}
}
