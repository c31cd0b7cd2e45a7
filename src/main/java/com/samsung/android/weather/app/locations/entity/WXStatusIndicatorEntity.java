/*
 * Holds what the status indicator shows: the update time with its display and spoken texts, a web
 * link, a right-to-left flag and the locations model. The logo and provider-text getters read
 * through to that model and return fixed defaults when it is null.
 */
package com.samsung.android.weather.app.locations.entity;

import com.samsung.android.weather.app.locations.model.WXLocationsModel;

public class WXStatusIndicatorEntity {
    /**
     * May be null; every delegating getter below checks it first.
     */
    WXLocationsModel locationsModel;
    long updateTime;
    String updateText;
    String updateTextDescription;
    String url;
    /**
     * Stays false unless set; the status-indicator mapper always sets it from the locale.
     */
    boolean isRTL = false;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getUpdateTextDescription() {
        return updateTextDescription;
    }

    public void setUpdateTextDescription(String updateTextDescription) {
        this.updateTextDescription = updateTextDescription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRTL() {
        return isRTL;
    }

    public void setRTL(boolean RTL) {
        isRTL = RTL;
    }

    public WXLocationsModel getLocationsModel() {
        return locationsModel;
    }

    public void setLocationsModel(WXLocationsModel model) {
        locationsModel = model;
    }

    public boolean isSupportLogo() {
        return locationsModel != null ? locationsModel.isSupportLogo() : false;
    }

    public boolean isSupportWebJump() {
        return locationsModel != null ? locationsModel.isSupportWebJump() : false;
    }

    public int getLogoResourceId() {
        return locationsModel != null ? locationsModel.getLogoResourceId() : 0;
    }

    public int getLogoResourceHeight() {
        // Falls back to -1, whereas the id getters fall back to 0.
        return locationsModel != null ? locationsModel.getLogoResourceHeight() : -1;
    }

    public int getLogoDescriptionId() {
        return locationsModel != null ? locationsModel.getLogoDescriptionId() : 0;
    }

    public int getCpTextId() {
        return locationsModel != null ? locationsModel.getCPTextId() : 0;
    }
}
