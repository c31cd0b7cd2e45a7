/*
 * Drives the watch-face preview screen: it binds to a preview fragment, redraws the preview when
 * watch-face events arrive, sets the watch bezel background and opens the customize screen. setUI
 * must run first, because almost every method uses the bound fragment; binding a new fragment runs
 * registFragment, which reads the device id, registers the model-manager event handlers and
 * installs the fragment callbacks. The fragment's create callback hands the nested Handler to
 * HostManagerInterface, and its destroy callback runs destroy. mFragment and mDeviceId are shared
 * by all event callbacks, so they always act on whichever fragment was bound last.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.UpdateDetailSettingEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceScreenCaptureEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfClockPreviewer;
import com.samsung.android.gearoplugin.watchface.view.WfPreviewFragment;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingData;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Extends UiControlBase, which supplies the context, the owner listener and the connection
 * callbacks; this class adds the preview-specific drawing and event wiring.
 */
public class UiControlPreview extends UiControlBase{
    private final static String TAG = UiControlPreview.class.getSimpleName();
    // preview UI type that draws the screenshot captured on the watch
    private static final int PREVIEW_UI_TYPE_SCREEN_SHOT = 3;
    /**
     * Fragment currently bound by setUI; most public methods dereference it without a null check,
     * so they are only usable after setUI.
     */
    private WfPreviewFragment mFragment = null;
    private ClockPreviewUpdateHandler mClockPreviewUpdateHandler;
    private WatchFaceEventHandler mWatchFaceEventHandler;
    private UpdateDetailSettingEventHandler mUpdateDetailSettingEventHandler;
    private WatchFaceScreenCaptureEventHandler mWatchfaceScreenCaptureEventHandler;
    private ITabs.IConnectTabListener mConnectedTabListener = null;
    private UiControlPreviewListener mListener = null;
    private WfClockPreviewer mClockPreviewer = null;
    /**
     * Device id read in init and reused as the Bluetooth address when resolving the bezel image.
     */
    private String mDeviceId = null;

    /**
     * Static nested class holding only a weak reference to the fragment, so messages still queued
     * after the fragment goes away do not keep it in memory.
     */
    private static class ClockPreviewUpdateHandler extends Handler {
        private final WeakReference<WfPreviewFragment> mClockPreview;
        private ClockPreviewUpdateHandlerListener mClockPreviewUpdateHandlerListenerListener = null;

        public ClockPreviewUpdateHandler(WfPreviewFragment ui) {
            mClockPreview = new WeakReference<WfPreviewFragment>(ui);
        }

        public void setListener(ClockPreviewUpdateHandlerListener listener) {
            mClockPreviewUpdateHandlerListenerListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference may already be cleared, or the fragment detached; both cases drop
            // the message instead of touching a dead UI.
            WfPreviewFragment clockFragmentPreview = mClockPreview.get();
            if (clockFragmentPreview == null || !clockFragmentPreview.isAdded()) {
                WFLog.e(TAG, "ClockPreviewUpdateHandler handleMessage() activity is finishing...");
                return;
            }
            WFLog.i(TAG, "ClockPreviewUpdateHandler() - msg.what : " + msg.what);
            switch (msg.what) {
                // update watchface bezel
                case 1309:
                    WFLog.d(TAG, "update Watchface Bezel");
                    // Resumes the fragment contents first, then asks the owner to redraw the bezel
                    // for the connected watch.
                    clockFragmentPreview.onResumeContents();
                    if (mClockPreviewUpdateHandlerListenerListener != null) {
                        mClockPreviewUpdateHandlerListenerListener.onRequestSetBackgroundWatchConnected();
                    }
                    break;

                default:
                    break;
            }
        }
        interface ClockPreviewUpdateHandlerListener {
            void onRequestSetBackgroundWatchConnected();
        }
    }

    /**
     * Creates the previewer that caches preview fragments by preview UI type; setUI uses it to
     * detect a fragment that is already registered.
     */
    public UiControlPreview(Context context) {
        super(context, TAG);
        mClockPreviewer = new WfClockPreviewer();
        mClockPreviewer.create();
    }

    /**
     * Delegates to the fragment, which runs the callback after writing the capture to the given
     * path; needs a fragment bound by setUI.
     */
    public void doScreenCapture(Runnable runnable, String path) {
        WFLog.i(TAG, "doScreenCapture");
        mFragment.doScreenCapture(runnable, path);
    }

    public void drawProgressInPreview(boolean setprogress, String packageName) {
        WFLog.i(TAG, "drawProgressInPreview : " + setprogress + " position : " + packageName);
        mFragment.drawProgressInPreview(setprogress, packageName);
    }

    public void setListener(UiControlPreviewListener listener) {
        mListener = listener;
    }

    /**
     * Clears each handler field only if it is set, so calling it twice, as destroy does after a
     * previous call, has no extra effect. The three model handlers are set to null, which lets
     * registerListener create and register fresh ones on the next bind.
     */
    public void unRegisterListener() {
        WFLog.i(TAG, "unRegisterListener");
        // The handler is dropped here and the reference registered with HostManagerInterface is
        // cleared as well.
        if (mClockPreviewUpdateHandler != null) {
            HostManagerInterface.getInstance().setClockPreviewUpdateListener(null);
            mClockPreviewUpdateHandler = null;
        }
        if(mWatchFaceEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
            mWatchFaceEventHandler = null;
        }

        if(mUpdateDetailSettingEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mUpdateDetailSettingEventHandler);
            mUpdateDetailSettingEventHandler = null;
        }

        if(mWatchfaceScreenCaptureEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchfaceScreenCaptureEventHandler);
            mWatchfaceScreenCaptureEventHandler = null;
        }
    }

    /**
     * Callbacks the owning screen implements: edit-mode start/stop, preview-content resume and the
     * up button.
     */
    public interface UiControlPreviewListener extends UiControlBase.UiControlListener {
        void onRequestEditClockEvent(boolean isEnabled);
        void onPreviewContentsResumedEvent();
        void onUpButtonClickedEvent();
    }

    /**
     * Binding order matters: the fragment is stored and cached, init then needs it for the device
     * id and the handler, and setListener finally installs the callbacks that reference those
     * handlers.
     */
    private void registFragment(WfPreviewFragment fragment) {
        mFragment = fragment;
        mClockPreviewer.addPreviewFragment(mFragment);
        init();
        setListener();
    }

    /**
     * Casts the given fragment to WfPreviewFragment and looks up the cached fragment of the same
     * preview UI type. A different instance is re-registered in full; the same instance is only
     * re-selected as current, so its listeners are not registered a second time.
     */
    @Override
    public void setUI(BaseFragment ui) {
        if (ui == null) {
            return;
        }

        WFLog.i(TAG, "setUI view = " + ui.hashCode());
        WfPreviewFragment updateFragment = (WfPreviewFragment)ui;
        WfPreviewFragment savedFragment = mClockPreviewer.getPreviewFragment(updateFragment.getPreviewUiType());

        if (savedFragment != null) {
            // Identity is compared by hashCode; two distinct instances with equal hash codes would
            // take the same-instance branch.
            if (updateFragment.hashCode() != savedFragment.hashCode()) {
                WFLog.i(TAG, "add new fragment");
                mClockPreviewer.addPreviewFragment(updateFragment);
                registFragment(updateFragment);
            } else {
                WFLog.i(TAG, "savedFragment is exist");
                mFragment = savedFragment;
            }
        } else {
            WFLog.i(TAG, "savedFragment is null");
            registFragment(updateFragment);
        }
    }

    /**
     * Called by the base class to redraw the preview from the current idle watch face.
     */
    @Override
    protected void refreshUi() {
        WFLog.i(TAG, "refreshUi");
        configurationClockPreview();
    }

    /**
     * Reads the current device id once per bound fragment and passes it to the fragment before any
     * event handler can fire.
     */
    private void init() {
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        mFragment.setDeviceId(mDeviceId);
        registerListener();
    }

    /**
     * A new message handler is built for every bound fragment, but the model handlers are created
     * only while their fields are null, so a rebind after unRegisterListener registers them again
     * and a rebind without it keeps the old ones.
     */
    protected void registerListener() {
        mClockPreviewUpdateHandler = new ClockPreviewUpdateHandler(mFragment);
        // When the handler receives the bezel message, this listener redraws the bezel through
        // setBackgroundBasedWatchConnected.
        mClockPreviewUpdateHandler.setListener(new ClockPreviewUpdateHandler.ClockPreviewUpdateHandlerListener() {
            @Override
            public void onRequestSetBackgroundWatchConnected() {
                WFLog.d(TAG, "onRequestSetBackgroundWatchConnected");
                setBackgroundBasedWatchConnected();
            }
        });

        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);

        if (mWatchFaceEventHandler == null) {
            mWatchFaceEventHandler = new WatchFaceEventHandler();
            WFModelManager.getInstance().registListener(mWatchFaceEventHandler, new WatchFaceEventHandler.WatchfaceUpdateEventListener() {
                @Override
                public void onEnteredDetailSettingFromWearable() {
                }

                @Override
                public void onWatchFaceUpdated() {
                    WFLog.d(TAG, "onWatchFaceUpdated");
                    // In screenshot mode the preview is drawn from captured images, so a
                    // watch-face update does not trigger a redraw here.
                    if (mFragment.getPreviewUiType() != PREVIEW_UI_TYPE_SCREEN_SHOT) {
                        updateClockPreview();
                    }
                }

                @Override
                public void onWatchFaceOrderUpdated() {
                    WFLog.d(TAG, "onWatchFaceOrderUpdated");
                }

                @Override
                public void onIdleWatchFaceUpdated(String idleName) {
                    WFLog.d(TAG, "onIdleWatchFaceUpdated watchface = " + idleName);
                    if (mFragment.getPreviewUiType() != PREVIEW_UI_TYPE_SCREEN_SHOT) {
                        // Redraws the preview for the named watch face rather than the current
                        // idle one, again skipping screenshot mode.
                        configurationClockPreview(idleName);
                    }
                }

                @Override
                public void onSetIdleFromWearable() {
                    WFLog.d(TAG, "onSetIdleResFromWearable");
                    // Unlike the update callbacks above, this one redraws regardless of preview UI
                    // type.
                    updateClockPreview();
                }

                @Override
                public void onUpdateIconFromWearable(String packagename) {
                    WFLog.i(TAG, "onUpdateIconFromWearable watchface = " + packagename);
                    // Redraws only when the updated icon belongs to the current idle watch face;
                    // other packages are ignored.
                    ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
                    if (clocksSetup != null && clocksSetup.getPackageName().equals(packagename)) {
                        updateClockPreview(clocksSetup);
                    }
                }

                @Override
                public void onReorderTypeReqFromWearable() {
                    //observing only
                }

                @Override
                public void onUpdateReorderFromWearable() {
                    //observing only
                }

                @Override
                public void onReorderTypeSyncInitSettingResFromWearable() {
                    //observing only
                }

                @Override
                public void onSetIdleResFromWearable() {
                    WFLog.d(TAG, "onSetIdleResFromWearable");
                    // The edit button disabled in handleEditClockEvent is re-enabled here when the
                    // watch answers the set-idle request.
                    mFragment.enableEditButton(true);
                }
            });
        }

        // Any detail-setting change redraws the preview from the current idle watch face; the
        // update type is only carried along and not checked.
        if (mUpdateDetailSettingEventHandler == null) {
            mUpdateDetailSettingEventHandler = new UpdateDetailSettingEventHandler();
            WFModelManager.getInstance().registListener(mUpdateDetailSettingEventHandler, new UpdateDetailSettingEventHandler.UpdateDetailSettingEventListener() {
                @Override
                public void onEnteredCustomizeScreenfromWatch() {
                    //observing only
                }

                @Override
                public void onDetailSettingChangeChanged(String updateType) {
                    WFLog.d(TAG, "onDetailSettingChangeChanged");
                    configurationClockPreview();
                }
            });
        }

        if (mWatchfaceScreenCaptureEventHandler == null) {
            mWatchfaceScreenCaptureEventHandler = new WatchFaceScreenCaptureEventHandler();
            WFModelManager.getInstance().registListener(mWatchfaceScreenCaptureEventHandler, new WatchFaceScreenCaptureEventHandler.WatchfaceFaceScreenCatptureListener() {
                @Override
                public void onScreenshotReceived(byte[] encodedImage) {
                    // Captured screenshots are drawn only when the fragment is in screenshot mode;
                    // in other modes the received image is dropped.
                    if (mFragment.getPreviewUiType() == PREVIEW_UI_TYPE_SCREEN_SHOT) {
                        mFragment.drawCapturedScreen(encodedImage);
                    }
                }
            });
        }
    }

    /**
     * Routes fragment lifecycle and UI events back into this controller; the resume and up-button
     * callbacks forward to mListener, so setListener(UiControlPreviewListener) must be called
     * before those events fire.
     */
    private void setListener() {
        WFLog.d(TAG, "setListener");
        mFragment.setListener(new WfPreviewFragment.WFPreviewFragmentListener() {
            @Override
            public void onRequestCreateControl() {
                WFLog.d(TAG, "onRequestCreateControl");
                // Only at this point does HostManagerInterface receive the message handler, so
                // bezel-update messages can reach the preview.
                HostManagerInterface.getInstance().setClockPreviewUpdateListener(mClockPreviewUpdateHandler);
            }

            @Override
            public void onRequestDestroyControl() {
                // Tears down the tab subscription and every registered handler when the fragment's
                // control is destroyed.
                destroy();
            }

            @Override
            public void onRequestEditClockEvent() {
                handleEditClockEvent();
            }

            @Override
            public void onReqeustUpdateBezelInfo() {
                setBackgroundBasedWatchConnected();
            }

            @Override
            public void onReqeustUpdatePreviewInfo() {
                WFLog.d(TAG, "onReqeustUpdatePreviewInfo");
                configurationClockPreview();
            }

            @Override
            public void onPreviewContentsResumed() {
                WFLog.d(TAG, "onPreviewContentsResumed");
                mListener.onPreviewContentsResumedEvent();
            }

            @Override
            public void onUpButtonPressed() {
                mListener.onUpButtonClickedEvent();
            }
        });
    }

    /**
     * Toggles the preview when the power-saving mode changes; guarded because it may be called
     * before any fragment is bound.
     */
    public void onUPSModeChanged(boolean status) {
        if(mFragment != null) {
            mFragment.enableClockPreviewFragement(status);
        }
    }

    /**
     * Skips the redraw when the base class has no context, since the drawing path reads talkback
     * and tab settings from it.
     */
    private void configurationClockPreview() {
        WFLog.d(TAG, "configurationClockPreview");
        if(getContext() != null) {
            updateClockPreview();
        } else {
            WFLog.d(TAG, "configurationClockPreview context is null");
        }
    }

    /**
     * Looks up the named watch face in the model; a name the model does not know gives null and
     * updateClockPreview only logs it.
     */
    private void configurationClockPreview(String packageName) {
        WFLog.d(TAG, "configurationClockPreview - " + packageName);
        ClocksSetup clockSetup = WFModelManager.getInstance().getWatchFace(packageName);
        updateClockPreview(clockSetup);
    }

    // only 3rd-edit and pre-watchface clock types are editable
    protected boolean isEditableWatchface(ClocksSetup clocksSetup) {
        // Editable means the clock type matches either value ignoring case; a null setup counts as
        // not editable.
        boolean isEditable = false;
        if (clocksSetup != null) {
            isEditable = "3rd-edit".equalsIgnoreCase(clocksSetup.getClockType()) ||
                         "pre-watchface".equalsIgnoreCase(clocksSetup.getClockType());
            WFLog.dw(TAG, "isEditableWatchface - " + clocksSetup.getPackageName() + "    " + clocksSetup.getClockType());
        } else {
            WFLog.e(TAG, "isEditableWatchface - null");
        }
        return isEditable;
    }

    /**
     * Updates the fragment's stylize state, which uses the talkback setting and editability, and
     * then draws the preview. In screenshot mode the custom setting data of the package supplies
     * the preview info; any other mode draws the static preview.
     */
    private void updateClockPreview(final ClocksSetup clockSetup) {
        if(clockSetup != null) {
            final String packageName = clockSetup.getPackageName();
            WFLog.d(TAG, "updateClockPreview package = " + packageName);
            boolean isEditable = isEditableWatchface(clockSetup);
            mFragment.updateStylizeState(WatchfaceUtils.isTalkbackEnabled(getContext()), clockSetup, isEditable);
            boolean editTabEnable = WatchfaceUtils.canWFTabBeEnabled(getContext());
            WFLog.d(TAG, "updateClockPreview editTabEnable = " + editTabEnable);
            if (mFragment.getPreviewUiType() == PREVIEW_UI_TYPE_SCREEN_SHOT) {
                ClockCustomSettingData customdata = WFModelManager.getInstance().getClockCustomSettingData(clockSetup.getPackageName());
                mFragment.drawClockPreview(clockSetup, customdata.getSettingsClockPreviewInfo(), editTabEnable);
            } else {
                mFragment.drawStaticClockPreview(clockSetup, editTabEnable);
            }
        } else {
            WFLog.e(TAG, "updateClockPreview clockSetup is null");
        }
    }

    /**
     * Draws nothing when no idle watch face is known.
     */
    private void updateClockPreview() {
        ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
        if(clocksSetup != null) {
            updateClockPreview(clocksSetup);
        }
    }

    /**
     * Unsubscribes the tab listener only when one is set, then unregisters all event handlers.
     */
    public void destroy() {
        WFLog.d(TAG, "destroy() called");
        if (mConnectedTabListener != null) {
            HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
        }
        unRegisterListener();
    }

    /**
     * Runs only when an idle watch face exists. The edit button is disabled and the owner told
     * that editing started, the customize screen is launched with the setting and image paths, and
     * both flags are reset one second later.
     */
    protected void handleEditClockEvent() {
            WFLog.d(TAG, "handleEditClockEvent");
            final ClocksSetup clockSetup = WFModelManager.getInstance().getIdleWatchFace();
            if(clockSetup != null) {
                mFragment.enableEditButton(false);
                requestScreenshotPrepareToGear();
                if(mListener != null) {
                    getListener().onRequestEditClockEvent(true);
                }
                LoggerUtil.insertLog(getContext(), "G050", clockSetup.getPackageName());
                SALogUtil.insertSALog("150", 1600L, "Customize watch face", clockSetup.getPackageName());
                String settingFile = clockSetup.getSettingFileName();
                String imageFile = clockSetup.getClockImageName();
                // The setting and image paths are the device folder path joined directly with each
                // file name, so the folder path must end with a separator.
                launchCustomize(clockSetup,
                                WatchfaceUtils.getGMDeviceFolderFullPath(getContext()) + settingFile,
                                WatchfaceUtils.getGMDeviceFolderFullPath(getContext()) + imageFile);
                // The handler is bound to the calling thread's looper, so the delayed reset runs
                // on that thread, normally the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.enableEditButton(true);
                        if(mListener != null) {
                            getListener().onRequestEditClockEvent(false);
                        }
                    }
                }, 1000);
                // Tells the host manager about the edit for the current device; this runs right
                // after the reset is posted, not after the delay.
                HostManagerInterface.getInstance().notifyWatchFaceSetting(HostManagerUtils.getCurrentDeviceID(getContext()));
            }
    }

    /**
     * Default activity id used for every clock type; subclasses can map types to other activities.
     */
    protected int getActivityIDFragment(String type) { return 1; }

    protected void requestScreenshotPrepareToGear() {
        //Do nothing
    }

    /**
     * The intent data is filled in lazily by the navigator, which calls addDataToIntent while
     * building the intent for the chosen activity id.
     */
    protected void launchCustomize(ClocksSetup clocksSetup, String settingName, String imageName) {
        Navigator.IntentHandler intentHandler = new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                WFLog.d(TAG, "addDataToIntent clocksSetup = " + clocksSetup);
                intent.putExtra("AppName", clocksSetup.getClockName());
                intent.putExtra("PackageName", clocksSetup.getPackageName());
                intent.putExtra("SettingFile", settingName);
                intent.putExtra("ImageFileName", imageName);
                intent.putExtra("ShowStatus", clocksSetup.getShownState());
                intent.putExtra("PreloadStatus", clocksSetup.getPreloadedState());
                intent.putExtra("IsFromClocks", true);
            }
        };
        // Needs both the owner listener and a non-null setup; the overload that reads the idle
        // watch face passes whatever the model returns.
        getListener().onRequestStartActivity(getActivityIDFragment(clocksSetup.getClockType()), intentHandler);
    }

    protected void launchCustomize(String settingName, String imageName) {
        launchCustomize(WFModelManager.getInstance().getIdleWatchFace(), settingName, imageName);
    }

    /**
     * Dimension whose pixel size becomes the target height when scaling the bezel image;
     * subclasses may return another dimension.
     */
    protected int getWatchfacePreviewLayoutHegightSizeDimenId() {
        return R.dimen.clock_preview_layout_height;
    }

    /**
     * Picks a bezel background for the preview in order: a bundled drawable named after the image
     * file, then the decoded image file, then a per-device drawable chosen by Bluetooth name.
     */
    protected void setBackgroundBasedWatchConnected() {
        View layoutPreviewSection = mFragment.getPreviewLayout();
        WFLog.d(TAG, "setBackgroundBasedWatchConnected");
        // get bt name from host manager
        Context context = getContext();
        String btName = HostManagerUtils.getBTName(context);
        String btAddress = mDeviceId;
        // When the connected device name is unavailable, the name stored for the saved address is
        // used.
        if(btName == null) {
            btName = HostManagerUtils.getBTNameOnDisconnectedCase(context, btAddress);
        }
        WFLog.d(TAG, "btName=" + btName);

        String imgFileName = null;
        // use the bezel image provided by the wearable if supported
        if(Utilities.isSupportFeatureWearable(btAddress, "support.bezel.image")) {
            // The bezel image name is read from the watch-face preference file stored for this
            // device.
            String fileName = WatchfaceUtils.getWatchfacePrefFileName(btAddress);
            imgFileName = HostManagerInterface.getInstance().getPreferenceWithFilename(btAddress, fileName, GlobalConst.PREF_KEY_BEZEL_IMAGE_FILE_NAME);
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Feature available imageFile : " + imgFileName);
        }

        if(imgFileName == null) {
            // fall back to the fixed bezel image name
            imgFileName = WatchfaceUtils.getFixedBezelImageName(context);
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - getFixed imageFile : " + imgFileName);
        }

        // Only jpg names are checked against bundled drawables; other names go directly to file
        // decoding.
        if(imgFileName != null && imgFileName.endsWith("jpg")) {
            try{
                // apply a bundled drawable with the same name if one exists
                String assetFileName = imgFileName.substring(0, imgFileName.length() - 4);
                WFLog.d(TAG, "setBackgroundBasedWatchConnected - find resource name : " + assetFileName);

                // Strips the last four characters, so bezel_a.jpg is looked up as drawable
                // bezel_a; getIdentifier returns 0 when no such drawable exists.
                int resId = getContext().getResources().getIdentifier(assetFileName, "drawable", getContext().getPackageName());
                if (resId != 0) {
                    WFLog.d(TAG, "setBackgroundBasedWatchConnected() - replace file found. forece apply resouce : " + resId);
                    mFragment.setWatchBgResId(layoutPreviewSection, resId);
                    // Returning here skips file decoding and the device-name fallback once a
                    // bundled drawable is applied.
                    return;
                }
            }
            catch(Exception e) {
                WFLog.e(TAG, "setBackgroundBasedWatchConnected() - error from identifier : " + e);
            }
        }

        // update bezel image
        Bitmap imageForGear = getBezelImageForWatch(context, imgFileName, getWatchfacePreviewLayoutHegightSizeDimenId());
        // The decoded file wins over the device-name drawable; the latter is used only when no
        // file was found or decoding failed.
        if (imageForGear != null) {
            WFLog.d(TAG, "setBackgroundBasedWatchConnected() - update bitmap image");
            mFragment.setWatchBgBitmap(layoutPreviewSection, imageForGear);
        } else {
            int resId = getOldModelBezelResource(btName);
            if (resId != 0) {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Couldn't decode or decoded image is null");
                mFragment.setWatchBgResId(layoutPreviewSection, resId);
            } else {
                WFLog.d(TAG, "setBackgroundBasedWatchConnected() - Can't find bezel resource");
            }
        }
    }

    /**
     * Only logs the requested state; it does not change input handling.
     */
    public void setBlockInput(boolean status) {
        WFLog.i(TAG, "setBlockInput " + status);
    }

    /**
     * Same redraw as updatePreview: the preview is drawn for the named package.
     */
    public void setIdleWatchFaceChanged(String packageName) {
        WFLog.i(TAG, "setIdleWatchFaceChanged " + packageName);
        configurationClockPreview(packageName);
    }

    public void updatePreview(String packageName) {
        WFLog.i(TAG, "updatePreview watchface = " + packageName);
        configurationClockPreview(packageName);
    }

    @Override
    protected void onConnectionChanged(boolean status) {
        WFLog.i(TAG, "onConnectionChanged status = " + status);
        // On a connection change, the preview is redrawn only when the idle watch face passes the
        // isMyStyleWatchface check; the fragment is then enabled or disabled to match the
        // connection state.
        ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
        if(clocksSetup != null && WatchfaceUtils.isMyStyleWatchface(clocksSetup.getPackageName())) {
            updateClockPreview(clocksSetup);
        }
        if (mFragment != null) {
            mFragment.enableClockPreviewFragement(status);
        }
    }

    /**
     * Needs a bound fragment; there is no null check here, unlike onUPSModeChanged.
     */
    public void updateEditButtonState(boolean enableState) {
        mFragment.enableEditButton(enableState);
    }

    /**
     * Maps a known device name to a bundled preview drawable, with one default for any other or
     * null name. The result is 0 when there is no context or the drawable is not found.
     */
    protected int getOldModelBezelResource(String btName) {
        int resId = 0;
        String resName = null;
        // set watchface image based on device name
        if("Gear S3".equals(btName)) {
            resName = "gearmanager_preview_watch_s3_frontier";
        } else if("Gear C".equals(btName)) {
            resName = "gearmanager_preview_watch_s3_classic";
        } else if("Gear Sport".equals(btName)) {
            resName = "gearmanager_preview_watch_sport";
        } else if("Gear S2".equals(btName)) {
            resName = "gearmanager_preview_watch_s2";
        } else {
            resName = "gearmanager_preview_watch_s2_sport";
        }
        if (getContext() != null) {
            resId = getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
        }
        return resId;
    }

    /**
     * Draws the idle watch face with caller-supplied preview info instead of the stored custom
     * data, and always marks it editable.
     */
    public void updateClockPreviewTemp(SettingsClockPreviewInfo previewInfo) {
        ClocksSetup clocksSetup = WFModelManager.getInstance().getIdleWatchFace();
        if (clocksSetup != null) {
            WFLog.d(TAG, "updateClockPreviewTemp package = " + clocksSetup.getPackageName());
            mFragment.updateStylizeState(WatchfaceUtils.isTalkbackEnabled(getContext()), clocksSetup, true);
            boolean editTabEnable = WatchfaceUtils.canWFTabBeEnabled(getContext());
            WFLog.d(TAG, "updateClockPreviewTemp editTabEnable = " + editTabEnable);
            mFragment.drawClockPreview(clocksSetup, previewInfo, editTabEnable);
        } else {
            WFLog.e(TAG, "updateClockPreviewTemp clockSetup is null");
        }
    }

    /**
     * Returns null for an empty name or a missing file, which sends the caller to the device-name
     * fallback.
     */
    Bitmap getBezelImageForWatch(Context context, String strImgFileName, int heightRatio) {
        if(TextUtils.isEmpty(strImgFileName)) {
            WFLog.d(TAG, "getBezelImageForWatch() - no ImageName");
            return null;
        }
        // The image is read from a fixed subfolder of the clock resource folder.
        final String strImageFullPath = WatchfaceUtils.getClockRscFolderFullPath(context) + "GM_complication_select" + File.separator + strImgFileName;
        File fileClockRsc = new File(strImageFullPath);
        if (fileClockRsc.exists()) {
            WFLog.dw(TAG, "getBezelImageForWatch() - File exists : " + strImageFullPath);
        } else {
            WFLog.e(TAG, "getBezelImageForWatch() - Can't find file : " + strImageFullPath);
            return null;
        }
        Bitmap imageForGear = null;
        // The dimension's pixel size is the target height and is passed to the sampled decode as
        // the required height.
        int ratio = context.getResources().getDimensionPixelSize(heightRatio);
        Bitmap decoded = WatchfaceUtils.decodeSampledBitmapFromFile(strImageFullPath, 0, ratio);
        if (decoded != null && decoded.getHeight() > 0) {
            // Keeps the aspect ratio: a decoded 400x500 image with a target height of 300 gives
            // width 400*300/500 = 240. The height check prevents division by zero.
            int resizedWidth = ((decoded.getWidth() * ratio) / decoded.getHeight());
            imageForGear = Bitmap.createScaledBitmap(decoded, resizedWidth, ratio, true);
        }
        return imageForGear;
    }

    /**
     * Package-private access to the bound fragment; null until setUI has run.
     */
    WfPreviewFragment getPreviewFragment() {
        return mFragment;
    }

    /**
     * Returns the listener given to setListener, or null if none was set.
     */
    UiControlPreviewListener getListener() {
        return mListener;
    }
}
