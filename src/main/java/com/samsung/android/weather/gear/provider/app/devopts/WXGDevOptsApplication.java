/*
 * Fills in the three setup hooks of AbsWXApplication for the developer-options process.
 * Infrastructure gets a network error handler and the system factory, domain gets a
 * WeatherContext, and UI gets the gear resource provider.
 */
package com.samsung.android.weather.gear.provider.app.devopts;

import android.content.Context;

import com.samsung.android.weather.app.common.resource.WXACResource;
import com.samsung.android.weather.gear.provider.app.common.resource.impl.WXGResourceProviderImpl;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.persistence.source.remote.retrofit.WXNetworkErrorHandler;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.WXInjection;
import com.samsung.android.weather.ui.common.app.AbsWXApplication;
import com.samsung.android.weather.ui.common.content.WeatherContext;

/**
 * Application setup of the gear provider's developer-options process: the same steps as
 * WXGApplication, without its receiver that restarts the process when the options change.
 */
public class WXGDevOptsApplication extends AbsWXApplication {

    public WXGDevOptsApplication(Context context, String prefix, WXInjection injection) {
        super(context, prefix, injection);
    }

    @Override
    public void initInfrastructure(Context context) {
        WXErrorHandler.setNetworkErrorHandler(new WXNetworkErrorHandler());
        // Prepares WXSystemFactory with this context. The lazy system holders later ask it for
        // their configurator.
        WXSystemFactory.initialize(context);
    }

    @Override
    public void initDomain(Context context) {
        // Builds the WeatherContext from mInjection, the base class field, rather than from the
        // context argument.
        WeatherContext.create(mInjection);
    }

    @Override
    public void initUI(Context context) {
        // Registers the gear resource provider on the shared WXACResource instance.
        WXACResource.get().setProvider(new WXGResourceProviderImpl());
    }
}
