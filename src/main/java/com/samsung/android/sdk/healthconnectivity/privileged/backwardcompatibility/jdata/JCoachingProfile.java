/*
 * Coaching goal settings in public fields, with time, training-effect, distance, intensity and
 * calorie goals side by side; extraCoachingProfile refers to a memberless bundle.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoachingProfile extends JHealth {
    public long timeStamp;
    public int noGoal;
    public int type;
    public long timeGoal;
    public long trainingEffectTimeGoal;
    public float distanceGoal;
    public float trainingEffectIntensityGoal;
    public float caloryGoal;
    public JCoachingProfileBundle extraCoachingProfile;
}
