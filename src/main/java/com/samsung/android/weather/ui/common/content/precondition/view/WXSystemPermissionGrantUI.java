/*
 * Requests the fine-location runtime permission for a precondition and supplies a fallback dialog
 * that sends the user to the app's settings page. show hands the permission list and that dialog
 * to WXPermissionUtil, which decides when the dialog appears. Declining in the dialog denies the
 * precondition through onDenied, which then calls destroy to drop the activity reference.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;
import com.samsung.android.weather.ui.common.content.security.WXPermissionUtil;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXSystemPermissionGrantUI implements WXPreconditionGrantUI {

    /**
     * The same array is passed to the system request and to the dialog, so both refer to the same
     * permissions.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    WXCompatActivity mActivity;

    public WXSystemPermissionGrantUI(WXCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        // The dialog is built anew on every call to show, using the activity held at that moment.
        WXPermissionUtil.requestPermissions(mActivity, permissions,
                this.createOEMGrantPermissionDialog(mActivity, precondition));
    }

    @Override
    public void destroy() throws DestroyFailedException {
        mActivity = null;
    }

    private AlertDialog createOEMGrantPermissionDialog(final Activity activity,
                                                       WXPrecondition precondition) {
        return WXOEMGrantPopup.createRuntimePermissionDialog(activity, this.permissions,
                (DialogInterface dialogInterface, int i) -> {
                    // The positive branch neither grants nor denies the precondition and does not
                    // call destroy; the settings screen is started for a result under request code
                    // 27001, which any result handler has to match.
                    if (DialogInterface.BUTTON_POSITIVE == i) {
                        // Opens the app's settings page so the permission can be granted there
                        WXSafetyIntent.startActivityForResult(activity,
                                WXIntentBuilder.getApplicationInfoIntent(activity.getPackageName()),
                                27001);
                    } else {
                        // Any button other than positive refuses the precondition; the second
                        // listener below does nothing.
                        this.onDenied(precondition);
                    }
                }, dialogInterface -> {
                });
    }

    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> precondition.deny())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs after deny finishes or fails, releasing the activity either way.
                    WXSystemPermissionGrantUI.this.destroy();
                })
                .subscribe(WXRxObservers.toMaybe(
                        o -> {

                        }));
    }
}
