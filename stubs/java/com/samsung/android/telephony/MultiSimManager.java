// Stand-in for the older vendor framework's multi-SIM API: it answers per SIM slot from the AOSP telephony services.
package com.samsung.android.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.os.SystemProperties;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class MultiSimManager {
    private static Context context() {
        return ActivityThread.currentApplication();
    }

    private static TelephonyManager telephony() {
        Context context = context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The telephony view of the slot's first subscription, or the default one. */
    private static TelephonyManager telephony(int slotId) {
        TelephonyManager tm = telephony();
        int[] subIds = getSubscriptionId(slotId);
        if (tm != null && subIds != null && subIds.length > 0) {
            return tm.createForSubscriptionId(subIds[0]);
        }
        return tm;
    }

    public static int getSimSlotCount() {
        TelephonyManager tm = telephony();
        return tm == null ? 0 : tm.getActiveModemCount();
    }

    public static int[] getSubscriptionId(int slotId) {
        Context context = context();
        if (context == null) {
            return null;
        }
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        return sm == null ? null : sm.getSubscriptionIds(slotId);
    }

    public static int getCurrentPhoneType(int slotId) {
        TelephonyManager tm = telephony(slotId);
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }

    public static String getLine1Number(int slotId) {
        TelephonyManager tm = telephony(slotId);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkRoaming(int slotId) {
        TelephonyManager tm = telephony(slotId);
        return tm != null && tm.isNetworkRoaming();
    }

    public static int getCallState(int slotId) {
        TelephonyManager tm = telephony(slotId);
        try {
            return tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    public static int getSimState(int slotId) {
        TelephonyManager tm = telephony();
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState(slotId);
    }

    public static String getSimOperator(int slotId) {
        TelephonyManager tm = telephony(slotId);
        return tm == null ? "" : tm.getSimOperator();
    }

    public static boolean hasIccCard(int slotId) {
        int state = getSimState(slotId);
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static int getInsertedSimCount() {
        int count = 0;
        for (int slot = 0; slot < getSimSlotCount(); slot++) {
            if (hasIccCard(slot)) {
                count++;
            }
        }
        return count;
    }

    public static String getSubscriberId(int slotId) {
        TelephonyManager tm = telephony(slotId);
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Per-slot telephony properties hold one value per slot, separated by commas. */
    public static String getTelephonyProperty(String property, int slotId, String defaultValue) {
        String value = SystemProperties.get(property);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        String[] values = value.split(",", -1);
        if (slotId < 0 || slotId >= values.length || values[slotId] == null || values[slotId].isEmpty()) {
            return defaultValue;
        }
        return values[slotId];
    }
}
