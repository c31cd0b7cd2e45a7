/*
 * Converts parsed WCN response objects into the app's own info models: current weather with hourly
 * and daily forecasts and life indexes, yesterday's temperatures, map marker briefs, city search
 * results, recommended cities and wrong-city reports. Most public entry points wrap their work in
 * a NullPointerException catch and report success as a boolean. The protected forecast and
 * life-index helpers let that exception propagate, so one missing field fails the whole city
 * inside getLocalWeather. State passes only through the WeatherInfo being filled and a Calendar
 * that the forecast helpers advance. getYesterdayWeather must run after getLocalWeather, because
 * it patches entries that getLocalWeather already placed in the list.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.utils.IconNumConverter;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNReportWrongCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Has only static methods and no fields, so calls share nothing except the objects passed in.
 */
public class WCNParser {
    /**
     * Copies only the city code into the location; returns false when data or gson is null,
     * because the resulting NullPointerException is swallowed.
     */
    public static boolean getGeoPosition(WeatherInfo data, WCNCommonLocalGSon gson) {
        boolean response = false;

        try {
            data.setLocation(gson.getCode());
            response = true;
        } catch (NullPointerException e) {
        }

        return response;
    }

    /**
     * Fills one WeatherInfo from a current-weather response and then derives its forecasts and
     * life indexes from the same object. The order matters: the time zone, observation time,
     * sunrise/sunset and hasidx flag must be set before the helper calls that read them back from
     * data.
     */
    public static boolean getLocalWeather(WeatherInfo data, WCNCommonLocalGSon gson) {
        boolean response = false;

        try {
            data.setKey(gson.getCode());
            data.setName(gson.getCity_cn());
            data.setNameEng(gson.getCity_en());
            data.setState(adjustState(gson.getCountry_cn(), gson.getState_cn(),
                    gson.getCountry_en()));
            data.setStateEng(adjustState(gson.getCountry_en(), gson.getState_en()));
            data.setCountry(gson.getCountry_cn());
            data.setCountryEng(gson.getCountry_en());
            data.setLocation(gson.getCode());
            data.setLatitude(gson.getLat());
            data.setLongitude(gson.getLon());

            // The response's GMT offset is turned into an epoch offset and then into a time zone
            // ID, which every later time parse and Calendar in this parse uses.
            int timezone = ParserUtil.getEpochTimeOffset(gson.getCurrentGmtOffset());
            data.setTimeZone(ParserUtil.getTimeZone(timezone));
            // Date and time are joined with a space before parsing, e.g. date "20160101" and time
            // "09:30" give "20160101 09:30" in the city's zone.
            final long time = ParserUtil.getEpochTime("yyyyMMdd HH:mm", gson.getDate() + " " + gson.getTime(), data.getTimeZone());
            data.setTime(time);
            // Only the exact string "1" counts as daylight saving; null or any other value gives
            // false.
            data.setIsDaylightSaving("1".equals(gson.getObsDaylight()));
            data.setUpdateTime(System.currentTimeMillis());

            // Sunrise and sunset are parsed from clock time alone with pattern HH:mm; the hourly
            // helper later compares each hour's time against these two values to set day or night.
            data.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", gson.getSunrise(), data.getTimeZone()));
            data.setSunSetTime(ParserUtil.getEpochTime("HH:mm", gson.getSunset(), data.getTimeZone()));
            data.setIsDayOrNight(3);

            data.setCurrentTemp(ParserUtil.getTemp(gson.getTemp()));
            data.setHighTemp(ParserUtil.getFloatValue(gson.getMaxt()));
            data.setLowTemp(ParserUtil.getFloatValue(gson.getMint()));
            data.setIconNum(ParserUtil.getIntValue(gson.getWx()));
            data.setConvertedIconNum(IconNumConverter.getConvertedIconNum(data.getIconNum()));
            data.setWeatherText("");
            // A missing short comment becomes an empty string rather than null.
            data.setForecastText(gson.getShort_comment() == null ? "" : gson.getShort_comment());
            WCNUrlGSon urlGSon = gson.getUrls();
            data.setUrl(urlGSon != null && !TextUtils.isEmpty(urlGSon.getForecast()) ? urlGSon.getForecast() : "");
            data.setPrivacy(urlGSon != null && !TextUtils.isEmpty(urlGSon.getPrivacy()) ? urlGSon.getPrivacy() : "");

            // Set before getDailyForecast and getLifeIndex, because both branch on
            // data.hasLifeIndex().
            data.setHasLifeIndex(gson.getHasidx());
            // These values stay in place unless getYesterdayWeather later finds an entry with the
            // same city code and overwrites them.
            data.setYesterdayHighTemp(999);
            data.setYesterdayLowTemp(999);
            data.setAQIIndex(ParserUtil.getIntValue(gson.getAqi()));
            // Helpers throw NullPointerException on missing sub-objects, which lands in the catch
            // below and makes the whole city fail.
            WCNParser.getHourlyForecast(data, gson);
            WCNParser.getDailyForecast(data, gson);
            WCNParser.getLifeIndex(data, gson);
            // Runs after getLifeIndex so that the sieve sees the entries it just added.
            data.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(data));
            response = true;
        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Builds one WeatherInfo per response entry and appends only those that parsed; failures are
     * logged with whatever name, key and location were set before the error.
     */
    public static boolean getLocalWeather(List<WeatherInfo> dataList, List<WCNCommonLocalGSon> gsonList) {
        for (WCNCommonLocalGSon gson : gsonList) {
            WeatherInfo weatherInfo = new WeatherInfo();
            if (getLocalWeather(weatherInfo, gson)) {
                dataList.add(weatherInfo);
            } else {
                SLog.e("", " * WCN parsing error "
                        + "name : " + weatherInfo.getName()
                        + " key : " + weatherInfo.getKey()
                        + " location : " + weatherInfo.getLocation());
            }
        }
        // Returns true even when every entry failed. A null gsonList still throws, since the
        // for-each is outside any catch.
        return true;
    }

    /**
     * Uses one Calendar in the city's time zone for every hour entry; a null hour list throws
     * NullPointerException to the caller.
     */
    protected static boolean getHourlyForecast(WeatherInfo data, WCNCommonLocalGSon localGson) throws NullPointerException {
        Calendar cal;
        cal = Calendar.getInstance(TimeZone.getTimeZone(data.getTimeZone()));
        for (WCNHourGSon gson : localGson.getHour()) {
            addHourlyForecastItem(cal, data, gson, localGson);
        }

        return true;
    }

    /**
     * Null hour entries are skipped without adding anything.
     */
    protected static void addHourlyForecastItem(Calendar cal, WeatherInfo data, WCNHourGSon gson, WCNCommonLocalGSon localGson) throws NullPointerException {
        if (gson != null) {
            HourlyInfo hourlyData = new HourlyInfo();
            // The entry's date (yyyyMMdd) is parsed in the city's zone and, with the shared
            // Calendar and the hour number, gives the hour's epoch time.
            long time = ParserUtil.getEpochTime("yyyyMMdd", gson.getDate(), data.getTimeZone());
            hourlyData.setTime(ParserUtil.getEpochTime(cal, time, ParserUtil.getIntValue(gson.getHour())));
            hourlyData.setIsDayOrNight(Util.checkDayOrNight(hourlyData.getTime(), data.getSunRiseTime(), data.getSunSetTime()));
            hourlyData.setCurrentTemp(ParserUtil.getTemp(gson.getTemp()));
            hourlyData.setIconNum(ParserUtil.getIntValue(gson.getWx()));
            hourlyData.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyData.getIconNum()));
            hourlyData.setRainProbability(ParserUtil.getIntValue(gson.getPop()));
            hourlyData.setWindDirection(convertWindDirection(ParserUtil.getIntValue(gson.getWdir())));
            hourlyData.setWindSpeed(ParserUtil.getIntValue(gson.getWndpow()));
            // Humidity comes from the current-weather object, not the hour entry, so every hourly
            // item gets the same value.
            hourlyData.setHumidity(ParserUtil.getIntValue(localGson.getHumi()));
            hourlyData.setAQI(ParserUtil.getIntValue(gson.getAqi()));
            WCNUrlGSon urlGson = localGson.getUrls();
            hourlyData.setUrl(urlGson != null && !TextUtils.isEmpty(urlGson.getHourly()) ? urlGson.getHourly() : "");

            data.addHourlyInfoList(hourlyData);
        }
    }

    /**
     * Builds daily items starting at local midnight of the first forecast day, deriving the year
     * from the observation time because day entries carry only month and day.
     */
    protected static boolean getDailyForecast(WeatherInfo data, WCNCommonLocalGSon gson) throws NullPointerException {
        Calendar cal;
        // The Calendar begins at the observation time in the city's zone and is truncated to
        // midnight before month and day are replaced.
        cal = Calendar.getInstance(TimeZone.getTimeZone(data.getTimeZone()));
        cal.setTimeInMillis(data.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The first day entry is read unguarded, so the day list is expected to have at least one
        // entry.
        int startMonth = ParserUtil.getIntValue(gson.getDay().get(0).getMon());
        int startDay = ParserUtil.getIntValue(gson.getDay().get(0).getDay());

        int currentMonth = cal.get(Calendar.MONTH);

        // Handles a forecast that crosses New Year relative to the observation: observed 31
        // December with first forecast month 1 moves one year forward, so the first item lands on
        // 1 January of the next year.
        if (startMonth == 12 && currentMonth == 0) {
            // 20161231 + 20160101
            cal.add(Calendar.YEAR, -1);
        } else if (currentMonth == 11 && startMonth == 1) {
            // 20151231 + 20160101
            cal.add(Calendar.YEAR, 1);
        }

        // Start from the date of the first forecast day
        cal.set(Calendar.MONTH, startMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, startDay);

        //  DailyForecast
        WCNDayGSon lastGson = null;
        // Each call stamps the Calendar's current date and then advances it by one day, so items
        // get consecutive dates in list order.
        for (WCNDayGSon dayGSon : gson.getDay()) {
            addDailyForecastItem(cal, data, dayGSon, gson);
            lastGson = dayGSon;
        }
        // The last day is added once more as an extra forecast day.
        addDailyForecastItem(cal, data, lastGson, gson);

        // With life indexes present, day and night probabilities come from the first day's
        // separate pop_day and pop_night; otherwise its single pop value is used for both.
        if (data.hasLifeIndex()) {
            data.setDayPrecipitationProbability(ParserUtil.getIntValue(gson.getDay().get(0).getPop_day()));
            data.setNightPrecipitationProbability(ParserUtil.getIntValue(gson.getDay().get(0).getPop_night()));
        } else {
            data.setDayPrecipitationProbability(ParserUtil.getIntValue(gson.getDay().get(0).getPop()));
            data.setNightPrecipitationProbability(ParserUtil.getIntValue(gson.getDay().get(0).getPop()));
        }

        return true;
    }

    /**
     * Produces one DailyInfo and advances the shared Calendar; a null day entry adds nothing and
     * leaves the Calendar unchanged.
     */
    protected static void addDailyForecastItem(Calendar cal, WeatherInfo data, WCNDayGSon gson, WCNCommonLocalGSon wcnGson) throws NullPointerException {
        if (gson != null) {
            DailyInfo dailyData = new DailyInfo();

            // The time is read before the Calendar is advanced, so this item gets the current date
            // and the next call gets the following day.
            long time = cal.getTimeInMillis();
            dailyData.setTime(time);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dailyData.setHighTemp(ParserUtil.getTemp(gson.getMaxt()));
            dailyData.setLowTemp(ParserUtil.getTemp(gson.getMint()));
            // The icon falls back from the day value to the night value to the general value; a
            // null field here throws NullPointerException rather than falling through.
            if (!gson.getWx_day().isEmpty()) {
                dailyData.setIconNum(ParserUtil.getIntValue(gson.getWx_day()));
            } else if (!gson.getWx_night().isEmpty()) {
                dailyData.setIconNum(ParserUtil.getIntValue(gson.getWx_night()));
            } else {
                dailyData.setIconNum(ParserUtil.getIntValue(gson.getWx()));
            }
            dailyData.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyData.getIconNum()));
            dailyData.setWeatherText("");

            // Probability uses the same day, night, general fallback, but if all three are empty
            // it is never set.
            if (!gson.getPop_day().isEmpty()) {
                dailyData.setProbability(ParserUtil.getIntValue(gson.getPop_day()));
            } else if (!gson.getPop_night().isEmpty()) {
                dailyData.setProbability(ParserUtil.getIntValue(gson.getPop_night()));
            } else if (!gson.getPop().isEmpty()) {
                dailyData.setProbability(ParserUtil.getIntValue(gson.getPop()));
            }

            WCNUrlGSon urlGSon = wcnGson.getUrls();
            dailyData.setUrl(urlGSon != null && !TextUtils.isEmpty(urlGSon.getDaily()) ? urlGSon.getDaily() : "");

            data.addDailyInfoList(dailyData);
        }
    }

    /**
     * Adds life-index entries only when the response says it has them, returning false otherwise.
     * Each entry gets a fixed type and priority and shares the index URL.
     */
    protected static boolean getLifeIndex(WeatherInfo data, WCNCommonLocalGSon gson) throws NullPointerException {
        boolean response = false;

        if (!data.hasLifeIndex()) {
            return response;
        }

        // The URL stays an empty string when the urls object or its index value is missing.
        String url = "";
        if (gson.getUrls() != null && !TextUtils.isEmpty(gson.getUrls().getIndex())) {
            url = gson.getUrls().getIndex();
        }

        LifeIndexInfo data_result = null;
        // The aqi entry keeps the numeric AQI as value; its level is mapped from the separate
        // aqilevel field.
        if (!TextUtils.isEmpty(gson.getAqi())) {
            data_result = new LifeIndexInfo();
            data_result.setType(26);
            data_result.setValue(ParserUtil.getIntValue(gson.getAqi()));
            data_result.setPriority(1);
            data_result.setLevel(getLifeIndexLevel(data_result.getType(), ParserUtil.getIntValue(gson.getAqilevel())));
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // The pm10 entry keeps the numeric value; its level comes from pm10level.
        if (!TextUtils.isEmpty(gson.getPm10())) {
            data_result = new LifeIndexInfo();
            data_result.setType(16);
            data_result.setValue(ParserUtil.getIntValue(gson.getPm10()));
            data_result.setPriority(2);
            data_result.setLevel(getLifeIndexLevel(data_result.getType(), ParserUtil.getIntValue(gson.getPm10level())));
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // The pm25 entry keeps the numeric value; its level comes from pm25level.
        if (!TextUtils.isEmpty(gson.getPm25())) {
            data_result = new LifeIndexInfo();
            data_result.setType(17);
            data_result.setValue(ParserUtil.getIntValue(gson.getPm25()));
            data_result.setPriority(3);
            data_result.setLevel(getLifeIndexLevel(data_result.getType(), ParserUtil.getIntValue(gson.getPm25level())));
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // The level is computed from the feel temperature itself, but getLifeIndexLevel has no
        // case for type 6, so it always yields 0.
        if (!TextUtils.isEmpty(gson.getFeeltemp())) {
            data_result = new LifeIndexInfo();
            data_result.setType(6);
            data_result.setValue(ParserUtil.getIntValue(gson.getFeeltemp()));
            data_result.setPriority(4);
            data_result.setLevel(getLifeIndexLevel(data_result.getType(), data_result.getValue()));
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // Text-only entries carry the response string as is and set no value or level.
        if (!TextUtils.isEmpty(gson.getIdx_cold())) {
            data_result = new LifeIndexInfo();
            data_result.setType(9);
            data_result.setText(gson.getIdx_cold());
            data_result.setPriority(5);
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        if (!TextUtils.isEmpty(gson.getIdx_uv())) {
            data_result = new LifeIndexInfo();
            data_result.setType(1);
            data_result.setText(gson.getIdx_uv());
            data_result.setPriority(5);
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // Sunrise and sunset entries are added even when their source values are absent; their
        // text is the epoch milliseconds as a decimal string.
        data_result = new LifeIndexInfo();
        data_result.setType(13);
        data_result.setText(data.getSunRiseTime() + "");
        data_result.setPriority(6);
        data_result.setUrl(url);
        data.addLifeIndexList(data_result);

        data_result = new LifeIndexInfo();
        data_result.setType(14);
        data_result.setText(data.getSunSetTime() + "");
        data_result.setPriority(6);
        data_result.setUrl(url);
        data.addLifeIndexList(data_result);

        if (!TextUtils.isEmpty(gson.getIdx_carwash())) {
            data_result = new LifeIndexInfo();
            data_result.setType(21);
            data_result.setText(gson.getIdx_carwash());
            data_result.setPriority(7);
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        if (!TextUtils.isEmpty(gson.getIdx_dry())) {
            data_result = new LifeIndexInfo();
            data_result.setType(29);
            data_result.setText(gson.getIdx_dry());
            data_result.setPriority(8);
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        if (!TextUtils.isEmpty(gson.getIdx_allergy())) {
            data_result = new LifeIndexInfo();
            data_result.setType(28);
            data_result.setText(gson.getIdx_allergy());
            data_result.setPriority(8);
            data_result.setUrl(url);
            data.addLifeIndexList(data_result);
        }

        // Reached only on the hasLifeIndex path, so true means entries were attempted, not that
        // any optional one was present.
        response = true;
        return response;
    }

    /**
     * Appends one SearchInfo per city to data. A null city list is not an error: nothing is added
     * and true is returned.
     */
    public static boolean getSearch(List<SearchInfo> data, WCNSearchGSon gson) {
        boolean response = false;

        try {
            List<WCNCityGSon> city = gson.getCities();
            if (city != null) {
                SLog.d("", "getSearch] cities=" + city.size());
                // If a city fails partway, the entries already appended stay in data even though
                // the method returns false.
                for (WCNCityGSon cityGson : city) {
                    SearchInfo searchInfo = new SearchInfo();
                    searchInfo.setKey(cityGson.getCode());
                    searchInfo.setName(cityGson.getCityCn());
                    searchInfo.setNameEng(cityGson.getCityEn());
                    searchInfo.setState(adjustState(cityGson.getCountryCn(), cityGson.getStateCn(), cityGson.getCountryEn()));
                    searchInfo.setStateEng(adjustState(cityGson.getCountryEn(), cityGson.getStateEn()));
                    searchInfo.setCountry(cityGson.getCountryCn());
                    searchInfo.setCountryEng(cityGson.getCountryEn());
                    searchInfo.setLocation(cityGson.getCode());
                    searchInfo.setLatitude(cityGson.getLat());
                    searchInfo.setLongitude(cityGson.getLon());
                    data.add(searchInfo);
                }
            }
            response = true;

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Converts recommended cities to RecommendInfo with the code as both key and location; no
     * latitude or longitude is copied.
     */
    public static boolean getRecommendCities(List<RecommendInfo> data, WCNRecommendGSon gson) {
        boolean response = false;

        try {
            List<WCNRecommendCityGSon> city = gson.getCities();
            // Unlike getSearch, a null city list throws here and the method returns false.
            for (WCNRecommendCityGSon cityGson : city) {
                RecommendInfo searchInfo = new RecommendInfo();

                searchInfo.setKey(cityGson.getCode());
                searchInfo.setLocation(cityGson.getCode());
                searchInfo.setName(cityGson.getCity_cn());
                searchInfo.setNameEng(cityGson.getCity_en());
                searchInfo.setState(adjustState(cityGson.getCountry_cn(), cityGson.getState_cn(), cityGson.getCountry_en()));
                searchInfo.setStateEng(adjustState(cityGson.getCountry_en(), cityGson.getState_en()));
                searchInfo.setCountry(cityGson.getCountry_cn());
                searchInfo.setCountryEng(cityGson.getCountry_en());
                data.add(searchInfo);
            }
            response = true;

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Entries are matched by city code against the keys of dataList, which was built earlier.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> dataList, List<WCNCommonLocalGSon> gsonList) {
        // Compares each response entry against every existing entry, so the cost is the product of
        // both list sizes.
        boolean response = false;
        try {
            for (WCNCommonLocalGSon gson : gsonList) {
                for (WeatherInfo data : dataList) {
                    // TextUtils.equals treats two nulls as equal, so an entry with a null key
                    // matches a response with a null code. When several responses share a code,
                    // the last one processed wins.
                    if (TextUtils.equals(data.getKey(), gson.getCode())) {
                        data.setYesterdayHighTemp(ParserUtil.getTemp(gson.getMaxt()));
                        data.setYesterdayLowTemp(ParserUtil.getTemp(gson.getMint()));
                    }
                }
            }

            response = true;
        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Mirrors the WeatherInfo list version: appends only entries that parsed, logs the rest and
     * always returns true.
     */
    public static boolean getMarkerData(List<BriefInfo> dataList, List<WCNCommonLocalGSon> gsonList) {
        for (WCNCommonLocalGSon gson : gsonList) {
            BriefInfo briefInfo = new BriefInfo();
            if (getMarkerData(briefInfo, gson)) {
                dataList.add(briefInfo);
            } else {
                SLog.e("", " * WCN parsing error "
                        + "name : " + briefInfo.getName()
                        + " key : " + briefInfo.getKey()
                        + " location : " + briefInfo.getLocation());
            }
        }
        return true;
    }

    /**
     * Fills the brief fields used for map markers only: names, region, position, temperatures,
     * icon, time zone and forecast URL, without forecasts, sun times or observation time.
     */
    public static boolean getMarkerData(BriefInfo data, WCNCommonLocalGSon gson) {
        boolean response = false;

        try {
            data.setKey(gson.getCode());
            data.setName(gson.getCity_cn());
            data.setNameEng(gson.getCity_en());
            data.setState(adjustState(gson.getCountry_cn(), gson.getState_cn(),
                    gson.getCountry_en()));
            data.setStateEng(adjustState(gson.getCountry_en(), gson.getState_en()));
            data.setCountry(gson.getCountry_cn());
            data.setCountryEng(gson.getCountry_en());
            data.setLocation(gson.getCode());
            data.setLatitude(gson.getLat());
            data.setLongitude(gson.getLon());
            data.setIsDayOrNight(3);

            data.setCurrentTemp(ParserUtil.getTemp(gson.getTemp()));
            data.setHighTemp(ParserUtil.getFloatValue(gson.getMaxt()));
            data.setLowTemp(ParserUtil.getFloatValue(gson.getMint()));
            data.setIconNum(ParserUtil.getIntValue(gson.getWx()));
            data.setConvertedIconNum(IconNumConverter.getConvertedIconNum(data.getIconNum()));
            int timezone = ParserUtil.getEpochTimeOffset(gson.getCurrentGmtOffset());
            data.setTimeZone(ParserUtil.getTimeZone(timezone));
            WCNUrlGSon urlGSon = gson.getUrls();
            data.setUrl(urlGSon != null && !TextUtils.isEmpty(urlGSon.getForecast()) ? urlGSon.getForecast() : "");
            response = true;

        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
        }

        return response;
    }

    /**
     * Passes country as the English country too, so word reversal happens only when country itself
     * reads "china" in any case.
     */
    protected static String adjustState(String country, String state) {
        return adjustState(country, state, country);
    }


    /**
     * Builds the region label from state and country. A null country throws NullPointerException,
     * which the public callers catch.
     */
    private static String adjustState(String country, String state, String countryEng) {
        // Chinese states come as two words in reversed order
        if (!TextUtils.isEmpty(state) && state.contains(" ") && !TextUtils.isEmpty(countryEng) && countryEng.toLowerCase().equals("china")) {
            // Only the first two space-separated words are kept after swapping, e.g. "A B C"
            // becomes "B A".
            final String[] stateArr = state.split(" ");
            if (stateArr.length >= 2) {
                state = stateArr[1] + " " + stateArr[0];
            }
        }

        // Examples: state "X", country "Y" gives "X, Y"; state "NA" or empty with country "Y"
        // gives "Y"; country empty with state "X" keeps "X"; both empty give "".
        if (!country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
            state = state + ", " + country;
        } else if (!country.isEmpty() || state.isEmpty() || "NA".equals(state)) {
            state = country;
        }

        return state;
    }

    /**
     * Maps codes 0 to 7 and 9 to direction strings; every other code, including 8 and negatives,
     * becomes "N".
     */
    protected static String convertWindDirection(int direction) {
        return (direction == 0 ? "NO" :
                1 == direction ? "NE" :
                        2 == direction ? "E" :
                                3 == direction ? "SE" :
                                        4 == direction ? "S" :
                                                5 == direction ? "SW" :
                                                        6 == direction ? "W" :
                                                                7 == direction ? "NW" :
                                                                        9 == direction ? "WHIRL" :
                                                                                "N");
    }

    /**
     * Types 26, 16 and 17 share one table for levels 1 to 6, e.g. type 16 with level 3 gives 52.
     * Any other type, or a level outside 1 to 6, returns 0.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        int result = 0;
        switch (type) {
            case 26:
                // The int level is widened to float, so exact comparison with whole numbers
                // matches.
                if (value == 1) {
                    result = 21;
                } else if (value == 2) {
                    result = 12;
                } else if (value == 3) {
                    result = 52;
                } else if (value == 4) {
                    result = 53;
                } else if (value == 5) {
                    result = 54;
                } else if (value == 6) {
                    result = 55;
                }
                break;
            case 16:
                if (value == 1) {
                    result = 21;
                } else if (value == 2) {
                    result = 12;
                } else if (value == 3) {
                    result = 52;
                } else if (value == 4) {
                    result = 53;
                } else if (value == 5) {
                    result = 54;
                } else if (value == 6) {
                    result = 55;
                }
                break;
            case 17:
                if (value == 1) {
                    result = 21;
                } else if (value == 2) {
                    result = 12;
                } else if (value == 3) {
                    result = 52;
                } else if (value == 4) {
                    result = 53;
                } else if (value == 5) {
                    result = 54;
                } else if (value == 6) {
                    result = 55;
                }
                break;
        }

        return result;
    }

    /**
     * Delegates to ParserUtil with the count argument 6.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherData) {
        return ParserUtil.getSievedDailyInfo(weatherData, 6);
    }

    /**
     * Delegates to ParserUtil with arguments 0 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherData) {
        return ParserUtil.getSievedHourlyInfo(weatherData, 0, 6);
    }

    /**
     * Filters the first life-index list by the month of the observation time. A null input returns
     * null, and data without life indexes returns an empty list.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo(WeatherInfo localWeatherData) {
        if (localWeatherData == null) {
            return null;
        }

        // Reads the list at index 0; the returned list is new, but the entries in it are the same
        // objects.
        List<LifeIndexInfo> original = localWeatherData.getLifeIndexInfoList(0);
        List<LifeIndexInfo> response = new ArrayList<>();

        if (localWeatherData.hasLifeIndex()) {
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(localWeatherData.getTimeZone()));
            cal.setTimeInMillis(localWeatherData.getTime());
            // The month is taken in the city's time zone and shifted to 1 to 12 for the ranges
            // below.
            final int month = cal.get(Calendar.MONTH) + 1;

            // Kept entries stay in their original order. Types with no case here are dropped, e.g.
            // in July types 1 and 29 are kept while 9 and 28 are dropped.
            for (LifeIndexInfo lifeIndexData : original) {
                switch (lifeIndexData.getType()) {
                    // show every time
                    case 6:
                    case 13:
                    case 14:
                    case 26:
                    case 16:
                    case 17:
                    case 21:
                        response.add(lifeIndexData);
                        break;
                    // show only winter
                    case 9:
                        // Type 9 is kept from November through March.
                        if ((1 <= month && month <= 3 || (11 <= month && month <= 12))) {
                            response.add(lifeIndexData);
                        }
                        break;
                    // show only summer
                    case 1:
                        // Type 1 is kept from April through October.
                        if (4 <= month && month <= 10) {
                            response.add(lifeIndexData);
                        }
                        break;
                    // Type 29 is kept from June through February, wrapping over the year end.
                    case 29:
                        if ((6 <= month && month <= 12) || (1 <= month && month <= 2)) {
                            response.add(lifeIndexData);
                        }
                        break;
                    case 28:
                        // Type 28 is kept only from March through May.
                        if (3 <= month && month <= 5) {
                            response.add(lifeIndexData);
                        }
                        break;
                }
            }
        }

        return response;
    }


    /**
     * Copies a wrong-city report response field by field; a null argument makes it return false.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo reportWrongCityInfo, WCNReportWrongCityGSon reportWrongCityGSon) {
        boolean response = false;
        try {
            reportWrongCityInfo.setAsis(reportWrongCityGSon.getAsis());
            reportWrongCityInfo.setTobe(reportWrongCityGSon.getTobe());
            reportWrongCityInfo.setCode(reportWrongCityGSon.getCode());
            // The response's etc field becomes the comment, and its cityid below becomes the key.
            reportWrongCityInfo.setComment(reportWrongCityGSon.getEtc());
            reportWrongCityInfo.setKey(reportWrongCityGSon.getCityid());
            reportWrongCityInfo.setLatitude(reportWrongCityGSon.getLat());
            reportWrongCityInfo.setLongitude(reportWrongCityGSon.getLon());
            reportWrongCityInfo.setMessage(reportWrongCityGSon.getMessage());
            response = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return response;
    }

}
