/*
 * Splits movement into incline, flat and decline distance and time, alongside total distance,
 * steps, calories and average speed. JLocation.extra holds one of these.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JExtra extends JHealth {
    public long declineTime;
    public float inclineDistance;
    public float flatDistance;
    public float declineDistance;
    public long flatTime;
    public float consumedCalorie;
    public int stepCount;
    public float averageSpeed;
    public long inclineTime;
    public float totalDistance;
    public JExtraBundle extraExtra;
}
