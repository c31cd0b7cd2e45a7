/*
 * Converts parsed WCN service responses into the app's domain entities: location lists for search,
 * autocomplete and recommendation, and complete Weather objects for local forecasts. For a local
 * forecast, getLocalWeather builds the location, then the current observation, and hands that
 * observation's WXTime (time zone, sunrise, sunset, update time) to the hourly and daily builders,
 * so the current observation must be built first. Localized names and weather texts come from a
 * resource mapper created in the constructor. Numeric strings are parsed through WXMapperUtil, and
 * WCN condition codes are converted to internal icon codes through WXIconNumConverter. Indexes are
 * tagged with fixed numeric type and category codes.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl;

import android.content.Context;
import android.text.TextUtils;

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
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNCategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNRecommendCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNSubDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNUrlGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNWebMenuGson;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WcnMapperImpl implements WcnMapper {
    /**
     * Needed by getCategoryGSon to format sunrise and sunset times into display text.
     */
    Context context;
    /**
     * Picks display names from each English/Chinese pair and supplies the weather text and
     * narrative; every mapping path goes through it.
     */
    WXForecastResourceMapper resourceMapper;

    /**
     * The resource mapper is built once from the same context, so a mapper is ready to use as soon
     * as it is constructed.
     */
    public WcnMapperImpl(Context context) {
        this.context = context;
        resourceMapper = new WcnResourceMapperImpl(context);
    }

    /**
     * Search and autocomplete share getLocationList, so both return null when the response or its
     * city list is null, and otherwise a list that skips null city entries.
     */
    @Override
    public List<WXLocation> search(WCNSearchGSon wcnSearchGSon) {
        return getLocationList(wcnSearchGSon);
    }

    @Override
    public List<WXLocation> autocomplete(WCNSearchGSon wcnSearchGSon) {
        return getLocationList(wcnSearchGSon);
    }

    /**
     * Recommended cities carry no coordinates, so these locations are built without latitude or
     * longitude; the city code serves as both key and id. The result is null when the response or
     * its city list is null, and an empty list when the city list is empty.
     */
    @Override
    public List<WXLocation> recommend(WCNRecommendGSon wcnRecommendGSon) {
        if (wcnRecommendGSon != null) {
            List<WXLocation> wxLocationList = null;
            List<WCNRecommendCityGSon> wcnRecommendCityGSonList = wcnRecommendGSon.getCities();
            if (wcnRecommendCityGSonList != null) {
                wxLocationList = new ArrayList<>();

                for (WCNRecommendCityGSon item : wcnRecommendCityGSonList) {
                    if (item != null) {
                        WXLocation wxLocation = new WXLocation.Builder()
                                .setPriority(0)
                                .setKey(item.getCode())
                                .setId(item.getCode())
                                .setCityName(resourceMapper.getDisplayName(item.getCity_en(), item.getCity_cn()))
                                .setStateName(resourceMapper.getDisplayName(item.getState_en(), item.getState_cn()))
                                .setCountryName(resourceMapper.getDisplayName(item.getCountry_en(), item.getCountry_cn()))
                                .build();
                        wxLocationList.add(wxLocation);
                    }
                }
            }
            // Null entries were skipped, so this list can be shorter than the response's city
            // list.
            return wxLocationList;
        }
        return null;
    }

    /**
     * Returns null for a null response, as decided in getLocalWeather.
     */
    @Override
    public Weather local(WCNCommonLocalGSon wcnCommonLocalGSon) {
        return getLocalWeather(wcnCommonLocalGSon);
    }

    /**
     * The returned list is never null; a null input gives an empty list. A null element in the
     * input adds a null Weather, so the output keeps one entry per input entry in the same order.
     */
    @Override
    public List<Weather> locals(List<WCNCommonLocalGSon> wcnCommonLocalGSonList) {
        List<Weather> weatherList = new ArrayList<>();
        if(wcnCommonLocalGSonList != null) {
            for (WCNCommonLocalGSon wcnCommonLocalGSon : wcnCommonLocalGSonList) {
                Weather weather = getLocalWeather(wcnCommonLocalGSon);
                weatherList.add(weather);
            }
        }
        return weatherList;
    }

    /**
     * [Local] Weather
     */
    private Weather getLocalWeather(WCNCommonLocalGSon wcnCommonLocalGSon) {
        // Stays null and is returned as null when no response is given.
        Weather weather = null;
        if(wcnCommonLocalGSon != null) {
            WXLocation wxLocation = getLocation(wcnCommonLocalGSon);

            // Built before the hourly and daily lists because its WXTime supplies the time zone,
            // sunrise, sunset and update time that both of them reuse.
            WXCurrentObservation observation = getCurrentForecast(wcnCommonLocalGSon);

            List<WXHourlyObservation> hoursList = getHourlyForecast(wcnCommonLocalGSon, observation.getTime());

            List<WXDailyObservation> days = getDailyForecast(wcnCommonLocalGSon, observation.getTime());

            // The provider name is fixed to "WCN", and the raw hasidx string is passed through
            // unchanged.
            weather = new Weather.Builder()
                    .setLocation(wxLocation)
                    .setCurrentObservation(observation)
                    .setHasIdx(wcnCommonLocalGSon.getHasidx())
                    .setProviderName("WCN")
                    .setHourlyObservations(hoursList)
                    .setDailyObservations(days)
                    .setWebMenus(getWebMenus(wcnCommonLocalGSon))
                    .build();

            // Logs the whole mapped Weather at debug level.
            SLog.d("", "" + weather.toString());
        }
        return weather;
    }

    /**
     * Same field mapping as the search path, but the key, id and coordinates are read from the top
     * level of the local response.
     */
    private WXLocation getLocation(WCNCommonLocalGSon wcnCommonLocalGSon) {
        return new WXLocation.Builder()
                .setPriority(0)
                .setKey(wcnCommonLocalGSon.getCode())
                .setId(wcnCommonLocalGSon.getCode())
                .setLatitude(wcnCommonLocalGSon.getLat())
                .setLongitude(wcnCommonLocalGSon.getLon())
                .setCityName(resourceMapper.getDisplayName(wcnCommonLocalGSon.getCity_en(),wcnCommonLocalGSon.getCity_cn()))
                .setStateName(resourceMapper.getDisplayName(wcnCommonLocalGSon.getState_en(),wcnCommonLocalGSon.getState_cn()))
                .setCountryName(resourceMapper.getDisplayName(wcnCommonLocalGSon.getCountry_en(),wcnCommonLocalGSon.getCountry_cn()))
                .build();
    }

    /**
     * Returns null, not an empty list, when the response or its city list is null; each non-null
     * city becomes one location with priority 0.
     */
    private List<WXLocation> getLocationList(WCNSearchGSon wcnSearchGSon) {
        List<WXLocation> wxLocationList = null;

        if(wcnSearchGSon != null) {
            List<WCNCityGSon> wcnCityGSonList = wcnSearchGSon.getCities();
            if (wcnCityGSonList != null) {
                wxLocationList = new ArrayList<>();

                for(WCNCityGSon item: wcnCityGSonList) {
                    if (item != null) {

                        WXLocation wxLocation = new WXLocation.Builder()
                                .setPriority(0)
                                .setKey(item.getCode())
                                .setId(item.getCode())
                                .setLatitude(item.getLat())
                                .setLongitude(item.getLon())
                                .setCityName(resourceMapper.getDisplayName(item.getCityEn(), item.getCityCn()))
                                .setStateName(resourceMapper.getDisplayName(item.getStateEn(), item.getStateCn()))
                                .setCountryName(resourceMapper.getDisplayName(item.getCountryEn(), item.getCountryCn()))
                                .build();

                        wxLocationList.add(wxLocation);
                    }
                }
            }
        }
        return wxLocationList;
    }

    private WXCurrentObservation getCurrentForecast(WCNCommonLocalGSon wcnCommonLocalGSon) {
        // The raw WCN condition code is kept as the external code and converted to the app's
        // internal icon code under the "WCN" provider key.
        int exCode = WXMapperUtil.getIntValue(wcnCommonLocalGSon.getWx());
        int inCode = WXIconNumConverter.getCode("WCN", exCode);
        // Current and feels-like temperatures go through getTemp, while today's max and min go
        // through getFloatValue.
        float temp = WXMapperUtil.getTemp(wcnCommonLocalGSon.getTemp());
        float feelsLike = WXMapperUtil.getTemp(wcnCommonLocalGSon.getFeeltemp());
        float maxTemp = WXMapperUtil.getFloatValue(wcnCommonLocalGSon.getMaxt());
        float minTemp = WXMapperUtil.getFloatValue(wcnCommonLocalGSon.getMint());
        // getYesterday() is dereferenced without a null check, so the response must carry a
        // yesterday block.
        float yesterdayMaxTemp = WXMapperUtil.getTemp(wcnCommonLocalGSon.getYesterday().getMaxt());
        float yesterdayMinTemp = WXMapperUtil.getTemp(wcnCommonLocalGSon.getYesterday().getMint());

        // The time is computed before the index list because the sunrise and sunset entries in
        // that list are formatted in its time zone.
        WXTime time = getCurrentForecastTime(wcnCommonLocalGSon);
        List<WXIndex> wxIndexList = getCurrentForecastIndexList(wcnCommonLocalGSon, time);
        // Day or night is judged at the moment of mapping against this time's sunrise and sunset;
        // only a result of 1 selects the day form of the weather text.
        String text = resourceMapper.getWeatherText(exCode, 1 == time.isDayOrNight(System.currentTimeMillis()));
        String narrative = resourceMapper.getNarrative(wcnCommonLocalGSon);

        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(exCode)
                .setInternalCode(inCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelsLike)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(yesterdayMaxTemp)
                .setYesterdayMinTemp(yesterdayMinTemp)
                .setWeatherText(text)
                .setNarrative(narrative)
                .setIndexList(wxIndexList)
                .build();

        // Stays empty unless the response has a urls block with a non-empty forecast link.
        String webUrl = "";
        WCNUrlGSon urls = wcnCommonLocalGSon.getUrls();
        if (urls != null && !TextUtils.isEmpty(urls.getForecast())) {
            webUrl = urls.getForecast();
        }

        WXCurrentObservation result = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(webUrl)
                .build();

        return result;
    }

    /**
     * [Local] WXHourlyObservation
     */
    private List<WXHourlyObservation> getHourlyForecast(WCNCommonLocalGSon wcnCommonLocalGSon, WXTime time) {
        // One entry is added per hour element, including a null entry for a null element, because
        // addHourlyForecastItem returns null for it.
        List<WXHourlyObservation> hoursList = new ArrayList<>();

        // A single calendar in the location's time zone is shared by every hourly item to turn
        // date and hour into epoch time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time.getTimeZone()));

        // getHour() must be non-null here; no check guards the loop.
        for (WCNHourGSon item : wcnCommonLocalGSon.getHour()) {
            WXHourlyObservation hourItem = null;
            hourItem = addHourlyForecastItem(calendar, time, item, wcnCommonLocalGSon);
            hoursList.add(hourItem);
        }

        return hoursList;
    }

    /**
     * [Local] WXDailyObservation
     */
    private List<WXDailyObservation> getDailyForecast(WCNCommonLocalGSon wcnCommonLocalGSon, WXTime currentTime) {
        // Nulls in the day array also produce null entries, as in the hourly list.
        List<WXDailyObservation> dayList = new ArrayList<>();

        // The calendar starts at the current observation time in the location's zone, with hour,
        // minute and millisecond cleared, and then becomes the first forecast day's date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(currentTime.getTimeZone()));
        calendar.setTimeInMillis(currentTime.getEpochTime());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Month and day of the first forecast day are read from the response, so the day array
        // must have at least one element.
        int month = WXMapperUtil.getIntValue(wcnCommonLocalGSon.getDay().get(0).getMon());
        int day = WXMapperUtil.getIntValue(wcnCommonLocalGSon.getDay().get(0).getDay());

        // Set a date list based on current month.
        int targetMonth = month - 1;
        int currentMonth = calendar.get(Calendar.MONTH);
        // The response gives no year, so the year of the current observation is kept unless the
        // first forecast day crosses a year boundary. For example, when the observation is in
        // January (currentMonth 0) and the first day is in month 12, the year drops by one; when
        // the observation is in December (11) and the first day is in month 1, the year rises by
        // one.
        if ((month == 12) && (currentMonth == 0)) {
            calendar.add(Calendar.YEAR, -1);
        } else if ((currentMonth == 11) && (month == 1)) {
            calendar.add(Calendar.YEAR, 1);
        }
        // Calendar months are zero-based, so response month 3 becomes 2 here.
        calendar.set(Calendar.MONTH, targetMonth);
        calendar.set(Calendar.DATE, day);

        // addDailyForecastItem reads the calendar and then moves it forward one day, so the days
        // get consecutive dates: a first day of the 5th gives the 5th, 6th and 7th. A null element
        // adds null without moving the calendar, so the next element takes that date.
        for (WCNDayGSon item : wcnCommonLocalGSon.getDay()) {
            WXDailyObservation dayItem = null;
            dayItem = addDailyForecastItem(calendar, currentTime, item, wcnCommonLocalGSon);
            dayList.add(dayItem);
        }

        return dayList;
    }

    private WXHourlyObservation addHourlyForecastItem(Calendar calendar,
                                                      WXTime time,
                                                      WCNHourGSon item,
                                                      WCNCommonLocalGSon wcnCommonLocalGSon) throws NullPointerException {
        // Stays null for a null hour element.
        WXHourlyObservation result = null;

        if (item != null) {
            int exCode = WXMapperUtil.getIntValue(item.getWx());
            int inCode = WXIconNumConverter.getCode("WCN", exCode);
            float temp = WXMapperUtil.getFloatValue(item.getTemp());

            // The item's yyyyMMdd date is parsed in the location's zone, then combined with the
            // item's hour through the shared calendar to give the hour's epoch time.
            long offsetTime = WXMapperUtil.getEpochTime("yyyyMMdd", item.getDate(), time.getTimeZone());
            long itemTime = WXMapperUtil.getEpochTime(calendar, offsetTime, WXMapperUtil.getIntValue(item.getHour()));

            // Day or night for each hour is judged against the current day's sunrise and sunset,
            // since the hour items carry none of their own.
            int isDayOrNight = WXTime.checkDayOrNight(itemTime, time.getSunRiseTime(), time.getSunSetTime());

            // DST is always false for hourly times, even when the current observation reports
            // daylight saving.
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(itemTime)
                    .setTimeZone(time.getTimeZone())
                    .setDST(false)
                    .setSunRiseTime(time.getSunRiseTime())
                    .setSunSetTime(time.getSunSetTime())
                    .setUpdateTime(time.getUpdateTime())
                    .setDayOrNight(isDayOrNight)
                    .build();

            // The hourly link serves both the observation and its wind and air quality indexes; it
            // stays empty when the response has no urls block.
            String webUrl = "";
            if (wcnCommonLocalGSon.getUrls() != null) {
                webUrl = wcnCommonLocalGSon.getUrls().getHourly();
            }

            // Only a hasidx of exactly "1" counts; it decides whether the wind value comes from
            // wind power or from wind speed.
            boolean hasLifeIdx = hasLifeIndex(wcnCommonLocalGSon.getHasidx());
            List<WXIndex> indexList = new ArrayList<>();
            // Wind uses the same type code (18) and category (0) as the current wind index added
            // by addWind.
            indexList.add(getWindIndex(18, 0, item, webUrl, hasLifeIdx));
            indexList.add(getAQIIndex(26, 0, item, webUrl, hasLifeIdx));

            // Precipitation probability, 0 when missing
            int pop = 0;
            if (!TextUtils.isEmpty(item.getPop())) {
                pop = WXMapperUtil.getIntValue(item.getPop());
            }

            WXPrecipitation precipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(pop)
                    .build();

            // Uses the same type 0, category 2 codes as the first precipitation index of the
            // current observation; the level is whatever probability type WXPrecipitation derives
            // from the value.
            indexList.add(new WXIndex.Builder()
                    .setPriority(0)
                    .setType(0)
                    .setCategory(2)
                    .setValue(precipitation.getProbability())
                    .setLevel(precipitation.getProbabilityType())
                    .build());

            // Unlike the current observation, this text uses the hour's own day or night result
            // rather than the time of mapping.
            String wxText = resourceMapper.getWeatherText(exCode, 1 == isDayOrNight);

            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(exCode)
                    .setInternalCode(inCode)
                    .setTemp(temp)
                    .setIndexList(indexList)
                    .setWeatherText(wxText)
                    .setNarrative("")
                    .build();

            WXObservation param = new WXObservation.Builder()
                    .setCondition(condition)
                    .setTime(wxTime)
                    .setWebUrl(webUrl)
                    .build();

            // The generic observation is only a carrier: its params seed the hourly builder.
            result = new WXHourlyObservation.Builder(param.getParam()).build();
        }
        return result;
    }

    private WXDailyObservation addDailyForecastItem(Calendar calendar,
                                                    WXTime time,
                                                    WCNDayGSon item,
                                                    WCNCommonLocalGSon wcnCommonLocalGSon) throws NullPointerException {
        // Stays null for a null day element, and then the shared calendar is not advanced.
        WXDailyObservation result = null;

        if (item != null) {
            float maxTemp = WXMapperUtil.getFloatValue(item.getMaxt());
            float minTemp = WXMapperUtil.getFloatValue(item.getMint());

            int exCodeDay = WXMapperUtil.getIntValue(item.getWx_day());
            int inCodeDay = WXIconNumConverter.getCode("WCN", exCodeDay);

            int exCodeNight = WXMapperUtil.getIntValue(item.getWx_night());
            int inCodeNight = WXIconNumConverter.getCode("WCN", exCodeNight);

            // The date is read before the calendar moves on; this read-then-advance step is what
            // gives the loop in getDailyForecast its consecutive dates.
            long itemTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            // Each day's sunrise and sunset come from that day's own HH:mm strings, parsed in the
            // location's time zone.
            long sunriseTime = WXMapperUtil.getEpochTime("HH:mm", item.getSunrise(), time.getTimeZone());
            long sunsetTime = WXMapperUtil.getEpochTime("HH:mm", item.getSunset(), time.getTimeZone());

            // Day or night is set to 3, the same value used for the current observation time; no
            // DST flag is set.
            WXTime wxTime = new WXTime.Builder()
                    .setEpochTime(itemTime)
                    .setTimeZone(time.getTimeZone())
                    .setUpdateTime(time.getUpdateTime())
                    .setSunRiseTime(sunriseTime)
                    .setSunSetTime(sunsetTime)
                    .setDayOrNight(3)
                    .build();

            // The daily link is used for the observation; it stays empty without a urls block.
            String webUrl = "";
            if (wcnCommonLocalGSon.getUrls() != null) {
                webUrl = wcnCommonLocalGSon.getUrls().getDaily();
            }

            List<WXIndex> indexListDay = new ArrayList<>();
            // The day probability falls back to the whole-day pop when pop_day is empty: pop_day
            // "" with pop "40" gives 40, while pop_day "20" gives 20.
            WXPrecipitation dayPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(
                            WXMapperUtil.getIntValue(!TextUtils.isEmpty(item.getPop_day()) ? item.getPop_day() : item.getPop()))
                    .build();
            indexListDay.add(new WXIndex.Builder()
                    .setPriority(0)
                    .setType(0)
                    .setCategory(2)
                    .setValue(dayPrecipitation.getProbability())
                    .setLevel(dayPrecipitation.getProbabilityType())
                    .build());

            List<WXIndex> indexListNight = new ArrayList<>();
            // The same fallback applies at night: an empty pop_night takes the whole-day pop.
            WXPrecipitation nightPrecipitation = new WXPrecipitation.Builder()
                    .setPrecipitationProbability(
                            WXMapperUtil.getIntValue(!TextUtils.isEmpty(item.getPop_night()) ? item.getPop_night() : item.getPop()))
                    .build();
            indexListNight.add(new WXIndex.Builder()
                    .setPriority(0)
                    .setType(0)
                    .setCategory(2)
                    .setValue(nightPrecipitation.getProbability())
                    .setLevel(nightPrecipitation.getProbabilityType())
                    .build());

            // The day code is rendered with the day flag set and the night code with it cleared,
            // matching how the current observation passes true for day.
            String wxTextDay = resourceMapper.getWeatherText(exCodeDay, true);

            WXCondition dayCondition = new WXCondition.Builder()
                    .setExternalCode(exCodeDay)
                    .setInternalCode(inCodeDay)
                    .setMaxTemp(maxTemp)
                    .setMinTemp(minTemp)
                    .setIndexList(indexListDay)
                    .setWeatherText(wxTextDay)
                    .setNarrative("")
                    .build();

            String wxTextNight = resourceMapper.getWeatherText(exCodeNight, false);

            // The night condition repeats the day's max and min temperatures and differs only in
            // code, text and precipitation.
            WXCondition nightCondition = new WXCondition.Builder()
                    .setExternalCode(exCodeNight)
                    .setInternalCode(inCodeNight)
                    .setMaxTemp(maxTemp)
                    .setMinTemp(minTemp)
                    .setIndexList(indexListNight)
                    .setWeatherText(wxTextNight)
                    .setNarrative("")
                    .build();

            // The day condition is the primary condition of the daily observation; the night
            // condition is attached through DailyBuilder.
            WXObservation param = new WXObservation.Builder()
                    .setCondition(dayCondition)
                    .setTime(wxTime)
                    .setWebUrl(webUrl)
                    .build();

            result = new WXDailyObservation.DailyBuilder(param.getParam())
                    .setNightCondition(nightCondition)
                    .build();
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when the response has no menus or an empty menu list.
     */
    private List<WXWebMenu> getWebMenus(WCNCommonLocalGSon wcnCommonLocalGSon) {
        List<WXWebMenu> wxWebMenuList = new ArrayList<>();
        if(wcnCommonLocalGSon.getWebmenus() != null && !wcnCommonLocalGSon.getWebmenus().isEmpty()) {
            for (WCNWebMenuGson menu : wcnCommonLocalGSon.getWebmenus()) {
                // The title goes through the display-name choice between the English and local
                // titles, and the update time string is parsed to a long.
                wxWebMenuList.add(
                        new WXWebMenu(
                                menu.getType(),
                                resourceMapper.getDisplayName(menu.getTitle_eng(), menu.getTitle()),
                                menu.getImage(),
                                menu.getUrl(),
                                WXMapperUtil.getLongValue(menu.getUpdate_time())
                        )
                );
            }
        }
        return wxWebMenuList;
    }

    private WXIndex getWindIndex(int type, int category, WCNHourGSon data, String webUrl, boolean hasLifeIdx) {
        // The numeric wind direction becomes a letter code through convertWindDirection and is
        // used as the level text.
        String levelText = convertWindDirection(WXMapperUtil.getIntValue(data.getWdir()));
        float intValue;
        // With life indexes present the value is the integer wind power; otherwise it is the wind
        // speed rounded to the nearest whole number, so "3.6" gives 4. The unit stays "m/s" in
        // both cases.
        if(hasLifeIdx) {
            intValue = WXMapperUtil.getIntValue(data.getWndpow());
        } else {
            intValue = Math.round(WXMapperUtil.getFloatValue(data.getWspd()));
        }
        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevelText(levelText)
                .setValue(intValue)
                .setWebUrl(webUrl)
                .setUnit("m/s")
                .build();
    }

    private WXIndex getAQIIndex(int type, int category, WCNHourGSon data, String webUrl, boolean hasLifeIdx) {
        // The level comes from getLifeIndexLevel with a value of 0, which only matters for its
        // error log; an AQI level from 1 to 6 maps to 131 to 136.
        int index = WXMapperUtil.getIntValue(data.getAqi());
        int level = getLifeIndexLevel(type, 0, index);
        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(level)
                .setValue(index)
                .setWebUrl(webUrl)
                .build();
    }

    private WXTime getCurrentForecastTime(WCNCommonLocalGSon wcnCurrentForecast) {
        // The time zone is derived from the response's current GMT offset, not from the device.
        String timeZone = WXMapperUtil.getTimeZone(WXMapperUtil.getEpochTimeOffset(wcnCurrentForecast.getCurrentGmtOffset()));
        // Date and time are joined with a space so they match the "yyyyMMdd HH:mm" pattern parsed
        // next.
        String dateTime = wcnCurrentForecast.getDate() + " " + wcnCurrentForecast.getTime();
        long epochTime = WXMapperUtil.getEpochTime("yyyyMMdd HH:mm", dateTime, timeZone);
        // DST is true only when obsDaylight is exactly "1".
        boolean isDST = "1".equals(wcnCurrentForecast.getObsDaylight());
        // The update time is the moment of mapping, not a time taken from the response.
        long updateTime = System.currentTimeMillis();

        WCNCategoryGSon wcnCategoryGSon = wcnCurrentForecast.getDetailinfo();
        long sunRiseTime = 0L;
        long sunSetTime = 0L;
        // Without detail info, sunrise and sunset stay 0. A missing sunrise or sunset entry in
        // detail info leaves that time at 0.
        if(wcnCategoryGSon != null) {
            if (wcnCategoryGSon.getSunrise() != null) {
                sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", wcnCategoryGSon.getSunrise().getValue(), timeZone);
            }
            if (wcnCategoryGSon.getSunset() != null) {
                sunSetTime = WXMapperUtil.getEpochTime("HH:mm", wcnCategoryGSon.getSunset().getValue(), timeZone);
            }
        }

        WXTime wxTime = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(timeZone)
                .setDST(isDST)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setUpdateTime(updateTime)
                .setDayOrNight(3)
                .build();

        return wxTime;
    }

    private void addPrecipitation(WCNCommonLocalGSon wcnCurrentForecast, List<WXIndex> indexList) {
        // Uses the index link, and stays empty without a urls block.
        String webUrl = "";
        if (wcnCurrentForecast.getUrls() != null) {
            webUrl = wcnCurrentForecast.getUrls().getIndex();
        }

        String pop = wcnCurrentForecast.getPop();
        // One probability yields two indexes, type 0 and type 46, both in category 2, with the
        // same value and level.
        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(WXMapperUtil.getIntValue(pop))
                .build();

        indexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build());

        indexList.add(new WXIndex.Builder()
                .setType(46)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build());
    }

    private List<WXIndex> getCurrentForecastIndexList(WCNCommonLocalGSon wcnCommonLocalGSon, WXTime time) {
        // The order of indexes is fixed: life index entries (only when hasidx is "1"), then detail
        // info, air, widget, then precipitation and wind.
        ArrayList<WXIndex> indexArrayList = new ArrayList<>();

        String webUrl = wcnCommonLocalGSon.getUrls() != null ? wcnCommonLocalGSon.getUrls().getIndex() : "";
        boolean hasLifeIdx = hasLifeIndex(wcnCommonLocalGSon.getHasidx());

        if (hasLifeIdx) {
            // The category code passed with each block is stamped on every index built from it, so
            // a UV entry inside detail info gets category 2 and one inside air gets category 4.
            getCategoryGSon(indexArrayList, webUrl, 1, wcnCommonLocalGSon.getLifeindex(), time);
        }
        getCategoryGSon(indexArrayList, webUrl, 2, wcnCommonLocalGSon.getDetailinfo(), time);
        getCategoryGSon(indexArrayList, webUrl, 4, wcnCommonLocalGSon.getAir(), time);
        getCategoryGSon(indexArrayList, webUrl, 8, wcnCommonLocalGSon.getWidget(), time);
        addPrecipitation(wcnCommonLocalGSon, indexArrayList);
        addWind(wcnCommonLocalGSon, webUrl, indexArrayList);

        return indexArrayList;
    }

    /**
     * Maps a WCN sub data entry to an index of the given type and category.
     */
    private WXIndex setCategoryData(WCNSubDataGSon data, int type, int category, String webUrl) throws NullPointerException {
        // Value and priority are parsed from strings; the level is remapped through
        // getLifeIndexLevel, which gives 0 for any type other than 16, 17 and 26.
        float value = WXMapperUtil.getFloatValue(data.getValue());
        int priority = WXMapperUtil.getIntValue(data.getPriority());
        int level = getLifeIndexLevel(type, value, WXMapperUtil.getIntValue(data.getLevel()));

        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText("")
                .setValue(value)
                .setPriority(priority)
                .setWebUrl(webUrl)
                .setUnit("")
                .build();
    }

    /**
     * A missing block adds nothing. Each present sub-entry adds one index in this order: sunrise
     * (13), sunset (14), pm25 (17), pm10 (16), aqi (26), uvi (1), humi (27).
     */
    private void getCategoryGSon(List<WXIndex> wxIndexList,
                                 String webUrl,
                                 int category,
                                 WCNCategoryGSon wcnCategoryGSon,
                                 WXTime time) throws NullPointerException {
        if (wcnCategoryGSon == null) {
            return;
        }

        if (wcnCategoryGSon.getSunrise() != null) {
            WCNSubDataGSon wcnSubDataGSon = wcnCategoryGSon.getSunrise();
            WXIndex index = setCategoryData(wcnSubDataGSon, 13, category, webUrl);

            // The HH:mm value is parsed into epoch time in the location's zone and formatted back
            // with the context, so the text follows the device's time format.
            long originTime = WXMapperUtil.getEpochTime("HH:mm", wcnSubDataGSon.getValue(), time.getTimeZone());
            index.setText(WXMapperUtil.getTimeString(context, originTime, time.getTimeZone()));

            wxIndexList.add(index);
        }

        if (wcnCategoryGSon.getSunset() != null) {
            WCNSubDataGSon wcnSubDataGSon = wcnCategoryGSon.getSunset();
            WXIndex index = setCategoryData(wcnSubDataGSon, 14, category, webUrl);

            long originTime = WXMapperUtil.getEpochTime("HH:mm", wcnSubDataGSon.getValue(), time.getTimeZone());
            index.setText(WXMapperUtil.getTimeString(context, originTime, time.getTimeZone()));

            wxIndexList.add(index);
        }

        if (wcnCategoryGSon.getPm25() != null) {
            wxIndexList.add(setCategoryData(
                    wcnCategoryGSon.getPm25(), 17, category, webUrl));
        }

        if (wcnCategoryGSon.getPm10() != null) {
            wxIndexList.add(setCategoryData(
                    wcnCategoryGSon.getPm10(), 16, category, webUrl));
        }

        if (wcnCategoryGSon.getAqi() != null) {
            wxIndexList.add(setCategoryData(
                    wcnCategoryGSon.getAqi(), 26, category, webUrl));
        }

        if (wcnCategoryGSon.getUvi() != null) {
            WCNSubDataGSon wcnSubDataGSon = wcnCategoryGSon.getUvi();
            WXIndex index = setCategoryData(wcnSubDataGSon, 1, category, webUrl);
            // The UV text is the raw value string from the response.
            index.setText(wcnSubDataGSon.getValue());

            wxIndexList.add(index);
        }

        if (wcnCategoryGSon.getHumi() != null) {
            wxIndexList.add(setCategoryData(
                    wcnCategoryGSon.getHumi(), 27, category, webUrl));
        }
    }

    /**
     * Added only when both speed and direction are present; the raw direction string becomes the
     * level text, unlike the hourly wind, which is converted to letter codes.
     */
    private void addWind(WCNCommonLocalGSon wcnCommonLocalGSon, String webUrl, List<WXIndex> wxIndexList) {
        if (wcnCommonLocalGSon.getWspd() != null && wcnCommonLocalGSon.getWdir() != null) {
            wxIndexList.add(new WXIndex.Builder()
                    .setType(18)
                    .setCategory(0)
                    .setValue(WXMapperUtil.getFloatValue(wcnCommonLocalGSon.getWspd()))
                    .setLevel(0)
                    .setLevelText(wcnCommonLocalGSon.getWdir())
                    .setWebUrl(webUrl)
                    .build());
        }
    }

    /**
     * Only types 16, 17 and 26 are remapped: levels 1 to 6 become 131 to 136, so type 17 with
     * level 3 gives 133. Those types with any other level are logged with the value and give 0,
     * and every other type gives 0 without a log.
     */
    public int getLifeIndexLevel(int type, float value, int level) {
        if(type == 16 || type == 17 || type == 26) {
            if(level == 1) {
                return 131;
            } else if(level == 2) {
                return 132;
            } else if(level == 3) {
                return 133;
            } else if(level == 4) {
                return 134;
            } else if(level == 5) {
                return 135;
            } else if(level == 6) {
                return 136;
            } else {
                SLog.e("", "out of "  + type + " level range : " + value);
            }
        }
        return 0;
    }

    private boolean hasLifeIndex(String hasidx) {
        // Only the exact string "1" counts; null or any other string gives false.
        return "1".equals(hasidx);
    }

    /**
     * Converts a numeric wind direction index to its letter code.
     */
    private String convertWindDirection(int windDir) {
        // Index 0 gives "NO", not "N". Any index not listed (8, negatives, 10 and above) keeps the
        // default "N".
        String direction = "N";
        if(0 == windDir) {
            direction = "NO";
        } else if(1 == windDir) {
            direction = "NE";
        } else if(2 == windDir) {
            direction = "E";
        } else if(3 == windDir) {
            direction = "SE";
        } else if(4 == windDir) {
            direction = "S";
        } else if(5 == windDir) {
            direction = "SW";
        } else if(6 == windDir) {
            direction = "W";
        } else if(7 == windDir) {
            direction = "NW";
        } else if(9 == windDir) {
            direction = "WHIRL";
        }

        return direction;
    }
}
