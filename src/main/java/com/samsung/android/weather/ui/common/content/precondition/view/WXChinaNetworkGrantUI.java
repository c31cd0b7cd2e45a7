/*
 * Asks the user, through a China permission dialog, whether to allow the network condition, and
 * reports the answer to the condition. The dialog is built on the first show and reused on later
 * calls. The positive button grants, and any other button or the last listener denies. Either
 * outcome then runs destroy, which dismisses the dialog and drops the activity reference.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXChinaNetworkGrantUI implements WXPreconditionGrantUI {

    WXCompatActivity mActivity;
    /**
     * Created on the first show and kept, so repeated show calls reuse one dialog instead of
     * stacking new ones; destroy sets it back to null.
     */
    AlertDialog mConsentPopup;

    public WXChinaNetworkGrantUI(WXCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        showGrantPopup(mActivity, precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        if (mConsentPopup != null && mConsentPopup.isShowing()) {
            mConsentPopup.dismiss();
        }
        mConsentPopup = null;
        mActivity = null;
    }

    private void showGrantPopup(Activity activity, WXPrecondition precondition) {
        if (mConsentPopup == null) {
            // Besides the click handler, the builder takes two more listeners: the first does
            // nothing, and the second denies the condition.
            mConsentPopup = WXDialogBuilder.createChinaPermissionDialog(activity
                    , (d, v) -> {
                        // Only the positive button grants; a negative or neutral button both count
                        // as a denial.
                        if (DialogInterface.BUTTON_POSITIVE == v) {
                            onGranted(precondition);
                        } else {
                            onDenied(precondition);
                        }
                    }
                    , dl -> {}
                    , dl -> {
                        onDenied(precondition);
                    }
            );
        }

        // Skips showing on a finishing activity, where showing a dialog can throw, and avoids
        // calling show on a dialog that is already visible.
        if (null != activity
                && !activity.isFinishing()
                && !mConsentPopup.isShowing()) {
            mConsentPopup.show();
        }
    }

    private void onGranted(WXPrecondition precondition) {
        // grant runs as a Maybe subscribed on the main thread. doFinally then calls destroy
        // whether grant completes or errors, so the dialog is always dismissed afterwards.
        Maybe.fromAction(() -> {
            precondition.grant();
        }).subscribeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
            destroy();
        }).subscribe(WXRxObservers.toMaybe(v -> {}));
    }

    /**
     * Mirrors onGranted with deny: the condition is answered on the main thread, then destroy
     * dismisses the dialog and clears the references.
     */
    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> {
            precondition.deny();
        }).subscribeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
            destroy();
        }).subscribe(WXRxObservers.toMaybe(v -> {}));
    }
}
