/*
 * Declares a system-service contract for a tip popup attached to a view. Callers set colors,
 * direction, target position, expansion and a state listener through setters, then show the tip
 * against an anchor view with a message. Afterwards they dismiss it or release the instance.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.view.View;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface ISmartTip extends ISystemService {
    /**
     * Direction codes for setDirection: the four corners use 0 to 3, and DIRECTION_DEFAULT is -1,
     * outside that range.
     */
    public static final int DIRECTION_BOTTOM_LEFT = 2;
    public static final int DIRECTION_BOTTOM_RIGHT = 3;
    public static final int DIRECTION_DEFAULT = -1;
    public static final int DIRECTION_TOP_LEFT = 0;
    public static final int DIRECTION_TOP_RIGHT = 1;
    /**
     * State codes for the int handed to onStateChangeListener; the numbers run dismissed 0, hint
     * 1, expanded 2, which is not the order they are declared in.
     */
    public static final int STATE_DISMISSED = 0;
    public static final int STATE_EXPANDED = 2;
    public static final int STATE_HINT = 1;

    public interface SmartTipStateChangeListener {
        void onStateChangeListener(int state);
    }

    void dismissSmartTip();

    boolean showSmartTip(View anchorView, String message);

    void releaseInstance();

    void setActionTextColor(int actionTextColor);

    void setBorderColor(int borderColor);

    void setDirection(int direction);

    void setExpanded(boolean expanded);

    void setMessageTextColor(int messageTextColor);

    void setStateChangeListener(SmartTipStateChangeListener smartTipStateChangeListener);

    void setTargetPosition(int x, int y);

    void setTipBgColor(int tipBgColor);
}
