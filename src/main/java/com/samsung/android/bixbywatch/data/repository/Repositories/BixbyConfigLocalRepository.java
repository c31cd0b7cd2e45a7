/*
 * Caches Bixby configuration fetched through a remote repository and hands it to callers, either
 * synchronously from fields or asynchronously through callbacks and LiveData. Each asynchronous
 * method wraps a use case built on the shared remoteRepository and runs it on a handler obtained
 * from Injection. Success handlers store results in fields such as the version strings, client
 * info and onboarding status, and only then forward them to the caller's callback. The plain
 * getters therefore return empty strings, default objects or null until the matching load call has
 * succeeded. Language state lives in languageSpeakingConfig, which is guarded by its own monitor,
 * and changes to it are broadcast to registered listeners through notify.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetBixbyClientInfo;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetBixbyOnBoarding;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetBixbyOnBoardingStatus;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetPluginProvisioningStatus;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetSetBixbyHiddenSetting;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetSetOnDeviceTesting;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetSettingValue;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.GetSummaryList;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.SetOnBoardingStatus;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.SetProvisioningSync;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.UpdateBTAliasName;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.UpdateSettingValue;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.v2.GetBixbyClientInfoV2;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AudioRecordingReview;
import com.samsung.android.bixbywatch.entity.BixbyHiddenSetting;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.entity.Summary;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;
import com.samsung.android.bixbywatch.util.PLog;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * The notify(Action) calls below reach listeners of type BixbyConfigLocalContract.Listener, the
 * type argument given to BaseLocalRepository.
 */
class BixbyConfigLocalRepository extends BaseLocalRepository<BixbyConfigLocalContract.Listener> implements BixbyConfigLocalContract {

    private static final String TAG = BixbyConfigLocalRepository.class.getSimpleName();

    private final GetBixbyOnBoarding getBixbyOnBoarding;
    private final GetBixbyOnBoardingStatus getBixbyOnBoardingStatus;
    private final SetOnBoardingStatus setOnBoardingStatus;
    private final UpdateBTAliasName updateBTAliasName;
    private final GetPluginProvisioningStatus getPluginProvisioningStatus;
    /**
     * Created once in the constructor, this one instance is the data source behind every use case
     * in the class, including those built per call.
     */
    private final BixbyConfigRemoteContract remoteRepository;
    private final GetBixbyClientInfo getBixbyClientInfo;
    private final GetBixbyClientInfoV2 getBixbyClientInfoV2;
    private final GetSettingValue getSettingValue;
    private final UpdateSettingValue updateSettingValue;

    /**
     * Fed only by the observer registered in the constructor, and returned as the same instance by
     * getSettingValue, so observers attached to it keep receiving later updates.
     */
    private MutableLiveData<SettingValue> settingValueLiveData = new MutableLiveData<>();
    /**
     * These version strings start empty and are overwritten only when getProvisioningOnBoarding
     * succeeds, so the related getters return "" before then.
     */
    private String appVersion = "";
    private String saAppId = "";
    private String voiceAppVersion = "";
    private String provisioningAppVersion = "";
    private String audioRecordingReviewVersion = "";
    private String personalizationAgreementVersion = "";
    /**
     * Final because it doubles as the lock object: it is mutated in place and never replaced, so
     * every synchronized block below locks the same monitor.
     */
    private final BixbyLanguageSpeaking languageSpeakingConfig = new BixbyLanguageSpeaking();
    private PrivacyPolicy privacyPolicy = new PrivacyPolicy();
    private AudioRecordingReview audioRecordingReview = new AudioRecordingReview();

    private OnBoardingFinished onBoardingFinished = new OnBoardingFinished();

    /**
     * Null until the callback-taking getBixbyClientInfo succeeds; the V2 field below follows the
     * same rule with its own loader.
     */
    private BixbyClientInfo bixbyClientInfo;
    private BixbyClientInfoV2 bixbyClientInfoV2;

    BixbyConfigLocalRepository() {
        PLog.d(TAG, "BixbyConfigLocalRepository", ">> Enter");
        remoteRepository = new BixbyConfigRemoteRepository();
        getBixbyOnBoarding = new GetBixbyOnBoarding(remoteRepository);
        getPluginProvisioningStatus = new GetPluginProvisioningStatus(remoteRepository);
        getBixbyClientInfo = new GetBixbyClientInfo(remoteRepository);
        getBixbyClientInfoV2 = new GetBixbyClientInfoV2(remoteRepository);
        getSettingValue = new GetSettingValue(remoteRepository);
        updateSettingValue = new UpdateSettingValue(remoteRepository);
        getBixbyOnBoardingStatus = new GetBixbyOnBoardingStatus(remoteRepository);
        setOnBoardingStatus = new SetOnBoardingStatus(remoteRepository);
        updateBTAliasName = new UpdateBTAliasName(remoteRepository);

        // Registering in the constructor means setting-value updates are mirrored from the first
        // fetch on; observeForever needs no lifecycle owner, so updates keep arriving while the
        // observer stays registered.
        registerGetSettingValueObserver();
    }

    private void registerGetSettingValueObserver() {
        remoteRepository.getSettingValue()
                .observeForever(new Observer<SettingValue>() {
                    @Override
                    public void onChanged(SettingValue value) {
                        PLog.d(TAG, "getBixbyLanguageSpeaking", ">> Enter");
                        if (value != null) {
                            // postValue hands the update to the main thread asynchronously, so a
                            // getValue() made right after may still return the previous value.
                            settingValueLiveData.postValue(value);
                            // Also updates the cached current language, which notifies listeners
                            // only when the new code differs from the stored one.
                            saveCurrentLanguage(value.getLanguageCode());
                        } else {
                            PLog.e(TAG, "getBixbyLanguageSpeaking", "value is null");
                        }
                    }
                });

    }

    @Override
    public void loadOnBoardingStatus(BaseCallback.Callback<OnBoardingFinished> callback) {
        // The event handler variant takes a callback, unlike provideUseCaseHandler, which the
        // fire-and-forget setters use.
        Injection.provideEventUseCaseHandler().execute(getBixbyOnBoardingStatus,
                new GetBixbyOnBoardingStatus.RequestValues(),
                new EventUseCase.UseCaseCallback<GetBixbyOnBoardingStatus.ResponseValues>() {
                    @Override
                    public void onSuccess(GetBixbyOnBoardingStatus.ResponseValues response) {
                        // The status is stored before the caller is told, so getOnBoardingStatus
                        // called from inside the callback already sees the new value.
                        saveOnBoardingFinished(response.isOnboadingFinished());
                        callback.onSuccess(response.isOnboadingFinished());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void setOnBoardingStatus(boolean status, String fromAppId) {
        // Nothing is reported back, and the cached onBoardingFinished is not updated here; it
        // changes only when loadOnBoardingStatus succeeds again.
        Injection.provideUseCaseHandler().execute(setOnBoardingStatus,
                new SetOnBoardingStatus.RequestValues(status, fromAppId));
    }

    @Override
    public void getProvisioningOnBoarding(String version, BaseCallback.Callback<OnBoarding> callback) {
        Injection.provideEventUseCaseHandler().execute(getBixbyOnBoarding,
                new GetBixbyOnBoarding.RequestValues(version),
                new EventUseCase.UseCaseCallback<GetBixbyOnBoarding.ResponseValue>() {
                    @Override
                    public void onSuccess(GetBixbyOnBoarding.ResponseValue response) {
                        // The onboarding response fills the six cached strings. For example, after
                        // success getAppVersion returns the response's app version instead of "".
                        // The audio recording review and personalization agreement objects are
                        // dereferenced here to read their versions.
                        appVersion = response.getOnBoarding().getAppVersion();
                        saAppId = response.getOnBoarding().getAppId();
                        voiceAppVersion = response.getOnBoarding().getVoiceAppVersion();
                        provisioningAppVersion = response.getOnBoarding().getProvisioningAppVersion();
                        audioRecordingReviewVersion = response.getOnBoarding().getAudioRecordingReview().getVersion();
                        personalizationAgreementVersion = response.getOnBoarding().getPersonalizationAgreement().getVersion();

                        // Language data is copied into the shared config under its lock, and
                        // listeners are notified before the caller's callback runs.
                        saveLanguageSpeakingStyle(response.getOnBoarding().getLanguageSpeaking());
                        savePrivacyPolicy(response.getOnBoarding().getPrivacyPolicy());
                        saveAudioRecordingReview(response.getOnBoarding().getAudioRecordingReview());

                        // The caller receives the whole OnBoarding object; only the pieces saved
                        // above are kept by this repository.
                        callback.onSuccess(response.getOnBoarding());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void loadPluginProvisioning(BaseCallback.Callback<PluginProvisioning> callback) {
        Injection.provideEventUseCaseHandler().execute(getPluginProvisioningStatus,
                new GetPluginProvisioningStatus.RequestValues(),
                new EventUseCase.UseCaseCallback<GetPluginProvisioningStatus.ResponseValue>() {
                    @Override
                    public void onSuccess(GetPluginProvisioningStatus.ResponseValue response) {
                        // The provisioning status is passed straight through and is not cached.
                        callback.onSuccess(response.getPluginProvisioning());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getVoiceAppVersion() {
        return voiceAppVersion;
    }

    @Override
    public String getProvisioningAppVersion() {
        return provisioningAppVersion;
    }

    @Override
    public String getAudioRecordingReviewVersionFromWatch() {
        return audioRecordingReviewVersion;
    }

    @Override
    public String getPersonalizationAgreementVersionFromWatch() {
        return personalizationAgreementVersion;
    }

    @Override
    public String getSaAppId() {
        return saAppId;
    }

    /**
     * Synchronous overload that returns the cached value only; it does not trigger a fetch.
     */
    @Override
    public BixbyClientInfo getBixbyClientInfo() {
        return bixbyClientInfo;
    }

    @Override
    public BixbyClientInfoV2 getBixbyClientInfoV2() {
        return bixbyClientInfoV2;
    }

    @Override
    public void getBixbyClientInfo(BaseCallback.Callback<BixbyClientInfo> callback) {
        Injection.provideEventUseCaseHandler().execute(getBixbyClientInfo,
                new GetBixbyClientInfo.RequestValues(),
                new EventUseCase.UseCaseCallback<GetBixbyClientInfo.ResponseValue>() {
                    @Override
                    public void onSuccess(GetBixbyClientInfo.ResponseValue response) {
                        // The response is cached first, so the callback and later calls to the
                        // synchronous getter see the same object.
                        bixbyClientInfo = response.getInfo();
                        callback.onSuccess(BixbyConfigLocalRepository.this.bixbyClientInfo);
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void getBixbyClientInfoV2(BaseCallback.Callback<BixbyClientInfoV2> callback) {
        Injection.provideEventUseCaseHandler().execute(getBixbyClientInfoV2,
                new GetBixbyClientInfoV2.RequestValues(),
                new EventUseCase.UseCaseCallback<GetBixbyClientInfoV2.ResponseValue>() {
                    @Override
                    public void onSuccess(GetBixbyClientInfoV2.ResponseValue response) {
                        // Same caching order as the V1 loader, but the result is kept in a
                        // separate field, so loading one version leaves the other untouched.
                        bixbyClientInfoV2 = response.getInfo();
                        callback.onSuccess(BixbyConfigLocalRepository.this.bixbyClientInfoV2);
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public PrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    @Override
    public AudioRecordingReview getAudioRecordingReview() {
        return audioRecordingReview;
    }

    @Override
    public BixbyLanguageSpeaking getLanguageSpeaking() {
        // Returns a copy so callers can read or change it without holding the lock and without
        // affecting the cached config.
        return getLanguageSpeakingClone();
    }

    @Override
    public LiveData<SettingValue> getSettingValue(boolean forceUpdate) {
        // A fetch is started when forced or when nothing has been cached yet. For example, a first
        // call with false finds null and fetches; a later call with false after a value has been
        // posted skips the fetch. Because postValue is asynchronous, two quick calls can both see
        // null and both fetch. The result does not come back through this handler but through the
        // observer registered at construction.
        if (forceUpdate || settingValueLiveData.getValue() == null) {
            Injection.provideUseCaseHandler().execute(getSettingValue,
                    new GetSettingValue.RequestValues());
        }
        return settingValueLiveData;
    }

    @Override
    public void setSettingValue(SettingValue settingValue) {
        PLog.d(TAG, "setSettingValue", ">> Enter");
        // The local LiveData is not touched here; it changes only if the remote repository's
        // setting-value LiveData later emits.
        Injection.provideUseCaseHandler().execute(updateSettingValue,
                new UpdateSettingValue.RequestValues(settingValue));
    }

    @Override
    public void getSummary(final BaseCallback.Callback<List<Summary>> callback) {
        // A fresh use case is built on each call instead of being held in a field. The
        // hidden-setting, on-device-testing and provisioning-sync methods below follow the same
        // pattern.
        final GetSummaryList getSummaryList = new GetSummaryList(remoteRepository);

        Injection.provideEventUseCaseHandler().execute(getSummaryList,
                new GetSummaryList.RequestValues(),
                new EventUseCase.UseCaseCallback<GetSummaryList.ResponseValue>() {
                    @Override
                    public void onSuccess(GetSummaryList.ResponseValue response) {
                        callback.onSuccess(response.getSummaryList());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void getBixbyHiddenSetting(final BaseCallback.Callback<BixbyHiddenSetting> callback) {
        // The same use case class serves both reading and writing: the no-argument RequestValues
        // is used here to read, and the one-argument form in setBixbyHiddenSetting to write.
        final GetSetBixbyHiddenSetting getSetBixbyHiddenSetting = new GetSetBixbyHiddenSetting(remoteRepository);

        Injection.provideEventUseCaseHandler().execute(getSetBixbyHiddenSetting,
                new GetSetBixbyHiddenSetting.RequestValues(),
                new EventUseCase.UseCaseCallback<GetSetBixbyHiddenSetting.ResponseValue>() {
                    @Override
                    public void onSuccess(GetSetBixbyHiddenSetting.ResponseValue response) {
                        callback.onSuccess(response.getBixbyHiddenSetting());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void setBixbyHiddenSetting(BixbyHiddenSetting bixbyHiddenSetting) {
        final GetSetBixbyHiddenSetting getSetBixbyHiddenSetting = new GetSetBixbyHiddenSetting(remoteRepository);

        // A null callback is passed, so the caller gets neither the result nor any error from this
        // write.
        Injection.provideEventUseCaseHandler().execute(getSetBixbyHiddenSetting,
                new GetSetBixbyHiddenSetting.RequestValues(bixbyHiddenSetting),
                null);
    }

    @Override
    public void getOnDeviceTesting(final BaseCallback.Callback<OnDeviceTesting> callback) {
        final GetSetOnDeviceTesting getSetOnDeviceTesting = new GetSetOnDeviceTesting(remoteRepository);

        Injection.provideEventUseCaseHandler().execute(getSetOnDeviceTesting,
                new GetSetOnDeviceTesting.RequestValues(),
                new EventUseCase.UseCaseCallback<GetSetOnDeviceTesting.ResponseValue>() {
                    @Override
                    public void onSuccess(GetSetOnDeviceTesting.ResponseValue response) {
                        callback.onSuccess(response.getOnDeviceTesting());
                    }

                    @Override
                    public void onError(Exception exception) {
                        callback.onError(exception);
                    }
                });
    }

    @Override
    public void setOnDeviceTesting(OnDeviceTesting onDeviceTesting) {
        PLog.d(TAG, "setOnDeviceTesting", ">> Hit <<");
        // Write counterpart of getOnDeviceTesting, using the one-argument RequestValues and no
        // callback, so failures are not reported to the caller.
        final GetSetOnDeviceTesting getSetOnDeviceTesting = new GetSetOnDeviceTesting(remoteRepository);

        Injection.provideEventUseCaseHandler().execute(getSetOnDeviceTesting,
                new GetSetOnDeviceTesting.RequestValues(onDeviceTesting),
                null);
    }

    @Override
    public void setForceProvisioningSync(boolean forceProvisioning) {
        final SetProvisioningSync setProvisioningSync = new SetProvisioningSync(remoteRepository);
        // Runs on the plain handler with no callback, so the caller learns nothing about the
        // outcome.
        Injection.provideUseCaseHandler().execute(setProvisioningSync,
                new SetProvisioningSync.RequestValues(forceProvisioning));
    }

    /**
     * Save language and set BixbyLanguageSpeaking.
     *
     * @param bixbyConfigLanguageSpeaking saving bixbyConfigLanguageSpeaking value.
     */
    private void saveLanguageSpeakingStyle(final BixbyLanguageSpeaking bixbyConfigLanguageSpeaking) {

        PLog.d(TAG, "saveLanguageSpeakingStyle", ">> Hit <<");
        // All three fields are replaced under one lock, so getLanguageSpeakingClone never copies a
        // mix of old and new values.
        synchronized (languageSpeakingConfig) {
            languageSpeakingConfig.setLanguages(bixbyConfigLanguageSpeaking.getLanguages());
            languageSpeakingConfig.setSpeakingStyles(bixbyConfigLanguageSpeaking.getSpeakingStyles());
            languageSpeakingConfig.setCurrentLanguageCode(bixbyConfigLanguageSpeaking.getCurrentLanguageCode());

            PLog.d(TAG, "saveLanguageSpeakingStyle", "languageSpeakingConfig: " + languageSpeakingConfig.getCurrentLanguageCode());

            // With an empty language list the fields are still overwritten, but listeners are not
            // notified.
            if (bixbyConfigLanguageSpeaking.getLanguages().isEmpty()) {
                PLog.e(TAG, "saveLanguageSpeakingStyle", "menu is empty");
            } else {
                notify(new Action<Listener>() {
                    @Override
                    public void onAction(Listener listener) {
                        // Reads the code from the shared config when the action runs, rather than
                        // capturing it when the action is built.
                        listener.onLanguageChanged(languageSpeakingConfig.getCurrentLanguageCode());
                    }
                });
            }
        }
    }

    private void savePrivacyPolicy(PrivacyPolicy privacyPolicy) {
        PLog.d(TAG, "savePrivacyPolicy", privacyPolicy.toString());
        // Stores the given reference as-is, so getPrivacyPolicy returns this same object.
        this.privacyPolicy = privacyPolicy;
    }

    private void saveAudioRecordingReview(AudioRecordingReview audioRecordingReview) {
        PLog.d(TAG, "saveAudioRecordingReview", audioRecordingReview.toString());
        // Stores the given reference as-is, so getAudioRecordingReview returns this same object.
        this.audioRecordingReview = audioRecordingReview;
    }

    /**
     * Save current language.
     *
     * @param languageCode saving current language code.
     */
    private void saveCurrentLanguage(String languageCode) throws InvalidParameterException {

        PLog.d(TAG, "saveCurrentLanguage", ">> Hit <<");
        boolean isLangChanged = false;
        // Only the compare-and-set is done under the lock; listeners are notified after it is
        // released. Example: cached "en" with incoming "en" gives no notification, while incoming
        // "ko" stores "ko" and notifies with "ko".
        synchronized (languageSpeakingConfig) {
            if (isLanguageChanged(languageSpeakingConfig.getCurrentLanguageCode(), languageCode)) {
                isLangChanged = true;
                languageSpeakingConfig.setCurrentLanguageCode(languageCode);
            }
        }

        PLog.d(TAG, "saveCurrentLanguage", "isLangChanged: " + isLangChanged);
        if (isLangChanged) {
            notify(new Action<Listener>() {
                @Override
                public void onAction(Listener listener) {
                    // Sends the parameter value, which was the value stored under the lock above.
                    listener.onLanguageChanged(languageCode);
                }
            });
        }
    }

    private boolean isLanguageChanged(String current, String update) {
        // Returns true when the two codes differ; a null update compared with a non-null current
        // code counts as changed, because equals(null) is false.
        return current.equals(update) ? false : true;
    }

    /**
     * Get a copy of BixbyLanguageSpeaking so callers do not need to hold the lock.
     *
     * @return BixbyLanguageSpeaking
     */
    private BixbyLanguageSpeaking getLanguageSpeakingClone() {
        synchronized (languageSpeakingConfig) {
            // Uses the copy constructor while holding the lock, so the copy is consistent with the
            // most recent saveLanguageSpeakingStyle or saveCurrentLanguage.
            return new BixbyLanguageSpeaking(languageSpeakingConfig);
        }
    }

    @Override
    public OnBoardingFinished getOnBoardingStatus() {
        // Returns the default-constructed object until loadOnBoardingStatus has succeeded at least
        // once.
        return onBoardingFinished;
    }

    private void saveOnBoardingFinished(OnBoardingFinished onBoardingFinished) {
        this.onBoardingFinished = onBoardingFinished;
    }

    @Override
    public void setBTAliasName(String btID) {
        PLog.d(TAG, "setBTAliasName", ">> Enter");
        // The Bluetooth identifier is forwarded as the request value; this is fire-and-forget,
        // with no callback.
        Injection.provideUseCaseHandler().execute(this.updateBTAliasName,
                new UpdateBTAliasName.RequestValues(btID));
    }
}
