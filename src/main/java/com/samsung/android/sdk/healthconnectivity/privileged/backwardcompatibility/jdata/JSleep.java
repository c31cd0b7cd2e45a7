/*
 * Sleep session record with start and end times, efficiency, rating, device and tag fields. It
 * also holds long arrays time and rowDataEndTime and an int array status, all of which are null
 * until assigned.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JSleep extends JHealth {
    public long startTime;
    public long endTime;
    public double efficiency;
    public int jsonVersion;
    public long[] time;
    public long[] rowDataEndTime;
    public int[] status;
    public int rating;
    public int crud;
    public JSleepBundle extraSleep;
    public String devicePkId;
    public String tagging;

    public int tagIndex;
    public int tagIcon;


}
