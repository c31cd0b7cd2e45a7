/*
 * Top-level container that groups single records (the user profile, UV profile, coaching state and
 * pedometer goal) with arrays of per-type records, deletions and exercise results, plus device,
 * chunk and send and receive timing fields. Its double version field is separate from JHealth's
 * string, because this class does not extend JHealth. Unassigned arrays stay null.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JWearableData {
    public double version;
    public JProfile userProfile;
    public JHeartRateMonitor[] heartMonitor;
    public JPedometer[] pedometer;
    public JSleep[] sleep;
    public JUvRay[] uvRay;
    public JStress[] stress;
    public JUvRayProfile uvProfile;
    public String device;
    public int lastChunk;
    public long resetTime;
    public JCoaching coachingVar;
    public JCoachingRunningExercise[] coachingRunningExercise;
    public JCoachingEnergy[] coachingEnergy;
    public JCoachingProfile[] coachingProfile;
    public JGoal pedometerGoal;
    public JGoal[] pedometerGoalHistory;
    public long lastSendTime;
    public long lastReceiveTime;
    public JDeleteInfo[] deleteInfo;
    public JExercise[] exerciseResult;
    public JCoachingResult[] coachingResult;
}
