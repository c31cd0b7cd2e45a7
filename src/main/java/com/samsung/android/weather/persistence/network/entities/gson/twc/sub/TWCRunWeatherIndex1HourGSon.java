/*
 * Running-weather forecast held as four lists: short and long runs each have an Integer index list
 * and a String category list. The lists are null when absent and are returned without copying.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCRunWeatherIndex1HourGSon extends GSonBase {
    List<String> shortRunWeatherCategory;

    List<Integer> shortRunWeatherIndex;

    List<String> longRunWeatherCategory;

    /**
     * Integer elements may be null if the JSON array holds null.
     */
    List<Integer> longRunWeatherIndex;


    public List<Integer> getLongRunWeatherIndex() {
        return longRunWeatherIndex;
    }

    public List<String> getLongRunWeatherCategory() {
        return longRunWeatherCategory;
    }

    public List<Integer> getShortRunWeatherIndex() {
        return shortRunWeatherIndex;
    }

    public List<String> getShortRunWeatherCategory() {
        return shortRunWeatherCategory;
    }
}
