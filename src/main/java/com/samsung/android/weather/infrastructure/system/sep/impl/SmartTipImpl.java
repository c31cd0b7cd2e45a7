/*
 * Collects display settings for a tip popup through setters called in any order, then applies them
 * to a fresh SemTipPopup each time showSmartTip runs. Only one popup is tracked. A show request
 * while it is still visible is refused, dismissSmartTip closes it, and releaseInstance drops the
 * popup and listener and resets the background color, direction and target position. Colors are
 * resource IDs, resolved against the target view's resources at show time.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.view.View;

import com.samsung.android.weather.infrastructure.system.libinterface.ISmartTip;
import com.samsung.android.widget.SemTipPopup;

public class SmartTipImpl implements ISmartTip {
    private SemTipPopup mSmartTip;
    private SmartTipStateChangeListener mStateChangeListener;
    private int bgColor;
    private boolean expanded;
    private int actionTextColor;
    private int messageTextColor;
    private int borderColor;
    /**
     * The value -1 means unset for direction, posX and posY, and direction is handed to show
     * unchanged.
     */
    private int direction = -1;
    private int posX = -1;
    private int posY = -1;

    @Override
    public void setTipBgColor(int colorId) {
        bgColor = colorId;
    }

    @Override
    public void setActionTextColor(int colorId) {
        actionTextColor = colorId;
    }

    @Override
    public void setMessageTextColor(int colorId) {
        messageTextColor = colorId;
    }

    @Override
    public void setBorderColor(int colorId) {
        borderColor = colorId;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setStateChangeListener(SmartTipStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    @Override
    public boolean showSmartTip(View targetView, String message) {
        // A visible tip is left in place and false is returned, so callers must dismiss it before
        // showing another.
        if (mSmartTip != null && mSmartTip.isShowing()) {
            return false;
        }

        if (targetView != null) {
            mSmartTip = new SemTipPopup(targetView);
            mSmartTip.setMessage(message);
            if (mStateChangeListener != null) {
                // The lambda reads mStateChangeListener when the state changes, not when the tip
                // is shown.
                mSmartTip.setOnStateChangeListener(state -> mStateChangeListener.onStateChangeListener(state));
            }
            // A zero or negative ID counts as unset, so that color keeps the popup's default,
            // since real resource IDs are positive.
            if (actionTextColor > 0) {
                mSmartTip.setActionTextColor(targetView.getResources().getColor(actionTextColor));
            }
            if (messageTextColor > 0) {
                mSmartTip.setMessageTextColor(targetView.getResources().getColor(messageTextColor));
            }
            if (borderColor > 0) {
                mSmartTip.setBorderColor(targetView.getResources().getColor(borderColor));
            }
            if (bgColor > 0) {
                mSmartTip.setBackgroundColor(targetView.getResources().getColor(bgColor));
            }
            // Both coordinates must be non-negative: for example, (120, -1) leaves the popup at
            // its default anchor on the target view.
            if (posX >= 0 && posY >= 0) {
                mSmartTip.setTargetPosition(posX, posY);
            }
            mSmartTip.setExpanded(expanded);
            // If setDirection was never called, -1 is passed.
            mSmartTip.show(direction);
            return true;
        }
        return false;
    }

    @Override
    public void dismissSmartTip() {
        if (mSmartTip != null && mSmartTip.isShowing()) {
            mSmartTip.dismiss(true);
        }
    }

    @Override
    public void releaseInstance() {
        // When no tip was ever shown, nothing is reset, so earlier setter values carry over to the
        // next show.
        if (mSmartTip != null) {
            mSmartTip.setOnStateChangeListener(null);
            mSmartTip = null;
            mStateChangeListener = null;
            bgColor = 0;
            direction = -1;
            posX = -1;
            posY = -1;
        }
    }

    @Override
    public void setTargetPosition(int x, int y) {
        // The position is stored only, and it takes effect on the next showSmartTip, not on a tip
        // already showing.
        this.posX = x;
        this.posY = y;
    }

    @Override
    public String getServiceName() {
        return "smart_tip";
    }
}
