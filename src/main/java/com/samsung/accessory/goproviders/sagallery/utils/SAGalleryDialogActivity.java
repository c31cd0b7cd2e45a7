/*
 * Shows a replace dialog for the file named in the path extra and reports the user's choice back
 * by local broadcast. The Replace and Cancel buttons send REPLACE_ALL or REPLACE_ONE, or
 * CANCEL_ALL or CANCEL_ONE, depending on the apply-to-all checkbox, then close both dialog and
 * activity; cancelling the dialog itself sends CANCEL_SEND after a short delay. A local finish
 * broadcast closes the activity from outside, and the receiver registered in onCreate is removed
 * in onDestroy.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;

public class SAGalleryDialogActivity extends Activity {
    private static final String TAG = "SAGalleryDialogActivity";
    private SAGalleryTransferAlertDialog mDialog;
    /**
     * Dismisses any showing dialog and finishes when the finish-activity action arrives, so
     * another component can close this screen without a user choice.
     */
    private BroadcastReceiver mTransferActivityState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equalsIgnoreCase(
                    "com.samsung.accessory.gallerytransferprovider.action_finishgallerytransferactivity")) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                finish();
            }
        }
    };

    private LocalBroadcastManager mLocalBroadCastManager;
    /**
     * Sends CANCEL_SEND for any message it receives; the cancel listener posts one with a 100 ms
     * delay, so the broadcast goes out after finish has been called.
     */
    private Handler mCancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendDuplicateFileBroadCast(SAGalleryAppFeatures.CANCEL_SEND);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the fade transition before the activity is shown; finish applies the same pair on
        // exit.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onCreate(savedInstanceState);

        // On API 21 and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        Log.i(TAG, "onCreate");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_finishgallerytransferactivity");

        // Registered before the dialog is shown, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(
                SAGalleryDialogActivity.this)
                .registerReceiver(mTransferActivityState, filter);

        Intent intent = getIntent();
        // The path extra is required: a missing extra gives null and the substring call below
        // throws NullPointerException. Only the part after the last '/' is shown, so
        // "/DCIM/Camera/a.jpg" appears as "a.jpg".
        String path = intent.getStringExtra("path");
        mDialog = new SAGalleryTransferAlertDialog(
                SAGalleryDialogActivity.this);
        mDialog.setTitle(getString(
                R.string.sagallery_image_replace_dialog_title));

        String imageName = path.substring(path.lastIndexOf("/") + 1);
        mDialog.setMessage(getString(
                R.string.sagallery_image_replace_dialog_message, imageName));
        mDialog.setCheckMessage(
                getString(R.string.apply_to_all_items));

        // Touching outside cannot close the dialog, so a choice comes only from the buttons or the
        // dialog's cancel listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setPositiveButton(getString(R.string.replace),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            // The checkbox decides the scope: checked sends the ALL action,
                            // unchecked the ONE action.
                            if (mDialog.isChecked()) {
                                Log.i(TAG, "onClick replace REPLACE_ALL");
                                sendDuplicateFileBroadCast(SAGalleryAppFeatures.REPLACE_ALL);
                            } else {
                                Log.i(TAG, "onClick replace REPLACE_ONE");
                                sendDuplicateFileBroadCast(SAGalleryAppFeatures.REPLACE_ONE);
                            }
                            mDialog.dismiss();
                            finish();
                        }
                    }
                });

        mDialog.setNegativeButton(getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            // Same scope rule as Replace, applied to the cancel actions.
                            if (mDialog.isChecked()) {
                                Log.i(TAG, "onClick replace CANCEL_ALL");
                                sendDuplicateFileBroadCast(SAGalleryAppFeatures.CANCEL_ALL);
                            } else {
                                Log.i(TAG, "onClick replace CANCEL_ONE");
                                sendDuplicateFileBroadCast(SAGalleryAppFeatures.CANCEL_ONE);
                            }
                            mDialog.dismiss();
                            finish();
                        }
                    }
                });

        mDialog.setOnDialogCancelListener(new SAGalleryTransferAlertDialog.OnDialogCancelListener() {
            @Override
            public void onCancel() {
                Log.i(TAG, "OnDialogCancelListener onCancel CANCEL_SEND");
                // The CANCEL_SEND broadcast is posted 100 ms later through mCancelHandler, after
                // finish has already been requested.
                mCancelHandler.sendEmptyMessageDelayed(0, 100);
                finish();
            }
        });

        mDialog.show();
    }

    /**
     * Sends an intent carrying only the action, with no extras; the manager is fetched on first
     * use and reused after that.
     */
    private void sendDuplicateFileBroadCast(String action) {
        if (mLocalBroadCastManager == null) {
            mLocalBroadCastManager =
                    LocalBroadcastManager.getInstance(SAGalleryDialogActivity.this);
        }

        Intent intent = new Intent(action);
        mLocalBroadCastManager.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Removed here to match the registration in onCreate.
        if (mTransferActivityState != null) {
            LocalBroadcastManager.getInstance(
                    SAGalleryDialogActivity.this).unregisterReceiver(mTransferActivityState);
        }

        super.onDestroy();
    }

    /**
     * Applies the fade animation after every finish, including those from the buttons and the
     * finish broadcast.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
