/*
 * Declares the Retrofit endpoints for the entitlement server; Retrofit turns each method into a
 * Call that the caller runs. Every path-based method puts its path into the request relative to
 * the service's base URL without re-encoding it, sends the given headers and adds each map entry
 * as a query parameter. Most GET methods carry MixedConverter.Xml and return Rcc14Response. The
 * TS.43 pair instead carries MixedConverter.Json: initialRequestTs43 reads an EapRelayPacket, and
 * eapPayldRequestTs43 posts an EapPayldRequestTs43, which uses the same "eap-relay-packet" JSON
 * key.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung;

import com.samsung.android.esimmanager.subscription.rest.MixedConverter;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapRelayPacket;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SamsungEsService {

    /**
     * With encoded = true the path goes in as given, so a path such as "a/b" keeps its slash
     * instead of becoming "a%2Fb". The Void result means Retrofit discards the body, so the caller
     * gets only the status and headers.
     */
    @GET("{path}")
    Call<Void> cnbInitialRequest(@Path(value = "path", encoded = true) String path,
                                 @HeaderMap Map<String, String> headerMap);

    /**
     * The follow-up to cnbInitialRequest: it sends the same kind of path and headers plus query
     * parameters, and parses the body into Rcc14Response.
     */
    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> cnbSecondRequest(@Path(value = "path", encoded = true) String path,
                                         @HeaderMap Map<String, String> headerMap, @QueryMap Map<String, Object> params);

    /**
     * This method is tagged with the XML converter like its second step, but it returns Void, so
     * any response body is dropped and only the status and headers reach the caller.
     */
    @GET("{path}")
    @MixedConverter.Xml
    Call<Void> smsOtpInitialRequest(@Path(value = "path", encoded = true) String path,
                                    @HeaderMap Map<String, String> headerMap,
                                    @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> smsOtpSecondRequest(@Path(value = "path", encoded = true) String path,
                                            @HeaderMap Map<String, String> headerMap,
                                            @QueryMap Map<String, Object> params);

    @GET
    @MixedConverter.Xml
    Call<Rcc14Response> openIdTokenRequestWithUrl(@Url String url,
                                              @HeaderMap Map<String, String> headerMap);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> openIdRequest(@Path(value = "path", encoded = true) String path,
                                      @HeaderMap Map<String, String> headerMap,
                                      @QueryMap Map<String, Object> params);

    /**
     * Unlike the XML calls around it, this one is tagged Json and reads the body into an
     * EapRelayPacket, whose single field holds the "eap-relay-packet" value.
     */
    @GET("{path}")
    @MixedConverter.Json
    Call<EapRelayPacket> initialRequestTs43(@Path(value = "path", encoded = true) String path,
                                        @HeaderMap Map<String, String> headerMap,
                                        @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> initialRequest(@Path(value = "path", encoded = true) String path,
                                       @HeaderMap Map<String, String> headerMap,
                                       @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> eapPayloadRequest(@Path(value = "path", encoded = true) String path,
                                          @HeaderMap Map<String, String> headerMap,
                                          @QueryMap Map<String, Object> params);

    /**
     * This is the only POST. Its EapPayldRequestTs43 body is tagged Json, and the reply comes back
     * as an unparsed ResponseBody, so the caller must read and close it.
     */
    @POST("{path}")
    Call<ResponseBody> eapPayldRequestTs43(@Path(value = "path", encoded = true) String path,
                                           @HeaderMap Map<String, String> headerMap,
                                           @MixedConverter.Json @Body EapPayldRequestTs43 body);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> openIdTokenRequest(@Path(value = "path", encoded = true) String path,
                                           @HeaderMap Map<String, String> headerMap,
                                           @Query(value = "terminal_id") String terminal_id,
                                           @Query(value = "access_token") String access_token,
                                           @Query(value = "terminal_vendor") String terminal_vendor,
                                           @Query(value = "terminal_model") String terminal_model,
                                           @Query(value = "terminal_sw_version") String terminal_sw_version,
                                           @Query(value = "app") String app,
                                           @Query(value = "vers") int vers);

    /**
     * Sends only the code and state values as query parameters, next to the caller's headers.
     */
    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> openIdTokenRequestWithCode(@Path(value = "path", encoded = true) String path,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @Query(value = "code") String code,
                                                   @Query(value = "state") String state);

    /**
     * This method and the three after it share one shape: a raw path, headers and a parameter map,
     * read as XML into Rcc14Response.
     */
    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> ManageService(@Path(value = "path", encoded = true) String path,
                                      @HeaderMap Map<String, String> headerMap,
                                      @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> ManageSupplementaryService(@Path(value = "path", encoded = true) String path,
                                                   @HeaderMap Map<String, String> headerMap,
                                                   @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> CheckEligibilityStatus(@Path(value = "path", encoded = true) String path,
                                               @HeaderMap Map<String, String> headerMap,
                                               @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> ManageSubscription(@Path(value = "path", encoded = true) String path,
                                           @HeaderMap Map<String, String> headerMap,
                                           @QueryMap Map<String, Object> params);

    @GET("{path}")
    @MixedConverter.Xml
    Call<Rcc14Response> AcquireConfigurationRequest(@Path(value = "path", encoded = true) String path,
                                                    @HeaderMap Map<String, String> headerMap,
                                                    @QueryMap Map<String, Object> params);
}
