/*
 * Declares the REST endpoints the app calls for capsule lists and details, OAuth account linking,
 * favorites and preferences, hints, activity data, system and service permissions, and voice-data
 * consent, across v1, v2 and v3 routes plus the "/member" and "/companion" prefixes. Retrofit
 * builds the implementation at run time, and each method returns a Call that does nothing until it
 * is executed or enqueued. Every request carries its device, locale, account and tracing context
 * as headers passed in on that call, so callers must supply the full set every time. Retrofit
 * omits a header or String query whose value is null, but int and boolean queries are always sent.
 * Every path starts with "/", so it resolves against the host of the base URL and drops any path
 * the base URL has.
 */
package com.samsung.android.bixbywatch.rest.assist_home;

import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestActivityList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAuthUrl;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsuleDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestDeleteUserDataForCapsule;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestGetUserDataPresentCapsuleList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestLink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestOauthAccountList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestPreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestResetDefaultFavorites;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestServiceGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestServicePermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestServiceRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSuggestedHintList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissionGrantV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissionV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestUnlink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestUpdateFavorite;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestUpdatePreference;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestUpdatePreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseActivityList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseAudioData;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseAuthUrl;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseCapsule;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseCapsuleDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseCapsulePermission;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseConfiguration;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseDeleteUserDataForCapsule;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseGetHintList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseGetUserDataPresentCapsuleList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseHints;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseLink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseOauthAccounts;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponsePersonalizationV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponsePreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseResetDefaultFavorite;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServiceGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServicePermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServicePermissionsDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServiceRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemPermissionGrantRevokeV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemPermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseUnlink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseUpdateFavorite;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseUpdatePreference;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseUpdatePreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.RequestServicePermissionGrantV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.RequestSystemPermissionGrantV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseAuthUrlV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseCapsuleDetailV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseCapsuleV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseLinkV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseOauthAccountsV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponsePersonalizationV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseServicePermissionGrantV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseServicePermissionRevokeV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseServicePermissionsV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.v2.ResponseUnlinkV2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Arguments bind by position, and most of them are Strings, so a swapped argument still compiles
 * and silently sends the wrong header. The header order is not the same in every method: the
 * permission, activity and v2 hint calls add x-mnc after x-mcc; the v2 OAuth, link and capsule
 * calls put x-bixby-service-id last among the headers; the v3 calls pass x-ssp-userid before
 * x-ssp-access-token; and getAudioDataStatus takes x-bixby-service-id after its path and query.
 * grantAudioData and revokeAudioData post to the same route and differ only in their body and
 * response types. The DELETE methods send their input as query parameters, not as a body.
 */
public interface AssistHomeService {

    /**
     * V1 Capsules [Home]
     */
    @GET("/v1/capsule/_enableList")
    Call<ResponseCapsule> getCapsules(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("canTypeId") String canTypeId,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * V1 Capsules [Favourite Screen]
     */
    @GET("/v1/capsule/_favoriteList")
    Call<ResponseCapsule> getFavoriteCapsules(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("canTypeId") String canTypeId,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * V1 Capsules Detail
     */
    @POST("/v1/capsule/{capsuleId}/detail")
    Call<ResponseCapsuleDetail> getCapsuleDetail(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Path("capsuleId") String capsuleId,
            @Body RequestCapsuleDetail requestCapsuleDetail);

    /**
     * V1 Capsule Auth Url
     */
    @POST("/v1/oauth/_authurl")
    Call<ResponseAuthUrl> getAuthUrl(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestAuthUrl requestAuthUrl);

    /**
     * V1 Capsule User Account Linked Status & Info
     */
    @POST("/v1/oauth/_link")
    Call<ResponseLink> link(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestLink requestLink);

    /**
     * V1 Capsule User Account Linked Unlinked
     */

    @POST("/v1/oauth/_unlink")
    Call<ResponseUnlink> unlink(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestUnlink requestUnlink);

    /**
     * V1 Capsule Update the favourite capsules
     */

    @POST("/v1/capsule/_updateFavorite")
    Call<ResponseUpdateFavorite> updateFavorite(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestUpdateFavorite requestUpdateFavorite);

    /**
     * V1 Capsule Get the Capsule Configuration
     */
    @GET("/v1/capsule/_getConfiguration")
    Call<ResponseConfiguration> getConfiguration(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("canTypeId") String canTypeId);

    /**
     * V1 Capsule Update Capsule Preference
     */
    @POST("/v1/capsule/_updatePreference")
    Call<ResponseUpdatePreference> updatePreference(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestUpdatePreference requestUpdatePreference);

    /**
     * V1 Capsule Get the Preference Proposal List
     */
    @POST("/v1/preference/proposal/_list")
    Call<ResponsePreferenceProposal> getPreferencepProposal(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestPreferenceProposal requestPreferenceProposal);

    /**
     * V1 Capsule Update Preference Proposal
     */
    @POST("/v1/preference/proposal/_update")
    Call<ResponseUpdatePreferenceProposal> updatePreferenceProposal(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestUpdatePreferenceProposal requestUpdatePreferenceProposal);

    /**
     * V1 PermissionMangement Get the system Permissions
     */
    @POST("/v1/permission/system/_list")
    Call<ResponseSystemPermissions> getSystemPermissionList(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemPermissions requestSystemPermissions);

    /**
     * V1 PermissionMangement Get the Service Permissions List
     */
    @POST("/v1/permission/service/_list")
    Call<ResponseServicePermissions> getServicePermissionList(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestServicePermissions requestServicePermissions);

    /**
     * V1 PermissionMangement revoke the system permission
     */
    @POST("/v1/permission/system/_revoke")
    Call<ResponseSystemRevoke> systemPermissionRevoke(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemRevoke requestSystemRevoke);

    /**
     * V1 PermissionMangement Grant the system permission
     */
    @POST("/v1/permission/system/_grant")
    Call<ResponseSystemGrant> systemPermissionGrant(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemGrant requestSystemGrant);

    /**
     * V1 PermissionMangement revoke the service permission
     */
    @POST("/v1/permission/service/_revoke")
    Call<ResponseServiceRevoke> servicePermissionRevoke(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestServiceRevoke requestServiceRevoke);

    /**
     * V1 PermissionMangement grant the service permission
     */
    @POST("/v1/permission/service/_grant")
    Call<ResponseServiceGrant> servicePermissionGrant(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestServiceGrant requestServiceGrant);

    /**
     * V1 Activity Get The Activity List
     */
    @POST("/v1/activity/_list")
    Call<ResponseActivityList> getActivityList(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestActivityList requestActivityList);


    /**
     * V1 Capsule Get the user data present capsule list
     */
    @POST("/v1/activity/_getUserDataPresentCapsuleList")
    Call<ResponseGetUserDataPresentCapsuleList> getUserDataPresentCapsuleList(
            @Header("x-country-code") String country_code,
            @Header("x-csc") String csc,
            @Header("x-mcc") String mcc,
            @Header("x-deviceid") String deviceid,
            @Header("x-device-model-name") String device_model_name,
            @Header("x-device-os-type") String device_os_type,
            @Header("x-device-os-version") String device_os_version,
            @Header("x-device-language-code") String device_language_code,
            @Header("x-bixby-version") String bixby_version,
            @Header("x-bixby-language-code") String bixby_language_code,
            @Header("x-bixby-service-id") String bixby_service_id,
            @Header("x-device-type") String device_type,
            @Header("x-ssp-access-token") String ssp_access_token,
            @Header("x-ssp-userid") String ssp_userid,
            @Header("x-ssp-server-url") String ssp_server_url,
            @Header("x-request-track-id") String request_track_id,
            @Header("x-user-type") String user_type,
            @Body RequestGetUserDataPresentCapsuleList requestGetUserDataPresentCapsuleList);

    /**
     * V1 Capsule Delete the user data for capsule
     */
    @POST("/v1/activity/_deleteUserDataForCapsule")
    Call<ResponseDeleteUserDataForCapsule> deleteUserDataForCapsule(
            @Header("x-country-code") String country_code,
            @Header("x-csc") String csc,
            @Header("x-mcc") String mcc,
            @Header("x-deviceid") String deviceid,
            @Header("x-device-model-name") String device_model_name,
            @Header("x-device-os-type") String device_os_type,
            @Header("x-device-os-version") String device_os_version,
            @Header("x-device-language-code") String device_language_code,
            @Header("x-bixby-version") String bixby_version,
            @Header("x-bixby-language-code") String bixby_language_code,
            @Header("x-bixby-service-id") String bixby_service_id,
            @Header("x-device-type") String device_type,
            @Header("x-ssp-access-token") String ssp_access_token,
            @Header("x-ssp-userid") String ssp_userid,
            @Header("x-ssp-server-url") String ssp_server_url,
            @Header("x-request-track-id") String request_track_id,
            @Header("x-user-type") String user_type,
            @Body RequestDeleteUserDataForCapsule requestDeleteUserDataForCapsule);

    /**
     * V1 Capsule Reset Default Favourites
     */
    @POST("/v1/capsule/_resetDefaultFavorite")
    Call<ResponseResetDefaultFavorite> resetDefaultFavorite(
            @Header("x-country-code") String country_code,
            @Header("x-csc") String csc,
            @Header("x-mcc") String mcc,
            @Header("x-deviceid") String deviceid,
            @Header("x-device-model-name") String device_model_name,
            @Header("x-device-os-type") String device_os_type,
            @Header("x-device-os-version") String device_os_version,
            @Header("x-device-language-code") String device_language_code,
            @Header("x-bixby-version") String bixby_version,
            @Header("x-bixby-language-code") String bixby_language_code,
            @Header("x-device-type") String device_type,
            @Header("x-ssp-access-token") String ssp_access_token,
            @Header("x-ssp-userid") String ssp_userid,
            @Header("x-ssp-server-url") String ssp_server_url,
            @Header("x-request-track-id") String request_track_id,
            @Header("x-user-type") String user_type,
            @Body RequestResetDefaultFavorites requestResetDefaultFavorites);

    /**
     * V1 Capsule Get Hints
     */
    @POST("/v1/hint/_suggestedList")
    Call<ResponseHints> getSuggestedHints(
            @Header("x-country-code") String country_code,
            @Header("x-csc") String csc,
            @Header("x-mcc") String mcc,
            @Header("x-deviceid") String deviceid,
            @Header("x-device-model-name") String device_model_name,
            @Header("x-device-os-type") String device_os_type,
            @Header("x-device-os-version") String device_os_version,
            @Header("x-device-language-code") String device_language_code,
            @Header("x-bixby-version") String bixby_version,
            @Header("x-bixby-language-code") String bixby_language_code,
            @Header("x-device-type") String device_type,
            @Header("x-ssp-access-token") String ssp_access_token,
            @Header("x-ssp-userid") String ssp_userid,
            @Header("x-ssp-server-url") String ssp_server_url,
            @Header("x-request-track-id") String request_track_id,
            @Header("x-user-type") String user_type,
            @Body RequestSuggestedHintList requestSuggestedHintList);

    /**
     * V1 Capsule Get the linked OAuth account list
     */
    @POST("/v1/oauth/_list")
    Call<ResponseOauthAccounts> getOauthAccountList(
            @Header("x-country-code") String country_code,
            @Header("x-csc") String csc,
            @Header("x-mcc") String mcc,
            @Header("x-deviceid") String deviceid,
            @Header("x-device-model-name") String device_model_name,
            @Header("x-device-os-type") String device_os_type,
            @Header("x-device-os-version") String device_os_version,
            @Header("x-device-language-code") String device_language_code,
            @Header("x-bixby-version") String bixby_version,
            @Header("x-bixby-language-code") String bixby_language_code,
            @Header("x-device-type") String device_type,
            @Header("x-ssp-access-token") String ssp_access_token,
            @Header("x-ssp-userid") String ssp_userid,
            @Header("x-ssp-server-url") String ssp_server_url,
            @Header("x-request-track-id") String request_track_id,
            @Header("x-user-type") String user_type,
            @Body RequestOauthAccountList requestOauthAccountList);

///************************  =====================    API Version-2 ==========
    /**
     * V2 AuthUrl
     */
    @GET("/v2/user/oauth/url")
    Call<ResponseAuthUrlV2> getAuthUrlV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Query("capsuleId") String capsuleId,
            @Query("providerId") String providerId);

    /**
     * V2 OauthAccountList
     */
    @GET("/v2/user/oauth/oauth-list")
    Call<ResponseOauthAccountsV2> getOauthAccountListV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id);

    /**
     * V2 UserAccount Link
     */
    @POST("/v2/user/oauth/link")
    Call<ResponseLinkV2> linkV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Body RequestLink requestLink);

    /**
     * V2 UserAccount Unlink
     */
    @POST("/v2/user/oauth/unlink")
    Call<ResponseUnlinkV2> unlinkV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Body RequestUnlink requestUnlink);

    /**
     * V2 Get the hint list of a capsule
     */
    @GET("/v2/user/category/hint-list")
    Call<ResponseGetHintList> getHintList(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("capsuleId") String capsuleId);

    /**
     * V2 Personalization-user Permission
     */
    @GET("/v2/user/permission/service/permission-list")
    Call<ResponseServicePermissionsV2> getServicePermissionListV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type);

    /**
     * V2 Capsule-Get Capsule Details
     */
    @GET("/v2/capsule/{capsuleId}")
    Call<ResponseCapsuleDetailV2> getCapsuleDetailV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Path("capsuleId") String capsuleId);

    /**
     * V2 Capsules [Home]
     */
    @GET("/v2/user/capsule-simple-list")
    Call<ResponseCapsuleV2> getCapsulesV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Query("deviceType") String deviceType,
            @Query("storeCountry") String storeCountry);

    /**
     * V2 Service Permission Grant
     */
    @POST("/v2/user/permission/service/permission")
    Call<ResponseServicePermissionGrantV2> servicePermissionGrantV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestServicePermissionGrantV2 requestServicePermissionGrantV2);

    /**
     * V2 Service Permission Revoke
     */
    @DELETE("/v2/user/permission/service/permission")
    Call<ResponseServicePermissionRevokeV2> servicePermissionRevokeV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("capsuleId") String capsuleId,
            @Query("permissionCode") int permissionCode);

    /**
     * V2 Service Permission v3
     */
    @GET("/v3/user/permission/service/permission-list")
    Call<ResponseServicePermissionsDetail> getServicePermissionsDetail(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("capsuleId") String capsuleId,
            @Query("isNewPermission") boolean isNewPermission);

    /**
     * V3 Update the service permissions of a capsule
     */
    @PUT("/v3/user/permission/service/permission")
    Call<ResponseCapsulePermission> putCapsulePermissionInfo(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestCapsulePermission requestCapsulePermission);
    /**
     * Agegroup - To Get the Audio Data
     */
    @GET("/member/api/v3/users/{userId}/retrieve")
    Call<ResponseAudioData> getAudioDataStatus(
            @Header("Authorization") String token,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-api-level") String x_device_api_level,
            @Header("x-device-type") String x_device_type,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-csc-iso") String x_csc_iso,
            @Path("userId") String userId,
            @Query("languageCode") String languageCode,
            @Header("x-bixby-service-id") String x_bixby_service_id);

    /**
     * Agegroup - To Update User's Voice Data Sending Consent
     */
    @POST("/member/api/v1/users/{userId}/tnc/optional")
    Call<ResponseAudioDataGrant> grantAudioData(
            @Header("Authorization") String token,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-api-level") String x_device_api_level,
            @Header("x-device-type") String x_device_type,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-csc-iso") String x_csc_iso,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Path("userId") String userId,
            @Body RequestAudioDataGrant requestAudioDataGrant);

    /**
     * Agegroup - To Update User's Voice Data Sending Consent
     */
    @POST("/member/api/v1/users/{userId}/tnc/optional")
    Call<ResponseAudioDataRevoke> revokeAudioData(
            @Header("Authorization") String token,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-api-level") String x_device_api_level,
            @Header("x-device-type") String x_device_type,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-csc-iso") String x_csc_iso,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Path("userId") String userId,
            @Body RequestAudioDataRevoke requestAudioDataRevoke);


///************************  =====================    API Version-1 ==========
    /**
     * V1 Personalization-user Permission
     */
    @POST("/companion/v1/user/permission/system/permission-list/fetch")
    Call<ResponsePersonalizationV1> getSystemPermissionV1(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemPermissionV1 requestSystemPermissionV1);
    /**
     * V1 Personalization - system Permission Grant
     */
    @POST("/companion/v1/user/permission/system/permission")
    Call<ResponseSystemPermissionGrantRevokeV1> systemPermissionGrantV1(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemPermissionGrantV1 requestSystemPermissionGrantV1);

    /**
     * V1 Personalization - system Permission Delete
     */
    @DELETE("/companion/v1/user/permission/system/permission")
    Call<ResponseSystemPermissionGrantRevokeV1> systemPermissionRevokeV1(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("serviceId") String serviceId,
            @Query("permissionCode") int permissionCode);


///************************  =====================    API Version-2 ==========
    /**
     * V2 Personalization - system Permission Revoke
     */
    @DELETE("/v2/user/permission/system/permission")
    Call<ResponseSystemRevoke> systemPermissionRevokeV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Query("permissionCode") int permissionCode);

    /**
     * V2 Personalization - system Permission List
     */
    @GET("/v2/user/permission/system/permission-list")
    Call<ResponsePersonalizationV2> getSystemPermissionV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type);

    /**
     * V2 PermissionManagement system permission grant
     */
    @POST("/v2/user/permission/system/permission")
    Call<ResponseSystemGrant> systemPermissionGrantV2(
            @Header("x-country-code") String x_country_code,
            @Header("x-csc") String x_csc,
            @Header("x-mcc") String x_mcc,
            @Header("x-mnc") String x_mnc,
            @Header("x-deviceid") String x_deviceid,
            @Header("x-device-model-name") String x_device_model_name,
            @Header("x-device-os-type") String x_device_os_type,
            @Header("x-device-os-version") String x_device_os_version,
            @Header("x-device-language-code") String x_device_language_code,
            @Header("x-bixby-version") String x_bixby_version,
            @Header("x-bixby-language-code") String x_bixby_language_code,
            @Header("x-bixby-service-id") String x_bixby_service_id,
            @Header("x-device-type") String x_device_type,
            @Header("x-ssp-access-token") String x_ssp_access_token,
            @Header("x-ssp-userid") String x_ssp_userid,
            @Header("x-ssp-server-url") String x_ssp_server_url,
            @Header("x-request-track-id") String x_request_track_id,
            @Header("x-user-type") String x_user_type,
            @Body RequestSystemPermissionGrantV2 requestSystemPermissionGrantV2);
}
