package com.samsung.android.weather.ui.common.content.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.persistence.source.local.room.WXForecastRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXRoomDB;
import com.samsung.android.weather.persistence.source.local.room.WXSettingRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXWidgetRoomDataSource;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A current-location request that fails (here: the phone is online, the privacy policy is not
 * agreed) is told to the caller as an error and goes no further: nothing reaches RxJava's handler
 * of unhandled errors, which on a phone ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCurrentLocationServiceTest {

    @Test
    public void failedDetectIsReportedWithoutAnUnhandledError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherContext.clearInstance();
        WXRoomDB.clearInstance();
        WXSettingRoomDataSource.clearInstance();
        WXForecastRoomDataSource.clearInstance();
        WXWidgetRoomDataSource.clearInstance();
        SAWeatherApp.init(app);
        // the phone is online
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);

        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            IWXCurrentLocationService service = IWXCurrentLocationService.Stub.asInterface(
                    Robolectric.setupService(WXCurrentLocationService.class).onBind(new Intent()));
            service.registerCallback(new IWXCurrentLocationCallback.Stub() {
                @Override public void onStart() {}
                @Override public void onError(int code, int from) { errors.add(from); }
                @Override public void onCanceled() {}
                @Override public void onSuccess() {}
            });

            service.detect(146);
            for (int i = 0; i < 250 && errors.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(Integer.valueOf(146), errors.isEmpty() ? null : errors.get(0));
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
