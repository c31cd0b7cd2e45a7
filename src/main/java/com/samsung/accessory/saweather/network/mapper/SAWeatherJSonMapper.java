/*
 * Turns a JSON command string into an SAWeatherCommandGSon and maps its request flags to a single
 * action string. Callers parse with getGSon first and pass the result to getAction. getAction
 * tolerates a null command or a missing request by returning an empty string, so callers can test
 * for "" rather than null.
 */
package com.samsung.accessory.saweather.network.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.accessory.saweather.network.entity.SAWeatherCommandGSon;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class SAWeatherJSonMapper {
    private static final String TAG = "SAWeatherJSonMapper";

    /**
     * Builds a new Gson on each call. Gson.fromJson returns null for null or empty input and
     * throws JsonSyntaxException on malformed JSON.
     */
    public static SAWeatherCommandGSon getGSon(String jsonString) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonString, SAWeatherCommandGSon.class);
    }

    public static String getAction(SAWeatherCommandGSon gSon) {
        // Stays empty when the command is null, has no request, or has no flag equal to 1.
        String action = "";
        if (gSon == null) {
            return action;
        }

        if (gSon.getWEATHER_REQUEST() != null) {
            SLog.d(TAG, "getWEATHER_REQUEST : " + gSon.getWEATHER_REQUEST().toString());
            // Only the first flag equal to 1 in this order counts; e.g. SHOW_SETTING_ON_DEVICE=1
            // together with FETCH_REQ=1 yields the launch_search action.
            if (1 == gSon.getWEATHER_REQUEST().getSHOW_SETTING_ON_DEVICE()) {
                action = "gear_provider_gear_request_launch_search";
            } else if (1 == gSon.getWEATHER_REQUEST().getREMOVE_NOTIFICATION_ON_DEVICE()) {
                action = "gear_provider_gear_request_remove_notification";
            } else if (1 == gSon.getWEATHER_REQUEST().getSHOW_ON_PHONE()) {
                action = "gear_provider_gear_request_launch_detail";
            } else if (1 == gSon.getWEATHER_REQUEST().getADD_CURRENT_CITY()) {
                action = "gear_provider_gear_request_current_location";
            } else if (1 == gSon.getWEATHER_REQUEST().getUPDATED_BY_GEAR()) {
                action = "gear_provider_gear_request_refresh";
            } else if (1 == gSon.getWEATHER_REQUEST().getFETCH_REQ()) {
                action = "gear_provider_gear_request_fetch";
            }
        }
        return action;
    }
}
