/*
 * Turns each daily observation into one JSON object and puts them, in list order, into a DAY array
 * on the caller's object, together with the count and the temperature scale. The TEMP_SCALE
 * setting is read once with a blocking call. Every value per day comes from that day's daytime
 * condition (getCondition(true)). Dates are formatted in the current observation's time zone.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.gear.provider.util.WXGUtils;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXGDailyJsonFilter implements WXGJsonFilter<Weather> {

    @Override
    public JSONObject transform(Weather model, JSONObject jsonObject) {
        JSONObject baseObject = jsonObject;
        // The array is filled completely before it is attached. If a put throws partway through
        // the loop, DAY and the size keys are never added to the base object.
        JSONArray jsonArray = new JSONArray();
        try {
            Integer tempType = WXUSetting.get().getRxValue("TEMP_SCALE")
                    .cast(Integer.class)
                    .blockingGet();
            Iterator<WXDailyObservation> it = model.getDailyObservations().iterator();
            while (it.hasNext()) {
                WXDailyObservation dailyObservation = it.next();
                JSONObject dailyObject = new JSONObject();
                float temp;
                float maxTemp;
                float minTemp;
                String date = WXGUtils.getFormatTime("yyyyMMdd", dailyObservation.getTime().getEpochTime(), model.getCurrentObservation().getTime().getTimeZone());
                // Under the China meteorological admin check, the day temperature is replaced by
                // 999. The high and low temperatures keep their real values.
                if (WeatherContext.isChinaMeteoAdmin()) {
                    temp = 999.0f;
                } else {
                    temp = dailyObservation.getCondition(true).getTemp();
                }
                maxTemp = dailyObservation.getCondition(true).getMaxTemp();
                minTemp = dailyObservation.getCondition(true).getMinTemp();
                // Index 0 gives the precipitation probability. A missing index is sent as -999.0,
                // while the hourly filter sends 0 in that case.
                WXIndex probabilityIndex = dailyObservation.getCondition(true).getIndex(0);
                double probability = -999.0;
                if (probabilityIndex != null) {
                    probability = probabilityIndex.getValue();
                }
                dailyObject.put("DAY_INFO_DATE", date);
                // The 999 placeholder is sent unconverted, so it stays 999; real temperatures and
                // the high and low are always converted.
                double tempValue = WeatherContext.isChinaMeteoAdmin() ? (double) temp : WXGUtils.convertTempScaleRound(1, tempType.intValue(), temp);
                dailyObject.put("DAY_INFO_TEMP", tempValue);
                dailyObject.put("DAY_INFO_ICON_NUM", dailyObservation.getCondition(true).getExternalCode());
                dailyObject.put("DAY_INFO_ICON_NUM_CONVERTED", dailyObservation.getCondition(true).getInternalCode());
                dailyObject.put("DAY_INFO_HIGH_TEMP", WXGUtils.convertTempScaleRound(1, tempType.intValue(), maxTemp));
                dailyObject.put("DAY_INFO_LOW_TEMP", WXGUtils.convertTempScaleRound(1, tempType.intValue(), minTemp));
                dailyObject.put("DAY_INFO_PROBABILITY_OF_PRECIPITATION", probability);
                jsonArray.put(dailyObject);
            }
            // When the loop finishes, DAY_INFO_SIZE equals the number of objects in the DAY array.
            baseObject.put("DAY", jsonArray);
            baseObject.put("DAY_INFO_SIZE", model.getDailyObservations().size());
            // An empty list still writes an empty DAY array and DAY_INFO_SIZE 0, but no
            // DAY_INFO_TEMP_SCALE key.
            if (model.getDailyObservations().size() > 0) {
                baseObject.put("DAY_INFO_TEMP_SCALE", tempType.intValue());
                SLog.d("", "Hour scale=" + tempType);
            }
        } catch (JSONException je) {
            // The error is only logged. Keys already put on the base object stay, and that object
            // is returned.
            SLog.e("", je.getLocalizedMessage());
        }

        return baseObject;
    }
}
