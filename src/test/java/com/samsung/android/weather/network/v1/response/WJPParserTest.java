package com.samsung.android.weather.network.v1.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WJP replies read into a city's weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WJPParserTest {

    @Test
    public void anHourlySlotDoesNotTakeItsRainChanceAsHumidity() {
        WJPCommonLocalGSon reply = new Gson().fromJson("{\"code\":\"130010\",\"name\":\"東京\",\"EngName\":\"Tokyo\",\"country\":\"日本\",\"EngCountry\":\"Japan\","
                + "\"date\":\"20240105\",\"time\":\"09:30\",\"currentGmtOffset\":\"9\",\"hasidx\":\"0\",\"wx\":\"100\",\"temp\":\"8\","
                + "\"sunrise\":\"06:50\",\"sunset\":\"16:45\","
                + "\"hour1\":{\"mon\":\"1\",\"day\":\"5\",\"hour\":\"12\",\"temp\":\"9\",\"wx\":\"100\",\"hpop\":\"30\"},"
                + "\"day1\":{\"mon\":\"1\",\"day\":\"5\",\"maxt\":\"10\",\"mint\":\"2\",\"wx\":\"100\"}}",
                WJPCommonLocalGSon.class);
        WeatherInfo city = new WeatherInfo();

        // the parser reads the replies of a phone whose weather provider is the Japanese one
        DeviceUtil.setFakeCPType("JPN");
        try {
            assertTrue(WJPParser.getLocalWeather(city, reply));
        } finally {
            DeviceUtil.setFakeCPType(null);
        }
        HourlyInfo hour = city.getHourlyInfoList().get(0);
        assertEquals(30, hour.getRainProbability());
        assertEquals(-1, hour.getHumidity());
    }
}
