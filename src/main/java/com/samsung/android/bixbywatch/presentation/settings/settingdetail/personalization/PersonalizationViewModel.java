/*
 * Supplies the personalization settings screen with two LiveData values: whether personalization
 * is on, and the agreement version from the server. Each value is filled by a repository LiveData
 * that is observed with observeForever. loadPersonalization and
 * registerGetPersonalizationAgreementInfoFromServerObserver each drop their previous observer
 * before adding a new one, and onCleared removes whatever is still attached. The UI's LiveData get
 * values only after these calls. setPersonalizationStatus writes the opposite way, turning the
 * on/off choice into a grant or revoke of the block on personalization data.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.personalization;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.util.PLog;

public class PersonalizationViewModel extends AndroidViewModel {

    private static final String TAG = "PersonalizationViewModel";

    /**
     * Holds the inverse of the repository's block flag, so true means personalization is allowed.
     */
    private MutableLiveData<Boolean> personalizationStatus = new MutableLiveData<>();
    /**
     * Receives the server version, or an empty string when the source gives null or empty.
     */
    private MutableLiveData<String> PAVersionStatus = new MutableLiveData<>();

    private AssistantHomeLocalContract assistantHomeRepository;
    private BixbyConfigLocalContract bixbyClientRepository;

    /**
     * Each repository source is kept with its observer so that exact pair can be removed on
     * re-registration or in onCleared.
     */
    private LiveData<Boolean> blockStatusSource;
    private Observer<Boolean> blockStatusObserver;
    private LiveData<String> agreementVersionSource;
    private Observer<String> agreementVersionObserver;

    public PersonalizationViewModel(Application application) {
        super(application);
        assistantHomeRepository = Injection.provideAssistantHomeRepository();
        bixbyClientRepository = Injection.provideBixbyConfigRepository();
    }


    void loadPersonalization() {
        // Each call replaces the previous observer, so repeated resumes keep a single observer
        // posting to the LiveData.
        if (blockStatusSource != null) {
            blockStatusSource.removeObserver(blockStatusObserver);
        }
        blockStatusSource = assistantHomeRepository.getBlockUsingPersonalizationDataStatus(true);
        blockStatusObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result != null) {
                    PLog.d(TAG, "getBlockUsingPersonalizationDataStatus", "status: " + result);
                    // A block status of true (data use blocked) is posted as false, meaning
                    // personalization off. postValue may be called from any thread and delivers on
                    // the main thread. If several posts happen before delivery, only the last is
                    // delivered.
                    personalizationStatus.postValue(!result);
                } else {
                    PLog.e(TAG, "getBlockUsingPersonalizationDataStatus", "status is null");
                    // A missing status is shown as off rather than left unset.
                    personalizationStatus.postValue(false);
                }
            }
        };
        blockStatusSource.observeForever(blockStatusObserver);
    }

    public void registerGetPersonalizationAgreementInfoFromServerObserver() {
        PLog.d(TAG, "registerGetPAInfoFromServerObserver", ">> Enter");
        if (agreementVersionSource != null) {
            agreementVersionSource.removeObserver(agreementVersionObserver);
        }
        agreementVersionSource = assistantHomeRepository.getPersonalizationAgreementVersion();
        agreementVersionObserver = new Observer<String>() {
            @Override
            public void onChanged(String version) {
                // Null and empty versions are both posted as an empty string, so observers never
                // receive null from this path.
                if (version != null && !version.isEmpty()) {
                    PAVersionStatus.postValue(version);
                } else {
                    PLog.e(TAG, "registerGetAudioDataStatusFromServerObserver", "status is null");
                    PAVersionStatus.postValue("");
                }
            }
        };
        agreementVersionSource.observeForever(agreementVersionObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // observeForever observers are never removed by a lifecycle, so both must be detached here
        // to stop the repository sources from holding this ViewModel.
        if (blockStatusSource != null) {
            blockStatusSource.removeObserver(blockStatusObserver);
        }
        if (agreementVersionSource != null) {
            agreementVersionSource.removeObserver(agreementVersionObserver);
        }
    }


    /**
     * Returns the same instance the agreement observer posts to.
     */
    MutableLiveData<String> getPersonalizationAgreementVersionFromServer() {
        return PAVersionStatus;
    }

    /**
     * Read directly from the config repository on each call rather than through LiveData, so the
     * caller gets the current value synchronously.
     */
    public String getPersonalizationAgreementVersionFromWatch() {
        return bixbyClientRepository.getPersonalizationAgreementVersionFromWatch();
    }

    MutableLiveData<Boolean> getPersonalizationStatus() {
        return personalizationStatus;
    }

    void setPersonalizationStatus(boolean cleveragentsState, String personalizationAgreementVersion) {
        // Mirrors the inversion used when loading: a state of true revokes the block, which
        // enables personalization, and false grants the block. Both pass the agreement version
        // along.
        if (cleveragentsState) {
            assistantHomeRepository.revokeBlockUsingPersonalizationData(personalizationAgreementVersion);
        } else {
            assistantHomeRepository.grantBlockUsingPersonalizationData(personalizationAgreementVersion);
        }
    }
}
