/*
 * Picks a search feature set from the active forecast provider; each constant records whether
 * theme, notice and recommend features are on. getProvider and getGearProvider run the same
 * provider checks in the same order. They differ only in that three providers map to WXG_
 * constants in getGearProvider, all with every feature off.
 */
package com.samsung.android.weather.app.search;

import com.samsung.android.weather.ui.common.content.WeatherContext;

public enum WXSearchProvider {
    /**
     * Arguments are theme, notice, recommend; for example WX_WNI turns on theme and recommend but
     * not notice.
     */
    WX_GLOBAL(false, true, false),
    WX_WNI(true, false, true),
    WX_WJP(false, false, true),
    WX_WCN(false, false, true),
    WX_HUA(false, true, false),
    /**
     * The WXG_ constants turn all three features off.
     */
    WXG_WNI(false, false, false),
    WXG_WJP(false, false, false),
    WXG_WCN(false, false, false);

    private boolean supportTheme;
    private boolean supportNotice;
    private boolean supportRecommend;

    public boolean isSupportTheme() {
        return supportTheme;
    }

    public boolean isSupportNotice() {
        return supportNotice;
    }

    public boolean isSupportRecommend() {
        return supportRecommend;
    }

    WXSearchProvider(final boolean supportTheme, final boolean supportNotice, final boolean supportRecommend) {
        this.supportTheme = supportTheme;
        this.supportNotice = supportNotice;
        this.supportRecommend = supportRecommend;
    }

    /**
     * Checks run in a fixed order and the first match wins; when no check matches, the result is
     * WX_GLOBAL.
     */
    public static WXSearchProvider getProvider() {
        if (WeatherContext.isTheWeatherChannel() || WeatherContext.isAccuWeather()) {
            return WX_GLOBAL;
        }

        if (WeatherContext.isWeatherNewsKorea()) {
            return WX_WNI;
        }

        if (WeatherContext.isWeatherNewsJapan()) {
            return WX_WJP;
        }

        if (WeatherContext.isWeatherNewsChina()) {
            return WX_WCN;
        }

        if (WeatherContext.isHuafengAccu()) {
            return WX_HUA;
        }

        return WX_GLOBAL;
    }

    /**
     * Same order as getProvider, but the three weather-news providers map to WXG_ constants;
     * WX_GLOBAL and WX_HUA results are the same as in getProvider.
     */
    public static WXSearchProvider getGearProvider() {
        if (WeatherContext.isTheWeatherChannel() || WeatherContext.isAccuWeather()) {
            return WX_GLOBAL;
        }

        if (WeatherContext.isWeatherNewsKorea()) {
            return WXG_WNI;
        }

        if (WeatherContext.isWeatherNewsJapan()) {
            return WXG_WJP;
        }

        if (WeatherContext.isWeatherNewsChina()) {
            return WXG_WCN;
        }

        if (WeatherContext.isHuafengAccu()) {
            return WX_HUA;
        }

        return WX_GLOBAL;
    }


}
