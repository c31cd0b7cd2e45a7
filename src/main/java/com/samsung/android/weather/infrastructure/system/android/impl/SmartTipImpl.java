/*
 * Shows no tips: showSmartTip reports false, every setter and lifecycle call does nothing, and
 * only the service name returns a real value.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.view.View;

import com.samsung.android.weather.infrastructure.system.libinterface.ISmartTip;

/**
 * SmartTip Interface Implementation.
 */
public class SmartTipImpl implements ISmartTip {
    /**
     * The target view and message are ignored and no tip appears; false tells the caller nothing
     * was shown.
     */
    @Override
    public boolean showSmartTip(View targetView, String message) {
        return false;
    }

    /**
     * This and the following methods have empty bodies, so colors, direction, position, expansion
     * and listeners are never stored, and releaseInstance frees nothing.
     */
    @Override
    public void dismissSmartTip() {

    }

    @Override
    public void setDirection(int direction) {

    }

    @Override
    public void setBorderColor(int color) {

    }

    @Override
    public void setTipBgColor(int color) {

    }

    @Override
    public void setMessageTextColor(int color) {

    }

    @Override
    public void setActionTextColor(int color) {

    }

    @Override
    public void setStateChangeListener(SmartTipStateChangeListener listener) {

    }

    @Override
    public void setTargetPosition(int x, int y) {

    }

    @Override
    public void releaseInstance() {

    }

    @Override
    public void setExpanded(boolean isExpanded) {

    }

    @Override
    public String getServiceName() {
        // The only method in this class that returns a value other than a fixed false.
        return "smart_tip";
    }
}
