package com.samsung.accessory.saweather.ui.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.WeatherContentOpenHelper;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather city list shows the cities stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WeatherInfo city(String key, String name) {
        WeatherInfo city = new WeatherInfo();
        city.setKey(key);
        city.setLocation(key);
        city.setName(name);
        city.setTimeZone("Europe/Paris");
        city.setUpdateTime(System.currentTimeMillis());
        return city;
    }

    @Test
    public void showsTheTwoStoredCities() {
        // the weather database stays open between tests (a singleton); a new connection sees its tables
        // as they are now
        WeatherContentOpenHelper.getInstance(app).close();
        DBRetriever db = DBRetriever.getInstance(app);
        db.removeAllCities();
        assertEquals(1, db.addCity(city("cityId:1", "Paris")));
        assertEquals(1, db.addCity(city("cityId:2", "Lyon")));

        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.city_list_listview);
        assertEquals("Paris", ((TextView) list.getChildAt(0).findViewById(R.id.city_list_item_city_name)).getText().toString());
        assertEquals("Lyon", ((TextView) list.getChildAt(1).findViewById(R.id.city_list_item_city_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_list_layout_bottom_layout).getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.city_list_layout_last_update_text)).getText().toString().isEmpty());
    }
}
