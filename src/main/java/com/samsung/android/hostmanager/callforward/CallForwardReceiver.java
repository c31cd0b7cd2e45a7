/*
 * Handles broadcasts from the external forwarding service and connectivity changes. A change-state
 * broadcast cancels the pending one-minute failure callback that CallForwardManager posted. If the
 * stored login state is 1, it also relays the reported state to the connected device of type
 * "Gear". A login-state broadcast updates the stored state and the device only when the value
 * changed. Connectivity changes switch the roaming-state observer on or off.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;

public class CallForwardReceiver extends BroadcastReceiver {
    private static final String TAG = CallForwardReceiver.class.getSimpleName();
    public static final String TSHARE_CHANGE_STATE = "com.android.gear.tshare.forward.changestate";
    public static final String TSHARE_LOGIN_STATE = "com.android.gear.tshare.forward.loginstate";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.d(TAG, "onReceive() - action : " + action);

        if (TSHARE_CHANGE_STATE.equals(action)) {
            // Removes every pending callback and message on the shared handler, not only this
            // device's, so any scheduled failure broadcast is dropped.
            CallForwardManager.mTshareHandler.removeCallbacksAndMessages(null);
            String description = intent.getStringExtra("state");
            int loginState;
            // From API 23 the value is read from the app's own settings provider, and on earlier
            // releases from the system settings table; both default to 0.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                loginState = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "tshare_login_state", 0);
            } else {
                loginState = android.provider.Settings.System.getInt(HMApplication.getAppContext().getContentResolver(),"tshare_login_state", 0);
            }
            Log.d(TAG, "CFD::CallForwardReceiver, changestate - "+ description + " loginstate -" + loginState);
            // Only a stored state of 1 forwards the description; a null or empty description, or a
            // missing IUHostManager, is also dropped.
            if (loginState == 1) {
                String connectedGearId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                IUHostManager iUHostManager = IUHostManager.getInstance();
                if(iUHostManager != null && !TextUtils.isEmpty(description)){
                    IUHostManager.getInstance().sendTShareCFDResMessage(connectedGearId, description);
                }
            }
        } else if (TSHARE_LOGIN_STATE.equals(action)) {
            int loginState = intent.getIntExtra("login_state", 0);
            int preLoginState = com.samsung.android.hostmanager.provider.Settings.System.getInt(HMApplication.getAppContext(), "tshare_login_state", 0);
            // Repeated broadcasts carrying the same state are ignored, so the store and the device
            // are updated only on a real change.
            if (preLoginState != loginState) {
                com.samsung.android.hostmanager.provider.Settings.System.putInt(HMApplication.getAppContext(), "tshare_login_state", loginState);
                CFJSONReceiver.getInstance().sendLoginStateToGear(loginState);
            }

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager mgr = (ConnectivityManager) (HMApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi is checked first, so when both networks are connected the observer is
            // unregistered; with neither connected nothing changes.
            if ((wifiInfo != null) && wifiInfo.isConnected()) {
                CFJSONReceiver.getInstance().unRegisterRoamingStateObserver();
            } else if ((mobileInfo != null) && mobileInfo.isConnected()) {
                CFJSONReceiver.getInstance().registerRoamingStateObserver();
            }
        }
    }


}
