/*
 * Runs the host-style launch through Start's helpers against the manifest's application and checks
 * the first screen and its intent extras. The second test builds the launch activity directly, to
 * check how the device id is filled in when only the Bluetooth address is given.
 */
package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as the host opens the plug-in: HostManagerApplication, the bound HostManager, the STEALTH_MODE intent. */
@RunWith(RobolectricTestRunner.class)
public class HMLaunchActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";

    @Test
    public void launchOpensTheSetupWizardForANewWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // There is no @Config here, so Robolectric uses the application the manifest names, and
        // this assertion catches any change to it.
        assertEquals(HostManagerApplication.class, app.getClass());
        Start.bindHostManager(app);
        Activity screen = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE")
                .setPackage(app.getPackageName()).putExtra("deviceid", WATCH).putExtra("launch_mode", 1007));
        // a watch that is not set up yet: the setup wizard's connect page waits for it
        assertEquals(HMLaunchActivity.class, screen.getClass());
        // follow() returns the last activity it opened. This checks that the launch screen stayed
        // in front and holds the connect page under tag 2002.
        assertNotNull(((HMLaunchActivity) screen).getSupportFragmentManager().findFragmentByTag("2002"));
        // The activity's own intent still carries the device id, so the page can read which watch
        // it waits for.
        assertEquals(WATCH, screen.getIntent().getStringExtra("deviceid"));
    }

    @Test
    public void launchWithoutDeviceIdTakesTheBluetoothAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent launch = new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("bt_addr", WATCH);
        // Only create() runs and the intent has no deviceid extra, so onCreate must copy bt_addr
        // into the intent as deviceid.
        HMLaunchActivity activity = Robolectric.buildActivity(HMLaunchActivity.class, launch).create().get();
        assertEquals(WATCH, activity.getIntent().getStringExtra("deviceid"));
    }
}
