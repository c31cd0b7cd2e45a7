/*
 * Skin tone and type with a time. toString prints them comma-separated, so a fresh instance gives
 * "JUvRayProfile - time : 0, skinTone : 0, skinType : 0".
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JUvRayProfile extends JHealth {
    public long time;
    public int skinTone;
    public int skinType;

    public JUvRayProfile() {

    }

    @Override
    public String toString() {
        return "JUvRayProfile - time : " + time + ", skinTone : " + skinTone + ", skinType : " + skinType;
    }
}
