// Stand-in for the vendor framework's desktop (DeX) mode service: this phone has no desktop mode, so it stays off.
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState(SemDesktopModeState.DISABLED, SemDesktopModeState.DISPLAY_TYPE_UNDEFINED);
    }
}
