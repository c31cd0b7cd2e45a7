/*
 * Acts as the hub for the watch-face screens: it builds one controller per screen id, binds each
 * controller to its fragment and relays events between those controllers and host-side listeners.
 * setUI picks the plain or N_-prefixed controller class by id, creates it once, reuses it
 * afterward and wires its relay listener. The inner listener objects forward a change reported by
 * one controller, such as a new idle watch face, to whichever preview, list and category
 * controllers exist. Host screens register MainUiControlListener instances in a map keyed by
 * screen id, and activity, toolbar, download and UPS requests are routed to the entry for id 20 or
 * id 0. setContext must run before any setUI, because every controller is built with the stored
 * context.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.controlremote.ControlRemote;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There is one instance per process. Each controller field stays null until its screen first
 * passes through setUI, so every relay checks for null before forwarding.
 */
public class MainUiControl {
    private static final String TAG = "MainUiControl";

    /**
     * Ids 0 to 10 select the plain controller variants in setUI. Remote requests are mapped onto a
     * subset of these ids in initControlRemote.
     */
    public static final int UI_CONTROL_ID_MAIN = 0;
    public static final int UI_CONTROL_ID_PREVIEW = 1;
    public static final int UI_CONTROL_ID_MY_WF_LIST = 2;
    public static final int UI_CONTROL_ID_CATEGORY = 3;
    public static final int UI_CONTROL_ID_SETTING_MENU = 4;
    public static final int UI_CONTROL_ID_WF_LIST_SETTING = 5;
    public static final int UI_CONTROL_ID_WF_MANAGE = 6;
    public static final int UI_CONTROL_ID_WF_UNINSTALL = 7;
    public static final int UI_CONTROL_ID_WF_SHARE = 8;
    public static final int UI_CONTROL_ID_WF_SHUFFLE = 9;
    public static final int UI_CONTROL_ID_WF_SETTINGS = 10;

    /**
     * Ids 20 to 25 select the N_-prefixed variants. Id 20 is also the key that most listener
     * lookups use when relaying to the host.
     */
    public static final int N_UI_CONTROL_ID_MAIN = 20;
    public static final int N_UI_CONTROL_ID_PREVIEW = 21;
    public static final int N_UI_CONTROL_ID_MY_WF_LIST = 22;
    public static final int N_UI_CONTROL_ID_CATEGORY = 23;
    public static final int N_UI_CONTROL_ID_SETTING_MENU = 24;
    public static final int N_UI_CONTROL_ID_3R_SETTING_MENU = 25;

    private ControlRemote mControlRemote;

    /**
     * Holds the last id passed to updateBackgound, and -1 means none, which gotoTopPosition
     * restores. Within this class it is only read by the log in refreshUi.
     */
    private int mCurrentUiControlId = -1;

    private static MainUiControl instance;

    private Context mContext;
    private FragmentActivity mFragmentActivity;

    private UiControlToolbar mUiControlToolbar;
    /**
     * Set only by setUI with id 24. The shuffle and preview relays reach the customize menu
     * through this field, not through mUiControlCustomizeMenu.
     */
    private N_UiControlCustomizeMenu mNUiControlSettingMenu;
    private UiControlMyWfSetting mUiControlMyWfSetting;
    private UiControlSimpleMyWf mUiControlSimpleMyWf;
    private UiControlPreview mUiControlPreview;
    private UiControlCategory mUiControlCategory;
    private UiControlShuffleWfList mUiControlShuffleWfList;
    private UiControlShareWf mUiControlShareWf;
    private UiControlManageWf mUiControlManageWf;
    private UiControlUninstallWf mUiControlUninstallWf;
    private UiControlWatchfacesSettings mUiControlWatchfacesSettings;
    private N_UiControl3rWfCustomize mN_UiControl3RWfCustomize;

    /**
     * Set only by setUI with id 4, and camera permission results are passed only to this menu.
     */
    private UiControlCustomizeMenu mUiControlCustomizeMenu;

    /**
     * Snapshot of host availability, taken when a category screen is bound. While it is true,
     * refreshUi does nothing.
     */
    private boolean mHostConnectedBeforeCreate = false;
    /**
     * Created on the first addListener call and null until then, so every lookup checks it first.
     * It keeps one listener per id, so a later addListener with the same id replaces the earlier
     * one.
     */
    private HashMap<Integer, MainUiControlListener> mListenerMap = null;

    /**
     * Receives UPS state changes from ConnectionManager. The reported status is inverted before it
     * is passed on, so a status of true reaches onUPSModeChanged as false.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean status) {
            boolean connected = !status;
            WFLog.i(TAG, "onStateCanged " + status);
            onUPSModeChanged(connected);
        }
    };

    /**
     * Private, so instances come only from getInstance. The UPS subscription made here stays in
     * place until onDestroyControl.
     */
    private MainUiControl() {
        WFLog.i(TAG, "MainUiControl");
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    /**
     * Creates the instance on the first call. The whole body runs under the class lock, so
     * concurrent first calls still produce a single instance.
     */
    public static MainUiControl getInstance() {
        synchronized (MainUiControl.class) {
            if (instance == null) {
                synchronized (MainUiControl.class) {
                    if (instance == null) {
                        instance = new MainUiControl();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Must run before setUI or setToolBar, because they build controllers with mContext. It also
     * hands the context to WFModelManager and registers for remote UI requests under this
     * instance's hash code.
     */
    public void setContext(Context context) {
        WFLog.i(TAG, "setContext " + context);
        mContext = context;
        WFModelManager.getInstance().setContext(context);
        initControlRemote();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A second listener added with the same id replaces the first, because the map holds one value
     * per key.
     */
    public void addListener(int id, MainUiControlListener listener) {
        WFLog.i(TAG, "addListener " + id);
        if (mListenerMap == null) {
            mListenerMap = new HashMap<Integer, MainUiControlListener>();
        }
        mListenerMap.put(id, listener);
    }

    public void removeListener(int id) {
        if (mListenerMap != null) {
            mListenerMap.remove(id);
        }
    }

    /**
     * Delegates to the model manager and returns whichever idle watch face it currently holds.
     */
    public ClocksSetup getToolbarData() {
        return WFModelManager.getInstance().getIdleWatchFace();
    }

    /**
     * Creates the N_ toolbar variant only when no toolbar exists yet, so a toolbar built earlier
     * by setUI with id 0 is kept and reused as the plain variant.
     */
    public void setToolBar(String title, String contents, boolean isGone, View.OnClickListener listener) {
        WFLog.d(TAG, "setToolBar : " + mUiControlToolbar);
        if (mUiControlToolbar == null) {
            mUiControlToolbar = new N_UiControlToolbar(mContext);
        }
        // The listener is rebound on every call, and initControlToolbarListener picks the listener
        // that matches the toolbar's actual class.
        initControlToolbarListener();
        mUiControlToolbar.setToolBar(title, contents, isGone, listener);
    }

    /**
     * Each case builds its controller once and reuses it. A later call with the sibling id, such
     * as 21 after 1, reuses the object already built, whichever variant it is. Ids without a case
     * here, such as 4 or 24, are handled by the four-argument overload.
     */
    public void setUI(int controlId, Fragment fragment) {
        WFLog.i(TAG, "setUI " + controlId);
        switch (controlId) {
            case UI_CONTROL_ID_MAIN:
                if (mUiControlToolbar == null) {
                    mUiControlToolbar = new UiControlToolbar(mContext);
                }
                // The main toolbar takes no fragment, so the fragment passed in is not used for
                // this id.
                mUiControlToolbar.setUI(null);
                initControlToolbarListener();
                break;
            // The cast below requires that any toolbar built earlier is the N_ variant, which
            // holds when this id or setToolBar created it.
            case N_UI_CONTROL_ID_MAIN:
                if (mUiControlToolbar == null) {
                    mUiControlToolbar = new N_UiControlToolbar(mContext);
                }
                ((N_UiControlToolbar) mUiControlToolbar).setUI(null);
                initControlToolbarListener();
                break;
            case UI_CONTROL_ID_PREVIEW:
                if (mUiControlPreview == null) {
                    mUiControlPreview = new UiControlPreview(mContext);
                }
                mUiControlPreview.setUI((BaseFragment)fragment);
                // Rebinding after every setUI keeps mPreviewListener attached, whichever id built
                // the preview.
                initControlPreviewListener();
                break;
            case N_UI_CONTROL_ID_PREVIEW:
                if (mUiControlPreview == null) {
                    mUiControlPreview = new N_UiControlPreview(mContext);
                }
                mUiControlPreview.setUI((BaseFragment)fragment);
                initControlPreviewListener();
                break;
            case UI_CONTROL_ID_MY_WF_LIST:
                if (mUiControlSimpleMyWf == null) {
                    // The list controller is built with mWatchfaceListMainControlListener, so list
                    // events reach the preview and category controllers.
                    mUiControlSimpleMyWf = new UiControlSimpleMyWf(mContext, mWatchfaceListMainControlListener);
                }
                mUiControlSimpleMyWf.setUI((BaseFragment)fragment);
                break;
            case N_UI_CONTROL_ID_MY_WF_LIST:
                if (mUiControlSimpleMyWf == null) {
                    mUiControlSimpleMyWf = new N_UiControlSimpleMyWf(mContext, mWatchfaceListMainControlListener);
                }
                mUiControlSimpleMyWf.setUI((BaseFragment)fragment);
                break;
            case UI_CONTROL_ID_CATEGORY:
                // Host availability is sampled before the category controller is built. refreshUi
                // stays a no-op while the sample is true, until the next category setUI takes a
                // new one.
                mHostConnectedBeforeCreate = WFModelManager.getInstance().isHostAvailable();
                if (mUiControlCategory == null) {
                    mUiControlCategory = new UiControlCategory(mContext, mUiControlCategoryListener);
                }
                mUiControlCategory.setUI((BaseFragment)fragment);
                break;
            case N_UI_CONTROL_ID_CATEGORY:
                mHostConnectedBeforeCreate = WFModelManager.getInstance().isHostAvailable();
                if (mUiControlCategory == null) {
                    mUiControlCategory = new N_UiControlCategory(mContext, mUiControlCategoryListener);
                }
                mUiControlCategory.setUI((BaseFragment)fragment);
                break;
            case UI_CONTROL_ID_WF_LIST_SETTING:
                if (mUiControlMyWfSetting == null) {
                    mUiControlMyWfSetting = new UiControlMyWfSetting(mContext);
                    // The relay listener is attached only when the controller is created, because
                    // the same object is kept for later calls.
                    mUiControlMyWfSetting.setMainControlListener(mListSettingMainControlListener);
                }
                mUiControlMyWfSetting.setUI((BaseFragment)fragment);
                break;
            case UI_CONTROL_ID_WF_SHUFFLE:
                if (mUiControlShuffleWfList == null) {
                    mUiControlShuffleWfList = new UiControlShuffleWfList(mContext);
                    // Favorite-list changes from the shuffle screen go to the N_ customize menu
                    // through mFavListUpdateMainControlListener.
                    mUiControlShuffleWfList.setMainControlListener(mFavListUpdateMainControlListener);
                }
                mUiControlShuffleWfList.setUI((BaseFragment) fragment);
                break;
            case UI_CONTROL_ID_WF_SHARE:
                if (mUiControlShareWf == null) {
                    mUiControlShareWf = new UiControlShareWf(mContext);
                }
                mUiControlShareWf.setUI((BaseFragment) fragment);
                break;
            case UI_CONTROL_ID_WF_MANAGE:
                if (mUiControlManageWf == null) {
                    mUiControlManageWf = new UiControlManageWf(mContext);
                }
                mUiControlManageWf.setUI((BaseFragment) fragment);
                break;
            case UI_CONTROL_ID_WF_UNINSTALL:
                if (mUiControlUninstallWf == null) {
                    mUiControlUninstallWf = new UiControlUninstallWf(mContext);
                }
                mUiControlUninstallWf.setUI((BaseFragment) fragment);
                break;
            case UI_CONTROL_ID_WF_SETTINGS:
                if (mUiControlWatchfacesSettings == null) {
                    mUiControlWatchfacesSettings = new UiControlWatchfacesSettings(mContext);
                }
                mUiControlWatchfacesSettings.setUI((BaseFragment) fragment);
                break;
        }
    }

    /**
     * Refreshes, in order, the toolbar, preview, list, category and list-setting controllers that
     * exist. Shuffle, share, manage, uninstall and settings controllers are not refreshed here.
     */
    public void refreshUi() {
        WFLog.i(TAG, "refreshUi " + mCurrentUiControlId);
        if (mHostConnectedBeforeCreate) {
            return;
        }

        if (mUiControlToolbar != null) {
            mUiControlToolbar.refreshUi();
        }

        if (mUiControlPreview != null) {
            mUiControlPreview.refreshUi();
        }

        if (mUiControlSimpleMyWf != null) {
            mUiControlSimpleMyWf.refreshUi();
        }

        if (mUiControlCategory != null) {
            mUiControlCategory.refreshUi();
        }

        if (mUiControlMyWfSetting != null) {
            mUiControlMyWfSetting.refreshUi();
        }
    }

    /**
     * Records the id for any screen, but only id 3 triggers a background update, and only once the
     * category controller exists.
     */
    public void updateBackgound(int controlId) {
        WFLog.i(TAG, "updateBackgound " + controlId);
        if (mCurrentUiControlId != controlId) {
            mCurrentUiControlId = controlId;
        }

        if (controlId == UI_CONTROL_ID_CATEGORY) {
            if (mUiControlCategory != null) {
                mUiControlCategory.updateBackgound();
            }
        }

    }

    /**
     * Resets the recorded id to -1 so the next updateBackgound records again. Only id 3 scrolls to
     * the top; id 23 does not match here.
     */
    public void gotoTopPosition(int controlId) {
        WFLog.i(TAG, "updateBackgound " + controlId);
        mCurrentUiControlId = -1;

        if (controlId == UI_CONTROL_ID_CATEGORY) {
            if (mUiControlCategory != null) {
                mUiControlCategory.gotoTopPosition();
            }
        }
    }

    /**
     * Overload for customize screens that also need the parent's top and bottom views. On each
     * path, setParentSubUI is called after setUI.
     */
    public void setUI(int controlId, Fragment fragment, View topView, View bottomView) {
        WFLog.i(TAG, "setUI with extra views" + controlId);
        switch (controlId) {
            // Ids 4 and 24 use separate fields, so both menus can exist at once. Both share
            // mSettingMenuMainControlListener.
            case UI_CONTROL_ID_SETTING_MENU:
                if (mUiControlCustomizeMenu == null) {
                    mUiControlCustomizeMenu = new UiControlCustomizeMenu(mContext, mSettingMenuMainControlListener);
                }
                mUiControlCustomizeMenu.setUI((BaseFragment) fragment);
                mUiControlCustomizeMenu.setParentSubUI(topView, bottomView);
                break;
            case N_UI_CONTROL_ID_SETTING_MENU:
                if (mNUiControlSettingMenu == null) {
                    mNUiControlSettingMenu = new N_UiControlCustomizeMenu(mContext, mSettingMenuMainControlListener);
                }
                mNUiControlSettingMenu.setUI((BaseFragment) fragment);
                mNUiControlSettingMenu.setParentSubUI(topView, bottomView);
                break;
            case N_UI_CONTROL_ID_3R_SETTING_MENU:
                // The third-party customize controller is built without a relay listener.
                if (mN_UiControl3RWfCustomize == null) {
                    mN_UiControl3RWfCustomize = new N_UiControl3rWfCustomize(mContext);
                }
                mN_UiControl3RWfCustomize.setUI((BaseFragment) fragment);
                mN_UiControl3RWfCustomize.setParentSubUI(topView, bottomView);
                break;
        }
    }

    /**
     * Relays category-screen events. Selecting a watch face updates the preview and the list, then
     * expands the toolbar.
     */
    private UiControlCategory.UiControlCategoryListener mUiControlCategoryListener = new UiControlCategory.UiControlCategoryListener() {
        @Override
        public void onSelectedCategoryWatch(String packageName) {
            WFLog.i(TAG, "onSelectedCategoryWatch package = " + packageName);
            if (mUiControlPreview != null) {
                mUiControlPreview.updatePreview(packageName);
            }
            if (mUiControlSimpleMyWf != null) {
                mUiControlSimpleMyWf.updateIdleWatchFace(packageName);
            }
            if (mUiControlToolbar != null) {
                mUiControlToolbar.expandToolbar();
            }
        }

        @Override
        public void closePreview() {
            if (mUiControlToolbar != null) {
                mUiControlToolbar.closePreview();
            }
        }

        @Override
        public void setPreviewEditButtonEnable(boolean enable) {
            WFLog.i(TAG, "setPreviewEditButtonEnable " + enable);
            if (mUiControlPreview != null) {
                mUiControlPreview.updateEditButtonState(enable);
            }
        }

        @Override
        public void onWaitUntilHiddenWatchRecover(String packageName) {
            if (mUiControlSimpleMyWf != null) {
                mUiControlSimpleMyWf.onWaitUntilHiddenWatchRecover(packageName);
            }
        }
    };

    /**
     * Relays events from the list-setting screen. setPreviewVisible, updateWatchFacePreview and
     * blockPreviewInput only log.
     */
    private UiControlMyWfSetting.OnRequestToMainControlListener mListSettingMainControlListener = new UiControlMyWfSetting.OnRequestToMainControlListener() {
        @Override
        public void setPreviewVisible(boolean visible) {
            WFLog.i(TAG, "setPreviewVisible " + visible);
        }

        @Override
        public void setPreviewEditButtonEnable(boolean enable) {
            WFLog.i(TAG, "setPreviewEditButtonEnable " + enable);
            if (mUiControlPreview != null) {
                mUiControlPreview.updateEditButtonState(enable);
            }
        }

        @Override
        public void updateWatchFacePreview() {
            WFLog.i(TAG, "updateWatchFacePreview");
        }

        @Override
        public void onRequestStartActivity(int requestCode, Navigator.IntentHandler intentHandler) {
            // Looks only under id 20, so when only a listener at id 0 is registered the request is
            // dropped.
            if (mListenerMap != null) {
                MainUiControlListener l = mListenerMap.get(N_UI_CONTROL_ID_MAIN);
                WFLog.i(TAG, "onRequestStartActivity listener=" + l);
                if (l != null) {
                    l.onRequestStartActivity(requestCode, intentHandler);
                }
            }
        }

        @Override
        public void blockPreviewInput(boolean isBlock) {
            WFLog.i(TAG, "blockPreviewInput " + isBlock);
        }

        // A new idle face refreshes the preview and marks the face in the category controller,
        // passing false as the flag.
        @Override
        public void onIdleWatchFaceChanged(String idleWatchFace) {
            WFLog.i(TAG, "onIdleWatchFaceChanged " + idleWatchFace);
            if (mUiControlPreview != null) {
                mUiControlPreview.updatePreview(idleWatchFace);
            }
            if (mUiControlCategory != null) {
                mUiControlCategory.updateIdleWatchface(idleWatchFace, false);
            }
        }
    };

    /**
     * Forwards only to the N_ customize menu, so nothing happens until id 24 has been bound.
     */
    private UiControlShuffleWfList.FavListUpdateMainControlListener mFavListUpdateMainControlListener = new UiControlShuffleWfList.FavListUpdateMainControlListener() {
        @Override
        public void setFavouriteWfList(ArrayList<String> favList, String category) {

            if(mNUiControlSettingMenu != null){
                mNUiControlSettingMenu.setShuffleWatchfaceFavouritesList(favList, category);
            }
        }
    };

    /**
     * Serves both customize menu variants, because ids 4 and 24 build them with this same
     * listener.
     */
    private UiControlCustomizeMenu.OnRequestToMainControlListener mSettingMenuMainControlListener = new UiControlCustomizeMenu.OnRequestToMainControlListener() {
        @Override
        public void onRequestToSetDigitalComplication(String complication) {
            WFLog.i(TAG, "onRequestToSetDigitalComplication " + complication);
        }

        @Override
        public void onRequesToSetSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
            WFLog.i(TAG, "onRequesToSetSettingsClockPreviewInfo " + info);
            if (mUiControlPreview != null) {
                mUiControlPreview.updateClockPreviewTemp(info);
            }
        }

        @Override
        public void onRequestToCaptureScreen(Runnable doScreenCaptureWithDelay, String packageName) {
            WFLog.i(TAG, "onRequestToCaptureScreen ");
            if (mUiControlPreview != null) {
                mUiControlPreview.doScreenCapture(doScreenCaptureWithDelay, packageName);
            }
        }

        // A customized icon is pushed to the preview, the list and the category controllers, so
        // all three show the same package.
        @Override
        public void onRequestCustomiseIconChange(String customisedPackage) {
            if (mUiControlPreview != null) {
                mUiControlPreview.updatePreview(customisedPackage);
            }
            if (mUiControlSimpleMyWf != null) {
                mUiControlSimpleMyWf.updateCustomisedIcon(customisedPackage);
            }
            if (mUiControlCategory != null) {
                mUiControlCategory.updateIdleWatchface(customisedPackage, false);
            }
        }

        @Override
        public void onRequestDrawProgressInPreview(boolean needDraw, String watchfacePackage) {
            if(mUiControlPreview != null)
                mUiControlPreview.drawProgressInPreview(needDraw, watchfacePackage);
        }

        @Override
        public void onRequestViewPagerCurPageChanged(String curLabelName, String setting) {
            WFLog.d(TAG, "onRequestViewPagerCurPageChanged");
            // The cast requires the preview to be the N_ variant, which setUI with id 21 creates.
            if(mUiControlPreview != null) {
                ((N_UiControlPreview) mUiControlPreview).showCurrentFocusedSettingType(curLabelName, setting);
            }
        }
    };

    /**
     * Attached to the preview controller on every preview setUI.
     */
    private UiControlPreview.UiControlPreviewListener mPreviewListener = new UiControlPreview.UiControlPreviewListener() {
        @Override
        public void onRequestEditClockEvent(boolean isOnUICreate) {
            if (mUiControlSimpleMyWf != null) {
                mUiControlSimpleMyWf.handleEditClockEvent(isOnUICreate);
            }
        }

        @Override
        public void onRequestStartActivity(int requestCode, Navigator.IntentHandler intentHandler) {
            // Tries id 20 first and falls back to id 0, so either host listener can launch the
            // activity. If neither is registered, the request is dropped.
            if (mListenerMap != null) {
                MainUiControlListener l = mListenerMap.get(N_UI_CONTROL_ID_MAIN);
                WFLog.i(TAG, "onRequestStartActivity listener=" + l + " intenthandler " + intentHandler);
                if (l == null) {
                    l = mListenerMap.get(UI_CONTROL_ID_MAIN);
                }
                if (l != null) {
                    l.onRequestStartActivity(requestCode, intentHandler);
                }
            }
        }

        @Override
        public void onPreviewContentsResumedEvent() {
            WFLog.d(TAG, "onPreviewContentsResumedEvent");
            // Preview-resume and up-button events go only to the N_ customize menu.
            if(mNUiControlSettingMenu != null)
                mNUiControlSettingMenu.onWfCustomisePreviewResumed();
        }

        @Override
        public void onUpButtonClickedEvent() {
            if (mNUiControlSettingMenu != null) {
                mNUiControlSettingMenu.upButtonPressed();
            }
        }
    };

    /**
     * Passed to the list controller's constructor. Both a preview update and an idle-face change
     * refresh the preview and the category controllers.
     */
    private UiControlSimpleMyWf.OnRequestToMainControlListener mWatchfaceListMainControlListener = new UiControlSimpleMyWf.OnRequestToMainControlListener() {
        @Override
        public void onRequestUpdatePreview(String packageName) {
            WFLog.i(TAG, "onRequestUpdatePreview");
            if (mUiControlPreview != null) {
                mUiControlPreview.updatePreview(packageName);
            }
            if (mUiControlCategory != null) {
                mUiControlCategory.updateIdleWatchface(packageName, false);
            }
        }

        @Override
        public void setPreviewEditButtonEnable(boolean enable) {
            WFLog.i(TAG, "setPreviewEditButtonEnable " + enable);
            if (mUiControlPreview != null) {
                mUiControlPreview.updateEditButtonState(enable);
            }
        }

        @Override
        public void onBlockInput(boolean flag) {
            WFLog.i(TAG, "onBlockInput " + flag);
            if(mUiControlPreview != null)
                mUiControlPreview.setBlockInput(flag);
        }

        @Override
        public void onIdleWatchFaceChanged(String packageName) {
            WFLog.i(TAG, "onIdleWatchFaceChanged " + packageName);
            if (mUiControlPreview != null) {
                mUiControlPreview.updatePreview(packageName);
            }
            if (mUiControlCategory != null) {
                mUiControlCategory.updateIdleWatchface(packageName, false);
            }
        }
    };

    /**
     * Requires mUiControlPreview to be set, and it is only called right after setUI assigns it.
     */
    private void initControlPreviewListener() {
        mUiControlPreview.setListener(mPreviewListener);
    }

    /**
     * Does nothing unless the toolbar is the N_ variant.
     */
    public void updateToolbar() {
        if(mUiControlToolbar instanceof N_UiControlToolbar)
            ((N_UiControlToolbar) mUiControlToolbar).updateToolbar();
    }

    /**
     * Bound to N_ toolbars. Set-toolbar and download events go to the listener at id 20, while
     * show and idle-face requests are ignored.
     */
    UiControlToolbar.UiControlToolbarListener mN_UiControlToolbarListener = new UiControlToolbar.UiControlToolbarListener() {
        @Override
        public void onRequestSetToolbarEvent(String title, String contents, boolean isGone, View.OnClickListener listener) {
            handleSetToolbar(N_UI_CONTROL_ID_MAIN, title, contents, isGone, listener);
        }

        @Override
        public void onRequestShowToolbar(boolean isShow) {

        }

        @Override
        public void onRequestUpdateToolbarIdleWatchface(ClocksSetup CWF) {

        }

        @Override
        public void onRequestSetDownloadExist() {
            handleSetDownloadExist(N_UI_CONTROL_ID_MAIN);
            WFLog.i(TAG, "onRequestCheckDownloadExist");
        }

    };

    /**
     * The N_ check comes first because an N_UiControlToolbar is also a UiControlToolbar, as
     * setToolBar stores one in that field. Reversing the order would bind the plain listener to
     * it.
     */
    private void initControlToolbarListener() {

        if(mUiControlToolbar instanceof N_UiControlToolbar)
            ((N_UiControlToolbar) mUiControlToolbar).setListener(mN_UiControlToolbarListener);
        else if (mUiControlToolbar instanceof UiControlToolbar) {
            mUiControlToolbar.setListener(mUiControlToolbarListener);
        }
    }

    /**
     * Bound to plain toolbars. It routes to the listener at id 0 and ignores the download-exist
     * request.
     */
    UiControlToolbar.UiControlToolbarListener mUiControlToolbarListener = new UiControlToolbar.UiControlToolbarListener() {
        @Override
        public void onRequestSetToolbarEvent(String title, String contents, boolean isGone, View.OnClickListener listener) {
            handleSetToolbar(UI_CONTROL_ID_MAIN, title, contents, isGone, listener);
        }

        @Override
        public void onRequestShowToolbar(boolean isShow) {
            handleShowToolbar(UI_CONTROL_ID_MAIN, isShow);
        }

        @Override
        public void onRequestUpdateToolbarIdleWatchface(ClocksSetup CWF) {
            handleUpdateIdleWatch(UI_CONTROL_ID_MAIN, CWF);
        }

        @Override
        public void onRequestSetDownloadExist() {

        }
    };

    /**
     * Only the plain customize menu (id 4) receives the permission result; the N_ menu does not.
     */
    public void cameraPermissionsResult(int permsRequestCode, final int[] grantResults) {
        if (mUiControlCustomizeMenu != null) {
            mUiControlCustomizeMenu.validatePermissionResult(permsRequestCode, grantResults);
        }
    }

    private void handleShowToolbar(int id, boolean isShow) {
        if (mListenerMap != null) {
            MainUiControlListener listener = mListenerMap.get(id);
            if (listener != null) {
                listener.onRequestShowToolBar(isShow);
            }
        }
    }

    /**
     * Sends the UPS flag to the preview, list, category and list-setting controllers, then to the
     * host listener at id 20 only.
     */
    private void onUPSModeChanged(boolean enabled) {
        WFLog.i(TAG, "onUPSModeChanged " + enabled);

        if (mUiControlPreview != null) {
            mUiControlPreview.onUPSModeChanged(enabled);
        }
        if (mUiControlSimpleMyWf != null) {
            mUiControlSimpleMyWf.onUPSModeChanged(enabled);
        }
        if (mUiControlCategory != null) {
            mUiControlCategory.onUPSModeChanged(enabled);
        }
        if (mUiControlMyWfSetting != null) {
            mUiControlMyWfSetting.onUPSModeChanged(enabled);
        }
        if (mListenerMap != null) {
            MainUiControlListener l = mListenerMap.get(N_UI_CONTROL_ID_MAIN);
            if (l != null) {
                l.onRequestToUpdateUPSMode(enabled);
            }
        }


    }

    /**
     * Ends the UPS subscription made in the constructor. The instance and its controllers stay in
     * place.
     */
    public void onDestroyControl() {
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }

    /**
     * Implemented by host screens and registered through addListener under a screen id.
     */
    public interface MainUiControlListener {
        void onRequestStartActivity(int requestCode, Navigator.IntentHandler intentHandler);

        void onRequestSetToolbar(String title, String contents, boolean isGone, View.OnClickListener
            listener);

        void onRequestShowToolBar(boolean isShow);

        void onRequestUpdateIdleWatch(ClocksSetup setup);

        void onRequestToUpdateDownloadExist(boolean downloadExist);

        void onRequestToUpdateUPSMode(boolean enabled);
    }

    /**
     * Uses instance.hashCode() as the registration key, so getInstance must already have run,
     * which it has whenever setContext is reached through it.
     */
    private void initControlRemote() {
        WFLog.i(TAG, "initControlRemote");
        mControlRemote = ControlRemote.getInstance();

        mControlRemote.setControlRemoteEventListener(instance.hashCode(), new ControlRemote.ControlRemoteEventListener() {
            @Override
            public void onRequestSetUi(int controlId, Fragment fragment) {
                WFLog.i(TAG, "onRequestSetUi remoteControlId = " + controlId);
                // Maps remote control ids to local UI control ids
                switch (controlId) {
                    // Remote id 1 maps to local id 10, 2 to 9, 3 to 7, 4 to 1, 5 to 8 and 6 to 6.
                    // Any other remote id is ignored.
                    case 1:
                        setUI(UI_CONTROL_ID_WF_SETTINGS, fragment);
                        break;

                    case 2:
                        setUI(UI_CONTROL_ID_WF_SHUFFLE, fragment);
                        break;

                    case 3:
                        setUI(UI_CONTROL_ID_WF_UNINSTALL, fragment);
                        break;

                    case 4:
                        setUI(UI_CONTROL_ID_PREVIEW, fragment);
                        break;

                    case 5:
                        setUI(UI_CONTROL_ID_WF_SHARE, fragment);
                        break;

                    case 6:
                        setUI(UI_CONTROL_ID_WF_MANAGE, fragment);
                        break;
                }
            }

            @Override
            public void onRequestUnSetUi(int controlId) {
                WFLog.i(TAG, "onRequestUnSetUi remoteControlId = " + controlId);
                // Only remote id 4 has an unset action, and it unsets the list-setting controller.
                // Other ids are ignored.
                switch (controlId) {
                    case 4:
                        if (mUiControlMyWfSetting != null) {
                            mUiControlMyWfSetting.unsetUI();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Forwards to the listener for the given id, and drops the request when there is no map or no
     * listener for that id.
     */
    private void handleSetToolbar(int id, String title, String contents, boolean isGone, View.OnClickListener listener) {
        if (mListenerMap != null) {
            MainUiControlListener l = mListenerMap.get(id);
            WFLog.i(TAG, "handleSetToolbar listener=" + l);
            if (l != null) {
                l.onRequestSetToolbar(title, contents, isGone, listener);
            }
        }
    }

    /**
     * Returns true at the first entry whose preloaded state is false; for example, states [true,
     * true, false] return true at the third entry. A null or empty list, or a list where every
     * entry is preloaded, gives false.
     */
    public boolean checkDownloadedWatchface() {
        boolean flag = false;

        ArrayList<ClocksOrderSetup> mSetup = WFModelManager.getInstance().getWatchFaceOrderList();
        if (mSetup != null && !mSetup.isEmpty()) {
            for (ClocksOrderSetup clocksOrderSetup : mSetup) {
                if (!clocksOrderSetup.getPreloadedState()) {
                    WFLog.i(TAG, "checkDownloadedWatchface() - "+true);
                    return true;
                }
            }
        }
        return flag;
    }

    private void handleUpdateIdleWatch(int id, ClocksSetup CWF) {
        if (mListenerMap != null) {
            MainUiControlListener listener = mListenerMap.get(id);

            if (listener != null) {
                listener.onRequestUpdateIdleWatch(CWF);
            }
        }
    }

    /**
     * The download state is computed from the model's order list at call time, just before the
     * listener is notified.
     */
    private void handleSetDownloadExist(int id) {
        if (mListenerMap != null) {
            MainUiControlListener listener = mListenerMap.get(id);
            if (listener != null) {
                listener.onRequestToUpdateDownloadExist(checkDownloadedWatchface());
            }
        }
    }

    /**
     * Forwarded only once the list controller has been built.
     */
    public void setCustomOrderSettingFromGM() {
        if (mUiControlSimpleMyWf != null) {
            mUiControlSimpleMyWf.setCustomOrderSettingFromGM();
        }
    }
}
