/*
 * Shows the first eSIM setup screen, which invites the user to scan a QR code and adapts its text
 * and buttons to the "from" extra ("oobe", "setting" or "showondevice"). The deviceid and from
 * extras are read once in onCreate and passed on to every later screen this activity starts.
 * Cancel just closes the screen, except in the oobe flow, where it first reports "skip" and opens
 * the completion screen. Scan closes this screen and opens CaptureActivity. A SAPDISCONNECT
 * broadcast, registered in onCreate and unregistered in onDestroy, sends the user back to
 * HMRootActivity.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;

public class ActivationFirstActivity extends Activity {
    private static final String TAG = ActivationFirstActivity.class.getSimpleName();
    /**
     * Request code passed with the CaptureActivity launch in launchESIMActivationActivity.
     */
    private final int ESIM_ACTIVATION_RESULT = 100;
    private TextView mMobileNetworkDesc1;
    private TextView mMobileNetworkTitle;
    private SetupwizardBottomLayout mBottomLayout;
    private RelativeLayout mMobileNetworkProgress;
    private String mDeviceID = null;
    /**
     * Compared only through "literal".equals(mFrom), so a missing extra (null) matches no flow and
     * gets the default texts and the normal back behaviour.
     */
    private String mFrom = null;
    /**
     * Only onDestroy touches this field; it dismisses the dialog and clears the field if the
     * dialog is still showing.
     */
    private CommonDialog mBatteryLowDialog = null;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any action other than the watch disconnect is ignored.
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(action)) {
                EsimLog.dw(TAG, "onReceive() - gear disconnected");
                launchMainFragment();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent both fields stay null and the screen falls back to its default flow.
        if (intent != null) {
            mDeviceID = intent.getStringExtra("deviceid");
            mFrom = intent.getStringExtra("from");
        }
        EsimLog.iw(TAG, "onCreate() - mFrom : " + mFrom);
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");

        // Only senders holding this permission can reach mReceiver; the null handler means
        // onReceive runs on the main thread.
        registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // Runs after initView, so the window flags are added to a window that already has its
        // content.
        if ("showondevice".equals(mFrom)) {
            unlockScreen();
        }
    }

    private void initView() {
        setContentView(R.layout.esim_setupwizard_old_layout);
        try {
            // A failure while adjusting the logo is logged and swallowed so the rest of the view
            // setup still runs.
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        } catch(Exception e) {
            EsimLog.d(TAG, "Exception: " + e.toString());
        }

        // setNavigationBarColor exists only from API 21, hence the version check here and before
        // the status bar calls below.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));
        }

        mMobileNetworkProgress = (RelativeLayout)findViewById(R.id.mobile_network_progress);
        // INVISIBLE rather than GONE, so the progress area keeps its space in the layout.
        mMobileNetworkProgress.setVisibility(View.INVISIBLE);

        mMobileNetworkTitle = (TextView)findViewById(R.id.mobile_network_title);
        mMobileNetworkTitle.setText(R.string.esim_actionbar);

        mMobileNetworkDesc1 = (TextView)findViewById(R.id.mobile_network_desc1);
        if ("oobe".equals(mFrom)) {
            mMobileNetworkDesc1.setText(R.string.oobe_esim_content);
        } else {
            mMobileNetworkDesc1.setText(R.string.esim_content);
        }

        // button 0 is the left (cancel) button, button 1 the right (scan) button
        mBottomLayout = (SetupwizardBottomLayout)findViewById(R.id.layout_bottom_button);
        mBottomLayout.setButtonVisibility(0, View.VISIBLE);
        mBottomLayout.setButtonVisibility(1, View.VISIBLE);

        // Only one label is replaced: the left one in the setting flow, the right one in oobe; the
        // other flows keep the layout's own labels.
        if ("setting".equals(mFrom)) {
            mBottomLayout.setButtonText(0, getResources().getString(R.string.bnr_cancel));
        } else if ("oobe".equals(mFrom)) {
            mBottomLayout.setButtonText(1, getResources().getString(R.string.esim_scan));
        }

        mBottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EsimLog.iw(TAG, "CANCEL:onClick() - From = " + mFrom);
                // In oobe the watch is told the network step was skipped and the completion screen
                // opens before this screen finishes; in other flows cancel only finishes.
                if("oobe".equals(mFrom)) {
                    eSIMUtil.sendFinishNetworkSetup(mDeviceID, "skip");
                    ActivityLauncher.launchCompleteActivity(ActivationFirstActivity.this, mDeviceID);
                }
                // Stops a second tap from finishing again while the activity is already going
                // away.
                if (isFinishing()) {
                    return;
                }
                try {
                   finish();
                } catch (Exception e) {
                    Log.d(TAG, "Exception: " + e.toString());
                }
            }
        });

        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EsimLog.iw(TAG, "Scan:onClick() - From = " + mFrom);
                LoggerUtil.insertLog(getApplicationContext(), "G703", "eSIM SCAN button clicked");
                launchESIMActivationActivity();
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            // Lets content draw under the status bar, which is made transparent below.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void unlockScreen() {
        EsimLog.iw(TAG, "unlockScreen()");
        // Together these flags turn the screen on, show this activity above the lock screen and
        // dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected void onDestroy() {
        EsimLog.dw(TAG, "onDestroy()");
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        if (mBatteryLowDialog != null && mBatteryLowDialog.isShowing()) {
            mBatteryLowDialog.dismiss();
            mBatteryLowDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EsimLog.dw(TAG, "onBackPressed()");
        // In oobe the back key does nothing, so the user must leave through Cancel or Scan.
        if (!"oobe".equals(mFrom)) {
            super.onBackPressed();
        }
    }

    private void launchESIMActivationActivity() {
        EsimLog.dw(TAG, "launchESIMActivationActivity()");
        // This screen is finished before CaptureActivity starts; the new activity gets the same
        // deviceid and from values.
        finish();
        Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
        intent.setAction("com.samsung.android.gearoplugin.esim.android.CaptureActivity");
        intent.putExtra("deviceid", mDeviceID);
        intent.putExtra("from", mFrom);
        startActivityForResult(intent, ESIM_ACTIVATION_RESULT);
    }

    private void launchMainFragment() {
        finish();
        // Reuses the intent that started this screen with only its target class changed, so its
        // extras go on to HMRootActivity.
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), HMRootActivity.class);
        startActivity(intent);
    }
}
