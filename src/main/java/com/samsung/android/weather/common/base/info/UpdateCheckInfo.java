package com.samsung.android.weather.common.base.info;

/**
 * A value bean of the weather SDK (fields as its callers set and read them).
 */
public class UpdateCheckInfo {
    String contentSize;

    String versionName;

    String versionCode;

    String appId;

    String resultCode;


    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }
}
