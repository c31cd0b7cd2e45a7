/*
 * Plain running-exercise record; unlike JCoachingResult, it does not extend JHealth, so it has no
 * inherited version constant.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingRunningExercise {
    /**
     * Marked deprecated as an int; durationMilliSecond is the long field beside it.
     */
    @Deprecated
    public int duration;
    public long durationMilliSecond;
    public long endTime;
    public double distance;
    public int eteTraingLoadPeak;
    public JCoachingRunningExerciseBundle extraCoachingRunningExercise;
}
