/*
 * Shows an eSIM activation screen for a paired device and waits, behind a progress dialog, for the
 * activation to finish. Pressing activate sends the display text through eSIMUtil, shows a dialog
 * the user can't cancel, and queues a three-minute timeout on SetupHandler. HostManagerInterface
 * gets SetupHandler as its listener in onResume. Message 7007 or the timeout then dismisses the
 * dialog and moves on: to the completion screen when opened from "oobe", otherwise back. A
 * SAPDISCONNECT broadcast instead dismisses the dialog and opens HMRootActivity.
 */
package com.samsung.android.gearoplugin.esim.android;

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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

public class ActivationWaitingActivity extends Activity {
    private static final String TAG = ActivationWaitingActivity.class.getSimpleName();
    private TextView mMobileNetworkDesc1;
    private TextView mMobileNetworkTitle;
    private static final int MSG_DISMISS_DIALOG = 0;
    private static final int TIME_OUT = 180000;
    private CommonDialog mProgressDialog = null;
    private SetupwizardBottomLayout mBottomLayout;
    private String mDeviceID = null;
    private String mFrom = null;
    private String mDisplayContents = null;
    private SetupHandler mSetupHandler;

    /**
     * Acts only while the progress dialog is showing, so a disconnect before activate is pressed,
     * or after the dialog is gone, only gets logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            EsimLog.dw(TAG, "oReceive() - action : " + action);
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    launchMainFragment();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        EsimLog.dw(TAG, "onResume");
        super.onResume();
        // Registered on every resume, not just once, so the handler is set as the listener again
        // whenever the screen returns to the foreground; onCreate has already built it by then.
        HostManagerInterface.getInstance().setESimActivationSetupListener(mSetupHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceID = intent.getStringExtra("deviceid");
            // This is the text passed to sendFinishNetworkSetup when activate is pressed.
            mDisplayContents = getIntent().getStringExtra("display");
            mFrom = intent.getStringExtra("from");
        }
        EsimLog.iw(TAG, "onCreate() - mFrom : " + mFrom);

        mSetupHandler = new SetupHandler();
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        // With this permission argument, only senders holding that permission can deliver the
        // disconnect broadcast here.
        registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    private void initView() {
        setContentView(R.layout.mobile_network_setup);
        try {
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch(Exception e) {
            EsimLog.d(TAG, "Exception: " + e.toString());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        }
        mMobileNetworkTitle = (TextView)findViewById(R.id.mobile_network_title);
        mMobileNetworkTitle.setText(R.string.esim_actionbar);

        mMobileNetworkDesc1 = (TextView)findViewById(R.id.mobile_network_desc1);
        mMobileNetworkDesc1.setText(R.string.esim_content2);

        // button 0 is the left (cancel) button, button 1 the right (activate) button
        mBottomLayout = (SetupwizardBottomLayout)findViewById(R.id.layout_bottom_button);
        mBottomLayout.setButtonVisibility(0, View.VISIBLE);
        mBottomLayout.setButtonVisibility(1, View.VISIBLE);
        // Only the "setting" origin relabels the left button; other origins keep the layout's own
        // text.
        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(0, getResources().getString(R.string.bnr_cancel));
        }

        mBottomLayout.setButtonText(1, getResources().getString(R.string.esim_activate));

        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EsimLog.iw(TAG, "CANCEL:onClick() - From = " + mFrom);
                // From "oobe", cancelling reports "skip" and opens the completion screen before
                // this activity finishes; any other origin just finishes.
                if("oobe".equals(mFrom)) {
                    eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
                    ActivityLauncher.launchCompleteActivity(ActivationWaitingActivity.this, mDeviceID);
                }
                // Returns early when finishing is already under way, so finish is not requested
                // twice.
                if (isFinishing()) {
                    return;
                }
                try {
                    finish();
                } catch (Exception e) {
                    EsimLog.d(TAG, "Exception: " + e.toString());
                }
            }
        });

        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EsimLog.iw(TAG, "Register:onClick() - From = " + mFrom);
                SIMActivatingDialog(mDisplayContents);
                // Each press queues its own timeout of 180000 ms, which is 180 seconds.
                mSetupHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, TIME_OUT); //3 min
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed() - mFrom : " + mFrom);
        // Back is swallowed during "oobe". For any other origin, the handler's calls to
        // onBackPressed close the screen.
        if (!"oobe".equals(mFrom)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EsimLog.dw(TAG, "onDestroy()");
        // Queued messages are removed and the handler, if still registered, is detached from the
        // host manager before the field is cleared.
        if (mSetupHandler != null) {
            mSetupHandler.removeCallbacksAndMessages(null);
        }
        // The listener is cleared only if it is still this handler, so a listener set later by
        // another screen stays in place.
        if (HostManagerInterface.getInstance().getESimActivationSetupListener() == mSetupHandler) {
            HostManagerInterface.getInstance().setESimActivationSetupListener(null);
        }
        mSetupHandler = null;
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void SIMActivatingDialog(CharSequence message) {
        EsimLog.dw(TAG, "SIMActivatingDialog()");
        eSIMUtil.sendFinishNetworkSetup(mDeviceID, message.toString());

        // The dialog is made non-cancelable below, so only SetupHandler or the disconnect receiver
        // can dismiss it.
        mProgressDialog = new CommonDialog(this, 0, 4, 0);
        mProgressDialog.createDialog();
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.esim_dlg_activating));
    }

    private void launchMainFragment() {
        finish();
        // Reuses this activity's own intent, so its deviceid, display and from extras go to
        // HMRootActivity along with it.
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), HMRootActivity.class);
        startActivity(intent);
    }

    private class SetupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Both cases need the dialog to still be showing. Whichever of the timeout or the
            // response arrives first does the work, and the later one finds the dialog dismissed
            // and does nothing.
            switch(msg.what) {
                case MSG_DISMISS_DIALOG:
                    EsimLog.dw(TAG, "dismiss progressdialog after 3 min time out");
                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.esim_activation_timeout), Toast.LENGTH_LONG).show();
                        if ("oobe".equals(mFrom)) {
                            ActivityLauncher.launchCompleteActivity(ActivationWaitingActivity.this, mDeviceID);
                        } else {
                            onBackPressed();
                        }
                    }
                    break;
                // Arrives through the listener registered in onResume; it dismisses the dialog
                // without the timeout toast.
                case 7007: // eSIM activation response
                    EsimLog.dw(TAG, "JSON_MESSAGE_ESIM_ACTIVATION_RES");
                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        if ("oobe".equals(mFrom)) {
                            ActivityLauncher.launchCompleteActivity(ActivationWaitingActivity.this, mDeviceID);
                        } else {
                            onBackPressed();
                        }
                    }
                    break;
            }
        }
    }
}
