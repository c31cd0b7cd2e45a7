package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The settings card's social network broadcast reaches the internal health receiver, whose service opens the health app's direct share. */
@RunWith(RobolectricTestRunner.class)
public class MobileConnectionReceiverInternalTest {
    @Test
    public void theDirectShareBroadcastOpensTheHealthAppsDirectShare() {
        Application app = RuntimeEnvironment.getApplication();
        // the health app's launch activity, which the direct-share branch looks up
        ComponentName health = new ComponentName("com.sec.android.app.shealth", "com.sec.android.app.shealth.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(health);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(health, launcher);

        // sent as SettingsCard8's social network row sends it
        BroadcastHelper.sendBroadcast(app, new Intent("com.samsung.android.gearoplugin.launchhealthdirectshare"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> new ComponentName(app, MobileConnectionIntentService.class).equals(i.getComponent())).findFirst().orElseThrow();
        MobileConnectionIntentService service = Robolectric.buildService(MobileConnectionIntentService.class, start).create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(health, share.getComponent());
        assertEquals("com.samsung.android.app.shealth.intent.action.SETTINGS_DIRECT_SHARE", share.getStringExtra("target_action"));
    }
}
