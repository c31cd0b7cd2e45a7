/*
 * Reads the phone's SIM state for eSIM screens: slot count from TelephonyManager, active
 * subscriptions from SubscriptionManager, and the watch's stored slot-1 phone type from a
 * per-device preference file. When both a test MCC and a test MNC are set in CallforwardingUtil,
 * hasPhoneSimCard and getPhoneSimList skip the real telephony query and report one fixed test SIM.
 * Reading real subscriptions requires the READ_PHONE_STATE permission; without it the methods
 * report no SIM or an empty list rather than failing. Phone numbers are masked before they are
 * logged.
 */
package com.samsung.android.gearoplugin.esim.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SimCardUtil {
    /**
     * Marker for an empty slot; also returned when the slot-1 preference is missing or empty.
     */
    public static final String EMPTY_SLOT = "none";
    private static final String TAG = SimCardUtil.class.getSimpleName();

    public static boolean hasPhoneSimInSlot1(String deviceId) {
        // The comparison ignores case, and an unset preference maps to "none", so a device with no
        // stored value reports false.
        return !EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot1(deviceId));
    }

    public static int getPhoneSimCount(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getPhoneCount gives the number of slots the phone supports, not the number of SIMs
        // inserted.
        int slotCount = manager.getPhoneCount();
        EsimLog.d(TAG, "getPhoneSimCount() - slotCount : " + slotCount);
        return slotCount;
    }

    public static String getPhoneTypeSlot1(final String deviceId) {
        // The value is read from the "gear_number_pref" preference file kept for the given device
        // ID.
        String phoneTypeSlot1 = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "gear_number_pref", "phone_type_slot1");
        Log.d(TAG, "getPhoneTypeSlot1() - phoneTypeSlot1 : " + phoneTypeSlot1);
        if (TextUtils.isEmpty(phoneTypeSlot1)) {
            Log.e(TAG, "getPhoneTypeSlot1 is empty");
            phoneTypeSlot1 = EMPTY_SLOT; // set empty SIM
        }
        return phoneTypeSlot1;
    }


    public static boolean hasPhoneSimCard(Context context) {
        boolean hasPhoneSimCard = false;

        String expectedTestMcc = CallforwardingUtil.getTestMCC();
        String expectedTestMnc = CallforwardingUtil.getTestMNC();

        // A test MCC and MNC, both non-empty, stand in for a real SIM, so the method returns true
        // without checking permissions or subscriptions.
        if (expectedTestMcc != null && !expectedTestMcc.isEmpty() && expectedTestMnc != null && !expectedTestMnc.isEmpty()) {
            EsimLog.ew(TAG, "hasPhoneSimCard() - set test sim card");
            return true;
        }

        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        boolean readPhonegrant = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // If the permission is missing or the manager is unavailable, the method reports no SIM
        // and writes an error log entry.
        if (readPhonegrant && subscriptionManager != null) {
            List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            if (subInfoList != null) {
                int simSize = subInfoList.size();

                EsimLog.dw(TAG, "getPhoneSimList() - simSize : " + simSize);
                // Any active subscription counts, so a single SIM in either slot gives true.
                if (simSize > 0) {
                    hasPhoneSimCard = true;
                }
            } else {
                EsimLog.ew(TAG, "hasPhoneSimCard() - subInfoList is null");
            }
        } else {
            EsimLog.ew(TAG, "hasPhoneSimCard() - readPhonegrant : " + readPhonegrant + ", subscriptionManager : " + subscriptionManager);
        }

        return hasPhoneSimCard;
    }

    public static ArrayList<SimInfo> getPhoneSimList(Context context) {
        ArrayList<SimInfo> simList = new ArrayList<>();

        String expectedTestMcc = CallforwardingUtil.getTestMCC();
        String expectedTestMnc = CallforwardingUtil.getTestMNC();

        if (expectedTestMcc != null && !expectedTestMcc.isEmpty() && expectedTestMnc != null && !expectedTestMnc.isEmpty()) {
            EsimLog.dw(TAG, "Test MCC & MNC found. mcc = " + expectedTestMcc + " mnc = " + expectedTestMnc);
            // Uses slot "0", a fixed name and number, and no logo; it is returned as the only
            // entry.
            SimInfo testInfo = new SimInfo("0", "Test SIM", "1234567890", expectedTestMcc, expectedTestMnc, null);
            simList.add(testInfo);
            return simList;
        }
        // Without READ_PHONE_STATE the method returns the empty list instead of querying
        // subscriptions.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            EsimLog.ew(TAG, "getPhoneSimList() - READ_PHONE_STATE not granted");
            return simList;
        }
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subInfoList != null) {
            int simSize = subInfoList.size();

            EsimLog.dw(TAG, "simSize : " + simSize);
            for (int i = 0; i < simSize; i++) {
                SubscriptionInfo subInfo = subInfoList.get(i);
                if (null != subInfo) {
                    // This holds the SIM slot index, not the subscription ID. Slot 0 gets the SIM
                    // 1 label, and every other index gets the SIM 2 label.
                    int subscriptionId = subInfo.getSimSlotIndex();
                    String simName;
                    if (0 == subscriptionId) {
                        simName = context.getResources().getString(R.string.esim_sim_1_name);
                    } else {
                        simName = context.getResources().getString(R.string.esim_sim_2_name);
                    }
                    String simNumber = subInfo.getNumber();//MSISDN
                    String mcc = String.valueOf(subInfo.getMcc());
                    String mnc = String.valueOf(subInfo.getMnc());
                    Bitmap logo = subInfo.createIconBitmap(context);
                    // When the subscription reports no MSISDN or only whitespace, the carrier name
                    // is shown in its place.
                    if (simNumber == null || simNumber.trim().isEmpty()) {
                        simNumber = String.valueOf(subInfo.getCarrierName());
                    }

                    SimInfo simInfo = new SimInfo(String.valueOf(subscriptionId), simName, simNumber, mcc, mnc, logo);
                    simList.add(simInfo);

                    EsimLog.dw(TAG, "simName : " + simName
                            + ", simNumber : " + getHiddenPhoneNumber(simNumber) + ", MCC : " + mcc + ", MNC : " + mnc);
                } else {
                    EsimLog.dw(TAG, "Subscription info not available");
                }
            }
        }

        return simList;
    }

    /**
     * Replaces each digit with 'X' except in the last three characters, and leaves other
     * characters unchanged: "5551234" becomes "XXXX234", and "+1 555" becomes "+X 555". A string
     * of three or fewer characters is returned unchanged, and a null or empty string is returned
     * as it is.
     */
    private static String getHiddenPhoneNumber(final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }

        final StringBuilder hiddenNumber = new StringBuilder(phoneNumber);
        final int len = phoneNumber.length();

        for (int i = 0; i < len - 3; i++) {
            if (phoneNumber.charAt(i) >= '0' && phoneNumber.charAt(i) <= '9') {
                hiddenNumber.setCharAt(i, 'X');
            }
        }
        return hiddenNumber.toString();
    }
}
