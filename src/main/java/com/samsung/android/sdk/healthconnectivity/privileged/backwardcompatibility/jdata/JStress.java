/*
 * Timed stress reading with an int state and a float stressValue per device.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JStress extends JHealth {
    public int state;
    public float stressValue;
    public long time;
    public String devicePkId;
    public int crud;
    public JStressBundle extraStress;
}
