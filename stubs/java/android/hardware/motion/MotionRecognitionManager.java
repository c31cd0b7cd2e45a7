// Stand-in for the older vendor framework's motion recognition service: listeners register, and with no motion sensor no gesture is ever reported.
package android.hardware.motion;

import java.util.HashMap;
import java.util.Map;

public class MotionRecognitionManager {
    private final Map<MRListener, Integer> mListeners = new HashMap<MRListener, Integer>();

    public synchronized void registerListenerEvent(MRListener listener, int motionEvents) {
        if (listener == null) {
            return;
        }
        Integer events = mListeners.get(listener);
        mListeners.put(listener, events == null ? motionEvents : (events | motionEvents));
    }

    public synchronized void unregisterListener(MRListener listener) {
        mListeners.remove(listener);
    }
}
