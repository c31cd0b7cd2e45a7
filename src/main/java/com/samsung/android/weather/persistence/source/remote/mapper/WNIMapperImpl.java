/*
 * Converts parsed provider response objects into the app's domain entities: location lists for
 * theme, search, autocomplete and recommend replies, a full Weather for a local forecast reply,
 * and web content lists for video, life-content and banner replies. For a local reply, local()
 * builds the location first and then the current observation, whose WXTime (time zone, sunrise,
 * sunset, update time) is handed to the hourly and daily builders. Web menus and alerts are built
 * after that. Every display name and weather text comes from the shared resourceMapper, which
 * picks between an English string and a second-language string. The two fields are set once in the
 * constructor and never reassigned, so the public mapping methods can be called in any order.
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
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNILifeContentGson;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNISearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIContentGson;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNINewsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIRadarGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWebMenuGson;
import com.samsung.android.weather.persistence.network.mapper.WNIMapper;
import com.samsung.android.weather.persistence.source.remote.resource.WNIResourceMapper;
import com.samsung.android.weather.persistence.source.remote.resource.WXNetworkResourceMapper;
import com.samsung.android.weather.persistence.source.remote.util.WXIconNumConverter;
import com.samsung.android.weather.persistence.source.remote.util.WXMapperUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the generic WNIMapper with Weather as the forecast result, location lists as the
 * three location result types, and WXWebContent for web content. Weather icon codes are converted
 * under the fixed provider tag "KOR", the same value local() stores as the provider name.
 */
public class WNIMapperImpl
        implements WNIMapper<Weather, List<WXLocation>, List<WXLocation>, List<WXLocation>, WXWebContent> {
    /**
     * Passed to WXMapperUtil.getTimeString when sunrise and sunset index texts are formatted, and
     * used to build the resource mapper.
     */
    Context context;
    /**
     * Supplies the display name for each English/other-language pair, weather texts for icon
     * codes, and the current narrative; one instance is shared by every method.
     */
    WXNetworkResourceMapper resourceMapper;

    public WNIMapperImpl( Context context ){
        this.context = context;
        this.resourceMapper = new WNIResourceMapper(context);
    }

    /**
     * Fills the result from exactly one of three shapes, chosen in this order: category, then
     * region, then list. A null item gives null; an item with none of the three gives an empty
     * list. In the category shape, one location is built per entry of the English middle-name list
     * and only its country name is set. The loop runs over the English list's size, so the
     * other-language list must be at least as long.
     */
    @Override
    public List<WXLocation> theme( WNIThemeGSon item ){
        if( item == null ){
            return null;
        }

        List<WXLocation> locations = new ArrayList<>();
        WNIThemeCategoriesGSon category = item.getCategory();
        List<WNIThemeCityGSon> regionList = item.getRegion();
        List<WNIThemeCityGSon> list = item.getList();
        if( category != null ){
            int size = category.getEmiddle_nm().size();
            List<java.lang.String> eMiddleNames = category.getEmiddle_nm();
            List<java.lang.String> middleNames = category.getMiddle_nm();
            for( int index = 0; index < size; index ++ ){
                java.lang.String countryName = resourceMapper.getDisplayName(eMiddleNames.get(index), middleNames.get(index));
                locations.add(new WXLocation.Builder()
                        .setPriority(0)
                        .setCountryName(countryName)
                        .build());
            }
        } else if ( regionList != null ){
            List<java.lang.String> stateList = new ArrayList<>();
            for( WNIThemeCityGSon cityItem : regionList ){
                java.lang.String state = cityItem.getState_nm();
                if( stateList.contains(state) == false ){
                    stateList.add(state);
                    WXLocation location = createThemeLocation(cityItem);
                    locations.add(location);
                }
            }
        } else if ( list != null ){
            addThemeCity(locations, list);
        }

        return locations;
    }

    /**
     * Search and autocomplete replies share one shape, so both delegate to getLocationList and
     * return the same result.
     */
    @Override
    public List<WXLocation> search( WNISearchGSon searchGSon ){
        return getLocationList(searchGSon);
    }

    /**
     * Builds the result with all non-null plain cities first, then appends all theme cities. Null
     * entries in the city list are skipped, but theme entries are not null-checked. A null reply
     * gives null, not an empty list.
     */
    private List<WXLocation> getLocationList( WNISearchGSon searchGSon ){
        if( searchGSon == null ){
            return null;
        }

        List<WNICityGSon> cities = searchGSon.getCities();
        List<WNIThemeCityGSon> themes = searchGSon.getThemes();
        List<WXLocation> locations = new ArrayList<>();
        if( cities != null ){
            for( WNICityGSon city : cities ){
                if( city != null ){
                    // The region key is used as both the location key and the id, so the two
                    // fields are always equal for search results.
                    java.lang.String locationKey = city.getRegion_key();
                    java.lang.String id = city.getRegion_key();
                    java.lang.String cityName = resourceMapper.getDisplayName(city.getEcity(), city.getKcity());
                    java.lang.String stateName = resourceMapper.getDisplayName(city.getEstate(), city.getKstate());
                    java.lang.String countryName = resourceMapper.getDisplayName(city.getEcountry(), city.getKcountry());
                    java.lang.String latitude = city.getLat();
                    java.lang.String longitude = city.getLon();
                    WXLocation location = new WXLocation.Builder()
                            .setPriority(0)
                            .setKey(locationKey)
                            .setId(id)
                            .setLatitude(latitude)
                            .setLongitude(longitude)
                            .setCityName(cityName)
                            .setStateName(stateName)
                            .setCountryName(countryName)
                            .build();
                    locations.add(location);
                }
            }
        }

        if( themes != null ){
            addThemeCity(locations, themes);
        }

        return locations;
    }

    /**
     * Appends in list order; the caller's list is modified in place. Both theme() and
     * getLocationList rely on this.
     */
    private void addThemeCity( List<WXLocation> locations, List<WNIThemeCityGSon> themes ){
        for( WNIThemeCityGSon themeCity : themes ){
            WXLocation location = createThemeLocation(themeCity);
            locations.add(location);
        }
    }

    /**
     * The theme code serves as both key and id. City, state and country names use the area, state
     * and middle-name fields respectively, each resolved from its English and other-language pair.
     */
    private WXLocation createThemeLocation( WNIThemeCityGSon themeCity ){
        java.lang.String locationKey = themeCity.getTheme_cd();
        java.lang.String id = themeCity.getTheme_cd();
        java.lang.String cityName = resourceMapper.getDisplayName(themeCity.getEarea_nm(), themeCity.getArea_nm());
        java.lang.String stateName = resourceMapper.getDisplayName(themeCity.getEstate_nm(), themeCity.getState_nm());
        java.lang.String countryName = resourceMapper.getDisplayName(themeCity.getEmiddle_nm(), themeCity.getMiddle_nm());
        java.lang.String latitude = themeCity.getLat();
        java.lang.String longitude = themeCity.getLon();
        WXLocation location = new WXLocation.Builder()
                .setPriority(0)
                .setKey(locationKey)
                .setId(id)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setCityName(cityName)
                .setStateName(stateName)
                .setCountryName(countryName)
                .build();

        return location;
    }

    @Override
    public List<WXLocation> autocomplete( WNISearchGSon item ){
        return getLocationList(item);
    }

    /**
     * Unlike search results, recommended locations carry no latitude or longitude. The city list
     * is iterated without a null check, so a non-null reply must have a non-null city list. A null
     * reply gives null.
     */
    @Override
    public List<WXLocation> recommend( WNIRecommendGSon recommendGSon ){
        if( recommendGSon == null ){
            return null;
        }

        List<WXLocation> locationList = new ArrayList<>();
        for( WNIRecommendCityGSon city : recommendGSon.getCities() ){
            java.lang.String locationKey = city.getLoc();
            java.lang.String id = city.getLoc();
            java.lang.String cityName = resourceMapper.getDisplayName(city.getCity_en(), city.getCity_ko());
            java.lang.String stateName = resourceMapper.getDisplayName(city.getState_en(), city.getState_ko());
            java.lang.String countryName = resourceMapper.getDisplayName(city.getCountry_en(), city.getCountry_ko());
            WXLocation location = new WXLocation.Builder()
                    .setPriority(0)
                    .setKey(locationKey)
                    .setId(id)
                    .setCityName(cityName)
                    .setStateName(stateName)
                    .setCountryName(countryName)
                    .build();
            locationList.add(location);
        }

        return locationList;
    }

    /**
     * Assembles the menu list in a fixed order: the provider's own web menus with their given
     * types; then, when a topic exists, one radar entry of type 5 and one type 4 entry per news
     * item; then a type 1 broadcast entry; then a type 6 air-week entry. Every timestamp is 0
     * except the broadcast entry's. getUrls() is read without a null check, so the reply must
     * carry a URL block.
     */
    private List<WXWebMenu> getWebMenus( WNICommonLocalGSon commonLocalGSon ){
        List<WXWebMenu> webMenuList = new ArrayList<>();
        if( commonLocalGSon.getWebmenus() != null && !commonLocalGSon.getWebmenus().isEmpty() ){
            for( WNIWebMenuGson webMenu : commonLocalGSon.getWebmenus() ){
                int type = webMenu.getType();
                java.lang.String itemTitle = resourceMapper.getDisplayName(webMenu.getTitle_eng(), webMenu.getTitle());
                java.lang.String itemImage = webMenu.getImage();
                java.lang.String url = webMenu.getUrl();
                webMenuList.add(new WXWebMenu(type, itemTitle, itemImage, url, 0L));
            }
        }

        if( commonLocalGSon.getTopic() != null ){
            // When a topic is present, its radar and news list must both be non-null. The radar
            // entry gets only a thumbnail, with an empty title and URL.
            WNIRadarGSon radar = commonLocalGSon.getTopic().getRadar();
            int menuType = 5;
            java.lang.String title = "";
            java.lang.String image = radar.getThumbnail();
            java.lang.String url = "";
            WXWebMenu item = new WXWebMenu(menuType, title, image, url, 0L);
            webMenuList.add(item);

            // Each news item becomes a type 4 menu in reply order, reusing the local variables
            // declared for the radar entry.
            for( WNINewsGSon newsGSon : commonLocalGSon.getTopic().getNews() ){
                menuType = 4;
                title = newsGSon.getTitle();
                image = newsGSon.getThumbnail();
                url = newsGSon.getUrl();
                item = new WXWebMenu(menuType, title, image, url, 0L);
                webMenuList.add(item);
            }
        }

        if ( "1".equals(commonLocalGSon.getHasidx()) ){
            // add a broadcast menu (type 1) unless one is already present
            boolean isInsert = false;
            for( WXWebMenu menuItem : webMenuList ){
                if( 1 == menuItem.getType() ){
                    isInsert = true;
                }
            }

            if( isInsert == false ){
                int menuType = 1;
                // The first argument is passed as the English name and the second as the other
                // language, so the "Broadcast" literal comes first.
                java.lang.String title = resourceMapper.getDisplayName("Broadcast", "\ub0a0\uc528\ubc29\uc1a1");
                java.lang.String image = "";
                java.lang.String url = commonLocalGSon.getUrls().getBroadcast();
                // Only the broadcast menu is stamped with the current time.
                long timeStamp = System.currentTimeMillis();
                WXWebMenu item = new WXWebMenu(menuType, title, image, url, timeStamp);
                webMenuList.add(item);
            }
        }

        // The air-week entry is added whenever its URL is non-null, even if that URL is empty, and
        // carries only that URL.
        if( commonLocalGSon.getUrls().getAir_week() != null ){
            int menuType = 6;
            java.lang.String title = "";
            java.lang.String image = "";
            java.lang.String url = commonLocalGSon.getUrls().getAir_week();
            WXWebMenu item = new WXWebMenu(menuType, title, image, url, 0L);
            webMenuList.add(item);
        }

        return webMenuList;
    }

    /**
     * Returns null rather than an empty list when the topic or its warning is missing; otherwise
     * returns a list with a single alert. Only the title, level and URL come from the reply; every
     * other alert field is a blank string or 0.
     */
    private List<WXAlert> getAlerts( WNICommonLocalGSon commonLocalGSon ){
        List<WXAlert> alertList = null;
        if( commonLocalGSon.getTopic() != null
                && commonLocalGSon.getTopic().getWarning() != null ){
            alertList = new ArrayList<>();
            java.lang.String eventDescription = commonLocalGSon.getTopic().getWarning().getTitle();
            java.lang.String detailKey = "";
            // The warning level must be a decimal integer string. Integer.valueOf throws
            // NumberFormatException for anything else, including null.
            int severityCode = Integer.valueOf(commonLocalGSon.getTopic().getWarning().getLevel()).intValue();
            java.lang.String phenomena = "";
            java.lang.String significance = "";
            long expireTime = 0L;
            java.lang.String issueTime = "";
            java.lang.String issueTimeZone = "";
            java.lang.String linkURL = commonLocalGSon.getTopic().getWarning().getUrl();
            WXAlert alertItem = new WXAlert.Builder()
                    .setDetailKey(detailKey)
                    .setEventDescription(eventDescription)
                    .setSeverityCode(severityCode)
                    .setExpireTime(expireTime)
                    .setIssueTime(issueTime)
                    .setIssueTimeZone(issueTimeZone)
                    .setlinkURL(linkURL)
                    .setPhenomena(phenomena)
                    .setSignificance(significance)
                    .build();
            alertList.add(alertItem);
        }

        return alertList;
    }

    /**
     * Returns null for a null reply. The current observation must be built before the hourly and
     * daily lists, because its WXTime supplies their time zone, sunrise, sunset and update time.
     */
    @Override
    public Weather local( WNICommonLocalGSon commonLocalGSon ){
        if( commonLocalGSon == null ){
            return null;
        }

        WXLocation location = getLocation(commonLocalGSon);
        WXCurrentObservation currentObservation = getCurrentForecast(commonLocalGSon);
        List<WXHourlyObservation> hourlyObservationList = getHourlyForecast(commonLocalGSon, currentObservation.getTime());
        List<WXDailyObservation> dailyObservationList = getDailyForecast(commonLocalGSon, currentObservation.getTime());
        List<WXWebMenu> webMenu = getWebMenus(commonLocalGSon);
        List<WXAlert> alerts = getAlerts(commonLocalGSon);
        Weather weather = new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(currentObservation)
                .setHasIdx(commonLocalGSon.getHasidx())
                .setProviderName("KOR")
                .setHourlyObservations(hourlyObservationList)
                .setDailyObservations(dailyObservationList)
                .setWebMenus(webMenu)
                .setAlerts(alerts)
                .build();
        // Debug-logs the whole mapped Weather through its toString.
        SLog.d("", "" + weather.toString());

        return weather;
    }

    /**
     * Maps each reply through local() and skips null entries, so the output can be shorter than
     * the input. A null input list gives null.
     */
    @Override
    public List<Weather> locals( List<WNICommonLocalGSon> list ){
        if( list == null ){
            return null;
        }

        List<Weather> weatherList = new ArrayList<>();
        for( WNICommonLocalGSon commonLocalGSon : list ){
            Weather weather = local(commonLocalGSon);
            if( weather != null ){
                weatherList.add(weather);
            }
        }

        return weatherList;
    }

    /**
     * The reply code is used as both key and id; the names are resolved from English and
     * other-language pairs.
     */
    private WXLocation getLocation( WNICommonLocalGSon localGSon ){
        java.lang.String locationKey = localGSon.getCode();
        java.lang.String id = localGSon.getCode();
        java.lang.String cityName = resourceMapper.getDisplayName(localGSon.getCity_en(), localGSon.getCity_ko());
        java.lang.String stateName = resourceMapper.getDisplayName(localGSon.getState_en(), localGSon.getState_ko());
        java.lang.String countryName = resourceMapper.getDisplayName(localGSon.getCountry_en(), localGSon.getCountry_ko());
        java.lang.String latitude = localGSon.getLat();
        java.lang.String longitude = localGSon.getLon();
        WXLocation location = new WXLocation.Builder()
                .setPriority(0)
                .setKey(locationKey)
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
     * Builds the condition and time for the current moment. The provider weather code is kept as
     * the external code and converted to an internal icon code under "KOR". Temperature,
     * feels-like temperature and yesterday's max/min go through getTemp, while today's max/min go
     * through getFloatValue. The yesterday block and the detail info with its sunrise and sunset
     * must be non-null.
     */
    private WXCurrentObservation getCurrentForecast( WNICommonLocalGSon localGSon ){
        int externalCode = WXMapperUtil.getIntValue(localGSon.getWx());
        int internalCode = WXIconNumConverter.getCode("KOR", externalCode);
        float temp = WXMapperUtil.getTemp(localGSon.getTemp());
        float feelsLikeTemp = WXMapperUtil.getTemp(localGSon.getFeelTemp());
        float maxtemp = WXMapperUtil.getFloatValue(localGSon.getMaxt());
        float mintemp = WXMapperUtil.getFloatValue(localGSon.getMint());
        float yesterdayMaxTemp = WXMapperUtil.getTemp(localGSon.getYesterday().getMaxt());
        float yesterdayMinTemp = WXMapperUtil.getTemp(localGSon.getYesterday().getMint());
        // The time zone string is derived from the reply's current GMT offset and then used for
        // every time parse in this forecast.
        java.lang.String timeZone = WXMapperUtil.getTimeZone(WXMapperUtil.getEpochTimeOffset(localGSon.getCurrentGmtOffset()));

        // The reply's date and time strings are joined with a single space so the result matches
        // the "yyyyMMdd HH:mm" pattern.
        long epochTime = WXMapperUtil.getEpochTime(
                "yyyyMMdd HH:mm",
                localGSon.getDate() + " " + localGSon.getTime(),
                timeZone);
        // Sunrise and sunset come as bare "HH:mm" strings; which day they fall on is decided
        // inside WXMapperUtil.getEpochTime.
        long sunRiseTime = WXMapperUtil.getEpochTime(
                "HH:mm",
                localGSon.getDetailinfo().getSunrise().getValue(),
                timeZone);
        long sunSetTime = WXMapperUtil.getEpochTime(
                "HH:mm",
                localGSon.getDetailinfo().getSunset().getValue(),
                timeZone);
        // DST is on only when the observation flag is exactly the string "1".
        boolean isDST = "1".equals(localGSon.getObsDaylight());
        WXTime time = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(timeZone)
                .setDST(isDST)
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setUpdateTime(System.currentTimeMillis())
                .setDayOrNight(3)
                .build();
        // Built after the WXTime because createIndex formats the sunrise and sunset texts in that
        // time's zone.
        List<WXIndex> indexList = getIndexList(localGSon, time);
        // The day flag passed for the weather text is whether isDayOrNight returns 1 for the
        // current wall-clock time, not for the observation's own epoch time.
        java.lang.String weatherText = resourceMapper.getWeatherText(externalCode, 1 == time.isDayOrNight(System.currentTimeMillis()));
        java.lang.String narrative = resourceMapper.getNarrative(localGSon);
        WXCondition condition = new WXCondition.Builder()
                .setExternalCode(externalCode)
                .setInternalCode(internalCode)
                .setTemp(temp)
                .setFeelsLikeTemp(feelsLikeTemp)
                .setMaxTemp(maxtemp)
                .setMinTemp(mintemp)
                .setYesterdayMaxTemp(yesterdayMaxTemp)
                .setYesterdayMinTemp(yesterdayMinTemp)
                .setWeatherText(weatherText)
                .setNarrative(narrative)
                .setIndexList(indexList)
                .build();

        WXCurrentObservation currentObservation = new WXCurrentObservation.Builder()
                .setCondition(condition)
                .setTime(time)
                .setWebUrl(localGSon.getUrls().getForecast())
                .build();

        return currentObservation;
    }

    /**
     * Fills only the overall probability and amount. Rain, snow and hail values are always 0. A
     * null amount string yields 0.0 without calling the parser, which is how daily items without
     * an amount pass through.
     */
    private WXPrecipitation getPrecipitation( java.lang.String probabilityData, java.lang.String precipitationData ){
        int probability = WXMapperUtil.getIntValue(probabilityData);
        int rainProbability = 0;
        int snowProbability = 0;
        int hailProbability = 0;

        double precipitationAmount = precipitationData != null ? WXMapperUtil.getDoubleValue(precipitationData) : 0.0;
        double rainAmount = 0.0;
        double snowAmount = 0.0;
        double hailAmount = 0.0;

        WXPrecipitation precipitation = new WXPrecipitation.Builder()
                .setPrecipitationProbability(probability)
                .setRainProbability(rainProbability)
                .setSnowProbability(snowProbability)
                .setHailAmount(hailProbability)
                .setPrecipitationAmount(precipitationAmount)
                .setRainAmount(rainAmount)
                .setSnowAmount(snowAmount)
                .setHailAmount(hailAmount)
                .build();

        return precipitation;
    }

    /**
     * Adds four current-time precipitation indices in category 2. Types 0 and 46 carry the
     * probability and types 47 and 48 carry the amount; all share the level from the probability
     * type. The probability comes from the hour0 slot and the amount from the top-level prec
     * field, so hour0 must be non-null.
     */
    private void addPrecipitation( WNICommonLocalGSon commonLocalGSon, List<WXIndex> indexList ){
        WXPrecipitation precipitation = getPrecipitation(
                commonLocalGSon.getHour0().getPop(), commonLocalGSon.getPrec());
        int level = precipitation.getProbabilityType();
        int priority = 0;
        indexList.add(new WXIndex.Builder().setPriority(priority).setType(0).setCategory(2).setValue(precipitation.getProbability()).setLevel(level).setWebUrl(commonLocalGSon.getUrls().getIndex()).build());
        indexList.add(new WXIndex.Builder().setPriority(priority).setType(47).setCategory(2).setValue((float) precipitation.getAmount()).setLevel(level).setWebUrl(commonLocalGSon.getUrls().getIndex()).build());

        indexList.add(new WXIndex.Builder().setPriority(priority).setType(46).setCategory(2).setValue(precipitation.getProbability()).setLevel(level).setWebUrl(commonLocalGSon.getUrls().getIndex()).build());
        indexList.add(new WXIndex.Builder().setPriority(priority).setType(48).setCategory(2).setValue((float) precipitation.getAmount()).setLevel(level).setWebUrl(commonLocalGSon.getUrls().getIndex()).build());
    }

    /**
     * Each source group is tagged with its own category value (1, 2, 4 or 8) so entries from
     * different groups stay distinguishable. Precipitation and wind entries are appended after all
     * groups.
     */
    private List<WXIndex> getIndexList( WNICommonLocalGSon commonLocalGSon, WXTime time ){
        List<WXIndex> indexList = new ArrayList<>();
        WNICategoryGSon lifeIndex = commonLocalGSon.getLifeindex();
        WNICategoryGSon detailinfo = commonLocalGSon.getDetailinfo();
        WNICategoryGSon air = commonLocalGSon.getAir();
        WNICategoryGSon widget = commonLocalGSon.getWidget();
        createIndex(indexList, commonLocalGSon.getUrls(), 1, lifeIndex, time);
        createIndex(indexList, commonLocalGSon.getUrls(), 2, detailinfo, time);
        createIndex(indexList, commonLocalGSon.getUrls(), 4, air, time);
        createIndex(indexList, commonLocalGSon.getUrls(), 8, widget, time);

        addPrecipitation(commonLocalGSon, indexList);
        // addWind adds a category 0 wind index built from the same detail info that createIndex
        // has already tagged with category 2. When the detail info has a wind speed, the list
        // therefore holds wind under both categories.
        addWind(detailinfo, commonLocalGSon.getUrls(), indexList);

        return indexList;
    }

    /**
     * Returns without adding anything for a null group. Otherwise it checks a fixed set of
     * sub-fields in a fixed order and adds one index for each one present: sunrise 13, sunset 14,
     * UV 1, humidity 27, wind 18, visibility 24, PM10 16, PM2.5 17, KHAI 26. The URL block must be
     * non-null whenever the group is.
     */
    private void createIndex(
            List<WXIndex> indexList,
            WNIUrlGSon url,
            int index,
            WNICategoryGSon categoryGSon,
            WXTime time ) throws NullPointerException{
        if( categoryGSon == null ){
            return;
        }

        if( categoryGSon.getSunrise() != null ){
            WNISubDataGSon sunrise = categoryGSon.getSunrise();
            WXIndex sunRiseIndex = setCategoryData(sunrise, 13, index, url.getSun());
            // The sunrise value is parsed in the observation's zone only to produce display text.
            // The index's numeric value stays 0 because setCategoryData skips value parsing for
            // types 13 and 14.
            long sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", sunrise.getValue(), time.getTimeZone());
            java.lang.String sunriseTimeFormat = WXMapperUtil.getTimeString(context, sunRiseTime, time.getTimeZone());
            sunRiseIndex.setText(sunriseTimeFormat);
            indexList.add(sunRiseIndex);
        }
        if( categoryGSon.getSunset() != null ){
            WNISubDataGSon sunset = categoryGSon.getSunset();
            WXIndex sunSetIndex = setCategoryData(sunset, 14, index, url.getSun());
            long sunSetTime = WXMapperUtil.getEpochTime("HH:mm", sunset.getValue(), time.getTimeZone());
            java.lang.String sunSetTimeFormat = WXMapperUtil.getTimeString(context, sunSetTime, time.getTimeZone());
            sunSetIndex.setText(sunSetTimeFormat);
            indexList.add(sunSetIndex);
        }

        if( categoryGSon.getUvi() != null ){
            // The UV detail page falls back to the general index page when the UV URL is null or
            // empty.
            java.lang.String webUrl = (TextUtils.isEmpty(url.getUv()) == true) ? url.getIndex() : url.getUv();
            indexList.add(
                    setCategoryData(categoryGSon.getUvi(), 1, index, webUrl));
        }
        if( categoryGSon.getHumi() != null ){
            indexList.add(setCategoryData(categoryGSon.getHumi(), 27, index, url.getHumidity()));
        }
        if( categoryGSon.getWspd() != null ){
            WNISubDataGSon windSpeed = categoryGSon.getWspd();
            // A wind direction must be present whenever a wind speed is, since its value is read
            // unconditionally.
            WNISubDataGSon windDirect = categoryGSon.getWdir();
            WXIndex wind = setCategoryData(windSpeed, 18, index, url.getWind());
            // The speed is rounded to the nearest whole number, so for example "3.6" is stored as
            // 4; the text becomes the compass label for the direction in degrees.
            wind.setValue(Math.round(WXMapperUtil.getFloatValue(windSpeed.getValue())));
            wind.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDirect.getValue())));
            indexList.add(wind);
        }
        if( categoryGSon.getVisi() != null ){
            WNISubDataGSon visibility = categoryGSon.getVisi();
            // Visibility ends with level 0, because getLifeIndexLevel maps type 24 through its
            // default branch.
            WXIndex windex = setCategoryData(visibility, 24, index, url.getIndex());
            windex.setValue(WXMapperUtil.getFloatValue(visibility.getValue()));
            indexList.add(windex);
        }
        if( categoryGSon.getPm10() != null ){
            indexList.add(
                    setCategoryData(categoryGSon.getPm10(), 16, index, url.getAir()));
        }
        if( categoryGSon.getPm25() != null ){
            indexList.add(
                    setCategoryData(categoryGSon.getPm25(), 17, index, url.getAir()));
        }
        if( categoryGSon.getKhai() != null ){
            indexList.add(
                    setCategoryData(categoryGSon.getKhai(), 26, index, url.getAir()));
        }
    }

    /**
     * Builds one index from a provider sub-field. The provider's level string is parsed (a null
     * level gives 0) and then replaced through getLifeIndexLevel, so only types 1, 16, 17 and 26
     * can end up with a non-zero level. The priority comes from the reply; the level text and unit
     * are always empty.
     */
    private WXIndex setCategoryData(
            WNISubDataGSon subDataGSon,
            int type,
            int category,
            java.lang.String webUrl ) throws NullPointerException{
        // sunrise (13) and sunset (14) carry a time, not a numeric value
        float value = 0f;
        if( type != 13
                && type != 14 ){
            value = WXMapperUtil.getFloatValue(subDataGSon.getValue());
        }

        int level = (subDataGSon.getLevel() != null) ? WXMapperUtil.getIntValue(subDataGSon.getLevel()) : 0;
        level = getLifeIndexLevel(type, value, level);
        java.lang.String levelText = "";
        int priority = WXMapperUtil.getIntValue(subDataGSon.getPriority());
        java.lang.String unit = "";
        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(level)
                .setLevelText(levelText)
                .setValue(value)
                .setPriority(priority)
                .setWebUrl(webUrl)
                .setUnit(unit)
                .build();
    }

    /**
     * Maps a type and value to the level code stored on an index. The incoming level is used only
     * for air-quality types 16, 17 and 26; for UV it is ignored and the value decides; every other
     * type gets 0.
     */
    public int getLifeIndexLevel( int type, float value, int level ){
        switch( type ){
            // PM10, PM2.5 and KHAI grades 1..4
            case 16:
            case 17:
            case 26:
                // Provider grades 1 to 4 map to 125, 124, 122 and 121 respectively. For example, a
                // PM2.5 grade of 3 becomes 122. Any other grade, including 0 from a missing level,
                // is logged and becomes 0.
                if( level == 1 ){
                    level = 125;
                } else if( level == 2 ){
                    level = 124;
                } else if( level == 3 ){
                    level = 122;
                } else if( level == 4 ){
                    level = 121;
                } else {
                    SLog.e("", "out of " + type + " level range : " + level);
                    level = 0;
                }
                break;
            // UV index
            case 1:
                // UV bands are inclusive upper bounds: a value of 2 gives 112, 6.5 gives 114 and
                // 11 gives 116. A NaN value fails every comparison and reaches the final branch,
                // giving 0.
                if( value <= 2 ){
                    level = 112;
                } else if( value <= 5 ){
                    level = 113;
                } else if( value <= 7 ){
                    level = 114;
                } else if( value <= 10 ){
                    level = 115;
                } else if( value > 10 ){
                    level = 116;
                } else {
                    level = 0;
                }
                break;
            default:
                level = 0;
                break;
        }

        return level;
    }

    /**
     * Maps the thirteen slots hour0 to hour12, in that order, through one Calendar set to the
     * current observation's time zone. Null slots are skipped, so the list can be shorter than
     * thirteen. The web URL is empty when the reply has no URL block.
     */
    protected List<WXHourlyObservation> getHourlyForecast(
            WNICommonLocalGSon commonLocalGSon, WXTime update ) throws NullPointerException{
        List<WXHourlyObservation> hourlyObservationList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(update.getTimeZone()));
        java.lang.String webUrl = (commonLocalGSon.getUrls() != null) ? commonLocalGSon.getUrls().getHourly() : "";
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour0());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour1());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour2());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour3());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour4());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour5());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour6());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour7());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour8());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour9());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour10());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour11());
        addHourlyForecastItem(calendar, update, webUrl, hourlyObservationList, commonLocalGSon.getHour12());

        return hourlyObservationList;
    }

    /**
     * Each hour's epoch time is the slot's date (midnight in the current zone) combined with its
     * hour field through the shared calendar. Day or night is judged against the current
     * observation's sunrise and sunset; DST and update time are also copied from it.
     */
    protected void addHourlyForecastItem(
            Calendar calendar,
            WXTime update,
            java.lang.String webUrl,
            List<WXHourlyObservation> hourlyObservationList,
            WNIHourGSon hourGSon ) throws NullPointerException{
        if( hourGSon != null ){
            long dayBaseTime = WXMapperUtil.getEpochTime("yyyyMMdd", hourGSon.getDate(), update.getTimeZone());
            long epochTime = WXMapperUtil.getEpochTime(calendar, dayBaseTime, WXMapperUtil.getIntValue(hourGSon.getHour()));
            WXTime time = new WXTime.Builder()
                    .setEpochTime(epochTime)
                    .setTimeZone(update.getTimeZone())
                    .setDST(update.isDST())
                    .setSunRiseTime(update.getSunRiseTime())
                    .setSunSetTime(update.getSunSetTime())
                    .setUpdateTime(update.getUpdateTime())
                    .setDayOrNight(
                            WXTime.checkDayOrNight(epochTime, update.getSunRiseTime(), update.getSunSetTime()))
                    .build();
            int externalCode = WXMapperUtil.getIntValue(hourGSon.getWx());
            int internalCode = WXIconNumConverter.getCode("KOR", externalCode);
            float temp = WXMapperUtil.getFloatValue(hourGSon.getTemp());
            List<WXIndex> indexList = new ArrayList<>();
            // For the wind index, the 360-degree direction is passed in the level slot so that
            // getHDIndex can turn it into compass text, while the speed is the value.
            indexList.add(getHDIndex(18, 0, hourGSon.getWdir_360(), hourGSon.getWspd(), webUrl));
            // The PM2.5 index is added only when the hourly PM2.5 value is non-empty.
            if( TextUtils.isEmpty(hourGSon.getPm25f()) == false ){
                indexList.add(getHDIndex(17, 0, hourGSon.getPm25Level(), hourGSon.getPm25f(), webUrl));
            }
            // Humidity is passed as both level and value; type 27 gets level 0 either way.
            indexList.add(getHDIndex(27, 0, hourGSon.getHumi(), hourGSon.getHumi(), webUrl));
            WXPrecipitation precipitation = getPrecipitation(hourGSon.getPop(), hourGSon.getPrec());

            int level = precipitation.getProbabilityType();
            int priority = 0;
            // The hourly precipitation indices carry no web URL, unlike the current-time ones
            // built in addPrecipitation.
            indexList.add(new WXIndex.Builder()
                    .setPriority(priority)
                    .setType(0)
                    .setCategory(2)
                    .setValue(precipitation.getProbability())
                    .setLevel(level)
                    .build());
            indexList.add(new WXIndex.Builder()
                    .setPriority(priority)
                    .setType(47)
                    .setCategory(2)
                    .setValue((float) precipitation.getAmount())
                    .setLevel(level)
                    .build());

            // Here the day flag uses the slot's own epoch time, so an hour after sunset gets the
            // night weather text.
            java.lang.String weatherText = resourceMapper.getWeatherText(externalCode, 1 == time.isDayOrNight(epochTime));
            WXCondition condition = new WXCondition.Builder()
                    .setExternalCode(externalCode)
                    .setInternalCode(internalCode)
                    .setTemp(temp)
                    .setIndexList(indexList)
                    .setWeatherText(weatherText)
                    .setNarrative("")
                    .build();
            WXObservation.Builder observationBuilder = new WXObservation.Builder()
                    .setCondition(condition)
                    .setTime(time)
                    .setWebUrl(webUrl);
            WXObservation observation = observationBuilder.build();
            // The hourly entity is built from the generic observation's parameters.
            hourlyObservationList.add(new WXHourlyObservation
                    .Builder(observation.getParam())
                    .build());
        }
    }

    /**
     * Starts the calendar at local midnight of the current observation's day, then moves it to
     * day0's month and day. The hour, minute and millisecond are cleared so the epoch times of the
     * daily items start at midnight.
     */
    private List<WXDailyObservation> getDailyForecast( WNICommonLocalGSon commonLocalGSon, WXTime currentTime ){
        List<WXDailyObservation> dailyObservationList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(currentTime.getTimeZone()));
        calendar.setTimeInMillis(currentTime.getEpochTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // mon is 1-based, the calendar month is 0-based
        int mon = WXMapperUtil.getIntValue(commonLocalGSon.getDay0().getMon());
        int day = WXMapperUtil.getIntValue(commonLocalGSon.getDay0().getDay());
        int currentMonthJan = calendar.get(Calendar.MONTH);
        // Handles a year boundary between the current local time and day0. If day0 reports month
        // 12 while the local month is January, the year steps back by one; if the local month is
        // December and day0 reports month 1, it steps forward by one. Otherwise the current year
        // is kept.
        if( mon == 12 && currentMonthJan == Calendar.JANUARY ){
            calendar.add(Calendar.YEAR, -1);
        } else if( currentMonthJan == Calendar.DECEMBER && mon == 1 ){
            calendar.add(Calendar.YEAR, 1);
        }

        calendar.set(Calendar.MONTH, mon - 1);
        // Calendar is lenient by default, so an out-of-range day number rolls into the next month
        // instead of throwing.
        calendar.set(Calendar.DATE, day);

        java.lang.String webUrl = "";
        java.lang.String webUrlAirQuality = "";
        if( commonLocalGSon.getUrls() != null ){
            webUrl = commonLocalGSon.getUrls().getDaily();
            // The air-quality page falls back to the daily page when no air-week URL exists; both
            // stay empty when the URL block is missing.
            webUrlAirQuality = (commonLocalGSon.getUrls().getAir_week() != null) ? commonLocalGSon.getUrls().getAir_week() : webUrl;
        }

        // These calls must stay in day0 to day7 order, because each one reads the shared calendar
        // and then advances it by one day. Unlike the hourly slots, none of the eight day slots is
        // null-checked.
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay0());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay1());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay2());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay3());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay4());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay5());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay6());
        addDailyForecastItem(calendar, currentTime, webUrl, webUrlAirQuality, dailyObservationList, commonLocalGSon.getDay7());

        return dailyObservationList;
    }

    /**
     * Reads the calendar's current time as this item's epoch and then advances it one day for the
     * next call. For example, day0 gets midnight of its date and leaves the calendar at the
     * following midnight for day1. The day's own "HH:mm" sunrise and sunset are parsed in the
     * current zone.
     */
    protected void addDailyForecastItem(
            Calendar calendar,
            WXTime currentTime,
            java.lang.String webUrl, java.lang.String webUrlAirQuality,
            List<WXDailyObservation> dailyObservationList,
            WNIDayGSon dayGSon ) throws NullPointerException{
        long epochTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);

        long sunRiseTime = WXMapperUtil.getEpochTime("HH:mm", dayGSon.getSunrise(), currentTime.getTimeZone());
        long sunSetTime = WXMapperUtil.getEpochTime("HH:mm", dayGSon.getSunset(), currentTime.getTimeZone());
        WXTime time = new WXTime.Builder()
                .setEpochTime(epochTime)
                .setTimeZone(currentTime.getTimeZone())
                .setUpdateTime(currentTime.getUpdateTime())
                .setSunRiseTime(sunRiseTime)
                .setSunSetTime(sunSetTime)
                .setDayOrNight(3)
                .build();

        float maxtemp = WXMapperUtil.getFloatValue(dayGSon.getMaxt());
        float mintemp = WXMapperUtil.getFloatValue(dayGSon.getMint());
        int externalCodeDay = WXMapperUtil.getIntValue(dayGSon.getWx_day());
        int internalCodeDay = WXIconNumConverter.getCode("KOR", externalCodeDay);
        int externalCodeNight = WXMapperUtil.getIntValue(dayGSon.getWx_night());
        int internalCodeNight = WXIconNumConverter.getCode("KOR", externalCodeNight);

        List<WXIndex> indexList = new ArrayList<>();
        // PM10 and PM2.5 indices are added only when their values are non-empty, and they link to
        // the air-quality page.
        if( TextUtils.isEmpty(dayGSon.getPm10()) == false ){
            indexList.add(getHDIndex(16, 0, dayGSon.getPm10Level(), dayGSon.getPm10(), webUrlAirQuality));
        }
        if( TextUtils.isEmpty(dayGSon.getPm25()) == false ){
            indexList.add(getHDIndex(17, 0, dayGSon.getPm25Level(), dayGSon.getPm25(), webUrlAirQuality));
        }
        // Daily replies have no amount, so a null amount is passed and the amount becomes 0.0.
        WXPrecipitation precipitation = getPrecipitation(dayGSon.getPop(), null);

        int level = precipitation.getProbabilityType();
        int priority = 0;
        indexList.add(new WXIndex.Builder()
                .setPriority(priority)
                .setType(0)
                .setCategory(2)
                .setValue(precipitation.getProbability())
                .setLevel(level)
                .build());

        // The day condition always uses day text and the night condition always uses night text,
        // whatever the time.
        java.lang.String weatherTextDay = resourceMapper.getWeatherText(externalCodeDay, true);
        WXCondition conditionDay = new WXCondition.Builder()
                .setExternalCode(externalCodeDay)
                .setInternalCode(internalCodeDay)
                .setMaxTemp(maxtemp)
                .setMinTemp(mintemp)
                .setIndexList(indexList)
                .setWeatherText(weatherTextDay)
                .setNarrative("")
                .build();
        java.lang.String weatherTextNight = resourceMapper.getWeatherText(externalCodeNight, false);
        // The night condition shares the same max/min temperatures and the same index list
        // instance as the day condition.
        WXCondition conditionNight = new WXCondition.Builder()
                .setExternalCode(externalCodeNight)
                .setInternalCode(internalCodeNight)
                .setMaxTemp(maxtemp)
                .setMinTemp(mintemp)
                .setIndexList(indexList)
                .setWeatherText(weatherTextNight)
                .setNarrative("")
                .build();
        // The day condition becomes the main observation condition; the night condition is
        // attached separately through the daily builder.
        WXObservation.Builder observationBuilder = new WXObservation.Builder()
                .setCondition(conditionDay)
                .setTime(time)
                .setWebUrl(webUrl);
        WXObservation observation = observationBuilder.build();
        dailyObservationList.add(new WXDailyObservation
                .DailyBuilder(observation.getParam())
                .setNightCondition(conditionNight)
                .build());
    }

    /**
     * Builds an hourly or daily index from raw strings. The level code comes from
     * getLifeIndexLevel using the parsed value and level. For example, type 16 with level "2"
     * gives 124, and types 18 and 27 always give 0. The priority is 0 and the unit is empty.
     */
    private WXIndex getHDIndex(int type, int category, java.lang.String level, java.lang.String value, java.lang.String webUrl){
        int value_level = getLifeIndexLevel(type, WXMapperUtil.getFloatValue(value), WXMapperUtil.getIntValue(level));
        // For type 18 the level text holds the direction converted from the level argument, which
        // carries the wind direction in degrees for that type.
        java.lang.String levelText = (type == 18) ? WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(level)) : "";
        int priority = 0;
        java.lang.String unit = "";

        float value_ = WXMapperUtil.getFloatValue(value);

        return new WXIndex.Builder()
                .setType(type)
                .setCategory(category)
                .setLevel(value_level)
                .setLevelText(levelText)
                .setValue(value_)
                .setPriority(priority)
                .setWebUrl(webUrl)
                .setUnit(unit)
                .build();
    }

    @Override
    public WXWebContent getVideoList( List<WNIContentGson> list ){
        List<WXWebContentInfo> webContentInfoList = new ArrayList<>();
        // At most the first three items are mapped, in list order.
        for( WNIContentGson contentItem : list.subList(0, Math.min(3, list.size())) ){
            WXWebContentInfo item = new WXWebContentInfo.Builder()
                    .setImage(contentItem.getThumbnail())
                    .setTitle(contentItem.getTitle())
                    .setUrl(contentItem.getUrl())
                    .build();
            webContentInfoList.add(item);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(1)
                .setHome(webContentInfoList.get(0).getUrl())
                .setContent(webContentInfoList)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        return webContent;
    }

    @Override
    public java.lang.String[] getMapURL( WNIRadarGSon radarGSon, java.lang.String coordinate ){
        return new java.lang.String[]{
                radarGSon.getThumbnail(),
                radarGSon.getLink()
        };
    }

    @Override
    public WXWebContent getLifeContent( WNILifeContentGson lifeContentGSon ){
        List<WXWebContentInfo> webContentInfoList = new ArrayList<>();
        for( WNIContentGson contentItem : lifeContentGSon.getThumb() ){
            WXWebContentInfo item = new WXWebContentInfo.Builder()
                    .setImage(contentItem.getThumbnail())
                    .setTitle(contentItem.getTitle())
                    .setUrl(contentItem.getUrl())
                    .build();
            webContentInfoList.add(item);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(2)
                .setHome(lifeContentGSon.getMore())
                .setContent(webContentInfoList)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        return webContent;
    }

    @Override
    public WXWebContent getLifeContentBanner( List<WNILifeContentBannerGson> list ){
        List<WXWebContentInfo> webContentInfoList = new ArrayList<>();
        for( WNILifeContentBannerGson bannerItem : list ){
            WXWebContentInfo item = new WXWebContentInfo.Builder()
                    .setImage(bannerItem.getImg())
                    .setTitle(bannerItem.getTitle())
                    .setUrl(bannerItem.getUrl())
                    .build();
            webContentInfoList.add(item);
        }

        WXWebContent webContent = new WXWebContent.Builder()
                .setType(2)
                .setContent(webContentInfoList)
                .setUpdateTime(System.currentTimeMillis())
                .build();
        return webContent;
    }

    /**
     * Adds a category 0 wind index from the detail info. Speed is rounded and direction is
     * converted to compass text, as in createIndex. The detail info must be non-null here, since
     * it is not null-checked, and a direction must be present whenever a speed is.
     */
    private void addWind(WNICategoryGSon detailinfo, WNIUrlGSon urls, List<WXIndex> indexList) {
        if (detailinfo.getWspd() != null) {
            WNISubDataGSon windSpeed = detailinfo.getWspd();
            WNISubDataGSon windDirect = detailinfo.getWdir();
            WXIndex wind = setCategoryData(windSpeed, 18, 0, urls.getWind());
            wind.setValue(Math.round(WXMapperUtil.getFloatValue(windSpeed.getValue())));
            wind.setText(WXMapperUtil.convertWindDirection(WXMapperUtil.getFloatValue(windDirect.getValue())));
            indexList.add(wind);
        }
    }
}
