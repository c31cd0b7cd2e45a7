/*
 * Summary speed, altitude and maximum heart-rate figures for an exercise, plus an array of timed
 * JHeartRateRawData samples.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JExerciseBundle {
    public float maxAltitude;
    public float averageSpeed;
    public float minAltitude;
    public float maxHeartRate;
    public float maxSpeed;
    public JHeartRateRawData[] heartRateRawData;
}
