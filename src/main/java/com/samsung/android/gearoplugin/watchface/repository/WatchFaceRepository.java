/*
 * Lazily created singleton that loads watch-face category lists and emits them as RxJava
 * Notifications on a PublishSubject. It also holds the shared exception constants that the other
 * repositories send as error payloads. WatchfaceUtils.isNewWatchfaceSupport(mDeviceId) picks the
 * source: WFModelManager for newer devices, or a CategoryLists.xml file in the device folder for
 * older ones. A null or empty result becomes an error Notification, and the listener registered in
 * init only logs events.
 */
package com.samsung.android.gearoplugin.watchface.repository;

import android.content.Context;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.CategoryLists;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * Watchface categorylists repository singleton
 */
public class WatchFaceRepository {

    /**
     * One shared instance is reused for each null-or-empty error, so its stack trace shows where
     * this class was initialized, not where the failure happened.
     */
    public static Exception NULL_OR_EMPTY_EXCEPTION = new Exception("Received null or empty from Service");
    public static Exception DEVICE_ID_IS_NULL_EXCEPTION = new Exception("Device id is null in repository");
    private static WatchFaceRepository instance;
    private String TAG = WatchFaceRepository.class.getSimpleName();
    private Context mContext;
    private String mDeviceId;

    /**
     * init runs once inside the lock right after construction, capturing the application context
     * and device ID.
     */
    public static WatchFaceRepository getInstance() {
        if (instance == null) {
            synchronized (WatchFaceRepository.class) {
                if (instance == null) {
                    instance = new WatchFaceRepository();
                    instance.init();
                }
            }
        }
        return instance;
    }

    //Fields
    private PublishSubject<Notification<List<CategoryLists>>> _categoryLists = PublishSubject.create();
    /**
     * PublishSubject does not replay, so subscribe before calling getWatchFaceCategoryLists.
     */
    public Observable<Notification<List<CategoryLists>>> categoryLists = _categoryLists;

    private WatchFaceEventHandler mWatchFaceEventHandler;

    //Ctor
    private WatchFaceRepository() {
        mWatchFaceEventHandler = new WatchFaceEventHandler();
    }

    //Methods
    public void getWatchFaceCategoryLists() {
        WFLog.d(TAG, "getWatchFaceCategoryLists()");

        List<CategoryLists> categoryListsList = null;
        if (WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
            categoryListsList = WFModelManager.getInstance().getWatchFaceCategoryLists();
        } else {
            // The folder path is joined directly to the file name, so it must already end with a
            // path separator.
            String categoryListsPath = ClockUtils.getGMDeviceFolderFullPath(mContext)
                    + "CategoryLists.xml";
            try {
                categoryListsList = com.samsung.android.hostmanager.utils.ClockUtils.readCategoryListXML(categoryListsPath);
            } catch (Exception e) {
                // A parse failure is only printed and leaves the list null, which the check below
                // turns into an error Notification.
                e.printStackTrace();
            }
        }
        // Null and empty lists both go to subscribers as the same NULL_OR_EMPTY_EXCEPTION error.
        if (categoryListsList == null || categoryListsList.isEmpty()) {
            WFLog.d(TAG, "getWatchFaceCategoryLists() - NULL_OR_EMPTY_EXCEPTION");
            _categoryLists.onNext(Notification.createOnError(NULL_OR_EMPTY_EXCEPTION));
            return;
        }

        WFLog.d(TAG, "getWatchFaceCategoryLists() - SUCCESS");
        _categoryLists.onNext(Notification.createOnNext(categoryListsList));
    }

    private void init() {
        mContext = HostManagerApplication.getAppContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // Every callback only logs, so no watch event makes this repository reload its category
        // lists.
        WFModelManager.getInstance().registListener(mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {
            @Override
            public void onWatchFaceUpdated() {
                WFLog.i(TAG, "onWatchFaceUpdated()");
            }

            @Override
            public void onWatchFaceOrderUpdated() {
                WFLog.i(TAG, "onWatchFaceOrderUpdated()");
            }

            @Override
            public void onIdleWatchFaceUpdated(String packageName) {
                WFLog.i(TAG, "onIdleWatchFaceUpdated()" + packageName);
            }

            @Override
            public void onUpdateIconFromWearable(String packageName) {
                WFLog.i(TAG, "onUpdateIconFromWearable()" + packageName);
            }

            @Override
            public void onUpdateReorderFromWearable() {
                WFLog.i(TAG, "onUpdateReorderFromWearable()");
            }

            @Override
            public void onEnteredDetailSettingFromWearable() {
                WFLog.i(TAG, "onEnteredDetailSettingFromWearable()");
            }

            @Override
            public void onSetIdleFromWearable() {
                WFLog.i(TAG, "onSetIdleFromWearable()");
            }

            @Override
            public void onSetIdleResFromWearable() {
                WFLog.i(TAG, "onSetIdleResFromWearable()");
            }

            @Override
            public void onReorderTypeReqFromWearable() {
                WFLog.i(TAG, "onReorderTypeReqFromWearable()");
            }

            @Override
            public void onReorderTypeSyncInitSettingResFromWearable() {
                WFLog.i(TAG, "onReorderTypeSyncInitSettingResFromWearable()");
            }
        });
    }
}
