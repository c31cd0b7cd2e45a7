/*
 * Checks which repository callbacks the receiver calls, and in which order, for each host manager
 * broadcast. A fresh receiver is built before each test, with a listener that logs every call into
 * one list. It is unregistered afterwards so that no receiver outlives its test. The order of the
 * entries in the list is the order in which the receiver called them.
 */
package com.samsung.android.gearoplugin.activity.notification.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The notification screens' repository hears the host manager's broadcasts through this receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRepositoryReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry names the callback and, for onNotified and onPowerSavingModeUpdated, its argument
     * as well; an example is "power saving true".
     */
    private final List<String> calls = new ArrayList<>();
    private DataRepositoryReceiver receiver;

    @Before
    public void register() {
        // The tests only send broadcasts and never register anything themselves, so building the
        // receiver must register it with the application.
        receiver = new DataRepositoryReceiver(app, new DataRepositoryInterface() {
            @Override public void onAppListUpdated() { calls.add("apps"); }
            @Override public void onDestroyed() { calls.add("destroyed"); }
            @Override public void onHistoryUpdated() { calls.add("history"); }
            @Override public void onNotified(String action) { calls.add("notified " + action); }
            @Override public void onPowerSavingModeUpdated(boolean isEnabled) { calls.add("power saving " + isEnabled); }
            @Override public void onSettingsUpdated() { calls.add("settings"); }
        });
    }

    @After
    public void unregister() {
        receiver.unregisterReceiver();
    }

    /**
     * Delivery to a registered receiver is queued on the main looper, so the looper is idled
     * before the list is read; without idle the list would still be empty. The same list is
     * returned, so it holds every call made so far.
     */
    private List<String> broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void aRestoredNotificationListReloadsTheSettingsBeforeTheAppList() {
        assertEquals(List.of("settings", "apps"),
                broadcast(new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED")));
    }

    @Test
    public void powerSavingModeCarriesItsFlagAfterReloadingTheSettings() {
        // The isEnabled extra is passed on as the callback's argument, and only after the settings
        // reload.
        assertEquals(List.of("settings", "power saving true"),
                broadcast(new Intent("android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED")
                        .putExtra("isEnabled", true)));
    }

    /**
     * The blocked-app action reaches onNotified unchanged, after onAppListUpdated.
     */
    @Test
    public void anAppBlockedOnTheWatchRefreshesTheListAndIsPassedOn() {
        assertEquals(List.of("apps", "notified android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR"),
                broadcast(new Intent("android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR")));
    }
}
