/*
 * Converts a response DataObject into a BixbyClientInfoV2 by reading a fixed set of
 * "x.com.samsung." string keys and copying each one into the matching builder setter. Each key is
 * handled independently: a value that getString returns as null is skipped, so that builder field
 * keeps whatever default BixbyClientInfoV2.Builder gives it rather than being set to null. The
 * mapper keeps no state, so one instance can be reused for any number of objects. No value is
 * parsed or validated here; every field, including coordinates and versions, passes through as the
 * raw string.
 */
package com.samsung.android.bixbywatch.data.mapper;

import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;

public class MarketPlaceRcsMapper {
    /**
     * Needs a non-null dataObject, since getString is called on it at once; a fresh builder on
     * each call means results from separate calls never share fields.
     */
    public BixbyClientInfoV2 transform(DataObject dataObject) {
        final BixbyClientInfoV2.Builder builder = new BixbyClientInfoV2.Builder();
        final String cc = dataObject.getString("x.com.samsung.cc");
        // Skipping null instead of passing it on makes a missing key and an unset field look the
        // same in the result; the same null guard repeats for every key below.
        if (cc != null) {
            builder.setCc(cc);
        }

        final String mcc = dataObject.getString("x.com.samsung.mcc");
        if (mcc != null) {
            builder.setMcc(mcc);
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

        // The access token and API server URL are copied as they are; SaInfoRcsMapper reads these
        // same two keys separately for its own entity.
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

        // Latitude and longitude stay strings: a value such as "37.5" is stored exactly as
        // received, and malformed text is not rejected at this point.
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

        final String activityEndpointUrl = dataObject.getString("x.com.samsung.activityEndpointUrl");
        if (activityEndpointUrl != null) {
            builder.setActivityEndpointUrl(activityEndpointUrl);
        }

        final String metaEndpointUrl = dataObject.getString("x.com.samsung.metaEndpointUrl");
        if (metaEndpointUrl != null) {
            builder.setMetaEndpointUrl(metaEndpointUrl);
        }

        // Built only after every optional field is applied, so the result reflects just the keys
        // that were present.
        return builder.build();
    }
}
