/*
 * Asks the user whether to force a Wi-Fi Direct install for the package named in the launch
 * extras, and reports the answer as a broadcast. Each broadcast carries the package, the device
 * id, the from code and a result of YES (1) or NO (2). If the extras or the package name are
 * missing, the activity finishes without a dialog. The dialog is held in a static field: onResume
 * shows it again if it exists but is hidden, and dismissing it clears the field and finishes the
 * activity. The NO button, a cancel of the dialog, the back key and the home key all report NO.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class ForceWifiDirectInstallDialog extends Activity {
    protected static final String TAG = ForceWifiDirectInstallDialog.class.getSimpleName();
    private Context mContext;
    private String mDeviceId;
    private String mPackageName;
    private int mFrom;
    /**
     * Because this field is static it is not tied to one activity instance. The dismiss listener
     * resets it to null, so onResume only handles a dialog that has not yet been dismissed.
     */
    private static CommonDialog mCommonDialog = null;

    /**
     * These result codes are stored under RESULT_VALUE in the broadcast.
     */
    private static final int YES = 1;
    private static final int NO = 2;

    private static final String FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION =
            "com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT";
    private static final String RESULT_VALUE = "result";

    /**
     * Public extra keys used both for the launch intent and for the result broadcast, so the
     * receiver reads the same keys the caller wrote.
     */
    public static final String FROM = "from";
    public static final String PACKAGE_NAME = "consumer_package_name";
    public static final String DEVICE_ID = "force_wifi_install_deviceId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.i(TAG, "onCreate()");
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mPackageName = bundle.getString(PACKAGE_NAME);
            mDeviceId = bundle.getString(DEVICE_ID);
            // getInt returns 0 when FROM is absent; the value is only passed back in the result.
            mFrom = bundle.getInt(FROM);

            if (mPackageName != null && mPackageName.length() > 0) {
                showDialog();
            } else {
                Log.e(TAG, "No PackageName is delivered!");
                // finish() does not end onCreate early, so the window setup below still runs
                // before the activity closes.
                finish();
            }
        } else {
            Log.e(TAG, "Dialog created without Extras!");
            finish();
        }

        // The window has no title, a transparent background and ignores touches outside, so only
        // the dialog is visible over the previous screen.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mCommonDialog && !mCommonDialog.isShowing()) {
            // If the window token is no longer valid, show() throws BadTokenException; the
            // activity then finishes instead of crashing.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mCommonDialog.show();
                } catch (android.view.WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    private void showDialog() {
        mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle(getResources().getString(R.string.force_wifi_direct_title));
        mCommonDialog.setMessage(getResources().getString(R.string.force_wifi_direct_msg));
        // Touches outside do not cancel the dialog. A back key press that the dialog receives
        // cancels it, and the cancel listener below then sends NO.
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setTextToOkBtn(getResources().getString(R.string.force_wifi_install));
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, ForceWifiDirectInstallDialog.YES));
                Log.i(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - install confirmed");
                // Dismissing here fires the dismiss listener, which clears the static field and
                // finishes the activity.
                mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, ForceWifiDirectInstallDialog.NO));
                Log.i(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
                mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field stops onResume from showing a dialog that has already been
                // dismissed again.
                mCommonDialog = null;
                finish();
            }
        });
        // This listener is set on the underlying dialog because a cancel does not pass through the
        // button listeners. The dismiss that follows the cancel then finishes the activity.
        mCommonDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, ForceWifiDirectInstallDialog.NO));
                Log.i(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
            }
        });
    }

    /**
     * Builds an implicit broadcast with the action and four extras. For example, confirming for
     * package "p" with from 0 gives result 1 under "result".
     */
    private Intent prepareIntent(String packageName, String id, int from, int res) {
        Intent intent = new Intent();
        intent.setAction(FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION);
        intent.putExtra(PACKAGE_NAME, packageName);
        intent.putExtra(DEVICE_ID, id);
        intent.putExtra(FROM, from);
        intent.putExtra(RESULT_VALUE, res);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int eventkeycode = event.getKeyCode();
        // The home key sends NO and finishes; other keys are only logged. In both cases the event
        // still goes on to the default dispatch.
        if (eventkeycode == KeyEvent.KEYCODE_HOME) {
            sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, ForceWifiDirectInstallDialog.NO));
            Log.i(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
            finish();
        } else {
            Log.i(TAG, "User pressed some key other than home key.");
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed()");
        // Runs when the activity, rather than the dialog, handles the back key. It sends NO before
        // the default handling finishes the activity.
        sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, ForceWifiDirectInstallDialog.NO));
        Log.i(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
        super.onBackPressed();
    }
}
