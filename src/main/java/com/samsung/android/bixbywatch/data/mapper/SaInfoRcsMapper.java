/*
 * Builds a BixbySaInfo from a response DataObject, copying the endpoint, access token, app id,
 * user id and user type when present; unlike the other fields, user type is never left unset.
 */
package com.samsung.android.bixbywatch.data.mapper;

import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;

public class SaInfoRcsMapper {
    public static BixbySaInfo tranFrom(DataObject dataObject) {
        final BixbySaInfo.Builder builder = new BixbySaInfo.Builder();
        // The endpoint is read from the apiServerUrl key, not from an endpoint key.
        final String endPointUrl = dataObject.getString("x.com.samsung.apiServerUrl");
        if (endPointUrl != null) {
            builder.setEndPointUrl(endPointUrl);
        }

        final String accessToken = dataObject.getString("x.com.samsung.accessToken");
        if (accessToken != null) {
            builder.setAccessToken(accessToken);
        }

        final String appId = dataObject.getString("x.com.samsung.saAppId");
        if (appId != null) {
            builder.setAppId(appId);
        }

        final String userId = dataObject.getString("x.com.samsung.userId");
        if (userId != null) {
            builder.setUserId(userId);
        }

        final String userType = dataObject.getString("x.com.samsung.userType");
        if (userType != null) {
            builder.setUserType(userType);
        } else {
            builder.setUserType("");
        }

        return builder.build();
    }
}
