/*
 * Lazily created singleton that reads and changes the watch's idle watch face and reports the
 * result on the idleWatchFace stream as RxJava Notifications.
 * WatchfaceUtils.isNewWatchfaceSupport(mDeviceId) picks the path: WFModelManager for newer
 * devices, ClockUtils and HostManagerInterface for older ones. Results and errors are both sent
 * with onNext, so the subject never terminates and can be reused. setIdleWatchFace sets
 * WFModelManager.BLOCK_CUSTOMIZE_BUTTON, and the listener registered in init re-reads the face on
 * idle-change events and clears that flag.
 */
package com.samsung.android.gearoplugin.watchface.repository;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class IdleWatchFaceRepository {
    private static IdleWatchFaceRepository instance;
    private static String TAG = "IdleWatchFaceRepository";
    private Context mContext;
    private String mDeviceId;
    private Handler mHandler;

    private WatchFaceEventHandler mWatchFaceEventHandler;

    /**
     * init runs inside the lock right after construction, so the context, device ID and handler
     * are read once and stay fixed for the life of the singleton.
     */
    public static IdleWatchFaceRepository getInstance() {
        if (instance == null) {
            synchronized (IdleWatchFaceRepository.class) {
                if (instance == null) {
                    instance = new IdleWatchFaceRepository();
                    instance.init();
                }
            }
        }
        return instance;
    }

    //Fields
    private PublishSubject<Notification<ClocksSetup>> _idleWatchFace = PublishSubject.create();
    /**
     * PublishSubject does not replay, so a subscriber must subscribe before getIdleWatchFace runs
     * to see its result.
     */
    public Observable<Notification<ClocksSetup>> idleWatchFace = _idleWatchFace;

    //Ctor
    private IdleWatchFaceRepository() {
        // This handler object is the key used to register and later unregister the event listener
        // with WFModelManager.
        mWatchFaceEventHandler = new WatchFaceEventHandler();
    }

    //Methods
    public void getIdleWatchFace() {
        WFLog.d(TAG, "getIdleWatchFace()");
        ClocksSetup currentWatchFace;
        try {
            // Newer devices read the idle face from WFModelManager; older ones read it from
            // ClockUtils using the application context.
            if (WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
                // idle watch face ClocksSetup is stored in WFModelManager::getIdleWatchFace()
                currentWatchFace = WFModelManager.getInstance().getIdleWatchFace();
            } else {
                currentWatchFace = ClockUtils.getIdleClockSetup(HostManagerApplication.getAppContext());
            }

            // A null face becomes an error Notification carrying the shared
            // NULL_OR_EMPTY_EXCEPTION, and the method returns before getPackageName can be called
            // on null.
            if (currentWatchFace == null) {
                _idleWatchFace.onNext(Notification.createOnError(WatchFaceRepository.NULL_OR_EMPTY_EXCEPTION));
                return;
            }

            WFLog.d(TAG, "getIdleWatchFace() : currentWatchFace = " + currentWatchFace.getPackageName());

            if (currentWatchFace != null) {
                _idleWatchFace.onNext(Notification.createOnNext(currentWatchFace));
            }
        } catch (Exception e) {
            // Any exception from either source is sent as an error Notification inside onNext, so
            // the stream stays open for later calls.
            _idleWatchFace.onNext(Notification.createOnError(e));
            e.printStackTrace();
        }
    }

    /**
     * The newer path only sends the package name through WFModelManager and emits nothing here;
     * the init listener re-reads the face when an idle event arrives. The older path writes
     * through HostManagerInterface and then re-reads after 200 ms on mHandler.
     */
    public void setIdleWatchFace(final String packageName) {
        WFLog.d(TAG, "setIdleWatchFace(): " + packageName);
        try {
            if (WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
                WFModelManager.getInstance().setIdleWatchFaceToGear(packageName);
            } else {
                HostManagerInterface.getInstance().setClocksSetup(mDeviceId, mContext, packageName, false);
                mHandler.postDelayed(() -> getIdleWatchFace(), 200);
            }
            // Set only if the request above did not throw; onIdleWatchFaceUpdated clears it, and
            // so does onSetIdleResFromWearable unless the idle face is a shuffle face.
            WFModelManager.BLOCK_CUSTOMIZE_BUTTON = true;
        } catch (Exception e) {
            _idleWatchFace.onNext(Notification.createOnError(e));
        }
    }

    private void init() {
        WFLog.d(TAG, "init()");

        mContext = HostManagerApplication.getAppContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        // The no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call must come from a thread that has one, or it throws RuntimeException.
        mHandler = new Handler();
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
                WFLog.i(TAG, "onIdleWatchFaceUpdated(): " + packageName);
                // Re-emits the current face before unblocking the customize button.
                getIdleWatchFace();
                WFModelManager.BLOCK_CUSTOMIZE_BUTTON = false;
            }

            @Override
            public void onUpdateIconFromWearable(String packageName) {
                WFLog.i(TAG, "onUpdateIconFromWearable() : " + packageName);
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
                getIdleWatchFace();
            }

            @Override
            public void onSetIdleResFromWearable() {
                WFLog.i(TAG, "onSetIdleResFromWearable()");
                getIdleWatchFace();

                // This reads from WFModelManager whichever path getIdleWatchFace used; when the
                // face is a shuffle face, or is null, the button stays blocked.
                ClocksSetup currentWatchFace = WFModelManager.getInstance().getIdleWatchFace();
                if (currentWatchFace != null) {
                    if (!WatchfaceUtils.isShuffleWatchface(currentWatchFace.getPackageName()))
                        WFModelManager.BLOCK_CUSTOMIZE_BUTTON = false;
                }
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

    /**
     * Sets the handler to null, so a second call does nothing; the singleton is kept, so a later
     * getInstance does not register the listener again.
     */
    public void unregisterEventListener() {
        if(mWatchFaceEventHandler!=null){
            WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
            mWatchFaceEventHandler = null;
        }
    }
}
