/*
 * Declares one callback, showRetryPopup, for an implementing host to provide.
 */
package com.samsung.android.weather.app.setting.navigator;

public interface WXACEulaNavigator {
    void showRetryPopup();
}
