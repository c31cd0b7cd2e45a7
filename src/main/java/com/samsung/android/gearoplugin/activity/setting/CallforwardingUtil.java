package com.samsung.android.gearoplugin.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.samsung.android.gearoplugin.HostManagerInterface;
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

/**
 * Static helpers for call forwarding: MCC/MNC lookup with test-file override, phone number, and
 * login-state broadcasts.
 */
public class CallforwardingUtil {
    private static final String TAG = "GM:" + CallforwardingUtil.class.getSimpleName();

    private static final int SIM_SLOT1 = 0;

    public static String getMCC() {
        // A non-empty value from the test file always wins over the value reported by the host
        // device.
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
     * Empty or null on either side is never equal. Otherwise equal text, or equal integers, count
     * as a match: "05" and "5" both parse to 5 and match, while "05" and "x5" do not.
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

    public static String getPhoneNumber(Context context) {
        String devCellPhoneNumber = "";
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            // Returns "" only when all three permissions are missing; any one granted is enough to
            // try getLine1Number(), which may itself return null.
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

    public static void sendLoginStateToTshare(Context context, int loginState) {
        Log.d(TAG, "sendLoginStateToTshare() - state : " + loginState);
        Intent intent = new Intent("com.android.gear.tshare.forward.setloginstate");
        intent.putExtra("login_state", loginState);
        BroadcastHelper.sendBroadcast(context, intent, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }

    public static void sendLoginStateToGear(Context context, int loginState) {
        Log.d(TAG, "sendLoginStateToGear() - state : " + loginState);
        // The loginState argument is only logged; the device receives message id 5047 with an
        // empty payload.
        HostManagerInterface.getInstance().sendJSONDataFromApp(HostManagerUtils.getCurrentDeviceID(context), 5047, "");
    }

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

    private static MobileCodeManager mMobileCodeManager = null;

    /**
     * A fresh manager is built on each call, so the file is re-read every time and edits take
     * effect without restarting. Unknown w returns null.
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

    public static String getMCCSim1(Context context) {
        String mcc = getTestMCC();
        if (mcc != null && !mcc.isEmpty()) {
            return mcc;
        }

        // The simId is only logged; getSimOperator() reads the default SIM operator through
        // TelephonyManager, not a specific slot.
        String operatorSim1 = getSimOperator(context, SIM_SLOT1);
        mcc = SharedCommonUtils.getMCC(operatorSim1);
        Log.d(TAG, "getMCCSim1() - mcc : " + mcc);
        return mcc;
    }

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

    private static String getSimOperator(Context context, int simId) {
        Log.d(TAG, "getSimOperator() - simId : " + simId);
        String operator = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, including a null TelephonyManager, is caught and leaves "" as the
            // result.
            operator = telephony.getSimOperator();
        } catch (Exception e) {
            Log.d(TAG, "getSimOperator() exception: "+e.toString());
            e.printStackTrace();
        }
        Log.d(TAG, "getSimOperator() : " + operator);
        return operator;
    }

    // Test MCC/MNC values kept in a text file on external storage, one per line
    public static class MobileCodeManager {
        public static final int MCC = 0;
        public static final int MNC = 1;
        private final String mFileDir = Environment.getExternalStorageDirectory().getPath() + "/callforward";
        private final String mFileName = "values.txt";
        private final String mFilePath = mFileDir + "/" + mFileName;
        private String mMCC = null;
        private String mMNC = null;

        /**
         * The file stores the MCC on line one and the MNC on line two; readValuesFromFile()
         * depends on this order. Writing is skipped only when both values are empty.
         */
        private void setCallforwardData(String mcc, String mnc) {
            android.util.Log.i(TAG, "Mcc : " + mcc + ", Mnc : " + mnc);
            // A null mcc or mnc throws NullPointerException here.
            if (mcc.equals("") && mnc.equals("")) {
                com.samsung.android.hostmanager.log.Log.d(TAG, "setCallforwardData() - err");
                return;
            }

            String values = mcc + "\n" + mnc;

            File dir = new File(mFileDir);
            if (!dir.exists()) {
                // mkdir() creates only the last directory level, and its result is not checked; a
                // failure shows up as an IOException on open.
                dir.mkdir();
            }

            File ifile = new File(dir, mFileName);
            FileOutputStream out = null;
            BufferedWriter writer = null;

            try {
                // FileOutputStream truncates, so each call replaces both values completely.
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

        /**
         * The file is read once, at construction; the getters then return these cached values and
         * stay null if the file or a line is missing.
         */
        public MobileCodeManager() {
            if (isExternalStorageReadable()) {
                readValuesFromFile();
            } else {
                Log.d(TAG, "It could not read file.");
            }
        }

        private void readValuesFromFile() {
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

                String value = reader.readLine();
                // A missing line leaves the field null, so a one-line file gives an MCC with no
                // MNC.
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
            String state = Environment.getExternalStorageState();
            // A read-only mount still counts as readable, since this class only needs to read the
            // file here.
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

        public String getMCC() {
            return mMCC;
        }

        public String getMNC() {
            return mMNC;
        }
    }
}
