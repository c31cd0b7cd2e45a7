/*
 * Holds the services screen's state and connects it to two repositories: a config repository that
 * supplies client info and the speaking language, and an assistant-home repository that serves
 * capsules and permissions. A successful client info load replaces the assistant-home repository
 * with one built from that info and records the user id. registerCapsuleObserver subscribes
 * forever to the repository's capsule LiveData, sorts each non-empty list by the current speaking
 * language and posts it to capsulePanelData, which the activity observes. onCleared removes that
 * subscription.
 */
package com.samsung.android.bixbywatch.presentation.services.main;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeLocalContract;
import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ServiceMainViewModel extends AndroidViewModel {
    private static final String TAG = "ServiceMainViewModel";

    /**
     * Starts as the default from Injection and is replaced after each successful standard client
     * info load; later loads and registrations use the replacement.
     */
    private AssistantHomeLocalContract assitantHomeRepository;
    private BixbyConfigLocalContract bixbyConfigRepository;
    private String userId;
    private LiveData<List<Capsule>> capsuleList;
    /**
     * Written only by the forever observer and exposed read-only through getCapsulePanelData.
     */
    private MutableLiveData<List<Capsule>> capsulePanelData = new MutableLiveData<>();
    private Context applicationContext;
    /**
     * Kept so onCleared detaches exactly the LiveData and observer pair that
     * registerCapsuleObserver attached.
     */
    private LiveData<List<Capsule>> observedCapsuleList;
    private Observer<List<Capsule>> capsuleObserver;

    public ServiceMainViewModel(@NonNull Application application) {
        super(application);
        PLog.i(TAG, "ServiceMainViewModel", ">> Create <<");

        bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        assitantHomeRepository = Injection.provideAssistantHomeRepository();
        applicationContext = this.getApplication().getApplicationContext();
    }

    /**
     * Results arrive through the repository's LiveData, not through a return value.
     */
    void loadData(boolean forced) {
        loadCapsule(forced);
        loadPermissions(forced);
    }

    void loadBixbyClientInfo(final BaseCallback.VoidCallback callback) {
        PLog.d(TAG,"loadBixbyClientInfo", ">> Enter");
        // With the market place enabled, V2 info supplies the endpoint URLs before the standard
        // request; otherwise two fixed strings are passed as the URLs.
        if (SimpleUtil.isEnabledMarketPlace(applicationContext)) {
            executeMarketPlaceMessage(callback);
        } else {
            executeAssistantHomeMessage(callback, "testActivityEndUrl", "testMetaEndPointUrl");
        }
    }

    /**
     * The URLs are used only when the info is valid, to build the new repository; the user id
     * comes from the standard info, never from V2.
     */
    void executeAssistantHomeMessage(final BaseCallback.VoidCallback callback, String activityUrl, String metaEndPointUrl) {
        bixbyConfigRepository.getBixbyClientInfo(new BaseCallback.Callback<BixbyClientInfo>() {
            @Override
            public void onSuccess(@Nullable BixbyClientInfo bixbyClientInfo) {
                // A null info on success is reported to the caller as an error.
                if (bixbyClientInfo != null) {
                    if (bixbyClientInfo.isValidCheck()) {
                        assitantHomeRepository = Injection.getAssistantHomeRepository(applicationContext,
                                bixbyClientInfo, activityUrl, metaEndPointUrl);
                        userId = bixbyClientInfo.getUserId();
                        callback.onSuccess();
                    } else {
                        callback.onError(new Exception("ClientInfo is invalid"));
                    }
                } else {
                    callback.onError(new Exception("ClientInfo is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    void executeMarketPlaceMessage(final BaseCallback.VoidCallback callback)
    {
        PLog.d(TAG,"executeMarketPlaceMessage", ">> Enter");
        bixbyConfigRepository.getBixbyClientInfoV2(new BaseCallback.Callback<BixbyClientInfoV2>() {
            @Override
            public void onSuccess(@Nullable BixbyClientInfoV2 bixbyClientInfo) {
                if (bixbyClientInfo != null) {
                    if (bixbyClientInfo.isValidCheck()) {
                        PLog.d(TAG, "executeMarketPlaceMessage activity URL:", bixbyClientInfo.getActivityEndpointUrl());
                        // Chains into the standard request, so on this path the caller's callback
                        // fires from executeAssistantHomeMessage.
                        executeAssistantHomeMessage(callback,
                                bixbyClientInfo.getActivityEndpointUrl(),
                                bixbyClientInfo.getMetaEndpointUrl());
                    } else {
                        PLog.e(TAG, "executeMarketPlaceMessage activity URL:", "ClientInfoV2 is invalid");
                        callback.onError(new Exception("ClientInfoV2 is invalid"));
                    }
                } else {
                    callback.onError(new Exception("ClientInfoV2 is null"));
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors and invalid V2 info are logged and reported to the caller as errors.
                PLog.e(TAG, "onError:", e.getLocalizedMessage());
                callback.onError(e);
            }
        });

    }
    /**
     * Records only the user id; unlike loadBixbyClientInfo it does not rebuild the assistant-home
     * repository.
     */
    void loadBixbyClientInfoV2(final BaseCallback.VoidCallback callback) {
        PLog.d(TAG,"loadBixbyClientInfoV2", ">> Enter");
        bixbyConfigRepository.getBixbyClientInfoV2(new BaseCallback.Callback<BixbyClientInfoV2>() {
            @Override
            public void onSuccess(@Nullable BixbyClientInfoV2 bixbyClientInfo) {
                if (bixbyClientInfo != null) {
                    if (bixbyClientInfo.isValidCheck()) {
                        PLog.d(TAG, "loadBixbyClientInfoV2 activity URL:", bixbyClientInfo.getActivityEndpointUrl());
                        userId = bixbyClientInfo.getUserId();
                        callback.onSuccess();
                    } else {
                        callback.onError(new Exception("ClientInfoV2 is invalid"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    void registerCapsuleObserver() {
        // Needs a repository already set by the constructor or a client info load. The observer is
        // attached forever and is removed in onCleared.
        capsuleList = assitantHomeRepository.getCapsulesAll(false);
        Observer<List<Capsule>> observer = new Observer<List<Capsule>>() {
            @Override
            public void onChanged(@Nullable final List<Capsule> capsules) {
                if(capsules!=null && !capsules.isEmpty()) {
                    // The comparator is given the Locale built from the current speaking language
                    // code, and the sort reorders the repository's list in place.
                    Locale locale = Locale.forLanguageTag(bixbyConfigRepository.getLanguageSpeaking()
                            .getCurrentLanguageCode());
                    Collections.sort(capsules, new Capsule.CapsuleComparator(locale));
                }
                // postValue hands the list to the main thread, so rapid emissions may collapse
                // into the latest one; null and empty lists are posted unsorted.
                capsulePanelData.postValue(capsules);
            }
        };
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it.
        capsuleList.observeForever(observer);
        observedCapsuleList = capsuleList;
        capsuleObserver = observer;
    }

    @Override
    protected void onCleared() {
        if (observedCapsuleList != null && capsuleObserver != null) {
            observedCapsuleList.removeObserver(capsuleObserver);
        }
        super.onCleared();
    }

    private void loadCapsule(boolean isForced) {
        // Does nothing before registerCapsuleObserver has set capsuleList. The call asks the
        // repository to reload, forced or not, while the observer stays on the LiveData saved in
        // observedCapsuleList.
        if (capsuleList != null) {
            capsuleList = assitantHomeRepository.getCapsulesAll(isForced);
        }
    }

    private void loadPermissions(boolean isForced) {
        PLog.d(TAG,"loadPermissions", ">> Enter");
        assitantHomeRepository.getSystemPermissionStatus(isForced);
        assitantHomeRepository.getServicePermissions(isForced);
    }

    LiveData<List<Capsule>> getCapsulePanelData() {
        return capsulePanelData;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True only when the repository exists and the config repository's stored standard client info
     * is present and passes isValidCheck; V2 info is not consulted.
     */
    public boolean isClientInfoValid() {
        BixbyClientInfo bixbyClientInfo = bixbyConfigRepository.getBixbyClientInfo();
        if (assitantHomeRepository == null || bixbyClientInfo == null || !bixbyClientInfo.isValidCheck()) {
            return false;
        }
        return true;
    }
}
