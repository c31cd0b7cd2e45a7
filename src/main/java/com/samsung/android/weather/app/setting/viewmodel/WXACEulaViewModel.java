/*
 * Backs the privacy-agreement screen: it keeps the agreement state, applies agreement toggles,
 * starts a current-location lookup through a service client and reports results to the UI through
 * single-fire live events. The host must call setPreconditionManager first, then
 * subscribeServiceClient to build mCLClient, and then subscribe to attach the observers. Toggles
 * and location requests go through mCLClient. Its listener turns client callbacks into progress
 * and result events on the main thread. unsubscribe detaches observers and destroys the client.
 */
package com.samsung.android.weather.app.setting.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXUPrivacyAgreement;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationUIProvider;
import com.samsung.android.weather.ui.common.content.service.client.WXCLClientDelegate;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

public class WXACEulaViewModel extends AndroidViewModel {

    /**
     * Set by subscribeServiceClient and cleared by unsubscribeServiceClient; it must be set before
     * a toggle or location request arrives, because findCurrentLocation and cancelLocatingFlow
     * call it directly.
     */
    WXServiceClient mCLClient;
    /**
     * Holds 1 while a lookup runs, and 0 once the lookup succeeds, fails or is cancelled.
     */
    private final WXSingleLiveEvent<Integer> progress = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Boolean> toggleAgreement = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> currentLocationGetter = new WXSingleLiveEvent<>();
    /**
     * Two elements: {errorCode, from} on error, {0, 148} on success.
     */
    private final WXSingleLiveEvent<int[]> currentLocationResult = new WXSingleLiveEvent<>();
    private final WXSingleLiveEvent<Void> notifyAgreementChanged = new WXSingleLiveEvent<>();

    /**
     * 1 means agreed, 0 means not agreed, and -1 means not loaded yet; getEntity loads it on first
     * read.
     */
    private int entity = -1;

    public WXACEulaViewModel(@NonNull Application application) {
        super(application);
    }

    public void subscribe(WXCompatActivity host) {
        // The lookup is skipped when a current-location entry already exists.
        currentLocationGetter.observe(host, v -> {
            if (!WXUForecast.get().isExist("cityId:current")) {
                findCurrentLocation();
            }
        });
        // Per toggle: close any running lookup, record the choice on the main thread, persist it
        // on an io thread, start a lookup if agreed, then notify on the main thread.
        toggleAgreement.observe(host,
                isAgree -> Maybe.fromCallable(() -> cancelLocatingFlow())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(v -> {
                            // Set before the toggle is persisted, so getEntity shows the new
                            // choice even while toggle is still running.
                            entity = isAgree ? 1 : 0;
                            return v;
                        }).observeOn(Schedulers.io())
                        .flatMap(cancelFlow -> WXUPrivacyAgreement.get().toggle(getApplication(), isAgree))
                        .map(v -> {
                            // Runs only after the agreement is stored; for example, toggling to
                            // true closes the old lookup, saves the agreement and then calls
                            // accept(148).
                            if (isAgree) findCurrentLocation();
                            return true;
                        }).observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> {
                            // Fired on error, success and empty completion alike, so observers
                            // hear about every toggle whichever way it ends.
                            notifyAgreementChanged.call();
                        }).doOnSuccess(result -> {
                            notifyAgreementChanged.call();
                        }).doOnComplete(() -> {
                            notifyAgreementChanged.call();
                        }).subscribeOn(Schedulers.io())
                        .subscribe(result -> {
                        }, e -> SLog.e("", "" + e.getLocalizedMessage()))
        );
    }

    public void unsubscribe(LifecycleOwner owner) {
        toggleAgreement.removeObservers(owner);
        currentLocationGetter.removeObservers(owner);
        currentLocationResult.removeObservers(owner);
        notifyAgreementChanged.removeObservers(owner);

        // Also destroys the location client, so subscribeServiceClient must run again before the
        // next lookup.
        unsubscribeServiceClient();
    }

    public void loadEntity() {
        entity = WXUPrivacyAgreement.get().whetherToAgree(getApplication()) ? 1 : 0;
    }

    public boolean hasCurrentLocation() {
        return WXUForecast.get().isExist("cityId:current");
    }

    /**
     * An IOException from close is only logged, and the method still returns true, so the toggle
     * chain goes on.
     */
    private boolean cancelLocatingFlow() {
        try {
            mCLClient.close();
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Each callback posts its updates through Maybe.fromAction subscribed on the main thread,
     * because LiveData setValue must be called there.
     */
    WXServiceClientListener mServiceClientListener = new WXServiceClientListener() {
        @Override
        public void onStart() {
            SLog.d("", "getCurrentLocationCallback onStart");
            Maybe.fromAction(() -> {
                progress.setValue(1);
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(WXRxObservers.toMaybe(v -> {
                    }));
        }

        @Override
        public void onError(int errorCode, int from) {
            SLog.d("", "getCurrentLocationCallback onError : " + errorCode + ", from=" + from);
            Maybe.fromAction(() -> {
                progress.setValue(0);
                currentLocationResult.setValue(new int[]{errorCode, from});
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(WXRxObservers.toMaybe(v -> {
                    }));
        }

        @Override
        public void onCancel() {
            Maybe.fromAction(() -> {
                progress.setValue(0);
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(WXRxObservers.toMaybe(v -> {
                    }));
        }

        @Override
        public void onSuccess() {
            SLog.d("", "getCurrentLocationCallback onSuccess");
            Maybe.fromAction(() -> {
                progress.setValue(0);
                currentLocationResult.setValue(new int[]{0, 148});
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(WXRxObservers.toMaybe(v -> {
                    }));
        }
    };

    public void setPreconditionManager(WXCompatActivity activity, WXCurrentLocationConditionProvider conditionProvider, int requestCode) {
        WXPreconditionManager manager = new WXPreconditionManager(
                activity.getApplicationContext(),
                conditionProvider,
                new WXCurrentLocationUIProvider(activity),
                requestCode);
        // Key 1 is the same key that subscribeServiceClient reads back.
        activity.addPreconditionManager(1, manager);
    }

    public void subscribeServiceClient(WXCompatActivity activity, @NonNull WXServiceClient serviceClient, int requestCode) {
        WXPreconditionManager manager = activity.getPreconditionManager(1);
        // Uses the manager registered under key 1, so setPreconditionManager must run first.
        mCLClient = new WXCLClientDelegate(manager, serviceClient, requestCode);
        mCLClient.setListener(mServiceClientListener);
    }

    public void unsubscribeServiceClient() {
        try {
            // Null or already destroyed clients are skipped; if destroy throws, the error is
            // logged and the field stays set.
            if (mCLClient != null && !mCLClient.isDestroyed()) {
                mCLClient.destroy();
                mCLClient = null;
            }
        } catch (DestroyFailedException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    private void findCurrentLocation() {
        // Results come back through mServiceClientListener, not through a return value.
        mCLClient.accept(148);
    }

    public WXSingleLiveEvent<Boolean> toggleAgreement() {
        return toggleAgreement;
    }

    public WXSingleLiveEvent<Void> getCurrentLocation() {
        return currentLocationGetter;
    }

    public WXSingleLiveEvent<Void> notifyAgreementChanged() {
        return notifyAgreementChanged;
    }

    public WXSingleLiveEvent<int[]> getCurrentLocationResult() {
        return currentLocationResult;
    }

    public WXSingleLiveEvent<Integer> getProgress() {
        return progress;
    }

    public int getEntity() {
        // Later reads return the cached value until loadEntity or a toggle changes it.
        if(entity < 0) loadEntity();
        return entity;
    }
}
