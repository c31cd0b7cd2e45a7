/*
 * One coaching energy entry with duration, time, calories and peak load, held in plain public
 * fields.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingEnergy extends JHealth {
    public long duration;
    public int eteTrainingLoadPeak;
    public long time;
    public double calories;
    public JCoachingEnergyBundle extraCoachingEnergy;
}
