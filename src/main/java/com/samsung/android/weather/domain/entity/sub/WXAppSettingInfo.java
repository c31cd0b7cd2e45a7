package com.samsung.android.weather.domain.entity.sub;

/**
 * The setting part of an app update check answer.
 */
public class WXAppSettingInfo {
    String csc;

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }
}
