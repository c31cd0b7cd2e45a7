/*
 * Timed UV reading holding an int index and a long measureValue per device.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JUvRay extends JHealth {
    public int crud;
    public long time;
    public int index;
    public long measureValue;
    public String devicePkId;
    public JUvRayBundle extraUvRay;
}
