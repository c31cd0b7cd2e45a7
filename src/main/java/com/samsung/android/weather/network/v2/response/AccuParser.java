/*
 * Converts parsed Gson response objects into the app's info models: a full local-weather response
 * becomes a WeatherInfo, and location or search lists become BriefInfo or SearchInfo lists.
 * getLocalWeather fills current conditions from the first daily forecast, then calls
 * getDailyForecast to append every daily entry and getLifeIndex to add humidity and UV entries,
 * which copy the URL set earlier. getHourlyForecast is called separately with an already built
 * WeatherInfo and appends to it. State text comes from adjustState, and UV readings are banded by
 * getLifeIndexLevel. No method checks for null, so a missing nested object surfaces as an
 * exception thrown to the caller.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.network.v1.response.ParserUtil;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state; every method is static, and only getHourlyForecast, getDailyForecast and
 * getLifeIndex change an object passed in rather than building a new one.
 */
public class AccuParser {

    /**
     * Builds a WeatherInfo carrying only the location key, stored as its location; every other
     * field stays at WeatherInfo's defaults.
     */
    public static WeatherInfo getGeoPosition(AccuLocationGSon resp) throws NullPointerException {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setLocation(resp.getKey());
        return weatherInfo;
    }

    /**
     * The lang code only affects the state text through adjustState. The declared
     * NullPointerException is unchecked and is what callers see when any nested object in resp is
     * null, while an empty daily forecast list raises IndexOutOfBoundsException at the get(0)
     * below instead.
     */
    public static WeatherInfo getLocalWeather(AccuLocalWeatherGSon resp, String lang) throws NullPointerException {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setKey(resp.getLocation().getKey());
        // isEmpty() is called directly on the localized name, so a null name throws rather than
        // falling back; only an empty one falls back to the English name.
        if (resp.getLocation().getLocalizedName().isEmpty()) {
            weatherInfo.setName(resp.getLocation().getEnglishName());
        } else {
            weatherInfo.setName(resp.getLocation().getLocalizedName());
        }
        weatherInfo.setNameEng(resp.getLocation().getEnglishName());
        weatherInfo.setState(adjustState(lang, resp.getLocation()));
        weatherInfo.setStateEng(adjustState(lang, resp.getLocation()));
        weatherInfo.setCountry(resp.getLocation().getCountry().getLocalizedName());
        weatherInfo.setCountryEng(resp.getLocation().getCountry().getEnglishName());
        weatherInfo.setLocation(resp.getLocation().getKey());
        weatherInfo.setLatitude(resp.getLocation().getGeoPosition().getLatitude());
        weatherInfo.setLongitude(resp.getLocation().getGeoPosition().getLongitude());
        // Epoch seconds become milliseconds; the long literal makes the product a long, so
        // 1,600,000,000 s becomes 1,600,000,000,000 ms without int overflow.
        weatherInfo.setTime(resp.getCurrentConditions().getEpochTime() * 1000L);
        // The GMT offset text is parsed to a float and turned into a time zone by ParserUtil in
        // two steps; getBriefData repeats the same three calls, so a change here should be
        // mirrored there.
        float gmt = ParserUtil.getFloatValue(resp.getLocation().getTimeZone().getGmtOffset());
        int offset = ParserUtil.getEpochTimeOffset(gmt);
        weatherInfo.setTimeZone(ParserUtil.getTimeZone(offset));
        // equals is called on the flag itself, so a null flag throws; only the exact lowercase
        // text true counts as daylight saving.
        weatherInfo.setIsDaylightSaving(resp.getLocation().getTimeZone().getIsDaylightSaving().equals("true"));
        // The update time is the device clock at parse time, not a value from the response.
        weatherInfo.setUpdateTime(System.currentTimeMillis());

        // The first daily forecast is treated as today: it supplies sunrise, sunset, high and low
        // and the day and night precipitation, and getDailyForecast still adds it again as the
        // first daily entry.
        AccuDailyForecastGSon today = resp.getForecastSummary().getDailyForecasts().get(0);
        weatherInfo.setSunRiseTime(ParserUtil.getLongValue(today.getSun().getEpochRise()) * 1000L);
        weatherInfo.setSunSetTime(ParserUtil.getLongValue(today.getSun().getEpochSet()) * 1000L);
        // A fixed 3 is stored here, whereas the brief and hourly parsers derive 1 or 2 from a
        // daytime flag.
        weatherInfo.setIsDayOrNight(3);

        weatherInfo.setCurrentTemp(ParserUtil.getTemp(resp.getCurrentConditions().getTemperature().getValue()));
        weatherInfo.setHighTemp(ParserUtil.getTemp(today.getTemperature().getMaximum().getValue()));
        weatherInfo.setLowTemp(ParserUtil.getTemp(today.getTemperature().getMinimum().getValue()));
        weatherInfo.setIconNum(resp.getCurrentConditions().getWeatherIcon());
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText(resp.getCurrentConditions().getWeatherText());

        // Ice values fill the hail fields and total liquid fills the precipitation fields; the
        // night block below reads the same four amounts and four probabilities from the night
        // half.
        weatherInfo.setDayRainAmount(ParserUtil.getDoubleValue(today.getDay().getRain().getValue()));
        weatherInfo.setDaySnowAmount(ParserUtil.getDoubleValue(today.getDay().getSnow().getValue()));
        weatherInfo.setDayHailAmount(ParserUtil.getDoubleValue(today.getDay().getIce().getValue()));
        weatherInfo.setDayPrecipitationAmount(ParserUtil.getDoubleValue(today.getDay().getTotalLiquid().getValue()));
        weatherInfo.setDayRainProbability(today.getDay().getRainProbability());
        weatherInfo.setDaySnowProbability(today.getDay().getSnowProbability());
        weatherInfo.setDayHailProbability(today.getDay().getIceProbability());
        weatherInfo.setDayPrecipitationProbability(today.getDay().getPrecipitationProbability());

        weatherInfo.setNightRainAmount(ParserUtil.getDoubleValue(today.getNight().getRain().getValue()));
        weatherInfo.setNightSnowAmount(ParserUtil.getDoubleValue(today.getNight().getSnow().getValue()));
        weatherInfo.setNightHailAmount(ParserUtil.getDoubleValue(today.getNight().getIce().getValue()));
        weatherInfo.setNightPrecipitationAmount(ParserUtil.getDoubleValue(today.getNight().getTotalLiquid().getValue()));
        weatherInfo.setNightRainProbability(today.getNight().getRainProbability());
        weatherInfo.setNightSnowProbability(today.getNight().getSnowProbability());
        weatherInfo.setNightHailProbability(today.getNight().getIceProbability());
        weatherInfo.setNightPrecipitationProbability(today.getNight().getPrecipitationProbability());

        // This must run before getLifeIndex, because each life index entry copies
        // weatherInfo.getUrl(); moving it after that call would give those entries a URL that was
        // never set.
        weatherInfo.setUrl(resp.getCurrentConditions().getMobileLink());
        // The flag matches the entries that getLifeIndex adds below.
        weatherInfo.setHasLifeIndex("1");
        weatherInfo.setFeelsLikeTemp(ParserUtil.getFloatValue(resp.getCurrentConditions().getRealFeelTemperature().getValue()));

        // Both calls append to lists on weatherInfo, so running this method's result through them
        // again would duplicate entries.
        getDailyForecast(weatherInfo, resp.getForecastSummary().getDailyForecasts());
        getLifeIndex(weatherInfo, resp);

        SLog.d("", " " + weatherInfo.toSimpleString());
        return weatherInfo;
    }

    /**
     * Appends one HourlyInfo per element, in list order, to the given WeatherInfo and returns that
     * same object; calling it twice with the same list adds duplicates, and an empty list leaves
     * it unchanged.
     */
    public static WeatherInfo getHourlyForecast(WeatherInfo weatherInfo, List<AccuHourlyForecastGSon> resp) throws NullPointerException {
        for (AccuHourlyForecastGSon hourly : resp) {
            HourlyInfo hourlyInfo = new HourlyInfo();
            hourlyInfo.setTime(hourly.getEpochDateTime() * 1000L);
            // 1 marks a daylight hour and 2 a night hour, the same coding the brief parsers use.
            hourlyInfo.setIsDayOrNight(hourly.isDaylight() ? 1 : 2);
            hourlyInfo.setCurrentTemp(ParserUtil.getFloatValue(hourly.getTemperature().getValue()));
            hourlyInfo.setIconNum(hourly.getWeatherIcon());
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(hourly.getPrecipitationProbability());
            hourlyInfo.setWindDirection(hourly.getWind().getDirection().getValue());
            // Math.round on a float yields an int, rounding half up, so 12.5 becomes 13 and 12.4
            // becomes 12.
            hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(hourly.getWind().getSpeed().getValue())));
            hourlyInfo.setHumidity(hourly.getRelativeHumidity());
            hourlyInfo.setWeatherText(hourly.getIconPhrase());
            hourlyInfo.setUrl(hourly.getMobileLink());

            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
        return weatherInfo;
    }

    /**
     * Appends one DailyInfo per forecast day, including the first day already used for today's
     * values in getLocalWeather. It returns true whenever it finishes; failures show up only as
     * exceptions.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, List<AccuDailyForecastGSon> resp) throws NullPointerException {
        for (AccuDailyForecastGSon daily : resp) {
            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(daily.getEpochDate() * 1000L);
            dailyInfo.setHighTemp(ParserUtil.getFloatValue(daily.getTemperature().getMaximum().getValue()));
            dailyInfo.setLowTemp(ParserUtil.getFloatValue(daily.getTemperature().getMinimum().getValue()));
            // The day icon fills both the general and the day icon; the general text and the
            // probability also come from the day half, and the night half contributes only its
            // icon.
            dailyInfo.setIconNum(daily.getDay().getIcon());
            dailyInfo.setIconDayNum(daily.getDay().getIcon());
            dailyInfo.setIconNightNum(daily.getNight().getIcon());
            dailyInfo.setWeatherText(daily.getDay().getIconPhrase());
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
            dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
            dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
            dailyInfo.setProbability(daily.getDay().getPrecipitationProbability());
            dailyInfo.setUrl(daily.getMobileLink());

            weatherInfo.addDailyInfoList(dailyInfo);
        }

        return true;
    }

    /**
     * Adds four entries: a humidity entry (type 27, priority 0) and a UV entry (type 1, priority
     * 1), once in category 2 and again in category 8 with the same values. Each URL comes from
     * weatherInfo, so setUrl must already have run. Returns true whenever it completes.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, AccuLocalWeatherGSon resp) throws NullPointerException {
        LifeIndexInfo humidity = new LifeIndexInfo();
        humidity.setType(27);
        // The humidity entries get no level, unlike the UV entries, whose level comes from
        // getLifeIndexLevel with type 1.
        humidity.setValue(ParserUtil.getFloatValue(resp.getCurrentConditions().getRelativeHumidity()));
        humidity.setPriority(0);
        humidity.setCategory(2);
        humidity.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(humidity);

        LifeIndexInfo uv_index = new LifeIndexInfo();
        uv_index.setType(1);
        uv_index.setText(resp.getCurrentConditions().getUVIndexText());
        uv_index.setValue(resp.getCurrentConditions().getUVIndex());
        // For a UV index of 9, type 1 banding gives 115, since 9 exceeds 7 but not 10.
        uv_index.setLevel(getLifeIndexLevel(1, resp.getCurrentConditions().getUVIndex()));
        uv_index.setPriority(1);
        uv_index.setCategory(2);
        uv_index.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(uv_index);

        LifeIndexInfo humidity_widget = new LifeIndexInfo();
        humidity_widget.setType(27);
        humidity_widget.setValue(ParserUtil.getFloatValue(resp.getCurrentConditions().getRelativeHumidity()));
        humidity_widget.setPriority(0);
        humidity_widget.setCategory(8);
        humidity_widget.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(humidity_widget);

        LifeIndexInfo uv_index_widget = new LifeIndexInfo();
        uv_index_widget.setType(1);
        uv_index_widget.setText(resp.getCurrentConditions().getUVIndexText());
        uv_index_widget.setValue(resp.getCurrentConditions().getUVIndex());
        uv_index_widget.setLevel(getLifeIndexLevel(1, resp.getCurrentConditions().getUVIndex()));
        uv_index_widget.setPriority(1);
        uv_index_widget.setCategory(8);
        uv_index_widget.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(uv_index_widget);

        return true;
    }

    /**
     * A lighter variant of getLocalWeather with the same name, state, country, coordinate and time
     * zone handling, but day or night comes from the daytime flag and no forecasts, precipitation
     * or life index are stored. Today's high and low still need a non-empty daily forecast list.
     */
    public static BriefInfo getBriefData(AccuLocalWeatherGSon resp, String lang) throws NullPointerException {
        BriefInfo briefInfo = new BriefInfo();

        briefInfo.setKey(resp.getLocation().getKey());
        if (resp.getLocation().getLocalizedName().isEmpty()) {
            briefInfo.setName(resp.getLocation().getEnglishName());
        } else {
            briefInfo.setName(resp.getLocation().getLocalizedName());
        }
        briefInfo.setNameEng(resp.getLocation().getEnglishName());
        briefInfo.setState(adjustState(lang, resp.getLocation()));
        briefInfo.setStateEng(adjustState(lang, resp.getLocation()));
        briefInfo.setCountry(resp.getLocation().getCountry().getLocalizedName());
        briefInfo.setCountryEng(resp.getLocation().getCountry().getEnglishName());
        briefInfo.setLocation(resp.getLocation().getKey());
        briefInfo.setLatitude(resp.getLocation().getGeoPosition().getLatitude());
        briefInfo.setLongitude(resp.getLocation().getGeoPosition().getLongitude());
        // A true daytime flag gives 1, false gives 2.
        briefInfo.setIsDayOrNight(resp.getCurrentConditions().isDayTime()
                                  ? 1 : 2);

        briefInfo.setCurrentTemp(ParserUtil.getTemp(resp.getCurrentConditions().getTemperature().getValue()));

        AccuDailyForecastGSon today = resp.getForecastSummary().getDailyForecasts().get(0);
        briefInfo.setHighTemp(ParserUtil.getTemp(today.getTemperature().getMaximum().getValue()));
        briefInfo.setLowTemp(ParserUtil.getTemp(today.getTemperature().getMinimum().getValue()));
        briefInfo.setIconNum(resp.getCurrentConditions().getWeatherIcon());
        briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

        float gmt = ParserUtil.getFloatValue(resp.getLocation().getTimeZone().getGmtOffset());
        int offset = ParserUtil.getEpochTimeOffset(gmt);
        briefInfo.setTimeZone(ParserUtil.getTimeZone(offset));

        briefInfo.setUrl(resp.getCurrentConditions().getMobileLink());
        return briefInfo;
    }

    /**
     * Builds one BriefInfo per item in input order, and an empty input gives an empty list. These
     * items carry no state, country or time zone, so those fields are left unset.
     */
    public static List<BriefInfo> getBriefData(List<AccuCommonLocalGSon> resp) throws NullPointerException {

        List<BriefInfo> briefInfoList = new ArrayList<>();

        for (AccuCommonLocalGSon item : resp) {
            BriefInfo briefInfo = new BriefInfo();
            briefInfo.setKey(item.getKey());
            if (item.getLocalizedName().isEmpty()) {
                briefInfo.setName(item.getEnglishName());
            } else {
                briefInfo.setName(item.getLocalizedName());
            }
            briefInfo.setNameEng(item.getEnglishName());
            briefInfo.setLocation(item.getKey());
            briefInfo.setLatitude(item.getGeoPosition().getLatitude());
            briefInfo.setLongitude(item.getGeoPosition().getLongitude());
            // Comparing from the literal side means a null daytime value gives 2 rather than
            // throwing, and any text other than exactly true also gives 2.
            briefInfo.setIsDayOrNight("true".equals(item.getIsDayTime()) ? 1 : 2);
            // The temperature is read from the metric sub-value and parsed with getFloatValue, not
            // getTemp as in the single-location parser.
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(item.getTemperature().getMetric().getValue()));
            briefInfo.setIconNum(item.getWeatherIcon());
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            briefInfoList.add(briefInfo);
        }

        return briefInfoList;
    }

    /**
     * Maps each location to a SearchInfo with key, names, state and country text; coordinates are
     * not copied, which is the only difference from getSearch.
     */
    public static List<SearchInfo> getAutoComplete(List<AccuLocationGSon> resp, String lang) throws NullPointerException {
        List<SearchInfo> searchInfoList = new ArrayList<>();

        for (AccuLocationGSon item : resp) {
            SearchInfo searchInfo = new SearchInfo();

            searchInfo.setKey(item.getKey());
            if (item.getLocalizedName().isEmpty()) {
                searchInfo.setName(item.getEnglishName());
            } else {
                searchInfo.setName(item.getLocalizedName());
            }
            searchInfo.setNameEng(item.getEnglishName());
            searchInfo.setState(adjustState(lang, item));
            searchInfo.setStateEng(adjustState(lang, item));
            searchInfo.setCountry(item.getCountry().getLocalizedName());
            // The localized country and the English country are kept in separate fields.
            searchInfo.setCountryEng(item.getCountry().getEnglishName());
            searchInfo.setLocation(item.getKey());

            searchInfoList.add(searchInfo);
        }

        return searchInfoList;
    }


    /**
     * The same mapping as getAutoComplete plus latitude and longitude, so every item here must
     * have a geo position or the call throws.
     */
    public static List<SearchInfo> getSearch(List<AccuLocationGSon> resp, String lang) throws NullPointerException {
        List<SearchInfo> searchInfoList = new ArrayList<>();

        for (AccuLocationGSon item : resp) {
            SearchInfo searchInfo = new SearchInfo();

            searchInfo.setKey(item.getKey());
            if (item.getLocalizedName().isEmpty()) {
                searchInfo.setName(item.getEnglishName());
            } else {
                searchInfo.setName(item.getLocalizedName());
            }
            searchInfo.setNameEng(item.getEnglishName());
            searchInfo.setState(adjustState(lang, item));
            searchInfo.setStateEng(adjustState(lang, item));
            searchInfo.setCountry(item.getCountry().getLocalizedName());
            searchInfo.setCountryEng(item.getCountry().getEnglishName());
            searchInfo.setLocation(item.getKey());
            searchInfo.setLatitude(item.getGeoPosition().getLatitude());
            searchInfo.setLongitude(item.getGeoPosition().getLongitude());

            searchInfoList.add(searchInfo);
        }

        return searchInfoList;
    }

    /**
     * Builds the region text for a location from its administrative area and country, preferring
     * localized names and falling back to English ones when the localized name is null or empty.
     */
    protected static String adjustState(String lang, AccuLocationGSon loc) {
        // This holds the administrative area ID, which is compared with JM below.
        String cityEnName = loc.getAdministrativeArea().getID();
        String country = loc.getCountry().getID();
        String key = loc.getKey();
        String state;
        String Area;
        String Country;
        if (TextUtils.isEmpty(loc.getAdministrativeArea().getLocalizedName())) {
            Area = loc.getAdministrativeArea().getEnglishName();
        } else {
            Area = loc.getAdministrativeArea().getLocalizedName();
        }
        if (TextUtils.isEmpty(loc.getCountry().getLocalizedName())) {
            Country = loc.getCountry().getEnglishName();
        } else {
            Country = loc.getCountry().getLocalizedName();
        }

        // When DeviceUtil.isMEA() is true and the location is either key 213225 with country ID IL
        // or area ID JM with country ID IL, only the area is returned, or an empty string if there
        // is none; the country is left out.
        if (DeviceUtil.isMEA() && (("213225".equals(key) && "IL".equals(country)) || ("JM".equals(cityEnName) && "IL".equals(country)))) {
            if (Area != null && !Area.equals("")) {
                state = Area;
            } else {
                state = "";
            }
        } else {
            // Otherwise the area is joined with the country, and with no area the country name
            // alone is returned.
            if (Area != null && !Area.equals("")) {
                String adjustLang = lang;
                // new Locale(lang) needs a non-null lang; the layout direction of that locale then
                // picks the separator.
                Locale newLocale = new Locale(lang);

                // 1 = right-to-left layout direction
                if (TextUtils.getLayoutDirectionFromLocale(newLocale) == 1) {
                    if (adjustLang.equals("he") || adjustLang.equals("iw") || adjustLang.equals("en")) {
                        state = Area + ", " + Country;
                    } else {
                        state = Area + "\u060C " + Country;
                    }
                } else {
                    state = Area + ", " + Country;
                }
            } else {
                state = Country;
            }
        }
        return state;
    }


    /**
     * Maps a reading to level codes 112..116 from low to high. Type 1 uses UV-index bands (<=2,
     * <=5, <=7, <=10, >10); type 0 uses 0..100 style bands (<=19, <=29, <=59, <=79, >=80). Any
     * other type returns 0. For example, a UV value of 6 gives 113, since 6 > 5 is false only at
     * <=7, so it lands in 114. More precisely: 6 fails <=2 and <=5 and passes <=7, giving 114.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        // Stays 0 for any type other than 0 or 1.
        int level = 0;

        switch (type) {
            case 1:
                // Bands are tested from the lowest upward, so the first bound the value does not
                // exceed wins: for type 1 a value of 10.5 fails every <= test and reaches 116, and
                // for type 0 a value of 45 passes <=59 and gives 114.
                if (value <= 2) {
                    level = 112;
                } else if (value <= 5) {
                    level = 113;
                } else if (value <= 7) {
                    level = 114;
                } else if (value <= 10) {
                    level = 115;
                } else if (value > 10) {
                    level = 116;
                }
                break;
            case 0:
                if (value <= 19) {
                    level = 112;
                } else if (value <= 29) {
                    level = 113;
                } else if (value <= 59) {
                    level = 114;
                } else if (value <= 79) {
                    level = 115;
                } else if (value >= 80) {
                    level = 116;
                }
                break;
            default:
                break;
        }

        return level;
    }

    /**
     * Delegates to ParserUtil with the argument 6; the selection rule is decided there.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * Delegates to ParserUtil with the arguments 4 and 6; the selection rule is decided there.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 4, 6);
    }
}
