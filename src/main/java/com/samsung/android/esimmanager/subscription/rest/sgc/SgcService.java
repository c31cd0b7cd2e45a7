/*
 * Retrofit interface for the operator-info endpoint: a GET whose path holds an API version and a
 * category, with mcc and mnc sent as query parameters and a JSON array of operator entries as the
 * reply.
 */
package com.samsung.android.esimmanager.subscription.rest.sgc;

import com.samsung.android.esimmanager.subscription.rest.MixedConverter;
import com.samsung.android.esimmanager.subscription.rest.sgc.model.SgcGetOperatorInfoResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SgcService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is dropped.
     */
    @MixedConverter.Json
    @GET("/{ver}/{category}/subscriptionInfo")
    Call<List<SgcGetOperatorInfoResponse>>  SgcGetOperatorInfoRequest(
            @HeaderMap Map<String, String> headers,
            @Path("ver") String ver,
            @Path("category") String category,
            @Query("mcc") String mcc,
            @Query("mnc") String mnc
    );

}
