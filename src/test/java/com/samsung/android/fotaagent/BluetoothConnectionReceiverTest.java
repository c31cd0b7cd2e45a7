/*
 * Starts the FOTA provider with the user still locked and the watch marked registered. Each test
 * sends the connection-updated broadcast with a chosen state and inspects Robolectric's shadows:
 * scheduled alarms, broadcasts the app sent and posted notifications. State 2 schedules a daily
 * polling alarm and sends the accessory-connected broadcast. State 1 cancels that alarm and
 * removes the FOTA notification. No state extra leaves everything unchanged.
 */
package com.samsung.android.fotaagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.UserManager;

import com.samsung.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The host's watch connection changes (CONNECTION_UPDATED, extra "conntected": 1 off, 2 on) for a registered watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothConnectionReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void startTheProviderWithARegisteredWatch() {
        // Before the first unlock the start leaves the settings (GearSettingsProvider, not yet
        // in the build) and the watch connection alone.
        shadowOf(app.getSystemService(UserManager.class)).setUserUnlocked(false);
        // The provider is initialised before the registered flag is written, and every test here
        // runs with a registered watch.
        FotaProviderApplication.init(app);
        FotaProviderState.setDeviceRegisteredDB(true);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    private void connection(Integer state) {
        // The extra key "conntected" is used exactly as the receiver reads it.
        Intent intent = new Intent(FotaIntentInterface.INTENT_ACCESSORY_CONNECTION_UPDATED);
        // Null leaves the extra out entirely, so the intent carries no state at all.
        if (state != null) {
            intent.putExtra("conntected", state);
        }
        app.sendBroadcast(intent);
        // Drained so the receiver and anything it posts have run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sent(String action) {
        // Scans every broadcast the app has sent during the test, not just the latest one.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void aConnectedWatchIsPolledDailyAndTheDmSideIsTold() {
        connection(2);

        // Exactly one alarm is scheduled, the polling one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm polling = alarms.getNextScheduledAlarm();
        // It repeats every INTERVAL_DAY, 86,400,000 ms, and its PendingIntent carries
        // INTENT_POLLING_TIME.
        assertEquals(AlarmManager.INTERVAL_DAY, polling.getIntervalMs());
        assertEquals(FotaIntentInterface.INTENT_POLLING_TIME,
                shadowOf(polling.operation).getSavedIntent().getAction());
        assertTrue(sent("sec.fotaprovider.action.ACCESSORY_CONNECTED"));
    }

    @Test
    public void aDisconnectedWatchStopsPollingAndItsNotificationGoes() {
        connection(2);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Posts a notification under the FOTA id so the disconnect has one to remove.
        nm.notify(ProcessExtra.FOTA_NOTIFICATION_ID, new Notification());

        connection(1);

        // The alarm scheduled for state 2 is cancelled, leaving none.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aMissingConnectionStateChangesNothing() {
        connection(null);

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Without a state, neither the alarm nor the connected broadcast appears.
        assertTrue(!sent("sec.fotaprovider.action.ACCESSORY_CONNECTED"));
    }
}
