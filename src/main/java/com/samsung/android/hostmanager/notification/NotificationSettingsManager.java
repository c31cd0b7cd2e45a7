/*
 * Keeps one device's notification settings in three places: an in-memory NotificationSettings,
 * preferences keyed by the device id, and the connected side through broadcasts. After
 * construction, setNotificationHandler must be called before initSettings or
 * getMccOnFirstConnection, because both post work to that handler; every setter also hands it to
 * the backup scheduler. initSettings loads or creates the stored settings on the handler thread
 * and broadcasts the full set. After that, each setter updates one value: it broadcasts the change
 * where it has a broadcast, updates the in-memory copy, saves it, and schedules a delayed backup
 * with the shared BackupRunnableForSmartSwitch.
 */
package com.samsung.android.hostmanager.notification;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.util.BackUpAndRestoreUtil;
import com.samsung.android.hostmanager.notification.util.BroadcastUtil;
import com.samsung.android.hostmanager.notification.util.MessageHandlerUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.NotificationSettingsUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

class NotificationSettingsManager {
    private static final String TAG = "NotificationSettingsManager";
    /**
     * loadNotificationSettings replaces this object as a whole, while the setters change the
     * existing object in place. A reference from getNotificationSettings therefore sees later
     * setter changes but not a reload.
     */
    private NotificationSettings mNotificationSettings;
    /**
     * -1 means no connection type is known; the initSettings runnable does nothing while it holds
     * -1.
     */
    private int mConnectedType;
    private String mDeviceId;
    private Context mContext;
    private NotificationHandler mNotificationHandler;

    /**
     * Runs the Smart Switch preference backup with true; initSettings calls the same utility
     * directly with false.
     */
    class BackupRunnableForSmartSwitch implements Runnable {
        @Override
        public void run() {
            BackUpAndRestoreUtil.settingsPreferenceBackupForSmartSwitch(mContext, mDeviceId, true);
        }
    }

    /**
     * Created once in the constructor, so every setter passes the same runnable instance to
     * sendDelayedMessageForBackup.
     */
    private BackupRunnableForSmartSwitch backupRunnableForSmartSwitch;

    NotificationSettingsManager(Context context, String deviceId) {
        mNotificationSettings = new NotificationSettings();
        mConnectedType = -1;
        backupRunnableForSmartSwitch = new BackupRunnableForSmartSwitch();
        NSLog.i(TAG, "NotificationSettingsManager", ">>> Create <<<");
        mContext = context;
        mDeviceId = deviceId;
    }

    void setNotificationHandler(NotificationHandler notihandler) {
        mNotificationHandler = notihandler;
    }

    void initSettings(int connectedType) {
        mConnectedType = connectedType;
        // The check on mConnectedType runs when the runnable executes, not when it is posted, so
        // it sees whatever value the field holds by then.
        mNotificationHandler.post(new Runnable() {
            @Override
            public void run() {
                NSLog.d(NotificationSettingsManager.TAG, "initSettings", "Start InitSettings runnable!");
                if (mConnectedType != -1) {
                    // Loading must come first so that the broadcast and the backup below use the
                    // stored values rather than the defaults from the constructor.
                    loadNotificationSettings();
                    BroadcastUtil.sendAllSettingsMessage(mDeviceId, mNotificationSettings);
                    BackUpAndRestoreUtil.settingsPreferenceBackupForSmartSwitch(mContext, mDeviceId, false);
                }
            }
        });
    }

    void loadNotificationSettings() {
        // If the preferences exist, each field is read back one by one and a new object is built
        // from them.
        if(NotificationSettingsUtil.isExistNotificationSettingsPreference(mContext, mDeviceId)) {
            mNotificationSettings = new NotificationSettings(NotificationSettingsUtil.getNotificationOnOff(mContext, mDeviceId),
                    NotificationSettingsUtil.getShowWhileUsingPhone(mContext, mDeviceId),
                    NotificationSettingsUtil.getTurnOnScreen(mContext, mDeviceId),
                    NotificationSettingsUtil.getAutoShowDetails(mContext, mDeviceId),
                    NotificationSettingsUtil.getNotificationIndicator(mContext, mDeviceId),
                    NotificationSettingsUtil.getShowOnlyWhileWearing(mContext, mDeviceId),
                    NotificationSettingsUtil.getMuteConnectedPhone(mContext, mDeviceId),
                    NotificationSettingsUtil.getSmartRelay(mContext, mDeviceId),
                    NotificationSettingsUtil.getAppsInstalledInTheFuture(mContext, mDeviceId));
            NSLog.d(TAG, "loadNotificationSettings", mNotificationSettings.toString());
        } else {
            // With nothing stored yet, the defaults are saved, so the next load takes the branch
            // above.
            mNotificationSettings = new NotificationSettings();
            NotificationSettingsUtil.saveAllNotificationSettings(mContext,mDeviceId, mNotificationSettings);
        }
    }

    NotificationSettings getNotificationSettings() {
        return mNotificationSettings;
    }

    void setTurnOnScreen(boolean value) {
        NSLog.d(TAG, "setTurnOnScreen", "value : " +value);
        try {
            // The broadcast goes out first; if it throws, the catch skips the memory update and
            // the save, and both keep the old value.
            BroadcastUtil.sendScreenSetMessage(mDeviceId, value);
            mNotificationSettings.setTurnOnScreen(value);
            NotificationSettingsUtil.saveTurnOnScreen(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setAutoShowDetails(boolean value) {
        NSLog.d(TAG, "setAutoShowDetails", "value : " +value);
        try {
            BroadcastUtil.sendDetailGestureSetMessage(mDeviceId, value);
            mNotificationSettings.setAutoShowDatails(value);
            NotificationSettingsUtil.saveAutoShowDetails(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setNotificationIndication(boolean value) {
        NSLog.d(TAG, "setNotificationIndication", "value : " +value);
        try {
            BroadcastUtil.sendIndicatorSetMessage(mDeviceId, value);
            mNotificationSettings.setNotificationIndicator(value);
            NotificationSettingsUtil.saveNotificationIndicator(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setNotificationOnOff(boolean value) {
        NSLog.d(TAG, "setNotificationOnOff", "value : " +value);
        try {
            BroadcastUtil.sendNotificationSetMessage(mDeviceId, value);
            mNotificationSettings.setOn(value);
            NotificationSettingsUtil.saveNotificationOnOff(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setShowOnlyWhileWearing(boolean value) {
        NSLog.d(TAG, "setShowOnlyWhileWearing", "value : " + value);
        try {
            BroadcastUtil.sendShowWhileWearSetMessage(mDeviceId, value);
            mNotificationSettings.setShowOnlyWhileWearing(value);
            NotificationSettingsUtil.saveShowOnlyWhileWearing(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setSmartRelay(boolean value) {
        NSLog.d(TAG, "setSmartRelay", "value : " +value);
        try {
            BroadcastUtil.sendSmartRelaySetMessage(mDeviceId, value);
            mNotificationSettings.setSmartRelay(value);
            NotificationSettingsUtil.saveSmartRelay(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setShowWhileUsingPhone(boolean value) {
        NSLog.d(TAG, "setShowWhileUsingPhone", "value : "+value);
        try {
            // This setting has no broadcast step; only memory and preferences change, plus the
            // delayed backup.
            mNotificationSettings.setShowWhileUsingPhone(value);
            NotificationSettingsUtil.saveShowWhileUsingPhone(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setMuteConnectedPhone(boolean value) {
        NSLog.d(TAG, "setMuteConnectedPhone", "value : "+value);
        try {
            mNotificationSettings.setMuteConnectedPhone(value);
            // The mute broadcast takes only the context, and it is sent before the new value is
            // saved.
            NotificationSettingsUtil.sendBroadcastMuteConnectedPhoneSetting(mContext);
            NotificationSettingsUtil.saveMuteConnectedPhone(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void setAppsInstalledInTheFuture(boolean value) {
        NSLog.d(TAG, "setAppsInstalledInTheFuture", "value : "+value);
        try {
            // Like setShowWhileUsingPhone, this setting is not broadcast.
            mNotificationSettings.setAppsInstalledInTheFuture(value);
            NotificationSettingsUtil.saveAppsInstalledInTheFuture(mContext, mDeviceId, value);
            MessageHandlerUtil.sendDelayedMessageForBackup(mNotificationHandler,backupRunnableForSmartSwitch);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    String getMccOnFirstConnection() {
        String mcc = NotificationSettingsUtil.getMccOnFirstConnection(mContext, mDeviceId);
        // If no MCC has been stored yet, the current MCC is saved later on the handler thread, and
        // a fresh read is returned now. A caller can therefore get a value before it is persisted.
        if (TextUtils.isEmpty(mcc)) {
            mNotificationHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationSettingsUtil.saveMccOnFirstConnection(mContext, mDeviceId, SharedCommonUtils.getMCC(mContext));
                }
            });
            mcc = SharedCommonUtils.getMCC(mContext);
        }
        return mcc;
    }

    /**
     * Only the stored preferences are removed; mNotificationSettings keeps its current values
     * until the next load.
     */
    void removeSettingsPreference() {
        NotificationSettingsUtil.removeSettingsPreference(mContext, mDeviceId);
    }
}
