/*
 * Turns decoded responses from the JPN_V4 weather provider into the app's domain objects: location
 * lists, full Weather records and web content for video, life, banner, radar and insight panels.
 * For a local forecast, getWeather builds the location and the current observation first, and the
 * hourly and daily builders reuse that observation's WXTime for time zone, sunrise, sunset and
 * update time. Icon codes go through WXIconNumConverter under the "JPN_V4" key, and display names,
 * weather text and narratives come from the resource mapper made in the constructor. Numeric
 * strings are parsed with the WXMapperUtil helpers imported statically.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.impl;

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
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.domain.entity.web.WXWebInsight;
import com.samsung.android.weather.domain.entity.web.WXWebInsightContent;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPLifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPLifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPRadarGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPSubDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPWebMenuGson;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getDoubleValue;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getEpochTime;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getEpochTimeOffset;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getFloatValue;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getIntValue;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getTemp;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getTimeString;
import static com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil.getTimeZone;

public class WjpMapperImpl implements WjpMapper {
    /**
     * Passed to getTimeString when sunrise and sunset index entries are formatted in createIndex.
     */
    Context context;

    /**
     * Created once per mapper from the same context; it supplies every display name, weather text
     * and narrative this class produces.
     */
    WXForecastResourceMapper resourceMapper;

    public WjpMapperImpl(Context context) {
        this.context = context;
        resourceMapper = new WjpResourceMapperImpl(context);
    }

    /**
     * Shares getLocationList with autocomplete, so both return the same WXLocation shape for the
     * same input.
     */
    @Override
    public List<WXLocation> search(WJPSearchGSon gson) {
        return getLocationList(gson);
    }

    @Override
    public List<WXLocation> autocomplete(WJPSearchGSon gson) {
        return getLocationList(gson);
    }

    /**
     * Returns null when the response or its city list is null; an empty city list gives an empty
     * list. Null cities are skipped, so the result can be shorter than the input. Each location
     * uses the city key as both key and id, priority 0, and names from the English and localized
     * pairs of city, administrative area and country.
     */
    private List<WXLocation> getLocationList(WJPSearchGSon gson) {
        if (gson == null) {
            return null;
        }
        List<WJPCityGSon> cityList = gson.getCities();
        if (cityList == null) {
            return null;
        }
        List<WXLocation> locationList = new ArrayList<>();
        for (WJPCityGSon city : cityList) {
            if (null == city) {
                continue;
            }
            String key = city.getKey();
            String id = city.getKey();
            String latitude = city.getLoc().getLat();
            String longitude = city.getLoc().getLon();
            String cityName = resourceMapper.getDisplayName(city.getEngName(), city.getLocalizedName());
            String stateName = resourceMapper.getDisplayName(city.getAdministrativeArea().getEngName(), city.getAdministrativeArea().getLocalizedName());
            String countryName = resourceMapper.getDisplayName(city.getCountry().getEngName(), city.getCountry().getLocalizedName());
            WXLocation location = new WXLocation.Builder()
                    .setPriority(0)
                    .setKey(key)
                    .setId(id)
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .setCityName(cityName)
                    .setStateName(stateName)
                    .setCountryName(countryName)
                    .build();
            locationList.add(location);
        }
        return locationList;
    }

    /**
     * Unlike search, key and id both come from the city's loc string and no latitude or longitude
     * is set. Names are built from the _en and _ja field pairs. Null input or a null city list
     * returns null, and null entries are skipped.
     */
    @Override
    public List<WXLocation> recommend(WJPRecommendGSon gson) {
        if (gson == null) {
            return null;
        }
        List<WJPRecommendCityGSon> recommendCityList = gson.getCities();
        if (recommendCityList == null) {
            return null;
        }
        List<WXLocation> locationList = new ArrayList<>();
        for (WJPRecommendCityGSon city : recommendCityList) {
            if (null == city) {
                continue;
            }
            String key = city.getLoc();
            String id = city.getLoc();

            String cityName = resourceMapper.getDisplayName(city.getCity_en(), city.getCity_ja());
            String stateName = resourceMapper.getDisplayName(city.getState_en(), city.getState_ja());
            String countryName = resourceMapper.getDisplayName(city.getCountry_en(), city.getCountry_ja());
            WXLocation location = new WXLocation.Builder()
                    .setPriority(0)
                    .setKey(key)
                    .setId(id)
                    .setCityName(cityName)
                    .setStateName(stateName)
                    .setCountryName(countryName)
                    .build();
            locationList.add(location);
        }
        return locationList;
    }

    @Override
    public Weather local(WJPCommonLocalGSon gson) {
        return getWeather(gson);
    }

    /**
     * Never returns null: a null input list gives an empty list, and responses that map to null
     * are dropped, so two inputs with one null give a one-element list.
     */
    @Override
    public List<Weather> locals(List<WJPCommonLocalGSon> gson) {
        List<Weather> weatherList = new ArrayList<>();
        if(gson != null) {
            for (WJPCommonLocalGSon commonLocalGSon : gson) {
                Weather weather = getWeather(commonLocalGSon);
                if (weather != null) {
                    weatherList.add(weather);
                }
            }
        }

        return weatherList;
    }

    /**
     * The current observation must be built first because its WXTime supplies the time zone,
     * epoch, sunrise and sunset that the hourly and daily builders copy. The insight is keyed by
     * the location code. The provider name matches the key used for icon conversion elsewhere in
     * this class.
     */
    private Weather getWeather(WJPCommonLocalGSon gson) {
        if (gson == null) {
            return null;
        }
        WXLocation location = getLocation(gson);

        WXCurrentObservation currentForecast = getCurrentForecast(gson);
        List<WXHourlyObservation> hourlyForecast = getHourlyForecast(gson, currentForecast.getTime());
        List<WXDailyObservation> dailyForecast = getDailyForecast(gson, currentForecast.getTime());

        WXWebInsight insight = getInsightContent(gson.getInsightContent(), location.getKey());

        Weather weather = new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(currentForecast)
                .setHasIdx(gson.getHasidx())
                .setProviderName("JPN_V4")
                .setHourlyObservations(hourlyForecast)
                .setDailyObservations(dailyForecast)
                .setWebMenus(getWebMenus(gson))
                .setInsight(insight)
                .build();
        SLog.d("", "" + weather.toString());
        return weather;
    }

    /**
     * Key and id are both the response code, so a location from a local forecast keys the same way
     * as long as the code matches the one stored for it.
     */
    private WXLocation getLocation(WJPCommonLocalGSon gson) {
        String key = gson.getCode();
        String id = gson.getCode();
        String cityName = resourceMapper.getDisplayName(gson.getEngName(), gson.getName());
        String stateName = resourceMapper.getDisplayName(gson.getEngState(), gson.getState());
        String countryName = resourceMapper.getDisplayName(gson.getEngCountry(), gson.getCountry());
        String latitude = gson.getLat();
        String longitude = gson.getLon();
        WXLocation location = new WXLocation.Builder()
                .setPriority(0)
                .setKey(key)
                .setId(id)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
        return location;
    }

    /**
     * Builds the current condition and its time. Current and feels-like temperatures and
     * yesterday's values go through getTemp, while today's max and min go through getFloatValue.
     * Day or night text is chosen against the device clock, not the observation time. The index
     * list is built from the same WXTime, so it shares its time zone.
     */
    private WXCurrentObservation getCurrentForecast(WJPCommonLocalGSon response) {
        int externalCode = getIntValue(response.getWx());
        int internalCode = WXIconNumConverter.getCode("JPN_V4", externalCode);

        float temp = getTemp(response.getTemp());
        float feelsLikeTemp = getTemp(response.getFeel());
        float maxTemp = getFloatValue(response.getMaxt());
        float minTemp = getFloatValue(response.getMint());
        float yesterdayMaxTemp = getTemp(response.getYesterday().getMaxt());
        float yesterdayMinTemp = getTemp(response.getYesterday().getMint());

        WXTime time = getTime(response);

        List<WXIndex> indexList = getIndexList(response, time);

        // The WXTime is built with day-or-night set to 3, so this asks it to judge the current
        // moment; only a result of 1 selects daytime text.
        boolean isDay = 1 == time.isDayOrNight(System.currentTimeMillis());
        String weatherText = resourceMapper.getWeatherText(internalCode, isDay);
        String narrative = resourceMapper.getNarrative(response);
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelsLikeTemp)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(yesterdayMaxTemp)
                .setYesterdayMinTemp(yesterdayMinTemp)
                .setWeatherText(weatherText)
                .setNarrative(narrative)
                .setIndexList(indexList)
                .build();

        // A missing URL block gives an empty link rather than null; the same guard recurs for
        // every URL read below.
        String link = response.getUrls() != null ? response.getUrls().getForecast() : "";
        WXCurrentObservation observation = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(link)
                .build();
        return observation;
    }

    /**
     * The GMT offset becomes a time-zone string, and every later parse in this mapper uses that
     * zone. The observation date and time are joined with a space to match the "yyyyMMdd HH:mm"
     * pattern, for example "20240105" and "09:30" become "20240105 09:30". DST is true only when
     * the daylight field parses to 1.
     */
    private WXTime getTime(WJPCommonLocalGSon response) {
        // TimeZone
        String timeZone = getTimeZone(getEpochTimeOffset(response.getCurrentGmtOffset()));

        // EpochTime
        long epochTime = getEpochTime("yyyyMMdd HH:mm", response.getDate() + " " + response.getTime(), timeZone);

        // Daylight saving time
        int daylight = getIntValue(response.getObsDaylight());

        WJPCategoryGSon detailInfo = response.getDetailinfo();
        long sunRiseTime = 0;
        long sunSetTime = 0;
        // Sunrise and sunset stay 0 when detail info or its entry is absent.
        if (detailInfo != null) {
            // Sunrise
            WJPSubDataGSon subData = detailInfo.getSunrise();
            if (subData != null) sunRiseTime = getEpochTime("HH:mm", subData.getValue(), timeZone);

            // Sunset
            subData = detailInfo.getSunset();
            if (subData != null) sunSetTime = getEpochTime("HH:mm", subData.getValue(), timeZone);
        }

        // Update Time
        long updateTime = System.currentTimeMillis();
        WXTime time = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(timeZone)
                .setDST(1 == daylight)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setUpdateTime(updateTime)
                .setDayOrNight(3)
                .build();
        return time;
    }

    /**
     * Adds two index entries, types 0 and 46, that carry the same probability and level. The
     * amount is passed as null, so the precipitation amount is 0 and only the probability matters
     * here.
     */
    private void addPrecipitation(WJPCommonLocalGSon gson, List<WXIndex> indexList) {
        WXPrecipitation precipitation = getPrecipitation(gson.getPop(), null);
        String webUrl = gson.getUrls() != null ? gson.getUrls().getForecast() : "";
        WXIndex lifeIndex = new WXIndex.Builder()
                .setPriority(0)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build();
        indexList.add(lifeIndex);

        // Precipitation rate
        lifeIndex = new WXIndex.Builder()
                .setPriority(0)
                .setType(46)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build();
        indexList.add(lifeIndex);
    }

    /**
     * Order of entries follows the calls: life index, detail info, air and widget categories
     * (tagged 1, 2, 4 and 8), then the two precipitation entries, then wind. A category that is
     * null adds nothing.
     */
    private List<WXIndex> getIndexList(WJPCommonLocalGSon response, WXTime time) {
        List<WXIndex> indexList = new ArrayList<>();
        WJPCategoryGSon lifeindex = response.getLifeindex();
        WJPCategoryGSon detailInfo = response.getDetailinfo();
        WJPCategoryGSon air = response.getAir();
        WJPCategoryGSon widget = response.getWidget();

        createIndex(indexList, response.getUrls(), 1, lifeindex, time);

        createIndex(indexList, response.getUrls(), 2, detailInfo, time);

        createIndex(indexList, response.getUrls(), 4, air, time);

        createIndex(indexList, response.getUrls(), 8, widget, time);

        addPrecipitation(response, indexList);

        // When detail info has both speed and direction, createIndex above has already added a
        // wind entry tagged 2, and this adds a second one tagged 0 from the same data.
        addWind(detailInfo, response.getUrls(), indexList);

        return indexList;
    }

    /**
     * Adds a wind entry only when speed and direction are both present: the value is the parsed
     * speed and the text is the compass name of the direction code, for example direction "4"
     * gives "E".
     */
    private void addWind(WJPCategoryGSon weatherIndex, WJPUrlGSon urlGSon, List<WXIndex> indexList) {
        //WindDirection
        if (weatherIndex != null && weatherIndex.getWspd() != null && weatherIndex.getWdir() != null) {
            WJPSubDataGSon wind = weatherIndex.getWspd();
            WJPSubDataGSon windDirection = weatherIndex.getWdir();
            WXIndex lifeIndex = setCategoryData(windDirection, 18, 0, urlGSon.getWind());
            lifeIndex.setValue(getFloatValue(wind.getValue()));
            lifeIndex.setText(convertWindDirectionCode(getIntValue(windDirection.getValue())));
            indexList.add(lifeIndex);
        }
    }

    /**
     * Each sub-value that is present adds one index in a fixed order: sunrise, sunset, UV, wind,
     * humidity, PM2.5. The URL block is dereferenced for every present entry, so callers pass a
     * non-null one whenever the category has data.
     */
    private void createIndex(List<WXIndex> indexList, WJPUrlGSon urlGSon, int categoryType, WJPCategoryGSon category, WXTime time)
            throws NullPointerException {
        if (category == null) {
            return;
        }

        // Sunrise
        if (category.getSunrise() != null) {
            WJPSubDataGSon category_sunrise = category.getSunrise();
            WXIndex lifeIndex = setCategoryData(category_sunrise, 13, categoryType, urlGSon.getSun());
            // Sunrise and sunset arrive as "HH:mm" strings; they are parsed in the forecast's zone
            // and formatted back through the context so the text follows the device's time format.
            long timeInMillis = getEpochTime("HH:mm", category_sunrise.getValue(), time.getTimeZone());
            lifeIndex.setText(getTimeString(context, timeInMillis, time.getTimeZone()));
            indexList.add(lifeIndex);
        }
        // Sunset
        if (category.getSunset() != null) {
            WJPSubDataGSon category_sunset = category.getSunset();
            WXIndex lifeIndex = setCategoryData(category_sunset, 14, categoryType, urlGSon.getSun());
            long timeInMillis = getEpochTime("HH:mm", category_sunset.getValue(), time.getTimeZone());
            lifeIndex.setText(getTimeString(context, timeInMillis, time.getTimeZone()));
            indexList.add(lifeIndex);
        }
        // Uvi
        if (category.getUvi() != null) {
            indexList.add(setCategoryData(category.getUvi(), 1, categoryType, urlGSon.getIndex()));
        }
        // windDirection
        if (category.getWspd() != null && category.getWdir() != null) {
            WJPSubDataGSon wind = category.getWspd();
            WJPSubDataGSon windDirection = category.getWdir();
            WXIndex lifeIndex = setCategoryData(windDirection, 18, categoryType, urlGSon.getWind());
            lifeIndex.setValue(getFloatValue(wind.getValue()));
            lifeIndex.setText(convertWindDirectionCode(getIntValue(windDirection.getValue())));
            indexList.add(lifeIndex);
        }
        // Humi
        if (category.getHumi() != null) {
            WJPSubDataGSon category_humi = category.getHumi();
            WXIndex lifeIndex = setCategoryData(category_humi, 27, categoryType, urlGSon.getHumidity());
            // Humidity is rounded to a whole number, for example "63.6" becomes 64.
            lifeIndex.setValue(Math.round(getFloatValue(category_humi.getValue())));
            indexList.add(lifeIndex);
        }
        // Pm25
        if (category.getPm25() != null) {
            indexList.add(setCategoryData(category.getPm25(), 17, categoryType, urlGSon.getIndex()));
        }
    }

    /**
     * Sunrise (13) and sunset (14) hold clock strings, so their value stays 0 instead of being
     * parsed as a number. The level comes from getLifeIndexLevel, which only grades UV and PM2.5
     * and gives 0 for the other types.
     */
    private WXIndex setCategoryData(WJPSubDataGSon subData, int type, int category, String webUrl)
            throws NullPointerException {
        float value = 0;
        if (type != 13 && type != 14) {
            value = getFloatValue(subData.getValue());
        }
        int priority = getIntValue(subData.getPriority());
        int level = getLifeIndexLevel(type, value);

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
     * Prefers the hourly list when it has entries; otherwise it falls back to the twelve fixed
     * hour slots, any of which may be null.
     */
    private List<WJPHourGSon> getHourlyResponse(WJPCommonLocalGSon response) {
        List<WJPHourGSon> wjpHourGSons;

        if (response.getHourly() != null && response.getHourly().size() > 0) {
            wjpHourGSons = response.getHourly();
        } else {
            wjpHourGSons = new ArrayList<>();
            wjpHourGSons.add(response.getHour1());
            wjpHourGSons.add(response.getHour2());
            wjpHourGSons.add(response.getHour3());
            wjpHourGSons.add(response.getHour4());
            wjpHourGSons.add(response.getHour5());
            wjpHourGSons.add(response.getHour6());
            wjpHourGSons.add(response.getHour7());
            wjpHourGSons.add(response.getHour8());
            wjpHourGSons.add(response.getHour9());
            wjpHourGSons.add(response.getHour10());
            wjpHourGSons.add(response.getHour11());
            wjpHourGSons.add(response.getHour12());
        }

        return wjpHourGSons;
    }

    /**
     * One observation is produced per slot from getHourlyResponse, in order. A null slot yields a
     * null entry that is still added, so the list length always equals the slot count.
     */
    private List<WXHourlyObservation> getHourlyForecast(WJPCommonLocalGSon response, WXTime time) {
        List<WXHourlyObservation> hourlyList = new ArrayList<>();
        // The calendar is shared by every hourly conversion and is in the forecast's zone, so hour
        // fields resolve to local wall-clock times.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time.getTimeZone()));
        // web url
        String webUrl = response.getUrls() != null ? response.getUrls().getHourly() : "";

        List<WJPHourGSon> wjpHourGSons = getHourlyResponse(response);

        for (WJPHourGSon wjpHourGSon : wjpHourGSons) {
            WXHourlyObservation hourlyObservation = getHourlyObservation(wjpHourGSon, calendar, time, webUrl);
            hourlyList.add(hourlyObservation);
        }
        return hourlyList;
    }

    /**
     * Returns null for a null slot. The hourly time copies zone, DST, sunrise, sunset and update
     * time from the current observation, while its own day-or-night flag comes from comparing this
     * hour's epoch with the current sunrise and sunset.
     */
    private WXHourlyObservation getHourlyObservation(WJPHourGSon object,
                                                     Calendar calendar,
                                                     WXTime time,
                                                     String webUrl)
            throws NullPointerException {
        if (object == null) {
            return null;
        }

        long epochTime = 0;
        // With a date string, the day is parsed in the forecast zone and the hour is applied
        // through the shared calendar; without one, month, day and hour fields are placed on the
        // calendar instead.
        if (!TextUtils.isEmpty(object.getDate())) {
            long timeInMillis = getEpochTime("yyyyMMdd", object.getDate(), time.getTimeZone());
            epochTime = getEpochTime(calendar, timeInMillis, getIntValue(object.getHour()));
        } else {
            epochTime = WXMapperUtil.getEpochTime(calendar, getIntValue(object.getMon()), getIntValue(object.getDay()), getIntValue(object.getHour()));
        }

        WXTime hourlyTime = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(time.getTimeZone())
                .setDST(time.isDST())
                .setSunRiseTime(time.getSunRiseTime())
                .setSunSetTime(time.getSunSetTime())
                .setUpdateTime(time.getUpdateTime())
                .setDayOrNight(WXTime.checkDayOrNight(epochTime, time.getSunRiseTime(), time.getSunSetTime()))
                .build();

        int externalCode = getIntValue(object.getWx());
        int internalCode = WXIconNumConverter.getCode("JPN_V4", externalCode);
        float temp = getFloatValue(object.getTemp());

        List<WXIndex> indexList = new ArrayList<>();
        // Wind is always added: direction code as the level text, speed as the value, level 0.
        indexList.add(getHDIndex(18, 0, object.getWdir(), object.getWspd(), webUrl));
        if (!TextUtils.isEmpty(object.getPm25f())) {
            // PM2.5 passes the same string as both value and description, so the value and the
            // graded level come from one reading; for example "50" gives value 50 and level 192.
            indexList.add(getHDIndex(17, 0, object.getPm25f(), object.getPm25f(), webUrl));
        }
        // Both probability and amount are read here; a null field falls back to 0 in
        // getPrecipitation.
        WXPrecipitation precipitation = getPrecipitation(object.getHpop(),
                object.getPrec());
        indexList.add(
                new WXIndex.Builder()
                        .setType(0)
                        .setCategory(2)
                        .setValue(precipitation.getProbability())
                        .setLevel(precipitation.getProbabilityType())
                        .build()
        );
        // Type 47 carries the amount, cast to float, while reusing the probability's level.
        indexList.add(
                new WXIndex.Builder()
                        .setType(47)
                        .setCategory(2)
                        .setValue((float) precipitation.getAmount())
                        .setLevel(precipitation.getProbabilityType())
                        .build()
        );

        // The epoch passed here is this hour's own time, so an hour after sunset gets night text
        // even when the current moment is daytime.
        boolean isDay = 1 == hourlyTime.isDayOrNight(epochTime);
        String weatherText = resourceMapper.getWeatherText(internalCode, isDay);
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setIndexList(indexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();

        WXObservation observation = new WXObservation.Builder()
                .setCondition(condition)
                .setTime(hourlyTime)
                .setWebUrl(webUrl)
                .build();

        // The hourly observation is rebuilt from the generic observation's parameters, so
        // condition, time and URL carry over.
        return new WXHourlyObservation.Builder(observation.getParam()).build();
    }


    /**
     * Prefers the daily list when non-empty; otherwise uses the eight fixed day slots.
     */
    private List<WJPDayGSon> getDailyResponse(WJPCommonLocalGSon response) {
        List<WJPDayGSon> wjpDayGSons;

        if (response.getDaily() != null && !response.getDaily().isEmpty()) {
            wjpDayGSons = response.getDaily();
        } else {
            wjpDayGSons = new ArrayList<>();
            wjpDayGSons.add(response.getDay1());
            wjpDayGSons.add(response.getDay2());
            wjpDayGSons.add(response.getDay3());
            wjpDayGSons.add(response.getDay4());
            wjpDayGSons.add(response.getDay5());
            wjpDayGSons.add(response.getDay6());
            wjpDayGSons.add(response.getDay7());
            wjpDayGSons.add(response.getDay8());
        }

        return wjpDayGSons;
    }

    /**
     * The calendar starts at the current observation's date in the forecast zone, is moved to the
     * first forecast day's month and day, and then advances one day per entry inside
     * getDailyObservation. Entries must be processed in list order for their dates to line up.
     */
    private List<WXDailyObservation> getDailyForecast(WJPCommonLocalGSon response, WXTime time) {
        List<WXDailyObservation> dailyList = new ArrayList<>();
        List<WJPDayGSon> wjpDayGSons = getDailyResponse(response);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time.getTimeZone()));
        calendar.setTimeInMillis(time.getEpochTime());
        // clear hour, minute and millisecond
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Month and day are read from the day1 slot even when the daily list is the source, so
        // that slot must be present.
        int mon1 = getIntValue(response.getDay1().getMon());
        int day1 = getIntValue(response.getDay1().getDay());
        // Adjust the year when the first forecast day lies across a year boundary
        int tonMon = calendar.get(Calendar.MONTH);
        // Calendar months run from 0 to 11, while the response month runs from 1 to 12. If today
        // is in January (0) and day 1 is in December (12), the year steps back; for example an
        // observation on 1 January with day 1 on 31 December lands in the previous year. If today
        // is December (11) and day 1 is January, the year steps forward.
        if ((mon1 == 12) && (tonMon == 0)) {
            calendar.add(Calendar.YEAR, -1);
        } else if ((tonMon == 11) && (mon1 == 1)) {
            calendar.add(Calendar.YEAR, 1);
        }
        // Subtracting 1 converts the response month to Calendar's zero-based month, so month 3
        // sets MARCH.
        calendar.set(Calendar.MONTH, mon1 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day1);

        String dailyWebLink = response.getUrls() != null ? response.getUrls().getDaily() : "";
        // A null URL block gives an empty link for every day; each call advances the shared
        // calendar by one day.
        for (WJPDayGSon wjpDayGSon : wjpDayGSons) {
            WXDailyObservation dailyObservation = getDailyObservation(wjpDayGSon, calendar, time, dailyWebLink);
            dailyList.add(dailyObservation);
        }

        return dailyList;
    }

    /**
     * Takes the calendar's current time as this day's epoch and then advances the calendar by one
     * day, so each call yields the next date. Sunrise and sunset parse "HH:mm" strings in the
     * forecast zone. The day condition uses the day code with day text, and the night condition
     * uses the night code with night text; both share temperatures and the same index list.
     */
    private WXDailyObservation getDailyObservation(WJPDayGSon object, Calendar calendar, WXTime time, String webLink)
            throws NullPointerException {
        long epochTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);

        // Sunrise and sunset are taken from this day's own fields, not from the current
        // observation.
        long sunrise = WXMapperUtil.getEpochTime("HH:mm", object.getSunrise(), time.getTimeZone());
        long sunset = WXMapperUtil.getEpochTime("HH:mm", object.getSunset(), time.getTimeZone());

        WXTime dailyTime = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(time.getTimeZone())
                .setUpdateTime(time.getUpdateTime())
                .setSunRiseTime(sunrise)
                .setSunSetTime(sunset)
                .setDayOrNight(3)
                .build();


        float maxTemp = getFloatValue(object.getMaxt());
        float minTemp = getFloatValue(object.getMint());

        // Day and night codes are converted separately so each condition gets its own icon and
        // text.
        int externalCodeDay = getIntValue(object.getWx_day());
        int internalCodeDay = WXIconNumConverter.getCode("JPN_V4", externalCodeDay);
        int externalCodeNight = getIntValue(object.getWx_night());
        int internalCodeNight = WXIconNumConverter.getCode("JPN_V4", externalCodeNight);

        List<WXIndex> indexList = new ArrayList<>();
        if (!TextUtils.isEmpty(object.getPm10())) {
            indexList.add(getHDIndex(16, 0, object.getPm10(), object.getPm10(), webLink));
        }
        if (!TextUtils.isEmpty(object.getPm25())) {
            indexList.add(getHDIndex(17, 0, object.getPm25(), object.getPm25(), webLink));
        }
        if (!TextUtils.isEmpty(object.getAqi())) {
            indexList.add(getHDIndex(26, 0, object.getAqi(), object.getAqi(), webLink));
        }
        // Daily precipitation carries only a probability, parsed straight from pop, so its amount
        // stays at the builder's default.
        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(getIntValue(object.getPop()))
                .build();
        indexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .build()
        );

        String weatherText = resourceMapper.getWeatherText(internalCodeDay, true);
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCodeDay)
                .setInternalCode(internalCodeDay)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(indexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();
        // The night condition reuses the same index list instance as the day condition.
        weatherText = resourceMapper.getWeatherText(internalCodeNight, false);
        WXCondition nightCondition = new WXCondition.Builder()
                .setExternalCode(externalCodeNight)
                .setInternalCode(internalCodeNight)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(indexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();

        WXObservation observation = new WXObservation.Builder()
                .setCondition(condition)
                .setTime(dailyTime)
                .setWebUrl(webLink)
                .build();

        WXDailyObservation dailyObservation = new
                WXDailyObservation.DailyBuilder(observation.getParam())
                .setNightCondition(nightCondition)
                .build();

        return dailyObservation;
    }

    /**
     * A null probability gives 0 and a null amount gives 0.0; rain, snow and hail fields are all
     * fixed at zero.
     */
    private WXPrecipitation getPrecipitation(String probability, String amount) {
        int prob = (null != probability) ? getIntValue(probability) : 0;
        double precipitation = (null != amount) ? getDoubleValue(amount) : 0;

        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(prob)
                .setRainProbability(0)
                .setSnowProbability(0)
                .setHailAmount(0)
                .setPrecipitationAmount(precipitation)
                .setRainAmount(0.0)
                .setSnowAmount(0.0)
                .setHailAmount(0.0)
                .build();
    }

    /**
     * Level is graded from value while the stored numeric value comes from desc. For wind (18) the
     * value is a direction code, so level text becomes a compass name and the level is 0; other
     * types get empty level text.
     */
    private WXIndex getHDIndex(int type, int index, String value, String desc, String webLink) {
        int level = getLifeIndexLevel(type, getFloatValue(value));
        String levelText = 18 == type ? convertWindDirectionCode(getIntValue(value)) : "";
        float descValue = getFloatValue(desc);
        WXIndex info = new WXIndex.Builder()
                .setType(type)
                .setCategory(index)
                .setLevel(level)
                .setLevelText(levelText)
                .setValue(descValue)
                .setPriority(0)
                .setWebUrl(webLink)
                .setUnit("")
                .build();
        return info;
    }


    /**
     * Every response menu is kept in order with its display title and a zero time. When the
     * response has no menus the result is an empty list and no broadcast menu is added, even if
     * the index flag is set.
     */
    private List<WXWebMenu> getWebMenus(WJPCommonLocalGSon response) {
        List<WXWebMenu> webMenuList = new ArrayList<>();
        if (response.getWebmenus() != null && !response.getWebmenus().isEmpty()) {
            for (WJPWebMenuGson webMenuGSon : response.getWebmenus()) {
                WXWebMenu menuWrapper = new WXWebMenu(
                        webMenuGSon.getType(),
                        resourceMapper.getDisplayName(webMenuGSon.getTitle_eng(), webMenuGSon.getTitle()),
                        webMenuGSon.getImage(),
                        webMenuGSon.getUrl(),
                        0L);
                webMenuList.add(menuWrapper);
            }

            // For example, flag "1" with menus of types 2 and 3 and a URL block adds a fourth menu
            // of type 1 pointing at the broadcast URL and stamped with the current time.
            boolean isBroadcast = false;
            // When the response has an index ("1") but no menu is type 1, a broadcast menu is
            // appended, when the response has URLs.
            if ("1".equals(response.getHasidx())) {
                for (WXWebMenu menuWrapper : webMenuList) {
                    if (1 == menuWrapper.getType()) {
                        isBroadcast = true;
                    }
                }
                if (!isBroadcast && response.getUrls() != null) {
                    WXWebMenu menuWrapper = new WXWebMenu(
                            1,
                            resourceMapper.getDisplayName("Broadcast", "天気放送"),
                            "",
                            response.getUrls().getBroadcast(),
                            System.currentTimeMillis()
                    );
                    webMenuList.add(menuWrapper);
                }
            }
        }
        return webMenuList;
    }


    /**
     * Builds a type 1 web content entry from the video list, keeping thumbnail, title and URL for
     * each item.
     */
    @Override
    public WXWebContent getVideoList(List<WJPContentGson> wjpInsightContentGsonList) {
        List<WXWebContentInfo> content = new ArrayList<>();
        // At most the first three items are taken, and the home URL is the first item's URL.
        for (WJPContentGson contentGson : wjpInsightContentGsonList.subList(0, Math.min(3, wjpInsightContentGsonList.size()))) {
            WXWebContentInfo webContentInfo = new WXWebContentInfo.Builder()
                    .setImage(contentGson.getThumbnail())
                    .setTitle(contentGson.getTitle())
                    .setUrl(contentGson.getUrl())
                    .build();
            content.add(webContentInfo);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(1)
                .setHome(content.get(0).getUrl())
                .setContent(content)
                .setUpdateTime(System.currentTimeMillis())
                .build();

        return webContent;
    }

    /**
     * Returns a two-element array: thumbnail first, link second.
     */
    @Override
    public String[] getRadar(WJPRadarGSon wjpRadarGSon, String currentLocationKey) {
        return new String[]{wjpRadarGSon.getThumbnail(), wjpRadarGSon.getLink()};
    }

    /**
     * Every thumbnail item becomes one content entry; the type is 2 and the home link comes from
     * the response's "more" field.
     */
    @Override
    public WXWebContent getLifeContent(WJPLifeContentGson wjpLifeContentGson) {
        List<WXWebContentInfo> contentInfoList = new ArrayList<>();
        for (WJPContentGson wjpContentGson : wjpLifeContentGson.getThumb()) {
            WXWebContentInfo webContentInfo = new WXWebContentInfo.Builder()
                    .setImage(wjpContentGson.getThumbnail())
                    .setTitle(wjpContentGson.getTitle())
                    .setUrl(wjpContentGson.getUrl())
                    .build();
            contentInfoList.add(webContentInfo);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(2)
                .setHome(wjpLifeContentGson.getMore())
                .setContent(contentInfoList)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        return webContent;
    }

    /**
     * Shares type 2 with life content but sets no home link; each banner's image, title and URL
     * become one entry in input order.
     */
    @Override
    public WXWebContent getLifeContentBanner(List<WJPLifeContentBannerGson> wjpLifeContentBannerGsons) {
        List<WXWebContentInfo> contentInfoList = new ArrayList<>();
        for (WJPLifeContentBannerGson wjpLifeContentBannerGson : wjpLifeContentBannerGsons) {
            WXWebContentInfo webContentInfo = new WXWebContentInfo.Builder()
                    .setImage(wjpLifeContentBannerGson.getImg())
                    .setTitle(wjpLifeContentBannerGson.getTitle())
                    .setUrl(wjpLifeContentBannerGson.getUrl())
                    .build();
            contentInfoList.add(webContentInfo);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(2)
                .setContent(contentInfoList)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        return webContent;

    }

    /**
     * Returns null only when the response is null. Otherwise it returns an insight stamped with
     * the current time whose normal list is never null, and whose major part is set only when the
     * major block and its contents are both present.
     */
    @Override
    public WXWebInsight getInsightContent(WJPInsightContentGson response, String cityKey) {
        if (null == response) {
            SLog.d("", "No insight gson");
            return null;
        }

        // Major stays null when either the major block or its content list is missing, even if
        // other major fields are filled.
        WXWebInsightContent.Major major = null;
        if (null != response.major && null != response.major.contents) {
            major = new WXWebInsightContent.Major();
            major.locationName = response.major.locationName;
            major.contentName = response.major.contentName;
            major.url = response.major.url;
            major.imgUrl = response.major.imgUrl;
            major.reportDate = response.major.reportDate;

            List<WXWebInsightContent.MajorContent> majorContentList = new ArrayList<>();
            for (WJPInsightContentGson.Major.Content content : response.major.contents) {
                WXWebInsightContent.MajorContent majorContent = new WXWebInsightContent.MajorContent();
                majorContent.title = content.title;
                majorContent.description = content.description;
                majorContent.subDescription = content.subDescription;
                majorContentList.add(majorContent);
            }
            major.contents = majorContentList;
        }

        // Insights are copied one to one in order; a null insight list gives an empty list.
        List<WXWebInsightContent.Normal> normalList = new ArrayList<>();
        if (null != response.insights) {
            for (WJPInsightContentGson.Insight insight : response.insights) {
                WXWebInsightContent.Normal normal = new WXWebInsightContent.Normal();
                normal.title = insight.title;
                normal.description = insight.description;
                normal.imgUrl = insight.imgUrl;
                normal.url = insight.url;
                normal.reportDate = insight.reportDate;
                normalList.add(normal);
            }
        }

        WXWebInsight webInsight = new WXWebInsight();
        webInsight.updateTime = System.currentTimeMillis();
        webInsight.major = major;
        webInsight.normals = normalList;

        return webInsight;
    }

    /**
     * Maps codes 1 to 15 clockwise through the 16-point compass from NNE to NNW; every other
     * value, including 0, 16, negatives and unparsable input, gives "N".
     */
    private String convertWindDirectionCode(int wdir) {
        if (1 == wdir) {
            return "NNE";
        } else if (2 == wdir) {
            return "NE";
        } else if (3 == wdir) {
            return "ENE";
        } else if (4 == wdir) {
            return "E";
        } else if (5 == wdir) {
            return "ESE";
        } else if (6 == wdir) {
            return "SE";
        } else if (7 == wdir) {
            return "SSE";
        } else if (8 == wdir) {
            return "S";
        } else if (9 == wdir) {
            return "SSW";
        } else if (10 == wdir) {
            return "SW";
        } else if (11 == wdir) {
            return "WSW";
        } else if (12 == wdir) {
            return "W";
        } else if (13 == wdir) {
            return "WNW";
        } else if (14 == wdir) {
            return "NW";
        } else if (15 == wdir) {
            return "NNW";
        } else {
            return "N";
        }
    }

    /**
     * Grades only UV (type 1) and PM2.5 (type 17); any other type returns 0.
     */
    public int getLifeIndexLevel(int type, float value) {
        switch (type) {
            // UV
            case 1:
                // UV bands: up to 2 gives 112, up to 5 gives 113, up to 7 gives 114, up to 10
                // gives 115, above 10 gives 116. For example 6 gives 114. NaN fails every test and
                // falls through to 0.
                if (value <= 2) {
                    return 112;
                } else if (value <= 5) {
                    return 113;
                } else if (value <= 7) {
                    return 114;
                } else if (value <= 10) {
                    return 115;
                } else if (value > 10) {
                    return 116;
                }
                break;
            // PM2.5
            case 17:
                // PM2.5 bands: up to 34 gives 191, up to 69 gives 192, above 69 gives 193. For
                // example 50 gives 192, and NaN falls through to 0.
                if (value <= 34) {
                    return 191;
                } else if (value <= 69) {
                    return 192;
                } else if (value > 69) {
                    return 193;
                }
                break;
        }
        // Reached for ungraded types and for values that match no band.
        return 0;
    }
}
