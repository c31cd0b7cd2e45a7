/*
 * Forwards view, search view and dialog calls to platform extension methods. Each
 * version-dependent call is guarded by a Build.VERSION.SEM_INT threshold, and below it the call is
 * skipped with no error. The hover popup and accessibility-focus calls run without a check. The
 * dialog anchor overloads also catch and log any exception, so a failure never reaches the caller.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.SearchView;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.IView;
import com.samsung.android.widget.SemHoverPopupWindow;

public class ViewImpl implements IView {
    @Override
    public void setHoverPopupType(View view, int type) {
        view.semSetHoverPopupType(type);
    }

    @Override
    public void dismissHoverPopup(View view) {
        SemHoverPopupWindow sphw = view.semGetHoverPopup(true);
        // No hover popup means there is nothing to dismiss.
        if (sphw != null) {
            sphw.dismiss();
        }
    }

    @Override
    public void setRoundedCorners(View view, int corner) {
        // Below 2800 the corner setting is skipped, and the view keeps its current corners.
        if (Build.VERSION.SEM_INT >= 2800) {
            view.semSetRoundedCorners(corner);
        }
    }

    @Override
    public void setRoundedCornerColor(View view, int corner, int color) {
        if (Build.VERSION.SEM_INT >= 2800) {
            view.semSetRoundedCornerColor(corner, color);
        }
    }

    @Override
    public void clearAccessibilityFocus(View view) {
        view.semClearAccessibilityFocus();
    }

    @Override
    public boolean setUpButtonVisibility(SearchView view,int visible) {
        // The return value tells callers whether the visibility was applied: false means the
        // platform level was below 2800.
        if (Build.VERSION.SEM_INT >= 2800) {
            view.semSetUpButtonVisibility(visible);
            return true;
        }
        return false;
    }

    @Override
    public void setUpButtonClickListener(SearchView view, View.OnClickListener cli) {
        if (Build.VERSION.SEM_INT >= 2800) {
            view.semSetOnUpButtonClickListener(cli);
        }
    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View v, int textViewId) {
        try {
            // All three anchor overloads, taking a view with a text view ID, a view alone, or
            // screen coordinates, need level 2903 or higher.
            if (Build.VERSION.SEM_INT >= 2903) {
                dialog.semSetAnchor(v, textViewId);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void setDialogAnchorView(Dialog dialog, View v) {
        try {
            if (Build.VERSION.SEM_INT >= 2903) {
                dialog.semSetAnchor(v);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void setDialogAnchorView(Dialog dialog, int positionX, int positionY) {
        try {
            if (Build.VERSION.SEM_INT >= 2903) {
                dialog.semSetAnchor(positionX, positionY);
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public String getServiceName() {
        return "view";
    }
}
