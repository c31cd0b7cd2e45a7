/*
 * Holds one location's forecast. Builder fills a package-private Param, and build hands that same
 * Param to a new Weather, whose getters read it straight through. The getters return the stored
 * lists themselves, so a change made through one shows in the Weather. Because Param is shared and
 * not copied, a setter called on the builder after build still changes the built Weather.
 */
package com.samsung.android.weather.domain.entity;

import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.domain.entity.sub.WXAlert;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.domain.entity.web.WXWebInsight;

import java.util.ArrayList;
import java.util.List;

/**
 * A location's forecast: where, the current observation, the hourly and daily forecasts, alerts,
 * web menus and insight, and which provider gave it.
 */
public class Weather {
    /**
     * The Param from the builder, package-visible and not copied.
     */
    Param param;

    private Weather(Param param) {
        this.param = param;
    }

    public WXLocation getLocation() {
        return param.location;
    }

    public WXCurrentObservation getCurrentObservation() {
        return param.currentObservation;
    }

    public List<WXHourlyObservation> getHourlyObservations() {
        return param.hourlyObservations;
    }

    public List<WXDailyObservation> getDailyObservations() {
        return param.dailyObservations;
    }

    public List<WXAlert> getAlerts() {
        return param.alerts;
    }

    public List<WXWebMenu> getWebMenus() {
        return param.webMenus;
    }

    /**
     * The first web menu of the given type; null if there is none.
     */
    public WXWebMenu getWebMenu(int type) {
        // The null check covers a builder given a null list, and null entries are skipped. With
        // two menus of one type, the earlier one in the list wins.
        if (param.webMenus != null) {
            for (WXWebMenu menu : param.webMenus) {
                if (menu != null && menu.getType() == type) {
                    return menu;
                }
            }
        }
        return null;
    }

    public WXWebInsight getInsight() {
        return param.insight;
    }

    public String getHasIdx() {
        return param.hasIdx;
    }

    public String getProviderName() {
        return param.providerName;
    }

    @Override
    public String toString() {
        return "Weather{" + (param != null ? param.toString() : "") + '\'' + '}';
    }

    /**
     * Plain field holder. The lists start empty, so a Weather built without those setters returns
     * empty lists rather than null; location, observation, insight and the strings start null.
     */
    static class Param {
        WXLocation location;
        WXCurrentObservation currentObservation;
        List<WXHourlyObservation> hourlyObservations = new ArrayList<>();
        List<WXDailyObservation> dailyObservations = new ArrayList<>();
        List<WXAlert> alerts = new ArrayList<>();
        List<WXWebMenu> webMenus = new ArrayList<>();
        WXWebInsight insight;
        String hasIdx;
        String providerName;

        Param() {}

        @Override
        public String toString() {
            return "location=" + location + ", currentObservation=" + currentObservation + ", hourlyObservations="
                    + hourlyObservations + ", dailyObservations=" + dailyObservations + ", alerts=" + alerts
                    + ", webMenus=" + webMenus + ", insight=" + insight + ", hasIdx='" + hasIdx + "', providerName='"
                    + providerName;
        }
    }

    public static class Builder {
        Param param;

        public Builder() {
            // Each builder makes one Param, so two build calls on one builder give two Weather
            // objects that share it.
            param = new Param();
        }

        public Builder setLocation(WXLocation location) {
            param.location = location;
            return this;
        }

        public Builder setCurrentObservation(WXCurrentObservation currentObservation) {
            param.currentObservation = currentObservation;
            return this;
        }

        public Builder setHourlyObservations(List<WXHourlyObservation> hourlyObservations) {
            // The list is stored as given, not copied. Passing null replaces the default empty
            // list with null.
            param.hourlyObservations = hourlyObservations;
            return this;
        }

        public Builder setDailyObservations(List<WXDailyObservation> dailyObservations) {
            param.dailyObservations = dailyObservations;
            return this;
        }

        public Builder setAlerts(List<WXAlert> alerts) {
            param.alerts = alerts;
            return this;
        }

        public Builder setWebMenus(List<WXWebMenu> webMenus) {
            param.webMenus = webMenus;
            return this;
        }

        public Builder setInsight(WXWebInsight insight) {
            param.insight = insight;
            return this;
        }

        public Builder setHasIdx(String hasIdx) {
            param.hasIdx = hasIdx;
            return this;
        }

        public Builder setProviderName(String providerName) {
            param.providerName = providerName;
            return this;
        }

        public Weather build() {
            return new Weather(param);
        }
    }
}
