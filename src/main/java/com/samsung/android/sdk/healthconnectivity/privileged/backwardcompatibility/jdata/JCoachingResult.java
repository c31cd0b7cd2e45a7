/*
 * Public-field coaching result. JExercise.coachingResult embeds one per exercise, and
 * JWearableData.coachingResult holds an array of them.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingResult extends JHealth {
    public long endTime;
    public double distance;
    public String devicePkId;
    public int eteMaxMET;
    public int eteTrainingLoadPeak;
    public int eteResourceRecovery;
    public JCoachingResultBundle extraJCoachingResult;
}
