/*
 * Shows a dialog saying the store app is disabled, with a Settings button that opens the system
 * application settings list in a new task. Cancel just closes the dialog. Every dismissal finishes
 * the activity, so it never stays on screen without the dialog.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.Log;

public class DisabledSamsungAppsActivity extends Activity {
    private static final String TAG = DisabledSamsungAppsActivity.class.getSimpleName();
    private Context mContext = null;
    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d(TAG,"onCreate()");
        mContext = this;
        showDisableSamsungappsPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showDisableSamsungappsPopup() {

        Log.d(TAG,"showDisableSamsungappsPopup()");
        // The numeric constructor arguments are passed to CommonDialog as they are; their meaning
        // lives in that class.
        commonDialog = new CommonDialog(mContext, 0, 0, 3);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.disable_samsungapps));
        commonDialog.setTextToOkBtn(getString(R.string.settings));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    // setFlags replaces any existing flags on the intent with only
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DisabledSamsungAppsActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }finally {
                // Dismissing in finally closes the dialog, and through the dismiss listener the
                // activity, even when no settings activity is found.
                commonDialog.dismiss();
                }
            }
        });

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        // Both buttons end in dismiss, so this listener is the single place the activity finishes.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
