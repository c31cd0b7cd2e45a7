/*
 * Implements the multi-SIM interface mostly by forwarding slot-indexed calls to the static methods
 * of com.samsung.android.telephony.MultiSimManager. Every overload that takes a TelephonyManager
 * or SubscriptionManager ignores that argument. Slot indexes and type codes are fixed constants.
 * getDefaultSmsSubId and getPhoneId use ReflectUtil to reach hidden SubscriptionManager methods,
 * boxing subscription ids as int or long depending on the SDK level. A few methods return fixed
 * values (null, false, -1) without querying anything, and no state is kept between calls.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class MultiSimManager implements MultiSimManagerInterface {

    @Override
    public int SIMSLOT1() {
        // Slots are zero-based: the first is 0 and the second, from SIMSLOT2, is 1.
        return 0;
    }

    @Override
    public int SIMSLOT1(SubscriptionManager subscriptionManager, int simSlotIndex){
        // The manager and index are ignored, so this overload always gives 0, the same as the
        // no-argument form.
        return  SIMSLOT1();
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

    @Override
    public int SIMSLOT2(SubscriptionManager subscriptionManager, int simSlotIndex){
        return  SIMSLOT2();
    }

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        // SubscriptionManager.from exists only from API 22 (LOLLIPOP_MR1); below that callers get
        // null and must check for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return SubscriptionManager.from(context);
        }
        return null;
    }

    /**
     * Type codes run 0 to 3 for default, voice, SMS and data; they are plain constants, not read
     * from the platform.
     */
    public int TYPE_DEFAULT() {
        return 0;
    }

    public int TYPE_VOICE() {
        return 1;
    }

    public int TYPE_SMS() {
        return 2;
    }

    @SuppressWarnings("unused")
    public int TYPE_DATA() {
        return 3;
    }

    public int getCurrentPhoneType(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getCurrentPhoneType(slotId);
    }

    public int getCurrentPhoneType(TelephonyManager telephonyManager, int slotId) {
        // The TelephonyManager is unused; the static call picks the phone from slotId alone.
        return com.samsung.android.telephony.MultiSimManager.getCurrentPhoneType(slotId);
    }

    public String getLine1Number(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getLine1Number(slotId);
    }

    public String getLine1Number(TelephonyManager telephonyManager, int slotId) {
        return getLine1Number(slotId);
    }

    @SuppressWarnings("unused")
    public boolean isNetworkRoaming(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.isNetworkRoaming(slotId);
    }

    @SuppressWarnings("unused")
    public boolean isNetworkRoaming(TelephonyManager telephonyManager, int slotId) {
        return isNetworkRoaming(slotId);
    }

    public int getCallState(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getCallState(slotId);
    }

    public int getCallState(TelephonyManager telephonyManager, int slotId) {
        return getCallState(slotId);
    }

    public int getSimState(TelephonyManager telephonyManager, int slotId) {
        // Unlike most methods here, getSimState has only the manager-taking form, and that manager
        // is still unused.
        return com.samsung.android.telephony.MultiSimManager.getSimState(slotId);
    }

    @SuppressWarnings("unused")
    public String getSimOperator(int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getSimOperator(slotId);
    }

    @Override
    public String getSimOperator(SubscriptionManager subscriptionManager, int slotId) {
        return null;//Nothing, this method is for under lollipop-mr1
    }


    public int getSimSlotCount() {
        return com.samsung.android.telephony.MultiSimManager.getSimSlotCount();
    }

    @Override
    public Object getDefaultSmsSubId() {
        // The box type depends on the SDK level: an Integer from API 22 up and a Long below.
        // getPhoneId expects the same type at the same level.
        Object subId = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            subId = ReflectUtil.callMethod(SubscriptionManager.class, "getDefaultSmsSubId");
            if (subId == null) {
                // When the reflective call yields null, -1 is boxed as an Integer here and as a
                // Long in the other branch; on API 21 a failed call therefore returns -1L.
                subId = -1;
            }
        } else {
            subId = ReflectUtil.callMethod(SubscriptionManager.class, "getDefaultSmsSubId");
            if (subId == null) {
                subId = -1L;
            }
        }

        return subId;
    }

    @Override
    public int getPhoneId(Object subId) {
        int phoneId = -1;

        // The parameter type given to ReflectUtil must match the subId box from getDefaultSmsSubId
        // at the same level: int.class with an Integer here, long.class with a Long below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Object getPhoneIdResult = ReflectUtil.callMethod("android.telephony.SubscriptionManager",
                    "getPhoneId", int.class, subId);
            if (getPhoneIdResult != null) {
                // The Object is cast to int, which unboxes an Integer; -1 stays when the call
                // returned null.
                phoneId = (int) getPhoneIdResult;
            }
        } else {
            Object getPhoneIdResult = ReflectUtil.callMethod("android.telephony.SubscriptionManager",
                    "getPhoneId", long.class, subId);
            if (getPhoneIdResult != null) {
                phoneId = (int) getPhoneIdResult;
            }
        }

        return phoneId;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean isMultiSimSlot(TelephonyManager telephonyManager) {
        // True only when the static slot count is above one; for example, a count of 2 gives true
        // and 1 gives false.
        return com.samsung.android.telephony.MultiSimManager.getSimSlotCount() > 1;
    }

    @Override
    public boolean isInsertedSimSlot(int slotId) {
        return false;//Nothing, this method is for under lollipop
    }

    public int getSimSlotCount(TelephonyManager telephonyManager) {
        return com.samsung.android.telephony.MultiSimManager.getSimSlotCount();
    }

    public int getInsertedSimNum(SubscriptionManager subscriptionManager) {
        // The SubscriptionManager is unused; the count comes from the static getInsertedSimCount.
        return com.samsung.android.telephony.MultiSimManager.getInsertedSimCount();
    }

    public int getIndexSimProfile(int slotId) {
        return -1;//Nothing, this method is for under lollipop
    }

    @SuppressWarnings("unused")
    public boolean hasIccCard(TelephonyManager telephonyManager, int slotId) {
        return com.samsung.android.telephony.MultiSimManager.hasIccCard(slotId);
    }

    public String getSubscriberId(TelephonyManager telephonyManger, int slotId) {
        return com.samsung.android.telephony.MultiSimManager.getSubscriberId(slotId);
    }

    public String getTelephonyProperty(String property,int slotId, String defaultValue){

        return com.samsung.android.telephony.MultiSimManager.getTelephonyProperty(property,slotId,defaultValue);

    }

    public int[] getSubscriptionId(SubscriptionManager subscriptionManager, int simSlotIndex) {
        // The array of subscription ids for the slot comes straight from the static call, and the
        // manager argument is unused.
        return com.samsung.android.telephony.MultiSimManager.getSubscriptionId(simSlotIndex);
    }

}
