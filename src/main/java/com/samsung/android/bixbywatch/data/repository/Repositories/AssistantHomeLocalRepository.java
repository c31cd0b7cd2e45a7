/*
 * Caches assistant-home data for the UI as LiveData that is fed by a remote repository and a set
 * of use cases built on it. Getter methods hand out long-lived MutableLiveData fields and start a
 * use case when forced, or when the cache is empty or stale. The values arrive later through
 * observeForever observers, which forward the remote repository's LiveData into those fields with
 * postValue. Capsule detail takes two hops: the server detail is held in capsuleDetailConfig, its
 * hints are fetched, and only the hint result publishes the detail, which then regroups its
 * preferences. Write calls run use cases without callbacks, while the OAuth and link calls use the
 * event handler and relay success or error to the caller's callback; one init method must run
 * before any of these, since the remote repository and use cases are null until then.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.DeleteUserData;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetActivities;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetAudioDataStatus;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetBlockUsingPersonalizationDataState;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetCapsuleDetail;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetCapsules;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetHInts;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetLinkState;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetOauthAccount;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetPersonalizationAgreementVersionStatus;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetPreferenceProposal;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetServicePermissionDetails;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetServicePermissions;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GetSystemPermissions;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GrantAudioDataPermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GrantBlockUsingPersonalizationData;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GrantServicePermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.GrantSystemPermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.Link;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.RevokeAudioDataPermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.RevokeBlockUsingPersonalizationData;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.RevokeServicePermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.RevokeSystemPermission;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.UnLink;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.UpdateCapsulePermissions;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.UpdatePreference;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.UpdatePreferenceProposal;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2.GrantSystemPermissionV2;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2.RevokeServicePermissionV2;
import com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase.v2.RevokeSystemPermissionV2;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.BixbyActivity;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.entity.CapsuleDetail;
import com.samsung.android.bixbywatch.entity.OauthAccount;
import com.samsung.android.bixbywatch.entity.PermissionsDetail;
import com.samsung.android.bixbywatch.entity.Preference;
import com.samsung.android.bixbywatch.entity.PreferenceProposal;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;
import com.samsung.android.bixbywatch.entity.v2.PermissionV2;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistantHomeLocalRepository implements AssistantHomeLocalContract{
    private static final String TAG = "AssistantHomeLocalRepository";
    /**
     * Passed to GetLinkState whenever the use cases are built; it is kept so that each
     * re-initialisation can pass it again.
     */
    private AccountLinkingContract accountLinkingRepository;

    /**
     * Use cases, each built around the current remoteRepository by initRepository or
     * initRepositoryV2. They are null until one of those runs, and each re-init replaces them
     * together.
     */
    private GetCapsules getCapsules;
    private GetActivities getActivities;
    private GetCapsuleDetail getCapsuleDetail;
    private GetHInts getHInts;
    private GetSystemPermissions getSystemPermissions;
    private GrantSystemPermission grantSystemPermission;
    private RevokeSystemPermission revokeSystemPermission;
    private RevokeSystemPermissionV2 revokeSystemPermissionV2;
    private GrantSystemPermissionV2 grantSystemPermissionV2;
    private GetServicePermissions getServicePermissions;
    private GetAudioDataStatus getAudioDataStatus;
    private GetPersonalizationAgreementVersionStatus getPAVersionStatus;
    private GrantServicePermission grantServicePermission;
    private RevokeServicePermission revokeServicePermission;
    private RevokeServicePermissionV2 revokeServicePermissionV2;
    private GetBlockUsingPersonalizationDataState getBlockUsingPersonalizationDataState;
    private GrantBlockUsingPersonalizationData grantBlockUsingPersonalizationData;
    private RevokeBlockUsingPersonalizationData revokeBlockUsingPersonalizationData;
    private GrantAudioDataPermission grantAudioDataPermission;
    private RevokeAudioDataPermission revokeAudioDataPermission;
    private GetPreferenceProposal getPreferenceProposal;
    private GetServicePermissionDetails getServicePermissionDetails;
    private UpdateCapsulePermissions updateCapsulePermissions;
    private UpdatePreference updatePreference;
    private DeleteUserData deleteUserData;
    private UpdatePreferenceProposal updatePreferenceProposal;
    private GetOauthAccount getOauthAccount;
    private GetLinkState getLinkState;
    private Link link;
    private UnLink unLink;

    /**
     * Source of every server LiveData observed below; each init replaces it, and fresh observers
     * are attached to the new instance.
     */
    private AssistantHomeRemoteContract remoteRepository;
    /**
     * Last capsule detail received from the server, held until its hint list arrives; the hint
     * observer then fills in its utterances and publishes it through capsuleDetailLiveData.
     */
    private CapsuleDetail capsuleDetailConfig;

    /**
     * These are the LiveData objects handed to callers. They are created once with the object and
     * never replaced, so caller observers keep working across re-initialisation. Until the first
     * post, their value is null.
     */
    private MutableLiveData<List<Capsule>> capsuleListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<BixbyActivity>> activityListLiveData = new MutableLiveData<>();
    private MutableLiveData<CapsuleDetail> capsuleDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> systemPermissionStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PermissionV2.CapsulePermission>> servicePermissionsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> blockUsingPersonalizationDataStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<AudioDataDetails> audioDataDetailsLiveData = new MutableLiveData<>();
    private MutableLiveData<String> paVersionStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<List<PreferenceProposal>> preferenceProposalsLiveData = new MutableLiveData<>();
    private MutableLiveData<PermissionsDetail> servicePermissionsDetailsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> capsulePermissionsLiveData = new MutableLiveData<>();
    /**
     * Preferences of the current capsule detail keyed by group, rebuilt by the observer in
     * registerPreferenceObserverFromCapsuleDetail.
     */
    private MutableLiveData<Map<String, List<Preference>>> groupedPreferenceLiveData =
            new MutableLiveData<Map<String, List<Preference>>>();
    /**
     * Stops a second observer from being attached to capsuleDetailLiveData, which outlives every
     * init call, unlike the remote LiveData.
     */
    private boolean preferenceObserverRegistered;

    /**
     * Builds the remote repository, use cases and observers right away from the client info and
     * tokens.
     */
    AssistantHomeLocalRepository(Context context,
                                 AccountLinkingContract accountLinkingRepository,
                                 BixbyClientInfo bixbyClientInfo,
                                 String accessToken,
                                 String secretToken) {

        this.accountLinkingRepository = accountLinkingRepository;
        initRepository(context, bixbyClientInfo, accessToken, secretToken);
    }

    /**
     * Leaves remoteRepository and every use case null; setBixbyClientInfo or setBixbyClientInfoV2
     * must be called before any fetching getter or write method is used.
     */
    AssistantHomeLocalRepository(AccountLinkingContract accountLinkingRepository) {
        this.accountLinkingRepository = accountLinkingRepository;
    }

    /**
     * Builds the remote repository from the V2 client info alone, with no context or tokens.
     */
    AssistantHomeLocalRepository(AccountLinkingContract accountLinkingRepository, BixbyClientInfoV2 bixbyClientInfoV2) {
        this.accountLinkingRepository = accountLinkingRepository;
        initRepositoryV2(bixbyClientInfoV2);
    }

    /**
     * Re-initialises with new client info and tokens. A new remote repository and fresh use cases
     * replace the old ones, while the LiveData fields already handed to callers stay the same
     * objects.
     */
    public void setBixbyClientInfo(Context context,
                                   BixbyClientInfo bixbyClientInfo,
                                   String accessToken,
                                   String secretToken) {
        initRepository(context, bixbyClientInfo, accessToken, secretToken);
    }

    /**
     * V2 counterpart of setBixbyClientInfo; it rebuilds everything from the V2 client info.
     */
    public void setBixbyClientInfoV2(BixbyClientInfoV2 bixbyClientInfoV2) {
        initRepositoryV2(bixbyClientInfoV2);
    }

    /**
     * Order matters here. remoteRepository is assigned first because every use case captures it.
     * The use cases come before the observers, since the capsule-detail observer calls
     * getHintFromServer, which needs getHInts.
     */
    private void initRepository(Context context,
                                BixbyClientInfo bixbyClientInfo,
                                String accessToken, String secretToken) {
        remoteRepository = new AssistantHomeRemoteRepository(context, bixbyClientInfo, accessToken, secretToken);
        getCapsules = new GetCapsules(remoteRepository);
        getActivities = new GetActivities(remoteRepository);
        getCapsuleDetail = new GetCapsuleDetail(remoteRepository);
        getHInts = new GetHInts(remoteRepository);
        getSystemPermissions = new GetSystemPermissions(remoteRepository);
        grantSystemPermission = new GrantSystemPermission(remoteRepository);
        revokeSystemPermission = new RevokeSystemPermission(remoteRepository);
        getServicePermissions = new GetServicePermissions(remoteRepository);
        getAudioDataStatus = new GetAudioDataStatus(remoteRepository);
        getPAVersionStatus = new GetPersonalizationAgreementVersionStatus(remoteRepository);
        grantServicePermission = new GrantServicePermission(remoteRepository);
        revokeServicePermission = new RevokeServicePermission(remoteRepository);
        revokeServicePermissionV2 = new RevokeServicePermissionV2(remoteRepository);
        getBlockUsingPersonalizationDataState = new GetBlockUsingPersonalizationDataState(remoteRepository);
        grantBlockUsingPersonalizationData = new GrantBlockUsingPersonalizationData(remoteRepository);
        revokeBlockUsingPersonalizationData = new RevokeBlockUsingPersonalizationData(remoteRepository);
        getPreferenceProposal = new GetPreferenceProposal(remoteRepository);
        getServicePermissionDetails = new GetServicePermissionDetails(remoteRepository);
        updateCapsulePermissions = new UpdateCapsulePermissions(remoteRepository);
        updatePreference = new UpdatePreference(remoteRepository);
        deleteUserData = new DeleteUserData(remoteRepository);
        updatePreferenceProposal = new UpdatePreferenceProposal(remoteRepository);
        getOauthAccount = new GetOauthAccount(remoteRepository);
        // GetLinkState is the only use case here that also receives the account-linking
        // repository.
        getLinkState = new GetLinkState(remoteRepository, accountLinkingRepository);
        grantAudioDataPermission = new GrantAudioDataPermission(remoteRepository);
        revokeAudioDataPermission = new RevokeAudioDataPermission(remoteRepository);
        link = new Link(remoteRepository);
        unLink = new UnLink(remoteRepository);

        // Each observer attaches to LiveData of the newly built remote repository.
        // LiveData.observeForever must be called on the main thread, so init has to run there as
        // well.
        registerCapsuleObserverFromServer();
        registerActivityObserverFromServer();
        registerCapsuleDetailObserverFromServer();
        registerHintListObserverFromServer();
        registerSystemPermissionStatusObserverFromServer();
        registerServicePermissionsObserverFromServer();
        registerBlockedUsingPersonalizationDataStatusObserverFromServer();
        registerAudioDataStatusObserverfromServer();
        registerPersonalizationAgreementVersionObserverFromServer();
        registerPreferenceProposalObserverFromServer();
        // Unlike the others, this observes this class's own capsuleDetailLiveData; its flag keeps
        // repeated inits from stacking duplicate observers.
        registerPreferenceObserverFromCapsuleDetail();
        registerServicePermissionDetailsObserverFromServer();
        registerCapsulePermissionUpdateStatusObserverFromServer();
    }

    /**
     * Does the same build and observer registration as initRepository, but the remote repository
     * is made from the V2 client info only.
     */
    private void initRepositoryV2(BixbyClientInfoV2 bixbyClientInfoV2) {
        remoteRepository = new AssistantHomeRemoteRepository(bixbyClientInfoV2);
        getCapsules = new GetCapsules(remoteRepository);
        getActivities = new GetActivities(remoteRepository);
        getCapsuleDetail = new GetCapsuleDetail(remoteRepository);
        getHInts = new GetHInts(remoteRepository);
        getSystemPermissions = new GetSystemPermissions(remoteRepository);
        grantSystemPermission = new GrantSystemPermission(remoteRepository);
        revokeSystemPermission = new RevokeSystemPermission(remoteRepository);
        getServicePermissions = new GetServicePermissions(remoteRepository);
        getAudioDataStatus = new GetAudioDataStatus(remoteRepository);
        getPAVersionStatus = new GetPersonalizationAgreementVersionStatus(remoteRepository);
        grantServicePermission = new GrantServicePermission(remoteRepository);
        revokeServicePermission = new RevokeServicePermission(remoteRepository);
        revokeServicePermissionV2 = new RevokeServicePermissionV2(remoteRepository);
        getBlockUsingPersonalizationDataState = new GetBlockUsingPersonalizationDataState(remoteRepository);
        grantBlockUsingPersonalizationData = new GrantBlockUsingPersonalizationData(remoteRepository);
        revokeBlockUsingPersonalizationData = new RevokeBlockUsingPersonalizationData(remoteRepository);
        getPreferenceProposal = new GetPreferenceProposal(remoteRepository);
        getServicePermissionDetails = new GetServicePermissionDetails(remoteRepository);
        updateCapsulePermissions = new UpdateCapsulePermissions(remoteRepository);
        updatePreference = new UpdatePreference(remoteRepository);
        deleteUserData = new DeleteUserData(remoteRepository);
        updatePreferenceProposal = new UpdatePreferenceProposal(remoteRepository);
        getOauthAccount = new GetOauthAccount(remoteRepository);
        getLinkState = new GetLinkState(remoteRepository, accountLinkingRepository);
        grantAudioDataPermission = new GrantAudioDataPermission(remoteRepository);
        revokeAudioDataPermission = new RevokeAudioDataPermission(remoteRepository);
        link = new Link(remoteRepository);
        unLink = new UnLink(remoteRepository);

        registerCapsuleObserverFromServer();
        registerActivityObserverFromServer();
        registerCapsuleDetailObserverFromServer();
        registerHintListObserverFromServer();
        registerSystemPermissionStatusObserverFromServer();
        registerServicePermissionsObserverFromServer();
        registerBlockedUsingPersonalizationDataStatusObserverFromServer();
        registerAudioDataStatusObserverfromServer();
        registerPersonalizationAgreementVersionObserverFromServer();
        registerPreferenceProposalObserverFromServer();
        registerPreferenceObserverFromCapsuleDetail();
        registerServicePermissionDetailsObserverFromServer();
        registerCapsulePermissionUpdateStatusObserverFromServer();
    }

    /**
     * Returns the shared capsule list, and only isForceUpdate triggers a fetch. Without it,
     * callers get whatever was last posted, or null if nothing was ever fetched. A fetched list
     * shows up later, through the capsule observer's postValue, not by the time this returns.
     */
    @Override
    public LiveData<List<Capsule>> getCapsulesAll(boolean isForceUpdate) {
        PLog.d(TAG, "getCapsulesAll", "isForced: " + isForceUpdate);
        if(isForceUpdate)
            getCapsulesFromServer();

        return capsuleListLiveData;
    }

    /**
     * Fetches only when no list is cached or the cached list is empty; a non-empty cached list is
     * returned without contacting the server.
     */
    @Override
    public LiveData<List<BixbyActivity>> getActivities(String service) {
        if(activityListLiveData.getValue() == null ||
                activityListLiveData.getValue().isEmpty())
            getActivityFromServer();

        return activityListLiveData;
    }

    /**
     * Refetches when nothing is cached or the cached detail belongs to another capsule. Example:
     * with detail "a" cached, a request for "b" starts a fetch, but the returned LiveData still
     * holds "a" until the hint response for "b" publishes the new detail. Observers may therefore
     * first see the old capsule.
     */
    @Override
    public LiveData<CapsuleDetail> getCapsuleDetail(String id) {
        if(capsuleDetailLiveData.getValue() == null ||
                !capsuleDetailLiveData.getValue().getId().equals(id))
            getCapsuleDetailFromServer(id);

        return capsuleDetailLiveData;
    }

    /**
     * Fetches only when forced; otherwise it returns the last posted status, which is null before
     * the first fetch.
     */
    @Override
    public LiveData<Boolean> getSystemPermissionStatus(boolean isForced) {
        if(isForced) {
            getSystemPermissionStatusFromServer();
        }

        return systemPermissionStatusLiveData;
    }

    /**
     * Same pattern as getSystemPermissionStatus: the server is contacted only when forced, and
     * otherwise the cached list is returned as is.
     */
    @Override
    public LiveData<List<PermissionV2.CapsulePermission>> getServicePermissions(boolean isForced) {
        if(isForced) {
            getServicePermissionsFromServer();
        }

        return servicePermissionsLiveData;
    }

    /**
     * Fetches audio data details only when forced; otherwise the last posted details are returned,
     * or null if none have been posted yet.
     */
    @Override
    public LiveData<AudioDataDetails> getAudioDataStatus(boolean isForced) {
        if(isForced) {
            getAudioDataStatusFromServer();
        }

        return audioDataDetailsLiveData;
    }

    /**
     * Always fetches, since there is no force flag; the returned LiveData keeps the previous
     * version until the new one is posted.
     */
    @Override
    public LiveData<String> getPersonalizationAgreementVersion() {
        getPAVersionFromServer();

        return paVersionStatusLiveData;
    }

    /**
     * Forced calls refresh the status from the server; other calls just return the cached Boolean,
     * which may still be null.
     */
    @Override
    public LiveData<Boolean> getBlockUsingPersonalizationDataStatus(boolean isForced) {
        if(isForced) {
            getBlockUsingPersonalizationDataStatusFromServer();
        }

        return blockUsingPersonalizationDataStatusLiveData;
    }

    /**
     * Returns the grouped map kept current by the capsule-detail preference observer; it never
     * starts a fetch itself.
     */
    @Override
    public LiveData<Map<String, List<Preference>>> getPreferences() {
        return groupedPreferenceLiveData;
    }

    /**
     * Returns a new empty list when no map has been built yet, but null when a map exists and
     * lacks the key, so callers have to handle both results.
     */
    @Override
    public List<Preference> getPreferences(String key) {
        Map<String, List<Preference>> groupedPreferences = groupedPreferenceLiveData.getValue();
        return groupedPreferences == null ? new ArrayList<Preference>() : groupedPreferences.get(key);
    }

    /**
     * Runs the use case with no callback and returns nothing; this class publishes no result for
     * this or the other grant and revoke calls below.
     */
    @Override
    public void grantSystemPermission(int permissionId) {
        Injection.provideUseCaseHandler().execute(grantSystemPermission,
                new GrantSystemPermission.RequestValues(permissionId));
    }

    @Override
    public void revokeSystemPermission(int permissionId) {
        Injection.provideUseCaseHandler().execute(revokeSystemPermission,
                new RevokeSystemPermission.RequestValues(permissionId));
    }

    /**
     * Service permissions are addressed by service id plus permission id; the change is sent
     * without refreshing servicePermissionsLiveData here.
     */
    @Override
    public void grantServicePermission(String serviceId, int permissionId) {
        Injection.provideUseCaseHandler().execute(grantServicePermission,
                new GrantServicePermission.RequestValues(serviceId, permissionId));
    }

    @Override
    public void revokeServicePermission(String serviceId, int permissionId) {
        Injection.provideUseCaseHandler().execute(revokeServicePermission,
                new RevokeServicePermission.RequestValues(serviceId, permissionId));
    }

    /**
     * The prepared request object is wrapped as-is into the use case's request values.
     */
    @Override
    public void grantAudioDataPermission(RequestAudioDataGrant requestAudioDataGrant) {
        Injection.provideUseCaseHandler().execute(grantAudioDataPermission,
                new GrantAudioDataPermission.RequestValues(requestAudioDataGrant));
    }

    @Override
    public void revokeAudioDataPermission(RequestAudioDataRevoke requestAudioDataRevoke) {
        Injection.provideUseCaseHandler().execute(revokeAudioDataPermission,
                new RevokeAudioDataPermission.RequestValues(requestAudioDataRevoke));
    }

    /**
     * Scope is passed straight through. The cached block status is not updated here;
     * getBlockUsingPersonalizationDataStatus(true) reloads it.
     */
    @Override
    public void grantBlockUsingPersonalizationData(String scope) {
        Injection.provideUseCaseHandler().execute(grantBlockUsingPersonalizationData,
                new GrantBlockUsingPersonalizationData.RequestValues(scope));
    }

    @Override
    public void revokeBlockUsingPersonalizationData(String scope) {
        Injection.provideUseCaseHandler().execute(revokeBlockUsingPersonalizationData,
                new RevokeBlockUsingPersonalizationData.RequestValues(scope));
    }

    /**
     * Proposals from an earlier call, possibly for another capsule, stay in the LiveData until the
     * new list is posted.
     */
    @Override
    public LiveData<List<PreferenceProposal>> getPreferenceProposalList(String capsuleId) {
        //Always get fresh data from server
        getPreferenceProposalFromServer(capsuleId);

        return preferenceProposalsLiveData;
    }

    /**
     * Clears the cached details with setValue before fetching. Observers therefore see null
     * instead of the previous scope's details while the request runs. setValue requires the main
     * thread.
     */
    @Override
    public LiveData<PermissionsDetail> getServicePermissionsDetails(String scope) {
        servicePermissionsDetailsLiveData.setValue(null);
        getServicePermissionsDetailsFromServer(scope);

        return servicePermissionsDetailsLiveData;
    }

    /**
     * Lets a caller replace the details directly; setValue makes them visible to observers at once
     * and must run on the main thread.
     */
    @Override
    public void setServicePermissionsDetails(PermissionsDetail detail) {
        servicePermissionsDetailsLiveData.setValue(detail);
    }

    /**
     * Starts the update and returns the shared result LiveData. That LiveData may still hold the
     * result of an earlier update until the new status is posted.
     */
    @Override
    public LiveData<Boolean> updateCapsulePermissions(RequestCapsulePermission requestCapsulePermission) {
        updateCapsulePermissionAtServer(requestCapsulePermission);

        return capsulePermissionsLiveData;
    }

    /**
     * Sends one name and value pair for a capsule. Nothing here refreshes capsuleDetailLiveData or
     * the grouped preferences afterwards.
     */
    @Override
    public void updatePreference(String capsuleId, String preferenceName, String preferenceValue) {
        Injection.provideUseCaseHandler().execute(updatePreference,
                new UpdatePreference.RequestValues(capsuleId, preferenceName, preferenceValue));
    }

    // api to send selected answer of proposal back to server as a preference value
    @Override
    public void updatePreferenceProposal(String capsuleId, String preferenceName, String preferenceValue) {
        Injection.provideUseCaseHandler().execute(updatePreferenceProposal,
                new UpdatePreferenceProposal.RequestValues(capsuleId, preferenceName, preferenceValue));
    }

    /**
     * Requests deletion of one capsule's user data on the server; no cached LiveData in this class
     * is cleared or refreshed by it.
     */
    @Override
    public void deleteUserDataForCapsule(String capsuleId) {
        Injection.provideUseCaseHandler().execute(deleteUserData,
                new DeleteUserData.RequestValues(capsuleId));
    }

    /**
     * Runs on the event use-case handler, unlike the fetches, so the result reaches the caller. On
     * success, the OauthAccount is unwrapped from the response; errors are passed through
     * unchanged.
     */
    @Override
    public void loadOauthAccount(final String auth_code, String grant_type, final BaseCallback.Callback<OauthAccount> callback) {
        Injection.provideEventUseCaseHandler().execute(getOauthAccount,
                new GetOauthAccount.RequestValues(auth_code),
                new EventUseCase.UseCaseCallback<GetOauthAccount.ResponseValue>() {
                    @Override
                    public void onSuccess(GetOauthAccount.ResponseValue response) {
                        callback.onSuccess(response.getOauthAccount());
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Passes the force flag on to GetLinkState, which also holds the account-linking repository;
     * on success, the callback gets the OauthAccount from the response.
     */
    @Override
    public void loadLinkState(OauthAccount oauthAccount, String deviceId, boolean force,
                              final BaseCallback.Callback<OauthAccount> callback) {
        Injection.provideEventUseCaseHandler().execute(getLinkState,
                new GetLinkState.RequestValues(oauthAccount, deviceId, force),
                new EventUseCase.UseCaseCallback<GetLinkState.ResponseValue>() {
                    @Override
                    public void onSuccess(GetLinkState.ResponseValue response) {
                        callback.onSuccess(response.getOauthAccount());
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Relays only success or failure: the Link response is not inspected, and
     * VoidCallback.onSuccess takes no value.
     */
    @Override
    public void link(String deviceId, String authCode, String authRedirectUri,
                     String brighthubServerConfig, final BaseCallback.VoidCallback callback) {

        Injection.provideEventUseCaseHandler().execute(link,
                new Link.RequestValues(deviceId, authCode, authRedirectUri, brighthubServerConfig),
                new EventUseCase.UseCaseCallback<Link.ResponseValue>() {
                    @Override
                    public void onSuccess(Link.ResponseValue response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Mirrors link: the UnLink response is dropped and only completion or the exception reaches
     * the callback.
     */
    @Override
    public void unLink(String deviceId, String brighthubServerConfig,
                       final BaseCallback.VoidCallback callback) {
        Injection.provideEventUseCaseHandler().execute(unLink,
                new UnLink.RequestValues(deviceId, brighthubServerConfig),
                new EventUseCase.UseCaseCallback<UnLink.ResponseValue>() {
                    @Override
                    public void onSuccess(UnLink.ResponseValue response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * Forwards every server capsule list, null included, into capsuleListLiveData. postValue hands
     * the value to the main thread, so if several lists arrive before it runs, observers see only
     * the last.
     */
    private void registerCapsuleObserverFromServer() {
        remoteRepository.getCurrentCapsuleListFromRemote().observeForever(new Observer<List<Capsule>>() {
            @Override
            public void onChanged(List<Capsule> capsules) {
                capsuleListLiveData.postValue(capsules);
            }
        });
    }

    /**
     * Null lists are logged and dropped, so the last good activity list stays cached.
     */
    private void registerActivityObserverFromServer() {
        remoteRepository.getCurrentActivityLIstFromRemote().observeForever(new Observer<List<BixbyActivity>>() {
            @Override
            public void onChanged(List<BixbyActivity> activities) {
                if(activities != null) {
                    activityListLiveData.postValue(activities);
                } else {
                    PLog.e(TAG, "getCurrentActivityLIstFromRemote", "activities is null");
                }
            }
        });
    }

    /**
     * Does not publish the detail itself. It requests the hints for this capsule and stores the
     * detail in capsuleDetailConfig, and the hint observer does the publishing. A null detail is
     * logged and leaves capsuleDetailConfig unchanged.
     */
    private void registerCapsuleDetailObserverFromServer() {
        remoteRepository.getCurrentCapsuleDetailFromRemote().observeForever(new Observer<CapsuleDetail>() {
            @Override
            public void onChanged(CapsuleDetail capsules) {
                if(capsules != null) {
                    PLog.d(TAG, "getCurrentCapsuleDetailFromRemote", capsules.getId());
                    getHintFromServer(capsules.getId());
                    capsuleDetailConfig = capsules;
                } else {
                    PLog.e(TAG, "getCurrentCapsuleDetailFromRemote", "capsuleDetail is null");
                }
            }
        });
    }

    /**
     * Null server details are logged and not posted, so a null set by getServicePermissionsDetails
     * stays until real details arrive.
     */
    private void registerServicePermissionDetailsObserverFromServer() {
        remoteRepository.getServicePermissionsDetailsFromRemote().observeForever(new Observer<PermissionsDetail>() {
            @Override
            public void onChanged(PermissionsDetail details) {
                if(details != null) {
                    PLog.d(TAG, "getServicePermissionsDetailsFromRemote", details.getDisplayName());
                    servicePermissionsDetailsLiveData.postValue(details);
                } else {
                    PLog.e(TAG, "getServicePermissionsDetailsFromRemote", "permissionsDetail is null");
                }
            }
        });
    }

    /**
     * Each server result, true or false, is logged and forwarded to capsulePermissionsLiveData,
     * the LiveData returned by updateCapsulePermissions.
     */
    private void registerCapsulePermissionUpdateStatusObserverFromServer() {
        remoteRepository.getCapsulePermissionUpdateResultFromRemote().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                PLog.d(TAG, "getCapsulePermissionUpdateResultFromRemote :", status.toString());
                capsulePermissionsLiveData.postValue(status);
            }
        });
    }

    /**
     * Merges hints into the held detail: the utterance list is set on capsuleDetailConfig itself,
     * then that same object is posted. Hints that arrive before any detail has been stored are
     * dropped.
     */
    private void registerHintListObserverFromServer() {
        remoteRepository.getCurrentHintListFromRemote().observeForever(new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> hints) {
                if(capsuleDetailConfig != null) {
                    capsuleDetailConfig.setUtteranceList(hints);
                    capsuleDetailLiveData.postValue(capsuleDetailConfig);
                }
            }
        });
    }

    /**
     * Plain forward of each server status, null included, into the cached LiveData; the next four
     * observers work the same way for their own values.
     */
    private void registerSystemPermissionStatusObserverFromServer() {
        remoteRepository.getCurrentSystemPermissionStatusFromRemote().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                systemPermissionStatusLiveData.postValue(status);
            }
        });
    }

    private void registerServicePermissionsObserverFromServer() {
        remoteRepository.getCurrentServicePermissionsFromRemote().observeForever(new Observer<List<PermissionV2.CapsulePermission>>() {
            @Override
            public void onChanged(List<PermissionV2.CapsulePermission> list) {
                servicePermissionsLiveData.postValue(list);
            }
        });
    }

    private void registerBlockedUsingPersonalizationDataStatusObserverFromServer() {
        remoteRepository.getBlockUsingPersonalizationDataStatusFromRemote().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                blockUsingPersonalizationDataStatusLiveData.postValue(status);
            }
        });
    }

    private void registerAudioDataStatusObserverfromServer() {
        remoteRepository.getAudioDataStatusFromRemote().observeForever(new Observer<AudioDataDetails>() {
            @Override
            public void onChanged(AudioDataDetails details) {
                audioDataDetailsLiveData.postValue(details);
            }
        });
    }

    private void registerPersonalizationAgreementVersionObserverFromServer() {
        remoteRepository.getPersonalizationAgreementVersionFromRemote().observeForever(new Observer<String>() {
            @Override
            public void onChanged(String version) {
                paVersionStatusLiveData.postValue(version);
            }
        });
    }

    private void registerPreferenceProposalObserverFromServer() {
        remoteRepository.getCurrentPreferenceProposalFromRemote().observeForever(new Observer<List<PreferenceProposal>>() {
            @Override
            public void onChanged(List<PreferenceProposal> preferenceProposals) {
                preferenceProposalsLiveData.postValue(preferenceProposals);
            }
        });
    }

    /**
     * Regroups preferences whenever capsuleDetailLiveData changes, including each hint-driven
     * repost of the same detail. A detail without a preference list leaves the previous grouping
     * in place.
     */
    private void registerPreferenceObserverFromCapsuleDetail() {
        if(preferenceObserverRegistered) return;
        preferenceObserverRegistered = true;
        //Set this as observable, so that we can listen on any changes made on preference
        capsuleDetailLiveData.observeForever(new Observer<CapsuleDetail>() {
            @Override
            public void onChanged(CapsuleDetail capsuleDetail) {
                if(capsuleDetail != null) {
                    if(capsuleDetail.getPreferenceList() != null) {
                        groupedPreferenceLiveData.postValue(convertGroupedPreferenceMap(capsuleDetail.getPreferenceList()));
                    }
                } else {
                    PLog.e(TAG, "getCurrentCapsuleDetailFromRemote", "capsuleDetail is null");
                }
            }
        });
    }

    /**
     * Always requests every capsule with type ALL; the result comes back through the capsule list
     * observer.
     */
    private void getCapsulesFromServer() {
        Injection.provideUseCaseHandler().execute(getCapsules,
                new GetCapsules.RequestValues(GetCapsules.RequestValues.Type.ALL));
    }

    /**
     * Takes no parameters, so the activity list fetched is not filtered by service.
     */
    private void getActivityFromServer() {
        Injection.provideUseCaseHandler().execute(getActivities,
                new GetActivities.RequestValues());
    }

    /**
     * The result comes back through the remote capsule-detail observer, which in turn requests
     * that capsule's hints.
     */
    private void getCapsuleDetailFromServer(String capsuleId) {
        Injection.provideUseCaseHandler().execute(getCapsuleDetail,
                new GetCapsuleDetail.RequestValues(capsuleId));
    }

    /**
     * Called from the capsule-detail observer with the id of the detail just received; its result
     * completes that detail.
     */
    private void getHintFromServer(String capsuleId) {
        Injection.provideUseCaseHandler().execute(getHInts,
                new GetHInts.RequestValues(capsuleId));
    }

    private void getSystemPermissionStatusFromServer() {
        Injection.provideUseCaseHandler().execute(getSystemPermissions,
                new GetSystemPermissions.RequestValues());
    }

    private void getServicePermissionsFromServer() {
        Injection.provideUseCaseHandler().execute(getServicePermissions,
                new GetServicePermissions.RequestValues());
    }

    private void getAudioDataStatusFromServer() {
        Injection.provideUseCaseHandler().execute(getAudioDataStatus,
                new GetAudioDataStatus.RequestValues());
    }

    /**
     * Called on every getPersonalizationAgreementVersion call; the version comes back through its
     * own observer.
     */
    private void getPAVersionFromServer() {
        Injection.provideUseCaseHandler().execute(getPAVersionStatus,
                new GetPersonalizationAgreementVersionStatus.RequestValues());
    }

    private void getBlockUsingPersonalizationDataStatusFromServer() {
        Injection.provideUseCaseHandler().execute(getBlockUsingPersonalizationDataState,
                new GetBlockUsingPersonalizationDataState.RequestValues());
    }

    private void getPreferenceProposalFromServer(String capsuleId) {
        Injection.provideUseCaseHandler().execute(getPreferenceProposal,
                new GetPreferenceProposal.RequestValues(capsuleId));
    }

    /**
     * The details come back through registerServicePermissionDetailsObserverFromServer, replacing
     * the null set just before this call.
     */
    private void getServicePermissionsDetailsFromServer(String scope) {
        Injection.provideUseCaseHandler().execute(getServicePermissionDetails,
                new GetServicePermissionDetails.RequestValues(scope));
    }

    /**
     * The outcome arrives through the capsule-permission update observer as a Boolean.
     */
    private void updateCapsulePermissionAtServer(RequestCapsulePermission requestCapsulePermission) {
        Injection.provideUseCaseHandler().execute(updateCapsulePermissions,
                new UpdateCapsulePermissions.RequestValues(requestCapsulePermission));
    }

    /**
     * Groups preferences by getGroup, keeping the order in which each group first appears and the
     * input order within each group. Example: [p1 in A, p2 in B, p3 in A] gives {A: [p1, p3], B:
     * [p2]}. An empty list gives an empty map, and a null group becomes a null key, which
     * LinkedHashMap allows.
     */
    private Map<String, List<Preference>> convertGroupedPreferenceMap(List<Preference> preferenceList) {
        Map<String,List<Preference>> groupedPreferences = new LinkedHashMap<>();
        for(Preference preference: preferenceList) {
            List<Preference> list = groupedPreferences.get(preference.getGroup());
            if(list == null) list = new ArrayList<>();
            list.add(preference);
            // The put matters only for a newly created list; for a group already present it stores
            // the same list again.
            groupedPreferences.put(preference.getGroup(), list);
        }
        return groupedPreferences;
    }
}
