package com.samsung.android.bixbywatch.data.domain.assistanthome;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;

import java.util.List;

/**
 * Remote interface to update capsule by pairing attached account, to make other component do not know
 * the details of remote data operation.
 */
@SuppressWarnings({"UnusedReturnValue", "unused"})
public interface AssistantHomeRemoteContract {

    /*                                                                                    */
    /**************************** Cps personalized setting *****************************  */
    /*                                                                                    */

    /**
     * request All Capsule Provider SettingInfo to server.
     */
    void loadCapsulesAll();

    /**
     * Get capsule settingInfo list from Cache which could be null.
     *
     * @return
     */
    LiveData<List<Capsule>> getCurrentCapsuleListFromRemote();

    /**
     * request additional capsule details from server
     *
     * @param service
     */
    void loadCapsuleDetail(String service);

    /**
     * Get current capsule details from remote server.
     *
     * @return
     */
    LiveData<CapsuleDetail> getCurrentCapsuleDetailFromRemote();

    /**
     * get capsule hints
     *
     * @param service
     */
    void loadHint(String service);

    /**
     * Get hint list from Cache which could be null.
     *
     * @return
     */
    LiveData<List<String>> getCurrentHintListFromRemote();

    /**
     * get preference proposal.
     *
     * @param service
     */
    void loadPreferenceProposal(String service);

    /**
     * Get current preference proposal from remote server.
     *
     * @return
     */
    LiveData<List<PreferenceProposal>> getCurrentPreferenceProposalFromRemote();

    /**
     * get capsule activities
     *
     * @param service
     */
    void loadActivities(String service);

    /**
     * Get current service activities from remote server.
     *
     * @return
     */
    LiveData<List<BixbyActivity>> getCurrentActivityLIstFromRemote();

    /**
     * Update user preference on the server.
     *
     * @param preferenceId
     * @param selection
     */
    void updatePreference(String capsuleId, String preferenceId, String selection);

    /**
     * update option id who is proposed to bixby
     *
     * @param preferenceId
     * @param optionId
     */
    void updatePreferenceProposal(String capsuleId, String preferenceId, String optionId);

    /**
     * user deletes their capsule data
     *
     * @param service
     */
    void deleteUserData(String service);

    /*                                                                                    */
    /**************************** End Cps personalized setting ****************************/
    /*                                                                                    */

    /*                                                                                    */
    /**************************** Start Oauth Account *****************************  */
    /*                                                                                    */

    /**
     * load Oauth Account paired with the given cpId
     *
     * @param cpId OAuth2 Provider ID
     */
    void loadOauthAccount(String cpId, BaseCallback.Callback<OauthAccount> callback);

    /**
     * get authentication URL.
     *
     * @param appKey
     * @param callback
     */
    void loadAuthUrl(String appKey, String referenceId, BaseCallback.Callback<String> callback);

    /**
     * OAuth2 Provider deep link allows to use an existing access token to start an account linking.
     * In other words, an access token will be given by third party account, send it to Samsung, then complete the account linking.
     *
     * @param accessToken the access token that was given by third party OAuth
     */
    void link(String appKey, String accessToken, String referenceId, String requestId, BaseCallback.VoidCallback blankResponseCallback);

    /**
     * unlink
     *
     * @param appKey
     * @param referenceId
     */
    void unlink(String appKey, String referenceId, BaseCallback.VoidCallback blankResponseCallback);

    /*                                                                                    */
    /**************************** End Oauth Account ****************************  */
    /*                                                                                    */

    /*                                                                                    */
    /**************************** Start Take Permission Status *****************************  */
    /*                                                                                    */

    /**
     * Load service permission from server
     */
    void loadServicePermissions();

    /**
     * Return Permission Details
     *
     * @return
     */
    LiveData<List<PermissionV2.CapsulePermission>> getCurrentServicePermissionsFromRemote();

    /**
     * Load service permission details from server
     */
    void loadServicePermissionsDetails(String service);

    /**
     * Return PermissionsDetail
     *
     * @return
     */
    LiveData<PermissionsDetail> getServicePermissionsDetailsFromRemote();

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
     * Load system permission from server
     */
    void loadSystemPermissions();

    /**
     * Return SystemPermission state.
     *
     * @return
     */
    LiveData<Boolean> getCurrentSystemPermissionStatusFromRemote();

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
     * Load personalization agreement version from the server.
     */
    void loadPersonalizationAgreementVersionStatus();

    /**
     * Return PersonalizationAgreementVersion
     *
     * @return
     */
    LiveData<String> getPersonalizationAgreementVersionFromRemote();

    /**
     * Load audio data status from the server.
     */
    void loadAudioDataStatus();

    /**
     * Return AudioDataDetails
     *
     * @return
     */
    LiveData<AudioDataDetails> getAudioDataStatusFromRemote();

    /**
     * grant permission
     *
     * @param requestAudioDataGrant
     */
    void grantAudioDataPermissionToRemote(RequestAudioDataGrant requestAudioDataGrant);

    /**
     * revoke permission
     *
     * @param requestAudioDataRevoke
     */
    void revokeAudioDataPermissionToRemote(RequestAudioDataRevoke requestAudioDataRevoke);

    /**
     * Load block using personalization data status from the server.
     */
    void loadBlockUsingPersonalizationDataState();

    /**
     * Return blockUsingPersonalizationDataStatus
     *
     * @return
     */
    LiveData<Boolean> getBlockUsingPersonalizationDataStatusFromRemote();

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
     * Update capsule permission status to the server.
     *
     * @param requestCapsulePermission
     */
    void updateCapsulePermissionsToServer(RequestCapsulePermission requestCapsulePermission);

    /**
     * Return CapsulePermissionUpdateResult.
     *
     * @return
     */
    LiveData<Boolean> getCapsulePermissionUpdateResultFromRemote();

    /*                                                                                    */
    /**************************** End Take Permission Status ****************************  */
    /*                                                                                    */
}
