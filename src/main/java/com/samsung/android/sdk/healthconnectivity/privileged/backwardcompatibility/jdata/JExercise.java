/*
 * One exercise session in public fields that links nested data: an extraExercise bundle carrying
 * raw heart-rate samples, arrays of JLocation points and JExerciseGoal entries, and an embedded
 * JCoachingResult. The arrays are null until assigned.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JExercise extends JHealth {
    public int type;
    public long duration; 
    public long time;
    public float trainingEffect;
    public long recoveryTime; 
    public long fatBurnTime; 
    public int crud;
    public JExerciseBundle extraExercise;
    public JLocation[] location;
    public JExerciseGoal[] exerciseGoal;
    public double calorie;
    public double distance;
    public String devicePkId;
    public double heartRate; 
    public int fitnessLevel; 
    public JCoachingResult coachingResult;
}
