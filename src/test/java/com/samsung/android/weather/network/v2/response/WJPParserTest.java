package com.samsung.android.weather.network.v2.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WJP replies read into a city's weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WJPParserTest {

    @Test
    public void detailInfoWithoutSunriseStillGivesTheWeather() {
        WJPCommonLocalGSon reply = new Gson().fromJson("{\"code\":\"130010\",\"name\":\"東京\",\"engName\":\"Tokyo\","
                + "\"country\":\"日本\",\"engCountry\":\"Japan\",\"date\":\"20240105\",\"time\":\"09:30\","
                + "\"currentGmtOffset\":\"9\",\"obsDaylight\":\"0\",\"hasidx\":\"0\",\"wx\":\"100\",\"temp\":\"8\","
                + "\"maxt\":\"10\",\"mint\":\"2\",\"detailinfo\":{\"sunset\":{\"value\":\"16:45\"}},"
                + "\"day1\":{\"mon\":\"1\",\"day\":\"5\",\"maxt\":\"10\",\"mint\":\"2\",\"wx_day\":\"100\",\"wx_night\":\"100\"}}",
                WJPCommonLocalGSon.class);

        WeatherInfo weather = WJPParser.getLocalWeather(reply);

        assertEquals(8f, weather.getCurrentTemp(), 0f);
        assertEquals(1, weather.getDailyInfoList().size());
        assertEquals(0L, weather.getSunRiseTime());
        assertNotEquals(0L, weather.getSunSetTime());
    }

    @Test
    public void anHourlySlotDoesNotTakeItsRainChanceAsHumidity() {
        WJPCommonLocalGSon reply = new Gson().fromJson("{\"code\":\"130010\",\"date\":\"20240105\",\"time\":\"09:30\","
                + "\"currentGmtOffset\":\"9\",\"hasidx\":\"0\",\"wx\":\"100\",\"temp\":\"8\","
                + "\"hour1\":{\"mon\":\"1\",\"day\":\"5\",\"hour\":\"12\",\"temp\":\"9\",\"wx\":\"100\",\"hpop\":\"30\"},"
                + "\"day1\":{\"mon\":\"1\",\"day\":\"5\",\"maxt\":\"10\",\"mint\":\"2\",\"wx_day\":\"100\",\"wx_night\":\"100\"}}",
                WJPCommonLocalGSon.class);

        HourlyInfo hour = WJPParser.getLocalWeather(reply).getHourlyInfoList().get(0);

        assertEquals(30, hour.getRainProbability());
        assertEquals(-1, hour.getHumidity());
    }
}
