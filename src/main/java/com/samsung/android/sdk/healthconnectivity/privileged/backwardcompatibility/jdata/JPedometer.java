/*
 * Step-count record that splits steps into walk, run, up, down and updown counts, with healthy and
 * total counts beside them. It also carries distance, calories, speed, and walk, run and active
 * times. versionCode is its own int field, separate from the inherited static version string.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JPedometer extends JHealth {
    public int crud;
    public long runTime; 
    public float distance; 
    public int updownStep; 
    public int downStep; 
    public int runStep;
    public long walkTime; 
    public long time; 
    public float calories; 
    public int healthyStep; 
    public String devicePkId; 
    public int totalStep; 
    public JPedometerBundle extraPedometer; 
    public int upStep; 
    public float speed; 
    public long activeTime; 
    public int walkStep;
    @Deprecated
    public int climbStep;
    public int versionCode;
}
