/*
 * Copies a fixed set of string entries, each under a key with the x.com.samsung. prefix, from a
 * DataObject into a new BixbyClientInfo through its builder. Each entry is read and set
 * independently of the others, and the class keeps no state between calls.
 */
package com.samsung.android.bixbywatch.data.mapper;

import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;

/**
 * Builds the client information of the assistant home server calls from the watch's reply.
 */
public class AssistantHomeRcsMapper {
    /**
     * Reads 24 keys for each call. A key whose getString returns null skips its setter, so that
     * field keeps the builder's starting value, while an empty string is not null and is set as
     * is. A null dataObject fails at the first read.
     */
    public BixbyClientInfo transform(DataObject dataObject) {
        // A fresh builder for each call, so fields from an earlier reply never carry into this
        // one.
        final BixbyClientInfo.Builder builder = new BixbyClientInfo.Builder();
        // Keys must match the reply's keys exactly; no trimming or case folding is applied.
        final String cc = dataObject.getString("x.com.samsung.cc");
        if (cc != null) {
            builder.setCc(cc);
        }

        final String mcc = dataObject.getString("x.com.samsung.mcc");
        if (mcc != null) {
            builder.setMcc(mcc);
        }

        final String mnc = dataObject.getString("x.com.samsung.mnc");
        if (mnc != null) {
            builder.setMnc(mnc);
        }

        final String ccFromMcc = dataObject.getString("x.com.samsung.ccFromMcc");
        if (ccFromMcc != null) {
            builder.setCcFromMcc(ccFromMcc);
        }

        final String deviceId = dataObject.getString("x.com.samsung.deviceId");
        if (deviceId != null) {
            builder.setDeviceId(deviceId);
        }

        final String deviceModelName = dataObject.getString("x.com.samsung.deviceModelName");
        if (deviceModelName != null) {
            builder.setDeviceModelName(deviceModelName);
        }

        final String deviceOsType = dataObject.getString("x.com.samsung.deviceOsType");
        if (deviceOsType != null) {
            builder.setDeviceOsType(deviceOsType);
        }

        final String deviceOsVersion = dataObject.getString("x.com.samsung.deviceOsVersion");
        if (deviceOsVersion != null) {
            builder.setDeviceOsVersion(deviceOsVersion);
        }

        final String deviceLanguageCode = dataObject.getString("x.com.samsung.deviceLanguageCode");
        if (deviceLanguageCode != null) {
            builder.setDeviceLanguageCode(deviceLanguageCode);
        }

        final String bixbyVersion = dataObject.getString("x.com.samsung.bixbyVersion");
        if (bixbyVersion != null) {
            builder.setBixbyVersion(bixbyVersion);
        }

        final String bixbyLanguageCode = dataObject.getString("x.com.samsung.bixbyLanguageCode");
        if (bixbyLanguageCode != null) {
            builder.setBixbyLanguageCode(bixbyLanguageCode);
        }

        final String userId = dataObject.getString("x.com.samsung.userId");
        if (userId != null) {
            builder.setUserId(userId);
        }

        // This value and the server URLs that follow are copied verbatim; nothing here checks
        // their form.
        final String accessToken = dataObject.getString("x.com.samsung.accessToken");
        if (accessToken != null) {
            builder.setAccessToken(accessToken);
        }

        final String apiServerUrl = dataObject.getString("x.com.samsung.apiServerUrl");
        if (apiServerUrl != null) {
            builder.setApiServerUrl(apiServerUrl);
        }

        final String canTypeId = dataObject.getString("x.com.samsung.canTypeId");
        if (canTypeId != null) {
            builder.setCanTypeId(canTypeId);
        }

        final String csc = dataObject.getString("x.com.samsung.csc");
        if (csc != null) {
            builder.setCsc(csc);
        }

        final String userType = dataObject.getString("x.com.samsung.userType");
        if (userType != null) {
            builder.setUserType(userType);
        }

        final String endpointUrl = dataObject.getString("x.com.samsung.endpointUrl");
        if (endpointUrl != null) {
            builder.setEndpointUrl(endpointUrl);
        }

        final String deviceType = dataObject.getString("x.com.samsung.deviceType");
        if (deviceType != null) {
            builder.setDeviceType(deviceType);
        }

        final String serviceId = dataObject.getString("x.com.samsung.serviceId");
        if (serviceId != null) {
            builder.setServiceId(serviceId);
        }

        final String conversationId = dataObject.getString("x.com.samsung.conversationId");
        if (conversationId != null) {
            builder.setConversationId(conversationId);
        }

        // Coordinates stay strings; nothing is parsed, so a malformed value passes through
        // unchanged.
        final String latitude = dataObject.getString("x.com.samsung.latitude");
        if (latitude != null) {
            builder.setLatitude(latitude);
        }

        final String longitude = dataObject.getString("x.com.samsung.longitude");
        if (longitude != null) {
            builder.setLongitude(longitude);
        }

        final String timezone = dataObject.getString("x.com.samsung.timezone");
        if (timezone != null) {
            builder.setTimezone(timezone);
        }

        // build() runs even when every key was absent, giving a client info that holds only the
        // builder's starting values.
        return builder.build();
    }
}
