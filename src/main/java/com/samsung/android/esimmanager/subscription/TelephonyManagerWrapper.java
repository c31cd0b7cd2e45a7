/*
 * Reads identity, state and authentication values for the SIM in one slot. The constructor looks
 * up the slot's first subscription id and, when that id is valid, narrows the system
 * TelephonyManager to that subscription. Every getter then reads through that one instance, and
 * returns null or a fixed default state when the service was unavailable. getImsiEap builds a
 * network access identifier from the subscriber id and the SIM operator code.
 */
package com.samsung.android.esimmanager.subscription;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

/**
 * Reads the telephony values of the SIM in one slot through a TelephonyManager bound to that
 * slot's subscription.
 */
public class TelephonyManagerWrapper implements ITelephonyManagerWrapper {

    private final int mSlotIndex;
    private final int mSubId;
    private final TelephonyManager mTelephonyManager;

    public TelephonyManagerWrapper(Context context, int slotIndex) {
        mSlotIndex = slotIndex;
        // When no valid id is found, the manager stays the default instance and is not bound to
        // any subscription.
        mSubId = findSubId(context, slotIndex);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && SubscriptionManager.isValidSubscriptionId(mSubId)) {
            tm = tm.createForSubscriptionId(mSubId);
        }
        mTelephonyManager = tm;
    }

    private static int findSubId(Context context, int slotIndex) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(
                Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (sm != null) {
            try {
                int[] subIds = sm.getSubscriptionIds(slotIndex);
                if (subIds != null && subIds.length > 0) {
                    // Only the first id is used when the slot reports several.
                    return subIds[0];
                }
            } catch (RuntimeException e) {
                // Failures are logged and fall through to INVALID_SUBSCRIPTION_ID, so construction
                // does not throw.
                SubsLog.d("getSubscriptionIds failed : " + e.getMessage());
            }
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    @Override
    public String getDeviceId() {
        return mTelephonyManager == null ? null : mTelephonyManager.getImei(mSlotIndex);
    }

    @Override
    public String getIccid() {
        return mTelephonyManager == null ? null : mTelephonyManager.getSimSerialNumber();
    }

    @Override
    public String getSubscriberId() {
        return mTelephonyManager == null ? null : mTelephonyManager.getSubscriberId();
    }

    @Override
    public String getSubscriptionId() {
        // Gives "-1", the text of INVALID_SUBSCRIPTION_ID, when no subscription was found.
        return String.valueOf(mSubId);
    }

    /**
     * The EAP-AKA permanent identity: "0" + IMSI @ the 3GPP NAI realm of the SIM's MCC and MNC.
     */
    @Override
    public String getImsiEap() {
        String imsi = getSubscriberId();
        String operator = mTelephonyManager == null ? null : mTelephonyManager.getSimOperator();
        // The operator string is a 3-digit MCC followed by a 2- or 3-digit MNC, so anything
        // shorter than 5 characters cannot be split.
        if (imsi == null || operator == null || operator.length() < 5) {
            return null;
        }
        String mcc = operator.substring(0, 3);
        String mnc = operator.substring(3);
        if (mnc.length() == 2) {
            mnc = "0" + mnc;
        }
        return "0" + imsi + "@nai.epc.mnc" + mnc + ".mcc" + mcc + ".3gppnetwork.org";
    }

    @Override
    public int getSimState() {
        return mTelephonyManager == null ? TelephonyManager.SIM_STATE_UNKNOWN
                : mTelephonyManager.getSimState(mSlotIndex);
    }

    @Override
    public int getDataState() {
        return mTelephonyManager == null ? TelephonyManager.DATA_DISCONNECTED
                : mTelephonyManager.getDataState();
    }

    /**
     * authType is the SIM application (2 USIM, 5 ISIM); the challenge is run as EAP-AKA.
     */
    @Override
    public String getIccAuthentication(int authType, String data) {
        if (mTelephonyManager == null) {
            return null;
        }
        return mTelephonyManager.getIccAuthentication(authType, TelephonyManager.AUTHTYPE_EAP_AKA, data);
    }

    @Override
    public String getGroupIdLevel1() {
        return mTelephonyManager == null ? null : mTelephonyManager.getGroupIdLevel1();
    }
}
