/*
 * Backs a settings screen by mirroring the repository's setting value into its own LiveData and
 * writing edits back. The constructor gets the repository from Injection and subscribes at once.
 * Each update method changes the current mirrored value and hands the whole object to the
 * repository's setSettingValue. Updates need the mirror to be filled first; otherwise they log an
 * error and do nothing. Lists, the current language and the support flags are read straight from
 * the repository on every call, with no caching here.
 */
package com.samsung.android.bixbywatch.presentation.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.entity.BixbyLanguageSpeaking;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.List;

public class SettingViewModel extends AndroidViewModel {
    private static final String TAG = "SettingViewModel";

    private BixbyConfigLocalContract bixbyConfigRepository;
    /**
     * The copy exposed to the UI. It is filled only by the repository observer, so it stays null
     * until the first posted value is dispatched.
     */
    private MutableLiveData<SettingValue> settingValue = new MutableLiveData<>();
    private LiveData<SettingValue> repositorySettingValue;
    private Observer<SettingValue> repositorySettingObserver;

    public SettingViewModel(Application application) {
        super(application);

        this.bixbyConfigRepository = Injection.provideBixbyConfigRepository();

        registerLanguageSpeakingObserver();
    }

    boolean isSupportVoiceResponse() {
        return bixbyConfigRepository.getOnBoardingStatus().isSupportVoiceResponse();
    }

    boolean isSupportPersonalization() {
        return bixbyConfigRepository.getOnBoardingStatus().isSupportPersonalization();
    }

    private void registerLanguageSpeakingObserver() {
        // observeForever has no lifecycle owner, so this observer stays registered on the
        // repository's LiveData until onCleared removes it.
        repositorySettingValue = bixbyConfigRepository.getSettingValue(false);
        // Forwards every repository change into settingValue, so UI observers never subscribe to
        // the repository directly.
        repositorySettingObserver = new Observer<SettingValue>() {
            @Override
            public void onChanged(SettingValue value) {
                // postValue queues the change for the main thread, so settingValue.getValue()
                // returns the previous value until that task runs.
                settingValue.postValue(value);
            }
        };
        repositorySettingValue.observeForever(repositorySettingObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Undoes the observeForever registration; without it the repository LiveData would keep
        // this ViewModel reachable after it is cleared.
        repositorySettingValue.removeObserver(repositorySettingObserver);
    }

    /**
     * Each list getter asks the repository for fresh language-speaking data rather than reusing an
     * earlier result.
     */
    public List<BixbyLanguageSpeaking.Language> getLanguageList() {
        return bixbyConfigRepository.getLanguageSpeaking().getLanguages();
    }

    public List<BixbyLanguageSpeaking.SpeakingStyle> getVoiceStyleList() {
        return bixbyConfigRepository.getLanguageSpeaking().getSpeakingStyles();
    }

    public String getCurrentLanguage() {
        return bixbyConfigRepository.getLanguageSpeaking().getCurrentLanguageCode();
    }

    public LiveData<SettingValue> getSettingValue() {
        return settingValue;
    }

    public void updateLanguage(String language) {
        PLog.d(TAG, "updateLanguage", "language: " + language);
        // getValue returns the same object the observer received, so the setter below mutates that
        // instance in place before it is sent back.
        SettingValue value = settingValue.getValue();
        // A null value means no repository value has arrived yet; the edit is dropped, not queued.
        if (value == null) {
            PLog.e(TAG, "updateLanguage", "value is null");
            return;
        }

        value.setLanguageCode(language);
        updateVoiceLanguageVoiceStyle(value);
    }

    public void updateVoiceStyle(String voiceStyleName) {
        PLog.d(TAG, "updateVoiceStyle", "voiceStyle: " + voiceStyleName);
        SettingValue value = settingValue.getValue();
        if (value == null) {
            PLog.e(TAG, "updateVoiceStyle", "value is null");
            return;
        }

        value.setVoiceStyleName(voiceStyleName);
        updateVoiceLanguageVoiceStyle(value);
    }

    void setVoiceWakeUp(boolean isEnabled) {
        PLog.d(TAG, "setVoiceWakeUp", "isEnabled: " + isEnabled);
        SettingValue value = settingValue.getValue();
        if (value == null) {
            PLog.e(TAG, "setVoiceWakeUp", "value is null");
            return;
        }

        value.setVoiceWokeUp(isEnabled);
        updateVoiceLanguageVoiceStyle(value);
    }

    public void updateVoiceResponse(String voiceResponse) {
        PLog.d(TAG, "updateVoiceResponse", "voiceResponse: " + voiceResponse);
        SettingValue value = settingValue.getValue();
        if (value == null) {
            PLog.e(TAG, "updateVoiceResponse", "value is null");
            return;
        }

        value.setVoiceResponse(voiceResponse);
        updateVoiceLanguageVoiceStyle(value);
    }

    /**
     * Logs and writes all four fields, not only the changed one, so every update method persists
     * the complete setting value.
     */
    private void updateVoiceLanguageVoiceStyle(SettingValue value) {
        String msg = "language: " + value.getLanguageCode()
                + ", voiceStyle: " + value.getVoiceStyleName()
                + ", isVoiceWokeUp: " + value.isVoiceWokeUp()
                + ", voiceResponse: " + value.getVoiceResponse();
        PLog.d(TAG, "updateVoiceLanguageVoiceStyle", msg);

        bixbyConfigRepository.setSettingValue(value);
    }
}
