/*
 * Implements the remote side of the assistant-home contract. Each public load, grant, revoke or
 * update method builds a Retrofit call from the shared client-info values and enqueues it. The
 * asynchronous callback then converts the response and posts it into one of the MutableLiveData
 * fields that the getters expose. Callers observe those LiveData objects instead of getting return
 * values, except for the OAuth, auth URL, link and unlink methods, which report through a callback
 * argument. Several methods choose a V1 or V2 endpoint on every call from the marketplace flag,
 * and activity conversion resolves capsule names from the capsule list loaded earlier.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.ErrorMessageActivity;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeCallback;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback.Callback;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback.VoidCallback;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.entity.Permission;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2.CapsulePermission;
import com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy.PrivacyListItem;
import com.samsung.android.bixbywatch.rest.assist_home.AssistHomeService;
import com.samsung.android.bixbywatch.rest.assist_home.AssistHomeServiceGenerator;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestActivityList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAuthUrl;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsuleDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestDeleteUserDataForCapsule;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestLink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestOauthAccountList;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestPreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissionGrantV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissionV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemPermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestSystemRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestUnlink;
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
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseLink;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseOauthAccounts;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponsePersonalizationV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponsePreferenceProposal;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServicePermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseServicePermissionsDetail;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemPermissionGrantRevokeV1;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemPermissions;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseSystemRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.ResponseUnlink;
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
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.preference.NewPermissionSupoortStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * Which constructor is used decides what works. Only the four-argument form sets
 * applicationContext, and the marketplace check, the provisioning URL lookup, the new-permission
 * flag and the reset handler all read it. Request methods read header values from the static
 * serverParameters, so they need some constructor that sets it to have run first.
 */
public class AssistantHomeRemoteRepository  extends BaseRemoteRepository implements AssistantHomeRemoteContract {

    /**
     * Tag passed to every PLog call in this class, so its log lines can be filtered together.
     */
    private static final String TAG = "AssistantHomeRemoteRepository";

    /**
     * Source of the non-configurable capsule ids that both capsule converters use to set the
     * default-favorite flag. When it is null, the converters log a warning and no capsule is
     * marked as a default favorite.
     */
    private ResponseConfiguration mConfig;
    /**
     * Set only by the four-argument constructor. It is dereferenced by the marketplace checks, by
     * the provisioning endpoint lookups, by the NewPermissionSupoortStore read and by the
     * error-screen launch in the reset handler.
     */
    private Context applicationContext;

    // Local LiveData
    private MutableLiveData<List<Capsule>> capsuleList = new MutableLiveData<>();
    /**
     * Holds converted, sorted activities from the latest successful activity fetch. Request errors
     * are only logged, so the previous list stays in place.
     */
    private MutableLiveData<List<BixbyActivity>> activityList = new MutableLiveData<>();
    /**
     * Receives one CapsuleDetail per loadCapsuleDetail call from either the V1 or the V2 path. It
     * receives null when the body is null or the request fails.
     */
    private MutableLiveData<CapsuleDetail> capsuleDetail = new MutableLiveData<>();
    /**
     * Holds the flattened hint strings. Null is posted both for a null body and for an error, so
     * an empty list always means the server answered with no hints.
     */
    private MutableLiveData<List<String>> hintList = new MutableLiveData<>();
    /**
     * Shared by the system permission load, grant and revoke paths, and true means allowed. Grant
     * and revoke post the state the server is assumed to hold afterwards. A failed grant posts
     * false and a failed revoke posts true, so a failure reports the state the call tried to
     * change.
     */
    private MutableLiveData<Boolean> systemPermissionStatus = new MutableLiveData<>();
    /**
     * Holds one CapsulePermission row per capsule. A full load replaces the list. The per-capsule
     * grant and revoke callbacks instead edit rows of the current list in place and post the same
     * list object again.
     */
    private MutableLiveData< 
    List<CapsulePermission>> servicePermissionList = new MutableLiveData<>();
    /**
     * Detail for a single capsule built by convertServicePermissionList. It is null when the
     * response carries no detail object, and request errors leave it unchanged.
     */
    private MutableLiveData<PermissionsDetail> servicePermissionDetails = new MutableLiveData<>();
    /**
     * Set to true after any response to the capsule permission update and false after an error.
     * The response body is never examined.
     */
    private MutableLiveData<Boolean> capsulePermissionUpdateStatus = new MutableLiveData<>();
    /**
     * True means permission code 103 is treated as ALLOWED. The value comes from the latest status
     * fetch, or is assumed after a block grant or revoke call completes.
     */
    private MutableLiveData<Boolean> blockUsingPersonalizationDataStatus = new MutableLiveData<>();
    /**
     * Set to an empty list for a null or empty response. Request errors leave it unchanged.
     */
    private MutableLiveData<List<PreferenceProposal>> preferenceProposalList = new MutableLiveData<>();
    /**
     * The status fetch fills all three fields: terms URL, agreed flag and version. The grant and
     * revoke callbacks post only the agreed flag, with empty strings for the URL and the version.
     */
    private MutableLiveData<AudioDataDetails> audioDataDetails = new MutableLiveData<>();
    /**
     * Holds the version string of the first user-agreed TnC whose type contains
     * personalizationAgreement. It is an empty string when that entry is missing, the body is null
     * or the request fails.
     */
    private MutableLiveData<String> personalizationAgreementVersion = new MutableLiveData<>();

    /**
     * Static, so every instance shares it and the last constructor that assigns it decides the
     * values. Each request reads all of its positional header values and the default endpoint URL
     * from here.
     */
    private static BixbyClientInfo serverParameters;

    // for V2
    private static BixbyClientInfoV2 serverParametersV2;
    /**
     * Stored as an empty string instead of null by the context constructor. Within this class it
     * is only read for log output.
     */
    private static String mActivityEndPointUrl;
    /**
     * Base URL for the V2 capsule detail request and its callback. It is static, so it is shared
     * across instances, and it is set only by the context constructor.
     */
    private static String mMetaEndPointUrl;

    /**
     * Result message that every audio-data or personalization grant or revoke response must carry
     * for the call to count as successful. The comparison uses equals, so it is exact and case
     * sensitive, and any other message counts as failure.
     */
    private static String audioDataResult = "Created";

    /**
     * Sets only the shared client info. applicationContext stays null, and the static endpoint
     * URLs keep whatever value an earlier context constructor gave them.
     */
    AssistantHomeRemoteRepository(BixbyClientInfo serverParameters) {
        this.serverParameters = serverParameters;
    }

    /**
     * The only constructor that sets applicationContext. Both endpoint URLs pass through
     * SimpleUtil.emptyIfNull before being written to the shared static fields. Because those
     * fields are static, this call also changes the URLs seen by every existing instance.
     */
    AssistantHomeRemoteRepository(Context c, BixbyClientInfo serverParameters, String mActivityEndPointUrl, String mMetaEndPointUrl) {
        this.serverParameters = serverParameters;
        this.mActivityEndPointUrl = SimpleUtil.emptyIfNull(mActivityEndPointUrl);
        this.mMetaEndPointUrl =  SimpleUtil.emptyIfNull(mMetaEndPointUrl);
        applicationContext = c;
    }

    /**
     * Stores only the V2 client info. serverParameters, which every request builder in this class
     * reads, is left as an earlier constructor set it.
     */
    AssistantHomeRemoteRepository(BixbyClientInfoV2 serverParameters) {
        this.serverParametersV2 = serverParameters;
    }

    /**
     * Each getter returns the same backing MutableLiveData for the life of the instance, upcast to
     * LiveData so callers can observe but not post. Values change only when a matching load, grant
     * or revoke callback posts. Because postValue hands the value to the main thread, observers
     * may see only the last of several quick posts.
     */
    @Override
    public LiveData<List<Capsule>> getCurrentCapsuleListFromRemote() {
        return capsuleList;
    }

    /**
     * Filled only by loadActivities. Activities whose capsule id was not found in the capsule list
     * at conversion time are missing from it.
     */
    @Override
    public LiveData<List<BixbyActivity>> getCurrentActivityLIstFromRemote() {
        return activityList;
    }

    /**
     * Posted by both the V1 and the V2 detail paths. The two paths fill different CapsuleDetail
     * fields, so observers should expect nulls in whichever fields the active path leaves out.
     */
    @Override
    public LiveData<CapsuleDetail> getCurrentCapsuleDetailFromRemote() {
        return capsuleDetail;
    }

    /**
     * Observers get null on failure and a possibly empty list on success.
     */
    @Override
    public LiveData<List<String>> getCurrentHintListFromRemote() {
        return hintList;
    }

    /**
     * Updated by loadSystemPermissions and by the grant and revoke calls alike, so the last
     * completed callback decides the visible value.
     */
    @Override
    public LiveData<Boolean> getCurrentSystemPermissionStatusFromRemote() {
        return systemPermissionStatus;
    }

    /**
     * Written by loadServicePermissions with freshly built rows, and by the per-capsule grant and
     * revoke callbacks with the same list after in-place edits.
     */
    @Override
    public LiveData<List<CapsulePermission>> getCurrentServicePermissionsFromRemote() {
        return servicePermissionList;
    }

    /**
     * Fed by the status fetch for code 103 and by the block grant and revoke flows. A grant or
     * revoke result overrides the fetched value when it completes later.
     */
    @Override
    public LiveData<Boolean> getBlockUsingPersonalizationDataStatusFromRemote() {
        return blockUsingPersonalizationDataStatus;
    }

    /**
     * Written by the status fetch, by the grant and revoke calls, and on errors. After a grant or
     * revoke the terms URL and version become empty strings.
     */
    @Override
    public LiveData<AudioDataDetails> getAudioDataStatusFromRemote() {
        return audioDataDetails;
    }

    /**
     * Carries an empty string for a null body, a failed request or a missing agreement entry. No
     * value is posted when the provisioning endpoint URL is unset.
     */
    @Override
    public LiveData<String> getPersonalizationAgreementVersionFromRemote() {
        return personalizationAgreementVersion;
    }

    /**
     * Refreshed only by loadPreferenceProposal. updatePreferenceProposal does not touch it.
     */
    @Override
    public LiveData<List<PreferenceProposal>> getCurrentPreferenceProposalFromRemote() {
        return preferenceProposalList;
    }

    /**
     * Null here means the response had no detail object. Request errors post nothing.
     */
    @Override
    public LiveData<PermissionsDetail> getServicePermissionsDetailsFromRemote() {
        return servicePermissionDetails;
    }

    /**
     * Reports only success or failure of the last updateCapsulePermissionsToServer call.
     */
    @Override
    public LiveData<Boolean> getCapsulePermissionUpdateResultFromRemote() {
        return capsulePermissionUpdateStatus;
    }

    /**
     * Get Capsule List
     */
    @Override
    public void loadCapsulesAll() {
        // The flag is read on every call instead of being cached, so a change of the marketplace
        // setting switches the endpoint on the next load.
        boolean enabledMarketPlace = SimpleUtil.isEnabledMarketPlace(applicationContext);
        PLog.v(TAG, "loadCapsulesAll()", "isEnabledMarketPlace :" + enabledMarketPlace + " Meta : " + mMetaEndPointUrl + " End: " + mActivityEndPointUrl);
        // Both branches post into capsuleList. Entries from the V2 branch always have isNew and
        // isFavorite false and reuse the icon URL as the image URL.
        if(enabledMarketPlace) {
            fetchCapsuleFromServerV2();
        } else {
            fetchCapsuleFromServer();
        }
    }

    @Override
    public void loadCapsuleDetail(String capsuleId) {
        // The V1 and V2 paths fill different CapsuleDetail fields. V1 supplies the preference list
        // and leaves the terms, privacy policy URL and location terms null. V2 fills those three
        // and leaves the preference list null.
        PLog.i(TAG, "loadCapsuleDetail", ">> Hit <<");

        if(SimpleUtil.isEnabledMarketPlace(applicationContext)) {
            fetchCapsuleDetailFromServerV2(capsuleId);
        } else {
            fetchCapsuleDetailFromServer(capsuleId);
        }
    }

    @Override
    public void loadHint(String capsuleId) {
        PLog.i(TAG, "loadCapsuleDetail", ">> Hit <<");
        // Hints always come from the default endpoint in serverParameters. There is no marketplace
        // branch here.
        fetchHintFromServer(capsuleId);
    }

    @Override
    public void loadPreferenceProposal(String capsuleId) {
        // The result lands in preferenceProposalList. Errors are only logged and post nothing.
        fetchPreferenceProposalFromServer(capsuleId);
    }

    @Override
    public void loadSystemPermissions() {
        // Always uses the V1 list endpoint with the CanTypeId body. Its result is reduced to one
        // boolean for permission code 101.
        fetchSystemPermissionFromServer();
    }

    @Override
    public void grantSystemPermission(int permissionCode) {
        // The permission code goes unchanged into the V2 grant body. The outcome arrives as true
        // or false in systemPermissionStatus, not as a return value.
        grantSystemPermissionToServerV2(permissionCode);
    }

    @Override
    public void revokeSystemPermission(int permissionCode) {
            // The permission code is passed as a positional argument to the V2 revoke. Success
            // posts false to systemPermissionStatus, and a null body or error posts true.
            revokeSystemPermissionToServerV2(permissionCode);
    }

    @Override
    public void loadServicePermissions() {
       // Loads the per-capsule rows for the service permission list by calling the detail endpoint
       // with an empty capsule id. The rows are posted into servicePermissionList.
       fetchAllCapsuleServicePermissionsDetailsFromServer();
    }

    @Override
    public void loadAudioDataStatus() {
        // Does nothing when the provisioning endpoint URL is null or empty. In that case no value
        // is posted and observers keep their previous state.
        fetchAudioDataStatusFromServer();
    }

    @Override
    public void loadPersonalizationAgreementVersionStatus() {
        // Shares the audio-data status endpoint with loadAudioDataStatus but posts only the
        // personalization agreement version.
        fetchPersonalizationAgreementVersionFromServer();
    }

    @Override
    public void loadServicePermissionsDetails(String capsuleId) {
        // The capsule id is sent as a positional argument together with the stored new-permission
        // support flag. The converted detail is posted into servicePermissionDetails.
        fetchServicePermissionsDetailsFromServer(capsuleId);
    }

    @Override
    public void updateCapsulePermissionsToServer(RequestCapsulePermission permission) {
        // The request object is sent as given. True or false in capsulePermissionUpdateStatus is
        // the only report of the outcome.
        updateCapsulePermissionToServer(permission);
    }

    @Override
    public void grantServicePermission(String capsuleId, int permissionCode) {
        // No reload follows the grant. The callback marks the capsule's row in the current
        // servicePermissionList ALLOWED on success or DENIED on failure, then posts that list.
        grantServicePermissionToServerV2(capsuleId, permissionCode);
    }

    @Override
    public void revokeServicePermission(String capsuleId, int permissionCode) {
        // The mirror of the grant: success marks the capsule's row DENIED, and a null body or an
        // error marks it ALLOWED.
        revokeServicePermissionToServerV2(capsuleId, permissionCode);
    }

    @Override
    public void grantAudioDataPermissionToRemote(RequestAudioDataGrant grant) {
        // A null request, or one whose optional TnC list is null or empty, is dropped silently.
        // Nothing is posted then, so observers of audioDataDetails see no change.
        if(grant!=null && grant.getOptionalTncList()!=null && !grant.getOptionalTncList().isEmpty()){
            grantAudioDataPermissionToServer(grant);
        }
    }

    @Override
    public void revokeAudioDataPermissionToRemote(RequestAudioDataRevoke revoke) {
        // Same guard as the grant: without at least one optional TnC entry, no request is sent and
        // nothing is posted.
        if(revoke!=null && revoke.getOptionalTncList()!=null && !revoke.getOptionalTncList().isEmpty()){
            revokeAudioDataPermissionToServer(revoke);
        }
    }

    @Override
    public void loadBlockUsingPersonalizationDataState() {
        // The body names one target device built from the shared client info. The response is
        // reduced to whether permission code 103 is ALLOWED.
        fetchBlockUsingPersonalizationDataStatusFromServer(makeSystemPermissionV1RequestBody());
    }

    /**
     * The agreement withdrawal and the block grant are enqueued back to back without waiting, so
     * they may complete in either order. Only the block grant's callback writes
     * blockUsingPersonalizationDataStatus. The withdrawal is also skipped when the provisioning
     * URL is unset, while the block grant is still sent.
     */
    @Override
    public void grantBlockUsingPersonalizationData(String version) {

        // withdraw the personalization agreement first
        revokePersonalizationProvisioningDataToServer(makeRevokeRequestBodyForPersonalization(version));

        // then grant the block permission
        grantBlockUsingPersonalizationDataToServer();
    }

    /**
     * The re-agreement and the block revoke are enqueued one after the other without waiting on
     * each other. Only the revoke's callback writes blockUsingPersonalizationDataStatus, and the
     * agreement result is only logged.
     */
    @Override
    public void revokeBlockUsingPersonalizationData(String version) {

        // agree to the personalization agreement first
        grantPersonalizationProvisioningDataToServer(makeGrantRequestBodyForPersonalization(version));

        // then revoke the block permission
        revokeBlockUsingPersonalizationDataToServer();
    }
    /**
     * Call this after the capsule list has been loaded and dispatched. convertActivities drops
     * every activity whose capsule id is not found in capsuleList's current value.
     */
    @Override
    public void loadActivities(String capsuleId) {
        fetchActivitiesFromServer(capsuleId);
    }

    @Override
    public void updatePreference(String capsuleId, String id, String name) {
        PLog.d(TAG, "updatePreference", ">> Hit <<");
        // No LiveData or callback reports the result. The response body is only logged.
        updatePreferenceToServer(capsuleId, id, name);
    }

    @Override
    public void updatePreferenceProposal(String capsuleId, String id, String name) {
        // Fire-and-forget: the outcome is only logged, and preferenceProposalList is not
        // refreshed.
        updatePreferenceProposalToServer(capsuleId, id, name);
    }

    @Override
    public void deleteUserData(String capsuleId) {
        PLog.v(TAG, "deleteUserDataForCapsule()", "capsuleId : " + capsuleId);
        // Success and failure are only logged. No capsule, activity or preference data held by
        // this class is cleared.
        deleteUserDataForCapsuleFromServer(capsuleId);
    }

    @Override
    public void loadOauthAccount(String capsuleId, final Callback<OauthAccount> callback) {
        PLog.i(TAG, "loadOauthAccount", ">> Hit <<");

        // The callback's onSuccess receives null when no account in the response matches
        // capsuleId. It receives onError for a null body or a failed request.
        if(SimpleUtil.isEnabledMarketPlace(applicationContext))
            fetchOauthAccountListFromServerV2(capsuleId, callback);
        else
            fetchOauthAccountListFromServer(capsuleId, callback);
    }

    @Override
    public void loadAuthUrl(String capsuleId, String locale, final Callback<String> callback) {
        PLog.i(TAG, "loadAuthUrl", ">> Hit <<");
        // On the V2 path a failure also runs the reset check. The V1 path reports errors straight
        // to the callback.
        if(SimpleUtil.isEnabledMarketPlace(applicationContext)){
            fetchAuthUrlFromServerV2(capsuleId, locale, callback);
        }
        else {
            fetchAuthUrlFromServer(capsuleId, locale, callback);
        }
    }

    @Override
    public void link(String capsuleId, String authStatus, String code, String locale, final VoidCallback callback) {
        PLog.i(TAG, "link", ">> Hit <<");
        // Both branches report through the VoidCallback. Only the V2 branch runs the reset check
        // on errors.
        if(SimpleUtil.isEnabledMarketPlace(applicationContext)){
            linkV2(capsuleId, authStatus, code, locale, callback);
        }

        else {
            linkV1(capsuleId, authStatus, code, locale, callback);
        }
    }

    /**
     * Every header is a positional Retrofit argument, so the order must match
     * AssistHomeService.link exactly. The body carries the CanTypeId with the capsule id, auth
     * status, code and locale.
     */
    private void linkV1(String capsuleId, String authStatus, String code, String locale, final VoidCallback callback) {
        PLog.i(TAG, "linkV1", ">> Hit <<");
     Call<ResponseLink> call = getAssistantHomeService().link(
             serverParameters.getCc(),
             serverParameters.getCsc(),
             serverParameters.getMcc(),
             serverParameters.getDeviceId(),
             serverParameters.getDeviceModelName(),
             serverParameters.getDeviceOsType(),
             serverParameters.getDeviceOsVersion(),
             serverParameters.getDeviceLanguageCode(),
             serverParameters.getBixbyVersion(),
             serverParameters.getBixbyLanguageCode(),
             serverParameters.getDeviceType(),
             serverParameters.getAuthorization(),
             serverParameters.getUserId(),
             serverParameters.getApiServerUrl(),
             serverParameters.getRequestTrackId(),
             serverParameters.getUserType(),
             new RequestLink(serverParameters.getCanTypeId(), capsuleId, authStatus, code, locale));
        // Logs the HTTP request Retrofit has built. call.request() does not execute the call, so
        // it is safe to read before enqueue.
        SimpleUtil.printHttpRequestInfo(call.request());
        // AssistantHomeCallback receives the same endpoint URL that getAssistantHomeService used
        // to build the service.
        call.enqueue(new AssistantHomeCallback<ResponseLink>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseLink body) {
                // A successful HTTP exchange with a null body is still reported as a failure. The
                // exception in that case has no message.
                if (body == null) {
                    PLog.e(TAG, "linkV1", "onResponse : body is null");
                    callback.onError(new Exception());
                } else {
                    PLog.i(TAG, "linkV1", "Linked");
                    callback.onSuccess();
                }

            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // The exception message joins the status code and the server message. For example,
                // 401 and "Unauthorized" give "401: Unauthorized".
                callback.onError(new Exception(responseCode+": "+errorMessage));
            }
        });
    }

    /**
     * Same flow as linkV1, except that the service id is sent as an extra header and errors go
     * through the reset check first.
     */
    private void linkV2(String capsuleId, String authStatus, String code, String locale, final VoidCallback callback) {
        PLog.i(TAG, "linkV2", ">> Hit <<");
        Call<ResponseLinkV2> call = getAssistantHomeService().linkV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(),
                new RequestLink(serverParameters.getCanTypeId(), capsuleId, authStatus, code, locale));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseLinkV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseLinkV2 body) {
                if (body == null) {
                    PLog.e(TAG, "linkV2", "onResponse : body is null");
                    callback.onError(new Exception());
                } else {
                    PLog.i(TAG, "linkV2", "Linked");
                    callback.onSuccess();
                }

            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // The reset check runs before the caller's error callback, so any error screen is
                // started first.
                handleBixbyResetScenario(errorCode);
                callback.onError(new Exception(responseCode+": "+errorMessage));
            }
        });
    }

    @Override
    public void unlink(String capsuleId, String accountId, final VoidCallback callback) {
        PLog.i(TAG, "unlink", ">> Hit <<");
        // The marketplace flag is read at call time, as in link, so link and unlink can use
        // different endpoint versions if the flag changes between them.
        if(SimpleUtil.isEnabledMarketPlace(applicationContext)){
            unlinkV2(capsuleId, accountId, callback);
        }
        else {
            unlinkV1(capsuleId, accountId, callback);
        }
    }
    /**
     * V1 unlink: the body pairs the CanTypeId with the capsule id and the account id.
     */
    private void unlinkV1(String capsuleId, String accountId, final VoidCallback callback) {
        PLog.i(TAG, "unlinkV1", ">> Hit <<");
        Call<ResponseUnlink> call = getAssistantHomeService().unlink(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestUnlink(serverParameters.getCanTypeId(), capsuleId, accountId));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseUnlink>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseUnlink body) {
                if (body == null) {
                    PLog.e(TAG, "unlinkV1()", "onResponse : body is null");
                    // Unlike link, a null body here produces an exception whose message is "body
                    // is null".
                    callback.onError(new Exception("body is null"));
                } else {
                    callback.onSuccess();
                }

            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                callback.onError(new Exception(responseCode+": "+errorMessage));
            }
        });
    }

    /**
     * Same as unlinkV1, except that the service id is an extra positional header and errors run
     * the reset check.
     */
    private void unlinkV2(String capsuleId, String accountId, final VoidCallback callback) {
        PLog.i(TAG, "unlinkV2", ">> Hit <<");
        Call<ResponseUnlinkV2> call = getAssistantHomeService().unlinkV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(),
                new RequestUnlink(serverParameters.getCanTypeId(), capsuleId, accountId));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseUnlinkV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseUnlinkV2 body) {
                if (body == null) {
                    PLog.e(TAG, "unlinkV2()", "onResponse : body is null");
                    callback.onError(new Exception("body is null"));
                } else {
                    callback.onSuccess();
                }

            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // The reset check happens before the callback is told about the failure.
                handleBixbyResetScenario(errorCode);
                callback.onError(new Exception(responseCode+": "+errorMessage));
            }
        });
    }

    /**
     * Builds a new service from the default endpoint URL in serverParameters on every call.
     * Nothing is cached in this class.
     */
    private AssistHomeService getAssistantHomeService() {
        return AssistHomeServiceGenerator.createService(serverParameters.getEndpointUrl(), AssistHomeService.class);
    }

    /**
     * Overload for requests that go to another base URL, such as the meta URL for the V2 capsule
     * detail and the provisioning URL for audio data. Some detail requests also pass the default
     * URL through it.
     */
    private AssistHomeService getAssistantHomeService(String endPointUrl) {
        return AssistHomeServiceGenerator.createService(endPointUrl, AssistHomeService.class);
    }

    /**
     * Common
     */
    private void fetchCapsuleFromServer() {
        // V1 list request. The trailing CanTypeId and the two zeros are positional arguments of
        // getCapsules and are sent unchanged on every call.
        PLog.d(TAG, "fetchCapsuleFromServer", ">> Enter");
        Call<ResponseCapsule> call = getAssistantHomeService().getCapsules(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                    serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getCanTypeId(), 0, 0);
        SimpleUtil.printHttpRequestInfo(call.request());
        // The callback converts the body and posts the result. An error posts null, which
        // observers can tell apart from an empty capsule list.
        call.enqueue(new AssistantHomeCallback<ResponseCapsule>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseCapsule body) {
                // Holds the same instance lock as getCapsuleName's loop, so converting a new list
                // here and iterating the current list there never run at the same moment.
                synchronized (AssistantHomeRemoteRepository.this) {
                    capsuleList.postValue(convertCapsules(body));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchCapsuleFromServer", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // Null marks a failed request. getCapsuleName treats null and an empty list alike
                // and resolves no names.
                capsuleList.postValue(null);
            }
        });
    }

    /**
     * V2 list request. After the shared headers it sends the service id, then the device type and
     * the Cc value a second time as the last two positional arguments.
     */
    private void fetchCapsuleFromServerV2() {
        PLog.d(TAG, "fetchCapsuleFromServerV2", ">> Enter");
        Call<ResponseCapsuleV2> call = getAssistantHomeService().getCapsulesV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(), serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(),
                serverParameters.getDeviceType(),
                serverParameters.getCc());
        SimpleUtil.printHttpRequestInfo(call.request());
        PLog.e(TAG, "fetchCapsuleFromServerV2", "Meta: " + mMetaEndPointUrl + ", " + mActivityEndPointUrl);
        call.enqueue(new AssistantHomeCallback<ResponseCapsuleV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseCapsuleV2 body) {
                synchronized (AssistantHomeRemoteRepository.this) {
                    // Same lock as the V1 path, for the same reason: getCapsuleName iterates this
                    // list under it.
                    capsuleList.postValue(convertCapsulesV2(body));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchCapsuleFromServerV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // The reset check runs before null is posted.
                handleBixbyResetScenario(errorCode);
                capsuleList.postValue(null);
            }
        });
    }

    /**
     * Builds a new list on every call, one Capsule per response entry in server order. A capsule
     * is a default favorite when its id appears in mConfig's non-configurable list. For example,
     * ids a and b with that list holding b give a=false and b=true. A null capsule list in the
     * response yields an empty list.
     */
    private List<Capsule> convertCapsules(ResponseCapsule responseCapsules) {
        List<Capsule> capsules = new ArrayList<>();
        List<String> ncList = new ArrayList<>();
        // The non-configurable ids are copied into a local list, so a null mConfig just means an
        // empty lookup list.
        if(mConfig == null) {
            PLog.w(TAG, "convertCapsules", "mConfig is empty");
        } else {
            ncList.addAll(mConfig.getNonConfigurableCapsuleList());
        }

        if (responseCapsules.getCapsuleList() != null) {

            for (ResponseCapsule.Capsule respCapsule : responseCapsules.getCapsuleList()) {
                Capsule capsule = new Capsule(respCapsule.getId(), respCapsule.getIconUrl(), respCapsule.getImageUrl(),
                        respCapsule.isNew(), respCapsule.isFavorite(), respCapsule.getVersion(), respCapsule.getName());
                // contains uses equals on the id strings, so matching is exact and case sensitive.
                capsule.setDefaultFavorite(ncList.contains(capsule.getId()));
                capsules.add(capsule);
            }
        }

        return capsules;
    }

    /**
     * V2 mapping of the same idea. Entries come from getDetail().getCapsuleList(), and the
     * default-favorite rule is the same as in convertCapsules.
     */
    private List<Capsule> convertCapsulesV2(ResponseCapsuleV2 responseCapsulesV2) {
        PLog.d(TAG, "convertCapsulesV2", ">> Enter");
        List<Capsule> capsules = new ArrayList<>();
        List<String> ncList = new ArrayList<>();

        if(mConfig == null) {
            PLog.w(TAG, "convertCapsules", "mConfig is empty");
        } else {
            ncList.addAll(mConfig.getNonConfigurableCapsuleList());
        }

        // getDetail() is dereferenced directly, so a V2 response must carry a detail object. Only
        // the capsule list inside it may be null, which yields an empty result.
        if (responseCapsulesV2.getDetail().getCapsuleList() != null) {
            PLog.d(TAG, "convertCapsulesV2", "not nil");
            for (ResponseCapsuleV2.Detail.CapsuleSimpleList respCapsuleSample : responseCapsulesV2.getDetail().getCapsuleList()) {
                // The icon URL is passed for both the icon and the image parameter, and isNew and
                // isFavorite are fixed to false because the V2 list entries do not carry them.
                Capsule capsule = new Capsule(respCapsuleSample.getId(), respCapsuleSample.getIconUrl(), respCapsuleSample.getIconUrl(),
                        false, false, respCapsuleSample.getVersion(), respCapsuleSample.getName()); //isNEw, isfavorite
                capsule.setDefaultFavorite(ncList.contains(capsule.getId()));
                capsules.add(capsule);
            }
        }
        return capsules;
    }

    /**
     * Activities for one capsule. The result goes to activityList after names are resolved against
     * the loaded capsules.
     */
    private void fetchActivitiesFromServer(String capsuleId) {
        PLog.d(TAG, "getActivityListFromServer", "capsuleId : " + capsuleId);
        // The request carries the current wall-clock time in milliseconds as a decimal string,
        // along with the conversation id, location, timezone and device id from the shared client
        // info.
        RequestActivityList requestActivityList = new RequestActivityList(
                capsuleId, serverParameters.getCanTypeId(),
                serverParameters.getConversationId(),
                serverParameters.getLocation(),
                String.valueOf(System.currentTimeMillis()),
                serverParameters.getTimezone(), serverParameters.getDeviceId());
        // Unlike the V1 capsule list call, this one sends the service id as an extra positional
        // header after the two language codes.
        Call<ResponseActivityList> call = getAssistantHomeService().getActivityList(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                requestActivityList);
        SimpleUtil.printHttpRequestInfo(call.request());

        call.enqueue(new AssistantHomeCallback<ResponseActivityList>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseActivityList body) {
                // The converted list replaces the previous value outright. It is not merged with
                // earlier results.
                activityList.postValue(convertActivities(body));
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // Errors are only logged, so activityList keeps its previous value and observers
                // get no update.
                PLog.e(TAG, "getActivityList", "onErrorReceived: "+responseCode+", "+ errorMessage);
            }
        });
    }

    /**
     * Maps each response activity to an activity object, filling in the capsule name from the
     * loaded capsule list and copying every other field unchanged. The result is sorted before it
     * is returned. A null activity list in the response yields an empty list.
     */
    private List<BixbyActivity> convertActivities(ResponseActivityList responseActivityList) {
        List<BixbyActivity> bixbyActivities = new ArrayList<>();
        if (responseActivityList.getActivityList() != null) {
            for (ResponseActivityList.Activity activity : responseActivityList.getActivityList()) {
                PLog.d(TAG, "convertActivities", activity.toString());
                String capsuleName = getCapsuleName(activity.getCapsuleId());
                // An empty name comes from a blank capsule id, an unloaded or empty capsule list,
                // or an unknown id, and each of these drops the activity. For example, with only
                // capsule a loaded, activities for a and c yield just the a entry.
                if(TextUtils.isEmpty(capsuleName)) {
                    PLog.e(TAG, "convertActivities", "not found capsuleId : " + activity.getCapsuleId());
                    continue;
                }

                bixbyActivities.add(new BixbyActivity(activity.getId(), activity.getState(), activity.getTerminationCause(),
                        activity.getIconUrl(), activity.getCapsuleId(), capsuleName, activity.getMessages(), activity.getPrimary(),
                        activity.getSecondary(), activity.getCreateTime(), activity.getTime(), activity.getBackgroundUrl()));
            }
        }
        // The order comes from the element type's own compareTo, not from the server order.
        Collections.sort(bixbyActivities);
        return bixbyActivities;
    }

    /**
     * Linear search of capsuleList's current value that returns the first matching capsule's name.
     * It returns an empty string for a blank id, an unset or empty list, or no match. getValue
     * sees only values already dispatched on the main thread, so a list posted moments earlier may
     * not be visible yet.
     */
    private String getCapsuleName(String capsuleId) {

        // TextUtils.isEmpty covers both null and the empty string, so either kind of id returns
        // before the list is touched.
        if(TextUtils.isEmpty(capsuleId)) {
            return "";
        }

        // These checks read getValue twice outside the lock, and the loop below reads it a third
        // time.
        if(capsuleList.getValue()== null || capsuleList.getValue().isEmpty()) {
            return "";
        }


        // Locks the same instance monitor that the capsule list callbacks hold while converting,
        // so the loop and a conversion never overlap.
        synchronized (this) {
            for(Capsule item: capsuleList.getValue()) {
                // Each capsule must have a non-null id. If ids repeat, the first capsule in list
                // order wins.
                if(item.getId().equals(capsuleId)) {
                    return item.getName();
                }
            }
        }

        return "";
    }

    /**
     * Fetches proposals for one capsule. The request body pairs the CanTypeId with the capsule id
     * and passes null as its third argument.
     */
    private void fetchPreferenceProposalFromServer(String capsuleId) {

        PLog.v(TAG, "getPreferenceProposalList", ">> Hit <<");

        Call<ResponsePreferenceProposal> call = getAssistantHomeService().getPreferencepProposal(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestPreferenceProposal(serverParameters.getCanTypeId(), capsuleId, null));
        SimpleUtil.printHttpRequestInfo(call.request());

        call.enqueue(new AssistantHomeCallback<ResponsePreferenceProposal>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponsePreferenceProposal body) {
                // convertPreferenceProposal returns an empty list instead of null for a null body,
                // so a successful callback always posts a non-null list.
                preferenceProposalList.postValue(convertPreferenceProposal(body));
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // Errors are only logged, and preferenceProposalList keeps its previous value.
                PLog.e(TAG, "getPreferencepProposal", "onErrorReceived: "+responseCode+", "+ errorMessage);
            }
        });
    }

    /**
     * Copies each server proposal field by field into a PreferenceProposal, keeping server order.
     */
    private List<PreferenceProposal> convertPreferenceProposal(ResponsePreferenceProposal body) {
        PLog.v(TAG, "convertPreferenceProposal", ">> Hit <<");

        List<PreferenceProposal> preferenceProposals = new ArrayList<>();

        // A null body and an empty proposal list both return the empty list created above.
        if(body == null || body.getPreferenceProposalList().isEmpty())
            return preferenceProposals;
        PLog.v(TAG, "convertPreferenceProposal", ""+body.getPreferenceProposalList().size());
        for(ResponsePreferenceProposal.PreferenceProposal proposal : body.getPreferenceProposalList()) {

            // Fields are read directly from the response object's public fields, in the order the
            // PreferenceProposal constructor takes them.
            preferenceProposals.add(new PreferenceProposal(proposal.id, proposal.iconUrl, proposal.backgroundUrl,
                    proposal.group, proposal.value, proposal.description, proposal.capsuleId,
                    proposal.actionList, proposal.acceptMesage, proposal.rejectMessage, proposal.bixbyLocale));
        }

        return preferenceProposals;
    }

    /**
     * System Permission
     */
    private void fetchSystemPermissionFromServer() {
        // Requests the system permission list with the CanTypeId body.
        // convertSystemPermissionStatus reduces it to one boolean for permission code 101.
        PLog.d(TAG, "fetchSystemPermissionFromServer", ">> Hit <<");
        Call<ResponseSystemPermissions> call = getAssistantHomeService().getSystemPermissionList(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestSystemPermissions(serverParameters.getCanTypeId()));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemPermissions>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemPermissions body) {
                // The permission code is matched as the string "101" against the response's string
                // codes.
                boolean bStatus = convertSystemPermissionStatus(body, "101");
                PLog.d(TAG, "fetchSystemPermissionFromServer", "success, status: "+bStatus);
                synchronized (AssistantHomeRemoteRepository.this) {
                    // Posted under the instance lock. The grant and revoke callbacks post to the
                    // same LiveData without it.
                    systemPermissionStatus.postValue(bStatus);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // Errors are only logged. There is no reset check on this path, and
                // systemPermissionStatus keeps its previous value.
                PLog.e(TAG, "fetchSystemPermissionFromServer", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
            }
        });
    }

    private void fetchSystemPermissionFromServerV2() {

        PLog.d(TAG, "fetchSystemPermissionFromServerV2", ">> Hit <<");
        Call<ResponsePersonalizationV2> call =
                getAssistantHomeService().getSystemPermissionV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType());

        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponsePersonalizationV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponsePersonalizationV2 body) {
                boolean bStatus = convertSystemPermissionStatusV2(body);
                PLog.d(TAG, "fetchSystemPermissionFromServerV2", "success, status: "+bStatus);
                synchronized (AssistantHomeRemoteRepository.this) {
                    systemPermissionStatus.postValue(bStatus);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchSystemPermissionFromServerV2", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Finds the first entry whose code equals permId and returns true unless its state is exactly
     * DENIED. A missing code or a null list gives false. For permId 101, entries [100 DENIED, 101
     * ALLOWED] give true, [101 DENIED] gives false, and a 101 entry with any other state string
     * also gives true.
     */
    private boolean convertSystemPermissionStatus(ResponseSystemPermissions body, String permId) {
        boolean bStatus = false;
        if (body.getPermissions() != null) {
            List<ResponseSystemPermissions.Permission> respPermissions = body.getPermissions();

            PLog.d(TAG, "convertSystemPermissionStatus", "respPermissions: "+respPermissions.size());
            for (ResponseSystemPermissions.Permission permission : respPermissions) {
                PLog.d(TAG, "convertSystemPermissionStatus", "permission: "+permission.getPermissionCode()
                        +"status: "+permission.getPermissionState());
                // String equals, so "101" and " 101" differ. Each entry must have a non-null code.
                if (permission.getPermissionCode().equals(permId)) {
                    // Only the exact, case-sensitive string DENIED counts as not granted.
                    if (!permission.getPermissionState().equals("DENIED")) {
                        bStatus = true;
                    }
                    // Stops at the first matching code, so a later entry with the same code is
                    // never read.
                    break;
                }
            }
        }
        return bStatus;
    }

    private boolean convertSystemPermissionStatusV2(ResponsePersonalizationV2 responsePerm) {
        PLog.v(TAG, "getBlockUsingPersonalizationDataStatus", responsePerm.toString());
        ResponsePersonalizationV2.Detail responseDetail = responsePerm.getDetail();
        if (responseDetail == null)
            return false;
        for(ResponsePersonalizationV2.Detail.Permission permission : responseDetail.getPermissions())
        {
            if (permission.getPermissionCode() == 101)
            {
                PLog.d(TAG, "convertSystemPermissionStatusV2", "permission: "+permission.getPermissionCode()+", status: "+permission.getPermissionState());
                return permission.getPermissionState().equals("ALLOWED");
            }
        }
        return false;
    }

    /**
     * Fetches the permission detail for one capsule from the default endpoint and converts it into
     * a PermissionsDetail. The last argument is the stored new-permission support status read
     * through NewPermissionSupoortStore.
     */
    private void fetchServicePermissionsDetailsFromServer(String capsuleId) {

        PLog.d(TAG, "fetchServicePermissionsDetailFromServer", ">> Hit <<");
        // User id comes before authorization in this argument list, unlike most calls here.
        // Retrofit binds these arguments by position, so the order must match
        // getServicePermissionsDetail.
        Call<ResponseServicePermissionsDetail> call = getAssistantHomeService(serverParameters.getEndpointUrl()).getServicePermissionsDetail(
                    serverParameters.getCc(),
                    serverParameters.getCsc(),
                    serverParameters.getMcc(),
                    serverParameters.getMnc(),
                    serverParameters.getDeviceId(),
                    serverParameters.getDeviceModelName(),
                    serverParameters.getDeviceOsType(),
                    serverParameters.getDeviceOsVersion(),
                    serverParameters.getDeviceLanguageCode(),
                    serverParameters.getBixbyVersion(),
                    serverParameters.getBixbyLanguageCode(),
                    serverParameters.getServiceId(),
                    serverParameters.getDeviceType(),
                    serverParameters.getUserId(),
                    serverParameters.getAuthorization(),
                    serverParameters.getApiServerUrl(),
                    serverParameters.getRequestTrackId(),
                    serverParameters.getUserType(),
                capsuleId, NewPermissionSupoortStore.getNewPermissionSupoortStatus(applicationContext));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseServicePermissionsDetail>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseServicePermissionsDetail body) {
                PLog.d(TAG, "fetchServicePermissionsDetailsFromServer", "success");
                // Conversion runs outside the lock; only the post is synchronized.
                PermissionsDetail permissionsDetail = convertServicePermissionList(body);
                synchronized (AssistantHomeRemoteRepository.this) {
                    servicePermissionDetails.postValue(permissionsDetail);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                // After the reset check nothing is posted, so servicePermissionDetails keeps its
                // previous value.
                PLog.e(TAG, "getServicePermissionsDetail", "onErrorReceived httpStatuscode:" + responseCode + ", errorMessage: " + errorMessage);
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Calls the same detail endpoint as the per-capsule load, but with an empty capsule id. Every
     * returned permission entry becomes one list row through convertCapsulePermissionsList.
     */
    private void fetchAllCapsuleServicePermissionsDetailsFromServer() {
        PLog.d(TAG, "fetchAllCapsuleServicePermissionsDetailsFromServer", ">> Hit <<");
        // Same positional order as the per-capsule detail call, with user id before authorization.
        Call<ResponseServicePermissionsDetail> call = getAssistantHomeService(serverParameters.getEndpointUrl()).getServicePermissionsDetail(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getUserId(),
                serverParameters.getAuthorization(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                "", NewPermissionSupoortStore.getNewPermissionSupoortStatus(applicationContext));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseServicePermissionsDetail>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseServicePermissionsDetail body) {
                PLog.d(TAG, "fetchAllCapsuleServicePermissionsDetailsFromServer", "success");
                // This freshly built list replaces any rows that earlier grant or revoke callbacks
                // edited in place.
                List<CapsulePermission> serviceList = convertCapsulePermissionsList(body);
                synchronized (AssistantHomeRemoteRepository.this) {
                    servicePermissionList.postValue(serviceList);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "getServicePermissionsDetail", "onErrorReceived httpStatuscode:"+responseCode+", errorMessage: " + errorMessage);
                // Errors post nothing, so servicePermissionList keeps its previous rows.
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Sends the caller's request body unchanged to the default endpoint.
     */
    private void updateCapsulePermissionToServer(RequestCapsulePermission request) {
        PLog.d(TAG, "updateCapsulePermissionToServer", ">> Hit <<");
        Call<ResponseCapsulePermission> call = getAssistantHomeService(serverParameters.getEndpointUrl()).putCapsulePermissionInfo(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getUserId(),
                serverParameters.getAuthorization(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                request);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseCapsulePermission>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseCapsulePermission body) {
                PLog.d(TAG, "updateCapsulePermissionToServer", "success");
                // Any received response counts as success; the body is not read.
                capsulePermissionUpdateStatus.postValue(true);
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "updateCapsulePermissionToServer", "onErrorReceived httpStatuscode:"+responseCode+", errorMessage: " + errorMessage);
                // False is posted before the reset check, so observers learn of the failure
                // whether or not an error screen is launched.
                capsulePermissionUpdateStatus.postValue(false);
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Audio data status from the provisioning endpoint. The early return means nothing is posted
     * when that URL is unset, so observers waiting on audioDataDetails get no update.
     */
    private void fetchAudioDataStatusFromServer() {
        PLog.d(TAG, "fetchAudioDataStatusFromServer -- V1 version", ">> Hit <<");
        // The URL is looked up again to build the service and the callback instead of being kept
        // in a local variable.
        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }
        // The device language code is cut to its first two characters, so en-US becomes en. It
        // must therefore be at least two characters long, or substring throws before the call is
        // built. The Android API level comes from SimpleUtil.
        Call<ResponseAudioData> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).getAudioDataStatus(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getUserId(),
                serverParameters.getDeviceLanguageCode().substring(0,2),
                serverParameters.getServiceId());
        SimpleUtil.printHttpRequestInfo(call.request());
        // The callback gets the provisioning URL, not the default endpoint.
        call.enqueue(new AssistantHomeCallback<ResponseAudioData>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioData responseBody) {
                PLog.d(TAG, "fetchAudioDataStatusFromServerV1", "success");
                if(responseBody != null) {
                    AudioDataDetails audioDataDetails = parseAudioDataDetailsResponse(responseBody);
                    // Qualified with the outer class because the local variable declared just
                    // above has the same name and shadows the field.
                    AssistantHomeRemoteRepository.this.audioDataDetails.postValue(audioDataDetails);
                } else {
                    PLog.d(TAG, "fetchAudioDataStatusFromServerV1", " : response null");
                    // Here the plain name refers to the field, because the local variable exists
                    // only in the other branch.
                    audioDataDetails.postValue(new AudioDataDetails("", false, ""));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchAudioDataStatusFromServerV1", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
                handleBixbyResetScenario(errorCode);
                // An error posts the same empty, not-agreed details as a null body.
                audioDataDetails.postValue(new AudioDataDetails("", false, ""));
            }
        });
    }

    /**
     * Builds AudioDataDetails from two separate scans. The first latest TnC whose type contains
     * glbAudioRecordingReview gives the terms URL, and the first user-agreed TnC with that marker
     * gives the agreed flag and version. For example, latest [x with u1, glbAudioRecordingReview
     * with u2] and agreed [glbAudioRecordingReview, true, 3] give (u2, true, 3). Missing matches
     * keep the defaults: empty string and false.
     */
    private AudioDataDetails parseAudioDataDetailsResponse(ResponseAudioData responseBody) {

        // A missing detail gives the same empty, not-agreed result as a null body does in the
        // caller.
        if(responseBody.getDetail() == null) {
            PLog.d(TAG, "getDetail value is null", ">> Hit <<");
            return new AudioDataDetails("", false, "");
        }

        // The empty list allocated here is replaced at once by the server's list, which may be
        // null; the null check below handles that.
        List<ResponseAudioData.Detail.LatestTnc> latestTncList = new ArrayList<>();
        latestTncList = responseBody.getDetail().getLatestTnc();

        String termsUrl = "";
        if(latestTncList != null && latestTncList.size() > 0) {
            for (ResponseAudioData.Detail.LatestTnc latestTnc : latestTncList) {
                // Uses contains rather than equals, so any type string that includes the marker
                // matches. Each entry must have a non-null type.
                if(latestTnc.getType().contains("glbAudioRecordingReview")) {
                    termsUrl = latestTnc.getUrl();
                    PLog.d(TAG, "parseAudioDataDetailsResponse", "url: " + termsUrl);
                    break;
                }
            }
        }

        // Handled the same way as the latest-TnC list: replaced at once and null-checked below.
        List<ResponseAudioData.Detail.UserAgreedTnc> userTncList = new ArrayList<>();
        userTncList = responseBody.getDetail().getUserAgreedTnc();

        boolean isTncAgreed = false;
        String userTncVersion = "";
        if(userTncList != null && userTncList.size() > 0) {
            for (ResponseAudioData.Detail.UserAgreedTnc tnc : userTncList) {
                // Only the first matching entry is read. A later entry with the same marker is
                // ignored even if it holds a newer version.
                if (tnc.getType().contains("glbAudioRecordingReview")) {
                    isTncAgreed = tnc.isAgreed();
                    userTncVersion = tnc.getVersion();
                    PLog.d(TAG, "parseAudioDataDetailsResponse", "isAgreed: " + isTncAgreed + " version: " + userTncVersion);
                    break;
                }
            }
        }
        // The terms URL and the agreement come from separate lists, so a URL can be returned with
        // agreed false, or a version with an empty URL.
        return new AudioDataDetails(termsUrl, isTncAgreed, userTncVersion);
    }

    /**
     * Calls the same status endpoint as fetchAudioDataStatusFromServer but keeps only the
     * personalization agreement version.
     */
    private void fetchPersonalizationAgreementVersionFromServer() {
        PLog.d(TAG, "fetchPersonalizationAgreementVersionFromServer -- V3 version", ">> Hit <<");
        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }
        // Uses the same two-character language cut as the audio status call, so it has the same
        // length requirement.
        Call<ResponseAudioData> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).getAudioDataStatus(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getUserId(),
                serverParameters.getDeviceLanguageCode().substring(0,2),
                serverParameters.getServiceId());
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAudioData>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioData responseBody) {
                PLog.d(TAG, "fetchPersonalizationAgreementVersionFromServer", "success");
                if(responseBody != null) {
                    String personalizationAgreementVersion = parsePersonalizationAgreementResponse(responseBody);
                    // Qualified because the local String of the same name shadows the field.
                    AssistantHomeRemoteRepository.this.personalizationAgreementVersion.postValue(personalizationAgreementVersion);
                } else {
                    PLog.d(TAG, "fetchPersonalizationAgreementVersionFromServer", " : response null");
                    // An empty string is posted for a null body and for errors. Observers cannot
                    // tell these apart from a user with no recorded agreement.
                    personalizationAgreementVersion.postValue("");
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchPersonalizationAgreementVersionFromServer", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
                handleBixbyResetScenario(errorCode);
                personalizationAgreementVersion.postValue("");
            }
        });
    }

    /**
     * Returns the version of the first user-agreed TnC whose type contains
     * personalizationAgreement. It returns an empty string when the detail, the list or a match is
     * missing. The agreed flag of that entry is not read.
     */
    private String parsePersonalizationAgreementResponse(ResponseAudioData responseBody) {
        if(responseBody.getDetail() == null) {
            PLog.d(TAG, "parsePAResponse", "response detail is null");
            return "";
        }

        List<ResponseAudioData.Detail.UserAgreedTnc> userTncList = new ArrayList<>();
        userTncList = responseBody.getDetail().getUserAgreedTnc();

        String userTncVersion = "";
        if(userTncList != null && userTncList.size() > 0) {
            for (ResponseAudioData.Detail.UserAgreedTnc tnc : userTncList) {
                // contains rather than equals, so the type only has to include the marker text.
                if(tnc.getType().contains("personalizationAgreement")) {
                    userTncVersion = tnc.getVersion();
                    PLog.d(TAG, "parsePAResponse", "version: " + userTncVersion);
                    break;
                }
            }
        }
        return userTncVersion;
    }

    private void fetchServicePermissionFromServer() {

        PLog.d(TAG, "fetchServicePermissionFromServer -- V2 version", ">> Hit <<");
        Call<ResponseServicePermissionsV2> call = getAssistantHomeService().getServicePermissionListV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(), serverParameters.getMnc(),
                serverParameters.getDeviceId(), serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(), serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(), serverParameters.getRequestTrackId(),
                serverParameters.getUserType());

        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseServicePermissionsV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseServicePermissionsV2 body) {
                PLog.d(TAG, "getServicePermissionListV2", "success");
                List<CapsulePermission> serviceList = convertPermissionsV2(body);
                synchronized (AssistantHomeRemoteRepository.this) {
                    servicePermissionList.postValue(serviceList);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "getServicePermissionListV2", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    private List<Permission.CapsulePermission> convertPermissions(ResponseServicePermissions body) {
        List<Permission.CapsulePermission> capsulePermissions = new ArrayList<>();
        if (body.getPermissions() != null) {
            for (ResponseServicePermissions.Permission permission : body.getPermissions()) {
                ResponseServicePermissions.Permission.CapsuleSummary capsuleSummary = permission.getCapsuleSummary();
                for (ResponseServicePermissions.Permission.CapsulePermission capsulePermission : permission.getCapsulePermissions()) {
                    PLog.d(TAG, "convertPermissions", "success code:"+capsulePermission.getPermissionCode()+capsuleSummary.getId());
                    Permission.CapsulePermission item = new Permission.CapsulePermission(capsulePermission.getPermissionCode(),
                            capsulePermission.getPermissionState());
                    item.setCapsuleId(capsuleSummary.getId());
                    item.setDisplayName(capsuleSummary.getDisplayName());
                    item.setIconUrl(capsuleSummary.getIconUrl());
                    capsulePermissions.add(item);
                }
            }
        }
        return capsulePermissions;
    }

    private List<CapsulePermission> convertPermissionsV2(ResponseServicePermissionsV2 body) {
        List<CapsulePermission> capsulePermissions = new ArrayList<>();
        if (body.getDetail().getPermissions() != null) {
            for (ResponseServicePermissionsV2.Detail.Permission permission : body.getDetail().getPermissions()) {
                ResponseServicePermissionsV2.Detail.Permission.CapsuleSummary capsuleSummary = permission.getCapsuleSummary();
                for (ResponseServicePermissionsV2.Detail.Permission.CapsulePermission capsulePermission : permission.getCapsulePermissions()) {
                    PLog.d(TAG, "convertPermissions", "success code:"+capsulePermission.getPermissionCode()+ capsuleSummary.getId());
                    CapsulePermission item = new CapsulePermission(capsulePermission.getPermissionCode(),
                            capsulePermission.getPermissionState());
                    item.setCapsuleId(capsuleSummary.getId());
                    item.setDisplayName(capsuleSummary.getDisplayName());
                    item.setIconUrl(capsuleSummary.getIconUrl());
                    capsulePermissions.add(item);
                }
            }
        }
        return capsulePermissions;
    }

    /**
     * Reads only the first permission entry. Its capsule summary supplies the name, icon, id,
     * privacy policy URL and version, its device permissions become the system list, and its
     * account permissions become the account list. The privacy text is taken from the first
     * privacy text entry.
     */
    private PermissionsDetail convertServicePermissionList(ResponseServicePermissionsDetail body) {

        PLog.d(TAG, "convertServicePermissionList", body.toString());
        ResponseServicePermissionsDetail.Detail bodyDetail = body.getDetail();
        List<PrivacyListItem> accountList = new ArrayList<>();
        List<PrivacyListItem> systemList = new ArrayList<>();
        List<PrivacyListItem> item = null;

        String privacyPloicyText = new String();
        String displayName = new String();
        String iconUrl = new String();
        String capsuleId = new String();
        String privacyPolicyUrl = new String();
        String version = new String();


        // Returns null when the response has no detail. A detail with no permissions still yields
        // a PermissionsDetail with empty strings and empty lists.
        if(bodyDetail == null)
            return null;

        // Only the first privacy text is kept; any further entries are ignored.
        if(bodyDetail.getPrivacyTexts() != null && bodyDetail.getPrivacyTexts().size() >0)
            privacyPloicyText = bodyDetail.getPrivacyTexts().get(0).getText();

        // The capsule summary of the first entry must be non-null once the list is non-empty.
        if(bodyDetail.getPermissions() != null && bodyDetail.getPermissions().size() >0) {
            displayName = bodyDetail.getPermissions().get(0).getCapsuleSummary().getDisplayName();
            iconUrl = bodyDetail.getPermissions().get(0).getCapsuleSummary().getIconUrl();
            capsuleId = bodyDetail.getPermissions().get(0).getCapsuleSummary().getId();
            privacyPolicyUrl = bodyDetail.getPermissions().get(0).getCapsuleSummary().getPrivacyPolicyUrl();
            version = bodyDetail.getPermissions().get(0).getCapsuleSummary().getVersion();

            item = new ArrayList<PrivacyListItem>();
            List<ResponseServicePermissionsDetail.Detail.Permission.DevicePermissions> devicePermissionsList = body.getDetail().getPermissions().get(0).getDevicePermissionsList();
            if(devicePermissionsList != null && devicePermissionsList.size() > 0){
                for(ResponseServicePermissionsDetail.Detail.Permission.DevicePermissions devicePerm : devicePermissionsList ){
                    // System rows fill the payload type, service id and permission code, and leave
                    // the three account slots as empty strings. Each entry's payload and its args
                    // must be non-null.
                    systemList.add(new PrivacyListItem(devicePerm.getLabel(), devicePerm.getDetail(),
                            devicePerm.isGranted(), devicePerm.getPayload().getType(),
                            "", "", "", devicePerm.getServiceId(), devicePerm.getPayload().getArgs().getPermissionCode()));
                }
            }


            item = new ArrayList<PrivacyListItem>();
            List<ResponseServicePermissionsDetail.Detail.Permission.AccountPermissions> accountPermissionsList  = body.getDetail().getPermissions().get(0).getAccountPermissionsList();
            if(accountPermissionsList != null && accountPermissionsList.size() > 0) {
                for(ResponseServicePermissionsDetail.Detail.Permission.AccountPermissions account : body.getDetail().getPermissions().get(0).getAccountPermissionsList()){

                    // Account rows leave the fourth slot empty, which system rows use for the
                    // payload type. They put their payload type, args type and from value in slots
                    // five to seven, and leave the service id and permission code empty.
                    accountList.add(new PrivacyListItem(account.getLabel(), account.getDetail(),
                            account.isGranted(), "",
                            account.getPayload().getType(), account.getPayload().getArgs().getType(), account.getPayload().getArgs().getFrom(),
                            "", ""));
                }
            }
        }
        // Strings that no branch set stay as the empty strings created above, never null.
        return new PermissionsDetail(privacyPloicyText, displayName, iconUrl, capsuleId, privacyPolicyUrl,
                version, systemList, accountList);
    }

    /**
     * Turns each permission entry into a CapsulePermission that carries only the capsule id,
     * display name and icon URL. The device and account details in the response are not read.
     * Returns null when the detail is missing. For example, entries for capsules a and b give two
     * rows, both with code 1001 and an empty state.
     */
    private List<CapsulePermission> convertCapsulePermissionsList(ResponseServicePermissionsDetail  body) {

        PLog.d(TAG, "convertCapsulePermissionsList", body.toString());

        ResponseServicePermissionsDetail.Detail bodyDetail = body.getDetail();
        // This local list shadows the capsuleList field; the LiveData of capsules is not touched
        // here.
        List<CapsulePermission> capsuleList = new ArrayList<>();

        // Null here propagates to servicePermissionList through the caller's post.
        if (bodyDetail == null)
            return null;

        for(ResponseServicePermissionsDetail.Detail.Permission permission : body.getDetail().getPermissions())
        {
            // Every row starts with code 1001 and an empty state. The grant and revoke callbacks
            // later set the state to ALLOWED or DENIED through setResultForServicePermissionList.
            CapsulePermission item = new CapsulePermission(1001, "");
            item.setCapsuleId(permission.getCapsuleSummary().getId());
            item.setDisplayName(permission.getCapsuleSummary().getDisplayName());
            item.setIconUrl(permission.getCapsuleSummary().getIconUrl());

            capsuleList.add(item);
        }

        return capsuleList;
    }

    /**
     * Sends the single-device body from makeSystemPermissionV1RequestBody and posts whether code
     * 103 is ALLOWED.
     */
    private void fetchBlockUsingPersonalizationDataStatusFromServer(RequestSystemPermissionV1 request) {
        PLog.d(TAG, "fetchBlockUsingPersonalizationDataStatusFromServer", ">> Hit <<");
        Call<ResponsePersonalizationV1> call = getAssistantHomeService().getSystemPermissionV1(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(), request);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponsePersonalizationV1>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponsePersonalizationV1 body) {
                // getBlockUsingPersonalizationDataStatus calls toString on the body first, so it
                // expects a non-null body.
                boolean bStatus = getBlockUsingPersonalizationDataStatus(body);
                PLog.d(TAG, "fetchBlockUsingPersonalizationDataStatusFromServer", "success, status: "+bStatus);
                synchronized (AssistantHomeRemoteRepository.this) {
                    blockUsingPersonalizationDataStatus.postValue(bStatus);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchBlockUsingPersonalizationDataStatusFromServer V2", "onErrorReceived httpStatusCode:"+responseCode+", errorMessage: " + errorMessage);
                // After the reset check nothing is posted, so the previous block status stays
                // visible.
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Builds a body with exactly one TargetDeviceInfo copied from the shared client info: language
     * code, service id, version, Csc, model name and device type.
     */
    private RequestSystemPermissionV1 makeSystemPermissionV1RequestBody() {
        RequestSystemPermissionV1 requestBody = new RequestSystemPermissionV1();

        RequestSystemPermissionV1.TargetDeviceInfo targetDeviceInfo = new RequestSystemPermissionV1.TargetDeviceInfo();
        targetDeviceInfo.setBixbyLanguageCode(serverParameters.getBixbyLanguageCode());
        targetDeviceInfo.setBixbyServiceId(serverParameters.getServiceId());
        targetDeviceInfo.setBixbyVersion(serverParameters.getBixbyVersion());
        targetDeviceInfo.setCsc(serverParameters.getCsc());
        targetDeviceInfo.setDeviceModelName(serverParameters.getDeviceModelName());
        targetDeviceInfo.setDeviceType(serverParameters.getDeviceType());

        List<RequestSystemPermissionV1.TargetDeviceInfo> targetDeviceInfoList = new ArrayList<>();
        // A list with a single element. The request shape allows several target devices, but this
        // class always sends one.
        targetDeviceInfoList.add(targetDeviceInfo);

        requestBody.setTargetDeviceInfoList(targetDeviceInfoList);
        return requestBody;
    }

    /**
     * Wraps one optional TnC entry with type Personalization, the given version and isAgreed true.
     * revokeBlockUsingPersonalizationData sends it to re-agree before lifting the block.
     */
    private RequestAudioDataGrant makeGrantRequestBodyForPersonalization(String version) {
        RequestAudioDataGrant requestBody = new RequestAudioDataGrant();

        RequestAudioDataGrant.OptionalTncList optionalTncList = new RequestAudioDataGrant.OptionalTncList();

        optionalTncList.setIsAgreed(true);
        // The type string Personalization is fixed here. The version is whatever the caller
        // passed, without validation.
        optionalTncList.setType("Personalization");
        optionalTncList.setVersion(version);

        List<RequestAudioDataGrant.OptionalTncList> optionalTncLists = new ArrayList<>();
        optionalTncLists.add(optionalTncList);

        requestBody.setOptionalTncList(optionalTncLists);
        return requestBody;
    }

    /**
     * Mirror of the grant body with isAgreed false. grantBlockUsingPersonalizationData sends it to
     * withdraw the agreement before blocking.
     */
    private RequestAudioDataRevoke makeRevokeRequestBodyForPersonalization(String version) {
        RequestAudioDataRevoke requestBody = new RequestAudioDataRevoke();

        RequestAudioDataRevoke.OptionalTncList optionalTncList = new RequestAudioDataRevoke.OptionalTncList();

        optionalTncList.setIsAgreed(false);
        optionalTncList.setType("Personalization");
        optionalTncList.setVersion(version);

        List<RequestAudioDataRevoke.OptionalTncList> optionalTncLists = new ArrayList<>();
        optionalTncLists.add(optionalTncList);

        requestBody.setOptionalTncList(optionalTncLists);
        return requestBody;
    }

    /**
     * Looks only at the first item's permissions and returns whether code 103 has the exact state
     * ALLOWED. A missing detail, an empty item list or no 103 entry gives false. For example, a
     * first item with [101 ALLOWED, 103 DENIED] gives false.
     */
    private boolean getBlockUsingPersonalizationDataStatus(ResponsePersonalizationV1 body) {
        PLog.v(TAG, "getBlockUsingPersonalizationDataStatus", body.toString());

        boolean bStatus = false;
        ResponsePersonalizationV1.Detail responseDetail = body.getDetail();
        if (responseDetail == null)
            return false;

        // Both a null item list and an empty one give false before get(0) is reached.
        if(responseDetail.getItems() == null || responseDetail.getItems().isEmpty())
            return  false;

        // Only items[0] is read. Permissions in later items never affect the result, and this list
        // must not be null.
        List<ResponsePersonalizationV1.Detail.Items.Permission> permissions =
                responseDetail.getItems().get(0).getPermissions();

        for(ResponsePersonalizationV1.Detail.Items.Permission permission : permissions)
        {
            // The code is compared as an int here, unlike the string comparison in
            // convertSystemPermissionStatus.
            if (permission.getPermissionCode() == 103)
            {
                PLog.d(TAG, "getBlockUsingPersonalizationDataStatus", "permission: "+permission.getPermissionCode()
                        +", status: "+permission.getPermissionState());
                return permission.getPermissionState().equals("ALLOWED");
            }
        }
        return bStatus;
    }

    /**
     * CapsuleDetail
     */
    private void fetchCapsuleDetailFromServer(String capsuleId) {
        // The capsule id is sent twice: as a positional argument and inside the
        // RequestCapsuleDetail body with the CanTypeId.
        Call<ResponseCapsuleDetail> call = getAssistantHomeService().getCapsuleDetail(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                capsuleId,
                new RequestCapsuleDetail(capsuleId, serverParameters.getCanTypeId()));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseCapsuleDetail>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseCapsuleDetail body) {
                if (body != null) {
                    // The V1 mapping leaves the fifth argument and the last three arguments null.
                    // In the V2 mapping the last three hold the terms, the privacy policy URL and
                    // the location terms.
                    CapsuleDetail capsuleDetail1 = new CapsuleDetail(body.getId(), body.getName(), body.getDeveloper(),
                            body.getIconUrl(), null, body.getLanguageList(),
                            body.getDeveloperSiteUrl(), body.getPreferenceList(), body.getVersion(), body.getUpdateDate(),
                            body.getDescription(), null, null, null);
                    capsuleDetail.postValue(capsuleDetail1);
                } else {
                    capsuleDetail.postValue(null);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "getCapsuleDetail", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // There is no reset check on the V1 path. Null is posted, as for a null body.
                capsuleDetail.postValue(null);
            }
        });
    }

    /**
     * Uses the meta endpoint URL for both the service and the callback instead of the default
     * endpoint.
     */
    private void fetchCapsuleDetailFromServerV2(String capsuleId) {
        PLog.i(TAG, "fetchCapsuleDetailFromServerV2", ">> Hit <<");
        Call<ResponseCapsuleDetailV2> call = getAssistantHomeService(mMetaEndPointUrl).getCapsuleDetailV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(),
                capsuleId);
        SimpleUtil.printHttpRequestInfo(call.request());
        // The callback uses the same meta URL the service was built with.
        call.enqueue(new AssistantHomeCallback<ResponseCapsuleDetailV2>(mMetaEndPointUrl) {
            @Override
            public void onResponseReceived(ResponseCapsuleDetailV2 body) {
                if (body != null) {
                    // Every nested getter from getDetail down to getDeveloper is dereferenced, so
                    // a non-null body must carry a detail, a capsule and a developer. The
                    // preference list is left null in this mapping.
                    CapsuleDetail capsuleDetail1 = new CapsuleDetail(body.getDetail().getCapsule().getId(), body.getDetail().getCapsule().getName(), body.getDetail().getCapsule().getDeveloper().getName(),
                            body.getDetail().getCapsule().getIconUrl(), null, body.getDetail().getCapsule().getLanguageList(),
                            body.getDetail().getCapsule().getDeveloper().getSiteUrl(), null, body.getDetail().getCapsule().getVersion(), body.getDetail().getCapsule().getReleaseDate(),
                            body.getDetail().getCapsule().getDescription(), body.getDetail().getCapsule().getTerms(), body.getDetail().getCapsule().getPrivacyPolicyUrl(), body.getDetail().getCapsule().getTermsForLocation());
                    capsuleDetail.postValue(capsuleDetail1);
                } else {
                    capsuleDetail.postValue(null);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchCapsuleDetailFromServerV2", "onErrorReceived: "+responseCode+", "+ errorMessage
                        + " Error Code :" + errorCode);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before null is posted to capsuleDetail.
                capsuleDetail.postValue(null);
            }
        });
    }

    /**
     * synchronized covers only building and enqueueing the call. The callback runs later without
     * the lock.
     */
    private synchronized void fetchHintFromServer(String capsuleId) {
        Call<ResponseGetHintList> call = getAssistantHomeService().getHintList(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(), capsuleId);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseGetHintList>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseGetHintList body) {
                PLog.e(TAG, "getHintList", "ResponseGetHintList: "+body);
                List<String> hintsList = new ArrayList<>();
                if (body != null) {
                    // Flattens the hints: top-level hints first, then each category's hints in
                    // category order. For example, hints [h1, h2] and categories [[c1], [c2, c3]]
                    // give [h1, h2, c1, c2, c3]. getDetail() must be non-null for any non-null
                    // body.
                    if (body.getDetail().getHintList() != null) {
                        hintsList.addAll(body.getDetail().getHintList());
                    }

                    if (body.getDetail().getCategoryHints() != null) {
                        int size = body.getDetail().getCategoryHints().size();

                        for (int i = 0; i < size; i++) {
                            // Each category's hint list is added directly, so every category must
                            // carry a list, even an empty one, because addAll throws on null.
                            hintsList.addAll(body.getDetail().getCategoryHints().get(i).getHintList());
                        }
                    }
                    hintList.postValue(hintsList);
                } else {
                    // Null, not an empty list, signals a null body, just as it signals an error.
                    hintList.postValue(null);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "getHintList V2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before null is posted.
                hintList.postValue(null);
            }
        });
    }


    private synchronized void grantSystemPermissionToServer(String capsuleId) {
        Call<ResponseSystemGrant> call = getAssistantHomeService().systemPermissionGrant(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestSystemGrant(serverParameters.getCanTypeId(), capsuleId));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemGrant>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemGrant body) {
                if (body == null) {
                    PLog.e(TAG, "systemPermissionGrant", "onResponse : body is null");
                    systemPermissionStatus.postValue(false);
                } else {
                    PLog.d(TAG, "systemPermissionGrant", "success");
                    systemPermissionStatus.postValue(true);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "systemPermissionGrant", "onErrorReceived: "+responseCode+", "+ errorMessage);
                systemPermissionStatus.postValue(false);
            }
        });
    }

    /**
     * The int argument is the permission code from grantSystemPermission and goes unchanged into
     * RequestSystemPermissionGrantV2. The callback posts true for any non-null body and false for
     * a null body or an error.
     */
    private synchronized void grantSystemPermissionToServerV2(int capsuleId) {
        Call<ResponseSystemGrant> call = getAssistantHomeService().systemPermissionGrantV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestSystemPermissionGrantV2(capsuleId));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemGrant>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemGrant body) {
                if (body == null) {
                    PLog.e(TAG, "systemPermissionGrantV2", "onResponse : body is null");
                    systemPermissionStatus.postValue(false);
                } else {
                    PLog.d(TAG, "systemPermissionGrantV2", "success");
                    // The body content is not read; its presence alone counts as a successful
                    // grant.
                    systemPermissionStatus.postValue(true);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "systemPermissionGrantV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before false is posted.
                systemPermissionStatus.postValue(false);
            }
        });
    }

    /**
     * Grants one permission code for one capsule. The callback does not fetch again. It marks the
     * capsule's row in the current servicePermissionList ALLOWED on success or DENIED on a null
     * body or error, then posts that same list.
     */
    private synchronized void grantServicePermissionToServerV2(String capsuleId, int permissionCode) {
        Call<ResponseServicePermissionGrantV2> call = getAssistantHomeService().servicePermissionGrantV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestServicePermissionGrantV2(capsuleId, permissionCode));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseServicePermissionGrantV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseServicePermissionGrantV2 body) {
                List<CapsulePermission> serviceList;
                if (body == null) {
                    PLog.e(TAG, "grantServicePermissionToServerV2", "onResponse : body is null");
                    // capsuleId is read inside the anonymous callback, which Java allows because
                    // the parameter is never reassigned.
                    serviceList = setResultForServicePermissionList(capsuleId, false);
                } else {
                    PLog.d(TAG, "grantServicePermissionToServerV2", "success");
                    serviceList = setResultForServicePermissionList(capsuleId, true);
                }
                // When servicePermissionList has no value yet, setResultForServicePermissionList
                // returns null and null is posted.
                servicePermissionList.postValue(serviceList);
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "servicePermissionGrantV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                List<CapsulePermission> serviceList = setResultForServicePermissionList(capsuleId, false);
                servicePermissionList.postValue(serviceList);
            }
        });
    }

    /**
     * The caller has already ensured the request holds at least one optional TnC entry. This
     * method still skips sending, and posts nothing, when the provisioning endpoint URL is unset.
     */
    private void grantAudioDataPermissionToServer(RequestAudioDataGrant request) {
        PLog.d(TAG, "grantAudioDataPermissionToServer", ">> Hit <<");

        // The same provisioning URL is looked up again for the service and for the callback below.
        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }

        // Unlike the status call, this grant sends the full device language code untouched,
        // because it passes no language code at all; the service id and user id come last, before
        // the body.
        Call<ResponseAudioDataGrant> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).grantAudioData(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getServiceId(), serverParameters.getUserId(),
                request);
        SimpleUtil.printHttpRequestInfo(call.request());
        // The callback is tied to the provisioning URL, the same one the service was built with.
        call.enqueue(new AssistantHomeCallback<ResponseAudioDataGrant>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioDataGrant body) {
                if (body == null) {
                    PLog.d(TAG, "grantAudioDataPermissionToServer", "onResponse : null");

                    audioDataDetails.postValue(new AudioDataDetails("", false, ""));
                } else {
                    // Only the exact result message held in audioDataResult counts as success; any
                    // other message posts not-agreed. getResult must be non-null for a non-null
                    // body.
                    if(!body.getResult().getResultMessage().equals(audioDataResult)){
                        PLog.d(TAG, "grantAudioDataPermissionToServer", "onResponse : "+body.getResult().toString());
                        audioDataDetails.postValue(new AudioDataDetails("", false, ""));
                        return;
                    }
                    PLog.d(TAG, "grantAudioDataPermissionToServer", "onResponse : "+body.getResult().toString());
                    // Success posts agreed with an empty terms URL and version, so observers lose
                    // the URL and version from the last status fetch.
                    audioDataDetails.postValue(new AudioDataDetails("", true, ""));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "grantAudioDataPermissionToServer ", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before the not-agreed details are posted.
                audioDataDetails.postValue(new AudioDataDetails("", false, ""));
            }
        });

    }

    /**
     * Mirror of the grant. Success posts not-agreed, while a null body, another result message or
     * an error posts agreed, which is the state the revoke tried to leave.
     */
    private void revokeAudioDataPermissionToServer(RequestAudioDataRevoke request) {
        PLog.d(TAG, "revokeAudioDataPermissionToServer", ">> Hit <<");

        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }

        Call<ResponseAudioDataRevoke> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).revokeAudioData(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getServiceId(), serverParameters.getUserId(),
                request);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAudioDataRevoke>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioDataRevoke body) {
                if (body == null) {
                    PLog.d(TAG, "revokeAudioDataPermissionToServer", "onResponse : null");
                    // A null body leaves the agreement assumed in place, so agreed is posted.
                    audioDataDetails.postValue(new AudioDataDetails("", true, ""));
                } else {
                    if(!body.getResult().getResultMessage().equals(audioDataResult)){
                        PLog.d(TAG, "revokeAudioDataPermissionToServer", "onResponse : "+body.getResult().toString());
                        audioDataDetails.postValue(new AudioDataDetails("", true, ""));
                        return;
                    }
                    PLog.d(TAG, "revokeAudioDataPermissionToServer", "onResponse : "+body.getResult().toString());
                    // Only the exact audioDataResult message reaches this line and posts
                    // not-agreed.
                    audioDataDetails.postValue(new AudioDataDetails("", false, ""));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "revokeAudioDataPermissionToServer ", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before agreed is posted.
                audioDataDetails.postValue(new AudioDataDetails("", true, ""));
            }
        });
    }

    /**
     * Sends a personalization agreement through the audio-data grant endpoint. The outcome is only
     * logged and no LiveData changes, so the block status comes only from the block request sent
     * right after this one.
     */
    private void grantPersonalizationProvisioningDataToServer(RequestAudioDataGrant request) {

        // When the provisioning URL is unset, this method returns without sending. The caller
        // still sends the block revoke.
        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }


        PLog.d(TAG, "grantPersonalizationProvisioningDataToServer", ">> Hit <<");
        Call<ResponseAudioDataGrant> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).grantAudioData(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getServiceId(), serverParameters.getUserId(),
                request);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAudioDataGrant>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioDataGrant body) {
                // A null body and a mismatched result message are handled alike and only logged.
                if (body == null || !body.getResult().getResultMessage().equals(audioDataResult)) {
                    PLog.d(TAG, "grantPersonalizationProvisioningDataToServer", "onResponse : NULL");
                } else {
                    PLog.d(TAG, "grantPersonalizationProvisioningDataToServer", "onResponse : OK");
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "grantPersonalizationProvisioningDataToServer ", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // The reset check is the only reaction to an error; nothing is posted.
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    /**
     * Withdraws the personalization agreement through the audio-data revoke endpoint. As with the
     * grant, the outcome is only logged and no LiveData changes.
     */
    private void revokePersonalizationProvisioningDataToServer(RequestAudioDataRevoke request) {
        if(SimpleUtil.getProvisioningEndPointUrl(applicationContext) == null ||
                SimpleUtil.getProvisioningEndPointUrl(applicationContext).isEmpty()) {
            return;
        }

        PLog.d(TAG, "revokePersonalizationProvisioningDataToServer", ">> Hit <<");
        Call<ResponseAudioDataRevoke> call = getAssistantHomeService(SimpleUtil.getProvisioningEndPointUrl(applicationContext)).revokeAudioData(
                serverParameters.getAuthorization(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                SimpleUtil.getAndroidAPILevel(),
                serverParameters.getDeviceType(),
                serverParameters.getDeviceModelName(),
                serverParameters.getApiServerUrl(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getBixbyVersion(), serverParameters.getCc(),
                serverParameters.getServiceId(), serverParameters.getUserId(),
                request);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAudioDataRevoke>(SimpleUtil.getProvisioningEndPointUrl(applicationContext)) {
            @Override
            public void onResponseReceived(ResponseAudioDataRevoke body) {
                // The success test is the same as for the grant: a non-null body whose result
                // message equals audioDataResult.
                if (body == null || !body.getResult().getResultMessage().equals(audioDataResult)) {
                    PLog.d(TAG, "grantPersonalizationProvisioningDataToServer", "onResponse : NULL");
                } else {
                    PLog.d(TAG, "grantPersonalizationProvisioningDataToServer", "onResponse : OK");
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "grantPersonalizationProvisioningDataToServer ", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
            }
        });
    }

    private void grantBlockUsingPersonalizationDataToServer() {
        PLog.d(TAG, "grantBlockUsingPersonalizationDataToServer", ">> Enter");
        // Grants permission code 103 for the service id through the V1 system permission endpoint.
        // It posts true on a non-null body and false on a null body or an error.
        Call<ResponseSystemPermissionGrantRevokeV1> call =
        getAssistantHomeService().systemPermissionGrantV1(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestSystemPermissionGrantV1(serverParameters.getServiceId(), 103));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemPermissionGrantRevokeV1>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemPermissionGrantRevokeV1 body) {
                if (body == null) {
                    PLog.e(TAG, "grantBlockUsingPersonalizationDataToServer", "onResponse : body is null");
                    blockUsingPersonalizationDataStatus.postValue(false);
                } else {
                    PLog.d(TAG, "grantBlockUsingPersonalizationDataToServer", "success");
                    // The body content is not read; its presence alone is taken as a successful
                    // block.
                    blockUsingPersonalizationDataStatus.postValue(true);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "grantBlockUsingPersonalizationDataToServer V2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before false is posted.
                blockUsingPersonalizationDataStatus.postValue(false);
            }
        });
    }

    private synchronized void revokeSystemPermissionToServer(String capsuleId) {
        Call<ResponseSystemRevoke> call = getAssistantHomeService().systemPermissionRevoke(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestSystemRevoke(serverParameters.getCanTypeId(), capsuleId));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemRevoke>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemRevoke body) {
                if (body == null) {
                    PLog.e(TAG, "systemPermissionRevoke", "onResponse : body is null");
                    systemPermissionStatus.postValue(true);
                } else {
                    PLog.d(TAG, "systemPermissionRevoke", "success");
                    systemPermissionStatus.postValue(false);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "systemPermissionRevoke", "onErrorReceived: "+responseCode+", "+ errorMessage);
                systemPermissionStatus.postValue(true);
            }
        });
    }

    /**
     * Passes the int argument directly as a positional parameter rather than inside a body object.
     * Results mirror the grant: success posts false, while a null body or an error posts true, the
     * state assumed to remain.
     */
    private synchronized void revokeSystemPermissionToServerV2(int capsuleId) {
        Call<ResponseSystemRevoke> call = getAssistantHomeService().systemPermissionRevokeV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                capsuleId);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemRevoke>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemRevoke body) {
                if (body == null) {
                    PLog.e(TAG, "systemPermissionRevokeV2", "onResponse : body is null");
                    // A null body leaves the permission assumed granted.
                    systemPermissionStatus.postValue(true);
                } else {
                    PLog.d(TAG, "systemPermissionRevokeV2", "success");
                    // A non-null body counts as a successful revoke, whatever its content.
                    systemPermissionStatus.postValue(false);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "systemPermissionRevokeV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before true is posted.
                systemPermissionStatus.postValue(true);
            }
        });
    }

    /**
     * Revokes one code for one capsule. Success marks the capsule's row DENIED, a null body or an
     * error marks it ALLOWED, and the edited current list is posted.
     */
    private synchronized void revokeServicePermissionToServerV2(String capsuleId, int permissionCode) {
        Call<ResponseServicePermissionRevokeV2> call = getAssistantHomeService().servicePermissionRevokeV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(), serverParameters.getDeviceType(),
                serverParameters.getAuthorization(), serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                capsuleId, permissionCode);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseServicePermissionRevokeV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseServicePermissionRevokeV2 body) {
                List<CapsulePermission> serviceList;
                if(body == null) {
                    PLog.e(TAG, "revokeServicePermissionV2", "onResponse : body is null");
                    // A null body is treated as a failed revoke, so the row goes back to ALLOWED.
                    serviceList = setResultForServicePermissionList(capsuleId, true);
                } else {
                    PLog.d(TAG, "revokeServicePermissionV2", "success");
                    // Successful revoke: the row becomes DENIED.
                    serviceList = setResultForServicePermissionList(capsuleId, false);
                }

                servicePermissionList.postValue(serviceList);
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "servicePermissionRevokeV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // An error also restores ALLOWED, after the reset check.
                List<CapsulePermission> serviceList = setResultForServicePermissionList(capsuleId, true);
                servicePermissionList.postValue(serviceList);
            }
        });
    }

    /**
     * Edits the current list in place instead of copying it. The first row whose capsule id equals
     * capsuleId gets state ALLOWED or DENIED, and the same list object is returned, or null when
     * no value has been dispatched yet. For example, rows [a, b] with (b, true) leave a untouched
     * and set b to ALLOWED.
     */
    private List<CapsulePermission> setResultForServicePermissionList(String capsuleId, boolean bStatus) {
        // getValue returns the list already on the main thread. A list that was posted but not yet
        // dispatched is not the one edited here.
        List<CapsulePermission> serviceList = servicePermissionList.getValue();

        if (serviceList != null && serviceList.size() > 0) {
            for (CapsulePermission permission : serviceList) {
                // Each row must have a non-null capsule id. Only the first matching row changes,
                // so duplicates keep their old state.
                if (permission.getCapsuleId().equals(capsuleId)) {
                    // Because the row objects are shared with the current value, the new state is
                    // visible through getValue before the following post is delivered.
                    permission.setPermissionState((bStatus) ? "ALLOWED" : "DENIED");
                    break;
                }
            }
        }

        // The returned reference is the same list object, so the post that follows delivers the
        // edited list, not a copy.
        return serviceList;
    }

    /**
     * Revokes code 103 for the service id, which is passed as positional arguments. Success posts
     * false, and a null body or an error posts true.
     */
    private synchronized void revokeBlockUsingPersonalizationDataToServer() {
        PLog.d(TAG, "revokeBlockUsingPersonalizationDataToServer", ">> Enter");
        Call<ResponseSystemPermissionGrantRevokeV1> call =
        getAssistantHomeService().systemPermissionRevokeV1(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getMnc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(), 103);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseSystemPermissionGrantRevokeV1>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseSystemPermissionGrantRevokeV1 body) {
                if (body == null) {
                    PLog.e(TAG, "revokeBlockUsingPersonalizationDataToServer", "onResponse : body is null");
                    // A null body keeps the block assumed in place, so true is posted.
                    blockUsingPersonalizationDataStatus.postValue(true);
                } else {
                    PLog.d(TAG, "revokeBlockUsingPersonalizationDataToServer", "success");
                    // A non-null body counts as a successful lift of the block.
                    blockUsingPersonalizationDataStatus.postValue(false);
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "revokeBlockUsingPersonalizationDataToServer", "onErrorReceived: "+responseCode+", "+ errorMessage);
                handleBixbyResetScenario(errorCode);
                // The reset check runs before true is posted.
                blockUsingPersonalizationDataStatus.postValue(true);
            }
        });
    }

    /**
     * Sends the preference choice with the CanTypeId, capsule id and conversation id. The result
     * is only logged.
     */
    private synchronized void updatePreferenceToServer(String capsuleId, String id, String name) {
        Call<ResponseUpdatePreference> call = getAssistantHomeService().updatePreference(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(), serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestUpdatePreference(serverParameters.getCanTypeId(), capsuleId, serverParameters.getConversationId(), id, name));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseUpdatePreference>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseUpdatePreference body) {
                // A null body and a non-null body are both only logged. Nothing is posted and no
                // callback is called.
                if (body == null) {
                    PLog.e(TAG, "updatePreference", "onResponse : body is null");
                } else {
                    PLog.w(TAG, "updatePreference", body.toString());
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "updatePreference", "onErrorReceived: "+responseCode+", "+ errorMessage);
            }
        });
    }

    /**
     * Same shape as updatePreferenceToServer, but for a proposal. Nothing refreshes
     * preferenceProposalList afterwards, so callers must reload it to see the change.
     */
    private synchronized void updatePreferenceProposalToServer(String capsuleId, String id, String name) {
        Call<ResponseUpdatePreferenceProposal> call = getAssistantHomeService().updatePreferenceProposal(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(), serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(), serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestUpdatePreferenceProposal(serverParameters.getCanTypeId(), capsuleId, serverParameters.getConversationId(), id, name));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseUpdatePreferenceProposal>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseUpdatePreferenceProposal body) {
                // The body is ignored; reaching this callback is the only sign of success.
                PLog.w(TAG, "updatePreferenceProposal", ">> Hit <<");
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "updatePreferenceProposal", "onErrorReceived: "+responseCode+", "+ errorMessage);
            }
        });
    }

    /**
     *  DeleteUserDataForCapsule
     */
    private void deleteUserDataForCapsuleFromServer(String capsuleId) {
        // The body pairs the CanTypeId with the capsule id.
        PLog.d(TAG, "deleteUserDataForCapsuleFromServer", "capsuleId : "+capsuleId);
        // The request body is built before the call, with the service id sent as an extra
        // positional header.
        RequestDeleteUserDataForCapsule requset = new RequestDeleteUserDataForCapsule(serverParameters.getCanTypeId(), capsuleId);
        Call<ResponseDeleteUserDataForCapsule> call = getAssistantHomeService().deleteUserDataForCapsule(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getServiceId(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                requset);
        SimpleUtil.printHttpRequestInfo(call.request());

        call.enqueue(new AssistantHomeCallback<ResponseDeleteUserDataForCapsule>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseDeleteUserDataForCapsule body) {
                // Reaching this callback is only logged; the response body is not read.
                PLog.e(TAG, "deleteUserDataForCapsuleFromServer", ">> Hit <<");
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "deleteUserDataForCapsule", "onErrorReceived: "+responseCode+", "+ errorMessage);
            }
        });
    }

    /**
     *   Oauth Account
     */
    private void fetchOauthAccountListFromServer(String capsuleId, final Callback<OauthAccount> callback) {
        // V1 requests the whole account list for the CanTypeId and picks the capsule's entry
        // locally.
        Call<ResponseOauthAccounts> call = getAssistantHomeService().getOauthAccountList(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestOauthAccountList(serverParameters.getCanTypeId()));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseOauthAccounts>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseOauthAccounts body) {
                // A null body is reported as an error with the message "body is null", not as a
                // missing account.
                if (body == null) {
                    PLog.e(TAG, "fetchOauthAccountListFromServer", "onResponse : body is null");
                    callback.onError(new Exception("body is null"));
                } else {
                    PLog.w(TAG, "fetchOauthAccountListFromServer", body.toString());
                    // onSuccess receives null when no account matches capsuleId.
                    callback.onSuccess(getOauthAccountOfCapsuleId(body, capsuleId));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchOauthAccountListFromServer", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // Only the server message is wrapped; the status code is dropped, unlike in link
                // and unlink.
                callback.onError(new Exception(errorMessage));
            }
        });
    }

    /**
     * V2 sends the service id instead of a request body and reads the accounts from the response
     * detail. Errors here do not run the reset check.
     */
    private void fetchOauthAccountListFromServerV2(String capsuleId, final Callback<OauthAccount> callback) {
        Call<ResponseOauthAccountsV2> call = getAssistantHomeService().getOauthAccountListV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(), serverParameters.getServiceId());
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseOauthAccountsV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseOauthAccountsV2 body) {
                if (body == null) {
                    PLog.e(TAG, "fetchOauthAccountListFromServerV2", "onResponse : body is null");
                    callback.onError(new Exception("body is null"));
                } else {
                    PLog.w(TAG, "fetchOauthAccountListFromServerV2", body.toString());
                    // getOauthAccountOfCapsuleIdV2 reads getDetail() directly, so a non-null V2
                    // body must carry a detail.
                    callback.onSuccess(getOauthAccountOfCapsuleIdV2(body, capsuleId));
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "fetchOauthAccountListFromServerV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // As in V1, only the error message reaches the callback.
                callback.onError(new Exception(errorMessage));
            }
        });
    }

    /**
     * Returns the first account whose capsule id matches. It is marked linked when it has any
     * linked provider, using the first one; otherwise it is unlinked with the first unlinked
     * provider's name. For example, linked [p1, p2] gives (id, p1, true), and linked [] with
     * unlinked [p3] gives (id, p3, false).
     */
    private OauthAccount getOauthAccountOfCapsuleId(ResponseOauthAccounts body, String capsuleId) {
        for (ResponseOauthAccounts.OauthAccount account : body.getOauthAccounts()) {
            if (account.getCapsuleId().equals(capsuleId)) {
                // When both provider lists are empty, get(0) on the unlinked list throws
                // IndexOutOfBoundsException.
                if (!account.getLinkedProviders().isEmpty()) {
                    return new OauthAccount(account.getCapsuleId(), account.getLinkedProviders().get(0), true);
                }

                // The unlinked branch reads the provider name through getProvider, while the
                // linked branch passes the list element itself.
                return new OauthAccount(account.getCapsuleId(),
                        account.getUnlinkedProviders().get(0).getProvider(), false);
            }
        }

        // No matching capsule gives null, which the caller passes straight to onSuccess.
        return null;
    }

    /**
     * V2 version of the same selection, iterating getDetail().getOauthAccounts() with the same
     * linked-first rule and the same null result when nothing matches.
     */
    private OauthAccount getOauthAccountOfCapsuleIdV2(ResponseOauthAccountsV2 body, String capsuleId) {
        for (ResponseOauthAccountsV2.Detail.OauthAccount account : body.getDetail().getOauthAccounts()) {
            if (account.getCapsuleId().equals(capsuleId)) {
                if (!account.getLinkedProviders().isEmpty()) {
                    return new OauthAccount(account.getCapsuleId(), account.getLinkedProviders().get(0), true);
                }

                return new OauthAccount(account.getCapsuleId(),
                        account.getUnlinkedProviders().get(0).getProvider(), false);
            }
        }

        return null;
    }

    /**
     * Requests the authorization URL for one capsule and locale, with the CanTypeId in the body.
     */
    private void fetchAuthUrlFromServer(String capsuleId, String locale, final Callback<String> callback) {
        PLog.d(TAG, "fetchAuthUrlFromServer", ">> Hit <<");

        Call<ResponseAuthUrl> call = getAssistantHomeService().getAuthUrl(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                new RequestAuthUrl(serverParameters.getCanTypeId(), capsuleId, locale));
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAuthUrl>(serverParameters.getEndpointUrl()) {
        @Override
        public void onResponseReceived(ResponseAuthUrl body) {
            if (body == null) {
                PLog.e(TAG, "getAuthUrl", "onResponse : body is null");
                callback.onError(new Exception("body is null"));
            } else {
                // The URL string is handed on as the server sent it; a missing URL in a non-null
                // body reaches onSuccess as null.
                callback.onSuccess(body.getUrl());
            }
        }

        @Override
        public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
            PLog.e(TAG, "getAuthUrl", "onErrorReceived: "+responseCode+", "+ errorMessage);
            // Errors do not run the reset check on this V1 path.
            callback.onError(new Exception(errorMessage));
        }
    });
}

    /**
     * V2 sends the service id, capsule id and locale as positional arguments instead of a body,
     * and reads the URL from the response detail.
     */
    private void fetchAuthUrlFromServerV2(String capsuleId, String locale, final Callback<String> callback) {
        PLog.d(TAG, "fetchAuthUrlFromServerV2", ">> Hit <<");

        Call<ResponseAuthUrlV2> call = getAssistantHomeService().getAuthUrlV2(
                serverParameters.getCc(),
                serverParameters.getCsc(),
                serverParameters.getMcc(),
                serverParameters.getDeviceId(),
                serverParameters.getDeviceModelName(),
                serverParameters.getDeviceOsType(),
                serverParameters.getDeviceOsVersion(),
                serverParameters.getDeviceLanguageCode(),
                serverParameters.getBixbyVersion(),
                serverParameters.getBixbyLanguageCode(),
                serverParameters.getDeviceType(),
                serverParameters.getAuthorization(),
                serverParameters.getUserId(),
                serverParameters.getApiServerUrl(),
                serverParameters.getRequestTrackId(),
                serverParameters.getUserType(),
                serverParameters.getServiceId(), capsuleId, locale);
        SimpleUtil.printHttpRequestInfo(call.request());
        call.enqueue(new AssistantHomeCallback<ResponseAuthUrlV2>(serverParameters.getEndpointUrl()) {
            @Override
            public void onResponseReceived(ResponseAuthUrlV2 body) {
                if (body == null) {
                    PLog.e(TAG, "getAuthUrlV2", "onResponse : body is null");
                    callback.onError(new Exception("body is null"));
                } else {
                    // getDetail() must be non-null for any non-null body.
                    callback.onSuccess(body.getDetail().getUrl());
                }
            }

            @Override
            public void onErrorReceived(int responseCode, String errorCode, String errorMessage) {
                PLog.e(TAG, "getAuthUrlV2", "onErrorReceived: "+responseCode+", "+ errorMessage);
                // The reset check runs before the callback hears about the error.
                handleBixbyResetScenario(errorCode);
                callback.onError(new Exception(errorMessage));
            }
        });
    }

    /**
     * Shared by most V2 and provisioning error paths. It starts ErrorMessageActivity with the
     * error code under the ERROR_CODE extra when SimpleUtil.isBixbyReset accepts that code; any
     * other code only gets logged.
     */
    private void handleBixbyResetScenario(String errorCode) {
        PLog.d(TAG, "handleBixbyResetScenario", errorCode);
        // Which codes trigger the screen is decided entirely inside SimpleUtil.
        if(SimpleUtil.isBixbyReset(errorCode)){
            Intent intent = new Intent(applicationContext, ErrorMessageActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it startActivity can throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The error screen reads the original error code from this extra.
            intent.putExtra("ERROR_CODE", errorCode);
            // Needs applicationContext, so the error screen can only be launched from instances
            // built with the context constructor.
            applicationContext.startActivity(intent);
        }
    }
}
