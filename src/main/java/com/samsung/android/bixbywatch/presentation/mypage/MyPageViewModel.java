/*
 * Relays the SaProfile and SaPlace values from the repository into two MutableLiveData fields that
 * the my-page screen reads through getSaProfileData and getSaPlaceData. The constructor attaches
 * forever-observers to the LiveData the repository returns with the false flag. Each observer
 * posts every new value into its own MutableLiveData. loadProfile and loadPlace ask the repository
 * again with true and reassign the source fields, and onCleared detaches the observers.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class MyPageViewModel extends AndroidViewModel {

    private static final String TAG = "MyPageViewModel";

    private SaInfoLocalContract repository;

    private LiveData<SaProfile> saProfileLiveData;
    private LiveData<SaPlace> saPlaceLiveData;

    /**
     * Only the observers below write these, through postValue, so values reach the UI on the main
     * thread even when the repository emits from another thread.
     */
    private MutableLiveData<SaProfile> saProfileMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<SaPlace> saPlaceMutableLiveData = new MutableLiveData<>();
    /**
     * The same instances are kept so onCleared can remove them; saPlaceObserver stays null when
     * the place observer is never registered.
     */
    private Observer<SaProfile> saProfileObserver;
    private Observer<SaPlace> saPlaceObserver;

    public MyPageViewModel(@NonNull Application application) {
        super(application);

        PLog.i(TAG, "MyPageViewModel", ">> Create <<");
        repository = Injection.provideSaInfoRepository(getApplication().getApplicationContext());

        registerProfileObserver();
        // Place data is observed only on Samsung devices; elsewhere saPlaceObserver and
        // saPlaceLiveData stay null and saPlaceMutableLiveData never receives a value.
        if (SimpleUtil.isSamsungDevice()) {
            registerPlaceObserver();
        }
    }

    private void registerProfileObserver() {
        saProfileLiveData = repository.getSaProfile(false);
        saProfileObserver = new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile saProfile) {

                saProfileMutableLiveData.postValue(saProfile);
            }
        };
        // observeForever is not tied to a lifecycle, so this observer stays registered on the
        // repository LiveData until onCleared removes it.
        saProfileLiveData.observeForever(saProfileObserver);
    }

    void loadProfile() {
        PLog.d(TAG, "loadProfile", ">> Hit <<");
        // This only reassigns the field and attaches no observer, so new values reach the UI only
        // through the observer registered in the constructor.
        saProfileLiveData = repository.getSaProfile(true);
    }

    private void registerPlaceObserver() {
        saPlaceLiveData = repository.getSaPlace(false);
        saPlaceObserver = new Observer<SaPlace>() {
            @Override
            public void onChanged(SaPlace saPlace) {
                saPlaceMutableLiveData.postValue(saPlace);
            }
        };
        saPlaceLiveData.observeForever(saPlaceObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // loadProfile and loadPlace get the same repository LiveData back, so the fields still
        // hold the LiveData these observers were registered on.
        saProfileLiveData.removeObserver(saProfileObserver);
        // Skipped on devices where registerPlaceObserver never ran, because both place fields are
        // then null.
        if (saPlaceObserver != null) {
            saPlaceLiveData.removeObserver(saPlaceObserver);
        }
    }

    void loadPlace() {
        PLog.d(TAG, "loadPlace", ">> Hit <<");
        // Like loadProfile, this reassigns the field without observing it.
        saPlaceLiveData = repository.getSaPlace(true);
    }

    MutableLiveData<SaProfile> getSaProfileData() {
        return saProfileMutableLiveData;
    }

    MutableLiveData<SaPlace> getSaPlaceData() {
        return saPlaceMutableLiveData;
    }
}
