/*
 * Runs a chain of preconditions supplied by a provider, holding one current condition at a time.
 * start takes the first condition and hands it to onNext, which grants it when check returns OK
 * and otherwise shows the grant UI. The manager never advances by itself: getNext, onNext, onError
 * and onSuccess are public for code holding the manager, which the provider receives in getFirst
 * and getNext. onError and onSuccess end the run by clearing the running flag, telling the
 * listener the from tag and destroying the current condition. Activity callbacks go only to the
 * current condition.
 */
package com.samsung.android.weather.ui.common.content.precondition;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.DestroyFailedException;

public class WXPreconditionManager implements WXPreconditionLifeCycle {

    private Context mContext;
    private WXCompatActivity mOwner;
    private WXPreconditionProvider mProvider;
    private WXPrecondition mCondition;
    private WXPreconditionListener mListener;
    private WXPreconditionGrantUI mGrantUI;

    private int mFrom;
    /**
     * Set by start and cleared by onError or onSuccess, so a second start during a run is ignored.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public WXPreconditionManager(Context context, WXPreconditionProvider provider, WXPreconditionGrantUI grantUI, int from) {
        mContext = context;
        mProvider = provider;
        mGrantUI = grantUI;
        mFrom = from;
    }

    public void setOwner(WXCompatActivity owner) {
        mOwner = owner;
    }

    @Nullable
    public WXCompatActivity getOwner() {
        return mOwner;
    }

    public Context getContext() {
        return mContext;
    }

    public WXPrecondition getCondition() {
        return mCondition;
    }

    public void setListener(WXPreconditionListener listener) {
        mListener = listener;
    }

    @Nullable
    public WXPrecondition getNext(WXPrecondition pre) {
        // Passes this manager so the provider can build a condition tied to it; the result may be
        // null.
        return mProvider.getNext(pre, this);
    }

    public int onNext(WXPrecondition precondition) {
        // From here on, lifecycle callbacks go to this condition.
        mCondition = precondition;
        @WXPrecondition.Result int preconditionResult = mCondition.check();

        if (preconditionResult == WXPrecondition.Result.OK) {
            mCondition.grant();
        } else {
            mGrantUI.show(mCondition);
        }
        // Returns the check result, so a caller can tell whether the step passed at once or is
        // waiting on the UI.
        return preconditionResult;
    }

    public void onError(int result) {
        isRunning.compareAndSet(true, false);
        // These five failures set LOCATION_SERVICES to 0 synchronously; BAD_PARAM,
        // BACKGROUND_RESTRICTED, NEED_DATA_MIGRATION and NEED_RESTORE leave it.
        if (result == WXPrecondition.Result.LOCATION_PROVIDER_DISABLE
                || result == WXPrecondition.Result.PP_DISAGREE
                || result == WXPrecondition.Result.NO_NETWORK
                || result == WXPrecondition.Result.NETWORK_NOT_ALLOWED
                || result == WXPrecondition.Result.SYSTEM_PERMISSION_DENIED) {
            WXUSetting
                    .get()
                    .setRxValue("LOCATION_SERVICES", 0)
                    .blockingGet();
        }
        // The listener must be called before clean, which sets it to null.
        if (mListener != null) mListener.onError(result, mFrom);
        clean();
    }

    public void onSuccess() {
        isRunning.compareAndSet(true, false);
        if (mListener != null) mListener.onSuccess(mFrom);
        clean();
    }

    @Override
    public void onResume() {
        if (mCondition != null) mCondition.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCondition != null) mCondition.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mCondition != null) mCondition.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean start(WXPreconditionListener listener) {
        // Returns true both when a run is already going and after starting one, so callers cannot
        // tell the two apart.
        if (isRunning()) return true;
        // The flag is set before getFirst so that a start made during the first check returns
        // early.
        isRunning.compareAndSet(false, true);
        setListener(listener);
        @Nullable WXPrecondition first = mProvider.getFirst(this);

        onNext(first);
        return true;
    }

    public boolean isRunning(){
        return isRunning.get();
    }
    @Override
    public void destroy() {
        // Releases the current condition and listener first, then the grant UI, and drops the
        // owner.
        clean();
        try {
            if (mGrantUI != null) mGrantUI.destroy();
        } catch (DestroyFailedException de) {
            SLog.e("", "" + de.getLocalizedMessage());
        }
        mGrantUI = null;
        mOwner = null;

    }

    /**
     * A destroy failure is only logged; the fields are cleared either way, so the same condition
     * is never destroyed twice.
     */
    private void clean() {
        try {
            if (mCondition != null) mCondition.destroy();
        } catch (DestroyFailedException de) {
            SLog.e("", "" + de.getLocalizedMessage());
        }
        mCondition = null;
        mListener = null;
    }

}
