// Stand-in for the vendor cover SDK's ScoverState: whether a cover is attached and open, its kind and its window size.
package com.samsung.android.sdk.cover;

public class ScoverState {
    public static final boolean SWITCH_STATE_COVER_OPEN = true;
    public static final boolean SWITCH_STATE_COVER_CLOSE = false;
    public static final int TYPE_NONE = 2;

    private final boolean mSwitchState;
    private final int mType;
    private final int mWindowWidth;
    private final int mWindowHeight;

    public ScoverState(boolean switchState, int type, int windowWidth, int windowHeight) {
        mSwitchState = switchState;
        mType = type;
        mWindowWidth = windowWidth;
        mWindowHeight = windowHeight;
    }

    /** True while the cover is open (or no cover is attached). */
    public boolean getSwitchState() {
        return mSwitchState;
    }

    public int getType() {
        return mType;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }
}
