/*
 * Maps parsed AccuWeather Gson response objects onto the app's weather models: WeatherInfo,
 * BriefInfo, SearchInfo, and their hourly, daily and life-index entries. Most parse methods write
 * into an object or list the caller passes in and report success as a boolean. They catch
 * NullPointerException, so a missing JSON field gives false rather than a crash, and fields or
 * entries written before the failure stay in place. getLocalWeather is the main path: it fills
 * location and current conditions, then calls getDailyForecast and getLifeIndex, which reuses the
 * URL it set. Shared helpers choose localized names with an English fallback and build the state
 * label.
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
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuHourlyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuLocalWeatherGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.accuweather.sub.AccuLocationGSon;

import java.util.List;

/**
 * Holds no state; every method is static and works only on its arguments and the ParserUtil,
 * DeviceUtil and IconNumConverter helpers.
 */
public class AccuParser {
    /**
     * Returns false when gson or info is null; a null gson throws before setLocation runs, so info
     * is left unmodified.
     */
    public static boolean getGeoPosition(WeatherInfo info, AccuLocationGSon gson) {
        boolean result = false;
        try {
            info.setLocation(gson.getKey());
            result = true;
        } catch (NullPointerException e) {

        }
        return result;
    }

    /**
     * Fills a detailed WeatherInfo from one combined response in this order: location fields,
     * observation time, time zone, today's forecast values, current conditions, day and night
     * precipitation, URL, then the full daily list and the life indexes. A NullPointerException
     * stops the copy where it happens, logs the stack and returns false, with every field set
     * before that point kept.
     */
    public static boolean getLocalWeather(Context context, WeatherInfo info,
            AccuLocalWeatherGSon gson) {
        boolean result = false;
        try {
            info.setKey(gson.getLocation().getKey());
            info.setName(adjustName(gson.getLocation()));
            info.setNameEng(gson.getLocation().getEnglishName());
            info.setState(adjustState(context, gson.getLocation()));
            info.setStateEng(adjustState(context, gson.getLocation()));
            info.setCountry(gson.getLocation().getCountry().getLocalizedName());
            info.setCountryEng(gson.getLocation().getCountry().getEnglishName());
            info.setLocation(gson.getLocation().getKey());
            info.setLatitude(gson.getLocation().getGeoPosition().getLatitude());
            info.setLongitude(gson.getLocation().getGeoPosition().getLongitude());

            // Epoch seconds become milliseconds, and the long literal keeps the product in long
            // arithmetic, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms.
            info.setTime(gson.getCurrentConditions().getEpochTime() * 1000L);

            // The GMT offset text is parsed to a float, turned into an offset and then a time zone
            // value through ParserUtil. A missing TimeZone object lands in the
            // NullPointerException handler.
            float gmtOffset
                    = ParserUtil.getFloatValue(gson.getLocation().getTimeZone().getGmtOffset());
            int offset = ParserUtil.getEpochTimeOffset(gmtOffset);
            info.setTimeZone(ParserUtil.getTimeZone(offset));
            // Only the exact lowercase string "true" counts, so "True" gives false, and a null
            // value throws into the handler.
            info.setIsDaylightSaving(gson.getLocation().getTimeZone().getIsDaylightSaving()
                    .equals("true"));
            info.setUpdateTime(System.currentTimeMillis());
            // Index 0 of the daily forecasts is treated as today and supplies the sunrise, sunset,
            // high, low and day and night precipitation values below.
            AccuDailyForecastGSon todayForecast =
                    gson.getForecastSummary().getDailyForecasts().get(0);

            info.setSunRiseTime(ParserUtil.getLongValue(todayForecast.getSun().getEpochRise())
                    * 1000L);
            info.setSunSetTime(ParserUtil.getLongValue(todayForecast.getSun().getEpochSet())
                    * 1000L);

            // Set to the constant 3 here, whereas hourly, marker and brief parsing choose 1 or 2
            // from a daylight flag.
            info.setIsDayOrNight(3);

            info.setCurrentTemp(ParserUtil.getTemp(gson.getCurrentConditions().getTemperature()
                    .getValue()));
            info.setHighTemp(ParserUtil.getTemp(todayForecast.getTemperature().getMaximum()
                    .getValue()));
            info.setLowTemp(ParserUtil.getTemp(todayForecast.getTemperature().getMinimum()
                    .getValue()));
            info.setIconNum(gson.getCurrentConditions().getWeatherIcon());
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

            info.setWeatherText(gson.getCurrentConditions().getWeatherText());

            // Amounts go through ParserUtil.getDoubleValue, while the probabilities below are
            // copied exactly as the response gives them.
            info.setDayRainAmount(ParserUtil.getDoubleValue(todayForecast.getDay().getRain()
                    .getValue()));
            info.setDaySnowAmount(ParserUtil.getDoubleValue(todayForecast.getDay().getSnow()
                    .getValue()));
            info.setDayHailAmount(ParserUtil.getDoubleValue(todayForecast.getDay().getIce()
                    .getValue()));
            info.setDayPrecipitationAmount(ParserUtil.getDoubleValue(todayForecast.getDay()
                    .getTotalLiquid().getValue()));
            info.setDayRainProbability(todayForecast.getDay().getRainProbability());
            info.setDaySnowProbability(todayForecast.getDay().getSnowProbability());
            info.setDayHailProbability(todayForecast.getDay().getIceProbability());
            info.setDayPrecipitationProbability(todayForecast.getDay().getPrecipitationProbability
                    ());

            info.setNightRainAmount(ParserUtil.getDoubleValue(todayForecast.getNight().getRain()
                    .getValue()));
            info.setNightSnowAmount(ParserUtil.getDoubleValue(todayForecast.getNight().getSnow()
                    .getValue()));
            info.setNightHailAmount(ParserUtil.getDoubleValue(todayForecast.getNight().getIce()
                    .getValue()));
            info.setNightPrecipitationAmount(ParserUtil.getDoubleValue(todayForecast.getNight()
                    .getTotalLiquid().getValue()));
            info.setNightRainProbability(todayForecast.getNight().getRainProbability());
            info.setNightSnowProbability(todayForecast.getNight().getSnowProbability());
            info.setNightHailProbability(todayForecast.getNight().getIceProbability());
            info.setNightPrecipitationProbability(todayForecast.getNight()
                    .getPrecipitationProbability());

            // This must run before getLifeIndex, because each life-index entry copies
            // info.getUrl().
            info.setUrl(gson.getCurrentConditions().getMobileLink());

            info.setHasLifeIndex("1");

            // getDailyForecast swallows its own errors, so its result is kept and a bad daily
            // entry fails this method, though the earlier entries stay appended and the life index
            // is still filled.
            boolean daily = getDailyForecast(info, gson.getForecastSummary().getDailyForecasts());
            getLifeIndex(info, gson);
            SLog.d("", "/// parseDetailWeather ///");
            // The result depends only on the daily list: getLifeIndex either returns true or
            // throws into the catch below.
            result = daily;
        } catch (NullPointerException ex) {
            SLog.d("", "parseDetailWeather() NullPointerException " + ex.getLocalizedMessage());
            // Each stack frame's class and line are logged at debug level before the error-level
            // summary.
            StackTraceElement ele[] = ex.getStackTrace();
            for (StackTraceElement e : ele) {
                SLog.d("", e.getClassName() + " " + e.getLineNumber());
            }
            SLog.e("", "NullPointerException : " + ex);
        }
        return result;
    }


    /**
     * Appends one HourlyInfo per entry, in list order. A null list or a missing field aborts with
     * false, but entries already appended stay in info. An empty list returns true and adds
     * nothing.
     */
    public static boolean getHourlyForecast(WeatherInfo info,
            List<AccuHourlyForecastGSon> gsonList) {
        boolean result = false;
        try {
            for (AccuHourlyForecastGSon gson : gsonList) {
                HourlyInfo hourlyInfo = new HourlyInfo();

                hourlyInfo.setTime(gson.getEpochDateTime() * 1000L);
                // Daylight maps to 1, otherwise 2.
                hourlyInfo.setIsDayOrNight(gson.isDaylight() ? 1 : 2);
                hourlyInfo.setCurrentTemp(ParserUtil.getFloatValue(gson.getTemperature().getValue
                        ()));
                hourlyInfo.setIconNum(gson.getWeatherIcon());

                hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum
                        (hourlyInfo.getIconNum()));

                hourlyInfo.setRainProbability(gson.getPrecipitationProbability());

                hourlyInfo.setWindDirection(gson.getWind().getDirection().getValue());
                // The wind speed is parsed as a float and rounded to the nearest int, e.g. 12.5
                // becomes 13 and 12.4 becomes 12.
                hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(gson.getWind()
                        .getSpeed().getValue())));

                hourlyInfo.setHumidity(gson.getRelativeHumidity());
                hourlyInfo.setWeatherText(gson.getIconPhrase());

                hourlyInfo.setUrl(gson.getMobileLink());

                info.addHourlyInfoList(hourlyInfo);
            }
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "NullPointerException : " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Appends one DailyInfo per entry, including index 0, which getLocalWeather also reads as
     * today. Icon, text and probability come only from the day half; night data is not read here.
     */
    protected static boolean getDailyForecast(WeatherInfo info,
            List<AccuDailyForecastGSon> gsonList) {
        boolean result = false;
        try {
            for (AccuDailyForecastGSon gson : gsonList) {
                DailyInfo dailyInfo = new DailyInfo();

                // Seconds become milliseconds in the same way as the observation time in
                // getLocalWeather.
                dailyInfo.setTime(gson.getEpochDate() * 1000L);
                dailyInfo.setHighTemp(ParserUtil.getFloatValue(gson.getTemperature().getMaximum()
                        .getValue()));
                dailyInfo.setLowTemp(ParserUtil.getFloatValue(gson.getTemperature().getMinimum()
                        .getValue()));
                dailyInfo.setIconNum(gson.getDay().getIcon());
                dailyInfo.setWeatherText(gson.getDay().getIconPhrase());
                dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo
                        .getIconNum()));
                dailyInfo.setProbability(gson.getDay().getPrecipitationProbability());

                dailyInfo.setUrl(gson.getMobileLink());

                info.addDailyInfoList(dailyInfo);
            }
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Adds two life-index entries, relative humidity and then UV index, each with a fixed type and
     * priority and a copy of info's URL. Nothing is caught here: a missing field goes up to the
     * caller, and if the UV read fails, the humidity entry has already been added.
     */
    protected static boolean getLifeIndex(WeatherInfo info, AccuLocalWeatherGSon gson) throws
            NullPointerException {

        LifeIndexInfo humidity = new LifeIndexInfo();
        humidity.setType(27);
        humidity.setValue(ParserUtil.getFloatValue(gson.getCurrentConditions()
                .getRelativeHumidity()));
        humidity.setPriority(0);
        humidity.setUrl(info.getUrl());
        info.addLifeIndexList(humidity);

        LifeIndexInfo uv_index = new LifeIndexInfo();
        uv_index.setType(1);
        uv_index.setText(gson.getCurrentConditions().getUVIndexText());
        uv_index.setValue(gson.getCurrentConditions().getUVIndex());
        // The UV level comes from getLifeIndexLevel with id 1, e.g. a UV index of 6 gives 13. The
        // humidity entry is given no level.
        uv_index.setLevel(getLifeIndexLevel(1, gson
                .getCurrentConditions().getUVIndex()));
        uv_index.setPriority(1);
        uv_index.setUrl(info.getUrl());
        info.addLifeIndexList(uv_index);

        return true;
    }

    /**
     * Fills a BriefInfo with the same location fields as getLocalWeather, plus day or night,
     * current, high and low temperature, icon, time zone and URL. High and low come from the first
     * daily forecast. A missing field returns false and keeps the values set so far.
     */
    public static boolean getMarkerData(Context context, BriefInfo info,
            AccuLocalWeatherGSon gson) {
        boolean result = false;
        try {
            info.setKey(gson.getLocation().getKey());
            info.setName(adjustName(gson.getLocation()));
            info.setNameEng(gson.getLocation().getEnglishName());
            info.setState(adjustState(context, gson.getLocation()));
            info.setStateEng(adjustState(context, gson.getLocation()));
            info.setCountry(gson.getLocation().getCountry().getLocalizedName());
            info.setCountryEng(gson.getLocation().getCountry().getEnglishName());
            info.setLocation(gson.getLocation().getKey());
            info.setLatitude(gson.getLocation().getGeoPosition().getLatitude());
            info.setLongitude(gson.getLocation().getGeoPosition().getLongitude());
            info.setIsDayOrNight(gson.getCurrentConditions().isDayTime() ? 1 : 2);
            info.setCurrentTemp(ParserUtil.getTemp(gson.getCurrentConditions().getTemperature
                    ().getValue()));
            AccuDailyForecastGSon todayForecast =
                    gson.getForecastSummary().getDailyForecasts().get(0);
            info.setHighTemp(ParserUtil.getTemp(todayForecast.getTemperature().getMaximum()
                    .getValue()));
            info.setLowTemp(ParserUtil.getTemp(todayForecast.getTemperature().getMinimum()
                    .getValue()));
            info.setIconNum(gson.getCurrentConditions().getWeatherIcon());

            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

            float gmtOffset
                    = ParserUtil.getFloatValue(gson.getLocation().getTimeZone().getGmtOffset());
            int offset = ParserUtil.getEpochTimeOffset(gmtOffset);
            info.setTimeZone(ParserUtil.getTimeZone(offset));

            info.setUrl(gson.getCurrentConditions().getMobileLink());
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Builds one BriefInfo per entry and appends it to infolist. A failure part way through leaves
     * the earlier entries in the list and returns false.
     */
    public static boolean getBriefData(List<BriefInfo> infolist, List<AccuCommonLocalGSon> gsonList) {
        boolean result = false;
        try {
            for (AccuCommonLocalGSon gson : gsonList) {
                BriefInfo info = new BriefInfo();
                info.setKey(gson.getKey());
                info.setName(adjustName(gson));
                info.setNameEng(gson.getEnglishName());
                info.setLocation(gson.getKey());
                info.setLatitude(gson.getGeoPosition().getLatitude());
                info.setLongitude(gson.getGeoPosition().getLongitude());
                // Comparing from the literal side means a null flag gives 2 instead of throwing.
                info.setIsDayOrNight("true".equals(gson.getIsDayTime()) ? 1 : 2);
                // Only the metric temperature is read, and it goes through getFloatValue rather
                // than the getTemp used by getMarkerData.
                info.setCurrentTemp(ParserUtil.getFloatValue(gson.getTemperature().getMetric()
                        .getValue()));
                info.setIconNum(gson.getWeatherIcon());
                info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                infolist.add(info);
            }
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Appends one SearchInfo per location without coordinates. A null list or a missing country
     * throws into the handler and returns false, and earlier entries stay in infolist.
     */
    public static boolean getAutoComplete(Context context, List<SearchInfo> infolist,
            List<AccuLocationGSon> gsonList) {
        boolean result = false;
        try {
            for (AccuLocationGSon gson : gsonList) {
                SearchInfo info = new SearchInfo();
                info.setKey(gson.getKey());
                info.setName(adjustName(gson));
                info.setNameEng(gson.getEnglishName());
                info.setState(adjustState(context, gson));
                info.setStateEng(adjustState(context, gson));
                info.setCountry(gson.getCountry().getLocalizedName());
                // The English country name is stored separately from the localized one set just
                // above.
                info.setCountryEng(gson.getCountry().getEnglishName());
                info.setLocation(gson.getKey());
                infolist.add(info);
            }
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    public static boolean getSearch(Context context, List<SearchInfo> infolist,
            List<AccuLocationGSon> gsonList) {
        boolean result = false;
        try {
            for (AccuLocationGSon gson : gsonList) {
                SearchInfo info = new SearchInfo();
                info.setKey(gson.getKey());
                info.setName(adjustName(gson));
                info.setNameEng(gson.getEnglishName());
                info.setState(adjustState(context, gson));
                info.setStateEng(adjustState(context, gson));
                info.setCountry(gson.getCountry().getLocalizedName());
                // The English country name is stored separately from the localized one set just
                // above.
                info.setCountryEng(gson.getCountry().getEnglishName());
                info.setLocation(gson.getKey());
                // Coordinates are the only fields this adds over getAutoComplete, so a location
                // with no geo position fails here but not there.
                info.setLatitude(gson.getGeoPosition().getLatitude());
                info.setLongitude(gson.getGeoPosition().getLongitude());
                infolist.add(info);
            }
            result = true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Builds the state label. The administrative area and country names each prefer the localized
     * form and fall back to English when it is null or empty. A missing administrative area or
     * country object throws, and every caller catches that as a failed parse.
     */
    protected static String adjustState(Context context, AccuLocationGSon gson) {
        String stateString = null;
        String id = gson.getAdministrativeArea().getID();
        String countryId = gson.getCountry().getID();
        String key = gson.getKey();
        String adminAreaName, countryName;
        if (TextUtils.isEmpty(gson.getAdministrativeArea().getLocalizedName())) {
            adminAreaName = gson.getAdministrativeArea().getEnglishName();
        } else {
            adminAreaName = gson.getAdministrativeArea().getLocalizedName();
        }
        if (TextUtils.isEmpty(gson.getCountry().getLocalizedName())) {
            countryName = gson.getCountry().getEnglishName();
        } else {
            countryName = gson.getCountry().getLocalizedName();
        }
        if (DeviceUtil.isMEA() && (("213225".equals(key) && "IL".equals(countryId)) ||
                ("JM".equals(id) && "IL".equals(countryId)))) {
            // On MEA devices, these Israeli locations show only the administrative area
            if (adminAreaName == null || adminAreaName.equals("")) {
                // When the area name is missing, this branch gives an empty label rather than the
                // country name the general branch would use.
                stateString = "";
            } else {
                stateString = adminAreaName;
            }
        } else {
            if (adminAreaName == null || adminAreaName.equals("")) {
                // Without an area name, the label is the country name alone, which is null if
                // neither country name is present.
                stateString = countryName;
            } else {
                // In a right-to-left locale whose language is not he, iw or en according to
                // DeviceUtil.checkLanguage, the parts are joined with U+060C, the Arabic comma;
                // otherwise a plain comma is used. Example: area "Ontario" and country "Canada"
                // give "Ontario, Canada".
                if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) ==
                        View.LAYOUT_DIRECTION_RTL &&
                        !DeviceUtil.checkLanguage(context, "he", "iw", "en")) {
                    stateString = adminAreaName + "\u060c " + countryName;
                } else {
                    stateString = adminAreaName + ", " + countryName;
                }
            }
        }
        return stateString;
    }

    /**
     * Returns the localized name, or the English name when that is null or empty. The English name
     * is returned as is, even when null.
     */
    private static String adjustName(AccuCommonLocalGSon gSon) {
        String nameString = gSon.getLocalizedName();
        if (TextUtils.isEmpty(nameString)) {
            nameString = gSon.getEnglishName();
        }
        return nameString;
    }

    /**
     * Maps a value to levels 11 through 15 by ascending thresholds: id 1 uses 2, 5, 7 and 10, and
     * id 0 uses 19, 29, 59 and 79. Any other id returns 0.
     */
    protected static int getLifeIndexLevel(int id, float value) {
        int result = 0;
        switch (id) {
            case 1:
                // Each bound is inclusive, so 2 gives 11 and 2.1 gives 12.
                if (value <= 2) {
                    result = 11;    //boundary 2
                } else if (value <= 5) {
                    result = 12;    //boundary 5
                } else if (value <= 7) {
                    result = 13;    //boundary 7
                } else if (value <= 10) {
                    result = 14;    //boundary 10
                } else if (value > 10) {
                    result = 15;
                }
                break;
            case 0:
                // A value above 79 but below 80, such as 79.5, matches no branch and leaves 0. NaN
                // fails every comparison and also gives 0 for either id.
                if (value <= 19) {
                    result = 11;    //boundary 19
                } else if (value <= 29) {
                    result = 12;    //boundary 29
                } else if (value <= 59) {
                    result = 13;    //boundary 59
                } else if (value <= 79) {
                    result = 14;    //boundary 79
                } else if (value >= 80) {
                    result = 15;
                }
                break;
        }
        return result;
    }

    /**
     * Delegates to ParserUtil with the fixed argument 6; the selection rule is applied there.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * The same delegation for hourly data, with the fixed arguments 4 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 4, 6);
    }
}
