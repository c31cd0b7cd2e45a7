package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

/**
 * Setup alert that HostManager opens by component name with the extras "deviceId" and
 * "dialog_mode": 9001 when the watch reported standalone mode (setup goes on on the watch), 8001
 * when the watch plug-in was installed through the package installer. OK closes it.
 */
public class SetupWizardAlertDialogActivity extends Activity {
    private static final String TAG = "SetupWizardAlertDialogActivity";
    private static final int DIALOG_MODE_PLUGIN_INSTALLED = 8001;
    private static final int DIALOG_MODE_SHOW_ON_GEAR = 9001;
    private CommonDialog mAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String deviceId = getIntent().getStringExtra("deviceId");
        int dialogMode = getIntent().getIntExtra("dialog_mode", -1);
        Log.i(TAG, "onCreate() dialog_mode : " + dialogMode + " deviceId : " + deviceId);

        int messageId;
        if (dialogMode == DIALOG_MODE_SHOW_ON_GEAR) {
            messageId = R.string.setup_wizard_alert_continue_on_watch;
        } else if (dialogMode == DIALOG_MODE_PLUGIN_INSTALLED) {
            messageId = R.string.setup_wizard_alert_plugin_installed;
        } else {
            finish();
            return;
        }
        mAlertDialog = new CommonDialog(this, 0, 0, 1);
        mAlertDialog.createDialog();
        mAlertDialog.setMessage(getString(messageId));
        mAlertDialog.setTextToOkBtn(getString(R.string.ok));
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        // OK and the back key both dismiss the dialog, which closes this activity.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }
}
