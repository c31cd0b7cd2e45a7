/*
 * Answers carrier questions for the eSIM setup of a connected watch. Most checks start from the
 * phone SIM that eSIMUtil reports as selected for the given device. They compare its MCC/MNC, or
 * the carrier name looked up from them, against fixed values. Other checks compare installed
 * profile names or stored sales and CSC codes. The single instance comes from a holder class, and
 * the GEAR_CSC table is its only instance field.
 */
package com.samsung.android.gearoplugin.esim.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EsimOperatorUtil {
    private static final String TAG = EsimOperatorUtil.class.getSimpleName();


    public static EsimOperatorUtil getInstance() {
        return EsimOperatorUtil.EsimOperatorUtilHolder.INSTANCE;
    }

    /**
     * Matches in two ways. An exact, case-sensitive carrier name equal to the profile's name
     * returns true at once. Otherwise MCC and MNC must both match via
     * CallforwardingUtil.compareValue. A null argument, or a missing MCC or MNC on either side
     * with no name match, gives false.
     */
    public boolean isProfileSameCarrierWithPhone(final SimInfo simInfo, final String operatorName, final ProfileInfo profile) {

        boolean result = false;

        if (simInfo != null && profile != null && operatorName != null) {

            String mcc = simInfo.getMcc();
            String mnc = simInfo.getMnc();

            EsimLog.dw(TAG, "isProfileSameCarrierWithPhone() - mcc : " + mcc + ", mnc : " + mnc + " / " + operatorName + " / profile : " + profile);

            if (operatorName.equals(profile.getCarrierName())) {
                return true;
            }

            if (mcc != null && mnc != null && profile.getMcc() != null && profile.getMnc() != null) {
                result = CallforwardingUtil.compareValue(mcc, profile.getMcc()) && CallforwardingUtil.compareValue(mnc, profile.getMnc());
                EsimLog.dw(TAG, "isProfileSameCarrierWithPhone() - result : " + result);
            }
        }

        return result;
    }


    //Verify the received carrier name is exist in existing installed profile list
    public boolean isOperatorProfileAlreadyExist(final String deviceId, final String operatorName) {
        boolean sameOperatorProfileExists;

        EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  operatorName" + operatorName);
        ArrayList<ProfileInfo> profileList = eSIMUtil.getEsimProfileList(deviceId);
        sameOperatorProfileExists = false;

        // Matching ignores case and stops at the first hit; a null or empty profile list gives
        // false.
        if (profileList != null && !profileList.isEmpty()) {
            for (ProfileInfo profile : profileList) {
                String carrierName = profile.getCarrierName();
                EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  carrierName" + carrierName);
                if (carrierName.equalsIgnoreCase(operatorName)) {
                    sameOperatorProfileExists = true;
                    break;
                }
            }
        }

        EsimLog.dw(TAG, "isOperatorProfileAlreadyExist  sameOperatorProfileExists" + sameOperatorProfileExists);

        return sameOperatorProfileExists;
    }

    //Map list for comparing the platform mapped CSC value with carrier name derived from the SIM.
    public final Map<String, String[]> GEAR_CSC = new HashMap<String, String[]>() {
        {
            put("SKT", new String[]{"SKC", "SKO"});
            put("KT", new String[]{"KTC", "KTO"});
            put("LGT", new String[]{"LUC", "LUO"});
        }
    };

    /**
     * Checks whether the carrier of the selected phone SIM matches the Korean CSC of the watch.
     *
     * @param deviceId This is necessary for getting the CSC value of the specified device.
     * @return Returns Boolean value corresponding to whether its a valid operator or not.
     */
    public boolean isMatchedKoreanOperatorWithSIMCarrier(Context context, String deviceId) {
        // Only a Korean phone SIM, as decided by isOperatorKorea, can match; every other case
        // returns false before any lookup.
        if (!isOperatorKorea(context, deviceId)) {
            return false;
        }

        final SimInfo selectedSim = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (selectedSim == null) {
            return false;
        }

        // getSIMCarrier turns the SIM's MCC/MNC into the carrier name used as the GEAR_CSC key.
        String phoneSimCarrier = HostManagerInterface.getInstance().getSIMCarrier(selectedSim.getMcc(), selectedSim.getMnc());

        String gearCSC = HostManagerUtils.getGearCSC(context, deviceId);
        EsimLog.dw(TAG, "isMatchedKoreanOperatorWithSIMCarrier() - gearCSC : " + gearCSC + "phoneSimCarrier : " + phoneSimCarrier);

        // A carrier missing from GEAR_CSC gives false. Otherwise the CSC must equal one listed
        // code exactly, so phone carrier "SKT" with watch CSC "SKO" matches, but with "KTC" it
        // does not.
        String[] cscCodes = GEAR_CSC.get(phoneSimCarrier);
        if (cscCodes == null) {
            return false;
        }
        for (String csc : cscCodes) {
            if (csc.equals(gearCSC)) {
                return true;
            }
        }

        return false;
    }

    public boolean isVerizonSalescode(final String deviceId) {
        // Reads the sales code stored for this device. The comparison ignores case, and a missing
        // value gives false.
        String salescode = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SALES_CODE");
        EsimLog.dw(TAG, "isVerizonSalescode() - Salescode : " + salescode);
        return "VZW".equalsIgnoreCase(salescode);
    }

    /**
     * Each of these four checks ignores case and returns false for null, since the literal is the
     * receiver.
     */
    public boolean isVerizonOperatorCarrier(final String operatorCarrier) {
        EsimLog.dw(TAG, "isVerizonOperatorCarrier() - operatorName : " + operatorCarrier);
        return "Verizon".equalsIgnoreCase(operatorCarrier);
    }

    public boolean isATTOperatorCarrier(final String operatorCarrier) {
        EsimLog.dw(TAG, "isATTOperatorCarrier() - operatorName : " + operatorCarrier);
        return "ATT".equalsIgnoreCase(operatorCarrier);
    }

    public boolean isKTOperatorCarrier(final String operatorCarrier) {
        EsimLog.dw(TAG, "isKTOperatorCarrier() - operatorName : " + operatorCarrier);
        return "KT".equalsIgnoreCase(operatorCarrier);
    }

    public boolean isSprintOperatorCarrier(final String operatorCarrier) {
        EsimLog.dw(TAG, "isSprintOperatorCarrier() - operatorName : " + operatorCarrier);
        return "Sprint".equalsIgnoreCase(operatorCarrier);
    }

    /**
     * @param deviceId -> current connected device
     */
    public boolean isOperatorKorea(Context context, String deviceId) {
        boolean korValue = false;

        SimInfo simInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (simInfo == null) {
            EsimLog.dw(TAG, "isOperatorKorea() - SimInfo is NULL");
            return false;
        }

        String mcc = simInfo.getMcc();
        String testMcc = CallforwardingUtil.getTestMCC();
        String dbValue = "on";

        String preferenceFileName = eSIMUtil.getSharedPreferenceFileName(deviceId,
                "esim_activation");
        // When the device's automatic_test_mode preference is "on", the configured test MCC is
        // compared with "450" instead of the SIM's MCC. A selected SIM is still required either
        // way, and TextUtils.equals treats null as unequal to "450".
        if (TextUtils.equals(dbValue, HostManagerInterface.getInstance().getPreferenceStringFromCe(preferenceFileName, "automatic_test_mode"))) {
            korValue = TextUtils.equals("450", testMcc);
            EsimLog.dw(TAG, "isOperatorKorea() - Test value : " + korValue);
        } else {
            korValue = TextUtils.equals("450", mcc);
            EsimLog.dw(TAG, "isOperatorKorea() - korValue : " + korValue);
        }

        return korValue;
    }

    public boolean isVodafoneUK(Context context, final String deviceId) {
        boolean result = false;

        final SimInfo simInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (simInfo == null) {
            EsimLog.dw(TAG, "isVodafoneUK() - SimInfo is NULL");
            return false;
        }

        String mcc = simInfo.getMcc();
        String mnc = simInfo.getMnc();

        // This is an exact string match, so MCC "234" with MNC "15" gives true. A null MCC, or an
        // MNC written differently such as "015", gives false.
        if ("234".equals(mcc) && "15".equals(mnc)) {
            result = true;
        }

        return result;
    }

    public boolean isChinaOperatorCarrier(Context context, String deviceId) {
        boolean result = false;

        SimInfo simInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (simInfo == null) {
            EsimLog.dw(TAG, "getSelectedPhoneSim SimInfo is NULL");
            return result;
        }

        String mcc = simInfo.getMcc();
        String mnc = simInfo.getMnc();
        // The looked-up carrier name is only logged; the result depends on MCC and MNC alone.
        String carrierName = HostManagerInterface.getInstance().getSIMCarrier(mcc, mnc);

        EsimLog.dw(TAG, "carrier name: " + carrierName + " mcc: " + mcc + " mnc: " + mnc);

        result = isChinaOperatorSim(mcc, mnc);

        return result;
    }

    private boolean isChinaOperatorSim(String mcc, String mnc) {
        boolean result = false;

        // The MCC must be 460 and the MNC one of the thirteen listed values; anything else gives
        // false.
        if (CallforwardingUtil.compareValue(mcc, "460")) {
            if (CallforwardingUtil.compareValue(mnc, "00") || CallforwardingUtil.compareValue(mnc, "02") || CallforwardingUtil.compareValue(mnc, "07") ||
                    CallforwardingUtil.compareValue(mnc, "08") || CallforwardingUtil.compareValue(mnc, "10") || CallforwardingUtil.compareValue(mnc, "20")||
                    CallforwardingUtil.compareValue(mnc, "30") || CallforwardingUtil.compareValue(mnc, "03") || CallforwardingUtil.compareValue(mnc, "11")||
                    CallforwardingUtil.compareValue(mnc, "12") || CallforwardingUtil.compareValue(mnc, "01") || CallforwardingUtil.compareValue(mnc, "06")||
                    CallforwardingUtil.compareValue(mnc, "09")) {
                result = true;
            }
        }

        EsimLog.dw(TAG, "isChinaOperatorSim() - result : " + result);

        return result;
    }

    public boolean isHavingChinaSim(Context context, String deviceId) {
        // Checks every active phone SIM rather than the selected one and returns true at the first
        // China operator SIM. In test mode the list holds only the test SIM, and an empty list
        // gives false.
        ArrayList<SimInfo> phoneSimList = SimCardUtil.getPhoneSimList(context);
        for (SimInfo simInfo : phoneSimList) {
            if (isChinaOperatorSim(simInfo.getMcc(), simInfo.getMnc())) {
                return true;
            }
        }

        return false;
    }

    public static class EsimOperatorUtilHolder {
        /**
         * Created once, when getInstance first touches this holder class.
         */
        private static final EsimOperatorUtil INSTANCE = new EsimOperatorUtil();
    }
}
