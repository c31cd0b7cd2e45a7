/*
 * Feeds alarm-notification-req messages to the alarm provider and checks the preferences it
 * writes. The watch's on/off switch and consumer version go to one file. An alert recorded as
 * ringing in another file is either kept on or turned off, depending on the time stamped in its
 * data.
 */
package com.samsung.accessory.saproviders.saalarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The alarm provider's handling of the watch's "alarm-notification-req" (alarm alerts on the watch on/off). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SAAlarmProviderImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the named preferences through the same encryption-aware context the provider writes
     * with, so reads here see its commits.
     */
    private SharedPreferences prefs(String name) {
        return FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(name, 0);
    }

    @Test
    public void theWatchTurningAlarmAlertsOffIsStoredWithItsVersion() {
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104,
                "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"off\",\"version\":2}");

        SharedPreferences p = prefs("State_Noti_On_Off");
        assertEquals("off", p.getString("OnOffState", null));
        // The -1 default tells a missing key apart from a stored zero, which matters in the next
        // test.
        assertEquals(2, p.getInt("consumer_version", -1));
    }

    @Test
    public void aRequestWithoutVersionStoresVersionZero() {
        // A version stored earlier is seeded so the test shows it is overwritten, not kept, when
        // the request carries none.
        prefs("State_Noti_On_Off").edit().putInt("consumer_version", 5).commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        SharedPreferences p = prefs("State_Noti_On_Off");
        assertEquals("on", p.getString("OnOffState", null));
        assertEquals(0, p.getInt("consumer_version", -1));
    }

    @Test
    public void anAlertRingingForMoreThan65SecondsIsNotReplayedButTurnedOff() {
        // AlarmData's currentTime is set 70000 ms in the past, beyond the 65 seconds the test name
        // allows, so handling the request turns the alert off instead of sending it again.
        prefs("Alarm").edit().putString("AlarmState", "On")
                .putString("AlarmData", "{\"msgId\":\"alarm-alert-ind\",\"value\":\"start\",\"id\":3,"
                        + "\"alarmName\":\"wake\",\"alarmTime\":700,\"active\":1,\"snz\":0,\"alertTime\":0,"
                        + "\"snzDuration\":5,\"snzRepeat\":3,\"snzCount\":0,\"alarmSoundType\":0,"
                        + "\"currentTime\":" + (System.currentTimeMillis() - 70000) + ",\"unlimitedSnooze\":0}")
                .commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        assertEquals("Off", prefs("Alarm").getString("AlarmState", null));
    }

    @Test
    public void aRecentAlertStaysOn() {
        // The alert data is the same but stamped with the current time, well inside the 65-second
        // window, so the state stays On.
        prefs("Alarm").edit().putString("AlarmState", "On")
                .putString("AlarmData", "{\"msgId\":\"alarm-alert-ind\",\"value\":\"start\",\"id\":3,"
                        + "\"alarmName\":\"wake\",\"alarmTime\":700,\"active\":1,\"snz\":0,\"alertTime\":0,"
                        + "\"snzDuration\":5,\"snzRepeat\":3,\"snzCount\":0,\"alarmSoundType\":0,"
                        + "\"currentTime\":" + System.currentTimeMillis() + ",\"unlimitedSnooze\":0}")
                .commit();
        SAAlarmProviderImpl provider = new SAAlarmProviderImpl(context);

        provider.onDataAvailableonChannel("1", 104, "{\"msgId\":\"alarm-notification-req\",\"notiState\":\"on\"}");

        assertEquals("On", prefs("Alarm").getString("AlarmState", null));
    }
}
