package com.samsung.android.gearoplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.Start;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.uhm.framework.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start as the host opens the plug-in: HostManagerApplication, the bound HostManager, the STEALTH_MODE intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostManagerApplication.class) // the manifest's own, not the tests' TestHostManagerApplication
public class HMLaunchActivityTest {
    private static final String WATCH = "00:11:22:33:44:55";
    /** Another watch, whose setup the tests complete (Robolectric keeps HostManager's records between tests). */
    private static final String SET_UP_WATCH = "00:11:22:33:44:66";

    @Test
    public void launchOpensTheSetupWizardForANewWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(HostManagerApplication.class, app.getClass());
        Start.bindHostManager(app);
        assertTrue(HostManagerInterface.getInstance().IsAvailable());
        Activity screen = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE")
                .setPackage(app.getPackageName()).putExtra("deviceid", WATCH).putExtra("launch_mode", 1007));
        // a watch that is not set up yet: the setup wizard's connect page waits for it
        assertEquals(HMLaunchActivity.class, screen.getClass());
        assertNotNull(((HMLaunchActivity) screen).getSupportFragmentManager().findFragmentByTag("2002"));
        assertEquals(WATCH, screen.getIntent().getStringExtra("deviceid"));
    }

    @Test
    public void launchOpensTheMainScreenOnceTheSetupIsComplete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(true);
        Start.completeSetup(app, SET_UP_WATCH);
        Activity screen = Start.follow(app, new Intent("com.samsung.uhm.action.STEALTH_MODE")
                .setPackage(app.getPackageName()).putExtra("deviceid", SET_UP_WATCH).putExtra("launch_mode", 1007));
        assertEquals(MainInfoActivity.class, screen.getClass());
        assertEquals(SET_UP_WATCH, screen.getIntent().getStringExtra("deviceid"));
    }

    /** The host's own launch: BaseActivity.startPluginActivity with a target page sends STEALTH_MODE with targetPage. */
    private HMLaunchActivity hostOpensThePlugIn(Application app, String targetPage, int launchMode) throws Exception {
        Start.bindHostManager(app);
        ConnectionExchangeJSONReceiver.getInstance().setIsEulaPassed(true);
        Start.completeSetup(app, SET_UP_WATCH);
        assertTrue(BaseActivity.startPluginActivity(app, app.getPackageName(), SET_UP_WATCH, false, targetPage, launchMode));
        Intent host = shadowOf(app).getNextStartedActivity();
        assertEquals(HMLaunchActivity.class.getName(),
                app.getPackageManager().resolveActivity(host, 0).activityInfo.name);
        return Robolectric.buildActivity(HMLaunchActivity.class, host).create().get();
    }

    @Test
    public void theHostsTargetPageOpensAboveTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HMLaunchActivity launch = hostOpensThePlugIn(app, MuseHelpFragmentActivity.class.getName(), 1007);
        // the last one started comes first: the page, above the main screen
        Intent page = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainInfoActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HMSecondFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MuseHelpFragmentActivity.class.getName(), page.getStringExtra("class"));
        assertEquals(SET_UP_WATCH, page.getStringExtra("deviceid"));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void theHostsSimpleFragmentLaunchOpensTheMainScreenAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HMLaunchActivity launch = hostOpensThePlugIn(app, "SimpleFragmentActivity", 1000);
        assertEquals("com.samsung.uhm.action.SIMPLE_FRAGMENT", launch.getIntent().getAction());
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainInfoActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SET_UP_WATCH, main.getStringExtra("deviceid"));
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void launchWithoutDeviceIdTakesTheBluetoothAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.bindHostManager(app);
        Intent launch = new Intent("com.samsung.uhm.action.STEALTH_MODE").putExtra("bt_addr", WATCH);
        HMLaunchActivity activity = Robolectric.buildActivity(HMLaunchActivity.class, launch).create().get();
        assertEquals(WATCH, activity.getIntent().getStringExtra("deviceid"));
    }
}
