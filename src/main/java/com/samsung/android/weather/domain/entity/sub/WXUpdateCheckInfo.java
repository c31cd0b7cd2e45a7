/*
 * Mutable update-check result holding the result, code and message strings, the app id and version
 * data as strings, and two nested info objects. Each field has a plain getter and setter pair with
 * no validation or conversion.
 */
package com.samsung.android.weather.domain.entity.sub;

public class WXUpdateCheckInfo {
    /**
     * Fields are package-private, so code in this package may also set them directly, bypassing
     * the setters.
     */
    String  result;
    String  appId;
    String  resultCode;
    String  resultMsg;
    /**
     * versionCode and versionName are separate strings, and nothing here keeps them consistent.
     */
    String  versionCode;
    String  versionName;
    /**
     * Kept as a String; nothing here parses it into a number.
     */
    String  contentSize;
    WXAppUpdateInfo updateInfo;
    WXAppSettingInfo settingInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public WXAppUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(WXAppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public WXAppSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(WXAppSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    @Override
    public String toString() {
        // Null string fields print as null, while a null updateInfo or settingInfo prints as an
        // empty pair of quotes; for example, a null updateInfo gives updateInfo=''.
        return  "WXUpdateCheckInfo{" +
                "result='" + result + '\'' +
                ", appId='" + appId + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", contentSize='" + contentSize + '\'' +
                ", updateInfo='" + ((updateInfo != null) ? updateInfo.toString() : "") + '\'' +
                ", settingInfo='" + ((settingInfo != null) ? settingInfo.toString() : "") + '\'' +
                '}';
    }
}
