package com.samsung.accessory.goproviders.safindmyphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The phone's location lookup for the watch's find-my-phone request, as the provider service asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAFMDLocationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRequestWithBothLocationProvidersOffIsAnsweredWithFailure() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        List<Integer> answers = new ArrayList<>();
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };

        new SAFMDLocationHelper(app, service).startRequestLocation();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(200), answers);
    }
}
