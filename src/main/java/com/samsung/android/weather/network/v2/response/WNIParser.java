/*
 * Converts weather-provider response objects, already deserialized by Gson, into the app's shared
 * info models: full local weather, brief and marker lists, theme and search results, broadcast
 * videos, wrong-city reports and recommended cities. The full path starts at getLocalWeather. It
 * sets location fields, the time zone, observation time and sunrise/sunset on one WeatherInfo,
 * then calls getHourlyForecast and getDailyForecast, and finally calls getCategoryGSon once per
 * category, which turns each present sub item into a LifeIndexInfo through setCategoryData and
 * getLifeIndexLevel. No fields are kept between calls; the shared state is the WeatherInfo being
 * filled, so its time zone, sunrise/sunset and hasLifeIndex flag must be set before the forecast
 * helpers read them. Smaller helpers (adjustState, convertWindDirection, getLifeIndexLevel) format
 * state names, wind sectors and level codes for all of these paths.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.network.v1.response.ParserUtil;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNISearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBroadcastGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.sub.WNISubDataGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The Class WNIParser.
 */
public class WNIParser {

    /**
     * Gets the geo position.
     *
     * @param parsingData the parsing data
     * @return the geo position
     * @throws NullPointerException the null pointer exception
     */
    public static WeatherInfo getGeoPosition(WNICommonLocalGSon parsingData) throws NullPointerException {
        // Only the location is filled, from the response code; every other field keeps the
        // WeatherInfo default. A null parsingData throws NullPointerException on the next line.
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setLocation(parsingData.getCode());

        return weatherInfo;
    }

    /**
     * Gets the local weather.
     *
     * @param parsingData the parsing data
     * @return the local weather
     * @throws NullPointerException the null pointer exception
     */
    public static WeatherInfo getLocalWeather(WNICommonLocalGSon parsingData) throws NullPointerException {
        // Builds the complete current-weather record for one location. The statement order
        // matters: later steps read time zone, sunrise/sunset and the life-index flag back from
        // weatherInfo.
        WeatherInfo weatherInfo = new WeatherInfo();

        // The same code value is used as both key and location, so the two always match for
        // records built here.
        weatherInfo.setKey(parsingData.getCode());
        weatherInfo.setName(parsingData.getCity_ko());
        weatherInfo.setNameEng(parsingData.getCity_en());
        // adjustState calls isEmpty on both arguments, so the country and state strings must be
        // non-null here and on the next line.
        weatherInfo.setState(adjustState(parsingData.getCountry_ko(), parsingData.getState_ko()));
        weatherInfo.setStateEng(adjustState(parsingData.getCountry_en(), parsingData.getState_en()));
        weatherInfo.setCountry(parsingData.getCountry_ko());
        weatherInfo.setCountryEng(parsingData.getCountry_en());

        weatherInfo.setLocation(parsingData.getCode());
        weatherInfo.setLatitude(parsingData.getLat());
        weatherInfo.setLongitude(parsingData.getLon());

        // get current observed time
        int timeOffset = ParserUtil.getEpochTimeOffset(parsingData.getCurrentGmtOffset());
        // The zone must be stored before the next statement, because the observation time is
        // parsed in weatherInfo.getTimeZone(); the hourly and daily builders also read it later.
        weatherInfo.setTimeZone(ParserUtil.getTimeZone(timeOffset));
        // Date and time are joined with one space so the combined string matches the "yyyyMMdd
        // HH:mm" pattern, e.g. a date part and "09:30" become "<date> 09:30".
        weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm",
                parsingData.getDate() + " " + parsingData.getTime(), weatherInfo.getTimeZone()));
        // Only the exact string "1" marks daylight saving; any other value, including null, stores
        // false.
        weatherInfo.setIsDaylightSaving("1".equals(parsingData.getObsDaylight()));
        // The update stamp comes from the device clock, not from the response, so it differs from
        // the observation time set above.
        weatherInfo.setUpdateTime(System.currentTimeMillis());

        // When detailinfo is missing, sunrise and sunset keep their defaults, and those defaults
        // are what addHourlyForecastItem compares against for day/night.
        WNICategoryGSon detailInfo = parsingData.getDetailinfo();
        if (detailInfo != null) {
            // Requires both sunrise and sunset sub items whenever detailinfo is present, since
            // their getValue() is read with no null check. Each value is parsed as "HH:mm" in the
            // location's zone.
            weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", detailInfo.getSunrise().getValue(), weatherInfo.getTimeZone()));
            weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", detailInfo.getSunset().getValue(), weatherInfo.getTimeZone()));
        }

        // The record-level day/night flag is stored as the fixed value 3 instead of being computed
        // from sunrise/sunset, unlike the hourly items and marker entries.
        weatherInfo.setIsDayOrNight(3);

        // current condition
        weatherInfo.setCurrentTemp(ParserUtil.getTemp(parsingData.getTemp()));
        // Current and feels-like temperatures use ParserUtil.getTemp, while high and low on the
        // next lines use getFloatValue; keep each field on the helper it uses here.
        weatherInfo.setFeelsLikeTemp(ParserUtil.getTemp(parsingData.getFeelTemp()));
        weatherInfo.setHighTemp(ParserUtil.getFloatValue(parsingData.getMaxt()));
        weatherInfo.setLowTemp(ParserUtil.getFloatValue(parsingData.getMint()));
        weatherInfo.setIconNum(ParserUtil.getIntValue(parsingData.getWx()));
        // The raw icon number is stored first and then converted, so the converted value always
        // comes from the stored raw one.
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText("");
        // A null short comment becomes "", so forecast text is never null; weather text on the
        // line above is always "".
        weatherInfo.setForecastText(parsingData.getShort_comment() == null ? "" : parsingData.getShort_comment());

        WNIUrlGSon url = parsingData.getUrls();
        // Each URL field becomes "" when the response has no urls block, so later readers never
        // get null from the url object being absent.
        weatherInfo.setUrl(url != null ? url.getForecast() : "");
        weatherInfo.setPrivacy(url != null ? url.getPrivacy() : "");
        weatherInfo.setBroadcastUrl(url != null ? url.getBroadcast() : "");
        // Tips take precedence: if url.getTips() is null or empty, the tenmin URL is used;
        // otherwise the tips URL is used.
        weatherInfo.set10minUrl(url != null ? (TextUtils.isEmpty(url.getTips()) ? url.getTenmin() : url.getTips()) : "");
        // Must be set before the hourly and daily builders run, because both check hasLifeIndex()
        // before storing PM values and levels.
        weatherInfo.setHasLifeIndex(parsingData.getHasidx());

        // Hourly items are built before daily ones. Both append to lists on weatherInfo, and
        // getDailyForecast requires day0 to be non-null.
        getHourlyForecast(weatherInfo, parsingData);
        getDailyForecast(weatherInfo, parsingData);

        // Stays "" when there is no urls block. The value is copied into every life index entry as
        // its URL.
        String uriIndex = "";
        if (parsingData.getUrls() != null) {
            uriIndex = parsingData.getUrls().getIndex();
        }
        // life index category only when the location provides it
        if (weatherInfo.hasLifeIndex()) {
            // The first argument after uriIndex is the category index stored on each entry created
            // from that category. A null category adds nothing.
            getCategoryGSon(weatherInfo, uriIndex, 1, parsingData.getLifeindex());
        }
        // detailinfo is passed again here (it was read above only for the record's own
        // sunrise/sunset), so its sunrise, sunset and other sub items also become life index
        // entries.
        getCategoryGSon(weatherInfo, uriIndex, 2, parsingData.getDetailinfo());
        getCategoryGSon(weatherInfo, uriIndex, 4, parsingData.getAir());
        getCategoryGSon(weatherInfo, uriIndex, 8, parsingData.getWidget());

        // Debug log of the finished record; it does not change weatherInfo.
        SLog.d("", " " + weatherInfo.toSimpleString());

        return weatherInfo;
    }

    /**
     * Gets the local weather.
     *
     * @param parsingDataList the parsing data list
     * @return the local weather
     * @throws NullPointerException the null pointer exception
     */
    public static List<WeatherInfo> getLocalWeather(List<WNICommonLocalGSon> parsingDataList) throws NullPointerException {
        // Converts each element in list order. An exception from any element stops the whole call,
        // so a partial list is never returned.
        List<WeatherInfo> weatherInfoList = new ArrayList<WeatherInfo>();
        WeatherInfo weatherInfo = null;
        for (WNICommonLocalGSon parsingData : parsingDataList) {
            weatherInfo = getLocalWeather(parsingData);

            // The single-item getLocalWeather shown above never returns null, so this check skips
            // nothing for results it produces.
            if (weatherInfo != null) {
                weatherInfoList.add(weatherInfo);
            }
        }

        return weatherInfoList;
    }

    /**
     * Gets the hourly forecast.
     *
     * @param weatherInfo the weather info
     * @param parsingData the parsing data
     * @return the hourly forecast
     * @throws NullPointerException the null pointer exception
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon parsingData) throws NullPointerException {
        // just add all
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));

        // Thirteen fixed slots, hour0 to hour12, are tried in order, and items are appended in
        // that order. Missing slots are skipped inside addHourlyForecastItem. The same Calendar,
        // set to the location's zone, is reused for every slot.
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour0(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour1(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour2(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour3(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour4(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour5(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour6(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour7(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour8(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour9(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour10(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour11(), parsingData);
        addHourlyForecastItem(cal, weatherInfo, parsingData.getHour12(), parsingData);

        // Always returns true; failures show up only as exceptions.
        return true;
    }

    /**
     * Adds the hourly forecast item.
     *
     * @param cal the calendar
     * @param weatherInfo the weather info
     * @param hourly the hourly
     * @param parsingData the parsing data
     * @throws NullPointerException the null pointer exception
     */
    protected static void addHourlyForecastItem(Calendar cal, WeatherInfo weatherInfo, WNIHourGSon hourly,
            WNICommonLocalGSon parsingData) throws NullPointerException {
        // An absent slot adds nothing, so the hourly list can have fewer than thirteen items.
        if (hourly == null)
            return;

        // Builds one hourly entry and appends it to weatherInfo. This relies on the time zone,
        // sunrise/sunset and hasLifeIndex already being set by getLocalWeather.
        HourlyInfo hourlyInfo = new HourlyInfo();
        // The slot's date is parsed as "yyyyMMdd" in the location's zone. The hour of the slot is
        // added on the next line through the shared calendar.
        long time = ParserUtil.getEpochTime("yyyyMMdd", hourly.getDate(), weatherInfo.getTimeZone());

        hourlyInfo.setTime(ParserUtil.getEpochTime(cal, time, ParserUtil.getIntValue(hourly.getHour())));
        // Day or night is judged by comparing the slot's time with the record's sunrise and
        // sunset. If detailinfo was absent, those are still the defaults.
        hourlyInfo.setIsDayOrNight(Util.checkDayOrNight(hourlyInfo.getTime(), weatherInfo.getSunRiseTime(),
                weatherInfo.getSunSetTime()));

        hourlyInfo.setCurrentTemp(ParserUtil.getTemp(hourly.getTemp()));
        hourlyInfo.setIconNum(ParserUtil.getIntValue(hourly.getWx()));
        hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
        hourlyInfo.setRainProbability(ParserUtil.getIntValue(hourly.getPop()));
        // The precipitation float is cut to an int by the cast, not rounded: 2.7 becomes 2.
        hourlyInfo.setRainPrecipitation((int) ParserUtil.getFloatValue(hourly.getPrec()));
        // Degrees are turned into a compass label, e.g. 100 becomes "E".
        hourlyInfo.setWindDirection(convertWindDirection(ParserUtil.getFloatValue(hourly.getWdir_360())));
        // Wind speed is rounded to the nearest integer: 3.5 becomes 4 and 3.4 becomes 3.
        hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(hourly.getWspd())));
        hourlyInfo.setHumidity(ParserUtil.getIntValue(hourly.getHumi()));

        WNIUrlGSon url = parsingData.getUrls();
        // Every hourly entry of a location gets the same hourly URL, or "" when there is no urls
        // block.
        hourlyInfo.setUrl(url != null ? url.getHourly() : "");

        // PM2.5 is stored only when the location has a life index and the slot carries the value.
        // Its level uses the type-17 mapping, e.g. raw level 1 becomes 125.
        if (weatherInfo.hasLifeIndex() && hourly.getPm25f() != null) {
            hourlyInfo.setPm25f(Math.round(ParserUtil.getFloatValue(hourly.getPm25f())));
            hourlyInfo.setPm25fLevel(getLifeIndexLevel(17, ParserUtil.getIntValue(hourly.getPm25Level())));
        }

        // Appended in the order addHourlyForecastItem is called, which is slot order.
        weatherInfo.addHourlyInfoList(hourlyInfo);
    }

    /**
     * Gets the daily forecast.
     *
     * @param weatherInfo the weather info
     * @param parsingData the parsing data
     * @return the daily forecast
     * @throws NullPointerException the null pointer exception
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon parsingData)
            throws NullPointerException {
        // Works out the calendar date for day0 from the observation time and day0's month/day
        // fields. It then hands the same calendar to six addDailyForecastItem calls, each of which
        // advances it by one day.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        int hours = 0;
        int dupMon = 0;
        // Starts from the observation time in the location's zone, then sets hour, minute and
        // millisecond to 0 through the hours variable.
        cal.setTimeInMillis(weatherInfo.getTime());

        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, hours);
        cal.set(Calendar.MILLISECOND, hours);

        int month = 0;
        // day0's month is 1-based (1 to 12), unlike Calendar.MONTH, which is 0-based.
        month = ParserUtil.getIntValue(parsingData.getDay0().getMon());

        int day = 0;
        day = ParserUtil.getIntValue(parsingData.getDay0().getDay());

        // first forecast day may lie across a year boundary
        dupMon = cal.get(Calendar.MONTH);
        // Handles forecasts that cross a year boundary. If the observation falls in January (MONTH
        // 0) and day0 says month 12, the year goes back by one. If it falls in December (MONTH 11)
        // and day0 says month 1, the year goes forward by one.
        if (month == 12 && dupMon == 0) {
            cal.add(Calendar.YEAR, -1);
        } else if (dupMon == 11 && month == 1) {
            cal.add(Calendar.YEAR, +1);
        }

        // Converts to Calendar's 0-based month: day0 month 12 becomes 11. The year was adjusted
        // above, before the month is replaced.
        cal.set(Calendar.MONTH, month - 1); // Be Careful adjusting the New Month(0~11)
        cal.set(Calendar.DAY_OF_MONTH, day);

        // just add all
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay0(), parsingData);
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay1(), parsingData);
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay2(), parsingData);
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay3(), parsingData);
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay4(), parsingData);
        addDailyForecastItem(cal, weatherInfo, parsingData.getDay5(), parsingData);

        // Both the day and night precipitation probabilities are taken from day0's single pop
        // value.
        weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(parsingData.getDay0().getPop()));
        weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(parsingData.getDay0().getPop()));

        return true;
    }

    /**
     * Adds the daily forecast item.
     *
     * @param cal the calendar
     * @param weatherInfo the weather info
     * @param daily the daily
     * @param parsingData the parsing data
     * @throws NullPointerException the null pointer exception
     */
    protected static void addDailyForecastItem(Calendar cal, WeatherInfo weatherInfo, WNIDayGSon daily,
            WNICommonLocalGSon parsingData) throws NullPointerException {
        // Creates one daily entry. daily must be non-null; unlike the hourly builder, there is no
        // skip for an absent slot.
        DailyInfo dailyInfo = new DailyInfo();
        // The time is read before the calendar is advanced on the next lines. Swapping these steps
        // would date every entry one day late.
        long time = cal.getTimeInMillis();

        dailyInfo.setTime(time);
        cal.add(Calendar.DATE, 1);

        dailyInfo.setHighTemp(ParserUtil.getTemp(daily.getMaxt()));
        dailyInfo.setLowTemp(ParserUtil.getTemp(daily.getMint()));
        // The general icon and the day icon both come from wx_day; the night icon comes from
        // wx_night.
        dailyInfo.setIconNum(ParserUtil.getIntValue(daily.getWx_day()));
        dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
        dailyInfo.setIconDayNum(ParserUtil.getIntValue(daily.getWx_day()));
        dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
        dailyInfo.setIconNightNum(ParserUtil.getIntValue(daily.getWx_night()));
        dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
        dailyInfo.setWeatherText("");
        dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop()));

        WNIUrlGSon url = parsingData.getUrls();
        // Every daily entry gets the same daily URL, or "" when there is no urls block.
        dailyInfo.setUrl(url != null ? url.getDaily() : "");

        // PM10 and PM2.5 values are always stored. Their levels below are set only when the
        // location has a life index and the level field is present.
        dailyInfo.setPM10(ParserUtil.getFloatValue(daily.getPm10()));
        dailyInfo.setPM25(ParserUtil.getFloatValue(daily.getPm25()));

        if (weatherInfo.hasLifeIndex() && daily.getPm10Level() != null) {
            // PM10 uses type 16 and PM2.5 uses type 17 in getLifeIndexLevel; both map raw level 1
            // to 125 and 4 to 121.
            dailyInfo.setPM10Level(getLifeIndexLevel(16, ParserUtil.getIntValue(daily.getPm10Level())));
        }

        if (weatherInfo.hasLifeIndex() && daily.getPm25Level() != null) {
            dailyInfo.setPM25Level(getLifeIndexLevel(17, ParserUtil.getIntValue(daily.getPm25Level())));
        }

        weatherInfo.addDailyInfoList(dailyInfo);
    }

    /**
     * <b>setCategoryData</b>
     * <p>
     * Builds a life index entry from a sub data item and adds it to the weather info.
     * </p>
     *
     * @param weatherInfo the weather info
     * @param categoryGSon the sub data item
     * @param lifeindex_type the life index type
     * @param categoryIndex the category index
     * @param uriIndex the uri index
     * @return the added life index info
     * @throws NullPointerException the null pointer exception
     */
    private static LifeIndexInfo setCategoryData(WeatherInfo weatherInfo, WNISubDataGSon categoryGSon, int lifeindex_type,
            int categoryIndex, String uriIndex) throws NullPointerException {
        // Builds a LifeIndexInfo from one sub item, appends it to weatherInfo's life index list,
        // and returns that same object. This lets getCategoryGSon change value or text after the
        // level has already been computed.
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();

        lifeIndexInfo.setType(lifeindex_type);
        lifeIndexInfo.setPriority(ParserUtil.getIntValue(categoryGSon.getPriority()));

        // Every entry from one getLocalWeather call shares the same index URL and the category
        // index of its parent category.
        lifeIndexInfo.setUrl(uriIndex);
        lifeIndexInfo.setCategory(categoryIndex);

        // The value is parsed as a float and cut to an int: "7.9" becomes 7.
        lifeIndexInfo.setValue((int) ParserUtil.getFloatValue(categoryGSon.getValue()));
        // An explicit level string takes precedence and is parsed with Integer.parseInt, so it
        // must be an integer string; "2.0" would throw NumberFormatException. With no level
        // string, the truncated value is mapped instead: for type 1, value 7.9 becomes 7, which
        // gives level 114.
        if (!TextUtils.isEmpty(categoryGSon.getLevel())) {
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), Integer.parseInt(categoryGSon.getLevel())));
        } else {
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
        }

        // Added before returning, so changes the caller makes to the returned object appear in the
        // stored list.
        weatherInfo.addLifeIndexList(lifeIndexInfo);
        return lifeIndexInfo;
    }

    /**
     * <b>getCategoryGson</b>
     * <p>
     * The category from Gson called category.
     * <ul>
     * <li>Main shared : life_temp(3) life_s_temp(6) laundry_idx(29) umb_idx(35) sleep_idx(43)
     * <li>Main Index data : running(42) carwash(21)
     * <li>Main Air Data : pm10(16) pm25(17) khai(26) uvi(1) life_f_poison2(2) life_putre(4) life_hum(5) life_freez(7) life_fros(8)
     * life_cold(9) life_pollen(10) life_skin(11) Humi(27) Wspd(18) Visi(24)
     * <li>Main Detail Data : Sunrise(13) Sunset(14)
     * </ul>
     * </p>
     *
     * @param weatherInfo the weather info
     * @param uriIndex the uri index
     * @param categoryIndex the category index
     * @param categoryGSon the category whose sub items (priority, value, name, level) become life index entries
     * @return false if the category is missing
     * @throws NullPointerException the null pointer exception
     */
    private static boolean getCategoryGSon(WeatherInfo weatherInfo, String uriIndex, int categoryIndex,
            WNICategoryGSon categoryGSon) throws NullPointerException {
        // Holds the parsed sunrise epoch time; the sunset branch reuses the same variable for its
        // own value.
        long sunRiseInfo = 0;
        // A missing category returns false and adds no entries. A present one always returns true,
        // even if none of its sub items exist.
        if (categoryGSon == null) {
            return false;
        } else {
            if (categoryGSon != null) {

                // The entries are appended in the order of these checks, so this sequence decides
                // the order of the life index list for a category.
                if (categoryGSon.getSunrise() != null) {
                    WNISubDataGSon sub = categoryGSon.getSunrise();
                    LifeIndexInfo lifeindex = setCategoryData(weatherInfo, sub, 13, categoryIndex,
                            uriIndex);

                    // The "HH:mm" value is parsed in the location's zone, and the resulting epoch
                    // milliseconds are stored as decimal text. Type 13 has no case in
                    // getLifeIndexLevel, so its level is 0.
                    sunRiseInfo = ParserUtil.getEpochTime("HH:mm", sub.getValue(), weatherInfo.getTimeZone());

                    lifeindex.setText(sunRiseInfo + "");
                }

                if (categoryGSon.getSunset() != null) {
                    WNISubDataGSon sub = categoryGSon.getSunset();
                    LifeIndexInfo lifeindex = setCategoryData(weatherInfo, sub, 14, categoryIndex, uriIndex);

                    // The sunset entry (type 14) stores its epoch milliseconds as text in the same
                    // way; its level is also 0.
                    sunRiseInfo = ParserUtil.getEpochTime("HH:mm", sub.getValue(), weatherInfo.getTimeZone());
                    lifeindex.setText(sunRiseInfo + "");
                }

                if (categoryGSon.getUvi() != null) {
                    WNISubDataGSon sub = categoryGSon.getUvi();
                    // UV uses type 1. Its level comes either from the explicit level string or
                    // from the truncated value, e.g. 3 becomes 113.
                    setCategoryData(weatherInfo, sub, 1, categoryIndex, uriIndex);
                }

                if (categoryGSon.getHumi() != null) {
                    WNISubDataGSon sub = categoryGSon.getHumi();
                    // Humidity is type 27, which has no case in getLifeIndexLevel, so its level is
                    // always 0.
                    setCategoryData(weatherInfo, sub, 27, categoryIndex, uriIndex);
                }

                if (categoryGSon.getWspd() != null) {
                    WNISubDataGSon sub = categoryGSon.getWspd();
                    // The wind direction item is dereferenced whenever wind speed is present, so a
                    // wspd item requires a wdir item.
                    WNISubDataGSon subWdir = categoryGSon.getWdir();

                    LifeIndexInfo lifeindex = setCategoryData(weatherInfo, sub, 18, categoryIndex,
                            uriIndex);
                    // Replaces the truncated value from setCategoryData with a rounded one: 4.6 is
                    // first stored as 4 and then becomes 5. The text becomes a compass label from
                    // the wdir degrees.
                    lifeindex.setValue(Math.round(ParserUtil.getFloatValue(sub.getValue())));
                    lifeindex.setText(convertWindDirection(ParserUtil.getFloatValue(subWdir.getValue())));
                }

                if (categoryGSon.getVisi() != null) {
                    WNISubDataGSon sub = categoryGSon.getVisi();
                    LifeIndexInfo lifeindex = setCategoryData(weatherInfo, sub, 24, categoryIndex,
                            uriIndex);
                    // Visibility is stored again from the full parsed value, without the int cast
                    // used in setCategoryData. Its level was already computed as 0, because type
                    // 24 has no case.
                    lifeindex.setValue(ParserUtil.getFloatValue(sub.getValue()));
                }

                if (categoryGSon.getPm10() != null) {
                    // PM10, PM2.5 and khai (types 16, 17, 26) expect raw levels 1 to 4. Any other
                    // value logs an error and gives level 0.
                    setCategoryData(weatherInfo, categoryGSon.getPm10(), 16, categoryIndex, uriIndex);
                }

                if (categoryGSon.getPm25() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getPm25(), 17, categoryIndex, uriIndex);
                }

                if (categoryGSon.getKhai() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getKhai(), 26, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_f_poison2() != null) {
                    // Types 2, 4, 5, 7 and 8 map numeric ranges. Types 9, 10 and 11 below accept
                    // only the exact values 1 to 4.
                    setCategoryData(weatherInfo, categoryGSon.getLife_f_poison2(), 2, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_putre() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_putre(), 4, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_hum() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_hum(), 5, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_freez() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_freez(), 7, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_fros() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_fros(), 8, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_cold() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_cold(), 9, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_pollen() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_pollen(), 10, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLife_skin() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_skin(), 11, categoryIndex, uriIndex);
                }

                if (categoryGSon.getRunning() != null) {
                    // Running (42) and car wash (21) share one range table in getLifeIndexLevel,
                    // with cut-offs at 19, 39, 59 and 79.
                    setCategoryData(weatherInfo, categoryGSon.getRunning(), 42, categoryIndex, uriIndex);
                }

                if (categoryGSon.getCarwash() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getCarwash(), 21, categoryIndex, uriIndex);
                }

                if (categoryGSon.getSleep_idx() != null) {
                    // Sleep (43) and laundry (29) share a table with cut-offs at 20, 40, 60 and
                    // 80. Umbrella (35) uses the same cut-offs with its own codes, 171 to 175.
                    setCategoryData(weatherInfo, categoryGSon.getSleep_idx(), 43, categoryIndex, uriIndex);
                }

                if (categoryGSon.getUmb_idx() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getUmb_idx(), 35, categoryIndex, uriIndex);
                }

                if (categoryGSon.getLaundry_idx() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLaundry_idx(), 29, categoryIndex,
                            uriIndex);
                }

                if (categoryGSon.getLife_temp() != null) {
                    // Type 3 uses ascending ranges. Type 6 below uses falling thresholds, where a
                    // value of -10 or above gives 141.
                    setCategoryData(weatherInfo, categoryGSon.getLife_temp(), 3, categoryIndex,
                            uriIndex);
                }

                if (categoryGSon.getLife_s_temp() != null) {
                    setCategoryData(weatherInfo, categoryGSon.getLife_s_temp(), 6, categoryIndex,
                            uriIndex);
                }
            }
        }
        // Reached whenever the category is non-null, whether or not any entries were added.
        return true;
    }

    /**
     * Gets the yesterday weather.
     *
     * @param weatherInfoList the weather info list
     * @param parsingDataList the parsing data list
     * @return the yesterday weather
     * @throws NullPointerException the null pointer exception
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> parsingDataList)
            throws NullPointerException {
        // Pairs the two lists by position. weatherInfoList must already hold at least as many
        // records as parsingDataList, in the same order, or get(i) throws
        // IndexOutOfBoundsException.
        int i = 0;
        for (WNICommonLocalGSon parsingData : parsingDataList) {
            WeatherInfo weatherInfo = weatherInfoList.get(i);
            // Yesterday's values come from the same maxt/mint fields that getLocalWeather uses for
            // today's high and low, read here from a separate response.
            weatherInfo.setYesterdayHighTemp(ParserUtil.getTemp(parsingData.getMaxt()));
            weatherInfo.setYesterdayLowTemp(ParserUtil.getTemp(parsingData.getMint()));
            i++;
        }

        return true;
    }

    /**
     * Gets the brief data.
     *
     * @param parsingDataList the parsing data list
     * @return the brief data
     * @throws NullPointerException the null pointer exception
     */
    public static List<BriefInfo> getBriefData(List<WNICommonLocalGSon> parsingDataList) throws NullPointerException {
        // Unlike getMarkerData, the key and location come from region_id, and the temperatures and
        // icon come from temp, max_temp, min_temp and icon.
        List<BriefInfo> retData = new ArrayList<BriefInfo>();
        BriefInfo briefInfo = null;

        // Read once, so every entry is judged day or night against the same moment.
        long msCurrentTime = System.currentTimeMillis();

        for (WNICommonLocalGSon parsingData : parsingDataList) {
            briefInfo = new BriefInfo();
            briefInfo.setKey(parsingData.getRegion_id());
            briefInfo.setName(parsingData.getCity_ko());
            briefInfo.setNameEng(parsingData.getCity_en());
            briefInfo.setState(adjustState(parsingData.getCountry_ko(), parsingData.getState_ko()));
            briefInfo.setStateEng(adjustState(parsingData.getCountry_en(), parsingData.getState_en()));
            briefInfo.setCountry(parsingData.getCountry_ko());
            briefInfo.setCountryEng(parsingData.getCountry_en());
            briefInfo.setLocation(parsingData.getRegion_id());
            briefInfo.setLatitude(parsingData.getLat());
            briefInfo.setLongitude(parsingData.getLon());

            // time zone from the offset part of tz
            int timeOffset = ParserUtil.getEpochTimeOffset(parsingData.getTz().substring(4));
            String timeZone = ParserUtil.getTimeZone(timeOffset);
            briefInfo.setTimeZone(timeZone);

            long sunRiseTime = ParserUtil.getEpochTime("HH:mm", parsingData.getSunrise(), timeZone);
            long sunSetTime = ParserUtil.getEpochTime("HH:mm", parsingData.getSunset(), timeZone);
            // Day/night compares the device's current time with today's sunrise and sunset in the
            // location's zone.
            briefInfo.setIsDayOrNight(Util.checkDayOrNight(msCurrentTime, sunRiseTime, sunSetTime));

            // current condition
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(parsingData.getTemp()));
            // All three temperatures go through getFloatValue here, whereas getMarkerData uses
            // getTemp for the current temperature.
            briefInfo.setHighTemp(ParserUtil.getFloatValue(parsingData.getMax_temp()));
            briefInfo.setLowTemp(ParserUtil.getFloatValue(parsingData.getMin_temp()));
            briefInfo.setIconNum(ParserUtil.getIntValue(parsingData.getIcon()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            retData.add(briefInfo);
        }

        return retData;
    }

    /**
     * Gets the marker data.
     *
     * @param parsingDataList the parsing data list
     * @return the marker data
     * @throws NullPointerException the null pointer exception
     */
    public static List<BriefInfo> getMarkerData(List<WNICommonLocalGSon> parsingDataList) throws NullPointerException {
        // Builds one marker entry per location. It uses the same code, currentGmtOffset, wx and
        // maxt/mint fields as getLocalWeather, rather than the fields getBriefData reads.
        List<BriefInfo> retData = new ArrayList<BriefInfo>();
        BriefInfo briefInfo = null;

        long msCurrentTime = System.currentTimeMillis();

        for (WNICommonLocalGSon parsingData : parsingDataList) {
            briefInfo = new BriefInfo();
            briefInfo.setKey(parsingData.getCode());
            briefInfo.setName(parsingData.getCity_ko());
            briefInfo.setNameEng(parsingData.getCity_en());
            briefInfo.setState(adjustState(parsingData.getCountry_ko(), parsingData.getState_ko()));
            briefInfo.setStateEng(adjustState(parsingData.getCountry_en(), parsingData.getState_en()));
            briefInfo.setCountry(parsingData.getCountry_ko());
            briefInfo.setCountryEng(parsingData.getCountry_en());
            briefInfo.setLocation(parsingData.getCode());
            briefInfo.setLatitude(parsingData.getLat());
            briefInfo.setLongitude(parsingData.getLon());

            // time zone from the current GMT offset
            int timeOffset = ParserUtil.getEpochTimeOffset(parsingData.getCurrentGmtOffset());
            String timeZone = ParserUtil.getTimeZone(timeOffset);
            briefInfo.setTimeZone(timeZone);

            WNICategoryGSon detailInfo = parsingData.getDetailinfo();
            if (detailInfo != null) {
                // With detailinfo present, both its sunrise and sunset items are required.
                // Day/night is then computed from the device's current time.
                long sunRiseTime = ParserUtil.getEpochTime("HH:mm", detailInfo.getSunrise().getValue(), timeZone);
                long sunSetTime = ParserUtil.getEpochTime("HH:mm", detailInfo.getSunset().getValue(), timeZone);
                briefInfo.setIsDayOrNight(Util.checkDayOrNight(msCurrentTime, sunRiseTime, sunSetTime));
            } else {
                // Fallback when there is no detailinfo: only "D" gives 1, and every other value,
                // including null, gives 2.
                briefInfo.setIsDayOrNight("D".equals(parsingData.getDayOrNight()) ? 1 : 2);
            }

            // current condition
            briefInfo.setCurrentTemp(ParserUtil.getTemp(parsingData.getTemp()));
            briefInfo.setHighTemp(ParserUtil.getFloatValue(parsingData.getMaxt()));
            briefInfo.setLowTemp(ParserUtil.getFloatValue(parsingData.getMint()));
            briefInfo.setIconNum(ParserUtil.getIntValue(parsingData.getWx()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            WNIUrlGSon url = parsingData.getUrls();
            // The forecast URL becomes "" when there is no urls block.
            briefInfo.setUrl(url != null ? url.getForecast() : "");

            retData.add(briefInfo);
        }

        return retData;
    }

    /**
     * Gets the theme map data.
     *
     * @param parsingDataList the parsing data list
     * @return the theme map data
     * @throws NullPointerException the null pointer exception
     */
    public static List<BriefInfo> getThemeMapData(List<WNICommonLocalGSon> parsingDataList) throws NullPointerException {
        // Builds one entry per theme location. The theme code serves as key, theme code and
        // location, and the names come from the area, region and middle-category fields.
        List<BriefInfo> retData = new ArrayList<BriefInfo>();
        BriefInfo briefInfo = null;
        long msCurrentTime = System.currentTimeMillis();
        for (WNICommonLocalGSon parsingData : parsingDataList) {
            briefInfo = new BriefInfo();
            // Key, theme code and location always hold the same value for theme entries.
            briefInfo.setKey(parsingData.getThemecode());
            briefInfo.setThemeCode(parsingData.getThemecode());
            briefInfo.setLocation(parsingData.getThemecode());
            briefInfo.setName(parsingData.getAreaname());
            briefInfo.setNameEng(parsingData.getEareaname());
            briefInfo.setState(parsingData.getRegion());
            briefInfo.setStateEng(parsingData.getEregion());
            briefInfo.setCountry(parsingData.getMiddle_nm());
            briefInfo.setCountryEng(parsingData.getEmiddle_nm());
            briefInfo.setLatitude(parsingData.getLat());
            briefInfo.setLongitude(parsingData.getLon());

            briefInfo.setIconNum(ParserUtil.getIntValue(parsingData.getIcon()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(parsingData.getTemp()));
            briefInfo.setHighTemp(ParserUtil.getFloatValue(parsingData.getMax_temp()));
            briefInfo.setLowTemp(ParserUtil.getFloatValue(parsingData.getMin_temp()));

            // The zone is used only to parse sunrise and sunset here; unlike the other builders,
            // it is never stored on the entry.
            int timeOffset = ParserUtil.getEpochTimeOffset("9:0"); // fixed GMT+9 offset
            String timeZone = ParserUtil.getTimeZone(timeOffset);
            long sunRiseTime = ParserUtil.getEpochTime("HH:mm", parsingData.getSunrise(), timeZone);
            long sunSetTime = ParserUtil.getEpochTime("HH:mm", parsingData.getSunset(), timeZone);
            // Day/night is judged against the single time read before the loop.
            briefInfo.setIsDayOrNight(Util.checkDayOrNight(msCurrentTime, sunRiseTime, sunSetTime));
            retData.add(briefInfo);
        }

        return retData;
    }

    /**
     * Gets the search city.
     *
     * @param parsingDataList the parsing data list
     * @return the search city
     * @throws NullPointerException the null pointer exception
     */
    public static List<SearchInfo> getSearchCity(List<WNICityGSon> parsingDataList) throws NullPointerException {
        // Converts each city into a SearchInfo in list order. It does not skip anything, so any
        // null element throws.
        List<SearchInfo> weatherInfoList = new ArrayList<SearchInfo>();
        SearchInfo searchInfo = null;
        for (WNICityGSon parsingData : parsingDataList) {
            searchInfo = new SearchInfo();
            // The region key is used as both key and location.
            searchInfo.setKey(parsingData.getRegion_key());
            searchInfo.setName(parsingData.getKcity());
            searchInfo.setNameEng(parsingData.getEcity());
            searchInfo.setState(adjustState(parsingData.getKcountry(), parsingData.getKstate()));
            searchInfo.setStateEng(adjustState(parsingData.getEcountry(), parsingData.getEstate()));
            searchInfo.setCountry(parsingData.getKcountry());
            searchInfo.setCountryEng(parsingData.getEcountry());
            searchInfo.setLocation(parsingData.getRegion_key());
            searchInfo.setLatitude(parsingData.getLat());
            searchInfo.setLongitude(parsingData.getLon());
            weatherInfoList.add(searchInfo);
        }

        return weatherInfoList;
    }

    /**
     * Gets the search.
     *
     * @param searchGSon the search g son
     * @return the search
     * @throws NullPointerException the null pointer exception
     */
    public static List<SearchInfo> getSearch(WNISearchGSon searchGSon) throws NullPointerException {
        // The result lists all cities first, then all themes. Either list may be null and is then
        // skipped, so the result can be empty.
        List<SearchInfo> retSearchInfo = new ArrayList<SearchInfo>();

        List<WNICityGSon> cityGSonList = searchGSon.getCities();
        List<WNIThemeGSon> themeGSonList = searchGSon.getThemes();

        if (cityGSonList != null) {

            // Debug log of how many cities arrived; it has no effect on the result.
            SLog.d("", "search] cities=" + cityGSonList.size());

            for (WNICityGSon cityGSon : cityGSonList) {
                SearchInfo searchInfo = new SearchInfo();
                searchInfo.setKey(cityGSon.getRegion_key());
                searchInfo.setName(cityGSon.getKcity());
                searchInfo.setNameEng(cityGSon.getEcity());
                // City states are combined with the country through adjustState. Theme entries
                // below take state_nm unchanged.
                searchInfo.setState(adjustState(cityGSon.getKcountry(), cityGSon.getKstate()));
                searchInfo.setStateEng(adjustState(cityGSon.getEcountry(), cityGSon.getEstate()));
                searchInfo.setCountry(cityGSon.getKcountry());
                searchInfo.setCountryEng(cityGSon.getEcountry());
                searchInfo.setLocation(cityGSon.getRegion_key());
                searchInfo.setLatitude(cityGSon.getLat());
                searchInfo.setLongitude(cityGSon.getLon());

                retSearchInfo.add(searchInfo);
            }
        }

        if (themeGSonList != null) {

            SLog.d("", "search] themes=" + themeGSonList.size());

            for (WNIThemeGSon themeGSon : themeGSonList) {

                SearchInfo searchInfo = new SearchInfo();
                // For theme entries the theme code fills key, location and theme code, so they can
                // be told apart from city entries by having a theme code.
                searchInfo.setKey(themeGSon.getTheme_cd());
                searchInfo.setName(themeGSon.getArea_nm());
                searchInfo.setNameEng(themeGSon.getEarea_nm());
                searchInfo.setState(themeGSon.getState_nm());
                searchInfo.setStateEng(themeGSon.getEstate_nm());
                searchInfo.setCountry(themeGSon.getMiddle_nm());
                searchInfo.setCountryEng(themeGSon.getEmiddle_nm());
                searchInfo.setLocation(themeGSon.getTheme_cd());
                searchInfo.setThemeCode(themeGSon.getTheme_cd());
                searchInfo.setLatitude(themeGSon.getLat());
                searchInfo.setLongitude(themeGSon.getLon());

                retSearchInfo.add(searchInfo);
            }
        }

        return retSearchInfo;
    }

    /**
     * Gets the theme list category.
     *
     * @param language the language
     * @param themeCategoriesGSon the theme categories g son
     * @return the theme list category
     * @throws NullPointerException the null pointer exception
     */
    public static List<ThemeInfo> getThemeListCategory(String language, WNIThemeCategoriesGSon themeCategoriesGSon)
            throws NullPointerException {
        // Builds one ThemeInfo per middle-category name. The loop length comes from middle_nm, so
        // emiddle_nm must be at least as long.
        List<ThemeInfo> retThemeInfo = new ArrayList<ThemeInfo>();
        for (int i = 0; i < themeCategoriesGSon.getMiddle_nm().size(); i++) {
            ThemeInfo themeInfo = new ThemeInfo();

            // Any language code starting with "ko", in any case, shows the Korean name. A null or
            // any other language shows the English name.
            if (language != null && language.toLowerCase().startsWith("ko")) {
                themeInfo.setCategory(themeCategoriesGSon.getMiddle_nm().get(i));
            } else {
                themeInfo.setCategory(themeCategoriesGSon.getEmiddle_nm().get(i));
            }

            // The English name is always stored as well, whichever language was chosen above.
            themeInfo.setCategoryEng(themeCategoriesGSon.getEmiddle_nm().get(i));
            retThemeInfo.add(themeInfo);
        }
        return retThemeInfo;
    }

    /**
     * Gets the theme list region.
     *
     * @param themeGSonList the theme g son list
     * @return the theme list region
     * @throws NullPointerException the null pointer exception
     */
    public static List<ThemeInfo> getThemeListRegion(List<WNIThemeGSon> themeGSonList) throws NullPointerException {
        // Keeps only the first theme seen for each state name, in input order.
        // duplication.contains is a linear search, so the cost grows with the square of the list
        // length.
        List<ThemeInfo> retThemeInfo = new ArrayList<ThemeInfo>();
        List<String> duplication = new ArrayList<String>();

        for (WNIThemeGSon themeGSon : themeGSonList) {

            // build list without duplication
            String region = themeGSon.getState_nm();
            // The comparison uses state_nm before trimming, while getThemeInfo trims it. So two
            // names that differ only in surrounding spaces are kept as separate regions.
            if (duplication.contains(region)) {
                continue;
            }
            duplication.add(region);
            ThemeInfo themeInfo = getThemeInfo(themeGSon);
            retThemeInfo.add(themeInfo);
        }

        return retThemeInfo;
    }

    /**
     * Gets the theme list place.
     *
     * @param themeGSonList the theme g son list
     * @return the theme list place
     * @throws NullPointerException the null pointer exception
     */
    public static List<ThemeInfo> getThemeListPlace(List<WNIThemeGSon> themeGSonList) throws NullPointerException {
        // Unlike getThemeListRegion, no entries are dropped: every theme becomes one ThemeInfo, in
        // input order.
        List<ThemeInfo> retThemeInfo = new ArrayList<ThemeInfo>();

        for (WNIThemeGSon themeGSon : themeGSonList) {
            ThemeInfo themeInfo = getThemeInfo(themeGSon);
            retThemeInfo.add(themeInfo);
        }

        return retThemeInfo;
    }

    /**
     * Gets the theme info.
     *
     * @param themeGSon the theme g son
     * @return the theme info
     * @throws NullPointerException the null pointer exception
     */
    protected static ThemeInfo getThemeInfo(WNIThemeGSon themeGSon) throws NullPointerException {
        // Maps one theme to a ThemeInfo. All the name fields are trimmed, so each of them must be
        // non-null.
        ThemeInfo themeInfo = new ThemeInfo();

        themeInfo.setThemeCode(themeGSon.getTheme_cd());
        // The large-category names are stored untrimmed as type, unlike the other name fields.
        themeInfo.setType(themeGSon.getLarge_nm());
        themeInfo.setTypeEng(themeGSon.getElarge_nm());
        themeInfo.setCategory(themeGSon.getMiddle_nm().trim());
        themeInfo.setCategoryEng(themeGSon.getEmiddle_nm().trim());
        themeInfo.setRegion(themeGSon.getState_nm().trim());
        themeInfo.setRegionEng(themeGSon.getEstate_nm().trim());
        themeInfo.setPlace(themeGSon.getArea_nm().trim());
        themeInfo.setPlaceEng(themeGSon.getEarea_nm().trim());
        // The theme code also serves as the location id, so the two always match.
        themeInfo.setLocationId(themeGSon.getTheme_cd());
        themeInfo.setLatitude(themeGSon.getLat());
        themeInfo.setLongitude(themeGSon.getLon());

        return themeInfo;
    }

    /**
     * Gets the video.
     *
     * @param wniBroadcastGSonList the wni broadcast g son list
     * @return the video
     * @throws NullPointerException the null pointer exception
     */
    public static List<BroadCastInfo> getVideo(List<WNIBroadcastGSon> wniBroadcastGSonList) throws NullPointerException {
        // One BroadCastInfo is built per broadcast entry. Only the weather_0 title, image and
        // video fields are read.
        List<BroadCastInfo> broadCastInfoList = new ArrayList<BroadCastInfo>();

        BroadCastInfo broadCastInfo = null;
        for (WNIBroadcastGSon wniBroadcast : wniBroadcastGSonList) {
            broadCastInfo = new BroadCastInfo();
            // The broadcast's name becomes the category.
            broadCastInfo.setCategory(wniBroadcast.getName());
            broadCastInfo.setTitle(wniBroadcast.getWeather_0_title());
            broadCastInfo.setImage(wniBroadcast.getWeather_0_img());
            broadCastInfo.setVodUrl(wniBroadcast.getWeather_0_vod());
            broadCastInfoList.add(broadCastInfo);
        }

        return broadCastInfoList;
    }

    /**
     * Gets the report wrong city.
     *
     * @param reportWrongCityGSon the report wrong city g son
     * @return the report wrong city
     * @throws NullPointerException the null pointer exception
     */
    public static ReportWrongCityInfo getReportWrongCity(WNIReportWrongCityGSon reportWrongCityGSon) throws NullPointerException {
        // Copies the report fields one to one. The etc field becomes the comment, and cityid
        // becomes the key.
        ReportWrongCityInfo reportWrongCityInfo = new ReportWrongCityInfo();
        reportWrongCityInfo.setAsis(reportWrongCityGSon.getAsis());
        reportWrongCityInfo.setTobe(reportWrongCityGSon.getTobe());
        reportWrongCityInfo.setCode(reportWrongCityGSon.getCode());
        reportWrongCityInfo.setComment(reportWrongCityGSon.getEtc());
        reportWrongCityInfo.setKey(reportWrongCityGSon.getCityid());
        reportWrongCityInfo.setLatitude(reportWrongCityGSon.getLat());
        reportWrongCityInfo.setLongitude(reportWrongCityGSon.getLon());
        reportWrongCityInfo.setMessage(reportWrongCityGSon.getMessage());

        return reportWrongCityInfo;
    }

    /**
     * Gets the recommend cities.
     *
     * @param recommendGson the recommend g son
     * @return the recommend cities
     * @throws NullPointerException the null pointer exception
     */
    public static List<RecommendInfo> getRecommendCities(WNIRecommendGSon recommendGson) throws NullPointerException {
        // The cities list must be non-null, since it is iterated directly. The loc field becomes
        // both key and location.
        List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();

        List<WNIRecommendCityGSon> recommendCityGsonList = recommendGson.getCities();
        RecommendInfo recommendInfo = null;
        for (WNIRecommendCityGSon recommendCityGSon : recommendCityGsonList) {

            recommendInfo = new RecommendInfo();

            recommendInfo.setKey(recommendCityGSon.getLoc());
            recommendInfo.setLocation(recommendCityGSon.getLoc());
            recommendInfo.setName(recommendCityGSon.getCity_ko());
            recommendInfo.setNameEng(recommendCityGSon.getCity_en());
            // States are copied as given, without the country suffix that adjustState adds
            // elsewhere.
            recommendInfo.setState(recommendCityGSon.getState_ko());
            recommendInfo.setStateEng(recommendCityGSon.getState_en());
            recommendInfo.setCountry(recommendCityGSon.getCountry_ko());
            recommendInfo.setCountryEng(recommendCityGSon.getCountry_en());

            recommendInfoList.add(recommendInfo);
        }

        return recommendInfoList;
    }

    /**
     * Adjust state.
     *
     * @param country the country
     * @param state the state
     * @return the string
     */
    protected static String adjustState(String country, String state) {
        // Returns "state, country" when both are present and the state is not "NA". Otherwise it
        // returns the country; if the country is empty but the state is real, it returns the
        // state. Examples: ("X","Y") gives "Y, X"; ("X","NA") gives "X"; ("","Y") gives "Y";
        // ("","") gives "". Both arguments must be non-null.
        String adjustedState = state;
        if (!country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
            adjustedState = state + ", " + country;
        } else if (!country.isEmpty() || state.isEmpty() || "NA".equals(state)) {
            adjustedState = country;
        }
        return adjustedState;
    }

    /**
     * Convert wind direction.
     *
     * @param deg the deg
     * @return the string
     */
    protected static String convertWindDirection(float deg) {
        // Maps degrees onto eight 45-degree sectors centred on the compass points. The upper edge
        // is inclusive: 22.5 gives "N", 22.6 gives "NE" and 67.5 gives "NE".
        String retValue = null;

        if (22.5 < deg && deg <= 67.5) {
            retValue = "NE";
        } else if (67.5 < deg && deg <= 112.5) {
            retValue = "E";
        } else if (112.5 < deg && deg <= 157.5) {
            retValue = "SE";
        } else if (157.5 < deg && deg <= 202.5) {
            retValue = "S";
        } else if (202.5 < deg && deg <= 247.5) {
            retValue = "SW";
        } else if (247.5 < deg && deg <= 292.5) {
            retValue = "W";
        } else if (292.5 < deg && deg <= 337.5) {
            retValue = "NW";
        } else {
            // "N" covers 0 to 22.5 and anything above 337.5. It also catches every value outside
            // the ranges tested above, such as negatives, values over 360 and NaN.
            retValue = "N";
        }

        return retValue;
    }

    /**
     * Gets the life index level.
     *
     * @param type the type
     * @param value the value
     * @return the life index level
     */
    protected static int getLifeIndexLevel(int type, float value) {
        // Returns 0 when the type has no case here, such as 13, 14, 18, 24 or 27. It also returns
        // 0 when a value falls between two bands, since no band catches it.
        int level = 0;
        switch (type) {
            // uv index
            case 1:
                // 0 to 2 gives 112 and 6 gives 114. A value such as 10.5 matches no band (it is
                // neither 10 or below nor 11 or above) and stays 0.
                if (value <= 2.0F) {
                    level = 112;
                } else if (value <= 5.0F) {
                    level = 113;
                } else if (value <= 7.0F) {
                    level = 114;
                } else if (value <= 10.0F) {
                    level = 115;
                } else if (value >= 11.0F) {
                    level = 116;
                }
                break;

            // food poisoning, value : 0~54 / 55~70 / 71~85 / 86~100
            case 2:
                // Bands are 54 and below, up to 70, up to 85, and 86 or above. A fractional value
                // such as 85.5 matches none and stays 0.
                if (value <= 54.0F) {
                    level = 151;
                } else if (value <= 70.0F) {
                    level = 152;
                } else if (value <= 85.0F) {
                    level = 153;
                } else if (value >= 86.0F) {
                    level = 154;
                }
                break;

            // temperature difference
            case 3:
                // 31 gives 112 and 45 gives 114. Because the last test is strictly above 53, every
                // number lands in a band.
                if (value <= 31.0F) {
                    level = 112;
                } else if (value <= 40.0F) {
                    level = 113;
                } else if (value <= 53.0F) {
                    level = 114;
                } else if (value > 53.0F) {
                    level = 115;
                }
                break;

            // putrefaction
            case 4:
                // 2 and below gives 112, up to 6 gives 113, and 7 or above gives 114. A value such
                // as 6.5 stays 0.
                if (value <= 2.0F) {
                    level = 112;
                } else if (value <= 6.0F) {
                    level = 113;
                } else if (value >= 7.0F) {
                    level = 114;
                }
                break;

            // dryness
            case 5:
                // 67 gives 112 and 75 gives 114. A value between 79 and 80, such as 79.5, stays 0.
                if (value <= 67.0F) {
                    level = 112;
                } else if (value <= 74.0F) {
                    level = 113;
                } else if (value <= 79.0F) {
                    level = 114;
                } else if (value >= 80.0F) {
                    level = 115;
                }
                break;

            // sensible temperature
            case 6:
                // Thresholds fall from the top down: -5 gives 141, -20 gives 142, -30 gives 143
                // and -50 gives 144.
                if (-10.0F <= value) {
                    level = 141;
                } else if (-25.0F <= value) {
                    level = 142;
                } else if (-45.0F <= value) {
                    level = 143;
                } else if (-45.0F > value) {
                    level = 144;
                }
                break;

            // water freezing
            case 7:
                // 25 and below gives 112, up to 50 gives 113, and up to 75 gives 114. A value such
                // as 75.5 matches no band.
                if (value <= 25.0F) {
                    level = 112;
                } else if (value <= 50.0F) {
                    level = 113;
                } else if (value <= 75.0F) {
                    level = 114;
                } else if (value >= 76.0F) {
                    level = 115;
                }
                break;

            // frostbite
            case 8:
                // -1 gives 112, -3 gives 113 and -6 gives 114. The first threshold is compared as
                // a double; the others are floats.
                if (-1.5 <= value) {
                    level = 112;
                } else if (-5.0F <= value) {
                    level = 113;
                } else if (-5.0F > value) {
                    level = 114;
                }
                break;

            // cold, pollen, skin
            case 9:
            case 10:
            case 11:
                // Only the exact values 1 to 4 map, to 112 through 115. Anything else, e.g. 2.5 or
                // 0, logs an error and leaves 0.
                if (value == 1f) {
                    level = 112;
                } else if (value == 2f) {
                    level = 113;
                } else if (value == 3f) {
                    level = 114;
                } else if (value == 4f) {
                    level = 115;
                } else {
                    SLog.e("", "out of " + type + " level range : " + value);
                }
                break;

            // pm10, pm25, khai
            case 16:
            case 17:
            case 26:
                // The order is reversed compared with the other tables: 1 gives 125, 2 gives 124,
                // 3 gives 122 and 4 gives 121. Values other than 1 to 4 log an error and give 0.
                if (value == 1f) {
                    level = 125;
                } else if (value == 2f) {
                    level = 124;
                } else if (value == 3f) {
                    level = 122;
                } else if (value == 4f) {
                    level = 121;
                } else {
                    SLog.e("", "out of " + type + " level range : " + value);
                }
                break;

            // car wash, running
            case 21:
            case 42:
                // 19 gives 122, 19.5 gives 123 (it is above 19 but within 39), 60 gives 125 and
                // anything above 79 gives 126.
                if (value <= 19.0F) {
                    level = 122;
                } else if (value <= 39.0F) {
                    level = 123;
                } else if (value <= 59.0F) {
                    level = 124;
                } else if (value <= 79.0F) {
                    level = 125;
                } else if (value > 79.0F) {
                    level = 126;
                }
                break;

            // laundry, sleep
            case 29:
            case 43:
                // Cut-offs fall on whole multiples of 20: 20 gives 122, 21 gives 123, and anything
                // above 80 gives 126.
                if (value <= 20.0F) {
                    level = 122;
                } else if (value <= 40.0F) {
                    level = 123;
                } else if (value <= 60.0F) {
                    level = 124;
                } else if (value <= 80.0F) {
                    level = 125;
                } else if (value > 80.0F) {
                    level = 126;
                }
                break;

            // umbrella
            case 35:
                // Same cut-offs as laundry and sleep but with separate codes: 20 gives 171 and 81
                // gives 175.
                if (value <= 20.0F) {
                    level = 171;
                } else if (value <= 40.0F) {
                    level = 172;
                } else if (value <= 60.0F) {
                    level = 173;
                } else if (value <= 80.0F) {
                    level = 174;
                } else if (value > 80.0F) {
                    level = 175;
                }
                break;

            default:
                break;
        }

        return level;
    }

    /**
     * A thin wrapper: all filtering of the daily list is done by ParserUtil.getSievedDailyInfo
     * with the fixed argument 6.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo wInfo) {
        return ParserUtil.getSievedDailyInfo(wInfo, 6);
    }

    /**
     * A thin wrapper: all filtering of the hourly list is done by ParserUtil.getSievedHourlyInfo
     * with the fixed arguments 0 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo wInfo) {
        return ParserUtil.getSievedHourlyInfo(wInfo, 0, 6);
    }

}
