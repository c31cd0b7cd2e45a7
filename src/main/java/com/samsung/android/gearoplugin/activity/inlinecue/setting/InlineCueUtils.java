/*
 * Keeps the stored state that decides which inline tip cards the wearable settings screen may
 * show, and builds the S1 or ADT install card. Most state lives in app SharedPreferences files,
 * with a few values read or written through HostManagerInterface in per-device files. Several
 * methods work as pairs over the same file and key: setNextCheckingTime with canCheck and
 * getRemainTime, setFlag with getFlag and canShow, setDeviceId with isDeviceChanged, and
 * setXBtnFlag with getXBtnFlag. checkFmmSupported asks the SmartThings service about a device and
 * stores the answer as the SMART_THINGS flag, which canShow later reads. initInlineCue resets this
 * state, and the order of its calls matters because clearPref wipes the tips file that
 * setFirstSync writes to.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.ADTInstallInlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.ui.S1InstallInlineCue;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class InlineCueUtils {
    private static final String TAG = "GPM:" + InlineCueUtils.class.getSimpleName();

    /**
     * Default file for tip flags; clearPref wipes it and then writes the FMM support, model name,
     * last device id and recommendation values back into it, and the first-sync key also lives
     * here.
     */
    public static final String TIPS_PREFERENCE = "tips_preference";
    public static final String CMC_TIP = "CMC TIP";
    public static final String SAMSUNG_HEALTH_TIP = "SAMSUNG_HEALTH_TIP";
    public static final String HOMESTRUCTURE_TIP = "HOME_STRUCTURE_TIP";
    public static final String APP_UPDATE_TIP_SHOW = "app_update_tip_show";
    public static final String APP_UPDATE_TIP_APPS_COUNT_SHOW = "app_update_tip_app_count_show";
    public static final String APP_UPDATE_APP_NAME = "app_update_app_name";
    public static final String SAMSUNG_PAY_INITIAL_TIME = "samsung_pay_initial_time";
    public static final String SUPPORT_BEZEL = "support_bezel";
    public static final String SUPPORT_FMM = "support_fmm";
    public static final String SMART_THINGS_PACKAGENAME = "com.samsung.android.oneconnect";
    public static final String SMART_THINGS_FIND = "SMART_THINGS_FIND";
    public static final String IS_FIRST_SYNC = "is_first_sync";
    public static final String DO_NOT_SHOW_STF_INLINE_CUE_AGAIN_FLAG = "do_not_show_stf_inline_cue_again";
    public static final String UPDATE_BADGE_FLAG = "update_badge_flag";

    /**
     * Tip codes share one int namespace that the switches in canShow, setFlag, getFlag,
     * setXBtnFlag and getXBtnFlag use to pick a file and key; a code a switch does not list falls
     * to its default branch or leaves the key name empty.
     */
    public static final int CMC = 10;
    public static final int APP_UPDATE = 1;
    public static final int S1ADT = 2;
    public static final int HOMESTRUCTURE = 3;
    public static final int NO_ESIM = 4;
    public static final int SIM_CHANGE = 5;
    public static final int NETWORK_NOT_AVAILABLE = 6;
    public static final int SAMSUNG_HEALTH = 7;
    public static final int SMART_THINGS = 8;
    public static final int DO_NOT_SHOW_STF_INLINE_CUE_AGAIN = 9;

    private static final String PACKAGE_NAME_S1_SOLUTION = "kr.co.s1.safeservice.gearmobile.alarm";

    /**
     * Key in the "pmsharedprefernece" file holding the last device id saved by setDeviceId and
     * compared by isDeviceChanged.
     */
    private static final String CURRENTLY_CONNECTED_DEVICE = "connectedDevice";
    private static final int DEFAULT_APPS_COUNT = 0;
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String S1_OR_ADT_TIPS = "S1_OR_ADT_TIPS";

    /**
     * Key, inside each caller-chosen file, holding an absolute epoch time in milliseconds stored
     * as a decimal string.
     */
    private static final String NEXT_CHECKING_TIME = "NextTime";
    private static final String FLAG = "flag";
    private static final String SIM_CHANGE_TIP = "SIMCHANGE_TIP";

    /**
     * Lowest SmartThings versionCode that isFmmSupportedVersion accepts.
     */
    private static final int FMM_SUPPORT_API_AVAILABLE_VERSION = 175116000;

    public static final String FME_SERVICE_COMPONENT_NAME = "com.samsung.android.oneconnect.support.fme.helper.FmeHelperService";

    /**
     * Returns true when the current priority number is less than or equal to the one compared; for
     * example, current 2 and compare 5 gives true, while current 5 and compare 2 gives false.
     */
    public static boolean canSkipRefresh(int currentTipsPriority, int comparePriority) {
        Log.d(TAG, "canSkipRefresh - CurrentTipsPriority : " + currentTipsPriority + ", comparePriority : " + comparePriority);
        return currentTipsPriority <= comparePriority;
    }

    /**
     * Only SAMSUNG_HEALTH, SMART_THINGS and HOMESTRUCTURE are evaluated; any other code returns
     * false.
     */
    public static boolean canShow(Context context, int num) {
        boolean canShow = false;
        switch (num) {
            case SAMSUNG_HEALTH:
                boolean canShowSHealthCard = canShowSHealthCard(context);
                boolean showSHealthCardflag = getFlag(context, SAMSUNG_HEALTH);
                Log.d(TAG, "SHealth flag : " + showSHealthCardflag + " canShow " + canShowSHealthCard);
                // The Health card needs the Health app to be uninstalled and its flag set; the
                // flag defaults to true, so a fresh install with no Health app shows it.
                if (canShowSHealthCard) {
                    canShow = showSHealthCardflag;
                }
                break;
            case SMART_THINGS:
                SharedPreferences sharePrefForSmartThings = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
                // SMART_THINGS needs four things: the flag that checkFmmSupported stored (default
                // false), SUPPORT_FMM written by clearPref, a SmartThings version at or above the
                // threshold, and no "do not show again" flag set by the user.
                if ((getFlag(context, SMART_THINGS)) &&
                        (sharePrefForSmartThings.getBoolean(SUPPORT_FMM, false))) {
                    if (isFmmSupportedVersion(context)) {
                        if (!getFlag(context, DO_NOT_SHOW_STF_INLINE_CUE_AGAIN)) {
                            canShow = true;
                        }
                    }
                }

                break;
            case HOMESTRUCTURE:
                // Defaults to true when nothing has been stored in the HOME_STRUCTURE_TIP file.
                canShow = getFlag(context, HOMESTRUCTURE);
                break;
        }
        return canShow;
    }

    /**
     * Returns true when no next-check time is stored yet, or when the current time is strictly
     * after the stored one; a null deviceId always gives false and the file is never read.
     */
    public static boolean canCheck(Context context, String deviceId, String fileName) {
        Log.d(TAG, "canCheck");
        boolean result = false;
        if (deviceId != null) {
            SharedPreferences shared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            String pref = shared.getString(NEXT_CHECKING_TIME, null);
            boolean isEmpty = TextUtils.isEmpty(pref);
            Log.d(TAG, "pref_1 :" + pref);
            if (!isEmpty) {
                Log.d(TAG, "current time : " + System.currentTimeMillis());
                Log.d(TAG, "pref time : " + Long.valueOf((pref)));
                // Example: stored "1000" and current time 1500 gives true; at exactly 1000 it
                // stays false until the clock moves past it.
                if (System.currentTimeMillis() > Long.valueOf((pref))) {
                    result = true;
                }
            } else {
                Log.d(TAG, "pref time is empty.");
                result = isEmpty;
            }
        } else {
            Log.e(TAG, "deviceID is null");
        }
        return result;
    }

    /**
     * Stores now plus the period from getUpdatePeriod as the next time canCheck allows; a null
     * deviceId writes nothing.
     */
    public static void setNextCheckingTime(Context context, String deviceId, boolean congestion, String fileName, int name) {

        if (deviceId != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            long period = getUpdatePeriod(congestion, name);
            edit.putString(NEXT_CHECKING_TIME, String.valueOf(System.currentTimeMillis() + period)).apply();
        } else {
            Log.e(TAG, "deviceID is null");
        }
    }

    /**
     * Only name values 1 and 2 have periods: 1 gives 7,200,000 ms (two hours), or 14,400,000 ms
     * (four hours) when congestion is true; 2 gives 172,800,000 ms (48 hours). Any other value
     * returns 0, so the stored time is simply now.
     */
    private static long getUpdatePeriod(boolean congestion, int name) {
        long result = 0;
        if (name == 1) {
            if (congestion) {
                result = 14400000; //4시간
            } else {
                result = 7200000; //2시간
            }
        } else if (name == 2) {
            result = 172800000; //48시간
        }
        return result;
    }

    /**
     * Returns the stored next-check time minus now in milliseconds; -1 means no deviceId or no
     * stored time, and any negative value can also come from a time that has already passed.
     */
    public static long getRemainTime(Context context, String deviceId, String fileName) {
        long remainTime = -1;

        if (deviceId != null) {
            SharedPreferences shared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

            String pref = shared.getString(NEXT_CHECKING_TIME, null);
            boolean isEmpty = TextUtils.isEmpty(pref);
            if (!isEmpty) {
                remainTime = Long.valueOf(pref) - System.currentTimeMillis();
            }
        } else {
            Log.d(TAG, "deviceId is null");
        }
        return remainTime;
    }

    /**
     * Clears the whole named file, not just the next-check key, so every other value in that file
     * is lost too.
     */
    public static void clearCheckingTime(Context context, String fileName) {
        Log.d(TAG, "clearCheckingTime fileName : " + fileName);
        SharedPreferences.Editor edit = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        edit.clear().apply();
    }

    /**
     * Non-Samsung phones always pass; Samsung phones pass only when SharedCommonUtils reports the
     * Galaxy Store check as available for the given number.
     */
    public static boolean canProceed(Context context) {
        Log.d(TAG, "canProceedWithTip, context [" + context + "]");

        boolean isSamsungDevice = SharedCommonUtils.isSamsungDevice();

        if (SharedCommonUtils.isGalaxyStoreAvailable(context, 400000000) || !isSamsungDevice) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the update count first through HostManagerInterface for the current device, then falls
     * back to the file in the encryption context when that value is null or empty; a null context
     * or a failed canProceed check yields 0.
     */
    public static int getAppsForUpdate(Context context) {
        Log.d(TAG, "getAppsForUpdate, context [" + context + "]");

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String appsForUpdateString = String.valueOf(DEFAULT_APPS_COUNT);

        if (context != null) {
            if (!canProceed(context)) {
                return 0;
            }
            appsForUpdateString = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, BNR_HM_SHARED_PREFERENCE, APP_UPDATE_TIP_APPS_COUNT_SHOW);
            if (appsForUpdateString == null || appsForUpdateString.equals("")) {
                Context ctx = FileEncryptionUtils.getEncryptionContext(context);
                SharedPreferences sharedPref = ctx.getSharedPreferences(BNR_HM_SHARED_PREFERENCE, Context.MODE_PRIVATE);
                appsForUpdateString = sharedPref.getString(APP_UPDATE_TIP_APPS_COUNT_SHOW, String.valueOf(DEFAULT_APPS_COUNT));
            }
        }

        // The stored string must be a decimal int, because parseInt has no fallback here.
        return Integer.parseInt(appsForUpdateString);
    }

    public static boolean getAppUpdateShowFlag(Context context) {
        // Shares the "pmsharedprefernece" file that clearAppUpdatePref wipes, so the flag reads
        // false again after a reset.
        SharedPreferences sharedPref = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(APP_UPDATE_TIP_SHOW, false);
    }

    /**
     * Uses commit rather than apply, so the write is synchronous and the return value reports
     * whether it reached storage; a null deviceId returns false without writing.
     */
    public static boolean setDeviceId(Context context, String deviceId) {
        if (deviceId != null) {
            SharedPreferences shared = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
            if ((shared.edit().putString(CURRENTLY_CONNECTED_DEVICE, deviceId)).commit()) {
                Log.d(TAG, "commit success. setDeviceId deviceId :" + deviceId);
                return true;
            } else {
                Log.d(TAG, "fail. setDeviceId :");
                return false;
            }
        } else {
            Log.e(TAG, "deviceID is null");
        }
        return false;

    }

    /**
     * Compares ignoring case with the id saved by setDeviceId; when none is stored, the comparison
     * with null fails, so the device counts as changed. A null deviceId returns false.
     */
    public static boolean isDeviceChanged(Context context, String deviceId) {
        if (deviceId != null) {
            SharedPreferences shared = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
            String pre_deviceid = shared.getString(CURRENTLY_CONNECTED_DEVICE, null);

            Log.d(TAG, "commit success. isDeviceChanged pre-deviceId :" + pre_deviceid + ", currently-device :" + deviceId);
            return !deviceId.equalsIgnoreCase(pre_deviceid);
        } else {
            Log.e(TAG, "deviceID is null");
            return false;
        }
    }

    /**
     * Clears both the app-update flag file and the temporary update list file, committing each
     * synchronously.
     */
    public static void clearAppUpdatePref(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
        if ((sharedPref.edit().clear()).commit()) {
            Log.d(TAG, "commit success.  PM_SHARED_PREFERENCE clear.");
        }
        SharedPreferences temp_sharedPref = context.getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE);
        if ((temp_sharedPref.edit().clear()).commit()) {
            Log.d(TAG, "commit success.  UPDATE_AVAILABLE_APP_LIST_TEMP_FILE clear.");
        }
    }

    /**
     * Builds the close-button key, for example SIM_CHANGE gives "simChangeDetectedTip_close", and
     * stores it in a per-device file whose name eSIMUtil derives from the deviceId and
     * "pref_esim_inlinecue".
     */
    public static void setXBtnFlag(String deviceId, int n, boolean flag) {
        String name = "";
        switch (n) {
            case NO_ESIM:
                name = "noEsimTip";
                break;
            case SIM_CHANGE:
                name = "simChangeDetectedTip";
                break;
            case NETWORK_NOT_AVAILABLE:
                name = "networkNotAvailableTip";
                break;
        }
        name = name + "_close";
        HostManagerInterface.getInstance().setPreferenceBooleanToCe(
                eSIMUtil.getSharedPreferenceFileName(deviceId,
                        "pref_esim_inlinecue"), name, flag);
    }

    /**
     * Reads the same per-device key that setXBtnFlag writes, so both switches must keep the same
     * code-to-name mapping.
     */
    public static boolean getXBtnFlag(String deviceId, int n) {
        String name = "";
        switch (n) {
            case NO_ESIM:
                name = "noEsimTip";
                break;
            case SIM_CHANGE:
                name = "simChangeDetectedTip";
                break;
            case NETWORK_NOT_AVAILABLE:
                name = "networkNotAvailableTip";
                break;
        }
        name = name + "_close";
        return HostManagerInterface.getInstance().getPreferenceBooleanFromCe(
                eSIMUtil.getSharedPreferenceFileName(deviceId,
                        "pref_esim_inlinecue"), name);

    }

    /**
     * Reads from the same per-device eSIM file as the close flags, but under the key without the
     * "_close" suffix.
     */
    public static boolean getFlag(String deviceId, int n) {
        String name = "";
        switch (n) {
            case SIM_CHANGE:
                name = "simChangeDetectedTip";
                break;
            case NETWORK_NOT_AVAILABLE:
                name = "networkNotAvailableTip";
                break;
        }
        return HostManagerInterface.getInstance().getPreferenceBooleanFromCe(
                eSIMUtil.getSharedPreferenceFileName(deviceId,
                        "pref_esim_inlinecue"), name);

    }

    /**
     * Chooses a file and a key from the code: HOMESTRUCTURE, CMC and SAMSUNG_HEALTH use their own
     * files with key "flag"; SMART_THINGS uses tips_preference with key "SMART_THINGS_FIND_flag";
     * DO_NOT_SHOW_STF_INLINE_CUE_AGAIN uses tips_preference with its own key. This mapping must
     * match getFlag(Context, int) exactly.
     */
    public static void setFlag(Context context, boolean flag, int n) {
        String fileName = TIPS_PREFERENCE;
        String tipName = "";
        String valueName = FLAG;
        switch (n) {
            case HOMESTRUCTURE:
                fileName = HOMESTRUCTURE_TIP;
                break;
            case CMC:
                fileName = CMC_TIP;
                break;
            case SAMSUNG_HEALTH:
                fileName = SAMSUNG_HEALTH_TIP;
                break;
            case SMART_THINGS:
                tipName = SMART_THINGS_FIND + "_";
                break;
            case DO_NOT_SHOW_STF_INLINE_CUE_AGAIN:
                valueName = DO_NOT_SHOW_STF_INLINE_CUE_AGAIN_FLAG;
                break;
            default:
                fileName = "";
                valueName = "";
                break;
        }
        // A null context is ignored silently, which lets the asynchronous result callback in
        // checkFmmSupported call this without checking.
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            String name = tipName + valueName;
            edit.putBoolean(name, flag);
            edit.apply();
        }
    }

    /**
     * Uses the same file and key mapping as setFlag; unlike setFlag it does not check for a null
     * context.
     */
    public static boolean getFlag(Context context, int n) {
        String fileName = TIPS_PREFERENCE;
        String tipName = "";
        String valueName = FLAG;
        // True by default, so tips show until they are switched off; the two SmartThings codes
        // override this to false.
        boolean defaultValue = true;
        switch (n) {
            case HOMESTRUCTURE:
                fileName = HOMESTRUCTURE_TIP;
                break;
            case CMC:
                fileName = CMC_TIP;
                break;
            case SAMSUNG_HEALTH:
                fileName = SAMSUNG_HEALTH_TIP;
                break;
            case SMART_THINGS:
                // false until a result from SmartThings has been stored
                defaultValue = false;
                tipName = SMART_THINGS_FIND + "_";
                break;
            case DO_NOT_SHOW_STF_INLINE_CUE_AGAIN:
                // false to check preference value which is set once you click "Do not show this again"
                defaultValue = false;
                valueName = DO_NOT_SHOW_STF_INLINE_CUE_AGAIN_FLAG;
                break;
            default:
                fileName = "";
                valueName = "";
                break;
        }
        SharedPreferences shared = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String name = tipName + valueName;
        return shared.getBoolean(name, defaultValue);
    }

    /**
     * Returns true only when the current device reports one of the five listed sales codes; a
     * missing HostManagerInterface or missing device info gives false.
     */
    public static boolean isUSAGearSalesCode(Context context) {
        boolean usaGearSalesCode = false;

        String salesCode = null;
        HostManagerInterface host = HostManagerInterface.getInstance();
        if (host == null) return usaGearSalesCode;

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(currentDeviceID);
        if (null != deviceInfo) {
            salesCode = deviceInfo.getSalesCode();
            Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + salesCode);
        } else {
            Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
        }
        if (("ATT".equals(salesCode)) || ("TMB".equals(salesCode)) || ("VZW".equals(salesCode))
                || ("XAR".equals(salesCode)) || ("XAC".equals(salesCode))) {
            usaGearSalesCode = true;
        }
        return usaGearSalesCode;

    }

    /**
     * Builds "<model>_<valueName>", so keys such as the first-sync flag are kept per watch model;
     * for example model "M" and IS_FIRST_SYNC give "M_is_first_sync".
     */
    public static String makePrefValueName(Context context, String valueName) {

        String modelName = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(context));
        // When the current device has no model name, it falls back to MODELNAME in the encrypted
        // wearable-info file.
        if (TextUtils.isEmpty(modelName) || (modelName == null)) {
            Log.d(TAG, "makePrefValueName : " + valueName);
            Context cxt = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences sharedPreferences = cxt.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            if (null != sharedPreferences) {
                modelName = sharedPreferences.getString("MODELNAME", null);
            }
            Log.d(TAG, "modelName is null. makePrefValueName : " + modelName + "_" + valueName);
            // While Bluetooth is connected, a different gearModelName saved by clearPref takes
            // priority over the fallback value.
            if (HostManagerUtils.isBTConnected(context)) {
                SharedPreferences sharedPref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
                String name = sharedPref.getString("gearModelName", null);
                if (name != null && !name.equals(modelName)) {
                    Log.d(TAG, "modelName is different. makePrefValueName : " + name + "_" + valueName);
                    modelName = name;
                }
            }
        } else {
            Log.d(TAG, "makePrefValueName : " + modelName + "_" + valueName);
        }

        // When every source is missing, string concatenation turns the null into the text "null",
        // so the key still gets built.
        return modelName + "_" + valueName;
    }

    /**
     * Returns an S1 or ADT install card, or null; nothing is checked until the S1_OR_ADT_TIPS
     * next-check time has passed or has never been set.
     */
    public static InlineCueInterface setS1orADT(InlineCueView inlineCueView, Context context) {
        Log.d(TAG, "setS1orADTTips");
        InlineCueInterface tipsCard = null;
        String deviceID = HostManagerUtils.getCurrentDeviceID(context);
        if (canCheck(context, deviceID, S1_OR_ADT_TIPS)) {
            boolean isInstalled;
            //S1
            try {
                // Finds out whether the S1 package is installed; when it is missing, the service
                // availability setting is reset to "0".
                context.getPackageManager().getApplicationInfo(PACKAGE_NAME_S1_SOLUTION, PackageManager.GET_META_DATA);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "Cannot find a package name " + PACKAGE_NAME_S1_SOLUTION);
                isInstalled = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(context, "sos_s1_service_available", "0");
                } else {
                    android.provider.Settings.System.putString(context.getContentResolver(), "sos_s1_service_available", "0");
                }
            }
            Log.d(TAG, "install_S1 :: " + isInstalled);

            String mS1service;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mS1service = Settings.System.getString(context, "sos_s1_service_available", "0");
            } else {
                mS1service = android.provider.Settings.System.getString(context.getContentResolver(), "sos_s1_service_available");
            }
            if (mS1service == null) {
                mS1service = "0";
            }
            Log.d(TAG, "mS1service :: " + mS1service);

            // Values "1" and "3" of the service setting suppress both cards; a missing value
            // counts as "0".
            if (!mS1service.equalsIgnoreCase("1") && !mS1service.equalsIgnoreCase("3")) {
                String settingsVal;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settingsVal = Settings.System.getString(context, "show_sos_solution_tips_pref", "off");
                } else {
                    settingsVal = android.provider.Settings.System.getString(context.getContentResolver(), "show_sos_solution_tips_pref");
                }
                Log.d(TAG, "show_sos_tips :: " + settingsVal);
                if (settingsVal == null) {
                    settingsVal = "off";
                }

                //S1
                if (!settingsVal.equalsIgnoreCase("off")) {
                    Log.d(TAG, "SHOW TIPS");
                    // The S1 card needs both "show_s1" and the installed package, while the ADT
                    // card needs only "show_adt"; any other value, or "off", returns null.
                    if (settingsVal.equalsIgnoreCase("show_s1") && isInstalled) {
                        Log.d(TAG, "set show_s1");
                        tipsCard = new S1InstallInlineCue(inlineCueView);
                        return tipsCard;
                    } else if (settingsVal.equalsIgnoreCase("show_adt")) {
                        Log.d(TAG, "set show_adt");
                        tipsCard = new ADTInstallInlineCue(inlineCueView);
                        return tipsCard;
                    }
                }
            }
        } else {
            getRemainTime(context, deviceID, S1_OR_ADT_TIPS);
        }
        return tipsCard;
    }

    /**
     * Resets tip state for a device; clearPref must come before setFirstSync, because clearPref
     * wipes tips_preference and stores the gearModelName that makePrefValueName uses to build the
     * first-sync key.
     */
    public static void initInlineCue(Context context, String deviceId) {
        HostManagerUtils.setPref(deviceId, "gear_fota_recommendation_tip_show", false);
        clearCheckingTime(context, "pmsharedprefernece");
        clearAppUpdatePref(context);
        setFlag(context, true, SIM_CHANGE);
        setFlag(context, true, SAMSUNG_HEALTH);
        clearPref(context, deviceId);
        setFirstSync(context, true);
    }

    /**
     * Samsung phones ask the account utility; other phones use the host manager's stored login
     * condition when the host manager is available, and otherwise the copy kept in
     * tips_preference.
     */
    public static boolean isSignedIn(Context context) {
        boolean isSignedIn = false;

        if (SharedCommonUtils.isSamsungDevice()) {
            isSignedIn = SamsungAccountUtils.isSignedIn(context);
        } else if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            if (HostManagerInterface.getInstance() != null) {
                isSignedIn = HostManagerInterface.getInstance().getPreBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(context),
                        "scs_pref_HM", "login_condition");
            }
        } else {
            SharedPreferences sharedPref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
            isSignedIn = sharedPref.getBoolean("login_condition", false);
        }

        return isSignedIn;
    }

    /**
     * The four listed names count as bezel devices without a query; any other name, including one
     * from the disconnected-case lookup, is decided by the wearable's "support.rotate.bezel"
     * feature.
     */
    public static boolean isSupportBezel(Context context) {
        boolean isSupportBezel = false;

        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String gearName = HostManagerUtils.getBTName(context);
        if (gearName == null) {
            gearName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceId);
        }

        if ("Gear S2".equals(gearName)
                || "Gear Sport".equals(gearName)
                || "Gear S3".equals(gearName)
                || "Galaxy Watch".equals(gearName)) {
            isSupportBezel = true;
        } else {
            String gearFeatureSupportBezel = "support.rotate.bezel";
            isSupportBezel = Utilities.isSupportFeatureWearable(deviceId, gearFeatureSupportBezel);
            Log.d(TAG, "isSupportBezel() - result : " + isSupportBezel);
        }

        return isSupportBezel;
    }

    public static boolean isFirstSync(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        // Defaults to true, so a model with no stored key counts as a first sync.
        Log.d(TAG, "isFirstSync : " + pref.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true));
        return pref.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true);
    }

    /**
     * Also records the current time under SAMSUNG_PAY_INITIAL_TIME each time it is called,
     * whatever the value of set.
     */
    public static void setFirstSync(Context context, boolean set) {
        Log.d(TAG, "setFirstSync - " + set);
        SharedPreferences shared = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(makePrefValueName(context, IS_FIRST_SYNC), set);
        edit.putLong(SAMSUNG_PAY_INITIAL_TIME, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Wipes tips_preference, then writes back the support values, the recommendation flags copied
     * from the host manager, the last device id and the model name.
     */
    public static void clearPref(Context context, String deviceId) {
        Log.d(TAG, "init inlinecue in first oobe");
        SharedPreferences sharedPreferencesControlFile = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editforControlFile = sharedPreferencesControlFile.edit();
        editforControlFile.clear().apply();
        String gearName = HostManagerUtils.getBTName(context);
        boolean isSupportBezel = false;

        String gearFeatureSupportBezel = "support.rotate.bezel";
        // The feature query result is kept unless the Bluetooth name is one of the four listed
        // models, which forces bezel support to true.
        isSupportBezel = Utilities.isSupportFeatureWearable(deviceId, gearFeatureSupportBezel);
        String gearFeatureSupportFMM = "support.offline.finding";
        boolean isSupportFMM = Utilities.isSupportFeatureWearable(deviceId, gearFeatureSupportFMM);

        if ("Gear S2".equals(gearName)
                || "Gear Sport".equals(gearName)
                || "Gear S3".equals(gearName)
                || "Galaxy Watch".equals(gearName)) {
            isSupportBezel = true;
        }

        SharedPreferences sharedPreferencesControlFileForHomeStructure = context.getSharedPreferences(HOMESTRUCTURE_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editforControlFileHomeStructure = sharedPreferencesControlFileForHomeStructure.edit();
        editforControlFileHomeStructure.putBoolean(SUPPORT_BEZEL, isSupportBezel);
        editforControlFileHomeStructure.apply();

        boolean appRecommendation = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                BNR_HM_SHARED_PREFERENCE, "app_recommendation_tip_show");
        boolean fotaRecommendation = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                BNR_HM_SHARED_PREFERENCE, "gear_fota_recommendation_tip_show");
        // Sets the CMC flag to true again in its own file after the reset.
        setFlag(context, true, CMC);
        String modelName = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(context));
        SharedPreferences shared = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean("app_recommendation_tip_show", appRecommendation);
        edit.putBoolean("gear_fota_recommendation_tip_show", fotaRecommendation);
        edit.putBoolean(SUPPORT_FMM, isSupportFMM);
        edit.putString("lastDeviceId", deviceId);
        edit.putString("gearModelName", modelName);
        edit.apply();
    }

    /**
     * Returns "" when clearPref has never stored a device id.
     */
    public static String getLastConnectedDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        Log.d(TAG, "getLastConnectedDeviceId : " + pref.getString("lastDeviceId", ""));
        return pref.getString("lastDeviceId", "");
    }

    /**
     * True only when FunctionUtil reports the Health package as UNINSTALLED; any other status
     * hides the card.
     */
    public static boolean canShowSHealthCard(Context context) {
        FunctionUtil.ShealthPackageStatus mssSHealthPackageStatus = FunctionUtil.getShealthPackageStatus(context);
        Log.d(TAG, "Shealth status : " + mssSHealthPackageStatus);
        boolean canShowSHealthCard = false;
        if (mssSHealthPackageStatus == FunctionUtil.ShealthPackageStatus.UNINSTALLED) {
            Log.d(TAG, "Shealth app is not installed, need to show Tip");
            canShowSHealthCard = true;
        }
        return canShowSHealthCard;
    }

    /**
     * Writes the receiver into a Parcel and reads it back, which yields a plain ResultReceiver
     * carrying only the original's binder, so the other process needs no knowledge of the
     * anonymous subclass while results still reach the original's onReceiveResult. The parcel is
     * recycled in finally even if reading fails.
     */
    public static ResultReceiver toResultReceiverParcelable(ResultReceiver resultReceiver) {
        Parcel parcel = Parcel.obtain();
        try {
            resultReceiver.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return ResultReceiver.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Returns false for a null context, a missing PackageManager, or SmartThings not being
     * installed; otherwise it compares versionCode with the threshold.
     */
    public static boolean isFmmSupportedVersion(Context context) {
        boolean isVersionSupport = false;
        if (context == null) {
            Log.d(TAG, "isFmmSupportedVersion, context is null");
            return isVersionSupport;
        }

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(SMART_THINGS_PACKAGENAME, PackageManager.GET_META_DATA);
                final int versionCode = packageInfo.versionCode;
                Log.d(TAG, "isFmmSupportedVersion, versionCode [" + versionCode + "]");

                if (versionCode >= FMM_SUPPORT_API_AVAILABLE_VERSION) {
                    isVersionSupport = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isVersionSupport;
    }

    /**
     * Asks the SmartThings FME helper service whether the device with id "SNID:<deviceId>"
     * supports offline finding; the answer arrives later through the receiver and becomes the
     * SMART_THINGS flag that canShow reads.
     */
    public static void checkFmmSupported(final Context context, String deviceId) {
        if (SharedCommonUtils.isSamsungDevice() && isFmmSupportedVersion(context)) {
            Intent intent = new Intent();
            intent.setClassName(SMART_THINGS_PACKAGENAME, FME_SERVICE_COMPONENT_NAME);
            intent.putExtra("launch_type", "SERVICE_CHECK");
            intent.putExtra("target_service", "FME");
            intent.putExtra("target_id", "SNID:" + deviceId);

            Log.d(TAG, "intent : " + intent.toString());
            // The Handler is created on the calling thread, so this method needs a thread with a
            // Looper, and the callback runs there.
            intent.putExtra("receiver", toResultReceiverParcelable(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);

                    if (resultData != null) {
                        // An empty or missing response leaves the stored flag unchanged;
                        // parseBoolean returns true only for "true" in any case, so any other text
                        // stores false.
                        if (!TextUtils.isEmpty(resultData.getString("result_response"))) {
                            try {
                                boolean result = Boolean.parseBoolean(resultData.getString("result_response"));
                                // Store the result from SmartThings as the SMART_THINGS flag.
                                setFlag(context, result, InlineCueUtils.SMART_THINGS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.d(TAG, "onReceiveResult() : resultCode=" + resultCode + ", resultData="
                                    + resultData + ", result=" + resultData.getString("result_response"));
                        }
                    }
                }
            }));

            try {
                // A failure to start the service is only logged, so the flag keeps its earlier
                // value, or its default of false.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "not supported Fmm.");
            // Not a Samsung device or SmartThings too old: mark Fmm as not supported
            setFlag(context, false, InlineCueUtils.SMART_THINGS);
        }
    }
}
