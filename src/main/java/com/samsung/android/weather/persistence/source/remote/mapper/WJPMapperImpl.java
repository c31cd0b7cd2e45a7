/*
 * Converts parsed JSON responses from the "JPN_V4" weather provider into the app's domain objects.
 * It produces location lists for search, autocomplete and recommendations, full Weather objects
 * for local lookups, and web content for video, life-content and banner lists. getWeather builds
 * the current observation first, because its WXTime supplies the time zone, sun times and
 * reference epoch that the hourly and daily builders need. Display names and weather text come
 * from the shared resourceMapper, and each weather code is converted with the "JPN_V4" provider
 * key. The object holds only its context and mapper and keeps no state between calls.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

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
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPLifeContentBannerGson;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPLifeContentGson;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPRecommendGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPContentGson;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPRadarGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPSubDataGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPWebMenuGson;
import com.samsung.android.weather.persistence.network.mapper.WJPMapper;
import com.samsung.android.weather.persistence.source.remote.resource.WJPResourceMapper;
import com.samsung.android.weather.persistence.source.remote.resource.WXNetworkResourceMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.util.WXMapperUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WJPMapperImpl implements WJPMapper<Weather, List<WXLocation>, List<WXLocation>, WXWebContent> {
    /**
     * Passed to WXMapperUtil.getTimeString when sunrise and sunset index entries are formatted as
     * text.
     */
    Context context;
    /**
     * Built once in the constructor. It picks each display name from its English and local forms
     * and gives weather text and narratives.
     */
    WXNetworkResourceMapper resourceMapper;

    public WJPMapperImpl(Context context) {
        this.context = context;
        this.resourceMapper = new WJPResourceMapper(context);
    }

    /**
     * Search and autocomplete responses share one shape, so both go through getLocationList and
     * map the same way.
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
     * Returns null, not an empty list, when the response or its city list is missing. Null entries
     * are skipped, so the result can be shorter than the input. Each entry must carry loc,
     * administrative area and country objects, because they are dereferenced without a check.
     */
    private List<WXLocation> getLocationList(WJPSearchGSon gson) {
        if (gson == null)
            return null;

        List<WJPCityGSon> cityGSons = gson.getCities();
        if (cityGSons == null)
            return null;

        List<WXLocation> wxLocations = new ArrayList<>();

        for (WJPCityGSon cityGSon : cityGSons) {
            if (cityGSon == null)
                continue;


            // The same server key fills both key and id, so the two fields always match for search
            // results.
            String key = cityGSon.getKey();
            String id = cityGSon.getKey();
            String lat = cityGSon.getLoc().getLat();
            String lon = cityGSon.getLoc().getLon();
            // English name first, local name second. getDisplayName picks between them, and the
            // same order is used for state and country.
            String cityName = resourceMapper.getDisplayName(cityGSon.getEngName(), cityGSon.getLocalizedName());
            String stateName = resourceMapper.getDisplayName(cityGSon.getAdministrativeArea().getEngName(), cityGSon.getAdministrativeArea().getLocalizedName());
            String countryName = resourceMapper.getDisplayName(cityGSon.getCountry().getEngName(), cityGSon.getCountry().getLocalizedName());

            wxLocations.add(new WXLocation.Builder()
                    .setPriority(0)
                    .setKey(key)
                    .setId(id)
                    .setLatitude(lat)
                    .setLongitude(lon)
                    .setCityName(cityName)
                    .setStateName(stateName)
                    .setCountryName(countryName)
                    .build());
        }

        return wxLocations;
    }

    /**
     * Recommended cities come with English and Japanese name fields but no coordinates, so these
     * locations get no latitude or longitude. Null responses or city lists give null, and null
     * entries are skipped.
     */
    @Override
    public List<WXLocation> recommend(WJPRecommendGSon gson) {
        if (gson == null)
            return null;

        List<WJPRecommendCityGSon> cityGSons = gson.getCities();
        if (cityGSons == null)
            return null;

        List<WXLocation> wxLocations = new ArrayList<>();

        for (WJPRecommendCityGSon cityGSon : cityGSons) {
            if (cityGSon == null)
                continue;

            // The recommendation's loc string fills both key and id.
            String key = cityGSon.getLoc();
            String id = cityGSon.getLoc();
            String cityName = resourceMapper.getDisplayName(cityGSon.getCity_en(), cityGSon.getCity_ja());
            String stateName = resourceMapper.getDisplayName(cityGSon.getState_en(), cityGSon.getState_ja());
            String countryName = resourceMapper.getDisplayName(cityGSon.getCountry_en(), cityGSon.getCountry_ja());

            wxLocations.add(new WXLocation.Builder()
                    .setPriority(0)
                    .setKey(key)
                    .setId(id)
                    .setCityName(cityName)
                    .setStateName(stateName)
                    .setCountryName(countryName)
                    .build());
        }

        return wxLocations;
    }

    @Override
    public Weather local(WJPCommonLocalGSon gson) {
        return getWeather(gson);
    }

    /**
     * A null input list gives null. A null element gives a null Weather from getWeather and is
     * dropped, so the output can be shorter than the input.
     */
    @Override
    public List<Weather> locals(List<WJPCommonLocalGSon> gson) {
        if (gson == null) {
            return null;
        }

        List<Weather> weathers = new ArrayList<>();
        for (WJPCommonLocalGSon local : gson) {
            Weather item = getWeather(local);
            if (item != null) {
                weathers.add(item);
            }
        }

        return weathers;
    }

    /**
     * Null input gives null. The order is required: getCurrentForecast must run before the hourly
     * and daily builders, because both read the observation's WXTime (zone, epoch, sun times,
     * update time).
     */
    private Weather getWeather(WJPCommonLocalGSon gson) {
        if (gson == null)
            return null;

        WXLocation wxLocation = getLocation(gson);
        WXCurrentObservation wxCurrentObservation = getCurrentForecast(gson);
        List<WXHourlyObservation> wxHourlyObservations = getHourlyForecast(gson, wxCurrentObservation.getTime());
        List<WXDailyObservation> wxDailyObservations = getDailyForecast(gson, wxCurrentObservation.getTime());

        // hasidx is passed on as the raw string. getWebMenus also checks it against "1" to decide
        // on the broadcast menu.
        Weather weather = new Weather.Builder()
                .setLocation(wxLocation)
                .setCurrentObservation(wxCurrentObservation)
                .setHasIdx(gson.getHasidx())
                .setProviderName("JPN_V4")
                .setHourlyObservations(wxHourlyObservations)
                .setDailyObservations(wxDailyObservations)
                .setWebMenus(getWebMenus(gson))
                .build();
        // Logs the whole built Weather at debug level with an empty tag.
        SLog.d("", "" + weather.toString());
        return weather;
    }

    private WXLocation getLocation(WJPCommonLocalGSon gson) {
        String key = gson.getCode();
        String id = gson.getCode();
        String cityName = resourceMapper.getDisplayName(gson.getEngName(), gson.getName());
        String stateName = resourceMapper.getDisplayName(gson.getEngState(), gson.getState());
        String countryName = resourceMapper.getDisplayName(gson.getEngCountry(), gson.getCountry());
        String lat = gson.getLat();
        String lon = gson.getLon();

        return new WXLocation.Builder()
                .setPriority(0)
                .setKey(key)
                .setId(id)
                .setLatitude(lat)
                .setLongitude(lon)
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();
    }

    /**
     * Current temperature and feels-like values go through getTemp, but today's max and min go
     * through getFloatValue. Yesterday's max and min use getTemp again, and the yesterday object
     * is dereferenced without a null check.
     */
    private WXCurrentObservation getCurrentForecast(WJPCommonLocalGSon gson) {
        int externalCode = WXMapperUtil.getIntValue(gson.getWx());
        int internalCode = WXIconNumConverter.getCode("JPN_V4", externalCode);
        float temp = WXMapperUtil.getTemp(gson.getTemp());
        float feelsLikeTemp = WXMapperUtil.getTemp(gson.getFeel());
        float maxTemp = WXMapperUtil.getFloatValue(gson.getMaxt());
        float minTemp = WXMapperUtil.getFloatValue(gson.getMint());
        float yesterdayMaxTemp = WXMapperUtil.getTemp(gson.getYesterday().getMaxt());
        float yesterdayMinTemp = WXMapperUtil.getTemp(gson.getYesterday().getMint());

        WXTime wxTime = getTime(gson);
        List<WXIndex> wxIndexList = getIndexList(gson, wxTime);

        // The WXTime is built with day/night value 3, so the day flag here comes from isDayOrNight
        // on the device's current time. A result of 1 selects daytime text.
        String cloudiness = resourceMapper.getWeatherText(internalCode, 1 == wxTime.isDayOrNight(System.currentTimeMillis()));
        String narrative = resourceMapper.getNarrative(gson);

        WXCondition wxCondition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelsLikeTemp)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(yesterdayMaxTemp)
                .setYesterdayMinTemp(yesterdayMinTemp)
                .setWeatherText(cloudiness)
                .setNarrative(narrative)
                .setIndexList(wxIndexList)
                .build();

        // The URL stays empty only when the urls block is missing. If the block has no forecast
        // link, the value becomes whatever getForecast returns.
        String webUrl = "";

        if (gson.getUrls() != null) {
            webUrl = gson.getUrls().getForecast();
        }

        return new WXCurrentObservation.Builder()
                .setCondition(wxCondition)
                .setTime(wxTime)
                .setWebUrl(webUrl)
                .build();
    }

    /**
     * Builds the observation time. The GMT offset becomes a zone string, and the date and time
     * fields are joined with a space and parsed in that zone.
     */
    private WXTime getTime(WJPCommonLocalGSon gson) {
        int timeOffset = WXMapperUtil.getEpochTimeOffset(gson.getCurrentGmtOffset());
        String timeZone = WXMapperUtil.getTimeZone(timeOffset);
        long time = WXMapperUtil.getEpochTime("yyyyMMdd HH:mm", gson.getDate() + " " + gson.getTime(), timeZone);

        int dstValue = WXMapperUtil.getIntValue(gson.getObsDaylight());
        // Only an obsDaylight value of exactly 1 marks daylight saving time. Any other value,
        // including one that fails to parse, counts as standard time.
        boolean isDST = (dstValue == 1) ? true : false;

        long sunRiseTime = 0;
        long sunSetTime = 0;
        WJPCategoryGSon detailIndex = gson.getDetailinfo();
        if (detailIndex != null) {
            // Sunrise and sunset are parsed as bare "HH:mm" in the location's zone. A missing
            // entry leaves that time at 0.
            if (detailIndex.getSunrise() != null) {
                sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", detailIndex.getSunrise().getValue(), timeZone);
            }
            if (detailIndex.getSunset() != null) {
                sunSetTime = WXMapperUtil.getEpochTime("HH:mm", detailIndex.getSunset().getValue(), timeZone);
            }
        }

        // The update time is the device clock at mapping time, not a server value. Hourly and
        // daily entries copy it.
        long updateTime = System.currentTimeMillis();

        return new WXTime.Builder()
                .setEpochTime(time)
                .setTimeZone(timeZone)
                .setDST(isDST)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setUpdateTime(updateTime)
                .setDayOrNight(3)
                .build();
    }

    /**
     * Adds two category-2 entries, types 0 and 46, with the same probability, level and forecast
     * URL.
     */
    private void addPrecipitation(WJPCommonLocalGSon gson, List<WXIndex> indexList) {
        // The current block has no amount field, so null is passed and the amount stays 0.
        WXPrecipitation precipitation = getPrecipitation(gson.getPop(), null);
        String webUrl = "";
        if (gson.getUrls() != null) {
            webUrl = gson.getUrls().getForecast();
        }
        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build());

        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(46)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(webUrl)
                .build());
    }

    /**
     * Entries go in a fixed order: lifeindex (category 1), detailinfo (2), air (4), widget (8),
     * then precipitation, then the extra wind entry. A missing group adds nothing.
     */
    private List<WXIndex> getIndexList(WJPCommonLocalGSon gson, WXTime wxTime) {
        List<WXIndex> indexList = new ArrayList<>();

        WJPCategoryGSon dayIndex = gson.getLifeindex();
        WJPCategoryGSon detailIndex = gson.getDetailinfo();
        WJPCategoryGSon airIndex = gson.getAir();
        WJPCategoryGSon widgetIndex = gson.getWidget();

        createIndex(indexList, gson.getUrls(), 1, dayIndex, wxTime);
        createIndex(indexList, gson.getUrls(), 2, detailIndex, wxTime);
        createIndex(indexList, gson.getUrls(), 4, airIndex, wxTime);
        createIndex(indexList, gson.getUrls(), 8, widgetIndex, wxTime);
        addPrecipitation(gson, indexList);

        // Wind from detailinfo is added a second time with category 0, after being added under
        // category 2. addWind adds nothing when detailinfo is absent.
        addWind(detailIndex, gson.getUrls(), indexList);

        return indexList;
    }

    /**
     * Within one group, entries go in the order sunrise, sunset, UV, wind, humidity, PM2.5, and
     * each is added only if present. wjpUrlGSon is dereferenced for each present entry, so the
     * urls block is needed whenever a group has any of them.
     */
    private void createIndex(List<WXIndex> indexList, WJPUrlGSon wjpUrlGSon, int category, WJPCategoryGSon indexGSon, WXTime wxTime) throws NullPointerException {
        if (indexGSon == null)
            return;
        WJPSubDataGSon subDataGSon;
        WXIndex index;
        long time;

        if (indexGSon.getSunrise() != null) {
            subDataGSon = indexGSon.getSunrise();
            // Sunrise gets type 13 and value 0 from setCategoryData. Its display text is the
            // "HH:mm" value parsed in the location's zone and then formatted with the context.
            index = setCategoryData(subDataGSon, 13, category, wjpUrlGSon.getSun());
            time = WXMapperUtil.getEpochTime("HH:mm", subDataGSon.getValue(), wxTime.getTimeZone());
            index.setText(WXMapperUtil.getTimeString(context, time, wxTime.getTimeZone()));

            indexList.add(index);
        }

        if (indexGSon.getSunset() != null) {
            subDataGSon = indexGSon.getSunset();
            index = setCategoryData(subDataGSon, 14, category, wjpUrlGSon.getSun());
            time = WXMapperUtil.getEpochTime("HH:mm", subDataGSon.getValue(), wxTime.getTimeZone());
            index.setText(WXMapperUtil.getTimeString(context, time, wxTime.getTimeZone()));

            indexList.add(index);
        }

        if (indexGSon.getUvi() != null) {
            subDataGSon = indexGSon.getUvi();
            indexList.add(setCategoryData(subDataGSon, 1, category, wjpUrlGSon.getIndex()));
        }

        if (indexGSon.getWspd() != null && indexGSon.getWdir() != null) {
            // WindSpeed and WindDirection
            WJPSubDataGSon windSpeedGSon = indexGSon.getWspd();
            WJPSubDataGSon windDirectionGSon = indexGSon.getWdir();

            // The entry is built from the direction record, so its priority comes from the
            // direction. getLifeIndexLevel gives 0 for type 18. The value is then replaced by the
            // wind speed, and the text by the converted direction.
            index = setCategoryData(windDirectionGSon, 18, category, wjpUrlGSon.getWind());
            index.setValue(WXMapperUtil.getFloatValue(windSpeedGSon.getValue()));
            index.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDirectionGSon.getValue())));
            indexList.add(index);
        }

        if (indexGSon.getHumi() != null) {
            subDataGSon = indexGSon.getHumi();
            index = setCategoryData(subDataGSon, 27, category, wjpUrlGSon.getHumidity());
            // Humidity is rounded to a whole number, e.g. "63.6" becomes 64 and "63.4" becomes 63.
            index.setValue(Math.round(WXMapperUtil.getFloatValue(subDataGSon.getValue())));
            indexList.add(index);
        }

        if (indexGSon.getPm25() != null) {
            subDataGSon = indexGSon.getPm25();
            indexList.add(setCategoryData(subDataGSon, 17, category, wjpUrlGSon.getIndex()));
        }
    }

    /**
     * Builds one index entry from a sub-record. Level text and unit are always empty, and the
     * priority is parsed from the record's own priority string.
     */
    private WXIndex setCategoryData(WJPSubDataGSon subDataGSon, int type, int category, String url) throws NullPointerException {
        float value = 0;
        // sunrise and sunset carry a time, not a numeric value
        if (type != 13 && type != 14) {
            value = WXMapperUtil.getFloatValue(subDataGSon.getValue());
        }

        // The level is computed from the parsed value. Types 13 and 14 keep value 0, so
        // getLifeIndexLevel gives 0 for them.
        int priority = WXMapperUtil.getIntValue(subDataGSon.getPriority());
        int level = getLifeIndexLevel(type, value);

        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText("")
                .setValue(value)
                .setPriority(priority)
                .setWebUrl(url)
                .setUnit("")
                .build();
    }

    /**
     * Maps a UV (type 1) or PM2.5 (type 17) reading to a level code. Any other type gives 0. A NaN
     * value fails every comparison, so it also falls through to 0.
     */
    public int getLifeIndexLevel(int type, float value) {
        if (type == 1) {
            // The bands are by upper bound, so fractional values join the higher band: 2.5 gives
            // 113 and 6.5 gives 114.
            if (value <= 2) { // 0 to 2
                return 112;
            } else if (value <= 5) { // 3 to 5
                return 113;
            } else if (value <= 7) { // 6 to 7
                return 114;
            } else if (value <= 10) { // 8 to 10
                return 115;
            } else if (value > 10) { // 11 ....
                return 116;
            }
        } else if (type == 17) {
            // e.g. a PM2.5 value of 50 is above 34.0 but not above 69.0, so it gives 192. A value
            // of 34.5 also gives 192.
            if (value <= 34.0) { // 0 to 34
                return 191;
            } else if (value <= 69.0) { // 35 to 69
                return 192;
            } else if (value > 69.0) { // 70 ....
                return 193;
            }
        }

        return 0;
    }

    /**
     * Produces up to sixteen hourly entries in slot order. A null slot is skipped, so the list can
     * be shorter and the list position does not match the slot number.
     */
    private List<WXHourlyObservation> getHourlyForecast(WJPCommonLocalGSon gson, WXTime observationTime) {
        List<WXHourlyObservation> wxHourlyObservations = new ArrayList<>();
        // One calendar in the observation's zone is shared by all sixteen calls and used by
        // WXMapperUtil.getEpochTime to place each slot's month, day and hour.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(observationTime.getTimeZone()));

        String url = "";

        if (gson.getUrls() != null) {
            url = gson.getUrls().getHourly();
        }

        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour1());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour2());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour3());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour4());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour5());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour6());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour7());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour8());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour9());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour10());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour11());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour12());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour13());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour14());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour15());
        addHourlyForecastItem(calendar, observationTime, url, wxHourlyObservations, gson.getHour16());

        return wxHourlyObservations;
    }

    /**
     * Null slots return at once. The entry's sunrise and sunset are the observation's, not values
     * for that hour, and they feed checkDayOrNight and the weather text.
     */
    private void addHourlyForecastItem(Calendar calendar, WXTime observationTime, String defaultWebUrl, List<WXHourlyObservation> wxHourlyObservations, WJPHourGSon hourGSon) throws NullPointerException {
        if (hourGSon == null)
            return;
        int extCode = WXMapperUtil.getIntValue(hourGSon.getWx());
        int intCode = WXIconNumConverter.getCode("JPN_V4", extCode);
        float temp = WXMapperUtil.getFloatValue(hourGSon.getTemp());

        int month = WXMapperUtil.getIntValue(hourGSon.getMon());
        int day = WXMapperUtil.getIntValue(hourGSon.getDay());
        int hour = WXMapperUtil.getIntValue(hourGSon.getHour());

        // Only month, day and hour come from the server. The year and zone come from the shared
        // calendar.
        long time = WXMapperUtil.getEpochTime(calendar, month, day, hour);

        WXTime wxTime = new WXTime.Builder()
                .setEpochTime(time)
                .setSunRiseTime(observationTime.getSunRiseTime())
                .setSunSetTime(observationTime.getSunSetTime())
                .setTimeZone(observationTime.getTimeZone())
                .setUpdateTime(observationTime.getUpdateTime())
                .setDayOrNight(WXTime.checkDayOrNight(time, observationTime.getSunRiseTime(), observationTime.getSunSetTime()))
                .build();

        String webUrl = defaultWebUrl;

        List<WXIndex> wxIndexList = new ArrayList<>();
        // The wind entry is always added: the direction string is given as the level (and
        // converted for the level text), and the speed as the value.
        wxIndexList.add(getHDIndex(18, 0, hourGSon.getWdir(), hourGSon.getWspd(), webUrl));

        // PM2.5 is added only when the string is non-empty. The same string serves as level and
        // value, so a reading of "40" gives value 40 and level 192.
        if (!TextUtils.isEmpty(hourGSon.getPm25f())) {
            wxIndexList.add(getHDIndex(17, 0, hourGSon.getPm25f(), hourGSon.getPm25f(), webUrl));
        }

        // Here both probability (hpop) and amount (prec) are read, unlike the current block, which
        // has no amount.
        WXPrecipitation precipitation = getPrecipitation(hourGSon.getHpop(), hourGSon.getPrec());

        wxIndexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .build());

        // Type 47 holds the amount cast to float and reuses the probability's level. Neither
        // precipitation entry here has a web URL or priority set.
        wxIndexList.add(new WXIndex.Builder()
                .setType(47)
                .setCategory(2)
                .setValue((float) precipitation.getAmount())
                .setLevel(precipitation.getProbabilityType())
                .build());

        // The day flag comes from the slot's own time checked against the copied sun times. A
        // result of 1 selects daytime text.
        String weatherText = resourceMapper.getWeatherText(intCode, 1 == wxTime.isDayOrNight(time));

        WXCondition wxCondition = new WXCondition.Builder()
                .setExternalCode(extCode)
                .setInternalCode(intCode)
                .setTemp(temp)
                .setIndexList(wxIndexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();

        WXObservation observation = new WXObservation.Builder()
                .setCondition(wxCondition)
                .setTime(wxTime)
                .setWebUrl(webUrl)
                .build();

        // The hourly entry is built from the generic observation's parameters, so condition, time
        // and URL carry over.
        wxHourlyObservations.add(new WXHourlyObservation.Builder(observation.getParam()).build());
    }

    /**
     * Up to eight daily entries are built from one calendar, which starts on day1's date and moves
     * forward one day for each non-null slot.
     */
    private List<WXDailyObservation> getDailyForecast(WJPCommonLocalGSon gson, WXTime observationTime) {
        List<WXDailyObservation> wxDailyObservations = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(observationTime.getTimeZone()));
        // Starts from the observation epoch in its zone, then clears hour, minute and millisecond.
        // Seconds are left as they are.
        calendar.setTimeInMillis(observationTime.getEpochTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int month = WXMapperUtil.getIntValue(gson.getDay1().getMon());
        int day = WXMapperUtil.getIntValue(gson.getDay1().getDay());
        // Calendar.MONTH counts from 0 and the server month from 1. A server month of 12 against
        // an observation in January means day1 is in the previous year. A server month of 1
        // against an observation in December means the next year.
        int month2 = calendar.get(Calendar.MONTH);
        // first forecast day may fall in the previous or next year
        if (month == 12 && month2 == 0) {
            calendar.add(Calendar.YEAR, -1);
        } else if (month2 == 11 && month == 1) {
            calendar.add(Calendar.YEAR, 1);
        }
        // The year is adjusted before month and day are set, so the crossing into the next or
        // previous year lands correctly. getDay1() must be non-null here.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        String url = "";

        if (gson.getUrls() != null) {
            url = gson.getUrls().getDaily();
        }

        // The calendar moves only inside addDailyForecastItem, after the null check. If a middle
        // slot is null, the next present slot takes its date.
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay1());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay2());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay3());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay4());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay5());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay6());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay7());
        addDailyForecastItem(calendar, observationTime, url, wxDailyObservations, gson.getDay8());

        return wxDailyObservations;
    }

    /**
     * Each call uses the calendar's current date and then moves it one day ahead, so calls must
     * come in day order.
     */
    private void addDailyForecastItem(Calendar calendar, WXTime observationTime, String defaultWebUrl, List<WXDailyObservation> wxDailyObservations, WJPDayGSon dayGSon) throws NullPointerException {
        if (dayGSon == null)
            return;
        float maxTemp = WXMapperUtil.getFloatValue(dayGSon.getMaxt());
        float minTemp = WXMapperUtil.getFloatValue(dayGSon.getMint());

        int extCodeDayTime = WXMapperUtil.getIntValue(dayGSon.getWx_day());
        int intCodeDayTime = WXIconNumConverter.getCode("JPN_V4", extCodeDayTime);
        int extCodeNightTime = WXMapperUtil.getIntValue(dayGSon.getWx_night());
        int intCodeNightTime = WXIconNumConverter.getCode("JPN_V4", extCodeNightTime);

        // Read before the advance, so this entry's time is the calendar's current date and the
        // next call gets the following day.
        long time = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);

        // Each day's own "HH:mm" sunrise and sunset strings are parsed in the observation's zone.
        long sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", dayGSon.getSunrise(), observationTime.getTimeZone());
        long sunSetTime = WXMapperUtil.getEpochTime("HH:mm", dayGSon.getSunset(), observationTime.getTimeZone());

        WXTime wxTime = new WXTime.Builder()
                .setEpochTime(time)
                .setTimeZone(observationTime.getTimeZone())
                .setUpdateTime(observationTime.getUpdateTime())
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setDayOrNight(3)
                .build();

        List<WXIndex> wxIndexList = new ArrayList<>();
        String webUrl = defaultWebUrl;

        // PM10, PM2.5 and AQI entries are added only when their strings are non-empty.
        // getLifeIndexLevel gives a level only for PM2.5 (type 17). The other two get level 0.
        if (!TextUtils.isEmpty(dayGSon.getPm10())) {
            wxIndexList.add(getHDIndex(16, 0, dayGSon.getPm10(), dayGSon.getPm10(), webUrl));
        }

        if (!TextUtils.isEmpty(dayGSon.getPm25())) {
            wxIndexList.add(getHDIndex(17, 0, dayGSon.getPm25(), dayGSon.getPm25(), webUrl));
        }

        if (!TextUtils.isEmpty(dayGSon.getAqi())) {
            wxIndexList.add(getHDIndex(26, 0, dayGSon.getAqi(), dayGSon.getAqi(), webUrl));
        }

        // Daily data has only an overall probability, so no amount is set.
        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(WXMapperUtil.getIntValue(dayGSon.getPop()))
                .build();

        wxIndexList.add(new WXIndex.Builder()
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .build());

        String weatherText = resourceMapper.getWeatherText(intCodeDayTime, true);

        // The day and night conditions share the max/min temperatures and the same index list
        // object. A change to that list through one condition shows in the other.
        WXCondition wxDayTimeCondition = new WXCondition.Builder()
                .setExternalCode(extCodeDayTime)
                .setInternalCode(intCodeDayTime)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(wxIndexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();

        weatherText = resourceMapper.getWeatherText(intCodeNightTime, false);

        WXCondition wxNightTimeCondition = new WXCondition.Builder()
                .setExternalCode(extCodeNightTime)
                .setInternalCode(intCodeNightTime)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(wxIndexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();

        WXObservation observation = new WXObservation.Builder()
                .setCondition(wxDayTimeCondition)
                .setTime(wxTime)
                .setWebUrl(webUrl)
                .build();

        wxDailyObservations.add(new WXDailyObservation.DailyBuilder(observation.getParam())
                .setNightCondition(wxNightTimeCondition)
                .build());
    }

    /**
     * A null string leaves its value at 0. Rain, snow and hail parts are always set to zero, so
     * only the overall probability and amount carry data.
     */
    private WXPrecipitation getPrecipitation(String precipitationProbability, String precipitation) {
        int rainProbability = 0;
        if (precipitationProbability != null) {
            rainProbability = WXMapperUtil.getIntValue(precipitationProbability);
        }

        double precipitationAmount = 0;
        if (precipitation != null) {
            precipitationAmount = WXMapperUtil.getDoubleValue(precipitation);
        }

        return new WXPrecipitation.Builder()
                .setPrecipitationProbability(rainProbability)
                .setRainProbability(0)
                .setSnowProbability(0)
                .setHailAmount(0)
                .setPrecipitationAmount(precipitationAmount)
                .setRainAmount(0.0)
                .setSnowAmount(0.0)
                .setHailAmount(0.0)
                .build();
    }

    /**
     * The level string drives the level code and, for wind, the level text. The value string
     * drives the value. For non-wind types the callers pass the same string as both.
     */
    private WXIndex getHDIndex(int type, int category, String level, String value, String webUrl) {
        // e.g. type 17 with level "72" gives 193. Types 16, 18 and 26 give level 0.
        int levelCode = getLifeIndexLevel(type, WXMapperUtil.getFloatValue(level));
        // For wind (type 18) the level text is the direction converted from the level string.
        String levelText = type == 18 ? WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(level)) : "";
        float floatValue = WXMapperUtil.getFloatValue(value);

        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(levelCode)
                .setLevelText(levelText)
                .setValue(floatValue)
                .setPriority(0)
                .setWebUrl(webUrl)
                .setUnit("")
                .build();
    }

    // webmenus part
    private List<WXWebMenu> getWebMenus(WJPCommonLocalGSon gson) {
        // An empty list, not null, is returned when the server sends no menus. That early return
        // also skips the broadcast check below, so no broadcast menu is added in that case.
        List<WXWebMenu> webmenusList = new ArrayList<>();

        if (gson.getWebmenus() == null || gson.getWebmenus().isEmpty())
            return webmenusList;

        for (WJPWebMenuGson webmenu : gson.getWebmenus()) {
            // Server menus keep their type, image and URL, take a title chosen by getDisplayName,
            // and get update time 0.
            webmenusList.add(new WXWebMenu(webmenu.getType(), resourceMapper.getDisplayName(webmenu.getTitle_eng(), webmenu.getTitle()), webmenu.getImage(), webmenu.getUrl(), 0L));
        }

        // add a broadcast menu when the location has one but the server did not send it
        if ("1".equals(gson.getHasidx())) {
            boolean hasBroadcast = false;
            for (WXWebMenu menu : webmenusList) {
                if (1 == menu.getType()) {
                    hasBroadcast = true;
                }
            }

            // Added only when hasidx is "1", no menu of type 1 was sent, and the urls block
            // exists. This menu gets the current time as its update time and an empty image.
            if (!hasBroadcast && gson.getUrls() != null) {
                // The English title comes first, then the Japanese one, as in the other
                // getDisplayName calls.
                webmenusList.add(new WXWebMenu(1, resourceMapper.getDisplayName("Broadcast", "天気放送"), "", gson.getUrls().getBroadcast(), System.currentTimeMillis()));
            }
        }
        return webmenusList;
    }

    /**
     * The input list must be non-null.
     */
    @Override
    public WXWebContent getVideoList(List<WJPContentGson> in) {
        List<WXWebContentInfo> contentList = new ArrayList<>();

        // At most the first three items are used. The home URL is the first item's URL.
        for (WJPContentGson data : in.subList(0, Math.min(3, in.size()))) {
            contentList.add(new WXWebContentInfo.Builder().setImage(data.getThumbnail()).setTitle(data.getTitle()).setUrl(data.getUrl()).build());
        }

        // The list must hold at least one item. With none, contentList.get(0) throws
        // IndexOutOfBoundsException. The result is type 1 content.
        return new WXWebContent.Builder().setType(1).setHome(contentList.get(0).getUrl()).setContent(contentList).setUpdateTime(System.currentTimeMillis()).build();
    }

    @Override
    public String[] getMapURL(WJPRadarGSon in, String tag) {
        // Thumbnail first, link second. The tag argument does not change the result.
        return new String[]{in.getThumbnail(), in.getLink()};
    }

    @Override
    public WXWebContent getLifeContent(WJPLifeContentGson in) {
        List<WXWebContentInfo> contentList = new ArrayList<>();
        // Every thumbnail entry is kept and none are dropped. The result is type 2, with the
        // "more" link as its home URL.
        for (WJPContentGson data : in.getThumb()) {
            contentList.add(new WXWebContentInfo.Builder().setImage(data.getThumbnail()).setTitle(data.getTitle()).setUrl(data.getUrl()).build());
        }
        return new WXWebContent.Builder().setType(2).setHome(in.getMore()).setContent(contentList).setUpdateTime(System.currentTimeMillis()).build();
    }

    @Override
    public WXWebContent getLifeContentBanner(List<WJPLifeContentBannerGson> in) {
        List<WXWebContentInfo> contentList = new ArrayList<>();
        for (WJPLifeContentBannerGson data : in) {
            contentList.add(new WXWebContentInfo.Builder().setImage(data.getImg()).setTitle(data.getTitle()).setUrl(data.getUrl()).build());
        }
        // The result is also type 2, like getLifeContent, but no home URL is set.
        return new WXWebContent.Builder().setType(2).setContent(contentList).setUpdateTime(System.currentTimeMillis()).build();
    }

    /**
     * Adds the detailinfo wind entry again under category 0. It uses the same build steps as the
     * wind branch in createIndex: the direction record for priority, the speed as the value, and
     * the converted direction as the text.
     */
    private void addWind(WJPCategoryGSon in, WJPUrlGSon wjpUrlGSon, List<WXIndex> indexList) {
        if (in != null && in.getWspd() != null && in.getWdir() != null) {
            // WindSpeed and WindDirection
            WJPSubDataGSon windSpeedGSon = in.getWspd();
            WJPSubDataGSon windDirectionGSon = in.getWdir();

            // wjpUrlGSon is dereferenced here, so a present wind pair needs the urls block.
            WXIndex index = setCategoryData(windDirectionGSon, 18, 0, wjpUrlGSon.getWind());
            index.setValue(WXMapperUtil.getFloatValue(windSpeedGSon.getValue()));
            index.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDirectionGSon.getValue())));
            indexList.add(index);
        }
    }
}
