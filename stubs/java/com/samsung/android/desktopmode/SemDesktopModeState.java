// Stand-in for the vendor framework's SemDesktopModeState: the desktop (DeX) mode state the device reports.
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public static final int DISABLED = 1;
    public static final int ENABLED = 4;
    public static final int DISPLAY_TYPE_UNDEFINED = -1;
    public static final int DISPLAY_TYPE_STANDALONE = 101;

    public final int enabled;
    private final int mDisplayType;

    public SemDesktopModeState(int enabled, int displayType) {
        this.enabled = enabled;
        mDisplayType = displayType;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getDisplayType() {
        return mDisplayType;
    }
}
