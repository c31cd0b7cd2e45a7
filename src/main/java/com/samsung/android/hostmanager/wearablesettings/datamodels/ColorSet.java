/*
 * Extends Color with a string colour id and an integer opacity. Both are fixed by the constructor,
 * since there are no setters.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

public class ColorSet extends Color {

	private String mColorId = "";
	private int mOpacity = 0;	
	
	public ColorSet(String colorId, int opacity, String R, String G, String B, String A) {
		super(R, G, B, A);
		mColorId = colorId;
		mOpacity = opacity;
	}
	
	public String getColorId() {
		return mColorId;
	}
	
	public int getOpacity() {
		return mOpacity;
	}

}
