/*
 * Bridges watch-face model events to a toolbar screen: it keeps the toolbar title settings,
 * registers three handlers with the WFModelManager singleton, and turns model changes into
 * requests on one UiControlToolbarListener. setToolBar stores its arguments and pushes them at
 * once if a listener is set, while setUI re-registers the handlers and replays the stored title,
 * so values given before a listener arrives are not lost. Every listener call is guarded by a null
 * check, so events that arrive with no listener set are dropped.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.eventhandler.UpdateDetailSettingEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceInstallCompleteEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class UiControlToolbar extends UiControlBase {

    private static final String TAG = "UiControlToolbar";

    /**
     * Each handler field is non-null only while its handler is registered; unRegisterEventListener
     * clears them, which lets the null checks in registerEventListener create fresh ones.
     */
    private WatchFaceEventHandler mWatchFaceEventHandler;
    private UpdateDetailSettingEventHandler mUpdateDetailSettingEventHandler;
    private WatchfaceInstallCompleteEventHandler mWatchfaceInstallCompleteEventHandler;

    /**
     * These four values are the last arguments to setToolBar, kept so setUI can send them again; a
     * null title means nothing has been set and setUI sends nothing.
     */
    protected String mtitleDeviceName;
    protected String mfixedName;
    protected boolean misFixedName;
    protected View.OnClickListener mdrawerOnClick;

    /**
     * The only receiver of toolbar requests; it stays null until setListener(listener) is called.
     */
    protected UiControlToolbarListener mUiControlToolbarListener = null;

    public UiControlToolbar(Context context){
        super(context, "UiControlToolbar");
    }

    @Override
    public void setUI(BaseFragment baseFragment) {
        // Handlers are re-registered first, then the stored title is replayed only when one exists
        // and a listener can take it; fixedName and the click listener may still be null.
        WFLog.i(TAG, "setUI");
        setListener();
        if(mtitleDeviceName != null && mUiControlToolbarListener != null) {
            WFLog.i(TAG, "setUI onRequestSetToolbarEvent call");
            mUiControlToolbarListener.onRequestSetToolbarEvent(mtitleDeviceName, mfixedName, misFixedName, mdrawerOnClick);
        }
    }

    public void setToolBar(String titleDeviceName, String fixedName, boolean isFixedName,
                           View.OnClickListener drawerOnClick) {
        WFLog.i(TAG, "setToolBar titleDeviceName=" + titleDeviceName);

        // Storing happens before notifying, so a later setUI replays exactly these values even
        // when no listener exists yet.
        mtitleDeviceName = titleDeviceName;
        mfixedName = fixedName;
        misFixedName = isFixedName;
        mdrawerOnClick = drawerOnClick;

        if(mUiControlToolbarListener != null) {
            mUiControlToolbarListener.onRequestSetToolbarEvent(mtitleDeviceName, mfixedName, misFixedName, mdrawerOnClick);
        }
    }

    protected void setListener(UiControlToolbarListener uiControlToolbarListener) {
        mUiControlToolbarListener = uiControlToolbarListener;
    }

    protected void setListener() {
        WFLog.i(TAG, "setListener registerEventListener");
        // Unregistering must come first: registerEventListener always creates a new watch-face
        // handler but skips the other two while their fields are set, so without this the old
        // watch-face handler would stay registered and the other two would never be renewed.
        unRegisterEventListener();
        registerEventListener();
    }

    /**
     * Sends true, asking the listener to expand the toolbar.
     */
    public void expandToolbar() {
        if(mUiControlToolbarListener != null) {
            mUiControlToolbarListener.onRequestShowToolbar(true);
        }
    }

    /**
     * Sends false through the same show-toolbar callback that expandToolbar uses with true.
     */
    public void closePreview(){
        if(mUiControlToolbarListener != null) {
            mUiControlToolbarListener.onRequestShowToolbar(false);
        }
    }


    protected void unRegisterEventListener() {
        // Null fields are skipped, so calling this twice in a row is harmless.
        if(mWatchFaceEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
            mWatchFaceEventHandler =null;
        }
        if(mUpdateDetailSettingEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mUpdateDetailSettingEventHandler);
            mUpdateDetailSettingEventHandler =null;
        }
        if(mWatchfaceInstallCompleteEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchfaceInstallCompleteEventHandler);
            mWatchfaceInstallCompleteEventHandler =null;
        }

    }

    protected void registerEventListener() {
        // Unlike the two handlers below, this one is created on every call with no null check,
        // which is why setListener unregisters before calling here.
        mWatchFaceEventHandler = new WatchFaceEventHandler();
        WFModelManager.getInstance().registListener(mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {

            @Override
            public void onWatchFaceUpdated() {
                WFLog.i(TAG, "onWatchFaceUpdated ");
                if(mUiControlToolbarListener != null) {
                    // A watch-face update is passed on only as a request to refresh the
                    // download-exist state.
                    mUiControlToolbarListener.onRequestSetDownloadExist();
                }
            }

            @Override
            public void onIdleWatchFaceUpdated(String idleWatchfaceName) {
                WFLog.i(TAG, "onIdleWatchFaceUpdated " + idleWatchfaceName);
                // The name received is only logged; updateToobarIdleWatchface reads the current
                // idle face from the manager instead.
                updateToobarIdleWatchface();
            }


            @Override
            public void onUpdateIconFromWearable(String iconName) {
                WFLog.i(TAG, "onUpdateIconFromWearable : " + iconName);
            }

            @Override
            public void onUpdateReorderFromWearable() {
                WFLog.i(TAG, "onUpdateReorderFromWearable");
                // A reorder from the wearable can change both the idle face and the installed
                // list, so both refreshes are requested.
                updateToobarIdleWatchface();

                if(mUiControlToolbarListener != null) {
                    mUiControlToolbarListener.onRequestSetDownloadExist();
                }
            }

            @Override
            public void onWatchFaceOrderUpdated() {

            }

            @Override
            public void onEnteredDetailSettingFromWearable() {
                WFLog.i(TAG, "onEnteredDetailSettingFromWearable");
            }

            @Override
            public void onSetIdleFromWearable() {
                WFLog.i(TAG, "onSetIdleFromWearable");
                updateToobarIdleWatchface();
            }

            @Override
            public void onSetIdleResFromWearable() {
                WFLog.i(TAG, "onSetIdleResFromWearable");
                updateToobarIdleWatchface();
            }

            @Override
            public void onReorderTypeReqFromWearable() {
                WFLog.i(TAG, "onReorderTypeReqFromWearable");
            }

            @Override
            public void onReorderTypeSyncInitSettingResFromWearable() {
                WFLog.i(TAG, "onReorderTypeSyncInitSettingResFromWearable");
            }
        });

        if(mUpdateDetailSettingEventHandler == null) {
            mUpdateDetailSettingEventHandler = new UpdateDetailSettingEventHandler();
            WFModelManager.getInstance().registListener(mUpdateDetailSettingEventHandler, new UpdateDetailSettingEventHandler.UpdateDetailSettingEventListener() {

                @Override
                public void onDetailSettingChangeChanged(String watchfaceName) {
                    WFLog.d(TAG, "onDetailSettingChangeChanged");
                    // Any detail-setting change refreshes the idle face, whatever watchfaceName
                    // names.
                    updateToobarIdleWatchface();

                }

                @Override
                public void onEnteredCustomizeScreenfromWatch() {
                }
            });
        }

        if(mWatchfaceInstallCompleteEventHandler == null) {
            mWatchfaceInstallCompleteEventHandler = new WatchfaceInstallCompleteEventHandler();
            WFModelManager.getInstance().registListener(mWatchfaceInstallCompleteEventHandler, new WatchfaceInstallCompleteEventHandler.WatchfaceInstallCompleteEventListener() {

                @Override
                public void onWatchfaceInstallComplete(String watchfaceName) {
                    WFLog.d(TAG, "onWatchfaceInstallComplete" + watchfaceName);
                    if(mUiControlToolbarListener != null) {
                        // A finished install is passed on as a request to refresh the
                        // download-exist state.
                        mUiControlToolbarListener.onRequestSetDownloadExist();
                    }
                }

            });
        }
    }

    /**
     * Reads the idle watch face from the manager at call time; with no listener, or when the
     * manager returns null, nothing is sent.
     */
    protected void updateToobarIdleWatchface() {
        if(mUiControlToolbarListener != null) {
            ClocksSetup idleWatchface = WFModelManager.getInstance().getIdleWatchFace();
            if(idleWatchface != null) {
                mUiControlToolbarListener.onRequestUpdateToolbarIdleWatchface(idleWatchface);
            }
        }
    }

    UiControlToolbarListener getListener() {
        return mUiControlToolbarListener;
    }

    /**
     * Receives the four kinds of request this control makes: show or collapse the toolbar, refresh
     * the download-exist state, set the title and drawer click, and show the current idle watch
     * face.
     */
    public interface UiControlToolbarListener {
        void onRequestShowToolbar(boolean isexpand);

        void onRequestSetDownloadExist();

        void onRequestSetToolbarEvent(String titleDeviceName, String fixedName, boolean isFixedName, View.OnClickListener drawerOnClick);

        void onRequestUpdateToolbarIdleWatchface(ClocksSetup cs);
    }

}
