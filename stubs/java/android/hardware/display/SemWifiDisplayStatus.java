// Stand-in for the vendor framework's SemWifiDisplayStatus: the screen-mirroring state and the sinks found.
package android.hardware.display;

public final class SemWifiDisplayStatus {
    public static final int DISPLAY_STATE_NOT_CONNECTED = 0;
    public static final int DISPLAY_STATE_CONNECTING = 1;
    public static final int DISPLAY_STATE_CONNECTED = 2;

    private final int mActiveDisplayState;
    private final SemWifiDisplay mActiveDisplay;
    private final SemWifiDisplay[] mDisplays;

    public SemWifiDisplayStatus(int activeDisplayState, SemWifiDisplay activeDisplay, SemWifiDisplay[] displays) {
        mActiveDisplayState = activeDisplayState;
        mActiveDisplay = activeDisplay;
        mDisplays = displays == null ? new SemWifiDisplay[0] : displays;
    }

    public int getActiveDisplayState() {
        return mActiveDisplayState;
    }

    /** The display being mirrored to, or null when none is connected. */
    public SemWifiDisplay getActiveDisplay() {
        return mActiveDisplay;
    }

    public SemWifiDisplay[] getDisplays() {
        return mDisplays;
    }
}
