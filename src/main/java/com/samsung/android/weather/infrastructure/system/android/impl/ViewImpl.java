/*
 * Supplies no-op versions of the view helpers. Hover popups, rounded corners, dialog anchoring,
 * the search view up button and accessibility focus calls all leave the views and dialogs passed
 * in unchanged.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.SearchView;

import com.samsung.android.weather.infrastructure.system.libinterface.IView;

public class ViewImpl implements IView {
    @Override
    public void dismissHoverPopup(View view) {

    }

    @Override
    public void setRoundedCorners(View view, int originalValue) {

    }

    @Override
    public void setRoundedCornerColor(View view, int type, int color) {

    }

    @Override
    public void setHoverPopupType(View view, int type) {

    }

    /**
     * Returns false without touching the search view, so a caller testing the result sees that no
     * change was made.
     */
    @Override
    public boolean setUpButtonVisibility(SearchView searchView, int visibility) {
        return false;
    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View anchorView) {

    }

    @Override
    public void setDialogAnchorView(Dialog dialog, int gravity, int offsetY) {

    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View anchorView, int offsetY) {

    }

    @Override
    public void setUpButtonClickListener(SearchView searchView, View.OnClickListener listener) {

    }

    @Override
    public void clearAccessibilityFocus(View decor) {

    }

    @Override
    public String getServiceName() {
        return "view";
    }
}
