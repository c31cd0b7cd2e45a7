/*
 * Exposes whether voice wake-up is on, derived from the repository's SettingValue LiveData. The
 * constructor fetches the repository and attaches a lifecycle-free observer that maps each
 * SettingValue to a Boolean. onCleared detaches that same observer, so the fields holding the
 * LiveData and the observer have to stay paired.
 */
package com.samsung.android.bixbywatch.presentation.tutorials;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.util.PLog;

/**
 * View model for the tutorials screens.
 */
public class TutorialViewModel extends AndroidViewModel {
    private static final String TAG = "TutorialViewModel";
    private BixbyConfigLocalContract bixbyConfigRepository;
    /**
     * Written only by the observer below through postValue; readers get it as read-only LiveData
     * through getIsVoiceWakeUp.
     */
    private MutableLiveData<Boolean> isVoiceWakeUp;
    private LiveData<SettingValue> settingsValueLiveData;
    private Observer<SettingValue> voiceWakeUpObserver;

    public TutorialViewModel(Application application) {
        super(application);
        isVoiceWakeUp = new MutableLiveData<>();
        PLog.i(TAG, "TutorialViewModel", ">> Create <<");
        bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        registerVoiceWakeUpObserver();
    }

    /**
     * Registers {@link Observer} for wake up status
     */
    private void registerVoiceWakeUpObserver() {
        settingsValueLiveData =
                bixbyConfigRepository.getSettingValue(false);
        // observeForever registers an observer with no lifecycle owner; it is removed in
        // onCleared().
        voiceWakeUpObserver = new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue settingValue) {
                if (settingValue != null) {
                    // postValue hands the value to the main thread, so if several values arrive
                    // before it runs, only the latest is delivered.
                    isVoiceWakeUp.postValue(settingValue.isVoiceWokeUp());
                } else {
                    // A null setting is reported as false rather than skipped, so a missing
                    // setting reads as wake-up off.
                    isVoiceWakeUp.postValue(false);
                }
            }
        };
        settingsValueLiveData.observeForever(voiceWakeUpObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null checks skip removal when either field was never assigned.
        if (settingsValueLiveData != null && voiceWakeUpObserver != null) {
            settingsValueLiveData.removeObserver(voiceWakeUpObserver);
        }
    }

    /**
     * Returns {@link LiveData} object which contains
     * the voice wake-up status.
     *
     * @return {@link LiveData} object.
     */
    LiveData<Boolean> getIsVoiceWakeUp() {
        return isVoiceWakeUp;
    }
}
