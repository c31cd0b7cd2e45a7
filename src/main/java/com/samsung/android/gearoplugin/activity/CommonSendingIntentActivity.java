package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class CommonSendingIntentActivity extends Activity{

    private static String TAG = "CommonSendingIntentActivity";
    /**
     * The ordinal is what gets sent back, so reordering these values changes the codes the remote
     * side sees.
     */
    public enum ERROR_CODE {
        ERROR_NONE,
        ERROR_PACKAGE_NAME,
        ERROR_CLASS_NAME,
        ERROR_USER_CANCEL
    }

    private String mDeviceId = null;
    private String mHostPackageName = null;
    private String mHostClassName = null;
    private String mRemoteAppId = null;
    private String mRemoteClassName = null;
    private String mExtraData = null;
    private boolean mReplyRequested = false;
    private boolean mIsConnectedHostmanagerFromHere = false;
    private boolean mIsSentRes = false;
    public HostManagerInterface mHostManagerInterface;
    private static final int REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY = 1991;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this,Configuration.ORIENTATION_PORTRAIT);
        Log.i(TAG, "onCreate");

        // Lets the activity show and open over the lock screen.
        int windowFlags = (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (getWindow() != null) {
            getWindow().addFlags(windowFlags);
        }
        Intent i = getIntent();
        if (i.hasExtra("device_id")) {
            mDeviceId = i.getStringExtra("device_id");
        }
        if (i.hasExtra("host_package_name")) {
            mHostPackageName = i.getStringExtra("host_package_name");
        }
        if (i.hasExtra("host_class_name")) {
            mHostClassName = i.getStringExtra("host_class_name");
        }
        if (i.hasExtra("remote_app_id")) {
            mRemoteAppId = i.getStringExtra("remote_app_id");
        }
        if (i.hasExtra("extra_data")) {
            mExtraData = i.getStringExtra("extra_data");
        }
        if (i.hasExtra("reply_requested")) {
            mReplyRequested = i.getBooleanExtra("reply_requested", false);
        }

        // If the host manager is not yet up, connect first and send from the connect callback; the
        // flag makes onDestroy disconnect what was opened here.
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            mIsConnectedHostmanagerFromHere = true;
            connectHostManager();
        } else {
            mHostManagerInterface = HostManagerInterface.getInstance();
            sendIntent();
        }
    }

    private void sendIntent() {
        if (mHostPackageName != null && SharedCommonUtils.isExistPackage(this, mHostPackageName)) {
            try {
                Intent newIntent = new Intent();
                // Without a reply, the target starts in a fresh task and this activity finishes at
                // once; with a reply, it must stay in this task to receive the result.
                if (mReplyRequested == false) {
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                if (mHostClassName == null) {
                    throw new ActivityNotFoundException("No host class name");
                }
                ComponentName component = new ComponentName(mHostPackageName, mHostClassName );
                // Refuses components not exported by their package; it throws to reach the same
                // failure reply as a missing activity.
                if (!isExportedActivity(component)) {
                    throw new ActivityNotFoundException("Activity not exported: " + component.flattenToShortString());
                }
                newIntent.setComponent(component);
                newIntent.putExtra("remote_device_id",mDeviceId);
                newIntent.putExtra("remote_app_id",mRemoteAppId);
                newIntent.putExtra("remote_extra_data",mExtraData);
                if (mReplyRequested == true) {
                    startActivityForResult(newIntent, REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY);
                } else {
                    startActivity(newIntent);
                    finish();
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Guarded so at most one reply goes back per request.
                if (!mIsSentRes) {
                    mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_CLASS_NAME.ordinal());
                    mIsSentRes = true;
                }
                finish();
            }
        } else {
            // A missing or uninstalled host package fails with ERROR_PACKAGE_NAME and sends no
            // other reply.
            mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_PACKAGE_NAME.ordinal());
            finish();
        }
    }

    private boolean isExportedActivity(ComponentName component) {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
            // A component that cannot be found counts as not exported.
            return info != null && info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void connectHostManager() {
        Log.i(TAG, "gearoplugin connectHostManager");
        // The callback must be queued before init so the connection event is not missed.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                mHostManagerInterface = HostManagerInterface.getInstance();
                sendIntent();
            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEND_INTENT_TO_3RD_PARTY) {
            // Result codes other than OK and CANCELED send no reply and leave the activity open.
            switch (resultCode) {
            case Activity.RESULT_OK:
                String extra_data = null;
                if (data != null && data.hasExtra("remote_extra_data")) {
                    Log.i(TAG, "onActivityResult()::extra_data = " + data.getStringExtra("remote_extra_data"));
                    extra_data = data.getStringExtra("remote_extra_data");
                }
                if (mIsSentRes == false && mHostManagerInterface != null) {
                    mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, extra_data, "success", ERROR_CODE.ERROR_NONE.ordinal());
                    mIsSentRes = true;
                }
                finish();
                break;
            case Activity.RESULT_CANCELED:
                Log.i(TAG, "onActivityResult()::RESULT_CANCELD");
                if (mIsSentRes == false && mHostManagerInterface != null) {
                    mHostManagerInterface.sendIntentRes(mDeviceId, mRemoteAppId, "", "failure", ERROR_CODE.ERROR_USER_CANCEL.ordinal());
                    mIsSentRes = true;
                }
                finish();
                break;
            }
        }
    }
    public void OnClickCancelButton(View view) {
        Log.i(TAG, "OnClickCancelButton");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        // Reset on destroy; each new instance of the activity starts from false anyway.
        mIsSentRes = false;
        if (mIsConnectedHostmanagerFromHere == true) {
            HostManagerInterface.getInstance().disconnect(this);
            mIsConnectedHostmanagerFromHere = false;
        }
    }
}
