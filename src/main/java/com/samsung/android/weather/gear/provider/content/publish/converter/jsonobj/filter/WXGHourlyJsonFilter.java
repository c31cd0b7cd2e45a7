/*
 * Turns each hourly observation into one JSON object and puts them, in list order, into an HOUR
 * array on the caller's object, together with the count and the temperature scale. The TEMP_SCALE
 * setting is read once with a blocking call and passed to every temperature conversion. Each entry
 * carries its date, hour, temperatures, icon codes, rain chance, wind speed and its own day flag.
 * A JSONException stops the loop before the array is attached, and the object is returned with
 * whatever keys it already had.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.util.WXGUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXGHourlyJsonFilter implements WXGJsonFilter<Weather> {

    @Override
    public JSONObject transform(Weather model, JSONObject jsonObject) {
        JSONObject baseObject = jsonObject;
        JSONArray jsonArray = new JSONArray();
        try {
            Integer tempType = WXUSetting.get().getRxValue("TEMP_SCALE")
                    .cast(Integer.class)
                    .blockingGet();
            Iterator<WXHourlyObservation> it = model.getHourlyObservations().iterator();
            while (it.hasNext()) {
                WXHourlyObservation hourlyObservation = it.next();
                JSONObject hourlyObject = new JSONObject();
                float maxTemp;
                float minTemp;
                float temp;
                // Date and hour both use the current observation's time zone. An observation at
                // 23:30 city time gives that day's yyyyMMdd date and hour "23".
                String date = WXGUtils.getFormatTime("yyyyMMdd", hourlyObservation.getTime().getEpochTime(), model.getCurrentObservation().getTime().getTimeZone());
                String hour = WXGUtils.getFormatTime("HH", hourlyObservation.getTime().getEpochTime(), model.getCurrentObservation().getTime().getTimeZone());
                maxTemp = hourlyObservation.getCondition().getMaxTemp();
                minTemp = hourlyObservation.getCondition().getMinTemp();
                WXIndex probabilityIndex = hourlyObservation.getCondition().getIndex(0);
                // A missing probability index is sent as 0. A present value is truncated by the
                // int cast, so 37.8 becomes 37.
                int precipationProbability = 0;
                if (probabilityIndex != null) {
                    precipationProbability = (int) probabilityIndex.getValue();
                }
                hourlyObject.put("HOUR_INFO_DATE", date);
                hourlyObject.put("HOUR_INFO_HOUR", hour);
                // The scale conversion returns the 999 placeholder unchanged, so it is sent as 999.
                temp = WeatherContext.isChinaMeteoAdmin() ? 999.0f : hourlyObservation.getCondition().getTemp();
                hourlyObject.put("HOUR_INFO_TEMP", WXGUtils.convertTempScaleRound(1, tempType.intValue(), temp));
                hourlyObject.put("HOUR_INFO_ICON_NUM", hourlyObservation.getCondition().getExternalCode());
                hourlyObject.put("HOUR_INFO_ICON_NUM_CONVERTED", hourlyObservation.getCondition().getInternalCode());
                hourlyObject.put("HOUR_INFO_RAIN_FORECAST", precipationProbability);
                // Index 18 gives the wind speed, truncated to an int in the same way, with 0 when
                // the index is missing.
                WXIndex windSpeedIndex = hourlyObservation.getCondition().getIndex(18);
                int windSpeed = 0;
                if(windSpeedIndex != null) {
                    windSpeed = (int) windSpeedIndex.getValue();
                }
                hourlyObject.put("HOUR_INFO_WIND_SPEED", windSpeed);
                // High and low are converted to the user scale, like HOUR_INFO_TEMP.
                hourlyObject.put("HOUR_INFO_HIGH_TEMP", WXGUtils.convertTempScaleRound(1, tempType.intValue(), maxTemp));
                hourlyObject.put("HOUR_INFO_LOW_TEMP", WXGUtils.convertTempScaleRound(1, tempType.intValue(), minTemp));
                // Each hour gets its own day flag, true only when getDayOrNight returns 1.
                hourlyObject.put("HOUR_INFO_IS_DAY", hourlyObservation.getTime().getDayOrNight() == 1 ? true : false);
                jsonArray.put(hourlyObject);
            }
            // The array is attached only after every hour has been converted without error.
            baseObject.put("HOUR", jsonArray);
            baseObject.put("HOUR_INFO_SIZE", model.getHourlyObservations().size());
            // The scale key is written only when there is at least one hour. An empty list still
            // writes an empty HOUR array and HOUR_INFO_SIZE 0.
            if (model.getHourlyObservations().size() > 0) {
                baseObject.put("HOUR_INFO_TEMP_SCALE", tempType.intValue());
                SLog.d("", "Hour scale=" + tempType);
            }
        } catch (JSONException je) {
            // The error is only logged and the base object is returned as it stands.
            SLog.e("", je.getLocalizedMessage());
        }
        return baseObject;
    }
}
