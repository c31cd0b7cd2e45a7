/*
 * Shared base for precondition steps. check returns 0 to pass or a failure code, and grant or deny
 * hands the result back to the manager on the main thread. Lifecycle callbacks default to no-ops.
 * After grant or deny finishes, the manager reference is cleared, so each instance serves one
 * pass.
 */
package com.samsung.android.weather.ui.common.content.precondition.condition;

import android.content.Intent;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WXBaseCondition implements WXPrecondition {
    /**
     * Cleared by destroy, so subclass code that reads it after grant or deny completes sees null.
     */
    WXPreconditionManager mManager;

    public WXBaseCondition(WXPreconditionManager manager) {
        mManager = manager;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public int check() {
        return 0;
    }

    @Override
    public void grant() {
        // Asks the manager for the step after this one. A null result ends the chain with
        // onSuccess; otherwise onNext hands over the next condition.
        Maybe.fromAction(() -> {
            WXPrecondition condition = mManager.getNext(this);
            if (condition == null) {
                mManager.onSuccess();
            } else {
                mManager.onNext(condition);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
          .doFinally(this::destroy)
          .subscribe(WXRxObservers.toMaybe(o -> {}));
    }

    @Override
    public void deny() {
    }

    /**
     * Subclasses call this with their failure code, the same value their check returns on failure,
     * and the manager receives it through onError.
     */
    protected void deny(int type) {
        Maybe.fromAction(() -> mManager.onError(type))
             .subscribeOn(AndroidSchedulers.mainThread())
             .doFinally(this::destroy)
             .subscribe(WXRxObservers.toMaybe(o -> {}));
    }

    @Override
    public void destroy() {
        mManager = null;
    }

    @Override
    public int getType() {
        return -1;
    }
}
