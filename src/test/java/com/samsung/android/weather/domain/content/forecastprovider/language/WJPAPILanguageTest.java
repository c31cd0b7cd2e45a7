package com.samsung.android.weather.domain.content.forecastprovider.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The language the Japanese forecast provider asks its server for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WJPAPILanguageTest {

    @Test
    public void aJapaneseLocaleGetsJapaneseForecastText() {
        assertEquals("JP", ForecastProviderManager.getInfo("JPN").getLanguage("ja", "JP"));
    }
}
