/*
 * Declares Android package names as source-retention string constants: four at top level, with
 * further groups under the nested annotations Coop, Legacy and Gear. Annotation members are
 * implicitly public static final, so each name is a compile-time constant usable in switch cases
 * and other constant expressions.
 */
package com.samsung.android.weather.infrastructure.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents external package names.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WXPackageName {
    /**
     * Weather is also the prefix of this code's own Java packages, and Daemon is the prefix of
     * every widget class named in WXWidgetClassName.
     */
    String Weather = "com.samsung.android.weather";
    String Clock = "com.sec.android.app.clockpackage";
    String SamsungMembers = "com.samsung.android.voc";
    String Daemon = "com.sec.android.daemonapp";

    /**
     * Nested groups are reached by qualified name, for example WXPackageName.Coop.HomeMode, so two
     * groups can reuse a member name such as Gear without clashing.
     */
    @interface Coop {
        String HomeMode = "com.samsung.android.homemode";
        String Gear = "com.sec.clock.weatherclock";
        String Calendar = "com.android.calendar";
        String BixbyHome = "com.samsung.android.app.spage";
        String DevOpts = "com.samsung.android.weather.devopts";
    }

    @interface Legacy {

        /**
         * All Legacy entries share one common prefix and differ only in their last segment.
         */
        String KWeather = "com.sec.android.widgetapp.ap.hero.kweather";
        String JPWeather = "com.sec.android.widgetapp.ap.hero.weathernewsjp";
        String AccuWeather= "com.sec.android.widgetapp.ap.hero.accuweather";
        String CMAWeather = "com.sec.android.widgetapp.ap.hero.cmaweather";
    }

    @interface Gear {
        String GalaxyWatchActive = "com.samsung.android.geargplugin";
        String GalaxyWatchActive2 = "com.samsung.android.gearrplugin";
        String GalaxyFit2 = "com.samsung.android.neatplugin";
        String GearFit2 = "com.samsung.android.gearfit2plugin";
        /**
         * GearS holds the same string as Coop.Gear, so a comparison against either constant
         * matches the same installed package.
         */
        String GearS = "com.sec.clock.weatherclock";
        String GearS2 = "com.samsung.accessory.goproviders";
        String GearFit = "com.samsung.android.wms";
        String Gear1WeatherProvider = "com.sec.android.weatherprovider";
        String Gear1 = "com.samsung.android.gear1plugin";
        String GalaxyWatch = "com.samsung.android.gearpplugin";
        String GalaxyWatch3 = "com.samsung.android.gearnplugin";
        String GalaxyGearS2 = "com.samsung.android.gearoplugin";
        String GalaxyWatch4 = "com.samsung.android.waterplugin";
        String GalaxyWatch4Manager = "com.samsung.android.app.watchmanager";
        String GalaxyFit = "com.samsung.android.modenplugin";
    }
}
