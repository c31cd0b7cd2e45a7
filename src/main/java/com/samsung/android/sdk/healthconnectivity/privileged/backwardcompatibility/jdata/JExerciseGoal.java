/*
 * Plain goal-achievement entry that does not extend JHealth; JExercise.exerciseGoal holds arrays
 * of these.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JExerciseGoal {
    public int achivedType;
    public int achievedBadge;
    public double achivedValue;
}
