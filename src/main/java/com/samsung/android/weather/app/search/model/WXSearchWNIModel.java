/*
 * Capability set for the WeatherNews Korea check. It is the only model here with theme support, so
 * only it shows tabs and forwards page changes in bindViewPagerTabs.
 */
package com.samsung.android.weather.app.search.model;

public class WXSearchWNIModel implements WXSearchModel {

    @Override
    public boolean isSupportTheme() {

        return true;
    }

    @Override
    public boolean isSupportNotice() {

        return false;
    }

    @Override
    public boolean isSupportRecommend() {

        return true;
    }

    @Override
    public String toString() {

        return "WXSearchWNIModel { SupportTheme=TRUE, SupportNotice=FALSE, SupportRecommend=TRUE }";
    }
}
