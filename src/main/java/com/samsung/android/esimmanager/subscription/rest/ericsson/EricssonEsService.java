/*
 * Declares the Retrofit endpoints for the entitlement server; RestApi calls each one with its
 * stored path and a header map, then enqueues the returned Call. Every endpoint posts to a
 * caller-supplied relative path. All but the OAuth token call send and receive JSON arrays, so one
 * request can carry several entries and the reply is a list to be checked entry by entry. The
 * token call alone is a form-encoded POST whose reply is a single object.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson;

import com.samsung.android.esimmanager.subscription.rest.MixedConverter;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManagePushTokenResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManageServiceResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.OAuthTokenResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RegisteredDevicesResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RequestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceEntitlementStatusResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 *  Retrofit interface for ericsson SES server rest api.
 */

public interface EricssonEsService {

    /**
     * encoded = true keeps the path as given, so slashes inside it stay path separators instead of
     * being escaped; the headers come from RestApi's helper, which adds a Bearer token only when
     * the stored token type is OAuth 2.0.
     */
    @MixedConverter.Json
    @POST("{path}")
    Call<List<InitialResponse>> initialRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<InitialRequest> requestBody
    );

    @MixedConverter.Json
    @POST("{path}")
    Call<List<IpAuthResponse>> ipAuthRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<IpAuthRequest> requestBody
    );

    @MixedConverter.Json
    @POST("{path}")
    Call<List<EapPayldResponse>> eapPayldRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<EapPayldRequest> requestBody
    );

    /**
     * The four form fields match the OAuth authorization-code exchange; RestApi takes the path
     * from the redirect URI with its leading slash dropped, or a fixed path on the test server,
     * and sends only an Accept header.
     */
    @MixedConverter.Json
    @FormUrlEncoded
    @POST("{path}")
    Call<OAuthTokenResponse> oAuthTokenRequest(
            @Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headers, @Field("grant_type") String grantType,
            @Field("code") String code, @Field("redirect_uri") String redirectUri, @Field("client_id") String clientId
    );

    /**
     * This call and the next three share the List<RequestBase> body type and differ only in the
     * response type they decode.
     */
    @MixedConverter.Json
    @POST("{path}")
    Call<List<RegisteredDevicesResponse>> registeredDeviceRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<RequestBase> requestBase
    );

    @MixedConverter.Json
    @POST("{path}")
    Call<List<ServiceEntitlementStatusResponse>> serviceEntitlementStatus(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<RequestBase> requestBase
    );

    @MixedConverter.Json
    @POST("{path}")
    Call<List<ManagePushTokenResponse>> managePushTokenRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<RequestBase> requestBase
    );

    @MixedConverter.Json
    @POST("{path}")
    Call<List<ManageServiceResponse>> manageServiceRequest(
            @Path(value = "path", encoded = true) String path,
            @HeaderMap Map<String, String> headers,
            @Body @MixedConverter.Json List<RequestBase> requestBase);
}
