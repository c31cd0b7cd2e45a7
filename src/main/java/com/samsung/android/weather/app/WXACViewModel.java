/*
 * Runs app update checks when a Boolean is posted to checkAppUpdateCommand, and exposes their
 * progress and outcome as observable ints for binding. subscribe must be called with a lifecycle
 * owner first. It registers the observer that picks the forced or normal check, sets RUNNING while
 * the check runs and IDLE when it ends, and stores the result or the mapped error code. It can
 * also fire showAppUpdateDialogCommand. unsubscribe removes both command observers for that owner
 * and drops the stored owner.
 */
package com.samsung.android.weather.app;

import android.app.Application;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.app.common.usecase.WXUAppUpdate;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXACViewModel extends AndroidViewModel {

    @CheckAppUpdateState
    public final ObservableInt checkAppUpdateRunningState = new ObservableInt(CheckAppUpdateState.IDLE);
    public final ObservableInt checkAppUpdateResult = new ObservableInt(0);

    protected final WXSingleLiveEvent<Boolean> checkAppUpdateCommand = new WXSingleLiveEvent<>();
    protected final WXSingleLiveEvent<Void> showAppUpdateDialogCommand = new WXSingleLiveEvent<>();

    protected LifecycleOwner owner;


    public WXACViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * true picks WXUAppUpdate.forced and false picks WXUAppUpdate.check; both yield a Single of an
     * int code.
     */
    private Single<Integer> getAppUpdateChecker(boolean forced) {
        return forced ? WXUAppUpdate.forced(getApplication()) : WXUAppUpdate.check(getApplication());
    }

    public void subscribe(@NonNull LifecycleOwner owner) {
        this.owner = owner;

        // Each call adds another observer, so calling subscribe twice without unsubscribe makes
        // one posted command start two checks.
        this.checkAppUpdateCommand.observe(owner, param ->
                getAppUpdateChecker(param)
                        .doOnSubscribe(disposable -> this.checkAppUpdateRunningState.set(CheckAppUpdateState.RUNNING))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> this.checkAppUpdateRunningState.set(CheckAppUpdateState.IDLE))
                        .subscribe(WXRxObservers.toSingle(result -> {
                            // result 3 asks for the app update dialog
                            if (3 == result) {
                                showAppUpdateDialogCommand.call();
                            }

                            this.checkAppUpdateResult.set(result);
                        }, throwable -> {
                            this.checkAppUpdateResult.set(WXErrorHandler.handleError(throwable));
                            // set only notifies when the value changes, so notifyChange makes
                            // observers see a repeated error code; the success path does not force
                            // this.
                            this.checkAppUpdateResult.notifyChange();
                        })));
    }

    public void unsubscribe(@NonNull LifecycleOwner owner) {
        this.checkAppUpdateCommand.removeObservers(owner);
        this.showAppUpdateDialogCommand.removeObservers(owner);

        // Clearing the owner makes getOwner return null until the next subscribe.
        this.owner = null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public LifecycleOwner getOwner() {
        return this.owner;
    }

    public void start(@NonNull LifecycleOwner owner) {
        // Nothing to do
    }

    public WXSingleLiveEvent<Boolean> checkAppUpdate() {
        return this.checkAppUpdateCommand;
    }

    public WXSingleLiveEvent<Void> showAppUpdateDialogCommand() {
        return this.showAppUpdateDialogCommand;
    }

    @IntDef({CheckAppUpdateState.IDLE, CheckAppUpdateState.RUNNING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckAppUpdateState {
        int IDLE = 0;
        int RUNNING = 1;
    }
}
