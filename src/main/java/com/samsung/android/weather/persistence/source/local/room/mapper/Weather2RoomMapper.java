/*
 * Turns one domain Weather into a WXRoomWeather bundle of Room entities: a main weather row plus
 * child lists of hourly, daily, life index, web menu and alert rows. convert drives the whole
 * path, reading the location key once and stamping it on every child row so the rows can be tied
 * back to their location. The main row is filled by convert2WeatherEntity, which hands off to
 * setPrecipitation and setInsight. convertForOrder is a lighter path that fills only a location's
 * key and priority. All methods are static and share no state, and absent index data is written as
 * fixed defaults such as -1, 0, 0.0 or "0".
 */
package com.samsung.android.weather.persistence.source.local.room.mapper;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.persistence.source.local.room.entities.WXAlertRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXDailyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXLifeIndexRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomWeather;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWebMenuRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class Weather2RoomMapper {

    /**
     * Location, current observation, its condition and index list, and the hourly and daily lists
     * are dereferenced or iterated with no null check, so they must be non-null. Alerts and web
     * menus may be null, and then become empty lists.
     */
    public static WXRoomWeather convert(Weather weather) {
        WXRoomWeather roomWeather = new WXRoomWeather();

        String key = weather.getLocation().getKey();

        roomWeather.weatherEntity = convert2WeatherEntity(weather);
        roomWeather.hourlyEntities = convert2HourlyEntity(key, weather.getHourlyObservations());
        // No domain data feeds the short-term hourly rows, so this path always stores an empty
        // list for them.
        roomWeather.shortTermHourlyEntities = new ArrayList<>();
        roomWeather.dailyEntities = convert2DailyEntity(key, weather.getDailyObservations());
        roomWeather.lifeIndexEntities = convert2LifeIndexEntity(key, weather.getCurrentObservation().getCondition().getIndexList());
        roomWeather.webMenuEntities = convert2WebMenuEntity(key, weather.getWebMenus());
        roomWeather.alertEntities = convert2AlertEntity(key, weather.getAlerts());
        return roomWeather;
    }

    /**
     * A null or empty alert list gives an empty list, never null. Each alert becomes one row that
     * carries the location key, with its fields copied unchanged.
     */
    private static List<WXAlertRoomEntity> convert2AlertEntity(String key, List<WXAlert> alerts) {
        ArrayList<WXAlertRoomEntity> roomAlerts = new ArrayList<>();
        if (alerts != null && !alerts.isEmpty()) {
            for (WXAlert alert : alerts) {
                WXAlertRoomEntity entity = new WXAlertRoomEntity(key);
                entity.detailKey = alert.getDetailKey();
                entity.description = alert.getEventDescription();
                entity.severityCode = alert.getSeverityCode();
                entity.expireTime = alert.getExpireTime();
                entity.issueTime = alert.getIssueTime();
                entity.issueTimeZone = alert.getIssueTimeZone();
                entity.linkURL = alert.getLinkURL();
                roomAlerts.add(entity);
            }
        }
        return roomAlerts;
    }

    /**
     * Builds a bundle holding only a weather entity with order (from the location priority) and
     * key set. This method assigns no other field and no child list, so whatever the entity
     * constructors leave there stays.
     */
    public static WXRoomWeather convertForOrder(Weather weather) {
        WXRoomWeather entity = new WXRoomWeather();
        WXRoomEntity weatherEntity = new WXRoomEntity();
        weatherEntity.order = weather.getLocation().getPriority();
        weatherEntity.key = weather.getLocation().getKey();
        entity.weatherEntity = weatherEntity;
        return entity;
    }

    // The index level selects the kind: 0 precipitation, 1 rain, 2 snow, 3 hail
    private static void setPrecipitation(WXRoomEntity entity, Weather weather) {
        // Each of the four groups first resets all four of its fields and then sets at most one,
        // chosen by the index level. A missing index, or a level outside 0–3, leaves them all at
        // zero. For example, index 0 with level 2 and value 40.0 gives daySnowProbability 40 and
        // the other three 0.
        entity.dayRainProbability = 0;
        entity.daySnowProbability = 0;
        entity.dayHailProbability = 0;
        entity.dayPrecipitationProbability = 0;
        WXIndex index = weather.getCurrentObservation().getCondition().getIndex(0);
        if(index != null) {
            switch (index.getLevel()) {
                case 0:
                    // The int cast truncates toward zero, so a value of 35.7 is stored as 35.
                    entity.dayPrecipitationProbability = (int) index.getValue();
                    break;
                case 1:
                    entity.dayRainProbability = (int) index.getValue();
                    break;
                case 2:
                    entity.daySnowProbability = (int) index.getValue();
                    break;
                case 3:
                    entity.dayHailProbability = (int) index.getValue();
                    break;
            }
        }

        // Day amounts come from index 47 and keep their fraction as doubles, unlike the int
        // probabilities above.
        entity.dayRainAmount = 0.0;
        entity.daySnowAmount = 0.0;
        entity.dayHailAmount = 0.0;
        entity.dayPrecipitationAmount = 0.0;
        index = weather.getCurrentObservation().getCondition().getIndex(47);
        if(index != null) {
            switch (index.getLevel()) {
                case 0:
                    entity.dayPrecipitationAmount = (double) index.getValue();
                    break;
                case 1:
                    entity.dayRainAmount = (double) index.getValue();
                    break;
                case 2:
                    entity.daySnowAmount = (double) index.getValue();
                    break;
                case 3:
                    entity.dayHailAmount = (double) index.getValue();
                    break;
            }
        }

        // Night probabilities follow the same level rule, read from index 46.
        entity.nightRainProbability = 0;
        entity.nightSnowProbability = 0;
        entity.nightHailProbability = 0;
        entity.nightPrecipitationProbability = 0;
        index = weather.getCurrentObservation().getCondition().getIndex(46);
        if(index != null) {
            switch (index.getLevel()) {
                case 0:
                    entity.nightPrecipitationProbability = (int) index.getValue();
                    break;
                case 1:
                    entity.nightRainProbability = (int) index.getValue();
                    break;
                case 2:
                    entity.nightSnowProbability = (int) index.getValue();
                    break;
                case 3:
                    entity.nightHailProbability = (int) index.getValue();
                    break;
            }
        }

        // Night amounts follow the same level rule, read from index 48, stored as doubles.
        entity.nightRainAmount = 0.0;
        entity.nightSnowAmount = 0.0;
        entity.nightHailAmount = 0.0;
        entity.nightPrecipitationAmount = 0.0;
        index = weather.getCurrentObservation().getCondition().getIndex(48);
        if(index != null) {
            switch (index.getLevel()) {
                case 0:
                    entity.nightPrecipitationAmount = (double) index.getValue();
                    break;
                case 1:
                    entity.nightRainAmount = (double) index.getValue();
                    break;
                case 2:
                    entity.nightSnowAmount = (double) index.getValue();
                    break;
                case 3:
                    entity.nightHailAmount = (double) index.getValue();
                    break;
            }
        }
    }

    /**
     * A new Gson serializes the insight to JSON. A null insight is stored as an empty string, so
     * this column is never null when written through this path.
     */
    private static void setInsight(WXRoomEntity weatherEntity, Weather weather) {
        Gson gson = new Gson();
        weatherEntity.insightJson = weather.getInsight() != null ? gson.toJson(weather.getInsight()) : "";
    }

    /**
     * Copies location identity, current time fields and current condition fields into one row,
     * then adds URLs, precipitation and insight. The localized and English name fields get the
     * same value, for city, state and country alike.
     */
    private static WXRoomEntity convert2WeatherEntity(Weather weather) {
        WXRoomEntity weatherEntity = new WXRoomEntity();
        weatherEntity.order = weather.getLocation().getPriority();
        weatherEntity.key = weather.getLocation().getKey();
        weatherEntity.location = weather.getLocation().getId();
        weatherEntity.name = weather.getLocation().getCityName();
        weatherEntity.nameEng = weather.getLocation().getCityName();
        weatherEntity.state = weather.getLocation().getStateName();
        weatherEntity.stateEng = weather.getLocation().getStateName();
        weatherEntity.country = weather.getLocation().getCountryName();
        weatherEntity.countryEng = weather.getLocation().getCountryName();
        weatherEntity.time = weather.getCurrentObservation().getTime().getEpochTime();
        weatherEntity.timeZone = weather.getCurrentObservation().getTime().getTimeZone();
        // The boolean daylight-saving flag is stored as 1 for true and 0 for false.
        weatherEntity.isDaylightSaving = weather.getCurrentObservation().getTime().isDST() ? 1 : 0;
        weatherEntity.updateTime = weather.getCurrentObservation().getTime().getUpdateTime();
        weatherEntity.sunRiseTime = weather.getCurrentObservation().getTime().getSunRiseTime();
        weatherEntity.sunSetTime = weather.getCurrentObservation().getTime().getSunSetTime();
        weatherEntity.isDayOrNight = weather.getCurrentObservation().getTime().getDayOrNight();
        weatherEntity.currentTemp = weather.getCurrentObservation().getCondition().getTemp();
        weatherEntity.feelsLikeTemp = weather.getCurrentObservation().getCondition().getFeelsLikeTemp();
        weatherEntity.highTemp = weather.getCurrentObservation().getCondition().getMaxTemp();
        weatherEntity.lowTemp = weather.getCurrentObservation().getCondition().getMinTemp();
        weatherEntity.yesterdayHighTemp = weather.getCurrentObservation().getCondition().getYesterdayMaxTemp();
        weatherEntity.yesterdayLowTemp = weather.getCurrentObservation().getCondition().getYesterdayMinTemp();
        weatherEntity.iconNum = weather.getCurrentObservation().getCondition().getExternalCode();
        weatherEntity.convertedIconNum = weather.getCurrentObservation().getCondition().getInternalCode();
        weatherEntity.weatherText = weather.getCurrentObservation().getCondition().getWeatherText();
        weatherEntity.forecastText = weather.getCurrentObservation().getCondition().getNarrative();
        // AQIIndex is read through the two-argument getIndex lookup and truncated to int, with -1
        // when that index is absent.
        WXIndex index = weather.getCurrentObservation().getCondition().getIndex(4, 26);
        weatherEntity.AQIIndex = index != null ? (int) index.getValue() : -1;
        weatherEntity.url = weather.getCurrentObservation().getWebUrl();
        weatherEntity.hasidx = weather.getHasIdx();
        // broadcastUrl comes from web menu 1. If that menu is absent, the field is not assigned
        // here.
        WXWebMenu webMenu = weather.getWebMenu(1);
        if (webMenu != null)
            weatherEntity.broadcastUrl = webMenu.getUrl();
        // tenminUrl takes menu 2's URL when present, otherwise menu 3's. When neither exists, it
        // is not assigned.
        WXWebMenu tenminMenu = weather.getWebMenu(2);
        WXWebMenu tenminFallbackMenu = weather.getWebMenu(3);
        if (tenminMenu != null)
            weatherEntity.tenminUrl = tenminMenu.getUrl();
        else if (tenminFallbackMenu != null)
            weatherEntity.tenminUrl = tenminFallbackMenu.getUrl();
        weatherEntity.providerName = weather.getProviderName();
        setPrecipitation(weatherEntity, weather);
        setInsight(weatherEntity, weather);
        return weatherEntity;
    }

    /**
     * One row per hourly observation, in list order. Each lookup that finds no index writes -1,
     * and wind direction writes the text "0". For example, with no getIndex(0, 18) entry the row
     * gets windDirection "0" and windSpeed -1.
     */
    private static List<WXHourlyRoomEntity> convert2HourlyEntity(String key, List<WXHourlyObservation> observations) {
        ArrayList<WXHourlyRoomEntity> hourlies = new ArrayList<>();
        for (WXHourlyObservation observation : observations) {
            WXHourlyRoomEntity entity = new WXHourlyRoomEntity(key);
            entity.time = observation.getTime().getEpochTime();
            entity.isDayOrNight = observation.getTime().getDayOrNight();
            entity.currentTemp = observation.getCondition().getTemp();
            entity.highTemp = observation.getCondition().getMaxTemp();
            entity.lowTemp = observation.getCondition().getMinTemp();
            entity.iconNum = observation.getCondition().getExternalCode();
            entity.convertedIconNum = observation.getCondition().getInternalCode();
            WXIndex index = observation.getCondition().getIndex(0);
            // The cast wraps the whole conditional, so the -1 default passes through unchanged
            // while a present value is truncated, for example 62.9 to 62.
            entity.rainProbability = (int) (index != null ? index.getValue() : -1);
            index = observation.getCondition().getIndex(0, 18);
            // Wind direction text and wind speed both come from the same index, so they are either
            // both present or both defaulted.
            entity.windDirection = index != null ? index.getText() : "0";
            entity.windSpeed = index != null ? (int) index.getValue() : -1;
            index = observation.getCondition().getIndex(0, 27);
            entity.humidity = index != null ? (int) index.getValue() : -1;
            entity.weatherText = observation.getCondition().getWeatherText();
            entity.url = observation.getWebUrl();
            index = observation.getCondition().getIndex(0, 17);
            entity.pm25f = index != null ? (int)index.getValue() : -1;
            // The level comes from the same index as pm25f and also falls back to -1.
            entity.pm25fLevel = index != null ? index.getLevel() : -1;
            index = observation.getCondition().getIndex(0, 26);
            entity.AQI = index != null ? (int)index.getValue() : -1;
            // Index 47 is truncated to int here, whereas the main row keeps amounts from that
            // index as doubles.
            index = observation.getCondition().getIndex(47);
            entity.rainPrecipitation = index != null ? (int)index.getValue() : -1;
            hourlies.add(entity);
        }
        return hourlies;
    }

    /**
     * One row per daily observation. getCondition(true) supplies the day fields and
     * getCondition(false) the night fields. The day icon codes are written twice, into both
     * iconNum and iconDayNum and their converted forms.
     */
    private static List<WXDailyRoomEntity> convert2DailyEntity(String key, List<WXDailyObservation> observations) {
        ArrayList<WXDailyRoomEntity> dailies = new ArrayList<>();
        for (WXDailyObservation observation : observations) {
            WXDailyRoomEntity entity = new WXDailyRoomEntity(key);
            entity.time = observation.getTime().getEpochTime();
            entity.currentTemp = observation.getCondition(true).getTemp();
            entity.highTemp = observation.getCondition(true).getMaxTemp();
            entity.lowTemp = observation.getCondition(true).getMinTemp();
            entity.iconNum = observation.getCondition(true).getExternalCode();
            entity.convertedIconNum = observation.getCondition(true).getInternalCode();
            entity.iconDayNum = observation.getCondition(true).getExternalCode();
            entity.convertedIconDayNum = observation.getCondition(true).getInternalCode();
            entity.iconNightNum = observation.getCondition(false).getExternalCode();
            entity.convertedIconNightNum = observation.getCondition(false).getInternalCode();
            WXIndex index = observation.getCondition(true).getIndex(0, 16);
            // pm10 and pm25 keep the float value and use -1.0F when their index is absent. Their
            // levels use -1.
            entity.pm10 = index != null ? index.getValue() : -1.0F;
            entity.pm10Level = index != null ? index.getLevel() : -1;
            index = observation.getCondition(true).getIndex(0, 17);
            entity.pm25 = index != null ? index.getValue() : -1.0F;
            entity.pm25Level = index != null ? index.getLevel() : -1;
            entity.weatherText = observation.getCondition(true).getWeatherText();
            entity.weatherTextNight = observation.getCondition(false).getWeatherText();
            entity.url = observation.getWebUrl();
            // This lookup uses the no-argument getCondition(), unlike the day and night lookups
            // above. Its value is truncated to int, or -1 when absent.
            index = observation.getCondition().getIndex(0);
            entity.probability = (int) (index != null ? index.getValue() : -1);
            dailies.add(entity);
        }
        return dailies;
    }

    /**
     * The index list is iterated without a null check, so it must be non-null. Each index becomes
     * one row with its fields copied unchanged.
     */
    private static List<WXLifeIndexRoomEntity> convert2LifeIndexEntity(String key, List<WXIndex> indices) {
        ArrayList<WXLifeIndexRoomEntity> lifeIndices = new ArrayList<>();
        for (WXIndex index : indices) {
            WXLifeIndexRoomEntity entity = new WXLifeIndexRoomEntity(key);
            entity.type = index.getType();
            entity.category = index.getCategory();
            entity.text = index.getText();
            entity.value = index.getValue();
            entity.priority = index.getPriority();
            entity.level = index.getLevel();
            entity.url = index.getWebUrl();
            lifeIndices.add(entity);
        }
        return lifeIndices;
    }

    /**
     * A null or empty menu list gives an empty list, never null. Each menu becomes one row tagged
     * with the location key.
     */
    private static List<WXWebMenuRoomEntity> convert2WebMenuEntity(String key, List<WXWebMenu> webMenus) {
        List<WXWebMenuRoomEntity> webMenuRoomEntities = new ArrayList<>();
        if (webMenus != null && !webMenus.isEmpty()) {
            for (WXWebMenu menu : webMenus) {
                WXWebMenuRoomEntity entity = new WXWebMenuRoomEntity(key);
                entity.type = menu.getType();
                entity.title = menu.getTitle();
                entity.image = menu.getImage();
                entity.url = menu.getUrl();
                entity.updateTime = menu.getUpdateTime();
                webMenuRoomEntities.add(entity);
            }
        }
        return webMenuRoomEntities;
    }
}
