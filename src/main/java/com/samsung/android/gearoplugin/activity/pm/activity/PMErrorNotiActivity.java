/*
 * Shows a single OK dialog carrying an error message from the "notiMessage" extra and finishes
 * when it is dismissed. onCreate checks the extra and builds the dialog into the static
 * mCommonDialog, onResume shows it, and the dismiss listener clears the field and finishes.
 * Missing extras or a blank message finish at once without any dialog.
 */
package com.samsung.android.gearoplugin.activity.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
    private static final String NOTI = "notiMessage";
    /**
     * Static, so it is shared across instances; it is set to null on dismiss and in onDestroy.
     */
    private static CommonDialog mCommonDialog = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG , "onCreate()");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // Must run before the window's content is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String notiMessage = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ) {
            notiMessage = bundle.getString(NOTI);
            Log.i(TAG , "Noti msg: " + notiMessage);
            // trim makes a message of only whitespace count as missing.
            if (notiMessage != null && !notiMessage.trim().isEmpty()) {
                showDialog(notiMessage);
            } else {
                Log.e(TAG , "No Message is delivered!");
                finish();
            }
        } else {
            Log.e(TAG , "Dialog created without Extras!");
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mCommonDialog != null && !mCommonDialog.isShowing()) {
            // Shows only while the activity is not finishing; a BadTokenException from an invalid
            // window finishes instead.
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

    @Override
    protected void onDestroy() {
        if (mCommonDialog != null) {
            // The listener is removed only when the dialog is visible, so dismissing it here does
            // not call finish during destruction; the field is cleared either way.
            if (mCommonDialog.isShowing()) {
                mCommonDialog.setOnDismissListener(null);
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
        super.onDestroy();
    }


    private void showDialog(String notiMessage) {
        mCommonDialog = new CommonDialog(this , 1, 0 , 1);
        mCommonDialog.createDialog();

        // Fixed error title; the text from the extra becomes the message.
        mCommonDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
        mCommonDialog.setMessage(notiMessage);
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
                mCommonDialog = null;
                finish();
            }
        });

    }
}
