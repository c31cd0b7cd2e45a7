/*
 * Starts call forwarding for one connected device through an external forwarding service reached
 * by broadcast, and holds static helpers for SIM, airplane-mode and carrier lookups.
 * startsetCallForwarding checks the device's parsed CallForwardSetup and, only when every
 * condition holds, hands off to startsetCallForwardingTShare. That method broadcasts the request
 * and schedules a failure broadcast one minute later on the static main-looper mTshareHandler.
 * CallForwardReceiver clears that handler when the service reports a state change, so the failure
 * broadcast fires only if no reply arrives in time.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * This class is for call forwarding process.
 */

public class CallForwardManager {
    private static final String TAG = CallForwardManager.class.getSimpleName();
    private static final String INTENT_FAILED_TSHARE_ACTION = "UHM.ACTION_SHOW_FAILED_TSHARE_NOTIFICATION";
    private final Context mContext;
    private final CallForwardSetup mCallForwardingSetup;
    private boolean activateCF = false;
    private String deviceID;
    /**
     * Shared by all instances and by CallForwardReceiver, which cancels its pending callbacks;
     * callbacks run on the main thread.
     */
    public static Handler mTshareHandler = new Handler(Looper.getMainLooper());

    public CallForwardManager(Context context, String deviceId, CallForwardSetup callForwardingSetup){
        Log.d(TAG, "CallForwardManager()");
        this.mContext = context;
        this.deviceID = deviceId;
        this.mCallForwardingSetup = callForwardingSetup;
    }
    /*
     * start call forward process.
     *
     * @param phoneNumber, phone number to forward to; empty means forwarding to the mobile
     */
    public void startsetCallForwarding(final String phoneNumber) {
        CommonUtils.printPhoneNumber(TAG, "startsetCallForwarding", phoneNumber);
            if (mCallForwardingSetup != null ) {
                Log.d(TAG, "startsetCallForwarding for:" + mCallForwardingSetup);
                boolean mSupportCF = mCallForwardingSetup.getCfSupport();
                boolean mIsCFSetCompleted = StatusUtils.isMultiSimChecked(mContext, deviceID);
                boolean isSkt = StatusUtils.isSKTCarrier();
                String mMultiSimCategory = mCallForwardingSetup.getMultiSimCategory();
                // All four conditions must hold, with the multi-SIM category compared
                // case-insensitively to "4"; otherwise nothing is sent and the method only logs.
                if( mSupportCF && mIsCFSetCompleted && isSkt
                        && "4".equalsIgnoreCase(mMultiSimCategory)) {
                        Log.d(TAG, "startsetCallForwarding, T Share case");
                        startsetCallForwardingTShare(phoneNumber);
                    return;
                }
            }
        Log.d(TAG, "startsetCallForwarding, ends");
    }

    public static boolean isSimExists(TelephonyManager tm) {
        Log.d(TAG, "isSimExists for TM = " + tm);
        // Only SIM_STATE_READY counts; absent, locked or unknown states, and a null manager, all
        // give false.
        boolean result = (tm != null) &&
                (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        Log.d(TAG, "isSimExists result [" + result + "]");
        return result;
    }

    public static String getPhoneNumber(TelephonyManager tm) {
        Log.d(TAG, "getPhoneNumber for TM = " + tm);
        // Returns the literal "none" rather than null when there is no manager or no ready SIM;
        // otherwise the value comes straight from getLine1Number.
        String phoneNumber = ((tm != null) && isSimExists(tm)) ? tm.getLine1Number() : "none";
        CommonUtils.printPhoneNumber(TAG, "getPhoneNumber", phoneNumber);
        return phoneNumber;
    }

    public static boolean isAirplaneModeOn(Context context) {
        Boolean retValue = false;
        // Defaults to 0 when the setting is missing; any nonzero value counts as on.
        int airplaneModeOn = android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.AIRPLANE_MODE_ON, 0);
        if (airplaneModeOn != 0) {
            retValue = true;
        }
        return retValue;
    }

    private void startsetCallForwardingTShare(final String phoneNumber) {
        CommonUtils.printPhoneNumber(TAG, "startsetCallForwardingTShare", phoneNumber);
            // An empty or null number means forwarding back to the phone, so "select" becomes
            // "mobile"; any other number selects "gear".
            activateCF = !TextUtils.isEmpty(phoneNumber);
            Intent intent = new Intent();
            intent.putExtra("select", activateCF ? "gear" : "mobile");
            intent.setAction("com.android.gear.tshare.forward.request");
            // Only receivers holding this permission get the request.
            BroadcastHelper.sendBroadcast(mContext, intent, "com.sk.vas.tshare.permission.SELECT_DIVICE");

            // Clears the shared multi-SIM progress flag as soon as the request is sent, without
            // waiting for a reply.
            MultiSimCallForwardManager.isProgress = false;

            // After 60000 ms (one minute), this callback broadcasts the failure with this device's
            // id unless CallForwardReceiver has removed it first. Each call posts its own
            // callback.
            mTshareHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "mTshareHandler() - send UHM.ACTION_SHOW_FAILED_TSHARE_NOTIFICATION");
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceid", deviceID);

                    Intent cfIntent = new Intent(INTENT_FAILED_TSHARE_ACTION);
                    cfIntent.putExtras(bundle);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), cfIntent);
                }
            }, 60000L);
    }

    public static String getSIMCarrier(String mcc, String mnc) {
        String simCarrier = null;
        Log.d(TAG, "getSIMCarrier() - mcc : " + mcc + ", mnc : " + mnc);
        // Parses the list afresh on every call without using the per-SIM cache, so the result is
        // null when no item matches these codes.
        CallForwardSetup setupSim = CallForwardParser.getInstance().getCallForwardSetupSIM(mcc, mnc);
        if (setupSim != null) {
            simCarrier = setupSim.getCarrier();
        } else {
            Log.e(TAG, "setupSim is null");
        }
        return simCarrier;
    }

    public static void sendLoginStateToTshare(Context context, int loginState) {
        Log.d(TAG, "sendLoginStateToTshare()");
        // The login state travels as the "login_state" extra under the same permission as the
        // forwarding request.
        Intent tshareLoginIntent = new Intent("com.android.gear.tshare.forward.setloginstate");
        tshareLoginIntent.putExtra("login_state", loginState);
        BroadcastHelper.sendBroadcast(context, tshareLoginIntent, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }
}
