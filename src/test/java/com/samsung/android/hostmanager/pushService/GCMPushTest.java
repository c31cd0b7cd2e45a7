package com.samsung.android.hostmanager.pushService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.samsung.android.pushHandler.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * GCMPush's registration start reaches RegistrationIntentService, whose answer comes back to GCMPush; with no push
 * host project settings in this run the token is empty, which ends the attempt.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMPushTest {

    @Test
    public void theRegistrationRunsAndAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        String[] regId = {null};
        GCMPush push = new GCMPush();
        push.registerCallbacks(app, new PushServiceCallbacks() {
            public void onRegisterationComplete(String id) { regId[0] = id; }
            public void onUnregisterationComplete(boolean result) { }
            public void onTokenChanged(String token) { }
            public void onMessage(String message) { }
        });
        push.registerAtPushService(app, "AA:BB:CC:DD:EE:04", false, false);

        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> new ComponentName(app, RegistrationIntentService.class).equals(i.getComponent())).findFirst().orElseThrow();
        ServiceInfo declared = app.getPackageManager().resolveService(start, 0).serviceInfo;
        assertEquals(RegistrationIntentService.class.getName(), declared.name);
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, start).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", regId[0]);
    }
}
