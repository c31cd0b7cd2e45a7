/*
 * Shows a confirmation dialog that, when OK is pressed, opens the system screen named by an intent
 * action, and otherwise just closes. The constructor stores the context, texts and action, then
 * builds the dialog right away through initDialog, so a caller only has to show the returned
 * object. mAction is read only inside the OK listener.
 */
package com.samsung.android.gearoplugin.activity.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;

public class PermissionDialog extends CommonDialog {

    private final static String TAG = PermissionDialog.class.getSimpleName();
    Context mContext;
    String mTitle;
    String mBody;
    String mAction;
    /**
     * Refers to this same dialog; both button listeners work through it, and the cancel listener
     * sets it to null after dismissing.
     */
    CommonDialog mDialog = this;

    public PermissionDialog(Context context, String title, String body, String action) {
        super(context, 1, 0, 3);
        mContext = context;
        mTitle = title;
        mBody = body;
        mAction = action;
        // Runs inside the constructor, so the title, message and button listeners are all in place
        // before any caller can show the dialog.
        initDialog(title, body);
    }

    private void initDialog(String title, String body) {
        mDialog.createDialog();
        mDialog.setTitle(title);
        mDialog.setMessage(body);
        mDialog.setTextToOkBtn(mContext.getString(R.string.enable_notification_access_ok).toUpperCase());
        // Outside taps and, through setCancelable(false), the back key cannot close the dialog;
        // only the two buttons do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCapsToCancelBtn(true);
        mDialog.setCancelable(false);
        mDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "setOkBtnListener" + " - " + title);
                // The dialog is dismissed before the settings screen starts, so it is already gone
                // when the user comes back.
                mDialog.dismiss();
                try {
                    Intent intent = new Intent(mAction);
                    // Without this flag, starting an activity from a Context that is not an
                    // Activity throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "setCancelBtnListener" + " - " + title);
                mDialog.dismiss();
                mDialog = null;
            }
        });
    }
}
