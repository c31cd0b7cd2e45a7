/*
 * Builds the text and flags that the home-tab device status card shows for a connected watch: a
 * battery summary, a do-not-disturb flag, a cached watch-face image path and a check on whether
 * five minutes have passed since smart-manager data last arrived. Most operations come in pairs,
 * one taking the HMConnectionStatusTab and bailing out with an empty result when isViewClosed
 * reports the view gone, the other using the application context. Each battery handler pulls a
 * parcelable from the Message bundle, writes level and remaining time to the "WearableInfo"
 * preferences, parses the level and hands off to createBatteryInfoToDisplay, which delegates time
 * wording to getBatteryRemainingTimeToDisplay.
 */
package com.samsung.android.gearoplugin.cards.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMConnectionStatusTab;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and the TAG constant, so calls share no mutable state beyond the
 * preferences and files they touch.
 */
public final class DeviceStatusUtil {

    private static final String TAG = DeviceStatusUtil.class.getSimpleName();

    /**
     * Private so the helper class cannot be instantiated.
     */
    private DeviceStatusUtil() {
    }

    /**
     * Returns the full path of the cached watch-face bitmap for the current model, or "" when the
     * view is closed; callers must handle that empty result.
     */
    public static String getCurrentWFBitmapFilePath(final HMConnectionStatusTab viewContext) {
        if (isViewClosed(viewContext)) {
            Log.i(TAG, "getCurrentWFBitmapFilePath: context null");
            return "";
        }
        Context context = viewContext.getContext();
        // The folder is created before the path is built so that a following FileOutputStream on
        // this path does not fail for a missing directory.
        HostManagerUtils.createFolderIfDoesNotExists(context, "home_tab_folder");
        // The file name is made model-specific, so each watch model keeps its own cached image
        // under the same folder.
        final String bitmapFileName = HostManagerUtils.getModelSpecificPrefName(context, "device_status_wf_bitmap");
        return HostManagerUtils.getFileFullPath(context, "home_tab_folder", bitmapFileName);
    }

    /**
     * Reports whether a file exists at the given path; null or "" (as returned by
     * getCurrentWFBitmapFilePath for a closed view) gives false without touching the file system.
     */
    public static boolean bitmapFileExists(String strFileName) {
        if(TextUtils.isEmpty(strFileName)) {
            Log.i(TAG, "bitmapFileExists: empty file path");
            return false;
        }
        final boolean existedFile = HostManagerUtils.isExistedFile(strFileName);
        Log.i(TAG, "bitmapFileExists: filepath: " + strFileName + ", existedFile: " + existedFile);
        return existedFile;
    }

    /**
     * Decides whether do-not-disturb should be shown as on, from the watch's advanced-feature
     * strings plus the phone-side sync flags. isSyncDNDOn must be non-null, because it is unboxed
     * to boolean when passed on; isSupportSyncDND is only unboxed when turn-on-now is true.
     */
    public static boolean isDNDEnabled(final AdvancedFeatures advancedFeatures,
                                       final Boolean isSupportSyncDND,
                                       final Boolean isSyncDNDOn) {
        // Boolean.parseBoolean gives true only for a case-insensitive "true"; null or any other
        // text counts as off.
        final boolean dndTurnOnNowBtn = Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled());
        final boolean dndScheduleBtn = Boolean.parseBoolean(advancedFeatures.getIsDndScheduledEnabled());
        final String dndTurnOffTimerText = advancedFeatures.getEndTimeDisplay();
        final String dnDStartTime = advancedFeatures.getDNDStartTime();
        final String dnDEndTime = advancedFeatures.getDNDEndTime();

        Log.i(TAG, "isDNDEnabled: turnOnNowEnabled: " + dndTurnOnNowBtn +
                ", isScheduleEnabled: " + dndScheduleBtn +
                ", endTimeDisplay: " + dndTurnOffTimerText +
                ", dnDStartTime: " + dnDStartTime +
                ", dnDEndTime: " + dnDEndTime +
                ", mIsSupportSyncDND: " + isSupportSyncDND +
                ", mIsSyncDNDOn: " + isSyncDNDOn);

        // Argument order matches the helper's signature, with isSyncDNDOn before isSupportSyncDND.
        return checkForDNDConditions(dndTurnOnNowBtn, dndScheduleBtn, dndTurnOffTimerText,
                dnDStartTime, dnDEndTime, isSyncDNDOn, isSupportSyncDND);
    }

    private static boolean checkForDNDConditions(boolean dndTurnOnNowBtn,
                                                 boolean dndScheduleBtn,
                                                 String dndTurnOffTimerText,
                                                 String dnDStartTime,
                                                 String dnDEndTime,
                                                 boolean isSyncDNDOn,
                                                 Boolean isSupportSyncDND) {
        // Requires turn-on-now first; then any one of these suffices: sync supported and on with
        // SDK 29 or later, a non-empty end-time display, or both start and end times present.
        // Example: turn-on-now true, no sync, empty end text, start "22:00" and end "07:00" gives
        // true; the same with an empty end time gives false.
        return dndTurnOnNowBtn &&
                (((isSupportSyncDND && isSyncDNDOn)
                        && Build.VERSION.SDK_INT >= 29)
                        || !TextUtils.isEmpty(dndTurnOffTimerText)
                        || (!TextUtils.isEmpty(dnDStartTime) && !TextUtils.isEmpty(dnDEndTime)));
    }

    /**
     * Builds the multi-line battery text for the status tab: a "battery N%" line, then charging,
     * remaining time or a learning message, then an optional connection line.
     */
    public static String createBatteryInfoToDisplay(final HMConnectionStatusTab viewContext,
                                                    final int batteryLevel,
                                                    final int chargingMode,
                                                    final int remainTime) {
        // Returns "" rather than touching resources once the fragment is detached, since
        // getContext() would no longer be usable.
        if (isViewClosed(viewContext)) {
            Log.i(TAG, "createBatteryInfoToDisplay: view closed!");
            return "";
        }
        // Example: level 75 in an English locale gives the battery label, " 75%" and a newline.
        String batteryText = viewContext.getContext().getResources().getString(R.string.battery_text) + " " + batteryLevel + "%\n";
        // Locale.toString() includes the country, such as "ar_EG", so the startsWith checks match
        // any region of these languages.
        String currentLanguage = Locale.getDefault().toString();
        // Arabic and Urdu put the percent sign before the number
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (currentLanguage.startsWith("ar") || currentLanguage.startsWith("ur")) {
                batteryText = viewContext.getContext().getResources().getString(R.string.battery_text) +
                        " %" + String.format(Locale.getDefault(), "%d", batteryLevel) + "\n";
            }
        }
        // Charging below 100% wins over remaining time; this variant has no separate fully-charged
        // case, so charging at 100% falls through to the remaining-time or learning branches.
        if (chargingAndNotFullyCharged(batteryLevel, chargingMode)) {
            batteryText += viewContext.getContext().getResources().getString(R.string.device_status_battery_charging_text);
        } else if ((remainTime != -1) && (remainTime != 0)) {
            batteryText += getBatteryRemainingTimeToDisplay(viewContext, remainTime);
        } else {
            batteryText += viewContext.getContext().getResources().getString(R.string.Learning_usage_patterns);
        }
        // Connection type is looked up for the current device id; only values 1 and 2 add text
        // here, any other value leaves the battery text as built.
        int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(viewContext.getViewContext()));
        if (connectedType == 1) {
            batteryText = batteryText + "\n" + viewContext.getContext().getResources().getString(R.string.home_connected_using_bluetooth);
        } else if (connectedType == 2) {
            // For type 2 the whole battery text is replaced, so the result is just a newline
            // followed by the remotely-connected message.
            batteryText = "\n"
                    + viewContext.getContext().getResources()
                    .getString(R.string.information_remotely_connected);
        }
        // The result may be reused elsewhere; it is not stored by this method.
        return batteryText;
    }

    /**
     * Context-free variant producing a single comma-separated line; unlike the view variant it has
     * a fully-charged case and checks the connection type before any battery state.
     */
    public static String createBatteryInfoToDisplay(final int batteryLevel,
                                                    final int chargingMode,
                                                    final int remainTime) {
        Context context = HostManagerApplication.getAppContext();
        int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(context));
        // The label, level and localized comma are joined with a trailing space so the status text
        // that follows reads as one phrase, such as the battery label, " 40%", a comma and the
        // remaining-time text.
        String batteryText = context.getResources().getString(R.string.battery_text) + " " +
                batteryLevel + "%" + context.getResources().getString(R.string.comma) + " ";
        String currentLanguage = Locale.getDefault().toString();
        // Arabic and Urdu put the percent sign before the number
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (currentLanguage.startsWith("ar") || currentLanguage.startsWith("ur")) {
                batteryText = context.getResources().getString(R.string.battery_text) +
                        " %" + String.format(Locale.getDefault(), "%d", batteryLevel)
                        + context.getResources().getString(R.string.comma) + " ";
            }
        }
        // Connection type 2 short-circuits every other branch and replaces the prefix with a
        // single formatted resource that takes the level as its argument.
        if (connectedType == 2) {
            batteryText = context.getResources().getString(R.string.fmg_battery_scs_text, batteryLevel);
        } else if (chargingAndNotFullyCharged(batteryLevel, chargingMode)) {
            batteryText += context.getResources().getString(R.string.device_status_battery_charging_text);
        } else if (chargingAndFullyCharged(batteryLevel, chargingMode)) {
            batteryText += context.getResources().getString(R.string.device_status_battery_fully_charged_text);
        } else if ((remainTime != -1) && (remainTime != 0)) {
            // Here the remaining-time text comes from the plural-aware variant, which also adds
            // the "left" wording.
            batteryText += getBatteryRemainingTimeToDisplay(remainTime);
        } else {
            batteryText = batteryText + context.getResources().getString(R.string.Learning_usage_patterns);
        }
        return batteryText;
    }

    /**
     * Formats minutes into days, hours and minutes using the resources of the attached view.
     * Example: 1575 gives day 1, hour 135 / 60 = 2, minute 135 % 60 = 15, so the day-hour-minute
     * pattern is used.
     */
    private static String getBatteryRemainingTimeToDisplay(final HMConnectionStatusTab viewContext, final int remainTime) {
        Log.i(TAG, "getBatteryRemainingTimeToDisplay: remainingTime: " + remainTime);
        // remainTime is in minutes
        int day = remainTime / 1440;
        // 1440 is minutes per day; the remainder after whole days is split into hours.
        int hour = (remainTime % 1440) / 60;
        // Minutes left after removing whole days and whole hours; for 59 this is 59 with day and
        // hour both 0.
        int minute = remainTime % 1440 % 60;
        String remainTimeStr = "";
        // If a format pattern does not match its arguments the exception is logged and
        // remainTimeStr stays "", so the wrapper below still formats with an empty time.
        try {
            if (day > 0) {
                remainTimeStr = String.format(viewContext.getContext().getResources().getString(R.string.info_gear_battery_remain_time_dhm), day, hour, minute);
            } else if (hour > 0) {
                remainTimeStr = String.format(viewContext.getContext().getResources().getString(R.string.info_gear_battery_remain_time_hm), hour, minute);
            } else {
                remainTimeStr = String.format(viewContext.getContext().getResources().getString(R.string.info_gear_battery_remain_time_m), minute);
            }
            Log.i(TAG, "day = " + day + "hour = " + hour + " min = " + minute);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
        // Wraps the time string in the remaining-time resource pattern; callers append this
        // directly after the battery line.
        return String.format(viewContext.getContext().getResources().getString(R.string.device_status_battery_remaining_time), remainTimeStr);
    }

    /**
     * Application-context variant that drops zero parts: days alone, days and hours, hours alone,
     * hours and minutes, or minutes. Example: 1440 gives day 1, hour 0, so only the plural day
     * form is used and any minutes are not shown.
     */
    private static String getBatteryRemainingTimeToDisplay(final int remainTime) {
        Log.i(TAG, "getBatteryRemainingTimeToDisplay: remainingTime: " + remainTime);
        // The application context is used, so this works without a live view.
        Context context = HostManagerApplication.getAppContext();
        // remainTime is in minutes
        int day = remainTime / 1440;
        // Example: 90 gives day 0, hour 1, minute 30, so the hour-and-minute pattern is used.
        int hour = (remainTime % 1440) / 60;
        int minute = remainTime % 1440 % 60;
        String remainTimeStr = "";
        try {
            // When days are present minutes are never shown; 1505 (1 day, 1 hour, 5 minutes) reads
            // as one day and one hour.
            if (day > 0) {
                if (hour == 0) {
                    // The day count is passed twice, once to pick the plural form and once as the
                    // format argument.
                    remainTimeStr = context.getResources().getQuantityString(R.plurals.battery_remain_time_d, day, day);
                } else {
                    remainTimeStr = String.format(context.getResources().getString(R.string.battery_remain_time_dh), day, hour);
                }
            } else if (hour > 0) {
                if (minute == 0) {
                    remainTimeStr = context.getResources().getString(R.string.battery_remain_time_h, hour);
                } else {
                    remainTimeStr = String.format(context.getResources().getString(R.string.battery_remain_time_hm), hour, minute);
                }
            } else {
                // Reached when day and hour are both 0, including remainTime values below 60.
                remainTimeStr = context.getResources().getString(R.string.battery_remain_time_m, minute);
            }
            Log.i(TAG, "day = " + day + "hour = " + hour + " min = " + minute);
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
        }
        // Uses only the language part of the configuration locale, such as "zh" or "ja", not the
        // region.
        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
        // Chinese and Japanese put the "left" word before the time; other languages append it
        // after a space.
        if (isChineseLanguage(currentLanguage) || isJapaneseLanguage(currentLanguage)) {
            remainTimeStr = context.getResources().getString(R.string.battery_info_left) +
                    " " + remainTimeStr;
        } else {
            remainTimeStr += " " + context.getResources().getString(R.string.battery_info_left);
        }
        return remainTimeStr;
    }

    /**
     * All five Locale constants compared here report the same language code, so any Chinese region
     * matches.
     */
    private static boolean isChineseLanguage(String currentLanguage) {
        if (currentLanguage.equals(Locale.CHINA.getLanguage()) ||
                currentLanguage.equals(Locale.CHINESE.getLanguage()) ||
                currentLanguage.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) ||
                currentLanguage.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) ||
                currentLanguage.equals(Locale.TAIWAN.getLanguage())) {
            Log.i(TAG, "Language is Chinese");
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the Japanese language code.
     */
    private static boolean isJapaneseLanguage(String currentLanguage) {
        if (currentLanguage.equals(Locale.JAPANESE.getLanguage())) {
            Log.i(TAG, "Language is Japanese");
            return true;
        }
        return false;
    }

    /**
     * Handler for a smart-manager update delivered to the status tab; returns null when the
     * message carries no WearableSmartManagerInfo, and "" when the view is closed.
     */
    public static String createBatteryTextForWearableSmartManagerInfo(final HMConnectionStatusTab viewContext,
                                                                      final Message msg) {
        // Reads the parcelable under the same key it is expected to be put with by the sender.
        WearableSmartManagerInfo smartManagerInfo = msg.getData().getParcelable("WearableSmartManagerInfo");
        if (smartManagerInfo == null) {
            Log.i(TAG, "createBatteryTextForWearableSmartManagerInfo: info null!");
            return null;
        }
        String batteryLevel = smartManagerInfo.getBatteryLevel();
        int mBatteryChargingMode = smartManagerInfo.getChargingMode();
        int mBatteryRemainTime = smartManagerInfo.getRemainTime();
        // Preferences are saved before the level is parsed, so the raw string is stored even if
        // parsing then throws.
        SharedPreferences batteryPreference = HostManagerApplication.getAppContext()
                .getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        Log.i(TAG, "createBatteryTextForWearableSmartManagerInfo Save BatteryInfo");
        SharedPreferences.Editor editor = batteryPreference.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt("battery_remain_time", mBatteryRemainTime);
        // apply() writes asynchronously, so a read right after may still see values in memory
        // rather than on disk.
        editor.apply();
        Log.i(TAG, "batteryLevel = " + batteryLevel);
        Log.i(TAG, "ChargingMode = " + mBatteryChargingMode);
        Log.i(TAG, "remainTime = " + mBatteryRemainTime);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric level, which is
        // not caught here.
        return createBatteryInfoToDisplay(viewContext,
                Integer.parseInt(batteryLevel), mBatteryChargingMode, mBatteryRemainTime);
    }

    /**
     * Same flow as the view-based overload but builds the single-line text from the application
     * context; the context argument is not used by this code.
     */
    public static String createBatteryTextForWearableSmartManagerInfo(Context context, final Message msg) {
        WearableSmartManagerInfo smartManagerInfo = msg.getData().getParcelable("WearableSmartManagerInfo");
        if (smartManagerInfo == null) {
            Log.i(TAG, "createBatteryTextForWearableSmartManagerInfo: info null!");
            return null;
        }
        String batteryLevel = smartManagerInfo.getBatteryLevel();
        int mBatteryChargingMode = smartManagerInfo.getChargingMode();
        int mBatteryRemainTime = smartManagerInfo.getRemainTime();
        SharedPreferences batteryPreference = HostManagerApplication.getAppContext()
                .getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        Log.i(TAG, "createBatteryTextForWearableSmartManagerInfo Save BatteryInfo");
        SharedPreferences.Editor editor = batteryPreference.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt("battery_remain_time", mBatteryRemainTime);
        editor.apply();
        Log.i(TAG, "batteryLevel = " + batteryLevel);
        Log.i(TAG, "ChargingMode = " + mBatteryChargingMode);
        Log.i(TAG, "remainTime = " + mBatteryRemainTime);
        // Level must be a decimal integer string; otherwise parsing throws after the preferences
        // are already saved.
        return createBatteryInfoToDisplay(Integer.parseInt(batteryLevel), mBatteryChargingMode, mBatteryRemainTime);
    }

    /**
     * Handler for a battery-usage update; when power saving is active the power-saving remaining
     * time is shown and stored instead of the normal one.
     */
    public static String createBatteryTextForWearableBatteryUsageInfo(final HMConnectionStatusTab viewContext,
                                                                      final Message msg,
                                                                      final boolean psmActive) {
        WearableBatteryUsageInfo batteryUsageInfo = msg.getData().getParcelable("WearableBatteryUsageInfo");
        // Returns null without logging when the bundle has no WearableBatteryUsageInfo.
        if (batteryUsageInfo == null) return null;
        String batteryLevel = batteryUsageInfo.getBatteryLevel();
        // The charging mode arrives as a string here and must parse as an integer, unlike the
        // smart-manager info where it is already an int.
        int mBatteryChargingMode = Integer.parseInt(batteryUsageInfo.getChargingMode());
        // The chosen time is the one saved to preferences, so stored remaining time follows the
        // power-saving flag of the last update.
        int mBatteryRemainTime = psmActive ? batteryUsageInfo.getPsmRemainTime() : batteryUsageInfo.getRemainTime();
        SharedPreferences batteryPreference = HostManagerApplication.getAppContext()
                .getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        Log.i(TAG, "createBatteryTextForWearableBatteryUsageInfo Save BatteryInfo");
        SharedPreferences.Editor editor = batteryPreference.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt("battery_remain_time", mBatteryRemainTime);
        editor.apply();
        Log.i(TAG, "createBatteryInfoAndSet: batteryLevel = " + batteryLevel);
        Log.i(TAG, "createBatteryInfoAndSet: ChargingMode = " + mBatteryChargingMode);
        Log.i(TAG, "createBatteryInfoAndSet: remainTime = " + mBatteryRemainTime);
        // Passes the parsed values to the view variant, which returns "" if the tab closed
        // meanwhile.
        return createBatteryInfoToDisplay(viewContext, Integer.parseInt(batteryLevel), mBatteryChargingMode, mBatteryRemainTime);
    }

    /**
     * Context-free twin of the previous handler, yielding the single-line battery text.
     */
    public static String createBatteryTextForWearableBatteryUsageInfo(final Message msg, final boolean psmActive) {
        WearableBatteryUsageInfo batteryUsageInfo = msg.getData().getParcelable("WearableBatteryUsageInfo");
        if (batteryUsageInfo == null) return null;
        String batteryLevel = batteryUsageInfo.getBatteryLevel();
        int mBatteryChargingMode = Integer.parseInt(batteryUsageInfo.getChargingMode());
        int mBatteryRemainTime = psmActive ? batteryUsageInfo.getPsmRemainTime() : batteryUsageInfo.getRemainTime();
        SharedPreferences batteryPreference = HostManagerApplication.getAppContext()
                .getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        Log.i(TAG, "createBatteryTextForWearableBatteryUsageInfo Save BatteryInfo");
        SharedPreferences.Editor editor = batteryPreference.edit();
        editor.putString("battery_level", batteryLevel);
        editor.putInt("battery_remain_time", mBatteryRemainTime);
        editor.apply();
        Log.i(TAG, "createBatteryInfoAndSet: batteryLevel = " + batteryLevel);
        Log.i(TAG, "createBatteryInfoAndSet: ChargingMode = " + mBatteryChargingMode);
        Log.i(TAG, "createBatteryInfoAndSet: remainTime = " + mBatteryRemainTime);
        return createBatteryInfoToDisplay(Integer.parseInt(batteryLevel), mBatteryChargingMode, mBatteryRemainTime);
    }

    /**
     * True when the fragment is missing, has no view context or is not attached; the checks
     * short-circuit in this order so a null fragment is never dereferenced.
     */
    public static boolean isViewClosed(final HMConnectionStatusTab idWatchFaceView) {
        return idWatchFaceView == null ||
                idWatchFaceView.getViewContext() == null ||
                !idWatchFaceView.isAdded();
    }

    /**
     * Only mode 1 at exactly 100 counts; a level above 100 matches neither this nor the not-full
     * check.
     */
    private static boolean chargingAndFullyCharged(final int batteryLevel, final int chargingMode) {
        return chargingMode == 1 && batteryLevel == 100;
    }

    /**
     * Mode 1 with any level below 100, including negative values.
     */
    private static boolean chargingAndNotFullyCharged(final int batteryLevel, final int chargingMode) {
        return chargingMode == 1 && batteryLevel < 100;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to the model-specific cache path, replacing any
     * earlier file.
     */
    public static void saveCurrentWatchfaceBitmap(HMConnectionStatusTab viewContext, Bitmap bitmap) {
        Log.i(TAG, "saveCurrentWatchfaceBitmap: ");
        // For a closed view the path is "", so opening the stream fails with
        // FileNotFoundException, which is logged and nothing is written.
        File imageFile = new File(getCurrentWFBitmapFilePath(viewContext));
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            // A null bitmap throws NullPointerException here, which is caught and logged below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: File not found : ", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: Null pointer: ", e);
        } finally {
            // The stream is closed in finally so the file handle is released even when compression
            // fails.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "saveCurrentWatchfaceBitmap: Error: ", e);
            }
        }
    }

    /**
     * Returns false only when a stored timestamp exists and less than 300000 ms (five minutes) has
     * passed; no timestamp, an older one or a JSON error give true. Example: stored time 120000 ms
     * ago gives false; 400000 ms ago gives true.
     */
    public static boolean checkFiveMinElapseSinceLastDataRecieved(HMConnectionStatusTab viewContext) {
        Log.i(TAG, "checkFiveMinElapseSinceLastDataRecieved");
        // -1 marks that no timestamp was found in either source.
        long timeInfo = -1;
        try {
            // The JSON copy held by HostManagerInterface is tried first; the encrypted preferences
            // are only read when it is null or empty.
            String mJsonElement = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("time");
            if(mJsonElement != null && mJsonElement.length() > 0) {
                JSONObject jsonObject = new JSONObject(mJsonElement);
                timeInfo = jsonObject.getLong("time");
            }else{
                Log.i(TAG, "timeInfo is null");
                // The view context is only dereferenced on this fallback path, so a closed tab
                // matters only when the JSON value is absent.
                SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(viewContext.getViewContext())
                        .getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
                timeInfo = pref.getLong("time", -1);
            }
            // A timestamp later than the current time gives a negative difference, which is below
            // the limit, so it also returns false.
            if(timeInfo == -1) {
                Log.i(TAG, "first time connection is happening");
            } else if ((System.currentTimeMillis() - timeInfo) < 300000) {
                Log.i(TAG, "value is less than 5 minutes");
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "checkFiveMinElapseSinceLastDataRecieved: Error: ", e);
        }
        // Also reached after a malformed JSON string or a missing "time" field, so errors are
        // treated as enough time having passed.
        return true;
    }

    /**
     * Same check as the view overload but reads the fallback preferences through the given
     * context.
     */
    public static boolean checkFiveMinElapseSinceLastDataRecieved(Context context) {
        Log.i(TAG, "checkFiveMinElapseSinceLastDataRecieved");
        long timeInfo = -1;
        try {
            String mJsonElement = HostManagerInterface.getInstance().getSmartManagerCardInfoFromSP("time");
            if(mJsonElement != null && mJsonElement.length() > 0) {
                JSONObject jsonObject = new JSONObject(mJsonElement);
                timeInfo = jsonObject.getLong("time");
            }else{
                Log.i(TAG, "timeInfo is null");
                SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context)
                        .getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
                timeInfo = pref.getLong("time", -1);
            }
            // -1 here means neither the JSON nor the preferences held a timestamp, which is
            // treated as a first connection.
            if(timeInfo == -1) {
                Log.i(TAG, "first time connection is happening");
            } else if ((System.currentTimeMillis() - timeInfo) < 300000) {
                Log.i(TAG, "value is less than 5 minutes");
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "checkFiveMinElapseSinceLastDataRecieved: Error: ", e);
        }
        // A true result covers first connection, an elapsed interval of five minutes or more, and
        // JSON errors alike.
        return true;
    }

}
