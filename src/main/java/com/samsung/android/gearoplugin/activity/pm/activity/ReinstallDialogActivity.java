/*
 * Asks the user to confirm reinstalling an app whose file path comes in the "appPath" extra, then
 * sends the request through HostManagerInterface. onCreate builds the confirm dialog and onResume
 * shows it. On OK a progress dialog appears, reinstallApp is called, and the confirm dialog is
 * dismissed, whose listener finishes the activity. The static mReinstallDialogActivity exposes the
 * live instance through getInstance so that package code can call completeProgressDialog, which
 * fills the bar and starts the delayed teardown in downProgressDialog.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;

public class ReinstallDialogActivity extends Activity {
    private String notiMessage = null;
    private String notiTitle = null;
    private Context mContext = null;
    private ProgressDialog mProgressDialog = null;
    private CommonDialog mAlertDialog = null;
    private HostManagerInterface mHostManagerInterface;
    private static final String TAG = "ReinstallDialogActivity";
    /**
     * Set in onCreate and cleared in onDestroy, in downProgressDialog and when appPath is missing;
     * getInstance returns it, so callers get null once the activity is gone.
     */
    private static ReinstallDialogActivity mReinstallDialogActivity;
    String mProgressMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mReinstallDialogActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHostManagerInterface = HostManagerInterface.getInstance();
        String appPath = getIntent().getStringExtra("appPath");

        if (appPath != null) {
            File file = new File(appPath);
            // Strips the extension from the file name, e.g. "/data/app/Foo.apk" gives "Foo";
            // replace removes every ".apk" in the name, not just the ending.
            final String appName = file.getName().replace(".apk", "");
            notiMessage = String.format(getResources().getString(R.string.providerapp_reinstalled), appName);
            notiTitle = String.format(getResources().getString(R.string.alertdialog_uninstall_popup_content));
            mAlertDialog = new CommonDialog(mContext, 1, 0, 1);
            mAlertDialog.createDialog();
            mAlertDialog.setTitle(notiTitle);
            mAlertDialog.setMessage(notiMessage);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHostManagerInterface != null) {
                        showProgressDialog();
                        // A false return means the request could not be sent, so the progress
                        // dialog is torn down at once.
                        if (!mHostManagerInterface.reinstallApp(1980, appPath)) {
                            Log.i(TAG, "Unable to send reinstall request to HostManager.");
                            // The toast is shown only in debuggable builds, and any exception from
                            // it is swallowed.
                            try { if (SharedCommonUtils.DEBUGGABLE()) { Toast.makeText(mReinstallDialogActivity , "Failed to reinstall " + appName , Toast.LENGTH_SHORT).show(); } } catch(Exception e) {}
                            downProgressDialog();
                        }
                    } else {

                        try { if (SharedCommonUtils.DEBUGGABLE()) { Toast.makeText(mReinstallDialogActivity , "Unable to reinstall " + appName , Toast.LENGTH_SHORT).show(); } } catch(Exception e) {}
                    }
                    // Runs on every path of the OK handler, and the dismiss listener then finishes
                    // the activity.
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setOnDismissListener(new DialogInterface
                    .OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                    finish();
                }
            });
        } else {
            // No path means nothing to reinstall, so the instance reference is cleared and no
            // dialog is built.
            try { if (SharedCommonUtils.DEBUGGABLE()) { Toast.makeText(mReinstallDialogActivity , "Invalid Source : Failed to reinstall." , Toast.LENGTH_SHORT).show(); } } catch(Exception e) {}
            mReinstallDialogActivity = null;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The confirm dialog is shown from here, not in onCreate; a BadTokenException finishes the
        // activity.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            if (mContext != null && !((Activity)mContext).isFinishing()) {
                try {
                    mAlertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if( mAlertDialog != null ) {
            if (mAlertDialog.isShowing())
                mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        // A progress dialog still visible at destruction is closed so it is not left attached to a
        // dead window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mReinstallDialogActivity = null;
        super.onDestroy();
    }

    private void showProgressDialog() {
        Log.i(TAG, "showProgressDialog()");
        String progressTitle = getResources().getString(R.string.progressdialog_reinstalled_popup_content);
        mProgressMessage = getResources().getString(R.string.progressdialog_reinstalled_message);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(progressTitle);
        mProgressDialog.setCancelable(false);
        // Horizontal style turns setProgress into a bar; it starts at 0, and
        // completeProgressDialog moves it to 100.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.show();
        Log.i(TAG, "Showing progress dialog ");
    }

    /**
     * Package-private and reached through getInstance; it does nothing when no progress dialog was
     * created.
     */
    void completeProgressDialog(){
        Log.i(TAG, "completeProgressDialog()");
        if( mProgressDialog != null ){
            mProgressDialog.setProgress(100);
            downProgressDialog();
        }
    }

    private void downProgressDialog() {
        Log.i(TAG, "downProgressDialog()");
        // Waits 500 ms on a background thread so the final progress stays visible briefly before
        // the dialog is dismissed and the activity finishes; an interrupt skips that teardown.
        new Thread("THR:ReinstallDialog") {
            @Override
            public void run() {
                try {
                    sleep(500);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mReinstallDialogActivity = null;
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.i(TAG, "Unable to dismiss progress dialog.");
                }
            }
        }.start();
    }

    /**
     * Returns null when no instance is live, so callers must check before calling
     * completeProgressDialog.
     */
    static ReinstallDialogActivity getInstance(){
        return mReinstallDialogActivity;
    }
}
