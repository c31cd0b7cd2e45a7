package com.samsung.android.gearoplugin.pm.apprating;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.pm.activity.AppRatingPopUpActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static and the class keeps only constants, so each call rereads the preferences
 * and no instance is needed.
 */
public class AppRatingSettings {
    private static final String TAG = "PM:"+AppRatingSettings.class.getSimpleName();
    private static final String PLAY_STORE_PACKAGENAME = "com.android.vending";
    /**
     * Account type matched by hasGoogleAccount through AccountManager.getAccountsByType.
     */
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    private static final String PLUGIN_PACKAGE_NAME = "com.samsung.android.gearrplugin";
    /**
     * Key in "app_rating_pref" for remind-me-later taps; setRemindMeCount turns on the no-thanks
     * flag once this reaches 3.
     */
    private static final String REMIND_ME_LATER_COUNT = "remind_me_later_count";
    /**
     * The && chain stops at the first false gate, so the later checks (count read, running-task
     * query) run only when the earlier ones pass. A true result needs the store enabled, a
     * "com.google" account, a connected device, network, the rating flag on (default true), the
     * crash and no-thanks flags off, a count of at least 20 and this app on top.
     */
    public static boolean canShow(Context context) {
        boolean canShow = false;
        if(isAvailablePlayStore(context)
                && hasGoogleAccount(context)
                && isConnected(context)
                && isAvailableNetWork(context)
                && getAppRatingFlag(context)
                && !getAppCrashFlag(context)
                && !getNoThanksFlag(context)
                && isAppRatingCountOver20(context)
                && isForegroundApp(context)){
            canShow = true;
        }
        Log.d(TAG, "canShow - "+canShow);
        return canShow;
    }

    /**
     * Any exception from getApplicationEnabledSetting, such as the package not being installed,
     * gives false. Otherwise every enabled-setting value except 2 and 3 counts as available, and
     * the -1 start value is only seen in the log.
     */
    public static boolean isAvailablePlayStore(Context context) {
        int isDisabled = -1;
        boolean isAvailable = false;
        try {
            isDisabled = context.getPackageManager().getApplicationEnabledSetting(PLAY_STORE_PACKAGENAME);
        } catch (Exception e) {
            return isAvailable;
        }
        Log.d(TAG, "isAvailablePlayStore - "+isDisabled);
        if(isDisabled != 2 && isDisabled != 3){
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Returns true when at least one account of type "com.google" exists; a null context or
     * AccountManager gives false.
     */
    public static boolean hasGoogleAccount(Context context) {
        boolean ret = false;
        if(context == null) {
            Log.d(TAG, "hasGoogleAccount. Invalid context.");
            return ret;
        }
        AccountManager accountManager = AccountManager.get(context);
        if(accountManager == null) {
            Log.d(TAG, "hasGoogleAccount. Invalid context.");
            return ret;
        }
        Account[] accountArr = accountManager.getAccountsByType(ACCOUNT_TYPE_GOOGLE);
        if(accountArr.length < 1) {
            ret = false;
        } else  {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the stored count as a decimal string (missing or empty means "0"), adds increaseCount
     * and writes it back. For example, stored "19" plus 1 becomes "20", which lets the count gate
     * in canShow pass on this same call. There is no upper cap here, and a non-numeric stored
     * value makes Integer.parseInt throw NumberFormatException.
     */
    public static void addCount(Context context, int increaseCount, boolean impactAction) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if(HostManagerInterface.getInstance() != null) {
            String savedPref = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count");
            if(savedPref == null || savedPref.isEmpty()) {
                savedPref = "0";
            }
            if(savedPref != null) {
                int appRatingCount = Integer.parseInt(savedPref) + increaseCount;
                Log.d(TAG, "addCount - " + appRatingCount);
                String setPref = String.valueOf(appRatingCount);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count", setPref);
                // The new count is written before showDialogPopup, so canShow reads the updated
                // value. The date stamp also restarts the decay clock used by
                // deleteAppRatingCountIfOver30Days.
                setLastCountDate(context);
                setLastImpactValue(context, impactAction);
                showDialogPopup(context, impactAction);
            }
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Caps the stored count at 20 before subtracting and floors the result at 0. For example,
     * stored 35 minus 3 gives 20 - 3 = 17, and stored 1 minus 3 gives -2, which is saved as 0.
     * Unlike addCount, it leaves the impact value alone and never shows the popup.
     */
    public static void subCount(Context context, int decreaseCount) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if(HostManagerInterface.getInstance() != null) {
            String savedPref = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count");
            if(savedPref == null || savedPref.isEmpty()) {
                savedPref = "0";
            }
            if(savedPref != null) {
                int appRatingCount = Integer.parseInt(savedPref);
                if(appRatingCount >= 20) {
                    appRatingCount = 20;
                }
                appRatingCount = appRatingCount - decreaseCount;
                Log.d(TAG, "decreaseCount - " + appRatingCount);
                if(appRatingCount < 0) {
                    appRatingCount = 0;
                }
                String setPref = String.valueOf(appRatingCount);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count", setPref);
                // Refreshing the date means the next decay is measured from now. Without it, each
                // later check would subtract again for the same old gap.
                setLastCountDate(context);
            }
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Resets only the count to "0"; the last-count date and impact value stay as they were.
     */
    public static void clearCount(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if(HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "app_rating_count_pref","app_rating_count", "0");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Delegates to the host manager for the current device id.
     */
    public static boolean isConnected(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean connected = HostManagerInterface.getInstance().isConnected(deviceId);
        Log.d(TAG, "isConnected - "+connected);
        return connected;
    }

    /**
     * The result is HostManagerUtils.getConnectivityStatus, called once for the log and again for
     * the return value.
     */
    public static boolean isAvailableNetWork(Context context) {
        Log.d(TAG, "isAvailableNetWork - "+HostManagerUtils.getConnectivityStatus(context));
        return HostManagerUtils.getConnectivityStatus(context);
    }

    /**
     * commit() writes synchronously, so a canShow right after this call sees the new value.
     */
    public static void setAppRatingFlag(Context context, boolean flag) {
        Log.d(TAG, "setAppRatingFlag - "+flag);
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("app_rating_flag", flag);
        edit.commit();
    }

    /**
     * An absent key reads as true, so rating stays allowed until it is explicitly set to false.
     */
    public static boolean getAppRatingFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getAppRatingFlag - "+pref.getBoolean("app_rating_flag", true));
        return pref.getBoolean("app_rating_flag", true);
    }

    /**
     * A true crash flag blocks canShow until it is set back to false.
     */
    public static void setAppCrashFlag(Context context, boolean flag) {
        Log.d(TAG, "setAppCrashFlag - "+flag);
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("app_crash_flag", flag);
        edit.commit();
    }

    /**
     * An absent key reads as false, so no crash is assumed.
     */
    public static boolean getAppCrashFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getAppCrashFlag - "+pref.getBoolean("app_crash_flag", false));
        return pref.getBoolean("app_crash_flag", false);
    }

    /**
     * Set directly by callers, or by setRemindMeCount after the third reminder; true blocks
     * canShow.
     */
    public static void setNoThanksFlag(Context context, boolean flag) {
        Log.d(TAG, "setNoThanksFlag - "+flag);
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("no_thanks_flag", flag);
        edit.commit();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getNoThanksFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getNoThanksFlag - "+pref.getBoolean("no_thanks_flag", false));
        return pref.getBoolean("no_thanks_flag", false);
    }

    /**
     * An absent key reads as 0.
     */
    public static int getRemindMeCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getRemindMeCount - "+pref.getInt(REMIND_ME_LATER_COUNT, 0));
        return pref.getInt(REMIND_ME_LATER_COUNT, 0);
    }

    /**
     * Adds one to the stored count. Only when the commit succeeds does it reread the count and, at
     * 3 or more, set the no-thanks flag. For example, the third call moves 2 to 3 and then blocks
     * canShow for good.
     */
    public static void setRemindMeCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=pref.edit();
        edit.putInt(REMIND_ME_LATER_COUNT, pref.getInt(REMIND_ME_LATER_COUNT, 0)+1);
        if(edit.commit()){
            if(getRemindMeCount(context)>=3){
                setNoThanksFlag(context, true);
            }
        }
    }

    public static void startSamsungMembers(Context context) {
        String packageName = HostManagerApplication.getTuhmPackageName();
        String appId = "YOUR_APP_ID";
        String appName = "Samsung Gear";
        String des = "voc://view/contactUs";
        String feedbackType = "ask";
        if(isSamsungMembersInstalled(context)){
            Intent pintent = new Intent("android.intent.action.VIEW", Uri.parse(des));
            String accessoryModelName = HostManagerInterface.getInstance().getPreferenceWithFilename(null, "bnr_deviceinfo", "MODEL");
            String accessoryOsVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(null, "bnr_deviceinfo", "ANDROID_VERSION");
            String accessoryBuildNumber = HostManagerInterface.getInstance().getPreferenceWithFilename(null, "bnr_deviceinfo", "SOFTWARE_VERSION");
            pintent.putExtra("packageName", packageName);
            pintent.putExtra("appId", appId);
            pintent.putExtra("appName", appName);
            pintent.putExtra("feedbackType", feedbackType);
            pintent.putExtra("accessoryModelName", accessoryModelName);
            pintent.putExtra("accessoryOsVersion", accessoryOsVersion);
            pintent.putExtra("accessoryBuildNumber", accessoryBuildNumber);
            context.startActivity(pintent);
        } else {
            String uri = makeMUSEUri("/ticket/createQuestionTicket.do", context);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
            context.startActivity(intent);
        }
    }

    /**
     * Builds an https URI from the host and path segments csweb/auth/gosupport.do. Its query
     * parameters carry the service code, country, language, target path Url, channel, account
     * name, model, app version and OS version, and Uri.Builder encodes each value. With no
     * matching account, saccountID is empty, and the country may be empty too.
     */
    public static String makeMUSEUri(String Url, Context context) {
        String mHTTP = "https";
        String mPRDURL = "help.content.samsung.com";
        Uri.Builder ub = new Uri.Builder();
        String samsung_account = "";
        Account mSContext = getSamsungAccountName(context);
        if (mSContext != null) {
            samsung_account = mSContext.name;
        }
        ub.scheme(mHTTP).encodedAuthority(mPRDURL).appendPath("csweb").appendPath("auth").appendPath("gosupport.do").appendQueryParameter("serviceCd", "sgear").appendQueryParameter("_common_country", getCountryISO()).appendQueryParameter("_common_lang", getLanguage(context)).appendQueryParameter("targetUrl", Url).appendQueryParameter("chnlCd", "ODC").appendQueryParameter("saccountID", samsung_account).appendQueryParameter("dvcModelCd", getModelName()).appendQueryParameter("odcVersion", getVersionNameForPackage(context)).appendQueryParameter("dvcOSVersion", getOsVersion());
        Log.d(TAG, ub.build().toString());
        return ub.build().toString();
    }
    /**
     * Returns the first account whose type is "com.osp.app.signin", or null when there is none or
     * AccountManager.get gives null; the whole Account is returned, not just its name.
     */
    public static Account getSamsungAccountName(Context context) {
        AccountManager am = AccountManager.get(context);
        if (am != null) {
            Account[] accounts = am.getAccounts();
            for (Account account : accounts) {
                if ("com.osp.app.signin".equals(account.type)) {
                    return account;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the system property through SystemPropertyFactory. A null value, a value whose length
     * is not exactly 2, or any exception gives "".
     */
    public static String getCountryISO() {
        String tmCode = null;
        String emptyCountryCode = "";
        try {
            tmCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code");
            if (tmCode == null || tmCode.length() != 2) {
                return emptyCountryCode;
            }
            return tmCode;
        } catch (Exception e) {
            return emptyCountryCode;
        }
    }

    /**
     * Chooses between three cases. A "zh" locale goes through
     * SharedCommonUtils.handleUnsupportableLocaleUpdate and is then lowercased. en, fr, pt, es and
     * ar keep the full locale string lowercased, so en_US becomes "en_us". Every other locale
     * yields only its language code, so de_DE becomes "de".
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String localCode = locale.toString();
        return localCode.startsWith("zh")
                ? SharedCommonUtils.handleUnsupportableLocaleUpdate(locale).toString().toLowerCase()
                : (localCode.startsWith("en") || localCode.startsWith("fr") || localCode.startsWith("pt") || localCode.startsWith("es") || localCode.startsWith("ar"))
                ? localCode.toLowerCase()
                : locale.getLanguage();
    }

    /**
     * Gives this app's versionName, or "NA" when the package lookup fails.
     */
    public static String getVersionNameForPackage(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo != null ? pInfo.versionName : "NA";
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Build.MODEL values containing the uppercase marker are cut with a fixed substring; all
     * others are returned unchanged.
     */
    public static String getModelName() {
        String dvcModelCd = Build.MODEL;
        if (dvcModelCd.contains("SAMSUNG")) {
            dvcModelCd = dvcModelCd.substring(8, dvcModelCd.length() - 1);
        }
        return dvcModelCd;
    }

    /**
     * True when the stored count is 20 or more, so exactly 20 already passes. A missing count
     * reads as 0 and a null host manager gives false.
     */
    public static boolean isAppRatingCountOver20(Context context) {
        boolean is20Over = false;
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if(HostManagerInterface.getInstance() != null) {
            String savedPref = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_count");
            if(savedPref == null || savedPref.isEmpty()) {
                savedPref = "0";
            }
            if(savedPref != null) {
                int appRatingCount = Integer.parseInt(savedPref);
                Log.d(TAG, "isAppRatingCountOver20 - "+appRatingCount);
                if(appRatingCount >= 20) {
                    is20Over = true;
                }
            }
        } else {
            Log.d(TAG, "hostManagerInterface is null.");
        }
        return is20Over;
    }

    /**
     * Compares the "version" string in "app_rating_pref" with the current versionName. On the
     * first run (default "empty") or after any change, it stores the current version and returns
     * true, so an immediate second call returns false. If the lookup fails, the current version
     * stays "" and is stored that way.
     */
    public static boolean isGearManagerUpdated(Context context) {
        PackageInfo gmInfo;
        boolean isUpdated = false;
        String CurrentlyVersion = "";
        SharedPreferences prefsGMVersionInfo = context.getSharedPreferences("app_rating_pref", Context.MODE_PRIVATE);
        String previousVersion = prefsGMVersionInfo.getString("version", "empty");
        try {
            gmInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            CurrentlyVersion = gmInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if(!previousVersion.equals("empty") && previousVersion.equals(CurrentlyVersion)){
            Log.d(TAG, "isGearManagerUpdated() false");
        } else {
            SharedPreferences.Editor ed = prefsGMVersionInfo.edit();
            ed.putString("version", CurrentlyVersion);
            ed.commit();
            isUpdated = true;
            Log.d(TAG, "isGearManagerUpdated() true");
        }

        return isUpdated;
    }

    /**
     * canShow runs first, so all of its gate checks and logging happen even when impactAction is
     * false. FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context, such as
     * the application context.
     */
    public static void showDialogPopup(Context context, boolean impactAction) {
        if(canShow(context) && impactAction){
            Intent launchIntent = new Intent(context, AppRatingPopUpActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Compares the package of the top task's top activity with this context's package; a null
     * context gives false.
     */
    public static boolean isForegroundApp(Context context) {
        boolean isForegroundApp = false;
        String strPackage = null;

        if (context != null) {
            ActivityManager activityapp = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the top task; an empty list means not foreground,
            // and the code assumes topActivity is set.
            List<ActivityManager.RunningTaskInfo> task = activityapp.getRunningTasks(1);
            if (task == null || task.isEmpty()) {
                return isForegroundApp;
            }
            ComponentName topActivity = task.get(0).topActivity ;
            strPackage = topActivity.getPackageName();
            String appPackageName = context.getPackageName();
            if(strPackage != null) {
                if(appPackageName.equals(strPackage)) {
                    isForegroundApp = true;
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackage);
                } else {
                    isForegroundApp = false;
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackage + ", PackageName : " +context.getPackageName());
                }
            }
        }
        return isForegroundApp;
    }
    /**
     * Stores today's date as yyyy-MM-dd, using the default locale and time zone, per device.
     */
    public static void setLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String setLastDate = formatter.format(date);
            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_last_counting_date", setLastDate);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }
    /**
     * With no stored date it returns today, so the first decay check sees 0 days and removes
     * nothing. With a null host manager it returns "", which makes the parse in
     * deleteAppRatingCountIfOver30Days throw a ParseException that is caught there.
     */
    public static String getLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String saveDate = "";
        String getLastDate = "";
        if (HostManagerInterface.getInstance() != null) {
            getLastDate = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "app_rating_count_pref", "app_rating_last_counting_date");
            if(getLastDate == null || getLastDate.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                getLastDate = formatter.format(date);
            }
            saveDate = getLastDate;
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
        return saveDate;
    }

    /**
     * Both dates are parsed from day-level strings, so the difference divided by 86,400,000 ms
     * counts whole days. For example, a last count 25 days ago gives diffDays 25, so
     * subCount(context, 2) runs and resets the date to today.
     */
    public static void deleteAppRatingCountIfOver30Days(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String start = getLastCountDate(context);
        Date date = new Date();
        String end = formatter.format(date);
        try {
            Date beginDate = formatter.parse(start);
            Date endDate = formatter.parse(end);
            long diff = endDate.getTime() - beginDate.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);
            Log.d(TAG, "deleteAppRatingCountIfOver30Days() - "+diffDays);
            // Decay by age of the last count: 10–19 days removes 1, 20–29 removes 2, and 30 or
            // more removes 3.
            if(diffDays >= 10 && diffDays < 20) {
                subCount(context, 1);
            } else if(diffDays >= 20 && diffDays < 30) {
                subCount(context, 2);
            } else if(diffDays >= 30) {
                subCount(context, 3);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * The impact flag is stored per device in the same file as the count, and getLastImpactValue
     * reads it back.
     */
    public static void setLastImpactValue(Context context, boolean value) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId, "app_rating_count_pref", "impact_action_value", value);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }
    /**
     * Returns false when the host manager instance is null.
     */
    public static boolean getLastImpactValue(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean value = false;
        if (HostManagerInterface.getInstance() != null) {
            value = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId, "app_rating_count_pref", "impact_action_value");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
        return value;
    }
    /**
     * Checks only when SharedCommonUtils.isSamsungDevice is true and returns false on other
     * devices. A found package gives true, and NameNotFoundException gives false.
     */
    public static boolean isSamsungMembersInstalled(Context context) {
        final int GET_META_DATA = 128;
        final String PROFILE_PACKAGENAME = "com.samsung.android.voc";
        Boolean existApp = false;

        if(SharedCommonUtils.isSamsungDevice()){
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pi = pm.getPackageInfo(PROFILE_PACKAGENAME, GET_META_DATA);
                    if (pi != null) {
                        existApp = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    existApp = false;
                    e.printStackTrace();
                } catch (Throwable t) {
                    // Any other failure still reports the result gathered so far
                    return existApp;
                }
            }
        }
        return existApp;
    }
}
