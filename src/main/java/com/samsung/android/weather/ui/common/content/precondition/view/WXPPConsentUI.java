/*
 * Shows a privacy-policy agreement dialog for a precondition and turns the user's answer into a
 * grant or deny call on it. show passes the stored activity to showGrantPopup, which builds the
 * dialog through WXDialogBuilder and wires its listeners to onGranted or onDenied. Both of those
 * run the precondition call through RxJava on the main thread and then call destroy, which drops
 * the activity reference, so one instance handles one answer.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXPPConsentUI implements WXPreconditionGrantUI {

    WXCompatActivity mActivity;

    public WXPPConsentUI(WXCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        this.showGrantPopup(mActivity, precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        this.mActivity = null;
    }

    private void showGrantPopup(Activity activity, WXPrecondition precondition) {
        // A null or finishing activity cannot host a dialog, so the popup is skipped and only an
        // error is logged; in that case the precondition is neither granted nor denied.
        if(activity != null && !activity.isFinishing() ) {
            AlertDialog dialog = WXDialogBuilder.createPPAgreementDialog(activity,
                    (dialogInterface, i) -> {
                        // Only the positive button grants; any other button id, such as negative
                        // or neutral, denies.
                        if(AlertDialog.BUTTON_POSITIVE == i) {
                            this.onGranted(precondition);
                        }else {
                            this.onDenied(precondition);
                        }
                    },
                    dialogInterface -> {
                        // The second listener also denies, so leaving the dialog this way counts
                        // as a refusal; the third listener does nothing.
                        this.onDenied(precondition);
                    },
                    dialogInterface -> {
                    });
            dialog.show();
            // The message view is looked up only after show because an AlertDialog builds its
            // views then; giving it a link movement method lets links in the agreement text
            // respond to taps.
            TextView message = dialog.findViewById(android.R.id.message);
            if(message != null) {
                message.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            SLog.e("", "Invalid activity state");
        }
    }

    private void onGranted(WXPrecondition precondition) {
        Maybe.fromAction(() -> precondition.grant())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs whether grant completes or throws, so the activity reference is
                    // released after every answer.
                    WXPPConsentUI.this.destroy();
                })
                .subscribe(WXRxObservers.toMaybe(
                        o -> {
                        }));
    }

    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> precondition.deny())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    WXPPConsentUI.this.destroy();
                })
                .subscribe(WXRxObservers.toMaybe(
                        o -> {

                        }));
    }
}
