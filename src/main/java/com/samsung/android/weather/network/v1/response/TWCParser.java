/*
 * Converts parsed TWC response objects into the app's info models: full local weather, brief
 * marker and top-city entries, and search results. Most public entry points fill a caller-supplied
 * object or list and return a boolean instead of throwing, because they catch NullPointerException
 * raised by missing response fields. Full weather parsing reads location and current observation
 * fields first, then resolves the time zone and DST state, then hands off to the daily, hourly and
 * life-index helpers. Those helpers rethrow, so a failure in any of them marks the whole location
 * as failed. Location naming, state text and fallback links are shared by the weather, marker and
 * search paths through small static helpers.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.utils.IconNumConverter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocaleGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCitiesResponseGSon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TWCParser {

    /**
     * Added to or subtracted from a DST bound in isDaylight when the parsed start lies after the
     * parsed end.
     */
    private static final long ONE_YEAR = 31536000000L;      // (365 * 24 * 60 * 60 * 1000)

    /**
     * Compared with exact, case-sensitive equals against a forecast's precipType by the
     * probability helpers near the end of the class.
     */
    private static final String PRECIP_TYPE_RAIN = "rain";
    private static final String PRECIP_TYPE_SNOW = "snow";
    private static final String PRECIP_TYPE_PRECIP = "precip";

    /**
     * Copies only the place ID of the geo-search result into the info's location. A null gson, a
     * null location or a null info raises NullPointerException, which is swallowed, and the method
     * returns false.
     */
    public static boolean getGeoPosition(WeatherInfo info, TWCGeoSearchGSon TWCGeosearchGSon) {
        boolean ret = false;

        try {
            TWCLocationGSon twcLocationGSon = TWCGeosearchGSon.getTWCLocationGSon();

            info.setLocation(twcLocationGSon.getPlaceId());

            ret = true;

        } catch (NullPointerException e) {

        }

        return ret;
    }

    /**
     * Delegates with showRequestedLocation false, so the Canadian display-name adjustment is never
     * applied on this path.
     */
    public static boolean getLocalWeather(Context context, List<WeatherInfo> listInfo, List<TWCCommonLocalGSon> parseData) {
        return getLocalWeather(context, listInfo, parseData, false);
    }

    /**
     * Parses each response into a new WeatherInfo and appends it. The loop stops at the first
     * failure, and the entries added before it stay in the list. The return value is the last
     * item's result, so an empty parseData returns true with nothing added.
     */
    public static boolean getLocalWeather(Context context, List<WeatherInfo> listInfo, List<TWCCommonLocalGSon> parseData, boolean showRequestedLocation) {

        boolean ret = false;

        if (listInfo == null || parseData == null) {
            SLog.e("", "null parameter!");
            return ret;
        }

        ret = true;

        for (TWCCommonLocalGSon gson : parseData) {

            WeatherInfo info = new WeatherInfo();

            ret = getLocalWeather(context, info, gson, showRequestedLocation);

            if (ret) {
                listInfo.add(info);
            } else {
                break;
            }
        }

        return ret;
    }

    public static boolean getLocalWeather(Context context, WeatherInfo info, TWCCommonLocalGSon gson) {
        return getLocalWeather(context, info, gson, false);
    }

    /**
     * Fills one WeatherInfo from a combined location, observation and forecast response. Fields
     * are set in order, so a NullPointerException partway leaves the info partly filled; the catch
     * then returns false. Because get(0) is used, an empty daily forecast list throws
     * IndexOutOfBoundsException, which this catch does not handle and which reaches the caller.
     */
    public static boolean getLocalWeather(Context context, WeatherInfo info, TWCCommonLocalGSon gson, boolean showRequestedLocation) {

        boolean ret = false;

        try {

            TWCLocationGSon twcLocationGSon = gson.getTWCLocationPointGSon().getLocation();
            if (showRequestedLocation) {
                // Applied before any name is read, so key, name and location below all see the
                // adjusted display name. The place ID is not changed by the adjustment.
                twcLocationGSon = adjustDisplayLocationLevel(twcLocationGSon);
            }

            // The old key is the ID the request was made with, or null when that ID was a
            // coordinate pair (see getRequestedKey).
            info.setOldKey(getRequestedKey(gson));  // old key : requested key
            info.setKey(twcLocationGSon.getPlaceId());
            // The display name is preferred and the city is the fallback. When both are empty the
            // name is never set, and the English name copies whatever the info already held.
            if (!TextUtils.isEmpty(twcLocationGSon.getDisplayName())) {
                info.setName(twcLocationGSon.getDisplayName());

            } else if (!TextUtils.isEmpty(twcLocationGSon.getCity())) {
                info.setName(twcLocationGSon.getCity());
            }

            info.setNameEng(info.getName());
            info.setState(adjustState(context, twcLocationGSon));
            info.setStateEng(info.getState());
            info.setCountry(twcLocationGSon.getCountry());
            info.setCountryEng(info.getCountry());
            info.setLocation(twcLocationGSon.getPlaceId());
            info.setLatitude(twcLocationGSon.getLatitude());
            info.setLongitude(twcLocationGSon.getLongitude());

            TWCObservationCurrentGSon twcObservationCurrentGSon = gson.getTWCObservationCurrentGSon();

            // Server times are in epoch seconds; multiplying by 1000L gives milliseconds and keeps
            // the multiplication in long arithmetic.
            info.setTime(twcObservationCurrentGSon.getValidTimeUtc() * 1000L);

            TimeZone localTimeZone = getLocalTimeZone(twcLocationGSon, twcObservationCurrentGSon);
            // Only the raw offset is stored. DST is kept separately in the daylight-saving flag on
            // the next line, so the stored zone carries no DST rule.
            info.setTimeZone(ParserUtil.getTimeZone(localTimeZone.getRawOffset()));

            info.setIsDaylightSaving(isDaylight(twcLocationGSon.getDstStart(), twcLocationGSon.getDstEnd()));
            info.setUpdateTime(System.currentTimeMillis());

            info.setSunRiseTime(twcObservationCurrentGSon.getSunriseTimeUtc() * 1000L);
            info.setSunSetTime(twcObservationCurrentGSon.getSunsetTimeUtc() * 1000L);

            info.setIsDayOrNight(3);
            info.setCurrentTemp(twcObservationCurrentGSon.getTemperature());
            info.setFeelsLikeTemp(twcObservationCurrentGSon.getTemperatureFeelsLike());

            // Today is taken as the first element of the daily forecast list; its day and night
            // parts feed the amounts and probabilities below.
            TWCForecastDayGSon todayForecast = gson.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
            TWCDaynNightGSon todayDayForecast = todayForecast.getDay();
            TWCDaynNightGSon todayNightForecast = todayForecast.getNight();

            // When the forecast has no maximum (null), the observed maximum since 7 a.m. is used
            // instead. The minimum has no such fallback.
            info.setHighTemp(todayForecast.getMaxTemp() != null ? todayForecast.getMaxTemp() : twcObservationCurrentGSon.getTemperatureMaxSince7Am());
            info.setLowTemp(todayForecast.getMinTemp());
            info.setYesterdayHighTemp(twcObservationCurrentGSon.getTemperatureMax24Hour());
            info.setYesterdayLowTemp(twcObservationCurrentGSon.getTemperatureMin24Hour());

            info.setIconNum(twcObservationCurrentGSon.getIconCode());
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

            info.setWeatherText(twcObservationCurrentGSon.getWxPhraseLong());

            info.setForecastText(todayForecast.getNarrative());

            info.setDayRainAmount(ParserUtil.getDoubleValue(todayDayForecast.getQpf()));
            info.setDaySnowAmount(ParserUtil.getDoubleValue(todayDayForecast.getSnowQpf()));
            // Hail has no source field in this response, so its amount always comes from the
            // constant string "0".
            info.setDayHailAmount(ParserUtil.getDoubleValue("0"));
            // Example: a day qpf of "1.2" and a snowQpf of "0.5", with hail from "0", give a total
            // of 1.7 if both strings parse as decimals.
            info.setDayPrecipitationAmount(info.getDayRainAmount() + info.getDaySnowAmount() + info.getDayHailAmount());  // rain + snow + hail

            // Only the probability bucket that matches precipType keeps the pop value and the
            // others get 0. For example, precipType "snow" with pop 40 gives rain 0 and snow 40,
            // and the hail field, which takes the "precip" bucket, gets 0.
            info.setDayRainProbability(getRainProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
            info.setDaySnowProbability(getSnowProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
            info.setDayHailProbability(getPreciptationProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
            // The overall precipitation probability is the raw pop, whatever the precipType.
            info.setDayPrecipitationProbability(todayDayForecast.getPop());

            info.setNightRainAmount(ParserUtil.getDoubleValue(todayNightForecast.getQpf()));
            info.setNightSnowAmount(ParserUtil.getDoubleValue(todayNightForecast.getSnowQpf()));
            info.setNightHailAmount(ParserUtil.getDoubleValue("0"));
            info.setNightPrecipitationAmount(info.getNightRainAmount() + info.getNightSnowAmount() + info.getNightHailAmount());

            info.setNightRainProbability(getRainProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
            info.setNightSnowProbability(getSnowProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
            info.setNightHailProbability(getPreciptationProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
            info.setNightPrecipitationProbability(todayNightForecast.getPop());

            String linkUrl, linkDailyUrl, linklinkHourlyUrl;

            TWCLinksGSon links = gson.getTWCLinksGSon();

            // When the response has no links block, all three links are built from the place key.
            // The key must already be set above, or makeDefaultURL falls back to the site root.
            if (links != null) {
                linkUrl = links.getWeb();
                linkDailyUrl = links.getWebForecastDaily10();
                linklinkHourlyUrl = links.getWebForecastHourly();

            } else {
                linkUrl = makeDefaultURL(context, info.getKey(), "today");
                linkDailyUrl = makeDefaultURL(context, info.getKey(), "tenday");
                linklinkHourlyUrl = makeDefaultURL(context, info.getKey(), "hourly");

                SLog.e("", "link url are null. set by default!");
            }

            info.setUrl(linkUrl);

            // The observation is passed so that each daily entry can use the observed maximum when
            // a forecast maximum is missing.
            getDailyForecast(info, twcObservationCurrentGSon, gson.getTWCDailyForecastGSon().getTWCForecastGSons(), linkDailyUrl);

            // A null hourly block or list throws here and is caught below, so the whole location
            // then reports false.
            getHourlyForecast(info, gson.getTWCHourlyForecastGSon().getTWCForecastHourGSons(), linklinkHourlyUrl);

            // Both life-index entries receive the main web link, not the daily or hourly link.
            getLifeIndex(info, twcObservationCurrentGSon, linkUrl);

            SLog.d("", "/// parseDetailWeather ///");

            ret = true;

        } catch (NullPointerException e) {
            SLog.d("", "getLocalWeather() NullPointerException " + e.getLocalizedMessage());
            // The stack trace is logged frame by frame so the missing field can be located, since
            // the exception message alone is often empty.
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                SLog.d("", element.getClassName() + " " + element.getLineNumber());
            }

            SLog.e("", "NullPointerException : " + e);
            ret = false;
        }

        return ret;
    }

    public static boolean getMarkerData(Context context, BriefInfo brief, TWCMarkerDataGSon gson) {
        return getMarkerData(context, brief, gson, false);
    }

    /**
     * makeBriefInfo fills the passed brief in place. Reassigning the parameter only changes the
     * local reference, so the caller sees the filled object through its own reference, and the
     * return value tells whether it is complete.
     */
    public static boolean getMarkerData(Context context, BriefInfo brief, TWCMarkerDataGSon gson, boolean showRequestedLocation) {
        boolean ret = false;

        try {
            brief = makeBriefInfo(context, brief, gson, showRequestedLocation);
            if (brief != null) {
                ret = true;
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    public static boolean getMarkerData(Context context, List<BriefInfo> listBriefInfo, List<TWCMarkerDataGSon> parseData) {
        return getMarkerData(context, listBriefInfo, parseData, false);
    }

    /**
     * Entries for which makeBriefInfo returns null (no place ID, or a missing field) are skipped,
     * so the result is true even if nothing was added. A null parseData or listBriefInfo is caught
     * and gives false.
     */
    public static boolean getMarkerData(Context context, List<BriefInfo> listBriefInfo, List<TWCMarkerDataGSon> parseData, boolean showRequestedLocation) {
        boolean ret = false;

        try {
            for (TWCMarkerDataGSon gson : parseData) {
                BriefInfo brief = new BriefInfo();
                brief = makeBriefInfo(context, brief, gson, showRequestedLocation);

                if (brief != null) {
                    listBriefInfo.add(brief);
                }
            }

            ret = true;

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    private static BriefInfo makeBriefInfo(Context context, BriefInfo brief, TWCMarkerDataGSon gson) {
        return makeBriefInfo(context, brief, gson, false);
    }

    /**
     * Returns the filled brief, or null when the place ID is empty or any required field is
     * missing. The place ID is read before the Canadian adjustment, so the key never depends on
     * it.
     */
    private static BriefInfo makeBriefInfo(Context context, BriefInfo brief, TWCMarkerDataGSon gson, boolean isHere) {

        try {

            TWCLocationGSon twcLocationGSon = gson.getTWCLocationPointGSon().getLocation();
            TWCObservationCurrentGSon twcObservationCurrentGSon = gson.getTWCObservationCurrentGSon();

            String placeId = twcLocationGSon.getPlaceId();

            if (TextUtils.isEmpty(placeId)) {
                return null;
            }

            if (isHere) {
                twcLocationGSon = adjustDisplayLocationLevel(twcLocationGSon);
            }

            brief.setKey(placeId);
            if (!TextUtils.isEmpty(twcLocationGSon.getDisplayName())) {
                brief.setName(twcLocationGSon.getDisplayName());

            } else if (!TextUtils.isEmpty(twcLocationGSon.getCity())) {
                brief.setName(twcLocationGSon.getCity());
            }

            brief.setNameEng(brief.getName());
            brief.setState(adjustState(context, twcLocationGSon));
            brief.setStateEng(brief.getState());
            brief.setCountry(twcLocationGSon.getCountry());
            brief.setCountryEng(brief.getCountry());
            brief.setLocation(brief.getKey());
            brief.setLatitude(twcLocationGSon.getLatitude());
            brief.setLongitude(twcLocationGSon.getLongitude());

            // An observation marked "D" maps to 1 and anything else, including null, maps to 2.
            brief.setIsDayOrNight("D".equals(twcObservationCurrentGSon.getDayOrNight()) ? 1 : 2);
            brief.setCurrentTemp(twcObservationCurrentGSon.getTemperature());
            // An empty forecast list throws IndexOutOfBoundsException here, which the
            // NullPointerException catch below does not handle.
            TWCForecastDayGSon todayForecast = gson.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
            brief.setHighTemp(todayForecast.getMaxTemp() != null ? todayForecast.getMaxTemp() : twcObservationCurrentGSon.getTemperatureMaxSince7Am());
            brief.setLowTemp(todayForecast.getMinTemp());
            brief.setIconNum(twcObservationCurrentGSon.getIconCode());
            brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));

            String linkUrl, linkDailyUrl, linklinkHourlyUrl;

            TimeZone localTimeZone = getLocalTimeZone(twcLocationGSon, twcObservationCurrentGSon);
            brief.setTimeZone(ParserUtil.getTimeZone(localTimeZone.getRawOffset()));

            TWCLinksGSon links = gson.getTWCLinksGSon();
            if (links != null) {
                linkUrl = links.getWeb();
                linkDailyUrl = links.getWebForecastDaily10();
                linklinkHourlyUrl = links.getWebForecastHourly();

            } else {
                linkUrl = makeDefaultURL(context, brief.getKey(), "today");
                linkDailyUrl = makeDefaultURL(context, brief.getKey(), "tenday");
                linklinkHourlyUrl = makeDefaultURL(context, brief.getKey(), "hourly");

                SLog.e("", "link url are null. set by default!");
            }

            // The brief keeps only the hourly link; the other two links are computed but not
            // stored.
            brief.setUrl(linklinkHourlyUrl);

        } catch (NullPointerException e) {

            SLog.e("", "" + e.getLocalizedMessage());
            brief = null;
        }

        return brief;
    }

    /**
     * Top-city entries carry no state or country. A NullPointerException stops the loop, and the
     * briefs added before it remain in the list while false is returned.
     */
    public static boolean getBriefData(List<BriefInfo> listBriefInfo, List<TWCTopCitiesResponseGSon> parseData) {
        boolean ret = false;

        try {
            for (TWCTopCitiesResponseGSon gson : parseData) {
                BriefInfo brief = new BriefInfo();

                brief.setKey(gson.getPlaceId());
                brief.setName(gson.getCity());
                brief.setNameEng(brief.getName());

                brief.setLocation(brief.getKey());
                brief.setLatitude(gson.getLatitude());
                brief.setLongitude(gson.getLongitude());

                // Same day or night mapping as the marker path: "D" gives 1, anything else gives
                // 2.
                brief.setIsDayOrNight("D".equals(gson.getDayOrNight()) ? 1 : 2);
                brief.setCurrentTemp(gson.getTemperature());
                brief.setIconNum(gson.getIconCode());
                brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));

                listBriefInfo.add(brief);
            }

            ret = true;

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Builds search entries from location results only, with no weather fields. The naming and
     * state rules match the weather and marker paths. A failure partway leaves the earlier entries
     * in the list and returns false.
     */
    public static boolean getAutoComplete(Context context, List<SearchInfo> listSearchInfo, List<TWCLocationGSon> parseData) {
        boolean ret = false;

        try {

            for (TWCLocationGSon gson : parseData) {

                SearchInfo info = new SearchInfo();

                info.setKey(gson.getPlaceId());

                if (!TextUtils.isEmpty(gson.getDisplayName())) {
                    info.setName(gson.getDisplayName());

                } else if (!TextUtils.isEmpty(gson.getCity())) {
                    info.setName(gson.getCity());
                }

                info.setNameEng(info.getName());
                info.setState(adjustState(context, gson));
                info.setStateEng(info.getState());
                info.setCountry(gson.getCountry());
                info.setCountryEng(info.getCountry());
                info.setLocation(info.getKey());
                info.setLatitude(gson.getLatitude());
                info.setLongitude(gson.getLongitude());

                listSearchInfo.add(info);
            }

            ret = true;

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Search and autocomplete results share one location format, so both are parsed the same way.
     */
    public static boolean getSearch(Context context, List<SearchInfo> listSearchInfo, List<TWCLocationGSon> parseData) {
        return getAutoComplete(context, listSearchInfo, parseData);
    }

    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo info) {
        // Passes a fixed count of 6 to ParserUtil, which does the selection.
        return ParserUtil.getSievedDailyInfo(info, 6);
    }

    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo info) {
        // Passes fixed values 4 and 6 to ParserUtil, which does the selection.
        return ParserUtil.getSievedHourlyInfo(info, 4, 6);
    }

    /**
     * Appends one HourlyInfo per forecast hour to the info, keeping the server's order. The
     * NullPointerException is logged and rethrown so that getLocalWeather reports failure; hours
     * already appended stay on the info.
     */
    private static boolean getHourlyForecast(WeatherInfo info, List<TWCForecastHourGSon> gsonList, String linkUrl) throws NullPointerException {

        try {

            for (TWCForecastHourGSon gson : gsonList) {
                HourlyInfo hourly = new HourlyInfo();

                hourly.setTime(gson.getFcstValid() * 1000L);
                // "D" marks a daytime hour (1); any other value gives 2.
                hourly.setIsDayOrNight("D".equals(gson.getDayInd()) ? 1 : 2);
                hourly.setCurrentTemp(gson.getTemp());
                hourly.setIconNum(gson.getIconCode());
                hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourly.getIconNum()));
                hourly.setRainProbability(gson.getPop());
                hourly.setWindDirection(gson.getWdirCardinal());
                hourly.setWindSpeed(gson.getWspd());
                hourly.setHumidity(gson.getRh());
                hourly.setWeatherText(gson.getPhrase32char());

                // A null link leaves the entry's URL unset rather than storing null.
                if (linkUrl != null) {
                    hourly.setUrl(linkUrl);

                } else {
                    SLog.e("", "link url is null!");
                }

                info.addHourlyInfoList(hourly);
            }

        } catch (NullPointerException e) {
            SLog.e("", "NullPointerException : " + e.getLocalizedMessage());
            throw e;
        }

        return true;
    }

    /**
     * Appends one DailyInfo per forecast day, in list order, and rethrows a NullPointerException
     * for the caller to handle, as the hourly parser does.
     */
    private static boolean getDailyForecast(WeatherInfo info, TWCObservationCurrentGSon observation, List<TWCForecastDayGSon> gsonList, String linkUrl) throws NullPointerException {

        try {

            for (TWCForecastDayGSon gson : gsonList) {
                DailyInfo daily = new DailyInfo();

                daily.setTime(gson.getFcstValid() * 1000L);
                // The fallback to the observed maximum since 7 a.m. applies to any day whose
                // maximum is null, not only to today.
                daily.setHighTemp(gson.getMaxTemp() != null ? gson.getMaxTemp() : observation.getTemperatureMaxSince7Am());
                daily.setLowTemp(gson.getMinTemp());
                // The icon, text and probability come from the day part only. A null day part
                // throws, which fails the whole location.
                daily.setIconNum(gson.getDay().getIconCode());
                daily.setWeatherText(gson.getDay().getPhrase32char());
                daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(daily.getIconNum()));

                if (linkUrl != null) {
                    daily.setUrl(linkUrl);

                } else {
                    SLog.e("", "link url is null!");
                }

                daily.setProbability(gson.getDay().getPop());

                info.addDailyInfoList(daily);
            }

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            throw e;
        }

        return true;
    }

    /**
     * Chooses the zone in priority order: the DST start's own offset while DST is in effect, then
     * the IANA zone name, then the offset of the observation's local time, then the device
     * default. A null location skips every choice and keeps the device default.
     */
    private static TimeZone getLocalTimeZone(TWCLocationGSon locationGSon, TWCObservationCurrentGSon observationGSon) {
        TimeZone localTimeZone = TimeZone.getDefault();
        final String ianaTimeZone;
        final boolean dst;

        if (locationGSon != null) {
            ianaTimeZone = locationGSon.getIanaTimeZone();
            dst = isDaylight(locationGSon.getDstStart(), locationGSon.getDstEnd());

            if (dst) {
                // While DST is in effect, the DST timezone is used instead of the iana timezone
                localTimeZone = getTimezoneFromTWCTime(locationGSon.getDstStart());
                SLog.d("", "DST timezone will be used");

            } else if (!TextUtils.isEmpty(ianaTimeZone)) {
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
                // IANA name yields offset 0, not the device zone.
                localTimeZone = TimeZone.getTimeZone(ianaTimeZone);
                SLog.d("", "server timezone will be used");

            } else if (observationGSon != null) {
                // Derived from the offset of the observation's local time
                localTimeZone = getTimezoneFromTWCTime(observationGSon.getValidTimeLocal());
                SLog.d("", "observation timezone will be used");

            } else {
                SLog.d("", "device default timezone will be used");
            }
        }

        // Log RawOffset for debug
        SLog.d("", "raw offset of parsed timezone=" + localTimeZone.getRawOffset());

        return localTimeZone;
    }

    /**
     * Builds a GMT offset timezone from the trailing "+hhmm" of a TWC time,
     * e.g. 2021-09-26T02:31:18+1000 => GMT+10:00
     */
    private static TimeZone getTimezoneFromTWCTime(String twcTime) {
        TimeZone timeZone;

        try {
            // Strings shorter than five characters throw StringIndexOutOfBoundsException, which
            // the broad catch turns into the device default zone.
            int lenTime = twcTime.length();

            String rawOffsetText = twcTime.substring(lenTime - 5, lenTime);

            StringBuilder timeZoneOffset = new StringBuilder();
            timeZoneOffset.append("GMT");
            // The first three characters keep the sign and hours, and the last two give minutes.
            // Example: "-0330" becomes "GMT-03:30", a raw offset of minus 3.5 hours.
            timeZoneOffset.append(rawOffsetText.substring(0, 3));
            timeZoneOffset.append(":");
            timeZoneOffset.append(rawOffsetText.substring(3, 5));

            SLog.e("", "Timezone is calculated by the given TWC time: original=" + twcTime + ", timezone=" + timeZoneOffset.toString());

            timeZone = TimeZone.getTimeZone(timeZoneOffset.toString());

        } catch (Exception e) {
            SLog.e("", e.getMessage());
            SLog.e("", "Device default timezone will be used");

            timeZone = TimeZone.getDefault();
        }

        return timeZone;
    }

    /**
     * Returns true only when both DST bounds parse and the current time lies within them, bounds
     * included. Empty, null or unparseable bounds return false.
     */
    private static boolean isDaylight(String dstStart, String dstEnd) {
        boolean ret = false;

        if (dstStart == null || dstStart.isEmpty() || dstEnd == null || dstEnd.isEmpty()) {
            return ret;
        }

        long start, end;
        try {
            // The pattern's Z accepts numeric offsets such as +1000, the format the server times
            // use. A new formatter is made for each call.
            start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dstStart).getTime();
            end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dstEnd).getTime();

        } catch (ParseException e) {
            SLog.e("", "" + e.getLocalizedMessage(), e);
            return ret;
        }

        long now = System.currentTimeMillis();

        // DST start is later than DST end
        if (start > end) {
            SLog.w("", "reversed DST: start=" + start + ", end=" + end);

            // Move DST end one year later
            if (now >= start) {
                end += ONE_YEAR;
                // Move DST start one year earlier
            } else {
                start -= ONE_YEAR;
            }

            SLog.w("", "recalculated DST: start=" + start + ", end=" + end);
        }

        if (now >= start && now <= end) {
            ret = true;
        }

        SLog.w("", "DST=" + ret);

        return ret;
    }

    /**
     * Adds two life-index entries in a fixed order: relative humidity with priority 0, then UV
     * with priority 1. A null observation throws NullPointerException, which getLocalWeather
     * catches.
     */
    private static boolean getLifeIndex(WeatherInfo info, TWCObservationCurrentGSon observation, String linkUrl) throws NullPointerException {
        LifeIndexInfo humidity = new LifeIndexInfo();
        humidity.setType(27);
        humidity.setValue(observation.getRelativeHumidity());
        humidity.setPriority(0);

        if (linkUrl != null) {
            humidity.setUrl(linkUrl);

        } else {
            SLog.e("", "link is null!");
        }

        info.addLifeIndexList(humidity);

        LifeIndexInfo uv_index = new LifeIndexInfo();
        uv_index.setType(1);
        uv_index.setText(observation.getUvDescription());
        uv_index.setValue(observation.getUvIndex());
        // The UV level is looked up through getLifeIndexLevel's branch for index 1.
        uv_index.setLevel(getLifeIndexLevel(1, observation.getUvIndex()));
        uv_index.setPriority(1);

        if (linkUrl != null) {
            uv_index.setUrl(linkUrl);

        } else {
            SLog.e("", "link is null!");
        }

        info.addLifeIndexList(uv_index);

        return true;
    }

    /**
     * Builds the state text shown under a place name. On the isMEA path, a disputed area or one of
     * the listed place IDs with country code IL shows only the admin district, or "" when it is
     * empty. Otherwise the result is "admin district, country", or the country alone when the
     * district is empty; for example "Ontario" and "Canada" give "Ontario, Canada".
     */
    private static String adjustState(Context context, TWCLocationGSon locationGSon) {
        String state = "";
        String countryID = locationGSon.getCountryCode();
        String locationID = locationGSon.getPlaceId();
        String adminDistrict = locationGSon.getAdminDistrict();
        String country = locationGSon.getCountry();
        boolean isDdisputed = locationGSon.isDisputedArea();

        // In MEA, disputed areas and the listed place IDs show only the admin district
        if (DeviceUtil.isMEA() && (isDdisputed ||
                ("IL".equals(countryID) && "09eaab3c1d4440b06908d3ce8a3ee3717c6599accd8d5e36a8014da6ffb9a8ce".equals(locationID)) ||
                ("IL".equals(countryID) && "959adfecc7c5bd42ec6f6513ea866a70f76c6a6497114b69a873c7d1e8210834".equals(locationID)) ||
                ("IL".equals(countryID) && "429bc9f022eefa5db2058f15a95388a8860aaf5e1cb28173834e1dc93cbbe829".equals(locationID)) ||
                ("IL".equals(countryID) && "b515a28e6426c8f85c87ccc6ae645b62f0ddb5c0a15943112e50a7f66a6a80ae".equals(locationID)) ||
                ("IL".equals(countryID) && "09eaab3c1d4440b06908d3ce8a3ee37154de87d5f4f3af982b4063294007b23b".equals(locationID)))) {
            if (adminDistrict != null && !adminDistrict.equals("")) {
                state = adminDistrict;
            }

        } else {
            if (adminDistrict != null && !adminDistrict.equals("")) {
                // RTL locales other than hebrew/english use the arabic comma
                if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL &&
                        !DeviceUtil.checkLanguage(context, "he", "iw", "en")) { // hebrew, english
                    state = adminDistrict + "\u060C " + country; // comma

                } else {
                    state = adminDistrict + ", " + country; // comma
                }

            } else {
                state = country;
            }
        }

        return state;
    }

    /**
     * Maps a reading to a level code 11 to 15 by fixed thresholds. Example with index 1: 6.3 is
     * over 5 and at most 7, so it gives 13. A value strictly between 10 and 11 (or 79 and 80 for
     * index 0) passes every test and keeps 0, as does any other index.
     */
    private static int getLifeIndexLevel(int index, float value) {
        int level = 0;

        switch (index) {
            case 1:
                if (value <= 2) {
                    level = 11;
                } else if (value <= 5) {
                    level = 12;
                } else if (value <= 7) {
                    level = 13;
                } else if (value <= 10) {
                    level = 14;
                } else if (value >= 11) {
                    level = 15;
                }
                break;

            case 0:
                if (value <= 19) {
                    level = 11;
                } else if (value <= 29) {
                    level = 12;
                } else if (value <= 59) {
                    level = 13;
                } else if (value <= 79) {
                    level = 14;
                } else if (value >= 80) {
                    level = 15;
                }
                break;

            default:
                break;
        }

        return level;
    }

    /**
     * Returns the probability only for an exact "rain" type; null or any other type gives 0.
     */
    private static int getRainProbability(String preacipType, int probability) {
        return PRECIP_TYPE_RAIN.equals(preacipType) ? probability : 0;
    }

    private static int getSnowProbability(String preacipType, int probability) {
        return PRECIP_TYPE_SNOW.equals(preacipType) ? probability : 0;
    }

    private static int getPreciptationProbability(String preacipType, int probability) {
        return PRECIP_TYPE_PRECIP.equals(preacipType) ? probability : 0;
    }

    /**
     * Builds a day part from daily totals minus the night part. Example: qpf "3.0" and night qpf
     * "1.0" give a rain amount of 2.0. If snow is 0, rain is larger and the type becomes "rain".
     * On a tie, the night's type is used when the night pop is 0 or more; otherwise "rain" is
     * used.
     */
    private static TWCDaynNightGSon makeTodayDayGSon(TWCObservationCurrentGSon obs, TWCForecastDayGSon gson) {

        TWCDaynNightGSon dummy = new TWCDaynNightGSon();

        dummy.setTemp(obs.getTemperatureMaxSince7Am());

        double rainAmount = ParserUtil.getDoubleValue(gson.getQpf()) - ParserUtil.getDoubleValue(gson.getNight().getQpf());
        double snowAmount = ParserUtil.getDoubleValue(gson.getSnowQpf()) - ParserUtil.getDoubleValue(gson.getNight().getSnowQpf());

        int iconCode = obs.getIconCode();
        String phrase32char = obs.getWxPhraseLong();
        int pop = gson.getNight().getPop();
        String precipType;
        if (rainAmount > snowAmount) {
            precipType = PRECIP_TYPE_RAIN;
        } else if (rainAmount < snowAmount) {
            precipType = PRECIP_TYPE_SNOW;
        } else {
            precipType = gson.getNight().getPop() >= 0 ? gson.getNight().getPrecipType() : PRECIP_TYPE_RAIN;
        }

        dummy.setQpf(Double.toString(rainAmount));
        dummy.setSnowQpf(Double.toString(snowAmount));
        dummy.setIconCode(iconCode);
        dummy.setPhrase32char(phrase32char);
        dummy.setPrecipType(precipType);
        dummy.setPop(pop);

        return dummy;
    }

    /**
     * Only Canadian locations are changed, and the passed object itself is modified, so every
     * later read of the same object sees the new name. locale2 is preferred over locale1, and a
     * candidate is used only when it is non-empty and differs from the current display name. For
     * example, if locale2 equals the current name, locale1 is tried.
     */
    private static TWCLocationGSon adjustDisplayLocationLevel(TWCLocationGSon locationGSon) {

        if (locationGSon == null ||
                !"CA".equals(locationGSon.getCountryCode())) { // only for CA(canada) case
            if (locationGSon != null) {
                SLog.d("", "Skip adjustting display location level : " + locationGSon.getCountryCode());
            }

            return locationGSon;
        }

        if (locationGSon.getLocale() == null || locationGSon.getDisplayName() == null) {
            SLog.d("", "Couldn't adjust display location level : no adjustable data");
            return locationGSon;
        }

        String oldDisplayName = locationGSon.getDisplayName();
        String newDisplayName = null;

        TWCLocaleGSon locales = locationGSon.getLocale();
        if (locales.getLocale2() != null && !locales.getLocale2().isEmpty() && !oldDisplayName.equals(locales.getLocale2())) {
            newDisplayName = locales.getLocale2();

        } else if (locales.getLocale1() != null && !locales.getLocale1().isEmpty() && !oldDisplayName.equals(locales.getLocale1())) {
            newDisplayName = locales.getLocale1();
        }

        if (newDisplayName != null) {
            SLog.d("", "old displayName=" + oldDisplayName + ", new displayName=" + newDisplayName);

            locationGSon.setDisplayName(newDisplayName);
        }

        return locationGSon;
    }

    private static String makeDefaultURL(Context context, String locationKey, String viewType) {
        // Without a context, key or view type, the bare site root is returned instead of a
        // redirect with id, page and locale parameters.
        if (context == null || TextUtils.isEmpty(locationKey) || TextUtils.isEmpty(viewType)) {
            return "https://weather.com";
        }

        return "https://weather.com/redir?id=" + locationKey + "&page=" + viewType + "&locale=" + DeviceUtil.getAPILanguage(context) + "&par=samsung_widget";
    }

    /**
     * Returns the id of the request, or null when it is empty or a latitude/longitude query.
     */
    private static String getRequestedKey(TWCCommonLocalGSon gson) {
        String requestedKey = gson.getId();
        if (TextUtils.isEmpty(requestedKey)) {
            return null;
        }

        // find() matches anywhere in the key, so "37.5,127.0" and "-33.8,151.2" are both treated
        // as coordinate queries. Both numbers need a decimal point, so an integer pair such as
        // "37,127" is kept as a key.
        String pattern = "(\\d+\\.\\d+)\\,(\\d+\\.\\d+)";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(requestedKey);
        if (m.find()) {
            requestedKey = null;
        }

        return requestedKey;
    }
}
