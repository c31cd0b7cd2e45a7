/*
 * Converts deserialized WJP GSon response objects into the app's info models: WeatherInfo,
 * BriefInfo, SearchInfo, RecommendInfo, CityDBInfoJP and ReportWrongCityInfo. The main path is
 * getLocalWeather. It fills a WeatherInfo's identity and current conditions, derives the time zone
 * from the GMT offset, and then calls getHourlyForecast, getDailyForecast and getLifeIndex in that
 * order. Those helpers read the time zone, time, sunrise, sunset and life-index flag set earlier
 * on the same WeatherInfo. Most parsing methods catch NullPointerException and report failure as
 * false. Shared helpers build keys, state labels, life-index levels and wind directions, and the
 * sieve methods filter lists that were already stored.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.utils.IconNumConverter;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.CityDBInfoJP;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCurrentVersionGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPDBUpdateGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPRecommendGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPReportWrongCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPSearchGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRowGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WJPParser {
    /**
     * Fallback URL used when the response carries neither a site link nor a forecast URL.
     */
    private static final String JPN_URL = "http://weathernews.jp/s/SC.html";

    /**
     * Joins the location code and English name with a colon, so code "123" and name "Tokyo" give
     * "123:Tokyo". An empty or null name gives just the code, and a null code with a name
     * concatenates as "null:Tokyo".
     */
    public static String getKey(String code, String englishName) {
        String key = code;

        if( !TextUtils.isEmpty(englishName) ) {
            key += ":" + englishName;
        }

        return key;
    }

    /**
     * Copies only identity and coordinates, with no weather values. If local is null, the first
     * getter throws before any setter runs, so false is returned and city is left unchanged.
     */
    public static boolean getGeoPosition(WeatherInfo city, WJPCommonLocalGSon local) {
        try {
            city.setKey(getKey(local.getCode(), local.getEngName()));
            city.setLocation(local.getCode());
            city.setName(local.getName());
            city.setNameEng(local.getEngName());
            // State labels are combined with the country through adjustState, so the stored state
            // may read "State, Country" or just the country.
            city.setState(adjustState(local.getState(), local.getCountry()));
            city.setStateEng(adjustState(local.getEngState(), local.getEngCountry()));
            city.setCountry(local.getCountry());
            city.setCountryEng(local.getEngCountry());
            city.setLatitude(local.getLat());
            city.setLongitude(local.getLon());
        } catch(NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Fills one WeatherInfo from one local block and returns false on any NullPointerException,
     * including one thrown by the three forecast helpers. A failed city may be left partly filled.
     */
    public static boolean getLocalWeather(WeatherInfo city, WJPCommonLocalGSon local) {
        try {
            city.setKey(getKey(local.getCode(), local.getEngName()));
            city.setName(local.getName());
            city.setNameEng(local.getEngName());
            city.setState(adjustState(local.getState(), local.getCountry()));
            city.setStateEng(adjustState(local.getEngState(), local.getEngCountry()));
            city.setCountry(local.getCountry());
            city.setCountryEng(local.getEngCountry());
            city.setLocation(local.getCode());
            city.setLatitude(local.getLat());
            city.setLongitude(local.getLon());
            city.setHasLifeIndex(local.getHasidx());

            city.setTime(System.currentTimeMillis());
            // The offset is first turned into milliseconds and then into a zone ID string. That
            // zone must be set before the epoch time is parsed, and before the hourly and daily
            // helpers build their calendars from it.
            int gmtOffsetMillis = ParserUtil.getEpochTimeOffset(local.getCurrentGmtOffset());
            city.setTimeZone(ParserUtil.getTimeZone(gmtOffsetMillis));
            // The date and time fields are joined with a space to match the "yyyyMMdd HH:mm"
            // pattern and read in the city's own zone; this replaces the device time set just
            // above.
            city.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", local.getDate() + " " + local.getTime(), city.getTimeZone()));
            // Daylight saving is true only for the exact string "1"; null or any other value gives
            // false.
            city.setIsDaylightSaving("1".equals(local.getObsDaylight()));

            city.setUpdateTime(System.currentTimeMillis());
            // Sunrise and sunset must be set before getHourlyForecast, which compares each hour
            // against them, and before getLifeIndex, which stores them as text.
            city.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", local.getSunrise(), city.getTimeZone()));
            city.setSunSetTime(ParserUtil.getEpochTime("HH:mm", local.getSunset(), city.getTimeZone()));
            // Day/night is fixed to 3 here, whereas getMarkerData computes it from sunrise and
            // sunset.
            city.setIsDayOrNight(3);
            city.setCurrentTemp(ParserUtil.getTemp(local.getTemp()));
            city.setHighTemp(ParserUtil.getFloatValue(local.getMaxt()));
            city.setLowTemp(ParserUtil.getFloatValue(local.getMint()));

            city.setIconNum(ParserUtil.getIntValue(local.getWx()));
            city.setConvertedIconNum(IconNumConverter.getConvertedIconNum(city.getIconNum()));
            city.setWeatherText("");
            city.setForecastText("");

            // Default Url : http://weathernews.jp/s/SC.html
            String url = JPN_URL;
            // These are two separate ifs, not an else-if. A non-empty forecast URL therefore
            // overrides the site link, which in turn overrides the default. For example, with both
            // present, the forecast URL is kept.
            if( !TextUtils.isEmpty( local.getSitelink() ) ) {
                url = local.getSitelink();
            } if( local.getUrls() != null ) {
                if( !TextUtils.isEmpty( local.getUrls().getForecast() ) ) {
                    url = local.getUrls().getForecast();
                }
            }
            city.setUrl( url );
            // Privacy becomes an empty string when the response has no urls block.
            city.setPrivacy(local.getUrls() != null ? local.getUrls().getPrivacy() : "");

            city.setHasLifeIndex(local.getHasidx());
            // The same probability-of-precipitation value is stored for both day and night.
            city.setDayPrecipitationProbability(ParserUtil.getIntValue(local.getPop()));
            city.setNightPrecipitationProbability(ParserUtil.getIntValue(local.getPop()));

            // Order matters: the hourly items need the zone and sun times, the daily items need
            // the parsed city time, and the life index needs hasLifeIndex and the sun times.
            getHourlyForecast(city, local);
            getDailyForecast(city, local);
            getLifeIndex(city, local);

            // Runs after getLifeIndex so that the sieve sees the life-index entries just added.
            city.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(city));
        } catch(NullPointerException e) {
            SLog.e("", "WJP Response Parser" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Each entry that fails is logged and skipped rather than added. The method returns true even
     * when every entry fails or the list is empty. A null localList throws from the for-each loop.
     */
    public static boolean getLocalWeather(List<WeatherInfo> cityList, List<WJPCommonLocalGSon> localList) {
        for( WJPCommonLocalGSon local : localList ) {
            WeatherInfo city = new WeatherInfo();
            if( getLocalWeather(city, local) ) {
                cityList.add(city);
            } else {
                SLog.e("", "WJP Response Parser");
            }
        }
        return true;
    }

    protected static boolean getHourlyForecast(WeatherInfo city, WJPCommonLocalGSon local) throws NullPointerException {
        // One calendar in the city's zone, starting at the current instant, is shared by all
        // sixteen slots. ParserUtil.getEpochTime receives it together with each slot's month, day
        // and hour.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(city.getTimeZone()));

        addHourlyForecastItem(calendar, city, local.getHour1(), local);
        addHourlyForecastItem(calendar, city, local.getHour2(), local);
        addHourlyForecastItem(calendar, city, local.getHour3(), local);
        addHourlyForecastItem(calendar, city, local.getHour4(), local);
        addHourlyForecastItem(calendar, city, local.getHour5(), local);
        addHourlyForecastItem(calendar, city, local.getHour6(), local);
        addHourlyForecastItem(calendar, city, local.getHour7(), local);
        addHourlyForecastItem(calendar, city, local.getHour8(), local);
        addHourlyForecastItem(calendar, city, local.getHour9(), local);
        addHourlyForecastItem(calendar, city, local.getHour10(), local);
        addHourlyForecastItem(calendar, city, local.getHour11(), local);
        addHourlyForecastItem(calendar, city, local.getHour12(), local);
        addHourlyForecastItem(calendar, city, local.getHour13(), local);
        addHourlyForecastItem(calendar, city, local.getHour14(), local);
        addHourlyForecastItem(calendar, city, local.getHour15(), local);
        addHourlyForecastItem(calendar, city, local.getHour16(), local);

        return true;
    }

    protected static void addHourlyForecastItem(Calendar calendar, WeatherInfo city, WJPHourGSon item, WJPCommonLocalGSon local)
            throws NullPointerException {
        // Missing hour slots are skipped, so the hourly list can hold fewer than sixteen entries.
        if( item == null ) return;

        HourlyInfo hourly = new HourlyInfo();
        hourly.setTime(ParserUtil.getEpochTime(calendar,
                ParserUtil.getIntValue(item.getMon()),
                ParserUtil.getIntValue(item.getDay()),
                ParserUtil.getIntValue(item.getHour())
        ));
        // Marks the hour as day or night by comparing its epoch time with the city's sunrise and
        // sunset set earlier in getLocalWeather.
        hourly.setIsDayOrNight(Util.checkDayOrNight(hourly.getTime(), city.getSunRiseTime(), city.getSunSetTime()));
        hourly.setCurrentTemp(ParserUtil.getTemp(item.getTemp()));
        hourly.setIconNum(ParserUtil.getIntValue(item.getWx()));
        hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourly.getIconNum()));

        hourly.setRainProbability(ParserUtil.getIntValue(item.getHpop()));
        // The numeric direction code is mapped to a compass string by convertWindDirection.
        hourly.setWindDirection(convertWindDirection(ParserUtil.getIntValue(item.getWdir())));
        // Wind speed is rounded to the nearest integer; for example 3.5 becomes 4 and 3.4 becomes
        // 3.
        hourly.setWindSpeed(Math.round(ParserUtil.getFloatValue(item.getWspd())));
        // Humidity is always set to -1 by this parser.
        hourly.setHumidity(-1);

        hourly.setUrl(local.getUrls() != null ? local.getUrls().getHourly() : "");

        // PM2.5 is copied only when the city has a life index and the slot carries the field;
        // otherwise HourlyInfo keeps its own default.
        if (city.hasLifeIndex() && item.getPm25f() != null) {
            hourly.setPm25f(Math.round(ParserUtil.getFloatValue(item.getPm25f())));
        }

        city.addHourlyInfoList(hourly);
    }

    protected static boolean getDailyForecast(WeatherInfo city, WJPCommonLocalGSon local) throws NullPointerException {

        // The calendar starts at the parsed city time, with hour, minute and millisecond cleared,
        // before month and day are taken from the first forecast day.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(city.getTimeZone()));
        calendar.setTimeInMillis(city.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // getDay1 must be non-null here; otherwise the NullPointerException makes getLocalWeather
        // return false.
        int dampMon = ParserUtil.getIntValue(local.getDay1().getMon());
        int dampDay = ParserUtil.getIntValue(local.getDay1().getDay());
        // Calendar.MONTH is zero-based while the response month is one-based. For example, if the
        // city's date is in January (0) and the first forecast day is in December (12), the year
        // steps back one. If the city is in December (11) and the forecast starts in January (1),
        // the year steps forward one.
        int currentMon = calendar.get(Calendar.MONTH);
        if( dampMon == 12 && currentMon == 0 ) {
            calendar.add(Calendar.YEAR, -1);
        } else if( currentMon == 11 && dampMon == 1 ) {
            calendar.add(Calendar.YEAR, 1);
        }

        // Subtracting one converts the response month to Calendar's zero-based month.
        calendar.set(Calendar.MONTH, dampMon-1);
        calendar.set(Calendar.DAY_OF_MONTH, dampDay);

        // Each call stamps the calendar's current date and then advances it one day, so the days
        // run consecutively from day 1. A null slot returns before advancing, so later days take
        // the skipped date.
        addDailyForecastItem(calendar, city, local.getDay1(), local);
        addDailyForecastItem(calendar, city, local.getDay2(), local);
        addDailyForecastItem(calendar, city, local.getDay3(), local);
        addDailyForecastItem(calendar, city, local.getDay4(), local);
        addDailyForecastItem(calendar, city, local.getDay5(), local);
        addDailyForecastItem(calendar, city, local.getDay6(), local);

        return true;
    }

    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo city, WJPDayGSon item, WJPCommonLocalGSon local)
            throws NullPointerException {
        if( item == null ) return;

        DailyInfo daily = new DailyInfo();
        // The time is read before the one-day advance; the next item in the sequence receives the
        // following date.
        long time = calendar.getTimeInMillis();
        daily.setTime(time);
        calendar.add(Calendar.DATE, 1);

        daily.setHighTemp(ParserUtil.getTemp(item.getMaxt()));
        daily.setLowTemp(ParserUtil.getTemp(item.getMint()));
        daily.setIconNum(ParserUtil.getIntValue(item.getWx()));
        daily.setWeatherText("");
        daily.setProbability(ParserUtil.getIntValue(item.getPop()));
        daily.setUrl(local.getUrls() != null ? local.getUrls().getDaily() : "");
        // Must follow setIconNum because the conversion reads the raw icon number just stored.
        daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(daily.getIconNum()));

        city.addDailyInfoList(daily);
    }


    /**
     * Returns false without adding anything when the city has no life index; getLocalWeather
     * ignores this return value. Every entry shares the index URL, which is empty when the urls
     * block is absent.
     */
    protected static boolean getLifeIndex(WeatherInfo city, WJPCommonLocalGSon local) throws NullPointerException {
        if (!city.hasLifeIndex()) {
            return false;
        }

        String url = "";
        if ( local.getUrls() != null ) {
            url = local.getUrls().getIndex();
        }

        // SunRise
        LifeIndexInfo sunriseTime = new LifeIndexInfo();
        sunriseTime.setType(13);
        // Sunrise and sunset are stored as the decimal string of their epoch milliseconds, not as
        // a value with a level.
        sunriseTime.setText(city.getSunRiseTime()+"");
        sunriseTime.setPriority(4);
        sunriseTime.setUrl(url);
        city.addLifeIndexList(sunriseTime);

        // Sunset
        LifeIndexInfo sunsetTime = new LifeIndexInfo();
        sunsetTime.setType(14);
        sunsetTime.setText(city.getSunSetTime()+"");
        sunsetTime.setPriority(4);
        sunsetTime.setUrl(url);
        city.addLifeIndexList(sunsetTime);

        // pm25
        if (!TextUtils.isEmpty(local.getPm25())) {
            LifeIndexInfo air_pm25 = new LifeIndexInfo();
            air_pm25.setType(17);
            air_pm25.setValue(ParserUtil.getIntValue(local.getPm25()));
            air_pm25.setPriority(1);
            air_pm25.setLevel(getLifeIndexLevel(air_pm25.getType(),air_pm25.getValue()));
            air_pm25.setUrl(url);
            city.addLifeIndexList(air_pm25);
        }

        // pollen
        if (!TextUtils.isEmpty(local.getPollen())) {
            LifeIndexInfo air_pollen = new LifeIndexInfo();
            air_pollen.setType(10);
            air_pollen.setValue(ParserUtil.getIntValue(local.getPollen()));
            air_pollen.setPriority(2);
            air_pollen.setLevel(getLifeIndexLevel(air_pollen.getType(),air_pollen.getValue()));
            air_pollen.setUrl(url);
            city.addLifeIndexList(air_pollen);
        }

        // airdust
        if (!TextUtils.isEmpty(local.getAirdust())) {
            LifeIndexInfo air_dust = new LifeIndexInfo();
            air_dust.setType(15);
            // Air dust is the only index parsed as a float, so fractional values reach
            // getLifeIndexLevel unchanged.
            air_dust.setValue(ParserUtil.getFloatValue(local.getAirdust()));
            air_dust.setPriority(3);
            air_dust.setLevel(getLifeIndexLevel(air_dust.getType(), air_dust.getValue()));
            air_dust.setUrl(url);
            city.addLifeIndexList(air_dust);
        }

        // dry_skin
        if (!TextUtils.isEmpty(local.getDryskin())) {
            LifeIndexInfo dry_skin = new LifeIndexInfo();
            dry_skin.setType(11);
            dry_skin.setValue(ParserUtil.getIntValue(local.getDryskin()));
            dry_skin.setPriority(6);
            dry_skin.setLevel(getLifeIndexLevel(dry_skin.getType(), dry_skin.getValue()));
            dry_skin.setUrl(url);
            city.addLifeIndexList(dry_skin);
        }

        // heatstroke
        if (!TextUtils.isEmpty(local.getHeatstroke())) {
            LifeIndexInfo heat_stroke = new LifeIndexInfo();
            heat_stroke.setType(12);
            heat_stroke.setValue(ParserUtil.getIntValue(local.getHeatstroke()));
            heat_stroke.setPriority(6);
            heat_stroke.setLevel(getLifeIndexLevel(heat_stroke.getType(), heat_stroke.getValue()));
            heat_stroke.setUrl(url);
            city.addLifeIndexList(heat_stroke);
        }

        // discomfort
        if (!TextUtils.isEmpty(local.getDiscomfort())) {
            LifeIndexInfo discomfort = new LifeIndexInfo();
            discomfort.setType(5);
            discomfort.setValue(ParserUtil.getIntValue(local.getDiscomfort()));
            discomfort.setPriority(2);
            discomfort.setLevel(getLifeIndexLevel(discomfort.getType(),discomfort.getValue()));
            discomfort.setUrl(url);
            city.addLifeIndexList(discomfort);
        }

        // UV
        if (!TextUtils.isEmpty(local.getUv())) {
            LifeIndexInfo uv = new LifeIndexInfo();
            uv.setType(1);
            uv.setValue(ParserUtil.getIntValue(local.getUv()));
            uv.setPriority(5);
            uv.setLevel(getLifeIndexLevel(uv.getType(),uv.getValue()));
            uv.setUrl(url);
            city.addLifeIndexList(uv);
        }

        // feel
        if (!TextUtils.isEmpty(local.getFeel())) {
            LifeIndexInfo feelsLike = new LifeIndexInfo();
            feelsLike.setType(6);
            feelsLike.setValue(ParserUtil.getIntValue(local.getFeel()));
            feelsLike.setPriority(2);
            feelsLike.setLevel(getLifeIndexLevel(feelsLike.getType(),feelsLike.getValue()));
            feelsLike.setUrl(url);
            city.addLifeIndexList(feelsLike);
        }

        return true;
    }


    /**
     * Unlike the list form of getLocalWeather, this stops at the first entry that throws and
     * returns false. Entries already added stay in briefList.
     */
    public static boolean getMarkerData(List<BriefInfo> briefList, List<WJPCommonLocalGSon> localList) {

        for( WJPCommonLocalGSon local : localList ) {
            BriefInfo briefInfo = new BriefInfo();
            try {
                briefInfo.setKey( getKey(local.getCode(), local.getEngName()) );
                briefInfo.setName(local.getName());
                briefInfo.setNameEng(local.getEngName());
                briefInfo.setState(adjustState(local.getState(), local.getCountry()));
                briefInfo.setStateEng(adjustState(local.getEngState(), local.getEngCountry()));
                briefInfo.setCountry(local.getCountry());
                briefInfo.setCountryEng(local.getEngCountry());
                briefInfo.setLocation(local.getCode());
                briefInfo.setLatitude(local.getLat());
                briefInfo.setLongitude(local.getLon());

                // The zone is derived locally for this entry; only its ID string is stored on the
                // BriefInfo.
                int gmtOffsetMillis = ParserUtil.getEpochTimeOffset(local.getCurrentGmtOffset());
                String timeZone = ParserUtil.getTimeZone(gmtOffsetMillis);
                briefInfo.setTimeZone(timeZone);
                long sunrise = ParserUtil.getEpochTime("HH:mm", local.getSunrise(), timeZone);
                long sunset = ParserUtil.getEpochTime("HH:mm", local.getSunset(), timeZone);
                long time = System.currentTimeMillis();

                // Day/night compares the device's current time with this city's sunrise and sunset
                // parsed in the city's zone.
                briefInfo.setIsDayOrNight(Util.checkDayOrNight(time, sunrise, sunset));
                briefInfo.setCurrentTemp(ParserUtil.getTemp(local.getTemp()));
                briefInfo.setHighTemp(ParserUtil.getFloatValue(local.getMaxt()));
                briefInfo.setLowTemp(ParserUtil.getFloatValue(local.getMint()));

                briefInfo.setIconNum(ParserUtil.getIntValue(local.getWx()));
                briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

                // Url
                String url = JPN_URL;
                // Same precedence as in getLocalWeather: the forecast URL beats the site link,
                // which beats the default.
                if( !TextUtils.isEmpty( local.getSitelink() ) ) {
                    url = local.getSitelink();
                } if( local.getUrls() != null ) {
                    if( !TextUtils.isEmpty( local.getUrls().getForecast() ) ) {
                        url = local.getUrls().getForecast();
                    }
                }
                briefInfo.setUrl(url);
            } catch(NullPointerException e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            briefList.add(briefInfo);
        }
        return true;
    }

    /**
     * Reads a different field set (region id and the _ja/_en names) from the same GSon type. As in
     * getMarkerData, the first entry that throws ends the loop with false, and earlier entries
     * stay in the list.
     */
    public static boolean getBriefData(List<BriefInfo> briefList, List<WJPCommonLocalGSon> localList) {

        long time = System.currentTimeMillis();

        for( WJPCommonLocalGSon local : localList ) {
            BriefInfo city = new BriefInfo();
            try {
                city.setKey(getKey(local.getRegion_id(), local.getCity_en()));
                city.setName(local.getCity_ja());
                city.setNameEng(local.getCity_en());
                city.setState(adjustState(local.getState_ja(), local.getCountry_ja()));
                city.setStateEng(adjustState(local.getState_en(), local.getCountry_en()));
                city.setCountry(local.getCountry_ja());
                city.setCountryEng(local.getCountry_en());
                city.setLocation(local.getRegion_id());
                city.setLatitude(local.getLat());
                city.setLongitude(local.getLon());

                //TODO How to define day/night
                city.setIsDayOrNight(3);
                // The current temperature here goes through getFloatValue rather than getTemp as
                // in the other parsers.
                city.setCurrentTemp(ParserUtil.getFloatValue(local.getTemp()));
                city.setHighTemp(ParserUtil.getFloatValue(local.getMax_temp()));
                city.setLowTemp(ParserUtil.getFloatValue(local.getMin_temp()));

                city.setIconNum(ParserUtil.getIntValue(local.getIcon()));
                city.setConvertedIconNum(IconNumConverter.getConvertedIconNum(city.getIconNum()));
            } catch(NullPointerException e) {
                SLog.e("", "WJPWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            briefList.add(city);
        }
        return true;
    }

    /**
     * The whole loop sits inside the try, so the first failing entry aborts with false, and cities
     * added before it remain. Each entry needs non-null administrative area, country and loc
     * objects.
     */
    public static boolean getSearch(List<SearchInfo> cityList, List<WJPSearchGSon> searchList) {
        try {
            for( WJPSearchGSon search : searchList ) {
                SearchInfo city = new SearchInfo();
                city.setKey(getKey(search.getKey(), search.getEngName()));
                city.setName(search.getLocalizedName());
                city.setNameEng(search.getEngName());
                city.setState(adjustState(search.getAdministrativeArea().getLocalizedName(), search.getCountry().getLocalizedName()));
                city.setStateEng(adjustState(search.getAdministrativeArea().getEngName(), search.getCountry().getEngName()));
                city.setCountry(search.getCountry().getLocalizedName());
                city.setCountryEng(search.getCountry().getEngName());
                city.setLocation(search.getKey());
                city.setLatitude(search.getLoc().getLat());
                city.setLongitude(search.getLoc().getLon());

                cityList.add(city);
            }
        } catch(NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    public static String getCurrentVersion(WJPCurrentVersionGSon data) {
        // Has no null handling, so a null data object throws to the caller.
        return data.getVersion();
    }

    /**
     * The header's version and count are copied into every row's record. A null row list throws
     * from the for-each loop, which lies outside the try, so it reaches the caller instead of
     * returning false.
     */
    @Deprecated
    public static boolean getDBUpdate(List<CityDBInfoJP> cityDBInfoList, WJPDBUpdateGSon container) {
        for( WJPRowGSon row : container.getRow() ) {
            CityDBInfoJP cityDBInfo = new CityDBInfoJP();
            try {
                cityDBInfo.setVersion(ParserUtil.getIntValue(container.getVer()));
                cityDBInfo.setCount(ParserUtil.getIntValue(container.getCnt()));
                cityDBInfo.setStatus(row.getStatus());

                cityDBInfo.setIndex(ParserUtil.getIntValue(row.getIdx()));
                cityDBInfo.setCode(row.getCode());
                cityDBInfo.setCity_EN(row.getCity_EN());
                cityDBInfo.setState_EN(adjustState(row.getState_EN(), row.getCountry_EN()));
                cityDBInfo.setCountry_EN(row.getCountry_EN());
                cityDBInfo.setCity_JA(row.getCity_JA());
                cityDBInfo.setState_JA(adjustState(row.getState_JA(), row.getCountry_JA()));
                cityDBInfo.setCountry_JA(row.getCountry_JA());
                cityDBInfo.setLatitude(row.getLatitude());
                cityDBInfo.setLongitude(row.getLongitude());

                cityDBInfo.setPostCode(row.getPost());
            } catch(NullPointerException e) {
                SLog.e("", "" + e.getLocalizedMessage());
                return false;
            }

            cityDBInfoList.add(cityDBInfo);
        }
        return true;
    }

    /**
     * A null response or a null cities list throws inside the try and yields false; cities added
     * before a failing entry remain.
     */
    public static boolean getRecommendCities(List<RecommendInfo> cityList, WJPRecommendGSon recommendedCities) {
        try {
            List<WJPRecommendCityGSon> cities = recommendedCities.getCities();
            for( WJPRecommendCityGSon search : cities ) {
                RecommendInfo city = new RecommendInfo();
                city.setKey(getKey(search.getLoc(), search.getCity_en()));
                city.setLocation(search.getLoc());
                city.setName(search.getCity_ja());
                city.setNameEng(search.getCity_en());
                city.setState(adjustState(search.getState_ja(), search.getCountry_ja()));
                city.setStateEng(adjustState(search.getState_en(), search.getCountry_en()));
                city.setCountry(search.getCountry_ja());
                city.setCountryEng(search.getCountry_en());

                cityList.add(city);
            }
        } catch(NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds the display state. State "A" with country "B" gives "A, B"; an empty state with
     * country "B" gives "B"; both empty give "".
     */
    protected static String adjustState(String state, String country) {
        if( !ParserUtil.isEmpty(state) ) {
            if( !ParserUtil.isEmpty(country) ){
                state += ", " + country;
            }
        } else if( !ParserUtil.isEmpty(country) ){
            state = country;
        } else {
            state = "";
        }
        return state;
    }

    /**
     * Maps a life-index type and value to a level band, with bands checked in order. A type not
     * listed, such as sunrise 13 or sunset 14, returns 0.
     */
    protected static int getLifeIndexLevel(int type, float value) {

        int level = 0;
        switch (type) {
            case 1: // UV
                // Only values at or below 70 and at or above 71 fall into bands here.
                // Integer-parsed values always land in one, but a float strictly between 70 and 71
                // keeps level 0.
                if (value <= 20.0f)
                    level = 11;
                else if (value <= 70.0f)
                    level = 13;
                else if (value >= 71.0f)
                    level = 14;
                break;

            case 5: // discomfort
                if (value <= 20.0f)
                    level = 11;
                else if (value <= 70.0f)
                    level = 13;
                else if (value >= 71.0f)
                    level = 14;
                break;

            case 10: // pollen
                if (value <= 25.0f)
                    level = 31;
                else if (value <= 50.0f)
                    level = 43;
                else if (value >= 51.0f)
                    level = 35;
                break;

            case 11: // dry skin
                if (value <= 20.0f)
                    level = 11;
                else if (value <= 70.0f)
                    level = 13;
                else if (value >= 71.0f)
                    level = 14;
                break;

            case 12: // heat stroke
                if (value <= 20.0f)
                    level = 11;
                else if (value <= 70.0f)
                    level = 13;
                else if (value >= 71.0f)
                    level = 14;
                break;

            case 15: // air dust
                // Air dust is parsed as a float, so a value such as 1000.5 is above the 1000 band
                // and below 1001, and keeps level 0.
                if (value <= 500.0f)
                    level = 31;
                else if (value <= 1000.0f)
                    level = 43;
                else if (value >= 1001.0f)
                    level = 35;
                break;

            case 17: // pm25
                // For example, a PM2.5 value of 50 is over 34 and at most 69, so it gets level 43.
                if (value <= 34.0f)
                    level = 31;
                else if (value <= 69.0f)
                    level = 43;
                else if (value >= 70.0f)
                    level = 35;
                break;
        }
        return level;
    }


    /**
     * Codes 0 to 15 are folded in pairs into eight compass strings. Any other code, including
     * negatives, falls to "N", the same as 0 and 15.
     */
    protected static String convertWindDirection(int direction) {
        String windDir;

        switch(direction){
            case 0:
            case 15:
                windDir = "N";
                break;
            case 1:
            case 2:
                windDir = "NE";
                break;
            case 3:
            case 4:
                windDir = "E";
                break;
            case 5:
            case 6:
                windDir = "SE";
                break;
            case 7:
            case 8:
                windDir = "S";
                break;
            case 9:
            case 10:
                windDir = "SW";
                break;
            case 11:
            case 12:
                windDir = "W";
                break;
            case 13:
            case 14:
                windDir = "NW";
                break;
            default:
                windDir = "N";
        }
        return windDir;
    }

    //Sieving
    public static List<DailyInfo> getSieveDailyInfo( WeatherInfo city ) {
        // Delegates to ParserUtil with the argument 6; the filtering rule itself lives there.
        return ParserUtil.getSievedDailyInfo( city, 6);
    }

    public static List<HourlyInfo> getSieveHourlyInfo( WeatherInfo city ) {
        // Delegates to ParserUtil with the arguments 0 and 6.
        return ParserUtil.getSievedHourlyInfo( city, 0, 6);
    }

    /**
     * Keeps only the life-index entries that fit the city's current month. Types not listed in the
     * switch are dropped. Without a life index, an empty list is returned.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo( WeatherInfo city ) {
        // Reads the list at index 0 of the city's life-index lists.
        List<LifeIndexInfo> info = city.getLifeIndexInfoList(0);
        List<LifeIndexInfo> lifeIndexList = new ArrayList<LifeIndexInfo>();

        if( city.hasLifeIndex() ) {
            // The month comes from the city's parsed time in its own zone, not from the device
            // clock.
            Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone(city.getTimeZone()) );
            calendar.setTimeInMillis( city.getTime() );
            int month = calendar.get( Calendar.MONTH );
            // Calendar.MONTH is zero-based, so it is shifted to 1..12 for the range checks below.
            // For example, a city time in November gives 11: pollen and dry skin are kept, while
            // feels-like, discomfort and heat stroke are dropped.
            month++;
            for( LifeIndexInfo item : info ) {
                int type = item.getType();
                switch( type ) {
                    case 6:
                        //Feels like temperature: Dec + Jan + Feb
                        if( month == 12 || month <= 2 ) {
                            lifeIndexList.add(item);
                        }
                        break;
                    case 17:
                        // PM2.5, air dust, UV, sunrise and sunset pass in every month.
                        lifeIndexList.add(item);
                        break;
                    case 15:
                        lifeIndexList.add(item);
                        break;
                    case 10:
                        //Pollen: Mar + Apr + May + Oct + Nov
                        if( (3 <= month && month <= 5) || (10 <= month && month <= 11) ) {
                            lifeIndexList.add(item);
                        }
                        break;
                    case 5:
                        //Discomfort: June + July + Aug + Sep
                        if( 6 <= month && month <= 9) {
                            lifeIndexList.add(item);
                        }
                        break;
                    case 12:
                        //Heat stroke: May + Jun + Jul + Aug +Sep
                        if( 5 <= month && month <= 9) {
                            lifeIndexList.add(item);
                        }
                        break;
                    case 11:
                        //Dry skin: Jan + Feb + Mar + Apr + Oct + Nov + Dec
                        if( (1 <= month && month <= 4) || (10 <= month && month <= 12) ) {
                            lifeIndexList.add(item);
                        }
                        break;
                    case 1:
                        lifeIndexList.add(item);
                        break;
                    //SunRise, SunSet
                    case 13:
                    case 14:
                        lifeIndexList.add(item);
                        break;
                }
            }
        }
        return lifeIndexList;
    }

    /**
     * Copies the report fields one to one, with etc going to the comment and cityid to the key.
     * Returns false only if container is null or a setter throws NullPointerException.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo report, WJPReportWrongCityGSon container) {
        try {
            report.setAsis(container.getAsis());
            report.setTobe(container.getTobe());
            report.setCode(container.getCode());
            report.setComment(container.getEtc());
            report.setKey(container.getCityid());
            report.setLatitude(container.getLat());
            report.setLongitude(container.getLon());
            report.setMessage(container.getMessage());
            return true;
        } catch(NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }
}
