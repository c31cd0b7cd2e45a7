package com.samsung.android.weather.domain.entity.sub;

/**
 * The update part of an app update check answer: the version offered and whether it is forced.
 */
public class WXAppUpdateInfo {
    String version;
    boolean forced;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
