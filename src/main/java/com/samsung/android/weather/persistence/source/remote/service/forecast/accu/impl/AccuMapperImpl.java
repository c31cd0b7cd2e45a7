/*
 * Converts parsed Accu GSon responses into the app's domain entities: search and autocomplete
 * results become WXLocation lists, and each local-weather response becomes a Weather with current,
 * hourly and daily observations. local builds one WXTime from the current conditions and the first
 * daily forecast, then hands it to the hourly and daily converters. They copy its time zone, DST
 * flag and update time, and the hourly ones also its sunrise and sunset, so the times within one
 * Weather agree. Index lists are assembled from WXIndex builders with fixed type, category and
 * priority codes. The class has no fields, so calls do not affect each other.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.accu.impl;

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
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDaynNightGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;

import java.util.ArrayList;
import java.util.List;

public class AccuMapperImpl implements AccuMapper{

    public AccuMapperImpl() {}

    /**
     * Search and autocomplete responses are converted identically through searchAndAutocomplete,
     * so any change there affects both.
     */
    @Override
    public List<WXLocation> search(AccuSearchGSon search) {
        return searchAndAutocomplete(search);
    }

    @Override
    public List<WXLocation> autocomplete(AccuSearchGSon search) {
        return searchAndAutocomplete(search);
    }

    /**
     * Returns a new list holding one WXLocation per city, in response order; a null or empty city
     * list gives an empty list, never null.
     */
    private List<WXLocation> searchAndAutocomplete(AccuSearchGSon search) {
        List<WXLocation> suggestionLocationList = new ArrayList<>();

        final List<AccuLocationGSon> mCities = search.getCities();
        if (mCities != null && !mCities.isEmpty()) {
            for (AccuLocationGSon junoSearching : mCities) {
                WXLocation location = convertAccuLocationGsonToLocation(junoSearching);
                suggestionLocationList.add(location);
            }
        }
        return suggestionLocationList;
    }

    /**
     * City, state and country each prefer the localized name and fall back to the English name
     * only when the localized one is the empty string, e.g. localized "" with English "Lyon" gives
     * "Lyon". The administrative area and country objects must be present.
     */
    private WXLocation convertAccuLocationGsonToLocation(AccuLocationGSon searchingLocation) {
        String cityName = (searchingLocation.getLocalizedName().isEmpty()) ? searchingLocation.getEnglishName() : searchingLocation.getLocalizedName();
        String stateName = (searchingLocation.getAdministrativeArea().getLocalizedName().isEmpty()) ? searchingLocation.getAdministrativeArea().getEnglishName() : searchingLocation.getAdministrativeArea().getLocalizedName();
        String countryName = (searchingLocation.getCountry().getLocalizedName().isEmpty()) ? searchingLocation.getCountry().getEnglishName() : searchingLocation.getCountry().getLocalizedName();

        // The location key fills both id and key, and without a GeoPosition both coordinates
        // become empty strings rather than null.
        return new WXLocation.Builder()
                .setId(searchingLocation.getKey())
                .setKey(searchingLocation.getKey())
                .setLatitude(searchingLocation.getGeoPosition() != null ? searchingLocation.getGeoPosition().getLatitude() : "")
                .setLongitude(searchingLocation.getGeoPosition() != null ? searchingLocation.getGeoPosition().getLongitude() : "")
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
    }

    /**
     * A null input list gives an empty result; otherwise the result has one Weather per element,
     * in the same order.
     */
    @Override
    public List<Weather> locals(List<AccuLocalWeatherGSon> accuLocalWeatherGSonList) {
        List<Weather> weatherList = new ArrayList<>();
        if (accuLocalWeatherGSonList != null) {
            for (AccuLocalWeatherGSon accuLocalWeatherGSon : accuLocalWeatherGSonList) {
                weatherList.add(local(accuLocalWeatherGSon));
            }
        }
        return weatherList;
    }

    /**
     * Builds one Weather from one response. The first daily forecast stands for today: it supplies
     * the shared sunrise and sunset, today's max and min, and the precipitation in the index list.
     * The daily forecast list must therefore hold at least one entry, or get(0) throws.
     */
    @Override
    public Weather local(AccuLocalWeatherGSon localDetailWeatherSource) {
        AccuDailyForecastGSon daily0 = localDetailWeatherSource.getForecastSummary().getDailyForecasts().get(0);
        AccuLocationGSon location = localDetailWeatherSource.getLocation();
        AccuCurrentConditionsGSon currentConditions = localDetailWeatherSource.getCurrentConditions();
        // WXMapperUtil parses the GMT offset string to a float, turns it into an epoch offset and
        // then into the time zone string; that one string is reused by every WXTime this Weather
        // holds.
        float gmtOffset = WXMapperUtil.getFloatValue(location.getTimeZone().getGmtOffset());
        int epochTimeOffset = WXMapperUtil.getEpochTimeOffset(gmtOffset);
        String timeZone = WXMapperUtil.getTimeZone(epochTimeOffset);

        WXLocation wxLocation = convertAccuLocationGsonToLocation(location);

        // Response epochs are in seconds and are multiplied by 1000 to give milliseconds, e.g.
        // 1600000000 becomes 1600000000000. DST is set only when the flag string equals "true"
        // exactly, and the update time is the device clock at mapping time. The current
        // observation gets day-or-night code 3, whereas hourly entries get 1 or 2.
        WXTime sharedTime = new WXTime.Builder()
                .setEpochTime(currentConditions.getEpochTime() * 1000L)
                .setTimeZone(timeZone)
                .setUpdateTime(System.currentTimeMillis())
                .setDST(location.getTimeZone().getIsDaylightSaving().equals("true"))
                .setSunRiseTime(WXMapperUtil.getLongValue(daily0.getSun().getEpochRise()) * 1000L)
                .setSunSetTime(WXMapperUtil.getLongValue(daily0.getSun().getEpochSet()) * 1000L)
                .setDayOrNight(3)
                .build();

        // The same mobile link serves as the web URL of the current observation and of every index
        // that convertIndex builds.
        String mobileLink = currentConditions.getMobileLink();

        List<WXIndex> indexList = convertIndex(localDetailWeatherSource, mobileLink);
        // The raw icon is kept as the external code and translated to the internal code under the
        // "ACC" tag; hourly and daily conditions use the same tag, matching the provider name set
        // below.
        int iconId = currentConditions.getWeatherIcon();
        int internalCode = WXIconNumConverter.getCode("ACC", iconId);
        // The current temperature and yesterday's range go through getTemp and feels-like through
        // getFloatValue; today's max and min come from the first daily forecast and the narrative
        // from the forecast headline.
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(iconId)
                .setInternalCode(internalCode)
                .setTemp(WXMapperUtil.getTemp(currentConditions.getTemperature().getValue()))
                .setFeelsLikeTemp(WXMapperUtil.getFloatValue(currentConditions.getRealFeelTemperature().getValue()))
                .setMaxTemp(WXMapperUtil.getTemp(daily0.getTemperature().getMaximum().getValue()))
                .setMinTemp(WXMapperUtil.getTemp(daily0.getTemperature().getMinimum().getValue()))
                .setWeatherText(currentConditions.getWeatherText())
                .setNarrative(localDetailWeatherSource.getForecastSummary().getHeadline().getText())
                .setYesterdayMaxTemp(WXMapperUtil.getTemp(currentConditions.getTemperatureSummary().getPast24HourRange().getMaximum().getValue()))
                .setYesterdayMinTemp(WXMapperUtil.getTemp(currentConditions.getTemperatureSummary().getPast24HourRange().getMinimum().getValue()))
                .setIndexList(indexList)
                .build();

        WXCurrentObservation currentObservation = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(sharedTime)
                .setWebUrl(mobileLink)
                .build();

        // The hourly and daily converters receive sharedTime, so their times inherit its zone, DST
        // flag and update time; both loop over their lists directly, so the response must carry
        // both lists.
        List<WXHourlyObservation> hourList = convertHourlyForecast(localDetailWeatherSource.getHour(), sharedTime);

        List<WXDailyObservation> dailyList = convertDailyForecast(localDetailWeatherSource.getForecastSummary().getDailyForecasts(), sharedTime);

        // Web menus start as a new empty list, not null.
        Weather weather = new Weather.Builder()
                .setLocation(wxLocation)
                .setCurrentObservation(currentObservation)
                .setProviderName("ACC")
                .setHourlyObservations(hourList)
                .setDailyObservations(dailyList)
                .setWebMenus(new ArrayList<>())
                .build();

        SLog.d("", weather.toString());

        return weather;
    }

    /**
     * Probabilities are copied unchanged and amounts are parsed with getDoubleValue; the ice
     * probability and amount fill the hail fields, and total liquid fills the overall
     * precipitation amount.
     */
    private WXPrecipitation convertPrecipitation(AccuDaynNightGSon dayNightGSon) {

        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(dayNightGSon.getPrecipitationProbability())
                .setRainProbability(dayNightGSon.getRainProbability())
                .setSnowProbability(dayNightGSon.getSnowProbability())
                .setHailProbability(dayNightGSon.getIceProbability())
                .setPrecipitationAmount(WXMapperUtil.getDoubleValue(dayNightGSon.getTotalLiquid().getValue()))
                .setRainAmount(WXMapperUtil.getDoubleValue(dayNightGSon.getRain().getValue()))
                .setSnowAmount(WXMapperUtil.getDoubleValue(dayNightGSon.getSnow().getValue()))
                .setHailAmount(WXMapperUtil.getDoubleValue(dayNightGSon.getIce().getValue()))
                .build();
        return precipitation;
    }

    private List<WXHourlyObservation> convertHourlyForecast(List<AccuHourlyForecastGSon> hour, WXTime localTime) {
        List<WXHourlyObservation> hourlyList = new ArrayList<>();
        for (AccuHourlyForecastGSon hourly : hour) {
            // Each hour keeps its own epoch, converted from seconds to milliseconds, but takes
            // zone, DST, sunrise, sunset and update time from the shared time; the daylight flag
            // picks day-or-night code 1, otherwise 2.
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(hourly.getEpochDateTime() * 1000L)
                    .setTimeZone(localTime.getTimeZone())
                    .setDST(localTime.isDST())
                    .setSunRiseTime(localTime.getSunRiseTime())
                    .setSunSetTime(localTime.getSunSetTime())
                    .setUpdateTime(localTime.getUpdateTime())
                    .setDayOrNight(hourly.isDaylight() ? 1 : 2)
                    .build();

            // Each hour gets three indices in this order. Type 18 has the wind direction degrees
            // as level and the speed rounded to the nearest whole number as value, e.g. 12.6 gives
            // 13. Type 27 carries relative humidity, and type 0 carries precipitation.
            List<WXIndex> indexList = new ArrayList<>();
            indexList.add(new WXIndex.Builder()
                    .setType(18)
                    .setCategory(0)
                    .setLevel(hourly.getWind().getDirection().getDegrees())
                    .setValue(Math.round(WXMapperUtil.getFloatValue(hourly.getWind().getSpeed().getValue())))
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setType(27)
                    .setCategory(0)
                    .setValue(hourly.getRelativeHumidity())
                    .build());
            // This WXPrecipitation carries only the probability; it exists so getProbability and
            // getProbabilityType can derive the value and level of the type 0 index, and all
            // amounts stay unset.
            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(hourly.getPrecipitationProbability())
                    .build();
            indexList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType())
                    .build());

            int iconId = hourly.getWeatherIcon();
            int internalCode = WXIconNumConverter.getCode("ACC", iconId);
            // Hourly conditions have only a current temperature, with no max or min, and an empty
            // narrative; the icon phrase becomes the weather text.
            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(iconId)
                    .setInternalCode(internalCode)
                    .setTemp(WXMapperUtil.getTemp(hourly.getTemperature().getValue()))
                    .setWeatherText(hourly.getIconPhrase())
                    .setNarrative("")
                    .setIndexList(indexList)
                    .build();
            String mobileLink = hourly.getMobileLink();
            // A plain WXObservation is built first, and its param seeds the WXHourlyObservation
            // builder.
            hourlyList.add(new WXHourlyObservation.Builder(new WXObservation.Builder()
                    .setCondition(condition)
                    .setTime(wxTime)
                    .setWebUrl(mobileLink)
                    .build()
                    .getParam()).build());
        }

        return hourlyList;
    }

    private List<WXDailyObservation> convertDailyForecast(List<AccuDailyForecastGSon> dailyForecastList, WXTime localTime) {
        List<WXDailyObservation> resultList = new ArrayList<>();

        // There is one daily observation per forecast day, in response order. Unlike the hourly
        // times, each day's sunrise and sunset come from that day's own sun data. Zone, DST and
        // update time still come from the shared time, and day-or-night is always 3.
        for (AccuDailyForecastGSon daily : dailyForecastList) {
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(daily.getEpochDate() * 1000L)
                    .setTimeZone(localTime.getTimeZone())
                    .setDST(localTime.isDST())
                    .setSunRiseTime(WXMapperUtil.getLongValue(daily.getSun().getEpochRise()) * 1000L)
                    .setSunSetTime(WXMapperUtil.getLongValue(daily.getSun().getEpochSet()) * 1000L)
                    .setUpdateTime(localTime.getUpdateTime())
                    .setDayOrNight(3)
                    .build();

            // Day and night get separate single-entry index lists; each holds a type 0 index
            // derived from that half's precipitation probability, as in the hourly case.
            List<WXIndex> indexList = new ArrayList<>();
            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(daily.getDay().getPrecipitationProbability())
                    .build();
            indexList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType())
                    .build());

            List<WXIndex> indexNightList = new ArrayList<>();
            WXPrecipitation nightPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(daily.getNight().getPrecipitationProbability())
                    .build();
            indexNightList.add(new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(nightPrecipitation.getProbability())
                    .setLevel(nightPrecipitation.getProbabilityType())
                    .build());


            // The day half supplies the icon, phrases and index list of the main condition; max
            // and min come from the whole day's temperature through getFloatValue.
            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(daily.getDay().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("ACC", daily.getDay().getIcon()))
                    .setMaxTemp(WXMapperUtil.getFloatValue(daily.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getFloatValue(daily.getTemperature().getMinimum().getValue()))
                    .setWeatherText(daily.getDay().getIconPhrase())
                    .setNarrative(daily.getDay().getLongPhrase())
                    .setIndexList(indexList)
                    .build();

            // The night condition takes the night half's icon, phrases and index list, but the
            // same max and min as the day condition.
            WXCondition nightCondition = new WXCondition.Builder()
                    .setExternalCode(daily.getNight().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("ACC", daily.getNight().getIcon()))
                    .setMaxTemp(WXMapperUtil.getFloatValue(daily.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getFloatValue(daily.getTemperature().getMinimum().getValue()))
                    .setWeatherText(daily.getNight().getIconPhrase())
                    .setNarrative(daily.getNight().getLongPhrase())
                    .setIndexList(indexNightList)
                    .build();

            String mobileLink = daily.getMobileLink();
            // The day condition becomes the observation's own condition and the night condition is
            // attached beside it, so each WXDailyObservation holds both halves and a single web
            // URL.
            WXDailyObservation nightObservation = new WXDailyObservation.DailyBuilder(new WXObservation.Builder()
                    .setCondition(condition)
                    .setTime(wxTime)
                    .setWebUrl(mobileLink)
                    .build()
                    .getParam())
                    .setNightCondition(nightCondition).build();
            resultList.add(nightObservation);
        }
        return resultList;
    }

    /**
     * Builds the current observation's index list in a fixed order, with priorities rising from 0
     * to 7. Humidity and UV are each added twice with the same value and priority, once with
     * category 2 and once with category 8. Precipitation comes from the first daily forecast via
     * convertPrecipitation, so amounts are included.
     */
    private List<WXIndex> convertIndex(AccuLocalWeatherGSon localDetailWeatherSource, String mobileLink) {
        List<WXIndex> indexList = new ArrayList<>();
        AccuDailyForecastGSon daily0 = localDetailWeatherSource.getForecastSummary().getDailyForecasts().get(0);

        indexList.add(new WXIndex.Builder()
                .setType(27)
                .setCategory(2)
                .setValue(WXMapperUtil.getFloatValue(localDetailWeatherSource.getCurrentConditions().getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(mobileLink)
                .build());

        indexList.add(new WXIndex.Builder()
                .setType(27)
                .setCategory(8)
                .setValue(WXMapperUtil.getFloatValue(localDetailWeatherSource.getCurrentConditions().getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(mobileLink)
                .build());

        indexList.add(new WXIndex.Builder()
                .setType(1)
                .setCategory(2)
                .setValue(localDetailWeatherSource.getCurrentConditions().getUVIndex())
                .setLevelText(localDetailWeatherSource.getCurrentConditions().getUVIndexText())
                .setPriority(2)
                .setWebUrl(mobileLink)
                .build());

        indexList.add(new WXIndex.Builder()
                .setType(1)
                .setCategory(8)
                .setValue(localDetailWeatherSource.getCurrentConditions().getUVIndex())
                .setLevelText(localDetailWeatherSource.getCurrentConditions().getUVIndexText())
                .setPriority(2)
                .setWebUrl(mobileLink)
                .build());

        // Today's day half gives the type 0 probability and the type 47 amount, and the night half
        // below gives types 46 and 48. Each amount index reuses its half's probability type as its
        // level.
        WXPrecipitation dayPrecipitation = convertPrecipitation(daily0.getDay());
        indexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(0)
                .setValue(dayPrecipitation.getProbability())
                .setLevel(dayPrecipitation.getProbabilityType())
                .setPriority(3)
                .setWebUrl(mobileLink)
                .build());
        // The amount is a double and is narrowed to float for the index value.
        indexList.add(new WXIndex.Builder()
                .setType(47)
                .setCategory(0)
                .setValue((float)dayPrecipitation.getAmount())
                .setLevel(dayPrecipitation.getProbabilityType())
                .setPriority(4)
                .setWebUrl(mobileLink)
                .build());
        WXPrecipitation nightPrecipitation = convertPrecipitation(daily0.getNight());
        indexList.add(new WXIndex.Builder()
                .setType(46)
                .setCategory(0)
                .setValue(nightPrecipitation.getProbability())
                .setLevel(nightPrecipitation.getProbabilityType())
                .setPriority(5)
                .setWebUrl(mobileLink)
                .build());
        indexList.add(new WXIndex.Builder()
                .setType(48)
                .setCategory(0)
                .setValue((float)nightPrecipitation.getAmount())
                .setLevel(nightPrecipitation.getProbabilityType())
                .setPriority(6)
                .setWebUrl(mobileLink)
                .build());

        // Current wind uses level 0 and carries the direction as text from convertWindDirection;
        // unlike the hourly wind index, its speed is not rounded.
        indexList.add(new WXIndex.Builder()
                .setType(18)
                .setCategory(0)
                .setLevel(0)
                .setValue(WXMapperUtil.getFloatValue(localDetailWeatherSource.getCurrentConditions().getWind().getSpeed().getValue()))
                .setLevelText(WXMapperUtil.convertWindDirection(localDetailWeatherSource.getCurrentConditions().getWind().getDirection().getDegrees()))
                .setPriority(7)
                .setWebUrl(mobileLink)
                .build());

        return indexList;
    }
}
