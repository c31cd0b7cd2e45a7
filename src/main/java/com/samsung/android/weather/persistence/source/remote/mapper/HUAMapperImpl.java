/*
 * Converts parsed weather-provider responses into the app's domain objects: city search results
 * become WXLocation lists, and a combined local-weather response becomes a Weather holding
 * location, current conditions, hourly and daily forecasts. local() is the hub. It takes the first
 * current-conditions entry and the first daily forecast and builds one WXTime carrying timezone,
 * DST and update time. It then passes that time to the hourly and daily converters so every
 * forecast entry shares it. convertIndex builds the current condition's index list from current
 * values, today's day and night precipitation and, when present, air quality, whose levels come
 * from getLifeIndexLevel. The class has no fields, so its methods can be called in any order.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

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
import com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaDaynNightGSon;
import com.samsung.android.weather.persistence.network.mapper.HUAMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.util.WXMapperUtil;

import java.util.ArrayList;
import java.util.List;

public class HUAMapperImpl implements HUAMapper<Weather, List<WXLocation>> {
    /**
     * The Context argument is accepted but not kept; nothing is initialised here.
     */
    public HUAMapperImpl(Context context) {

    }

    @Override
    public List<WXLocation> search(HuaSearchGSon entity) {
        // Search and autocomplete responses share one shape, so both delegate to the same
        // conversion and give identical output for the same input.
        return searchAndAutocomplete(entity);
    }

    @Override
    public List<WXLocation> autocomplete(HuaSearchGSon entity) {
        return searchAndAutocomplete(entity);
    }

    @Override
    public Weather local(HuaLocalWeatherGSon entity) {
        // Preconditions: the response must hold at least one current-conditions entry and one
        // daily forecast, since get(0) on an empty list throws IndexOutOfBoundsException; only the
        // first of each feeds the current observation.
        Hua10DaysGSon daily = entity.getDays();
        HuaCommonLocalGSon location = entity.getLocation();
        HuaCurrentConditionsGSon current = entity.getCurrentConditions().get(0);
        List<HuaHourlyForecastGSon> hourly = entity.getHours();
        HuaAirQualityGSon aqi = entity.getAirQuality();
        HuaDailyForecastGSon today = daily.getDailyForecasts().get(0);

        // hasIndex is the string flag "1" when air-quality data came back and "0" otherwise; the
        // same null check decides in convertIndex whether air-quality entries are added.
        String hasIndex = aqi != null ? "1" : "0";

        // The GMT offset arrives through getGmtOffset, is parsed to a float, turned into an epoch
        // offset and then into the timezone string stored on every WXTime built from this
        // response.
        String gmtoffset = location.getTimeZone().getGmtOffset();
        float fgmt = WXMapperUtil.getFloatValue(gmtoffset);
        long lgmt = WXMapperUtil.getEpochTimeOffset(fgmt);
        String timezone = WXMapperUtil.getTimeZone(lgmt);

        WXLocation wxLocation = convertHuaLocationGsonToLocation(location);
        // Epoch values are multiplied by 1000L so the product is computed as long, avoiding int
        // overflow; DST is true only for the exact lowercase string "true". Sunrise and sunset
        // come from today's forecast, and dayOrNight is the fixed value 3 rather than the 1 or 2
        // that hourly entries pick from their daylight flag.
        WXTime wxTime = new WXTime.Builder()
                .setEpochTime(current.getEpochTime() * 1000L)
                .setTimeZone(timezone)
                .setUpdateTime(System.currentTimeMillis())
                .setDST(location.getTimeZone().getIsDaylightSaving().equals("true"))
                .setSunRiseTime(WXMapperUtil.getLongValue(today.getSun().getEpochRise()) * 1000L)
                .setSunSetTime(WXMapperUtil.getLongValue(today.getSun().getEpochSet()) * 1000L)
                .setDayOrNight(3)
                .build();
        // The current condition's mobile link is reused as the web URL of every index entry and of
        // the current observation.
        String mobileLink = current.getMobileLink();
        List<WXIndex> wxIndices = convertIndex(current, daily, aqi, mobileLink);

        // The provider's icon number is kept as the external code and translated through the "HUA"
        // table into the internal code.
        int externalCode = current.getWeatherIcon();
        int internalCode = WXIconNumConverter.getCode("HUA", externalCode);
        // Feels-like temperature goes through getFloatValue while the other temperatures go
        // through getTemp; yesterday's max and min come from the past-24-hour range of the current
        // conditions, and today's max and min from the first daily forecast.
        WXCondition wxCondition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(WXMapperUtil.getTemp(current.getTemperature().getMetric().getValue()))     //current temperature
                .setFeelsLikeTemp(WXMapperUtil.getFloatValue(current.getRealFeelTemperature().getMetric().getValue()))
                .setMaxTemp(WXMapperUtil.getTemp(today.getTemperature().getMaximum().getValue()))
                .setMinTemp(WXMapperUtil.getTemp(today.getTemperature().getMinimum().getValue()))
                .setYesterdayMaxTemp(WXMapperUtil.getTemp(current.getTemperatureSummary().getPast24HourRange().getMaximum().getMetric().getValue()))
                .setYesterdayMinTemp(WXMapperUtil.getTemp(current.getTemperatureSummary().getPast24HourRange().getMinimum().getMetric().getValue()))
                .setWeatherText(current.getWeatherText())
                .setNarrative("")
                .setIndexList(wxIndices)
                .build();
        WXCurrentObservation wxObservation = new WXCurrentObservation.Builder()
                .setCondition(wxCondition)
                .setTime(wxTime)
                .setWebUrl(mobileLink)
                .build();
        // Both converters receive wxTime so their entries inherit its timezone, DST flag and
        // update time; the hourly one also copies today's sunrise and sunset from it.
        List<WXHourlyObservation> wxHourly = convertHourlyForecast(hourly, wxTime);
        List<WXDailyObservation> wxDaily = convertDailyForecast(daily.getDailyForecasts(), wxTime);

        // The web menu list is always set to a new empty list for this provider.
        Weather weather = new Weather.Builder()
                .setLocation(wxLocation)
                .setCurrentObservation(wxObservation)
                .setHasIdx(hasIndex)
                .setProviderName("HUA")
                .setHourlyObservations(wxHourly)
                .setDailyObservations(wxDaily)
                .setWebMenus(new ArrayList<>())
                .build();

        SLog.d("", "" + weather.toString());
        return weather;
    }

    @Override
    public List<Weather> locals(List<HuaLocalWeatherGSon> entities) {
        // Converts each response through local() in input order, so the result has one Weather per
        // entity at the same index; an exception from any entity aborts the whole batch.
        List<Weather> weathers = new ArrayList<>();
        for (HuaLocalWeatherGSon entity : entities) {
            weathers.add(local(entity));
        }
        return weathers;
    }

    private List<WXLocation> searchAndAutocomplete(HuaSearchGSon entity) {
        List<WXLocation> wxLocations = new ArrayList<>();
        List<HuaCommonLocalGSon> searchData = entity.getCities();
        // A null or empty city list yields an empty, non-null list rather than an error.
        if(searchData != null && !searchData.isEmpty()) {
            for (HuaCommonLocalGSon data : searchData) {
                // For city, state and country the localized name wins unless it is empty, in which
                // case the English name is used; e.g. an empty localized city name with English
                // name "Paris" gives "Paris".
                String cityName = data.getLocalizedName().isEmpty() ? data.getEnglishName() : data.getLocalizedName();
                String stateName = data.getAdministrativeArea().getLocalizedName().isEmpty() ? data.getAdministrativeArea().getEnglishName() : data.getAdministrativeArea().getLocalizedName();
                String countryName = data.getCountry().getLocalizedName().isEmpty() ? data.getCountry().getEnglishName() : data.getCountry().getLocalizedName();
                // The provider key fills both id and key, and a missing geo position leaves
                // latitude and longitude as empty strings instead of failing.
                WXLocation wxLocation = new WXLocation.Builder()
                        .setId(data.getKey())
                        .setKey(data.getKey())
                        .setLatitude(data.getGeoPosition() != null ? data.getGeoPosition().getLatitude() : "")
                        .setLongitude(data.getGeoPosition() != null ? data.getGeoPosition().getLongitude() : "")
                        .setCityName(cityName)
                        .setStateName(stateName)
                        .setCountryName(countryName)
                        .build();
                wxLocations.add(wxLocation);
            }
        }
        return wxLocations;
    }

    /**
     * Applies the same name fallback and key and coordinate rules as each search result to the
     * single location of a local-weather response, so both paths describe a place the same way.
     */
    private WXLocation convertHuaLocationGsonToLocation(HuaCommonLocalGSon entity) {
        WXLocation item = null;

        String cityName = entity.getLocalizedName().isEmpty() ? entity.getEnglishName() : entity.getLocalizedName();
        String stateName = entity.getAdministrativeArea().getLocalizedName().isEmpty() ? entity.getAdministrativeArea().getEnglishName() : entity.getAdministrativeArea().getLocalizedName();
        String countryName = entity.getCountry().getLocalizedName().isEmpty() ? entity.getCountry().getEnglishName() : entity.getCountry().getLocalizedName();
        item = new WXLocation.Builder()
                .setId(entity.getKey())
                .setKey(entity.getKey())
                .setLatitude(entity.getGeoPosition() != null ? entity.getGeoPosition().getLatitude() : "")
                .setLongitude(entity.getGeoPosition() != null ? entity.getGeoPosition().getLongitude() : "")
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
        return item;
    }

    /**
     * Maps one day or night half into WXPrecipitation; the provider's ice probability and ice
     * amount go into the hail fields, and each amount passes through getDoubleValue.
     */
    private static WXPrecipitation convertPrecipitation(HuaDaynNightGSon daily) {
        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(daily.getPrecipitationProbability())
                .setRainProbability(daily.getRainProbability())
                .setSnowProbability(daily.getSnowProbability())
                .setHailProbability(daily.getIceProbability())
                .setPrecipitationAmount(WXMapperUtil.getDoubleValue(daily.getTotalLiquid().getValue()))
                .setRainAmount(WXMapperUtil.getDoubleValue(daily.getRain().getValue()))
                .setSnowAmount(WXMapperUtil.getDoubleValue(daily.getSnow().getValue()))
                .setHailAmount(WXMapperUtil.getDoubleValue(daily.getIce().getValue()))
                .build();
    }

    /**
     * Builds one hourly observation per forecast entry in list order; each entry gets its own
     * epoch time and day/night flag but borrows timezone, DST, sunrise, sunset and update time
     * from the current WXTime.
     */
    private static List<WXHourlyObservation> convertHourlyForecast(List<HuaHourlyForecastGSon> entity, WXTime currentWXTime) {
        List<WXHourlyObservation> wxObservations = new ArrayList<>();
        for (HuaHourlyForecastGSon data : entity) {
            // dayOrNight is 1 for entries whose daylight flag is set and 2 otherwise.
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(data.getEpochDateTime() * 1000L)
                    .setTimeZone(currentWXTime.getTimeZone())
                    .setDST(currentWXTime.isDST())
                    .setSunRiseTime(currentWXTime.getSunRiseTime())
                    .setSunSetTime(currentWXTime.getSunSetTime())
                    .setUpdateTime(currentWXTime.getUpdateTime())
                    .setDayOrNight(data.isDaylight() ? 1 : 2)
                    .build();

            List<WXIndex> wxIndices = new ArrayList<>();
            // Longer direction texts collapse to a two-letter diagonal, checked in the order NE,
            // NW, SE, SW; e.g. "NNE" and "ENE" both become "NE", "WSW" becomes "SW", while "N" or
            // "E" pass through unchanged.
            String hourlyWindDegree = data.getWind().getDirection().getEnglish();
            if (hourlyWindDegree.contains("NE")) {
                hourlyWindDegree = "NE";
            } else if (hourlyWindDegree.contains("NW")) {
                hourlyWindDegree = "NW";
            } else if (hourlyWindDegree.contains("SE")) {
                hourlyWindDegree = "SE";
            } else if (hourlyWindDegree.contains("SW")) {
                hourlyWindDegree = "SW";
            }

            // The type-18 entry carries the shortened direction as text and the wind speed, parsed
            // to float and rounded to the nearest whole number, as value; e.g. 12.5 rounds to 13.
            wxIndices.add(new WXIndex.Builder()
                    .setType(18)
                    .setCategory(0)
                    .setLevelText(hourlyWindDegree)
                    .setValue(Math.round(WXMapperUtil.getFloatValue(data.getWind().getSpeed().getValue())))
                    .build());
            // Relative humidity is passed through as returned here, whereas convertIndex parses
            // the current humidity with getFloatValue.
            wxIndices.add(new WXIndex.Builder()
                    .setType(27)
                    .setCategory(0)
                    .setValue(data.getRelativeHumidity())
                    .build());

            // A WXPrecipitation holding only the probability is built so that its getProbability
            // and getProbabilityType supply the value and level of the type-0 entry.
            WXPrecipitation wxPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(data.getPrecipitationProbability())
                    .build();
            wxIndices.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(wxPrecipitation.getProbability())
                    .setLevel(wxPrecipitation.getProbabilityType())
                    .build());

            int externalCode = data.getWeatherIcon();
            int internalCode = WXIconNumConverter.getCode("HUA", externalCode);
            // Hourly conditions carry only the temperature, icon codes, phrase and index list; no
            // max, min or feels-like values are set.
            WXCondition wxCondition = new WXCondition.Builder()
                    .setExternalCode(externalCode)
                    .setInternalCode(internalCode)
                    .setTemp(WXMapperUtil.getTemp(data.getTemperature().getValue()))
                    .setWeatherText(data.getIconPhrase())
                    .setNarrative("")
                    .setIndexList(wxIndices)
                    .build();
            // The observation is first built as a plain WXObservation and its parameters are
            // handed to the hourly builder, which is built with no further setters.
            WXHourlyObservation wxObservation = new WXHourlyObservation.Builder(new WXObservation.Builder()
                    .setCondition(wxCondition)
                    .setTime(wxTime)
                    .setWebUrl(data.getMobileLink())
                    .build().getParam())
                    .build();
            wxObservations.add(wxObservation);
        }

        return wxObservations;
    }

    /**
     * Builds one daily observation per forecast day in order; unlike hourly entries, each day uses
     * its own sunrise and sunset, while timezone, DST and update time come from the current WXTime
     * and dayOrNight stays 3.
     */
    private static List<WXDailyObservation> convertDailyForecast(List<HuaDailyForecastGSon> entity, WXTime currentWXTime) {
        List<WXDailyObservation> wxObservations = new ArrayList<>();
        for (HuaDailyForecastGSon data : entity) {
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(data.getEpochDate() * 1000L)
                    .setTimeZone(currentWXTime.getTimeZone())
                    .setDST(currentWXTime.isDST())
                    .setSunRiseTime(WXMapperUtil.getLongValue(data.getSun().getEpochRise()) * 1000L)
                    .setSunSetTime(WXMapperUtil.getLongValue(data.getSun().getEpochSet()) * 1000L)
                    .setUpdateTime(currentWXTime.getUpdateTime())
                    .setDayOrNight(3)
                    .build();

            /**
             * set up wxIndex list for DayTimeCondition
             */
            List<WXIndex> wxDayIndices = new ArrayList<>();
            // Day and night each get a single type-0 entry from their own precipitation
            // probability, so the two conditions can show different chances for the same date.
            WXPrecipitation wxDayPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(data.getDay().getPrecipitationProbability())
                    .build();
            wxDayIndices.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(wxDayPrecipitation.getProbability())
                    .setLevel(wxDayPrecipitation.getProbabilityType())
                    .build());

            /**
             * set up wxIndex list for NightTimeCondition
             */
            List<WXIndex> wxNightIndices = new ArrayList<>();
            WXPrecipitation wxNightPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(data.getNight().getPrecipitationProbability())
                    .build();
            wxNightIndices.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(wxNightPrecipitation.getProbability())
                    .setLevel(wxNightPrecipitation.getProbabilityType())
                    .build());

            // Day and night conditions share the day's max and min temperatures and differ only in
            // icon codes, phrase and precipitation index.
            WXCondition wxDayCondition = new WXCondition.Builder()
                    .setExternalCode(data.getDay().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("HUA", data.getDay().getIcon()))
                    .setMaxTemp(WXMapperUtil.getTemp(data.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getTemp(data.getTemperature().getMinimum().getValue()))
                    .setWeatherText(data.getDay().getIconPhrase())
                    .setNarrative("")
                    .setIndexList(wxDayIndices)
                    .build();

            WXCondition wxNightCondition = new WXCondition.Builder()
                    .setExternalCode(data.getNight().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("HUA", data.getNight().getIcon()))
                    .setMaxTemp(WXMapperUtil.getTemp(data.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getTemp(data.getTemperature().getMinimum().getValue()))
                    .setWeatherText(data.getNight().getIconPhrase())
                    .setNarrative("")
                    .setIndexList(wxNightIndices)
                    .build();

            // The day condition becomes the base observation with the day's time and link, and the
            // night condition is attached through the daily builder.
            WXDailyObservation wxObservation = new WXDailyObservation.DailyBuilder(new WXObservation.Builder()
                    .setCondition(wxDayCondition)
                    .setTime(wxTime)
                    .setWebUrl(data.getMobileLink())
                    .build().getParam())
                    .setNightCondition(wxNightCondition)
                    .build();
            wxObservations.add(wxObservation);
        }
        return wxObservations;
    }

    /**
     * Assembles the current condition's index list in a fixed order: humidity and UV twice each,
     * today's day and night precipitation probability and amount, and wind, nine entries in all,
     * then six air-quality entries only when airQualityGSon is not null. The duplicated entries
     * differ only in category and priority, and url is attached to every entry. daily must hold at
     * least one forecast, as get(0) throws on an empty list.
     */
    protected static List<WXIndex> convertIndex(HuaCurrentConditionsGSon current, Hua10DaysGSon daily, HuaAirQualityGSon airQualityGSon, String url) {
        List<WXIndex> wxIndices = new ArrayList<>();
        HuaDailyForecastGSon todayForecast = daily.getDailyForecasts().get(0);
        wxIndices.add(new WXIndex.Builder()
                .setType(27)
                .setCategory(2)
                .setValue(WXMapperUtil.getFloatValue(current.getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(url)
                .build());
        wxIndices.add(new WXIndex.Builder()
                .setType(27)
                .setCategory(8)
                .setValue(WXMapperUtil.getFloatValue(current.getRelativeHumidity()))
                .setPriority(5)
                .setWebUrl(url)
                .build());
        // The UV value and its text label are copied unchanged; no level is computed for them
        // here.
        wxIndices.add(new WXIndex.Builder()
                .setType(1)
                .setCategory(2)
                .setValue(current.getUVIndex())
                .setLevelText(current.getUVIndexText())
                .setPriority(2)
                .setWebUrl(url)
                .build());
        wxIndices.add(new WXIndex.Builder()
                .setType(1)
                .setCategory(8)
                .setValue(current.getUVIndex())
                .setLevelText(current.getUVIndexText())
                .setPriority(4)
                .setWebUrl(url)
                .build());
        // Today's day half feeds both the type-0 probability entry and the type-47 amount entry;
        // the amount is narrowed from double to float and reuses the probability type as its
        // level.
        WXPrecipitation wxDayPrecipitation = convertPrecipitation(todayForecast.getDay());
        wxIndices.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(0)
                .setValue(wxDayPrecipitation.getProbability())
                .setLevel(wxDayPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(url)
                .build());
        wxIndices.add(new WXIndex.Builder()
                .setType(47)
                .setCategory(0)
                .setValue((float) wxDayPrecipitation.getAmount())
                .setLevel(wxDayPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(url)
                .build());
        // The night half mirrors the day pair with types 46 and 48.
        WXPrecipitation wxNightPrecipitation = convertPrecipitation(todayForecast.getNight());
        wxIndices.add(new WXIndex.Builder()
                .setType(46)
                .setCategory(0)
                .setValue(wxNightPrecipitation.getProbability())
                .setLevel(wxNightPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(url)
                .build());
        wxIndices.add(new WXIndex.Builder()
                .setType(48)
                .setCategory(0)
                .setValue((float) wxNightPrecipitation.getAmount())
                .setLevel(wxNightPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(url)
                .build());
        // The current wind entry keeps the full direction text and the unrounded metric speed with
        // level 0, unlike hourly entries that shorten the direction and round the speed.
        wxIndices.add(new WXIndex.Builder()
                .setType(18)
                .setCategory(0)
                .setValue(WXMapperUtil.getFloatValue(current.getWind().getSpeed().getMetric().getValue()))
                .setLevel(0)
                .setLevelText(current.getWind().getDirection().getEnglish())
                .setPriority(5)
                .setWebUrl(url)
                .build());
        // Each air-quality reading (the index, then the two particulate values) is added twice, in
        // category 4 with priority 0 and in category 8 with its own priority; both copies carry
        // the same level from getLifeIndexLevel, and particulate values are cast to float first.
        if (airQualityGSon != null) {
            wxIndices.add(new WXIndex.Builder()
                    .setType(26)
                    .setCategory(4)
                    .setValue(airQualityGSon.getIndex())
                    .setLevel(getLifeIndexLevel(26, airQualityGSon.getIndex()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(url)
                    .build());
            wxIndices.add(new WXIndex.Builder()
                    .setType(26)
                    .setCategory(8)
                    .setValue(airQualityGSon.getIndex())
                    .setLevel(getLifeIndexLevel(26, airQualityGSon.getIndex()))
                    .setLevelText("")
                    .setPriority(1)
                    .setWebUrl(url)
                    .build());
            wxIndices.add(new WXIndex.Builder()
                    .setType(17)
                    .setCategory(4)
                    .setValue((float) airQualityGSon.getParticulateMatter2_5())
                    .setLevel(getLifeIndexLevel(17, (float) airQualityGSon.getParticulateMatter2_5()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(url)
                    .build());
            wxIndices.add(new WXIndex.Builder()
                    .setType(17)
                    .setCategory(8)
                    .setValue((float) airQualityGSon.getParticulateMatter2_5())
                    .setLevel(getLifeIndexLevel(17, (float) airQualityGSon.getParticulateMatter2_5()))
                    .setLevelText("")
                    .setPriority(2)
                    .setWebUrl(url)
                    .build());
            wxIndices.add(new WXIndex.Builder()
                    .setType(16)
                    .setCategory(4)
                    .setValue((float) airQualityGSon.getParticulateMatter10())
                    .setLevel(getLifeIndexLevel(16, (float) airQualityGSon.getParticulateMatter10()))
                    .setLevelText("")
                    .setPriority(0)
                    .setWebUrl(url)
                    .build());
            wxIndices.add(new WXIndex.Builder()
                    .setType(16)
                    .setCategory(8)
                    .setValue((float) airQualityGSon.getParticulateMatter10())
                    .setLevel(getLifeIndexLevel(16, (float) airQualityGSon.getParticulateMatter10()))
                    .setLevelText("")
                    .setPriority(3)
                    .setWebUrl(url)
                    .build());
        }
        return wxIndices;
    }

    // Maps an air quality value (26: index, 17: PM2.5, 16: PM10) to a level from 131 (best) to 136 (worst)
    protected static int getLifeIndexLevel(int index, float value) {
        // Each tier's limit is an inclusive upper bound, checked lowest first; e.g. type 26 with
        // 120 passes 50 and 100 and returns 133 at the 150 limit, while exactly 50 still returns
        // 131. Any other type returns 0.
        switch(index) {
            case 26:
                if (value <= 50f) {
                    return 131;
                } else if(value <= 100f) {
                    return 132;
                } else if(value <= 150f) {
                    return 133;
                } else if(value <= 200f) {
                    return 134;
                } else if(value <= 300f) {
                    return 135;
                } else if(value > 300f) {
                    return 136;
                }
                break;
            // No break is needed before the next case because every branch of this chain returns;
            // e.g. 80 exceeds 75 and returns 133 at the 115 limit.
            case 17:
                if (value <= 35f) {
                    return 131;
                } else if(value <= 75f) {
                    return 132;
                } else if(value <= 115f) {
                    return 133;
                } else if(value <= 150f) {
                    return 134;
                } else if(value <= 250f) {
                    return 135;
                } else {
                    return 136;
                }
            // This case uses wider bands; e.g. 400 exceeds 350 and returns 135 at the 420 limit,
            // and anything above 420 gives 136.
            case 16:
                if (value <= 50f) {
                    return 131;
                } else if(value <= 150f) {
                    return 132;
                } else if(value <= 250f) {
                    return 133;
                } else if(value <= 350f) {
                    return 134;
                } else if(value <= 420f) {
                    return 135;
                } else {
                    return 136;
                }

        }

        // Reached only for an unknown type or a type-26 value that matches no branch.
        return 0;
    }
}
