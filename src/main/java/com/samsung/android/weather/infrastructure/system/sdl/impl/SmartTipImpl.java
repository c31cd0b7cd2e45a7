/*
 * Implements ISmartTip with no behaviour: every setter, dismissSmartTip and releaseInstance are
 * empty, showSmartTip reports false, and only getServiceName yields a real value.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.view.View;

import com.samsung.android.weather.infrastructure.system.libinterface.ISmartTip;

public class SmartTipImpl implements ISmartTip {
    @Override
    public boolean showSmartTip(View view, String msg) {
        // Returns false without touching its arguments, so a caller that checks the result gets
        // false for any view and message, null included.
        return false;
    }

    @Override
    public void setDirection(int direction) {

    }

    @Override
    public void setTipBgColor(int color) {

    }

    @Override
    public void setActionTextColor(int color) {

    }

    @Override
    public void setMessageTextColor(int color) {

    }

    @Override
    public void setTargetPosition(int x, int y) {

    }

    @Override
    public void dismissSmartTip() {

    }

    @Override
    public void setStateChangeListener(SmartTipStateChangeListener l) {

    }

    @Override
    public void setExpanded(boolean isExpanded) {

    }

    @Override
    public void setBorderColor(int color) {

    }

    @Override
    public void releaseInstance() {

    }

    @Override
    public String getServiceName() {
        return "smart_tip";
    }
}
