/*
 * Static helpers for call forwarding that read per-device preferences (the watch's SIM slot types,
 * the auto call forward flag, number-sync support and the wearable phone number) and resolve
 * MCC/MNC codes for the phone's SIM slots. MCC/MNC lookups first try an override file under the
 * app's files directory, read through a fresh MobileCodeManager on every call. Only when that
 * value is null or empty do they query TelephonyManager for the slot's operator string and split
 * it with SharedCommonUtils. The slot-1 lookups also copy the result into the host DeviceInfo
 * status, and setMobileCode writes the override file that later lookups read.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CallforwardingUtil {

    private static final String TAG = "HM:" + CallforwardingUtil.class.getSimpleName();

    /**
     * Holds a manager only for the length of one getValueFromFile call; it is reset to null before
     * that method returns.
     */
    private static MobileCodeManager mMobileCodeManager = null;

    private static final int SIM_SLOT1 = 0;
    private static final int SIM_SLOT2 = 1;

    public static final int CALLFORWARDING_STATE_NONE = -1;
    public static final int CALLFORWARDING_STATE_DISABLE = 0;
    public static final int CALLFORWARDING_STATE_ENABLE = 1;

    public static final String EMPTY_SLOT = "none";

    public static final String ATT_CARRIER = "ATT";

    /**
     * Builds a new MobileCodeManager each time, whose constructor re-reads the file, so values
     * written by setMobileCode are seen on the next call. A type other than MCC or MNC returns
     * null.
     */
    private static String getValueFromFile(int type) {
        String value = null;

        mMobileCodeManager = new MobileCodeManager();

        switch (type) {
            case MobileCodeManager.MCC:
                value = mMobileCodeManager.getMCC();
                break;

            case MobileCodeManager.MNC:
                value = mMobileCodeManager.getMNC();
                break;
        }

        mMobileCodeManager = null;
        return value;
    }

    /**
     * True when at least one slot's stored type is not "none" (case-insensitive); a slot with no
     * stored preference counts as "none".
     */
    public static boolean hasPhoneSIM(Context context, String deviceID) {
        String phoneTypeSlot1 = getPhoneTypeSlot1(context, deviceID);
        String phoneTypeSlot2 = getPhoneTypeSlot2(context, deviceID);
        if (!EMPTY_SLOT.equalsIgnoreCase(phoneTypeSlot1)
                || !EMPTY_SLOT.equalsIgnoreCase(phoneTypeSlot2)) {
            return true;
        }
        return false;
    }

    /**
     * Reads from the "gear_number_pref" store scoped by deviceID; a null or empty value becomes
     * EMPTY_SLOT, so callers can compare against "none" without a null check.
     */
    public static String getPhoneTypeSlot1(Context context, String deviceID) {
        String phoneTypeSlot1 = PrefUtils.getPreferenceWithFilename(context, deviceID,
                                                    "gear_number_pref",
                                                    "phone_type_slot1");
        Log.d(TAG, "getPhoneTypeSlot1() - phoneTypeSlot1 : " + phoneTypeSlot1);
        if (TextUtils.isEmpty(phoneTypeSlot1)) {
            phoneTypeSlot1 = EMPTY_SLOT;
        }
        return phoneTypeSlot1;
    }

    public static String getPhoneTypeSlot2(Context context, String deviceID) {
        String phoneTypeSlot2 = PrefUtils.getPreferenceWithFilename(context, deviceID,
                                                    "gear_number_pref",
                                                    "phone_type_slot2");
        Log.d(TAG, "getPhoneTypeSlot2() - phoneTypeSlot2 : " + phoneTypeSlot2);
        if (TextUtils.isEmpty(phoneTypeSlot2)) {
            phoneTypeSlot2 = EMPTY_SLOT;
        }
        return phoneTypeSlot2;
    }

    /**
     * Yields 0, 1 or 2, counting each slot whose type is not "none"; for example slot1 "GSM" and
     * slot2 missing gives 1.
     */
    public static int getPhoneSimCount(Context context, String deviceID) {
        int phoneSimCount = 0;
        String phoneTypeSlot1 = getPhoneTypeSlot1(context, deviceID);
        String phoneTypeSlot2 = getPhoneTypeSlot2(context, deviceID);

        if (!EMPTY_SLOT.equalsIgnoreCase(phoneTypeSlot1)) {
            phoneSimCount++;
        }
        if (!EMPTY_SLOT.equalsIgnoreCase(phoneTypeSlot2)) {
            phoneSimCount++;
        }
        Log.d(TAG, "phoneSimCount : " + phoneSimCount);

        return phoneSimCount;
    }
    
    public static String getTestMCC() {
        String testMCC = getValueFromFile(MobileCodeManager.MCC);
        Log.d(TAG, "getTestMCC() - testMCC : " + testMCC);
        return testMCC;
    }

    public static String getTestMNC() {
        String testMNC = getValueFromFile(MobileCodeManager.MNC);
        Log.d(TAG, "getTestMNC() - testMNC : " + testMNC);
        return testMNC;
    }
    
    public static void setMobileCode(String mcc, String mnc) {
        new MobileCodeManager().setCallforwardData(mcc,mnc);
    }
    
    /**
     * The override file wins whenever it holds a non-empty MCC; otherwise the slot-1 operator
     * string is split by SharedCommonUtils.
     */
    public static String getMCCSim1() {
        String mcc;
        String testMCC = getTestMCC();
        if (testMCC != null && !testMCC.isEmpty()) {
            return testMCC;
        } else {
            mcc = SharedCommonUtils.getMCC(getSimOperator(HMApplication.getAppContext(), SIM_SLOT1));
            Log.d(TAG, "getMCCSim1() - mcc : " + mcc);
            // Only this live-SIM path updates the host status; an override value is returned
            // without being stored there.
            setMCCSim1(mcc);
            return mcc;
        }
    }
    
    public static String getMNCSim1() {
        String mnc;
        String testMNC = getTestMNC();
        if (testMNC != null && !testMNC.isEmpty()) {
            return testMNC;
        } else {
            mnc = SharedCommonUtils.getMNC(getSimOperator(HMApplication.getAppContext(), SIM_SLOT1));
            Log.d(TAG, "getMNCSim1() - mnc : " + mnc);
            setMNCSim1(mnc);
            return mnc;
        }
    }
    
    /**
     * Uses the same override value as slot 1, so a test MCC applies to both slots; unlike slot 1,
     * the host status is not updated.
     */
    public static String getMCCSim2() {
        String testMCC = getTestMCC();
        if (testMCC != null && !testMCC.isEmpty()) {
            return testMCC;
        } else {
            String mcc2 = SharedCommonUtils.getMCC(getSimOperator(HMApplication.getAppContext(), SIM_SLOT2));
            Log.d(TAG, "getMCCSim2() - mcc2 : " + mcc2);
            return mcc2;
        }
    }
    
    public static String getMNCSim2() {
        String testMNC = getTestMNC();
        if (testMNC != null && !testMNC.isEmpty()) {
            return testMNC;
        } else {
            String mnc2 = SharedCommonUtils.getMNC(getSimOperator(HMApplication.getAppContext(), SIM_SLOT2));
            Log.d(TAG, "getMNCSim2() - mnc2 : " + mnc2);
            return mnc2;
        }
    }
    
    /**
     * Returns "" when nothing can be read. On Android N and later the slot index picks an active
     * subscription; without READ_PHONE_STATE or with no subscription in that slot the result stays
     * "". Below N the simId is ignored and the default TelephonyManager is used. A
     * NullPointerException is logged and leaves the value at "".
     */
    private static String getSimOperator(Context context, int simId) {
        String simOperator = "";
        Log.d(TAG, "getSimOperator() - simId : " + simId);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TelephonyManager defTelephonyManager;
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                // The permission is checked first because the subscription lookup below needs
                // READ_PHONE_STATE.
                if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") !=
                                                                    PackageManager.PERMISSION_GRANTED) {
                    defTelephonyManager = null;
                } else {
                    SubscriptionInfo subInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simId);
                    if (subInfo == null) {
                        defTelephonyManager = null;
                    } else {
                        // createForSubscriptionId binds a TelephonyManager to that subscription,
                        // so getSimOperator reports the chosen slot rather than the default one.
                        defTelephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                .createForSubscriptionId(subInfo.getSubscriptionId());
                    }
                }
                if (defTelephonyManager != null) {
                    simOperator = defTelephonyManager.getSimOperator();
                }
            } else {
                simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            }
        } catch (NullPointerException e) {
        	Log.e(TAG, "getSimOperator() exception: "+e.toString());
            e.printStackTrace();
        }
        Log.d(TAG, "getSimOperator() - simOperator : " + simOperator);
        return simOperator;
    }

    /**
     * When the host manager has no status object yet, the value is silently dropped.
     */
    private static void setMCCSim1(String mcc) {
        DeviceInfo status = IUHostManager.getInstance().getHostStatus();
        if (status != null) {
            Log.d(TAG, "setMCCSim1()");
            status.setMCC(mcc);
        }
    }
    
    private static void setMNCSim1(String mnc) {
        DeviceInfo status = IUHostManager.getInstance().getHostStatus();
        if (status != null) {
            Log.d(TAG, "setMNCSim1()");
            status.setMNC(mnc);
        }
    }

    /**
     * Returns the raw string, with "false" standing in for a missing or empty preference.
     */
    public static String getCheckedAutoCallForward(Context context, String deviceID) {
        String checkedAutoCallForward = PrefUtils.getPreferenceWithFilename(context, deviceID,
                                        "gear_number_pref",
                                        "auto_call_forward_pref");
        if(TextUtils.isEmpty(checkedAutoCallForward)) {
            checkedAutoCallForward = "false";
        }
        return checkedAutoCallForward;
    }

    public static boolean isCheckedAutoCallForward(Context context, String deviceID) {
        String checkedAutoCF = getCheckedAutoCallForward(context, deviceID);
        Log.d(TAG, "isCheckedAutoCallForward() - checkedAutoCF : " + checkedAutoCF);
        // The match is exact and case-sensitive, so a stored "TRUE" reads as false;
        // hasNumberSyncFeature, by contrast, ignores case.
        return "true".equals(checkedAutoCF);
    }

    public static void setCheckedAutoCallForward(Context context, String deviceID, String checkedAutoCF) {
        Log.d(TAG, "setCheckedAutoCallForward() - checkedAutoCF : " + checkedAutoCF);
        PrefUtils.setPreferenceWithFilename(context, deviceID,
                "gear_number_pref",
                "auto_call_forward_pref",
                checkedAutoCF);
    }

    /**
     * A value stored in "PrefSettings" takes precedence; only when it is empty does the answer
     * come from the wearable's feature support through StatusUtils.
     */
    public static boolean hasNumberSyncFeature(Context context, String deviceID) {
        String state = PrefUtils.getPreferenceWithFilename(context, deviceID,
                "PrefSettings",
                "support.callforward.numbersync");
        boolean hasFeature = false;

        if (!TextUtils.isEmpty(state)) {
            Log.d(TAG, "hasNumberSyncFeature() - state : " + state);
            hasFeature = "true".equalsIgnoreCase(state);
        } else {
            hasFeature = StatusUtils.isSupportFeatureWearable(deviceID,
                    "support.callforward.numbersync");
            Log.d(TAG, "hasNumberSyncFeature() - feature : " + hasFeature);
        }

        return hasFeature;
    }

    private static boolean isEmptyValue(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty on either side gives false. Equal strings give true; otherwise both are
     * compared as integers, so "05" and "5" both parse to 5 and match. Two unequal non-numeric
     * strings, such as "ab" and "cd", make Integer.parseInt throw NumberFormatException to the
     * caller.
     */
    public static boolean compareValue(String s1, String s2) {
        boolean result = false;

        if(!isEmptyValue(s1) && !isEmptyValue(s2)) {
            if (s1.equals(s2)) {
                result = true;
            } else if (Integer.parseInt(s1) == Integer.parseInt(s2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Loads an MCC/MNC pair from a two-line text file when constructed; the MCC and MNC constants
     * select which of the pair getValueFromFile returns.
     */
    public static class MobileCodeManager {
        public static final int MCC = 0;
        public static final int MNC = 1;

        /**
         * setCallforwardData builds its File from the directory and name separately, so it writes
         * to the same path that mFilePath reads.
         */
        private final String mFileDir = HMApplication.getAppContext().getFilesDir().getPath() + "/callforward";
        private final String mFileName = "values.txt";
        private final String mFilePath = mFileDir + "/" + mFileName;
        private String mMCC = null;
        private String mMNC = null;

        /**
         * Reads only when external storage reports mounted or mounted read-only; in any other
         * state both values stay null, and callers then fall back to the live SIM.
         */
        public MobileCodeManager() {
            if (isExternalStorageReadable()) {
                readValueFromFile();
            } else {
                Log.d(TAG, "It could not read file.");
            }
        }

        /**
         * Private, but reachable from the outer class through setMobileCode because nested-class
         * members are accessible there. A null argument throws NullPointerException at the check
         * below.
         */
        private void setCallforwardData(String mcc, String mnc) {
        	android.util.Log.i(TAG,"Mcc : "+mcc+", Mnc : "+mnc);
            // Skips writing only when both codes are empty; if just one is empty, an empty line is
            // written for it, and that empty value later reads as "no override".
            if (mcc.equals("") && mnc.equals("")) {
                Log.d(TAG, "setCallforwardData() - err");
                return;
            }

            // Stored as two lines with no trailing newline; for example "450" and "05" become
            // "450\n05". FileOutputStream truncates any earlier content.
            String data = mcc + "\n" + mnc;
            File dir = new File(mFileDir);
            if (!dir.exists()) { 
                // mkdir creates only the last directory level, which is enough because the app's
                // files directory already exists.
                dir.mkdir(); 
            }

            File file = new File(dir, mFileName);
            FileOutputStream fos = null;
            BufferedWriter bw = null;
            try {
                fos = new FileOutputStream(file);
                bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(data);
                bw.flush();
                Log.d(TAG, "setCallforwardData() - done");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        /**
         * The first line becomes the MCC and the second the MNC. A missing line leaves that value
         * null, so an empty file yields null for both.
         */
        private void readValueFromFile() {
            if (isExistedFile()) {
                Log.d(TAG, "MobileCodeFileManagerFromFile() - file is existed.");
            } else {
                Log.d(TAG, "MobileCodeFileManagerFromFile() - file is not existed.");
                return;
            }
    
            FileInputStream fis = null;
            BufferedReader br = null;
            try {
                fis = new FileInputStream(mFilePath);
                br = new BufferedReader(new InputStreamReader(fis));
    
                String line = br.readLine();
                if (line != null) mMCC = line;
    
                line = br.readLine();
                if (line != null) mMNC = line;
    
                Log.d(TAG, "MCC : " + mMCC + ", MNC : " + mMNC);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Each stream is closed in turn; if closing fis throws, br is not closed.
                    if (fis != null) fis.close();
                    if (br != null) br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Treats both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY as readable; any other state
         * returns false.
         */
        private boolean isExternalStorageReadable() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }
        
        private boolean isExistedFile() {
            File file = new File(mFilePath);
            return file.exists();
        }
        
        public String getMCC() {
            return mMCC;
        }

        public String getMNC() {
            return mMNC;
        }
    }
    
    /**
     * Prefers the "dirty" number preference and falls back to the "init" one; the result can still
     * be null or empty when neither is set.
     */
    public static String getWearableNumber(String deviceId) {
        final String WEARABLE_PHONENUMBER_DIRTY = "wearable_phoneNumber_pref";
        final String WEARABLE_PHONENUMBER_INIT = "wearable_phoneNumber_init_pref";
        String phoneNumber = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                "gear_number_pref", WEARABLE_PHONENUMBER_DIRTY);
        CommonUtils.printPhoneNumber(TAG, "getWearableNumber()", phoneNumber);

        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        } else {
            phoneNumber = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                    "gear_number_pref", WEARABLE_PHONENUMBER_INIT);
            CommonUtils.printPhoneNumber(TAG, "getWearableNumber()", phoneNumber);
            // A non-empty init number needs no further work and falls through to the return; only
            // the empty case is logged.
            if (!TextUtils.isEmpty(phoneNumber)) {
            } else {
                Log.e(TAG, "getWearableNumber() - gearNumber is null");
            }
        }

        return phoneNumber;
    }
}
