package com.samsung.android.gearoplugin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch's launch requests, broadcast to the plug-in's manifest receivers, open the main screen at the asked page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent broadcastAndTakeStartedActivity(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theWatchsCallRejectionRequestOpensTheMainScreenAtThatPageForTheDevice() {
        Intent started = broadcastAndTakeStartedActivity(new Intent("com.samsung.android.plugin.launchactivity")
                .setPackage(app.getPackageName())
                .putExtra("dest", "CallRejection")
                .putExtra("deviceid", "AA:BB:CC:DD:EE:FF"));

        assertEquals(MainInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("fromCallrejectionLauncherReceiver"));
        assertFalse(started.hasExtra("fromTTSLauncherReceiver"));
        assertEquals("AA:BB:CC:DD:EE:FF", started.getStringExtra("deviceid"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void theEsimActivationNoticeOpensMobileNetworksWithTheSimState() {
        Intent started = broadcastAndTakeStartedActivity(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS")
                .setPackage(app.getPackageName())
                .putExtra("dest", "esim2_activation")
                .putExtra("insertedSIM", true)
                .putExtra("profileCount", 2)
                .putExtra("deviceid", "dev1"));

        assertEquals(MainInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("fromMobileNetworkReceiver"));
        assertEquals(true, started.getBooleanExtra("insertedSIM", false));
        assertEquals(2, started.getIntExtra("profileCount", 0));
        assertEquals("dev1", started.getStringExtra("deviceid"));
    }

    @Test
    public void aTtsRequestWithoutExtrasOpensTheTtsPage() {
        Intent started = broadcastAndTakeStartedActivity(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS")
                .setPackage(app.getPackageName()));

        assertEquals(MainInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("fromTTSLauncherReceiver"));
    }

    @Test
    public void aSettingsSubMenuThatIsNoClassOpensNothing() {
        assertNull(broadcastAndTakeStartedActivity(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .setPackage(app.getPackageName())
                .putExtra("host_class_name", "com.samsung.android.gearoplugin.activity.setting.NoSuchFragment")));
    }
}
