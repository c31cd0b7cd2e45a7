/*
 * Turns a list of Weather entities into a JSON array stored under WEATHER_INFO on a
 * caller-supplied object, and rebuilds Weather entities from such an array. injectToJson flattens
 * each entry's location, time, condition and precipitation indexes into flat COL_WEATHER_* keys,
 * and setPrecipitation fills in the precipitation group. extractFromJson reads a subset of those
 * keys back through the entity builders. Both methods catch their own exceptions and log them
 * rather than throwing. Several written keys are never read back, so a round trip does not restore
 * them.
 */
package com.samsung.android.weather.persistence.source.bNr.data.old;

import static com.samsung.android.weather.persistence.source.bNr.WXBnRConstants.WEATHER_INFO;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.bNr.data.IWXBnRConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the weather list to and from JSON for backup and restore.
 */
public class WXBnRConverter implements IWXBnRConverter<List<Weather>> {
    /**
     * Holds the one converter handed out by getInstance; it stays null until the first call.
     */
    private static IWXBnRConverter<List<Weather>> sInstance = null;

    /**
     * Creates the converter on the first call and returns that same object on every later call, so
     * all callers share one instance.
     */
    public static IWXBnRConverter<List<Weather>> getInstance() {
        if (sInstance == null) {
            sInstance = new WXBnRConverter();
        }
        return sInstance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private WXBnRConverter() {
    }

    /**
     * Writes one flat JSON object per weather entry, in list order, into a new array, and attaches
     * that array under WEATHER_INFO only after the whole list is done. Any exception, whether from
     * a null nested entity or from a put, is caught and logged. A failure anywhere therefore
     * leaves jsontop without WEATHER_INFO rather than with a partial array. An empty list stores
     * an empty array.
     */
    @Override
    public void injectToJson(List<Weather> weatherList, JSONObject jsontop) {
        try {
            JSONArray jweatherArray = new JSONArray();
            JSONObject jweather;

            for (Weather weather : weatherList) {
                jweather = new JSONObject();
                // The _ENG keys receive the same city, state and country names as their plain
                // counterparts, and extractFromJson reads only the plain ones.
                jweather.put("COL_WEATHER_KEY", weather.getLocation().getKey());
                jweather.put("COL_WEATHER_NAME", weather.getLocation().getCityName());
                jweather.put("COL_WEATHER_NAME_ENG", weather.getLocation().getCityName());
                jweather.put("COL_WEATHER_STATE", weather.getLocation().getStateName());
                jweather.put("COL_WEATHER_STATE_ENG", weather.getLocation().getStateName());
                jweather.put("COL_WEATHER_COUNTRY", weather.getLocation().getCountryName());
                jweather.put("COL_WEATHER_COUNTRY_ENG", weather.getLocation().getCountryName());
                jweather.put("COL_WEATHER_LOCATION", weather.getLocation().getId());
                jweather.put("COL_WEATHER_LATITUDE", weather.getLocation().getLatitude());
                jweather.put("COL_WEATHER_LONGITUDE", weather.getLocation().getLongitude());
                jweather.put("COL_WEATHER_THEME_CODE", weather.getLocation().getId());
                // Time values come from the current observation's WXTime; restore reads epoch,
                // update, sunrise and sunset back with optLong.
                jweather.put("COL_WEATHER_TIME", weather.getCurrentObservation().getTime().getEpochTime());
                jweather.put("COL_WEATHER_TIMEZONE", weather.getCurrentObservation().getTime().getTimeZone());
                jweather.put("COL_WEATHER_IS_DAYLIGHT_SAVING", weather.getCurrentObservation().getTime().isDST());
                jweather.put("COL_WEATHER_UPDATE_TIME", weather.getCurrentObservation().getTime().getUpdateTime());
                jweather.put("COL_WEATHER_SUNRISE_TIME", weather.getCurrentObservation().getTime().getSunRiseTime());
                jweather.put("COL_WEATHER_SUNSET_TIME", weather.getCurrentObservation().getTime().getSunSetTime());
                // The day or night flag is evaluated against the clock at backup time through
                // isDayOrNight, not copied from a stored field, so the value depends on when the
                // backup runs.
                jweather.put("COL_WEATHER_IS_DAY_OR_NIGHT",
                        weather.getCurrentObservation().getTime().isDayOrNight(System.currentTimeMillis()));
                jweather.put("COL_WEATHER_CURRENT_TEMP", weather.getCurrentObservation().getCondition().getTemp());
                jweather.put("COL_WEATHER_HIGH_TEMP", weather.getCurrentObservation().getCondition().getMaxTemp());
                jweather.put("COL_WEATHER_LOW_TEMP", weather.getCurrentObservation().getCondition().getMinTemp());
                jweather.put("COL_WEATHER_YESTERDAY_HIGH_TEMP",
                        weather.getCurrentObservation().getCondition().getYesterdayMaxTemp());
                jweather.put("COL_WEATHER_YESTERDAY_LOW_TEMP",
                        weather.getCurrentObservation().getCondition().getYesterdayMinTemp());
                jweather.put("COL_WEATHER_ICON_NUM", weather.getCurrentObservation().getCondition().getExternalCode());
                jweather.put("COL_WEATHER_CONVERTED_ICON_NUM",
                        weather.getCurrentObservation().getCondition().getInternalCode());
                jweather.put("COL_WEATHER_WEATHER_TEXT",
                        weather.getCurrentObservation().getCondition().getWeatherText());
                jweather.put("COL_WEATHER_FORECAST_TEXT",
                        weather.getCurrentObservation().getCondition().getWeatherText());
                // Adds the sixteen day and night precipitation keys before the URL and order keys.
                setPrecipitation(jweather, weather);
                jweather.put("COL_WEATHER_URL", weather.getCurrentObservation().getWebUrl());
                // The location priority is saved as the order and restored into setPriority, so it
                // survives a restore.
                jweather.put("COL_WEATHER_ORDER", weather.getLocation().getPriority());

                jweatherArray.put(jweather);
            }
            jsontop.put(WEATHER_INFO, jweatherArray);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Appends one Weather per array element to weatherList without clearing entries it already
     * holds. getJSONArray throws JSONException when WEATHER_INFO is missing or is not an array;
     * that exception is caught and logged, and the list stays unchanged. An element that is not an
     * object throws the same way mid-loop, so entries built before it stay in the list and the
     * rest are skipped.
     */
    @Override
    public void extractFromJson(JSONObject jsontop, List<Weather> weatherList) {
        try {
            JSONArray jweatherArray = jsontop.getJSONArray(WEATHER_INFO);
            if (jweatherArray == null) {
                return;
            }
            JSONObject jweather;

            for (int i = 0; i < jweatherArray.length(); i++) {
                jweather = jweatherArray.getJSONObject(i);
                Weather.Builder weatherBuilder = new Weather.Builder();
                // The opt getters do not throw for absent keys: optString yields an empty string
                // and optInt yields 0, so a sparse entry still builds. Latitude and longitude are
                // read back as strings whatever type was written.
                WXLocation.Builder locationBuilder = new WXLocation.Builder().setKey(jweather.optString(
                        "COL_WEATHER_KEY"))
                        .setCityName(jweather.optString("COL_WEATHER_NAME"))
                        .setStateName(jweather.optString("COL_WEATHER_STATE"))
                        .setCountryName(jweather.optString("COL_WEATHER_COUNTRY"))
                        .setId(jweather.optString("COL_WEATHER_LOCATION"))
                        .setLatitude(jweather.optString("COL_WEATHER_LATITUDE"))
                        .setLongitude(jweather.optString("COL_WEATHER_LONGITUDE"))
                        .setPriority(jweather.optInt("COL_WEATHER_ORDER"));
                weatherBuilder.setLocation(locationBuilder.build());

                WXCurrentObservation.Builder currentObservationBuilder = new WXCurrentObservation.Builder();
                // The DST test accepts either a boolean true or a numeric 1, so entries that store
                // the flag in either form set it. optInt on a boolean gives 0, so each branch
                // covers one encoding.
                WXTime.Builder timeBuilder = new WXTime.Builder().setEpochTime(jweather.optLong("COL_WEATHER_TIME"))
                        .setTimeZone(jweather.optString("COL_WEATHER_TIMEZONE"))
                        .setDST(jweather.optBoolean("COL_WEATHER_IS_DAYLIGHT_SAVING")
                                || jweather.optInt("COL_WEATHER_IS_DAYLIGHT_SAVING") == 1)
                        .setUpdateTime(jweather.optLong("COL_WEATHER_UPDATE_TIME"))
                        .setSunRiseTime(jweather.optLong("COL_WEATHER_SUNRISE_TIME"))
                        .setSunSetTime(jweather.optLong("COL_WEATHER_SUNSET_TIME"))
                        .setDayOrNight(jweather.optInt("COL_WEATHER_IS_DAY_OR_NIGHT"));
                currentObservationBuilder.setTime(timeBuilder.build());

                // Temperatures pass through double, string and float. For example, 21.5 becomes
                // "21.5" and then 21.5f. A missing key gives optDouble's NaN, which parses to
                // Float.NaN instead of failing.
                WXCondition.Builder conditionBuilder = new WXCondition.Builder()
                        .setTemp(Float.valueOf(String.valueOf(jweather.optDouble("COL_WEATHER_CURRENT_TEMP"))))
                        .setMaxTemp(Float.valueOf(String.valueOf(jweather.optDouble("COL_WEATHER_HIGH_TEMP"))))
                        .setMinTemp(Float.valueOf(String.valueOf(jweather.optDouble("COL_WEATHER_LOW_TEMP"))))
                        .setYesterdayMaxTemp(Float.valueOf(String.valueOf(
                                jweather.optDouble("COL_WEATHER_YESTERDAY_HIGH_TEMP"))))
                        .setYesterdayMinTemp(Float.valueOf(String.valueOf(
                                jweather.optDouble("COL_WEATHER_YESTERDAY_LOW_TEMP"))))
                        .setExternalCode(jweather.optInt("COL_WEATHER_ICON_NUM"))
                        .setInternalCode(jweather.optInt("COL_WEATHER_CONVERTED_ICON_NUM"))
                        .setWeatherText(jweather.optString("COL_WEATHER_WEATHER_TEXT"));

                // Forecast text, theme code and the precipitation keys written by injectToJson are
                // not read here, so those values are not restored.
                currentObservationBuilder.setCondition(conditionBuilder.build());
                currentObservationBuilder.setWebUrl(jweather.optString("COL_WEATHER_URL"));

                weatherBuilder.setCurrentObservation(currentObservationBuilder.build());
                // Web menus are not part of the backup, so each restored entry gets an empty list.
                weatherBuilder.setWebMenus(new ArrayList<>());
                weatherList.add(weatherBuilder.build());
            }
            // The logged count is the full list size, including any entries the caller had already
            // placed in it.
            SLog.d("", "RestoreChecker:readJson = " + weatherList.size());

        } catch (JSONException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    // Index ids: 0 day probability, 47 day amount, 46 night probability, 48 night amount.
    // Index level: 0 precipitation, 1 rain, 2 snow, 3 hail.
    private void setPrecipitation(JSONObject jsonObject, Weather weather) throws Exception {
        // Each of the four groups first writes zero to all four of its keys, then overwrites at
        // most one of them with the index value, and the index level picks which. For example,
        // index 47 with level 2 and value 3.5 yields COL_WEATHER_DAY_SNOW_AMOUNT 3.5 and the other
        // day amounts 0. A missing index, or a level outside 0 to 3, leaves every key in the group
        // at zero, so a call that completes writes all sixteen keys.
        jsonObject.put("COL_WEATHER_DAY_RAIN_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_DAY_SNOW_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_DAY_HAIL_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", 0);
        // A null result skips the switch and keeps the zero defaults written just above.
        WXIndex wxIndex = weather.getCurrentObservation().getCondition().getIndex(0);
        if (wxIndex != null) {
            switch (wxIndex.getLevel()) {
                case 0: // PRECIPITATION
                    jsonObject.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", wxIndex.getValue());
                    break;
                case 1:
                    jsonObject.put("COL_WEATHER_DAY_RAIN_PROBABILITY", wxIndex.getValue());
                    break;
                case 2:
                    jsonObject.put("COL_WEATHER_DAY_SNOW_PROBABILITY", wxIndex.getValue());
                    break;
                case 3:
                    jsonObject.put("COL_WEATHER_DAY_HAIL_PROBABILITY", wxIndex.getValue());
                    break;
            }
        }

        jsonObject.put("COL_WEATHER_DAY_RAIN_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_DAY_SNOW_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_DAY_HAIL_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", 0);
        // Same pattern for the day amount, index 47; the variable is reused because each lookup is
        // independent.
        wxIndex = weather.getCurrentObservation().getCondition().getIndex(47);
        if (wxIndex != null) {
            switch (wxIndex.getLevel()) {
                case 0: // PRECIPITATION
                    jsonObject.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", wxIndex.getValue());
                    break;
                case 1:
                    jsonObject.put("COL_WEATHER_DAY_RAIN_AMOUNT", wxIndex.getValue());
                    break;
                case 2:
                    jsonObject.put("COL_WEATHER_DAY_SNOW_AMOUNT", wxIndex.getValue());
                    break;
                case 3:
                    jsonObject.put("COL_WEATHER_DAY_HAIL_AMOUNT", wxIndex.getValue());
                    break;
            }
        }

        jsonObject.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", 0);
        jsonObject.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", 0);
        // The night groups read index 46 for probability and 48 for amount, and their zero
        // defaults mirror the day groups.
        wxIndex = weather.getCurrentObservation().getCondition().getIndex(46);
        if (wxIndex != null) {
            switch (wxIndex.getLevel()) {
                case 0: // PRECIPITATION
                    jsonObject.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", wxIndex.getValue());
                    break;
                case 1:
                    jsonObject.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", wxIndex.getValue());
                    break;
                case 2:
                    jsonObject.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", wxIndex.getValue());
                    break;
                case 3:
                    jsonObject.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", wxIndex.getValue());
                    break;
            }
        }

        jsonObject.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", 0);
        jsonObject.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", 0);
        // The last group, night amount, follows the same order of defaults first, then at most one
        // overwrite.
        wxIndex = weather.getCurrentObservation().getCondition().getIndex(48);
        if (wxIndex != null) {
            switch (wxIndex.getLevel()) {
                case 0: // PRECIPITATION
                    jsonObject.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", wxIndex.getValue());
                    break;
                case 1:
                    jsonObject.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", wxIndex.getValue());
                    break;
                case 2:
                    jsonObject.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", wxIndex.getValue());
                    break;
                case 3:
                    jsonObject.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", wxIndex.getValue());
                    break;
            }
        }
    }
}
