package com.samsung.accessory.saweather.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Switch;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The use-current-location screen: the switch the user turns off stays off. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsUseCurrentLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void turningTheSwitchOffWhileTheCurrentCityFlagIsSetLeavesItOff() {
        DBRetriever db = DBRetriever.getInstance(app);
        SettingInfo setting = db.getSettingInfo();
        setting.setShowUseLocationPopup(1);
        setting.setCheckCurrentCityLocation(1);
        db.setSettingInfo(setting);
        ActivityController<WeatherSettingsUseCurrentLocation> screen =
                Robolectric.buildActivity(WeatherSettingsUseCurrentLocation.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Switch locationSwitch = screen.get().findViewById(R.id.switchView);
        assertTrue(locationSwitch.isChecked());

        screen.get().findViewById(R.id.switchLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(locationSwitch.isChecked());
    }
}
