/*
 * Callbacks for a status indicator: a refresh request, and opening a URL from a given view.
 */
package com.samsung.android.weather.app.locations.binder;

import android.view.View;

public interface WXStatusIndicatorViewActionsListener {
    void onRefreshClicked();
    void goToCpHome(View view, String url);
}
