/*
 * Goal record with an int goal, time, type and int isAcheived; extraGoal refers to a memberless
 * bundle.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JGoal extends JHealth {
    public int goal;
    public long time;
    public JGoalBundle extraGoal;
    public int isAcheived;
    public int type;
}
