package com.samsung.android.weather.service.location.requester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.weather.service.location.IWeatherLocationListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * When the location request times out, the phone's last fix stands in for the current location
 * only while it is recent: a fix an hour old is not sent as the current location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationRequesterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anHourOldFixIsNotTheCurrentLocation() throws InterruptedException {
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(37.57);
        old.setLongitude(126.98);
        old.setAccuracy(20);
        old.setTime(System.currentTimeMillis() - 60 * 60 * 1000);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        StringBuilder heard = new StringBuilder();
        CountDownLatch answered = new CountDownLatch(1);
        LocationRequester requester = new LocationRequester(app) {
        };
        requester.requestLocationUpdates(app, new IWeatherLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                heard.append("location");
                answered.countDown();
            }

            @Override
            public void onTimerExpired(String provider) {
                heard.append("expired");
                answered.countDown();
            }

            @Override
            public void onPendingTimerExpired(String provider) {
            }
        });

        requester.startTimer(1);

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("expired", heard.toString());
    }
}
