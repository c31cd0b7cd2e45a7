/*
 * Capability set returned by the factory's last branch, matching the global model: notices are on,
 * and theme tabs and recommendations are off.
 */
package com.samsung.android.weather.app.search.model;

public class WXSearchHUAModel implements WXSearchModel {

    @Override
    public boolean isSupportTheme() {

        return false;
    }

    @Override
    public boolean isSupportNotice() {

        return true;
    }

    @Override
    public boolean isSupportRecommend() {

        return false;
    }

    @Override
    public String toString() {

        return "WXSearchHUAModel { SupportTheme=FALSE, SupportNotice=TRUE, SupportRecommend=FALSE }";
    }
}
