/*
 * Converts parsed WNI service responses into domain objects: location lists for theme, search,
 * autocomplete and recommend results, a full Weather for a local forecast, and web content, radar
 * and insight items. A local forecast is built in a fixed order. The location comes first, then
 * the current observation, whose WXTime (time zone, sunrise, sunset, update time) is passed into
 * the hourly and daily builders, then web menus, alerts and insight. Every index entry's level,
 * whether current, hourly or daily, comes from getLifeIndexLevel. Display names come from one
 * resource mapper created in the constructor and kept for the object's lifetime.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wni.impl;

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
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.domain.entity.web.WXWebInsight;
import com.samsung.android.weather.domain.entity.web.WXWebInsightContent;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNISearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNINewsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRadarGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNISubDataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIWebMenuGson;
import com.samsung.android.weather.persistence.source.remote.service.WXMapperUtil;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.WniMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WniMapperImpl implements WniMapper {

    /**
     * Context used only to format sunrise and sunset times into index text in createIndex.
     */
    Context context;
    /**
     * Source of display names, weather text and narrative. The constructor always sets it to a
     * WniResourceMapperImpl for the same context.
     */
    WXForecastResourceMapper resourceMapper;

    public WniMapperImpl(Context context) {
        this.context = context;
        resourceMapper = new WniResourceMapperImpl(context);
    }

    /**
     * Only one source feeds the result, checked in this order: category names, then regions, then
     * the theme city list. A later source is read only if every earlier one is null. A null
     * response returns null, while a response with all three null returns an empty list.
     */
    @Override
    public List<WXLocation> theme(WNIThemeGSon response) {
        if (response != null) {
            List<WXLocation> items = new ArrayList<WXLocation>();
            WNIThemeCategoriesGSon theme = response.getCategory();
            List<WNIThemeCityGSon> regions = response.getRegion();
            List<WNIThemeCityGSon> newThemeCityList = response.getList();

            if (theme != null) {
                // The loop length comes from the English list, so the Korean list must be at least
                // as long or get(i) throws. Each entry becomes a location carrying only a country
                // name and priority 0.
                int size = theme.getEmiddle_nm().size();
                List<String> emiddles = theme.getEmiddle_nm();
                List<String> middles = theme.getMiddle_nm();
                for (int i = 0; i < size; i++) {
                    String displayName = resourceMapper.getDisplayName(emiddles.get(i), middles.get(i));
                    items.add(new WXLocation.Builder()
                            .setPriority(0)
                            .setCountryName(displayName)
                            .build());
                }
            } else if (regions != null) {
                // Regions are reduced to one location per state name, and the first item with each
                // state wins. For states A, A, B the result has two locations, built from the
                // first and third items.
                List<String> stateList = new ArrayList<String>();
                for (WNIThemeCityGSon item : regions) {
                    String state = item.getState_nm();
                    if (!stateList.contains(state)) {
                        stateList.add(state);
                        WXLocation newLocation = createThemeLocation(item);
                        items.add(newLocation);
                    }
                }
            } else if (newThemeCityList != null) {
                addThemeCity(items, newThemeCityList);
            }

            return items;
        } else {
            return null;
        }
    }

    /**
     * search and autocomplete share getLocationList, so both produce the same shape of result from
     * a search response.
     */
    @Override
    public List<WXLocation> search(WNISearchGSon response) {
        return getLocationList(response);
    }

    /**
     * Cities come first in the result, in response order, followed by theme cities. Null city
     * entries are skipped, and a null response gives null rather than an empty list.
     */
    private List<WXLocation> getLocationList(WNISearchGSon response) {
        if (response != null) {
            List<WNICityGSon> items = response.getCities();
            List<WNIThemeCityGSon> newThemeCityList = response.getThemes();
            List<WXLocation> searchItems = new ArrayList<WXLocation>();

            if (items != null) {
                for (WNICityGSon item : items) {
                    if (item != null) {
                        // Key and id are both set from the region key.
                        String key = item.getRegion_key();
                        String id = item.getRegion_key();
                        String city = resourceMapper.getDisplayName(item.getEcity(), item.getKcity());
                        String state = resourceMapper.getDisplayName(item.getEstate(), item.getKstate());
                        String country = resourceMapper.getDisplayName(item.getEcountry(), item.getKcountry());
                        String lat = item.getLat();
                        String lon = item.getLon();
                        WXLocation newLocation = new WXLocation.Builder()
                                .setPriority(0)
                                .setKey(key)
                                .setId(id)
                                .setLatitude(lat)
                                .setLongitude(lon)
                                .setCityName(city)
                                .setStateName(state)
                                .setCountryName(country)
                                .build();
                        searchItems.add(newLocation);
                    }
                }
            }

            if (newThemeCityList != null) {
                addThemeCity(searchItems, newThemeCityList);
            }

            return searchItems;
        } else {
            return null;
        }
    }

    /**
     * Appends to the caller's list in input order. Entries must be non-null, because each is
     * passed straight to createThemeLocation, which dereferences it.
     */
    private void addThemeCity(List<WXLocation> searchItems, List<WNIThemeCityGSon> newThemeCityList) {
        for (WNIThemeCityGSon item : newThemeCityList) {
            WXLocation newLocation = createThemeLocation(item);
            searchItems.add(newLocation);
        }
    }

    /**
     * The theme code serves as both key and id. Area, state and middle names map to city, state
     * and country respectively.
     */
    private WXLocation createThemeLocation(WNIThemeCityGSon item) {
        String key = item.getTheme_cd();
        String id = item.getTheme_cd();
        String city = resourceMapper.getDisplayName(item.getEarea_nm(), item.getArea_nm());
        String state = resourceMapper.getDisplayName(item.getEstate_nm(), item.getState_nm());
        String country = resourceMapper.getDisplayName(item.getEmiddle_nm(), item.getMiddle_nm());
        String lat = item.getLat();
        String lon = item.getLon();
        WXLocation newLocation = new WXLocation.Builder()
                .setPriority(0)
                .setKey(key)
                .setId(id)
                .setLatitude(lat)
                .setLongitude(lon)
                .setCityName(city)
                .setStateName(state)
                .setCountryName(country)
                .build();
        return newLocation;
    }

    @Override
    public List<WXLocation> autocomplete(WNISearchGSon response) {
        return getLocationList(response);
    }

    /**
     * Recommended cities get key and id from the loc field and carry no coordinates. A null
     * response gives null, and getCities() must be non-null because it is iterated directly.
     */
    @Override
    public List<WXLocation> recommend(WNIRecommendGSon response) {
        if (response != null) {
            List<WXLocation> items = new ArrayList<WXLocation>();
            for (WNIRecommendCityGSon item : response.getCities()) {
                String key = item.getLoc();
                String id = item.getLoc();
                String city = resourceMapper.getDisplayName(item.getCity_en(), item.getCity_ko());
                String state = resourceMapper.getDisplayName(item.getState_en(), item.getState_ko());
                String country = resourceMapper.getDisplayName(item.getCountry_en(), item.getCountry_ko());

                WXLocation newLocation = new WXLocation.Builder()
                        .setPriority(0)
                        .setKey(key)
                        .setId(id)
                        .setCityName(city)
                        .setStateName(state)
                        .setCountryName(country)
                        .build();

                items.add(newLocation);
            }
            return items;

        } else {
            return null;
        }
    }

    /**
     * Menu entries come in this order: service web menus, then the radar thumbnail (type 5) and
     * news items (type 4) from the topic, then a broadcast entry (type 1) if needed, then the
     * weekly air link (type 6). getUrls() is dereferenced unconditionally, so the response must
     * carry a urls object.
     */
    private List<WXWebMenu> getWebMenus(WNICommonLocalGSon response) {
        List<WXWebMenu> webMenus = new ArrayList<WXWebMenu>();
        if (response.getWebmenus() != null && !response.getWebmenus().isEmpty()) {
            for (WNIWebMenuGson item : response.getWebmenus()) {
                webMenus.add(new WXWebMenu(item.getType(), resourceMapper.getDisplayName(item.getTitle_eng(), item.getTitle()), item.getImage(), item.getUrl(), 0L));
            }
        }

        if (response.getTopic() != null) {
            WNIRadarGSon radar = response.getTopic().getRadar();
            // The radar block must be non-null whenever a topic is present, since its thumbnail is
            // read without a check.
            webMenus.add(new WXWebMenu(5, "", radar.getThumbnail(), "", 0L));
            for (WNINewsGSon item : response.getTopic().getNews()) {
                webMenus.add(new WXWebMenu(4, item.getTitle(), item.getThumbnail(), item.getUrl(), 0L));
            }
        }

        // The broadcast entry is added only when hasidx is exactly "1" and no type-1 menu came
        // from the service, so the list never gains a second type-1 entry this way. Its timestamp
        // is the current time, while every other entry here uses 0.
        if ("1".equals(response.getHasidx())) {
            boolean found = false;
            for (WXWebMenu item : webMenus) {
                if (1 == item.getType()) {
                    found = true;
                }
            }

            if (!found) {
                webMenus.add(new WXWebMenu(1, resourceMapper.getDisplayName("Broadcast", "날씨방송"), "", response.getUrls().getBroadcast(), System.currentTimeMillis()));
            }
        }

        if (response.getUrls().getAir_week() != null) {
            webMenus.add(new WXWebMenu(6, "", "", response.getUrls().getAir_week(), 0L));
        }
        return webMenus;
    }

    /**
     * Produces at most one alert, from the topic warning. With no topic or no warning the result
     * is null, not an empty list. The warning level must be a decimal integer string, since
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    private List<WXAlert> getAlerts(WNICommonLocalGSon response) {
        if (response.getTopic() != null && response.getTopic().getWarning() != null) {
            List<WXAlert> tmpAlerts = new ArrayList<WXAlert>();
            tmpAlerts.add(new WXAlert.Builder()
                    .setDetailKey("")
                    .setEventDescription(response.getTopic().getWarning().getTitle())
                    .setSeverityCode(Integer.valueOf(response.getTopic().getWarning().getLevel()))
                    .setExpireTime(0L)
                    .setIssueTime("")
                    .setIssueTimeZone("")
                    .setlinkURL(response.getTopic().getWarning().getUrl())
                    .setPhenomena("")
                    .setSignificance("")
                    .build());
            return tmpAlerts;

        } else {
            return null;
        }
    }

    /**
     * The current observation must be built before hourly and daily. Its WXTime supplies the time
     * zone, DST flag, sunrise, sunset and update time they reuse. A null response returns null,
     * which locals relies on to drop entries.
     */
    @Override
    public Weather local(WNICommonLocalGSon response) {
        if (response != null) {
            /* location */
            WXLocation location = getLocation(response);

            //current
            WXCurrentObservation currentObservation = getCurrentForecast(response);
            /* Hourly */
            List<WXHourlyObservation> hourlyObservations = getHourlyForecast(response, currentObservation.getTime());
            /* Daily */
            List<WXDailyObservation> dailyObservations = getDailyForecast(response, currentObservation.getTime());
            // Insight is built with the key of the location just built. A missing insight block
            // makes getInsightContent return null, so the Weather carries no insight.
            WXWebInsight insight = getInsightContent(response.getInsightContent(), location.getKey());

            Weather weather = new Weather.Builder()
                    .setLocation(location)
                    .setCurrentObservation(currentObservation)
                    .setHasIdx(response.getHasidx())
                    .setProviderName("KOR")
                    .setHourlyObservations(hourlyObservations)
                    .setDailyObservations(dailyObservations)
                    .setWebMenus(getWebMenus(response))
                    .setAlerts(getAlerts(response))
                    .setInsight(insight)
                    .build();

            SLog.d("", "" + weather.toString());
            return weather;
        }
        return null;
    }

    /**
     * Null input gives an empty list. Entries that map to null are dropped, so the result can be
     * shorter than the input.
     */
    @Override
    public List<Weather> locals(List<WNICommonLocalGSon> response) {
        List<Weather> list = new ArrayList<Weather>();
        if (response != null) {
            for (WNICommonLocalGSon item : response) {
                Weather weather = local(item);
                if (weather != null) {
                    list.add(weather);
                }
            }
        }
        return list;
    }

    /**
     * The response code is used as both key and id.
     */
    private WXLocation getLocation(WNICommonLocalGSon response) {
        String key = response.getCode();
        String id = response.getCode();
        String city = resourceMapper.getDisplayName(response.getCity_en(), response.getCity_ko());
        String state = resourceMapper.getDisplayName(response.getState_en(), response.getState_ko());
        String country = resourceMapper.getDisplayName(response.getCountry_en(), response.getCountry_ko());
        String lat = response.getLat();
        String lon = response.getLon();

        WXLocation location = new WXLocation.Builder()
                .setPriority(0)
                .setKey(key)
                .setId(id)
                .setLatitude(lat)
                .setLongitude(lon)
                .setCityName(city)
                .setStateName(state)
                .setCountryName(country)
                .build();
        return location;
    }

    /**
     * The time zone is derived from the GMT offset first, because every time parse below
     * (observation time, sunrise, sunset) takes it as input.
     */
    private WXCurrentObservation getCurrentForecast(WNICommonLocalGSon response) {

        int externalCode = WXMapperUtil.getIntValue(response.getWx());
        int internalCode = WXIconNumConverter.getCode("KOR", externalCode);
        float temp = WXMapperUtil.getTemp(response.getTemp());
        float feelsLike = WXMapperUtil.getTemp(response.getFeelTemp());
        float maxTemp = WXMapperUtil.getFloatValue(response.getMaxt());
        float minTemp = WXMapperUtil.getFloatValue(response.getMint());
        float yesterdayMaxTemp = WXMapperUtil.getTemp(response.getYesterday().getMaxt());
        float yesterdayMinTemp = WXMapperUtil.getTemp(response.getYesterday().getMint());

        String timeZone = WXMapperUtil.getTimeZone(WXMapperUtil.getEpochTimeOffset(response.getCurrentGmtOffset()));
        // Date and time fields are joined with a single space so the combined string fits the
        // "yyyyMMdd HH:mm" pattern.
        long epochTime = WXMapperUtil.getEpochTime("yyyyMMdd HH:mm", response.getDate() + " " + response.getTime(), timeZone);

        long sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", response.getDetailinfo().getSunrise().getValue(), timeZone);
        long sunetTime = WXMapperUtil.getEpochTime("HH:mm", response.getDetailinfo().getSunset().getValue(), timeZone);
        // DST is on only when the daylight flag is exactly "1"; any other value, including null,
        // turns it off.
        boolean isDST = "1".equals(response.getObsDaylight());
        // DayOrNight is stored as 3 here. Day versus night for the weather text is worked out
        // separately below from the current clock.
        WXTime time = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(timeZone)
                .setDST(isDST)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunetTime)
                .setUpdateTime(System.currentTimeMillis())
                .setDayOrNight(3)
                .build();
        // Index building needs the finished WXTime for its time zone, so it must come after the
        // time is built.
        List<WXIndex> indexList = getIndexList(response, time);

        // Day text is chosen when isDayOrNight for the present moment returns 1; any other result
        // picks the night text.
        String weatherText = resourceMapper.getWeatherText(externalCode, 1 == time.isDayOrNight(System.currentTimeMillis()));
        String narrative = resourceMapper.getNarrative(response);
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelsLike)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setYesterdayMaxTemp(yesterdayMaxTemp)
                .setYesterdayMinTemp(yesterdayMinTemp)
                .setWeatherText(weatherText)
                .setNarrative(narrative)
                .setIndexList(indexList)
                .build();

        return new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(response.getUrls().getForecast())
                .build();

    }

    /**
     * A null amount string gives 0 without parsing. Only the overall probability and amount are
     * filled; the rain, snow and hail fields are set to zero.
     */
    private WXPrecipitation getPrecipitation(String pop, String prec) {

        int probability = WXMapperUtil.getIntValue(pop);
        double amount = prec != null ? WXMapperUtil.getDoubleValue(prec) : 0;
        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(probability)
                .setRainProbability(0)
                .setSnowProbability(0)
                .setHailAmount(0)
                .setPrecipitationAmount(amount)
                .setRainAmount(0.0)
                .setSnowAmount(0.0)
                .setHailAmount(0.0)
                .build();
        return precipitation;
    }

    /**
     * Adds four category-2 indexes from the first hourly slot's probability and the response's
     * precipitation amount. Types 0 and 46 carry the probability and types 47 and 48 carry the
     * amount. All four take their level from the probability type and link to the index URL.
     * getHour0() must be non-null.
     */
    private void addPrecipitation(WNICommonLocalGSon response, List<WXIndex> indexList) {
        WXPrecipitation precipitation = getPrecipitation(response.getHour0().getPop(), response.getPrec());
        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(response.getUrls().getIndex())
                .build());

        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(47)
                .setCategory(2)
                .setValue((float) precipitation.getAmount())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(response.getUrls().getIndex())
                .build());

        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(46)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(response.getUrls().getIndex())
                .build());

        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(48)
                .setCategory(2)
                .setValue((float) precipitation.getAmount())
                .setLevel(precipitation.getProbabilityType())
                .setWebUrl(response.getUrls().getIndex())
                .build());

    }

    /**
     * The result holds index entries from the life, detail, air and widget blocks (categories 1,
     * 2, 4 and 8), then the four precipitation entries, then a category-0 wind entry. Absent
     * blocks add nothing, except that addWind reads the detail block directly and so needs it
     * non-null.
     */
    private List<WXIndex> getIndexList(WNICommonLocalGSon response, WXTime time) {
        ArrayList<WXIndex> indexes = new ArrayList<WXIndex>();
        WNICategoryGSon lifeindex = response.getLifeindex();
        WNICategoryGSon detailinfo = response.getDetailinfo();
        WNICategoryGSon air = response.getAir();
        WNICategoryGSon widget = response.getWidget();

        createIndex(indexes, response.getUrls(), 1, lifeindex, time); //life
        createIndex(indexes, response.getUrls(), 2, detailinfo, time); //detail info
        createIndex(indexes, response.getUrls(), 4, air, time); //air
        createIndex(indexes, response.getUrls(), 8, widget, time); //widget

        addPrecipitation(response, indexes);
        addWind(detailinfo, response.getUrls(), indexes);
        return indexes;
    }

    /**
     * Each present field in the block adds one index, in the fixed order below; absent fields add
     * nothing and a null block adds nothing at all. Sunrise and sunset text is a formatted time
     * computed in the current observation's time zone.
     */
    private void createIndex(List<WXIndex> indexList, WNIUrlGSon urls, int category, WNICategoryGSon categories, WXTime time) throws NullPointerException {
        WXIndex categoryIndex = null;
        long epochTime;

        if (categories == null) {
            return;
        }

        if (categories.getSunrise() != null) {
            WNISubDataGSon sunrise = categories.getSunrise();
            categoryIndex = setCategoryData(sunrise, 13, category, urls.getSun());
            epochTime = WXMapperUtil.getEpochTime("HH:mm", sunrise.getValue(), time.getTimeZone());
            categoryIndex.setText(WXMapperUtil.getTimeString(context, epochTime, time.getTimeZone()));
            indexList.add(categoryIndex);
        }
        if (categories.getSunset() != null) {
            WNISubDataGSon sunset = categories.getSunset();
            categoryIndex = setCategoryData(sunset, 14, category, urls.getSun());
            epochTime = WXMapperUtil.getEpochTime("HH:mm", sunset.getValue(), time.getTimeZone());
            categoryIndex.setText(WXMapperUtil.getTimeString(context, epochTime, time.getTimeZone()));
            indexList.add(categoryIndex);
        }
        if (categories.getUvi() != null) {
            // The UV link falls back to the general index URL when the UV URL is null or empty.
            String uvUrl = TextUtils.isEmpty(urls.getUv()) ? urls.getIndex() : urls.getUv();
            indexList.add(setCategoryData(categories.getUvi(), 1, category, uvUrl));
        }
        if (categories.getHumi() != null) {
            indexList.add(setCategoryData(categories.getHumi(), 27, category, urls.getHumidity()));
        }
        if (categories.getWspd() != null) {
            WNISubDataGSon windSpeed = categories.getWspd();
            WNISubDataGSon windDir = categories.getWdir();

            // Wind speed is rounded to a whole number, and the text is the converted form of the
            // direction value. When speed is present the direction field must be present too, or
            // windDir.getValue() throws.
            categoryIndex = setCategoryData(windSpeed, 18, category, urls.getWind());
            categoryIndex.setValue(Math.round(WXMapperUtil.getFloatValue(windSpeed.getValue())));
            categoryIndex.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDir.getValue())));

            indexList.add(categoryIndex);
        }
        if (categories.getVisi() != null) {
            WNISubDataGSon visi = categories.getVisi();
            categoryIndex = setCategoryData(visi, 24, category, urls.getIndex());
            categoryIndex.setValue(WXMapperUtil.getFloatValue(visi.getValue()));
            indexList.add(categoryIndex);
        }
        if (categories.getPm10() != null) {
            indexList.add(setCategoryData(categories.getPm10(), 16, category, urls.getAir()));
        }
        if (categories.getPm25() != null) {
            indexList.add(setCategoryData(categories.getPm25(), 17, category, urls.getAir()));
        }
        if (categories.getKhai() != null) {
            indexList.add(setCategoryData(categories.getKhai(), 26, category, urls.getAir()));
        }
    }

    /**
     * A missing level string passes 0 to getLifeIndexLevel, so air types then log and get level 0.
     * Level text and unit are always empty.
     */
    private WXIndex setCategoryData(WNISubDataGSon categoryGson, int type, int category, String url) throws NullPointerException {
        WXIndex categoryIndex = null;
        // sunrise and sunset carry a time, not a numeric value
        float value = type == 13 || type == 14 ? 0 : WXMapperUtil.getFloatValue(categoryGson.getValue());
        int level = getLifeIndexLevel(type, value, categoryGson.getLevel() != null ? WXMapperUtil.getIntValue(categoryGson.getLevel()) : 0);
        int priority = WXMapperUtil.getIntValue(categoryGson.getPriority());
        categoryIndex = new WXIndex.Builder().setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText("")
                .setValue(value)
                .setPriority(priority)
                .setWebUrl(url)
                .setUnit("")
                .build();
        return categoryIndex;
    }

    /**
     * Maps a type and its value or raw level to a display level code. UV (type 1) is banded by
     * value, the air types 16, 17 and 26 are mapped from the raw level, and every other type gets
     * 0.
     */
    public int getLifeIndexLevel(int type, float value, int level) {
        switch (type) {
            //uv
            case 1:
                // UV bands: up to 2 gives 112, up to 5 gives 113, up to 7 gives 114, up to 10
                // gives 115, and above 10 gives 116.
                if (value <= 2)
                    return 112;
                else if (value <= 5)
                    return 113;
                else if (value <= 7)
                    return 114;
                else if (value <= 10)
                    return 115;
                else if (value > 10)
                    return 116;
                // Reached only when value is NaN, because every comparison with NaN is false.
                return 0;

            //air quality
            case 26:
            case 16:
            case 17:
                // For example, raw level 3 gives 122. Levels outside 1 to 4, including the 0
                // passed for a missing level, are logged and give 0.
                if (level == 1)
                    return 125;
                else if (level == 2)
                    return 124;
                else if (level == 3)
                    return 122;
                else if (level == 4)
                    return 121;
                else
                    SLog.e("", "out of " + type + " level range : " + level);
                return 0;

            default:
                return 0;
        }
    }

    /**
     * Prefers the hourly list when it is non-empty. Otherwise it builds a fixed 13-slot list from
     * hour0 to hour12 and keeps any null slots.
     */
    private List<WNIHourGSon> getHourlyResponse(WNICommonLocalGSon response) {
        if (response.getHourly() != null && response.getHourly().size() > 0) {
            return response.getHourly();
        }
        List<WNIHourGSon> list = new ArrayList<WNIHourGSon>();
        list.add(response.getHour0());
        list.add(response.getHour1());
        list.add(response.getHour2());
        list.add(response.getHour3());
        list.add(response.getHour4());
        list.add(response.getHour5());
        list.add(response.getHour6());
        list.add(response.getHour7());
        list.add(response.getHour8());
        list.add(response.getHour9());
        list.add(response.getHour10());
        list.add(response.getHour11());
        list.add(response.getHour12());
        return list;
    }

    /**
     * Produces one observation per hourly entry, in order. A null entry yields a null element
     * rather than being skipped. Missing urls give an empty hourly URL, and the calendar, created
     * in the location's time zone, is shared by every entry.
     */
    protected List<WXHourlyObservation> getHourlyForecast(WNICommonLocalGSon response, WXTime time) throws NullPointerException {
        List<WXHourlyObservation> hrsObservations = new ArrayList<WXHourlyObservation>();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(time.getTimeZone()));
        String hourlyUrl = response.getUrls() != null ? response.getUrls().getHourly() : "";

        for (WNIHourGSon hour : getHourlyResponse(response)) {
            hrsObservations.add(getHourlyObservation(hour, cal, time, hourlyUrl));
        }
        return hrsObservations;
    }

    protected WXHourlyObservation getHourlyObservation(WNIHourGSon hour, Calendar cal, WXTime currentTime, String url) throws NullPointerException {
        if (hour == null) {
            return null;
        }
        // The entry's yyyyMMdd date is parsed to an epoch in the location's time zone, then
        // combined with the calendar and the hour number to give the slot's epoch.
        long epoch = WXMapperUtil.getEpochTime(cal, WXMapperUtil.getEpochTime("yyyyMMdd", hour.getDate(), currentTime.getTimeZone()), WXMapperUtil.getIntValue(hour.getHour()));
        // Each hour copies DST, sunrise, sunset and update time from the current observation, and
        // its day-or-night flag is checked against those same sunrise and sunset times.
        WXTime time = new WXTime.Builder()
                .setEpochTime(epoch)
                .setTimeZone(currentTime.getTimeZone())
                .setDST(currentTime.isDST())
                .setSunRiseTime(currentTime.getSunRiseTime())
                .setSunSetTime(currentTime.getSunSetTime())
                .setUpdateTime(currentTime.getUpdateTime())
                .setDayOrNight(WXTime.checkDayOrNight(epoch, currentTime.getSunRiseTime(), currentTime.getSunSetTime()))
                .build();

        int externalCode = WXMapperUtil.getIntValue(hour.getWx());
        int internalCode = WXIconNumConverter.getCode("KOR", externalCode);
        float temp = WXMapperUtil.getFloatValue(hour.getTemp());

        List<WXIndex> indexList = new ArrayList<WXIndex>();

        // Hourly wind passes the direction in degrees as the level argument and the speed as the
        // value, which getHDIndex expects for type 18. PM2.5 is added only when its forecast value
        // is non-empty. Humidity passes the same field as both level and value.
        indexList.add(getHDIndex(18, 0, hour.getWdir_360(), hour.getWspd(), url));
        if (!TextUtils.isEmpty(hour.getPm25f()))
            indexList.add(getHDIndex(17, 0, hour.getPm25Level(), hour.getPm25f(), url));
        indexList.add(getHDIndex(27, 0, hour.getHumi(), hour.getHumi(), url));

        WXPrecipitation precipitation = getPrecipitation(hour.getPop(), hour.getPrec());
        // Hourly precipitation entries carry no web URL, and only types 0 and 47 are added, unlike
        // the four added for the current observation.
        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .build());

        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(47)
                .setCategory(2)
                .setValue((float) precipitation.getAmount())
                .setLevel(precipitation.getProbabilityType())
                .build());

        // Day or night text is decided from this slot's own epoch, not from the current clock.
        String weatherText = resourceMapper.getWeatherText(externalCode, 1 == time.isDayOrNight(epoch));
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setIndexList(indexList)
                .setWeatherText(weatherText)
                .setNarrative("")
                .build();
        // The observation is built with the generic builder and its params are handed to the
        // hourly builder.
        return new WXHourlyObservation.Builder(new WXObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(url)
                .build().getParam()).build();
    }

    /**
     * Prefers the daily list when it is non-empty. Otherwise it builds 8 fixed slots from day0 to
     * day7.
     */
    private List<WNIDayGSon> getDailyResponse(WNICommonLocalGSon response) {
        if (response.getDaily() != null && !response.getDaily().isEmpty()) {
            return response.getDaily();
        }
        List<WNIDayGSon> list = new ArrayList<WNIDayGSon>();
        list.add(response.getDay0());
        list.add(response.getDay1());
        list.add(response.getDay2());
        list.add(response.getDay3());
        list.add(response.getDay4());
        list.add(response.getDay5());
        list.add(response.getDay6());
        list.add(response.getDay7());
        return list;
    }

    /**
     * The start date is built on a calendar in the location's time zone. It begins as the current
     * observation's day with hour, minute and millisecond zeroed, then moves to the month and day
     * of the first forecast entry. The first entry must be non-null, since its month and day are
     * read directly.
     */
    private List<WXDailyObservation> getDailyForecast(WNICommonLocalGSon response, WXTime time) {
        List<WXDailyObservation> dailyObservations = new ArrayList<WXDailyObservation>();
        List<WNIDayGSon> daily = getDailyResponse(response);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(time.getTimeZone()));
        cal.setTimeInMillis(time.getEpochTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int tmon = WXMapperUtil.getIntValue(daily.get(0).getMon());
        int tday = WXMapperUtil.getIntValue(daily.get(0).getDay());
        int cmon = cal.get(Calendar.MONTH); //0~11
        // The forecast month runs 1 to 12 while Calendar.MONTH runs 0 to 11, and the two can fall
        // in different years. If now is January and the first entry is month 12, the year steps
        // back. If now is December and the first entry is month 1, it steps forward, so month 1
        // day 1 becomes the first of January of the next year.
        if (tmon == 12 && cmon == Calendar.JANUARY) {
            cal.add(Calendar.YEAR, -1);
        } else if (cmon == Calendar.DECEMBER && tmon == 1) {
            cal.add(Calendar.YEAR, 1);
        }

        cal.set(Calendar.MONTH, tmon - 1);
        cal.set(Calendar.DAY_OF_MONTH, tday);

        // Without urls both links stay empty. Otherwise the air link falls back to the daily link
        // when the weekly air URL is null.
        String url = "";
        String airUrl = "";
        if (response.getUrls() != null) {
            url = response.getUrls().getDaily();
            airUrl = response.getUrls().getAir_week() != null ? response.getUrls().getAir_week() : url;
        }

        // getDailyObservation advances the shared calendar by one day per call, so list order sets
        // the dates: entry i gets the start date plus i days.
        for (WNIDayGSon wniDay : daily) {
            dailyObservations.add(getDailyObservation(wniDay, cal, time, url, airUrl));
        }
        return dailyObservations;
    }

    /**
     * Reads the calendar's time before adding a day, so callers must call this in forecast order
     * with one calendar. The day's WXTime uses the day's own sunrise and sunset and stores
     * DayOrNight as 3. DST is not copied from the current time.
     */
    protected WXDailyObservation getDailyObservation(WNIDayGSon day, Calendar cal, WXTime currentTime, String url, String airUrl) throws NullPointerException {
        long epoch = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);

        long sunRise = WXMapperUtil.getEpochTime("HH:mm", day.getSunrise(), currentTime.getTimeZone());
        long sunSet = WXMapperUtil.getEpochTime("HH:mm", day.getSunset(), currentTime.getTimeZone());
        WXTime time = new WXTime.Builder()
                .setEpochTime(epoch)
                .setTimeZone(currentTime.getTimeZone())
                .setUpdateTime(currentTime.getUpdateTime())
                .setSunRiseTime(sunRise)
                .setSunSetTime(sunSet)
                .setDayOrNight(3)
                .build();
        float maxTemp = WXMapperUtil.getFloatValue(day.getMaxt());
        float minTemp = WXMapperUtil.getFloatValue(day.getMint());

        //Daily day
        int externalCodeDay = WXMapperUtil.getIntValue(day.getWx_day());
        int internalCodeDay = WXIconNumConverter.getCode("KOR", externalCodeDay);
        //Daily night
        int externalCodeNight = WXMapperUtil.getIntValue(day.getWx_night());
        int internalCodeNight = WXIconNumConverter.getCode("KOR", externalCodeNight);
        // PM10 and PM2.5 are added only when their values are non-empty. Precipitation has no
        // amount here because null is passed, which gives 0.
        List<WXIndex> indexList = new ArrayList<WXIndex>();
        if (!TextUtils.isEmpty(day.getPm10()))
            indexList.add(getHDIndex(16, 0, day.getPm10Level(), day.getPm10(), airUrl));
        if (!TextUtils.isEmpty(day.getPm25()))
            indexList.add(getHDIndex(17, 0, day.getPm25Level(), day.getPm25(), airUrl));
        //probability
        WXPrecipitation precipitation = getPrecipitation(day.getPop(), null);
        indexList.add(new WXIndex.Builder()
                .setPriority(0)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(precipitation.getProbabilityType())
                .build());

        // Day and night conditions share one index list instance and the same max and min
        // temperatures; only the code and text differ. Changing the list through one condition
        // therefore changes the other.
        String weatherTextDay = resourceMapper.getWeatherText(externalCodeDay, true);
        WXCondition dayCondition = new WXCondition.Builder()
                .setExternalCode(externalCodeDay)
                .setInternalCode(internalCodeDay)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(indexList)
                .setWeatherText(weatherTextDay)
                .setNarrative("")
                .build();
        String weatherTextNight = resourceMapper.getWeatherText(externalCodeNight, false);
        WXCondition nightCondition = new WXCondition.Builder()
                .setExternalCode(externalCodeNight)
                .setInternalCode(internalCodeNight)
                .setMaxTemp(maxTemp)
                .setMinTemp(minTemp)
                .setIndexList(indexList)
                .setWeatherText(weatherTextNight)
                .setNarrative("")
                .build();

        // The day condition becomes the observation's main condition, and the night condition is
        // attached through the daily builder.
        return new WXDailyObservation.DailyBuilder(new WXObservation.Builder()
                .setCondition(dayCondition)
                .setTime(time)
                .setWebUrl(url)
                .build().getParam()).setNightCondition(nightCondition).build();
    }

    /**
     * The level comes from getLifeIndexLevel, which returns 0 for wind and humidity, so only UV
     * and air types get a nonzero level here. For wind the text converts the level argument as
     * degrees; hourly wind, for example, passes wdir_360 there.
     */
    private WXIndex getHDIndex(int type, int category, String level, String value, String url) {
        int itemLevel = getLifeIndexLevel(type, WXMapperUtil.getFloatValue(value), WXMapperUtil.getIntValue(level));
        // for wind, the level field holds the direction in degrees
        String itemText = type == 18
                ? WXMapperUtil.convertWindDirection(WXMapperUtil.getIntValue(level))
                : "";
        float itemValue = WXMapperUtil.getFloatValue(value);
        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(itemLevel)
                .setLevelText(itemText)
                .setValue(itemValue)
                .setPriority(0)
                .setWebUrl(url)
                .setUnit("")
                .build();
    }

    /**
     * The response must hold at least one item, since the home link reads the first entry and an
     * empty list makes get(0) throw. Five items, for example, yield three entries.
     */
    @Override
    public WXWebContent getVideoList(List<WNIContentGson> response) {
        List<WXWebContentInfo> contentInfos = new ArrayList<WXWebContentInfo>();
        // Takes at most the first three items. The home link is the first item's link.
        for (WNIContentGson item : response.subList(0, Math.min(3, response.size()))) {
            contentInfos.add(new WXWebContentInfo.Builder()
                    .setImage(item.getThumbnail())
                    .setTitle(item.getTitle())
                    .setUrl(item.getUrl())
                    .build());
        }

        return new WXWebContent.Builder()
                .setType(1)
                .setHome(contentInfos.get(0).getUrl())
                .setContent(contentInfos)
                .setUpdateTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Returns a two-element array with the thumbnail at index 0 and the link at index 1.
     */
    @Override
    public String[] getRadar(WNIRadarGSon response, String count) {
        return new String[]{response.getThumbnail(), response.getLink()};
    }

    /**
     * Builds type 2 content with the "more" link as home and one entry per thumbnail, in order.
     */
    @Override
    public WXWebContent getLifeContent(WNILifeContentGson response) {
        List<WXWebContentInfo> contentInfos = new ArrayList<WXWebContentInfo>();
        for (WNIContentGson item : response.getThumb()) {
            contentInfos.add(new WXWebContentInfo.Builder()
                    .setImage(item.getThumbnail())
                    .setTitle(item.getTitle())
                    .setUrl(item.getUrl())
                    .build());
        }

        return new WXWebContent.Builder()
                .setType(2)
                .setHome(response.getMore())
                .setContent(contentInfos)
                .setUpdateTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Uses the same type 2 as life content, but no home link is set.
     */
    @Override
    public WXWebContent getLifeContentBanner(List<WNILifeContentBannerGson> response) {
        List<WXWebContentInfo> bannerInfos = new ArrayList<WXWebContentInfo>();
        for (WNILifeContentBannerGson banner : response) {
            bannerInfos.add(new WXWebContentInfo.Builder()
                    .setImage(banner.getImg())
                    .setTitle(banner.getTitle())
                    .setUrl(banner.getUrl())
                    .build());
        }

        return new WXWebContent.Builder()
                .setType(2)
                .setContent(bannerInfos)
                .setUpdateTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Adds a category-0 wind index from the detail block, alongside any category-2 wind index
     * createIndex already made from the same block. Direction must be present whenever speed is.
     */
    private void addWind(WNICategoryGSon response, WNIUrlGSon urls, List<WXIndex> indexList) {
        if (response.getWspd() != null) {
            WNISubDataGSon windSpeed = response.getWspd();
            WNISubDataGSon windDir = response.getWdir();

            WXIndex categoryIndex = setCategoryData(windSpeed, 18, 0, urls.getWind());
            categoryIndex.setValue(Math.round(WXMapperUtil.getFloatValue(windSpeed.getValue())));
            categoryIndex.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDir.getValue())));
            indexList.add(categoryIndex);
        }
    }

    /**
     * A null response gives null. Major content is filled only when both the major block and its
     * contents list exist; otherwise major stays null. Normals are always a list, possibly empty,
     * with null insight entries skipped. The update time is the current clock.
     */
    @Override
    public WXWebInsight getInsightContent(WNIInsightContentGson response, String locationKey) {
        WXWebInsightContent.Major major = null;
        if (response == null) {
            SLog.d("", "No insight gson");
            return null;
        }

        if (response.major != null && response.major.contents != null) {
            major = new WXWebInsightContent.Major();
            major.locationName = response.major.locationName;
            major.contentName = response.major.contentName;
            major.url = response.major.url;
            major.imgUrl = response.major.imgUrl;
            major.reportDate = response.major.reportDate;

            List<WXWebInsightContent.MajorContent> contents = new ArrayList<WXWebInsightContent.MajorContent>();

            for (WNIInsightContentGson.Major.Content gsonContent : response.major.contents) {
                WXWebInsightContent.MajorContent content = new WXWebInsightContent.MajorContent();
                content.title = gsonContent.title;
                content.description = gsonContent.description;
                content.subDescription = gsonContent.subDescription;

                contents.add(content);
            }

            major.contents = contents;
        }

        List<WXWebInsightContent.Normal> normals = new ArrayList<WXWebInsightContent.Normal>();
        if (response.insights != null) {
            for (WNIInsightContentGson.Insight insightGSon : response.insights) {
                if (insightGSon == null) {
                    continue;
                }

                WXWebInsightContent.Normal normal = new WXWebInsightContent.Normal();
                normal.title = insightGSon.title;
                normal.description = insightGSon.description;
                normal.imgUrl = insightGSon.imgUrl;
                normal.url = insightGSon.url;
                normal.reportDate = insightGSon.reportDate;

                normals.add(normal);
            }
        }

        WXWebInsight insight = new WXWebInsight();
        insight.updateTime = System.currentTimeMillis();
        insight.major = major;
        insight.normals = normals;

        return insight;
    }
}
