package com.samsung.android.weather.ui.common.content.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.SystemClock;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.persistence.source.local.room.WXForecastRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXRoomDB;
import com.samsung.android.weather.persistence.source.local.room.WXSettingRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXWidgetRoomDataSource;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The auto-refresh alarm: its broadcast carries the alarm's own time, whose milliseconds hold the
 * id of the caller that set it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXRefreshServiceTest {

    @Test
    public void theAlarmBroadcastCarriesTheAlarmTimeWithTheCallerId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherContext.clearInstance();
        WXRoomDB.clearInstance();
        WXSettingRoomDataSource.clearInstance();
        WXForecastRoomDataSource.clearInstance();
        WXWidgetRoomDataSource.clearInstance();
        SAWeatherApp.init(app);
        WeatherContext.getConfiguration();
        // the settings are read and written off the main thread, as the program does
        Thread set = new Thread(() -> {
            for (int i = 0; i < 100 && WXUSetting.get().getValue("INITIAL_CP_TYPE") == null; i++) {
                SystemClock.sleep(20);
            }
            WXUSetting.get().setValue("AUTO_REFRESH_TIME", 2);
            WXRefreshService.resetRefreshAlarm(app, 7);
        });
        set.start();
        set.join();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(7, alarm.getTriggerAtMs() % 1000);
        assertEquals(alarm.getTriggerAtMs(), shadowOf(alarm.operation).getSavedIntent().getLongExtra("SetAlarmTime", 0));
    }
}
