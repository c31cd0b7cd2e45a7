/*
 * Holds one app's notification data as LiveData for the detail screens and sends setting changes
 * to the DataRepository, keyed by the stored package name. setPackageName has to run first: it
 * stores the name that most setters read and subscribes to the repository's app list. The
 * subscription picks the matching app out of each emitted list and posts it to appDataLiveData,
 * which the screens observe. The sound and vibration builders put a "default" entry in front of
 * the host-manager option list; when not default, that entry names the device's current choice.
 */
package com.samsung.android.gearoplugin.activity.notification.manage.detail;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.repository.DataRepository;
import com.samsung.android.gearoplugin.activity.notification.util.structure.AppData;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;

import java.util.ArrayList;
import java.util.List;

public class ManageNotificationsDetailViewModel extends AndroidViewModel {
    private static final String TAG = "ManageNotificationsDetailViewModel";
    private DataRepository dataRepository = DataRepository.getInstance();
    private MutableLiveData<AppData> appDataLiveData = new MutableLiveData<>();
    private String packageName;
    /**
     * These are kept in fields so the observeForever subscription can be removed later, both on
     * resubscription and in onCleared.
     */
    private LiveData<? extends List<AppData>> allAppsLiveData;
    private Observer<List<AppData>> allAppsObserver;

    public ManageNotificationsDetailViewModel(Application application) {
        super(application);
    }

    void setPackageName(String packageName) {
        // The field is set before subscribing because the observer reads packageName on every
        // emission rather than capturing it once.
        this.packageName = packageName;
        registerDataObservers();
    }

    /**
     * The observer is registered with observeForever; the previous one is removed on each call to
     * setPackageName, and the current one when the ViewModel is cleared.
     */
    private void registerDataObservers() {
        if(allAppsLiveData != null && allAppsObserver != null) {
            allAppsLiveData.removeObserver(allAppsObserver);
        }
        allAppsLiveData = dataRepository.getAllAppsData(false);
        allAppsObserver = list -> {
                    if(list != null) {
                        for(AppData item : list) {
                            NotificationApp app = item.getApp().getAppData();
                            // A virtual app is matched by its real package name, so it is found
                            // under the package of the app it represents.
                            String pkgName = app.isVirtualApp() ? app.getRealPackageName() : app.getPackageName();
                            // The comparison ignores case and only the first match is posted. If
                            // nothing matches, nothing is posted and appDataLiveData keeps its
                            // earlier value.
                            if(pkgName.equalsIgnoreCase(packageName)) {
                                // postValue can be called off the main thread; several posts made
                                // before dispatch collapse into the last one.
                                appDataLiveData.postValue(item);
                                break;
                            }
                        }
                    }
                };
        allAppsLiveData.observeForever(allAppsObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // observeForever is not tied to any lifecycle, so without this removal the lambda, and the
        // ViewModel it references, would stay registered on the repository's LiveData.
        if(allAppsLiveData != null && allAppsObserver != null) {
            allAppsLiveData.removeObserver(allAppsObserver);
        }
    }

    MutableLiveData<AppData> getAppData() {
        return appDataLiveData;
    }

    void setNotificationStyleOnWatch(boolean isBigStyle) {
        DataRepository.getInstance().setNotificationStyleOnWatch(packageName, isBigStyle);

    }

    void setAppAlertStyle(int mode) {
        DataRepository.getInstance().setAppAlertStyle(packageName, mode);
    }

    void setAppAlertOnOff(String packageName, boolean  isAlert) {
        // This uses the packageName argument, not the field set by setPackageName.
        DataRepository.getInstance().setAppAlertOnOff(packageName, isAlert, true);
    }

    void setAppAlertSound(int soundIdx) {

        DataRepository.getInstance().setAppAlertSound(packageName, soundIdx);
    }

    void setAppAlertVibration(int vibrationIdx) {

        DataRepository.getInstance().setAppAlertVibration(packageName, vibrationIdx);
    }

    void setAppMarked(AppData appData, boolean isMarked) {
        DataRepository.getInstance().setMarkedApp(appData.getApp().getAppData(), isMarked, true);
    }

    private ArrayList<String> getItemListFromHostManager(Context context, int category) {
        return HostManagerUtils.getListItem(context, category);
    }

    /**
     * The result is the header entry followed by the whole host list, so position 0 is the default
     * entry and host item i sits at position i+1. For example, a host list of 3 names gives 4
     * rows.
     */
    ArrayList<String> getSoundItemList(Context context, boolean isDefault) {
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<String> list = getItemListFromHostManager(context, 4);
        if(isDefault) {
            itemList.add(context.getString(R.string.alert_style_default_notification_sound));
        } else {
            int index = 0;
            try {
                // The current sound is stored as a string. If parsing fails or any call here
                // throws, index stays 0 and the header shows the first host item; a value of "2"
                // shows list.get(2).
                index = Integer.parseInt(getSoundSettings().getNotificationSound());
            } catch(Exception e) {
                NSLog.e(TAG, "getSoundItemList", e.getMessage());
            }
            itemList.add(context.getString(R.string.alert_style_default_notification_sound_ps, list.get(index)));
        }
        itemList.addAll(list);
        return itemList;
    }

    /**
     * This is built like the sound list: a header at position 0, then the host vibration list
     * shifted by one.
     */
    ArrayList<String> getVibrationItemList(Context context, boolean isDefault) {
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<String> list = HostManagerUtils.getNotificationVibrationFromHostManager(context);
        if(isDefault) {
            itemList.add(context.getString(R.string.alert_style_default_notification_vibration));
        } else {
            int index = 0;
            try {
                // Any exception while reading the selected vibration leaves index at 0.
                index = getSoundSettings().getNotificationVibration().getSelectedIndex();
            } catch (Exception e) {
                NSLog.e(TAG, "getVibrationItemList", e.getMessage());
            }
            itemList.add(context.getString(R.string.alert_style_default_notification_vibration_ps, list.get(index)));
        }
        itemList.addAll(list);
        return itemList;
    }

    boolean isSupportAlertSettings(String packageName) {
        // Both the repository's version check and the predefined-app check must pass.
        return dataRepository.isOverTizen5point5()
                && PredefineAppUtil.isSupportAlertSettingsApp(packageName);
    }

    private SoundSetting getSoundSettings() {
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        // Sound settings are fetched again on every call rather than cached.
        return hostManagerInterface.getSoundSetting();
    }

    boolean isSupportSpeaker(Context context) {
        // This asks whether the currently connected wearable reports the "speaker" feature.
        return Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(context), "speaker");
    }
}
