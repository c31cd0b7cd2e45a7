/*
 * Turns a list of Weather entities into one JSON payload. Each entry goes through a fixed chain of
 * filters (location, daily, hourly, index, current), and each filter gets the object returned by
 * the one before it. The results are collected into an array. A settings object is built after the
 * loop, using a flag set while walking the list. Both entry points share one implementation, and
 * the flag is instance state, so a single instance carries it from one call to the next.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj;

import android.content.Context;

import com.samsung.android.weather.domain.content.publish.WXContentConverter;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.gear.provider.app.notification.WXGNotiManager;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGCurrentJsonFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGDailyJsonFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGHourlyJsonFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGIndexJsonFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGLocationJsonFilter;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGSettingJsonFilter;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXGJsonConverter implements WXContentConverter<JSONObject, List<Weather>>, WXGJsonProducer<List<Weather>> {

    private static final String TAG = "SAWeather:" + "WXGJsonConverter";

    /**
     * Becomes 1 once any processed Weather reports that its location is the current location. It
     * is passed to the setting filter after the loop.
     */
    private int isCurrentLocation = 0;
    private Context mContext;

    public WXGJsonConverter(Context context) {
        this.mContext = context;
    }

    @Override
    public JSONObject convert(List<Weather> model) {
        return produce(model);
    }

    /**
     * The errorType argument is not consulted, so every call yields the same one-key marker
     * object. Null is returned only if the put throws.
     */
    @Override
    public JSONObject getError(int errorType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ERROR_STATE", "ERROR_STATE");
            return jsonObject;
        } catch (JSONException je) {
            SLog.e("", "" + je.getLocalizedMessage());
        }
        return null;
    }


    @Override
    public JSONObject produce(List<Weather> weatherList) {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // The per-entry try lets one failing Weather be logged and skipped while the remaining
            // entries are still converted.
            for (Weather weather : weatherList) {
                try {
                    JSONObject baseObject = new JSONObject();
                    JSONObject locationObject = new WXGLocationJsonFilter().transform(weather, baseObject);
                    JSONObject dailyObject = new WXGDailyJsonFilter().transform(weather, locationObject);
                    JSONObject hourlyObject = new WXGHourlyJsonFilter().transform(weather, dailyObject);
                    JSONObject indexObject = new WXGIndexJsonFilter().transform(weather, hourlyObject);
                    JSONObject currentObject = new WXGCurrentJsonFilter().transform(weather, indexObject);
                    // The slot is the entry's position in the list as reported by indexOf. A later
                    // entry still lands at its own list position when an earlier one was skipped.
                    jsonArray.put(weatherList.indexOf(weather), currentObject);
                    if (weather.getLocation().isCurrentLocation()) {
                        isCurrentLocation = 1;
                    }
                } catch (JSONException je) {
                    SLog.e("", "" + je.getLocalizedMessage());
                }

            }
            WXGSettingJsonFilter rxSettingFilter = new WXGSettingJsonFilter(mContext);
            rxSettingFilter.setIsCurrentLocation(isCurrentLocation);
            // The setting filter gets no Weather, only a fresh object, so its output depends only
            // on the context and the current-location flag.
            JSONObject settingObject = rxSettingFilter.transform(null, new JSONObject());
            jsonObject.put("SETTING_INFO", settingObject);
            // weather data is left out for notification type 2
            if (WXGNotiManager.getType(mContext) != 2)
                jsonObject.put("WEATHER_INFO", jsonArray);
        } catch (JSONException je) {
            // A failure here drops any keys not yet written, but the partly filled object is still
            // logged and returned instead of null.
            SLog.e("", "" + je.getLocalizedMessage());
        }
        SLog.d(TAG, "onServiceConnectionResponse] jsonObject = " + jsonObject.toString());
        return jsonObject;


    }
}
