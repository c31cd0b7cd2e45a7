/*
 * Declares a multi-SIM abstraction: slot and type constants returned from methods, factories for
 * the platform SubscriptionManager and TelephonyManager, and per-slot or per-subscription queries
 * for call state, SIM state, line number, operator, roaming and phone type. Many queries come in
 * two overloads, one taking only an id and one also taking a manager, which callers can obtain
 * from getSubscriptionManager or getTelephonyManager. Ids are ints except in getPhoneId and
 * getDefaultSmsSubId, which use Object.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.sim;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public interface MultiSimManagerInterface {
    public int TYPE_DEFAULT();
    public int TYPE_SMS();
    public int TYPE_DATA();
    public int TYPE_VOICE();
    public int SIMSLOT1();
    public int SIMSLOT1(SubscriptionManager subscriptionManager, int type);
    public int SIMSLOT2();
    public int SIMSLOT2(SubscriptionManager subscriptionManager, int type);
    public SubscriptionManager getSubscriptionManager(Context context);
    public TelephonyManager getTelephonyManager(Context context);
    public int getCallState(int subId);
    public int getCallState(TelephonyManager telephonyManager, int subId);
    public boolean isInsertedSimSlot(int slotId);
    public int getInsertedSimNum(SubscriptionManager subscriptionManager);
    public int getSimSlotCount();
    public int getSimSlotCount(TelephonyManager telephonyManager);
    /**
     * Takes the subscription id as Object, unlike the int ids used elsewhere.
     */
    public int getPhoneId(Object subId);
    public int getSimState(TelephonyManager telephonyManager, int slotId);
    public String getLine1Number(int subId);
    public String getLine1Number(TelephonyManager telephonyManager, int subId);
    public String getSimOperator(int subId);
    public String getSimOperator(SubscriptionManager subscriptionManager, int subId);
    /**
     * Returns an array, so one slot can map to zero or more subscription ids.
     */
    public int[] getSubscriptionId(SubscriptionManager subscriptionManager, int slotId);
    /**
     * defaultVal is the string to fall back on for the property.
     */
    public String getTelephonyProperty(String property, int subId, String defaultVal);
    public String getSubscriberId(TelephonyManager telephonyManager, int subId);
    public boolean hasIccCard(TelephonyManager telephonyManager, int slotId);
    public boolean isNetworkRoaming(int subId);
    public boolean isNetworkRoaming(TelephonyManager telephonyManager, int subId);
    public Object getDefaultSmsSubId();
    public int getIndexSimProfile(int subId);
    public boolean isMultiSimSlot(TelephonyManager telephonyManager);
    public int getCurrentPhoneType(int subId);
    /**
     * The manager overload takes a slot id, while the single-argument form takes a subscription
     * id.
     */
    public int getCurrentPhoneType(TelephonyManager telephonyManager, int slotId);
}
