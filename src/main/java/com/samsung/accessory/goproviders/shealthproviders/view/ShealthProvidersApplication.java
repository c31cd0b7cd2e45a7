/*
 * At process start, the application logs a message and sends the
 * SAPROVIDERSERVICESTARTRECEIVER_START action internally through FunctionUtil. It also exposes an
 * app context through a static accessor.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.app.Application;
import android.content.Context;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class ShealthProvidersApplication extends Application {

    private static final String TAG = "SHealth_Provider - " + ShealthProvidersApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        WLOG.e(ShealthProvidersApplication.TAG, "Start SAProviderServiceStartReceiver");
        FunctionUtil.sendDataToInternal("com.sec.android.SAPROVIDERSERVICESTARTRECEIVER_START");

    }


    public static Context getAppContext() {
        // Delegates to GoProviderApplication rather than returning this instance, so the result is
        // whatever context that class holds.
        return GoProviderApplication.getAppContext();
    }
}
