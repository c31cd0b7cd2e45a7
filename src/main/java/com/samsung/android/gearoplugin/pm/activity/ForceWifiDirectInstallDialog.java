/*
 * Asks the user whether to install a package over Wi-Fi Direct and broadcasts the answer to a
 * fixed result action. The broadcast carries the package name, device ID, origin value and a
 * result of 1 (yes) or 2 (no). onCreate builds the dialog only when the extras hold a non-empty
 * package name; otherwise it finishes. The confirm button sends yes. The cancel button, a dialog
 * cancel, the Home key and Back each send no. Dismissing the dialog clears the shared static
 * reference and finishes the activity.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
    public static final String PACKAGE_NAME = "consumer_package_name";
    public static final String DEVICE_ID = "force_wifi_install_deviceId";
    public static final String FROM = "from";

    private static final String FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION ="com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT";
    private static final String RESULT_VALUE = "result";
    private static final int YES = 1;
    private static final int NO = 2;
    /**
     * Static, so it is shared by every instance of this activity. The dismiss listener sets it to
     * null, which stops onResume from showing it again.
     */
    private static CommonDialog mCommonDialog;
    private String mPackageName;
    private String mDeviceId;
    private Context mContext;
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "onCreate()");
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bun = getIntent().getExtras();
        if( bun != null) {
            mPackageName = bun.getString(PACKAGE_NAME);
            mDeviceId = bun.getString(DEVICE_ID);
            // getInt yields 0 when FROM is absent, and that 0 is passed back unchanged in the
            // result.
            mFrom = bun.getInt(FROM);
            // A missing or empty package name finishes the activity without a dialog and without
            // any result broadcast.
            if( mPackageName != null && mPackageName.length() > 0) {
                showDialog();
            } else {
                Log.e(TAG, "No PackageName is delivered!");
                finish();
            }
        } else {
            Log.e(TAG, "Dialog created without Extras!");
            finish();
        }

       // These window settings also run when finish() was already called above. Color 0 gives a
       // transparent background, so only the dialog is visible.
       setFinishOnTouchOutside(false);
       getWindow().setBackgroundDrawable(new ColorDrawable(0));
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialog again if it exists but is not visible, for example after the activity
        // returns to the foreground. If the activity is finishing, or the window token is rejected
        // with BadTokenException, the activity finishes instead.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext != null && !((Activity)mContext).isFinishing()) {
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

    private void showDialog() {
        mCommonDialog = new CommonDialog(mContext, 1, 0, 3);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle(getResources().getString(R.string.force_wifi_direct_title));
        mCommonDialog.setMessage(getResources().getString(R.string.force_wifi_direct_msg));
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setTextToOkBtn(getResources().getString(R.string.force_wifi_install));

        // Sends YES and then dismisses. The dismiss listener then clears the field and closes the
        // activity.
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, YES));
                Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - install confirmed");
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing clears the static field and then finishes the activity.
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
                Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCommonDialog = null;
                finish();
            }
        });

        // A cancel sends NO but does not finish the activity here.
        mCommonDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
                Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
            }
        });
    }

    /**
     * yerOrNo is YES (1) or NO (2). The extras reuse the incoming keys, so the receiver can read
     * them with the public constants.
     */
    private Intent prepareIntent(String packageName, String deviceId,int from,int yerOrNo) {
        Intent intent = new Intent();
        intent.setAction(FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION);
        intent.putExtra(PACKAGE_NAME, packageName);
        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra(FROM, from);
        intent.putExtra(RESULT_VALUE, yerOrNo);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Home key sends NO and finishes. Every key event, Home included, is still passed
        // to the superclass afterwards.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_HOME:
            sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
            Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
            finish();
            break;
        default:
            Log.d(TAG, "User pressed some key other than home key.");
         break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed()");
        // Sends NO before the default Back handling closes the activity.
        sendBroadcast(prepareIntent(mPackageName, mDeviceId, mFrom, NO));
        Log.d(TAG, "Sending force wifi direct broadcast from plugin back to Hostmanager - do not install");
        super.onBackPressed();
    }
}
