/*
 * Holds the main, shadow and bar texture strings for one clock hand, each starting empty. Every
 * getter and setter writes an info log line that includes the value.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class ClockTexture {
	private final static String TAG = ClockTexture.class.getSimpleName();
	private String mMainTexture = "";
	private String mShadowTexture = "";
	private String mBarTexture = "";

	public String getMainTexture() {
		Log.i(TAG, "getMainTexture() : " + mMainTexture);
		return mMainTexture;
	}
	public void setMainTexture(String mainTexture) {
		Log.i(TAG, "setMainTexture() : " + mainTexture);
		mMainTexture = mainTexture;
	}
	public String getShadowTexture() {
		Log.i(TAG, "getShadowTexture() : " + mShadowTexture);
		return mShadowTexture;
	}
	public void setShadowTexture(String shadowTexture) {
		Log.i(TAG, "setShadowTexture() : " + shadowTexture);
		mShadowTexture = shadowTexture;
	}
	public String getBarTexture() {
		Log.i(TAG, "getBarTexture() : " + mBarTexture);
		return mBarTexture;
	}
	public void setBarTexture(String barTexture) {
		Log.i(TAG, "setBarTexture() : " + barTexture);
		mBarTexture = barTexture;
	}
}
