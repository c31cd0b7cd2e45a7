/*
 * Collects helpers for the call forwarding settings screens: network codes, phone and watch
 * numbers, SIM state, feature checks and per-watch flags. The nested MobileCodeManager reads
 * network codes from a test file. Whenever those values are non-empty they override the host
 * status or the phone's SIM operator, and setMobileCode writes that file. Per-watch flags are
 * strings stored through the host manager's preference calls, keyed by device id plus one of two
 * file names, and read back by comparing with "true". The isNext methods chain these checks to
 * decide which setup page comes next, and the launch methods open the call forwarding screens.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallforwardingUtil {
    private static final String TAG = "GM:" + CallforwardingUtil.class.getSimpleName();

    /**
     * Passed as the slot index to getSimOperator, which only logs it and reads the default SIM's
     * operator.
     */
    private static final int SIM_SLOT1 = 0;

    /**
     * Returns the test file's MCC when it is non-empty, else the MCC from the host status. It
     * returns null when neither exists. An empty line in the test file counts as absent, so the
     * host value is used.
     */
    public static String getMCC() {
        String mcc = CallforwardingUtil.getTestMCC();
        if (mcc != null && !mcc.isEmpty()) {
            return mcc;
        }

        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getHostStatus();
        if (deviceInfo != null) {
            mcc = deviceInfo.getMCC();
        }

        Log.d(TAG, "getMCC() - mcc : " + mcc);
        return mcc;
    }

    /**
     * Resolves the MNC the same way as getMCC: the test file's value first, then the host status,
     * else null.
     */
    public static String getMNC() {
        String mnc = CallforwardingUtil.getTestMNC();
        if (mnc != null && !mnc.isEmpty()) {
            return mnc;
        }

        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getHostStatus();
        if (deviceInfo != null) {
            mnc = deviceInfo.getMNC();
        }
        Log.d(TAG, "getMNC() - mnc : " + mnc);
        return mnc;
    }

    private static boolean isEmptyValue(String v) {
        return v == null || v.isEmpty();
    }

    /**
     * Treats two codes as equal when they match as text or as integers, so leading zeros do not
     * matter. For example, "01" and "1" fail equals, but both parse to 1 and give true. Null or
     * empty on either side gives false. Non-numeric text that differs, such as "0a" and "a", is
     * caught as NumberFormatException and gives false.
     */
    public static boolean compareValue(String v1, String v2) {
        boolean result = false;
        if (isEmptyValue(v1) || isEmptyValue(v2)) {
            return result;
        }

        if (v1.equals(v2)) {
            result = true;
        } else {
            try {
                int i1 = Integer.parseInt(v1);
                int i2 = Integer.parseInt(v2);
                if (i1 == i2) {
                    result = true;
                }
            } catch (NumberFormatException e) {
                Log.d(TAG, "compareValue() - v1, v2 has wrong number format : " + v1 + " / " + v2);
            }
        }
        return result;
    }

    /**
     * Returns "" when the telephony service is missing or when the permission check fails,
     * otherwise the value of getLine1Number. That value can itself be null when the line number is
     * unknown, so callers should test with TextUtils.isEmpty.
     */
    public static String getPhoneNumber(Context context) {
        String devCellPhoneNumber = "";
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            // The early return happens only when all three permissions are denied; holding any one
            // of them lets the read go ahead.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "telephonyManager permission not granted");
                return "";
            }
            devCellPhoneNumber = tMgr.getLine1Number();
        } else {
            Log.e(TAG, "telephonyManager is null");
        }
        return devCellPhoneNumber;
    }

    /**
     * Broadcasts the login state as the "login_state" int extra and passes the permission string
     * along with the intent to BroadcastHelper.
     */
    public static void sendLoginStateToTshare(Context context, int loginState) {
        Log.d(TAG, "sendLoginStateToTshare() - state : " + loginState);
        Intent intent = new Intent("com.android.gear.tshare.forward.setloginstate");
        intent.putExtra("login_state", loginState);
        BroadcastHelper.sendBroadcast(context, intent, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }

    public static void sendLoginStateToGear(Context context, int loginState) {
        Log.d(TAG, "sendLoginStateToGear() - state : " + loginState);
        // Sends message id 5047 with an empty body to the current watch; loginState appears only
        // in the log line above.
        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(context), 5047, "");
    }

    /**
     * Reads the first line of the test file; the result is null when the file or line is absent.
     */
    public static String getTestMCC() {
        String mcc = getValueFromFile(MobileCodeManager.MCC);
        Log.d(TAG, "getTestMCC() - testMCC : " + mcc);
        return mcc;
    }

    public static String getTestMNC() {
        String mnc = getValueFromFile(MobileCodeManager.MNC);
        Log.d(TAG, "getTestMNC() - testMNC : " + mnc);
        return mnc;
    }

    /**
     * Holds an instance only for the length of one getValueFromFile call and is cleared again
     * before that call returns.
     */
    private static MobileCodeManager mMobileCodeManager = null;

    /**
     * A new MobileCodeManager is built on each call so the file is read fresh every time. Values
     * written by setMobileCode therefore show up on the next read. A selector other than MCC or
     * MNC returns null.
     */
    private static String getValueFromFile(int w) {
        String value = null;
        mMobileCodeManager = new MobileCodeManager();

        switch (w) {
            case MobileCodeManager.MCC: {
                value = mMobileCodeManager.getMCC();
            } break;
            case MobileCodeManager.MNC: {
                value = mMobileCodeManager.getMNC();
            } break;
        }
        mMobileCodeManager = null;
        return value;
    }

    /**
     * Same precedence as getMCC, except that the fallback parses the MCC out of the phone SIM
     * operator string through SharedCommonUtils instead of using the host status.
     */
    public static String getMCCSim1(Context context) {
        String mcc = getTestMCC();
        if (mcc != null && !mcc.isEmpty()) {
            return mcc;
        }

        String operatorSim1 = getSimOperator(context, SIM_SLOT1);
        mcc = SharedCommonUtils.getMCC(operatorSim1);
        Log.d(TAG, "getMCCSim1() - mcc : " + mcc);
        return mcc;
    }

    /**
     * Replaces the test file contents; after this, getMCC, getMNC and the Sim1 variants return
     * these values whenever they are non-empty.
     */
    public static void setMobileCode(String mcc, String mnc) {
        MobileCodeManager manager = new MobileCodeManager();
        manager.setCallforwardData(mcc, mnc);
    }

    public static String getMNCSim1(Context context) {
        String mnc = CallforwardingUtil.getTestMNC();
        if (mnc != null && !mnc.isEmpty()) {
            return mnc;
        }

        String operatorSim1 = getSimOperator(context, SIM_SLOT1);
        mnc = SharedCommonUtils.getMNC(operatorSim1);
        Log.d(TAG, "getMNCSim1() - mnc : " + mnc);
        return mnc;
    }

    /**
     * Any exception, including a missing telephony service, is logged and leaves the result "".
     * The operator string is usually MCC followed by MNC.
     */
    private static String getSimOperator(Context context, int simId) {
        Log.d(TAG, "getSimOperator() - simId : " + simId);
        String operator = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = telephony.getSimOperator();
        } catch (Exception e) {
            Log.d(TAG, "getSimOperator() exception: "+e.toString());
            e.printStackTrace();
        }
        Log.d(TAG, "getSimOperator() : " + operator);
        return operator;
    }

    /**
     * Sentinel slot type meaning no SIM; the slot getters return it when the stored type is
     * missing or empty.
     */
    private static final String EMPTY_SLOT = "none";
    private static final String GEAR_NUMBER_PREF = "gear_number_pref";
    private static final String PREF_SETTINGS = "PrefSettings";

    /**
     * Thin wrapper over the host manager preference store; every value is a String looked up by
     * device id, file name and key.
     */
    private static String getPref(String deviceId, String fileName, String key) {
        return HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, fileName, key);
    }

    private static void setPref(String deviceId, String fileName, String key, String value) {
        HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, fileName, key, value);
    }

    /** The watch's number as the host manager keeps it: the edited one first, else the one read at init. */
    public static String getWearableNumber(String deviceId) {
        // The edited number takes precedence; the init key is read only when the first key is null
        // or empty.
        String phoneNumber = getPref(deviceId, GEAR_NUMBER_PREF, "wearable_phoneNumber_pref");
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = getPref(deviceId, GEAR_NUMBER_PREF, "wearable_phoneNumber_init_pref");
        }
        printPhoneNumber(phoneNumber);
        return phoneNumber;
    }

    public static boolean hasDeviceNumber(String number) {
        return !TextUtils.isEmpty(number);
    }

    /** Logs a phone number with all but its last four digits masked. */
    public static void printPhoneNumber(String number) {
        // Example: "01012345678" has 11 characters, so 7 stars are followed by "5678". A number of
        // four characters or fewer, or null, is logged unchanged.
        String masked = number;
        if (number != null && number.length() > 4) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < number.length() - 4; i++) {
                sb.append('*');
            }
            masked = sb.append(number.substring(number.length() - 4)).toString();
        }
        Log.d(TAG, "phoneNumber : " + masked);
    }

    /**
     * PhoneNumberUtils.formatNumber returns null when it cannot format the number for the country
     * ISO. In that case the raw number is returned so the screen still shows something.
     */
    public static String getFormatGearPhoneNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String formatted = PhoneNumberUtils.formatNumber(number, SharedCommonUtils.getCountryIso(context));
        return formatted != null ? formatted : number;
    }

    public static String getPhoneTypeSlot1(String deviceId) {
        String type = getPref(deviceId, GEAR_NUMBER_PREF, "phone_type_slot1");
        return TextUtils.isEmpty(type) ? EMPTY_SLOT : type;
    }

    public static String getPhoneTypeSlot2(String deviceId) {
        String type = getPref(deviceId, GEAR_NUMBER_PREF, "phone_type_slot2");
        return TextUtils.isEmpty(type) ? EMPTY_SLOT : type;
    }

    /** True when the phone reported a SIM in either slot. */
    public static boolean hasPhoneSIM(String deviceId) {
        // Comparison is case-insensitive, so a stored "NONE" also means empty. A missing slot type
        // has already been mapped to EMPTY_SLOT.
        return !EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot1(deviceId))
                || !EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot2(deviceId));
    }

    /** A SIM in the watch gives it a network code of its own. */
    public static boolean getIsAttachedGearSim(Context context) {
        // A null or empty MCC from the watch status both mean no watch SIM.
        return !TextUtils.isEmpty(getWearableMCC(HostManagerUtils.getCurrentDeviceID(context)));
    }

    /**
     * Returns null when the host manager has no status for this device id.
     */
    public static String getWearableMCC(String deviceId) {
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceId);
        return deviceInfo != null ? deviceInfo.getMCC() : null;
    }

    public static String getWearableMNC(String deviceId) {
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(deviceId);
        return deviceInfo != null ? deviceInfo.getMNC() : null;
    }

    /** A Samsung phone with more than one SIM slot. */
    public static boolean isDualModel(String deviceId) {
        if (!SharedCommonUtils.isSamsungDevice()) {
            return false;
        }
        // When the telephony service is unavailable, one slot is assumed, so the result is false.
        // The deviceId is used only in the log line.
        TelephonyManager telephony = (TelephonyManager) HostManagerApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int slotCount = telephony != null ? telephony.getPhoneCount() : 1;
        Log.d(TAG, "isDualModel() - deviceId : " + deviceId + ", slotCount : " + slotCount);
        return slotCount > 1;
    }

    /** Host and watch both support call forwarding. */
    public static boolean checkCallforwardingFeature(String deviceId) {
        // Both checks must pass; the host flag is read first, and the watch's "voicecall" feature
        // only when the host supports forwarding.
        return Utilities.isSupportFeatureHost("support.callforward")
                && Utilities.isSupportFeatureWearable(deviceId, "voicecall");
    }

    /** Auto forwarding needs a single-SIM Samsung phone outside China. */
    public static boolean isSupportAutoCallForward(String deviceId) {
        // getMCC honours the test file, so writing a different MCC through setMobileCode changes
        // this result.
        return SharedCommonUtils.isSamsungDevice() && !isDualModel(deviceId) && !"460".equals(getMCC());
    }

    public static boolean isCheckedAutoCallForward(String deviceId) {
        // Exact match on lowercase "true". sendAutoCallForward writes it with String.valueOf, so
        // the stored value is always "true" or "false".
        return "true".equals(getPref(deviceId, GEAR_NUMBER_PREF, "auto_call_forward_pref"));
    }

    public static void sendAutoCallForward(Context context, String deviceId, boolean autoCallForward) {
        Log.d(TAG, "sendAutoCallForward() - " + autoCallForward);
        setPref(deviceId, GEAR_NUMBER_PREF, "auto_call_forward_pref", String.valueOf(autoCallForward));
    }

    public static boolean getCallForwardingAgreeState(String deviceId) {
        return "true".equals(getPref(deviceId, GEAR_NUMBER_PREF, "callfwduseragreement"));
    }

    public static void sendCallForwardAgree(String deviceId) {
        // Only ever writes true; nothing in this class clears the agreement.
        setPref(deviceId, GEAR_NUMBER_PREF, "callfwduseragreement", String.valueOf(true));
    }

    public static boolean getIsCheckedMultiSim(String deviceId) {
        // Unlike the agreement and auto forward flags, this read ignores case.
        return "true".equalsIgnoreCase(getPref(deviceId, GEAR_NUMBER_PREF, "multisim_select_pref"));
    }

    public static void sendMultiSimState(String deviceId, boolean isMultiSim) {
        setPref(deviceId, GEAR_NUMBER_PREF, "multisim_select_pref", String.valueOf(isMultiSim));
    }

    public static boolean isSkippedMultiSimPopup(String deviceId) {
        return "true".equals(getPref(deviceId, GEAR_NUMBER_PREF, "multisim_popup_skip_pref"));
    }

    public static void setSkipMultiSimPopup(String deviceId) {
        // Sets the skip flag permanently for this watch; isSkippedMultiSimPopup then returns true.
        setPref(deviceId, GEAR_NUMBER_PREF, "multisim_popup_skip_pref", String.valueOf(true));
    }

    /** The watch's mobile network setting; -1 when unknown. */
    public static int getMobileNetworkState(String deviceId) {
        // Examples: "2" gives 2, while a null, empty or non-numeric value such as "on" gives -1.
        // The value sits in the PrefSettings file rather than gear_number_pref.
        String state = getPref(deviceId, PREF_SETTINGS, "mobile_network");
        try {
            return TextUtils.isEmpty(state) ? -1 : Integer.parseInt(state);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The 24-hour pattern prints the hour from 0 to 23. The other pattern prints 1 to 12 followed
     * by the locale's AM/PM marker. Both use the default locale and time zone.
     */
    public static String getRequestedTime(long time, boolean is24HourFormat) {
        String pattern = is24HourFormat ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd h:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Call forwarding is not offered for the "solis" release of the watch. */
    public static boolean isHiddenCallforwarding(String deviceId) {
        // The match on the watch's release.version feature value ignores case.
        return "solis".equalsIgnoreCase(HostManagerUtils.getSupportFeatureWearable(deviceId, "release.version"));
    }

    /** The auto call forwarding setup page follows when the phone can forward to the watch's number. */
    public static boolean isNextAutoCallforwarding(Context context, String deviceId) {
        // The checks are evaluated left to right and stop at the first false, so the watch number
        // preference is read only after the feature and SIM checks pass.
        return Utilities.isSupportFeatureHost("support.callforward") && isSupportAutoCallForward(deviceId)
                && hasPhoneSIM(deviceId) && hasDeviceNumber(getWearableNumber(deviceId));
    }

    public static boolean hasNumberSyncFeature(String deviceId) {
        // A stored preference wins over the watch feature list. A stored "false" gives false even
        // if the watch advertises the feature, and only an absent or empty value falls back to the
        // feature check.
        String state = getPref(deviceId, PREF_SETTINGS, "support.callforward.numbersync");
        if (!TextUtils.isEmpty(state)) {
            return "true".equalsIgnoreCase(state);
        }
        return Utilities.isSupportFeatureWearable(deviceId, "support.callforward.numbersync");
    }

    /** The number sync setup page follows until it was shown once for this watch. */
    public static boolean isNextNumberSync(String deviceId) {
        // The page is skipped once prefNumbersyncDoNotAgain is exactly "true" for this watch.
        return hasNumberSyncFeature(deviceId)
                && !"true".equals(getPref(deviceId, PREF_SETTINGS, "prefNumbersyncDoNotAgain"));
    }

    public static boolean isEnableNumberSync(Context context) {
        return "true".equalsIgnoreCase(getPref(HostManagerUtils.getCurrentDeviceID(context), PREF_SETTINGS, "number_sync_state"));
    }

    /** T share is logged in on this phone. */
    public static boolean isEnableTshare(Context context) {
        // Reads the system setting tshare_login_state, treated as 0 when absent; only the value 1
        // counts as logged in.
        return Settings.System.getInt(context.getContentResolver(), "tshare_login_state", 0) == 1;
    }

    public static void sendNumberSyncSetupReq(String deviceId, boolean isSetupOk) {
        NumberSyncWearableCommunicator.sendNumberSyncSetupReq(deviceId, isSetupOk);
    }

    public static void openNumberSyncBrowser(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser. If no app handles
        // the URL, startActivity throws ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchCallforwardingLayout(Context context) {
        Navigator.startSecondLvlFragment(context, HMCallforwardingActivity.class, null);
    }

    public static void launchAgreeCallforwardingLayout(Context context) {
        Navigator.startSecondLvlFragment(context, HMAgreeCallforwarding.class, null);
    }

    // Test MCC/MNC values kept in a text file in the app's files folder, one per line
    public static class MobileCodeManager {
        /**
         * Selectors for getValueFromFile; they also match the line order in the file, with the MCC
         * first and the MNC second.
         */
        public static final int MCC = 0;
        public static final int MNC = 1;
        /**
         * The file is <app files dir>/callforward/values.txt, in app-private storage, and is
         * computed once per instance.
         */
        private final String mFileDir = HostManagerApplication.getAppContext().getFilesDir().getPath() + "/callforward";
        private final String mFileName = "values.txt";
        private final String mFilePath = mFileDir + "/" + mFileName;
        private String mMCC = null;
        private String mMNC = null;

        private void setCallforwardData(String mcc, String mnc) {
            android.util.Log.i(TAG, "Mcc : " + mcc + ", Mnc : " + mnc);
            // Returns early only when both are empty. One empty code is still written: mcc "123"
            // with mnc "" writes "123\n", and on reading, the MCC is "123" while the MNC stays
            // null. Null arguments are not handled here.
            if (mcc.equals("") && mnc.equals("")) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "setCallforwardData() - err");
                return;
            }

            String values = mcc + "\n" + mnc;

            File dir = new File(mFileDir);
            if (!dir.exists()) {
                // mkdir creates just the callforward folder; the app files dir above it is
                // expected to exist.
                dir.mkdir();
            }

            File ifile = new File(dir, mFileName);
            FileOutputStream out = null;
            BufferedWriter writer = null;

            try {
                // FileOutputStream without append truncates the file, so every call replaces both
                // lines.
                out = new FileOutputStream(ifile);
                writer = new BufferedWriter(new OutputStreamWriter(out));
                writer.write(values);
                writer.flush();
                com.samsung.android.hostmanager.log.Log.d(TAG, "setCallforwardData() - done");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public MobileCodeManager() {
            // All reading happens here, so the getters only return what was loaded when the
            // instance was built. Both stay null when the storage check fails.
            if (isExternalStorageReadable()) {
                readValuesFromFile();
            } else {
                Log.d(TAG, "It could not read file.");
            }
        }

        private void readValuesFromFile() {
            // A missing file leaves both values null, which callers treat as no test value.
            if (!isExistedFile()) {
                Log.d(TAG, "readValuesFromFile() - file is not existed.");
                return;
            } else {
                Log.d(TAG, "readValuesFromFile() - file is existed.");
            }

            FileInputStream in = null;
            BufferedReader reader = null;

            try {
                in = new FileInputStream(mFilePath);
                reader = new BufferedReader(new InputStreamReader(in));

                // Only the first two lines are read. A file holding one line leaves mMNC null, and
                // an empty first line yields "", which callers also ignore.
                String value = reader.readLine();
                if (value != null) {
                    mMCC = value;
                }

                value = reader.readLine();
                if (value != null) {
                    mMNC = value;
                }

                Log.d(TAG, "MCC : " + mMCC + ", MNC : " + mMNC);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean isExternalStorageReadable() {
            // Checks the external storage state even though the file lives in the internal files
            // dir. MEDIA_MOUNTED_READ_ONLY is accepted because only reading follows.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }

        private boolean isExistedFile() {
            File file = new File(mFilePath);
            return file.exists();
        }

        /**
         * Returns null when the file or its first line was missing, or when the storage check
         * failed at construction.
         */
        public String getMCC() {
            return mMCC;
        }

        public String getMNC() {
            return mMNC;
        }
    }
}
