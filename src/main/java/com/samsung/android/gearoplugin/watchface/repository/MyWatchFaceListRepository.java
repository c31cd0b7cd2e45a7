/*
 * Lazily created singleton that serves the watch-face list and the sort-order setting as RxJava
 * Notifications on BehaviorSubjects, so a new subscriber first gets the latest value, including
 * the latest error. getWatchFaceList re-initializes and reads the list through ClockUtils. The
 * order flag is read and written through WFModelManager's getSortByRecent and setSortByRecent. The
 * listener registered in init turns wearable reorder events into true values on
 * watchFacesReorderFromWatch; the other events are only logged.
 */
package com.samsung.android.gearoplugin.watchface.repository;

import android.content.Context;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class MyWatchFaceListRepository {

    private static MyWatchFaceListRepository instance;
    private static final String TAG = MyWatchFaceListRepository.class.getSimpleName();
    private Context mContext;
    private String mDeviceId;

    /**
     * init runs once inside the lock right after construction, capturing the application context
     * and device ID.
     */
    public static MyWatchFaceListRepository getInstance() {
        if (instance == null) {
            synchronized (MyWatchFaceListRepository.class) {
                if (instance == null) {
                    instance = new MyWatchFaceListRepository();
                    instance.init();
                }
            }
        }
        return instance;
    }

    //Fields
    private BehaviorSubject<Notification<ClockArrayList<ClocksSetup>>> _myWatchFaces = BehaviorSubject.create();
    /**
     * BehaviorSubject replays its latest Notification, so a screen that subscribes after a load
     * still gets the list or the error.
     */
    public Observable<Notification<ClockArrayList<ClocksSetup>>> myWatchFaces = _myWatchFaces;

    /**
     * Carries the Boolean from WFModelManager.getSortByRecent.
     */
    private BehaviorSubject<Notification<Boolean>> _watchFaceOrderType = BehaviorSubject.create();
    public Observable<Notification<Boolean>> watchFaceOrderType = _watchFaceOrderType;

    /**
     * Only ever receives true; it works as a signal that the watch reordered its faces.
     */
    private BehaviorSubject<Notification<Boolean>> _watchFacesReorderFromWatch = BehaviorSubject.create();
    public Observable<Notification<Boolean>> watchFacesReorderFromWatch = _watchFacesReorderFromWatch;

    private WatchFaceEventHandler mWatchFaceEventHandler;

    //Ctor
    private MyWatchFaceListRepository() {
        mWatchFaceEventHandler = new WatchFaceEventHandler();
    }

    //Methods

    public void getWatchFaceList() {
        // Without a context, an error Notification is emitted and nothing is read.
        if(mContext == null) {
            WFLog.d(TAG,"getWatchFaceList() - NULL_EXCEPTION");
            _myWatchFaces.onNext(Notification.createOnError(WatchFaceRepository.NULL_OR_EMPTY_EXCEPTION));
            return;
        }

        // The list is initialized through ClockUtils before every read, so each call rebuilds it
        // before the new value is emitted.
        ClockUtils.initClocksSetupList(mContext);
        ClockArrayList<ClocksSetup> currentWatchfaces = ClockUtils.getClockSetupList(mContext);

        // An empty list is handled like null: subscribers get an error Notification, not an empty
        // list.
        if (currentWatchfaces == null || currentWatchfaces.isEmpty()){
            WFLog.d(TAG,"getWatchFaceList() - NULL_OR_EMPTY_EXCEPTION");
            _myWatchFaces.onNext(Notification.createOnError(WatchFaceRepository.NULL_OR_EMPTY_EXCEPTION));
            return;
        }
        _myWatchFaces.onNext(Notification.createOnNext(currentWatchfaces));
    }

    public void getWatchFaceOrderType() {

        if(mContext == null){
            WFLog.d(TAG,"getWatchFaceList() - NULL_EXCEPTION");
            _myWatchFaces.onNext(Notification.createOnError(WatchFaceRepository.NULL_OR_EMPTY_EXCEPTION));
            return;
        }
        // Whatever Boolean getSortByRecent returns is wrapped and emitted unchanged.
        Boolean orderType = WFModelManager.getInstance().getSortByRecent();

        _watchFaceOrderType.onNext(Notification.createOnNext(orderType));
    }

    /**
     * Only writes to WFModelManager; nothing is emitted on watchFaceOrderType, so subscribers see
     * the new value only after getWatchFaceOrderType is called.
     */
    public void setWatchFaceOrderType(Boolean orderType) {

        WFModelManager.getInstance().setSortByRecent(orderType);
    }

    private void init() {
        mContext = HostManagerApplication.getAppContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // WFModelManager identifies this registration by mWatchFaceEventHandler.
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
                // Each reorder event emits true again; a later subscriber also receives the last
                // true from the BehaviorSubject.
                _watchFacesReorderFromWatch.onNext(Notification.createOnNext(true));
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
