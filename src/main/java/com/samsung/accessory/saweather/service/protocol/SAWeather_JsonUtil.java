/*
 * Converts a list of per-city WeatherInfo records plus the user's SettingInfo into one JSONObject.
 * It holds a WEATHER_INFO array with one object per city, a SETTING_INFO object and a
 * WEATHER_ACK_SEQ stamp; there are also small builders for an error marker, an empty payload and a
 * bare acknowledgement. Which keys get real values and which get sentinel numbers such as -999, -1
 * or 999 depends on the DeviceUtil region and CP checks made while each city is built. The static
 * sLastTimeStamp is shared by every instance: the full and empty builders refresh it through
 * getTimeStamp(true), and getTimeStamp(false) reads back the last value sent.
 */
package com.samsung.accessory.saweather.service.protocol;

import android.content.Context;
import android.os.Build;

import com.samsung.accessory.saweather.SAWeatherApp;
import com.samsung.accessory.saweather.common.SAWeather_Util;
import com.samsung.accessory.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.WeatherSDKNetwork;
import com.samsung.android.weather.resource.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAWeather_JsonUtil {
    /**
     * Last WEATHER_ACK_SEQ handed out. It is static, so all instances share it, and it stays 0
     * until getTimeStamp(true) is first called.
     */
    private static long sLastTimeStamp = 0;

    /**
     * Delegates with notifyType 0. Any value other than 2 keeps WEATHER_INFO in the payload, so
     * this form always sends the city data, and it writes 0 as SETTING_NOTIFICATION_POPUP.
     */
    public JSONObject toJSON(Context mCtx, ArrayList<WeatherInfo> cityList, SettingInfo settingInfo) throws JSONException {
        return toJSON(mCtx, cityList, settingInfo, 0);
    }

    /**
     * cityList and settingInfo are read before any check, so either being null throws
     * NullPointerException before anything is built. Errors in the day, hour and daily sections
     * are caught and only logged, so a city with a bad forecast list still yields a partial
     * object; errors elsewhere propagate and abort the whole payload.
     */
    public JSONObject toJSON(Context mCtx, ArrayList<WeatherInfo> cityList, SettingInfo settingInfo, int notifyType) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject send_jsonObj = new JSONObject();

        SLog.d("", "toJSON] start -----------------------------------");
        SLog.d("", "cp="+DeviceUtil.getCPType()+" , city list size : "+cityList.size());
        // Becomes true once any city key equals "cityId:current", ignoring case, and is never
        // reset. It ends up as 1 or 0 in SETTING_CHECK_CURRENT_CITY_LOCATION.
        boolean isCurrentLocation = false;

        // Cities are processed in list order, and each result is stored at the same index i in
        // jsonArray.
        for (int i = 0; i < cityList.size(); i++) {
            WeatherInfo weatherInfo = cityList.get(i);
            SLog.d("", "WeatherInfo : [" + weatherInfo.toString() + "]");
            SLog.d("", "city id : " + weatherInfo.getKey() + " , name : " + weatherInfo.getName() + " , order : " + weatherInfo.getOrder());
            // getKey() is dereferenced directly, so a city with a null key throws here and aborts
            // the whole call.
            if (weatherInfo.getKey().equalsIgnoreCase("cityId:current")) {
                isCurrentLocation = true;
            }

            // A fresh object per city; all CITY_*, HOUR*, DAY*, GEO_* and UV keys below go into
            // it.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CITY_NAME", weatherInfo.getName());
            jsonObj.put("CITY_STATE", weatherInfo.getState());
            jsonObj.put("CITY_LOC", weatherInfo.getKey());
            jsonObj.put("CITY_TIMEZONE", weatherInfo.getTimeZone());

            // org.json drops a key when put is given null, so a single space is written instead to
            // keep CITY_THEME_CODE present.
            if (weatherInfo.getThemeCode() != null) {
                jsonObj.put("CITY_THEME_CODE", weatherInfo.getThemeCode());
            } else {
                jsonObj.put("CITY_THEME_CODE", " ");
            }

            //일광 절약
            if (weatherInfo.isDaylightSaving()) {
                jsonObj.put("CITY_SUMMER_TIME", 1);
            } else {
                jsonObj.put("CITY_SUMMER_TIME", 0);
            }

            //실제 지역명
            if (weatherInfo.getLocation() != null) {
                // Same single-space substitution as the theme code keeps CITY_REAL_LOCATION
                // present when the location is null.
                jsonObj.put("CITY_REAL_LOCATION", weatherInfo.getLocation());
            } else {
                jsonObj.put("CITY_REAL_LOCATION", " ");
            }

            //현재날짜
            jsonObj.put("CITY_TODAY_DATE", String.valueOf(weatherInfo.getTime()));


            // The current, high and low temperatures written next go through
            // Util.convertTempScaleRound with the user's scale and are cast to double, so they
            // reach JSON as numbers. This differs from the per-day temperatures further down,
            // which are stored as strings.
            SLog.d("", "setting tempScale=" + settingInfo.getTempScale()
                    + ", todayTemp=" + weatherInfo.getCurrentTemp()
                    + ", todayHTemp=" + weatherInfo.getHighTemp());


            //현재온도
            jsonObj.put("CITY_TODAY_TEMP", (double) Util.convertTempScaleRound(
                    1, settingInfo.getTempScale(), weatherInfo.getCurrentTemp()));

            //최고 온도
            jsonObj.put("CITY_TODAY_HIGH_TEMP", (double) Util.convertTempScaleRound(
                    1, settingInfo.getTempScale(), weatherInfo.getHighTemp()));

            //최저 온도
            jsonObj.put("CITY_TODAY_LOW_TEMP", (double) Util.convertTempScaleRound(
                    1, settingInfo.getTempScale(), weatherInfo.getLowTemp()));

            //현재 아이콘 번호
            jsonObj.put("CITY_TODAY_ICON_NUM", weatherInfo.getIconNum());

            //변환된 아이콘 번호
            jsonObj.put("CITY_TODAY_ICON_NUM_CONVERTED", weatherInfo.getConvertedIconNum());

            //현재 날씨 텍스트
            jsonObj.put("CITY_TODAY_WEATHER_TEXT", weatherInfo.getWeatherText());

            //현재 체감 온도
            if (weatherInfo.getLifeIndexInfo(0, 6) == null) {
                // -999 is written when life index (0, 6) is missing. When it is present,
                // getLifeIndexInfo is called a second time to read its value.
                jsonObj.put("CITY_TODAY_REALFELL", -999);
            } else {
                jsonObj.put("CITY_TODAY_REALFELL", weatherInfo.getLifeIndexInfo(0, 6).getValue());
            }

            //일출,일몰
            jsonObj.put("CITY_TODAY_SUNRISE_TIME",
                    Utils.getFormatTime("HH:mm", weatherInfo.getSunRiseTime(), weatherInfo.getTimeZone()));
            // Sunrise and sunset are formatted as HH:mm, and the city's own time zone is passed
            // with each timestamp.
            jsonObj.put("CITY_TODAY_SUNSET_TIME",
                    Utils.getFormatTime("HH:mm", weatherInfo.getSunSetTime(), weatherInfo.getTimeZone()));


            SLog.d("", "rise=" + weatherInfo.getSunRiseTime()
                    + ", set=" + weatherInfo.getSunSetTime()
                    + ", timeZone=" + weatherInfo.getTimeZone());

            ///////////////////////////
            //주간 날씨 데이터
            ///////////////////////////
            List<DailyInfo> weekInfoList = weatherInfo.getDailyInfoList();
            // Six key prefixes that the loop below combines with suffixes, for example
            // "CITY_ONEDAY_" + "HIGH_TEMP" gives "CITY_ONEDAY_HIGH_TEMP".
            String[] day_list = {"CITY_ONEDAY_", "CITY_TWODAY_", "CITY_THREEDAY_", "CITY_FOURDAY_",
                    "CITY_FIVEDAY_", "CITY_SIXDAY_"};

            // The loop always asks for six entries. With only four daily entries, get(4) throws on
            // the fifth pass: the exception is caught below, ONEDAY to FOURDAY keys stay written
            // and FIVEDAY and SIXDAY keys are simply absent. A null list fails at size() and
            // writes no day keys at all.
            try {
                SLog.d("", "day list size : " + weekInfoList.size());
                int tempScale = settingInfo.getTempScale();
                SLog.d("", "tempScale : " + tempScale);

                for (int day = 0; day < day_list.length; day++) {
                    DailyInfo dayWeatherInfo = weekInfoList.get(day);
                    // Daily highs and lows are converted to the user's scale, then turned into
                    // strings with String.valueOf.
                    String highTemp = String.valueOf(Util.convertTempScaleRound(
                            1, tempScale, dayWeatherInfo.getHighTemp()));
                    String lowTemp = String.valueOf(Util.convertTempScaleRound(
                            1, tempScale, dayWeatherInfo.getLowTemp()));
                    int iconNum = dayWeatherInfo.getIconNum();
                    int convertedIconNum = dayWeatherInfo.getConvertedIconNum();
                    String dayDate = Utils.getFormatTime(
                            "yyyyMMdd", dayWeatherInfo.getTime(), weatherInfo.getTimeZone());

                    // Debug trace of the converted values for day index 0 to 5.
                    SLog.d("", String.format("DAILY_%d > h=%s, l=%s, i=%d, c=%d",
                            day, highTemp, lowTemp, iconNum, convertedIconNum));
                    jsonObj.put(day_list[day] + "HIGH_TEMP", highTemp);
                    jsonObj.put(day_list[day] + "LOW_TEMP", lowTemp);
                    jsonObj.put(day_list[day] + "ICON_NUM", iconNum);
                    jsonObj.put(day_list[day] + "ICON_NUM_CONVERTED", convertedIconNum);
                    jsonObj.put(day_list[day] + "DATE", dayDate);
                }
            } catch (Exception e) {
                // Logged only, so the city object is still completed with whatever day keys were
                // written before the failure.
                SLog.e("", "Error Weather : Day Parsing error !!!", e);
            }

            // Records which scale the converted temperatures above use, so the receiver can label
            // them.
            jsonObj.put("CITY_TEMP_SCALE", settingInfo.getTempScale());
            jsonObj.put("CITY_UPDATE_DATE", weatherInfo.getUpdateTime());
            SLog.d("", "toJSON] city update date : " + weatherInfo.getUpdateTime());

            // When DeviceUtil.isCMA() is true, both precipitation probabilities are replaced by
            // the sentinel 999.0 instead of being read from the record.
            if (DeviceUtil.isCMA()) {
                SLog.d("", "toJSON] not support precipitation");
                jsonObj.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY", 999.0);
                jsonObj.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY", 999.0);
            } else {
                SLog.d("", "toJSON] support precipitation > day=" + weatherInfo.getDayPrecipitationProbability()
                        + ", night=" + weatherInfo.getNightPrecipitationProbability());
                jsonObj.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY", weatherInfo.getDayPrecipitationProbability());
                jsonObj.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY", weatherInfo.getNightPrecipitationProbability());
            }

            //공통 주간 데이터 전송
            jsonObj.put("CITY_TODAY_DAY_RAIN_PROBABILITY", weatherInfo.getDayRainProbability());
            jsonObj.put("CITY_TODAY_DAY_SNOW_PROBABILITY", weatherInfo.getDaySnowProbability());
            jsonObj.put("CITY_TODAY_DAY_HAIL_PROBABILITY", weatherInfo.getDayHailProbability());
            jsonObj.put("CITY_TODAY_DAY_RAIN_AMOUNT", weatherInfo.getDayRainAmount());
            jsonObj.put("CITY_TODAY_DAY_SNOW_AMOUNT", weatherInfo.getDaySnowAmount());
            jsonObj.put("CITY_TODAY_DAY_HAIL_AMOUNT", weatherInfo.getDayHailAmount());
            jsonObj.put("CITY_TODAY_DAY_PRECIPITATION_AMOUNT", weatherInfo.getDayPrecipitationAmount());

            //야간 데이터 전송
            jsonObj.put("CITY_TODAY_NIGHT_RAIN_PROBABILITY", weatherInfo.getNightRainProbability());
            jsonObj.put("CITY_TODAY_NIGHT_SNOW_PROBABILITY", weatherInfo.getNightSnowProbability());
            jsonObj.put("CITY_TODAY_NIGHT_HAIL_PROBABILITY", weatherInfo.getNightHailProbability());
            jsonObj.put("CITY_TODAY_NIGHT_RAIN_AMOUNT", weatherInfo.getNightRainAmount());
            jsonObj.put("CITY_TODAY_NIGHT_SNOW_AMOUNT", weatherInfo.getNightSnowAmount());
            jsonObj.put("CITY_TODAY_NIGHT_HAIL_AMOUNT", weatherInfo.getNightHailAmount());
            jsonObj.put("CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT", weatherInfo.getNightPrecipitationAmount());

            //한국 PM 값 변환
            if (DeviceUtil.isKOR()) {
                //미세먼지 레벨을 5~1 로 변환하여 전송
                if (weatherInfo.getLifeIndexInfo(0, 16) == null) {
                    // When life index (0, 16) is missing, the string "-1" is written rather than a
                    // number.
                    jsonObj.put("CITY_TODAY_PM10", "-1");
                    SLog.d("", "toJSON] KOR PM value error in " + 0);
                } else {
                    // The level is remapped as 121→5, 122→4, 124→2, 125→1. Any other level, 123
                    // included, falls to default and leaves CITY_TODAY_PM10 unset for this city.
                    int pm10_converted_level = weatherInfo.getLifeIndexInfo(0, 16).getLevel();

                    switch (pm10_converted_level) {
                        case 121:
                            pm10_converted_level = 5;
                            jsonObj.put("CITY_TODAY_PM10", pm10_converted_level);
                            break;
                        case 122:
                            pm10_converted_level = 4;
                            jsonObj.put("CITY_TODAY_PM10", pm10_converted_level);
                            break;
                        case 124:
                            pm10_converted_level = 2;
                            jsonObj.put("CITY_TODAY_PM10", pm10_converted_level);
                            break;
                        case 125:
                            pm10_converted_level = 1;
                            jsonObj.put("CITY_TODAY_PM10", pm10_converted_level);
                            break;
                        default:
                            // Don't do anything
                            break;
                    }
                }
            } else {
                // Outside the KOR branch the key is always the string "-999".
                jsonObj.put("CITY_TODAY_PM10", "-999");
                SLog.d("", "toJSON] NONE KOR not support PM");
            }

            //습도, 제공 CP 조건 체크
            if (DeviceUtil.isTWC() || DeviceUtil.isACC() || DeviceUtil.isKOR()) {

                // The TWC, ACC and KOR checks share one branch. A missing life index (0, 27) gives
                // the string "-1"; otherwise its value is written.
                if (weatherInfo.getLifeIndexInfo(0, 27) == null) {
                    jsonObj.put("CITY_TODAY_HUMIDITY", "-1");
                    SLog.d("", "toJSON] ACCU || KOR Humidity value error");
                } else {
                    jsonObj.put("CITY_TODAY_HUMIDITY",
                            weatherInfo.getLifeIndexInfo(0, 27).getValue());
                }
            } else if (DeviceUtil.isCHN()) {
                // For CHN, humidity is sent only when SAWeather_Util.isSupportHUM_CMA(mCtx) is
                // true. Otherwise the integer -999 is written, while the final else branch writes
                // the string "-999".
                if (SAWeather_Util.isSupportHUM_CMA(mCtx)) {
                    if (weatherInfo.getLifeIndexInfo(0, 27) == null) {
                        jsonObj.put("CITY_TODAY_HUMIDITY", "-1");
                        SLog.d("", "toJSON] CMA Humidity value error");
                    } else {
                        jsonObj.put("CITY_TODAY_HUMIDITY",
                                weatherInfo.getLifeIndexInfo(0, 27).getValue());
                    }

                } else {
                    jsonObj.put("CITY_TODAY_HUMIDITY", -999);
                }
            } else {
                jsonObj.put("CITY_TODAY_HUMIDITY", "-999");
                SLog.d("", "toJSON] not support hum");
            }


            ///////////////////////////
            //시간
            ///////////////////////////
            List<HourlyInfo> hourInfoList = weatherInfo.getHourlyInfoList();

            // Filled by index below, so the position of an entry in HOUR matches its position in
            // hourInfoList.
            JSONArray hourInfoArray = new JSONArray();

            // The first hour that throws ends the loop. Hours already built stay in the array, and
            // the error is only logged.
            try {
                SLog.d("", "hour parsing list size : " + hourInfoList.size());

                for (int j = 0; j < hourInfoList.size(); j++) {
                    HourlyInfo hourWeatherInfo = hourInfoList.get(j);
                    JSONObject hourInfo = new JSONObject();

                    //CMA 는 온도 비표시
                    float hourTemp;
                    // When DeviceUtil.isCMA() is true, the hour's own temperature is replaced by
                    // the sentinel 999.0F before any scale handling.
                    if (DeviceUtil.isCMA()) {
                        hourTemp = 999.0F;
                    } else {
                        hourTemp = hourWeatherInfo.getCurrentTemp();
                    }
                    String hour_date = Utils.getFormatTime(
                            "yyyyMMdd", hourWeatherInfo.getTime(), weatherInfo.getTimeZone());
                    String hour_hour = Utils.getFormatTime(
                            "HH", hourWeatherInfo.getTime(), weatherInfo.getTimeZone());
                    // The hourly high and low are sent as stored, without the scale conversion
                    // that HOUR_INFO_TEMP gets in the non-CHN branch.
                    float hTemp = hourWeatherInfo.getHighTemp();
                    float lTemp = hourWeatherInfo.getLowTemp();

                    //시간당 날씨 정보
                    hourInfo.put("HOUR_INFO_DATE", hour_date);
                    hourInfo.put("HOUR_INFO_HOUR", hour_hour);
                    

                    // For CHN the temperature is sent unconverted; every other region rounds it
                    // into the user's scale.
                    if (DeviceUtil.isCHN()) {
                        hourInfo.put("HOUR_INFO_TEMP", hourTemp);
                    } else {
                        hourInfo.put("HOUR_INFO_TEMP", Util.convertTempScaleRound(
                                1, settingInfo.getTempScale(), hourTemp));
                    }
                    hourInfo.put("HOUR_INFO_ICON_NUM", hourWeatherInfo.getIconNum());
                    hourInfo.put("HOUR_INFO_ICON_NUM_CONVERTED", hourWeatherInfo.getConvertedIconNum());
                    hourInfo.put("HOUR_INFO_RAIN_FORECAST", hourWeatherInfo.getRainProbability());
                    hourInfo.put("HOUR_INFO_WIND_SPEED", hourWeatherInfo.getWindSpeed());
                    hourInfo.put("HOUR_INFO_HIGH_TEMP", hTemp);
                    hourInfo.put("HOUR_INFO_LOW_TEMP", lTemp);

                    SLog.d("", "HOUR_" + j + " > " + hour_date + ":" + hour_hour
                                    + ", c=" + hourTemp + ", h=" + hTemp + ", l=" + lTemp
                                    + ", iconNum=" + hourWeatherInfo.getIconNum());
                    // Putting at index j keeps the array dense as long as entries are added in
                    // order from 0.
                    hourInfoArray.put(j, hourInfo);
                }
            } catch (Exception e) {
                SLog.e("", "Error Weather hour parsing!!", e);
            }

            jsonObj.put("HOUR", hourInfoArray);
            // The size comes from the list, not from the array. If the loop stops at entry 3 of
            // 10, HOUR holds 3 objects while HOUR_INFO_SIZE says 10.
            jsonObj.put("HOUR_INFO_SIZE", hourInfoList.size());

            // HOUR_INFO_TEMP_SCALE is written only when there is at least one hourly entry; for an
            // empty list the key is absent.
            if (hourInfoList.size() > 0) {
                int tempScale = settingInfo.getTempScale();
                jsonObj.put("HOUR_INFO_TEMP_SCALE", tempScale);
                SLog.d("", "Hour scale=" + tempScale);
            }

            ///////////////////////////
            //일
            ///////////////////////////
            List<DailyInfo> dailyInfoList = weatherInfo.getDailyInfoList();

            // Built from the same getDailyInfoList() source as the six CITY_*DAY_ keys, but here
            // every entry is included instead of just the first six.
            JSONArray dailyInfoArray = new JSONArray();

            try {
                SLog.d("", "daily parsing list size : " + dailyInfoList.size());

                for (int j = 0; j < dailyInfoList.size(); j++) {
                    DailyInfo dailyWeatherInfo = dailyInfoList.get(j);
                    JSONObject dailyInfo = new JSONObject();

                    //CMA 는 온도 비표시
                    float dailyTemp;
                    // Same CMA sentinel rule as the hourly loop: 999.0F replaces the day's
                    // temperature.
                    if (DeviceUtil.isCMA()) {
                        dailyTemp = 999.0F;
                    } else {
                        dailyTemp = dailyWeatherInfo.getCurrentTemp();
                    }
                    String daily_date = Utils.getFormatTime(
                            "yyyyMMdd", dailyWeatherInfo.getTime(), weatherInfo.getTimeZone());
                    // As with hours, the daily high and low are sent without scale conversion.
                    float hTemp = dailyWeatherInfo.getHighTemp();
                    float lTemp = dailyWeatherInfo.getLowTemp();

                    //일당 날씨 정보
                    dailyInfo.put("DAY_INFO_DATE", daily_date);

                    if (DeviceUtil.isCHN()) {
                        dailyInfo.put("DAY_INFO_TEMP", dailyTemp);
                    } else {
                        dailyInfo.put("DAY_INFO_TEMP", Util.convertTempScaleRound(
                                1, settingInfo.getTempScale(), dailyTemp));
                    }
                    dailyInfo.put("DAY_INFO_ICON_NUM", dailyWeatherInfo.getIconNum());
                    dailyInfo.put("DAY_INFO_ICON_NUM_CONVERTED", dailyWeatherInfo.getConvertedIconNum());
                    dailyInfo.put("DAY_INFO_HIGH_TEMP", hTemp);
                    dailyInfo.put("DAY_INFO_LOW_TEMP", lTemp);

                    SLog.d("", "DAY_" + j + " > " + daily_date
                                    + ": c=" + dailyTemp + ", h=" + hTemp + ", l=" + lTemp
                                    + ", iconNum=" + dailyWeatherInfo.getIconNum());
                    // Index j matches the list position. A throw ends the loop and keeps the
                    // entries built so far.
                    dailyInfoArray.put(j, dailyInfo);
                }
            } catch (Exception e) {
                SLog.e("", "Error Weather daily parsing!!", e);
            }

            jsonObj.put("DAY", dailyInfoArray);
            jsonObj.put("DAY_INFO_SIZE", dailyInfoList.size());

            // Added only for a non-empty daily list; the key is absent otherwise.
            if (dailyInfoList.size() > 0) {
                int tempScale = settingInfo.getTempScale();
                jsonObj.put("DAY_INFO_TEMP_SCALE", tempScale);
                SLog.d("", "Hour scale=" + tempScale);
            }

            //자외선 지수
            if (weatherInfo.getLifeIndexInfo(0, 1) == null) {

                // -999 is written when life index (0, 1) is missing. It is also written when the
                // index exists but DeviceUtil.isCMA() or isWCN() is true. Only the final branch
                // sends the real value.
                jsonObj.put("TODAY_UV_INDEX", -999);
            } else if (DeviceUtil.isCMA() || DeviceUtil.isWCN()) {
                jsonObj.put("TODAY_UV_INDEX", -999);
            } else {
                jsonObj.put("TODAY_UV_INDEX",
                        weatherInfo.getLifeIndexInfo(0, 1).getValue());
            }

            //자외선 지수 텍스트
            jsonObj.put("TODAY_UV_INDEX_TEXT", "-999");

            //지역 생활 지수, 제공 국가만 전송
            if (DeviceUtil.isKOR() || DeviceUtil.isJPN()) {
                // KOR is tested before JPN, and either one gets the full GEO_* set. CMA gets only
                // GEO_PM10_INDEX from getAQIIndex(), and every other region gets no GEO_* keys.
                setGeoLifeIndex(jsonObj, weatherInfo);

            } else if (DeviceUtil.isCMA()) {

                //중국지역 적용
                jsonObj.put("GEO_PM10_INDEX", weatherInfo.getAQIIndex());

            }

            //강수 형태, 강수 확률
            if (DeviceUtil.isACC() || DeviceUtil.isTWC() || DeviceUtil.isWCN()) {

                // The type from ResourceUtil is shifted up by one, so a type of 0 is sent as 1.
                jsonObj.put("CITY_PRECIPITATION_TYPE",
                        ResourceUtil.getPrecipitationType(weatherInfo).type + 1);
                jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", ResourceUtil.getPrecipitationValue(weatherInfo));

            } else if (DeviceUtil.isKOR()) {
                jsonObj.put("CITY_PRECIPITATION_TYPE", -999);
                jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);

            } else if (DeviceUtil.isJPN()) {
                // When this support check passes, JPN sends a fixed type of 4 and uses the day
                // rain probability as the probability. Otherwise both keys are -999.
                if (SAWeather_Util.isSupportPOP_WeatherNews(mCtx)) {
                    jsonObj.put("CITY_PRECIPITATION_TYPE", 4);
                    jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", weatherInfo.getDayRainProbability());
                } else {
                    jsonObj.put("CITY_PRECIPITATION_TYPE", -999);
                    jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                }
            } else if (DeviceUtil.isCMA()) {
                //china
                jsonObj.put("CITY_PRECIPITATION_TYPE", -999);
                jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                SLog.d("", "toJSON] CMA not support POP & PT");

            } else {
                jsonObj.put("CITY_PRECIPITATION_TYPE", -999);
                jsonObj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
                SLog.d("", "toJSON] not support POP & PT");
            }//CP Condition Check POP Value & PT Type

            try {
                // Log only. getString throws JSONException for a missing key, for example
                // CITY_TODAY_PM10 after an unmapped KOR level. The catch below turns that into a
                // log line, so the city object is still stored.
                SLog.d("", "toJSON] pm10 : " + jsonObj.getString("CITY_TODAY_PM10") +
                        " hum : " + jsonObj.getString("CITY_TODAY_HUMIDITY")
                        + " pop : " + jsonObj.getInt("CITY_PROBABILITY_OF_PRECIPITATION")
                        + " PT : " + jsonObj.getInt("CITY_PRECIPITATION_TYPE"));
            } catch (Exception e) {
                SLog.d("", "toJSON] Weather err : " + e.getMessage());
            }


            //도시 리스트에서의 순서
            jsonObj.put("CITY_ORDER_NUMBER", weatherInfo.getOrder());

            // English name and state go in next to the CITY_NAME and CITY_STATE values written at
            // the start.
            jsonObj.put("CITY_NAME_ENG", weatherInfo.getNameEng());
            jsonObj.put("CITY_STATE_ENG", weatherInfo.getStateEng());

            // jsonArray index i matches the city's position in cityList.
            jsonArray.put(i, jsonObj);
        }

        // The settings block is built once, after all cities, because
        // SETTING_CHECK_CURRENT_CITY_LOCATION needs isCurrentLocation from the full loop.
        SLog.d("", "SETTING INFO : [" + settingInfo.toString() + "]");
        JSONObject jsonSetting = new JSONObject();
        jsonSetting.put("SETTING_TEMP_SCALE", settingInfo.getTempScale());
        jsonSetting.put("SETTING_AUTO_REFRESH_TIME", settingInfo.getAutoRefreshTime());
        jsonSetting.put("SETTING_AUTO_REF_NEXT_TIME", settingInfo.getAutoRefNextTime());
        jsonSetting.put("SETTING_AUTO_SCROLL", settingInfo.getAutoScroll());
        jsonSetting.put("SETTING_REFRESH_ENTERIN", settingInfo.getRefreshEntering());
        jsonSetting.put("SETTING_CHECK_CURRENT_CITY_LOCATION", isCurrentLocation ? 1 : 0);
        jsonSetting.put("SETTING_LAST_SEL_LOCATION", settingInfo.getLastSelLocation());
        jsonSetting.put("SETTING_CURRENT_LOCATION_ERROR", settingInfo.getCurrentLocationError());
        String phoneCpType = DeviceUtil.getCPType();
        // The phone-side CP type from DeviceUtil is passed through
        // SAWeather_Util.convertCpTypePhone2Clock, and only the converted value is sent.
        String cpType = SAWeather_Util.convertCpTypePhone2Clock(phoneCpType);
        SLog.d("", "toJSON] SETTING_CP_TYPE : cptype is " + cpType + " , phoneCpType : " +  phoneCpType);
        jsonSetting.put("SETTING_CP_TYPE", cpType);
        jsonSetting.put("SETTING_SHOW_USE_LOCATION_POPUP", settingInfo.getShowUseLocationPopup());
        jsonSetting.put("SETTING_NOTIFICATION", settingInfo.getNotification());
        jsonSetting.put("SETTING_NOTIFICATION_SET_TIME", settingInfo.getNotificationSetTime());
        // notifyType is echoed back here. It also decides below whether WEATHER_INFO is attached.
        jsonSetting.put("SETTING_NOTIFICATION_POPUP", notifyType);

        try {
            // Log only. A failed read is caught and logged, so it never affects the payload.
            SLog.d("", "toJSON] set : TempScale - " + jsonSetting.getInt("SETTING_TEMP_SCALE")
                    + ", CheckCurrentCity - " + jsonSetting.getInt("SETTING_CHECK_CURRENT_CITY_LOCATION")
                    + ", ShowUseLocationPopup - " + jsonSetting.getInt("SETTING_SHOW_USE_LOCATION_POPUP")
                    + ", notify - " + notifyType);
        } catch (Exception e) {
            SLog.e("", "toJSON] Weather Log err - setting value", e);
        }

        jsonSetting.put("SETTING_DAEMON_TYPE", "RI_DAEMON");

        // The mode from SAWeatherApp is overridden to 1 whenever Utils.isOOS() returns true.
        int weatherWidgetGearMode = SAWeatherApp.getWeatherWidgetGearMode(mCtx);
        if (Utils.isOOS()) {
            weatherWidgetGearMode = 1;
        }
        SLog.d("", "gearMode : " + weatherWidgetGearMode + " , VERSION SDK : " + Build.VERSION.SDK_INT);

        jsonSetting.put("SETTING_GEAR_WEATHER_MODE", weatherWidgetGearMode);

        // Always sent as true, whatever the settings.
        jsonSetting.put("IS_SUPPORT_BMANUAL_REFRESH", true);

        //API 버젼 정보 전송
        WeatherSDKNetwork.Config config = WeatherSDKNetwork.getConfig();
        // With no network plugin configured, WCN and WNI report "2", and WJP reports "4" only when
        // the initial CP type equals "JPN_V4", otherwise "3". With a plugin, the fixed values "1",
        // "1" and "2" are sent. Calling equals on the literal means a null initial CP type simply
        // gives "3".
        if (config.getNetworkPlugin() == null) {
            jsonSetting.put("SETTING_WCN_API_VERSION", "2");
            jsonSetting.put("SETTING_WNI_API_VERSION", "2");

            //[JPN] V4 버전
            if("JPN_V4".equals(settingInfo.getInitialCpType())) {
                jsonSetting.put("SETTING_WJP_API_VERSION", "4");

            }else{
                jsonSetting.put("SETTING_WJP_API_VERSION", "3");
            }
        } else {
            jsonSetting.put("SETTING_WCN_API_VERSION", "1");
            jsonSetting.put("SETTING_WNI_API_VERSION", "1");
            jsonSetting.put("SETTING_WJP_API_VERSION", "2");
        }
        // The HUA version is fixed at "1", and the Android level is the running device's SDK_INT.
        jsonSetting.put("SETTING_HUA_API_VERSION", "1");
        jsonSetting.put("SETTING_ANDROID_API_LEVEL", Build.VERSION.SDK_INT);
        send_jsonObj.put("SETTING_INFO", jsonSetting);

        //notifyType 이 2 이면 날씨 정보는 보내지 않음
        if(notifyType != 2) {
            // Only notifyType 2 leaves out WEATHER_INFO. The city objects are still fully built
            // before that, and their current-location flag still feeds SETTING_INFO.
            send_jsonObj.put("WEATHER_INFO", jsonArray);
        }

        // Regenerating the stamp gives this payload a fresh WEATHER_ACK_SEQ and overwrites the
        // shared static value, so a later getTimeStamp(false) returns this same number.
        send_jsonObj.put("WEATHER_ACK_SEQ", getTimeStamp(true));
        SLog.d("", "SEND_OBJECT : [" + send_jsonObj.toString() + "]");
        SLog.d("", "toJSON] end -----------------------------------");

        return send_jsonObj;
    }

    /**
     * The context is not used. The result carries only the ERROR_STATE marker, with no settings,
     * cities or ACK stamp.
     */
    public JSONObject toJSON(Context mCtx) throws JSONException {
        JSONObject send_jsonObj = new JSONObject();
        send_jsonObj.put("ERROR_STATE", "ERROR_STATE");

        return send_jsonObj;
    }

    /**
     * The payload holds only a fresh WEATHER_ACK_SEQ. Building it also replaces the shared stamp,
     * so an earlier full payload's stamp is no longer the one getTimeStamp(false) returns.
     */
    public JSONObject emptyDataToJSON(Context mCtx) throws JSONException {
        JSONObject send_jsonObj = new JSONObject();

        send_jsonObj.put("WEATHER_ACK_SEQ", getTimeStamp(true));

        return send_jsonObj;
    }

    /**
     * Geo 지역 지수 셋팅
     */
    private void setGeoLifeIndex(JSONObject jsonObj, WeatherInfo info) throws JSONException{

        //자외선 지수
        if (info.getLifeIndexInfo(0, 1) == null) {

            // Every GEO_* key in this method follows the same rule: the life index value when
            // present, otherwise -999. Each key is therefore always written for KOR and JPN
            // callers.
            jsonObj.put("GEO_UV_INDEX", -999);
        }
        else {
            jsonObj.put("GEO_UV_INDEX",
                    info.getLifeIndexInfo(0, 1).getValue());
        }

        //식중독 지수
        if (info.getLifeIndexInfo(0, 2) == null) {

            jsonObj.put("GEO_FOOD_POISONING_INDEX", -999);
        }
        else {

            jsonObj.put("GEO_FOOD_POISONING_INDEX",
                    info.getLifeIndexInfo(0, 2).getValue());
        }

        //겉온도
        if (info.getLifeIndexInfo(0, 12) == null) {

            jsonObj.put("GEO_APPARENT_TEMPERATURE", -999);
        }
        else {
            jsonObj.put("GEO_APPARENT_TEMPERATURE",
                    info.getLifeIndexInfo(0, 12).getValue());
        }

        //부패 지수
        if (info.getLifeIndexInfo(0, 4) == null) {

            jsonObj.put("GEO_DETERIORATION_INDEX", -999);
        }
        else {
            jsonObj.put("GEO_DETERIORATION_INDEX",
                    info.getLifeIndexInfo(0, 4).getValue());
        }

        //불쾌 지수
        if (info.getLifeIndexInfo(0, 5) == null) {

            jsonObj.put("GEO_DISCOMFORT_INDEX", -999);
        }
        else {

            jsonObj.put("GEO_DISCOMFORT_INDEX",
                    info.getLifeIndexInfo(0, 5).getValue());
        }

        //체감 온도 지수
        if (info.getLifeIndexInfo(0, 6) == null) {

            jsonObj.put("GEO_SENSIBLE_TEMPERATURE", -999);
        }
        else {
            jsonObj.put("GEO_SENSIBLE_TEMPERATURE",
                    info.getLifeIndexInfo(0, 6).getValue());
        }

        //겨울철 지수(동파 지수)
        if (DeviceUtil.isJPN()) {
            //[JPN] 인덱스 번호가 다름

            if (info.getLifeIndexInfo(0, 15) == null) {

                // JPN reads the freezing-burst, frostbite and PM10 keys from life indexes 15, 11
                // and 17. The else branch reads the same keys from 7, 8 and 16.
                jsonObj.put("GEO_FREEZING_BURST_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_FREEZING_BURST_INDEX",
                        info.getLifeIndexInfo(0, 15).getValue());
            }

            //동상 지수
            if (info.getLifeIndexInfo(0, 11) == null) {

                jsonObj.put("GEO_FROSTBITE_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_FROSTBITE_INDEX",
                        info.getLifeIndexInfo(0, 11).getValue());
            }

            //미세먼지 지수
            if (info.getLifeIndexInfo(0, 17) == null) {

                jsonObj.put("GEO_PM10_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_PM10_INDEX",
                        info.getLifeIndexInfo(0, 17).getValue());
            }

        } else {

            // This branch serves the KOR caller, since setGeoLifeIndex is only called for KOR or
            // JPN.
            if (info.getLifeIndexInfo(0, 7) == null) {

                jsonObj.put("GEO_FREEZING_BURST_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_FREEZING_BURST_INDEX",
                        info.getLifeIndexInfo(0, 7).getValue());
            }

            //동상 지수
            if (info.getLifeIndexInfo(0, 8) == null) {

                jsonObj.put("GEO_FROSTBITE_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_FROSTBITE_INDEX",
                        info.getLifeIndexInfo(0, 8).getValue());
            }

            //미세먼지 지수
            if (info.getLifeIndexInfo(0, 16) == null) {

                jsonObj.put("GEO_PM10_INDEX", -999);
            }
            else {
                jsonObj.put("GEO_PM10_INDEX",
                        info.getLifeIndexInfo(0, 16).getValue());
            }

        }

        //감기 지수
        if (info.getLifeIndexInfo(0, 9) == null) {

            // The cold and pollen indexes use the same numbers, 9 and 10, for both regions, so
            // they sit outside the JPN split.
            jsonObj.put("GEO_COLD_INDEX", -999);
        }
        else {
            jsonObj.put("GEO_COLD_INDEX",
                    info.getLifeIndexInfo(0, 9).getValue());
        }

        //꽃가루 지수
        if (info.getLifeIndexInfo(0, 10) == null) {

            jsonObj.put("GEO_POLLEN_INDEX", -999);
        }
        else {
            jsonObj.put("GEO_POLLEN_INDEX",
                    info.getLifeIndexInfo(0, 10).getValue());
        }
    }


    /**
     * Wraps the caller's stamp as WEATHER_ACK_SEQ without reading or changing the shared static
     * value.
     */
    public JSONObject ackToJson(long timeStamp) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("WEATHER_ACK_SEQ", timeStamp);

        return jsonObj;
    }

    /**
     * With regenerate true, the stamp is set to System.currentTimeMillis() and returned. With
     * false, the last stored value is returned unchanged, which is 0 if no payload has been built
     * yet. Two regenerations in the same millisecond yield equal stamps.
     */
    public static long getTimeStamp(boolean regenerate) {
        if (regenerate) {
            sLastTimeStamp = System.currentTimeMillis();
        }
        return sLastTimeStamp;
    }

}
