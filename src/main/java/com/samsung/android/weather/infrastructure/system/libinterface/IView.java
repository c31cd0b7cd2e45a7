/*
 * Declares a system-service contract for view and dialog extras: hover popups, dialog anchoring,
 * rounded corners, accessibility focus and the SearchView up button.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.app.Dialog;
import android.view.View;
import android.widget.SearchView;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IView extends ISystemService {
    /**
     * Hover popup type codes for setHoverPopupType; the numbers do not follow declaration order,
     * since TYPE_WIDGET_DEFAULT is 2 and TYPE_USER_CUSTOM is 3.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TOOLTIP = 1;
    public static final int TYPE_USER_CUSTOM = 3;
    public static final int TYPE_WIDGET_DEFAULT = 2;

    void dismissHoverPopup(View view);

    /**
     * Three overloads anchor a dialog: by a view, by x and y coordinates, or by a view with a
     * margin.
     */
    void setDialogAnchorView(Dialog dialog, View view);

    void setDialogAnchorView(Dialog dialog, int x, int y);

    void setDialogAnchorView(Dialog dialog, View view, int margin);

    void setHoverPopupType(View view, int type);

    void setRoundedCornerColor(View view, int corners, int color);

    void setRoundedCorners(View view, int corners);

    void setUpButtonClickListener(SearchView searchView, View.OnClickListener onClickListener);

    void clearAccessibilityFocus(View view);

    boolean setUpButtonVisibility(SearchView searchView, int visibility);
}
