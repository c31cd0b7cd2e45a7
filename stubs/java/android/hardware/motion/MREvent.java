// Stand-in for the older vendor framework's motion recognition event.
package android.hardware.motion;

public class MREvent {
    private final int mMotion;

    public MREvent(int motion) {
        mMotion = motion;
    }

    public int getMotion() {
        return mMotion;
    }
}
