package com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A CMA local weather reply mapped into Weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmaMapperImplTest {

    @Test
    public void todaysMissingMinimumIsFilledFromPastWeatherByDayAndByNight() {
        CmaLocalWeatherGSon reply = new Gson().fromJson("{"
            + "\"Location\":[{\"cityinfo\":{\"areaid\":\"101010100\",\"namecn\":\"北京\",\"time\":\"20240105093000\","
            + "\"time_zone\":\"GMT+08:00\",\"dst\":\"0\"}},{}],"
            + "\"Days\":[{\"cityinfo\":{\"areaid\":\"101010100\"}},{\"c\":{\"c3\":\"北京\",\"c7\":\"北京\",\"c9\":\"中国\"},"
            + "\"f\":{\"f0\":\"202401050800\",\"f1\":[{\"fa\":\"01\",\"fb\":\"00\",\"fc\":\"5\",\"fd\":\"\",\"fi\":\"07:36|17:10\"}]}}],"
            + "\"PastWeather\":[{\"p\":[{\"pc\":\"4\",\"pd\":\"-6\"}]}]}", CmaLocalWeatherGSon.class);

        Weather weather = new CmaMapperImpl(RuntimeEnvironment.getApplication()).local(reply);

        WXDailyObservation today = weather.getDailyObservations().get(0);
        assertEquals(-6f, today.getCondition(true).getMinTemp(), 0f);
        assertEquals(-6f, today.getCondition(false).getMinTemp(), 0f);
    }
}
