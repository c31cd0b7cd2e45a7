/*
 * Declares a Retrofit GET that fetches one user's profile. The id goes into the path, and the
 * bearer token and two x-osp headers are sent with it. The body is mapped to ResponseSaProfile.
 */
package com.samsung.android.bixbywatch.rest.sainfo;

import com.samsung.android.bixbywatch.rest.sainfo.pojo.ResponseSaProfile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface SaInfoService {
    @GET("/v2/profile/user/user/{userId}")
    Call<ResponseSaProfile> getSaProfile(@Path("userId") String id,
                                         @Header("Authorization") String bearerToken,
                                         @Header("x-osp-userId") String ospUserId,
                                         @Header("x-osp-appId") String ospAppId);
}
