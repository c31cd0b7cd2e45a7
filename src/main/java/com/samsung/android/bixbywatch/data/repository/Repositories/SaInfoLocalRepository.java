/*
 * Keeps three LiveData holders, for profile, SA info and place, that callers read, and fills them
 * by forwarding values from a remote repository's own LiveData through observers attached once in
 * the constructor. A read with its flag set runs the matching use case on the handler from
 * Injection and returns the same holder at once. A new value reaches the caller later, and only
 * when the remote repository posts one and the observer re-posts it. The place observer is
 * attached, and a first place load started, only when SimpleUtil.isSamsungDevice() returns true.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoLocalContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoRemoteContract;
import com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase.GetBixbySaInfo;
import com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase.GetSaPlace;
import com.samsung.android.bixbywatch.data.domain.sainfo.remoteusecase.GetSaProfile;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class SaInfoLocalRepository implements SaInfoLocalContract {
    private static final String TAG = "SaInfoLocalRepository";

    /**
     * Created with new rather than through SaInfoRemoteRepository.getInstance(), so this
     * repository observes the LiveData of its own remote instance.
     */
    private SaInfoRemoteContract remoteRepository;

    /**
     * Written only with postValue from the observers below, so a new value reaches callers
     * asynchronously on the main thread.
     */
    private MutableLiveData<SaProfile> saProfileLiveData = new MutableLiveData<>();
    private MutableLiveData<BixbySaInfo> bixbySaInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<SaPlace> saPlaceLiveData = new MutableLiveData<>();

    private GetSaProfile getSaProfile;
    private GetSaPlace getSaPlace;
    private GetBixbySaInfo getBixbySaInfo;

    /**
     * The use cases must exist before the register calls, because registerSaPlaceObserverFromDb
     * executes getSaPlace straight away.
     */
    SaInfoLocalRepository(Context context) {
        PLog.i(TAG, "SaInfoLocalRepository", ">> Create <<");

        remoteRepository = new SaInfoRemoteRepository();
        getSaProfile = new GetSaProfile(context, remoteRepository);
        getSaPlace = new GetSaPlace(context, remoteRepository);
        getBixbySaInfo = new GetBixbySaInfo(context, remoteRepository);

        registerSaProfileObserverFromServer();
        registerBixbySaInfoObserverFromServer();

        // When this check fails, saPlaceLiveData gets no forwarder, so a forced getSaPlace still
        // runs the use case but the returned holder keeps no value.
        if(SimpleUtil.isSamsungDevice() == true) {
            registerSaPlaceObserverFromDb();
        }
    }

    @Override
    public void loadSaInfo() {
        remoteRepository.loadSaInfo();
    }

    @Override
    public LiveData<BixbySaInfo> getBixbySaInfo(boolean fromServer) {
        PLog.d(TAG, "getBixbySaInfo", "isForced: " + String.valueOf(fromServer));

        // The holder returned below may still carry the old value until the use case leads to a
        // new post.
        if (fromServer == true) {
            getBixbySaInfoFromServer();
        }

        return bixbySaInfoMutableLiveData;
    }

    @Override
    public LiveData<SaProfile> getSaProfile(boolean fromServer) {
        PLog.d(TAG, "getSaProfile", "isForced: " + String.valueOf(fromServer));

        if (fromServer == true) {
            getSaProfileFromServer();
        }

        return saProfileLiveData;
    }

    private void registerSaProfileObserverFromServer() {
        PLog.d(TAG, "registerSaProfileObserverFromServer", ">> Hit <<");

        remoteRepository.getCurrentSaProfileFromRemote().observeForever(new Observer<SaProfile>() {
            @Override
            public void onChanged(SaProfile saProfile) {
                // A null profile is forwarded as null, so observers also learn when no profile
                // could be loaded.
                if (saProfile != null) {
                    PLog.v(TAG, "getCurrentSaProfileFromRemote", saProfile.toString());
                    saProfileLiveData.postValue(saProfile);
                } else {
                    saProfileLiveData.postValue(null);
                    PLog.w(TAG, "getCurrentSaProfileFromRemote", "saProfile is null");
                }
            }
        });
    }

    private void getSaProfileFromServer() {
        Injection.provideUseCaseHandler().execute(getSaProfile, new GetSaProfile.RequestValues());
    }

    private void registerBixbySaInfoObserverFromServer() {
        PLog.d(TAG, "registerBixbySaInfoObserverFromServer", ">> Hit <<");

        remoteRepository.getCurrenBixbySaInfoFromRemote().observeForever(new Observer<BixbySaInfo>() {
            @Override
            public void onChanged(BixbySaInfo bixbySaInfo) {
                // Unlike the profile and place observers, a null SA info is not forwarded, so the
                // holder keeps its previous value.
                if (bixbySaInfo != null) {
                    PLog.v(TAG, "getCurrenBixbySaInfoFromRemote", bixbySaInfo.toString());
                    bixbySaInfoMutableLiveData.postValue(bixbySaInfo);
                } else {
                    PLog.w(TAG, "getCurrenBixbySaInfoFromRemote", "BixbySaInfo is null");
                }
            }
        });
    }

    private void getBixbySaInfoFromServer() {
        Injection.provideUseCaseHandler().execute(getBixbySaInfo, new GetBixbySaInfo.RequestValues());
    }

    @Override
    public LiveData<SaPlace> getSaPlace(boolean isForced) {
        PLog.d(TAG, "getSaPlace", "isForced: " + String.valueOf(isForced));

        if (isForced == true) {
            getSaPlaceFromServer();
        }

        return saPlaceLiveData;
    }

    /**
     * Synchronous read of the remote repository's cached parameters, null until a load has stored
     * a valid result.
     */
    @Override
    public BixbySaInfo getSaInfo() {
        return remoteRepository.getSaInfo();
    }

    private void registerSaPlaceObserverFromDb() {
        PLog.d(TAG, "registerSaPlaceObserverFromDb", ">> Hit <<");

        // The load may post before the observer below is attached; observeForever still delivers
        // the holder's current value on registration, so that result is not lost.
        getSaPlaceFromServer();

        remoteRepository.getCurrentSaPlaceFromRemote().observeForever(new Observer<SaPlace>() {
            @Override
            public void onChanged(SaPlace saPlace) {
                if (saPlace != null) {
                    PLog.v(TAG, "getCurrentSaPlaceFromRemote", saPlace.toString());
                    saPlaceLiveData.postValue(saPlace);
                } else {
                    PLog.w(TAG, "getCurrentSaPlaceFromRemote", "saProfile is null");
                    saPlaceLiveData.postValue(null);
                }
            }
        });
    }

    private void getSaPlaceFromServer() {
        Injection.provideUseCaseHandler().execute(getSaPlace, new GetSaPlace.RequestValues());
    }

}
