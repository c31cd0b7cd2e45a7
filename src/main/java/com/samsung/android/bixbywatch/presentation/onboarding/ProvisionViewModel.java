/*
 * Supplies the onboarding pages with the Samsung account profile and stores the
 * finished-onboarding flag. The constructor asks the SaInfo repository for the profile with the
 * flag true and attaches a forever observer that reposts each value into nameValue. getName
 * exposes nameValue as read-only LiveData. setOnBoardingStatus passes its value straight to the
 * BixbyConfig repository.
 */
package com.samsung.android.bixbywatch.presentation.onboarding;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;

public class ProvisionViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> onBoardingFinishedStatus = new MutableLiveData<>();
    private MutableLiveData<SaProfile> nameValue = new MutableLiveData<>();

    private SaInfoLocalContract saInfoRepository;
    private BixbyConfigLocalContract bixbyConfigRepository;

    public ProvisionViewModel(@NonNull Application application) {
        super(application);
        saInfoRepository = Injection.provideSaInfoRepository(application.getApplicationContext());
        bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        registerGetSaInfoObserver();
    }

    private void registerGetSaInfoObserver() {
        Observer observer = new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile saProfile) {
                // postValue lets the repository deliver on any thread; observers of getName get
                // the value on the main thread, and only the latest value is kept if several
                // arrive before it is dispatched.
                nameValue.postValue(saProfile);
            }
        };

        LiveData<SaProfile> liveData = saInfoRepository.getSaProfile(true);
        liveData.observeForever(observer);
    }

    public void setOnBoardingStatus(Boolean isDone) {
        bixbyConfigRepository.setOnBoardingStatus(isDone, "");
    }

    public LiveData<SaProfile> getName() {
        return nameValue;
    }
}
