/*
 * Turns one stored weather bundle into a domain Weather built through builders: a WXRoomWeather
 * holding a main WXRoomEntity, child lists of hourly, daily, life-index, web-menu and alert rows,
 * and an insight JSON string. The public convert picks a location mapping by provider and builds a
 * WXTime first. That time goes into the hourly mapping so each hour inherits its sunrise and
 * sunset. It then assembles the current, hourly, daily, menu, alert and insight parts. Nullable
 * numeric columns pass through small helpers that substitute 0, or the current clock for times, so
 * missing columns never reach the builders as null.
 */
package com.samsung.android.weather.persistence.source.local.room.mapper;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.observation.WXObservation;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.entity.web.WXWebInsight;
import com.samsung.android.weather.persistence.source.local.room.entities.WXAlertRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXDailyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXLifeIndexRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomWeather;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWebMenuRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class Room2WeatherMapper {
    /**
     * The provider string selects the city-name rule: only the exact value "JPN_V4" uses the
     * language-aware mapping, and language is read only in that branch. wxwEntity and its
     * weatherEntity must be non-null, and so must the hourly, daily and life-index lists, because
     * their converters iterate them without a null check.
     */
    public static Weather convert(final WXRoomWeather wxwEntity, final String provider, String language) {
        WXRoomEntity wxEntity = wxwEntity.weatherEntity;
        WXLocation location;
        if ("JPN_V4".equals(provider)) {
            location = getLocationForJapan(wxEntity, language);
        } else {
            location = getLocation(wxEntity);
        }
        // Time is built before the hourly list so that convert2Hourly can copy this observation's
        // sunrise and sunset into each hourly WXTime.
        WXTime time = getTime(wxEntity);
        // Life-index rows become the index list of the current condition only; hourly and daily
        // conditions build their own index lists from their own columns.
        WXCondition condition = getCurrentCondition(wxEntity, convert2LifeIndex(wxwEntity.lifeIndexEntities));
        WXCurrentObservation current = new WXCurrentObservation.Builder().setCondition(condition)
                .setTime(time)
                .setWebUrl(wxEntity.url)
                .build();

        Weather result = new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(current)
                .setProviderName(wxEntity.providerName)
                .setHasIdx(wxEntity.hasidx)
                .setHourlyObservations(convert2Hourly(wxwEntity.hourlyEntities, time))
                .setDailyObservations(convert2Daily(wxwEntity.dailyEntities))
                .setWebMenus(convert2WebMenus(wxwEntity.webMenuEntities))
                .setAlerts(convert2Alerts(wxwEntity.alertEntities))
                .setInsight(convert2Insight(wxEntity.insightJson))
                .build();
        return result;
    }

    /**
     * Maps a missing Integer column to 0, so a null order, icon code or level reads the same as a
     * stored 0.
     */
    private static int getInt(Integer value) {
        return value == null ? 0 : value;
    }

    private static long getLong(Long value) {
        return value == null ? 0 : value;
    }

    private static float getFloat(Float value) {
        return value == null ? 0 : value;
    }

    /**
     * Unlike the other helpers, a null time falls back to System.currentTimeMillis() rather than
     * 0, so a row with no stored time is stamped with the moment of conversion, and two
     * conversions of the same row can differ.
     */
    private static long getTime(Long value) {
        return value == null ? System.currentTimeMillis() : value;
    }

    // Japanese UI shows the local name; other languages prefer the English name when present
    private static String getCityNameForJapan(String language, String nameEng, String name) {
        // For example, language "ja" returns name; language "en" with nameEng "Tokyo" returns
        // "Tokyo"; language "en" with nameEng null or "" falls back to name.
        if ("ja".equals(language)) {
            return name;
        }
        return nameEng == null || nameEng.isEmpty() ? name : nameEng;
    }

    private static WXLocation getLocationForJapan(WXRoomEntity entity, String language) {
        return new WXLocation.Builder()
                .setPriority(getInt(entity.order))
                .setKey(entity.key)
                .setId(entity.location)
                .setCityName(getCityNameForJapan(language, entity.nameEng, entity.name))
                .setStateName(entity.state)
                .setCountryName(entity.country)
                .build();
    }

    /**
     * Mapping for every provider other than "JPN_V4", including a null provider: the city name is
     * always the stored name, and nameEng is ignored.
     */
    private static WXLocation getLocation(WXRoomEntity entity) {
        return new WXLocation.Builder()
                .setPriority(getInt(entity.order))
                .setKey(entity.key)
                .setId(entity.location)
                .setCityName(entity.name)
                .setStateName(entity.state)
                .setCountryName(entity.country)
                .build();
    }

    /**
     * DST is true only when isDaylightSaving is exactly 1; null becomes 0 and therefore false, as
     * does any other value. Sunrise, sunset and update time default to 0 when absent, while the
     * epoch time defaults to now.
     */
    private static WXTime getTime(WXRoomEntity entity) {
        return new WXTime.Builder()
                .setEpochTime(getTime(entity.time))
                .setTimeZone(entity.timeZone)
                .setDST(getInt(entity.isDaylightSaving) == 1)
                .setSunRiseTime(getLong(entity.sunRiseTime))
                .setSunSetTime(getLong(entity.sunSetTime))
                .setUpdateTime(getLong(entity.updateTime))
                .setDayOrNight(getInt(entity.isDayOrNight))
                .build();
    }

    /**
     * Copies the current-condition columns one to one; every missing numeric column becomes 0 or
     * 0f, while text fields pass through even when null.
     */
    private static WXCondition getCurrentCondition(WXRoomEntity entity, List<WXIndex> lifeIndex) {
        return new WXCondition.Builder()
                .setExternalCode(getInt(entity.iconNum))
                .setInternalCode(getInt(entity.convertedIconNum))
                .setTemp(getFloat(entity.currentTemp))
                .setFeelsLikeTemp(getFloat(entity.feelsLikeTemp))
                .setMaxTemp(getFloat(entity.highTemp))
                .setMinTemp(getFloat(entity.lowTemp))
                .setYesterdayMaxTemp(getFloat(entity.yesterdayHighTemp))
                .setYesterdayMinTemp(getFloat(entity.yesterdayLowTemp))
                .setWeatherText(entity.weatherText)
                .setNarrative(entity.forecastText)
                .setIndexList(lifeIndex)
                .build();
    }

    /**
     * Each hourly row yields one WXHourlyObservation, in list order, with a fresh index list per
     * row so entries never carry over from one hour to the next.
     */
    private static List<WXHourlyObservation> convert2Hourly(List<WXHourlyRoomEntity> entities, WXTime currentTime) {
        ArrayList<WXHourlyObservation> observationList = new ArrayList<>();
        ArrayList<WXIndex> hourlyIndex;

        for (WXHourlyRoomEntity entity : entities) {
            hourlyIndex = new ArrayList<>();
            // Each optional metric adds an index only when it is present and non-negative, so a
            // negative value acts as absent. For example, pm25f null, windSpeed 3 and humidity -1
            // give a list with one entry: type 18, value 3, and the wind direction as its level
            // text.
            if (entity.pm25f != null && entity.pm25f >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(17)
                        .setCategory(0)
                        .setLevel(entity.pm25fLevel)
                        .setValue(entity.pm25f)
                        .build();
                hourlyIndex.add(idx);
            }
            if (entity.windSpeed != null && entity.windSpeed >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(18)
                        .setCategory(0)
                        .setLevelText(entity.windDirection)
                        .setValue(entity.windSpeed)
                        .build();
                hourlyIndex.add(idx);
            }
            if (entity.humidity != null && entity.humidity >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(27)
                        .setCategory(0)
                        .setValue(entity.humidity)
                        .build();
                hourlyIndex.add(idx);
            }
            if (entity.AQI != null && entity.AQI >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(26)
                        .setCategory(0)
                        .setValue(entity.AQI)
                        .build();
                hourlyIndex.add(idx);
            }
            if (entity.rainProbability != null && entity.rainProbability >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(0)
                        .setCategory(0)
                        .setValue(entity.rainProbability)
                        .build();
                hourlyIndex.add(idx);
            }
            if (entity.rainPrecipitation != null && entity.rainPrecipitation >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(47)
                        .setCategory(0)
                        .setValue(entity.rainPrecipitation)
                        .build();
                hourlyIndex.add(idx);
            }

            // The hourly time has no time zone, DST or update time; sunrise and sunset come from
            // the current observation, so every hour in the list shares the same values.
            WXTime time = new WXTime.Builder()
                    .setEpochTime(getTime(entity.time))
                    .setSunRiseTime(currentTime.getSunRiseTime())
                    .setSunSetTime(currentTime.getSunSetTime())
                    .setDayOrNight(entity.isDayOrNight)
                    .build();

            WXCondition c = new WXCondition.Builder()
                    .setExternalCode(getInt(entity.iconNum))
                    .setInternalCode(getInt(entity.convertedIconNum))
                    .setTemp(getFloat(entity.currentTemp))
                    .setMaxTemp(getFloat(entity.highTemp))
                    .setMinTemp(getFloat(entity.lowTemp))
                    .setWeatherText(entity.weatherText)
                    .setIndexList(hourlyIndex)
                    .build();

            WXObservation o = new WXObservation.Builder()
                    .setCondition(c)
                    .setTime(time)
                    .setWebUrl(entity.url)
                    .build();

            // The generic observation is built first and its parameters are handed to the hourly
            // builder, which produces the hourly subtype.
            WXHourlyObservation value = new WXHourlyObservation.Builder(o.getParam())
                    .build();
            observationList.add(value);
        }

        return observationList;
    }

    /**
     * Each daily row becomes one WXDailyObservation holding a day condition and a separate night
     * condition. Both conditions receive the same index list and the same temperatures; they
     * differ only in icon codes and weather text.
     */
    private static List<WXDailyObservation> convert2Daily(List<WXDailyRoomEntity> entities) {
        ArrayList<WXDailyObservation> list = new ArrayList<>();
        ArrayList<WXIndex> dailyIndex;
        for (WXDailyRoomEntity entity : entities) {
            dailyIndex = new ArrayList<>();
            // As in the hourly mapping, pm10, pm25 and probability each add an index only when
            // non-null and non-negative, in that fixed order.
            if (entity.pm10 != null && entity.pm10 >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(16)
                        .setCategory(0)
                        .setLevel(entity.pm10Level)
                        .setValue(entity.pm10)
                        .build();
                dailyIndex.add(idx);
            }
            if (entity.pm25 != null && entity.pm25 >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(17)
                        .setCategory(0)
                        .setLevel(entity.pm25Level)
                        .setValue(entity.pm25)
                        .build();
                dailyIndex.add(idx);
            }
            if (entity.probability != null && entity.probability >= 0) {
                final WXIndex idx = new WXIndex.Builder()
                        .setType(0)
                        .setCategory(0)
                        .setLevel(entity.pm25Level)
                        .setValue(entity.probability)
                        .build();
                dailyIndex.add(idx);
            }

            // Daily time carries only the epoch time; a null time becomes the current clock.
            WXTime time = new WXTime.Builder()
                    .setEpochTime(getTime(entity.time))
                    .build();

            WXCondition c = new WXCondition.Builder()
                    .setExternalCode(getInt(entity.iconDayNum))
                    .setInternalCode(getInt(entity.convertedIconDayNum))
                    .setTemp(getFloat(entity.currentTemp))
                    .setMaxTemp(getFloat(entity.highTemp))
                    .setMinTemp(getFloat(entity.lowTemp))
                    .setWeatherText(entity.weatherText)
                    .setIndexList(dailyIndex)
                    .build();

            WXCondition nightCondition = new WXCondition.Builder()
                    .setExternalCode(getInt(entity.iconNightNum))
                    .setInternalCode(getInt(entity.convertedIconNightNum))
                    .setTemp(getFloat(entity.currentTemp))
                    .setMaxTemp(getFloat(entity.highTemp))
                    .setMinTemp(getFloat(entity.lowTemp))
                    .setWeatherText(entity.weatherTextNight)
                    .setIndexList(dailyIndex)
                    .build();

            WXObservation o = new WXObservation.Builder()
                    .setCondition(c)
                    .setTime(time)
                    .setWebUrl(entity.url)
                    .build();

            // The night condition is attached through DailyBuilder on top of the shared
            // observation parameters, which carry the day condition, the time and the URL.
            WXDailyObservation value = new WXDailyObservation.DailyBuilder(o.getParam())
                    .setNightCondition(nightCondition)
                    .build();
            list.add(value);
        }

        return list;
    }

    /**
     * Builds one index per life-index row and keeps row order. An empty list gives an empty
     * result, but a null list is not accepted.
     */
    private static List<WXIndex> convert2LifeIndex(List<WXLifeIndexRoomEntity> entityList) {
        ArrayList<WXIndex> indexList = new ArrayList<>();
        for (WXLifeIndexRoomEntity entity : entityList) {
            WXIndex index = new WXIndex.Builder()
                    .setType(getInt(entity.type))
                    .setCategory(getInt(entity.category))
                    .setLevel(getInt(entity.level))
                    .setLevelText(entity.text)
                    .setValue(getFloat(entity.value))
                    .setPriority(getInt(entity.priority))
                    .setWebUrl(entity.url)
                    .build();
            indexList.add(index);
        }
        return indexList;
    }

    /**
     * Null or empty input returns a new empty list, so callers always get a non-null list.
     */
    private static List<WXWebMenu> convert2WebMenus(List<WXWebMenuRoomEntity> entityList) {
        List<WXWebMenu> webMenus = new ArrayList<>();
        if (entityList == null || entityList.isEmpty()) {
            return webMenus;
        }
        for (WXWebMenuRoomEntity entity : entityList) {
            WXWebMenu menu = new WXWebMenu(entity.type,
                    entity.title,
                    entity.image,
                    entity.url,
                    entity.updateTime);
            webMenus.add(menu);
        }
        return webMenus;
    }

    /**
     * Same null and empty handling as the web menus; each alert row is mapped field by field, with
     * no filtering or sorting.
     */
    private static List<WXAlert> convert2Alerts(List<WXAlertRoomEntity> entityList) {
        List<WXAlert> alertList = new ArrayList<>();
        if (entityList == null || entityList.isEmpty()) {
            return alertList;
        }

        for (WXAlertRoomEntity entity : entityList) {
            WXAlert alert = new WXAlert.Builder()
                    .setDetailKey(entity.detailKey)
                    .setEventDescription(entity.description)
                    .setSeverityCode(entity.severityCode)
                    .setExpireTime(entity.expireTime)
                    .setIssueTime(entity.issueTime)
                    .setIssueTimeZone(entity.issueTimeZone)
                    .setlinkURL(entity.linkURL)
                    .build();
            alertList.add(alert);
        }
        return alertList;
    }

    /**
     * Parses the stored JSON with a new Gson instance on each call. Any exception while parsing,
     * such as malformed JSON, yields null, so a bad insight column does not stop the rest of the
     * Weather from being built.
     */
    private static WXWebInsight convert2Insight(final String json) {
        WXWebInsight webInsight;
        try {
            webInsight = new Gson().fromJson(json, WXWebInsight.class);
        } catch (Exception exception) {
            webInsight = null;
        }
        return webInsight;
    }
}
