/*
 * Opens the security update screen the way the app navigates to it, through a second-level intent
 * hosted by HMSecondFragmentActivity, and checks that its two toggles follow the stored settings.
 * setUp registers the plug-in's settings provider under its authority and sets the application
 * instance before any screen is built. The test stores one value, builds the screen, flips both
 * toggles and reads the stored values back. It then taps the update item and checks the last
 * broadcast sent.
 */
package com.samsung.android.gearoplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithCheckboxItem;
import com.samsung.android.gearoplugin.provider.GearSettingsProvider;
import com.samsung.android.hostmanager.provider.Settings;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The watch's security update screen: its toggles are read from and written to the plug-in's settings provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HMSecurityUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The @Config application is a plain Application, so the plug-in's instance is set by
        // hand.
        HostManagerApplication.setInstance(app);
        Robolectric.setupContentProvider(GearSettingsProvider.class, GearSettingsProvider.AUTHORITY);
    }

    @Test
    public void theStoredAutoUpdateShowsAndATapStoresTheNewStateAndUpdateNowAsksForAnUpdate() {
        // Auto update is stored as 0 before the screen opens, so the screen must show it
        // unchecked. The Wi-Fi-only setting is not stored at all.
        Settings.System.putInt(app, HMSecurityUpdate.AEGIS_PROVIDER_AUTO_UPDATE, 0);
        Intent open = Navigator.getSecondLvlIntent(app, HMSecurityUpdate.class, null);
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, open).setup().get();
        // Idling lets work posted during setup finish before the toggles are read.
        shadowOf(Looper.getMainLooper()).idle();

        SettingDoubleTextWithCheckboxItem autoUpdate = screen.findViewById(R.id.watch_info_software_layout_auto_update);
        SettingDoubleTextWithCheckboxItem wifiOnly = screen.findViewById(R.id.watch_info_software_layout_wifi);
        assertFalse(autoUpdate.isChecked());
        assertTrue(wifiOnly.isChecked());   // nothing stored yet: on

        // Each click flips its toggle and stores the new state: auto update goes from 0 to 1, and
        // Wi-Fi only goes from its default of on to 0. The read default of -1 shows whether
        // anything was written.
        autoUpdate.performClick();
        wifiOnly.performClick();
        assertEquals(1, Settings.System.getInt(app, HMSecurityUpdate.AEGIS_PROVIDER_AUTO_UPDATE, -1));
        assertEquals(0, Settings.System.getInt(app, HMSecurityUpdate.AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, -1));

        screen.findViewById(R.id.watch_info_software_layout_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last broadcast is checked, so other broadcasts sent earlier do not affect the
        // result.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(HMSecurityUpdate.AEGIS_ACTION_MANUAL_UPDATE, sent.get(sent.size() - 1).getAction());
    }
}
