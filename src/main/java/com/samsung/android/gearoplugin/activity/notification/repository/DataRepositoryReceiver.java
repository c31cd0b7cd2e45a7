/*
 * Subscribes to host-manager notification broadcasts and maps each action onto a
 * DataRepositoryInterface callback. Registration happens in the constructor, so delivery starts as
 * soon as an instance exists, and unregisterReceiver must be called to stop it. List creation and
 * restore reload both settings and the app list. List and app-name updates reload the list, and
 * history and setting updates reload their own data. Power-saving changes reload settings and
 * forward the flag, a blocked app reloads the list and forwards the action, and the destroyed
 * broadcast tears the repository down.
 */
package com.samsung.android.gearoplugin.activity.notification.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;

public class DataRepositoryReceiver extends BroadcastReceiver {
    private static final String TAG = "DataRepositoryReceiver";
    private Context context;
    private DataRepositoryInterface dataRepositoryInterface;

    public DataRepositoryReceiver(Context context, DataRepositoryInterface dataRepositoryInterface) {
        this.context = context;
        this.dataRepositoryInterface = dataRepositoryInterface;
        registerReceiver();
    }

    /**
     * The filter actions must match the case labels in onReceive exactly; an action added here
     * without a case falls into default and is ignored.
     */
    public void registerReceiver() {
        NSLog.i(TAG, "registerReceiver", ">>> Enter <<<");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED");
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE");
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE");
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE");
        filter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_HISTORY_UPDATE");
        filter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED");
        filter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED");
        filter.addAction("android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED");
        filter.addAction("android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR");
        // Registered without a handler, so onReceive runs on the main thread of the given
        // context's process.
        this.context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            NSLog.d(TAG, "onReceive", "action: " + action);
            switch (action) {
                case "android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED":
                // A finished restore is handled like a freshly created list: settings reload
                // first, then the app list.
                case "android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED":
                    this.dataRepositoryInterface.onSettingsUpdated();
                    this.dataRepositoryInterface.onAppListUpdated();
                    break;
                case "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE":
                case "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE":
                    this.dataRepositoryInterface.onAppListUpdated();
                    break;
                case "android.intent.hostmanager.action.ACTION_NOTIFICATION_HISTORY_UPDATE":
                    this.dataRepositoryInterface.onHistoryUpdated();
                    break;
                case "android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE":
                    this.dataRepositoryInterface.onSettingsUpdated();
                    break;
                // The repository's onDestroyed also calls unregisterReceiver on this receiver.
                case "android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED":
                    this.dataRepositoryInterface.onDestroyed();
                    break;
                case "android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR":
                    this.dataRepositoryInterface.onAppListUpdated();
                    this.dataRepositoryInterface.onNotified(action);
                    break;
                case "android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED":
                    this.dataRepositoryInterface.onSettingsUpdated();
                    // A missing extra reads as false, meaning power saving is off.
                    boolean isEnabled = intent.getBooleanExtra("isEnabled", false);
                    this.dataRepositoryInterface.onPowerSavingModeUpdated(isEnabled);
                    break;
                default:
                    break;
            }
            return;
        }
        NSLog.e(TAG, "onReceive", "action is null");
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not currently registered, so
     * call it once per registration.
     */
    public void unregisterReceiver() {
        NSLog.d(TAG, "unregisterReceiver", ">>> Enter <<<");
        this.context.unregisterReceiver(this);
    }
}
