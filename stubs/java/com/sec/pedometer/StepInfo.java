// Stand-in for the vendor pedometer library's step summary.
package com.sec.pedometer;

public class StepInfo {
    public static final int STATUS_WALK = 1;
    public static final int STATUS_RUN = 2;
    public static final int STATUS_OTHERS = 3;

    long stepCount;
    float totalStepLength;
    float stepLength;
    float stepSpeed;
    int stepStatus = STATUS_OTHERS;
    float stepFrequency;

    public long getStepCount() {
        return stepCount;
    }

    /** Distance walked so far, in meters. */
    public float getTotalStepLength() {
        return totalStepLength;
    }

    /** Length of the last step, in meters. */
    public float getStepLength() {
        return stepLength;
    }

    /** Speed over the last step, in meters per second. */
    public float getStepSpeed() {
        return stepSpeed;
    }

    public int getStepStatus() {
        return stepStatus;
    }

    /** Steps per second. */
    public float getStepFrequency() {
        return stepFrequency;
    }
}
