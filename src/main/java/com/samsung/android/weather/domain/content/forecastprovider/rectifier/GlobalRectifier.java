/*
 * Picks the active provider key from the configuration, choosing between "ACC" and "TWC".
 */
package com.samsung.android.weather.domain.content.forecastprovider.rectifier;

import android.os.Build;

import com.samsung.android.weather.domain.content.resource.WXConfiguration;

/**
 * GlobalRectifier
 */

public class GlobalRectifier implements WXRectifier{

    @Override
    public String getActive(WXConfiguration configuration) {
        String active = "ACC";

        if(configuration.shouldAccuWeather()){
            active = "ACC";
        }else{
            // This branch runs only when shouldAccuWeather() is false: a first API level of N (24)
            // or later gives "TWC", and for example 23 falls back to "ACC".
            active = configuration.getFirstApiLevel() >= Build.VERSION_CODES.N ? "TWC" : "ACC";
        }

        return active;
    }
}
