package com.samsung.android.weather.network.v2.response;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WCN replies read into the weather of the user's cities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WCNParserTest {

    @Test
    public void yesterdaysTemperaturesGoToTheirOwnCityWhenAnEarlierCityGaveNoWeather() {
        // the first city of the batch gave no weather, so only the second one is in the list
        WeatherInfo shanghai = new WeatherInfo();
        shanghai.setKey("101020100");
        List<WeatherInfo> infos = new ArrayList<>(Collections.singletonList(shanghai));
        List<WCNCommonLocalGSon> yesterday = new Gson().fromJson(
                "[{\"code\":\"101010100\",\"maxt\":\"4\",\"mint\":\"-5\"},"
                        + "{\"code\":\"101020100\",\"maxt\":\"12\",\"mint\":\"6\"}]",
                new TypeToken<List<WCNCommonLocalGSon>>() {}.getType());

        WCNParser.getYesterdayWeather(infos, yesterday);

        assertEquals(12f, shanghai.getYesterdayHighTemp(), 0f);
        assertEquals(6f, shanghai.getYesterdayLowTemp(), 0f);
    }
}
