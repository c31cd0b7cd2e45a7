package com.samsung.android.hostmanager.notification.settings;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.NotificationHandler;
import com.samsung.android.hostmanager.notification.settings.util.NotificationSettingsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A watch's notification settings as its manager loads them when the watch connects. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsManagerTest {
    private static final String WATCH = "00:11:22:33:44:91";
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationSettingsManager manager;

    private void setPowerSaving(String status) {
        HMApplication.getAppContext().getSharedPreferences("bnr_hm_shared_preference", 0).edit()
                .putString("ups_mode_status_pref", status).commit();
    }

    @After
    public void tearDown() {
        setPowerSaving("0");
        if (manager != null) {
            manager.destroy();
        }
        NotificationSettingsUtil.removePreviousSettingsForPowerSavingMode(app, WATCH);
        NotificationSettingsUtil.removeSettingsPreference(app, WATCH);
    }

    @Test
    public void connectingInPowerSavingModeKeepsTheSettingsTheUserStored() {
        // the user turned the watch's notifications off earlier
        NotificationSettings stored = new NotificationSettings();
        stored.setOn(false);
        NotificationSettingsUtil.saveAllSettings(app, WATCH, stored);
        setPowerSaving("2");
        NotificationHandler handler = ReflectionHelpers.callConstructor(NotificationHandler.class,
                ClassParameter.from(Looper.class, Looper.getMainLooper()), ClassParameter.from(Context.class, app),
                ClassParameter.from(String.class, WATCH), ClassParameter.from(String.class, ""));
        manager = new NotificationSettingsManager(app, handler, WATCH);

        manager.initSettings(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.getSettingsValue().isOn());
        // power saving's own values apply on top
        assertFalse(manager.getSettingsValue().getShowWithDetails());
    }
}
