/*
 * Starts screens from a deep-link intent through overloads that take a caller and, optionally, a
 * receiving activity and a request code; launchWithDisplay also names a target display.
 */
package com.samsung.android.weather.ui.common.app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface WXDeepLinkMediator {
    void launch(Activity caller, Activity receiver, Intent intent, int requestCode);

    void launch(Activity caller, Activity receiver, Intent intent);

    void launch(Activity caller, Intent intent, int requestCode);

    void launch(Activity caller, Intent intent);

    void launch(Context caller, Intent intent);

    void launchWithDisplay(Context caller, Intent intent, int displayId);
}
