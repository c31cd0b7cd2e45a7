/*
 * Backs up a list of Weather objects by serializing it with Gson into the "WeatherInfoList_v1"
 * array, and restores by parsing that array back into Weather objects and appending them to the
 * caller's list.
 */
package com.samsung.android.weather.persistence.source.bNr.data.v1;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use for backup/restore of weather data.
 */
public class WXBnRConverter_v1 implements IWXBnRConverter<List<Weather>> {

    private static IWXBnRConverter<List<Weather>> sInstance = null;

    public static IWXBnRConverter<List<Weather>> getInstance() {
        if (sInstance == null) {
            sInstance = new WXBnRConverter_v1();
        }
        return sInstance;
    }

    private WXBnRConverter_v1() {
    }

    @Override
    public void injectToJson(List<Weather> data, JSONObject in) {
        try {
            Gson gson = new Gson();
            // Gson renders the list as JSON array text, which is reparsed so it nests as a real
            // array; the broad catch also logs Gson failures.
            in.put("WeatherInfoList_v1", new JSONArray(gson.toJson(data)));
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    @Override
    public void extractFromJson(JSONObject out, List<Weather> data) {
        try {
            // Throws JSONException when the key is absent, which the catch below logs.
            JSONArray array = out.getJSONArray("WeatherInfoList_v1");

            if (array == null) {
                return;
            }

            Gson gson = new Gson();
            // A Gson parse failure is a runtime exception, not a JSONException, so it is not
            // caught by this method.
            Weather[] list = gson.fromJson(array.toString(), Weather[].class);
            // Restored items are appended after any entries already in the list rather than
            // replacing them.
            data.addAll(Arrays.asList(list));
            SLog.d("", "RestoreChecker:readJson = " + data.size());
        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }
}
