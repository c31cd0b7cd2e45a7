// Stand-in for the vendor framework's motion recognition listener.
package com.samsung.android.gesture;

public interface SemMotionEventListener {
    void onMotionEvent(SemMotionRecognitionEvent event);
}
