/*
 * A single heart rate at samplingTime; JExerciseBundle and JHeartRateMonitor keep arrays of these.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JHeartRateRawData extends JHealth {
    public long samplingTime;
    public int heartRate;
    public JHeartRateRawDataBundle extraHeartRateRawData;
}
