/*
 * Holds the endpoint, token and account strings for one request and turns them into the https URL
 * and the Bearer header a caller sends. Values are stored exactly as given, with no normalization,
 * either through the public constructor or through Builder, whose setters return void and so
 * cannot be chained. isValidCheck is the separate step that confirms four required fields are
 * non-empty.
 */
package com.samsung.android.bixbywatch.entity.parameters;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class BixbySaInfo {
    private static final String TAG = "BixbySaInfo";

    private String endPointUrl;
    private String accessToken;
    private String appId;
    private String userId;
    private String userType;

    public BixbySaInfo(String endPointUrl, String accessToken, String appId, String userId, String userType) {
        this.endPointUrl = endPointUrl;
        this.accessToken = accessToken;
        this.appId = appId;
        this.userId = userId;
        this.userType = userType;
    }

    public String getEndPointUrl() {
        return "https://" + endPointUrl;
    }

    public String getAuthorization() {
        return "Bearer " + accessToken;
    }

    public String getAppId() {
        return SimpleUtil.emptyIfNull(appId);
    }

    public String getUserId() {
        return SimpleUtil.emptyIfNull(userId);
    }

    public String getUserType() {
        return SimpleUtil.emptyIfNull(userType);
    }

    /**
     * userType is not among the required fields, so an object that passes may still return "" from
     * getUserType.
     */
    public boolean isValidCheck() {
      if (TextUtils.isEmpty(endPointUrl) || TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            PLog.e(TAG, "isValidCheck", "parameters are not valid.");
            printDebugInfo();
            return false;
        }
        return true;
    }

    /**
     * accessToken is logged through PLog.s while the other four fields use PLog.v.
     */
    private void printDebugInfo() {
        PLog.v(TAG, "info", "endPointUrl: " + endPointUrl);
        PLog.s(TAG, "info", "accessToken: " + accessToken);
        PLog.v(TAG, "info", "appId: " + appId);
        PLog.v(TAG, "info", "userId: " + userId);
        PLog.v(TAG, "info", "userType: " + userType);
    }

    public static class Builder {
        private String endPointUrl;
        private String accessToken;
        private String appId;
        private String userId;
        private String userType;

        public Builder() {
        }

        /**
         * Copies the raw fields of saInfo, including any nulls, so building straight away gives an
         * object with the same values.
         */
        public Builder(BixbySaInfo saInfo) {
            this.endPointUrl = saInfo.endPointUrl;
            this.accessToken = saInfo.accessToken;
            this.appId = saInfo.appId;
            this.userId = saInfo.userId;
            this.userType = saInfo.userType;
        }

        public void setEndPointUrl(String endPointUrl) {
            this.endPointUrl = endPointUrl;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public BixbySaInfo build() {
            return new BixbySaInfo(this.endPointUrl, this.accessToken, this.appId, this.userId, this.userType);
        }
    }
}
