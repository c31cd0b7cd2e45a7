/*
 * Sends number-sync messages to a paired wearable through the HostManagerInterface singleton. It
 * also decides whether a phone SIM, and in one check a wearable eSIM profile too, pass the setup
 * preconditions. Each static send method passes a device id, an integer message code and a string
 * payload to sendJSONDataFromApp. The precondition checks first ask NumberSyncUtil whether
 * isFirstNetNumberSyncCapable holds for the id from getDeviceId, then look each mcc/mnc pair up in
 * a fixed carrier list, and every checked pair must match. The feature lookup reads one key from a
 * DeviceInfo feature map and yields null when nothing is found.
 */
package com.samsung.android.gearoplugin.activity.numbersync;

import android.content.Context;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.numbersync.common.NSLog;

import java.util.ArrayList;
import java.util.HashMap;

public class NumberSyncWearableCommunicator {
    private static final String TAG = NumberSyncWearableCommunicator.class.getSimpleName();

    /**
     * The boolean is sent as its text form from String.valueOf, so the payload is "true" or
     * "false" under this method's message code.
     */
    public static void sendNumberSyncSetupReq(String deviceId, boolean isSetupOk) {
        NSLog.i(TAG, "sendNumberSyncSetupReq()", "deviceId: " + deviceId + " isSetup OK: " + isSetupOk);
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 9990, String.valueOf(isSetupOk));
    }

    /**
     * Sends an empty string as the payload under its own message code, unlike
     * sendNumberSyncSetupReq, which carries a boolean.
     */
    public static void sendWearableNumberRequestFromApp(String deviceId) {
        NSLog.i(TAG, "sendWearableNumberRequestFromApp()", "deviceId: " + deviceId);
        HostManagerInterface.getInstance().sendJSONDataFromApp(deviceId, 9995, "");
    }

    private static int mSlotIndex;
    /**
     * Builds a fresh list on every call, so each lookup allocates the sixteen entries again. Codes
     * are kept as strings, so leading zeros such as in "030" are significant.
     */
    private ArrayList<CarrierInfo> getCarrierInfoList() {
        ArrayList<CarrierInfo> carrierList = new ArrayList<CarrierInfo>();
        carrierList.add(new CarrierInfo("001", "01") );

        carrierList.add(new CarrierInfo("310" , "030"));
        carrierList.add(new CarrierInfo("310" , "150"));
        carrierList.add(new CarrierInfo("310" , "170"));
        carrierList.add(new CarrierInfo("310" , "280"));
        carrierList.add(new CarrierInfo("310" , "410"));
        carrierList.add(new CarrierInfo("310" , "560"));
        carrierList.add(new CarrierInfo("310" , "950"));
        carrierList.add(new CarrierInfo("311" , "180"));
        carrierList.add(new CarrierInfo("312" , "670"));

        carrierList.add(new CarrierInfo("313" , "100"));
        carrierList.add(new CarrierInfo("313" , "110"));
        carrierList.add(new CarrierInfo("313" , "120"));
        carrierList.add(new CarrierInfo("313" , "130"));
        carrierList.add(new CarrierInfo("313" , "140"));
        carrierList.add(new CarrierInfo("313" , "790"));


        return carrierList;
    }

    /**
     * Linear scan that needs both mcc and mnc to equal the same entry as strings. A null argument
     * never matches, because equals is called on the list values. Example: ("310", "030") matches,
     * while ("310", "30") does not, since the comparison is textual.
     */
    private boolean checkPreconditionForFirstNetCarrier(String mcc, String mnc) {
        NSLog.i(TAG, "checkPreconditionForFirstNetCarrier", ">> Enter");
        ArrayList<CarrierInfo> carrierList = getCarrierInfoList();
        boolean isStatusOK = false;

        for (int i = 0; i < carrierList.size(); i++) {
            NSLog.i(TAG, "checkPreconditionForWearableCarrier: ", "mcc: " + carrierList.get(i).mcc + " mnc: " + carrierList.get(i).mnc);
            if (carrierList.get(i).mcc.equals(mcc)) {
                if (carrierList.get(i).mnc.equals(mnc)) {
                    NSLog.i(TAG, "checkPreconditionForWearableCarrier: ","carrier matched mcc: " + carrierList.get(i).mcc + " mnc: " + carrierList.get(i).mnc);
                    isStatusOK = true;
                    break;
                }
            }
        }
        return isStatusOK;
    }

    /**
     * This api returns the value of featureSting passed as param
     * @param deviceInfo HM "DeviceInfo" instance
     * @param fetureString this is string whose supported value we need to fetch from DeviceInfo
     * @return -It will return Null if the string passed in param is incorrect
     * it can be incorrect either if deviceInfo is null or if the fetureString has been initialised incorrectly
     */
    public static String getSupportFeatureByDeviceInfo(DeviceInfo deviceInfo, String fetureString) {
        String result = null;
        if (deviceInfo != null) {
            // A null feature map is skipped without logging, unlike a null deviceInfo, which is
            // logged as an error.
            HashMap<String, String> sftResult = deviceInfo.getDeviceFeature();
            if (sftResult != null) {
                // A key absent from the map also gives null, so a caller cannot tell a missing
                // feature from a null deviceInfo by the result alone.
                result = sftResult.get(fetureString);
            }
        } else {
            Log.e(TAG, "ST::getSupportFeatureByDeviceInfo deviceInfo is null");
        }
        return result;
    }

    /**
     * Non-static inner class, so instances can only be created from instance code such as
     * getCarrierInfoList.
     */
    class CarrierInfo {
        String mcc;
        String mnc;

        public CarrierInfo(String mcc, String mnc) {
            this.mcc = mcc;
            this.mnc = mnc;
        }
    }

    /**
     * Only the phone SIM is checked here, and no wearable profile is needed. Returns false for a
     * null simInfo or a device that is not capable, otherwise the carrier-list result for the
     * SIM's mcc/mnc.
     */
    public Boolean checkPreconditionForBTDisconnectedMode(Context context, SimInfo simInfo) {
        Boolean result = false;
        String deviceId;
        Boolean checkResult = true;
        if (simInfo == null) {
            NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "simInfo is null, returning false");
            return result;
        }
        NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "phone sim mnc: " + simInfo.getMnc() + " phone sim mcc: " + simInfo.getMcc());
        NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "phone sim name: " + simInfo.getSimName());

        deviceId = NumberSyncUtil.getDeviceId(context);

        if(!NumberSyncUtil.isFirstNetNumberSyncCapable(context, deviceId)) {
            NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "precondition failed isFirstNetNumberSyncCapable()");
            return result;
        }

        // checkResult starts as true, so after the &= it equals the carrier lookup result.
        checkResult &= checkPreconditionForFirstNetCarrier(simInfo.getMcc(), simInfo.getMnc());

        if (!checkResult) {
            NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "precondition failed");
        } else {
            NSLog.i(TAG, "checkPreconditionForBTDisconnectedMode", "precondition passed");
        }

        return checkResult;
    }

    /**
     * Both the wearable profile's and the phone SIM's mcc/mnc must appear in the carrier list.
     * Both arguments are dereferenced in the logging before any check, so neither may be null.
     */
    public Boolean checkPrecondition(Context context, SimInfo simInfo, ProfileInfo wearableProfileInfo) {
        Boolean checkResult = true;
        String deviceId;
        NSLog.i(TAG, "checkPrecondition", "wearable mnc: " + wearableProfileInfo.getMnc() + " wearable mcc: " + wearableProfileInfo.getMcc());
        NSLog.i(TAG, "checkPrecondition", "wearable carrierName: " + wearableProfileInfo.getCarrierName());
        NSLog.i(TAG, "checkPrecondition", "wearable profilename: " + wearableProfileInfo.getProfileName());
        NSLog.i(TAG, "checkPrecondition", "phone sim mnc: " + simInfo.getMnc() + " phone sim mcc: " + simInfo.getMcc());
        NSLog.i(TAG, "checkPrecondition", "phone sim name: " + simInfo.getSimName());

        deviceId = NumberSyncUtil.getDeviceId(context);

        if(!NumberSyncUtil.isFirstNetNumberSyncCapable(context, deviceId)) {
            NSLog.i(TAG, "checkPrecondition", "precondition failed isFirstNetNumberSyncCapable()");
            return false;
        }

        // Both lookups always run, because &= does not short-circuit; a failed wearable match
        // still leads to the SIM scan and its logging.
        checkResult &= checkPreconditionForFirstNetCarrier(wearableProfileInfo.getMcc(), wearableProfileInfo.getMnc());
        checkResult &= checkPreconditionForFirstNetCarrier(simInfo.getMcc(), simInfo.getMnc());

        if (!checkResult) {
            NSLog.i(TAG, "checkPrecondition", "precondition failed");
        } else {
            NSLog.i(TAG, "checkPrecondition", "precondition passed");
        }

        return checkResult;
    }
}
