/*
 * Sends the watch's store request to the plug-in's manifest receiver and checks the activity that
 * it starts. The broadcast is limited to the plug-in's package, and the main looper is idled so
 * the receiver runs before the started intent is read.
 */
package com.samsung.android.gearoplugin.pm.webstore.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.pm.webstore.activity.WebStoreWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch's request to open the web store (Launch_WEBSTORE, sent on by hostmanager PackageInstallManager). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebStoreSigninReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWatchsStoreRequestOpensTheStorePageOfTheAppWithTheDeviceAsItsAddress() {
        // The device id arrives as deviceId and must leave as mBTAddress, while appID and
        // categoryID keep their names.
        app.sendBroadcast(new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE")
                .setPackage(app.getPackageName())
                .putExtra("deviceId", "AA:BB")
                .putExtra("appID", "com.example.face")
                .putExtra("categoryID", "watchfaces"));
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns null when nothing was started, and the next line would
        // then throw NullPointerException instead of failing an assertion.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebStoreWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.face", started.getStringExtra("appID"));
        assertEquals("watchfaces", started.getStringExtra("categoryID"));
        assertEquals("AA:BB", started.getStringExtra("mBTAddress"));
    }

}
