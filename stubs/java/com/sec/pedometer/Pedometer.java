// Stand-in for the vendor pedometer library: a plain step detector on the acceleration magnitude (peak above a threshold, at least 250 ms apart).
package com.sec.pedometer;

public class Pedometer {
    private static final Pedometer sInstance = new Pedometer();

    private static final float GRAVITY = 9.80665f;
    /** Acceleration above gravity (m/s^2) that a step peak must reach. */
    private static final float PEAK_THRESHOLD = 1.5f;
    private static final int MIN_STEP_INTERVAL_MS = 250;
    /** A pause longer than this ends a sequence of steps. */
    private static final int SEQUENCE_GAP_MS = 2000;
    private static final float RUN_FREQUENCY = 2.5f;

    private UserInfo mUser;
    private final StepInfo mInfo = new StepInfo();
    private boolean mAbove = false;
    private int mLastStepTime = -1;
    private int mSequentialSteps = 0;

    private Pedometer() {
    }

    public static Pedometer getInstance() {
        return sInstance;
    }

    public synchronized void Init(UserInfo user) {
        mUser = user;
        mInfo.stepCount = 0;
        mInfo.totalStepLength = 0;
        mInfo.stepLength = 0;
        mInfo.stepSpeed = 0;
        mInfo.stepFrequency = 0;
        mInfo.stepStatus = StepInfo.STATUS_OTHERS;
        mAbove = false;
        mLastStepTime = -1;
        mSequentialSteps = 0;
    }

    public synchronized void Finalize() {
        mUser = null;
    }

    /**
     * Feeds one accelerometer sample (m/s^2) taken at timeMs since the start; returns true when it
     * completes a step.
     */
    public synchronized boolean DetectStep(float[] accel, float pressure, int timeMs) {
        if (mUser == null || accel == null || accel.length < 3) {
            return false;
        }
        float magnitude = (float) Math.sqrt(accel[0] * accel[0] + accel[1] * accel[1] + accel[2] * accel[2]) - GRAVITY;
        if (!mAbove && magnitude > PEAK_THRESHOLD) {
            mAbove = true;
            if (mLastStepTime < 0 || timeMs - mLastStepTime >= MIN_STEP_INTERVAL_MS) {
                countStep(timeMs);
                return true;
            }
        } else if (mAbove && magnitude < PEAK_THRESHOLD / 2) {
            mAbove = false;
        }
        return false;
    }

    private void countStep(int timeMs) {
        int interval = mLastStepTime < 0 ? 0 : timeMs - mLastStepTime;
        mSequentialSteps = (mLastStepTime < 0 || interval > SEQUENCE_GAP_MS) ? 1 : mSequentialSteps + 1;
        mLastStepTime = timeMs;
        float frequency = interval > 0 && interval <= SEQUENCE_GAP_MS ? 1000f / interval : 0f;
        boolean running = frequency >= RUN_FREQUENCY;
        // A walking step is about 0.415 of the height and a running step about 0.6 of it.
        float length = (mUser.height / 100f) * (running ? 0.6f : 0.415f);
        mInfo.stepCount++;
        mInfo.stepLength = length;
        mInfo.totalStepLength += length;
        mInfo.stepFrequency = frequency;
        mInfo.stepSpeed = length * frequency;
        mInfo.stepStatus = frequency == 0f ? StepInfo.STATUS_OTHERS : running ? StepInfo.STATUS_RUN : StepInfo.STATUS_WALK;
    }

    public synchronized void GetStepInfo(StepInfo info) {
        info.stepCount = mInfo.stepCount;
        info.totalStepLength = mInfo.totalStepLength;
        info.stepLength = mInfo.stepLength;
        info.stepSpeed = mInfo.stepSpeed;
        info.stepStatus = mInfo.stepStatus;
        info.stepFrequency = mInfo.stepFrequency;
    }

    public synchronized int GetSequentialStep() {
        return mSequentialSteps;
    }
}
