/*
 * Asks the user, through a dialog, to switch device location to high accuracy. If the user agrees,
 * it opens the device location settings screen for a result with request code 45875. The positive
 * button opens the settings, while the other buttons and the first non-click listener deny the
 * condition. On the settings path this class neither grants nor denies the condition. Both paths
 * run destroy afterwards, which clears the activity.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.app.Activity;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXLocationSettingGrantUI implements WXPreconditionGrantUI {

    WXCompatActivity mActivity;

    public WXLocationSettingGrantUI(WXCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        goToSettingDialog(mActivity, precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        mActivity = null;
    }

    /**
     * A new dialog is built and shown on every call, and no reference to it is kept.
     */
    protected void goToSettingDialog(Activity activity, WXPrecondition precondition) {
        WXDialogBuilder.createChangeHighAccuracyDialog(activity
                , (di, id) -> {
                    // -1 is the value of DialogInterface.BUTTON_POSITIVE, so only the positive
                    // button leads to the settings screen.
                    if (-1 == id) {
                        onGranted(activity);
                    } else {
                        onDenied(precondition);
                    }
                }
                , dialog -> {
                    onDenied(precondition);
                }
                , dialog -> {}
                ).show();
    }

    private void onGranted(Activity activity) {
        Maybe.fromAction(() -> {
            // Uses the same request code, 45875, as the resolution dialog in WXLocationGrantUI, so
            // the activity receives both results under one code.
            WXSafetyIntent.startActivityForResult(activity, WXIntentBuilder.getDeviceLocationSetting(), 45875);
        }).subscribeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
            // destroy runs after the launch attempt whether it succeeds or errors.
            destroy();
        }).subscribe(WXRxObservers.toMaybe(v -> { }));
    }

    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> {
            precondition.deny();
        }).subscribeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
            destroy();
        }).subscribe(WXRxObservers.toMaybe(v -> {}));
    }
}
