/*
 * Shows a notice with a single OK button, and any dismissal of the dialog finishes the activity.
 */
package com.samsung.android.gearoplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.log.Log;

public class InstallMarketAppNoticeActivity extends Activity {
    private static final String TAG = InstallMarketAppNoticeActivity.class.getSimpleName();
    private Context mContext = null;
    private CommonDialog commonDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.d(TAG,"onCreate()");
        mContext = this;
        showInstallMarketAppNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showInstallMarketAppNotice() {

        Log.d(TAG,"showDisableSamsungappsPopup()");
        // The last constructor argument differs from the other dialogs here, and only an OK
        // listener is set.
        commonDialog = new CommonDialog(mContext, 0, 0, 1);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.nomarketapp_notice));
        commonDialog.setTextToOkBtn(getString(R.string.ok));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // OK dismisses in the try and again in finally, so the finally call also runs
                    // if the first one throws.
                    commonDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }finally {
                    commonDialog.dismiss();
                }
            }
        });

        // The dismiss listener ties the activity's life to the dialog, so closing the notice also
        // ends the activity.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
