/*
 * Callbacks a data-bound layout can call for clicks and switch changes.
 */
package com.samsung.android.weather.app.setting.binder;

import android.view.View;

public interface WXACEulaActionsListener {
    void onClicked(View v);
    void onSwitchChanged(View v, boolean changed);
}
