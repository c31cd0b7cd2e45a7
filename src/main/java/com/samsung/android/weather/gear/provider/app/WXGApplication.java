/*
 * Sets up the gear-side application on top of AbsWXApplication by filling the base class's init
 * hooks. Infrastructure gets the network error handler and the system factory, the domain gets a
 * WeatherContext built from the injection, and the UI gets the gear resource provider.
 * Construction also listens for a broadcast whose action is the gear developer-options content URI
 * string, and receiving it ends the current process.
 */
package com.samsung.android.weather.gear.provider.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.samsung.android.weather.app.common.resource.WXACResource;
import com.samsung.android.weather.gear.provider.app.common.resource.impl.WXGResourceProviderImpl;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXNetworkErrorHandler;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.WXInjection;
import com.samsung.android.weather.ui.common.app.AbsWXApplication;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGApplication extends AbsWXApplication {

    public WXGApplication(Context context, String prefix, WXInjection injection) {
        super(context, prefix, injection);
        // devoptsReceiver is a field initializer, so it is already set here: Java runs
        // initializers after super() returns and before the rest of the constructor body.
        context.registerReceiver(devoptsReceiver, new IntentFilter(WXDevOpts.gear_contentUri.toString()));
    }

    private final BroadcastReceiver devoptsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SLog.d("", "devopts observer : " + WXSystemFeature.getProcessName(mContext));
            try {
                // The receiver is unregistered before the process is killed. Any exception is
                // swallowed, so a failed unregister also skips the kill.
                mContext.unregisterReceiver(devoptsReceiver);
                Process.killProcess(Process.myPid());
            } catch (Exception e) {
                // no-op
            }
        }
    };

    @Override
    public void initInfrastructure(Context context) {
        WXErrorHandler.setNetworkErrorHandler(new WXNetworkErrorHandler());
        WXSystemFactory.initialize(context);
    }

    @Override
    public void initDomain(Context context) {
        WeatherContext.create(mInjection);
    }

    @Override
    public void initUI(Context context) {
        WXACResource.get().setProvider(new WXGResourceProviderImpl());
    }

    /**
     * WXGProvider passes this as the log prefix to both application variants.
     */
    public static final String LOG_PREFIX = "[WEATHER_GEAR]";

}
