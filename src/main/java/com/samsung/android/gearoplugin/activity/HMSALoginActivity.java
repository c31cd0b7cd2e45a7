/*
 * Obtains a Samsung account token or auth code for a wearable, logging the user in first when
 * needed, using the request code and device id passed in the launching intent. onCreate reads
 * those extras and runs init at once if the host manager is available; otherwise init waits for
 * the connection. init then calls SALoginProcess, which does one of three things: requests right
 * away and finishes, starts an account login (result 1999) or web view (result 1998), or checks a
 * saved token on a background thread. onActivityResult completes the request after a login and
 * broadcasts the outcome. The flags mSuccessReqeust and mSendFailMessage decide in onDestroy
 * whether a failure is still to be reported, and make sure it is reported at most once.
 */
package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.gearoplugin.activity.connection.SCSConnectionManager;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HMSALoginActivity extends Activity {
    private String TAG = "HMSALoginActivity";
    private static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    private Context mContext 					= null;
    private String mDeviceId					= null;
    /**
     * Set on the first sendFailMessage call; later calls only log, so the disconnect,
     * activity-result and onDestroy paths together report at most one failure.
     */
    private Boolean mSendFailMessage 		    = false;
    /**
     * True once a token or auth-code request has been dispatched; onDestroy reports cancellation
     * code "2" only while this is false. The validation thread also writes it.
     */
    private Boolean mSuccessReqeust 			= false;
    /**
     * Stays 0 and mRequestMode stays null when the intent has no "requestCode" extra.
     */
    private int mRequestCode					= 0;
    private HostManagerInterface mHostManagerInterface 	= null;
    CommonDialog mErrorDialog;
    private SARequestAppInfo.REQUEST_MODE mRequestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "GS::onCreate");
        super.onCreate(savedInstanceState);
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent  = getIntent();
        if (intent != null) {
            if (intent.hasExtra("requestCode")) {
                mRequestCode = intent.getIntExtra("requestCode", 0);
                mRequestMode = SARequestAppInfo.requestModeFromCode(mRequestCode);
            }
            if (intent.hasExtra("deviceId")) {
                mDeviceId = intent.getStringExtra("deviceId");
            }
        }
        // Lets the login screen appear over the lock screen and dismisses the keyguard.
        if (getWindow() != null)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mContext = this;
        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
        // With a live host manager, init runs synchronously here; otherwise connectHostManager
        // defers it to the connection callback.
        if (hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
            init();
        } else {
            connectHostManager();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GEAR_DISCONNECTED);
        filter.addAction("com.samsung.android.hostmanager.OTHER_SA_LOGIN_REQUESTED");
        // Only senders holding this permission can reach the receiver; it is unregistered in
        // onDestroy.
        registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.i(TAG, "dispatchKeyEvent :: KEYCODE_HOME");
            int action = event.getAction();
            // Finishes only on the press, not the release, of Home; the event is still passed on
            // to super.
            if(KeyEvent.ACTION_DOWN == action) {
                finish();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "GS::onDestroy()");
        super.onDestroy();
        /* As this activity is finished, update the flag is_showing_sa_login to false*/
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId,"scs_pref_WMS", "is_showing_sa_login", false);
        }
        // Any exit without a dispatched request counts as a cancellation; if a failure was already
        // reported, sendFailMessage only logs.
        if(!mSuccessReqeust == true) {
            sendFailMessage("2");
        }
        try {
            // The exception is caught so that a receiver that is not registered does not crash
            // onDestroy.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void connectHostManager() {
        Log.i(TAG, "GS::connectHostManager()");
        // The callback is queued before init is started so the connected event is not missed; init
        // runs from it.
        HostManagerInterface.getInstance().addConnCallbackToQ(
                new BaseHostManagerInterface.OnConnectedCb() {
                    @Override
                    public void onConnected() {
                        init();
                    }
                }, 0);
        HostManagerInterface.getInstance().init(this);
    }

    private void init() {
        Log.i(TAG, "init()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        // An explicit "deviceId" extra takes precedence over the currently connected wearable.
        if (mDeviceId == null)
            mDeviceId = HostManagerUtils.getConnectedWearableDeviceID(mContext);
        SALoginProcess();
    }

    /**
     * Only the gear store mode sends anything to the device, as message 5048 carrying the error
     * code string; other modes just set the flag.
     */
    private void  sendFailMessage(String errorCode) {
        if (!mSendFailMessage) {
            Log.i(TAG, "GS::SendFailMessage() send fail message, requestId : " + mRequestMode.toString() + " errorCode : " + errorCode);
            if (mHostManagerInterface != null) { // just for gear store case
                if (mRequestMode == SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE) {
                    mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5048, errorCode);
                }
            }
            mSendFailMessage = true;
        } else {
            Log.i(TAG, "GS::SendFailMessage() message was sent already.");
        }
    }

    private void SALoginProcess() {
        if(mRequestMode == SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE) {
            Log.i(TAG, "GS::SALoginProcess() samsung device case");
            if(SharedCommonUtils.isSamsungDevice()) {
                Log.i(TAG, "GS::init() Samsung device");
                // Already signed in: the token is requested immediately and the activity closes
                // without showing any UI.
                if (SamsungAccountUtils.isSignedIn(mContext)) {
                    int requestCode = SARequestAppInfo.requestModeToCode(mRequestMode);
                    mHostManagerInterface.requestToken(requestCode, mDeviceId);
                    mSuccessReqeust = true;
                    finish();
                } else {
                    // Marks the login as showing before it is launched; onDestroy clears the mark.
                    // The login result returns with request code 1999.
                    mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId,"scs_pref_WMS", "is_showing_sa_login", true);
                    SamsungAccountUtils.launchSamsungAccountLogin((Activity) mContext, 1999);
                }
            } else {
                Log.i(TAG, "GS::init() Non Samsung device");
                // On non-Samsung devices, a saved WMS access token is checked in the background;
                // without one, the web view login is started and returns with request code 1998.
                String savedTokenWMS = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "scs_pref_WMS", "access_token");
                String api_server_url = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "scs_pref_HM", "api_server_url");
                if (!TextUtils.isEmpty(savedTokenWMS)) {
                    CheckValidationThreadInUI th = new CheckValidationThreadInUI(savedTokenWMS, api_server_url);
                    th.start();
                } else {
                    Intent webIntent = new Intent(mContext, SAWebViewActivity.class);
                    webIntent.putExtra("requestMode", mRequestMode);
                    startActivityForResult(webIntent, 1998);
                }
            }
        } else {
            // Type 0 requests a token and type 1 an auth code; any other type dispatches nothing
            // but still counts as success and finishes.
            int reqtokenTypeFromCode = SARequestAppInfo.getTypeFromReqMode(mRequestMode);
            if(SharedCommonUtils.isSamsungDevice()) {
                if (SamsungAccountUtils.isSignedIn(mContext)) {
                    switch (reqtokenTypeFromCode) {
                        case 0: // token request
                            mHostManagerInterface.requestToken(mRequestCode, mDeviceId);
                            break;
                        case 1: // auth code request
                            mHostManagerInterface.requestAuthCode(mRequestCode, mDeviceId, null);
                            break;
                    }
                    mSuccessReqeust = true;
                    finish();
                } else {
                    mHostManagerInterface.setPreferenceBooleanWithFilename(mDeviceId,"scs_pref_WMS", "is_showing_sa_login", true);
                    SamsungAccountUtils.launchSamsungAccountLogin((Activity) mContext, 1999);
                }
            } else {
                Intent webIntent = new Intent(mContext, SAWebViewActivity.class);
                webIntent.putExtra("requestMode", mRequestMode);
                startActivityForResult(webIntent, 1998);
            }
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "oReceive() - action : " + action);
            if (action != null) {
                // Reports "4" and finishes; the "2" that onDestroy would send then only logs,
                // because the flag is already set.
                if (action.equals(ACTION_GEAR_DISCONNECTED)) {
                    Log.i(TAG, "GS::onReceive() Device is disconnected, send failure message(4:SA Login Failed)");
                    sendFailMessage("4");
                    finish();
                } else if (action.equals("com.samsung.android.hostmanager.OTHER_SA_LOGIN_REQUESTED")) {
                    Log.i(TAG, "GS::onReceive() other SA login is requested, finish the current popup");
                    finish();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "GS::onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        String info = "";
        // The broadcast always carries "result" as "success" or "fail"; the cancel path also adds
        // an "errorcode" extra.
        Intent intentBroadcast = new Intent("com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES");
        if (resultCode == Activity.RESULT_OK) {
            info = "success";
            intentBroadcast.putExtra("result", info);
            // In gear store mode, a token is requested only after an account login (1999); a web
            // view result (1998) requests nothing here. The account-linking mode requests an auth
            // code whatever the request code; other modes only broadcast.
            if(mRequestMode == SARequestAppInfo.REQUEST_MODE.GET_WMS_TOKEN_FOR_GEAR_STORE) {
                if (requestCode == 1999) {
                    Log.i(TAG, "SA::GS::onActivityResult() Success To SignIn for Samsung device, request Token process");
                    int openApiRequestCode = SARequestAppInfo.requestModeToCode(mRequestMode);
                    mHostManagerInterface.requestToken(openApiRequestCode, mDeviceId);
                }
            } else if (mRequestMode == SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_ACCOUNT_LINKING) {
                int openApiRequestCode = SARequestAppInfo.requestModeToCode(mRequestMode);
                mHostManagerInterface.requestAuthCode(openApiRequestCode, mDeviceId, null);
            }
            mSuccessReqeust = true;
        } else {
            info = "fail";
            intentBroadcast.putExtra("result", info);
            // Returns before broadcasting or finishing, so the activity stays open behind the
            // dialog. When OK finishes it, mSuccessReqeust is still false, so onDestroy reports
            // code "2".
            if (resultCode == -3) { // network error
                intentBroadcast.putExtra("errorcode", -3);
                showNetworkErrorDialog();
                return;
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Log.i(TAG, "GS::onActivityResult() not normal case(not cancel and not Success), send failure message(4:SA Login Failed)");
                sendFailMessage("4");
            } else { // user cancel
                intentBroadcast.putExtra("errorcode", Activity.RESULT_CANCELED);
                Log.i(TAG, "GS::onActivityResult() user cancel, send failure message(2:SA Login is cancelled)");
                sendFailMessage("2");
            }
        }
        BroadcastHelper.sendBroadcast(mContext, intentBroadcast);
        finish();
    }

    private void showNetworkErrorDialog() {
        Log.i(TAG, "GS::showNetworkErrorDialog() Network Error case, show dialog and send failure message(4:SA Login Failed)");
        mErrorDialog = new CommonDialog(mContext, 1, 0, 1);
        mErrorDialog.createDialog();
        mErrorDialog.setTitle(getResources().getString(R.string.title_dialog_pm_error));
        mErrorDialog.setMessage(getResources().getString(R.string.sa_network_error_text));
        // The OK button is this dialog's own way of closing the activity; a Home key press also
        // finishes it through dispatchKeyEvent.
        mErrorDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Runs on a separate thread so that checking the token over the network does not block the UI,
     * then finishes the activity whatever the outcome.
     */
    private class CheckValidationThreadInUI extends Thread {
        private boolean isValidWMS = false;
        private String savedTokenWMS;
        private String api_server_url;

        public CheckValidationThreadInUI(String savedTokenWMS, String api_server_url) {
            super("THR:CheckValidationThreadInUI");
            this.savedTokenWMS = savedTokenWMS;
            this.api_server_url = api_server_url;
            // A null URL from the host manager falls back to the local "scs_pref_HM" preferences,
            // and then to the default host when none is stored there.
            if (api_server_url == null){
                SharedPreferences pref = getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                if (pref != null)
                    this.api_server_url = pref.getString("api_server_url", "api.samsungosp.com");
            }
            // A daemon thread does not keep the process alive on its own.
            setDaemon(true);
        }

        public void run() {
            HostManagerInterface.getInstance().HMlogging(TAG, "GS::CheckValidationThreadInUI Start...");
            try {
                isValidWMS = SamsungAccountUtils.getUserIdAndTokenValidation(HostManagerApplication.getAppContext(), savedTokenWMS, api_server_url, SARequestAppInfo.SERVICE_ID.WMS);
                Log.i(TAG,  "GS::Checking WMS Token validation for other devices.. : " + isValidWMS);
                // An invalid token triggers a refresh, but the token request below is made either
                // way.
                if (!isValidWMS) {
                    new SCSConnectionManager(mContext).refreshHostManagerToken();
                }
                Log.i(TAG,  "GS::WMS token is valid - send it to WMS");
                int requestCode = SARequestAppInfo.requestModeToCode(mRequestMode);
                mHostManagerInterface.requestToken(requestCode, mDeviceId);
                mSuccessReqeust = true;
            } catch (Exception e) {
                HostManagerInterface.getInstance().HMlogging(TAG, e.getMessage());
            }
            ((Activity) mContext).finish();
        }
    }
}
