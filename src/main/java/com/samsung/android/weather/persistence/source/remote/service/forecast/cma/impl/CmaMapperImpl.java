/*
 * Converts parsed weather-provider responses into domain objects: search and autocomplete results
 * become WXLocation lists, and local-weather responses become Weather objects. Every response
 * section goes through getCombinedData first, which merges each city-info entry with the data
 * entry that follows it at the same offset. getWeatherList builds one Weather per merged city,
 * then runs a fixed chain of setters that pairs section entry i with Weather i and changes that
 * Weather in place. Later setters read values that earlier ones wrote, such as sunrise and sunset
 * times and today's daily entry. The temperature 999 marks an unknown value, and later steps only
 * fill fields that still hold it.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaPastWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaTempInfoGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaAreaGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaCityInfoGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaCurrentConditionGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaDailyForecastDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaHourlyForecastDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaLifeIndexGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaPastTempGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaUVIndexGSon;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.CmaMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Mapper for one provider; it holds no per-response state, so every call builds its result lists
 * afresh from the given response objects.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.ExcessiveImports"})
public class CmaMapperImpl implements CmaMapper {
    // Placeholder temperature string; getCurrentObservation starts from it, and when no current
    // condition is sent the current temperature stays at the 999 value that setDailyForecast tests
    // for.
    private String DEFAULT_TEMP = String.valueOf(999);

    Context context;
    // Pattern for full timestamps, used for the city's local time and for the two hourly time
    // fields.
    private String DATE_FORMAT_YMDHMS = "yyyyMMddHHmmss";
    private String DATE_FORMAT_HM = "HH:mm";
    private String DATE_FORMAT_YMD = "yyyyMMdd";
    // Format string whose single %s is filled with the city's area id to build the current
    // observation's web URL.
    private String CMA_URL = "http://mobile.weathercn.com/index.do?id=%s";

    // Supplies localized weather text for a condition code and a day/night flag;
    // getCurrentObservation is its only caller here.
    WXForecastResourceMapper resourceMapper;

    // The context is kept because getIndexListFromDaily needs it to format sunrise and sunset
    // times.
    public CmaMapperImpl(Context context) {
        this.context = context;
        this.resourceMapper = new CmaResourceMapperImpl(context);
    }

    // Search and autocomplete share the same response shape, so both delegate to getSearchResult.
    @Override
    public List<WXLocation> search(CmaSearchGSon cmaSearchGSon) {
        return getSearchResult(cmaSearchGSon);
    }

    @Override
    public List<WXLocation> autocomplete(CmaSearchGSon cmaSearchGSon) {
        return getSearchResult(cmaSearchGSon);
    }

    // Returns an empty list, never null, when the response or its city list is missing.
    private List<WXLocation> getSearchResult(CmaSearchGSon cmaSearchGSon) {
        List<WXLocation> locations = new ArrayList<>();

        if(cmaSearchGSon != null) {
            List<CmaCommonLocalGSon> data = cmaSearchGSon.getCities();
            if (data != null) {
                // The merge puts each city's data onto its city-info entry, so getLocation only
                // reads the merged entry's city info.
                for (CmaCommonLocalGSon temp : getCombinedData(data)) {
                    WXLocation location = getLocation(temp);
                    // Entries without city info become locations built with no key, and this check
                    // drops them from the result.
                    if (!TextUtils.isEmpty(location.getKey())) {
                        locations.add(location);
                    }
                }
            }
        }

        return locations;
    }

    // Returns the first city's Weather, or null when no city could be built; localGSon is read
    // without a null check, so it must not be null.
    @Override
    public Weather local(CmaLocalWeatherGSon localGSon) {
        String baseLatitude = localGSon.getBaseLatitude();
        String baseLongitude = localGSon.getBaseLongitude();
        Weather weather = null;
        List<Weather> weathers = getWeatherList(localGSon);

        if (weathers != null && weathers.size() > 0) {
            weather = weathers.get(0);
            // Base coordinates override the city's own coordinates only when both are present; if
            // only one is given, the city's pair is kept so the two never mix.
            if (!TextUtils.isEmpty(baseLatitude) && !TextUtils.isEmpty(baseLongitude)) {
                weather.getLocation().setLatitude(baseLatitude);
                weather.getLocation().setLongitude(baseLongitude);
            }
        }

        return weather;
    }

    // Only the first response in the list is mapped, but it may still yield several Weather
    // objects, one per city it holds.
    @Override
    public List<Weather> locals(List<CmaLocalWeatherGSon> localGSon) {
        List<Weather> weatherList = new ArrayList<>();

        if (localGSon != null && localGSon.size() > 0) {
            weatherList = getWeatherList(localGSon.get(0));
        }

        return weatherList;
    }

    // Every setter below matches list positions, so Weather i always takes entry i of each
    // combined section, and cities without a matching entry are left unchanged.
    private List<Weather> getWeatherList(CmaLocalWeatherGSon localGSon) {
        List<Weather> weatherList = new ArrayList<>();
        // The location section decides how many Weather objects exist; if it merges to nothing,
        // the empty list is returned and no other section is read.
        List<CmaCommonLocalGSon> mCmaCommonLocalGSonList = getCombinedData(localGSon.getLocation());

        if(mCmaCommonLocalGSonList != null && mCmaCommonLocalGSonList.size() > 0) {

            for (CmaCommonLocalGSon temp : mCmaCommonLocalGSonList) {
                WXLocation location = getLocation(temp);
                WXCurrentObservation currentObservation = getCurrentObservation(temp);

                // The daily and hourly lists start empty and mutable, because setDailyForecast and
                // setHourlyForecast append to them later.
                weatherList.add(new Weather.Builder()
                        .setLocation(location)
                        .setCurrentObservation(currentObservation)
                        .setHasIdx("1")
                        .setProviderName("CMA")
                        .setDailyObservations(new ArrayList<>())
                        .setHourlyObservations(new ArrayList<>())
                        .setWebMenus(new ArrayList<>())
                        .build());
            }

            // Must run first: it stores sunrise and sunset on the current time, fills the daily
            // list, and may set the current weather code, all of which the following setters read.
            setDailyForecast(getCombinedData(localGSon.getDays()), weatherList);
            setHourlyForecast(getCombinedData(localGSon.getHours()), weatherList);
            // The air-quality list is passed without merging, unlike the day, hour, life-index and
            // UV sections.
            setAQI(localGSon.getAirQuality(), weatherList);
            // Runs before setTemperate, so when both sources hold today's max and min, the
            // past-weather values win and setTemperate sees they are no longer 999.
            setPastWeather(localGSon.getPastWeather(), weatherList);
            setTemperate(localGSon.getTemp(), weatherList);
            setLifeIndex(localGSon.getLifeIndex(), weatherList);
            setUVIndex(getCombinedData(localGSon.getUVIndex()), weatherList);

        }

        return weatherList;
    }

    // Never returns null: a missing entry or missing city info gives an empty location, which
    // getSearchResult then drops because its key is empty.
    private WXLocation getLocation(CmaCommonLocalGSon data) {
        CmaCityInfoGSon cmaCityInfoGSon;
        WXLocation location;

        if (data != null) {
            cmaCityInfoGSon = data.getCityinfo();

            if (cmaCityInfoGSon != null) {
                // The area id serves as both id and key, so a location's key is empty exactly when
                // the area id is.
                location = new WXLocation.Builder()
                        .setId(cmaCityInfoGSon.getAreaid())
                        .setKey(cmaCityInfoGSon.getAreaid())
                        .setLatitude(cmaCityInfoGSon.getLat())
                        .setLongitude(cmaCityInfoGSon.getLon())
                        .setCityName(cmaCityInfoGSon.getNamecn())
                        .setStateName(cmaCityInfoGSon.getProvcn())
                        .setCountryName(cmaCityInfoGSon.getNationcn())
                        .build();
            } else {
                location = new WXLocation.Builder().build();
            }
        } else {
            location = new WXLocation.Builder().build();
        }

        return location;
    }

    // Builds the current observation from the L block and the city info. Either block may be
    // missing, and the result then carries default code 0, the 999 temperature, epoch 0 or an
    // empty URL.
    private WXCurrentObservation getCurrentObservation(CmaCommonLocalGSon data) {
        WXCurrentObservation currentObservation;

        if (data != null) {
            CmaCurrentConditionGSon currentCondition = data.getL();
            // Code 0 stays as the external code when no current condition is present;
            // setDailyForecast may later replace it with a day or night code.
            int externalCode = 0;
            int internalCode;
            String temp = this.DEFAULT_TEMP;
            WXTime time;
            String webUrl="";
            List<WXIndex> indexList = new ArrayList<>();

            if (currentCondition != null) {
                externalCode = WXMapperUtil.getIntValue(currentCondition.getL5());
                temp = currentCondition.getL1();

                // wind direction and power
                WXIndex index = getIndex(
                    18,
                    2,
                    0,
                    convertWindDirection(currentCondition.getL4()),
                    WXMapperUtil.getIntValue(currentCondition.getL3()),
                    1);
                indexList.add(index);
            }

            boolean isDST=false;
            long epochTime = 0;
            String timeZone="";
            CmaCityInfoGSon cityInfo = data.getCityinfo();

            if(null != cityInfo) {
                String timezone = cityInfo.getTime_zone();
                String dst = cityInfo.getDst();
                // The time zone string is adjusted by the DST flag before the city's local time is
                // parsed in it, so the epoch time follows the adjusted zone.
                timeZone = WXMapperUtil.adjustTimezone(timezone, dst);
                epochTime = WXMapperUtil.getEpochTime(DATE_FORMAT_YMDHMS, cityInfo.getTime(), timeZone);
                // Only a DST field equal to "1" counts as daylight saving; null or any other text
                // means false.
                isDST = "1".equals(cityInfo.getDst());
                webUrl = String.format(CMA_URL,cityInfo.getAreaid());

            }

            // Sunrise and sunset are not known yet; setDailyForecast writes them onto this same
            // WXTime object later.
            time = new WXTime.Builder()
                    .setEpochTime(epochTime)
                    .setTimeZone(timeZone)
                    .setUpdateTime(System.currentTimeMillis())
                    .setDST(isDST)
                    .setDayOrNight(3)
                    .build();

            // Maps the provider's external weather code to the app's internal icon code.
            internalCode = WXIconNumConverter.getCode("CMA", externalCode);
            // Evaluated at the current system time, and chooses day or night wording for the
            // weather text.
            boolean isDay = (1 == time.isDayOrNight(System.currentTimeMillis()));
            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(externalCode)
                    .setInternalCode(internalCode)
                    .setTemp(WXMapperUtil.getTemp(temp))
                    .setIndexList(indexList)
                    .setWeatherText(resourceMapper.getWeatherText(externalCode, isDay))
                    .build();

            currentObservation = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(webUrl)
                .build();

        } else {
            // A null entry still gets an observation object, so later setters that call
            // getCondition or getTime on it depend on how an empty builder fills those fields.
            currentObservation = new WXCurrentObservation.Builder()
                    .build();
        }

        return currentObservation;
    }

    // Per city: renames the location from the C block, copies today's max, min and sun times to
    // the current observation, adds sun and wind indexes, and appends one daily observation per
    // forecast day.
    private void setDailyForecast(List<CmaCommonLocalGSon> dailyForecasts, List<Weather> weatherList) {
        if (dailyForecasts != null && dailyForecasts.size() > 0) {
            Weather weather;
            CmaCommonLocalGSon gSon;
            WXTime currentTime;

            // Bounded by both lists, so surplus cities or surplus daily entries are ignored.
            int size = Math.min(weatherList.size(),dailyForecasts.size());

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);
                currentTime = weather.getCurrentObservation().getTime();

                gSon = dailyForecasts.get(index);
                CmaAreaGSon cmaAreaGSon;
                CmaDailyForecastDataGSon cmaDailyForecastDataGSon;

                // Any failure stops the rest of this city's daily work, but fields already
                // written, such as the city name or sun times, stay; the daily list is appended
                // only at the end, so it gets all days or none.
                try {
                    cmaAreaGSon = gSon.getC();
                    weather.getLocation().setCityName(cmaAreaGSon.getC3());
                    weather.getLocation().setStateName(cmaAreaGSon.getC7());
                    weather.getLocation().setCountryName(cmaAreaGSon.getC9());

                    // The first forecast day is treated as today and feeds the current condition's
                    // max and min.
                    cmaDailyForecastDataGSon = gSon.getF().getF1().get(0);
                    weather.getCurrentObservation().getCondition().setMaxTemp(WXMapperUtil.getTemp(cmaDailyForecastDataGSon.getFc()));
                    weather.getCurrentObservation().getCondition().setMinTemp(WXMapperUtil.getTemp(cmaDailyForecastDataGSon.getFd()));

                    // The Fi value holds two HH:mm times separated by '|', for example
                    // "05:30|19:10", which gives a sunrise of 05:30 and a sunset of 19:10 on the
                    // date the parser uses in the city time zone.
                    String sunInfo = cmaDailyForecastDataGSon.getFi();
                    StringTokenizer stringTokenizer = new StringTokenizer(sunInfo,"|");
                    long sunRise = 0L;
                    long sunSet = 0L;
                    String timeZone = currentTime.getTimeZone();
                    // A missing token leaves that time at 0; with input "05:30" only the sunrise
                    // is set.
                    if(stringTokenizer.hasMoreElements()) {
                        sunRise = WXMapperUtil.getEpochTime(DATE_FORMAT_HM, stringTokenizer.nextToken(), timeZone);
                    }
                    if(stringTokenizer.hasMoreElements())
                        sunSet = WXMapperUtil.getEpochTime(DATE_FORMAT_HM, stringTokenizer.nextToken(), timeZone);

                    // Written onto the shared current-time object, where getIndexListFromDaily and
                    // setHourlyForecast read them back.
                    currentTime.setSunRiseTime(sunRise);
                    currentTime.setSunSetTime(sunSet);

                    // Add current code when the current temperature is unknown (999)
                    if (weather.getCurrentObservation().getCondition().getTemp() == 999.0F) {
                        int currentCode;
                        int iconCode;

                        // A result of 1 from checkDayOrNight counts as day and selects the Fa
                        // code; any other result selects the night code Fb.
                        if (1 == WXTime.checkDayOrNight(currentTime.getEpochTime(), sunRise, sunSet)) {
                            currentCode = WXMapperUtil.getIntValue(cmaDailyForecastDataGSon.getFa());
                        } else {
                            currentCode = WXMapperUtil.getIntValue(cmaDailyForecastDataGSon.getFb());
                        }

                        iconCode = WXIconNumConverter.getCode("CMA", currentCode);
                        weather.getCurrentObservation().getCondition().setExternalCode(currentCode);
                        weather.getCurrentObservation().getCondition().setInternalCode(iconCode);
                    }

                    // Must come after the sun times are stored above, because this call reads them
                    // from the current time.
                    List<WXIndex> indexListFromDaily = getIndexListFromDaily(cmaDailyForecastDataGSon, weather);

                    if (indexListFromDaily.size() > 0) {
                        for (WXIndex dailyIndex : indexListFromDaily) {
                            weather.getCurrentObservation().getCondition().addIndex(dailyIndex);
                        }
                    }

                    // Only the first 8 characters of F0 are parsed, as yyyyMMdd, so any time part
                    // after them is ignored; a value shorter than 8 characters throws and is
                    // caught below.
                    String dateFromServer = gSon.getF().getF0();
                    long gmtFirstDate = WXMapperUtil.getEpochTime(DATE_FORMAT_YMD,dateFromServer.substring(0,8),timeZone);
                    List<WXDailyObservation> dailyObservations = new ArrayList<>();
                    // The day and night conditions of each entry share the same max and min; only
                    // their weather codes differ (Fa for day, Fb for night).
                    for (CmaDailyForecastDataGSon dailyData : gSon.getF().getF1()) {

                        int dailyDayCode = WXMapperUtil.getIntValue(dailyData.getFa());
                        WXCondition dayCondition = new WXCondition.Builder()
                                .setExternalCode(dailyDayCode)
                                .setInternalCode(WXIconNumConverter.getCode("CMA", dailyDayCode))
                                .setMaxTemp(WXMapperUtil.getTemp(dailyData.getFc()))
                                .setMinTemp(WXMapperUtil.getTemp(dailyData.getFd()))
                                .setWeatherText("")
                                .build();

                        int dailyNightCode = WXMapperUtil.getIntValue(dailyData.getFb());
                        WXCondition nightCondition = new WXCondition.Builder()
                                .setExternalCode(dailyNightCode)
                                .setInternalCode(WXIconNumConverter.getCode("CMA", dailyNightCode))
                                .setMaxTemp(WXMapperUtil.getTemp(dailyData.getFc()))
                                .setMinTemp(WXMapperUtil.getTemp(dailyData.getFd()))
                                .setWeatherText("")
                                .build();

                        // Each daily entry gets its own WXTime at local midnight of its date,
                        // copying the zone, DST flag and update time from the current time.
                        WXTime time = new WXTime.Builder()
                                .setEpochTime(gmtFirstDate)
                                .setTimeZone(currentTime.getTimeZone())
                                .setDST(currentTime.isDST())
                                .setUpdateTime(currentTime.getUpdateTime())
                                .setDayOrNight(3)
                                .build();

                        WXObservation observation = new WXObservation.Builder()
                                .setCondition(dayCondition)
                                .setTime(time)
                                .build();

                        WXDailyObservation dailyObservation = new WXDailyObservation.DailyBuilder(observation.getParam())
                                .setNightCondition(nightCondition)
                                .build();

                        dailyObservations.add(dailyObservation);
                        // Advances exactly 86,400,000 ms per entry: with a first date of T, the
                        // third entry is stamped T + 172,800,000.
                        gmtFirstDate += 1000*60*60*24;
                    }
                    weather.getDailyObservations().addAll(dailyObservations);
                } catch (Exception e) {
                    // Logged with the step name, so a bad daily block for one city does not stop
                    // the other cities or the later setters.
                    SLog.e("","CMAMapper_Daily]"+" e="+e.getLocalizedMessage());
                }
            }
        }

    }

    // Builds the sunrise and sunset indexes from the times already stored on the current time. It
    // adds a wind index only when the current condition has none, so the live wind value takes
    // priority over the forecast value.
    private List<WXIndex> getIndexListFromDaily(CmaDailyForecastDataGSon dailyForecastDataGSon, Weather weather) {
        int condition;
        String timeText;
        List<WXIndex> indexList = new ArrayList<>();

        // Sunrise and sunset use different types and priorities (13/3 and 14/4) but share category
        // 2; each keeps the raw epoch as its value and a formatted local time as its text.
        long sunRiseTime = weather.getCurrentObservation().getTime().getSunRiseTime();
        condition = 2;
        timeText = WXMapperUtil.getTimeString(context, sunRiseTime, weather.getCurrentObservation().getTime().getTimeZone());
        indexList.add(getIndex(13, condition, 0, timeText, sunRiseTime, 3));

        long sunSetTime = weather.getCurrentObservation().getTime().getSunSetTime();
        condition = 2;
        timeText = WXMapperUtil.getTimeString(context, sunSetTime, weather.getCurrentObservation().getTime().getTimeZone());
        indexList.add(getIndex(14, condition, 0, timeText, sunSetTime, 4));

        WXCondition currentCondition = weather.getCurrentObservation().getCondition();

        // Wind index from the daily forecast only when the current condition has none
        if (currentCondition.getIndex(0, 18) == null) {
            // Evaluated at the city's observation time, not at the device clock, using the sunrise
            // and sunset that setDailyForecast has just stored.
            int isDayOrNight = weather.getCurrentObservation().getTime().isDayOrNight(weather.getCurrentObservation().getTime().getEpochTime());
            String windDirection;
            int windLevel;

            // Day takes direction Fe and level Fg; any other result takes the night fields Ff and
            // Fh.
            if (1 == isDayOrNight) {
                windDirection = convertWindDirection(dailyForecastDataGSon.getFe());
                windLevel = WXMapperUtil.getIntValue(dailyForecastDataGSon.getFg());
            } else {
                windDirection = convertWindDirection(dailyForecastDataGSon.getFf());
                windLevel = WXMapperUtil.getIntValue(dailyForecastDataGSon.getFh());
            }

            WXIndex index = getIndex(
                    18,
                    2,
                    0,
                    windDirection,
                    windLevel,
                    1);
            indexList.add(index);
        }
        return indexList;
    }

    // Appends hourly observations for each city, skipping hours that ended before the city's
    // current observation time.
    private void setHourlyForecast(List<CmaCommonLocalGSon> hourlyForecasts, List<Weather> weatherList) {
        if (hourlyForecasts != null && hourlyForecasts.size() > 0) {
            Weather weather;
            CmaCommonLocalGSon gSon;
            WXTime currentTime;

            // Bounded by both lists, as in the other setters, so cities without an hourly entry
            // keep an empty hourly list.
            int size = Math.min(weatherList.size(),hourlyForecasts.size());

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);

                currentTime = weather.getCurrentObservation().getTime();
                gSon = hourlyForecasts.get(index);

                try {
                    // Epoch 0, which getCurrentObservation leaves when city info is missing, means
                    // no hour is skipped.
                    long epochTime = currentTime.getEpochTime();
                    String timeZone = currentTime.getTimeZone();
                    List<WXHourlyObservation> hourlyObservations = new ArrayList<>();

                    for (CmaHourlyForecastDataGSon hourlyData : gSon.getJ().getJ1()) {
                        long gmt = WXMapperUtil.getEpochTime(DATE_FORMAT_YMDHMS, hourlyData.getJi(), currentTime.getTimeZone());
                        // The skip test uses Ji, but the stored time uses Jh, so an hour is kept
                        // when its Ji time is at or after the current time.
                        if(gmt < epochTime){
                            continue;
                        }
                        timeZone= currentTime.getTimeZone();
                        // Day or night for each hour is decided from today's sunrise and sunset,
                        // which setDailyForecast must already have written.
                        gmt = WXMapperUtil.getEpochTime(DATE_FORMAT_YMDHMS, hourlyData.getJh(), timeZone);
                        WXTime time = new WXTime.Builder()
                                .setEpochTime(gmt)
                                .setTimeZone(timeZone)
                                .setDST(currentTime.isDST())
                                .setSunRiseTime(currentTime.getSunRiseTime())
                                .setSunSetTime(currentTime.getSunSetTime())
                                .setUpdateTime(currentTime.getUpdateTime())
                                .setDayOrNight(WXTime.checkDayOrNight(gmt, currentTime.getSunRiseTime(), currentTime.getSunSetTime()))
                                .build();

                        // Hourly entries carry no current temperature, so they are stamped 999
                        // (unknown); Jb and Jc fill max and min.
                        int weatherCode = WXMapperUtil.getIntValue(hourlyData.getJa());
                        WXCondition hourlyCondition = new WXCondition.Builder()
                                .setExternalCode((weatherCode))
                                .setInternalCode(WXIconNumConverter.getCode("CMA", weatherCode))
                                .setTemp(999.0F)
                                .setMaxTemp(WXMapperUtil.getTemp(hourlyData.getJb()))
                                .setMinTemp(WXMapperUtil.getTemp(hourlyData.getJc()))
                                .setWeatherText("")
                                .build();

                        WXObservation observation = new WXObservation.Builder()
                                .setCondition(hourlyCondition)
                                .setTime(time)
                                .build();

                        WXHourlyObservation hourlyObservation = new WXHourlyObservation.Builder(observation.getParam())
                                .build();
                        hourlyObservations.add(hourlyObservation);
                    }
                    // Appended only after the whole loop succeeds, so a bad hour drops every hour
                    // of that city rather than part of them.
                    weather.getHourlyObservations().addAll(hourlyObservations);
                }catch (Exception e) {
                    SLog.e("","CMAMapper_Hourly]"+" e="+e.getLocalizedMessage());
                }
            }
        }
    }

    // Adds the two air-quality indexes from each entry's P block, with levels from
    // getAQIIndexLevel.
    private void setAQI(List<CmaCommonLocalGSon> airQuality, List<Weather> weatherList) {
        if (airQuality != null && airQuality.size() > 0) {
            Weather weather;

            // Loops over every Weather, not the shorter of the two lists; when there are fewer
            // air-quality entries, get throws for the extra cities and the catch logs it.
            int size = weatherList.size();

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);

                try {
                    // Only P2 is checked; when P or P2 is missing no air-quality index is added
                    // for that city.
                    if (airQuality.get(index).getP() != null && airQuality.get(index).getP().getP2() != null) {

                            // The string is parsed as an integer and then widened to float, so a
                            // value such as 80 becomes 80.0; type 26 then maps it to level 132
                            // because 80 <= 100.
                            float pm25 = WXMapperUtil.getIntValue(airQuality.get(index).getP().getP2());
                            WXIndex pm25index = getIndex(
                                    26,
                                    4,
                                    getAQIIndexLevel(26, pm25),
                                    "",
                                    pm25,
                                    1);

                            weather.getCurrentObservation().getCondition().addIndex(pm25index);
                            // P1 goes through the type-17 thresholds, so the same reading 80 gives
                            // level 133 there because 80 > 75 and 80 <= 115.
                            float pm10 = WXMapperUtil.getIntValue(airQuality.get(index).getP().getP1());
                            WXIndex pm10index = getIndex(
                                    17,
                                    4,
                                    getAQIIndexLevel(17, pm10),
                                    "",
                                    pm10,
                                    2);

                            weather.getCurrentObservation().getCondition().addIndex(pm10index);
                    }
                } catch (Exception e) {
                    SLog.e("","CMAMapper_setAQI]"+" e="+e.getLocalizedMessage());
                }
            }
        }
    }

    // Sets yesterday's max and min, and fills today's max and min where they are still unknown.
    private void setPastWeather(List<CmaPastWeatherGSon> pastWeatherList, List<Weather> weatherList){
        if (pastWeatherList != null && pastWeatherList.size() > 0) {
            Weather weather;
            CmaPastWeatherGSon gSon;

            int size = Math.min(weatherList.size(),pastWeatherList.size());

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);
                try {
                    gSon = pastWeatherList.get(index);

                    // An empty or missing P list marks both of yesterday's values as 999
                    // (unknown).
                    List<CmaPastTempGSon> past = gSon.getP();
                    if (past == null || past.size() == 0) {
                        weather.getCurrentObservation().getCondition().setYesterdayMaxTemp(999.0F);
                        weather.getCurrentObservation().getCondition().setYesterdayMinTemp(999.0F);
                    } else {
                        // The last P entry supplies yesterday's max and min; the first entry
                        // supplies today's.
                        CmaPastTempGSon pastTodayTemp = past.get(past.size() - 1);
                        weather.getCurrentObservation().getCondition().setYesterdayMaxTemp(WXMapperUtil.getTemp(pastTodayTemp.getPc()));
                        weather.getCurrentObservation().getCondition().setYesterdayMinTemp(WXMapperUtil.getTemp(pastTodayTemp.getPd()));

                        // Fill today's unknown max/min temperatures from the first past entry
                        CmaPastTempGSon cmaPastTempGSon = past.get(0);

                        // Runs only when setDailyForecast produced at least one day; otherwise the
                        // current condition's max and min are left for setTemperate.
                        List<WXDailyObservation> dailyObservations = weather.getDailyObservations();
                        if (dailyObservations != null && dailyObservations.size() > 0
                                && dailyObservations.get(0) != null) {
                            WXDailyObservation todayDaily = dailyObservations.get(0);
                            // The cast to int means any max from 999.0 to 999.99 counts as
                            // unknown, not only exactly 999.
                            if (999 == (int) todayDaily.getCondition().getMaxTemp()) {
                                float maxTemp = WXMapperUtil.getTemp(cmaPastTempGSon.getPc());
                                todayDaily.getCondition().
                                        setMaxTemp(maxTemp);
                                // getCondition(false) is written as well, so today's second
                                // condition and the current condition get the same value.
                                todayDaily.getCondition(false).
                                        setMaxTemp(maxTemp);
                                weather.getCurrentObservation().getCondition().
                                        setMaxTemp(maxTemp);
                            }

                            if (999 == (int) todayDaily.getCondition().getMinTemp()) {
                                float minTemp = WXMapperUtil.getTemp(cmaPastTempGSon.getPd());
                                todayDaily.getCondition().
                                        setMinTemp(minTemp);
                                todayDaily.getCondition(false).
                                        setMinTemp(minTemp);
                                weather.getCurrentObservation().getCondition().
                                        setMinTemp(minTemp);
                            }
                        }
                    }
                } catch (Exception e) {
                    SLog.e("","CMAMapper_setPastWeather]"+" e="+e.getLocalizedMessage());
                }
            }
        }
    }

    // Fills today's max and min from T1 and T2 of the T block.
    private void setTemperate(List<CmaTempInfoGSon> tempInfoList, List<Weather> weatherList) {
        if (tempInfoList != null && tempInfoList.size() > 0) {
            Weather weather;
            CmaTempInfoGSon gSon;

            int size = Math.min(weatherList.size(),tempInfoList.size());

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);
                gSon = tempInfoList.get(index);
                try {
                    float maxTemperature = WXMapperUtil.getTemp(gSon.getT().getT1());
                    float minTemperature = WXMapperUtil.getTemp(gSon.getT().getT2());

                    // With no daily list there is nothing to compare against, so the current max
                    // and min are overwritten whatever they held.
                    if(weather.getDailyObservations() == null || weather.getDailyObservations().isEmpty()){
                        weather.getCurrentObservation().getCondition().setMaxTemp(maxTemperature);
                        weather.getCurrentObservation().getCondition().setMinTemp(minTemperature);
                        continue;
                    }


                    // With a daily list present, only values still at 999 are replaced, so values
                    // from the daily forecast or from setPastWeather are kept.
                    WXDailyObservation todayWXDailyObservation = weather.getDailyObservations().get(0);

                    //Overwrite daily at today
                    if (999 == (int) todayWXDailyObservation.getCondition().getMaxTemp()) { //overwrite only unknown value
                        weather.getCurrentObservation().getCondition().setMaxTemp(maxTemperature);
                        todayWXDailyObservation.getCondition().setMaxTemp(maxTemperature);
                        todayWXDailyObservation.getCondition(false).setMaxTemp(maxTemperature);
                    }

                    if (999 == (int) todayWXDailyObservation.getCondition().getMinTemp()) { //overwrite only unknown value
                        weather.getCurrentObservation().getCondition().setMinTemp(minTemperature);
                        todayWXDailyObservation.getCondition().setMinTemp(minTemperature);
                        todayWXDailyObservation.getCondition(false).setMinTemp(minTemperature);
                    }
                } catch (Exception e) {
                    SLog.e("","CMAMapper_setTemperate]"+" e="+e.getLocalizedMessage());
                }
            }
        }
    }

    // Adds up to five text indexes per city, chosen by the I1 code, with I4 as the level text.
    private void setLifeIndex(List<CmaCommonLocalGSon> lifeIndexList, List<Weather> weatherList){
        WXIndex index;

        if (lifeIndexList != null && lifeIndexList.size() > 0) {

            for (CmaCommonLocalGSon temp : lifeIndexList) {
                if (temp.getCityinfo() == null && temp.getI() == null){
                    temp.setI(new ArrayList<>());
                }
            }
            // Merged here rather than in getWeatherList, because the empty lists above must be in
            // place before merging.
            List<CmaCommonLocalGSon> combinedData = getCombinedData(lifeIndexList);

            int size = Math.min(weatherList.size(),combinedData.size());

            for (int i = 0; i < size; i++) {
                Weather weather = weatherList.get(i);
                CmaCommonLocalGSon gSon = combinedData.get(i);
                try {
                    for (CmaLifeIndexGSon lifeIndex : gSon.getI()) {
                        // Entries with no level text are skipped, so no index with empty text is
                        // added.
                        if (TextUtils.isEmpty(lifeIndex.getI4()))
                            continue;

                        // Each known code maps to one fixed type, category 1 and a priority from 2
                        // to 6; unknown codes are ignored.
                        switch (lifeIndex.getI1()) {
                            case "ct":
                                index = getIndex(
                                        19,
                                        1,
                                        0,
                                        lifeIndex.getI4(),
                                        0,
                                        2);
                                weather.getCurrentObservation().getCondition().addIndex(index);
                                break;
                            case "yd":
                                index = getIndex(
                                        20,
                                        1,
                                        0,
                                        lifeIndex.getI4(),
                                        0,
                                        3);
                                weather.getCurrentObservation().getCondition().addIndex(index);
                                break;
                            case "xc":
                                index = getIndex(
                                        21,
                                        1,
                                        0,
                                        lifeIndex.getI4(),
                                        0,
                                        4);
                                weather.getCurrentObservation().getCondition().addIndex(index);
                                break;
                            case "co":
                                index = getIndex(
                                        23,
                                        1,
                                        0,
                                        lifeIndex.getI4(),
                                        0,
                                        5);
                                weather.getCurrentObservation().getCondition().addIndex(index);
                                break;
                            case "pp":
                                index = getIndex(
                                        22,
                                        1,
                                        0,
                                        lifeIndex.getI4(),
                                        0,
                                        6);
                                weather.getCurrentObservation().getCondition().addIndex(index);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    SLog.e("","CMAMapper_setLifeIndex]"+" e="+e.getLocalizedMessage());
                }
            }
        }
    }

    // Adds one text index of type 1 per city when the merged Tqzs block has a non-empty Hint_24
    // text.
    private void setUVIndex(List<CmaCommonLocalGSon> uvIndexList, List<Weather> weatherList){
        if (uvIndexList != null && uvIndexList.size() > 0) {
            Weather weather;
            CmaCommonLocalGSon gSon;

            int size = Math.min(weatherList.size(),uvIndexList.size());

            for(int index=0; index<size; index++) {
                weather = weatherList.get(index);
                gSon = uvIndexList.get(index);
                try {
                    CmaUVIndexGSon uvIndex = gSon.getTqzs();
                    if (uvIndex != null && !TextUtils.isEmpty(uvIndex.getHint_24())) {
                        WXIndex uvWXIndex = getIndex(
                                1,
                                2,
                                0,
                                uvIndex.getHint_24(),
                                0,
                                2);
                        weather.getCurrentObservation().getCondition().addIndex(uvWXIndex);
                    }
                } catch (Exception e) {
                    SLog.e("","CMAMapper_setUVIndex]"+" e="+e.getLocalizedMessage());
                }
            }

        }
    }


    // Builds one WXIndex from its six parts; every index in this class is made here.
    private WXIndex getIndex(int type, int category, int level, String levelText, float value, int priority) {
        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText(levelText)
                .setValue(value)
                .setPriority(priority)
                .build();
    }

    /**
     * Entries carrying city info come first; the matching data entries follow at the same offset
     * and are merged into them.
     */
    private static List<CmaCommonLocalGSon> getCombinedData(List<CmaCommonLocalGSon> data) {
        // Merges a section laid out as N city-info entries followed by N data entries, copying
        // each non-null block of data entry i onto city entry i; the city entries are changed in
        // place.
        List<CmaCommonLocalGSon> result = new ArrayList<>();

        if(data != null && data.size() > 0) {
            try {
                // With 4 entries of which entries 0 and 1 carry city info, result has size 2, and
                // entries 2 and 3 are merged into entries 0 and 1 below.
                for (CmaCommonLocalGSon gSon : data) {
                    if (gSon.getCityinfo() != null) {
                        result.add(gSon);
                    }
                }

                for (int i = 0; i < result.size(); i++) {
                    // The data entry is read at result.size() + i; when the list is shorter than
                    // twice the number of cities, get throws and the cities merged so far are
                    // still returned.
                    CmaCommonLocalGSon gSon = data.get(result.size() + i);
                    CmaCommonLocalGSon cityGSon = result.get(i);


                    // Only non-null blocks are copied, so a data entry without a given block
                    // leaves the city entry's own block in place.
                    if (gSon.getC() != null) {
                        cityGSon.setC(gSon.getC());
                    }

                    if (gSon.getL() != null) {
                        cityGSon.setL(gSon.getL());
                    }

                    if (gSon.getF() != null) {
                        cityGSon.setF(gSon.getF());
                    }

                    if (gSon.getJ() != null) {
                        cityGSon.setJ(gSon.getJ());
                    }

                    if (gSon.getT() != null) {
                        cityGSon.setT(gSon.getT());
                    }

                    if (gSon.getP() != null) {
                        cityGSon.setP(gSon.getP());
                    }

                    if (gSon.getI() != null) {
                        cityGSon.setI(gSon.getI());
                    }

                    if (gSon.getTqzs() != null) {
                        cityGSon.setTqzs(gSon.getTqzs());
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Both handled failures are logged and the partly merged list is returned, so
                // callers never see an exception from this method.
                SLog.e("","CMAMapper_getCombinedData]"+" IndexOutOfBoundsException="+e.getLocalizedMessage());
            } catch (NullPointerException e) {
                SLog.e("","CMAMapper_getCombinedData]"+" NullPointerException="+e.getLocalizedMessage());
            }

        }

        return result;
    }

    // Returns 131 to 136 by threshold bands, with upper bounds inclusive. Type 26 uses 50, 100,
    // 150, 200 and 300; type 17 uses 35, 75, 115, 150 and 250; any other type returns 0.
    private static int getAQIIndexLevel(int type, float aqi) {
        if (type != 17) {
            if (type == 26) {
                if (aqi <= 50) {
                    return 131;
                }

                if (aqi <= 100) {
                    return 132;
                }

                if (aqi <= 150) {
                    return 133;
                }

                if (aqi <= 200) {
                    return 134;
                }

                if (aqi <= 300) {
                    return 135;
                }

                // A NaN reading fails every comparison here and falls through to 0, while for type
                // 17 it reaches 136.
                if (aqi > 300) {
                    return 136;
                }
            }
        } else {
            if (aqi <= 35) {
                return 131;
            }

            if (aqi <= 75) {
                return 132;
            }

            if (aqi <= 115) {
                return 133;
            }

            if (aqi <= 150) {
                return 134;
            }

            if (aqi <= 250) {
                return 135;
            }

            return 136;
        }

        return 0;
    }

    // Maps the single-digit direction codes "0" to "9" to text; "0" and any other input, including
    // null, give "NO", and "9" gives "WHIRL".
    private static String convertWindDirection(String wd) {
        if ("0".equals(wd)) {
            return "NO";
        }else if ("1".equals(wd)) {
            return "NE";
        }else if ("2".equals(wd)) {
            return "E";
        }else if ("3".equals(wd)) {
            return "SE";
        }else if ("4".equals(wd)) {
            return "S";
        }else if ("5".equals(wd)) {
            return "SW";
        } else if ("6".equals(wd)) {
            return "W";
        } else if ("7".equals(wd)) {
            return "NW";
        }else if ("8".equals(wd)) {
            return "N";
        }else if ("9".equals(wd)) {
            return "WHIRL";
        }
        return "NO";
    }
}
