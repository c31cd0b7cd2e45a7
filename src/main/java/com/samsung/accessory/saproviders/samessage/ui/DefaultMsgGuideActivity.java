/*
 * Hosts one dialog that asks the user to switch the default messaging app. Choosing Switch asks
 * the messaging package to show its role manager popup. If that activity cannot be started, it
 * falls back to SAWatchRelay.requestChangeDefaultSM. Switch, Cancel and Back each finish the
 * activity, and the lifecycle overrides only log.
 */
package com.samsung.accessory.saproviders.samessage.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

public class DefaultMsgGuideActivity extends Activity {
    private static final String TAG = "GM/DefaultMsgGuide";
    /**
     * Sent only to the messaging package, with both extras set to true.
     */
    private static final String ACTION_REQ_FOR_ROLE_MANAGER_POPUP =
            "com.samsung.android.messaging.action.REQ_FOR_ROLE_MANAGER_POPUP";
    private static final String EXTRA_REQ_FOR_ROLE_MANAGER_POPUP =
            "EXTRA_IS_REQ_FOR_ROLE_MANAGER_POPUP";
    private static final String EXTRA_IS_REQ_FOR_CHANGE_HOT_SEAT =
            "EXTRA_IS_REQ_FOR_CHANGE_HOT_SEAT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // The activity has no layout of its own; the dialog is its only UI.
        showDefaultMessageGuideDialog();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    private void showDefaultMessageGuideDialog() {
        Log.d(TAG, "showDefaultMessageGuideDialog");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Back and outside taps cannot dismiss the dialog, so the key listener below is the only
        // Back path. It finishes the activity so that nothing is left open.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.switch_button, (dialog, which) -> {
            Log.d(TAG, "showDefaultMessageGuideDialog change");
            // The popup is requested before finish, so the activity still exists when
            // startActivity is called.
            callMessageRoleManagerPopup();
            finish();
        });
        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            Log.d(TAG, "showDefaultMessageGuideDialog cancel");
            finish();
        });
        alertDialog.setTitle(R.string.switch_samsung_message);
        alertDialog.setMessage(R.string.use_samsung_message_for_experience);
        AlertDialog dialog = alertDialog.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        	@Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP of Back is handled, so one press finishes once. Any other key or
                // action returns false and keeps the default handling.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d(TAG, "showDefaultMessageGuideDialog back key up");
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private void callMessageRoleManagerPopup() {
        Intent intent = new Intent(ACTION_REQ_FOR_ROLE_MANAGER_POPUP);
        // Restricts resolution to the messaging package, so no other app can answer the action.
        intent.setPackage(SAPackageInfo.getMessagePackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_REQ_FOR_ROLE_MANAGER_POPUP, true);
        intent.putExtra(EXTRA_IS_REQ_FOR_CHANGE_HOT_SEAT, true);
        // Starting fails with an exception when that package does not handle the action. The catch
        // then asks SAWatchRelay to change the default SMS app instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, intent.getAction() + " doesn't exist. and occurred Error = " + e);
            SAWatchRelay.requestChangeDefaultSM(
                    getApplicationContext());
        }
    }
}
