/*
 * Supplies display data to a view. Privacy policy, language, country code and app versions are
 * read from the config repository on each call. Account info comes as LiveData from the SA-info
 * repository: the constructor subscribes a forever-observer that copies each emitted value into a
 * MutableLiveData the view reads, and onCleared detaches it.
 */
package com.samsung.android.bixbywatch.presentation.settings.aboutbixby;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.util.PLog;

public class AboutBixbyViewModel extends AndroidViewModel {

    private static final String TAG = "AboutBixbyViewModel";

    private BixbyConfigLocalContract bixbyConfigRepository;
    private SaInfoLocalContract saInfoRepository;

    private LiveData<BixbySaInfo> bixbySaInfoLiveData;
    /**
     * This is the LiveData the view observes. Only the observer below feeds it, so it holds no
     * value until the source first emits.
     */
    private MutableLiveData<BixbySaInfo> bixbySaInfoMutableLiveData = new MutableLiveData<>();
    /**
     * This is kept apart from bixbySaInfoLiveData because loadBixbySaInfo can overwrite that
     * field, and the observer must be removed from the LiveData it was actually added to.
     */
    private LiveData<BixbySaInfo> observedBixbySaInfoLiveData;
    private Observer<BixbySaInfo> bixbySaInfoObserver;

    public AboutBixbyViewModel(Application application) {
        super(application);
        PLog.i(TAG, "AboutBixbyViewModel", ">> Create <<");
        bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        saInfoRepository = Injection.provideSaInfoRepository(getApplication().getApplicationContext());
        registerBixbySaInfoObserver();
    }

    private void registerBixbySaInfoObserver() {
        bixbySaInfoLiveData = saInfoRepository.getBixbySaInfo(false);
        bixbySaInfoObserver = new Observer<BixbySaInfo>() {
            @Override
            public void onChanged(BixbySaInfo bixbySaInfo) {
                // postValue hands the value to the main thread, so this works whichever thread the
                // source emits on. If several values are posted before dispatch, observers receive
                // only the latest.
                bixbySaInfoMutableLiveData.postValue(bixbySaInfo);
            }
        };
        // observeForever has no lifecycle owner, so this observer stays attached for as long as
        // the source LiveData holds it. It is removed in onCleared.
        observedBixbySaInfoLiveData = bixbySaInfoLiveData;
        bixbySaInfoLiveData.observeForever(bixbySaInfoObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        observedBixbySaInfoLiveData.removeObserver(bixbySaInfoObserver);
    }

    public PrivacyPolicy getPrivacyPolicy() {
        // Each getter queries the repository anew and caches nothing, so results reflect the
        // repository at call time.
        return bixbyConfigRepository.getPrivacyPolicy();
    }

    public String getLanguage() {
        return bixbyConfigRepository.getLanguageSpeaking().getCurrentLanguageCode();
    }

    public String getCountryCodeFromMcc() {
        return bixbyConfigRepository.getBixbyClientInfo().getCcFromMcc();
    }

    public String getAppVersion() {
        return bixbyConfigRepository.getAppVersion();
    }

    public String getVoiceAppVersion() {
        return bixbyConfigRepository.getVoiceAppVersion();
    }

    public String getProvisioningAppVersion() {
        return bixbyConfigRepository.getProvisioningAppVersion();
    }

    void loadBixbySaInfo() {
        PLog.d(TAG, "loadBixbySaInfo", ">> Hit <<");
        // Only the stored reference is replaced. No observer is attached to the returned LiveData,
        // so the relayed value still follows the LiveData registered in the constructor.
        bixbySaInfoLiveData = saInfoRepository.getBixbySaInfo(true);
    }

    MutableLiveData<BixbySaInfo> getBixbySaInfoMutableLiveData() {
        return bixbySaInfoMutableLiveData;
    }
}
