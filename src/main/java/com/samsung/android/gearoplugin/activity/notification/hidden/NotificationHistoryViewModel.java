/*
 * Holds the wear status and notification history for one watch device as LiveData for the history
 * screens. The owner must call setNSHostManagerInterface and setDeviceId before loadHistories or
 * loadAllHistoriesByPackage, which fetch through NSHostManager and post the resulting lists. Wear
 * status comes from the pref_gear_wear_status preferences on load and from a broadcast receiver
 * registered in the constructor and unregistered in onCleared. Both sources map the integer 1 to
 * worn and any other value to not worn.
 */
package com.samsung.android.gearoplugin.activity.notification.hidden;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.NSHostManager;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.hostmanager.aidl.NotificationHistory;

import java.util.ArrayList;

public class NotificationHistoryViewModel extends AndroidViewModel {

    private static final String TAG = "NotificationHistoryViewModel";
    private String deviceId;
    private NSHostManager nSHostManagerInterface;

    private MutableLiveData<Boolean> watchWearStatus;
    private MutableLiveData<ArrayList<NotificationHistory>> notificationHistoryLiveData;
    /**
     * Filled only by loadAllHistoriesByPackage, apart from the full list.
     */
    private MutableLiveData<ArrayList<NotificationHistory>> notificationHistoryByPackageLiveData;


    /* broadcast to update watchWearStatus */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            NSLog.d(TAG, "onReceive", "action: " + action);
            switch (action) {
                // Only this action is handled; other actions are logged and dropped.
                case "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE":
                    // A missing extra defaults to 0, which posts false.
                    int extra = intent.getIntExtra("value", 0);
                    NSLog.d(TAG, "onReceive", "watchWearStatus: " + extra);
                    // postValue delivers on the main thread later; a value of 1 gives true, while
                    // 0 or 2 give false.
                    watchWearStatus.postValue(extra == 1);
                    break;
            }
        }
    };

    public NotificationHistoryViewModel(@NonNull Application application) {
        super(application);

        watchWearStatus = new MutableLiveData<>();
        notificationHistoryLiveData = new MutableLiveData<>();
        notificationHistoryByPackageLiveData = new MutableLiveData<>();

        // Registered on the application context for the ViewModel's whole life, so it survives
        // configuration changes of the screen.
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE");
        getApplication().registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onCleared() {
        // Pairs with the registration in the constructor; without it the receiver would outlive
        // the ViewModel.
        getApplication().unregisterReceiver(mBroadcastReceiver);
        super.onCleared();
    }

    public void setNSHostManagerInterface(@NonNull NSHostManager manager) {
        this.nSHostManagerInterface = manager;
    }

    public void setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    MutableLiveData<Boolean> getWatchWearStatus() {
        return watchWearStatus;
    }

    MutableLiveData<ArrayList<NotificationHistory>> getNotificationHistoryData() {
        return notificationHistoryLiveData;
    }

    public MutableLiveData<ArrayList<NotificationHistory>> getNotificationHistoryByPackageData() {
        return notificationHistoryByPackageLiveData;
    }

    void loadWatchWearStatus() {
        // Prefers the context from FileEncryptionUtils and falls back to the application when that
        // is null.
        Context context = FileEncryptionUtils.getEncryptionContext(getApplication());
        if (context == null) {
            context = getApplication();
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_gear_wear_status",
                4);
        // A missing key reads as 0, so the status is not worn.
        int status = sharedPreferences.getInt("value", 0);
        boolean isWatchWearOn = (status == 1);
        watchWearStatus.postValue(isWatchWearOn);
    }

    void loadHistories() {
        // Runs on the caller's thread and fails if setNSHostManagerInterface was not called first;
        // a null result is posted as is and the fragment ignores it.
        ArrayList<NotificationHistory> items = nSHostManagerInterface.getAllNotificationHistories(this.deviceId);
        notificationHistoryLiveData.postValue(items);
    }

    public void loadAllHistoriesByPackage(int userId, String packageName) {
        // Uses the same device ID as loadHistories, narrowed to one user and package.
        ArrayList<NotificationHistory> items = nSHostManagerInterface.getAllHistoriesByPackage(this.deviceId, userId, packageName);
        notificationHistoryByPackageLiveData.postValue(items);
    }

}
