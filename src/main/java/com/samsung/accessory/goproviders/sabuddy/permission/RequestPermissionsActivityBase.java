/*
 * Routes a caller activity through a runtime-permission screen and back to itself. A caller
 * invokes the static startPermissionActivity. If any listed permission is missing, it stores the
 * request code and name in static fields, starts the subclass activity with the caller's own
 * intent attached, and finishes the caller. On first creation the subclass asks for its desired
 * permissions through the system prompt, or shows a popup for those that cannot be prompted.
 * Results from the prompt, the settings screen or a resumed dialog end by either restarting the
 * saved caller intent or finishing.
 */
package com.samsung.accessory.goproviders.sabuddy.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class RequestPermissionsActivityBase extends Activity {

    private static final String TAG = "RuntimePermissions - RequestPermissionsActivityBase";
    /**
     * Only these permissions decide success: a denial counts as failure only if the permission is
     * in this list.
     */
    protected abstract String[] getRequiredPermissions();
    /**
     * These are the permissions actually requested, so a desired but not required permission can
     * be denied and the caller is still restarted.
     */
    protected abstract String[] getDesiredPermissions();

    public static final String PREVIOUS_ACTIVITY_INTENT = "previous_intent";
    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 1;
    /**
     * onActivityResult reacts only to this request code, treating it as a return from the
     * permission settings screen.
     */
    public static int ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE = 99;

    /**
     * These are static so that values set by startPermissionActivity in the caller reach the new
     * activity instance; they are read only when the popup is built.
     */
    private static int mRequestCode;
    private static String mFunctionOrAppName;
    private Intent mPreviousActivityIntent;
    private AlertDialog mAlertDialog;
    /**
     * Holds ungranted permissions for which shouldShowRequestPermissionRationale returned false;
     * it is rebuilt on each requestPermissions call.
     */
    private ArrayList<String> neverShowAgainPermissions;

    private String KEY_IS_DIALOG_SHOW = "is_dialog_showing";
    /**
     * Restored from saved state, so after recreation onResume re-runs the check instead of
     * onCreate requesting again.
     */
    private boolean isShowingDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This is the caller's intent, started again once the required permissions are granted.
        mPreviousActivityIntent = (Intent) intent.getExtras().get(PREVIOUS_ACTIVITY_INTENT);

        // Permissions are requested only on a fresh start; after recreation onResume handles a
        // dialog that was showing.
        if (savedInstanceState == null) {
            requestPermissions();
        } else {
            isShowingDialog = savedInstanceState.getBoolean(KEY_IS_DIALOG_SHOW);
        }
    }

    /**
     * @param activity : Activity instance
     * @param permissions : Array of permissions
     * @param startingActivity : The permission request Activity class to start
     * @return boolean value indicating if it launches new activity or not
     **/
    protected static boolean startPermissionActivity(Activity activity, String[] permissions, Class<?> startingActivity) {
        // Uses the application label as the name and the app-level request code.
        return startPermissionActivity(activity, permissions, startingActivity, PermissionsUtil.REQUEST_FOR_APP,
            activity.getResources().getString(activity.getApplicationInfo().labelRes));
    }

    /**
     * @param activity : Activity instance
     * @param permissions : Array of permissions
     * @param startingActivity : The permission request Activity class to start
     * @param requestCode : For what the permissions has been asked
     * @param functionOrAppName : The App or related function which will use the [parameter:permissions]
     * @return boolean value indicating if it launches new activity or not
     **/
    public static boolean startPermissionActivity(Activity activity, String[] permissions, Class<?> startingActivity,
                                                  int requestCode, String functionOrAppName) {
        Log.i(TAG, "startPermissionActivity");
        // Example: for {A, B} with B not granted, hasPermissions is false, so this launches and
        // returns true; if both are granted, nothing starts and false is returned.
        boolean shouldStartPermissionActivity = !hasPermissions(activity, permissions);
        if (shouldStartPermissionActivity) {
            mRequestCode = requestCode;
            mFunctionOrAppName = functionOrAppName;
            Intent intent = new Intent(activity, startingActivity);
            intent.putExtra(PREVIOUS_ACTIVITY_INTENT, activity.getIntent()); // Pass current activity intent to previous_intent
            // So when permissions has been granted, the previous activity can be started again
            activity.startActivity(intent);
            // The caller is finished here and comes back only through startPreviousActivity.
            activity.finish();
        }
        return shouldStartPermissionActivity;
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        // An empty result array is treated like a denial and just closes this activity.
        if (permissions == null || permissions.length <= 0 || !isAllGranted(permissions, grantResults)) {
            finish();
            return;
        } else {
            startPreviousActivity();
        }
    }

    private void startPreviousActivity () {
        // setFlags replaces any flags the saved intent carried with only the no-animation flag.
        mPreviousActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mPreviousActivityIntent);
        finish();
        // Zero animations on the closing transition as well, so the return to the caller shows no
        // transition.
        overridePendingTransition(0, 0);
    }

    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Example: with required {CAMERA} and results CAMERA granted, LOCATION denied, this
            // returns true because LOCATION is not required.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && isPermissionRequired(permissions[i])) {
                Log.i(TAG, "isAllGranted false");
                return false;
            }
        }
        Log.i(TAG, "isAllGranted true");
        return true;
    }

    private boolean isPermissionRequired(String permission) {
        Log.i(TAG, "isPermissionRequired : " + permission);
        return Arrays.asList(getRequiredPermissions()).contains(permission);
    }

    private void requestPermissions() {
        Trace.beginSection("requestPermissions");
        Log.i(TAG, "requestPermissions");
        try {
            final String shouldShowRequestPermissionRationale[] = getDesiredPermissions();

            ArrayList<String> requestPermissions = new ArrayList<>();
            neverShowAgainPermissions = new ArrayList<>();

            for (String permission : shouldShowRequestPermissionRationale) {
                // Already granted permissions are skipped. A true rationale means the system
                // prompt is used; false sends the permission to the popup list instead.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    final boolean r = shouldShowRequestPermissionRationale(permission);
                    if (r) {
                        requestPermissions.add(permission);
                    } else {
                        neverShowAgainPermissions.add(permission);
                    }
                }
            }

            // The system prompt takes priority, and the popup appears only when nothing can be
            // prompted.
            if (requestPermissions.size() != 0) {
                final String[] permissionsToRequest = requestPermissions.toArray(new String[requestPermissions.size()]);
                requestPermissions(permissionsToRequest, PERMISSIONS_REQUEST_ALL_PERMISSIONS);
                return;
            }

            if (neverShowAgainPermissions.size() == 0) {
                // Reached only when every desired permission is already granted.
                throw new RuntimeException("Request permission activity was called even though all permissions are satisfied.");
            } else {
                // The returned dialog is kept so that onSaveInstanceState and onResume can see
                // whether it is showing.
                mAlertDialog = PermissionsUtil.showReqeustPermissionPopup(this,
                        mRequestCode, mFunctionOrAppName,
                        neverShowAgainPermissions, true);
            }

        } finally {
            // The finally block closes the trace section even on the early return or the thrown
            // exception.
            Trace.endSection();
        }
    }

    /*** util for permission ****/
    public static boolean hasPermissions(Context context, String[] permissions) {
        Trace.beginSection("hasPermission");
        Log.i(TAG, "hasPermissions");
        try {
            for (String permission : permissions) {
                // Stops at the first missing permission; an empty array yields true.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "hasPermissions false - " + permission);
                    return false;
                }
            }
            Log.i(TAG, "hasPermissions true");
        } finally {
            Trace.endSection();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings only the required permissions are rechecked, and if any is still
        // missing the request flow runs again.
        if (RequestPermissionsActivityBase.ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE == requestCode) {
            if (hasPermissions(this, getRequiredPermissions())) {
                startPreviousActivity();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAlertDialog != null) {
            // The flag is saved only when a dialog exists, so the restored value is otherwise
            // false.
            outState.putBoolean(KEY_IS_DIALOG_SHOW, mAlertDialog.isShowing());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A dialog still showing on resume is dismissed and rebuilt from a fresh check, so it
        // reflects grants changed while this activity was paused.
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            isShowingDialog = true;
        }
        // isShowingDialog is never reset, so once set, every later resume repeats this check.
        if (isShowingDialog) {
            if (!hasPermissions(this, getRequiredPermissions())) {
                requestPermissions();
            } else {
                // Required permissions are already granted here, so the caller is restarted.
                startPreviousActivity();
            }
        }
    }
}
