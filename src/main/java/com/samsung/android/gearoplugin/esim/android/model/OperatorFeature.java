/*
 * Answers yes/no questions, per device id, about which operator the paired phone's SIM, the stored
 * eSIM profiles or the device's sales code belong to. Most checks read the selected phone SIM
 * through eSIMUtil and compare its MCC, MNC or carrier name with fixed strings, while the
 * carrier-name checks test a name passed in. The Korean check first confirms the MCC, then looks
 * up the allowed gear CSC codes for the phone SIM's carrier in GEAR_CSC. One shared instance is
 * reached through getInstance, and the only field besides the log tag is that constant table.
 */
package com.samsung.android.gearoplugin.esim.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OperatorFeature {
    private static final String TAG = OperatorFeature.class.getSimpleName();

    /**
     * The instance is built when OperatorFeatureHolder is first initialized, which the JVM does on
     * this first access, so creation is lazy and happens once.
     */
    public static OperatorFeature getInstance() {
        return OperatorFeatureHolder.INSTANCE;
    }

    public boolean isProfileSameCarrierWithPhone(SimInfo simInfo, String phoneSimCarrierName, ProfileInfo profileInfo) {
        if(simInfo == null || profileInfo == null || phoneSimCarrierName == null) {
            return false;
        }
        String mcc = simInfo.getMcc();
        String mnc = simInfo.getMnc();
        EsimLog.dw(TAG, "isProfileSameCarrierWithPhone() - " + "mcc : " + mcc + ", mnc : " + mnc +
                " / " + phoneSimCarrierName + " / profile : " + profileInfo);
        // A case-sensitive carrier-name match returns true at once, even when MCC or MNC values
        // are missing.
        if(phoneSimCarrierName.equals(profileInfo.getCarrierName())) {
            return true;
        }
        // All four codes must be non-null to reach the code comparison; a profile whose name
        // differs and whose MNC is null yields false.
        if(mcc != null && mnc != null && profileInfo.getMcc() != null && profileInfo.getMnc() != null) {
            boolean result = CallforwardingUtil.compareValue(mcc, profileInfo.getMcc()) &&
                    CallforwardingUtil.compareValue(mnc, profileInfo.getMnc());
            EsimLog.dw(TAG, "isProfileSameCarrierWithPhone() - result : " + result);
            return result;
        }
        return false;
    }

    /**
     * Scans the device's eSIM profiles and stops at the first carrier name equal to operatorName
     * ignoring case, so "t-mobile" matches "T-Mobile"; a null or empty list gives false.
     */
    public boolean isOperatorProfileAlreadyExist(String deviceId, String operatorName) {
        EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  operatorName" + operatorName);
        boolean sameOperatorProfileExists = false;
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(deviceId);
        if(profileList != null && !profileList.isEmpty()) {
            for(ProfileInfo profileInfo : profileList) {
                String profileCarrierName = profileInfo.getCarrierName();
                EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  carrierName" + profileCarrierName);
                if(profileCarrierName.equalsIgnoreCase(operatorName)) {
                    sameOperatorProfileExists = true;
                    break;
                }
            }
        }
        EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  sameOperatorProfileExists" + sameOperatorProfileExists);
        return sameOperatorProfileExists;
    }

    /**
     * Three gates must pass in order: isOperatorKorea, a selected phone SIM, and a GEAR_CSC entry
     * for that SIM's carrier. With carrier "KT" and gear CSC "KTO" the result is true; with "KT"
     * and "SKC" it is false, and a carrier absent from the table returns false.
     */
    public boolean isMatchedKoreanOperatorWithSIMCarrier(Context context, String deviceId) {
        boolean result = false;
        if (!getInstance().isOperatorKorea(context, deviceId)) {
            return false;
        }
        SimInfo phoneSimInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (phoneSimInfo == null) {
            return false;
        }
        String phoneSimCarrier = HostManagerInterface.getInstance().
                getSIMCarrier(phoneSimInfo.getMcc(), phoneSimInfo.getMnc());
        String csc = HostManagerUtils.getGearCSC(context, deviceId);
        EsimLog.dw(TAG, "isMatchedKoreanOperatorWithSIMCarrier() - gearCSC : " + csc
                + "phoneSimCarrier : " + phoneSimCarrier);
        String[] gearCscList = GEAR_CSC.get(phoneSimCarrier);
        if (gearCscList == null) {
            return false;
        }
        // CSC codes are compared exactly, case included.
        for (String gearcsc : gearCscList) {
            if (gearcsc.equals(csc)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Built with double-brace initialization, an anonymous HashMap subclass filled in its
     * initializer; each of the three carrier keys maps to two CSC codes.
     */
    public final Map<String, String[]> GEAR_CSC = new HashMap<String, String[]>() {{
        put("SKT", new String[] {"SKC","SKO"});
        put("KT", new String[] {"KTC","KTO"});
        put("LGT", new String[] {"LUC","LUO"});
    }};

    /**
     * Calling equalsIgnoreCase on the literal means a missing (null) sales code returns false
     * rather than throwing.
     */
    public boolean isVerizonSalescode(String deviceId) {
        String salesCode = HostManagerInterface.getInstance().
                getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SALES_CODE");
        EsimLog.dw(TAG, "isVerizonSalescode() - Salescode : " + salesCode);
        return "VZW".equalsIgnoreCase(salesCode);
    }

    /**
     * Like the three checks after it, this calls equalsIgnoreCase on the literal, so a null name
     * gives false, and any spelling differing only in case matches.
     */
    public boolean isVerizonOperatorCarrier(String phoneSimCarrierName) {
        EsimLog.dw(TAG, "isVerizonOperatorCarrier() - operatorName : " + phoneSimCarrierName);
        return "Verizon".equalsIgnoreCase(phoneSimCarrierName);
    }

    public boolean isTmoOperatorCarrier(String phoneSimCarrierName) {
        EsimLog.dw(TAG, "isTmoOperatorCarrier() - operatorName : " + phoneSimCarrierName);
        return "T-Mobile".equalsIgnoreCase(phoneSimCarrierName);
    }

    public boolean isATTOperatorCarrier(String phoneSimCarrierName) {
        EsimLog.dw(TAG, "isATTOperatorCarrier() - operatorName : " + phoneSimCarrierName);
        return "ATT".equalsIgnoreCase(phoneSimCarrierName);
    }

    public boolean isKTOperatorCarrier(String phoneSimCarrierName) {
        EsimLog.dw(TAG, "isKTOperatorCarrier() - operatorName : " + phoneSimCarrierName);
        return "KT".equalsIgnoreCase(phoneSimCarrierName);
    }

    public boolean isOperatorKorea(Context context, String deviceId) {
        SimInfo phoneSimInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if(phoneSimInfo == null) {
            EsimLog.dw(TAG, "isOperatorKorea() - SimInfo is NULL");
            return false;
        }
        String mcc = phoneSimInfo.getMcc();
        // The test MCC is fetched on every call but used only when test mode is on.
        String testMCC = CallforwardingUtil.getTestMCC();
        String selectedPhoneSimSlot = eSIMUtil.getSharedPreferenceFileName(deviceId, "esim_activation");
        // When "automatic_test_mode" is "on" in the device's preference file, the test MCC
        // replaces the phone SIM's MCC; either way the value must equal "450" exactly.
        if(TextUtils.equals("on", HostManagerInterface.getInstance()
                .getPreferenceStringFromCe(selectedPhoneSimSlot, "automatic_test_mode"))) {
            boolean result = TextUtils.equals("450", testMCC);
            EsimLog.dw(TAG, "isOperatorKorea() - Test value : " + result);
            return result;
        } else {
            boolean korValue = TextUtils.equals("450", mcc);
            EsimLog.dw(TAG, "isOperatorKorea() - korValue : " + korValue);
            return korValue;
        }
    }


    public boolean isVodafoneUK(Context context, String deviceId) {
        SimInfo phoneSimInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if(phoneSimInfo == null) {
            EsimLog.dw(TAG, "isVodafoneUK() - SimInfo is NULL");
            return false;
        }
        String mcc = phoneSimInfo.getMcc();
        String mnc = phoneSimInfo.getMnc();
        // Both codes must match exactly, so an MNC stored as "015" or a null MCC gives false.
        return "234".equals(mcc) && "15".equals(mnc);
    }

    /**
     * Holds the shared instance so that loading OperatorFeature alone does not create it.
     */
    public static class OperatorFeatureHolder {
        private static final OperatorFeature INSTANCE = new OperatorFeature();
    }
}
