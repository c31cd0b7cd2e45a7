package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A WCN local weather reply mapped into Weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WcnMapperImplTest {

    @Test
    public void detailInfoWithoutSunriseStillGivesTheWeather() {
        WCNCommonLocalGSon reply = new Gson().fromJson("{\"code\":\"101010100\",\"city_en\":\"Beijing\",\"city_cn\":\"北京\","
            + "\"date\":\"20240105\",\"time\":\"09:30\",\"currentGmtOffset\":\"8\",\"obsDaylight\":\"0\",\"hasidx\":\"0\","
            + "\"wx\":\"1\",\"temp\":\"3\",\"maxt\":\"5\",\"mint\":\"-4\",\"yesterday\":{\"maxt\":\"4\",\"mint\":\"-5\"},"
            + "\"detailinfo\":{\"sunset\":{\"value\":\"17:10\"},\"humi\":{\"value\":\"40\"}},"
            + "\"hour\":[],\"day\":[{\"mon\":\"1\",\"day\":\"5\",\"maxt\":\"5\",\"mint\":\"-4\",\"wx_day\":\"1\",\"wx_night\":\"0\","
            + "\"sunrise\":\"07:36\",\"sunset\":\"17:10\"}]}", WCNCommonLocalGSon.class);

        Weather weather = new WcnMapperImpl(RuntimeEnvironment.getApplication()).local(reply);

        assertEquals("101010100", weather.getLocation().getKey());
        assertEquals(3f, weather.getCurrentObservation().getCondition().getTemp(), 0f);
        assertEquals(1, weather.getDailyObservations().size());
        assertEquals(0L, weather.getCurrentObservation().getTime().getSunRiseTime());
        assertNotEquals(0L, weather.getCurrentObservation().getTime().getSunSetTime());
    }
}
