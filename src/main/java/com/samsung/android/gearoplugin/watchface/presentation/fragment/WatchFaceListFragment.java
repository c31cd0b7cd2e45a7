/*
 * Shows the user's installed watch faces as a horizontal preview list with a sort-order selector,
 * and keeps that list in step with the connected wearable. Lifecycle callbacks bind the views,
 * subscribe to connection and UPS events, register a broadcast receiver and host-manager message
 * handlers, and trigger loads in three activity-scoped view models. Clock data comes from
 * ClockUtils, is read and decoded on a secondary thread through bestEffortBackendrun, and is
 * handed back through mHandler to build or refresh the adapter. Tapping a face either asks the
 * idle-face view model to switch to it or, for the create-clock entry, checks a phone-state
 * permission and opens a clock-type screen. Connection and UPS state decide whether the list is
 * dimmed behind a clickable overlay that explains why it is blocked.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockTypeFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.HandlerManager;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceUninstallEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFaceListAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchfaceOrderSpinnerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.DeviceInfoViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceListFragment extends BaseFragment {

    private String TAG = "WatchFaceListFragment";

    WatchFaceListFragment mWatchFaceListFragment;
    private LinearLayout mMyWatchFacesProgressBar;
    private RelativeLayout mClockPreviewContainer;
    private RecyclerView recyclerView;
    private TextView mViewAllButton;
    private CardView mRecyclerCardView;
    private View mMyWatchFacesPreviewDim;
    private Spinner mOrderSpinner;

    private Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private WatchFaceListAdapter mWatchFaceListAdapter;
    /**
     * Order entries used to map an on-screen adapter position back to an index in
     * mClocksSetupList; only fetched when the device is not WC1, so for WC1 it keeps whatever
     * value it had, which starts as null.
     */
    private List<ClocksOrderSetup> mClocksOrderSetupList;
    /**
     * Current face list, shared by the background loaders and the main thread: view-model results,
     * refreshes and broadcasts all replace it, and the click listener indexes into it by the
     * mapped position.
     */
    private ClockArrayList<ClocksSetup> mClocksSetupList;
    /**
     * Idle clock last read by a background load; notifyDataSetChangedToGridView compares it with a
     * fresh read to tell whether the idle face changed, then replaces it.
     */
    private ClocksSetup mIdleClock;
    /**
     * Chosen per device id; when true, order lists are never refreshed, so click positions are
     * used unmapped.
     */
    private boolean mIsWC1;
    private int mScreenOrientation;
    private String mDeviceId;
    private View rootView;

    /**
     * Spinner indexes: refreshOrderSpinner maps a sort-by-recent flag of true to index 0 and false
     * to index 1, and onItemSelected maps them back the same way.
     */
    private static final int WATCH_FACE_MOST_RECENT_ORDER = 0;
    private static final int WATCH_FACE_CUSTOM_ORDER = 1;
    /**
     * Alpha applied to the spinner, the view-all button and the list card: 0.4 while the list is
     * disabled, 1.0 when it is enabled.
     */
    private static final float DIM_40 = 0.4f;
    private static final float FULL_BRIGHTNESS = 1.0f;
    /**
     * Values stored in mDeviceState; the dim overlay's click picks its toast from them, and any
     * value other than data-sending or disconnected (such as power saving) gets the UPS toast.
     */
    private static final String DATA_SENDING_STATE = "data_sending_state";
    private static final String DISCONNECTED_STATE = "disconnected_state";
    private static final String POWER_SAVING_STATE = "power_saving_state";
    private static final String IDLE_STATE = "idle_state";

    private boolean mIsUPSMode = false;
    /**
     * True from the start of animateRecent until 200 ms later, when actionOnAnimationEnd clears
     * it; cleared at once when no animation runs.
     */
    private boolean isAnimation = false;
    private String mDeviceState;
    /**
     * Set only by a finger lifting off the spinner, so onItemSelected can tell a user's pick from
     * a selection made by setSelection; cleared after every selection callback.
     */
    private boolean orderSpinnerTouchFlag = false;
    /**
     * Result of checkWatchfaceResourceLoaded; while true, the main-thread step of onResumeContents
     * stops before building the list.
     */
    private boolean isRscFileNotLoaded = false;
    /**
     * Set when the create-clock entry is tapped; while true every tap is ignored, and
     * onResumeContents clears it.
     */
    private boolean mIsCreatingClock = false;
    /**
     * Idle face delivered by IdleWatchFaceViewModel; refreshWatchFaceList hands it to the adapter
     * as the selected clock.
     */
    private ClocksSetup mIdleWatchFace;
    /**
     * isSortByRecent reports true only when both this flag and mIsSortByRecentFeatureSupported are
     * true.
     */
    private boolean mIsSortByRecent = false;
    private boolean mIsSortByRecentFeatureSupported = false;
    private WatchfaceUninstallEventHandler mWatchfaceUninstallEventHandler;
    /**
     * Marks a load started by onResumeContents; the queued host-manager connect callback skips a
     * second load while it is true, and the preview-sync broadcasts or a completed rebuild clear
     * it.
     */
    private boolean isAsyncTaskExecuting = false;
    public boolean mRegisteredSync = false;
    /**
     * Set when a normal face is tapped; with talkback on, notifyDataSetChangedToGridView clears
     * it, after 3.5 s when not sorting by recent, otherwise immediately.
     */
    protected boolean mIsClockItemClicked = false;

    /**
     * True means "most recent" order (spinner index 0), false means custom order.
     */
    Boolean watchFaceCurrentOrder = false;

    /**
     * Progress state kept writable inside the fragment and exposed read-only; showProgress updates
     * it with postValue.
     */
    private MutableLiveData<Boolean> _onProgressLoading = new MutableLiveData<>();
    public LiveData<Boolean> onProgressLoading = _onProgressLoading;

    /**
     * Created when the fragment is constructed and bound to that thread's looper; background tasks
     * post their results through it, and bestEffortBackendrun falls back to it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Kept apart from mHandler so that removeCallbacksAndMessages(null) in setBlockItemClick
     * cancels only the pending auto-unblock and no list updates.
     */
    private final Handler mBlockItemHandler = new Handler();
    /**
     * One handler installed in six host-manager listener slots by addClockListHandlers; it
     * dispatches on msg.what.
     */
    private final ClockListHandler mClockListHandler = new ClockListHandler();
    private DeviceInfoViewModel mDeviceInfoViewModel;
    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;

    /**
     * Follows UPS mode changes and recomputes the device state shown over the list.
     */
    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean enabled) {
            WFLog.i(TAG, "mUPSEvents " + enabled);
            mIsUPSMode = enabled;
            // With UPS mode off, a disconnected watch keeps the list disabled.
            boolean connected = ConnectionManager.getInstance().getConnectionStatus();
            // Resolution, for example: UPS on gives power_saving_state and a disabled list; UPS
            // off and connected gives idle_state and an enabled list; UPS off and disconnected
            // gives disconnected_state and a disabled list.
            updateWatchFaceListPreview(mIsUPSMode ? POWER_SAVING_STATE : connected ? IDLE_STATE : DISCONNECTED_STATE,
                    mIsUPSMode || !connected);
        }
    };

    /**
     * Connection events from ConnectionManager; subscribed in initConnectionManager and
     * unsubscribed in onDestroy.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            WFLog.i(TAG, "mConnectionManager onConnected");
            // On reconnect the list is enabled unless UPS mode is on, in which case it stays
            // dimmed with the power-saving reason.
            updateWatchFaceListPreview(mIsUPSMode ? POWER_SAVING_STATE :IDLE_STATE,
                    mIsUPSMode);
        }

        @Override
        public void onDisconnected() {
            WFLog.i(TAG, "mConnectionManager onDisconnected");
            // Losing the connection always disables the list, whatever the UPS mode.
            updateWatchFaceListPreview(DISCONNECTED_STATE,
                    true);
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };
    private MyWatchFaceViewModel watchFaceViewModel;

    /**
     * Inflates the layout and caches every view that later steps use. On first creation mDeviceId
     * is still null here, so the WC1 flag computed now is provisional and onViewCreated computes
     * it again once the id is resolved.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_watchface_list, container,false);
        mWatchFaceListFragment = this;
        // The hosting activity is kept as the context for ClockUtils calls, for the broadcast
        // receiver and for the view-model callbacks; onDestroy unregisters the receiver only when
        // it is set.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mIsWC1 = ClockUtils.isWC1(mContext, mDeviceId);
        mScreenOrientation = ClockUtils.getScreenOrientation(mContext);
        mClockPreviewContainer = rootView.findViewById(R.id.clockPreviewContainer);
        mMyWatchFacesProgressBar = rootView.findViewById(R.id.myWatchFacesProgressBar);
        recyclerView = rootView.findViewById(R.id.myWatchFacesRecyclerView);
        mViewAllButton = rootView.findViewById(R.id.viewAllButton);
        mRecyclerCardView = rootView.findViewById(R.id.recyclerCardView);
        mMyWatchFacesPreviewDim = rootView.findViewById(R.id.myWatchFacesPreviewDim);
        mOrderSpinner = rootView.findViewById(R.id.orderSpinner);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WFLog.i(TAG, "onViewCreated()");
        // The device id falls back from the currently connected device to the last disconnected
        // device stored in the database; it can still be null if neither exists.
        if(mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        if(mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        }
        mIsWC1 = ClockUtils.isWC1(mContext, mDeviceId);

        // The progress bar stays visible until an adapter is built, which calls
        // showProgress(false).
        showProgress(true);
        initViewAllButton();
        initDimPreview();
        initOrderSpinner();
        initMyWatchFaceRecyclerView();
        // Subscribes the connection and UPS callbacks; the matching unsubscribe calls are in
        // onDestroy.
        initConnectionManager();

        // Actions handled by mWatchFaceBroadcastReceiver: fetch-watch and watch-installed,
        // configuration changes, preview sync success or failure, and arrival of clock images.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        filter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE");
        // The permission argument limits delivery to senders that hold it; the receiver is
        // unregistered from the same context in onDestroy.
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // View models are scoped to the activity, so their data is shared with other fragments of
        // that activity; each observer is attached before its load is started so the result
        // reaches this fragment.
        watchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);
        observeMyWatchFaces();
        watchFaceViewModel.getMyWatchFaces();

        observeWatchFaceOrderType();
        watchFaceViewModel.getWatchFaceOrderType();

        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();
        mDeviceInfoViewModel = new ViewModelProvider(requireActivity()).get(DeviceInfoViewModel.class);
        WFLog.i(TAG,"onActivityCreated() before loadlayout");
        // Runs before the first data load and deletes leftover result files for the current idle
        // clock.
        loadLayout();
        showProgress(true);
        WFLog.i(TAG,"onActivityCreated() after loadlayout");
        // If the host-manager service is not yet bound, onResumeContents is queued as a connect
        // callback; the callback first checks isSafe() because it may run after the fragment is
        // gone, and it skips the load when one is already running.
        if(!HostManagerInterface.getInstance().IsAvailable()) {
            WFLog.i(TAG,"onActivityCreated() IUHoatManager is not available");
            mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    if(!isSafe()) {
                        WFLog.i(TAG,"onConnected after fragment is destroyed!!");
                        return ;
                    }
                    WFLog.i(TAG,"onConnected before loadLayout and onResumeContents");
                    if(!isAsyncTaskExecuting) {
                        onResumeContents();
                    } else {
                        WFLog.i(TAG,"AyncTask is already executing");
                    }
                    WFLog.i(TAG,"onConnected after loadLayout and onResumeContents");
                }
            },500);
        } else {
            onResumeContents();
        }
        // Initial dim state uses the stored UPS flag and the current connection status, following
        // the same mapping as the event callbacks.
        mIsUPSMode = HostManagerUtils.getUPSMode(mContext);
        if(ConnectionManager.getInstance().getConnectionStatus()) {
            updateWatchFaceListPreview(mIsUPSMode ? POWER_SAVING_STATE :IDLE_STATE,
                    mIsUPSMode);
        } else {
            updateWatchFaceListPreview(DISCONNECTED_STATE,
                    true);
        }
        // Listens for completed uninstalls, which refresh the list; onDestroy unregisters it.
        registerEventListener();
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
        // Handlers are installed again on every resume, and the spinner is set back to the stored
        // sort order; that setSelection does not count as a user change because
        // orderSpinnerTouchFlag is false.
        addClockListHandlers();
        refreshOrderSpinner();
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Teardown mirrors setup: host-manager listener slots cleared, uninstall listener and
        // connection subscriptions removed, adapter detached from the RecyclerView, the final item
        // count logged, the adapter's own cleanup run, the receiver unregistered, and ClockUtils'
        // cached clock data reset.
        removeClockListHandlers();
        unRegisterEventListener();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
        if(recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if(mContext != null) {
            if(mWatchFaceListAdapter != null) {
                SALogUtil.registerPrefDetailSALog(mContext, "1603",
                        mWatchFaceListAdapter.getItemCount());
                mWatchFaceListAdapter.onDestroy();
            }
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }
        ClockUtils.resetClockDataList();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An interrupted request delivers empty arrays, which are ignored.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        WFLog.i(TAG, "onRequestPermissionsResult() request : " + requestCode
                + " / permissions : " + permissions[0] +" / grantResult : "+grantResults[0]);
        // Request code 129 is the one used by the create-clock tap and the permission dialog; on
        // grant, a create-clock package name is built from "-" plus the device UUID, for example
        // UUID "u1" gives "-u1", "-u1_settings.xml" (prefixed here with the device folder path)
        // and "-u1.png", and SettingsMain is opened with them.
        if (requestCode == 129) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                WFLog.d(TAG, "onRequestPermissionsResult() "
                        + "STATUS_REQUEST_PERMISSION_REQUEST_READ_PHONE_STATE: granted");
                // Removing the item-click listener prevents a second tap while navigating away; it
                // is set again only when the adapter is rebuilt.
                mWatchFaceListAdapter.setItemClick(null);
                String createClockPackageName = "-" + ClockUtils.getDevicesUUID();
                final String newSettingFileName = createClockPackageName + "_settings.xml";
                final String createClockSettingFileFullPath =
                        ClockUtils.getGMDeviceFolderFullPath(mContext) + newSettingFileName;
                final String createClockImageFileName = createClockPackageName + ".png";
                ClocksSetup clocksSetup = ClockUtils.getIdleClockSetup(mContext);
                clocksSetup.setPackageName(createClockPackageName);
                clocksSetup.setSettingFileName(newSettingFileName);
                clocksSetup.setClockImageName(createClockImageFileName);

                Navigator.startSecondLvlFragment(getActivity(), SettingsMain.class,
                        new Navigator.IntentHandler() {

                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("AppName",
                                        "WC1 clock1");
                                intent.putExtra("PackageName",
                                        createClockPackageName);
                                intent.putExtra("SettingFile",
                                        createClockSettingFileFullPath);
                                intent.putExtra("ImageFileName",
                                        createClockImageFileName);
                                intent.putExtra("ShowStatus", true);
                                intent.putExtra("PreloadStatus", false);
                                intent.putExtra("IsFromClocks", true);
                                intent.putExtra("ClockGroup", "unused");
                                intent.putExtra("IsFromCreateClock", true);
                            }

                        });
            } else {
                // Denial shows a message and nothing else happens; mIsCreatingClock stays true
                // until onResumeContents clears it.
                WatchfaceUtils.showMessage(getActivity(), "showPhonestateReadAvailableAlert()");
                WFLog.d(TAG, "onRequestPermissionsResult() "
                        + "STATUS_REQUEST_PERMISSION_READ_PHONE_STATE: denied");
            }
        }
    }

    private void initViewAllButton() {
        if(mViewAllButton != null) {
            // Opens the manage screen; while the list is disabled the button is made non-clickable
            // rather than having its listener removed.
            mViewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WFLog.i(TAG, "mViewAllButton is clicked");
                    SALogUtil.insertSALog("WF000", "WF0002", "My watch faces");
                    Navigator.startSecondLvlFragment(getContext(), WatchFaceManageFragment.class, null);
                }
            });
        }
    }

    private void initDimPreview() {
        WFLog.i(TAG, "initDimPreview()");

        if(mMyWatchFacesPreviewDim == null) {
            WFLog.e(TAG, "mMyWatchFacesPreviewDim is null");
            return;
        }
        // The overlay covers the list only while it is disabled, and a tap on it explains why;
        // mDeviceState has been set by updateWatchFaceListPreview before the overlay becomes
        // visible.
        mMyWatchFacesPreviewDim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WFLog.i(TAG, "mMyWatchFacesPreviewDim is clicked. "
                        + "Current Device State: " + mDeviceState);

                String toastText;
                switch (mDeviceState) {
                    case DATA_SENDING_STATE:
                        toastText = getString(R.string.data_sending_state_toast);
                        break;
                    case DISCONNECTED_STATE:
                        toastText = getString(R.string.watch_device_disconnected_state);
                        break;
                    default:
                        toastText = getString(R.string.category_item_select_on_ups_status_toast_text);
                }
                WatchfaceUtils.showMessage(getActivity(), toastText);
            }
        });
    }

    private void initOrderSpinner() {
        WFLog.i(TAG, "initOrderSpinner()");
        if(mOrderSpinner == null) {
            WFLog.e(TAG, "mOrderSpinner is null");
            return;
        }
        SALogUtil.registerPrefDetailSALog(mContext, "WF0001",
                orderSpinnerTouchFlag ? "By recent" : "By custom");
        // Labels come from a string array whose order must match WATCH_FACE_MOST_RECENT_ORDER and
        // WATCH_FACE_CUSTOM_ORDER.
        WatchfaceOrderSpinnerAdapter watchfaceOrderSpinnerAdapter = new WatchfaceOrderSpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.watch_face_order_spinner_items));

        mOrderSpinner.setAdapter(watchfaceOrderSpinnerAdapter);
        // Returning false leaves the touch to the Spinner, so it still opens its dropdown; only
        // ACTION_UP marks the coming selection as user-made.
        mOrderSpinner.setOnTouchListener((v, event) -> {
            WFLog.i(TAG, "Touch event!!");
            if (event.getAction() == MotionEvent.ACTION_UP) {
                orderSpinnerTouchFlag = true;
            }
            return false;
        });

        // Spinner fires onItemSelected for programmatic setSelection calls too; only a touched
        // selection stores the order (position 0 gives true, "by recent", position 1 gives false)
        // in the view model, logs it and sends request 1307 to the wearable.
        mOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(orderSpinnerTouchFlag) {
                    WFLog.i(TAG, "onItemSelected " + position);
                    watchFaceCurrentOrder = (position == 0) ? true: false;
                    watchFaceViewModel.setWatchFaceOrderType(watchFaceCurrentOrder);
                    WFLog.i(TAG, "watchFaceCurrentOrder : " + watchFaceCurrentOrder);
                    SALogUtil.insertSALog("WF000", "WF0001",
                            "Order",
                            watchFaceCurrentOrder ? "By recent" : "By custom");
                    // send new order to wearable
                    sendClocksOrderTypeInfoToGear();
                } else {
                    WFLog.i(TAG, "onItemSelected() - orderSelection auto!");
                }
                // Clearing the flag after each callback means the next programmatic selection is
                // ignored again.
                orderSpinnerTouchFlag = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                WFLog.i(TAG, "No action!!");
                orderSpinnerTouchFlag = false;
            }
        });
    }

    private void observeMyWatchFaces() {
        // Each successful result replaces the face list and builds a new adapter on the main
        // thread; errors are only logged. The view lifecycle owner stops delivery once the view is
        // destroyed.
        watchFaceViewModel.watchFaces.observe(getViewLifecycleOwner(), result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Completed");
                    mClocksSetupList = result.getData();
                    loadWatchFaceListsView();
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeMyWatchFaces Status : Error "+result.getError().getMessage());
                    break;
                case RUNNING:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Loading");
                    break;
            }
        });
    }

    private void observeWatchFaceOrderType(){
        // A new order type changes which item sorts first, so the spinner is re-read from
        // WFModelManager and the whole list is reloaded.
        watchFaceViewModel.watchFaceOrderType.observe(getViewLifecycleOwner(), result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Completed. value = "+String.valueOf(result.getData()));
                    refreshOrderSpinner();
                    refreshWatchFaceList();
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeWatchFaceOrderType Status : Error "+result.getError().getMessage());
                    break;
                case RUNNING:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Loading");
                    break;
                case NONE:
                default:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
                    break;
            }
        });
    }

    private void observeIdleWatchFace(){
        // A new idle face is stored and logged; the list is refreshed only once an adapter exists,
        // and later refreshes pass the stored face to the adapter as the selection.
        mIdleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), result -> {
            switch (result.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeIdleWatchFace() : Loadinng");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeIdleWatchFace() : Completed");
                    mIdleWatchFace = result.getData();
                    SALogUtil.registerPrefDetailSALog(mContext, "WF1000",
                            mIdleWatchFace.getPackageName());
                    if(mWatchFaceListAdapter != null) {
                        refreshWatchFaceList();
                        SALogUtil.insertSALog("WF000", "WF0003",
                                "Change WF", mIdleWatchFace.getPackageName());
                    }
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeIdleWatchFace() : Error");
                    break;
                case NONE:
                    WFLog.i(TAG, "observeIdleWatchFace() : Not started");
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Runs on the main thread from the view-model observer, so preview bitmaps are decoded here
     * synchronously before a fresh adapter replaces any old one; for WC1 the previous order list
     * is reused.
     */
    private void loadWatchFaceListsView() {
        WFLog.i(TAG, "loadWatchFaceListsView()");
        ArrayList<Bitmap> clocksBitmaps = fillBitmaps(mClocksSetupList);
        if (!mIsWC1) {
            mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        }

        mWatchFaceListAdapter = new WatchFaceListAdapter(mContext, mClocksSetupList,
                clocksBitmaps, mClocksOrderSetupList, false, WatchFaceListFragment.this);
        mWatchFaceListAdapter.setItemClick(mOnListItemClickListener);
        recyclerView.setAdapter(mWatchFaceListAdapter);
        mWatchFaceListAdapter.notifyDataSetChanged();
        recyclerView.setEnabled(true);
        showProgress(false);
        // Analytics receive the face count and the package names joined with ", ", for example "a,
        // b, " for two faces.
        SALogUtil.registerPrefDetailSALog(mContext, "WF1001", mClocksSetupList.size());
        StringBuilder stringBuilder = new StringBuilder();
        for(ClocksSetup clocksSetup: mClocksSetupList){
            stringBuilder.append(clocksSetup.getPackageName()).append(", ");
        }
        SALogUtil.registerPrefDetailSALog(mContext, "WF1003", stringBuilder.toString());
    }

    /**
     * Reloads everything in the background: ClockUtils is re-initialised, the setup and order
     * lists are copied into new lists (null or empty sources become empty lists) and bitmaps are
     * decoded; the main-thread post then applies all four values and the selected clock in one
     * step.
     */
    private void refreshWatchFaceList() {
        WFLog.i(TAG, "refreshWatchfaceList()");
        bestEffortBackendrun(()->{
            ClockUtils.initClocksSetupList(mContext);
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);
            ClockArrayList<ClocksSetup> clocksSetup = new ClockArrayList<>();
            ArrayList<ClocksOrderSetup> clocksOrderSetup = new ArrayList<>();
            if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
                clocksSetup.addAll(mClocksSetupList);
            }
            if (!mIsWC1) {
                mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                    clocksOrderSetup.addAll(mClocksOrderSetupList);
                }
            }
            ArrayList<Bitmap> clocksBitmaps = fillBitmaps(clocksSetup);
            mHandler.post(()->{
                // If no adapter has been built yet the loaded data is dropped; a later adapter
                // build reads fresh data itself.
                if (mWatchFaceListAdapter == null) {
                    WFLog.i(TAG, "mWatchFaceListAdapter is null");
                    return;
                }
                mWatchFaceListAdapter.setClocksSetupList(clocksSetup);
                mWatchFaceListAdapter.setClocksOrderSetupList(clocksOrderSetup);
                mWatchFaceListAdapter.setClocksBitmaps(clocksBitmaps);
                mWatchFaceListAdapter.setSelectedClock(mIdleWatchFace);

                mWatchFaceListAdapter.notifyDataSetChanged();
            });
        });
    }

    private void refreshOrderSpinner() {
        // True from WFModelManager selects index 0 ("most recent"), false selects index 1.
        watchFaceCurrentOrder = WFModelManager.getInstance().getSortByRecent();
        mOrderSpinner.setSelection(watchFaceCurrentOrder ? WATCH_FACE_MOST_RECENT_ORDER : WATCH_FACE_CUSTOM_ORDER);
    }

    private void initMyWatchFaceRecyclerView() {
        WFLog.i(TAG, "initMyWatchFaceRecyclerView()");
        if(recyclerView == null) {
            WFLog.e(TAG, "mMyWatchFacesRecyclerView is null");
            return;
        }
        // Horizontal, non-reversed layout; animateRecent and isFirstPositionOnRecyclerView cast
        // the layout manager back to LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                int itemsCount = state.getItemCount();
                WFLog.i(TAG, "Position: " + pos);

                int middle = view.getContext().getResources().
                        getDimensionPixelSize(R.dimen.my_wf_list_clocks_grid_item_margin);
                int side = view.getContext().getResources().
                        getDimensionPixelSize(R.dimen.my_wf_list_clocks_grid_item_side_margin);
                // The first item gets the side margin on its left; the last gets the side margin
                // on its right and every other item the middle margin. For three items: item 0 has
                // left side and right middle, item 1 right middle, item 2 right side; a single
                // item gets side margins on both edges.
                if (pos == 0) {
                    outRect.left = side;
                }
                // Pre-decrement turns the count into the last index, for example 3 becomes 2.
                if (pos == --itemsCount) {
                    outRect.right = side;
                } else {
                    outRect.right = middle;
                }
            }
        });
    }

    private void registerEventListener() {
        // The null check keeps a single registration; unRegisterEventListener clears the field so
        // a later call can register again.
        if (mWatchfaceUninstallEventHandler == null) {
            mWatchfaceUninstallEventHandler = new WatchfaceUninstallEventHandler();
            WFModelManager.getInstance().registListener(
                    mWatchfaceUninstallEventHandler,
                    new WatchfaceUninstallEventHandler.WatchfaceUninstallEventListener() {
                        @Override
                        public void onWatchfaceUninstallComplete(String pkgName) {
                            refreshWatchFaceList();
                        }
                    }
            );
        }
    }

    private void unRegisterEventListener() {
        if (mWatchfaceUninstallEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchfaceUninstallEventHandler);
            mWatchfaceUninstallEventHandler = null;
        }
    }

    private void sendClocksOrderTypeInfoToGear() {
        WFLog.i(TAG, "sendClocksOrderTypeInfoToGear()");
        // Request 1307 is sent with no payload; it follows a user change of the sort order.
        int request = 1307;
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, request, null);
    }

    private void addClockListHandlers() {
        WFLog.i(TAG, "addClockListHandlers()");
        if(mHostManagerInterface == null) { return; }
        // The same handler fills six listener slots, so every host-manager callback of these kinds
        // arrives in ClockListHandler.handleMessage.
        mHostManagerInterface.setLocaleChagnedSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSettingsMainListener(mClockListHandler);
        mHostManagerInterface.setDateStringListener(mClockListHandler);
        mHostManagerInterface.setWatchFaceUninstallListener(mClockListHandler);
        mHostManagerInterface.setMyAppsSetupListener(mClockListHandler);
    }

    private void removeClockListHandlers() {
        WFLog.i(TAG, "removeClockListHandlers()");
        if(mHostManagerInterface == null) { return; }
        // Clears the six slots set by addClockListHandlers and also clears the uninstall-clock and
        // setting handler slots.
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setClockSetupListener(null);
        mHostManagerInterface.setClockSettingsMainListener(null);
        mHostManagerInterface.setDateStringListener(null);
        mHostManagerInterface.setWatchFaceUninstallListener(null);
        mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setUninstallClockHandler(null);
        mHostManagerInterface.setSettingHandler(null);
    }

    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions are distinct, so at most one of the branches below matches a given
            // intent.
            String action = intent.getAction();
            WFLog.i(TAG, "mWatchFaceBroadcastReceiver - message : " + action);
            if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH")) {
                WFLog.i(TAG, "GearWatchFaceResponse ()::A4U : install intent Received");
            } else if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")) {
                String pkgName = intent.getStringExtra("packageName");
                WFLog.i(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + pkgName);
                ClockUtils.getClockSetupList(context);
                // After an install the list is reloaded into the existing adapter, rebuilt, and
                // code 10112 with the package name is forwarded to every handler known to
                // HandlerManager.
                notifyDataSetChangedToGridView();
                initClocksRecyclerView();
                sendAllHandler(10112, pkgName);
            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                int screenOrientation = ClockUtils.getScreenOrientation(context);
                // An orientation change is only recorded; nothing is redrawn.
                if (mScreenOrientation != screenOrientation) {
                    WFLog.i(TAG, "changed screen orientation");
                    mScreenOrientation = screenOrientation;
                }
            }
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                WFLog.i(TAG, "Watch Face Resource Sync is Success");
                // Successful preview sync rebuilds the list and ends the load that
                // onResumeContents left waiting when resources were missing.
                initClocksRecyclerView();
                isAsyncTaskExecuting = false;
            }
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED")) {
                WFLog.i(TAG, "Watch Face Resource Sync is failed");
                // Failure also clears watchfaceResourceRequestSent, so the next
                // checkWatchfaceResourceLoaded may ask the wearable for resources again.
                isAsyncTaskExecuting = false;
                watchfaceResourceRequestSent = false;
            }
            // Newly arrived images rebuild the list only when the clock resource folder exists.
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE")
                    && ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(context))) {
                initClocksRecyclerView();
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor during fragment construction, so it runs on
     * that thread's looper; it reacts to host-manager messages by msg.what.
     */
    private class ClockListHandler extends Handler {
        public ClockListHandler() {}

        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "ClockListHandler() - msg.what : " + msg.what);
            switch (msg.what) {
                // 1007 reloads the order type from the view model and forwards the code; 1002
                // refreshes the list, posts true to wfPreviewUpdated and forwards the package
                // name.
                case 1007:
                    watchFaceViewModel.getWatchFaceOrderType();
                    sendAllHandler(msg.what, null);
                    break;
                case 1002:
                    refreshWatchFaceList();
                    WFLog.i(TAG, "IdleWatchFaceViewModel.wfPreviewUpdated posting true");
                    IdleWatchFaceViewModel.wfPreviewUpdated.postValue(true);
                    sendAllHandler(msg.what, msg.getData().getString("pkgName"));
                    break;
                // 1004 drops the package from the clock-image-requested list before refreshing,
                // when the message carries a bundle.
                case 1004:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ClockUtils.removeClockfromClockImageRequestedList(bundle
                                .getString("packageName"));
                    }
                    refreshWatchFaceList();
                    break;
                case 4028:
                    // 4028 refreshes only while the activity is alive and not finishing, but
                    // requests the date string for the device in either case.
                    if(getActivity() != null && !getActivity().isFinishing()){
                        refreshWatchFaceList();
                    }
                    mHostManagerInterface.getClockDateString(mDeviceId);
                    break;
                case 1009:
                    // 1009 sends request 1306 to the wearable and re-reads the sort-by-recent
                    // flag; 1008 only logs and then falls through to default, which does nothing.
                    sendClocksOrderReqToGear();
                    mIsSortByRecent = WFModelManager.getInstance().getSortByRecent();
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                    break;
                case 1008:
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                default:
                    /** nothing to do for this case **/
                    break;
            }
        }
    }

    public boolean isSortByRecent() {
        // Both flags must be true; a false feature flag turns recent-order animation in
        // updateShownStateToClockSetupList off.
        return (mIsSortByRecent && mIsSortByRecentFeatureSupported);
    }

    private void updateClockList() {
        // Background reload followed by main-thread posts that assume an adapter exists.
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                asyncUpdateClockList();
            }
        });
    }

    private void asyncUpdateClockList() {

        // The first post, made only when a list was read, applies a copy of the list and its
        // bitmaps; the second always follows it on the same handler, so the order list and
        // notifyDataSetChanged come after them.
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        mIdleClock = ClockUtils.getIdleClockSetup(mContext);

        if (mClocksSetupList != null) {
            final ClockArrayList<ClocksSetup> clocksSetup = new ClockArrayList<>(mClocksSetupList);
            final ArrayList<Bitmap> clocksBitmaps = fillBitmaps(clocksSetup);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWatchFaceListAdapter.setClocksSetupList(clocksSetup);
                    mWatchFaceListAdapter.setClocksBitmaps(clocksBitmaps);
                }
            });
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mClocksOrderSetupList != null) {
                    mWatchFaceListAdapter.setClocksOrderSetupList(mClocksOrderSetupList);
                }
                mWatchFaceListAdapter.notifyDataSetChanged();
            }
        });

    }

    void loadLayout() {
        WFLog.i(TAG, "loadLayout() activty: " + mContext);
        // Both the context and the RecyclerView are required; without either the temp-file cleanup
        // is skipped.
        if(mContext == null) {
            WFLog.e(TAG, "Activity is null");
            return;
        }
        if(recyclerView == null){
            WFLog.e(TAG, "RecyclerView is null");
            return;
        }

        ClocksSetup clocksSetup = ClockUtils.getIdleClockSetup(mContext);
        if (clocksSetup != null) {
            String packageName = clocksSetup.getPackageName();
            // Deletes the idle clock's three result files in the device folder, for example
            // package "p" gives p_result.xml, p_result_temp.xml and p_result_gear_temp.xml.
            ClockUtils.deleteTempFiles(ClockUtils.getGMDeviceFolderFullPath(mContext) +
                            packageName + "_result.xml",
                    ClockUtils.getGMDeviceFolderFullPath(mContext) +
                            packageName + "_result_temp.xml",
                    ClockUtils.getGMDeviceFolderFullPath(mContext) +
                            packageName + "_result_gear_temp.xml");
        }
    }

    private void onResumeContents() {
        WFLog.i(TAG, "onResumeContents");
        // Resets create-clock state so taps work again, and clears the stylize preference before
        // loading.
        mIsCreatingClock = false;
        ClockUtils.setIsStylizeEnteredPref(mContext, false);
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                // Background steps in order: mark a load as running, check resources (which may
                // ask the wearable for them once), start the wearable sync, re-read the clock list
                // and the idle clock. Any exception is caught and logged so the main-thread post
                // still happens.
                try {
                    isAsyncTaskExecuting = true;
                    WFLog.i(TAG, "In secondary thread before call");
                    checkWatchfaceResourceLoaded();
                    syncGearWatchFaceInfo(WatchFaceListener);
                    ClockUtils.initClocksSetupList(mContext);
                    mIdleClock = ClockUtils.getIdleClockSetup(mContext);
                    WFLog.i(TAG, "In secondary thread before call:mIdleClock:" + mIdleClock.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        WFLog.i(TAG, "will post the response to main Thread .. will call initClocksRecyclerView");
                        // With resources missing the list is not built and isAsyncTaskExecuting
                        // stays true; a preview-sync broadcast later builds it or clears the flag.
                        if (isRscFileNotLoaded) {
                            WFLog.i(TAG, "watch Face Resources are not yet loaded");
                            return;
                        }
                        initClocksRecyclerView();
                        isAsyncTaskExecuting = false;

                        WFLog.i(TAG, " called initClocksRecyclerView and setNetworkConnected");
                    }
                });
            }
        });

        WFLog.i(TAG, "onResumeContents After asynctask execute.");
        // Listener slots are set right after the background task is queued, before it finishes.
        addClockListHandlers();
    }

    private void bestEffortBackendrun(Runnable r) {
        // runOnSecThread reports whether the task was accepted; if not, the task is posted to
        // mHandler and so runs on the main thread, which callers that post again through mHandler
        // still handle.
        if (!HostManagerApplication.runOnSecThread(r)) {
            WFLog.i(TAG, "Unable to run task : " + r + " so running on main thread!!");
            mHandler.post(r);
        }
    }


    private void checkWatchfaceResourceLoaded() {
        // The preference key joins device type and id, for example type "T" and id "D" give
        // "T_D_isFileLoaded"; without an id the key is "T_isFileLoaded".
        String deviceType = HostManagerUtils.getDeviceType(mDeviceId);
        String loadedfileVersion = null;
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            loadedfileVersion =  HostManagerInterface.getInstance().getPreferenceWithFilename(
                    mDeviceId, "FileLoadedStatus", deviceType +
                            "_" + mDeviceId + "_isFileLoaded");
        } else {
            WFLog.e(TAG, "deviceId is null");
            loadedfileVersion =  HostManagerInterface.getInstance().getPreferenceWithFilename(
                    mDeviceId, "FileLoadedStatus", deviceType +
                            "_isFileLoaded");
        }

        WFLog.i(TAG, "checkWatchfaceResourceLoaded() - loadedfileVersion : " + loadedfileVersion);

        // Resources count as missing when the stored value is null or empty, the resource folder
        // or clock list file does not exist, or verifyClocksData fails; any single failure is
        // enough.
        isRscFileNotLoaded = (loadedfileVersion == null || loadedfileVersion.isEmpty()
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext))
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(mContext))
                || !ClockUtils.verifyClocksData(mContext));
        WFLog.i(TAG, "isRscFileNotLoaded " + isRscFileNotLoaded);

        // Ask the wearable for the watch face resources once
        if (isRscFileNotLoaded && !watchfaceResourceRequestSent) {
            // The flag is set before sending request 5038, so repeated checks send it once until
            // the failure broadcast clears the flag.
            watchfaceResourceRequestSent = true;
            WFLog.i(TAG, "isRscFileNotLoaded: " + isRscFileNotLoaded +
                    "Sending watch req to gear");
            HostManagerInterface mgr = HostManagerInterface.getInstance();
            mgr.sendJSONDataFromApp(mDeviceId, 5038, null);
        }
    }

    /**
     * Guards the one-time resource request; only the preview-failure broadcast resets it.
     */
    boolean watchfaceResourceRequestSent;

    private void syncGearWatchFaceInfo(Handler clockHandler) {
        WFLog.i(TAG, "syncGearWatchFaceInfo() - mRegisteredSync: " + mRegisteredSync);

        // The interface is fetched lazily in case onCreateView has not stored it; mRegisteredSync
        // records that a sync was started.
        if(mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        mHostManagerInterface.syncGearWatchFaceInfo(clockHandler);
        mRegisteredSync = true;
    }

    /**
     * Receives sync results; for what 100 the payload is read as a Boolean and a wrong type is
     * caught, but the value is only logged. Returning true marks every message as handled.
     */
    private Handler WatchFaceListener = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            WFLog.i(TAG, "WatchFaceListener handleMessage() - msg : " + msg.what);
            boolean refreshApps = false;

            if (msg.what == 100) {
                try {
                    refreshApps = (Boolean) msg.obj;
                    WFLog.i(TAG, "WatchFaceListener handleMessage() refreshApps : " + refreshApps);
                } catch (java.lang.ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    });

    private void initClocksRecyclerView() {

        WFLog.i(TAG, "initClocksRecyclerView() mRecyclerView=" + recyclerView);
        // Without a view there is nothing to build. A non-empty list leads to a new adapter; a
        // null or empty list only re-applies the initial UI, which does nothing until an adapter
        // exists.
        if (recyclerView == null) {
            return;
        }
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
            initAdapter();
            WFLog.i(TAG, "initClocksRecyclerView() END");
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupInitialUI();
                }
            });

        }
    }

    private void initAdapter() {
        WFLog.i(TAG, "initAdapter()");

        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                asyncInitAdapter();
            }
        });

    }

    /**
     * Same build as loadWatchFaceListsView, but the bitmaps and order list are read before the
     * post so only adapter creation runs on the main thread; the post checks again that the view
     * still exists.
     */
    private void asyncInitAdapter() {
        WFLog.i(TAG, "asyncInitAdapter()");

        final ArrayList<Bitmap> clocksBitmaps = fillBitmaps(mClocksSetupList);

        if (!mIsWC1) {
            mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (recyclerView == null) {
                    WFLog.e(TAG, "mMyWatchFacesRecyclerView is null");
                    return;
                }

                mWatchFaceListAdapter = new WatchFaceListAdapter(mContext, mClocksSetupList, clocksBitmaps,
                        mClocksOrderSetupList, false, WatchFaceListFragment.this);
                mWatchFaceListAdapter.setItemClick(mOnListItemClickListener);
                recyclerView.setAdapter(mWatchFaceListAdapter);

                mWatchFaceListAdapter.notifyDataSetChanged();
                recyclerView.setEnabled(true);
                showProgress(false);
                // After the adapter is live, setupInitialUI may turn the progress bar back on if
                // resources and images are not yet synced.
                setupInitialUI();
            }
        });

    }

    private ArrayList<Bitmap> fillBitmaps(ClockArrayList<ClocksSetup> clocksSetup) {
        // Previews are decoded to a square of the grid image size from each face's image file in
        // the device folder.
        int imageSize = (int) mContext.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        Bitmap clockPreview;
        ArrayList<Bitmap> clocksBitmaps = new ArrayList<>();
        for (ClocksSetup clocksFragmentInfo : clocksSetup) {
            clockPreview = ClockUtils.decodeSampledBitmapFromFile(ClockUtils.getGMDeviceFolderFullPath(mContext)
                    + clocksFragmentInfo.getClockImageName(), imageSize, imageSize);

            // Faces whose preview file cannot be decoded get a null bitmap, so the bitmap list
            // stays index-aligned with the setup list.
            if (clockPreview != null) {
                // Faces that are not preloaded are cropped to a circle; preloaded ones keep the
                // decoded image.
                if (!clocksFragmentInfo.getPreloadedState()) {
                    clockPreview = ClockUtils.getCircularCroppedBitmap(clockPreview);
                }
                WFLog.i(TAG, "Adding bit map : " + clockPreview);
            }
            clocksBitmaps.add(clockPreview);

        }

        WFLog.i(TAG, "Bitmap size : " + clocksBitmaps.size());
        return clocksBitmaps;
    }

    public void initConnectionManager() {
        // ConnectionManager is initialised before both subscriptions; onDestroy removes the two
        // subscriptions.
        ConnectionManager.getInstance().init();
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
    }

    protected boolean isSafe() {
        // Returns false when the fragment is being removed, has no activity, is detached or is not
        // added; only then should delayed callbacks stop touching views.
        return !(isRemoving() || getActivity() == null || isDetached() || !isAdded());
    }

    private void showProgress(Boolean state) {
        WFLog.i(TAG, "showProgress() - state : " + state);
        // Bar and preview container are shown inversely; postValue lets callers on any thread
        // update the exposed LiveData, while the visibility calls touch views directly.
        mMyWatchFacesProgressBar.setVisibility(state ? View.VISIBLE : View.GONE);
        mClockPreviewContainer.setVisibility(state ? View.GONE : View.VISIBLE);
        _onProgressLoading.postValue(state);
    }

    private void updateWatchFaceListPreview(String deviceState, Boolean isDisabled) {
        WFLog.i(TAG, "updateWatchFaceListPreview() - isDisabled : " + isDisabled);
        // Only the disabled case keeps the given state; enabling always records idle_state.
        if (isDisabled) {
            mDeviceState = deviceState;
            previewScreenDisable();
        } else {
            mDeviceState = IDLE_STATE;
            previewScreenEnable();
        }
    }

    private void previewScreenEnable() {
        WFLog.i(TAG, "previewScreenEnable()");
        // Restores full alpha and interaction and hides the overlay so taps reach the list again.
        if (mOrderSpinner != null) {
            mOrderSpinner.setAlpha(FULL_BRIGHTNESS);
            mOrderSpinner.setEnabled(true);
            mOrderSpinner.setClickable(true);
        }
        if (mViewAllButton != null) {
            mViewAllButton.setClickable(true);
            mViewAllButton.setFocusable(true);
            mViewAllButton.setActivated(true);
        }
        if (mMyWatchFacesPreviewDim != null) {
            mMyWatchFacesPreviewDim.setVisibility(View.GONE);
            mMyWatchFacesPreviewDim.setClickable(false);
            mMyWatchFacesPreviewDim.setFocusable(false);
            mMyWatchFacesPreviewDim.setActivated(false);
        }
        if (mViewAllButton != null) {
            mViewAllButton.setAlpha(FULL_BRIGHTNESS);
        }
        if (mRecyclerCardView != null) {
            mRecyclerCardView.setAlpha(FULL_BRIGHTNESS);
        }
    }

    private void previewScreenDisable() {
        WFLog.i(TAG, "previewScreenDisable()");
        // Dims the controls to 0.4, disables the spinner and view-all button, and brings the
        // clickable overlay to the front so it receives taps meant for the list and shows the
        // reason.
        if (mOrderSpinner != null) {
            mOrderSpinner.setAlpha(DIM_40);
            mOrderSpinner.setEnabled(false);
            mOrderSpinner.setClickable(false);
        }
        if (mViewAllButton != null) {
            mViewAllButton.setClickable(false);
            mViewAllButton.setFocusable(false);
            mViewAllButton.setActivated(false);
        }
        if (mMyWatchFacesPreviewDim != null) {
            mMyWatchFacesPreviewDim.setVisibility(View.VISIBLE);
            mMyWatchFacesPreviewDim.setClickable(true);
            mMyWatchFacesPreviewDim.setFocusable(true);
            mMyWatchFacesPreviewDim.setActivated(true);
            mMyWatchFacesPreviewDim.bringToFront();
        }
        if (mViewAllButton != null) {
            mViewAllButton.setAlpha(DIM_40);
        }
        if (mRecyclerCardView != null) {
            mRecyclerCardView.setAlpha(DIM_40);
        }
    }

    private void sendClocksInfoToGear(String pkgName) {
        WFLog.i(TAG, "sendClocksInfoToGear() - idleClockPackageName : " + pkgName);
        // The create-clock template is removed from the list before sending it to the wearable
        // and, for WC1 with a create-clock XML present, added back afterwards.
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        if(mClocksSetupList != null) {
            ClockUtils.removeCreateClockTemplateToList(mClocksSetupList);
            mHostManagerInterface.setClocksSetup(mDeviceId, mClocksSetupList, pkgName, false);
            if(mIsWC1
                    && ClockUtils.isExistCreateClockXml(mContext)) {
                ClockUtils.addCreateClockTemplateToList(mContext);
            }
        }
    }

    private void sendClocksOrderReqToGear() {
        WFLog.i(TAG, "sendClocksOrderReqToGear()");
        // Request 1306 is sent with no payload; ClockListHandler issues it on code 1009.
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                1306, null);
    }

    private String getClockPackageNameFromList() {
        // Builds a log line such as "Clock Package Names: a\nb\n" from the order list; a null list
        // gives only the prefix.
        StringBuilder stringBuilder = new StringBuilder("Clock Package Names: ");
        if (mClocksOrderSetupList != null) {
            for (int index = 0; index < mClocksOrderSetupList.size(); index++) {
                stringBuilder.append(mClocksOrderSetupList.get(index).getPackageName());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    private WatchFaceListAdapter.onItemClick mOnListItemClickListener = new WatchFaceListAdapter.onItemClick() {
        @Override
        public void onClick(View view, int position) {
            WFLog.i(TAG, "mOnListItemClickListener onClick(): " + "position = " + position);
            // Connection type 2 and -1 stop the tap with a remote-connection or disconnected
            // message; any other type continues.
            int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
            if(connectedType == 2) {
                WFLog.i(TAG, "onClick() : connectedType = CONNECT_TYPE_SCS");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
                return;
            } else if (connectedType == -1) {
                WFLog.i(TAG, "onClick() : connectedType = CONNECT_TYPE_NONE");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
                return;
            }
            // When an order list is present the adapter position is mapped to an index in
            // mClocksSetupList, for example the first item shown by recent order may be index 3 in
            // the setup list; -1 leaves the position unchanged.
            if (!mIsWC1 && mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                int tempPosition = mWatchFaceListAdapter.getClockSetupListPosition(position);
                if (tempPosition != -1) {
                    position = tempPosition;
                }
            }

            if (mIsCreatingClock) {

                WFLog.i(TAG, "Creating a new clock!!!, Please wait...!!!");

            } else {

                WFLog.i(TAG, "package List: " + getClockPackageNameFromList());
                // Each accepted tap adds one to the app-rating counter.
                AppRatingSettings.addCount(mContext,
                        1, true);

                // Without a current idle clock the tap is dropped after logging.
                ClocksSetup previousWatchFace = ClockUtils.getIdleClockSetup(mContext);
                if(previousWatchFace == null){
                    WFLog.e(TAG, "previousWatchFace is null");
                    return;
                }
                WFLog.i(TAG, "previousWatchFace = " + previousWatchFace.getPackageName());

                final ClocksSetup newWatchFace = mClocksSetupList.get(position);
                if(newWatchFace == null) {
                    WFLog.e(TAG, "newWatchFace is null");
                    return;
                }
                WFLog.i(TAG, "newWatchFace = " + newWatchFace.getPackageName());
                SALogUtil.insertSALog("150", 1604L, "Select watch face", newWatchFace.getClockName());

                // The create-clock entry is recognised by its fixed package name; it marks itself
                // shown, blocks taps, then either asks for READ_PHONE_STATE (dialog first when a
                // rationale is due, both with request code 129) or, when already granted, starts
                // building a new clock.
                if ("com.samsung.create-clock".equals(newWatchFace.getPackageName())) {

                    WFLog.i(TAG, "Clicked create clock icon!!!");
                    mIsCreatingClock = true;
                    updateShownStateToClockSetupList(position);
                    if (mContext.checkCallingOrSelfPermission(
                            android.Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        WFLog.i(TAG, "android.Manifest.permission.READ_PHONE_STATE not granted."
                                + "Lets request");
                        if (shouldShowRequestPermissionRationale(
                                android.Manifest.permission.READ_PHONE_STATE)) {
                            showAlertDialog(129);
                        } else {
                            // No explanation needed, we can request the permission.
                            requestPermissions(
                                    new String[]{
                                            android.Manifest.permission.READ_PHONE_STATE},
                                    129);
                        }
                    }
                    else {
                        // Taps stay detached until the adapter is rebuilt. The new setup copies
                        // every field of the template except package name, image name and setting
                        // file, which are derived from "-" plus the device UUID.
                        mWatchFaceListAdapter.setItemClick(null);
                        String createClockPackageName = "-" + ClockUtils.getDevicesUUID();
                        final String newSettingFileName = createClockPackageName + "_settings.xml";
                        final String createClockSettingFileFullPath = newSettingFileName;
                        final String createClockImageFileName = createClockPackageName + ".png";
                        WFLog.i(TAG, "createClockPackageName: " + createClockPackageName);
                        ClocksSetup clocksSetup = new ClocksSetup(newWatchFace.getClockName(),
                                createClockPackageName, newWatchFace.getClassName(),
                                createClockImageFileName,
                                createClockSettingFileFullPath, newWatchFace.getPreloadedState(),
                                newWatchFace.getVersion(), newWatchFace.getShownState(),
                                newWatchFace.getAppCategory(), newWatchFace.getClockType(),
                                newWatchFace.getPushPrivilege(), newWatchFace.isSupportAOD());

                        // Pass the previously selected clock along with the new clock setup.
                        final ClocksSetup idleClock = clocksSetup;
                        // ClockTypeFragment receives the previous idle package name and the new
                        // setup as extras.
                        Navigator.startSecondLvlFragment(mContext,
                                ClockTypeFragment.class, new Navigator.IntentHandler() {
                                    @Override
                                    public void addDataToIntent(Intent intent) {
                                        intent.putExtra("previousSelectedClock",
                                                previousWatchFace.getPackageName());
                                        intent.putExtra("idle clock",
                                                idleClock);
                                    }
                                });
                    }
                } else {

                    // For a normal face its three result files are deleted first, then the view
                    // model is asked to make it idle; the change returns through
                    // observeIdleWatchFace, which refreshes the list.
                    String packageName = newWatchFace.getPackageName();
                    String dirPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + packageName;
                    String settingResultFileName = dirPath + "_result.xml";
                    String settingResultTempFileName = dirPath + "_result_temp.xml";
                    String settingGearResultTempFileName = dirPath + "_result_gear_temp.xml";
                    ClockUtils.deleteTempFiles(settingResultFileName, settingResultTempFileName, settingGearResultTempFileName);
                    mIsClockItemClicked = true;
                    mIdleWatchFaceViewModel.setIdleWatchFace(packageName);
                }

            }
        }
    };

    /**
     * Animates the item at the given adapter position to the front of the list.
     *
     * @param pos adapter position of the item
     */
    protected void animateRecent(int pos) {
        // Adapter positions are mapped to on-screen child indexes because getChildAt counts only
        // visible children; an item that is not visible maps to -1.
        int visiblePosition = convertVisiblePosition(pos);
        // When the list is not scrolled to the start or the item is off screen, it scrolls back to
        // position 0 and redraws without sliding.
        isAnimation = true;
        // Slide animation only works when the list is scrolled to the start and the item is on
        // screen; otherwise the list jumps to position 0 and redraws without animating.
        if (!isFirstPositionOnRecyclerView() || visiblePosition < 0) {
            isAnimation = false;
            recyclerView.smoothScrollToPosition(0);
            mWatchFaceListAdapter.notifyDataSetChanged();
            return;
        }
        // Hides the moving item so only its left-hand neighbours slide; the redraw 200 ms later
        // shows the new order.
        recyclerView.getChildAt(visiblePosition).
                setVisibility(View.INVISIBLE);
        animateToRight(visiblePosition);
        actionOnAnimationEnd();
    }

    private int convertVisiblePosition(int pos) {
        int result = -1;
        // Linear scan over attached children; the first child whose adapter position matches wins.
        for (int index = 0; index < recyclerView.getChildCount(); index++) {
            if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(index)) == pos) {
                result = index;
                break;
            }
        }
        WFLog.i(TAG, "convertVisiblePosition targetPos : " + pos + " >> visiblePosition : " + result);
        return result;
    }

    private boolean isFirstPositionOnRecyclerView() {
        // Assumes the LinearLayoutManager set in initMyWatchFaceRecyclerView.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    private void actionOnAnimationEnd() {
        // The 200 ms delay matches the animation duration in animateToRight, so the redraw comes
        // when the slides end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWatchFaceListAdapter.notifyDataSetChanged();
                isAnimation = false;
            }
        }, 200L);
    }

    private void animateToRight(int pos) {
        // Each child left of pos slides right by the gap to its right neighbour, for example with
        // children at x 0, 100 and 200 and pos 2, children 1 and 0 each move 100 px; the loop
        // stops at the first missing child.
        for (int i = pos - 1; i >= 0; i--) {
            if (recyclerView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i) == null");
                return;
            } else if (recyclerView.getChildAt(i + 1) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i + 1) == null");
                return;
            }
            float fromXValue = recyclerView.getChildAt(i).getX();
            float toXValue = recyclerView.getChildAt(i + 1).getX();
            Animation animation = new TranslateAnimation(
                    0, toXValue - fromXValue,
                    0, 0);
            animation.setDuration(200L);
            recyclerView.getChildAt(i).startAnimation(animation);
        }
    }

    public void setBlockItemClick(boolean block) {
        WFLog.i(TAG, "setBlockItemClick() - " + block);
        // Blocking sets the adapter non-clickable and schedules an automatic unblock after 5 s;
        // unblocking makes it clickable and cancels that pending call.
        disableRecyclerViewChildren(!block);
        if (block) {
            mBlockItemHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBlockItemClick(false);
                }
            }, 5000);
        } else {
            mBlockItemHandler.removeCallbacksAndMessages(null);
        }
    }

    private void disableRecyclerViewChildren(boolean enable) {
        WFLog.i(TAG,"disableRecyclerViewChildren enable :: " + enable);
        if (mWatchFaceListAdapter != null) {
            // The flag is passed straight on: true makes items clickable.
            mWatchFaceListAdapter.setClickable(enable);
        }
    }

    public void updateShownStateToClockSetupList(int position) {
        WFLog.i(TAG, "updateShownStateToClockSetupList()");
        if (mClocksSetupList != null) {
            // Clears the shown flag on every face and sets it on the tapped one, then gives the
            // adapter the selection and a new list copy.
            for (ClocksSetup clockSetup : mClocksSetupList) {
                clockSetup.setShownState(false);
            }
            fillBitmaps(mClocksSetupList);
            mClocksSetupList.get(position).setShownState(true);
            mWatchFaceListAdapter.setSelectedClock(mClocksSetupList.get(position));
            mWatchFaceListAdapter.setClocksSetupList(new ClockArrayList<>(mClocksSetupList));
            WFLog.i(TAG, "updateShownStateToClockSetupList() - index : " + position
                    + " / packageName : " + mClocksSetupList.get(position).getPackageName());
            // Taps stay blocked for up to 5 s, or until notifyDataSetChangedToGridView unblocks
            // them.
            setBlockItemClick(true);
            if (isSortByRecent()) {
                WFLog.i(TAG, "updateShownStateToClockSetupList() - set recent animation");
                // if position is 0, animation does not works
                int tempPosition = mWatchFaceListAdapter.getClocksOrderSetupListPosition(position);
                if (tempPosition == 0) {
                    WFLog.i(TAG, "updateShownStateToClockSetupList() - already recent");
                    return;
                }
                mWatchFaceListAdapter.setClockFirstPosition(mClocksSetupList.get(position).getPackageName());
            } else {
                mWatchFaceListAdapter.notifyDataSetChanged();
            }
        } else {
            WFLog.e(TAG, "updateShownStateToClockSetupList() - mClocksSetupList is null!!!");
            // With no list loaded, the resource check may ask the wearable for resources.
            checkWatchfaceResourceLoaded();
        }
    }

    private void sendAllHandler(int what, Object obj) {
        // Forwards the code with arg1 0 and the object to every handler held by HandlerManager.
        HandlerManager.getInstance().sendAllHandler(what, 0, obj);
    }

    private void setupInitialUI() {
        enableClockListFragment(true);
    }

    public void enableClockListFragment(boolean enable) {
        WFLog.i(TAG, "enableClockListFragment enable :: " + enable);
        // Needs both the view and an adapter. Enabling hides progress, then shows it again if
        // resources and images are not synced; disabling leaves items unclickable and progress
        // hidden.
        if (recyclerView == null || mWatchFaceListAdapter == null) {
            return;
        }
        enableMyWatchFaceListLayout(enable);
        if(!enable) {
            showProgress(false);
        } else {
            if(!isClockRscAndImagesAreSynced()) {
                showProgress(true);
            }
        }
    }

    public void enableMyWatchFaceListLayout(boolean enable) {
        WFLog.i(TAG, "enableMyWatchFaceListLayout enable:: " + enable);
        // Progress is shown exactly when the list is disabled, and the adapter redraws to reflect
        // clickability.
        showProgress(!enable);
        mWatchFaceListAdapter.setClickable(enable);
        mWatchFaceListAdapter.notifyDataSetChanged();
    }

    private boolean isClockRscAndImagesAreSynced() {
        // Synced means the resource folder exists and verifyClocksData passes.
        return ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext)) &&
                ClockUtils.verifyClocksData(mContext);
    }

    private void notifyDataSetChangedToGridView() {
        WFLog.i(TAG, "notifyDataSetChangedToGridView()");
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                WFLog.i(TAG, "notifyDataSetChangedToGridView() bestEffortBackendrun");
                // Re-reads ClockUtils in the background; only non-empty snapshots are applied, so
                // an empty read keeps the adapter's previous data.
                ClockUtils.initClocksSetupList(mContext);
                if (mWatchFaceListAdapter != null) {
                    mClocksSetupList = ClockUtils.getClockSetupList(mContext);
                    final ClockArrayList<ClocksSetup> clocksSetup = new ClockArrayList<>();
                    final ArrayList<ClocksOrderSetup> clocksOrderSetup = new ArrayList<>();
                    if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
                        clocksSetup.addAll(mClocksSetupList);
                    }
                    if (!mIsWC1) {
                        mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                        if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                            clocksOrderSetup.addAll(mClocksOrderSetupList);
                        }
                    }
                    final ArrayList<Bitmap> clocksBitmaps = fillBitmaps(clocksSetup);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!clocksSetup.isEmpty()) {
                                mWatchFaceListAdapter.setClocksSetupList(clocksSetup);
                            }
                            if (!clocksBitmaps.isEmpty()) {
                                mWatchFaceListAdapter.setClocksBitmaps(clocksBitmaps);
                            }
                            if (!clocksOrderSetup.isEmpty()) {
                                mWatchFaceListAdapter.setClocksOrderSetupList(clocksOrderSetup);
                            }
                            // The selection is cleared and rebuilt from the list's shown state by
                            // the redraw.
                            mWatchFaceListAdapter.setSelectedClock(null);
                            mWatchFaceListAdapter.notifyDataSetChanged();

                            // With talkback on, the clicked flag is cleared 3.5 s later followed
                            // by another redraw when not sorting by recent, otherwise immediately.
                            if (ClockUtils.isTalkbackEnabled(mContext)) {
                                if (!mIsSortByRecent) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIsClockItemClicked = false;
                                            mWatchFaceListAdapter.notifyDataSetChanged();
                                        }
                                    }, 3500);
                                } else {
                                    mIsClockItemClicked = false;
                                }
                            }
                            final ClocksSetup newIdleClock = ClockUtils.getIdleClockSetup(mContext);

                            if(newIdleClock != null) {
                                final String mPackage = newIdleClock.getPackageName();
                                if(mPackage == null) {
                                    WFLog.i(TAG, "notifyDataSetChangedToGridView() - package name is null");
                                } else {
                                    if(mIdleClock != null && mPackage.equalsIgnoreCase(mIdleClock.getPackageName())) {
                                        WFLog.i(TAG, "notifyDataSetChangedToGridView() - same idle clock. do not call configurationClockPreview");
                                    }
                                }
                            } else {
                                WFLog.e(TAG, "notifyDataSetChangedToGridView() - newIdleClock is null");
                            }
                            // The new idle clock replaces the stored one even when it is null, and
                            // taps blocked by updateShownStateToClockSetupList are released.
                            mIdleClock = newIdleClock;
                            setBlockItemClick(false);
                        }
                    });
                } else {
                    // With no adapter yet, the list is built only once resources are present.
                    WFLog.e(TAG, "mClockFragmentAdapter is null!!!");
                    checkWatchfaceResourceLoaded();
                    if(!isRscFileNotLoaded) {
                        initClocksRecyclerView();
                    }
                }
            }
        });
    }

    /**
     * Shows alert dialog.
     *
     * @param status Current dialog status.
     */
    private void showAlertDialog(final int status) {
        // Builds a non-cancelable dialog; only status 129 gets a message and an OK action that
        // repeats the READ_PHONE_STATE request, and cancel only logs.
        WFLog.i(TAG, "showAlertDialog() status:" + status);
        final CommonDialog commonDialog = new CommonDialog(mContext,
                1,
                0,
                3);
        commonDialog.createDialog();
        commonDialog.setTitle("Permission");
        commonDialog.setCancelable(false);
        String message = null;

                if (status == 129) {
                    message = "Need Read Phone State permission for working functionality";
                }
        commonDialog.setMessage(message);

                if (status == 129) {
                    commonDialog.setOkBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                    129);

                        }
                    });
                }
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    WFLog.i(TAG, "Clicked cancel on exception dialog");
                }
            }
        });

    }

}
