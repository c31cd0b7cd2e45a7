/*
 * Capability set for the WeatherNews China check: recommendations are on, while theme tabs and
 * notices are off.
 */
package com.samsung.android.weather.app.search.model;

public class WXSearchWCNModel implements WXSearchModel {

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

        return "WXSearchWCNModel { SupportTheme=FALSE, SupportNotice=FALSE, SupportRecommend=TRUE }";
    }
}
