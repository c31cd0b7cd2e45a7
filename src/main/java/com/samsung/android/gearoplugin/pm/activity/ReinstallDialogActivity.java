/*
 * Asks the user to confirm reinstalling an app package whose file path arrives in the "appPath"
 * extra, then sends the request through HostManagerInterface and shows a horizontal progress
 * dialog. A refused request closes the progress dialog after a short delay on a background thread.
 * completeProgressDialog and getInstance are package-visible hooks for filling the bar and closing
 * this screen. The static mReinstallDialogActivity holds the live instance and is cleared in
 * onDestroy and on the early-exit paths.
 */
package com.samsung.android.gearoplugin.pm.activity;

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
    private static final String TAG = "ReinstallDialogActivity";
    private Context mContext;
    private CommonDialog mAlertDialog;
    private String notiMessage;
    private String notiTitle;
    private HostManagerInterface mHostManagerInterface;
    private ProgressDialog mProgressDialog;
    String mProgressMessage;
    /**
     * Static handle returned by getInstance; it is null before onCreate and after onDestroy, the
     * missing-path exit or downProgressDialog.
     */
    private static ReinstallDialogActivity mReinstallDialogActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        mReinstallDialogActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHostManagerInterface = HostManagerInterface.getInstance();
        String appPath = this.getIntent().getStringExtra("appPath");
        if (appPath != null) {
            // The display name is the file name with ".apk" removed, e.g.
            // "/data/app/MyWatchFace.apk" gives "MyWatchFace"; replace removes every occurrence,
            // not only a trailing one.
            final String appName = new File(appPath).getName().replace(".apk", "");
            final String appPathFinal = appPath;
            notiMessage = String.format(this.getResources().getString(R.string.providerapp_reinstalled), appName);
            notiTitle = String.format(this.getResources().getString(R.string.alertdialog_uninstall_popup_content));
            mAlertDialog = new CommonDialog(mContext, 1, 0, 1);
            mAlertDialog.createDialog();

            mAlertDialog.setTitle(notiTitle);
            mAlertDialog.setMessage(notiMessage);
            mAlertDialog.setCanceledOnTouchOutside(false);

            mAlertDialog.setOkBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no HostManagerInterface instance nothing is sent and no progress is
                    // shown; the alert is still dismissed below, which finishes the activity.
                    if (mHostManagerInterface != null) {
                        showProgressDialog();
                        // A false result means the request was not handed off, so the progress
                        // dialog is taken down at once through downProgressDialog; on true it is
                        // left to completeProgressDialog or onDestroy.
                        if (!mHostManagerInterface.reinstallApp(1980, appPathFinal)) {
                            Log.d(TAG, "Unable to send reinstall request to HostManager.");
                            try {
                                // Toasts appear only in debuggable builds, and any exception from
                                // that check or from the toast is swallowed so it cannot stop the
                                // flow.
                                if (SharedCommonUtils.DEBUGGABLE()) {
                                    Toast.makeText(mReinstallDialogActivity, "Failed to reinstall " + appName, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                            downProgressDialog();
                        }
                    } else {
                        try {
                            if (SharedCommonUtils.DEBUGGABLE()) {
                                Toast.makeText(mReinstallDialogActivity, "Unable to reinstall " + appName, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Dismissing runs the dismiss listener, which finishes the activity; onDestroy
                    // then dismisses the progress dialog if it is still showing.
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAlertDialog = null;
                    ReinstallDialogActivity.this.finish();
                }
            });
        } else {
            try {
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(mReinstallDialogActivity, "Invalid Source : Failed to reinstall.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
            // Without a path there is nothing to reinstall, so the static handle is cleared and
            // the activity ends without a dialog.
            mReinstallDialogActivity = null;
            ReinstallDialogActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the alert whenever it exists and is hidden; a finishing activity or an invalid
        // window token finishes the activity instead.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mAlertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    ReinstallDialogActivity.this.finish();
                }
            } else {
                ReinstallDialogActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed here so that neither outlives the activity's window.
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mReinstallDialogActivity = null;
        super.onDestroy();
    }

    private void showProgressDialog() {
        Log.d(TAG, "showProgressDialog()");
        // A new ProgressDialog is built on each call, replacing any earlier one; because it is not
        // cancelable, only downProgressDialog or onDestroy closes it.
        String title = getResources().getString(R.string.progressdialog_reinstalled_popup_content);
        mProgressMessage = getResources().getString(R.string.progressdialog_reinstalled_message);
        mProgressDialog = new ProgressDialog(ReinstallDialogActivity.this);
        mProgressDialog.setTitle(title);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.show();
        Log.d(TAG, "Showing progress dialog ");
    }

    /**
     * Moves the bar to 100 before the delayed close, so the user sees it full; does nothing when
     * no progress dialog was ever shown.
     */
    void completeProgressDialog() {
        Log.d(TAG, "completeProgressDialog()");
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(100);
            downProgressDialog();
        }
    }

    private void downProgressDialog() {
        Log.d(TAG, "downProgressDialog()");
        // A new thread sleeps 500 ms so the last progress state stays visible briefly, then
        // dismisses the dialog, clears the static handle and finishes; the caller returns at once.
        // If the sleep is interrupted, none of those steps run.
        new Thread("THR:ReinstallDialog") {
            @Override
            public void run() {
                try {
                    sleep(500);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    mReinstallDialogActivity = null;
                    ReinstallDialogActivity.this.finish();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Unable to dismiss progress dialog.");
                }

            }
        }.start();

    }

    /**
     * Returns the instance set in onCreate, or null once it has been cleared.
     */
    static ReinstallDialogActivity getInstance() {
        return mReinstallDialogActivity;

    }
}
