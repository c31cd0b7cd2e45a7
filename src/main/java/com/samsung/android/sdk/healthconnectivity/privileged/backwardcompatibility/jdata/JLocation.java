/*
 * One timed location fix with latitude, longitude, altitude, bearing, speed and accuracy, plus a
 * JExtra movement breakdown and a bundle that carries only pace.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JLocation extends JHealth {
    public long time;
    public float bearing;
    public double altitude;
    public double longitude;
    public float speed;
    public float accuracy;
    public JExtra extra;
    public JLocationBundle extraLocation;
    public double latitude;
}
