/*
 * Answers per-slot telephony questions: whether the phone is dual-SIM, the operator, SIM presence,
 * call state, roaming, line number and phone type. On non-Samsung devices isDual reports false,
 * and every other query except isSimExists uses the default TelephonyManager and ignores the slot.
 * On Samsung devices the queries go through the plugin object from MultiSimManagerFactory.get(),
 * keyed by a subscription id that getMultiSimManagerSubId derives from the slot. Slots are
 * 0-based. Every method reads the application context from HMApplication, so that context must
 * exist before any call.
 */
package com.samsung.android.hostmanager.callforward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class LMultiSimManager {

    private static final String TAG = LMultiSimManager.class.getSimpleName();

    /**
     * Non-Samsung devices always count as single-SIM; otherwise the result is true when the plugin
     * reports more than one slot, so 2 slots give true.
     */
    public static boolean isDual(){
        if(!SharedCommonUtils.isSamsungDevice()){
            return false;
        }
        Context context = HMApplication.getAppContext();
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int slotCount = MultiSimManagerFactory.get().getSimSlotCount(teleManager);
        
        Log.d(TAG, "isDual, slotCount ["+slotCount+"]");
        
        return slotCount > 1;
    }
    
    /**
     * Returns the default operator on non-Samsung devices whatever the slot; on Samsung devices
     * the slot is first mapped to a subscription id.
     */
    @SuppressLint("NewApi")
    public static String getSimOperator(int slot){
        Log.d(TAG, "getSimOperator for ["+slot+"] slot");
        
        String simOperator = null;

        if(!SharedCommonUtils.isSamsungDevice()){
            TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            return teleManager.getSimOperator();
        }
        
        SubscriptionManager manager = MultiSimManagerFactory.get().getSubscriptionManager(HMApplication.getAppContext());
        simOperator = MultiSimManagerFactory.get().getSimOperator(manager, getMultiSimManagerSubId(HMApplication.getAppContext(), slot));
        
        Log.d(TAG, "getSimOperator result ["+simOperator+"]");

        return simOperator;
    }
    
    /**
     * Before API 26 there is no per-slot getSimState, so the default SIM's state is used for every
     * slot. Only ABSENT and UNKNOWN count as missing; states such as PIN_REQUIRED or NOT_READY
     * count as present.
     */
    @SuppressLint("NewApi")
    public static boolean isSimExists(int slot){
        Context context = HMApplication.getAppContext();
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = 0;
        if (Build.VERSION.SDK_INT >= 26) {
            simState = teleManager.getSimState(slot);
        } else {
            simState = teleManager.getSimState();
        }

        boolean result = true;
        if(simState == TelephonyManager.SIM_STATE_ABSENT
                || simState == TelephonyManager.SIM_STATE_UNKNOWN){
            result = false;
        }
        
        Log.d(TAG, "simState for ["+slot+"] slot ["+simState+"]");
        Log.d(TAG, "isSimExists result ["+result+"]");
        return result;
    }
    
    /**
     * True only when the call state is CALL_STATE_IDLE; ringing or off-hook give false.
     * Non-Samsung devices check the default line whatever the slot.
     */
    public static boolean isIdleCallState(int slot){
        Log.d(TAG, "isIdleCallState for ["+slot+"] slot");
        
        boolean result = false;
        
        if(!SharedCommonUtils.isSamsungDevice()){
            TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            return teleManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        }
        
        int callState = MultiSimManagerFactory.get().getCallState(getMultiSimManagerSubId(HMApplication.getAppContext(), slot));
        
        Log.d(TAG, "isIdleCallState for ["+slot+"] slot ["+callState+"]");
        
        if(callState == TelephonyManager.CALL_STATE_IDLE){
            result = true;
        }
        
        Log.d(TAG, "isIdleCallState result ["+result+"]");

        return result;
    }

    /**
     * Roaming flag for the slot's subscription on Samsung devices, or for the default line
     * otherwise.
     */
    @SuppressLint("NewApi")
    public static boolean isNetworkRoaming(int slot){
        Log.d(TAG, "isNetworkRoaming for ["+slot+"] slot");
        
        boolean result = false;
        TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(!SharedCommonUtils.isSamsungDevice()){
            return teleManager.isNetworkRoaming();
        }

        result = MultiSimManagerFactory.get().isNetworkRoaming(teleManager, getMultiSimManagerSubId(HMApplication.getAppContext(), slot));

        Log.d(TAG, "isNetworkRoaming for ["+slot+"] slot ["+result+"]");

        return result;
    }
    
    /**
     * Line number for the slot's subscription on Samsung devices, or the default line's number
     * otherwise; it is logged through CommonUtils.printPhoneNumber.
     */
    public static String getPhoneNumber(int slot){
        Log.d(TAG, "getPhoneNumber for ["+slot+"] slot");
        String line1Number = null;
        TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(!SharedCommonUtils.isSamsungDevice()){
            return teleManager.getLine1Number();
        }
        line1Number = MultiSimManagerFactory.get().getLine1Number(teleManager, getMultiSimManagerSubId(HMApplication.getAppContext(), slot));
        
        CommonUtils.printPhoneNumber(TAG, "getPhoneNumber for ["+slot+"]", line1Number);
        
        return line1Number;
    }

    /**
     * Maps the slot's phone type to "GSM", "CDMA" or "SIP". A missing SIM, or any other type such
     * as PHONE_TYPE_NONE, leaves CallforwardingUtil.EMPTY_SLOT, the same "none" marker that the
     * slot checks there compare against. The non-Samsung branch reads the default line's type for
     * any slot.
     */
    @SuppressLint("NewApi")
    public static String getPhoneType(int slot){
        String phoneType = CallforwardingUtil.EMPTY_SLOT;
        Log.d(TAG, "getPhoneType for ["+slot+"] slot");
        if( !isSimExists(slot)){
            Log.d(TAG, "getPhoneType - sim doesn't exists");
            return phoneType;
        }

        if(!SharedCommonUtils.isSamsungDevice()){
            TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                int phoneTypeInt = teleManager.getPhoneType();
                if (phoneTypeInt == TelephonyManager.PHONE_TYPE_GSM) {
                    phoneType = "GSM";
                } else if (phoneTypeInt == TelephonyManager.PHONE_TYPE_CDMA) {
                    phoneType = "CDMA";
                } else if (phoneTypeInt == TelephonyManager.PHONE_TYPE_SIP) {
                    phoneType = "SIP";
                }
        } else {
            TelephonyManager teleManager = (TelephonyManager) HMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                int networkTypeInt = MultiSimManagerFactory.get().getCurrentPhoneType(teleManager, getMultiSimManagerSubId(HMApplication.getAppContext(), slot));

                Log.d(TAG, "getPhoneType, networkTypeInt ["+networkTypeInt+"]");

                if (networkTypeInt == TelephonyManager.PHONE_TYPE_GSM) {
                    phoneType = "GSM";
                } else if (networkTypeInt == TelephonyManager.PHONE_TYPE_CDMA) {
                    phoneType = "CDMA";
                } else if (networkTypeInt == TelephonyManager.PHONE_TYPE_SIP) {
                    phoneType = "SIP";
                }
        }

        Log.d(TAG, "getPhoneType result ["+phoneType+"]");

        return phoneType;
    }

    /**
     * Slot 1 on a Samsung device is resolved through SIMSLOT2. Slot 0, any other index, and every
     * slot on a non-Samsung device go through SIMSLOT1. The slot index is passed along in both
     * cases.
     */
    private static int getMultiSimManagerSubId(Context context, int simId) {
        Log.d(TAG, "getMultiSimManagerSubId() - simId : " + simId);
        int subId;
        SubscriptionManager manager = MultiSimManagerFactory.get().getSubscriptionManager(context);
        if (SharedCommonUtils.isSamsungDevice() && simId == 1) {
            subId = MultiSimManagerFactory.get().SIMSLOT2(manager, simId);
        } else {
            subId = MultiSimManagerFactory.get().SIMSLOT1(manager, simId);
        }
        Log.d(TAG, "getMultiSimManagerSubId() - subId : " + subId);
        return subId;
    }
}
