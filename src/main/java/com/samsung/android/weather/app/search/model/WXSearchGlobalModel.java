/*
 * Capability set returned by the factory's first branch: notices are on, while theme tabs and
 * recommendations are off.
 */
package com.samsung.android.weather.app.search.model;

public class WXSearchGlobalModel implements WXSearchModel {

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

        // Spells out the same three flags for logging, as in bindViewPagerTabs.
        return "WXSearchGlobalModel { SupportTheme=FALSE, SupportNotice=TRUE, SupportRecommend=FALSE }";
    }
}
