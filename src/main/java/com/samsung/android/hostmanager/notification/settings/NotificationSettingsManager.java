/*
 * Keeps one device's notification settings in memory, stores them in per-device preferences, and
 * pushes them to the watch through BroadcastUtil. initSettings records the connection type,
 * registers a receiver for the two power-saving actions, then on the handler thread loads the
 * stored settings and reconciles them with any power-saving backup before sending everything. Each
 * public setter sends or broadcasts its value, updates settingsValue, persists it and schedules
 * the delayed backup runnable. Entering power saving backs up the current settings once and
 * applies reduced values through those same setters. Leaving it restores the backup, saves and
 * sends it, then deletes the backup.
 */
package com.samsung.android.hostmanager.notification.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.NotificationHandler;
import com.samsung.android.hostmanager.notification.settings.util.NotificationSettingsUtil;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

public class NotificationSettingsManager {
    private static final String TAG = "NotificationSettingsManager";

    private Context context;
    private NotificationHandler handler;

    private String deviceId;
    /**
     * Starts as defaults so setters and getSettingsValue work before initSettings loads anything;
     * loadNotificationSettings and restorePreviousSettings replace the whole object, so a
     * reference taken earlier from getSettingsValue stops tracking later changes.
     */
    private NotificationSettings settingsValue = new NotificationSettings();

    /**
     * -1 means no connection type has been recorded; the task posted by initSettings returns
     * without doing anything while it is still -1.
     */
    private int connectedType = -1;

    private BroadcastReceiver broadcastReceiver;

    /**
     * A single instance is built in the constructor and handed to
     * MessageHandlerUtil.sendDelayedMessageForBackup by every setter.
     */
    private BackupSmartSwitchRunnable backupSmartSwitchRunnable;


    public NotificationSettingsManager(Context context, NotificationHandler handler, String deviceId) {
        NSLog.i(TAG, "NotificationSettingsManager", ">>> Create <<<");
        this.backupSmartSwitchRunnable = new BackupSmartSwitchRunnable();
        this.context = context;
        this.deviceId = deviceId;
        this.handler = handler;
    }

    class BackupSmartSwitchRunnable implements Runnable {
        @Override
        public void run() {
            // Passes true here, while initSettings calls the same backup directly with false.
            BackUpAndRestoreUtil.settingsPreferenceBackupForSmartSwitch(context, deviceId, true);
        }
    }

    public void initSettings(int connectedType) {
        NSLog.d(TAG, "initSettings", "connectedType: " + connectedType);
        // Stored before the post because the posted task reads the field when it runs, not the
        // argument.
        this.connectedType = connectedType;
        // Runs synchronously on the caller's thread, so the receiver is in place before the posted
        // load work starts.
        registerReceiver();
        handler.post(() -> {
            if (this.connectedType == -1) {
                return;
            }
            // Four cases: a backup with power saving off restores the backup; no backup with power
            // saving on loads and applies the reduced settings; a backup with power saving still
            // on, or neither, falls through to the plain load and send below.
            if (NotificationSettingsUtil.isExistPreviousSettingsForPowerSavingMode(context, deviceId)) {
                if (!CommonUtils.isUltraPowerSavingMode()) {
                    NSLog.i(TAG, "initSetting", "Disabled Power saving mode in disconnected state.");
                    restorePreviousSettings();
                    return;
                }
            } else {
                // No backup yet but power saving is on, so load the normal ones, then back up and
                // apply the reduced settings.
                if (CommonUtils.isUltraPowerSavingMode()) {
                    NSLog.i(TAG, "initSetting", "Enabled Power saving mode in disconnected state.");
                    loadNotificationSettings();
                    backUpAndSetPowerSavingModeSettings();
                    return;
                }
            }
            // Reached either normally or with power saving on and a backup already kept, in which
            // case the stored settings are the reduced ones.
            loadNotificationSettings();
            sendAllSettingsMessage();
            BackUpAndRestoreUtil.settingsPreferenceBackupForSmartSwitch(context, deviceId, false);
            BroadcastUtil.notifySettingChanged(context);
        });
    }

    /**
     * Each call unregisters the previous receiver, then builds and registers a new one, replacing
     * the stored reference; destroy unregisters the current one.
     */
    private void registerReceiver() {
        try {
            // Unregistering a receiver Android no longer holds throws IllegalArgumentException;
            // catching it lets a fresh receiver still be registered.
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter ultraPowerSavingModeFilter = new IntentFilter();
        ultraPowerSavingModeFilter.addAction("com.samsung.android.gearoplugin.wearable.upsmode");
        ultraPowerSavingModeFilter.addAction("com.samsung.android.gearoplugin.wearable.upsmode_off");
        // Registered without a Handler, so Android calls onReceive on the main thread, not on the
        // NotificationHandler used elsewhere.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null action is ignored, and the switch ignores any action other than the two
                // added to the filter.
                String action = intent.getAction();
                if (action != null) {
                    NSLog.i(TAG, "BroadcastReceiver", action);
                    switch (action) {
                        case "com.samsung.android.gearoplugin.wearable.upsmode":
                            backUpAndSetPowerSavingModeSettings();
                            break;
                        case "com.samsung.android.gearoplugin.wearable.upsmode_off":
                            restorePreviousSettings();
                            break;
                    }
                }
            }
        };
        context.registerReceiver(broadcastReceiver, ultraPowerSavingModeFilter);
    }

    private void loadNotificationSettings() {
        // When no preference exists, defaults are written back so the next load reads them instead
        // of building new ones again.
        if (NotificationSettingsUtil.isExistSettingsPreference(context, deviceId)) {
            settingsValue = NotificationSettingsUtil.readAllSettings(context, deviceId);
            NSLog.d(TAG, "loadNotificationSettings", settingsValue.toString());
        } else {
            settingsValue = new NotificationSettings();
            NotificationSettingsUtil.saveAllSettings(context,deviceId, settingsValue);
        }

    }

    public NotificationSettings getSettingsValue() {
        // Returns the live object, not a copy.
        return settingsValue;
    }

    public void setNotificationIndicator(boolean showNumberOfApps, boolean fromWatch) {
        NSLog.d(TAG, "setNotificationIndicator", "value : " + showNumberOfApps);

        // Order is watch message, memory, preferences, then backup; if the send throws, the catch
        // skips the rest, so neither settingsValue nor the stored value changes.
        try {
            BroadcastUtil.sendIndicatorSetMessage(deviceId, showNumberOfApps);
            settingsValue.setNotificationIndicator(showNumberOfApps);
            NotificationSettingsUtil.saveNotificationIndicator(context, deviceId, showNumberOfApps);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);

            // Only changes made on the watch raise notifySettingChanged here; changes from the
            // phone skip it.
            if (fromWatch) {
                BroadcastUtil.notifySettingChanged(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTurnOnScreen(boolean isOn) {
        NSLog.d(TAG, "setTurnOnScreen", "value : " + isOn);

        try {
            // Same send, memory, save and backup order as setNotificationIndicator, with no
            // notifySettingChanged step.
            BroadcastUtil.sendScreenSetMessage(deviceId, isOn);
            settingsValue.setTurnOnScreen(isOn);
            NotificationSettingsUtil.saveTurnOnScreen(context, deviceId, isOn);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowWithDetails(boolean showWithDetails) {
        NSLog.d(TAG, "setShowWithDetails", "value : " + showWithDetails);

        try {
            BroadcastUtil.sendDetailGestureSetMessage(deviceId, showWithDetails);
            settingsValue.setShowWithDetails(showWithDetails);
            NotificationSettingsUtil.saveShowWithDetails(context, deviceId, showWithDetails);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNotificationOnOff(boolean on_off, boolean fromWatch) {
        NSLog.d(TAG, "setNotificationOnOff", "value : " + on_off);

        try {
            // A watch-originated change also calls notifySettingChanged below.
            BroadcastUtil.sendNotificationSetMessage(deviceId, on_off);
            settingsValue.setOn(on_off);

            NotificationSettingsUtil.saveNotificationOnOff(context, deviceId, on_off);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);

            if (fromWatch) {
                BroadcastUtil.notifySettingChanged(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setShowOnlyWhileWearing(boolean showOnlyWhileWearing) {
        NSLog.d(TAG, "setShowOnlyWhileWearing", "value : " + showOnlyWhileWearing);

        try {
            BroadcastUtil.sendShowWhileWearSetMessage(deviceId, showOnlyWhileWearing);
            settingsValue.setShowOnlyWhileWearing(showOnlyWhileWearing);
            NotificationSettingsUtil.saveShowOnlyWhileWearing(context, deviceId, showOnlyWhileWearing);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The power-saving path passes fromWatch false, so it skips notifySettingChanged.
     */
    public void setAutoOpenAppsOnPhone(boolean autoOpenAppsOnPhone, boolean fromWatch) {
        NSLog.d(TAG, "setAutoOpenAppsOnPhone", "value : " + autoOpenAppsOnPhone);

        try {
            BroadcastUtil.setAutoOpenAppsOnPhoneSetMessage(deviceId, autoOpenAppsOnPhone);
            settingsValue.setAutoOpenAppsOnPhone(autoOpenAppsOnPhone);
            NotificationSettingsUtil.saveAutoOpenAppsOnPhone(context, deviceId, autoOpenAppsOnPhone);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);

            if (fromWatch) {
                BroadcastUtil.notifySettingChanged(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        NSLog.d(TAG, "setShowWhileUsingPhone", "value : " + showWhileUsingPhone);

        try {
            // No watch message is sent for this setting; it only broadcasts the mute setting, and
            // only while mute is on.
            settingsValue.setShowWhileUsingPhone(showWhileUsingPhone);
            NotificationSettingsUtil.saveShowWhileUsingPhone(context, deviceId, showWhileUsingPhone);
            if (settingsValue.getMuteConnectedPhone()) {
                BroadcastUtil.sendBroadcastMuteConnectedPhoneSetting(context);
            }
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMuteConnectedPhone(boolean silentPhoneAlert) {
        NSLog.d(TAG, "setMuteConnectedPhone", "value : " + silentPhoneAlert);

        try {
            settingsValue.setMuteConnectedPhone(silentPhoneAlert);
            NotificationSettingsUtil.saveMuteConnectedPhone(context, deviceId, silentPhoneAlert);
            // Broadcast on every call, whether the value changed or not.
            BroadcastUtil.sendBroadcastMuteConnectedPhoneSetting(context);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept on the phone only: saved and backed up but not sent to the watch.
     */
    public void setTurnOnForNewApps(boolean isOn) {
        NSLog.d(TAG, "setTurnOnForNewApps", "value : " + isOn);

        try {
            settingsValue.setTurnOnForNewApps(isOn);
            NotificationSettingsUtil.saveTurnOnForNewApps(context, deviceId, isOn);
            MessageHandlerUtil.sendDelayedMessageForBackup(handler, backupSmartSwitchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void backUpAndSetPowerSavingModeSettings() {
        NSLog.i(TAG, "backUpAndSetPowerSavingModeSettings", ">>> Enter <<<");
        // The backup is written only once, so a repeated power-saving signal does not overwrite
        // the saved normal settings with the already reduced ones.
        if (!NotificationSettingsUtil.isExistPreviousSettingsForPowerSavingMode(context, deviceId)) {
            NotificationSettingsUtil.backUpPreviousSettingsForPowerSavingMode(context, deviceId);
        } else {
            NSLog.w(TAG, "backUpAndSetPowerSavingModeSettings", "already exist.");
        }
        // Each setter sends, saves and schedules a backup in turn; the on/off, indicator and
        // new-apps settings are left untouched.
        setShowOnlyWhileWearing(true);
        // Runs before mute is cleared, so if mute was on it broadcasts the mute setting here and
        // again at setMuteConnectedPhone(false): two broadcasts in one switch.
        setShowWhileUsingPhone(false);
        setTurnOnScreen(false);
        setShowWithDetails(false);
        setMuteConnectedPhone(false);
        setAutoOpenAppsOnPhone(false, false);
        BroadcastUtil.notifyPowerSavingModeChanged(context, true);
    }

    private void restorePreviousSettings() {
        // Without a backup, an off signal does nothing, not even the power-saving-changed
        // notification.
        if (NotificationSettingsUtil.isExistPreviousSettingsForPowerSavingMode(context, deviceId)) {
            settingsValue = NotificationSettingsUtil.readPreviousSettingsForPowerSavingMode(context, deviceId);
            NSLog.i(TAG, "restorePreviousSettings", settingsValue.toString());
            // The backup becomes both the in-memory and the stored settings before it is sent, so
            // a later loadNotificationSettings reads the restored values.
            NotificationSettingsUtil.saveAllSettings(context, deviceId, settingsValue);
            sendAllSettingsMessage();
            BroadcastUtil.notifyPowerSavingModeChanged(context, false);
            // Removed last; afterwards isExistPreviousSettingsForPowerSavingMode is false, so the
            // next power-saving entry takes a fresh backup.
            NotificationSettingsUtil.removePreviousSettingsForPowerSavingMode(context, deviceId);
        }
    }

    public void sendAllSettingsMessage() {
        // Sends whatever settingsValue holds at call time, including defaults if nothing has been
        // loaded yet.
        BroadcastUtil.sendAllSettingsMessage(context, deviceId, settingsValue);
    }

    public String getMccOnFirstConnection() {
        String mccOnFirstConnection = NotificationSettingsUtil.getMccOnFirstConnection(context, deviceId);
        // When nothing is stored, the current MCC is returned at once while saving it is posted to
        // the handler, so an immediate second call can still find it empty and read getMCC again.
        if (TextUtils.isEmpty(mccOnFirstConnection)) {
            handler.post(() -> {
                NotificationSettingsUtil.saveMccOnFirstConnection(context, deviceId, SharedCommonUtils.getMCC(context));
            });
            mccOnFirstConnection = SharedCommonUtils.getMCC(context);
        }
        return mccOnFirstConnection;
    }

    public void removeSettingsPreference() {
        // Posted, so it runs after tasks already queued on the handler, such as the load posted by
        // initSettings.
        handler.post(() -> {
            NotificationSettingsUtil.removeSettingsPreference(context, deviceId);
        });
    }

    public void destroy() {
        NSLog.i(TAG, "NotificationSettingsManager", ">>> Destroy <<<");
        try {
            // The field is kept after unregistering; a second destroy call makes
            // unregisterReceiver throw, which the catch logs.
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
