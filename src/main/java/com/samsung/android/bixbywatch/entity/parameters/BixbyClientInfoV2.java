/*
 * Holds a fixed set of device, locale, account and endpoint strings that requests are built from,
 * plus helpers that derive header values from them. Instances come only from Builder.build, which
 * hands every builder field to the private constructor, where each one passes through
 * SimpleUtil.emptyIfNull before it is stored. The class has no setters. To change a value, a
 * caller copies an instance into new Builder(existing), overrides fields and builds again. build
 * does no checking; isValidCheck is the separate gate a caller runs to confirm that the twenty
 * required strings are non-empty, and when one is empty it logs every field.
 */
package com.samsung.android.bixbywatch.entity.parameters;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

public class BixbyClientInfoV2 {
    private static final String TAG = "BixbyClientInfoV2";

    /**
     * cc, mcc and ccFromMcc are three separate country values. isValidCheck requires all three to
     * be non-empty, and nothing in this class derives one from another.
     */
    private String cc; // device country code
    private String mcc; // mobile country code
    private String ccFromMcc; // country code from mcc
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
    /**
     * serviceId, conversationId, latitude, longitude and timezone are the five fields that
     * isValidCheck does not require, so they may stay empty on an object that passes the check.
     */
    private String conversationId;
    /**
     * latitude and longitude are kept as text and are only parsed into numbers inside getLocation.
     */
    private String latitude;
    private String longitude;
    private String timezone;
    private String activityEndpointUrl;
    private String metaEndpointUrl;

    /**
     * Every getter runs its field through SimpleUtil.emptyIfNull a second time; the constructor
     * already applied the same call to each field.
     */
    public String getActivityEndpointUrl() {
        return SimpleUtil.emptyIfNull(activityEndpointUrl);
    }

    public String getMetaEndpointUrl() {
        return SimpleUtil.emptyIfNull(metaEndpointUrl);
    }

    public String getCc() {
        return SimpleUtil.emptyIfNull(cc);
    }

    public String getMcc() {
        return SimpleUtil.emptyIfNull(mcc);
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
     * Builds the Authorization header value by putting the Bearer scheme before the token. With an
     * empty token it yields just "Bearer " with a trailing space, which isValidCheck prevents by
     * rejecting an empty accessToken.
     */
    public String getAuthorization() {
        return "Bearer " + getAccessToken();
    }

    public String getApiServerUrl() {
        return SimpleUtil.emptyIfNull(apiServerUrl);
    }

    /**
     * Not a stored field: each call returns the current wall-clock time in milliseconds as decimal
     * text. Two calls within the same millisecond return the same id, and two calls for one
     * request can differ, so read it once per request.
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
     * Returns a new two-element list, latitude first and then longitude, so a caller may modify it
     * without touching this object. An empty coordinate becomes 0.0, so latitude "37.5" with
     * longitude "" gives [37.5, 0.0]. A non-numeric value such as "north" makes Double.valueOf
     * throw NumberFormatException, which is not caught here.
     */
    public List<Double> getLocation() {
        List<Double> mLocation = new ArrayList<>();
        mLocation.add(TextUtils.isEmpty(latitude) ? 0d : Double.valueOf(latitude));
        mLocation.add(TextUtils.isEmpty(longitude) ? 0d : Double.valueOf(longitude));
        return mLocation;
    }

    public String getTimezone() {
        return SimpleUtil.emptyIfNull(timezone);
    }

    /**
     * Returns false when any of twenty required fields is empty; TextUtils.isEmpty treats null and
     * "" alike. Only emptiness is tested, so a malformed URL or a token in the wrong form still
     * passes. Adding a field to this condition makes it required for every caller that gates on
     * this method.
     */
    public boolean isValidCheck() {
        if (TextUtils.isEmpty(cc) ||TextUtils.isEmpty(bixbyVersion) || TextUtils.isEmpty(mcc) ||
                TextUtils.isEmpty(ccFromMcc) || TextUtils.isEmpty(deviceType) ||
                TextUtils.isEmpty(endpointUrl) || TextUtils.isEmpty(activityEndpointUrl) ||
                TextUtils.isEmpty(metaEndpointUrl) || TextUtils.isEmpty(bixbyLanguageCode) ||
                TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(canTypeId) || TextUtils.isEmpty(apiServerUrl) ||
                TextUtils.isEmpty(csc) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceModelName) ||
                TextUtils.isEmpty(deviceOsType) || TextUtils.isEmpty(userType) ||
                TextUtils.isEmpty(deviceOsVersion) || TextUtils.isEmpty(deviceLanguageCode)) {
            PLog.e(TAG, "isValidCheck", "return false case");
            // The dump runs only on the failing path, so an object that passes never writes its
            // fields to the log.
            printDebugInfo();
            return false;
        }
        return true;
    }

    /**
     * Writes all twenty-five fields, including the five that isValidCheck ignores. userId,
     * accessToken, the coordinates and timezone go through PLog.s while the rest use PLog.d, so a
     * new field of the same kind belongs on the same call as those.
     */
    private void printDebugInfo() {
        PLog.d(TAG, "info", "cc: " + cc);
        PLog.d(TAG, "info", "mcc: " + mcc);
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
        PLog.d(TAG, "info", "activityEndpointUrl: " + activityEndpointUrl);
        PLog.d(TAG, "info", "metaEndpointUrl: " + metaEndpointUrl);

        PLog.d(TAG, "info", "userType: " + userType);
        PLog.d(TAG, "info", "deviceId: " + deviceId);
        PLog.d(TAG, "info", "csc: " + csc);
        PLog.d(TAG, "info", "canTypeId: " + canTypeId);
        PLog.s(TAG, "info", "accessToken: " + accessToken);
        PLog.d(TAG, "info", "deviceType: " + deviceType);
        PLog.d(TAG, "info", "serviceId: " + serviceId);
        PLog.d(TAG, "info", "conversationId: " + conversationId);
        PLog.s(TAG, "info", "mLocation(: "+ latitude + ", " + longitude + ")");
        PLog.s(TAG, "info", "timezone: " + timezone);
    }

    /**
     * Private, so the only way in is Builder.build, which passes the twenty-five values in exactly
     * this parameter order. All parameters are Strings, so the compiler cannot catch two swapped
     * arguments; keep the order here and in build in step. Each value is normalized through
     * SimpleUtil.emptyIfNull on the way in.
     */
    private BixbyClientInfoV2(String cc, String mcc, String ccFromMcc, String deviceId, String deviceModelName, String deviceOsType, String deviceOsVersion, String deviceLanguageCode,
                              String bixbyVersion, String bixbyLanguageCode, String userId, String accessToken, String apiServerUrl, String canTypeId, String csc, String userType,
                              String endpointUrl, String deviceType, String serviceId, String conversationId,
                              String latitude, String longitude, String timezone, String activityEndpointUrl, String metaEndpointUrl) {
        this.cc = SimpleUtil.emptyIfNull(cc);
        this.mcc = SimpleUtil.emptyIfNull(mcc);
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
        this.activityEndpointUrl = SimpleUtil.emptyIfNull(activityEndpointUrl);
        this.metaEndpointUrl = SimpleUtil.emptyIfNull(metaEndpointUrl);
    }

    /**
     * Mutable staging object whose fields start as null; any field never set reaches the
     * constructor as null and is normalized there. Each setter returns this so calls can be
     * chained, and build can be called repeatedly, each time producing a separate object from the
     * current values.
     */
    public static class Builder {
        private String cc;
        private String mcc;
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
        private String activityEndpointUrl;
        private String metaEndpointUrl;

        public Builder() {
        }

        /**
         * Copy constructor for editing: it reads the already normalized private fields of client
         * directly, so the copy starts with no nulls, and setters called on the builder afterward
         * do not affect client. A null client throws NullPointerException on the first field read.
         */
        public Builder(BixbyClientInfoV2 client) {
            this.cc = client.cc;
            this.mcc = client.mcc;
            this.ccFromMcc = client.ccFromMcc;
            this.deviceId = client.deviceId;
            this.deviceModelName = client.deviceModelName;
            this.deviceOsType = client.deviceOsType;
            this.deviceOsVersion = client.deviceOsVersion;
            this.deviceLanguageCode = client.deviceLanguageCode;
            this.bixbyVersion = client.bixbyVersion;
            this.bixbyLanguageCode = client.bixbyLanguageCode;
            this.userId = client.userId;
            this.accessToken = client.accessToken;
            this.apiServerUrl = client.apiServerUrl;
            this.canTypeId = client.canTypeId;
            this.csc = client.csc;
            this.userType = client.userType;
            this.endpointUrl = client.endpointUrl;
            this.deviceType = client.deviceType;
            this.serviceId = client.serviceId;
            this.conversationId = client.conversationId;
            this.latitude = client.latitude;
            this.longitude = client.longitude;
            this.timezone = client.timezone;
            this.activityEndpointUrl = client.activityEndpointUrl;
            this.metaEndpointUrl = client.metaEndpointUrl;
        }

        public Builder setCc(String cc) {
            this.cc = cc;
            return this;
        }
        public Builder setMcc(String mcc) {
            this.mcc = mcc;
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
        public Builder setDeviceModelName(String deviceModelName) {
            this.deviceModelName = deviceModelName;
            return this;
        }
        public Builder setDeviceOsType(String deviceOsType) {
            this.deviceOsType = deviceOsType;
            return this;
        }
        public Builder setDeviceOsVersion(String deviceOsVersion) {
            this.deviceOsVersion = deviceOsVersion;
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
        /**
         * Coordinates are set as text, and getLocation parses them later, so a value here must be
         * empty or a number that Double.valueOf accepts.
         */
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
        public Builder setActivityEndpointUrl(String activityEndpointUrl) {
            this.activityEndpointUrl = activityEndpointUrl;
            return this;
        }
        public Builder setMetaEndpointUrl(String metaEndpointUrl) {
            this.metaEndpointUrl = metaEndpointUrl;
            return this;
        }

        /**
         * Performs no validation. An object built with required fields unset is still returned,
         * and only a later isValidCheck call reports the gap.
         */
        public BixbyClientInfoV2 build() {
            return new BixbyClientInfoV2(this.cc, this.mcc, this.ccFromMcc, this.deviceId, this.deviceModelName, this.deviceOsType, this.deviceOsVersion, this.deviceLanguageCode,
                    this.bixbyVersion, this.bixbyLanguageCode, this.userId, this.accessToken, this.apiServerUrl, this.canTypeId, this.csc, this.userType,
                    this.endpointUrl, this.deviceType, this.serviceId, this.conversationId,
                    this.latitude, this.longitude, this.timezone, this.activityEndpointUrl, this.metaEndpointUrl);
        }
    }
}
