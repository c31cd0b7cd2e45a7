/*
 * Implements IView with no effect: the accessibility, hover-popup, rounded-corner, search
 * up-button and dialog-anchor calls all return without touching their arguments, and the one
 * boolean method reports false.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.SearchView;

import com.samsung.android.weather.infrastructure.system.libinterface.IView;

public class ViewImpl implements IView {
    @Override
    public void clearAccessibilityFocus(View view) {

    }

    @Override
    public void setHoverPopupType(View view, int type) {

    }

    @Override
    public void dismissHoverPopup(View view) {

    }

    @Override
    public void setUpButtonClickListener(SearchView searchView, View.OnClickListener click) {
    }

    @Override
    public boolean setUpButtonVisibility(SearchView searchView, int visibility) {
        // Returns false for every search view and visibility value, null arguments included.
        return false;
    }

    @Override
    public void setRoundedCorners(View view, int roundedCornerType) {

    }

    @Override
    public void setRoundedCornerColor(View view, int type, int color) {

    }

    /**
     * All three setDialogAnchorView overloads are empty, so whichever form a caller picks leaves
     * the dialog's position unchanged.
     */
    @Override
    public void setDialogAnchorView(Dialog dialog, int x, int y) {

    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View anchorView) {

    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View anchorView, int gravity) {

    }

    @Override
    public String getServiceName() {
        return "view";
    }
}
