/*
 * Builds the gear injection and starts the application class that fits the current process. The
 * developer-options process gets WXGDevOptsApplication, and any other process gets WXGApplication.
 */
package com.samsung.android.weather.gear.provider.app;

import android.content.Context;

import com.samsung.android.weather.gear.provider.R;
import com.samsung.android.weather.gear.provider.WXGInjectionImpl;
import com.samsung.android.weather.gear.provider.app.devopts.WXGDevOptsApplication;
import com.samsung.android.weather.gear.provider.configuration.WXGConfiguratorFactory;
import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGProvider {
    public static void initialize(Context context, WXGDeviceEntity device, boolean forceCreation) {
        // When the caller forces recreation, the existing WeatherContext instance is cleared
        // first; otherwise it is left as is.
        if (forceCreation) {
            WeatherContext.clearInstance();
        }

        WXGInjectionImpl injection = new WXGInjectionImpl(context, WXGConfiguratorFactory.getConfigurator(context));
        // A null device skips setDeviceEntity, so the injection gets no device from the caller.
        if (device != null) {
            injection.setDeviceEntity(device);
        }

        String processName = WXSystemFeature.getProcessName(context);
        // The developer-options process name is the package name with the resource string
        // appended, and only an exact match selects it.
        if ((context.getPackageName() + context.getString(R.string.devopts_process_name)).equals(processName)) {
            new WXGDevOptsApplication(context, WXGApplication.LOG_PREFIX, injection).initialize();
        } else {
            new WXGApplication(context, WXGApplication.LOG_PREFIX, injection).initialize();
        }
    }
}
