/*
 * Shows a preview of the watch's current idle watch face (image, name, category subtitle) with an
 * edit button that leads to customization. The activity-scoped IdleWatchFaceViewModel delivers a
 * ClocksSetup through its idleWatchFace LiveData. That result is stored in mIdleWatchface and
 * drawn by refreshPreviewIdleWatchFace, while the order-type LiveData and the static
 * wfPreviewUpdated signal trigger a redraw or a new request. ConnectionManager connection and UPS
 * callbacks feed updatePreview, which dims the preview and disables editing whenever the watch is
 * disconnected or in UPS mode. An edit tap passes several gates (block flag, connection type,
 * resource sync, a loaded face) before opening either the new customization fragment or the legacy
 * settings flow.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.CustomizationItems;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCustomizeFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Objects;

public class WatchFacePreviewFragment extends BaseFragment {
    /**
     * Tag passed to every WFLog call in this class.
     */
    private String TAG = "WatchFacePreviewFragment";

    private IdleWatchFaceViewModel idleWatchFaceViewModel;
    private MyWatchFaceViewModel watchFaceViewModel;

    private HostManagerInterface mHostManagerInterface;
    private Context mContext;

    private TextView mClockName;
    private TextView mClockType;
    private TextView mClockEditButton;
    private LinearLayout mProgressBar;
    private ImageView mIdleClockImage;
    private View mIdleClockImageBorder;
    private FrameLayout mFrameLayout;
    /**
     * Captured once in onCreateView and used for the resource, support-type and customization
     * checks; some calls below look the current device ID up again instead of using this copy.
     */
    private String mDeviceId;

    /**
     * Last watch face delivered with SUCCESS status; null until then, and an edit tap while it is
     * null only logs an error.
     */
    private ClocksSetup mIdleWatchface;
    private View view;

    private View mPreviewDim;
    /**
     * Cached UPS state, read from HostManagerUtils in onActivityCreated and overwritten by the UPS
     * listener; it picks which toast the dim overlay shows and whether a reconnect re-enables the
     * preview.
     */
    private boolean isUPSMode = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; it
     * only carries the delayed preview refresh, and its messages are dropped in onDestroyView.
     */
    private Handler mHandler = new Handler();

    private String deviceState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WFLog.i(TAG,"onCreate");

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // Kept in a field so onActivityCreated can read the UPS mode through this view's context.
        view = inflater.inflate(R.layout.fragment_watchface_preview, container, false);

        // The hosting Activity; refreshPreviewIdleWatchFace later casts it back to Activity to
        // check whether it is finishing before starting a Glide load.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();

        mClockName = view.findViewById(R.id.clockNameTextView);
        mClockType = view.findViewById(R.id.clockTypeTextView);
        mClockEditButton = view.findViewById(R.id.clockEditTextView);
        mProgressBar = view.findViewById(R.id.previewProgressBar);
        mIdleClockImage = view.findViewById(R.id.idleClockImageView);
        mIdleClockImageBorder = view.findViewById(R.id.idleClockImageBorder);
        mFrameLayout = view.findViewById(R.id.layoutFrame);

        mPreviewDim = view.findViewById(R.id.previewDim);

        // Stores the current device ID through the base-class setter and reads it back into
        // mDeviceId for use in this class.
        setDeviceId(HostManagerUtils.getCurrentDeviceID(mContext));
        mDeviceId = getDeviceId();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.i(TAG, "onViewCreated");
        // The spinner stays visible until the idle watch face LiveData reports SUCCESS or ERROR.
        showProgress(true);
        initAction();
        // Both listeners registered here are removed in onDestroy, not in onDestroyView.
        ConnectionManager.getInstance().init();
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");

        // Scoped to the activity, so the ViewModel and its LiveData are shared with other
        // fragments of the same activity.
        idleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();
        idleWatchFaceViewModel.getIdleWatchface();

        watchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);
        observeWatchFaceOrderType();

        isUPSMode = HostManagerUtils.getUPSMode(view.getContext());
        // Initial enabled state: the preview is active only when the watch is connected and UPS
        // mode is off; later changes arrive through the two listeners.
        updatePreview(ConnectionManager.getInstance().getConnectionStatus() && !isUPSMode);

        observeIdleWatchFace();
        idleWatchFaceViewModel.getIdleWatchface();
        // Any emission of the class-level wfPreviewUpdated LiveData makes this fragment re-request
        // the idle watch face.
        observeWFPreviewLiveData();
    }

    @Override
    public void onStart() {
        super.onStart();
        WFLog.i(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        WFLog.i(TAG, "onResume()");
        // Re-requests on every resume so that a face changed elsewhere shows up here; the result
        // arrives through observeIdleWatchFace.
        idleWatchFaceViewModel.getIdleWatchface();
    }

    @Override
    public void onPause() {
        super.onPause();
        WFLog.i(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        WFLog.i(TAG, "onStop()");
    }

    @Override
    public void onDestroyView() {
        WFLog.i(TAG, "onDestroyView()");
        // Drops pending delayed refreshes so they cannot touch views of a destroyed view
        // hierarchy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }

    private void initAction() {
        mClockEditButton.setOnClickListener(v -> {
            // While this static flag is set, taps are ignored with only a log line.
            if (WFModelManager.BLOCK_CUSTOMIZE_BUTTON) {
                WFLog.i(TAG, "onClick() - Block customize button until watchface set correctly");
                return;
            }

            int nConnectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));

            // 2: connected remotely, 1: connected via BT
            if (nConnectedType == 2) {
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
                return;
            } else if (nConnectedType != 1) {
                WFLog.i(TAG, "onClick() - Watch isn't connected via BT.");
                return;
            }

            // Resources count as stale if they were never loaded or the watch-face utility reports
            // an update is needed; the request is sent and the tap ends, so the user must tap
            // again once resources are synced.
            boolean isResourceUpdateRequired = !WatchfaceUtils.checkWatchfaceResourceLoaded(mContext, mDeviceId) || WatchFaceUtil.isRequiredToUpdateWatchfaceResources(HostManagerApplication.getAppContext(), mDeviceId);
            if (isResourceUpdateRequired) {
                WFLog.i(TAG, "onClick() - Watchface resource not synced or requires update from watch");
                sendRequestToResourceFileLoad();
                return;
            }

            if (mIdleWatchface == null) {
                WFLog.e(TAG, "onClick() - Customize button idle watchface is null");
                return;
            }
            WFLog.i(TAG, "onClick() - Customize button idle watchface - " + mIdleWatchface.getPackageName());
            switchToCustomizationPage(mIdleWatchface);
        });

        // The overlay only intercepts taps while the watch is disconnected or in UPS mode; the UPS
        // message wins because isUPSMode is checked first.
        mPreviewDim.setOnClickListener(v -> {
            if (mPreviewDim.getVisibility() == View.VISIBLE) {
                if (isUPSMode) {
                    WatchfaceUtils.showMessage(getActivity(), getString(R.string.category_item_select_on_ups_status_toast_text));
                } else {
                    WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
                }
            }
        });
    }

    private void observeIdleWatchFace() {
        // RUNNING shows the spinner; SUCCESS hides it, stores the face and redraws; ERROR hides
        // the spinner but keeps the previously shown face; NONE changes nothing.
        idleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    showProgress(true);
                    WFLog.i(TAG, "observeIdleWatchFace Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeIdleWatchFace Status : Completed ");
                    showProgress(false);
                    mIdleWatchface = data.getData();
                    refreshPreviewIdleWatchFace(mIdleWatchface);
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeIdleWatchFace Status : Error");
                    showProgress(false);
                    break;
                case NONE:
                    WFLog.i(TAG, "observeIdleWatchFace Status : Not started");
                    break;
            }
        });
    }

    private void observeWatchFaceOrderType() {
        // Only SUCCESS causes a redraw; RUNNING, ERROR and any other status just log.
        watchFaceViewModel.watchFaceOrderType.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING :
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Loading");
                    break;
                case SUCCESS :
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Completed. value = " + String.valueOf(data.getData()));
                    // The 200 ms delay uses whatever clock is stored when the refresh runs, not
                    // when it was posted. Pending refreshes are cleared when the view is destroyed.
                    mHandler.postDelayed(() -> refreshPreviewIdleWatchFace(mIdleWatchface), 200);
                    break;
                case ERROR :
                    // The message comes from the error object carried with the ERROR status.
                    WFLog.e(TAG, "observeWatchFaceOrderType Status : Error " + data.getError().getMessage());
                    break;
                default:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
                    break;
            }
        });
    }

    private void observeWFPreviewLiveData() {
        IdleWatchFaceViewModel.wfPreviewUpdated.observe(getViewLifecycleOwner(), isUpdated -> {
            WFLog.i(TAG, "observeWFPreviewLiveData() - IdleWatchFaceViewModel.wfPreviewUpdated");
            // The emitted boolean is ignored; every emission, true or false, triggers a fresh
            // request.
            idleWatchFaceViewModel.getIdleWatchface();
        });
    }

    private void sendRequestToResourceFileLoad() {
        WFLog.i(TAG, "sendRequestToReesourceFileLoad() - sending watch req to gear");

        // Sends request 5038 with no payload to the current device; nothing in this class waits
        // for or handles a reply.
        HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5038, null);
    }

    private void switchToCustomizationPage(ClocksSetup clock) {
        // A null clock returns before any logging, navigation or notification.
        if (clock == null)
            return;

        {   SALogUtil.insertSALog("WF000", "WF0000", "Customize", clock.getPackageName());
        }

        boolean isNewWatchfaceSupport = WatchfaceUtils.isNewWatchfaceSupport(mDeviceId);
        String strClockName = clock.getClockName();
        String strPkgName = clock.getPackageName();
        String strClsName = clock.getClassName();
        String strSettingFileName = clock.getSettingFileName();
        String strImageFileName = clock.getClockImageName();
        boolean bShownState = clock.getShownState();
        boolean bIsPreloadState = clock.getPreloadedState();

        // Paths are plain string concatenation with no separator added, so the folder path must
        // already end with one for the file names to resolve.
        final String strSettingFile = ClockUtils.getGMDeviceFolderFullPath(getContext()) + strSettingFileName;
        final String strImageFile = ClockUtils.getGMDeviceFolderFullPath(getContext()) + strImageFileName;

        // Devices with new watch-face support open N_WfCustomizeFragment with the clock's fields
        // as intent extras; others start the legacy SettingsTypeDecision with the same values.
        if (isNewWatchfaceSupport) {
            Navigator.IntentHandler applicationIntentHandler = new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("AppName", clock.getClockName());
                    intent.putExtra("PackageName", clock.getPackageName());
                    intent.putExtra("ClassName", clock.getClassName());
                    intent.putExtra("SettingFile", strSettingFile);
                    intent.putExtra("ImageFileName", strImageFile);
                    intent.putExtra("ShowStatus", clock.getShownState());
                    intent.putExtra("PreloadStatus", clock.getPreloadedState());
                    intent.putExtra("IsFromClocks", true);
                }
            };
            // requireNonNull throws a NullPointerException if the fragment is no longer attached
            // to a context.
            Navigator.startSecondLvlFragment(Objects.requireNonNull(getContext()), N_WfCustomizeFragment.class, applicationIntentHandler, true);
        } else {
            new SettingsTypeDecision(strClockName, strPkgName, strSettingFile, strImageFile, bShownState, bIsPreloadState, true, mContext).startSetting();
        }

        // The watch is notified after either navigation path, using a freshly looked-up device ID.
        HostManagerInterface.getInstance().notifyWatchFaceSetting(HostManagerUtils.getCurrentDeviceID(getContext()));
    }

    private void refreshPreviewIdleWatchFace(ClocksSetup currentClock) {
        WFLog.i(TAG, "refreshPreviewIdleWatchFace()");

        // Edit-button visibility is set before the null checks below, so isEditableWatchface is
        // called even when currentClock or mContext is null.
        if (WatchfaceUtils.isEditableWatchface(mContext, currentClock)) {
            mClockEditButton.setVisibility(View.VISIBLE);
        } else {
            mClockEditButton.setVisibility(View.GONE);
        }

        // Falls back to the application context; if that is also null, nothing else is redrawn.
        if (mContext == null) {
            if (HostManagerApplication.getAppContext() != null) {
                mContext = HostManagerApplication.getAppContext();
            } else {
                WFLog.e(TAG, "mContext is null");
                return;
            }
        }

        if (currentClock == null) {
            WFLog.e(TAG, "watchface is null");
            return;
        }

        mClockName.setText(currentClock.getClockName());

        boolean isNewWatchfaceSupport = WatchfaceUtils.isNewWatchfaceSupport(mDeviceId);
        String type;
        // The category title is used only to decide whether a subtitle is shown; when it is
        // present, the visible text comes from makeWatchfaceSubText instead.
        if (isNewWatchfaceSupport) {
            type = WFModelManager.getInstance().getWatchfaceCategoryTitle(currentClock.getPackageName());
        } else {
            type = ClockUtils.getWatchfaceCategoryTitle(currentClock.getPackageName());
        }

        if (type == null) {
            mClockType.setText("");
        } else {
            mClockType.setText(CustomizationItems.makeWatchfaceSubText(mContext, currentClock.getPackageName()));
        }

        WFLog.i(TAG,"drawStaticClockPreview package = " + currentClock.getPackageName());

        SALogUtil.registerPrefDetailSALog(mContext, "1601", currentClock.getPackageName());

        String filePath = null;

        // A preloaded My Style face that has not been customized shows the bundled my_style
        // drawable and leaves filePath null. Every other case loads the face's image file from the
        // device folder.
        boolean isPreload = currentClock.getPreloadedState();
        if (isPreload) {
            boolean isMyStyleWatchface = WatchfaceUtils.isMyStyleWatchface(currentClock.getPackageName());
            boolean isMyStyleCreated = WatchfaceUtils.getCustomizedValue(currentClock.getPackageName(), mContext, this.getDeviceId());
            if (isMyStyleWatchface && !isMyStyleCreated) {
                Glide.with(mContext).load(R.drawable.my_style).circleCrop().into(mIdleClockImage);
            } else {
                filePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + currentClock.getClockImageName();
            }
        } else {
            filePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext) + currentClock.getClockImageName();
        }

        if (filePath != null) {
            WFLog.i(TAG, "refreshPreviewIdleWatchFace() resourceFullPath : " + filePath);
            // Glide refuses to start a load for a destroyed activity, so the load is skipped when
            // the activity is null, finishing or destroyed.
            if (!isDestroy((Activity) mContext)) {
                Glide.with(mContext)
                        .load(filePath)
                        .signature(WatchfaceUtils.getSignature(filePath))
                        .circleCrop()
                        .into(mIdleClockImage);
            }
        }
    }

    private boolean isDestroy(Activity activity) {
        // A null activity is treated the same as a destroyed one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            WFLog.e(TAG, "Activity is destroyed");
            return true;
        } else {
            return false;
        }
    }

    private void updatePreviewBasedOnWatchType(boolean supportTypeCType) {
        if (supportTypeCType) {
            mClockEditButton.setVisibility(View.VISIBLE);
        } else {
            mClockEditButton.setVisibility(View.GONE);
        }
    }

    private void showProgress(boolean isOnProgress) {
        // INVISIBLE rather than GONE keeps both views' space in the layout, so the preview does
        // not shift while the spinner and the border swap places.
        mProgressBar.setVisibility(isOnProgress ? View.VISIBLE : View.INVISIBLE);
        mIdleClockImageBorder.setVisibility(isOnProgress ? View.INVISIBLE : View.VISIBLE);
    }

    private void updatePreview(boolean isConnected) {
        // A connected watch gets full opacity (1.0); a disconnected one, or one in UPS mode, gets
        // 0.4 across the edit button, image frame, name and type.
        float alpha = isConnected ? 1.0f : 0.4f;
        mClockEditButton.setAlpha(alpha);
        mClockEditButton.setClickable(isConnected);
        mClockEditButton.setFocusable(isConnected);
        mFrameLayout.setAlpha(alpha);
        mClockName.setAlpha(alpha);
        mClockType.setAlpha(alpha);

        // The dim overlay is visible, clickable and focusable only in the inactive state, so taps
        // reach its toast listener while the edit button itself is non-clickable.
        if (isConnected) {
            mPreviewDim.setVisibility(View.GONE);
        } else {
            mPreviewDim.setVisibility(View.VISIBLE);
        }
        mPreviewDim.setClickable(!isConnected);
        mPreviewDim.setFocusable(!isConnected);
        mPreviewDim.setActivated(!isConnected);
    }

    /**
     * A reconnect re-enables the preview only when UPS mode is off, while a disconnect always
     * disables it; received intents are ignored.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            WFLog.i(TAG, "mConnectionManager onConnected");
            updatePreview(!isUPSMode);
        }

        @Override
        public void onDisconnected() {
            WFLog.i(TAG, "mConnectionManager onDisconnected");
            updatePreview(false);
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };

    /**
     * Updates the cached UPS flag first, then recomputes the preview state from the current
     * connection status combined with the new flag.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean state) {
            WFLog.i(TAG, "mUPSEvents " + state);
            isUPSMode = state;
            updatePreview(ConnectionManager.getInstance().getConnectionStatus() && !isUPSMode);
        }
    };
}
