// Stand-in for the vendor framework's motion recognition event (a gesture the phone's sensors saw).
package com.samsung.android.gesture;

public class SemMotionRecognitionEvent {
    private final int mMotion;

    public SemMotionRecognitionEvent(int motion) {
        mMotion = motion;
    }

    public int getMotion() {
        return mMotion;
    }
}
