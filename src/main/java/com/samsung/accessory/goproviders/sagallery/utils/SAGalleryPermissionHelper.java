/*
 * Decides, per call, whether to show the system permission dialog or a snackbar that leads to
 * settings. A permission counts as asked once showPermissionRequestDialog has marked it in a
 * private preferences file named by TAG. If any permission in the array is unmarked or reports a
 * rationale, the whole array goes to the system dialog. Otherwise a snackbar is posted through a
 * shared main-thread handler, and its dismissal finishes the activity. The snackbar reference, the
 * pending task and the handler are static, so all instances share them.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.samsung.accessory.goproviders.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Asks for runtime permissions. When each was asked for before and no rationale is due, it shows
 * a snackbar that leads to app settings and finishes the activity once dismissed.
 */
public class SAGalleryPermissionHelper {
    public static final String TAG = "SAGalleryPermissionHelp";

    /**
     * Held weakly so the static field does not keep a snackbar, its views or its activity alive;
     * it is read only to dismiss the previous snackbar before a new one is shown.
     */
    private static WeakReference<Snackbar> sSnackBarReference = new WeakReference<Snackbar>(null);

    /**
     * The show task still waiting to run, or null once it has run; a newer request cancels it
     * through this field.
     */
    private static Runnable sSnackBarRunnable = null;

    private static final Handler sSnackBarHandler = new Handler(Looper.getMainLooper());

    public void acquirePermissions(final Activity activity, final String perms[]) {
        Log.i(TAG, "acquirePermissions permissions= " + Arrays.toString(perms));
        // The system dialog is shown if at least one permission was never asked for or reports a
        // rationale. Otherwise, including for an empty array, the snackbar path is taken.
        if (!shouldShowRequestPermission(activity, perms)) {
            showSnackBar(activity);
        } else {
            showPermissionRequestDialog(activity, perms);
        }
    }

    public void acquireLaunchPermissions(Activity activity) {
        acquirePermissions(activity, RuntimePermissionUtil.getPermissionGroup());
    }

    private void showPermissionRequestDialog(Activity activity, String[] reqPermissionList) {
        Log.i(TAG, "showPermissionRequestDialog reqPermissionList= " + Arrays.toString(reqPermissionList));
        // Each permission is marked as asked before the request goes out, so later calls send this
        // array to the snackbar once none reports a rationale; 106 is the request code passed with
        // it.
        SharedPreferences.Editor requested = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        for (String permission : reqPermissionList) {
            requested.putBoolean(permission, true);
        }
        requested.apply();
        ActivityCompat.requestPermissions(activity, reqPermissionList, 106);
    }

    private boolean shouldShowRequestPermission(Activity context, String[] permissions) {
        SharedPreferences requested = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            // Stops at the first permission never asked for or needing a rationale. Later ones are
            // not queried or logged.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
            Log.d(TAG, "shouldShowRequestPermission " + permission + " showRationale= " + showRationale);
            if (showRationale || !requested.getBoolean(permission, false)) {
                return true;
            }
        }
        return false;
    }

    private void showSnackBar(Context context) {
        Handler handler = sSnackBarHandler;

        // Calls less than 100 ms apart replace the waiting task, so only the last of them shows a
        // snackbar.
        if (sSnackBarRunnable != null) {
            handler.removeCallbacks(sSnackBarRunnable);
        }

        sSnackBarRunnable = new Runnable() {
            @Override
            public void run() {
                showSnackBarInternal(context);
                sSnackBarRunnable = null;
            }
        };
        handler.postDelayed(sSnackBarRunnable, 100);
    }

    private void showSnackBarInternal(Context context) {
        // Dismissing the earlier snackbar fires its own callback, which finishes the activity that
        // snackbar was made for.
        Snackbar snackbar = sSnackBarReference.get();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // The context must be an Activity, or the cast throws ClassCastException; the null check
        // only catches null.
        final Activity activity = (Activity) context;
        if (activity != null) {
            snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                    context.getString(R.string.permission_rationale_toast_description), Snackbar.LENGTH_LONG);
            snackbar.setAction(context.getString(R.string.gallery_permission_settings),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchApplicationDetailSettings(v);
                        }
                    });
            // Every dismissal finishes the activity: timeout, swipe, replacement by a later
            // snackbar, or the action tap that opens settings.
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    activity.finish();
                }
            });
            sSnackBarReference = new WeakReference<>(snackbar);
            snackbar.show();
        }
    }

    private void launchApplicationDetailSettings(View v) {
        launchApplicationDetailSettings(v.getContext());
    }

    public void launchApplicationDetailSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK allows the start from a non-Activity context; CLEAR_TASK clears the task
            // the settings screen starts in. The bundle passes permission_settings under the
            // settings fragment-args keys. If no activity handles the intent, the error is only
            // logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            Bundle args = new Bundle();
            args.putString(":settings:fragment_args_key", "permission_settings");
            intent.putExtra(":settings:show_fragment_args", args);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "error= " + e.getMessage());
        }
    }
}
