/*
 * Capability set for the WeatherNews Japan check: recommendations are on, while theme tabs and
 * notices are off.
 */
package com.samsung.android.weather.app.search.model;

public class WXSearchWJPModel implements WXSearchModel {

    @Override
    public boolean isSupportTheme() {

        return false;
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

        return "WXSearchWJPModel { SupportTheme=FALSE, SupportNotice=FALSE, SupportRecommend=TRUE }";
    }
}
