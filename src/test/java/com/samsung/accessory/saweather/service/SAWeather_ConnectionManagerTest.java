package com.samsung.accessory.saweather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.WeatherContentOpenHelper;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A weather refresh on the phone (SEND_INFO_TO_CLOCK) sends the connected watch the stored weather. */
@RunWith(RobolectricTestRunner.class)
public class SAWeather_ConnectionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sendInfoToClockSendsTheStoredCityToTheWatch() throws Exception {
        // the accessory SDK stand-in keeps one agent a class for the JVM; this run's agent is made anew
        Field made = SAAgentV2.class.getDeclaredField("sAgents");
        made.setAccessible(true);
        ((Map<?, ?>) made.get(null)).clear();
        final List<SAAgentV2> agents = new ArrayList<>();
        SAAgentV2.requestAgent(app, SAWeather_Service.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                agents.add(agent);
            }

            @Override
            public void onError(int errorCode, String message) {
                throw new AssertionError(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        SAWeather_Service agent = (SAWeather_Service) agents.get(0);
        final List<String> sent = new ArrayList<>();
        agent.onServiceConnectionResponse(null, agent.new SAWeather_SASocket() {
            @Override
            public void send(int channelId, byte[] data) {
                assertEquals(109, channelId);
                sent.add(new String(data));
            }
        }, SAAgentV2.CONNECTION_SUCCESS);
        WeatherInfo city = new WeatherInfo();
        city.setKey("cityId:123");
        city.setLocation("cityId:123");
        city.setName("Seoul");
        city.setTimeZone("Asia/Seoul");
        city.setWeatherText("Sunny");
        city.setCurrentTemp(21f);
        // the weather database stays open between tests (a singleton); a new connection sees its tables
        // as they are now
        WeatherContentOpenHelper.getInstance(app).close();
        DBRetriever.getInstance(app).removeAllCities();
        assertEquals(1, DBRetriever.getInstance(app).addCity(city));

        app.sendBroadcast(new Intent("com.samsung.accessory.saweather.SEND_INFO_TO_CLOCK").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        JSONArray cities = new JSONObject(sent.get(0)).getJSONArray("WEATHER_INFO");
        assertEquals(1, cities.length());
        assertEquals(sent.get(0), "Seoul", cities.getJSONObject(0).getString("CITY_NAME"));
        assertEquals("Sunny", cities.getJSONObject(0).getString("CITY_TODAY_WEATHER_TEXT"));
        assertEquals(21, cities.getJSONObject(0).getInt("CITY_TODAY_TEMP"));
        assertEquals("2", new JSONObject(sent.get(0)).getJSONObject("SETTING_INFO").getString("SETTING_WCN_API_VERSION"));
    }
}
