package com.samsung.android.bixbywatch.data.domain.assistanthome;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;

import java.util.List;
import java.util.Map;

/**
 * Local interface to manage capsule local and memory cache data
 */
@SuppressWarnings({"UnusedReturnValue", "unused"})
public interface AssistantHomeLocalContract {

    /**
     * get the OAuth account for the given provider.
     *
     * @param cpId     nullable
     * @param appKey
     * @param callback
     */
    void loadOauthAccount(String cpId, String appKey, BaseCallback.Callback<OauthAccount> callback);

    /**
     * get provider linking state refresh using server data.
     *
     * @param account
     * @param cpId
     * @param refresh
     */
    void loadLinkState(OauthAccount account, String cpId, boolean refresh, BaseCallback.Callback<OauthAccount> callback);

    /**
     * OAuth2 Provider deep link allows to use an existing access token to start an account linking.
     * In other words, an access token will be given by third party account, send it to Samsung, then complete the account linking.
     *
     * @param accessToken the access token that was given by third party OAuth
     */
    void link(String appKey, String accessToken, String referenceId, String requestId, BaseCallback.VoidCallback blankResponseCallback);

    // Removes the account link for the given app key and reference id. Completion or failure is
    // reported through the VoidCallback, with no data.
    void unLink(String appKey, String referenceId, BaseCallback.VoidCallback callback);

    /**
     * used for updating user personalization pick up list
     *
     * @param refresh true will fetch data from server
     * @return
     */
    LiveData<List<Capsule>> getCapsulesAll(boolean refresh);

    /**
     * Return the preferences map.
     */
    LiveData<Map<String, List<Preference>>> getPreferences();

    // Synchronous overload, unlike the LiveData version above. It returns the preferences for one
    // capsule id directly to the caller.
    List<Preference> getPreferences(String capsuleId);

    /**
     * after checking preference. it should apply the data to the storage.
     *
     * @param capsuleId
     * @param preferenceId
     */
    void updatePreference(String capsuleId, String preferenceId, String selection);

    /**
     * load the preference proposal list for the given capsule
     *
     * @param capsuleId
     */
    LiveData<List<PreferenceProposal>> getPreferenceProposalList(String capsuleId);

    /**
     * after checking preference. it should apply the data to the storage.
     *
     * @param capsuleId
     * @param preferenceId
     */
    void updatePreferenceProposal(String capsuleId, String preferenceId, String optionId);

    /**
     * Get capsule details for Personalized view.
     *
     * @param service
     */
    LiveData<CapsuleDetail> getCapsuleDetail(String service);

    /**
     * Get current service activities from local storage
     *
     * @param service
     * @return
     */
    LiveData<List<BixbyActivity>> getActivities(String service);

    /**
     * user deletes their capsule data
     *
     * @param service
     */
    void deleteUserDataForCapsule(String service);

    /**
     * Return PermissionsDetail
     *
     * @return
     */
    LiveData<PermissionsDetail> getServicePermissionsDetails(String service);

    /**
     * Update PermissionsDetail
     */
    void setServicePermissionsDetails(PermissionsDetail permissionsDetail);

    /**
     * Return Permission Details
     *
     * @param refresh
     * @return
     */
    LiveData<List<PermissionV2.CapsulePermission>> getServicePermissions(boolean refresh);

    /**
     * grant permission
     *
     * @param service
     * @param category
     */
    void grantServicePermission(String service, int category);

    /**
     * revoke permission
     *
     * @param service
     * @param category
     */
    void revokeServicePermission(String service, int category);

    /**
     * Return SystemPermission state.
     *
     * @return
     */
    LiveData<Boolean> getSystemPermissionStatus(boolean remote);

    /**
     * grant permission
     *
     * @param category
     */
    void grantSystemPermission(int category);

    /**
     * revoke permission
     *
     * @param category
     */
    void revokeSystemPermission(int category);

    /**
     * Return PersonalizationAgreementVersion
     *
     * @return
     */
    LiveData<String> getPersonalizationAgreementVersion();

    /**
     * Return AudioDataDetails
     *
     * @return
     */
    LiveData<AudioDataDetails> getAudioDataStatus(boolean refresh);

    /**
     * grant permission
     *
     * @param requestAudioDataGrant
     */
    void grantAudioDataPermission(RequestAudioDataGrant requestAudioDataGrant);

    /**
     * revoke permission
     *
     * @param requestAudioDataRevoke
     */
    void revokeAudioDataPermission(RequestAudioDataRevoke requestAudioDataRevoke);

    /**
     * Return blockUsingPersonalizationDataStatus
     *
     * @param refresh
     * @return
     */
    LiveData<Boolean> getBlockUsingPersonalizationDataStatus(boolean refresh);

    /**
     * grant permission
     *
     * @param service
     */
    void grantBlockUsingPersonalizationData(String service);

    /**
     * revoke permission
     *
     * @param service
     */
    void revokeBlockUsingPersonalizationData(String service);

    /**
     * Update capsule permission status
     *
     * @param requestCapsulePermission
     * @return
     */
    LiveData<Boolean> updateCapsulePermissions(RequestCapsulePermission requestCapsulePermission);
}
