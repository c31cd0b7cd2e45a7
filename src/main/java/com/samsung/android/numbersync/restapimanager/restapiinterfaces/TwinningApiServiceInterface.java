/*
 * Declares the twinning REST endpoints as Retrofit calls: each method returns an unstarted Call
 * that a service class enqueues, with path segments filled from the service id and relation
 * arguments. Every path starts with a slash, so Retrofit resolves it against the root of the base
 * URL's host and drops any path in the base URL. Each call sends the shared header map, and most
 * also send the ctn_id header; Retrofit leaves out headers and query parameters whose value is
 * null.
 */
package com.samsung.android.numbersync.restapimanager.restapiinterfaces;

import com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels.CreateTwinningActivationCodeRequestBody;
import com.samsung.android.numbersync.restapimanager.createtwinningactivationcode.apimodels.CreateTwinningActivationCodeResponseBody;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.apimodels.CreateTwinningRelationRequestBody;
import com.samsung.android.numbersync.restapimanager.createtwinningrelation.datamodels.TwinningRelation;
import com.samsung.android.numbersync.restapimanager.gettwinningrelationeligibility.GetTwinningRelationEligibilityResponseBody;
import com.samsung.android.numbersync.restapimanager.gettwinningrelations.GetTwinningRelationsResponseBody;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels.UpdateTwinningRelationRequestBody;
import com.samsung.android.numbersync.restapimanager.updatetwinningrelation.apimodels.UpdateTwinningRelationResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TwinningApiServiceInterface {

    /**
     * The four relation lookups share one response type, a wrapper around a relation list, even
     * when looking up a single relation id.
     */
    @GET("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}")
    Call<GetTwinningRelationsResponseBody> getTwinningRelationsById(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @HeaderMap Map<String, String> headerMap);

    @GET("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}/status")
    Call<GetTwinningRelationsResponseBody> getTwinningRelationsStatusById(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @HeaderMap Map<String, String> headerMap);

    /**
     * Takes no ctn_id header, unlike the write endpoints; the role goes in the query string.
     */
    @GET("/restservices/twinningRelation/v2/{serviceId}/relations/ctn")
    Call<GetTwinningRelationsResponseBody> getTwinningRelationsByCtn(@Path("serviceId") String serviceId, @Query("role") String role, @HeaderMap Map<String, String> headerMap);

    /**
     * Not scoped to a service id and takes only the header map.
     */
    @GET("/restservices/twinningRelation/v2/relations/ctn")
    Call<GetTwinningRelationsResponseBody> getAllTwinningRelationsByCtn(@HeaderMap Map<String, String> headerMap);

    /**
     * Retrofit URL-encodes the ICCID before placing it in the path.
     */
    @GET("/restservices/twinningRelation/v2/{serviceId}/relations/iccid/{deviceICCID}")
    Call<GetTwinningRelationsResponseBody> getTwinningRelationsByIccid(@Path("serviceId") String serviceId, @Path("deviceICCID") String deviceIccid, @HeaderMap Map<String, String> headerMap);

    /**
     * Sends the CTN as the ctn_id header and the role as a query parameter.
     */
    @GET("/restservices/twinningRelation/v2/{serviceId}/eligibility")
    Call<GetTwinningRelationEligibilityResponseBody> getTwinningRelationEligibility(@Path("serviceId") String serviceId, @Query("role") String role, @Header("ctn_id") String ctnId, @HeaderMap Map<String, String> headerMap);

    /**
     * Returns the create package's TwinningRelation model; the update and delete endpoints use
     * same-named classes from their own packages, hence the fully qualified types below.
     */
    @POST("/restservices/twinningRelation/v2/{serviceId}/relation")
    Call<TwinningRelation> createTwinningRelation(@Path("serviceId") String serviceId, @HeaderMap Map<String, String> headerMap, @Header("ctn_id") String ctnId, @Body CreateTwinningRelationRequestBody body);

    @PUT("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}/status")
    Call<com.samsung.android.numbersync.restapimanager.updatetwinningrelation.datamodels.TwinningRelation> updateTwinningRelationStatus(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @Header("ctn_id") String ctnId, @HeaderMap Map<String, String> headerMap, @Body UpdateTwinningRelationRequestBody body);

    /**
     * Same path and body as the status update but ending in networkStatus, and typed to
     * UpdateTwinningRelationResponseBody.
     */
    @PUT("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}/networkStatus")
    Call<UpdateTwinningRelationResponseBody> updateTwinningRelationNetworkStatus(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @Header("ctn_id") String ctnId, @HeaderMap Map<String, String> headerMap, @Body UpdateTwinningRelationRequestBody body);

    /**
     * Unlike the other paths this one ends with a slash, which Retrofit sends as written.
     */
    @PUT("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}/")
    Call<UpdateTwinningRelationResponseBody> updateTwinningRelation(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @Header("ctn_id") String ctnId, @HeaderMap Map<String, String> headerMap, @Body UpdateTwinningRelationRequestBody body);

    /**
     * Creates an activation code for the service; the role travels in the request body.
     */
    @POST("/restservices/twinningRelation/v2/{serviceId}/activationcode")
    Call<CreateTwinningActivationCodeResponseBody> createTwinningRelationActivationCode(@Path("serviceId") String serviceId, @HeaderMap Map<String, String> headerMap, @Header("ctn_id") String ctnId, @Body CreateTwinningActivationCodeRequestBody body);

    /**
     * A null role leaves the role query parameter out of the DELETE request.
     */
    @DELETE("/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}")
    Call<com.samsung.android.numbersync.restapimanager.deletetwinningrelation.datamodels.TwinningRelation> deleteTwinningRelation(@Path("serviceId") String serviceId, @Path("twinningRelationId") String twinningRelationId, @Header("ctn_id") String ctnId, @Query("role") String role, @HeaderMap Map<String, String> headerMap);
}
