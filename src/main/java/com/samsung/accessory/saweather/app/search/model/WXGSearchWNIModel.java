/*
 * Search model for the Korean WeatherNews region with theme, notice and recommendation support all
 * switched off, plus a toString that reports them.
 */
package com.samsung.accessory.saweather.app.search.model;

import com.samsung.android.weather.app.search.model.WXSearchModel;

public class WXGSearchWNIModel implements WXSearchModel {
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
        return false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The class name comes from getClass, so a subclass prints its own name rather than
        // WXGSearchWNIModel.
        builder.append(this.getClass().getSimpleName()).append(" { ")
                .append("SupportTheme=").append(isSupportTheme() ? "TRUE" : "FALSE").append(", ")
                .append("SupportNotice=").append(isSupportNotice() ? "TRUE" : "FALSE").append(", ")
                .append("SupportRecommend=").append(isSupportRecommend() ? "TRUE" : "FALSE")
                .append(" }");
        return builder.toString();
    }
}
