/*
 * Maps the Accu gson responses into the app's domain model. Search and autocomplete share
 * searchAndAutocomplete, which turns each city entry into a WXLocation. local builds one Weather
 * from a single response: it derives a time zone from the location's GMT offset, builds the
 * current condition with an index list from convertIndex, then converts the hourly and daily
 * lists. Every forecast entry copies its time zone, DST flag and update time from the current
 * WXTime. locals applies local to each response in order, and the class keeps no fields, so calls
 * do not affect one another.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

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
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCurrentConditionsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDaynNightGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;
import com.samsung.android.weather.persistence.network.mapper.ACCMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.util.WXMapperUtil;

import java.util.ArrayList;
import java.util.List;

public class ACCMapperImpl implements ACCMapper<Weather, List<WXLocation>> {

    /**
     * @param gGgon gson entity for search api
     * @return list of locations found
     */
    @Override
    public List<WXLocation> search(AccuSearchGSon gGgon) {
        // Search and autocomplete responses share one shape, so both delegate to the same
        // conversion and give identical results for identical input.
        return searchAndAutocomplete(gGgon);
    }

    /**
     * @param gGgon gson entity for autocomplete api
     * @return list of locations found
     */
    @Override
    public List<WXLocation> autocomplete(AccuSearchGSon gGgon) {
        return searchAndAutocomplete(gGgon);
    }

    /**
     * @param gGgon gson entity for local weather api
     * @return Data entity of local weather api
     */
    @Override
    public Weather local(AccuLocalWeatherGSon gGgon) {
        // The daily list must hold at least one entry. Index 0 is read as today and supplies
        // sunrise, sunset, today's max and min, and the precipitation indices in convertIndex. An
        // empty list makes get(0) throw IndexOutOfBoundsException.
        List<AccuDailyForecastGSon> accuDailies = gGgon.getForecastSummary().getDailyForecasts();

        AccuDailyForecastGSon accuDailyForToday = accuDailies.get(0);

        AccuLocationGSon accuLocationGSon = gGgon.getLocation();
        AccuCurrentConditionsGSon accuCurrentConditions = gGgon.getCurrentConditions();

        // The time zone is derived in three steps through WXMapperUtil. The GMT offset is read as
        // a float, turned into an offset in seconds, and that offset becomes the time-zone string
        // stored on every WXTime built from this response.
        float gmtOffset = WXMapperUtil.getFloatValue(accuLocationGSon.getTimeZone().getGmtOffset());
        int epochTimeOffsetSeconds = WXMapperUtil.getEpochTimeOffset(gmtOffset);
        String timeZone = WXMapperUtil.getTimeZone(epochTimeOffsetSeconds);

        WXLocation location = convertAccuLocationGsonToLocation(accuLocationGSon);
        // Server epoch values are seconds, multiplied by 1000 to get milliseconds. The cast to
        // long comes before the multiplication, so the product is computed in long: for example,
        // 1,600,000,000 * 1000 = 1,600,000,000,000, which is beyond int range. DST is set only
        // when the flag is exactly the string "true", so any other case or spelling counts as
        // false. The update time is the device clock at mapping time.
        WXTime time = new WXTime.Builder()
                .setEpochTime((long) accuCurrentConditions.getEpochTime() * 1000)
                .setTimeZone(timeZone)
                .setUpdateTime(System.currentTimeMillis())
                .setDST(accuLocationGSon.getTimeZone().getIsDaylightSaving().equals("true"))
                .setSunRiseTime(WXMapperUtil.getLongValue(accuDailyForToday.getSun().getEpochRise()) * 1000)
                .setSunSetTime(WXMapperUtil.getLongValue(accuDailyForToday.getSun().getEpochSet()) * 1000)
                .setDayOrNight(3).build();

        // The current-conditions mobile link serves as the web URL of the current observation and
        // of every index that convertIndex builds.
        String mobileUrl = accuCurrentConditions.getMobileLink();

        List<WXIndex> indexList = convertIndex(gGgon, mobileUrl);

        // The provider's icon number is kept as the external code. It is also translated through
        // WXIconNumConverter, under the "ACC" provider key, into the internal code, and both are
        // stored on the condition.
        int externalIconCode = accuCurrentConditions.getWeatherIcon();
        int internalIconCode = WXIconNumConverter.getCode("ACC", externalIconCode);

        // Current and feels-like temperatures come from current conditions, max and min from
        // today's daily entry, and the yesterday pair from the past-24-hour range of the
        // temperature summary. All of them go through getTemp except feels-like, which goes
        // through getFloatValue. The narrative is the forecast summary headline.
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalIconCode)
                .setInternalCode(internalIconCode)
                .setTemp(WXMapperUtil.getTemp(accuCurrentConditions.getTemperature().getValue()))
                .setFeelsLikeTemp(
                        WXMapperUtil.getFloatValue(accuCurrentConditions.getRealFeelTemperature().getValue())
                )
                .setMaxTemp(WXMapperUtil.getTemp(accuDailyForToday.getTemperature().getMaximum().getValue()))
                .setMinTemp(WXMapperUtil.getTemp(accuDailyForToday.getTemperature().getMinimum().getValue()))
                .setWeatherText(accuCurrentConditions.getWeatherText())
                .setNarrative(gGgon.getForecastSummary().getHeadline().getText())
                .setYesterdayMaxTemp(
                        WXMapperUtil.getTemp(accuCurrentConditions.getTemperatureSummary().getPast24HourRange().getMaximum().getValue())
                )
                .setYesterdayMinTemp(
                        WXMapperUtil.getTemp(accuCurrentConditions
                                .getTemperatureSummary()
                                .getPast24HourRange()
                                .getMinimum()
                                .getValue())
                )
                .setIndexList(indexList).build();

        WXCurrentObservation currentObservation = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(mobileUrl)
                .build();

        // Both forecast conversions receive the current WXTime, so they inherit its time zone, DST
        // flag and update time. Hourly entries also inherit today's sunrise and sunset.
        List<WXHourlyObservation> hourlies = convertHourlyForecast(gGgon.getHour(), time);
        List<WXDailyObservation> dailies = convertDailyForecast(accuDailies, time);

        // Web menus are set to a fresh empty list rather than left unset. The provider name is the
        // same "ACC" key used for icon conversion.
        Weather weather = new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(currentObservation)
                .setProviderName("ACC")
                .setHourlyObservations(hourlies)
                .setDailyObservations(dailies)
                .setWebMenus(new ArrayList<>())
                .build();

        // Logs the whole mapped Weather through its toString, under an empty tag, before returning
        // it.
        SLog.d("", "" + weather.toString());
        return weather;
    }

    /**
     * @param gGgons gson entity list for local weather api
     * @return Data entity list of local weather api
     */
    @Override
    public List<Weather> locals(List<AccuLocalWeatherGSon> gGgons) {
        // Produces one Weather per response, in input order, and an empty input gives an empty
        // list. An exception from any element stops the loop, and no list is returned.
        List<Weather> weatherList = new ArrayList<>();
        for (AccuLocalWeatherGSon gGgon : gGgons) {
            weatherList.add(local(gGgon));
        }
        return weatherList;
    }

    private List<WXLocation> searchAndAutocomplete(AccuSearchGSon gGgon) {
        List<WXLocation> locations = new ArrayList<>();

        List<AccuLocationGSon> accuLocations = gGgon.getCities();

        // A null or empty city list returns an empty list, so search and autocomplete never return
        // null.
        if (null == accuLocations || accuLocations.isEmpty()) {
            return locations;
        }

        for (AccuLocationGSon accuLocationGSon : accuLocations) {
            WXLocation location = convertAccuLocationGsonToLocation(accuLocationGSon);
            locations.add(location);
        }

        return locations;
    }

    /**
     * City, state and country each use the localized name and fall back to the English name only
     * when the localized one is empty. The localized names must be non-null, since isEmpty is
     * called on them. For example, a localized name "" with English name "Paris" gives "Paris".
     */
    private WXLocation convertAccuLocationGsonToLocation(AccuLocationGSon accuLocationGSon) {
        String cityName = accuLocationGSon.getLocalizedName().isEmpty() ?
                accuLocationGSon.getEnglishName()
                : accuLocationGSon.getLocalizedName();

        String stateName = accuLocationGSon.getAdministrativeArea().getLocalizedName().isEmpty() ?
                accuLocationGSon.getAdministrativeArea().getEnglishName()
                : accuLocationGSon.getAdministrativeArea().getLocalizedName();

        String countryName = accuLocationGSon.getCountry().getLocalizedName().isEmpty() ?
                accuLocationGSon.getCountry().getEnglishName()
                : accuLocationGSon.getCountry().getLocalizedName();
        // The provider key is used as both id and key. Latitude and longitude fall back to empty
        // strings when the entry has no geo position, so entries without coordinates still
        // convert.
        return new WXLocation.Builder().setId(accuLocationGSon.getKey())
                .setKey(accuLocationGSon.getKey())
                .setLatitude(accuLocationGSon.getGeoPosition() != null ? accuLocationGSon.getGeoPosition().getLatitude() : "")
                .setLongitude(accuLocationGSon.getGeoPosition() != null ? accuLocationGSon.getGeoPosition().getLongitude() : "")
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
    }

    /**
     * Copies probabilities and amounts from one day or night half, with ice probability and amount
     * filling the hail fields. Each amount is parsed through getDoubleValue from its value object,
     * so all four value objects must be present.
     */
    private WXPrecipitation convertPrecipitation(AccuDaynNightGSon accuForecastSub) {
        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(accuForecastSub.getPrecipitationProbability())
                .setRainProbability(accuForecastSub.getRainProbability())
                .setSnowProbability(accuForecastSub.getSnowProbability())
                .setHailProbability(accuForecastSub.getIceProbability())
                .setPrecipitationAmount(WXMapperUtil.getDoubleValue(accuForecastSub.getTotalLiquid().getValue()))
                .setRainAmount(WXMapperUtil.getDoubleValue(accuForecastSub.getRain().getValue()))
                .setSnowAmount(WXMapperUtil.getDoubleValue(accuForecastSub.getSnow().getValue()))
                .setHailAmount(WXMapperUtil.getDoubleValue(accuForecastSub.getIce().getValue())).build();
    }

    /**
     * Builds one hourly observation per entry, in input order. Each entry's time is its own epoch
     * in milliseconds, while time zone, DST, sunrise, sunset and update time are copied from the
     * passed current time, so every hour carries today's sun times.
     */
    private List<WXHourlyObservation> convertHourlyForecast(List<AccuHourlyForecastGSon> accuHourlies, WXTime firstObservationTimeData) {
        List<WXHourlyObservation> hourlyDatas = new ArrayList<>();
        for (AccuHourlyForecastGSon accuHourlyForecastGSon : accuHourlies) {
            WXTime hourlyTimeData = new WXTime.Builder()
                    .setEpochTime((long) accuHourlyForecastGSon.getEpochDateTime() * 1000)
                    .setTimeZone(firstObservationTimeData.getTimeZone())
                    .setDST(firstObservationTimeData.isDST())
                    .setSunRiseTime(firstObservationTimeData.getSunRiseTime())
                    .setSunSetTime(firstObservationTimeData.getSunSetTime())
                    .setUpdateTime(firstObservationTimeData.getUpdateTime())
                    // 1: day, 2: night
                    .setDayOrNight(accuHourlyForecastGSon.isDaylight() ? 1 : 2)
                    .build();

            // Each hourly entry gets exactly three indices, in this fixed order: wind, humidity,
            // then precipitation.
            List<WXIndex> hourly_indexlist = new ArrayList<>();
            // Wind direction degrees go into the level. The speed, parsed to float, is rounded to
            // the nearest whole number by Math.round: 12.6 becomes 13 and 12.4 becomes 12.
            WXIndex hourly_windIndex = new WXIndex.Builder()
                    .setType(18)
                    .setCategory(0)
                    .setLevel(accuHourlyForecastGSon.getWind().getDirection().getDegrees())
                    .setValue(Math.round(WXMapperUtil.getFloatValue(accuHourlyForecastGSon.getWind().getSpeed().getValue())))
                    .build();
            hourly_indexlist.add(hourly_windIndex);
            WXIndex hourly_humidityIndex = new WXIndex.Builder()
                    .setType(27)
                    .setCategory(0)
                    .setValue(accuHourlyForecastGSon.getRelativeHumidity())
                    .build();
            hourly_indexlist.add(hourly_humidityIndex);

            WXIndex hourly_pr_index;

            // The precipitation object is built from the probability alone so that its probability
            // and probability type can be read back for the index. No amounts are set for hourly
            // entries.
            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(accuHourlyForecastGSon.getPrecipitationProbability())
                    .build();

            hourly_pr_index = new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType()).build();
            hourly_indexlist.add(hourly_pr_index);

            int externalIconCode = accuHourlyForecastGSon.getWeatherIcon();
            int internalIconCode = WXIconNumConverter.getCode("ACC", externalIconCode);

            // Hourly conditions carry an empty narrative and no max or min temperature; only the
            // temperature, icons and icon phrase are filled.
            WXCondition hourly_condition = new WXCondition.Builder()
                    .setExternalCode(externalIconCode)
                    .setInternalCode(internalIconCode)
                    .setTemp(WXMapperUtil.getTemp(accuHourlyForecastGSon.getTemperature().getValue()))
                    .setWeatherText(accuHourlyForecastGSon.getIconPhrase())
                    .setNarrative("")
                    .setIndexList(hourly_indexlist)
                    .build();

            String web_url = accuHourlyForecastGSon.getMobileLink();

            WXHourlyObservation hourly_observation = new WXHourlyObservation.Builder(
                    new WXObservation.Builder()
                            .setCondition(hourly_condition)
                            .setTime(hourlyTimeData)
                            .setWebUrl(web_url)
                            .build()
                            .getParam()
            ).build();
            hourlyDatas.add(hourly_observation);
        }
        return hourlyDatas;
    }

    /**
     * Builds one daily observation per daily entry, including index 0, which local also reads as
     * today. Time zone, DST and update time come from the current time, while sunrise and sunset
     * come from each day's own sun data.
     */
    private List<WXDailyObservation> convertDailyForecast(List<AccuDailyForecastGSon> accuDailies, WXTime firstObservationTimeData) {
        List<WXDailyObservation> dailyDatas = new ArrayList<>();
        for (AccuDailyForecastGSon accuForecastFull : accuDailies) {

            WXTime daily_timeData = new WXTime.Builder()
                    .setEpochTime((long) accuForecastFull.getEpochDate() * 1000)
                    .setTimeZone(firstObservationTimeData.getTimeZone())
                    .setDST(firstObservationTimeData.isDST())
                    .setSunRiseTime(WXMapperUtil.getLongValue(accuForecastFull.getSun().getEpochRise()) * 1000)
                    .setSunSetTime(WXMapperUtil.getLongValue(accuForecastFull.getSun().getEpochSet()) * 1000)
                    .setUpdateTime(firstObservationTimeData.getUpdateTime())
                    .setDayOrNight(3)
                    .build();

            // Day and night each get their own one-element index list, holding only a
            // precipitation index derived from that half's probability.
            List<WXIndex> daily_indexList_day = new ArrayList<>();
            List<WXIndex> daily_indexList_night = new ArrayList<>();

            WXIndex daily_pr_index;
            WXIndex daily_pr_index_night;

            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(accuForecastFull.getDay().getPrecipitationProbability())
                    .build();

            daily_pr_index = new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType()).build();
            daily_indexList_day.add(daily_pr_index);

            WXPrecipitation precipitation_night = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(accuForecastFull.getNight().getPrecipitationProbability())
                    .build();

            daily_pr_index_night = new WXIndex.Builder()
                    .setType(0)
                    .setCategory(0)
                    .setValue(precipitation_night.getProbability())
                    .setLevel(precipitation_night.getProbabilityType())
                    .build();
            daily_indexList_night.add(daily_pr_index_night);

            // Day and night conditions carry the same whole-day max and min, parsed through
            // getFloatValue rather than getTemp. Only the icon, icon phrase, long phrase and index
            // list differ between the two halves.
            WXCondition daily_condition_day = new WXCondition.Builder()
                    .setExternalCode(accuForecastFull.getDay().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("ACC", accuForecastFull.getDay().getIcon()))
                    .setMaxTemp(WXMapperUtil.getFloatValue(accuForecastFull.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getFloatValue(accuForecastFull.getTemperature().getMinimum().getValue()))
                    .setWeatherText(accuForecastFull.getDay().getIconPhrase())
                    .setNarrative(accuForecastFull.getDay().getLongPhrase())
                    .setIndexList(daily_indexList_day).build();

            WXCondition daily_condition_night = new WXCondition.Builder()
                    .setExternalCode(accuForecastFull.getNight().getIcon())
                    .setInternalCode(WXIconNumConverter.getCode("ACC", accuForecastFull.getNight().getIcon()))
                    .setMaxTemp(WXMapperUtil.getFloatValue(accuForecastFull.getTemperature().getMaximum().getValue()))
                    .setMinTemp(WXMapperUtil.getFloatValue(accuForecastFull.getTemperature().getMinimum().getValue()))
                    .setWeatherText(accuForecastFull.getNight().getIconPhrase())
                    .setNarrative(accuForecastFull.getNight().getLongPhrase())
                    .setIndexList(daily_indexList_night).build();

            String web_url = accuForecastFull.getMobileLink();

            // The day condition becomes the main observation, and the night condition is attached
            // separately through setNightCondition.
            WXDailyObservation daily_observation = new WXDailyObservation.DailyBuilder(
                    new WXObservation.Builder()
                            .setCondition(daily_condition_day)
                            .setTime(daily_timeData)
                            .setWebUrl(web_url)
                            .build()
                            .getParam()
            ).setNightCondition(daily_condition_night).build();
            dailyDatas.add(daily_observation);
        }
        return dailyDatas;
    }

    /**
     * Builds the current-conditions index list in a fixed order with priorities 0, 0, 2, 2, 3, 4,
     * 5, 6, 7. Humidity and UV are each emitted twice from the same current value, differing only
     * in category (2 and 8). Every index gets the passed URL as its web URL.
     */
    private List<WXIndex> convertIndex(AccuLocalWeatherGSon gGgon, String weathercomUrl) {
        List<WXIndex> indexDataList = new ArrayList<>();
        // Today's entry is read again here from index 0, so the same non-empty requirement as in
        // local applies.
        AccuDailyForecastGSon accuDailyGSON = gGgon.getForecastSummary().getDailyForecasts().get(0);

        WXIndex index_Humidity = new WXIndex.Builder()
                .setType(27)
                .setCategory(2)
                .setValue(WXMapperUtil.getFloatValue(gGgon.getCurrentConditions().getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_Humidity);

        WXIndex index_HumidityDaily = new WXIndex.Builder()
                .setType(27)
                .setCategory(8)
                .setValue(WXMapperUtil.getFloatValue(gGgon.getCurrentConditions().getRelativeHumidity()))
                .setPriority(0)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_HumidityDaily);

        WXIndex index_UV = new WXIndex.Builder()
                .setType(1)
                .setCategory(2)
                .setValue(gGgon.getCurrentConditions().getUVIndex())
                .setLevelText(gGgon.getCurrentConditions().getUVIndexText())
                .setPriority(2)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_UV);

        WXIndex index_UVDaily = new WXIndex.Builder()
                .setType(1)
                .setCategory(8)
                .setValue(gGgon.getCurrentConditions().getUVIndex())
                .setLevelText(gGgon.getCurrentConditions().getUVIndexText())
                .setPriority(2)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_UVDaily);

        // Day and night precipitation each produce a probability index and an amount index. The
        // amount is a double narrowed to float, and both indices of a half use that half's
        // probability type as their level.
        WXPrecipitation prDay = convertPrecipitation(accuDailyGSON.getDay());
        WXIndex index_pr_day = new WXIndex.Builder()
                .setType(0)
                .setCategory(0)
                .setValue(prDay.getProbability())
                .setLevel(prDay.getProbabilityType())
                .setPriority(3)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_pr_day);

        WXIndex index_pr_amount = new WXIndex.Builder()
                .setType(47)
                .setCategory(0)
                .setValue((float) prDay.getAmount())
                .setLevel(prDay.getProbabilityType())
                .setPriority(4)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_pr_amount);
        WXPrecipitation prNight = convertPrecipitation(accuDailyGSON.getNight());
        WXIndex index_pr_night = new WXIndex.Builder()
                .setType(46)
                .setCategory(0)
                .setValue(prNight.getProbability())
                .setLevel(prNight.getProbabilityType())
                .setPriority(5)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_pr_night);

        WXIndex index_pr_amount_forecast = new WXIndex.Builder()
                .setType(48)
                .setCategory(0)
                .setValue((float) prNight.getAmount())
                .setLevel(prNight.getProbabilityType())
                .setPriority(6)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_pr_amount_forecast);


        // The wind index always has level 0. Its direction degrees are turned into text by
        // WXMapperUtil.convertWindDirection and stored as level text, whereas hourly wind keeps
        // the raw degrees in the level.
        WXIndex index_wind = new WXIndex.Builder()
                .setType(18)
                .setCategory(0)
                .setLevel(0)
                .setValue(WXMapperUtil.getFloatValue(gGgon.getCurrentConditions().getWind().getSpeed().getValue()))
                .setLevelText(WXMapperUtil.convertWindDirection(gGgon.getCurrentConditions().getWind().getDirection().getDegrees()))
                .setPriority(7)
                .setWebUrl(weathercomUrl)
                .build();
        indexDataList.add(index_wind);

        return indexDataList;
    }

}
