/*
 * Decides which tip cards the app may show and keeps their state across runs. createTips asks
 * TipsFactory for one tip per priority index and links the non-null results into a chain, while
 * canShow, canCheckTips and setS1orADTTips decide visibility from several SharedPreferences files,
 * from host-manager preferences and from system settings. Cool-downs are kept as an absolute epoch
 * time stored as a string under NEXT_CHECKING_TIME in whichever file the caller names, written by
 * changeCheckingTime and read by canCheckTips and getRemainTime. The static listener list is
 * shared process-wide, and notifyAllListener reaches it on the main thread. initTips resets most
 * of this state and must finish by setting first-sync after TIPS_PREFERENCE is wiped.
 */
package com.samsung.android.gearoplugin.activity.tips.setting;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.setting.items.TipView;
import com.samsung.android.gearoplugin.activity.tips.RecommendationTip;
import com.samsung.android.gearoplugin.activity.tips.TipInterface;
import com.samsung.android.gearoplugin.activity.tips.ui.ADTInstallTip;
import com.samsung.android.gearoplugin.activity.tips.ui.S1InstallTip;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.model.ProfileInfo;
import com.samsung.android.gearoplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

/**
 * Holds only static members, and every method works through the Context it is given, so callers
 * never need an instance.
 */
public class TipsSetting {

    private static final String TAG = "PM:" + TipsSetting.class.getSimpleName();
    /**
     * Source codes passed as fromWhere; each method that takes one acts only on the codes its own
     * switch lists and falls through with defaults for the rest.
     */
    public static final int FROM_APPUPDATE_TIP = 1;
    public static final int FROM_S1ADT_TIP = 2;
    public static final int FROM_HOMESTRUCTURE_TIP = 3;
    public static final int FROM_NO_ESIM_TIP = 4;
    public static final int FROM_SIM_CHANGE_TIP = 5;
    public static final int FROM_NETWORK_NOT_AVAILABLE_TIP = 6;
    public static final int FROM_SAMSUNG_HEALTH_TIP = 7;

    public static final String APP_UPDATE_TIP_SHOW = "app_update_tip_show";

    private static final String PACKAGE_NAME_S1_SOLUTION = "kr.co.s1.safeservice.gearmobile.alarm";

    /**
     * TIPS_PREFERENCE is the file holding the per-model first-sync keys and the local mirrors of
     * host-manager values, while the *_TIP names below double as the file names that hold each
     * tip's flags.
     */
    public static final String TIPS_PREFERENCE = "tips_preference";
    public static final String SUPPORT_BEZEL = "support_bezel";
    public static final String SAMSUNG_HEALTH_TIP = "SAMSUNG_HEALTH_TIP";
    public static final String HOMESTRUCTURE_TIP = "HOME_STRUCTURE_TIP";
    public static final String NO_ESIM_TIP = "NOESIM_TIP";
    private static final String SIM_CHANGE_TIP = "SIMCHANGE_TIP";
    public static final String S1_OR_ADT_TIPS = "S1_OR_ADT_TIPS";
    public static final String NETWORK_NOT_AVAILABLE_TIP = "NETWORK_NOT_AVAILABLE_TIP";

    /**
     * Key for the next allowed check time, in epoch milliseconds written as a decimal string; the
     * same key is used in every file a caller passes to the timing methods.
     */
    private static final String NEXT_CHECKING_TIME = "NextTime";
    private static final String CURRENTLY_CONNECTED_DEVICE = "connectedDevice";
    public static final String UPDATE_BADGE_FLAG = "update_badge_flag";
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    /**
     * Keys inside the per-tip files: FLAG is read with default true by getFlag, XBTNFLAG with
     * default false by getXBtnFlag.
     */
    private static final String FLAG = "flag";
    private static final String XBTNFLAG = "xflag";
    public static final String IS_FIRST_SYNC = "is_first_sync";
    public static final String APP_UPDATE_TIP_APPS_COUNT_SHOW = "app_update_tip_app_count_show";
    public static final String APP_UPDATE_APP_NAME = "app_update_app_name";

    /**
     * createTips queries indexes 0 to TIPS_SIZE-1, and the TIPS_PRIORITY constants name those
     * indexes; a lower number means a higher priority, as isShowingHigherPriority compares.
     */
    public static final int TIPS_SIZE = 12;
    public static final int TIPS_PRIORITY_1 = 0;
    public static final int TIPS_PRIORITY_2 = 1;
    public static final int TIPS_PRIORITY_3 = 2;
    public static final int TIPS_PRIORITY_4 = 3;
    public static final int TIPS_PRIORITY_5 = 4;
    public static final int TIPS_PRIORITY_6 = 5;
    public static final int TIPS_PRIORITY_7 = 6;
    public static final int TIPS_PRIORITY_8 = 7;
    public static final int TIPS_PRIORITY_9 = 8;
    public static final int TIPS_PRIORITY_10 = 9;
    public static final int TIPS_PRIORITY_11 = 10;
    public static final int TIPS_PRIORITY_12 = 11;

    /**
     * Used as the string "0" when no stored app-update count exists.
     */
    private static final int DEFAUL_APPS_COUNT = 0;
    /**
     * One shared list for the whole process; adding the same listener twice stores it twice, and
     * each removal drops only its first occurrence.
     */
    private static ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList<>();

    /**
     * The returned tip is the head of a singly linked chain in ascending index order. For example,
     * if only indexes 2, 5 and 9 yield tips, the chain is 2 to 5 to 9 and tip 2 is returned; if
     * the factory yields none, null is returned.
     */
    public static TipInterface createTips(Context context, TipView tipView) {
        ArrayList<TipInterface> tipsList = new ArrayList<>();
        TipInterface firstTip = null;

        // Set
        for (int i = 0; i < TIPS_SIZE; i++) {
            TipInterface tip = TipsFactory.getTips(tipView, context, i);
            if(tip != null) tipsList.add(tip);
        }

        // Ordering
        for (int i = 0; i < tipsList.size(); i++) {
            // The last tip gets no setNext call, so its successor is whatever the tip holds by
            // default.
            if (i != tipsList.size() -1) tipsList.get(i).setNext(tipsList.get(i + 1));
        }

        if (tipsList.size() >= 1) firstTip = tipsList.get(0);

        return firstTip;
    }

    /**
     * True when the current tip's number is smaller, i.e. it ranks higher; for example current 1
     * against 3 gives true, and equal numbers give false.
     */
    public static boolean isShowingHigherPriority(int currentTipsPriority, int comparePriority) {
        Log.d(TAG, "isShowingHigherPriority - CurrentTipsPriority : " + currentTipsPriority + ", comparePriority : " + comparePriority);
        return currentTipsPriority < comparePriority;
    }

    /**
     * Returns the cool-down period in msec for the given tip source.
     */
    private static long getUpdatePeriod(boolean success, int fromWhere) {
        long period = 0;

        // App update waits 14,400,000 ms (4 h) after a successful check and 7,200,000 ms (2 h)
        // after a failed one; S1/ADT waits 172,800,000 ms (2 days) either way. Every other source
        // yields 0, so the next check time becomes the current time.
        switch(fromWhere) {
            case FROM_APPUPDATE_TIP:
                if(success) {
                    period = 4 * 60 * 60 * 1000;
                } else {
                    period = 2 * 60 * 60 * 1000;
                }
                break;
            case FROM_S1ADT_TIP:
                period = 2 * 24 * 60 * 60 * 1000;
                break;
        }
        return period;
    }

    /**
     * Returns false for any source not listed below, including the app-update and S1/ADT codes,
     * and records every decision through PMlogging.
     */
    public static boolean canShow(Context context, int fromWhere) {
        boolean result = false;

        switch (fromWhere) {
            case FROM_HOMESTRUCTURE_TIP:
                // A home-structure tip shows until its flag is written false, because getFlag
                // defaults to true.
                result = getFlag(context, FROM_HOMESTRUCTURE_TIP);
                break;
            case FROM_NO_ESIM_TIP:
                // The eSIM activation support is queried live only while the host manager is
                // available; the answer is then cached in the NO_ESIM_TIP file so later calls
                // without the host manager reuse it, defaulting to false if never cached.
                String deviceId = HostManagerUtils.getCurrentDeviceID(context);
                boolean isSupportESIM2Activation = false;

                BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
                if(baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable() ) {
                    isSupportESIM2Activation = eSIMUtil.isSupportESIM2Activation(deviceId);
                    SharedPreferences pref = context.getSharedPreferences(NO_ESIM_TIP, 0);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putBoolean("isSupportESIM2Activation", isSupportESIM2Activation);
                    ed.apply();
                } else {
                    SharedPreferences pref = context.getSharedPreferences(NO_ESIM_TIP, 0);
                    isSupportESIM2Activation = pref.getBoolean("isSupportESIM2Activation", false);
                }

                if(isSupportESIM2Activation) {
                    android.util.Log.e(TAG, "canShow: FROM_NO_ESIM_TIP - eSIMUtil.isSupportESIM2Activation(deviceId)");
                    SharedPreferences pref = context.getSharedPreferences(NO_ESIM_TIP, 0);
                    // A dismissal by the X button wins over everything; otherwise FLAG (default
                    // true) must still be set, and the tip shows only when the profile count is
                    // zero or negative, e.g. 0 shows it and 1 hides it.
                    if(getXBtnFlag(context, FROM_NO_ESIM_TIP)) {
                        android.util.Log.e(TAG, "canShow: FROM_NO_ESIM_TIP - getXBtnFlag(context, FROM_NO_ESIM_TIP)");
                        return false;
                    } else if(pref.getBoolean(FLAG, true)){
                        int esimProfileCount = eSIMUtil.getESIMProfileCount(deviceId);
                        if(esimProfileCount <= 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                        android.util.Log.e(TAG, "canShow: FROM_NO_ESIM_TIP - pref.getBoolean(FLAG, true)");
                    } else {
                        android.util.Log.e(TAG, "canShow: FROM_NO_ESIM_TIP - else inner");
                        result = false;
                    }
                } else {
                    android.util.Log.e(TAG, "canShow: FROM_NO_ESIM_TIP - else outer");
                    result = false;
                }
                break;
            // baseHostManagerInterface is the variable declared in the previous case, which Java
            // allows because all cases share one switch scope. This case reads and refreshes the
            // same cached support value as the no-eSIM case.
            case FROM_SIM_CHANGE_TIP:
                result = false;

                String deviceId0 = HostManagerUtils.getCurrentDeviceID(context);
                boolean isSupportESIM2Activation0 = false;
                baseHostManagerInterface = BaseHostManagerInterface.getObject();

                if(baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                    isSupportESIM2Activation0 = eSIMUtil.isSupportESIM2Activation(deviceId0);
                    SharedPreferences pref = context.getSharedPreferences(NO_ESIM_TIP, 0);
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putBoolean("isSupportESIM2Activation", isSupportESIM2Activation0);
                    ed.apply();
                } else {
                    SharedPreferences pref = context.getSharedPreferences(NO_ESIM_TIP, 0);
                    isSupportESIM2Activation0 = pref.getBoolean("isSupportESIM2Activation", false);
                }

                if(isSupportESIM2Activation0) {
                    Log.d(TAG, "FROM_SIM_CHANGE_TIP isSupportESIM2Activation - true");

                    baseHostManagerInterface = BaseHostManagerInterface.getObject();
                    boolean showTipsForSimChange;
                    // The sim-change request comes from the host-manager preference when
                    // available, else from its mirror in TIPS_PREFERENCE, which defaults to false.
                    if(baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                        showTipsForSimChange = HostManagerInterface.getInstance().getPreferenceBooleanFromCe("esim_simchange", "show_sim_change_tip");
                    } else {
                        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
                        showTipsForSimChange = preferences.getBoolean("show_sim_change_tip", false);
                    }
                    // Showing consumes the request: both the host-manager value and the local
                    // mirror are set false, so one request produces the tip on only one call.
                    if(showTipsForSimChange) {
                        Log.d(TAG, "FROM_SIM_CHANGE_TIP showTipsForSimChange - true");
                        result = true;

                        HostManagerInterface.getInstance().setPreferenceBooleanToCe("esim_simchange", "show_sim_change_tip", false);

                        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = preferences.edit();
                        ed.putBoolean("show_sim_change_tip", false);
                        ed.apply();
                    }
                }
                break;
            // Needs both the health package to be uninstalled and the flag still at its default
            // true.
            case FROM_SAMSUNG_HEALTH_TIP:
                boolean canShow = canShowShealthCard(context);
                boolean flag = getFlag(context, FROM_SAMSUNG_HEALTH_TIP);
                Log.d(TAG, "SHealth flag : " + flag + " canShow " + canShow);
                if(canShow && flag) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                android.util.Log.e(TAG, "canShow: FROM_NETWORK_NOT_AVAILABLE_TIP");
                boolean res;

                // An X-button dismissal hides the tip outright; otherwise the eligibility status
                // comes from the host manager or from its local mirror, which defaults to false.
                if(getXBtnFlag(context, FROM_NETWORK_NOT_AVAILABLE_TIP)) {
                    android.util.Log.e(TAG, "canShow: FROM_NETWORK_NOT_AVAILABLE_TIP - getXBtnFlag(context, FROM_NETWORK_NOT_AVAILABLE_TIP)");
                    res = false;
                } else {
                    baseHostManagerInterface = BaseHostManagerInterface.getObject();

                    if(baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                        if(HostManagerInterface.getInstance() != null &&
                                HostManagerInterface.getInstance().getPreferenceBooleanFromCe("esim_operator_info", "check_eligibility_status"))
                            res = true;
                        else
                            res = false;
                    } else {
                        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
                        res = preferences.getBoolean("check_eligibility_status", false);
                    }

                    // A true status counts only if the currently enabled eSIM profile has exactly
                    // the profile id stored with the eligibility request; with no enabled profile
                    // the result is false.
                    if(res) {
                        deviceId0 = HostManagerUtils.getCurrentDeviceID(context);
                        ProfileInfo profileInfo = eSIMUtil.getEnabledProfileInfo(deviceId0);

                        String reqProfileid = HostManagerInterface.getInstance().getPreferenceStringFromCe("esim_operator_info", "check_eligibility_profileid");

                        if (profileInfo != null && profileInfo.getProfileId().equals(reqProfileid))
                            res = true;
                        else
                            res = false;
                    }
                }

                // While the dismissed latch is set the result is forced false; once the underlying
                // condition turns false the latch is cleared, so a later true condition shows the
                // tip again. Example: latch set and res true gives false with the latch kept;
                // latch set and res false gives false and clears the latch.
                SharedPreferences prefs = context.getSharedPreferences(NETWORK_NOT_AVAILABLE_TIP, 0);
                if(prefs.getBoolean("check_eligibility_status_dismissed", false)) {
                    if(!res) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("check_eligibility_status_dismissed", false);
                        edit.apply();
                    }
                    res = false;
                }
                result = res;
                break;
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "canShow"
                + ", res [" + result + "]"
                + ", fromWhere [" + fromWhere + "]");

        return result;
    }

    /**
     * This function checks if elapsed time is over 'targetTime'
     * @return true if this card can show card.
     */
    public static boolean canCheckTips(Context context, String deviceId, String fileName) {
        Log.d(TAG, "canCheckTips");
        boolean res = false;

        if(deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(fileName, 0);
            String value = pref.getString(NEXT_CHECKING_TIME, null);

            res = TextUtils.isEmpty(value);
            Log.d(TAG, "pref_1 :" + value);

            if(!res) {
                Log.d(TAG, "current time : " + System.currentTimeMillis());
                Log.d(TAG, "pref time : " + Long.valueOf(value));
                if(System.currentTimeMillis() > Long.valueOf(value)) {
                    res = true;
                } else {
                    res = false;
                }
            } else {
                Log.d(TAG, "pref time is empty.");
            }
        } else {
            Log.e(TAG, "deviceID is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "canCheckTips"
                + ", res [" + res + "]"
                + ", fileName [" + fileName + "]");

        return res;
    }

    /**
     * When this function is called, calculates cool time and saves that time in the sharedpreferences.
     */
    public static void changeCheckingTime(Context context, String deviceID, boolean success, String fileName, int fromWhere) {

        if(deviceID != null) {
            SharedPreferences pref = context.getSharedPreferences(fileName, 0);
            pref.edit()
                    .putString(NEXT_CHECKING_TIME, String.valueOf(System.currentTimeMillis() + getUpdatePeriod(success, fromWhere)))
                    .apply();
        } else {
            Log.e(TAG, "deviceID is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "changeCheckingTime"
                + ", time [" + String.valueOf(System.currentTimeMillis() + getUpdatePeriod(success, fromWhere)) + "]"
                + ", fileName [" + fileName + "]");
    }

    /**
     * It will return remaining time value in msec. If time is empty, then it will return -1.
     */
    public static long getRemainTime(Context context, String deviceId, String fileName) {
        long remainTime = -1;

        if(deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(fileName, 0);
            String value = pref.getString(NEXT_CHECKING_TIME, null);

            if(!TextUtils.isEmpty(value)) {
                remainTime = Long.valueOf(value) - System.currentTimeMillis();
            }
        } else {
            Log.d(TAG, "deviceId is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "getRemainTime"
                + ", remainTime [" + remainTime + "]"
                + ", fileName [" + fileName + "]");

        return remainTime;
    }

    /**
     * Clears every key in the named file, not only NEXT_CHECKING_TIME, so clearing
     * "pmsharedprefernece" also drops the badge flags and the stored connected-device id.
     */
    public static void clearCheckingTime(Context context, String fileName) {
        Log.d(TAG, "clearCheckingTime fileName : "+ fileName);
        SharedPreferences pref = context.getSharedPreferences(fileName, 0);
        pref.edit().clear().apply();
    }

    /**
     * Blocks tips only when isSamsungDevice is true and the store app version check against
     * 400000000 fails; on other devices the result is always true.
     */
    public static boolean canProceedWithTip(Context context) {
        Log.d(TAG, "canProceedWithTip, context [" + context + "]");
        boolean samsungModel = SharedCommonUtils.isSamsungDevice();
        boolean result = true;

        if(!CommonUtils.isAvailableSamsungAppsVersion(context, 400000000) && samsungModel) {
            result = false;
        }

        HostManagerInterface.getInstance().HMlogging(TAG, "canProceedWithTip, res [" + result + "]");
        return result;
    }

    /**
     * Returns 0 when context is null or canProceedWithTip refuses. Otherwise the count comes from
     * the host manager's per-device preference, falling back to the encrypted local file with
     * default "0" when that is null or empty; a non-numeric value makes Integer.parseInt throw.
     */
    public static int getAppsForUpdate(Context context) {
        Log.d(TAG, "getAppsForUpdate, context [" + context + "]");
        int res = 0;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        if (context != null && canProceedWithTip(context)) {
            String value = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                    TipsSetting.BNR_HM_SHARED_PREFERENCE, TipsSetting.APP_UPDATE_TIP_APPS_COUNT_SHOW);
            if(value == null || value.equals("")){
                value = FileEncryptionUtils.getEncryptionContext(context).
                        getSharedPreferences(TipsSetting.BNR_HM_SHARED_PREFERENCE, Context.MODE_PRIVATE).
                        getString(TipsSetting.APP_UPDATE_TIP_APPS_COUNT_SHOW, DEFAUL_APPS_COUNT + "");
            }
            res = Integer.parseInt(value);
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "getAppsForUpdate" + ", res [" + res + "]");

        return res;
    }

    /**
     * Reads from "pmsharedprefernece", which clearAppUpdatePref and initTips wipe, so after a
     * reset this returns false.
     */
    public static boolean getUpdateBadgeFlag(Context context) {
        SharedPreferences tips = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
        boolean res = tips.getBoolean(UPDATE_BADGE_FLAG, false);
        HostManagerInterface.getInstance().PMlogging(TAG, "getUpdateBadgeFlag, res ["+ res + "]");
        return res;
    }

    /**
     * Same file as the badge flag, with the same false default after a reset.
     */
    public static boolean getAppUpdateTipShowFlag(Context context) {
        SharedPreferences tips = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
        boolean res = tips.getBoolean(APP_UPDATE_TIP_SHOW, false);
        HostManagerInterface.getInstance().PMlogging(TAG, "getUpdateBadgeFlag, res ["+ res + "]");
        return res;
    }

    /**
     * Uses commit rather than apply so the returned value reflects whether the write reached
     * storage; isDeviceChanged later compares against this stored id.
     */
    public static boolean setDeviceId(Context context, String deviceId) {
        boolean saved = false;
        if(deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences("pmsharedprefernece", 0);
            if(pref.edit().putString(CURRENTLY_CONNECTED_DEVICE, deviceId)
                    .commit()) {
                Log.d(TAG, "commit success. setDeviceId " + "deviceId :" + deviceId);
                saved = true;
            } else {
                Log.d(TAG, "fail. setDeviceId :");
            }
        } else {
            Log.e(TAG, "deviceID is null");
        }

        return saved;
    }

    /**
     * Comparison ignores case; with no stored id any non-null deviceId counts as changed, and a
     * null deviceId always returns false.
     */
    public static boolean isDeviceChanged(Context context, String deviceId) {
        boolean changed = false;
        if(deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences("pmsharedprefernece", 0);
            String pre_deviceId = pref.getString(CURRENTLY_CONNECTED_DEVICE, null);
            Log.d(TAG, "commit success. isDeviceChanged " + "pre-deviceId :" + pre_deviceId + ", currently-device :"+ deviceId);
            if(!deviceId.equalsIgnoreCase(pre_deviceId)) changed = true;
        } else {
            Log.e(TAG, "deviceID is null");
        }
        return changed;
    }

    /**
     * Recreates the list if it is null before adding, so registration works even after the list
     * was cleared to null elsewhere.
     */
    public static void setUpdateCheckListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners == null) mUpdateCheckListeners = new ArrayList<>();
        mUpdateCheckListeners.add(listener);
    }

    /**
     * Each call posts a fresh 500 ms delayed task on the main looper, so listeners run on the main
     * thread, and the list is read when the task runs, not when it is posted.
     */
    public static void notifyAllListener(boolean isAppListReceived) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUpdateCheckListeners != null) {
                    for (int i = 0; i < mUpdateCheckListeners.size(); i++) {
                        mUpdateCheckListeners.get(i).onDataChanged(isAppListReceived);
                    }
                }
            }
        }, 500);
    }

    public static void removeUpdateListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners != null) {
            mUpdateCheckListeners.remove(listener);
        }
    }

    /**
     * Both files are cleared with commit, so the clears are finished when this returns.
     */
    public static void clearAppUpdatePref(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pmsharedprefernece", 0);
        if(pref.edit().clear().commit()) {
            Log.d(TAG, "commit success.  PM_SHARED_PREFERENCE clear.");
        }
        pref = context.getSharedPreferences("updateAppList_tempfile", 0);
        if(pref.edit().clear().commit()) {
            Log.d(TAG, "commit success.  UPDATE_AVAILABLE_APP_LIST_TEMP_FILE clear.");
        }
    }

    /**
     * Each listed source maps to its own file with the key "flag"; the home-structure and network
     * sources are the only ones initTips does not reset.
     */
    public static void setFlag(Context context, boolean flag, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch(fromWhere) {
            case FROM_HOMESTRUCTURE_TIP:
                fileName = HOMESTRUCTURE_TIP;
                valueName = FLAG;
                break;
            case FROM_NO_ESIM_TIP:
                fileName = NO_ESIM_TIP;
                valueName = FLAG;
                break;
            case FROM_SIM_CHANGE_TIP:
                fileName = SIM_CHANGE_TIP;
                valueName = FLAG;
                break;
            case FROM_SAMSUNG_HEALTH_TIP:
                fileName = SAMSUNG_HEALTH_TIP;
                valueName = FLAG;
                break;
            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                fileName = NETWORK_NOT_AVAILABLE_TIP;
                valueName = FLAG;
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName, 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(valueName, flag);
        ed.apply();
        HostManagerInterface.getInstance().PMlogging(TAG, "setFlag" + " fileName : " + fileName + ", flag : " + flag);
    }

    /**
     * Flags default to true, so a tip whose flag was never written counts as allowed.
     */
    public static boolean getFlag(Context context, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch(fromWhere) {
            case FROM_HOMESTRUCTURE_TIP:
                fileName = HOMESTRUCTURE_TIP;
                valueName = FLAG;
                break;
            case FROM_NO_ESIM_TIP:
                fileName = NO_ESIM_TIP;
                valueName = FLAG;
                break;
            case FROM_SIM_CHANGE_TIP:
                fileName = SIM_CHANGE_TIP;
                valueName = FLAG;
                break;
            case FROM_SAMSUNG_HEALTH_TIP:
                fileName = SAMSUNG_HEALTH_TIP;
                valueName = FLAG;
                break;
            default:
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName, 0);
        return pref.getBoolean(valueName, true);
    }

    /**
     * Only the no-eSIM and network sources own an X-button flag.
     */
    public static void setXBtnFlag(Context context, boolean flag, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch(fromWhere) {
            case FROM_NO_ESIM_TIP:
                fileName = NO_ESIM_TIP;
                valueName = XBTNFLAG;
                break;
            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                fileName = NETWORK_NOT_AVAILABLE_TIP;
                valueName = XBTNFLAG;
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName, 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putBoolean(valueName, flag);
        ed.apply();
        HostManagerInterface.getInstance().PMlogging(TAG, "setXBtnFlag : ["+ flag + "]. fileName["+ fileName + "]");
    }

    /**
     * Defaults to false, so a tip counts as dismissed only after setXBtnFlag has written true.
     */
    public static boolean getXBtnFlag(Context context, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch(fromWhere) {
            case FROM_NO_ESIM_TIP:
                fileName = NO_ESIM_TIP;
                valueName = XBTNFLAG;
                break;
            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                fileName = NETWORK_NOT_AVAILABLE_TIP;
                valueName = XBTNFLAG;
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName, 0);
        return pref.getBoolean(valueName, false);
    }

    /**
     * True only when the host manager exists, the current wearable's DeviceInfo is present and its
     * sales code equals one of the five listed codes; a null DeviceInfo leaves the code null and
     * the result false.
     */
    public static boolean isUSAGearSalesCode(Context context) {
        boolean ret = false;

        if (HostManagerInterface.getInstance() != null) {
            String salesCode = null;
            DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(HostManagerUtils.getCurrentDeviceID(context));
            if (deviceInfo != null) {
                salesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + salesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
            HostManagerInterface.getInstance().PMlogging(TAG, "Sales code = " + salesCode);

            if ("ATT".equals(salesCode) ||
                    "TMB".equals(salesCode) ||
                    "VZW".equals(salesCode) ||
                    "XAR".equals(salesCode) ||
                    "XAC".equals(salesCode)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds a per-model key of the form model + "_" + flag, e.g. model "X" and flag
     * "is_first_sync" give "X_is_first_sync". When the live model name is empty, the encrypted
     * "MODELNAME" is used, and while Bluetooth is connected a differing "gearModelName" in
     * TIPS_PREFERENCE overrides it. If every source is missing, Java string concatenation gives
     * "null_" + flag.
     */
    public static String makePrefValueName(Context context, String flag) {
        String modelName = null;
        String value = null;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        modelName = HostManagerUtils.getGearModelName(deviceId);

        if(TextUtils.isEmpty(modelName) || modelName == null) {
            SharedPreferences prefs;
            Log.d(TAG, "makePrefValueName : " + flag);
            prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            if (prefs != null) modelName = prefs.getString("MODELNAME", null);
            Log.d(TAG, "modelName is null. makePrefValueName : " + modelName + "_" + flag);

            // check if ModelName is valid
            boolean isConnected = HostManagerUtils.isBTConnected(context);
            if(isConnected) {
                SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, 0);
                String temp_modelname = pref.getString("gearModelName", null);
                if(temp_modelname != null) {
                    if(!temp_modelname.equals(modelName)) {
                        modelName = temp_modelname;
                        Log.d(TAG, "modelName is different. makePrefValueName : " + modelName + "_" + flag);
                    }
                }
            }
        } else {
            Log.d(TAG, "makePrefValueName : " + modelName + "_" + flag);
        }

        value = modelName + "_" + flag;

        return value;
    }

    /**
     * Returns null unless the S1_OR_ADT_TIPS cool-down has passed and the settings allow a tip.
     * The S1 tip needs its package installed, while the ADT tip does not. This method never
     * restarts the cool-down itself.
     */
    public static TipInterface setS1orADTTips(TipView tipView, Context context, int priority) {
        Log.d(TAG, "setS1orADTTips");
        RecommendationTip installTip = null;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);

        if (canCheckTips(context,deviceId,S1_OR_ADT_TIPS)) {
            // check whether package which name is kr.co.s1.safeservice.gearmobile.alarm has been installed.
            boolean install_S1 = false;
            try {
                context.getPackageManager().getApplicationInfo(PACKAGE_NAME_S1_SOLUTION, PackageManager.GET_META_DATA);
                install_S1 = true;
            } catch(PackageManager.NameNotFoundException e) {
                Log.d(TAG, "Cannot find a package name " + PACKAGE_NAME_S1_SOLUTION);
                install_S1 = false;

                // From API 23 the host manager's Settings provider is used; older releases write
                // the platform Settings.System directly. A missing package forces the availability
                // setting to "0".
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.putString(context, "sos_s1_service_available", "0");
                } else {
                    android.provider.Settings.System.putString(context.getContentResolver(), "sos_s1_service_available", "0");
                }

            }
            Log.d(TAG, "install_S1 :: " + install_S1);

            // check "sos_s1_service_available" flag value. if it equals '1' or '3', cancel to show tips.
            String mS1service;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mS1service = Settings.System.getString(context, "sos_s1_service_available", "0");
            }
            else {
                mS1service = android.provider.Settings.System.getString(
                        context.getContentResolver(), "sos_s1_service_available");
            }
            // A missing setting is treated as "0", which does not block the tip.
            if(mS1service == null) mS1service = "0";
            Log.d(TAG, "mS1service :: " + mS1service);

            // if 'sos_s1_service_available' not equals '1', '3', then show tips.
            if(mS1service.equalsIgnoreCase("1") || mS1service.equalsIgnoreCase("3")) {
                return installTip;
            }

            // check Settings, and which one should be showed.
            // possible case : 1) 'show_sos_solution_tips_pref' == show_s1 && 'install_S1' == true, 2) 'show_sos_solution_tips_pref' == show_adt
            String show_sos_tips;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                show_sos_tips = Settings.System.getString(context, "show_sos_solution_tips_pref", "off");
            }
            else {
                show_sos_tips = android.provider.Settings.System.getString(
                        context.getContentResolver(), "show_sos_solution_tips_pref");
            }
            Log.d(TAG, "show_sos_tips :: "+show_sos_tips);
            // A missing preference is treated as "off", which suppresses both tips; any value
            // other than the two listed below also yields no tip.
            if(show_sos_tips == null) show_sos_tips = "off";
            if(show_sos_tips.equalsIgnoreCase("off")) {
                return installTip;
            }

            Log.d(TAG, "SHOW TIPS");
            if(show_sos_tips.equalsIgnoreCase("show_s1") && install_S1) {
                Log.d(TAG, "set show_s1");
                installTip = new S1InstallTip(tipView ,priority);

            } else if(show_sos_tips.equalsIgnoreCase("show_adt")) {
                Log.d(TAG, "set show_adt");
                installTip = new ADTInstallTip(tipView, priority);
            }

        } else {
            // Called only for its logged remaining time; the result is discarded.
            getRemainTime(context, deviceId, S1_OR_ADT_TIPS);
        }

        return installTip;
    }

    /**
     * The order matters: clearPref wipes TIPS_PREFERENCE, so setFirstSync must run after it or the
     * first-sync key would be lost. "pmsharedprefernece" is cleared twice, once through
     * clearCheckingTime and again inside clearAppUpdatePref, which also clears the temporary
     * update list.
     */
    public static void initTips(Context context, String deviceId) {
        HostManagerInterface.getInstance().PMlogging(TAG, "initTips");
        HostManagerUtils.setPref(deviceId, "gear_fota_recommendation_tip_show", false);
        clearCheckingTime(context, "pmsharedprefernece");
        clearAppUpdatePref(context);
        setFlag(context, true, FROM_NO_ESIM_TIP);
        setXBtnFlag(context, false, FROM_NO_ESIM_TIP);
        setFlag(context, true, FROM_SIM_CHANGE_TIP);
        setFlag(context, true, FROM_SAMSUNG_HEALTH_TIP);

        clearPref(context);
        setFirstSync(context, true);
    }

    /**
     * isSamsungDevice devices ask SamsungAccountUtils; others use the host manager's
     * "login_condition" value when available, else the local mirror in TIPS_PREFERENCE, defaulting
     * to false.
     */
    public static boolean isSignedIn(Context context) {
        boolean res;

        if (SharedCommonUtils.isSamsungDevice()) {
            res = SamsungAccountUtils.isSignedIn(context);
        } else {
            BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
            if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                if (HostManagerInterface.getInstance() != null &&
                        HostManagerInterface.getInstance().getPreBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(context), "scs_pref_HM", "login_condition")) {
                    res = true;
                } else {
                    res = false;
                }
            } else {
                SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
                res = preferences.getBoolean("login_condition", false);
            }
        }
        return res;
    }

    /**
     * Takes the live Bluetooth name, or the name stored for the disconnected device when it is
     * null. Four fixed names return true without asking the wearable, and any other name defers to
     * the "support.rotate.bezel" feature.
     */
    public static boolean isSupportBezel(Context context) {
        boolean result = false;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String btName = HostManagerUtils.getBTName(context);
        if (btName == null) btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, deviceId);
        if ("Gear S2".equals(btName) || "Gear Sport".equals(btName) || "Gear S3".equals(btName) || "Galaxy Watch".equals(btName)) {
            result = true;
        } else {
            result = Utilities.isSupportFeatureWearable(deviceId, "support.rotate.bezel");
            Log.d(TAG, "isSupportBezel() - result : " + result);
        }
        return result;
    }

    /**
     * Defaults to true per model, so each newly seen model name starts as a first sync;
     * makePrefValueName is evaluated twice, once for the log and once for the result.
     */
    public static boolean isFirstSync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
        Log.d(TAG, "isFirstSync : " + preferences.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true));
        return preferences.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true);
    }

    public static void setFirstSync(Context context, boolean isFirstSync) {
        Log.d(TAG, "setFirstSync - "+ isFirstSync);
        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(makePrefValueName(context, IS_FIRST_SYNC), isFirstSync);
        ed.apply();
    }

    /**
     * Removes every key in TIPS_PREFERENCE, including all per-model first-sync keys and the local
     * mirrors read by canShow and isSignedIn.
     */
    public static void clearPref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Returns an empty string when no id has been stored.
     */
    public static String getLastConnectedDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.TIPS_PREFERENCE, Context.MODE_PRIVATE);
        Log.d(TAG, "getLastConnectedDeviceId : " + preferences.getString("lastDeviceId", ""));
        return preferences.getString("lastDeviceId", "");
    }

    /**
     * Only the UNINSTALLED status allows the card; every other status returned by FunctionUtil
     * gives false.
     */
    public static boolean canShowShealthCard(Context context) {
        boolean canShowCard = false;

        // check Samsung Health uninstalled
        FunctionUtil.ShealthPackageStatus shealthPackageStatus = FunctionUtil.getShealthPackageStatus(context);
        Log.d(TAG, "Shealth status : " + shealthPackageStatus);
        if (shealthPackageStatus == FunctionUtil.ShealthPackageStatus.UNINSTALLED) {
            Log.d(TAG, "Shealth app is not installed, need to show Tip");
            canShowCard = true;
        }
        return canShowCard;
    }
}
