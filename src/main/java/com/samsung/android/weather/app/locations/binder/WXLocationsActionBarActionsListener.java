/*
 * Callback for a select-all tap, given the tapped view and its checkbox.
 */
package com.samsung.android.weather.app.locations.binder;

import android.view.View;
import android.widget.CheckBox;

public interface WXLocationsActionBarActionsListener {
    void selectAllClicked(View v, CheckBox cb);
}
