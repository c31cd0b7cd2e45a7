/*
 * Asks the user, in a dialog hosted by this activity, whether to go ahead with a package named in
 * the launch extras, and reports the answer as a broadcast. onCreate reads the package name,
 * device ID and vulnerable flag, looks up the app's label and builds the dialog. The button
 * listeners send a result code through prepareIntent. Every dismissal clears the shared dialog
 * field and finishes the activity, and onResume reshows a dialog that exists but is hidden.
 */
package com.samsung.android.gearoplugin.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class UnknownSourceInstallDialog extends Activity {

    /**
     * This extra key is read in onCreate and written back unchanged into the result broadcast, so
     * the receiver can match a reply to its package.
     */
    public static final String H_PACKAGE_NAME = "h_packageName";
    public static final String DEVICE_ID = "deviceID";
    private static final String TAG = "PM:" + UnknownSourceInstallDialog.class.getSimpleName();
    private static final String UNKNOWN_SOURCE_RESULT_ACTION = "com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT";
    private static final String RESULT_VALUE = "result";

    /**
     * These are the result codes sent under RESULT_VALUE. OK sends YES in normal mode and VUL in
     * vulnerable mode, and cancel sends NO in both.
     */
    private static final int YES = 1;
    private static final int NO = 2;
    private static final int VUL = 3;
    /**
     * Because this field is static, it belongs to the class rather than to one activity instance.
     * It is set in showDialog and reset to null when the dialog is dismissed.
     */
    private static CommonDialog mCommonDialog = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // The window feature must be requested before any content is added, so this call has to
        // stay ahead of building the dialog.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // These defaults are only replaced when extras are present. A missing key gives null for
        // the strings and false for the flag, so normal mode is the default.
        String hpackageName = "";
        String deviceId = "";
        boolean isVulnerableApp = false;
        Bundle data = intent.getExtras();
        if (data != null) {

            hpackageName = data.getString(H_PACKAGE_NAME);
            deviceId = data.getString(DEVICE_ID);
            isVulnerableApp = data.getBoolean("isVulnerableApp");
            PackageManager packageManager = getPackageManager();
            // This fallback label is shown when the package is not installed here, because
            // getApplicationInfo then throws NameNotFoundException.
            String appLabel = "(unknown)";
            if (hpackageName != null && hpackageName.length() > 0) {
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(hpackageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // package not installed on this device; label stays "(unknown)"
                }
                if (applicationInfo != null) {
                    appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
                }
                Log.d(TAG, "H Package: " + hpackageName + ", Application Label : " + appLabel);
                showDialog(appLabel, isVulnerableApp, hpackageName, deviceId);
            } else {
                Log.e(TAG, "Dialog created without Extras!");
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This shows the dialog again when it exists but is hidden, for example on returning to
        // the foreground. If the activity is finishing, or the window token is no longer valid and
        // show() throws BadTokenException, the activity finishes instead.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mCommonDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    private void showDialog(String appLabel, final boolean isVulnerableApp, final String packageName, final String deviceId) {

        mCommonDialog = new CommonDialog(mContext, 1, 0, isVulnerableApp ? 1 : 3);
        mCommonDialog.createDialog();
        String title = getResources().getString(isVulnerableApp ?
                R.string.unknown_sources_new_titile_vulnerable : R.string.unknown_sources_new_titile);
        mCommonDialog.setTitle(title);
        // The app label is formatted into the message, for example "(unknown)" when the lookup
        // failed.
        String message = isVulnerableApp ?
                getResources().getString(R.string.unknown_sources_msg_new_vulnerable, appLabel) :
                getResources().getString(R.string.unknown_sources_msg_new, appLabel);
        mCommonDialog.setMessage(message);
        String okBtnText = getResources().getString(isVulnerableApp ? R.string.ok :
                R.string.install_gear_manager_positive_button);
        mCommonDialog.setTextToOkBtn(okBtnText);

        // Touches outside the dialog do not close it, so the user has to pick a button.
        mCommonDialog.setCanceledOnTouchOutside(false);
        // Each button sends its broadcast before it dismisses the dialog, so the result goes out
        // before the dismiss listener finishes the activity.
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (isVulnerableApp) {
                    sendVulnerableBroadcast(packageName, deviceId);
                } else {
                    sendConfirmBroadcast(packageName, deviceId);
                }
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            public void onClick(final View view) {
                sendCancelBroadcast(packageName, deviceId);
                mCommonDialog.dismiss();
            }
        });
        // Every way of dismissing the dialog ends here, which clears the static field so that
        // onResume does not try to reshow a finished dialog.
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCommonDialog = null;
                finish();
            }
        });
    }

    private void sendConfirmBroadcast(final String packageName, final String deviceId) {
        final Intent broadcast = prepareIntent(packageName, deviceId, YES);
        BroadcastHelper.sendBroadcast(mContext, broadcast);
        Log.d(TAG, "Sending unknown source install broadcast from plugin back to Hostmanager - install confirmed");
    }

    private void sendCancelBroadcast(final String packageName, final String deviceId) {
        final Intent broadcast = prepareIntent(packageName, deviceId, NO);
        BroadcastHelper.sendBroadcast(mContext, broadcast);
        Log.d(TAG, "Sending unknown source install broadcast from plugin back to Hostmanager - do not install");
    }

    private void sendVulnerableBroadcast(final String packageName, final String deviceId) {
        final Intent broadcast = prepareIntent(packageName, deviceId, VUL);
        BroadcastHelper.sendBroadcast(mContext, broadcast);
    }

    /**
     * The reply reuses the incoming extra keys. For example, cancelling for package p on device d
     * gives UNKNOWN_SOURCE_RESULT_ACTION with h_packageName=p, deviceID=d and result=2.
     */
    private Intent prepareIntent(final String packageName, final String device, final int result) {
        Intent intent = new Intent();
        intent.setAction(UNKNOWN_SOURCE_RESULT_ACTION);
        intent.putExtra(H_PACKAGE_NAME, packageName);
        intent.putExtra(DEVICE_ID, device);
        intent.putExtra(RESULT_VALUE, result);
        return intent;
    }


}
