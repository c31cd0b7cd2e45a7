/*
 * Holds the main, shadow and bar texture names of one clock hand, each starting as an empty
 * string. Every getter and setter logs the value through WFLog, so even reading a texture writes a
 * log line.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

public class ClockTexture {
    private static final String TAG = ClockTexture.class.getSimpleName();
    private String mMainTexture = "";
    private String mShadowTexture = "";
    private String mBarTexture = "";

    public String getMainTexture() {
        WFLog.i(TAG, "getMainTexture() : " + mMainTexture);
        return mMainTexture;
    }

    public void setMainTexture(String mainTexture) {
        WFLog.i(TAG, "setMainTexture() : " + mainTexture);
        mMainTexture = mainTexture;
    }

    public String getShadowTexture() {
        WFLog.i(TAG, "getShadowTexture() : " + mShadowTexture);
        return mShadowTexture;
    }

    public void setShadowTexture(String shadowTexture) {
        WFLog.i(TAG, "setShadowTexture() : " + shadowTexture);
        mShadowTexture = shadowTexture;
    }

    public String getBarTexture() {
        WFLog.i(TAG, "getBarTexture() : " + mBarTexture);
        return mBarTexture;
    }

    public void setBarTexture(String barTexture) {
        WFLog.i(TAG, "setBarTexture() : " + barTexture);
        mBarTexture = barTexture;
    }
}
