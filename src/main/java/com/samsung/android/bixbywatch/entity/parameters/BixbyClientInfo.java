/*
 * Bundles the device, account, locale, endpoint and location values a request needs into one
 * object that only its nested Builder can create. A caller fills a Builder, or copies an existing
 * instance into one to change a few values, then calls build. Build hands all twenty-four values
 * to the private constructor, which passes each through SimpleUtil.emptyIfNull before storing it.
 * Most getters read those stored values, while getMnc, getAuthorization, getRequestTrackId and
 * getLocation derive their results instead. isValidCheck decides whether the required values are
 * all present and, when they are not, logs every field through printDebugInfo.
 */
package com.samsung.android.bixbywatch.entity.parameters;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class BixbyClientInfo {

    private static final String TAG = "BixbyClientInfo";

    private String cc;
    private String mcc;
    private String mnc;
    /**
     * Fixed fallback that getMnc returns whenever the stored mnc is empty; neither the constructor
     * nor the Builder sets it, and it never changes.
     */
    private final String mncValue = "01";
    private String ccFromMcc;
    private String deviceId;
    private String deviceModelName;
    private String deviceOsType;
    private String deviceOsVersion;
    private String deviceLanguageCode;
    private String bixbyVersion;
    private String bixbyLanguageCode;
    private String userId;
    private String accessToken;
    private String apiServerUrl;
    private String canTypeId;
    private String csc;
    private String userType;
    private String endpointUrl;
    private String deviceType;
    private String serviceId;
    private String conversationId;
    private String latitude;
    private String longitude;
    private String timezone;


    /**
     * Private, so instances come only from Builder.build. Each argument is passed through
     * SimpleUtil.emptyIfNull before it is stored, and nothing else is validated here. Empty or
     * malformed values are accepted and surface only later, through isValidCheck or, for latitude
     * and longitude, when getLocation parses them.
     */
    private BixbyClientInfo(String cc, String mcc, String mnc, String ccFromMcc, String deviceId, String deviceModelName
            , String deviceOsType, String deviceOsVersion, String deviceLanguageCode, String bixbyVersion
            , String bixbyLanguageCode, String userId, String accessToken, String apiServerUrl, String canTypeId
            , String csc, String userType, String endpointUrl, String deviceType, String serviceId
            , String conversationId, String latitude, String longitude, String timezone) {
        this.cc = SimpleUtil.emptyIfNull(cc);
        this.mcc = SimpleUtil.emptyIfNull(mcc);
        this.mnc = SimpleUtil.emptyIfNull(mnc);
        this.ccFromMcc = SimpleUtil.emptyIfNull(ccFromMcc);
        this.deviceId = SimpleUtil.emptyIfNull(deviceId);
        this.deviceModelName = SimpleUtil.emptyIfNull(deviceModelName);
        this.deviceOsType = SimpleUtil.emptyIfNull(deviceOsType);
        this.deviceOsVersion = SimpleUtil.emptyIfNull(deviceOsVersion);
        this.deviceLanguageCode = SimpleUtil.emptyIfNull(deviceLanguageCode);
        this.bixbyVersion = SimpleUtil.emptyIfNull(bixbyVersion);
        this.bixbyLanguageCode = SimpleUtil.emptyIfNull(bixbyLanguageCode);
        this.userId = SimpleUtil.emptyIfNull(userId);
        this.accessToken = SimpleUtil.emptyIfNull(accessToken);
        this.apiServerUrl = SimpleUtil.emptyIfNull(apiServerUrl);
        this.canTypeId = SimpleUtil.emptyIfNull(canTypeId);
        this.csc = SimpleUtil.emptyIfNull(csc);
        this.userType = SimpleUtil.emptyIfNull(userType);
        this.endpointUrl = SimpleUtil.emptyIfNull(endpointUrl);
        this.deviceType = SimpleUtil.emptyIfNull(deviceType);
        this.serviceId = SimpleUtil.emptyIfNull(serviceId);
        this.conversationId = SimpleUtil.emptyIfNull(conversationId);
        this.latitude = SimpleUtil.emptyIfNull(latitude);
        this.longitude = SimpleUtil.emptyIfNull(longitude);
        this.timezone = SimpleUtil.emptyIfNull(timezone);
    }

    public String getCc() { return SimpleUtil.emptyIfNull(cc); }

    public String getMcc() { return SimpleUtil.emptyIfNull(mcc); }

    /**
     * Returns the stored mnc when it has text and the constant mncValue otherwise. A Builder that
     * never called setMnc, or set it to empty, therefore still yields mncValue. Unlike the
     * neighbouring getters, it reads the field directly instead of calling emptyIfNull again.
     */
    public String getMnc() {
        if (!mnc.isEmpty()) {
            return mnc;
        }  else {
            return mncValue;
        }
    }

    public String getCcFromMcc() {
        return SimpleUtil.emptyIfNull(ccFromMcc);
    }

    public String getDeviceModelName() {
        return SimpleUtil.emptyIfNull(deviceModelName);
    }

    public String getDeviceOsType() {
        return SimpleUtil.emptyIfNull(deviceOsType);
    }

    public String getDeviceOsVersion() {
        return SimpleUtil.emptyIfNull(deviceOsVersion);
    }

    public String getDeviceLanguageCode() {
        return SimpleUtil.emptyIfNull(deviceLanguageCode);
    }

    public String getBixbyVersion() {
        return SimpleUtil.emptyIfNull(bixbyVersion);
    }

    public String getBixbyLanguageCode() {
        return SimpleUtil.emptyIfNull(bixbyLanguageCode);
    }

    public String getUserId() {
        return SimpleUtil.emptyIfNull(userId);
    }

    public String getAccessToken() {
        return SimpleUtil.emptyIfNull(accessToken);
    }

    /**
     * Builds an HTTP Authorization value in the Bearer scheme by prefixing the access token; for
     * example, a token abc gives "Bearer abc".
     */
    public String getAuthorization() {
        return "Bearer " + getAccessToken();
    }

    public String getApiServerUrl() {
        return SimpleUtil.emptyIfNull(apiServerUrl);
    }

    /**
     * Not stored: each call returns the current time in milliseconds as a decimal string. Two
     * calls return different ids unless they fall in the same millisecond, so a caller that needs
     * one id for a request must read it once and keep it.
     */
    public String getRequestTrackId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public String getCanTypeId() {
        return SimpleUtil.emptyIfNull(canTypeId);
    }

    public String getDeviceId() {
        return SimpleUtil.emptyIfNull(deviceId);
    }


    public String getCsc() {
        return SimpleUtil.emptyIfNull(csc);
    }

    public String getUserType() {
        return SimpleUtil.emptyIfNull(userType);
    }

    public String getEndpointUrl() {
        return SimpleUtil.emptyIfNull(endpointUrl);
    }

    public String getDeviceType() {
        return SimpleUtil.emptyIfNull(deviceType);
    }

    public String getServiceId() {
        return SimpleUtil.emptyIfNull(serviceId);
    }

    public String getConversationId() {
        return SimpleUtil.emptyIfNull(conversationId);
    }

    /**
     * Always returns a two-element list, latitude first and then longitude, parsing each stored
     * string with Double.valueOf; an empty or null string counts as 0. For example, latitude
     * "12.5" and longitude "" give [12.5, 0.0]. A non-numeric string makes Double.valueOf throw
     * NumberFormatException out of this method.
     */
    public List<Double> getLocation() {
        List<Double> location = new ArrayList<>();

        double lat = TextUtils.isEmpty(latitude) ? 0 : Double.valueOf(latitude);
        location.add(lat);

        double lon = TextUtils.isEmpty(longitude) ? 0 : Double.valueOf(longitude);
        location.add(lon);

        return location;
    }

    public String getTimezone() {
        return SimpleUtil.emptyIfNull(timezone);
    }

    /**
     * Returns false when any of eighteen required values is empty; TextUtils.isEmpty treats null
     * and empty alike. mnc, serviceId, conversationId, latitude, longitude and timezone are not
     * checked, so they may stay empty in a valid instance. The result is computed fresh on each
     * call, not cached.
     */
    public boolean isValidCheck() {
        boolean isValid = !(TextUtils.isEmpty(cc) || TextUtils.isEmpty(bixbyVersion) || TextUtils.isEmpty(mcc)
                || TextUtils.isEmpty(ccFromMcc) || TextUtils.isEmpty(deviceType)
                || TextUtils.isEmpty(endpointUrl) || TextUtils.isEmpty(bixbyLanguageCode)
                || TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(canTypeId)
                || TextUtils.isEmpty(apiServerUrl) || TextUtils.isEmpty(csc)
                || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceModelName)
                || TextUtils.isEmpty(deviceOsType) || TextUtils.isEmpty(userType)
                || TextUtils.isEmpty(deviceOsVersion) || TextUtils.isEmpty(deviceLanguageCode));
        // On failure it logs an error and passes every field to PLog through printDebugInfo before
        // returning false, so each failed check repeats the full dump.
        if (!isValid) {
            PLog.e(TAG, "isValidCheck", "return false case");
            printDebugInfo();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mutable collector for the twenty-four values. Each setter stores its argument as given,
     * including null, and returns this for chaining; any null left here reaches the constructor,
     * which passes it through SimpleUtil.emptyIfNull.
     */
    public static class Builder {
        private String cc;
        private String mcc;
        private String mnc;
        private String ccFromMcc;
        private String deviceId;
        private String deviceModelName;
        private String deviceOsType;
        private String deviceOsVersion;
        private String deviceLanguageCode;
        private String bixbyVersion;
        private String bixbyLanguageCode;
        private String userId;
        private String accessToken;
        private String apiServerUrl;
        private String canTypeId;
        private String csc;
        private String userType;
        private String endpointUrl;
        private String deviceType;
        private String serviceId;
        private String conversationId;
        private String latitude;
        private String longitude;
        private String timezone;

        /**
         * Leaves every field null, so any value not set before build goes to the constructor as
         * null.
         */
        public Builder() {

        }

        /**
         * Copies all twenty-four private fields of an existing instance, which a nested class may
         * read directly. A caller can then change a few values, for example only accessToken, and
         * build a new instance while the original, which has no setters, stays unchanged.
         */
        public Builder(BixbyClientInfo cdo) {
            this.cc = cdo.cc;
            this.mcc = cdo.mcc;
            this.mnc = cdo.mnc;
            this.ccFromMcc = cdo.ccFromMcc;
            this.deviceId = cdo.deviceId;
            this.deviceModelName = cdo.deviceModelName;
            this.deviceOsType = cdo.deviceOsType;
            this.deviceOsVersion = cdo.deviceOsVersion;
            this.deviceLanguageCode = cdo.deviceLanguageCode;
            this.bixbyVersion = cdo.bixbyVersion;
            this.bixbyLanguageCode = cdo.bixbyLanguageCode;
            this.userId = cdo.userId;
            this.accessToken = cdo.accessToken;
            this.apiServerUrl = cdo.apiServerUrl;
            this.canTypeId = cdo.canTypeId;
            this.csc = cdo.csc;
            this.userType = cdo.userType;
            this.endpointUrl = cdo.endpointUrl;
            this.deviceType = cdo.deviceType;
            this.serviceId = cdo.serviceId;
            this.conversationId = cdo.conversationId;
            this.latitude = cdo.latitude;
            this.longitude = cdo.longitude;
            this.timezone = cdo.timezone;
        }

        public Builder setCc(String cc) {
            this.cc = cc;
            return this;
        }

        public Builder setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public Builder setMnc(String mnc) {
            this.mnc = mnc;
            return this;
        }

        public Builder setCcFromMcc(String ccFromMcc) {
            this.ccFromMcc = ccFromMcc;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceModelName(String modelName) {
            this.deviceModelName = modelName;
            return this;
        }

        public Builder setDeviceOsType(String deviceOsType) {
            this.deviceOsType = deviceOsType;
            return this;
        }

        public Builder setDeviceOsVersion(String osVersion) {
            this.deviceOsVersion = osVersion;
            return this;
        }

        public Builder setDeviceLanguageCode(String deviceLanguageCode) {
            this.deviceLanguageCode = deviceLanguageCode;
            return this;
        }

        public Builder setBixbyVersion(String bixbyVersion) {
            this.bixbyVersion = bixbyVersion;
            return this;
        }

        public Builder setBixbyLanguageCode(String bixbyLanguageCode) {
            this.bixbyLanguageCode = bixbyLanguageCode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setApiServerUrl(String apiServerUrl) {
            this.apiServerUrl = apiServerUrl;
            return this;
        }

        public Builder setCanTypeId(String canTypeId) {
            this.canTypeId = canTypeId;
            return this;
        }

        public Builder setCsc(String csc) {
            this.csc = csc;
            return this;
        }

        public Builder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public Builder setEndpointUrl(String endpointUrl) {
            this.endpointUrl = endpointUrl;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        /**
         * Creates a new instance from the current values each time it is called. The Builder is
         * not reset, so it can be changed and built again. It does not call isValidCheck, so
         * callers that need the required values present must run that check themselves.
         */
        public BixbyClientInfo build() {
            return new BixbyClientInfo(this.cc, this.mcc, this.mnc, this.ccFromMcc, this.deviceId, this.deviceModelName
                    , this.deviceOsType, this.deviceOsVersion, this.deviceLanguageCode, this.bixbyVersion
                    , this.bixbyLanguageCode, this.userId, this.accessToken, this.apiServerUrl, this.canTypeId
                    , this.csc, this.userType, this.endpointUrl, this.deviceType, this.serviceId
                    , this.conversationId, this.latitude, this.longitude, this.timezone);
        }
    }

    /**
     * Writes each of the twenty-four fields as its own line through PLog. It uses PLog.s for
     * userId, accessToken, the latitude and longitude pair, and timezone, and PLog.d for the rest.
     * isValidCheck is its only caller.
     */
    private void printDebugInfo() {
        PLog.d(TAG, "info", "cc: " + cc);
        PLog.d(TAG, "info", "mcc: " + mcc);
        PLog.d(TAG, "info", "mnc: " + mnc);
        PLog.d(TAG, "info", "ccFromMcc: " + ccFromMcc);
        PLog.d(TAG, "info", "device model name: " + deviceModelName);
        PLog.d(TAG, "info", "device os type: " + deviceOsType);
        PLog.d(TAG, "info", "device os version: " + deviceOsVersion);
        PLog.d(TAG, "info", "device language code: " + deviceLanguageCode);
        PLog.d(TAG, "info", "bixby version: " + bixbyVersion);
        PLog.d(TAG, "info", "bixby language code: " + bixbyLanguageCode);
        PLog.s(TAG, "info", "user Id: " + userId);
        PLog.d(TAG, "info", "api server url: " + apiServerUrl);
        PLog.d(TAG, "info", "endpointUrl: " + endpointUrl);
        PLog.d(TAG, "info", "userType: " + userType);
        PLog.d(TAG, "info", "deviceId: " + deviceId);
        PLog.d(TAG, "info", "csc: " + csc);
        PLog.d(TAG, "info", "canTypeId: " + canTypeId);
        PLog.s(TAG, "info", "accessToken: " + accessToken);
        PLog.d(TAG, "info", "deviceType: " + deviceType);
        PLog.d(TAG, "info", "serviceId: " + serviceId);
        PLog.d(TAG, "info", "conversationId: " + conversationId);
        PLog.s(TAG, "info", "mLocation(: " + latitude + ", " + longitude + ")");
        PLog.s(TAG, "info", "timezone: " + timezone);
    }
}
