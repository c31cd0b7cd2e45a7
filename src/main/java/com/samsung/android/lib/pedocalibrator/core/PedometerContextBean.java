/*
 * Mutable holder for one pedometer reading: total, walk, run and up/down step counts, distance,
 * speed, walking frequency, step length, a step status code and an updated flag. Callers fill it
 * through setters and read it back through getters. clone builds a new instance and copies all ten
 * fields into it.
 */
package com.samsung.android.lib.pedocalibrator.core;

public class PedometerContextBean implements Cloneable {
    
    private double distance;
    private double speed;
    private double walkingFreq;
    private long totalStepCnt;
    private long walkStepCnt;
    private long runStepCnt;
    private long updnStepCnt;
    /**
     * Holds UPDATED (1) or NOT_UPDATED (0); its accessors are protected, so only this package and
     * subclasses can read or change it.
     */
    private int updated;
    private int status;
    private double stepLength;
    
    protected static final int UPDATED = 1;
    protected static final int NOT_UPDATED = 0;

    /**
     * Every count and measure starts at zero; stepLength is not assigned here but gets Java's
     * default of 0.0.
     */
    public PedometerContextBean() {
        this.totalStepCnt = 0;
        this.walkStepCnt = 0;
        this.runStepCnt = 0;
        this.updnStepCnt = 0;
        this.distance = 0;
        this.speed = 0;
        this.walkingFreq = 0;
        this.updated = 0;
        this.status = 3;           // 1 : walk, 2 : run, 3 : others
    }
    
    public final long getTotalStepCnt() {
        return totalStepCnt;
    }
    public final void setTotalStepCnt(long totalStepCnt) {
        this.totalStepCnt = totalStepCnt;
    }
    
    public final long getWalkStepCnt() {
        return walkStepCnt;
    }
    public final void setWalkStepCnt(long walkStepCnt) {
        this.walkStepCnt = walkStepCnt;
    }
    public final long getRunStepCnt() {
        return runStepCnt;
    }
    public final void setRunStepCnt(long runStepCnt) {
        this.runStepCnt = runStepCnt;
    }
            
    public final long getUpDnStepCnt() {
        return updnStepCnt;
    }
    /**
     * Protected, unlike the other count setters, so outside callers can read the up/down count but
     * not set it.
     */
    protected final void setUpDnStepCnt(long updnStepCnt) {
        this.updnStepCnt = updnStepCnt;
    }
    
    public final double getDistance() {
        return distance;
    }
    public final void setDistance(double distance) {
        this.distance = distance;
    }
    
    public final double getSpeed() {
        return speed;
    }
    public final void setSpeed(double speed) {
        this.speed = speed;
    }
    
    public final double getWalkingFreq() {
        return walkingFreq;
    }
    public final void setWalkingFreq(double walkingFreq) {
        this.walkingFreq = walkingFreq;
    }

    protected final void setUpdated(int updated) {
        this.updated = updated;
    }
    /**
     * Returns the raw int flag rather than a boolean, so callers compare it against UPDATED or
     * NOT_UPDATED.
     */
    protected final int isUpdated() {
        return updated;
    }
    
    public final void setStepStatus(int status) {
        this.status = status;
    }
    public final int getStepStatus() {
        return this.status;
    }
    
    public final void setStepLength(double stepLength) {
        this.stepLength = stepLength;
    }
    public final double getStepLength() {
        return this.stepLength;
    }
    
    /**
     * Builds a fresh object through the constructor and setters instead of super.clone, so no
     * CloneNotSupportedException can arise. All fields are primitives, so the copy shares no state
     * with the original.
     */
    @Override
    public PedometerContextBean clone() {
        PedometerContextBean mPedometerContextBean = new PedometerContextBean();
        mPedometerContextBean.setWalkingFreq(this.walkingFreq);
        mPedometerContextBean.setRunStepCnt(this.runStepCnt);
        mPedometerContextBean.setWalkStepCnt(this.walkStepCnt);
        mPedometerContextBean.setUpDnStepCnt(this.updnStepCnt);
        mPedometerContextBean.setDistance(this.distance);
        mPedometerContextBean.setSpeed(this.speed);
        mPedometerContextBean.setStepStatus(this.status);
        mPedometerContextBean.setTotalStepCnt(this.totalStepCnt);
        mPedometerContextBean.setUpdated(this.updated);
        mPedometerContextBean.setStepLength(this.stepLength);
        return mPedometerContextBean;
    }
}
