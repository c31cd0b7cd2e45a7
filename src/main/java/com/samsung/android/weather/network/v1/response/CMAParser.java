/*
 * Turns parsed weather-service response objects into the app's WeatherInfo, BriefInfo and
 * SearchInfo models. The raw response list holds city entries followed by data entries.
 * getCombinedData folds each data entry into its city entry by position. getLocalWeather,
 * getBriefData and getSearch create the model objects. The other public methods fill fields into
 * objects already in resultList, pairing them with the source list by index, so the creating call
 * must run first. Several steps write 999 into temperatures, and later steps replace only values
 * still holding 999. Each method logs and returns false on its first exception, and entries it
 * already processed keep their changes.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.utils.IconNumConverter;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAGeoPositionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACurrentConditionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMADailyForecastDataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAHourlyForecastDataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMALifeIndexGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAPastTempGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAUVIndexGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CMAParser {
    /**
     * Format template with one %s slot that getLocalWeather and getBriefData fill with the city's
     * area id to build each entry's page URL.
     */
    private static final String CMA_URL = "http://mobile.weathercn.com/index.do?id=%s";

    /**
     * Copies the geo id into the location field; any exception, such as a missing geo block, is
     * logged and reported as false instead of thrown.
     */
    public static boolean getGeoPosition(WeatherInfo info, CMAGeoPositionGSon data) {
        try {
            info.setLocation(data.getGeo().getId());
        } catch (Exception e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Creates one WeatherInfo per combined city entry and appends it to resultList, so the list
     * order matches getCombinedData's order, which the later fill-in methods rely on. An entry is
     * added only after all its fields parse; on an exception the method returns false at once and
     * the entries already appended stay in the list.
     */
    public static boolean getLocalWeather(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);
        for (CMACommonLocalGSon gson : newGSons) {
            WeatherInfo info = new WeatherInfo();
            try {
                info.setKey(gson.getCityinfo().getAreaid());
                info.setName(gson.getCityinfo().getNamecn());
                info.setState(adjustState(gson.getCityinfo().getProvcn(), gson.getCityinfo().getNationcn()));
                info.setCountry(gson.getCityinfo().getNationcn());
                info.setLocation(gson.getCityinfo().getAreaid());
                info.setLatitude(gson.getCityinfo().getLat());
                info.setLongitude(gson.getCityinfo().getLon());
                // The timezone is adjusted for the dst flag before it is used to parse the
                // observation time on the next line, so both rely on the same zone.
                info.setTimeZone(ParserUtil.adjustTimezone(gson.getCityinfo().getTime_zone(), gson.getCityinfo().getDst()));
                info.setTime(ParserUtil.getEpochTime("yyyyMMddHHmmss",
                        gson.getCityinfo().getTime(), info.getTimeZone()));
                // Only the exact string "1" counts as daylight saving; null or any other value
                // gives false.
                info.setIsDaylightSaving("1".equals(gson.getCityinfo().getDst()));

                SLog.d("", "name=" + info.getName() + ", timeZone=" + gson.getCityinfo().getTime_zone()
                        + ", dst=" + gson.getCityinfo().getDst() + ", adjusted = " + info.getTimeZone());
                info.setUpdateTime(System.currentTimeMillis());
                // Fields that later steps are expected to fill start out with the 999 and -1
                // markers, which getPastWeather, getTemperate and getAQI test for or overwrite.
                info.setIsDayOrNight(3);
                info.setWeatherText("");
                info.setForecastText("");
                info.setUrl(String.format(CMA_URL, gson.getCityinfo().getAreaid()));
                info.setYesterdayHighTemp(999.0F);
                info.setYesterdayLowTemp(999.0F);
                info.setAQIIndex(-1);

                // Without a current-conditions block, the current temperature stays at 999 and no
                // icon is set here. getDailyForecast then picks the icon from the day or night
                // forecast instead.
                if (gson.getL() != null) {
                    info.setCurrentTemp(ParserUtil.getTemp(gson.getL().getL1()));
                    info.setIconNum(ParserUtil.getIntValue(gson.getL().getL5()));
                    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

                    // Adds the wind entry from current conditions first, so the daily overload
                    // later sees type 18 already present and skips its own wind entry.
                    getLifeIndex(info, gson.getL());
                } else {
                    info.setCurrentTemp(999.0F);
                }

            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            resultList.add(info);
        }
        return true;
    }

    /**
     * Resets every entry's AQI to -1 first, so an entry with no AQI data, or one left behind when
     * the loop stops early, keeps -1 and not an older value.
     */
    public static boolean getAQI(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        for (int i = 0; i < resultList.size(); i++) {
            WeatherInfo info = resultList.get(i);
            info.setAQIIndex(-1);
        }

        for (int i = 0; i < resultList.size(); i++) {
            WeatherInfo info = resultList.get(i);
            try {
                // Indexes the given dataList directly by position rather than the combined list.
                // If dataList is shorter than resultList, get(i) throws, and the exception is
                // caught so the method returns false.
                if (dataList.get(i).getP() != null && dataList.get(i).getP().getP2() != null) {
                    info.setAQIIndex(ParserUtil.getIntValue(dataList.get(i).getP().getP2()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Yesterday's high and low come from the last entry of each past-weather list, and today's
     * from the first. Today's values only fill daily-list temperatures still at 999, so
     * getDailyForecast must have built the daily list first.
     */
    public static boolean getPastWeather(List<WeatherInfo> resultList, List<CMAPastWeatherGSon> dataList) {
        int minIndex = 0;
        int minSize = Math.min(resultList.size(), dataList.size());

        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            try {
                List<CMAPastTempGSon> gSons = dataList.get(minIndex).getP();
                // This location keeps the placeholders and the loop moves on to the next one.
                if (gSons == null || gSons.size() == 0) {
                    info.setYesterdayHighTemp(999.0F);
                    info.setYesterdayLowTemp(999.0F);
                    minIndex++;
                    continue;
                }

                // With a single past entry, index size()-1 is 0, so the same entry serves as both
                // yesterday and today.
                CMAPastTempGSon yesterDayGSon = gSons.get(gSons.size() - 1);
                info.setYesterdayHighTemp(ParserUtil.getTemp(yesterDayGSon.getPc()));
                info.setYesterdayLowTemp(ParserUtil.getTemp(yesterDayGSon.getPd()));

                CMAPastTempGSon todayGSon = gSons.get(0);
                List<DailyInfo> dailyInfoList = info.getDailyInfoList();
                // A missing or empty daily list skips the fill-in for this location.
                if (dailyInfoList == null || dailyInfoList.isEmpty() || dailyInfoList.get(0) == null) {
                    minIndex++;
                    continue;
                }

                DailyInfo today = dailyInfoList.get(0);
                // Only an unset 999 is replaced, so a forecast high or low from getDailyForecast
                // wins over the past-weather figure.
                if (999.0F == today.getHighTemp()) {
                    today.setHighTemp(ParserUtil.getTemp(todayGSon.getPc()));
                    info.setHighTemp(ParserUtil.getTemp(todayGSon.getPc()));
                }
                if (999.0F == today.getLowTemp()) {
                    today.setLowTemp(ParserUtil.getTemp(todayGSon.getPd()));
                    info.setLowTemp(ParserUtil.getTemp(todayGSon.getPd()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }
        return true;
    }

    /**
     * Appends hourly entries to each WeatherInfo, skipping forecast slots stamped before the
     * observation time set by getLocalWeather. Day or night for each hour uses the sunrise and
     * sunset already stored, which getDailyForecast sets, so the result depends on calling that
     * first.
     */
    public static boolean getHourlyForecast(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);

        int minIndex = 0;
        int minSize = Math.min(resultList.size(), newGSons.size());

        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            try {
                long addedTime = info.getTime();
                // A null J block or J1 list throws here, and the exception is caught, so the
                // method returns false for the whole call.
                for (CMAHourlyForecastDataGSon gson : newGSons.get(minIndex).getJ().getJ1()) {
                    HourlyInfo hourlyInfo = new HourlyInfo();
                    long fctTime = ParserUtil.getEpochTime("yyyyMMddHHmmss",
                            gson.getJi(), info.getTimeZone());

                    // The Ji stamp only decides whether a slot is kept, while the Jh stamp becomes
                    // the hour's displayed time. A slot stamped exactly at the observation time is
                    // kept.
                    if (fctTime >= addedTime) {
                        long time = ParserUtil.getEpochTime("yyyyMMddHHmmss",
                                gson.getJh(), info.getTimeZone());
                        hourlyInfo.setTime(time);
                        hourlyInfo.setIsDayOrNight(Util.checkDayOrNight(time,
                                info.getSunRiseTime(), info.getSunSetTime()));
                        // Hourly entries have no current reading, only a high and a low, so the
                        // current temperature is set to 999.
                        hourlyInfo.setCurrentTemp(999.0F);
                        hourlyInfo.setHighTemp(ParserUtil.getTemp(gson.getJb()));
                        hourlyInfo.setLowTemp(ParserUtil.getTemp(gson.getJc()));
                        hourlyInfo.setIconNum(ParserUtil.getIntValue(gson.getJa()));
                        hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));

                        info.addHourlyInfoList(hourlyInfo);

                    }
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }
        return true;
    }

    /**
     * Fills names, state and country in two languages, today's high and low, sunrise and sunset,
     * the fallback icon and the daily list from the first F1 entry and the rest of F1. An empty F1
     * makes get(0) throw, so the method returns false.
     */
    public static boolean getDailyForecast(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);
        int minIndex = 0;

        int minSize = Math.min(resultList.size(), newGSons.size());
        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            CMACommonLocalGSon gson = newGSons.get(minIndex);

            try {
                info.setName(gson.getC().getC3());
                info.setNameEng(ParserUtil.makeFirstCharToUpper(gson.getC().getC2()));
                info.setState(adjustState(gson.getC().getC7(), gson.getC().getC9()));
                info.setStateEng(adjustState(ParserUtil.makeFirstCharToUpper(gson.getC().getC6()),
                        ParserUtil.makeFirstCharToUpper(gson.getC().getC8())));
                info.setCountry(gson.getC().getC9());
                info.setCountryEng(gson.getC().getC8());

                info.setHighTemp(ParserUtil.getTemp(gson.getF().getF1().get(0).getFc()));
                info.setLowTemp(ParserUtil.getTemp(gson.getF().getF1().get(0).getFd()));
                info.setWeatherText("");

                ///////////////////////////// Sunrise Sunset Time ///////////////////////////
                String sunRiseSetTime = null;
                StringTokenizer st;

                sunRiseSetTime = gson.getF().getF1().get(0).getFi();
                // The Fi value is split on '|' as sunrise then sunset, each parsed as HH:mm in the
                // city timezone. A missing token gives 0; for example, a string with no '|' sets
                // sunrise only and sunset becomes 0.
                st = new StringTokenizer(sunRiseSetTime, "|");
                info.setSunRiseTime(st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), info.getTimeZone()) : 0);
                info.setSunSetTime(st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), info.getTimeZone()) : 0);
                //////////////////////////////////////////////////////////////////////////
                if (999.0F == info.getCurrentTemp()) {
                    if (1 == Util.checkDayOrNight(info.getTime(),
                            info.getSunRiseTime(), info.getSunSetTime())) {
                        info.setIconNum(ParserUtil.getIntValue(gson.getF().getF1().get(0).getFa()));
                    } else {
                        info.setIconNum(ParserUtil.getIntValue(gson.getF().getF1().get(0).getFb()));
                    }
                    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                }

                // Must run after sunrise and sunset are stored above, because this overload writes
                // them into its life-index entries.
                getLifeIndex(info, gson.getF().getF1().get(0));

                // The first 8 characters of F0 are read as yyyyMMdd. A shorter F0 makes substring
                // throw, so the method returns false.
                long addedTime = ParserUtil.getEpochTime("yyyyMMdd",
                        gson.getF().getF0().substring(0, 8), info.getTimeZone());

                // Each F1 entry becomes one DailyInfo a day after the previous one. For example,
                // three entries get start, start + 86400000 and start + 172800000 milliseconds.
                for (CMADailyForecastDataGSon dailyGSon : gson.getF().getF1()) {
                    DailyInfo dailyInfo = new DailyInfo();

                    dailyInfo.setTime(addedTime);
                    dailyInfo.setHighTemp(ParserUtil.getTemp(dailyGSon.getFc()));
                    dailyInfo.setLowTemp(ParserUtil.getTemp(dailyGSon.getFd()));

                    dailyInfo.setIconNum(ParserUtil.getIntValue(dailyGSon.getFa()));
                    dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));

                    info.addDailyInfoList(dailyInfo);
                    addedTime += DateUtils.DAY_IN_MILLIS;
                }

            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }

        return true;
    }

    /**
     * Adds the wind entry from current conditions: the L4 direction code is mapped through
     * convertWindDirection, and L3 is parsed as the value.
     */
    protected static boolean getLifeIndex(WeatherInfo info, CMACurrentConditionGSon gson)
            throws NullPointerException {
        //windy
        {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(18);
            lifeIndexInfo.setText(convertWindDirection(gson.getL4()));
            lifeIndexInfo.setValue(ParserUtil.getIntValue(gson.getL3()));
            lifeIndexInfo.setPriority(1);
            info.addLifeIndexList(lifeIndexInfo);
        }

        return true;
    }

    /**
     * Stores sunrise and sunset as epoch-millisecond text, so it must run after both are set. A
     * wind entry from the day or night fields is added only when no type 18 entry exists yet.
     */
    protected static boolean getLifeIndex(WeatherInfo info, CMADailyForecastDataGSon gson)
            throws NullPointerException {
        //sunrise
        {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(13);
            lifeIndexInfo.setText(info.getSunRiseTime() + "");
            lifeIndexInfo.setPriority(3);
            info.addLifeIndexList(lifeIndexInfo);
        }

        //sunset
        {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(14);
            lifeIndexInfo.setText(info.getSunSetTime() + "");
            lifeIndexInfo.setPriority(3);
            info.addLifeIndexList(lifeIndexInfo);
        }

        //windy (only if the current condition did not provide it)
        if (info.getLifeIndexInfo(0, 18) == null) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(18);

            // isDay picks the daytime pair Fe/Fg, otherwise the night pair Ff/Fh, for direction
            // and value.
            if (info.isDay()) {
                lifeIndexInfo.setText(convertWindDirection(gson.getFe()));
                lifeIndexInfo.setValue(ParserUtil.getIntValue(gson.getFg()));
            } else {
                lifeIndexInfo.setText(convertWindDirection(gson.getFf()));
                lifeIndexInfo.setValue(ParserUtil.getIntValue(gson.getFh()));
            }
            lifeIndexInfo.setPriority(1);
            info.addLifeIndexList(lifeIndexInfo);
        }

        return true;
    }

    /**
     * Adds text life-index entries by the I1 code. Codes outside the five handled ones are
     * ignored, and entries with empty I4 text are skipped. Returns false for a null or empty
     * dataList before anything is changed.
     */
    public static boolean getLifeIndex(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return false;
        }
        int minIndex = 0;
        int minSize = 0;

        for (CMACommonLocalGSon gson : dataList) {
            if (gson.getCityinfo() == null && gson.getI() == null) {
                gson.setI(new ArrayList<CMALifeIndexGSon>());
            }
        }
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);
        minSize = Math.min(resultList.size(), newGSons.size());
        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            CMACommonLocalGSon gson = newGSons.get(minIndex);
            try {
                for (CMALifeIndexGSon lifeGson : gson.getI()) {
                    if (TextUtils.isEmpty(lifeGson.getI4())) {
                        continue;
                    }
                    // A null I1 makes the string switch throw, and the exception is caught, so the
                    // method returns false.
                    switch (lifeGson.getI1()) {
                        case "ct": {
                            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                            lifeIndexInfo.setType(19);
                            lifeIndexInfo.setText(lifeGson.getI4());
                            lifeIndexInfo.setPriority(4);
                            info.addLifeIndexList(lifeIndexInfo);
                        }
                        break;
                        case "yd": {
                            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                            lifeIndexInfo.setType(20);
                            lifeIndexInfo.setText(lifeGson.getI4());
                            lifeIndexInfo.setPriority(5);
                            info.addLifeIndexList(lifeIndexInfo);
                        }
                        break;
                        case "xc": {
                            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                            lifeIndexInfo.setType(21);
                            lifeIndexInfo.setText(lifeGson.getI4());
                            lifeIndexInfo.setPriority(6);
                            info.addLifeIndexList(lifeIndexInfo);
                        }
                        break;
                        case "co": {
                            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                            lifeIndexInfo.setType(23);
                            lifeIndexInfo.setText(lifeGson.getI4());
                            lifeIndexInfo.setPriority(7);
                            info.addLifeIndexList(lifeIndexInfo);
                        }
                        break;
                        case "pp": {
                            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                            lifeIndexInfo.setType(22);
                            lifeIndexInfo.setText(lifeGson.getI4());
                            lifeIndexInfo.setPriority(8);
                            info.addLifeIndexList(lifeIndexInfo);
                        }
                        break;

                    }
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }

        return true;
    }

    /**
     * Adds a UV life-index entry from the 24-hour hint text. Entries with no UV block or an empty
     * hint are skipped and get no entry.
     */
    public static boolean getUVIndex(List<WeatherInfo> resultList, List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);
        int minIndex = 0;
        int minSize = Math.min(resultList.size(), newGSons.size());

        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            CMACommonLocalGSon gson = newGSons.get(minIndex);
            try {
                CMAUVIndexGSon uvIndexGSon = gson.getTqzs();
                if (uvIndexGSon == null || TextUtils.isEmpty(uvIndexGSon.getHint_24())) {
                    minIndex++;
                    continue;
                }

                String uvStr = uvIndexGSon.getHint_24();

                LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                lifeIndexInfo.setType(1);
                lifeIndexInfo.setText(uvStr);
                lifeIndexInfo.setPriority(2);
                info.addLifeIndexList(lifeIndexInfo);
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }

        return true;
    }

    /**
     * Uses T1 and T2 as high and low. With an empty daily list they go straight onto the
     * WeatherInfo. Otherwise only today's values still at 999 are replaced, and each is copied to
     * both today and the WeatherInfo. A null daily list throws, so the method returns false.
     */
    public static boolean getTemperate(List<WeatherInfo> resultList, List<CMATempInfoGSon> dataList) {
        int minIndex = 0;
        int minSize = Math.min(resultList.size(), dataList.size());

        minIndex = 0;
        while (minIndex < minSize) {
            WeatherInfo info = resultList.get(minIndex);
            CMATempInfoGSon gson = dataList.get(minIndex);

            try {
                if (info.getDailyInfoList().isEmpty()) {
                    info.setHighTemp(ParserUtil.getTemp(gson.getT().getT1()));
                    info.setLowTemp(ParserUtil.getTemp(gson.getT().getT2()));
                } else {
                    DailyInfo daily0 = info.getDailyInfoList().get(0);
                    if (daily0.getHighTemp() == 999.0F) {
                        info.setHighTemp(ParserUtil.getTemp(gson.getT().getT1()));
                        daily0.setHighTemp(info.getHighTemp());
                    }

                    if (daily0.getLowTemp() == 999.0F) {
                        info.setLowTemp(ParserUtil.getTemp(gson.getT().getT2()));
                        daily0.setLowTemp(info.getLowTemp());
                    }
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }
        return true;
    }

    /**
     * Builds one BriefInfo per combined city entry with identity, position, URL, current
     * temperature and icon, appending it only after its fields parse. Like getLocalWeather, it
     * must come before getMapForecast and getMapTemperate, which fill these objects by index.
     */
    public static boolean getBriefData(List<BriefInfo> resultList, List<CMACommonLocalGSon> dataList) {
        for (CMACommonLocalGSon gson : getCombinedData(dataList)) {
            BriefInfo info = new BriefInfo();
            try {
                info.setKey(gson.getCityinfo().getAreaid());
                info.setName(gson.getCityinfo().getNamecn());
                info.setLocation(gson.getCityinfo().getAreaid());
                info.setLatitude(gson.getCityinfo().getLat());
                info.setLongitude(gson.getCityinfo().getLon());
                info.setUrl(String.format(CMA_URL, gson.getCityinfo().getAreaid()));

                // Without a current-conditions block, the current temperature is 999, which makes
                // getMapForecast choose a forecast icon.
                if (gson.getL() != null) {
                    info.setCurrentTemp(ParserUtil.getTemp(gson.getL().getL1()));
                    info.setIconNum(ParserUtil.getIntValue(gson.getL().getL5()));
                    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                } else {
                    info.setCurrentTemp(999.0F);
                }

                info.setTimeZone(ParserUtil.adjustTimezone(gson.getCityinfo().getTime_zone(),
                        gson.getCityinfo().getDst()));
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            resultList.add(info);
        }
        return true;
    }

    /**
     * Fills names, forecast high and low, day or night, and a fallback icon into BriefInfo entries
     * made by getBriefData. BriefInfo has no stored sunrise or sunset, so they are parsed here and
     * compared with the device clock, not an observation time.
     */
    public static boolean getMapForecast(List<BriefInfo> resultList, List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = getCombinedData(dataList);
        int minIndex = 0;
        int minSize = Math.min(resultList.size(), newGSons.size());

        minIndex = 0;
        while (minIndex < minSize) {
            BriefInfo info = resultList.get(minIndex);
            CMACommonLocalGSon gson = newGSons.get(minIndex);

            try {
                info.setName(gson.getC().getC3());
                info.setNameEng(ParserUtil.makeFirstCharToUpper(gson.getC().getC2()));
                info.setState(adjustState(gson.getC().getC7(), gson.getC().getC9()));
                info.setStateEng(adjustState(ParserUtil.makeFirstCharToUpper(gson.getC().getC6()),
                        ParserUtil.makeFirstCharToUpper(gson.getC().getC8())));
                info.setCountry(gson.getC().getC9());
                info.setCountryEng(gson.getC().getC8());
                info.setHighTemp(ParserUtil.getTemp(gson.getF().getF1().get(0).getFc()));
                info.setLowTemp(ParserUtil.getTemp(gson.getF().getF1().get(0).getFd()));

                ///////////////////////////// Sunrise Sunset Time ///////////////////////////
                String sunRiseSetTime = null;
                StringTokenizer st;

                sunRiseSetTime = gson.getF().getF1().get(0).getFi();
                st = new StringTokenizer(sunRiseSetTime, "|");

                // The city timezone gets the same DST adjustment that getBriefData applies.
                String timeZone = ParserUtil.adjustTimezone(gson.getCityinfo().getTime_zone(),
                        gson.getCityinfo().getDst());
                // Day or night is judged against the current device time, so results can differ
                // between calls made at different times.
                long time = System.currentTimeMillis();
                long sunRiseTime = st.hasMoreElements() ? ParserUtil.getEpochTime(
                        "HH:mm", st.nextToken(), timeZone) : 0;
                long sunSetTime = st.hasMoreElements() ? ParserUtil.getEpochTime(
                        "HH:mm", st.nextToken(), timeZone) : 0;

                info.setIsDayOrNight(Util.checkDayOrNight(time, sunRiseTime, sunSetTime));
                /////////////////////////////////////////////////////////////////////////////
                if (999.0F == info.getCurrentTemp()) {
                    // The daytime icon applies when now is after sunrise and no later than sunset.
                    // For example, if sunset is 0 because no second token was parsed, the night
                    // icon Fb is always chosen.
                    if (sunRiseTime < time && time <= sunSetTime) {
                        info.setIconNum(ParserUtil.getIntValue(gson.getF().getF1().get(0).getFa()));
                    } else {
                        info.setIconNum(ParserUtil.getIntValue(gson.getF().getF1().get(0).getFb()));
                    }
                    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }

        return true;
    }

    /**
     * Replaces only high and low values still at 999 on each BriefInfo with T1 and T2, so forecast
     * values from getMapForecast take precedence.
     */
    public static boolean getMapTemperate(List<BriefInfo> resultList, List<CMATempInfoGSon> dataList) {
        int minIndex = 0;
        int minSize = Math.min(resultList.size(), dataList.size());

        minIndex = 0;
        while (minIndex < minSize) {
            BriefInfo info = resultList.get(minIndex);
            CMATempInfoGSon gson = dataList.get(minIndex);
            try {
                if (info.getHighTemp() == 999.0F) {
                    info.setHighTemp(ParserUtil.getTemp(gson.getT().getT1()));
                }

                if (info.getLowTemp() == 999.0F) {
                    info.setLowTemp(ParserUtil.getTemp(gson.getT().getT2()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            minIndex++;
        }
        return true;
    }

    /**
     * Builds one SearchInfo per combined city entry with identity and position only. An entry is
     * appended after its fields parse, and the first failure returns false.
     */
    public static boolean getSearch(Context context, List<SearchInfo> resultList, List<CMACommonLocalGSon> dataList) {
        for (CMACommonLocalGSon gson : getCombinedData(dataList)) {
            SearchInfo info = new SearchInfo();

            try {
                info.setKey(gson.getCityinfo().getAreaid());
                info.setName(gson.getCityinfo().getNamecn());
                info.setState(adjustState(gson.getCityinfo().getProvcn(), gson.getCityinfo().getNationcn()));
                info.setCountry(gson.getCityinfo().getNationcn());
                info.setLocation(gson.getCityinfo().getAreaid());
                info.setLatitude(gson.getCityinfo().getLat());
                info.setLongitude(gson.getCityinfo().getLon());
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            resultList.add(info);
        }
        return true;
    }

    /**
     * Joins state and country as "state, country", falling back to whichever one is non-empty,
     * else "". For example, ("A", "B") gives "A, B", ("", "B") gives "B", and ("A", null) gives
     * "A".
     */
    protected static String adjustState(String state, String country) {
        String adjustedState = "";
        if (!ParserUtil.isEmpty(state)) {
            adjustedState = state;
            if (!ParserUtil.isEmpty(country)) {
                adjustedState = state + ", " + country;
            }
        } else {
            if (!ParserUtil.isEmpty(country)) {
                adjustedState = country;
            }
        }
        return adjustedState;
    }

    /**
     * Returns only the entries that have city info, after copying into each of them the non-null
     * blocks of the entry at index cityCount + i. This expects the first n entries to be cities
     * and the next n their data in the same order. For example, [A, B, a, b] merges a into A and b
     * into B. The city objects are modified in place, so a repeat call merges the same values
     * again. A null list or too few data entries is logged, not thrown, and the list is returned
     * as far as it was merged.
     */
    protected static List<CMACommonLocalGSon> getCombinedData(List<CMACommonLocalGSon> dataList) {
        List<CMACommonLocalGSon> newGSons = new ArrayList<>();
        try {
            for (CMACommonLocalGSon gson : dataList) {
                if (gson.getCityinfo() != null) {
                    newGSons.add(gson);
                }
            }

            // The entries after the city entries carry the matching weather data in the same order
            for (int index = 0; index < newGSons.size(); index++) {
                CMACommonLocalGSon oldGson = dataList.get(newGSons.size() + index);
                CMACommonLocalGSon newGson = newGSons.get(index);
                // Only non-null blocks are copied, so a block already set on the city entry is
                // kept when the data entry lacks it.
                if (oldGson.getC() != null) newGson.setC(oldGson.getC());
                if (oldGson.getL() != null) newGson.setL(oldGson.getL());
                if (oldGson.getF() != null) newGson.setF(oldGson.getF());
                if (oldGson.getJ() != null) newGson.setJ(oldGson.getJ());
                if (oldGson.getT() != null) newGson.setT(oldGson.getT());
                if (oldGson.getP() != null) newGson.setP(oldGson.getP());
                if (oldGson.getI() != null) newGson.setI(oldGson.getI());
                if (oldGson.getTqzs() != null) newGson.setTqzs(oldGson.getTqzs());
            }
        } catch (IndexOutOfBoundsException e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
        }

        return newGSons;
    }

    /**
     * Maps the direction codes "0" to "9" to labels. Any other value, including null, returns
     * "NO", the same as "0".
     */
    public static String convertWindDirection(String dir) {
        if ("0".equals(dir)) {
            return "NO";
        } else if ("1".equals(dir)) {
            return "NE";
        } else if ("2".equals(dir)) {
            return "E";
        } else if ("3".equals(dir)) {
            return "SE";
        } else if ("4".equals(dir)) {
            return "S";
        } else if ("5".equals(dir)) {
            return "SW";
        } else if ("6".equals(dir)) {
            return "W";
        } else if ("7".equals(dir)) {
            return "NW";
        } else if ("8".equals(dir)) {
            return "N";
        } else if ("9".equals(dir)) {
            return "WHIRL";
        }
        return "NO";
    }

    /**
     * Passes the WeatherInfo and the count 6 to ParserUtil's daily sieve and returns its list
     * unchanged.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * Passes the WeatherInfo with the arguments 0 and 6 to ParserUtil's hourly sieve and returns
     * its list unchanged.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 0, 6);
    }
}
