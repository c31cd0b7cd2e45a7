// Stand-in for the vendor framework's motion recognition service: listeners register, and with no motion sensor no gesture is ever reported.
package com.samsung.android.gesture;

import java.util.HashMap;
import java.util.Map;

public class SemMotionRecognitionManager {
    /** Registered listeners with the motion types each one asked for. */
    private final Map<SemMotionEventListener, Integer> mListeners = new HashMap<SemMotionEventListener, Integer>();

    public synchronized void registerListener(SemMotionEventListener listener, int motionTypes) {
        if (listener == null) {
            return;
        }
        Integer types = mListeners.get(listener);
        mListeners.put(listener, types == null ? motionTypes : (types | motionTypes));
    }

    public synchronized void unregisterListener(SemMotionEventListener listener) {
        mListeners.remove(listener);
    }
}
