/*
 * Shows a network-charging consent dialog for a precondition and reports the answer as a grant or
 * deny. The dialog is built once and cached in mConsentPopup, so repeated show calls reuse it.
 * Answers go through onGranted or onDenied, which run the precondition call via RxJava on the main
 * thread and then call destroy; destroy dismisses the popup if it is still visible and clears both
 * fields.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXUSNetworkGrantUI implements WXPreconditionGrantUI {

    /**
     * Null until the first show and again after destroy.
     */
    AlertDialog mConsentPopup;
    WXCompatActivity mActivity;

    public WXUSNetworkGrantUI(WXCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        this.showGrantPopup(mActivity, precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        // Dismissing before clearing the field avoids leaving a visible dialog with no reference
        // left to close it.
        if (mConsentPopup != null && mConsentPopup.isShowing()) {
            mConsentPopup.dismiss();
        }
        mConsentPopup = null;
        mActivity = null;
    }

    private void showGrantPopup(Activity activity, WXPrecondition precondition) {
        // Building only when null keeps one dialog per instance; its listeners keep the
        // precondition passed on that first call.
        if(mConsentPopup == null) {
            mConsentPopup = WXDialogBuilder.createNetworkChargingPreconditionDialog(activity,
                    (dialogInterface, i) -> {
                        if(AlertDialog.BUTTON_POSITIVE == i) {
                            this.onGranted(precondition);
                        }else {
                            this.onDenied(precondition);
                        }
                    },
                    dialogInterface -> {

                    },
                    dialogInterface -> {
                        // The third listener denies, while the second one does nothing.
                        this.onDenied(precondition);
                    });
        }
        // The isShowing check stops a repeated show from showing the same dialog twice; a null or
        // finishing activity skips showing but still leaves the built dialog cached.
        if( activity != null && !activity.isFinishing()  && !mConsentPopup.isShowing()) {
            mConsentPopup.show();
        }
    }

    private void onGranted(WXPrecondition precondition) {
        Maybe.fromAction(() -> precondition.grant())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Destroy here also dismisses the popup, so the dialog closes once the grant
                    // call has finished or failed.
                    WXUSNetworkGrantUI.this.destroy();
                })
                .subscribe(WXRxObservers.toMaybe(
                        o -> {
                        }));
    }

    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> precondition.deny())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    WXUSNetworkGrantUI.this.destroy();
                })
                .subscribe(WXRxObservers.toMaybe(
                        o -> {

                        }));
    }
}
