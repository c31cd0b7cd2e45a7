/*
 * Keeps one observable AudioDataDetails for the audio-data privacy screen, fed from two places:
 * the device's SettingValue and the server's audio-data status. Both sources are observed with
 * observeForever from the constructor. The device observer detaches itself after its first
 * non-null value, and the server observer stays until onCleared. User changes go out separately:
 * setAudioDataStateToServer sends a grant or revoke request, and setAudioDataStateToDevice writes
 * the review flag back through the cached SettingValue.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy.AudioData;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.AudioRecordingReview;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.SettingValue;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataGrant;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestAudioDataRevoke;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class AudioDataViewModel extends AndroidViewModel {
    private static final String TAG = "PrivacyViewModel";
    private AssistantHomeLocalContract assistantHomeRepository;
    /**
     * Replaced by the device observer, and setAudioDataStateToDevice mutates and writes back
     * whichever instance is held here at that moment.
     */
    private SettingValue settingValue;
    /**
     * Both observers post into this one stream, so whichever value is delivered last is what the
     * screen shows.
     */
    private MutableLiveData<AudioDataDetails> audioDataStatus;
    private BixbyConfigLocalContract bixbyClientRepository;
    private PrivacyPolicy privacyPolicy;
    private AudioRecordingReview audioRecordingReview;
    /**
     * Type written into the single entry of every grant and revoke request.
     */
    private static final String REQUEST_TYPE = "AudioSaving";
    /**
     * Held together with audioDataStatusObserver so onCleared can detach exactly the observer that
     * was attached.
     */
    private LiveData<AudioDataDetails> audioDataStatusSource;
    private Observer<AudioDataDetails> audioDataStatusObserver;

    public AudioDataViewModel(Application application) {
        super(application);
        this.settingValue = new SettingValue();
        this.assistantHomeRepository = Injection.provideAssistantHomeRepository();
        this.bixbyClientRepository = Injection.provideBixbyConfigRepository();
        this.audioDataStatus = new MutableLiveData<>();
        // Fetched once here; the getters below return these cached objects rather than asking the
        // repository again.
        privacyPolicy = bixbyClientRepository.getPrivacyPolicy();
        audioRecordingReview = bixbyClientRepository.getAudioRecordingReview();
        // Both registrations run here, so the screen only has to observe getAudioDataStatus to
        // start receiving values.
        registerGetSettingsDataFromDeviceObserver();
        registerGetAudioDataStatusFromServerObserver();
        
    }

    public String getLanguage() {
        // Asks the repository on each call, so a language change shows up without recreating the
        // view model.
        return bixbyClientRepository.getLanguageSpeaking().getCurrentLanguageCode();
    }


    private void registerGetAudioDataStatusFromServerObserver() {
        PLog.d(TAG, "registerGetSettingsDataFromDeviceObserver", ">> Enter");
        final LiveData<AudioDataDetails> audioDataStatusLiveData = assistantHomeRepository.getAudioDataStatus(false);
        // observeForever has no lifecycle owner, so this observer stays attached until it is
        // removed in onCleared.
        audioDataStatusSource = audioDataStatusLiveData;
        audioDataStatusObserver = new Observer<AudioDataDetails>() {
            @Override
            public void onChanged(AudioDataDetails value) {
                // A null from the server is replaced with placeholder details (empty strings, flag
                // false), so observers get the "off" state instead of null.
                if (value != null) {
                    audioDataStatus.postValue(value);
                } else {
                    PLog.e(TAG, "registerGetAudioDataStatusFromServerObserver", "status is null");
                    AudioDataDetails audioDataDetails = new AudioDataDetails("", false, "");
                    audioDataStatus.postValue(audioDataDetails);
                }
            }
        };
        audioDataStatusLiveData.observeForever(audioDataStatusObserver);
    }


    private void registerGetSettingsDataFromDeviceObserver() {
        PLog.d(TAG, "registerGetSettingsDataFromDeviceObserver", ">> Enter");
        final LiveData<SettingValue> settingValueLiveData = bixbyClientRepository.getSettingValue(false);
        settingValueLiveData.observeForever(new Observer<SettingValue>() {

            @Override
            public void onChanged(@Nullable SettingValue value) {
                if (value != null) {
                    PLog.d(TAG, "registerGetSettingsDataFromDeviceObserver on changed: ", value.toString());
                    // Cached so later device writes start from the device's full settings and not
                    // from the empty constructor default.
                    AudioDataViewModel.this.settingValue = value;
                    // Only the review flag comes from the device; both string fields stay empty in
                    // this value.
                    AudioDataDetails audioDataDetails = new AudioDataDetails("", value.isAudioDataReview(), "");
                    audioDataStatus.postValue(audioDataDetails);
                    // Detaches after the first non-null value, so later device changes no longer
                    // reach audioDataStatus. A null value leaves the observer attached to wait for
                    // the next value.
                    settingValueLiveData.removeObserver(this);
                } else {
                    PLog.e(TAG, "registerGetSettingsDataFromDeviceObserver on changed:", "settings data is null");
                }
            }
        });
    }

    /**
     * Returned as plain LiveData, so callers can read and observe it but cannot post into it.
     */
    public LiveData<AudioDataDetails> getAudioDataStatus() {
        return audioDataStatus;
    }



    public void setAudioDataStateToServer(boolean state) {
        PLog.d(TAG, "setAudioDataStateToServer", "state: " + state);

        // The state picks the call, and the same state goes into isAgreed. So a grant request
        // always carries true and a revoke request always carries false.
        if (state) {
            assistantHomeRepository.grantAudioDataPermission(buildAudioDataGrantRequest(state));
        } else {
            assistantHomeRepository.revokeAudioDataPermission(buildAudioDataRevokeRequest(state));
        }
    }

    public void setAudioDataStateToDevice(Boolean state) {
        // A null state is ignored and nothing is written to the device.
        if (state != null) {
            PLog.d(TAG, "setAudioDataStateToDevice", "state: " + state);
            // Changes only the audio review flag on the SettingValue the device observer copied
            // (a new empty one until the device has answered) and writes it back.
            settingValue.setAudioDataReview(state);
            bixbyClientRepository.setSettingValue(settingValue);
        }
    }

    public PrivacyPolicy getPrivacyPolicy(){
        return privacyPolicy;
    }

    public AudioRecordingReview getAudioRecordingReview(){
        return audioRecordingReview;
    }

    @Override
    protected void onCleared() {
        if (audioDataStatusSource != null && audioDataStatusObserver != null) {
            audioDataStatusSource.removeObserver(audioDataStatusObserver);
        }
        // The observer is removed before the superclass cleanup runs.
        super.onCleared();
    }


    /**
     * Wraps one entry in a one-element list. For example, state true gives a list holding a single
     * entry with isAgreed true and type REQUEST_TYPE.
     */
    private RequestAudioDataGrant buildAudioDataGrantRequest(boolean state) {
        RequestAudioDataGrant requestAudioDataGrant = new RequestAudioDataGrant();
        RequestAudioDataGrant.OptionalTncList optionalTncList = new RequestAudioDataGrant.OptionalTncList();
        optionalTncList.setIsAgreed(state);
        optionalTncList.setType(REQUEST_TYPE);

        List<RequestAudioDataGrant.OptionalTncList> tncList = new ArrayList<>();
        tncList.add(optionalTncList);
        requestAudioDataGrant.setOptionalTncList(tncList);
        return requestAudioDataGrant;
    }

    /**
     * Same shape as the grant request, built with the revoke request's own nested entry type.
     */
    private RequestAudioDataRevoke buildAudioDataRevokeRequest(boolean state) {
        RequestAudioDataRevoke requestAudioDataRevoke = new RequestAudioDataRevoke();

        RequestAudioDataRevoke.OptionalTncList optionalTncList = new RequestAudioDataRevoke.OptionalTncList();
        optionalTncList.setIsAgreed(state);
        optionalTncList.setType(REQUEST_TYPE);

        List<RequestAudioDataRevoke.OptionalTncList> tncList = new ArrayList<>();
        tncList.add(optionalTncList);
        requestAudioDataRevoke.setOptionalTncList(tncList);
        return requestAudioDataRevoke;
    }
}
