/*
 * Answers multi-SIM queries through Android telephony: slot counts, subscription ids, phone type,
 * line number, roaming, call and SIM state, and operator codes. Callers get managers from
 * getTelephonyManager and getSubscriptionManager and pass them to the overloads that take one.
 * Those overloads either query a TelephonyManager scoped with createForSubscriptionId or call
 * Samsung methods through ReflectUtil, mapping a null reflective result to -1, false or an empty
 * string. Several overloads that take no manager return fixed values. The class holds no state
 * apart from one constant.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class MultiSimManager implements MultiSimManagerInterface {

    /**
     * Sentinel returned by getSubIdUsingProperty when ril.subinfo yields no id; getSubscriberId
     * passes it on unchanged.
     */
    private static final int DEFAULT_SUBSCRIPTION_ID = Integer.MAX_VALUE;

    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return SubscriptionManager.from(context);
    }

    @Override
    public boolean isMultiSimSlot(TelephonyManager telephonyManager) {
        // A phone count of 2 gives true, while 1 gives false.
        int mCount = telephonyManager.getPhoneCount();
        return mCount > 1;
    }

    @Override
    public int getIndexSimProfile(int count) {
        // Returns -1 for every count.
        return -1;
    }

    @Override
    public int getSimSlotCount(TelephonyManager tm) {
        return tm.getPhoneCount();
    }

    @Override
    public int getSimSlotCount() {
        // With no manager to query this returns 0, so getSimSlotCount(tm) is the overload that
        // gives a real count.
        return 0;
    }

    @Override
    public int[] getSubscriptionId(SubscriptionManager subis, int simSlotIndex) {
        // Always a one-element array, holding -1 when subis is null or the slot has no active
        // subscription; for example, an empty slot 1 gives {-1}.
        int[] nReturnIds = new int[1];
        SubscriptionInfo subInfo = subis != null ? subis.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex) : null;
        nReturnIds[0] = subInfo != null ? subInfo.getSubscriptionId() : -1;

        return nReturnIds;
    }

    @Override
    public int getInsertedSimNum(SubscriptionManager subisMgr) {
        // Any exception is logged and reported as 0, so a failed query reads the same as no
        // inserted SIM.
        try {
            return subisMgr.getActiveSubscriptionInfoCount();
        } catch (Exception e) {
            Log.i("GM/MultiSimManager", " getInsertedSimNume : " + e.getMessage());
        }
        return 0;
    }

    @Override
    public int getCurrentPhoneType(TelephonyManager tm, int subid) {
        // The subscription-scoped manager reports the phone type of subid rather than of the
        // default subscription.
        int phoneType
                = tm.createForSubscriptionId(subid).getPhoneType();
        return phoneType;
    }

    @Override
    public int getCurrentPhoneType(int subID) {
        return 0;
    }

    @Override
    public String getLine1Number(TelephonyManager tm, int subid) {
        return tm.createForSubscriptionId(subid).getLine1Number();
    }

    @Override
    public String getLine1Number(int subId) {
        return null;
    }

    @Override
    public String getSubscriberId(TelephonyManager tm, int subscriptionId) {
        // The incoming value is used as an index into ril.subinfo and replaced by the id found
        // there, or by Integer.MAX_VALUE.
        subscriptionId = getSubIdUsingProperty(subscriptionId);
        Object object = ReflectUtil.callMethod(tm, "getSubscriberId", subscriptionId);
        // A null reflective result becomes an empty string, so callers never receive null from
        // this method.
        if (object != null) {
            return (String) object;
        } else {
            return "";
        }
    }

    @Override
    public boolean isNetworkRoaming(TelephonyManager tm, int subId) {
        boolean isRoamingOn =
                tm.createForSubscriptionId(subId).isNetworkRoaming();
        return isRoamingOn;
    }

    @Override
    public boolean isNetworkRoaming(int subId) {
        return false;
    }

    @Override
    public int getCallState(TelephonyManager tm, int subid) {
        // -1 stands apart from the platform call states, which start at 0, and marks a null
        // reflective result.
        Object returnValue = ReflectUtil.callMethod(tm, "semGetCallState", subid);
        if (returnValue != null) {
            return (int) returnValue;
        } else {
            return -1;
        }
    }

    @Override
    public int getCallState(int subId) {
        return 0;
    }

    @Override
    public int getSimState(TelephonyManager tm, int subid) {
        // As in getCallState, -1 means the reflective call returned null.
        Object returnValue = ReflectUtil.callMethod(tm, "semGetSimState", subid);
        if (returnValue != null) {
            return (int) returnValue;
        } else {
            return -1;
        }
    }

    @Override
    public String getSimOperator(int subid) {
        return null;
    }

    @Override
    public String getSimOperator(SubscriptionManager subis, int subId) {
        // Returns an empty string when subId has no active subscription.
        SubscriptionInfo mSubInfo = subis.getActiveSubscriptionInfo(subId);
        if (mSubInfo == null) {
            return "";
        }
        // Concatenates MCC and MNC, e.g. 310 and 260 give "310260"; before Android Q they are
        // taken as decimal numbers, so a leading zero in the MNC is not kept there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && mSubInfo.getMccString() != null && mSubInfo.getMncString() != null) {
            return mSubInfo.getMccString() + mSubInfo.getMncString();
        }
        return String.valueOf(mSubInfo.getMcc()) + String.valueOf(mSubInfo.getMnc());
    }

    @Override
    public Object getDefaultSmsSubId() {
        // Static call on SubscriptionManager, so the result is boxed as an Integer in the Object
        // return, or -1 on null.
        Object object = ReflectUtil.callMethod(SubscriptionManager.class, "getDefaultSmsSubscriptionId");
        if (object != null) {
            return (int) object;
        } else {
            return -1;
        }
    }

    @Override
    public int getPhoneId(Object refSubID) {
        // The method is resolved by class name with an int parameter, so refSubID is expected to
        // be an Integer.
        Object object = ReflectUtil.callMethod("android.telephony.SubscriptionManager", "getPhoneId", int.class, refSubID);
        if (object != null) {
            return (int) object;
        } else {
            return -1;
        }
    }

    @Override
    public boolean isInsertedSimSlot(int simSlotIndex) {
        return false;
    }

    @Override
    public boolean hasIccCard(TelephonyManager tm, int slotId) {
        // Takes a slot index rather than a subscription id; a null result is reported as no card.
        Object object = ReflectUtil.callMethod(tm, "semHasIccCard", slotId);
        if (object != null) {
            return (boolean) object;
        } else {
            return false;
        }
    }

    @Override
    public String getTelephonyProperty(String key, int index, String def) {
        // The index goes before the key in the reflective call, and a null result returns an empty
        // string rather than def.
        Object object = ReflectUtil.callMethod(TelephonyManager.class, "semGetTelephonyProperty", index, key, def);
        if (object != null) {
            return (String) object;
        } else {
            return "";
        }
    }

    @Override
    public int SIMSLOT1() {

        // SIMSLOT1 and SIMSLOT2 without arguments give the slot indexes 0 and 1, while the
        // overloads with a manager give that slot's subscription id, or -1.
        return 0;
    }

    @Override
    public int SIMSLOT1(SubscriptionManager subss, int simIndex) {
        return getSubscriptionId(subss, simIndex)[0];
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

    @Override
    public int SIMSLOT2(SubscriptionManager subss, int simIndex) {
        return getSubscriptionId(subss, simIndex)[0];
    }

    @Override
    public int TYPE_DATA() {
        // Type codes used here: default 0, voice 1, SMS 2, data 3.
        return 3;
    }

    @Override
    public int TYPE_DEFAULT() {
        return 0;
    }

    @Override
    public int TYPE_SMS() {
        return 2;
    }

    @Override
    public int TYPE_VOICE() {
        return 1;
    }

    // Looks up the subscription id for the given index in the comma-separated ril.subinfo property
    private int getSubIdUsingProperty(int subId) {
        String sInfo = null;
        // If SemSystemProperties cannot be loaded, sInfo stays null and the sentinel is returned.
        Class<?> systemPropertyClass = ReflectUtil.getClass("android.os.SemSystemProperties");
        if (systemPropertyClass != null) {
            // read property ril.subinfo
            sInfo = (String) ReflectUtil.callMethod(systemPropertyClass, "get", "ril.subinfo", "");
        }

        if (sInfo != null && sInfo.length() > 0) {
            // For example, "0:3,1:5" with subId 1 selects "1:5"; an out-of-range index or an empty
            // entry clears sInfo.
            String subStrings[] = sInfo.split(",");
            if (subId >= 0 && subId < subStrings.length && !TextUtils.isEmpty(subStrings[subId])) {
                sInfo = subStrings[subId];
            } else {
                sInfo = null;
            }
        }

        if (sInfo != null && sInfo.length() > 0) {
            String subStrings[] = sInfo.split(":");
            // The id is the second ':' part, so e.g. entry "0:5" returns 5, while an entry
            // without one falls through to the default.
            if (subStrings.length > 1) {
                if (!TextUtils.isEmpty(subStrings[1])) {
                    // A non-numeric second part makes parseInt throw NumberFormatException, which
                    // is not caught here.
                    int mSubId = Integer.parseInt(subStrings[1]);
                    return mSubId;
                } else {
                    return DEFAULT_SUBSCRIPTION_ID; // Integer.MAX_VALUE;
                }
            }
        }
        // Reached when the property is missing or empty, when the index is rejected, or when the
        // entry has no ':' part.
        return DEFAULT_SUBSCRIPTION_ID; // Integer.MAX_VALUE;
    }
}
