/*
 * Fills the caller's JSON object with the current conditions of one Weather location, plus a flat
 * six-day forecast, and returns that same object. transform reads the user's TEMP_SCALE setting
 * once and passes it to every temperature conversion. It then writes time, temperature, icon and
 * sun keys. After that it calls setPrecipitation four times, then setDayPrefix, then setIndex.
 * Every helper writes into the same JSONObject, so their order only affects which keys exist if a
 * JSONException cuts the run short.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.util.WXGUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXGCurrentJsonFilter implements WXGJsonFilter<Weather> {

    @Override
    public JSONObject transform(Weather data, JSONObject baseObject) {
        // The caller's object is filled in place and the same reference is returned, so the caller
        // sees these keys even without using the return value.
        JSONObject currentObject = baseObject;
        try {
            // blockingGet waits on the calling thread until the setting is available. The unboxed
            // value is written as CITY_TEMP_SCALE and is the target scale for every conversion
            // below, so receivers can tell which units the numbers are in.
            Integer tempType = WXUSetting.get().getRxValue("TEMP_SCALE")
                    .cast(Integer.class)
                    .blockingGet();
            // Only a day-or-night value of 1 counts as day; any other value is treated as night.
            // The flag is written as CITY_TODAY_IS_DAY and also picks the day or night condition
            // that setDayPrefix reads for each forecast day.
            boolean isDay = (data.getCurrentObservation().getTime().getDayOrNight() == 1) ? true : false;
            currentObject.put("CITY_TIMEZONE", data.getCurrentObservation().getTime().getTimeZone());
            currentObject.put("CITY_SUMMER_TIME", data.getCurrentObservation().getTime().isDST() ? 1 : 0);
            currentObject.put("CITY_TEMP_SCALE", tempType.intValue());
            currentObject.put("CITY_UPDATE_DATE", data.getCurrentObservation().getTime().getUpdateTime());
            // The epoch time is sent as a string, while CITY_UPDATE_DATE is put as whatever type
            // getUpdateTime returns.
            currentObject.put("CITY_TODAY_DATE", String.valueOf(data.getCurrentObservation().getTime().getEpochTime()));
            // The converted value is cast to double, so the four CITY_TODAY temperature keys hold
            // JSON numbers, unlike the string temperatures written by setDayPrefix.
            currentObject.put("CITY_TODAY_TEMP", (double) WXGUtils.convertTempScaleRound(1, tempType.intValue(), data.getCurrentObservation().getCondition().getTemp()));
            currentObject.put("CITY_TODAY_HIGH_TEMP", (double) WXGUtils.convertTempScaleRound(1, tempType.intValue(), data.getCurrentObservation().getCondition().getMaxTemp()));
            currentObject.put("CITY_TODAY_LOW_TEMP", (double) WXGUtils.convertTempScaleRound(1, tempType.intValue(), data.getCurrentObservation().getCondition().getMinTemp()));
            currentObject.put("CITY_TODAY_ICON_NUM", data.getCurrentObservation().getCondition().getExternalCode());
            currentObject.put("CITY_TODAY_ICON_NUM_CONVERTED", data.getCurrentObservation().getCondition().getInternalCode());
            currentObject.put("CITY_TODAY_WEATHER_TEXT", data.getCurrentObservation().getCondition().getWeatherText());
            currentObject.put("CITY_TODAY_REALFELL", (double) WXGUtils.convertTempScaleRound(1, tempType.intValue(), data.getCurrentObservation().getCondition().getFeelsLikeTemp()));
            // Sunrise and sunset are formatted as HH:mm in the city's time zone, so they show the
            // city's local clock, not the device's.
            currentObject.put("CITY_TODAY_SUNRISE_TIME", WXGUtils.getFormatTime("HH:mm", data.getCurrentObservation().getTime().getSunRiseTime(), data.getCurrentObservation().getTime().getTimeZone()));
            currentObject.put("CITY_TODAY_SUNSET_TIME", WXGUtils.getFormatTime("HH:mm", data.getCurrentObservation().getTime().getSunSetTime(), data.getCurrentObservation().getTime().getTimeZone()));
            currentObject.put("CITY_TODAY_IS_DAY", isDay);
            // Each call fills one group of four keys. Index 0 gives the day probabilities, 47 the
            // day amounts, 46 the night probabilities and 48 the night amounts. The boolean only
            // picks key names; every value comes from the current condition's index of that type.
            setPrecipitation(currentObject, data, true, 0);
            setPrecipitation(currentObject, data, true, 47);
            setPrecipitation(currentObject, data, false, 46);
            setPrecipitation(currentObject, data, false, 48);
            setDayPrefix(currentObject, data, tempType.intValue(), isDay);
            setIndex(currentObject, data, isDay);
        } catch (JSONException je) {
            // A failing put skips every later step. Keys already written stay, and the partly
            // filled object is still returned.
            SLog.e("", je.getLocalizedMessage());
        }

        return currentObject;
    }

    /**
     * Picks four key names from the index type and the day flag, then writes all four. The index
     * level decides which key gets the index value, and the other three get 0. For example, type
     * 47 with level 2 and value 3.5 gives CITY_TODAY_DAY_SNOW_AMOUNT 3.5, and the precipitation,
     * rain and hail amounts 0.
     */
    private void setPrecipitation(JSONObject jsonObject, Weather data, boolean isDay, int type) throws JSONException {
        WXIndex index = data.getCurrentObservation().getCondition().getIndex(type);
        double value;
        int intValue = 0;
        String rainKey;
        String snowKey;
        String hailKey;
        String pre;

        // index types 0 and 46 fill the probability keys, the others the amount keys
        if (type == 0 || type == 46) {
            if (isDay) {
                rainKey = "CITY_TODAY_DAY_RAIN_PROBABILITY";
            } else {
                rainKey = "CITY_TODAY_NIGHT_RAIN_PROBABILITY";
            }
            if (isDay) {
                snowKey = "CITY_TODAY_DAY_SNOW_PROBABILITY";
            } else {
                snowKey = "CITY_TODAY_NIGHT_SNOW_PROBABILITY";
            }

            if (isDay) {
                hailKey = "CITY_TODAY_DAY_HAIL_PROBABILITY";
            } else {
                hailKey = "CITY_TODAY_NIGHT_HAIL_PROBABILITY";
            }

            if (isDay) {
                pre = "CITY_TODAY_DAY_PRECIPITATION_PROBABILITY";
            } else {
                pre = "CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY";
            }
        } else {
            if (isDay) {
                rainKey = "CITY_TODAY_DAY_RAIN_AMOUNT";
            } else {
                rainKey = "CITY_TODAY_NIGHT_RAIN_AMOUNT";
            }
            if (isDay) {
                snowKey = "CITY_TODAY_DAY_SNOW_AMOUNT";
            } else {
                snowKey = "CITY_TODAY_NIGHT_SNOW_AMOUNT";
            }

            if (isDay) {
                hailKey = "CITY_TODAY_DAY_HAIL_AMOUNT";
            } else {
                hailKey = "CITY_TODAY_NIGHT_HAIL_AMOUNT";
            }
            if (isDay) {
                pre = "CITY_TODAY_DAY_PRECIPITATION_AMOUNT";
            } else {
                pre = "CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT";
            }
        }
        // A level outside 0 to 3 matches no case, so none of the four keys is written for this
        // call and they stay absent.
        if (index != null) {
            // the index level selects which kind of precipitation gets the value
            switch (index.getLevel()) {
                case 1:
                    jsonObject.put(pre, intValue);
                    jsonObject.put(rainKey, index.getValue());
                    jsonObject.put(snowKey, intValue);
                    jsonObject.put(hailKey, intValue);
                    break;
                case 0:
                    // Under the China meteorological admin check, 999 is written in place of the
                    // index value. This is the same value written below when the index is missing.
                    value = WeatherContext.isChinaMeteoAdmin() ? 999 : index.getValue();
                    jsonObject.put(pre, value);
                    jsonObject.put(rainKey, intValue);
                    jsonObject.put(snowKey, intValue);
                    jsonObject.put(hailKey, intValue);
                    break;
                case 2:
                    jsonObject.put(pre, intValue);
                    jsonObject.put(rainKey, intValue);
                    jsonObject.put(snowKey, index.getValue());
                    jsonObject.put(hailKey, intValue);
                    break;
                case 3:
                    jsonObject.put(pre, intValue);
                    jsonObject.put(rainKey, intValue);
                    jsonObject.put(snowKey, intValue);
                    jsonObject.put(hailKey, index.getValue());
                    break;
            }

        } else {
            // With no index, the precipitation key gets 999 under the China meteorological admin
            // check and 0 otherwise. The rain, snow and hail keys always get 0.
            value = WeatherContext.isChinaMeteoAdmin() ? 999 : 0;
            jsonObject.put(pre, value);
            jsonObject.put(rainKey, intValue);
            jsonObject.put(snowKey, intValue);
            jsonObject.put(hailKey, intValue);
        }

    }

    /**
     * Writes five keys for each of the first six daily observations, prefixed CITY_ONEDAY_ through
     * CITY_SIXDAY_. High and low temperatures are converted and then sent as strings. Dates use
     * the current observation's time zone.
     */
    private void setDayPrefix(JSONObject jsonObject, Weather data, int scaleType, boolean isDay) throws JSONException {
        String[] keyPrefix = new String[]{
                "CITY_ONEDAY_", "CITY_TWODAY_", "CITY_THREEDAY_",
                "CITY_FOURDAY_", "CITY_FIVEDAY_", "CITY_SIXDAY_"
        };
        List<WXDailyObservation> dailyList = data.getDailyObservations();
        // The list must hold at least six entries. With fewer, get throws
        // IndexOutOfBoundsException, which the JSONException catch in transform does not handle.
        // Entries after the sixth are ignored.
        for (int i = 0; i < 6; i++) {
            WXDailyObservation dailyObservation = dailyList.get(i);
            // Every forecast day uses the day or night condition that matches the current
            // observation's flag, not that day's own time.
            WXCondition condition = dailyObservation.getCondition(isDay);
            String highTemp = String.valueOf(WXGUtils.convertTempScaleRound(1, scaleType, condition.getMaxTemp()));
            String lowTemp = String.valueOf(WXGUtils.convertTempScaleRound(1, scaleType, condition.getMinTemp()));
            int externalCode = condition.getExternalCode();
            int internalCode = condition.getInternalCode();
            // Each date is formatted as yyyyMMdd in the current observation's time zone, so all
            // six dates follow the city's calendar.
            String date = WXGUtils.getFormatTime("yyyyMMdd", dailyObservation.getTime().getEpochTime(), data.getCurrentObservation().getTime().getTimeZone());
            SLog.d("", String.format("DAILY_%d > h=%s, l=%s, i=%d, c=%d", i, highTemp, lowTemp, externalCode, internalCode));
            jsonObject.put(keyPrefix[i] + "HIGH_TEMP", highTemp);
            jsonObject.put(keyPrefix[i] + "LOW_TEMP", lowTemp);
            jsonObject.put(keyPrefix[i] + "ICON_NUM", externalCode);
            jsonObject.put(keyPrefix[i] + "ICON_NUM_CONVERTED", internalCode);
            jsonObject.put(keyPrefix[i] + "DATE", date);
        }
    }

    /**
     * PM10 is read only for Korea or China providers, PM2.5 for Korea, China or Japan, and AQI
     * only for China. -999 stands for no value. Humidity is read for every provider.
     */
    private void setIndex(JSONObject jsonObject, Weather data, boolean isDay) throws JSONException {
        double index;
        if (WeatherContext.isKoreaProvider() || WeatherContext.isChinaProvider()) {
            WXIndex pm10 = data.getCurrentObservation().getCondition().getIndex(16);
            // When the index is missing, only the value key gets -999 and the level key is left
            // absent. The branch for other providers writes -999 to both keys.
            if (pm10 == null) {
                jsonObject.put("CITY_TODAY_PM10", -999);
            } else {
                jsonObject.put("CITY_TODAY_PM10", pm10.getValue());
                jsonObject.put("CITY_TODAY_PM10_LEVEL", pm10.getLevel());
            }
        } else {
            jsonObject.put("CITY_TODAY_PM10", -999);
            jsonObject.put("CITY_TODAY_PM10_LEVEL", -999);
        }

        if (WeatherContext.isKoreaProvider() || WeatherContext.isChinaProvider() || WeatherContext.isJapanProvider()) {
            WXIndex pm25 = data.getCurrentObservation().getCondition().getIndex(17);
            if (pm25 == null) {
                jsonObject.put("CITY_TODAY_PM25", -999);
            } else {
                jsonObject.put("CITY_TODAY_PM25", pm25.getValue());
                jsonObject.put("CITY_TODAY_PM25_LEVEL", pm25.getLevel());
            }
        } else {
            jsonObject.put("CITY_TODAY_PM25", -999);
            jsonObject.put("CITY_TODAY_PM25_LEVEL", -999);
        }
        if (WeatherContext.isChinaProvider()) {
            WXIndex aqi = data.getCurrentObservation().getCondition().getIndex(26);
            if (aqi == null) {
                jsonObject.put("CITY_TODAY_AQI", -999);
            } else {
                jsonObject.put("CITY_TODAY_AQI", aqi.getValue());
                jsonObject.put("CITY_TODAY_AQI_LEVEL", aqi.getLevel());
            }
        } else {
            jsonObject.put("CITY_TODAY_AQI", -999);
            jsonObject.put("CITY_TODAY_AQI_LEVEL", -999);
        }
        WXIndex humidity = data.getCurrentObservation().getCondition().getIndex(27);
        // Humidity comes from index 27 and falls back to -999.0 when that index is missing.
        index = humidity == null ? -999.0d : humidity.getValue();
        jsonObject.put("CITY_TODAY_HUMIDITY", index);
    }

    /**
     * Maps the level codes 121, 122, 124 and 125 to 5, 4, 2 and 1. Any other level, 123 included,
     * falls through to 0.
     */
    private int getConvertedPM10value(int level) {
        switch (level) {
            case 121:
                return 5;
            case 122:
                return 4;
            case 124:
                return 2;
            case 125:
                return 1;
            default:
                break;
        }
        return 0;
    }
}
