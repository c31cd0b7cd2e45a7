/*
 * Answers multi-SIM queries on pre-Lollipop devices by reflecting into two platform classes that
 * the static initializer loads once. Slot-wide queries go through getMethod and invoke, which run
 * methods of the MultiSimManager class with the class object as receiver. Per-slot queries go
 * through getTelephonyMethod and invokeTelephony, which first fetch a per-slot manager through its
 * getDefault(int) and then call the method on that object. If a class failed to load, its lookups
 * return null and callers return their fallback. The overloads that take a SubscriptionManager or
 * TelephonyManager ignore that argument or return constants.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.sim;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.sim.MultiSimManagerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MultiSimManager access through reflection for devices below Lollipop.
 *
 */
public class MultiSimManagerUnderL implements MultiSimManagerInterface {

    /**
     * Both classes stay null if either lookup fails; later method lookups on a null class then
     * return null.
     */
    private static Class<?> sMultiSimManagerClass;
    private static Class<?> sMultiSimTelephonyManagerClass;
    static {
        // The classes are loaded in order, so if only the second lookup fails,
        // sMultiSimManagerClass is already assigned and keeps its value.
        try {
            sMultiSimManagerClass = Class.forName("com.android.internal.telephony.MultiSimManager");
            sMultiSimTelephonyManagerClass = Class.forName("android.telephony.MultiSimTelephonyManager");
        } catch (ClassNotFoundException e) {
            Log.i("GM/MultiSimManager", "MultiSimManager init failed");
        }
    }

    /**
     * The four TYPE_ accessors have no value on this path and throw UnsupportedOperationException
     * on every call.
     */
    @Override
    public int TYPE_DATA() {
        throw new UnsupportedOperationException("TYPE_DATA");
    }

    @Override
    public int TYPE_DEFAULT() {
        throw new UnsupportedOperationException("TYPE_DEFAULT");
    }

    @Override
    public int TYPE_SMS() {
        throw new UnsupportedOperationException("TYPE_SMS");
    }

    @Override
    public int TYPE_VOICE() {
        throw new UnsupportedOperationException("TYPE_VOICE");
    }

    /**
     * The slot accessors return fixed indices 0 and 1, and the overloads ignore both of their
     * arguments.
     */
    @Override
    public int SIMSLOT1() {
        return 0;
    }

    @Override
    public int SIMSLOT1(SubscriptionManager subscriptionManager, int simSlotIndex) {
        return 0;
    }

    @Override
    public int SIMSLOT2() {
        return 1;
    }

    @Override
    public int SIMSLOT2(SubscriptionManager subscriptionManager, int simSlotIndex) {
        return 1;
    }

    /**
     * Both manager getters return null, so callers on this path get no manager object.
     */
    @Override
    public TelephonyManager getTelephonyManager(Context context) {
        return null;
    }

    @Override
    public SubscriptionManager getSubscriptionManager(Context context) {
        return null;
    }

    /**
     * -1 serves both as the result when the method is missing and as the fallback passed to invoke
     * if the call throws.
     */
    @Override
    public int getIndexSimProfile(int slotId) {
        int result = -1;
        Method method = getMethod("getIndexSimProfile", int.class);
        if (method != null) {
            result = (int) invoke(method, result, slotId);
        }

        return result;
    }

    /**
     * This overload returns 0 without any lookup, while the slot-only overload below performs the
     * reflective query.
     */
    @Override
    public int getCurrentPhoneType(TelephonyManager telephonyManager, int slotId) {
        return 0;
    }

    /**
     * Resolves the no-argument getCurrentPhoneType on the per-slot manager. For example,
     * getCurrentPhoneType(1) obtains getDefault(1) and calls getCurrentPhoneType() on it, turning
     * a null result into 0.
     */
    @Override
    public int getCurrentPhoneType(int slotId) {
        Integer result = null;
        Method method = getTelephonyMethod("getCurrentPhoneType");
        if (method != null) {
            result = (Integer) invokeTelephony(method, 0, slotId);
        }

        return (result != null) ? result : 0;
    }

    @Override
    public String getLine1Number(TelephonyManager telephonyManager, int slotId) {
        return null;
    }

    /**
     * Null is returned when the method is missing, the call fails, or the per-slot manager is
     * null.
     */
    @Override
    public String getLine1Number(int slotId) {
        String result = null;
        Method method = getTelephonyMethod("getLine1Number");
        if (method != null) {
            result = (String) invokeTelephony(method, null, slotId);
        }

        return result;
    }

    @Override
    public boolean isNetworkRoaming(TelephonyManager telephonyManager, int slotId) {
        return false;
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        // The null check at the end covers a null returned by the reflective call itself.
        Boolean result = false;
        Method method = getTelephonyMethod("isNetworkRoaming");
        if (method != null) {
            result = (Boolean) invokeTelephony(method, false, slotId);
        }

        return result != null ? result : false;
    }

    @Override
    public int getCallState(int slotId) {
        Integer result = null;
        Method method = getTelephonyMethod("getCallState");
        if (method != null) {
            result = (Integer) invokeTelephony(method, 0, slotId);
        }

        return (result != null) ? result : 0;
    }

    /**
     * Delegates to getCallState(slotId) and ignores the manager argument.
     */
    @Override
    public int getCallState(TelephonyManager telephonyManager, int slotId) {
        int result = 0;
        result = getCallState(slotId);
        return result;
    }

    @Override
    public int getSimState(TelephonyManager telephonyManager, int slotId) {
        Integer result = null;
        // This resolves getSimState, with 0 as the fallback.
        Method method = getTelephonyMethod("getSimState");
        if (method != null) {
            result = (Integer) invokeTelephony(method, 0, slotId);
        }

        return (result != null) ? result : 0;
    }

    @Override
    public String getSimOperator(int slotId) {
        String result = "";
        // Both getSimOperator overloads resolve getSimOperator, fall back to an empty string, and
        // ignore the manager argument.
        Method method = getTelephonyMethod("getSimOperator");
        if (method != null) {
            result = (String) invokeTelephony(method, "", slotId);
        }

        return result;
    }

    @Override
    public String getSimOperator(SubscriptionManager subscriptionManager, int slotId) {
        String result = "";
        Method method = getTelephonyMethod("getSimOperator");
        if (method != null) {
            result = (String) invokeTelephony(method, "", slotId);
        }

        return result;
    }

    /**
     * Both getSimSlotCount overloads run the same slot-wide lookup and return 0 when the class or
     * method is missing or the call fails.
     */
    @Override
    public int getSimSlotCount() {
        Integer result = null;
        Method method = getMethod("getSimSlotCount");
        if (method != null) {
            result = (Integer) invoke(method, 0);
        }

        return result != null ? result : 0;
    }

    /**
     * The slot index is passed as the single int argument to MultiSimManager.isInsertedSimSlot.
     */
    @Override
    public boolean isInsertedSimSlot(int slotId) {
        Boolean result = null;
        Method method = getMethod("isInsertedSimSlot", int.class);
        if (method != null) {
            result = (Boolean) invoke(method, false, slotId);
        }

        return result != null ? result : false;
    }


    /**
     * Subscription IDs are not supported on this path: getDefaultSmsSubId returns null, and
     * getPhoneId returns -1 for any input.
     */
    @Override
    public Object getDefaultSmsSubId() {
        return null;
    }

    @Override
    public int getPhoneId(Object subId) {
        return -1;
    }

    /**
     * The manager argument is ignored, and the query goes to MultiSimManager.isMultiSimSlot with
     * false as the fallback.
     */
    @Override
    public boolean isMultiSimSlot(TelephonyManager telephonyManager) {
        Boolean result = null;
        Method method = getMethod("isMultiSimSlot");
        if (method != null) {
            result = (Boolean) invoke(method, false);
        }

        return result != null ? result : false;
    }

    @Override
    public int getSimSlotCount(TelephonyManager telephonyManager) {
        Integer result = null;
        Method method = getMethod("getSimSlotCount");
        if (method != null) {
            result = (Integer) invoke(method, 0);
        }

        return result != null ? result : 0;

    }

    /**
     * The SubscriptionManager argument is ignored, and the count comes from
     * MultiSimManager.getInsertedSimNum, falling back to 0.
     */
    @Override
    public int getInsertedSimNum(SubscriptionManager subscriptionManager) {
        Integer result = null;
        Method method = getMethod("getInsertedSimNum");
        if (method != null) {
            result = (Integer) invoke(method, 0);
        }

        return result != null ? result : 0;
    }

    @Override
    public boolean hasIccCard(TelephonyManager telephonyManager, int slotId) {
        Boolean result = false;
        Method method = getTelephonyMethod("hasIccCard");
        if (method != null) {
            result = (Boolean) invokeTelephony(method, false, slotId);
        }

        return result != null ? result : false;
    }

    @Override
    public String getSubscriberId(TelephonyManager telephonyManger, int slotId) {
        String result = null;
        Method method = getTelephonyMethod("getSubscriberId");
        if (method != null) {
            result = (String) invokeTelephony(method, null, slotId);
        }

        return result;
    }

    /**
     * defaultValue is returned when the lookup fails, when getDefault is missing or returns null,
     * or when the call throws.
     */
    @Override
    public String getTelephonyProperty(String property, int slotId, String defaultValue) {
        String result = defaultValue;
        Method method = getTelephonyMethod("getTelephonyProperty");
        if (method != null) {
            result = (String) invokeTelephony(method, defaultValue, slotId);
        }

        return result;
    }

    /**
     * Returns an empty array, so callers see no subscription for any slot.
     */
    @Override
    public int[] getSubscriptionId(SubscriptionManager subscriptionManager, int simSlotIndex) {
        return new int[0];
    }


    /**
     * Class.getMethod matches only public methods, including inherited ones. Null means the class
     * did not load or no matching signature exists.
     */
    private static Method getMethod(String methodName, Class<?>... parameterTypes) {
        if (sMultiSimManagerClass == null) return null;
        try {
            return sMultiSimManagerClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Only IllegalAccessException and InvocationTargetException are mapped to defaultValue, so any
     * other exception from Method.invoke propagates to the caller.
     */
    private static Object invoke(Method method, Object defaultValue, Object... args) {
        try {
            return method.invoke(sMultiSimManagerClass, args);
        } catch (IllegalAccessException e) {
            return defaultValue;
        } catch (InvocationTargetException e) {
            return defaultValue;
        }
    }

    private static Method getTelephonyMethod(String methodName, Class<?>... parameterTypes) {
        if (sMultiSimTelephonyManagerClass == null) return null;
        try {
            return sMultiSimTelephonyManagerClass.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * slotId is used only to pick the per-slot manager through getDefault(int). The args go to the
     * target method, and every caller in this class passes none, so the target runs with no
     * arguments.
     */
    private static Object invokeTelephony(Method method, Object defaultValue, int slotId,
                                          Object... args) {
        Object telephonyManager = null;

        try {
            Method getDefault =
                    getTelephonyMethod("getDefault", int.class);
            if (getDefault == null) return defaultValue;
            // The Class object is passed as the receiver for getDefault.
            telephonyManager = getDefault.invoke(sMultiSimTelephonyManagerClass, slotId);

            if (telephonyManager != null) {
                return method.invoke(telephonyManager, args);
            }
        } catch (IllegalAccessException e) {
            return defaultValue;
        } catch (InvocationTargetException e) {
            return defaultValue;
        }

        // Reached when getDefault returned null, so there is no manager to call the method on.
        return defaultValue;
    }
}
