package com.samsung.accessory.saweather.app.locations.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.content.consumer.WXGLocationConsumer;
import com.samsung.android.weather.persistence.source.local.room.WXForecastRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXRoomDB;
import com.samsung.android.weather.persistence.source.local.room.WXSettingRoomDataSource;
import com.samsung.android.weather.persistence.source.local.room.WXWidgetRoomDataSource;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch's "launch locations" request (WXGLocationConsumer) opens Manage locations; with two saved cities each row
 * shows its city name, "state, country" and current temperature apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class WXGLocationsActivityTest {
    // the weather provider's location keys (its place ids): the provider's check keeps only keys of its own length
    private static final String SEOUL = "9f5a1c0e3b7d2a6c4e8f0b1d3a5c7e9f1b3d5a7c9e1f3b5d7a9c1e3f5b7d9a1c";
    private static final String BUSAN = "2c4e6a8f0b2d4f6a8c0e2b4d6f8a0c2e4b6d8f0a2c4e6b8d0f2a4c6e8b0d2f4a";
    private final Application app = RuntimeEnvironment.getApplication();

    private static Weather city(String key, String name, String state, int priority, float temp) {
        long now = System.currentTimeMillis();
        return new Weather.Builder()
                .setLocation(new WXLocation.Builder().setKey(key).setId(key).setCityName(name).setStateName(state)
                        .setCountryName("South Korea").setLatitude("37.5").setLongitude("127.0").setPriority(priority).build())
                .setCurrentObservation(new WXCurrentObservation.Builder()
                        .setTime(new WXTime.Builder().setEpochTime(now).setUpdateTime(now).setTimeZone("Asia/Seoul").build())
                        .setCondition(new WXCondition.Builder().setTemp(temp).setMaxTemp(temp + 4).setMinTemp(temp - 4)
                                .setInternalCode(1).setWeatherText("Sunny").build())
                        .build())
                .build();
    }

    private static Rect onScreen(View row, int id) {
        Rect rect = new Rect();
        View view = row.findViewById(id);
        assertTrue(view.getGlobalVisibleRect(rect));
        return rect;
    }

    @Test
    public void theWatchsLocationsRequestShowsEachRowsTextsApart() throws Exception {
        // the weather's singletons outlive a test, their database in its folder: each is built again for this one
        WeatherContext.clearInstance();
        WXRoomDB.clearInstance();
        WXSettingRoomDataSource.clearInstance();
        WXForecastRoomDataSource.clearInstance();
        WXWidgetRoomDataSource.clearInstance();
        SAWeatherApp.init(app);
        // two saved cities, stored off the main thread as the program stores them, once the weather settings have
        // taken their first provider (its first check clears the cities saved before it)
        WeatherContext.getConfiguration();
        Thread save = new Thread(() -> {
            for (int i = 0; i < 100 && WXUSetting.get().getValue("INITIAL_CP_TYPE") == null; i++) {
                SystemClock.sleep(20);
            }
            WeatherContext.getWeatherDataSource().deleteAll();
            WeatherContext.getWeatherDataSource().insertInfo(city(SEOUL, "Seoul", "Seoul", 1, 21));
            WeatherContext.getWeatherDataSource().insertInfo(city(BUSAN, "Busan", "Busan", 2, 24));
        });
        save.start();
        save.join();

        new WXGLocationConsumer(app).accept(null);
        Intent request = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(request, 0);
        assertEquals(request.toString(), WXGLocationsActivity.class.getName(), info == null ? null : info.activityInfo.name);
        // the phone is locked; the page asks to dismiss the keyguard (with no callback)
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WXGLocationsActivity activity = Robolectric.buildActivity(WXGLocationsActivity.class, request).setup().get();
        RecyclerView list = activity.findViewById(R.id.locations_list);
        // the saved cities are read on a worker thread
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 150 && rows.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c).findViewById(R.id.locations_item_city_name) != null) {
                    rows.add(list.getChildAt(c));
                }
            }
        }
        assertEquals(2, rows.size());
        for (View row : rows) {
            Rect name = onScreen(row, R.id.locations_item_city_name);
            Rect place = onScreen(row, R.id.locations_item_city_state_country_name);
            Rect temp = onScreen(row, R.id.locations_item_weather_current_temper);
            assertFalse(name + " " + place, Rect.intersects(name, place));
            assertFalse(name + " " + temp, Rect.intersects(name, temp));
            assertFalse(place + " " + temp, Rect.intersects(place, temp));
        }
        // a long press starts editing with that city selected: its check box shows, ticked
        rows.get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox box = rows.get(0).findViewById(R.id.locations_item_delete_checkbox);
        assertTrue(box.isShown() && box.isChecked());
    }
}
