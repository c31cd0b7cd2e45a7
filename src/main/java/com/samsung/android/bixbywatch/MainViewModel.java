/*
 * Fronts three repositories obtained from Injection and republishes their results as LiveData for
 * the UI. The load methods start callback-based repository calls, and the callbacks publish
 * results with postValue, so results can arrive from any thread. Two repository LiveData sources,
 * app version and account info, are watched with observeForever; their source and observer are
 * kept in fields so onCleared can detach them. The constructor fills the app-update parameters
 * before it creates the update repository that receives them. Side effects write version numbers,
 * the service id and a QA user type into preference stores.
 */
package com.samsung.android.bixbywatch;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.data.domain.appupdate.AppUpdateLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OnBoarding;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.PluginProvisioning;
import com.samsung.android.bixbywatch.entity.parameters.BixbyAppUpdateInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.preference.BixbyAppVersionStore;
import com.samsung.android.bixbywatch.util.preference.MarketPlaceStore;

public class MainViewModel extends AndroidViewModel {

    private static final String TAG = "MainViewModel";
    private MutableLiveData<OnBoarding> onBoardingLiveData = new MutableLiveData<>();
    private MutableLiveData<OnBoardingFinished> onBoardingFinishedValue = new MutableLiveData<>();
    private MutableLiveData<String> pluginProvisioningUrlLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> appUpdateVersion = new MutableLiveData<>();
    private MutableLiveData<BixbySaInfo> bixbySaInfoMutableLiveData = new MutableLiveData<>();

    /**
     * This object is handed to provideAppUpdateRepository, so it must be fully filled before that
     * call.
     */
    private BixbyAppUpdateInfo appUpdateInfoParams = new BixbyAppUpdateInfo();
    private BixbyConfigLocalContract bixbyConfigRepository;
    private AppUpdateLocalContract appUpdateRepository;
    private SaInfoLocalContract saInfoRepository;
    private LiveData<Long> appVersionSource;
    private Observer<Long> appVersionObserver;
    private LiveData<BixbySaInfo> saInfoSource;
    private Observer<BixbySaInfo> saInfoObserver;

    public MainViewModel(Application application) {
        super(application);
        setBixbyAppUpdateParams(getApplication().getApplicationContext());
        bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        appUpdateRepository = Injection.provideAppUpdateRepository(getApplication().getApplicationContext(), appUpdateInfoParams);
        saInfoRepository = Injection.provideSaInfoRepository(getApplication().getApplicationContext());
        // The account-info observer is registered as soon as the view model exists, with no
        // lifecycle owner; only onCleared removes it.
        registerBixbySaInfoObserver();
    }

    void loadOnBoardingFinishedStatus() {
        PLog.d(TAG, "loadOnBoardingFinishedStatus", ">> Enter");
        bixbyConfigRepository
                .loadOnBoardingStatus(new BaseCallback.Callback<OnBoardingFinished>() {
                    @Override
                    public void onSuccess(OnBoardingFinished response) {
                        onBoardingFinishedValue.postValue(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failure posts a default-constructed OnBoardingFinished, so observers
                        // get a value on errors too.
                        onBoardingFinishedValue.postValue(new OnBoardingFinished());
                    }
                });
    }

    void loadOnBoarding() {
        bixbyConfigRepository.getProvisioningOnBoarding("", new BaseCallback.Callback<OnBoarding>() {
            @Override
            public void onSuccess(OnBoarding response) {
                onBoardingLiveData.postValue(response);
                // Each successful onboarding response also overwrites the three stored app
                // versions.
                saveVersionsForQAType(response);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void saveVersionsForQAType(OnBoarding response) {
        Context context = getApplication().getApplicationContext();
        BixbyAppVersionStore.saveBixbyVoiceAppVersion(context, response.getVoiceAppVersion());
        BixbyAppVersionStore.saveBixbyProvisioningAppVersion(context, response.getProvisioningAppVersion());
        BixbyAppVersionStore.saveBixbyWatchAppVersion(context, response.getAppVersion());
    }

    void loadBixbyClientInfo(final BaseCallback.VoidCallback callback) {
        bixbyConfigRepository
                .getBixbyClientInfo(new BaseCallback.Callback<BixbyClientInfo>() {
                    @Override
                    public void onSuccess(BixbyClientInfo response) {
                        // Only client info that passes isValidCheck stores its service id and
                        // reports success. Invalid info is reported as an error with the message
                        // "ClientInfo is invalid".
                        if (response != null) {
                            if (response.isValidCheck()) {
                                MarketPlaceStore.saveServiceId(getApplication().getApplicationContext(), response.getServiceId());
                                callback.onSuccess();
                            } else {
                                callback.onError(new Exception("ClientInfo is invalid"));
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * This exposes the mutable holder as read-only LiveData, so observers cannot post into it.
     */
    LiveData<OnBoardingFinished> getOnBoardingFinished() {
        return onBoardingFinishedValue;
    }

    void setLanguageChangedListener(BixbyConfigLocalContract.Listener listener) {
        bixbyConfigRepository.addListener(listener);
    }

    void sendProvisioningSyncSettingDefault() {
        Injection.provideBixbyConfigRepository().setForceProvisioningSync(false);
    }

    public void loadPluginProvisioning() {
        PLog.i(TAG, "loadPluginProvisioning", ">> Hit <<");
        bixbyConfigRepository
            .loadPluginProvisioning(new BaseCallback.Callback<PluginProvisioning>() {
                @Override
                public void onSuccess(PluginProvisioning response) {
                    if (response != null){
                        String url = response.getEndpointUrl();
                        pluginProvisioningUrlLiveData.postValue(url);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failure is posted as an empty URL. A null success response posts nothing,
                    // so observers keep the previous value.
                    pluginProvisioningUrlLiveData.postValue("");
                }
            });
    }

    public LiveData<String> getPluginProvisioningUrl() {
        return pluginProvisioningUrlLiveData;
    }

    /**
     * Each call replaces the previous observeForever observer; the current one is removed in
     * onCleared.
     */
    public void loadUpdateAppVersion(String appId){
        PLog.d(TAG, "getUpdateAppVersion", ">> Enter");
        Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                appUpdateVersion.postValue(aLong);
            }
        };
        // The old observer is detached before the source is replaced. Otherwise a call with id A
        // and then id B would leave A's source still posting into appUpdateVersion alongside B's.
        if (appVersionSource != null) {
            appVersionSource.removeObserver(appVersionObserver);
        }
        appVersionSource = appUpdateRepository.getAppVersion(appId);
        appVersionObserver = observer;
        appVersionSource.observeForever(observer);
    }

    LiveData<Long> getUpdateAppVersion() {
        return appUpdateVersion;
    }

    private void registerBixbySaInfoObserver() {
        LiveData<BixbySaInfo> saInfo = saInfoRepository
                .getBixbySaInfo(true);
        Observer<BixbySaInfo> observer = new Observer<BixbySaInfo>() {
            @Override
            public void onChanged(BixbySaInfo bixbySaInfo) {
                bixbySaInfoMutableLiveData.postValue(bixbySaInfo);
                // Each account-info update is forwarded first and then checked for a QA user type
                // to persist.
                saveUserType(bixbySaInfo);
            }
        };
        // observeForever needs no lifecycle owner, so this observer keeps running until removed
        // in onCleared.
        saInfoSource = saInfo;
        saInfoObserver = observer;
        saInfo.observeForever(observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both sources are null-checked because loadUpdateAppVersion may never have been called,
        // and the constructor may have failed before registration.
        if (appVersionSource != null) {
            appVersionSource.removeObserver(appVersionObserver);
        }
        if (saInfoSource != null) {
            saInfoSource.removeObserver(saInfoObserver);
        }
    }

    private void saveUserType(BixbySaInfo bixbySaInfo){
        if (bixbySaInfo != null && bixbySaInfo.getUserType() != null){
            String userType = bixbySaInfo.getUserType();
            // The comparison is case-sensitive and exact, so only the string "QA" is stored; any
            // other user type is ignored.
            if (userType.equals("QA")){
                Context context = getApplication().getApplicationContext();
                BixbyAppVersionStore.saveBixbySAUserType(context, userType);
            }
        }
    }

    /**
     * This returns the mutable instance itself, so callers can also set values on it, unlike the
     * other getters.
     */
    MutableLiveData<BixbySaInfo> getBixbySaInfoMutableLiveData() {
        return bixbySaInfoMutableLiveData;
    }

    /**
     * Builds the update-request parameters. The app id is a fixed package name and the caller id
     * is this app's own package. The version code is that fixed package's installed version
     * converted with String.valueOf, together with values from SimpleUtil for device id, MCC, MNC,
     * CSC and SDK version.
     */
    private void setBixbyAppUpdateParams(Context context) {
        PLog.d(TAG, "setBixbyAppUpdateParams", ">> Enter");
        appUpdateInfoParams.setAppId("com.samsung.android.bixby.agent");
        appUpdateInfoParams.setCallerId(SimpleUtil.getPackageName(context));
        appUpdateInfoParams.setVersionCode(String.valueOf(SimpleUtil.getVersionCode(context, "com.samsung.android.bixby.agent")));
        appUpdateInfoParams.setDeviceId(SimpleUtil.getDeviceId());
        appUpdateInfoParams.setMcc(SimpleUtil.getMcc(context));
        appUpdateInfoParams.setMnc(SimpleUtil.getMnc(context));
        appUpdateInfoParams.setCsc(SimpleUtil.getCsc());
        appUpdateInfoParams.setSdkVer(SimpleUtil.getSdkVer());
        appUpdateInfoParams.setPd(SimpleUtil.getPd());
    }

}
