package com.samsung.accessory.saproviders.saalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The clock app's and host's broadcasts reach the alarm agent through the manifest receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAlarmActionReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The accessory SDK stand-in keeps one agent a class for the whole JVM, made with the first test's
     * application; each test here needs an agent of its own application, as a fresh process has.
     */
    @Before
    public void forgetAgentsOfEarlierTests() throws Exception {
        Field agents = SAAgentV2.class.getDeclaredField("sAgents");
        agents.setAccessible(true);
        ((Map<?, ?>) agents.get(null)).clear();
    }

    @Test
    public void theAlarmStoppedBroadcastTurnsTheStoredAlertOff() {
        SharedPreferences alarm = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("Alarm", 0);
        alarm.edit().putString("AlarmState", "On").putString("AlarmData", "{}").commit();

        context.sendBroadcast(new Intent(SAAlarmProviderImpl.ACTION_ALARM_STOPPED).putExtra("alertAlarmID", 3));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Off", alarm.getString("AlarmState", null));
        assertFalse(alarm.contains("AlarmData"));
    }

    @Test
    public void thePluginChangeBroadcastStoresTheWatchsPlugin() {
        context.sendBroadcast(new Intent(SAAlarmProviderImpl.ACTION_PLUGIN_CHANGE_NOTI).putExtra("plugin", "gear_s3"));
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences settings = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("Notification_Settings", 0);
        assertEquals("gear_s3", settings.getString("Gear", null));
    }
}
