// Stand-in for the older vendor framework's motion recognition listener.
package android.hardware.motion;

public interface MRListener {
    void onMotionListener(MREvent event);
}
