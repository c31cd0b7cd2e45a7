/*
 * Checks, through the Play services location settings API, whether device settings satisfy a
 * high-accuracy location request, and turns the result into a grant or denial of the condition. If
 * the settings already match, the condition is granted. If the user can fix them, the system
 * resolution dialog is started for a result, and the condition is not answered here. Any other
 * failure, or a cancelled task, denies. Each grant or deny runs destroy afterwards, clearing the
 * activity.
 */
package com.samsung.android.weather.ui.common.content.precondition.view;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.content.precondition.WXPrecondition;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionGrantUI;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.security.auth.DestroyFailedException;

public class WXLocationGrantUI implements WXPreconditionGrantUI {

    WXCompatActivity mActivity;

    public WXLocationGrantUI(WXCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void show(WXPrecondition precondition) {
        showImproveLocationAccuracyPopup(mActivity, precondition);
    }

    @Override
    public void destroy() throws DestroyFailedException {
        mActivity = null;
    }

    private void showImproveLocationAccuracyPopup(Activity activity, WXPrecondition precondition) {
        // The request only describes what the settings must support: high accuracy, updates every
        // 30000 ms, and no faster than every 5000 ms. No location updates are started here.
        LocationRequest locationReq = LocationRequest.create();
        locationReq.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationReq.setInterval(30000);
        locationReq.setFastestInterval(5000);
        LocationSettingsRequest.Builder req = new LocationSettingsRequest.Builder().addLocationRequest(locationReq);

        // Asks Play services to always present the resolution dialog when the settings need
        // changing.
        req.setAlwaysShow(true);

        LocationSettingsRequest locationSettingsRequest = req.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

        // A task ends in exactly one of failure, success or cancellation, so the three listeners
        // below answer the condition at most once.
        task.addOnFailureListener(e -> {
            onFail(precondition, e);
        });

        task.addOnSuccessListener(locationSettingsResponse -> {
            onGranted(precondition);
        });

        task.addOnCanceledListener(() -> {
            onDenied(precondition);
        });
    }

    private void onFail(WXPrecondition precondition, Exception e) {
        // The status code decides the outcome; only RESOLUTION_REQUIRED can be settled by the
        // user, through the system dialog.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                ResolvableApiException resolvable = (ResolvableApiException) e;
                try {
                    // Starts the system settings dialog; its result goes to the activity's
                    // onActivityResult with request code 45875. On this path nothing here grants
                    // or denies the condition, and destroy is not run.
                    resolvable.startResolutionForResult(mActivity, 45875);
                } catch (IntentSender.SendIntentException sendIntentException) {
                    // If the resolution intent cannot be sent, the error is logged and the
                    // condition is denied.
                    SLog.e("", "" + e.getLocalizedMessage());
                    onDenied(precondition);
                }
                break;

            // Any other status, such as settings that cannot be changed on this device, counts as
            // a denial.
            default:
                onDenied(precondition);
                break;
        }
    }


    /**
     * grant runs on the main thread, and doFinally calls destroy afterwards even if grant throws.
     */
    private void onGranted(WXPrecondition precondition) {
        Maybe.fromAction(() -> {
            precondition.grant();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    destroy();
                })
                .subscribe(WXRxObservers.toMaybe(v -> { }));
    }

    /**
     * deny runs on the main thread, and doFinally calls destroy afterwards even if deny throws.
     */
    private void onDenied(WXPrecondition precondition) {
        Maybe.fromAction(() -> {
            precondition.deny();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    destroy();
                })
                .subscribe(WXRxObservers.toMaybe(v -> {}));
    }
}
