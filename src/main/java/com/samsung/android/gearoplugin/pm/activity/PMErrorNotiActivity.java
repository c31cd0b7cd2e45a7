/*
 * Shows a single-button error dialog whose text comes from the "notiMessage" extra, and finishes
 * when that dialog is dismissed. onCreate rejects a missing Bundle or a blank message by finishing
 * at once. Otherwise showDialog stores the dialog in a static field, which onResume shows while
 * the activity is alive and onDestroy tears down.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

public class PMErrorNotiActivity extends Activity {
    private static final String TAG = PMErrorNotiActivity.class.getSimpleName();
    private Context mContext;
    private static final String NOTI = "notiMessage";
    /**
     * Static, so it is shared by all instances; the dismiss listener and onDestroy reset it to
     * null.
     */
    private static CommonDialog mCommonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        Bundle bun = intent.getExtras();

        if (bun != null) {
            String noti = bun.getString(NOTI);
            Log.d(TAG, "Noti msg: " + noti);
            // Because of trim(), a message made only of spaces, such as "   ", counts as missing.
            if (noti != null && !noti.trim().isEmpty()) {
                showDialog(noti);
            } else {
                Log.e(TAG, "No Message is delivered!");
                PMErrorNotiActivity.this.finish();
            }
        }
        else {
            Log.e(TAG, "Dialog created without Extras!");
            PMErrorNotiActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the built dialog whenever it is not on screen; a finishing activity, or a
        // BadTokenException from a window that is no longer valid, finishes the activity instead.
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                try {
                    mCommonDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    PMErrorNotiActivity.this.finish();
                }
            } else {
                PMErrorNotiActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommonDialog != null) {
            // The listener is detached only while the dialog is showing, so this dismiss does not
            // re-enter finish during destruction.
            if (mCommonDialog.isShowing()) {
                mCommonDialog.setOnDismissListener(null);
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
        super.onDestroy();
    }

    private void showDialog(String noti) {
        mCommonDialog = new CommonDialog(this, 1, 0, 1);
        mCommonDialog.createDialog();

        mCommonDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
        mCommonDialog.setMessage(noti);
        mCommonDialog.setCanceledOnTouchOutside(false);

        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });

        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field before finishing keeps onDestroy from dismissing the same
                // dialog again.
                mCommonDialog = null;
                PMErrorNotiActivity.this.finish();
            }
        });
    }
}
