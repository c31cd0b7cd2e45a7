/*
 * Keeps the phone's Do Not Disturb state and a connected watch's DND settings in step, in both
 * directions. One shared instance caches the watch settings in mAdvancedFeatures, which the flows
 * that use them reload from SettingManager; the OnWatch getters read that cache and answer false
 * or an empty string when it is null. sync picks the direction with checkLastModified. If the
 * watch is newer, its schedule and turn-on-now state are written through NotificationManager;
 * otherwise syncDoNotDisturb compares phone values with the cache and reports each difference
 * through SettingManager.updateXML. sendPolicyData separately compares the phone's notification
 * policy with copies kept in preferences and sends it to the watch as JSON through JSONSender.
 * Days and times are converted between the phone rule format (dot separated, days 1 to 7) and the
 * watch format (comma separated days 0 to 6, HH:mm times).
 */
package com.samsung.android.hostmanager.setting;

import android.annotation.SuppressLint;
import android.app.AutomaticZenRule;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setting.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDNDManager {

    private static final String TAG = "SM::" + SyncDNDManager.class.getSimpleName();

    /**
     * Cached watch-side settings: null until a flow loads them from SettingManager, and replaced
     * on each load, so the OnWatch getters see whatever was loaded last.
     */
    AdvancedFeatures mAdvancedFeatures;

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this nested class, and
     * class initialisation makes that construction happen once even across threads.
     */
    private static class SingleTonHolder {
        public static final SyncDNDManager INSTANCE = new SyncDNDManager();
    }

    private SyncDNDManager() {

    }

    public static SyncDNDManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Watch flags are stored as strings; Boolean.valueOf is true only for "true" in any case, so
     * null or any other text reads as false.
     */
    private boolean isTurnOnNowEnabledOnWatch() {
        if (mAdvancedFeatures != null) {
            return Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled());
        }
        return false;
    }

    private boolean isDNDScheduleEnabledOnWatch() {
        if (mAdvancedFeatures != null) {
            return Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
        }
        return false;
    }

    /**
     * Returns the watch's comma separated day list as cached, or an empty string without a cache;
     * syncDoNotDisturb uses it as the fallback when the phone rule gives no days.
     */
    private String getDNDScheduleDayOnWatch() {
        if (mAdvancedFeatures != null) {
            return mAdvancedFeatures.getDNDDate();
        }
        return "";
    }

    private String getDNDScheduleStartTimeOnWatch() {
        if (mAdvancedFeatures != null) {
            return mAdvancedFeatures.getDNDStartTime();
        }
        return "";
    }

    private String getDNDScheduleEndTimeOnWatch() {
        if (mAdvancedFeatures != null) {
            return mAdvancedFeatures.getDNDEndTime();
        }
        return "";
    }

    /**
     * Any current interruption filter other than 1 (INTERRUPTION_FILTER_ALL, DND off) counts as
     * on, so priority, alarms-only and none all read as enabled.
     */
    private boolean isTurnOnNowEnabledOnPhone(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int currentInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
        Log.d(TAG, "isTurnOnNowEnabledOnPhone :" + currentInterruptionFilter);
        return currentInterruptionFilter != 1;
    }

    /**
     * Reads the enabled flag of the automatic zen rule keyed SCHEDULED_DEFAULT_RULE; when that
     * rule is missing it returns the cached watch value, so syncDoNotDisturb finds no difference
     * and sends nothing for this field.
     */
    private boolean isDNDScheduleEnabledOnPhone(Context context) {
        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = notificationManager.getAutomaticZenRules();
        if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null) {
            boolean isEnabled = map.get("SCHEDULED_DEFAULT_RULE").isEnabled();
            Log.d(TAG, "isDNDScheduleEnabledOnPhone :" + isEnabled);
            return isEnabled;
        } else {
            return isDNDScheduleEnabledOnWatch();
        }
    }

    /**
     * Returns the days query parameter of the scheduled rule's condition URI, for example "1.2.7",
     * or null when the rule is missing; getQueryParameter also gives null when the parameter is
     * absent, and the caller then falls back to the watch value.
     */
    private String getDnDScheduleDayOnPhone(Context context) {
        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = notificationManager.getAutomaticZenRules();
        if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null) {
            String scheduleDay = map.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("days");
            Log.d(TAG, "getDnDScheduleDayOnPhone :" + scheduleDay);
            return scheduleDay;
        }
        return null;
    }

    /**
     * Same lookup for the start parameter, a phone time such as "22.0"; null means the rule or the
     * parameter is absent.
     */
    private String getDnDScheduleStartTimeOnPhone(Context context) {
        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = notificationManager.getAutomaticZenRules();
        if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null) {
            String scheduleStartTime = map.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("start");
            Log.d(TAG, "getDnDScheduleStartTimeOnPhone :" + scheduleStartTime);
            return scheduleStartTime;
        }
        return null;
    }

    /**
     * Same lookup for the end parameter; a null result makes syncDoNotDisturb keep the watch's end
     * time.
     */
    private String getDnDScheduleEndTimeOnPhone(Context context) {
        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = notificationManager.getAutomaticZenRules();
        if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null) {
            String scheduleEndTime = map.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("end");
            Log.d(TAG, "getDnDScheduleStartTimeOnPhone :" + scheduleEndTime);
            return scheduleEndTime;
        }
        return null;
    }

    /**
     * Writes the cached watch schedule into the phone's scheduled rule, only below API 29 and only
     * when the rule already exists. The rule's name, owner and interruption filter are kept, and
     * only days, start and end in the condition URI change. A null watch cache leaves the phone
     * untouched.
     */
    private void setDnDScheduleModeOnPhone(Context context) {
        @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> map = notificationManager.getAutomaticZenRules();
        mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures == null) {
            return;
        }
        if (map != null && map.get("SCHEDULED_DEFAULT_RULE") != null && Build.VERSION.SDK_INT < 29) {
            String name = map.get("SCHEDULED_DEFAULT_RULE").getName();
            ComponentName owner = map.get("SCHEDULED_DEFAULT_RULE").getOwner();
            Uri conditionId = map.get("SCHEDULED_DEFAULT_RULE").getConditionId();
            int interruptionFilter = map.get("SCHEDULED_DEFAULT_RULE").getInterruptionFilter();
            // Watch "0,1,6" becomes days "2.7.1" and watch "22:30" becomes start "22.30"; each
            // replace keeps every other query parameter of the URI.
            conditionId = replaceUriParameter(conditionId, "days", convertGearDayToPhoneDay(mAdvancedFeatures.getDNDDate()));
            conditionId = replaceUriParameter(conditionId, "start", convertGearTimeToPhoneTime(mAdvancedFeatures.getDNDStartTime()));
            conditionId = replaceUriParameter(conditionId, "end", convertGearTimeToPhoneTime(mAdvancedFeatures.getDNDEndTime()));
            Log.d(TAG, "conditionId = " + conditionId);
            boolean enabled = Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
            // The new rule object carries only these five fields, all taken from the old rule
            // except the rebuilt condition and the watch's enabled flag.
            notificationManager.updateAutomaticZenRule("SCHEDULED_DEFAULT_RULE", new AutomaticZenRule(name, owner, conditionId, interruptionFilter, enabled));
        }
    }

    /**
     * Rebuilds the query from scratch, copying each parameter name in the order
     * getQueryParameterNames returns it and putting newValue in place of key's value. A key not
     * already present is not added, and a name that appears more than once keeps only its first
     * value. Example: days=1.2&start=22.0 with start set to 23.30 gives days=1.2&start=23.30.
     */
    private Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    /**
     * Turns phone days into watch days by subtracting one and storing each in its own slot, so the
     * output is ascending whatever the input order: "2.7.1" fills slots 1, 6 and 0 and returns
     * "0,1,6". Null input, or input with no usable days, returns an empty string.
     */
    private String convertPhoneDayToGearDay(String days) {
        if (days != null) {
            String[] dayList = days.split("\\.");
            int[] dnDdays = {-1, -1, -1, -1, -1, -1, -1};

            StringBuilder sb = new StringBuilder();

            for (String s : dayList) {
                // Each value must lie in 1..7. Empty elements are skipped; any other number throws.
                // Duplicates collapse into one slot.
                if (s.isEmpty()) {
                    continue;
                }
                dnDdays[Integer.parseInt(s) - 1] = Integer.parseInt(s) - 1;
            }
            for (int day : dnDdays) {
                if (day != -1)
                    sb.append(day).append(",");
            }

            // Drops the trailing comma; with no days the builder is empty and the method falls
            // through to return an empty string.
            if (sb.toString().length() > 0) {
                String gearDays = sb.toString().substring(0, sb.toString().length() - 1);
                Log.d(TAG, "convertPhoneDayToGearDay : " + gearDays);
                return gearDays;
            }
        }
        return "";
    }

    /**
     * Parses a phone time "H.M" into hour and minute and formats it as zero padded 24-hour HH:mm,
     * so "7.5" becomes "07:05". Input without a dot fails on times[1]. The Calendar is lenient by
     * default, so an out-of-range minute such as "7.75" rolls over to "08:15". Locale.US keeps the
     * digits ASCII.
     */
    private String convertPhoneTimeToGearTime(String time) {
        if (time != null) {
            String[] times = time.split("\\.");
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
            cal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            String gearTime = sdf.format(cal.getTime());
            Log.d(TAG, "convertPhoneTimeToGearTime - " + gearTime);
            return gearTime;
        }
        return "";
    }

    /**
     * Inverse of convertPhoneDayToGearDay: watch day 0 goes to the last slot as phone day 1, and
     * watch day d from 1 to 6 goes to slot d-1 as phone day d+1. The output follows slot order,
     * not numeric order.
     */
    private String convertGearDayToPhoneDay(String days) {
        if (days != null) {
            String[] dayList = days.split(",");
            int[] dnDdays = {-1, -1, -1, -1, -1, -1, -1};

            StringBuilder sb = new StringBuilder();

            // Worked example: "0,1,6" fills slot 6 with 1, slot 0 with 2 and slot 5 with 7,
            // producing "2.7.1". Empty elements are skipped; a value above 7 throws.
            for (String s : dayList) {
                if (s.isEmpty()) {
                    continue;
                }
                int day = Integer.parseInt(s);
                // Day 0 needs its own branch because day - 1 would index slot -1.
                if (day == 0) {
                    dnDdays[6] = 1;
                } else {
                    dnDdays[day - 1] = Integer.parseInt(s) + 1;
                }
            }
            for (int day : dnDdays) {
                if (day != -1) {
                    sb.append(day).append(".");
                }
            }

            if (sb.toString().length() > 0) {
                String phoneDays = sb.toString().substring(0, sb.toString().length() - 1);
                Log.d(TAG, "convertGearDayToPhoneDay : " + phoneDays);
                return phoneDays;
            }
        }
        return "";
    }

    /**
     * Splits "HH:mm" and rejoins the parsed numbers with a dot, which drops leading zeros: "07:05"
     * becomes "7.5", the form convertPhoneTimeToGearTime reads back. A string without a colon
     * fails on times[1].
     */
    private String convertGearTimeToPhoneTime(String time) {
        if (time != null) {
            String[] times = time.split(":");
            StringBuilder sb = new StringBuilder();
            sb.append(Integer.parseInt(times[0])).append(".");
            sb.append(Integer.parseInt(times[1]));
            Log.d(TAG, "convertGearTimeToPhoneTime - " + sb.toString());
            return sb.toString();
        }
        return "";
    }

    /**
     * Calls equals on the watch value, so gearData must not be null; the OnWatch getters return an
     * empty string, not null, when the cache is missing.
     */
    private boolean hasDiff(String gearData, String phoneData) {
        Log.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        return !gearData.equals(phoneData);
    }

    private boolean hasDiff(boolean gearData, boolean phoneData) {
        Log.d(TAG, "hasDiff gearData : " + gearData + " // phoneData :" + phoneData);
        return gearData != phoneData;
    }

    /**
     * Reads the per-device switch for the connected Gear. It defaults to true, so a device that
     * never stored a value counts as syncing.
     */
    public boolean isSyncDoNotDisturbOn(Context context) {
        WearableDeviceFactory wearableDeviceFactory = WearableDeviceFactory.getInstance();
        String deviceId = wearableDeviceFactory.getConnectedDeviceIdByType("Gear");
        boolean result = PrefUtils.getHMPrefBoolean(context, deviceId, "sync_do_not_disturb_value", true);
        Log.d(TAG, "isSyncDoNotDisturbOn() - " + result);
        return result;
    }

    /**
     * Stores the switch under the connected device's id in the bnr_hm_shared_preference file.
     */
    public void setSyncDoNotDisturb(Context context, boolean state) {
        WearableDeviceFactory wearableDeviceFactory = WearableDeviceFactory.getInstance();
        String deviceId = wearableDeviceFactory.getConnectedDeviceIdByType("Gear");
        PrefUtils.setPreferenceWithFilename(context, deviceId, "bnr_hm_shared_preference", "sync_do_not_disturb_value", state);
    }

    /**
     * All four conditions must hold. && stops at the first false from left to right, so the
     * policy-access query runs only on API 28 and above, and the watch feature check runs last.
     */
    public boolean isSupportSyncDoNotDisturb(Context context) {
        WearableDeviceFactory wearableDeviceFactory = WearableDeviceFactory.getInstance();
        String deviceId = wearableDeviceFactory.getConnectedDeviceIdByType("Gear");
        return (SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 28 && isNotificationPolicyAccessGranted(context)
                && StatusUtils.isSupportFeatureWearable(deviceId, "support.dnd.sync"));
    }

    /**
     * Asks NotificationManager whether this app may change DND policy; the phone-side DND writes
     * here sit behind isSupportSyncDoNotDisturb, which requires this.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    public boolean isNotificationPolicyAccessGranted(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(TAG, "isNotificationPolicyAccessGranted :" + notificationManager.isNotificationPolicyAccessGranted());
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    // Returns 1 when the watch holds the newer DND settings, otherwise 2 (phone wins).
    public int checkLastModified(Context context) {
        // The phone stamp is stored without a device id, and the watch stamp comes from the
        // reloaded cache; both must parse as long. Equal stamps, a missing watch stamp or a
        // missing phone stamp all keep the default 2.
        int fromWhere = 2;
        String lastPhoneModified = PrefUtils.getPreferenceWithFilename(context, null, "bnr_hm_shared_preference", "lastModified");
        Log.d(TAG, "checkLastModified() - Phone lastModified Time :" + lastPhoneModified);
        mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
        // Checked before parsing so that an empty phone stamp never reaches Long.valueOf.
        if (TextUtils.isEmpty(lastPhoneModified)) {
            return 2;
        }
        if (mAdvancedFeatures != null && !TextUtils.isEmpty(mAdvancedFeatures.getDNDLastModified())) {
            Log.d(TAG, "checkLastModified() - Watch lastModified Time :" + mAdvancedFeatures.getDNDLastModified());
            // Example: phone "1800" and watch "1900" make the second test true and return 1; the
            // two swapped return 2.
            if (Long.valueOf(lastPhoneModified) > Long.valueOf(mAdvancedFeatures.getDNDLastModified())) {
                fromWhere = 2;
            } else if (Long.valueOf(lastPhoneModified) < Long.valueOf(mAdvancedFeatures.getDNDLastModified())) {
                fromWhere = 1;
            }
        }
        Log.d(TAG, "checkLastModified() - fromWhere :" + fromWhere);
        return fromWhere;
    }

    /**
     * From API 29, pushes the phone's zen_duration value to the watch through updateXML with type
     * 302 and direction 2, the code checkLastModified uses when the phone wins.
     */
    public void sendDNDDuration(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            SettingManager.getInstance().updateXML(context, 302, null, null, null, String.valueOf(getDuration(context)), 2);

        }
    }

    /**
     * Posts the work to the main looper with a 500 ms delay, so the call returns at once and the
     * comparison runs later on the main thread. The current values are compared with the copies
     * saved by the previous run. On any difference, or when isForcedSync is true, they are all
     * saved and, if the sync switch is on, sent to the watch.
     */
    public void sendPolicyData(Context context, boolean isForcedSync) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "sendPolicyData()");
                boolean isChanged = false;
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                String policy = mNotificationManager.getNotificationPolicy().toString();
                Log.d(TAG, "policy :" + policy);

                // Sender values are read first because they are overwritten with 3 when calls or
                // messages are not a priority category; 3 is also getPolicyIntValue's default, so
                // a category that stays off compares equal.
                int priorityCallSenders = mNotificationManager.getNotificationPolicy().priorityCallSenders;
                int priorityMessageSenders = mNotificationManager.getNotificationPolicy().priorityMessageSenders;

                if (policy != null) {
                    // Categories are found by searching the policy's toString text for the
                    // category names, not by reading bit fields.
                    boolean alarmPriority = policy.contains("PRIORITY_CATEGORY_ALARMS");
                    boolean mediaPriority = policy.contains("PRIORITY_CATEGORY_MEDIA");
                    boolean systemPriority = policy.contains("PRIORITY_CATEGORY_SYSTEM");
                    boolean repeatCallersPriority = policy.contains("PRIORITY_CATEGORY_REPEAT_CALLERS");
                    boolean eventsPriority = policy.contains("PRIORITY_CATEGORY_EVENTS");
                    boolean reminderPriority = policy.contains("PRIORITY_CATEGORY_REMINDERS");

                    if (!policy.contains("PRIORITY_CATEGORY_CALLS")) {
                        priorityCallSenders = 3;
                    }
                    if (!policy.contains("PRIORITY_CATEGORY_MESSAGES")) {
                        priorityMessageSenders = 3;
                    }

                    // A first run with nothing saved compares against false and 3, so a policy
                    // with every category off and both senders at 3 is sent only when forced.
                    if ((alarmPriority != getPolicyBooleanValue(context, "alarmPriority")) ||
                            (mediaPriority != getPolicyBooleanValue(context, "mediaPriority")) ||
                            (systemPriority != getPolicyBooleanValue(context, "systemPriority")) ||
                            (repeatCallersPriority != getPolicyBooleanValue(context, "repeatCallersPriority")) ||
                            (eventsPriority != getPolicyBooleanValue(context, "eventsPriority")) ||
                            (reminderPriority != getPolicyBooleanValue(context, "reminderPriority")) ||
                            (priorityCallSenders != getPolicyIntValue(context, "priorityCallSenders")) ||
                            (priorityMessageSenders != getPolicyIntValue(context, "priorityMessageSenders")) ||
                            isForcedSync) {
                        isChanged = true;

                        if (isForcedSync) {
                            Log.d(TAG, "sendPolicyData() - sync dnd changed off ->on. start policy forced sync.");
                        } else {
                            Log.d(TAG, "sendPolicyData() - policy is changed. send message  to gear.");
                        }
                    } else {
                        Log.d(TAG, "sendPolicyData() - policy is no changed. do not send message to gear.");
                    }

                    // Saving happens even when the sync switch is off, so a later run compares
                    // against what the phone last had, not against what the watch last received.
                    if (isChanged) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("alarmPriority", alarmPriority);
                            savePolicyPref(context, "alarmPriority", alarmPriority);
                            jsonObject.put("mediaPriority", mediaPriority);
                            savePolicyPref(context, "mediaPriority", mediaPriority);
                            jsonObject.put("systemPriority", systemPriority);
                            savePolicyPref(context, "systemPriority", systemPriority);
                            jsonObject.put("priorityCallSenders", priorityCallSenders);
                            savePolicyPref(context, "priorityCallSenders", priorityCallSenders);
                            jsonObject.put("priorityMessageSenders", priorityMessageSenders);
                            savePolicyPref(context, "priorityMessageSenders", priorityMessageSenders);
                            jsonObject.put("repeatCallersPriority", repeatCallersPriority);
                            savePolicyPref(context, "repeatCallersPriority", repeatCallersPriority);
                            jsonObject.put("eventsPriority", eventsPriority);
                            savePolicyPref(context, "eventsPriority", eventsPriority);
                            jsonObject.put("reminderPriority", reminderPriority);
                            savePolicyPref(context, "reminderPriority", reminderPriority);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isSyncDoNotDisturbOn(context)) {
                            // The policy object travels as a string in the value field of an
                            // advancedfeatures/syncdnd request, which JSONUtil then wraps as a
                            // host message delivery request.
                            String newObj = createJsonObject("advancedfeatures", "syncdnd", null, null, null, jsonObject.toString());
                            JSONObject jo = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, newObj);
                            JSONSender.getInstance().sendNotSecureMessage(jo.toString());
                        }
                    }

                } else {
                    Log.d(TAG, "policy is null.");
                }
            }
        }, 500);
    }


    /**
     * Builds a mirroring-sync request body: msgId depends on category and defaults to
     * gear_setting_mirroring_sync_req, and each null argument is left out of the JSON rather than
     * written as null.
     */
    private String createJsonObject(String category, String action, String tag, String parentTag, String attr, String value) {
        JSONObject json = new JSONObject();
        try {
            String msgId = "gear_setting_mirroring_sync_req";
            if ("samsungKeyboard".equals(category)) {
                msgId = "input_settings_mirroring_sync_req";
            } else if ("ttsSettings".equals(category)) {
                msgId = "tts_setting_mirroring_sync_req";
            }
            json.put("msgId", msgId);
            if (category != null) json.put("category", category);
            if (action != null) json.put("action", action);
            if (tag != null) json.put("tag", tag);
            if (parentTag != null) json.put("parenttag", parentTag);
            if (attr != null) json.put("attribute", attr);
            if (value != null) json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Policy copies live in bnr_hm_shared_preference, opened through the FileEncryptionUtils
     * encryption context and shared by all devices; apply returns before the write reaches disk.
     */
    private void savePolicyPref(Context context, String key, int value) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void savePolicyPref(Context context, String key, boolean value) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as false, the value a category that is not a priority would have.
     */
    private boolean getPolicyBooleanValue(Context context, String key) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Missing keys read as 3, matching the value sendPolicyData assigns when calls or messages are
     * not a priority category.
     */
    private int getPolicyIntValue(Context context, String key) {
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences prefs = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        return prefs.getInt(key, 3);
    }

    /**
     * Entry point for a full sync, only on API 24 and above. When sync is supported and switched
     * on, it first forces a policy send and the duration update before choosing the direction.
     */
    public void sync(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            if (isSupportSyncDoNotDisturb(context) && isSyncDoNotDisturbOn(context)) {
                sendPolicyData(context, true);
                sendDNDDuration(context);
            }

            // The direction is chosen even when the support check above failed; syncDoNotDisturb
            // and setDnDTurnOnNowOnPhone repeat that check and do nothing when it fails.
            int fromWhere = checkLastModified(context);
            if (fromWhere == 1) {
                // The watch is newer: its schedule, then its turn-on-now state, are applied to the
                // phone right away.
                syncDoNotDisturb(context, fromWhere);
                setDnDTurnOnNowOnPhone(context);
            } else {
                // The phone is newer or the stamps tie: the comparison runs after 500 ms, behind
                // the forced policy send posted above, so the policy pass inside syncDoNotDisturb
                // compares against the values that send just saved.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncDoNotDisturb(context, 2);
                    }
                }, 500);

            }
        }
    }

    /**
     * fromWhere 1 copies the watch schedule onto the phone. fromWhere 2 reads the phone's DND
     * state and calls updateXML (type 21, with attribute and tag names) for each field that
     * differs from the cached watch value, then sends the policy and result code 9900. Any other
     * value skips the switch but still updates the notification. Nothing runs unless sync is
     * supported and switched on.
     */
    public void syncDoNotDisturb(Context context, int fromWhere) {
        boolean isTurnOnNowEnabled;
        boolean isDndScheduleEnabled;
        String day;
        String start;
        String end;

        if (isSupportSyncDoNotDisturb(context) && isSyncDoNotDisturbOn(context)) {
            Log.d(TAG, "syncDoNotDisturb : " + fromWhere);
            switch (fromWhere) {
                case 1:
                    setDnDScheduleModeOnPhone(context);
                    break;
                case 2:
                    mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
                    if (mAdvancedFeatures != null) {
                        isTurnOnNowEnabled = isTurnOnNowEnabledOnPhone(context);
                        if (hasDiff(isTurnOnNowEnabledOnWatch(), isTurnOnNowEnabled)) {
                            SettingManager.getInstance().updateXML(context, 21, "enabled", "dndTurnOnNow", null, String.valueOf(isTurnOnNowEnabled), fromWhere);
                        }
                        // Schedule fields are compared only below API 29, matching
                        // setDnDScheduleModeOnPhone; on newer versions only turn-on-now and the
                        // policy are synced.
                        if (Build.VERSION.SDK_INT < 29) {
                            isDndScheduleEnabled = isDNDScheduleEnabledOnPhone(context);
                            String scheduledDay = getDnDScheduleDayOnPhone(context);
                            String scheduledStartTime = getDnDScheduleStartTimeOnPhone(context);
                            String scheduledEndTime = getDnDScheduleEndTimeOnPhone(context);

                            // A missing phone value falls back to the cached watch value, so
                            // hasDiff finds no change and nothing is sent for that field; a
                            // present one is converted, for example "22.0" to "22:00".
                            if (scheduledDay != null) {
                                day = convertPhoneDayToGearDay(scheduledDay);
                            } else {
                                day = getDNDScheduleDayOnWatch();
                            }
                            if (scheduledStartTime != null) {
                                start = convertPhoneTimeToGearTime(scheduledStartTime);
                            } else {
                                start = getDNDScheduleStartTimeOnWatch();
                            }
                            if (scheduledEndTime != null) {
                                end = convertPhoneTimeToGearTime(scheduledEndTime);
                            } else {
                                end = getDNDScheduleEndTimeOnWatch();
                            }

                            if (hasDiff(isDNDScheduleEnabledOnWatch(), isDndScheduleEnabled)) {
                                SettingManager.getInstance().updateXML(context, 21, "enabled", "dndScheduled", null, String.valueOf(isDndScheduleEnabled), fromWhere);
                            }
                            if (hasDiff(getDNDScheduleDayOnWatch(), day)) {
                                SettingManager.getInstance().updateXML(context, 21, "day", "dndScheduled", null, day, fromWhere);
                            }
                            if (hasDiff(getDNDScheduleStartTimeOnWatch(), start)) {
                                SettingManager.getInstance().updateXML(context, 21, "startTime", "dndScheduled", null, start, fromWhere);
                            }
                            if (hasDiff(getDNDScheduleEndTimeOnWatch(), end)) {
                                SettingManager.getInstance().updateXML(context, 21, "endTime", "dndScheduled", null, end, fromWhere);
                            }
                        }
                        sendPolicyData(context, false);
                        SettingManager.getInstance().sendResult(9900, null);
                    }
                    break;
            }

            // Reloaded so that the notification follows the latest settings SettingManager holds:
            // shown while the watch's turn-on-now flag is true, and cancelled otherwise, including
            // when the settings are missing.
            mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
            if (mAdvancedFeatures != null && mAdvancedFeatures.getIsTurnOnNowEnabled() != null && Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled())) {
                SettingNotificationUtils.showNotification(HMApplication.getAppContext());
            } else {
                SettingNotificationUtils.cancel(HMApplication.getAppContext());
            }
        }
    }

    /**
     * Matches the phone's interruption filter to the watch's turn-on-now flag and writes only when
     * the two differ. When on, it uses priority mode from API 28 and alarms-only below that; when
     * off, it restores INTERRUPTION_FILTER_ALL. Missing watch settings count as off, so an active
     * phone DND is cleared.
     */
    public void setDnDTurnOnNowOnPhone(Context context) {
        boolean isTurnOnNowEnabled;
        if (isSupportSyncDoNotDisturb(context) && isSyncDoNotDisturbOn(context)) {
            @SuppressLint("WrongConstant") NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
            isTurnOnNowEnabled = isTurnOnNowEnabledOnPhone(context);
            if (mAdvancedFeatures != null && Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled())) {
                if (!isTurnOnNowEnabled) {
                    notificationManager.setInterruptionFilter(Build.VERSION.SDK_INT >= 28 ? NotificationManager.INTERRUPTION_FILTER_PRIORITY : NotificationManager.INTERRUPTION_FILTER_ALARMS);
                }
                SettingNotificationUtils.showNotification(HMApplication.getAppContext());
            } else {
                if (isTurnOnNowEnabled) {
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
                SettingNotificationUtils.cancel(HMApplication.getAppContext());
            }
        }
    }

    /**
     * Flags 0 and 1 are handled and any other flag writes nothing. The stamp is saved without a
     * device id, under the same key checkLastModified reads.
     */
    public void saveLastModified(Context context, int flag) {
        long lastModified;
        switch (flag) {
            case 0:
                // DND changed on the phone while disconnected: stamp with the current time in seconds
                lastModified = System.currentTimeMillis() / 1000L;
                Log.d(TAG, "saveLastModified() - CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED : " + lastModified);
                PrefUtils.setPreferenceWithFilename(context, null, "bnr_hm_shared_preference", "lastModified", String.valueOf(lastModified));
                break;
            case 1:
                // Take over the watch's last-modified stamp
                mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
                // Nothing is written when the watch has no stamp, so the earlier phone stamp stays
                // in place.
                if (mAdvancedFeatures != null && mAdvancedFeatures.getDNDLastModified() != null) {
                    Log.d(TAG, "saveLastModified() - CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED : " + mAdvancedFeatures.getDNDLastModified());
                    PrefUtils.setPreferenceWithFilename(context, null, "bnr_hm_shared_preference", "lastModified", mAdvancedFeatures.getDNDLastModified());
                }
                break;
        }

    }

    /**
     * Reads the zen_duration secure setting; a missing or empty value counts as 0, while other
     * non-numeric text makes parseInt throw.
     */
    public int getDuration(Context context) {
        String duration = Settings.Secure.getString(context.getContentResolver(), "zen_duration");
        Log.d(TAG, "duration : " + duration);
        return Integer.parseInt(TextUtils.isEmpty(duration) ? "0" : duration);
    }

    /**
     * Repeats the API 29 check that sendDNDDuration also makes itself.
     */
    public void syncDuration(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            sendDNDDuration(context);
        }
    }
}
