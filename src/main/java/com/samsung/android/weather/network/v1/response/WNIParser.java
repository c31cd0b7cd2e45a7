/*
 * Converts parsed WNI weather responses into the app's info models: full local weather with
 * hourly, daily and life-index data, brief and map markers, search results, theme lists, broadcast
 * videos, air quality, wrong-city reports and recommended cities. The richest path runs from
 * getLocalWeather into parseLocalWeather, which fills the header fields and then calls the hourly,
 * daily and life-index builders in turn. getLifeIndexLevel grades each index, and the sieve
 * helpers trim the lists afterwards. Most public methods append into a caller-supplied list, turn
 * a NullPointerException into a false return, and keep any items appended before the failure.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.utils.IconNumConverter;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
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
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIAirQualityGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIRecommendGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIReportWrongCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNISearchGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIAirQualityIndexGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIAirQualityStateGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBroadcastGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Declares no fields, so no state carries from one call to the next and the static methods can be
 * called in any order.
 */
public class WNIParser {

    /**
     * Copies the response code into the location of an existing WeatherInfo. Returns false when
     * weatherInfo or geoPositionGSon is null, because the resulting NullPointerException is caught
     * here without logging.
     */
    public static boolean getGeoPosition(WeatherInfo weatherInfo, WNICommonLocalGSon geoPositionGSon) {
        boolean response;
        try {
            weatherInfo.setLocation(geoPositionGSon.getCode());
            response = true;
        } catch (NullPointerException e) {
            response = false;
        }
        return response;
    }

    /**
     * Builds one fully parsed WeatherInfo per response entry, in input order, and replaces its
     * life-index list with the sieved version from ParserUtil before appending it. On the first
     * NullPointerException it logs and returns false at once. Entries already appended stay in
     * weatherInfoList, and the rest of localGSonList is not visited. An empty input list leaves
     * the output untouched and returns true.
     */
    public static boolean getLocalWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> localGSonList) {

        for (WNICommonLocalGSon localGSon : localGSonList) {
            try {
                WeatherInfo weatherInfo = parseLocalWeather(localGSon);
                // Sieving must come after parseLocalWeather, because getLifeIndex inside it is
                // what fills the list being filtered here.
                weatherInfo.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(weatherInfo));
                weatherInfoList.add(weatherInfo);
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the same loop as getLocalWeather, but keeps the life-index list exactly as getLifeIndex
     * built it, without the ParserUtil sieve step.
     */
    public static boolean getBixbyLocalWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> localGSonList) {

        for (WNICommonLocalGSon localGSon : localGSonList) {
            try {
                WeatherInfo weatherInfo = parseLocalWeather(localGSon);
                weatherInfoList.add(weatherInfo);
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * Maps one response entry to a WeatherInfo. Any null that the body dereferences escapes to the
     * caller as a NullPointerException, and the caller treats it as a failed parse. This includes
     * a missing day0 block in getDailyForecast and a null country or state name in adjustState.
     */
    private static WeatherInfo parseLocalWeather(WNICommonLocalGSon localGSon) throws NullPointerException {

        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setKey(localGSon.getCode());
        weatherInfo.setName(localGSon.getCity_ko());
        weatherInfo.setNameEng(localGSon.getCity_en());
        weatherInfo.setState(adjustState(localGSon.getCountry_ko(), localGSon.getState_ko()));
        weatherInfo.setStateEng(adjustState(localGSon.getCountry_en(), localGSon.getState_en()));
        weatherInfo.setCountry(localGSon.getCountry_ko());
        weatherInfo.setCountryEng(localGSon.getCountry_en());
        weatherInfo.setLocation(localGSon.getCode());
        weatherInfo.setLatitude(localGSon.getLat());
        weatherInfo.setLongitude(localGSon.getLon());

        // The time zone is stored before the time, sunrise and sunset lines below, because each of
        // them reads it back through getTimeZone to interpret the local clock strings.
        int timeOffset = ParserUtil.getEpochTimeOffset(localGSon.getCurrentGmtOffset());
        weatherInfo.setTimeZone(ParserUtil.getTimeZone(timeOffset));
        // The date and time fields are joined with one space to match the "yyyyMMdd HH:mm"
        // pattern: an eight-digit date, a space and a five-character clock reading.
        weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", localGSon.getDate() + " " + localGSon.getTime(), weatherInfo.getTimeZone()));
        // Only the exact string "1" marks daylight saving. A null or any other value gives false,
        // and putting the literal first in the equals call means it cannot throw on null.
        weatherInfo.setIsDaylightSaving("1".equals(localGSon.getObsDaylight()));
        // The update time comes from the device clock at parse time, not from the response.
        weatherInfo.setUpdateTime(System.currentTimeMillis());
        // Sunrise and sunset must be set before the hourly and life-index builders run. The hourly
        // day/night check and the sunrise and sunset index entries read them back from
        // weatherInfo.
        weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", localGSon.getSunrise(), weatherInfo.getTimeZone()));
        weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", localGSon.getSunset(), weatherInfo.getTimeZone()));
        weatherInfo.setIsDayOrNight(3);
        weatherInfo.setCurrentTemp(ParserUtil.getTemp(localGSon.getTemp()));
        weatherInfo.setHighTemp(ParserUtil.getFloatValue(localGSon.getMaxt()));
        weatherInfo.setLowTemp(ParserUtil.getFloatValue(localGSon.getMint()));
        // The raw icon number is stored first, because the next line converts the value read back
        // from weatherInfo.
        weatherInfo.setIconNum(ParserUtil.getIntValue(localGSon.getWx()));
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText("");
        // A missing short comment becomes an empty string rather than null.
        weatherInfo.setForecastText(localGSon.getShort_comment() == null ? "" : localGSon.getShort_comment());
        // The urls block is optional: without it, the forecast and privacy links become empty
        // strings instead of throwing.
        WNIUrlGSon urlGSon = localGSon.getUrls();
        weatherInfo.setUrl(urlGSon != null ? urlGSon.getForecast() : "");
        weatherInfo.setPrivacy(urlGSon != null ? urlGSon.getPrivacy() : "");
        // hasLifeIndex must be set before the builders below. addHourlyForecastItem uses it to
        // gate pm2.5, and getLifeIndex returns early when it is false.
        weatherInfo.setHasLifeIndex(localGSon.getHasidx());
        // Order matters here: the hourly items reuse the sunrise and sunset already stored, and
        // the daily builder anchors its dates on the observation time set above.
        getHourlyForecast(weatherInfo, localGSon);
        getDailyForecast(weatherInfo, localGSon);
        getLifeIndex(weatherInfo, localGSon);

        return weatherInfo;
    }

    /**
     * Feeds the thirteen fixed hour slots, hour0 through hour12, into addHourlyForecastItem, so
     * hourly items are appended in slot order. Null slots are skipped there. One calendar in the
     * location's time zone is built here and passed to every item. It always returns true; a
     * failure surfaces only as a thrown NullPointerException.
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) throws NullPointerException{

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour0(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour1(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour2(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour3(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour4(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour5(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour6(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour7(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour8(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour9(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour10(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour11(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour12(), localGSon);

        return true;
    }

    /**
     * Builds one HourlyInfo from an hour slot and appends it to weatherInfo; a null slot adds
     * nothing. The item time is computed by ParserUtil from the shared calendar, the slot's
     * yyyyMMdd date read in the location's zone, and the parsed slot hour.
     */
    protected static void addHourlyForecastItem(Calendar calendar, WeatherInfo weatherInfo, WNIHourGSon hour, WNICommonLocalGSon localGSon) throws NullPointerException {
        if (hour != null) {
            HourlyInfo info = new HourlyInfo();
            long epochDate =  ParserUtil.getEpochTime("yyyyMMdd", hour.getDate(), weatherInfo.getTimeZone());
            info.setTime(ParserUtil.getEpochTime(calendar, epochDate, ParserUtil.getIntValue(hour.getHour())));
            // Day or night is judged against the parent's sunrise and sunset, which
            // parseLocalWeather sets before this builder runs.
            info.setIsDayOrNight(Util.checkDayOrNight(info.getTime(), weatherInfo.getSunRiseTime(), weatherInfo.getSunSetTime()));
            info.setCurrentTemp(ParserUtil.getTemp(hour.getTemp()));
            info.setIconNum(ParserUtil.getIntValue(hour.getWx()));
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setRainProbability(ParserUtil.getIntValue(hour.getPop()));

            // The wind bearing in degrees becomes a compass label. For example, 45 degrees gives
            // NE and 350 gives N.
            String shortDirection = convertWindDirection(ParserUtil.getFloatValue(hour.getWdir_360()));
            info.setWindDirection(shortDirection);

            float speed = ParserUtil.getFloatValue(hour.getWspd());
            // Math.round on a float rounds half up, so a speed of 2.5 becomes 3 and 2.4 becomes 2.
            info.setWindSpeed(Math.round(speed));

            info.setHumidity(ParserUtil.getIntValue(hour.getHumi()));
            // Every item reads the same shared urls block; when it is null, the hourly link is an
            // empty string.
            WNIUrlGSon urlGSon = localGSon.getUrls();
            info.setUrl(urlGSon != null ? urlGSon.getHourly() : "");

            // pm2.5 is read only when the location has life-index data and the slot carries a
            // pm25f string. Otherwise the item keeps the default that HourlyInfo holds.
            if (weatherInfo.hasLifeIndex() && hour.getPm25f() != null) {
                float pm25 = ParserUtil.getFloatValue(hour.getPm25f());
                info.setPm25f(Math.round(pm25));
            }

            weatherInfo.addHourlyInfoList(info);
        }
    }

    /**
     * Stamps the daily slots, day0 through day5, with consecutive local midnights starting at
     * day0's month and day. The calendar starts at the observation time and is cut back to
     * midnight, then takes day0's month and date. A null day0 throws NullPointerException before
     * any item is added. Day0's pop feeds both the day and the night precipitation probability on
     * weatherInfo.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) throws NullPointerException {

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        calendar.setTimeInMillis(weatherInfo.getTime());
        // Hour, minute and millisecond are cleared so that each daily item is stamped at the start
        // of its local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Day0 mon = 12 / calendar.mon = 1
        int day0Month = ParserUtil.getIntValue(localGSon.getDay0().getMon());
        int day0Date = ParserUtil.getIntValue(localGSon.getDay0().getDay());
        int calendarMonth = calendar.get(Calendar.MONTH);

        // Day0 can fall in a different year from the observation time at the turn of the year. If
        // the observation is in January while day0 says month 12, the year steps back one, so day0
        // lands in the previous December. In the reverse case, an observation in December with
        // day0 in month 1, the year steps forward.
        if ( day0Month == 12 && calendarMonth == Calendar.JANUARY ) {
            calendar.add(Calendar.YEAR, -1);
        } else if ( calendarMonth == Calendar.DECEMBER && day0Month == 1 ) {
            calendar.add(Calendar.YEAR, 1);
        }
        // Calendar months are zero-based, so day0 month 12 becomes Calendar.DECEMBER, which is 11.
        calendar.set(Calendar.MONTH, day0Month - 1);
        calendar.set(Calendar.DATE, day0Date);

        // Each call stamps the calendar's current time and then advances it one day. With all six
        // slots present, day5 lands five days after day0. A null slot neither adds an item nor
        // advances the calendar.
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay0(), localGSon);
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay1(), localGSon);
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay2(), localGSon);
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay3(), localGSon);
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay4(), localGSon);
        addDailyForecastItem(calendar, weatherInfo, localGSon.getDay5(), localGSon);

        weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(localGSon.getDay0().getPop()));
        weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(localGSon.getDay0().getPop()));

        return true;
    }

    /**
     * Creates one DailyInfo stamped with the calendar's current time and appends it to
     * weatherInfo. The time is read before the calendar is advanced by one day, so the caller's
     * sequence of calls yields consecutive days. A null day returns without touching the calendar.
     */
    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo weatherInfo, WNIDayGSon day, WNICommonLocalGSon localGSon) throws NullPointerException {
        if (day != null) {
            DailyInfo info = new DailyInfo();

            long time = calendar.getTimeInMillis();
            info.setTime(time);
            calendar.add(Calendar.DATE, 1);

            // Temperatures go through getTemp, while the icon and probability go through
            // getIntValue. The converted icon is derived from the raw icon stored on the line
            // before it.
            info.setHighTemp(ParserUtil.getTemp(day.getMaxt()));
            info.setLowTemp(ParserUtil.getTemp(day.getMint()));
            info.setIconNum(ParserUtil.getIntValue(day.getWx()));
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setWeatherText("");
            info.setProbability(ParserUtil.getIntValue(day.getPop()));
            WNIUrlGSon urlGSon = localGSon.getUrls();
            info.setUrl(urlGSon != null ? urlGSon.getDaily() : "");

            weatherInfo.addDailyInfoList(info);
        }
    }

    /**
     * Appends one LifeIndexInfo per index present in the response. Each entry gets a numeric type,
     * a display priority, the shared index link and, for most types, a level from
     * getLifeIndexLevel. Returns false without adding anything when the location has no life-index
     * data, and true otherwise. An absent or empty string skips its index, except for sunrise and
     * sunset, which are always added.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) throws NullPointerException {

        if (!weatherInfo.hasLifeIndex()) {
            return false;
        }

        // A missing urls block leaves every index link empty.
        String url = "";
        if (localGSon.getUrls() != null) {
            url = localGSon.getUrls().getIndex();
        }

        // For the pm10, pm2.5 and combined air entries, the value is the measured reading but the
        // level is graded from a separate grade field. For example, a reading of 80 with grade 2
        // gets level 12.
        if (!TextUtils.isEmpty(localGSon.getPm10val())) {
            LifeIndexInfo pm10info = new LifeIndexInfo();
            pm10info.setType(16);
            pm10info.setValue(ParserUtil.getIntValue(localGSon.getPm10val()));
            pm10info.setPriority(1);
            pm10info.setLevel(getLifeIndexLevel(pm10info.getType(), ParserUtil.getIntValue(localGSon.getPm10())));
            pm10info.setUrl(url);
            weatherInfo.addLifeIndexList(pm10info);
        }

        if (!TextUtils.isEmpty(localGSon.getPm25val())) {
            LifeIndexInfo pm25info = new LifeIndexInfo();
            pm25info.setType(17);
            pm25info.setValue(ParserUtil.getIntValue(localGSon.getPm25val()));
            pm25info.setPriority(2);
            pm25info.setLevel(getLifeIndexLevel(pm25info.getType(), ParserUtil.getIntValue(localGSon.getPm25())));
            pm25info.setUrl(url);
            weatherInfo.addLifeIndexList(pm25info);
        }

        if (!TextUtils.isEmpty(localGSon.getKhaival())) {
            LifeIndexInfo khaiInfo = new LifeIndexInfo();
            khaiInfo.setType(26);
            khaiInfo.setValue(ParserUtil.getIntValue(localGSon.getKhaival()));
            khaiInfo.setPriority(3);
            khaiInfo.setLevel(getLifeIndexLevel(khaiInfo.getType(),ParserUtil.getIntValue(localGSon.getKhai())));
            khaiInfo.setUrl(url);
            weatherInfo.addLifeIndexList(khaiInfo);
        }

        // The sunrise and sunset entries carry the epoch milliseconds as decimal text instead of a
        // value or level, and both use priority 4.
        LifeIndexInfo SunriseInfo = new LifeIndexInfo();
        SunriseInfo.setType(13);
        SunriseInfo.setText("" + weatherInfo.getSunRiseTime());
        SunriseInfo.setPriority(4);
        SunriseInfo.setUrl(url);
        weatherInfo.addLifeIndexList(SunriseInfo);

        LifeIndexInfo SunsetInfo = new LifeIndexInfo();
        SunsetInfo.setType(14);
        SunsetInfo.setText("" + weatherInfo.getSunSetTime());
        SunsetInfo.setPriority(4);
        SunsetInfo.setUrl(url);
        weatherInfo.addLifeIndexList(SunsetInfo);

        // Visibility keeps a float value and gets no level; it shares priority 99 with car wash.
        if (!TextUtils.isEmpty(localGSon.getVisi())) {
            LifeIndexInfo visibilityInfo = new LifeIndexInfo();
            visibilityInfo.setType(24);
            visibilityInfo.setValue(ParserUtil.getFloatValue(localGSon.getVisi()));
            visibilityInfo.setPriority(99);
            visibilityInfo.setUrl(url);
            weatherInfo.addLifeIndexList(visibilityInfo);
        }

        // From car wash onward, each index is graded from its own parsed value, so its value and
        // level always describe the same number.
        if (!TextUtils.isEmpty(localGSon.getCarwash())) {
            LifeIndexInfo carWashInfo = new LifeIndexInfo();
            carWashInfo.setType(21);
            // For example, a car wash value of 60 grades to 12 in getLifeIndexLevel, and 30 grades
            // to 34.
            carWashInfo.setValue(ParserUtil.getIntValue(localGSon.getCarwash()));
            carWashInfo.setPriority(99);
            carWashInfo.setLevel(getLifeIndexLevel(carWashInfo.getType(),carWashInfo.getValue()));
            carWashInfo.setUrl(url);
            weatherInfo.addLifeIndexList(carWashInfo);
        }

        // The priorities set in these blocks run from 1 for pm10 up to 8, plus 99 for visibility
        // and car wash. Equal priorities, such as 5 for heat stroke, putrefaction and temperature,
        // are not ordered further here.
        if (!TextUtils.isEmpty(localGSon.getLife_s_temp())) {
            LifeIndexInfo heatStrokeInfo = new LifeIndexInfo();
            heatStrokeInfo.setType(6);
            heatStrokeInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_s_temp()));
            heatStrokeInfo.setPriority(5);
            heatStrokeInfo.setLevel(getLifeIndexLevel(heatStrokeInfo.getType(), heatStrokeInfo.getValue()));
            heatStrokeInfo.setUrl(url);
            weatherInfo.addLifeIndexList(heatStrokeInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_freez())) {
            LifeIndexInfo freezeInfo = new LifeIndexInfo();
            freezeInfo.setType(7);
            freezeInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_freez()));
            freezeInfo.setPriority(7);
            freezeInfo.setLevel(getLifeIndexLevel(freezeInfo.getType(), freezeInfo.getValue()));
            freezeInfo.setUrl(url);
            weatherInfo.addLifeIndexList(freezeInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_fros())) {
            LifeIndexInfo frostInfo = new LifeIndexInfo();
            frostInfo.setType(8);
            frostInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_fros()));
            frostInfo.setPriority(8);
            frostInfo.setLevel(getLifeIndexLevel(frostInfo.getType(), frostInfo.getValue()));
            frostInfo.setUrl(url);
            weatherInfo.addLifeIndexList(frostInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_cold())) {
            LifeIndexInfo coldPatientInfo = new LifeIndexInfo();
            coldPatientInfo.setType(9);
            coldPatientInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_cold()));
            coldPatientInfo.setPriority(6);
            coldPatientInfo.setLevel(getLifeIndexLevel(coldPatientInfo.getType(), coldPatientInfo.getValue()));
            coldPatientInfo.setUrl(url);
            weatherInfo.addLifeIndexList(coldPatientInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_uv())) {
            LifeIndexInfo uvInfo = new LifeIndexInfo();
            uvInfo.setType(1);
            uvInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_uv()));
            uvInfo.setPriority(7);
            uvInfo.setLevel(getLifeIndexLevel(uvInfo.getType(), uvInfo.getValue()));
            uvInfo.setUrl(url);
            weatherInfo.addLifeIndexList(uvInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_f_poison())) {
            LifeIndexInfo foodPoisoningInfo = new LifeIndexInfo();
            foodPoisoningInfo.setType(2);
            foodPoisoningInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_f_poison2()));
            foodPoisoningInfo.setPriority(8);
            foodPoisoningInfo.setLevel(getLifeIndexLevel(foodPoisoningInfo.getType(), foodPoisoningInfo.getValue()));
            foodPoisoningInfo.setUrl(url);
            weatherInfo.addLifeIndexList(foodPoisoningInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_putre())) {
            LifeIndexInfo putrefactiveInfo = new LifeIndexInfo();
            putrefactiveInfo.setType(4);
            putrefactiveInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_putre()));
            putrefactiveInfo.setPriority(5);
            putrefactiveInfo.setLevel(getLifeIndexLevel(putrefactiveInfo.getType(), putrefactiveInfo.getValue()));
            putrefactiveInfo.setUrl(url);
            weatherInfo.addLifeIndexList(putrefactiveInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_pollen())) {
            LifeIndexInfo allergyInfo = new LifeIndexInfo();
            allergyInfo.setType(10);
            allergyInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_pollen()));
            allergyInfo.setPriority(6);
            allergyInfo.setLevel(getLifeIndexLevel(allergyInfo.getType(), allergyInfo.getValue()));
            allergyInfo.setUrl(url);
            weatherInfo.addLifeIndexList(allergyInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_temp())) {
            LifeIndexInfo temperatureInfo = new LifeIndexInfo();
            temperatureInfo.setType(3);
            temperatureInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_temp()));
            temperatureInfo.setPriority(5);
            temperatureInfo.setLevel(getLifeIndexLevel(temperatureInfo.getType(), temperatureInfo.getValue()));
            temperatureInfo.setUrl(url);
            weatherInfo.addLifeIndexList(temperatureInfo);
        }

        if (!TextUtils.isEmpty(localGSon.getLife_hum())) {
            LifeIndexInfo humidityInfo = new LifeIndexInfo();
            humidityInfo.setType(5);
            humidityInfo.setValue(ParserUtil.getIntValue(localGSon.getLife_hum()));
            humidityInfo.setPriority(6);
            humidityInfo.setLevel(getLifeIndexLevel(humidityInfo.getType(), humidityInfo.getValue()));
            humidityInfo.setUrl(url);
            weatherInfo.addLifeIndexList(humidityInfo);
        }

        return true;
    }

    /**
     * Copies yesterday's high and low temperatures into the WeatherInfo entries already parsed,
     * pairing the two lists by position. A NullPointerException stops the copy and is only logged.
     * Entries before it keep their values, and the method still returns true. The yesterday list
     * must not be longer than weatherInfoList, because get would throw IndexOutOfBoundsException,
     * which is not caught here.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> yesterdayGSonList) {
        int index = 0;
        try {
            for (WNICommonLocalGSon yesterdayGSon : yesterdayGSonList) {
                WeatherInfo weatherInfo = weatherInfoList.get(index);
                weatherInfo.setYesterdayHighTemp(ParserUtil.getTemp(yesterdayGSon.getMaxt()));
                weatherInfo.setYesterdayLowTemp(ParserUtil.getTemp(yesterdayGSon.getMint()));
                index++;
            }
        } catch (NullPointerException e) {
            SLog.e("", "WNI Response Parser (Yesterday) " + e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Builds one BriefInfo per response entry, keyed by region_id, with location, names,
     * temperatures, icon and a day/night flag. The first NullPointerException is logged and
     * returns false, leaving earlier entries in the list.
     */
    public static boolean getBriefData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> briefGSonList) {

        // One timestamp, taken before the loop, is shared so that every entry's day/night flag is
        // judged against the same instant.
        long currentTime = System.currentTimeMillis();

        for (WNICommonLocalGSon briefGSon : briefGSonList) {
            BriefInfo briefInfo = new BriefInfo();
            try {
                briefInfo.setKey(briefGSon.getRegion_id());
                briefInfo.setName(briefGSon.getCity_ko());
                briefInfo.setNameEng(briefGSon.getCity_en());
                briefInfo.setState(adjustState(briefGSon.getCountry_ko(), briefGSon.getState_ko()));
                briefInfo.setStateEng(adjustState(briefGSon.getCountry_en(), briefGSon.getState_en()));
                briefInfo.setCountry(briefGSon.getCountry_ko());
                briefInfo.setCountryEng(briefGSon.getCountry_en());
                briefInfo.setLocation(briefGSon.getRegion_id());
                briefInfo.setLatitude(briefGSon.getLat());
                briefInfo.setLongitude(briefGSon.getLon());

                // The zone comes from the tz string with its first four characters dropped. A tz
                // shorter than four characters throws StringIndexOutOfBoundsException, which this
                // catch does not handle. The derived zone is not stored on briefInfo, unlike in
                // getMarkerData.
                int timeOffset = ParserUtil.getEpochTimeOffset(briefGSon.getTz().substring(4));
                String timeZone = ParserUtil.getTimeZone(timeOffset);

                long sunRiseTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunrise(), timeZone);
                long sunSetTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunset(), timeZone);
                briefInfo.setIsDayOrNight(Util.checkDayOrNight(currentTime, sunRiseTime, sunSetTime));

                briefInfo.setCurrentTemp(ParserUtil.getFloatValue(briefGSon.getTemp()));
                briefInfo.setHighTemp(ParserUtil.getFloatValue(briefGSon.getMax_temp()));
                briefInfo.setLowTemp(ParserUtil.getFloatValue(briefGSon.getMin_temp()));
                briefInfo.setIconNum(ParserUtil.getIntValue(briefGSon.getIcon()));
                briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }

            // An entry is added only after its whole try block completes, so a failing entry is
            // never half-added.
            briefInfoList.add(briefInfo);
        }

        return true;
    }

    /**
     * Same shape as getBriefData, but for map markers. Markers are keyed by code, and the zone
     * comes from the current GMT offset and is stored on briefInfo. Temperatures and icon come
     * from the temp, maxt, mint and wx fields, and the forecast link is set as well.
     */
    public static boolean getMarkerData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> briefGSonList) {

        long currentTime = System.currentTimeMillis();

        for (WNICommonLocalGSon briefGSon : briefGSonList) {
            BriefInfo briefInfo = new BriefInfo();
            try {
                briefInfo.setKey(briefGSon.getCode());
                briefInfo.setName(briefGSon.getCity_ko());
                briefInfo.setNameEng(briefGSon.getCity_en());
                briefInfo.setState(adjustState(briefGSon.getCountry_ko(), briefGSon.getState_ko()));
                briefInfo.setStateEng(adjustState(briefGSon.getCountry_en(), briefGSon.getState_en()));
                briefInfo.setCountry(briefGSon.getCountry_ko());
                briefInfo.setCountryEng(briefGSon.getCountry_en());
                briefInfo.setLocation(briefGSon.getCode());
                briefInfo.setLatitude(briefGSon.getLat());
                briefInfo.setLongitude(briefGSon.getLon());

                int timeOffset = ParserUtil.getEpochTimeOffset(briefGSon.getCurrentGmtOffset());
                String timeZone = ParserUtil.getTimeZone(timeOffset);
                briefInfo.setTimeZone(timeZone);

                long sunRiseTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunrise(), timeZone);
                long sunSetTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunset(), timeZone);
                briefInfo.setIsDayOrNight(Util.checkDayOrNight(currentTime, sunRiseTime, sunSetTime));

                briefInfo.setCurrentTemp(ParserUtil.getTemp(briefGSon.getTemp()));
                briefInfo.setHighTemp(ParserUtil.getFloatValue(briefGSon.getMaxt()));
                briefInfo.setLowTemp(ParserUtil.getFloatValue(briefGSon.getMint()));
                briefInfo.setIconNum(ParserUtil.getIntValue(briefGSon.getWx()));
                briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
                WNIUrlGSon urlGSon = briefGSon.getUrls();
                briefInfo.setUrl(urlGSon != null ? urlGSon.getForecast() : "");
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }

            briefInfoList.add(briefInfo);
        }

        return true;
    }

    /**
     * Builds theme-map markers keyed by theme code, with the area, region and middle names filling
     * the name, state and country fields. Day or night is checked against sunrise and sunset read
     * in a fixed offset rather than one taken from the response.
     */
    public static boolean getThemeMapData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> briefGSonList) {
        long currentTime = System.currentTimeMillis();
        for (WNICommonLocalGSon briefGSon : briefGSonList) {
            BriefInfo briefInfo = new BriefInfo();
            try {
                briefInfo.setKey(briefGSon.getThemecode());
                briefInfo.setThemeCode(briefGSon.getThemecode());
                briefInfo.setName(briefGSon.getAreaname());
                briefInfo.setNameEng(briefGSon.getEareaname());
                briefInfo.setState(briefGSon.getRegion());
                briefInfo.setStateEng(briefGSon.getEregion());
                briefInfo.setCountry(briefGSon.getMiddle_nm());
                briefInfo.setCountryEng(briefGSon.getEmiddle_nm());
                briefInfo.setLocation(briefGSon.getRegion_id());
                briefInfo.setLatitude(briefGSon.getLat());
                briefInfo.setLongitude(briefGSon.getLon());
                briefInfo.setIconNum(ParserUtil.getIntValue(briefGSon.getIcon()));
                briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
                briefInfo.setCurrentTemp(ParserUtil.getFloatValue(briefGSon.getTemp()));
                briefInfo.setHighTemp(ParserUtil.getFloatValue(briefGSon.getMax_temp()));
                briefInfo.setLowTemp(ParserUtil.getFloatValue(briefGSon.getMin_temp()));
                int timeOffset = ParserUtil.getEpochTimeOffset("9:0"); // fixed UTC+9 offset
                String timeZone = ParserUtil.getTimeZone(timeOffset);
                long sunRiseTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunrise(), timeZone);
                long sunSetTime = ParserUtil.getEpochTime("HH:mm", briefGSon.getSunset(), timeZone);
                briefInfo.setIsDayOrNight(Util.checkDayOrNight(currentTime, sunRiseTime, sunSetTime));

            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }

            briefInfoList.add(briefInfo);
        }
        return true;
    }

    /**
     * Maps each city search hit to a SearchInfo keyed by region_key, in input order. A
     * NullPointerException logs and returns false, keeping earlier hits; this includes one from
     * adjustState on a null country or state, and a null input list.
     */
    public static boolean getSearchCity(List<SearchInfo> searchInfoList, List<WNICityGSon> cityGSonList) {
        try {
            for (WNICityGSon cityGSon : cityGSonList) {
                SearchInfo info = new SearchInfo();

                info.setKey(cityGSon.getRegion_key());
                info.setName(cityGSon.getKcity());
                info.setNameEng(cityGSon.getEcity());
                info.setState(adjustState(cityGSon.getKcountry(), cityGSon.getKstate()));
                info.setStateEng(adjustState(cityGSon.getEcountry(), cityGSon.getEstate()));
                info.setCountry(cityGSon.getKcountry());
                info.setCountryEng(cityGSon.getEcountry());
                info.setLocation(cityGSon.getRegion_key());
                info.setLatitude(cityGSon.getLat());
                info.setLongitude(cityGSon.getLon());

                searchInfoList.add(info);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Appends city hits first and theme hits second, so cities always come before themes in
     * searchInfoList. Either list may be null and is then skipped. Only a null searchGson or a
     * null inside an entry triggers the false return. Theme hits carry a theme code and take their
     * state from state_nm directly, without adjustState.
     */
    public static boolean getSearch(List<SearchInfo> searchInfoList, WNISearchGSon searchGson) {
        try {
            List<WNICityGSon> cityGSonList = searchGson.getCities();
            List<WNIThemeGSon> themeGSonList = searchGson.getThemes();

            if(cityGSonList != null) {
                SLog.d("", "getSearch] cities=" + cityGSonList.size());
                for (WNICityGSon cityGSon : cityGSonList) {
                    SearchInfo info = new SearchInfo();

                    info.setKey(cityGSon.getRegion_key());
                    info.setName(cityGSon.getKcity());
                    info.setNameEng(cityGSon.getEcity());
                    info.setState(adjustState(cityGSon.getKcountry(), cityGSon.getKstate()));
                    info.setStateEng(adjustState(cityGSon.getEcountry(), cityGSon.getEstate()));
                    info.setCountry(cityGSon.getKcountry());
                    info.setCountryEng(cityGSon.getEcountry());
                    info.setLocation(cityGSon.getRegion_key());
                    info.setLatitude(cityGSon.getLat());
                    info.setLongitude(cityGSon.getLon());

                    searchInfoList.add(info);
                }
            }

            if(themeGSonList != null) {
                SLog.d("", "getSearch] themes=" + themeGSonList.size());
                for (WNIThemeGSon themeGSon : themeGSonList) {
                    SearchInfo info = new SearchInfo();

                    info.setKey(themeGSon.getRegion_id());
                    info.setName(themeGSon.getArea_nm());
                    info.setNameEng(themeGSon.getEarea_nm());
                    info.setState(themeGSon.getState_nm());
                    info.setStateEng(themeGSon.getEstate_nm());
                    info.setCountry(themeGSon.getMiddle_nm());
                    info.setCountryEng(themeGSon.getEmiddle_nm());
                    info.setLocation(themeGSon.getRegion_id());
                    info.setThemeCode(themeGSon.getTheme_cd());
                    info.setLatitude(themeGSon.getLat());
                    info.setLongitude(themeGSon.getLon());

                    searchInfoList.add(info);
                }
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds one ThemeInfo per index of the middle_nm list. The category comes from middle_nm when
     * the device language check for "ko" passes and from emiddle_nm otherwise, while categoryEng
     * always comes from emiddle_nm. Both lists are read at the same index, so emiddle_nm must be
     * at least as long as middle_nm; a shorter list throws IndexOutOfBoundsException, which is not
     * caught here.
     */
    public static boolean getThemeListCategory(Context context, List<ThemeInfo> themeInfoList, WNIThemeCategoriesGSon themeCategoriesGSon) {
        try {
            for(int i = 0; i < themeCategoriesGSon.getMiddle_nm().size(); i++) {
                ThemeInfo info = new ThemeInfo();

                if (DeviceUtil.checkLanguage(context, "ko")) {
                    info.setCategory(themeCategoriesGSon.getMiddle_nm().get(i));
                } else {
                    info.setCategory(themeCategoriesGSon.getEmiddle_nm().get(i));
                }
                info.setCategoryEng(themeCategoriesGSon.getEmiddle_nm().get(i));

                themeInfoList.add(info);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Keeps one ThemeInfo per distinct state_nm, taken from the first theme of that region in
     * input order; later themes from the same region are dropped. Each entry scans the list of
     * regions seen so far, so the cost grows with entries times distinct regions.
     */
    public static boolean getThemeListRegion(List<ThemeInfo> themeInfoList, List<WNIThemeGSon> themeGSonList) {
        List<String> regionInfoList = new ArrayList<String>();
        try{
            for (WNIThemeGSon themeGSon : themeGSonList) {
                String region = themeGSon.getState_nm();
                // contains uses equals, so a null state_nm is also recorded once. getThemeInfo
                // then fails on trim for that entry, and the method returns false.
                if(!regionInfoList.contains(region)) {
                    regionInfoList.add(region);
                    ThemeInfo info = getThemeInfo(themeGSon);
                    themeInfoList.add(info);
                }
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Maps every theme to a ThemeInfo in input order, with no deduplication.
     */
    public static boolean getThemeListPlace(List<ThemeInfo> themeInfoList, List<WNIThemeGSon> themeGSonList) {
        try{
            for (WNIThemeGSon themeGSon : themeGSonList) {
                ThemeInfo info = getThemeInfo(themeGSon);
                themeInfoList.add(info);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies one theme into a ThemeInfo, trimming the category, region and place names but not the
     * code or type. A null in any of those six names throws NullPointerException from trim, which
     * the list builders catch.
     */
    protected static ThemeInfo getThemeInfo(WNIThemeGSon themeGSon) {
        ThemeInfo info = new ThemeInfo();
        info.setThemeCode(themeGSon.getTheme_cd());
        info.setType(themeGSon.getLarge_nm());
        info.setTypeEng(themeGSon.getElarge_nm());
        info.setCategory(themeGSon.getMiddle_nm().trim());
        info.setCategoryEng(themeGSon.getEmiddle_nm().trim());
        info.setRegion(themeGSon.getState_nm().trim());
        info.setRegionEng(themeGSon.getEstate_nm().trim());
        info.setPlace(themeGSon.getArea_nm().trim());
        info.setPlaceEng(themeGSon.getEarea_nm().trim());
        info.setLocationId(themeGSon.getRegion_id());
        info.setLatitude(themeGSon.getLat());
        info.setLongitude(themeGSon.getLon());
        return info;
    }

    /**
     * Maps each broadcast group to a BroadCastInfo using only its first weather entry: the
     * weather_0 title, image and video fields.
     */
    public static boolean getVideo(List<BroadCastInfo> broadCastInfoList, List<WNIBroadcastGSon> broadcastGSonList) {
        try{
            for (WNIBroadcastGSon broadcastGSon : broadcastGSonList) {
                BroadCastInfo info = new BroadCastInfo();
                info.setCategory(broadcastGSon.getName());
                info.setTitle(broadcastGSon.getWeather_0_title());
                info.setImage(broadcastGSon.getWeather_0_img());
                info.setVodUrl(broadcastGSon.getWeather_0_vod());
                broadCastInfoList.add(info);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds one AirQualityInfo per state or city, each holding one AirQualityIndex per day entry
     * in input order. A null day list throws inside the inner loop, so that state is not added;
     * states added earlier stay, and the method returns false.
     */
    public static boolean getAirQualityList(List<AirQualityInfo> airQualityInfoList, WNIAirQualityGson airQualityGson) {
        try{
            for (WNIAirQualityStateGson stateGson : airQualityGson.getState_city()) {
                AirQualityInfo info = new AirQualityInfo();
                info.setStateId(stateGson.getId());
                info.setStateName(stateGson.getState_city_name());

                List<AirQualityInfo.AirQualityIndex> airQualityIndexList = new ArrayList<AirQualityInfo.AirQualityIndex>();
                for(WNIAirQualityIndexGson indexGson: stateGson.getDay()) {
                    AirQualityInfo.AirQualityIndex airQualityIndex = new AirQualityInfo.AirQualityIndex();
                    airQualityIndex.setPM10(ParserUtil.getIntValue(indexGson.getPm10()));
                    airQualityIndex.setPM25(ParserUtil.getIntValue(indexGson.getPm25()));
                    airQualityIndex.setYellowDust(ParserUtil.getIntValue(indexGson.getYellowdust()));
                    airQualityIndex.setO3(ParserUtil.getIntValue(indexGson.getO3()));
                    airQualityIndex.setUV(ParserUtil.getIntValue(indexGson.getUv()));
                    airQualityIndexList.add(airQualityIndex);
                }
                info.setAirQualityIndexList(airQualityIndexList);
                airQualityInfoList.add(info);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Fills the caller's ReportWrongCityInfo in place rather than returning a new object; the etc
     * field becomes the comment and cityid becomes the key. Returns false if either argument is
     * null.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo reportWrongCityInfo, WNIReportWrongCityGSon gSon) {
        try {
            reportWrongCityInfo.setAsis(gSon.getAsis());
            reportWrongCityInfo.setTobe(gSon.getTobe());
            reportWrongCityInfo.setCode(gSon.getCode());
            reportWrongCityInfo.setComment(gSon.getEtc());
            reportWrongCityInfo.setKey(gSon.getCityid());
            reportWrongCityInfo.setLatitude(gSon.getLat());
            reportWrongCityInfo.setLongitude(gSon.getLon());
            reportWrongCityInfo.setMessage(gSon.getMessage());

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Maps each recommended city to a RecommendInfo, using loc as both key and location. A null
     * cities list or a null country or state name makes it return false.
     */
    public static boolean getRecommendCities(List<RecommendInfo> recommendInfoList, WNIRecommendGSon recommendGSon) {
        try{
            List<WNIRecommendCityGSon> recommendCityGSons = recommendGSon.getCities();

            for (WNIRecommendCityGSon recommendCityGSon : recommendCityGSons) {
                RecommendInfo info = new RecommendInfo();
                info.setKey(recommendCityGSon.getLoc());
                info.setLocation(recommendCityGSon.getLoc());
                info.setName(recommendCityGSon.getCity_ko());
                info.setNameEng(recommendCityGSon.getCity_en());
                info.setState(adjustState(recommendCityGSon.getCountry_ko(), recommendCityGSon.getState_ko()));
                info.setStateEng(adjustState(recommendCityGSon.getCountry_en(), recommendCityGSon.getState_en()));
                info.setCountry(recommendCityGSon.getCountry_ko());
                info.setCountryEng(recommendCityGSon.getCountry_en());

                recommendInfoList.add(info);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds the state label from a state name and a country name. When both are present and the
     * state is not "NA", it returns "state, country", so Seoul and Korea give "Seoul, Korea". With
     * a country but an empty state, or a state of "NA", it returns the country alone. With an
     * empty country and a real state, the state comes back unchanged. A null argument throws
     * NullPointerException.
     */
    protected static String adjustState(String country, String state) {
        if (!country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
            state += ", " + country;
        } else if (!country.isEmpty() || state.isEmpty() || "NA".equals(state)) {
            state = country;
        }

        return state;
    }

    /**
     * Maps a bearing in degrees to one of eight compass labels, using 45-degree sectors centred on
     * each direction; each sector is open at its lower edge and closed at its upper edge. So 22.5
     * gives N, 22.6 gives NE and 67.5 still gives NE. Anything outside the seven ranges falls to
     * N, including 337.6 to 360, negative values, values above 360 and NaN.
     */
    protected static String convertWindDirection(float direction) {
        String value;
        if (22.5 < direction && direction <= 67.5) {
            value = "NE";
        } else if (67.5 < direction && direction <= 112.5) {
            value = "E";
        } else if (112.5 < direction && direction <= 157.5) {
            value = "SE";
        } else if (157.5 < direction && direction <= 202.5) {
            value = "S";
        } else if (202.5 < direction && direction <= 247.5) {
            value = "SW";
        } else if (247.5 < direction && direction <= 292.5) {
            value = "W";
        } else if (292.5 < direction && direction <= 337.5) {
            value = "NW";
        } else {
            value = "N";
        }
        return value;
    }

    /**
     * Maps a life index type and value to a level code. It returns 0 for an unknown type and for
     * values the branches do not cover, such as a pm10 grade of 5 or a value of 10.5 for type 1.
     */
    protected static int getLifeIndexLevel(int index, float value) {
        int result = 0;

        switch (index) {
            case 1: // 자외선
                // For type 1, 4 grades to 12 and 8 grades to 14.
                if (value <= 2) result = 11;
                else if (value <= 5) result = 12;
                else if (value <= 7) result = 13;
                else if (value <= 10) result = 14;
                else if (value >= 11) result = 15;
                break;
            case 2: // 식중독
                // For type 2, 60 grades to 23 and 90 grades to 15.
                if (value <= 54) result = 22;
                else if (value <= 70) result = 23;
                else if (value <= 85) result = 24;
                else if (value >= 86) result = 15;
                break;
            case 3:
                // For type 3, 35 grades to 12 and 60 grades to 14; these four branches cover every
                // ordinary number.
                if (value <= 31) result = 11;
                else if (value <= 40) result = 12;
                else if (value <= 53) result = 13;
                else if (value > 53) result = 14;
                break;
            case 4:
                // For type 4, 5 grades to 12, while values strictly between 6 and 7 stay at 0.
                if (value <= 2) result = 11;
                else if (value <= 6) result = 12;
                else if (value >= 7) result = 13;
                break;
            case 5: // 불쾌지수
                // For type 5, 75 grades to 13 and 80 grades to 14.
                if (value <= 67) result = 11;
                else if (value <= 74) result = 12;
                else if (value <= 79) result = 13;
                else if (value >= 80) result = 14;
                break;
            case 6: // 열사병
                // Type 6 tests lower bounds from the top down, so any value of -10 or more, such
                // as 0, grades to 22. -30 grades to 24, and -50 grades to 15.
                if (-10 <= value) result = 22;
                else if (-25 <= value) result = 23;
                else if(-45 <= value) result = 24;
                else if(-45 > value) result = 15;
                break;
            case 7: // 동파
                // For type 7, 40 grades to 12 and 80 grades to 14.
                if (value <= 25) result = 11;
                else if (value <= 50) result = 12;
                else if (value <= 75) result = 13;
                else if (value >= 76) result = 14;
                break;
            case 8: // 서리
                // For type 8, 0 grades to 11, -3 grades to 12 and -6 grades to 13.
                if (-1.5 <= value) result = 11;
                else if (-5 <= value) result = 12;
                else if (-5 > value) result = 13;
                break;
            case 9: // 한랭질환
                // Types 9 and 10 match 2, 3 and 4 exactly. So 1 or less gives 11 and 3 gives 13,
                // while a fraction such as 2.5, or anything above 4, gives 0.
                if (value <= 1) result = 11;
                else if (value == 2) result = 12;
                else if (value == 3) result = 13;
                else if (value == 4) result = 14;
                break;
            case 10: // 알러지
                if (value <= 1) result = 11;
                else if (value == 2) result = 12;
                else if (value == 3) result = 13;
                else if (value == 4) result = 14;
                break;
            case 16: // 미세먼지
                // Types 16, 17 and 26 take a grade from 1 to 4 rather than a measurement: grade 1
                // gives 21, 2 gives 12, 3 gives 34 and 4 gives 25.
                if (value == 1) result = 21;
                else if (value == 2) result = 12;
                else if (value == 3) result = 34;
                else if (value == 4) result = 25;
                break;
            case 17:
                if (value == 1) result = 21;
                else if (value == 2) result = 12;
                else if (value == 3) result = 34;
                else if (value == 4) result = 25;
                break;
            case 26: // 대기질
                if (value == 1) result = 21;
                else if (value == 2) result = 12;
                else if (value == 3) result = 34;
                else if (value == 4) result = 25;
                break;
            case 21: // 세차
                // For type 21, 30 grades to 34, 60 grades to 12 and 90 grades to 21.
                if (value <= 40) result = 34;
                else if (value <= 80) result = 12;
                else if (value >= 81) result = 21;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Delegates to ParserUtil.getSievedDailyInfo with the fixed argument 6.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo entity) {
        return ParserUtil.getSievedDailyInfo(entity, 6);
    }

    /**
     * Delegates to ParserUtil.getSievedHourlyInfo with the fixed arguments 0 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo entity) {
        return ParserUtil.getSievedHourlyInfo(entity, 0, 6);
    }

    /**
     * Filters the location's life-index entries down to those shown in the current local month.
     * Returns null for a null entity, and an empty list when the location has no life-index data.
     * The month comes from the observation time in the location's own zone, not the device's. Kept
     * entries stay in source order. Types not listed below, such as visibility (24) and car wash
     * (21), are always dropped.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo(WeatherInfo entity) {
        if (entity == null) {
            return null;
        }

        List<LifeIndexInfo> src = entity.getLifeIndexInfoList(0);
        List<LifeIndexInfo> response = new ArrayList<>();

        if (entity.hasLifeIndex()) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(entity.getTimeZone()));
            cal.setTimeInMillis(entity.getTime());

            int month = cal.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so one is added to compare against ordinary month
            // numbers 1 to 12.
            month = month + 1;
            // keep only the indices that are in season for the current month
            for (LifeIndexInfo info : src) {
                int type = info.getType();

                switch (type) {
                    case 3:
                    case 5:
                        // Types 3 and 5 show only from June to September. In July, for example,
                        // they are kept along with types 1 and 2.
                        if (6 <= month && month <= 9) {
                            response.add(info);
                        }
                        break;
                    case 1:
                    case 2:
                        if (3 <= month && month <= 11) {
                            response.add(info);
                        }
                        break;
                    case 4:
                        if (4 <= month && month <= 5) {
                            response.add(info);
                        }
                        break;
                    case 6:
                        // Type 6 shows from November to March, and types 7 and 8 from December to
                        // February. Because these windows wrap past the year's end, the late
                        // months are tested as a separate range.
                        if ((1 <= month && month <= 3) || (11 <= month && month <= 12)) {
                            response.add(info);
                        }
                        break;
                    case 7:
                    case 8:
                        if ((1 <= month && month <= 2) || month == 12) {
                            response.add(info);
                        }
                        break;
                    case 9:
                        // Type 9 shows from October to April. The && operators bind tighter than
                        // ||, so the two ranges are tested as written without extra parentheses.
                        if (1 <= month && month <= 4 || 10 <= month && month <= 12) {
                            response.add(info);
                        }
                        break;
                    case 10:
                        // Type 10 shows only in May and October.
                        if (month == 5 || month == 10) {
                            response.add(info);
                        }
                        break;
                    case 13:
                    case 14:
                    case 16:
                    case 17:
                    case 26:
                        // Sunrise, sunset and the three air-quality types are kept in every month.
                        response.add(info);
                        break;
                    default:
                        break;
                }
            }
        }

        return response;
    }
}
