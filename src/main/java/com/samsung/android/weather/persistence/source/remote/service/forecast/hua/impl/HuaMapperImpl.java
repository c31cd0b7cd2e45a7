/*
 * Converts parsed HUA forecast responses into the app's Weather and WXLocation entities. Search
 * and autocomplete results share one location mapping. local() first builds a WXTime for the
 * current conditions, then passes that time to the index, hourly and daily converters, which copy
 * its zone, DST flag and update time into every per-hour and per-day time. The first
 * current-conditions entry and the first daily forecast supply the current temperatures, sun times
 * and precipitation indexes. The only instance state is the Android Context, which convertIndex
 * needs to format sunrise and sunset text.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.hua.impl;

import android.content.Context;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.condition.WXPrecipitation;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaDaynNightGSon;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;

import java.util.ArrayList;
import java.util.List;

public class HuaMapperImpl implements HuaMapper {

    /**
     * Used only by convertIndex, where WXMapperUtil.getTimeString formats sunrise and sunset; the
     * other converters are static and do not touch it.
     */
    Context context;

    public HuaMapperImpl(Context context) {
        this.context = context;
    }


    /**
     * Search and autocomplete responses have the same shape, so both delegate to
     * searchAndAutocomplete and give identical lists for identical input.
     */
    @Override
    public List<WXLocation> search(HuaSearchGSon huaSearchGSon) {
        return searchAndAutocomplete(huaSearchGSon);
    }

    @Override
    public List<WXLocation> autocomplete(HuaSearchGSon huaSearchGSon) {
        return searchAndAutocomplete(huaSearchGSon);
    }

    /**
     * Builds one Weather from a single response. getCurrentConditions() and
     * days.getDailyForecasts() must each hold at least one entry, because both are read with
     * get(0). The location's time zone and the nested temperature objects must be non-null,
     * because they are dereferenced without checks.
     */
    @Override
    public Weather local(HuaLocalWeatherGSon huaLocalWeatherGSon) {
        Hua10DaysGSon days = huaLocalWeatherGSon.getDays();
        HuaCommonLocalGSon commonLocal = huaLocalWeatherGSon.getLocation();
        // Only the first current-conditions entry is used; any further entries are ignored.
        HuaCurrentConditionsGSon current = huaLocalWeatherGSon.getCurrentConditions().get(0);
        List<HuaHourlyForecastGSon> hourlyForecasts = huaLocalWeatherGSon.getHours();
        HuaAirQualityGSon airQuality = huaLocalWeatherGSon.getAirQuality();

        // Day zero of the daily list provides today's max and min and the sun times stored on the
        // current WXTime.
        HuaDailyForecastGSon dailyForecast = days.getDailyForecasts().get(0);

        // hasIdx is "1" exactly when air-quality data arrived. This matches the branch in
        // convertIndex that adds the air-quality and particulate indexes only for a non-null
        // airQuality.
        String hasIdx = airQuality != null ? "1" : "0";

        //time
        String timeZone = WXMapperUtil.getTimeZone(WXMapperUtil.getEpochTimeOffset(
                WXMapperUtil.getFloatValue(commonLocal.getTimeZone().getGmtOffset())));


        WXLocation location = convertHuaLocationGsonToLocation(commonLocal);

        // The timeZone above comes from the GMT offset text, parsed as a float and turned into an
        // epoch offset. Epoch and sun times arrive in seconds, and the L suffix forces long
        // arithmetic: an int value such as 1700000000 becomes 1700000000000 ms instead of
        // overflowing. DST is true only when the flag text equals "true" exactly, so "True" maps
        // to false.
        WXTime time = new WXTime.Builder()
                .setEpochTime(current.getEpochTime() * 1000L) //api is seconds unit
                .setTimeZone(timeZone)
                .setUpdateTime(System.currentTimeMillis())
                .setDST(commonLocal.getTimeZone().getIsDaylightSaving().equals("true"))
                .setSunRiseTime(dailyForecast.getSun().getEpochRise() * 1000L)  //api is seconds unit
                .setSunSetTime(dailyForecast.getSun().getEpochSet() * 1000L)    //api is seconds unit
                .setDayOrNight(3)
                .build();


        // The mobile link of the current conditions becomes the web URL of the current observation
        // and of every index entry that convertIndex builds.
        String yesterdayWebUrl = current.getMobileLink();
        List<WXIndex> indexList = convertIndex(current, days, airQuality, yesterdayWebUrl, time);
        // The provider's icon number is kept as the external code. The same number is passed with
        // the "HUA" tag to WXIconNumConverter to get the internal code.
        int epexCode = current.getWeatherIcon();
        int interCode = WXIconNumConverter.getCode("HUA", epexCode);
        // Current and feels-like values come from the metric readings of the current conditions.
        // Max and min come from day zero of the forecast. The yesterday fields come from the
        // past-24-hour range of the temperature summary.
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(epexCode)
                .setInternalCode(interCode)
                .setTemp(WXMapperUtil.getTemp(current.getTemperature().getMetric().getValue()))
                .setFeelsLikeTemp(WXMapperUtil.getFloatValue(current.getRealFeelTemperature().getMetric().getValue()))
                .setMaxTemp(WXMapperUtil.getTemp(dailyForecast.getTemperature().getMaximum().getValue()))
                .setMinTemp(WXMapperUtil.getTemp(dailyForecast.getTemperature().getMinimum().getValue()))
                .setYesterdayMaxTemp(WXMapperUtil.getTemp(current.getTemperatureSummary().getPast24HourRange().getMaximum().getMetric().getValue()))
                .setYesterdayMinTemp(WXMapperUtil.getTemp(current.getTemperatureSummary().getPast24HourRange().getMinimum().getMetric().getValue()))
                .setWeatherText(current.getWeatherText())
                .setNarrative("")
                .setIndexList(indexList)
                .build();
        // The current observation shares the WXTime built above with the index list, so the sun
        // times in the indexes match those on the observation.
        WXCurrentObservation currentOb = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(yesterdayWebUrl)
                .build();
        // Both converters receive the current WXTime, so every hourly and daily time inherits its
        // zone, DST flag and update timestamp.
        List<WXHourlyObservation> hourlyObservationList = convertHourlyForecast(hourlyForecasts, time);
        List<WXDailyObservation> dailyObservationList = convertDailyForecast(days.getDailyForecasts(), time);

        // Web menus are always an empty list here, and the provider name is the fixed string
        // "HUA".
        Weather weather = new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(currentOb)
                .setHasIdx(hasIdx)
                .setProviderName("HUA")
                .setHourlyObservations(hourlyObservationList)
                .setDailyObservations(dailyObservationList)
                .setWebMenus(new ArrayList<>())
                .build();

        // Logs the full Weather through its toString with an empty tag.
        SLog.d("", "" + weather.toString());
        return weather;
    }

    /**
     * Maps each response in order with local(), and an empty input gives an empty list. If any
     * entry fails to map, the exception propagates and no partial list is returned.
     */
    @Override
    public List<Weather> locals(List<HuaLocalWeatherGSon> huaLocalWeatherGSons) {
        List<Weather> list = new ArrayList<>();
        for (HuaLocalWeatherGSon huaLocalWeatherGSon : huaLocalWeatherGSons) {
            list.add(local(huaLocalWeatherGSon));
        }
        return list;
    }


    /**
     * A null or empty city list gives an empty result rather than an error.
     */
    private List<WXLocation> searchAndAutocomplete(HuaSearchGSon huaSearchGSon) {
        List<WXLocation> locationList = new ArrayList<>();
        List<HuaCommonLocalGSon> resultList = huaSearchGSon.getCities();

        if (resultList != null && !resultList.isEmpty()) {
            for (HuaCommonLocalGSon data : resultList) {

                // Each name falls back to the English name when the localized one is empty. The
                // localized strings must be non-null, because isEmpty() is called on them.
                String cityName = data.getLocalizedName().isEmpty() ? data.getEnglishName() : data.getLocalizedName();
                String stateName = data.getAdministrativeArea().getLocalizedName().isEmpty() ? data.getAdministrativeArea().getEnglishName() : data.getAdministrativeArea().getLocalizedName();
                String countryName = data.getCountry().getLocalizedName().isEmpty() ? data.getCountry().getEnglishName(): data.getCountry().getLocalizedName();

                // The provider key is stored as both id and key. Coordinates become empty strings
                // when no geo position is present, so callers must handle a blank latitude and
                // longitude.
                WXLocation location = new WXLocation.Builder()
                        .setId(data.getKey())
                        .setKey(data.getKey())
                        .setLatitude(data.getGeoPosition() != null ? data.getGeoPosition().getLatitude() : "")
                        .setLongitude(data.getGeoPosition() != null ? data.getGeoPosition().getLongitude() : "")
                        .setCityName(cityName)
                        .setStateName(stateName)
                        .setCountryName(countryName)
                        .build();

                locationList.add(location);
            }
        }

        return locationList;
    }


    /**
     * Maps the location attached to a local weather response, using the same
     * localized-then-English name fallback and empty-coordinate rule as search results.
     */
    private WXLocation convertHuaLocationGsonToLocation(HuaCommonLocalGSon commonLocal){

        String cityName = commonLocal.getLocalizedName().isEmpty() ? commonLocal.getEnglishName() : commonLocal.getLocalizedName();
        String stateName = commonLocal.getAdministrativeArea().getLocalizedName().isEmpty() ? commonLocal.getAdministrativeArea().getEnglishName() : commonLocal.getAdministrativeArea().getLocalizedName();
        String countryName = commonLocal.getCountry().getLocalizedName().isEmpty() ? commonLocal.getCountry().getEnglishName(): commonLocal.getCountry().getLocalizedName();
        return  new WXLocation.Builder()
                .setId(commonLocal.getKey())
                .setKey(commonLocal.getKey())
                .setLatitude(commonLocal.getGeoPosition() != null ? commonLocal.getGeoPosition().getLatitude() : "")
                .setLongitude(commonLocal.getGeoPosition() != null ? commonLocal.getGeoPosition().getLongitude() : "")
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
    }



    /**
     * Copies probabilities and amounts from one day or night half, with the ice fields going into
     * the hail slots. Each amount object must be non-null, and its value passes through
     * WXMapperUtil.getDoubleValue.
     */
    private static WXPrecipitation convertPrecipitation(HuaDaynNightGSon data) {
        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(data.getPrecipitationProbability())
                .setRainProbability(data.getRainProbability())
                .setSnowProbability(data.getSnowProbability())
                .setHailProbability(data.getIceProbability())
                .setPrecipitationAmount(WXMapperUtil.getDoubleValue(data.getTotalLiquid().getValue()))
                .setRainAmount(WXMapperUtil.getDoubleValue(data.getRain().getValue()))
                .setSnowAmount(WXMapperUtil.getDoubleValue(data.getSnow().getValue()))
                .setHailAmount(WXMapperUtil.getDoubleValue(data.getIce().getValue()))
                .build();
    }


    /**
     * Produces one hourly observation per forecast entry, in input order; an empty list gives an
     * empty result.
     */
    private static List<WXHourlyObservation> convertHourlyForecast(List<HuaHourlyForecastGSon> forecasts, WXTime currentTime) {
        List<WXHourlyObservation> hourlyObservationList = new ArrayList<>();
        for (HuaHourlyForecastGSon base : forecasts) {

            // Each hour takes its zone, DST flag, sun times and update time from the current
            // WXTime. Only the epoch and the day/night marker come from the hour itself: 1 when
            // the hour is in daylight, 2 otherwise.
            WXTime time = new WXTime.Builder()
                    .setEpochTime(base.getEpochDateTime() * 1000L)
                    .setTimeZone(currentTime.getTimeZone())
                    .setDST(currentTime.isDST())
                    .setSunRiseTime(currentTime.getSunRiseTime())
                    .setSunSetTime(currentTime.getSunSetTime())
                    .setUpdateTime(currentTime.getUpdateTime())
                    .setDayOrNight(base.isDaylight() ? 1 : 2)
                    .build();

            List<WXIndex> indexList = new ArrayList<>();
            // Wind speed is parsed as a float and rounded to the nearest integer, so 12.6 becomes
            // 13 and 12.4 becomes 12. The English direction text becomes the level text.
            indexList.add(new WXIndex.Builder()
                    .setType(18)
                    .setCategory(0)
                    .setLevelText(base.getWind().getDirection().getEnglish())
                    .setValue(Math.round(WXMapperUtil.getFloatValue(base.getWind().getSpeed().getValue())))
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setType(27)
                    .setCategory(0)
                    .setValue(base.getRelativeHumidity())
                    .build());

            // The precipitation object is built from the probability alone. WXPrecipitation then
            // supplies both that probability and its derived probability type for the type-0
            // index.
            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(base.getPrecipitationProbability())
                    .build();

            indexList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType())
                    .build());

            // Hourly conditions carry only temperature, icon text and the three indexes; no max or
            // min values are set.
            int epexCode = base.getWeatherIcon();
            int interCode = WXIconNumConverter.getCode("HUA", epexCode);
            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(epexCode)
                    .setInternalCode(interCode)
                    .setTemp(WXMapperUtil.getTemp(base.getTemperature().getValue()))
                    .setWeatherText(base.getIconPhrase())
                    .setNarrative("")
                    .setIndexList(indexList)
                    .build();

            // The hourly entry is created from the generic observation's parameters, so condition,
            // time and web URL carry over.
            WXObservation observation = new WXObservation.Builder()
                    .setCondition(condition)
                    .setTime(time)
                    .setWebUrl(base.getMobileLink())
                    .build();
            WXHourlyObservation hourly = new WXHourlyObservation.Builder(observation.getParam())
                    .build();

            hourlyObservationList.add(hourly);
        }
        return hourlyObservationList;
    }

    /**
     * Produces one daily observation per forecast day, in input order. Each holds a day condition
     * and a separately built night condition.
     */
    private static List<WXDailyObservation> convertDailyForecast(List<HuaDailyForecastGSon> forecasts, WXTime currentTime) {
        List<WXDailyObservation> dailyObservationList = new ArrayList<>();


        for (HuaDailyForecastGSon base : forecasts) {

            // Unlike hourly times, each day uses its own sunrise and sunset, converted from
            // seconds to milliseconds. Zone, DST and update time still come from the current
            // WXTime, and the day/night marker is 3, as on the current time.
            WXTime time = new WXTime.Builder()
                    .setEpochTime(base.getEpochDate() * 1000L)
                    .setTimeZone(currentTime.getTimeZone())
                    .setDST(currentTime.isDST())
                    .setSunRiseTime(base.getSun().getEpochRise() * 1000L)
                    .setSunSetTime(base.getSun().getEpochSet() * 1000L)
                    .setUpdateTime(currentTime.getUpdateTime())
                    .setDayOrNight(3)
                    .build();

            //daily condition
            List<WXIndex> indexList = new ArrayList<>();
            // Day and night get separate type-0 precipitation indexes, each derived from that
            // half's probability.
            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(base.getDay().getPrecipitationProbability())
                    .build();
            indexList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType())
                    .build());

            List<WXIndex> nightIndexList = new ArrayList<>();
            WXPrecipitation nightPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(base.getNight().getPrecipitationProbability())
                    .build();
            nightIndexList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(nightPrecipitation.getProbability())
                    .setLevel(nightPrecipitation.getProbabilityType())
                    .build());

            // Day and night conditions carry the same max and min temperatures. They differ only
            // in icon, text and precipitation index.
            WXCondition dayCondition = new WXCondition.Builder()
                    .setExternalCode(base.getDay().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("HUA", base.getDay().getIcon()))
                    .setMaxTemp(WXMapperUtil.getTemp(base.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getTemp(base.getTemperature().getMinimum().getValue()))
                    .setWeatherText(base.getDay().getIconPhrase())
                    .setNarrative("")
                    .setIndexList(indexList)
                    .build();

            WXCondition nightCondition = new WXCondition.Builder()
                    .setExternalCode(base.getNight().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("HUA", base.getNight().getIcon()))
                    .setMaxTemp(WXMapperUtil.getTemp(base.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getTemp(base.getTemperature().getMinimum().getValue()))
                    .setWeatherText(base.getNight().getIconPhrase())
                    .setNarrative("")
                    .setIndexList(nightIndexList)
                    .build();

            // The base observation uses the day condition; the night condition is attached through
            // DailyBuilder.
            WXObservation observation = new WXObservation.Builder()
                    .setCondition(dayCondition)
                    .setTime(time)
                    .setWebUrl(base.getMobileLink())
                    .build();

            WXDailyObservation daily = new WXDailyObservation.DailyBuilder(observation.getParam())
                    .setNightCondition(nightCondition)
                    .build();

            dailyObservationList.add(daily);
        }
        return dailyObservationList;
    }


    /**
     * Builds the index list for the current conditions. Humidity, UV, sunrise and sunset each
     * appear twice, under categories 2 and 8 with their own priorities. Precipitation and wind
     * appear under category 0. Air-quality entries are added only when that data is present. Every
     * entry carries the same web URL. Precipitation reads day zero's day and night halves, so the
     * daily list must be non-empty.
     */
    protected List<WXIndex> convertIndex(HuaCurrentConditionsGSon current, Hua10DaysGSon forecast, HuaAirQualityGSon airQualityGSon, String webUrl, WXTime time) {

        List<WXIndex> indexList = new ArrayList<>();

        HuaDailyForecastGSon dailyForecast = forecast.getDailyForecasts().get(0);
        //humidity
        indexList.add(new WXIndex.Builder()
                .setType(27).setCategory(2).setValue(WXMapperUtil.getFloatValue(current.getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(webUrl)
                .build());
        indexList.add(new WXIndex.Builder()
                .setType(27).setCategory(8).setValue(WXMapperUtil.getFloatValue(current.getRelativeHumidity()))
                .setPriority(5)
                .setWebUrl(webUrl)
                .build());
        //uvi
        indexList.add(new WXIndex.Builder()
                .setType(1).setCategory(2).setValue(current.getUVIndex())
                .setLevelText(current.getUVIndexText())
                .setPriority(2)
                .setWebUrl(webUrl)
                .build());
        indexList.add(new WXIndex.Builder()
                .setType(1).setCategory(8).setValue(current.getUVIndex())
                .setLevelText(current.getUVIndexText())
                .setPriority(4)
                .setWebUrl(webUrl)
                .build());
        //probability
        WXPrecipitation precipitation = convertPrecipitation(dailyForecast.getDay());
        // The day half yields two entries: type 0 holds the probability and type 47 holds the
        // liquid total cast to float. Both use the probability type as their level.
        indexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(0)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(webUrl)
                .build());
        //rain amount
        indexList.add(new WXIndex.Builder()
                .setType(47)
                .setCategory(0)
                .setValue((float)precipitation.getAmount())
                .setLevel(precipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(webUrl)
                .build());

        //night probability
        WXPrecipitation nightPrecipitation = convertPrecipitation(dailyForecast.getNight());
        // The night half mirrors the day pair, using types 46 and 48.
        indexList.add(new WXIndex.Builder()
                .setType(46)
                .setCategory(0)
                .setValue(nightPrecipitation.getProbability())
                .setLevel(nightPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(webUrl)
                .build());
        //night rain amount
        indexList.add(new WXIndex.Builder()
                .setType(48)
                .setCategory(0)
                .setValue((float)nightPrecipitation.getAmount())
                .setLevel(nightPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(webUrl)
                .build());

        //wind speed
        indexList.add(new WXIndex.Builder()
                .setType(18).setCategory(0)
                .setValue(WXMapperUtil.getFloatValue(current.getWind().getSpeed().getMetric().getValue()))
                .setLevel(0)
                .setLevelText(current.getWind().getDirection().getEnglish())
                .setPriority(5)
                .setWebUrl(webUrl)
                .build());


        // Skipped entirely when air quality is null, which is also the case where local() sets
        // hasIdx to "0".
        if (airQualityGSon != null) {
            // The air-quality index and each particulate reading produce a category 4 and a
            // category 8 entry. Their levels come from getLifeIndexLevel, called with the same
            // type number as the entry.
            indexList.add(new WXIndex.Builder()
                    .setType(26).setCategory(4).setValue(airQualityGSon.getIndex())
                    .setLevel(getLifeIndexLevel(26, airQualityGSon.getIndex()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(webUrl)
                    .build());

            indexList.add(new WXIndex.Builder()
                    .setType(26).setCategory(8).setValue(airQualityGSon.getIndex())
                    .setLevel(getLifeIndexLevel(26, airQualityGSon.getIndex()))
                    .setLevelText("")
                    .setPriority(1)
                    .setWebUrl(webUrl)
                    .build());
            // Particulate readings are cast to float both for the value and for the level lookup,
            // so the level always matches the stored value.
            indexList.add(new WXIndex.Builder()
                    .setType(17).setCategory(4).setValue((float)airQualityGSon.getParticulateMatter2_5())
                    .setLevel(getLifeIndexLevel(17, (float)airQualityGSon.getParticulateMatter2_5()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(webUrl)
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setType(17).setCategory(8).setValue((float)airQualityGSon.getParticulateMatter2_5())
                    .setLevel(getLifeIndexLevel(17, (float)airQualityGSon.getParticulateMatter2_5()))
                    .setLevelText("")
                    .setPriority(2)
                    .setWebUrl(webUrl)
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setType(16).setCategory(4).setValue((float)airQualityGSon.getParticulateMatter10())
                    .setLevel(getLifeIndexLevel(16, (float)airQualityGSon.getParticulateMatter10()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(webUrl)
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setType(16).setCategory(8).setValue((float)airQualityGSon.getParticulateMatter10())
                    .setLevel(getLifeIndexLevel(16, (float)airQualityGSon.getParticulateMatter10()))
                    .setLevelText("")
                    .setPriority(3)
                    .setWebUrl(webUrl)
                    .build());
        }


        //sunrise
        indexList.add(new WXIndex.Builder()
                .setType(13).setCategory(2).setValue(time.getSunRiseTime())
                .setLevel(0)
                .setLevelText(WXMapperUtil.getTimeString(context, time.getSunRiseTime(), time.getTimeZone()))
                .setPriority(6)
                .setWebUrl(webUrl)
                .build());
        //sunrise
        indexList.add(new WXIndex.Builder()
                .setType(13).setCategory(8).setValue(time.getSunRiseTime())
                .setLevel(0)
                .setLevelText(WXMapperUtil.getTimeString(context, time.getSunRiseTime(), time.getTimeZone()))
                .setPriority(6)
                .setWebUrl(webUrl)
                .build());

        //sunset
        indexList.add(new WXIndex.Builder()
                .setType(14).setCategory(2).setValue(time.getSunSetTime())
                .setLevel(0)
                .setLevelText(WXMapperUtil.getTimeString(context, time.getSunSetTime(), time.getTimeZone()))
                .setPriority(7)
                .setWebUrl(webUrl)
                .build());
        //sunset
        indexList.add(new WXIndex.Builder()
                .setType(14).setCategory(8).setValue(time.getSunSetTime())
                .setLevel(0)
                .setLevelText(WXMapperUtil.getTimeString(context, time.getSunSetTime(), time.getTimeZone()))
                .setPriority(7)
                .setWebUrl(webUrl)
                .build());

        // The sunrise and sunset entries above store the millisecond times from the passed WXTime
        // as values. Their text is formatted in that WXTime's zone through the Context.
        return indexList;
    }


    /**
     * @param type  life index type
     * @param value life index value
     * @return life index level
     */
    protected static int getLifeIndexLevel(int type, float value) {
        // Maps a reading to a level from 131 to 136, using upper-inclusive bands for each type;
        // types other than 26, 16 and 17 give 0. Example: type 17 with 80 passes 35 and 75, fits
        // under 115, and returns 133.
        switch (type) {
            case 26:
                // Every branch here is an explicit comparison, so NaN fails them all, reaches
                // break and returns 0. Type 26 with 300 returns 135, and with 300.5 returns 136.
                if (value <= 50)
                    return 131;
                else if (value <= 100)
                    return 132;
                else if (value <= 150)
                    return 133;
                else if (value <= 200)
                    return 134;
                else if (value <= 300)
                    return 135;
                else if (value > 300)
                    return 136;
                break;
            // Type 16 ends in a plain else, so any value above 420, and NaN too, returns 136. For
            // example, 200 returns 133.
            case 16:
                if (value <= 50)
                    return 131;
                else if (value <= 150)
                    return 132;
                else if (value <= 250)
                    return 133;
                else if (value <= 350)
                    return 134;
                else if (value <= 420)
                    return 135;
                else
                    return 136;
            // Type 17 uses tighter bands: 150 returns 134, 150.1 returns 135, and NaN falls
            // through to 136.
            case 17:
                if (value <= 35)
                    return 131;
                else if (value <= 75)
                    return 132;
                else if (value <= 115)
                    return 133;
                else if (value <= 150)
                    return 134;
                else if (value <= 250)
                    return 135;
                else
                    return 136;
        }
        // Reached for unknown types and for a NaN type-26 value.
        return 0;
    }




}
