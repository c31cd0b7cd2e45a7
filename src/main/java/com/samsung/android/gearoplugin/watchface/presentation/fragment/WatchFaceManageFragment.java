/*
 * Shows the watch faces known for the connected watch in a grid, lets the user pick one as the
 * idle face or open its customization screen, and switches between recent and custom ordering
 * through a spinner. Clock entries, order lists and preview bitmaps are read in the background
 * through bestEffortBackendRun, then pushed into WatchFaceManageRecyclerAdapter from a Runnable
 * posted to mHandler. Refreshes come from three sources: LiveData in two activity-scoped view
 * models, a ClockListHandler registered with HostManagerInterface from onResume until onPause, and
 * a broadcast receiver registered in onViewCreated and unregistered in onDestroy. The fields
 * mClocksSetupList, mClocksOrderSetupList and mBitmapList are shared by all these paths and
 * reassigned by most reloads.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.HandlerManager;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsTypeDecision;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFaceManageRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchfaceOrderSpinnerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presenter.N_WfCustomizeFragment;
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Lifecycle order matters: onCreateView sets mContext and mHostManagerInterface, onViewCreated
 * finds the views, sizes the grid and registers the receiver, onActivityCreated wires the view
 * models and their observers, and onResume registers the message handler that onPause removes
 * again.
 */
public class WatchFaceManageFragment extends BaseFragment {

    /**
     * Grid column counts: MAX_WIDTH_ITEM_SW523 for screens at least
     * WatchFaceUIConstant.DEVICE_LAYOUT_SW523 dp wide, MAX_WIDTH_ITEM_NORMAL otherwise;
     * initRecyclerView picks one into mSpanCount each time it runs.
     */
    private static int MAX_WIDTH_ITEM_SW523 = 5;
    private static int MAX_WIDTH_ITEM_NORMAL = 3;
    private String TAG = WatchFaceManageFragment.class.getSimpleName();

    /**
     * Spinner positions used by loadSortBySettings; they agree with onItemSelected, where position
     * 0 means sort by recent and any other position means custom order.
     */
    private static final int WATCH_FACE_MOST_RECENT_ORDER = 0;
    private static final int WATCH_FACE_CUSTOM_ORDER = 1;

    private View mRootView = null;
    private Context mContext;
    private int mScreenOrientation;

    private HostManagerInterface mHostManagerInterface;
    /**
     * Clock entries in list order; fillBitmaps builds one bitmap per entry at the same index, and
     * the adapter action callbacks index into this list after mapping a grid position.
     */
    private ClockArrayList<ClocksSetup> mClocksSetupList = new ClockArrayList<ClocksSetup>();
    /**
     * Entries in displayed order; when it has entries, a grid position is mapped to an index in
     * mClocksSetupList through the adapter's getClockSetupListPosition.
     */
    private List<ClocksOrderSetup> mClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
    private List<Bitmap> mBitmapList = new ArrayList<Bitmap>();
    private RecyclerView mShownItemsGridView = null;
    private WatchFaceManageRecyclerAdapter mShownItemsRecyclerAdapter;
    /**
     * Package name to clock entry in insertion order, handed to each new adapter; a repeated
     * package name keeps the last entry put.
     */
    private Map<String, ClocksSetup> mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();

    /**
     * Item width in pixels, computed by initRecyclerView and passed to every adapter created
     * afterwards; it stays 0 if no adapter creation was preceded by initRecyclerView.
     */
    private int mItemSize = 0;

    /**
     * Current order type; written by the spinner, by the order-type observer, by
     * refreshOrderSpinner, by loadSortBySettings and by handler message 1009.
     */
    private boolean mIsSortByRecent = false;
    private boolean mIsSortByRecentFeatureSupported = false;
    /**
     * Raised on a finger lift over the spinner so onItemSelected can tell a user choice from a
     * programmatic setSelection; lowered after every selection callback.
     */
    private boolean orderSpinnerTouchFlag = false;
    private Spinner mOrderSpinner;

    /**
     * Set to true once syncGearWatchFaceInfo has handed a listener to the host manager; read only
     * for logging here.
     */
    public boolean mRegisteredSync;
    /**
     * Cleared by notifyDataSetChangedToGridView when TalkBack is enabled, either at once or after
     * a 3500 ms delay depending on the order type.
     */
    protected boolean mIsClockItemClicked;

    private int mSpanCount = MAX_WIDTH_ITEM_NORMAL;

    private MenuItem mShare;
    private MenuItem mEdit;
    private String mDeviceId;

    private MyWatchFaceViewModel mWatchFaceViewModel;

    /**
     * Marks that this screen sent the order type, so message 1007 re-reads the order type from the
     * view model only for changes started here; reset once consumed.
     */
    private boolean orderTypeChangedFromApp = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; adapter updates after
     * background work are posted here, and bestEffortBackendRun falls back to it when no secondary
     * thread takes the task.
     */
    private final Handler mHandler = new Handler();
    /**
     * Always the main looper; used only to update the share menu item.
     */
    private final Handler mMainLooper = new Handler(Looper.getMainLooper());
    /**
     * Receives host-manager messages; registered in addClockListHandlers, addHandler and
     * sendClocksInfoToGear, and cleared in removeClockListHandlers.
     */
    private final ClockListHandler mClockListHandler = new ClockListHandler(this);

    /**
     * ClocksSetup object which user selected and waiting for replying from Gear
     */
    private ClocksSetup mIdleWatchFace;

    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;

    private CustomDialog mReorderTypeSelectionDialog;

    /**
     * Bounds passed, together with the span count and margins, to
     * WatchfaceUtils.getItemWidthAtPixelForDynamicWidth when the item size is computed.
     */
    private static final int RANGE_SMALL = 1;
    private static final int RANGE_BIG = 3;
    /**
     * Result of the last checkWatchfaceResourceLoaded; while true, the posted step in
     * onResumeContents returns without building the grid.
     */
    private boolean isRscFileNotLoaded;
    boolean watchFaceResourceRequestSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // mContext is the hosting activity; every later method reads resources and ClockUtils data
        // through it, and mScreenOrientation is the baseline the configuration broadcast compares
        // against.
        mRootView = inflater.inflate(R.layout.fragment_manage_watchfaces, container, false);
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mScreenOrientation = ClockUtils.getScreenOrientation(mContext);

        // setHasOptionsMenu makes onCreateOptionsMenu run, which captures mEdit and mShare for
        // later visibility updates.
        initActionBar(getString(R.string.mywatchfaces_title), false);
        setHasOptionsMenu(true);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // The device id falls back to the last disconnected device stored in the database when
        // none is connected; it can still be null after both lookups.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(
                    mContext, mContext.getPackageName());
        }

        // Both views must be found before initOrderSpinner and initRecyclerView, which return
        // early when their view is null.
        mShownItemsGridView = mRootView.findViewById(R.id.shownClockGridview);
        mOrderSpinner = view.findViewById(R.id.orderSpinner);
        initOrderSpinner(view);

        // before initAdapter calling we need to initialize mItemSize
        initRecyclerView();
        // Builds an adapter from the current local lists with the listener
        // mAdapterActionButtonListener; refreshWatchFaceList in onResume later pushes freshly read
        // data into it.
        loadWatchFaceList();

        // Actions cover fetch and install notices, configuration changes, and the preview success,
        // preview failure and image messages from the watch; only senders holding the host-manager
        // permission can deliver them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        filter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        filter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE");
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");

        super.onActivityCreated(savedInstanceState);

        // Scoping to the activity shares these view models with other fragments of the same
        // activity, while observers use the view lifecycle owner and stop with the view.
        mWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);

        // Each observer is attached before its fetch is requested; order-type results refresh the
        // spinner and list, watch-face results only replace mClocksSetupList.
        observeMyWatchFaces();
        mWatchFaceViewModel.getMyWatchFaces();

        observeWatchFaceOrderType();
        mWatchFaceViewModel.getWatchFaceOrderType();

        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();

        WFLog.i(TAG, "onActivityCreated() loadingLayout");
        // Runs last because loadLayout returns early without mContext or the grid view, both set
        // in earlier callbacks.
        loadLayout();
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

        // Handler registration lasts until onPause; the spinner is synced to the stored order
        // before the list is reloaded in the background.
        addClockListHandlers();
        // For order spinner item Selection
        refreshOrderSpinner();
        refreshWatchFaceList();
    }

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // The adapter is detached and its item count logged before it is dropped, then the
        // receiver from onViewCreated is unregistered; both steps need mContext from onCreateView.
        if (mShownItemsGridView != null) {
            mShownItemsGridView.setAdapter(null);
            mShownItemsGridView = null;
        }
        if (mContext != null) {
            if (mShownItemsRecyclerAdapter != null ) {
                SALogUtil.registerPrefDetailSALog(mContext, "1603",
                        mShownItemsRecyclerAdapter.getItemCount());
                mShownItemsRecyclerAdapter = null;
            }
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.i(TAG, "onConfigurationChanged()");
        // Span count and item size depend on screen width, so both are recomputed and a new
        // adapter is built at once; the data reload then runs 100 ms later through mHandler.
        initRecyclerView();
        loadWatchFaceList();
        mHandler.postDelayed(this::refreshWatchFaceList, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WFLog.i(TAG, "onActivityResult::requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Only when the host-manager service is not available: a callback is queued with an
        // argument of 500 that, once connected and if isSafe still holds, runs onResumeContents
        // unless an earlier run is still marked in progress.
        if(!HostManagerInterface.getInstance().IsAvailable()) {
            WFLog.i(TAG, "onActivityCreated() IUHoatManager is not available");
            mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    if(!isSafe()) {
                        WFLog.i(TAG, "onConnected after fragment is destroyed!!");
                        return;
                    }
                    WFLog.i(TAG, "onConnected before loadLayout and onResumeContents");
                    if (!isAsyncTaskExecuting) {
                        onResumeContents();
                    } else {
                        WFLog.i(TAG, "AyncTask is already executing");
                    }
                    WFLog.i(TAG, "onConnected after loadLayout and onResumeContents");
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        removeClockListHandlers();
        super.onPause();
    }

    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from an earlier inflation from appearing twice.
        menu.clear();
        inflater.inflate(R.menu.menu_my_watchfaces, menu);
        mEdit = menu.findItem(R.id.menu_edit);
        // To get share menu item
        mShare = menu.findItem(R.id.menu_share);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        WFLog.i(TAG, "onPrepareOptionsMenu()");

        // Share is shown only when at least one downloaded face is in the order list;
        // refreshWatchFaceList sets the same visibility again after reloading.
        if (mShare != null) {
            mShare.setVisible(hasShownDownloadedClock());
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * True from the start of the background work in onResumeContents until the grid is built there
     * or a preview broadcast arrives; a pending onConnected callback skips onResumeContents while
     * it is set.
     */
    private boolean isAsyncTaskExecuting;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and share open their screens through Navigator and report the item handled; any
        // other item returns false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_edit:
                WFLog.i(TAG, "onOptionsItemSelected : edit");
                SALogUtil.insertSALog("WF001", "WF0012", "More options", "Edit");
                Navigator.startActivityFromResult(getActivity(), WatchfaceEditFragment.class, null);
                return true;

            case R.id.menu_share:
                WFLog.i(TAG, "onOptionsItemSelected : share");
                SALogUtil.insertSALog("WF001", "WF0012", "More options", "Share");
                Navigator.startActivityFromResult(getActivity(), WatchFaceShareFragment.class, null);
                return true;
        }
        return false;
    }

    @Override
    public void setUpButtonListener() {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up button finishes the whole hosting activity.
                SALogUtil.insertSALog("164", 1000L, "Up button");
                getActivity().finish();
            }
        });
    }

    /**
     * Sets up the order spinner; user selections update the order type and are sent to the gear.
     */
    private void initOrderSpinner(View view) {
        if (mOrderSpinner == null) {
            WFLog.e(TAG, "mOrderSpinner is null");
            return;
        }

        // Items come from the watch_face_order_spinner_items array; position 0 is by recent,
        // matching onItemSelected and refreshOrderSpinner.
        WatchfaceOrderSpinnerAdapter adapter = new WatchfaceOrderSpinnerAdapter(
                view.getContext(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.watch_face_order_spinner_items));

        mOrderSpinner.setAdapter(adapter);
        // Returning false leaves the touch to the spinner so it still opens its dropdown; the flag
        // is only raised on ACTION_UP.
        mOrderSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WFLog.i(TAG, "onTouch: action = " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    orderSpinnerTouchFlag = true;
                    WFLog.i(TAG, "Setting orderSpinnerTouchFlag true");
                }
                return false;
            }
        });
        mOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // mIsSortByRecent is updated and logged for every selection, including
                // programmatic ones; only user-triggered selections are stored and sent.
                mIsSortByRecent = position == 0;
                SALogUtil.insertSALog("WF001", "WF0010", "Order",
                        mIsSortByRecent ? "By recent" : "By custom");
                if (orderSpinnerTouchFlag) {
                    WFLog.i(TAG, "onItemSelected: position = " + position);
                    // The order type is stored through the view model, and message 1307 then goes
                    // to the watch with no payload; the 1007 reply later checks
                    // orderTypeChangedFromApp.
                    orderTypeChangedFromApp = true;
                    mWatchFaceViewModel.setWatchFaceOrderType(mIsSortByRecent);
                    WFLog.i(TAG, "Spinner Selection - mIsSortByRecent : " + mIsSortByRecent);
                    sendClocksOrderTypeInfoToGear();
                } else {
                    WFLog.i(TAG, "onItemSelected() - orderSelection auto!");
                }
                // Lowered so a later programmatic setSelection, such as from refreshOrderSpinner,
                // is not taken for a user choice.
                orderSpinnerTouchFlag = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // No action!!
                WFLog.i(TAG, "No action!!");
                orderSpinnerTouchFlag = false;
            }
        });
    }

    private void initRecyclerView() {
        WFLog.i(TAG, "initRecyclerView()");
        if (mShownItemsGridView == null) {
            WFLog.e(TAG, "mShownItemsGridView is null");
            return;
        }

        // screenDpWidth converts pixels to dp: a 1080 px wide screen at density 2.625 gives 411
        // dp, and the span count becomes 5 only if the result reaches
        // WatchFaceUIConstant.DEVICE_LAYOUT_SW523.
        final Resources resource = mContext.getResources();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        int widthMargin = HostManagerUtils.measureWidthMargin(mContext);
        int screenDpWidth = (int) (metrics.widthPixels / metrics.density);

        int selectorPadding = resource.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        // set up side margin used for calculate the item size
        int sideMargin = resource.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        // set up side padding used for initializing CustomGridItemDecoration class
        int sidePadding = resource.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        int verticalSpacing = resource.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin);

        // set up span count
        mSpanCount = MAX_WIDTH_ITEM_NORMAL;
        if (screenDpWidth >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            mSpanCount = MAX_WIDTH_ITEM_SW523;
        }
        // substract Selector padding from height, width margin of item of the grid
        verticalSpacing -= (selectorPadding * 2);
        WFLog.i(TAG, "Span Count: " + mSpanCount);

        // mItemSize feeds every adapter created afterwards, so this method must run before
        // loadWatchFaceList and asyncInitAdapter build one.
        mItemSize = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(metrics, sideMargin,
                widthMargin, mSpanCount, RANGE_SMALL, RANGE_BIG);

        // With nested scrolling off, the grid does not hand its scrolls on to an enclosing
        // scrolling parent.
        mShownItemsGridView.setNestedScrollingEnabled(false);

        // A fresh layout manager is set each call so a changed span count after rotation takes
        // effect.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, mSpanCount);
        mShownItemsGridView.setLayoutManager(layoutManager);

        // To prevent multiple decoration to be set.
        if (mShownItemsGridView.getItemDecorationCount() > 0) {
            mShownItemsGridView.removeItemDecorationAt(0);
        }
        mShownItemsGridView.addItemDecoration(new CustomGridItemDecoration(mContext, mSpanCount,
                mItemSize + (selectorPadding * 2), false,
                sidePadding, verticalSpacing));
    }

    /**
     * Observes the list of my watch faces
     */
    private void observeMyWatchFaces() {
        // SUCCESS only replaces the mClocksSetupList reference; nothing is redrawn here, so the
        // grid shows the new list after a later refresh pushes it to the adapter.
        mWatchFaceViewModel.watchFaces.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Completed");
                    mClocksSetupList = data.getData();
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeMyWatchFaces Status : Error " + data.getError().getMessage());
                    break;
            }
        });

    }

    private void observeWatchFaceOrderType() {
        mWatchFaceViewModel.watchFaceOrderType.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Completed. value = " + data.getData());
                    // refreshOrderSpinner re-reads the order from WFModelManager and overwrites
                    // mIsSortByRecent, so the stored model value, not this result, decides the
                    // spinner position.
                    mIsSortByRecent = data.getData();
                    SALogUtil.insertSALog("WF001", "WF0010", "Order",
                            mIsSortByRecent ? "By recent" : " By custom");
                    refreshOrderSpinner();
                    refreshWatchFaceList();
                    break;

                case ERROR:
                    WFLog.e(TAG, "observeWatchFaceOrderType Status : Error " + data.getError().getMessage());
                    break;
                default:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
            }
        });
    }

    private void observeIdleWatchFace() {
        mIdleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeIdleWatchFace() : Loadinng");
                    break;

                case SUCCESS:
                    WFLog.i(TAG, "observeIdleWatchFace() : Completed");
                    // The face usually comes from mAdapterActionButtonListener through
                    // setIdleWatchFace; refreshIdleWatchSelection then rebuilds bitmaps and marks
                    // it selected.
                    mIdleWatchFace = data.getData();
                    SALogUtil.insertSALog("WF001", "WF0011", "Change WF",
                            mIdleWatchFace.getPackageName());
                    refreshIdleWatchSelection();
                    break;

                case ERROR:
                    WFLog.e(TAG, "observeIdleWatchFace() : Error");
                    break;

                case NONE:
                    WFLog.i(TAG, "observeIdleWatchFace() : Not started");
                    break;

            }
        });
    }

    /**
     * Loads list of watchfaces
     */
    private void loadWatchFaceList() {
        WFLog.i(TAG, "loadWatchFaceList()");
        // Existing lists are emptied and reused in place, and only a null field is fetched again
        // from ClockUtils, so the new adapter starts from these lists until a refresh fills it.
        if (mClocksSetupList != null) {
            mClocksSetupList.clear();
        } else {
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        }
        if (mClocksSetupList == null) {
            WFLog.e(TAG, "mClocksSetupList null");
            return;
        }
        if (mShownItemsGridView == null) {
            WFLog.e(TAG, "mShownItemsGridView is null");
            return;
        }
        if (mClocksOrderSetupList != null) {
            mClocksOrderSetupList.clear();
        } else {
            mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        }

        if (mBitmapList != null) {
            mBitmapList.clear();
        } else {
            mBitmapList = fillBitmaps(mClocksSetupList);
        }

        if (mClocksSetupMap == null) {
            mClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mClocksSetupMap.clear();
        }
        for (ClocksSetup clocksSetup : mClocksSetupList) {
            mClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
        }

        // The previous adapter's listener is detached before the adapter is replaced.
        if (mShownItemsRecyclerAdapter != null) {
            mShownItemsRecyclerAdapter.setActionButtonListener(null);
        }

        mShownItemsRecyclerAdapter = new WatchFaceManageRecyclerAdapter(mContext, mBitmapList,
                mClocksSetupList, mClocksSetupMap, mClocksOrderSetupList, mItemSize);

        mShownItemsRecyclerAdapter.setActionButtonListener(mAdapterActionButtonListener);
        // The highlight starts at the idle clock currently recorded by ClockUtils.
        mShownItemsRecyclerAdapter.setSelectedClock(ClockUtils.getIdleClockSetup(mContext));
        mShownItemsGridView.setAdapter(mShownItemsRecyclerAdapter);
        mShownItemsRecyclerAdapter.notifyDataSetChanged();
    }

    private void refreshWatchFaceList() {
        WFLog.i(TAG, "refreshWatchfaceList()");

        // Runs on a secondary thread when possible; the order list is copied into a local so the
        // adapter receives a snapshot that later reassignments of mClocksOrderSetupList leave
        // alone.
        bestEffortBackendRun(() -> {
            final List<ClocksOrderSetup> clocksOrderSetupList;

            // Without an activity the whole refresh is abandoned, including the share item update.
            if (getActivity() == null) {
                WFLog.e(TAG, "getActivity() is null");
                return;
            }

            ClockUtils.initClocksSetupList(mContext);
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);

            clocksOrderSetupList = new ArrayList<>();
            mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
            if ((mClocksOrderSetupList != null) && (!mClocksOrderSetupList.isEmpty())) {
                clocksOrderSetupList.addAll(mClocksOrderSetupList);
            }

            mBitmapList = fillBitmaps(mClocksSetupList);

            // The menu item is touched only on the main looper, while adapter updates go through
            // mHandler; both read fields assigned just above.
            mMainLooper.post(() -> {
                if (mShare != null)
                    mShare.setVisible(hasShownDownloadedClock());
            });

            mHandler.post(() -> {
                if (mShownItemsRecyclerAdapter == null) {
                    WFLog.i(TAG, "mShownItemsRecyclerAdapter is null");
                    return;
                }

                mShownItemsRecyclerAdapter.setClocksSetupList(mClocksSetupList);
                mShownItemsRecyclerAdapter.setClocksBitmaps(mBitmapList);
                mShownItemsRecyclerAdapter.setClocksOrderSetupList(clocksOrderSetupList);
                mShownItemsRecyclerAdapter.setSelectedClock(ClockUtils.getIdleClockSetup(mContext));
                mShownItemsRecyclerAdapter.setItemWidth(mItemSize);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();
            });
        });
    }

    private void refreshOrderSpinner() {
        // 0 is by recent, 1 is by customization
        boolean sortByRecent = WFModelManager.getInstance().getSortByRecent();
        mIsSortByRecent = sortByRecent;
        // sortByRecent true gives 1, and 1 ^ 1 selects position 0; false gives 0 ^ 1, selecting
        // position 1. Because the selection is programmatic, onItemSelected does not resend the
        // order unless orderSpinnerTouchFlag was raised.
        int selectorId = sortByRecent ? 1 : 0;
        mOrderSpinner.setSelection(selectorId ^ 1);
    }

    public void refreshIdleWatchSelection() {
        WFLog.i(TAG, "refreshIdleWatchSelection()");

        // Public; called from the idle-face observer and from message 1002. Bitmaps are rebuilt in
        // the background, and the adapter gets a copy of the clock list along with the new
        // selection.
        bestEffortBackendRun(() -> {
            if (mIdleWatchFace == null) {
                WFLog.e(TAG, "mIdleWatchFace is null");
                return;
            }

            mBitmapList = fillBitmaps(mClocksSetupList);

            mHandler.post(() -> {
                if (mShownItemsRecyclerAdapter == null) {
                    WFLog.i(TAG, "mShownItemsRecyclerAdapter is null");
                    return;
                }

                if (mClocksSetupList != null) {
                    WFLog.i(TAG, "refreshIdleWatchSelection(): current idle watch = " +
                            mIdleWatchFace.getPackageName());
                    mShownItemsRecyclerAdapter.setSelectedClock(mIdleWatchFace);
                    mShownItemsRecyclerAdapter.setClocksBitmaps(mBitmapList);
                    mShownItemsRecyclerAdapter.setClocksSetupList(new ClockArrayList<>(mClocksSetupList));
                    mShownItemsRecyclerAdapter.notifyDataSetChanged();
                } else {
                    WFLog.e(TAG, "refreshIdleWatchSelection(): - mClocksSetupList is null!!!");
                    // A null clock list is treated as a sign of missing resources, so the resource
                    // check may ask the watch for them.
                    checkWatchfaceResourceLoaded();
                }
            });
        });
    }

    private void checkWatchfaceResourceLoaded() {
        String loadedfileVersion;
        // The preference key contains the device id when one is known: device type "X" with id
        // "A1" reads "X_A1_isFileLoaded", and without an id the key is "X_isFileLoaded".
        String deviceName = HostManagerUtils.getDeviceType(mDeviceId);

        HostManagerInterface hmInterface = HostManagerInterface.getInstance();
        if ((mDeviceId != null) && (!mDeviceId.isEmpty())) {
            loadedfileVersion = hmInterface.getPreferenceWithFilename(mDeviceId,
                    "FileLoadedStatus", deviceName + "_" + mDeviceId + "_isFileLoaded");
        } else {
            WFLog.e(TAG, "deviceId is null");
            loadedfileVersion = hmInterface.getPreferenceWithFilename(mDeviceId,
                    "FileLoadedStatus", deviceName + "_isFileLoaded");
        }

        WFLog.i(TAG, "checkWatchfaceResourceLoaded() - loadedfileVersion : " + loadedfileVersion);

        // Resources count as missing when the loaded marker is null or empty, the resource folder
        // or clock list file is absent, or verifyClocksData fails.
        isRscFileNotLoaded = (loadedfileVersion == null || loadedfileVersion.isEmpty()
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext))
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(mContext))
                || !ClockUtils.verifyClocksData(mContext));

        WFLog.i(TAG, "isRscFileNotLoaded " + isRscFileNotLoaded);
        // watchFaceResourceRequestSent makes the 5038 request go out once, until a failed sync
        // clears it.
        if (isRscFileNotLoaded && !watchFaceResourceRequestSent) {
            watchFaceResourceRequestSent = true;
            WFLog.i(TAG, "isRscFileNotLoaded: " + isRscFileNotLoaded + "Sending watch req to gear");
            //send Request watchface resource to Gear
            hmInterface.sendJSONDataFromApp(mDeviceId, 5038, null);
        }
    }

    /**
     * Deletes the temporary result files of the current idle clock
     */
    private void loadLayout() {
        WFLog.i(TAG, "loadLayout() activty: " + mContext);
        if (mContext == null) {
            WFLog.e(TAG, "Activity is null");
            return;
        }

        if (mShownItemsGridView == null) {
            WFLog.e(TAG, "RecyclerView is null");
            return;
        }

        // Each name is the device folder plus package name plus a suffix; the same three files are
        // deleted when a new idle face is set from the grid.
        ClocksSetup currentClocksSetup = ClockUtils.getIdleClockSetup(mContext);
        if (currentClocksSetup != null) {
            final String currentPackageName = currentClocksSetup.getPackageName();

            ClockUtils.deleteTempFiles(
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + currentPackageName + "_result.xml",
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + currentPackageName + "_result_temp.xml",
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + currentPackageName + "_result_gear_temp.xml");
        }
    }

    /**
     * Converts list of watchfaces to list of bitmaps
     * @param clocksSetupList to be converted
     * @return list of bitmaps
     */
    private List<Bitmap> fillBitmaps(ClockArrayList<ClocksSetup> clocksSetupList) {
        // The dimension is truncated to whole pixels and used for both width and height of the
        // sampled decode.
        int imageSize = (int) mContext.getResources()
                .getDimension(R.dimen.clocks_layout_grid_image_size);

        List<Bitmap> bitmapList = new ArrayList<>();

        // Null input yields an empty list rather than null, so callers can hand the result
        // straight to the adapter.
        if (clocksSetupList == null) {
            WFLog.e(TAG, "clocksSetupList is null");
            return bitmapList;
        }

        for (ClocksSetup clocksSetup : clocksSetupList) {
            String filePath = ClockUtils.getGMDeviceFolderFullPath(mContext)
                    + clocksSetup.getClockImageName();
            Bitmap bitmap = ClockUtils.decodeSampledBitmapFromFile(filePath, imageSize, imageSize);
            // A failed decode still adds null, keeping bitmap indexes aligned with clock indexes;
            // only non-preloaded faces are cropped to a circle.
            if (null != bitmap) {
                if (!clocksSetup.getPreloadedState()) {
                    bitmap = ClockUtils.getCircularCroppedBitmap(bitmap);
                }
                WFLog.i(TAG, "Adding bit map : " + bitmap);
            }
            bitmapList.add(bitmap);
        }
        WFLog.i(TAG, "Bitmap size : " + bitmapList.size());
        return bitmapList;
    }

    private void onResumeContents() {
        WFLog.i(TAG, "onResumeContents");
        ClockUtils.setIsStylizeEnteredPref(mContext, false);
        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is raised inside the task; if isRscFileNotLoaded ends up true, the
                    // posted step returns before resetting it, leaving it raised until a preview
                    // broadcast clears it.
                    isAsyncTaskExecuting = true;
                    WFLog.i(TAG, "In secondary thread before call");
                    checkWatchfaceResourceLoaded();
                    syncGearWatchFaceInfo(WatchFaceListener);
                    ClockUtils.initClocksSetupList(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WFLog.i(TAG, "will post the response to main Thread .. will call initClocksRecyclerView");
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
        // Registration repeats what onResume does, covering the case where this runs after a
        // reconnect.
        addClockListHandlers();
    }

    private void bestEffortBackendRun(Runnable r) {
        // When runOnSecThread reports failure, the task runs on mHandler's thread instead, so each
        // task passed here must also work there.
        if (!HostManagerApplication.runOnSecThread(r))
        {
            WFLog.i(TAG, "Unable to run task : " + r + " so running on main thread!!");
            mHandler.post(r);
        }
    }

    /**
     * Handed to syncGearWatchFaceInfo; for message 100 the obj is cast to boolean and a wrong type
     * is caught and printed. Every message returns true, and none changes any state.
     */
    private Handler WatchFaceListener = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            WFLog.i(TAG, "WatchFaceListener handleMessage() - msg : " + msg.what);
            if(msg.what == 100) {
                try {
                    boolean refreshApps = (boolean) msg.obj;
                    WFLog.i(TAG, "WatchFaceListener handleMessage() refreshApps : " + refreshApps);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });

    /**
     * Registers mClockListHandler for six listener slots; removeClockListHandlers clears these six
     * plus the uninstall-clock and setting handlers.
     */
    private void addClockListHandlers() {
        WFLog.i(TAG, "addClockListHandlers()");
        if (mHostManagerInterface == null) {
            return;
        }

        mHostManagerInterface.setLocaleChagnedSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSettingsMainListener(mClockListHandler);
        mHostManagerInterface.setDateStringListener(mClockListHandler);
        mHostManagerInterface.setWatchFaceUninstallListener(mClockListHandler);
        mHostManagerInterface.setMyAppsSetupListener(mClockListHandler);
    }

    private void removeClockListHandlers() {
        WFLog.i(TAG, "removeClockListHandlers()");
        if (mHostManagerInterface == null) {
            return;
        }

        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setClockSetupListener(null);
        mHostManagerInterface.setClockSettingsMainListener(null);
        mHostManagerInterface.setDateStringListener(null);
        mHostManagerInterface.setWatchFaceUninstallListener(null);
        mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setUninstallClockHandler(null);
        mHostManagerInterface.setSettingHandler(null);

    }

    // returns true if a downloaded watch face is in the shown order list.
    private boolean hasShownDownloadedClock() {
        if (mClocksOrderSetupList ==null) {
            WFLog.i(TAG, "hasShownDownloadedClock() : mClocksOrderSetupList is null");
            return false;
        }

        // Example: order list [A, B] with A preloaded and B downloaded finds B and returns true;
        // an order entry whose package has no clock entry is skipped.
        Map<String, ClocksSetup> clocksMap = createClockListMap(mClocksSetupList);
        for (ClocksOrderSetup orderClock : mClocksOrderSetupList) {
            ClocksSetup clock = clocksMap.get(orderClock.getPackageName());

            if (clock != null && !clock.getPreloadedState()) {
                WFLog.i(TAG, "hasShownDownloadedClock() : Found downloaded watchface - " +
                        clock.getPackageName());
                return true;
            }
        }

        WFLog.i(TAG, "hasShownDownloadedClock() : Not found any downloaded watchface");
        return false;
    }

    private Map<String, ClocksSetup> createClockListMap(ClockArrayList<ClocksSetup> clockList) {
        Map<String, ClocksSetup> map = new HashMap<>();
        // A repeated package name keeps the last entry, as in mClocksSetupMap.
        for (ClocksSetup clock : clockList) {
            map.put(clock.getPackageName(), clock);
        }
        return map;
    }

    /**
     * checks and loads the Sort By Settings
     */
    private void loadSortBySettings() {
        // Feature support is read per device id, while the order type comes from WFModelManager;
        // isSortByRecent needs both.
        mIsSortByRecentFeatureSupported = ClockUtils.isSortbyRecentFeatureSupported(getContext(), mDeviceId);
        mIsSortByRecent = WFModelManager.getInstance().getSortByRecent();

        WFLog.i(TAG, "loadSortbySettings() - mIsSortByRecent : " + mIsSortByRecent);

        if (mOrderSpinner != null) {
            // Select Most recent order as default.
            int defaultPosition = WATCH_FACE_MOST_RECENT_ORDER;
            // Both branches assign, so the position follows mIsSortByRecent: recent gives position
            // 0, custom gives position 1.
            if (mIsSortByRecent) {
                defaultPosition = WATCH_FACE_MOST_RECENT_ORDER;
            } else {
                defaultPosition = WATCH_FACE_CUSTOM_ORDER;
            }
            mOrderSpinner.setSelection(defaultPosition);
        }
    }

    public boolean isSortByRecent() {
        // True only when the stored order is recent and the device supports that order.
        return mIsSortByRecent && mIsSortByRecentFeatureSupported;
    }

    private void updateClockList() {
        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                asyncUpdateClockList();
            }
        });
    }

    private void asyncUpdateClockList() {
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList != null) {
            // The adapter gets a copy of the list with its matching bitmaps; all runnables go to
            // mHandler in order, so the list update precedes the order update and the redraw.
            final ClockArrayList<ClocksSetup> clocks = new ClockArrayList<>(mClocksSetupList);
            final List<Bitmap> bitmaps = fillBitmaps(clocks);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mShownItemsRecyclerAdapter.setClocksSetupList(clocks);
                    mShownItemsRecyclerAdapter.setClocksBitmaps(bitmaps);
                }
            });
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The order list is read on mHandler's thread here, and a null result leaves the
                // adapter's order list unchanged before the redraw.
                mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mClocksOrderSetupList != null) {
                    mShownItemsRecyclerAdapter.setClocksOrderSetupList(mClocksOrderSetupList);
                }
                mShownItemsRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles clock list messages from the host manager.
     */
    private class ClockListHandler extends Handler {
        private final WeakReference<WatchFaceManageFragment> mActivity;

        public ClockListHandler(WatchFaceManageFragment activity) {
            mActivity = new WeakReference<WatchFaceManageFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WFLog.i(TAG, "ClockListHandler() - msg.what : " + msg.what);
            // Dispatch by code: 1002 redraws the idle selection and forwards the package; 1501,
            // 4007 and 1004 reload the list, 1004 also dropping the package from the image request
            // list; 4028 reloads while the activity is alive and requests the date string; 1009
            // sends order request 1306 and re-reads the order type; 1007 re-reads it only after a
            // change made here.
            switch (msg.what) {
                case 1002:
                    refreshIdleWatchSelection();
                    sendAllHandler(msg.what, msg.getData().getString("pkgName"));
                    break;
                case 1501:
                case 4007:
                    refreshWatchFaceList();
                    break;

                case 4028:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        refreshWatchFaceList();
                    }
                    // The date string is requested even when the activity is finishing or gone.
                    mHostManagerInterface.getClockDateString(mDeviceId);
                    break;

                case 1004:
                    Bundle data = msg.getData();
                    if(data != null) {
                        String packageName = data.getString("packageName");
                        ClockUtils.removeClockfromClockImageRequestedList(packageName);
                    }
                    refreshWatchFaceList();
                    break;
                case 1009:
                    sendClocksOrderReqToGear();
                    mIsSortByRecent = WFModelManager.getInstance().getSortByRecent();
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                    break;
                case 1008:
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                    break;
                case 1007:
                    WFLog.i(TAG, "orderTypeChangedFromApp: " + orderTypeChangedFromApp);
                    if(orderTypeChangedFromApp) {
                        WFLog.i(TAG, "orderTypeChangedFromApp: " + orderTypeChangedFromApp);
                        mWatchFaceViewModel.getWatchFaceOrderType();
                        orderTypeChangedFromApp = false;
                    }
                    break;
            }
        }
    }

    private void sendClocksInfoToGear(String idleClockPkgName) {
        WFLog.i(TAG, "sendClocksInfoToGear() - idleClockPackageName : " + idleClockPkgName);
        // The clock setup listener is set again before sending, since onPause may have cleared it.
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        if (mClocksSetupList != null) {
            // The create-clock template entry is taken out of the list before it is sent, and put
            // back afterwards only when its XML still exists.
            ClockUtils.removeCreateClockTemplateToList(mClocksSetupList);
            mHostManagerInterface.setClocksSetup(mDeviceId, mClocksSetupList, idleClockPkgName,
                    false);
            if (ClockUtils.isExistCreateClockXml(mContext)) {
                ClockUtils.addCreateClockTemplateToList(mContext);
            }
        }
    }

    private void syncGearWatchFaceInfo(Handler listener) {
        WFLog.i(TAG, "syncGearWatchFaceInfo() - mRegisteredSync: " + mRegisteredSync);
        // Fetched again if null before the sync listener is handed over.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        mHostManagerInterface.syncGearWatchFaceInfo(listener);
        mRegisteredSync = true;
    }

    public void addHandler() {
        // Same six registrations as addClockListHandlers but without its null check, so
        // mHostManagerInterface must already be set.
        mHostManagerInterface.setLocaleChagnedSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSettingsMainListener(mClockListHandler);
        mHostManagerInterface.setDateStringListener(mClockListHandler);
        mHostManagerInterface.setWatchFaceUninstallListener(mClockListHandler);
        mHostManagerInterface.setMyAppsSetupListener(mClockListHandler);
    }

    private void sendClocksOrderTypeInfoToGear() {
        WFLog.i(TAG, "sendClocksOrderTypeInfoToGear()");
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1307, null);
    }

    protected boolean isSafe() {
        // True only while the fragment is added, not detached, not being removed and still has an
        // activity.
        return !(isRemoving() || getActivity() == null || isDetached() || !isAdded());
    }

    /*
     * for clockList changed notify
     */
    private void notifyDataSetChangedToGridView() {
        WFLog.i(TAG, "notifyDataSetChangedToGridView()");
        // Reloads clock data, order snapshot and bitmaps in the background, then pushes all of
        // them plus the current idle clock to the adapter on mHandler.
        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                WFLog.i(TAG, "notifyDataSetChangedToGridView() - bestEffortBackendRun");
                if (mShownItemsRecyclerAdapter == null) {
                    WFLog.e(TAG, "notifyDataSetChangedToGridView() : mShownItemsRecyclerAdapter is null");
                    return;
                }
                ClockUtils.initClocksSetupList(mContext);
                mClocksSetupList = ClockUtils.getClockSetupList(mContext);

                // Temporary object will be maintained and only used in notifying UI change.
                final List<ClocksOrderSetup> clocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
                mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if ((mClocksOrderSetupList != null) && (!mClocksOrderSetupList.isEmpty())) {
                    clocksOrderSetupList.addAll(mClocksOrderSetupList);
                }

                mBitmapList = fillBitmaps(mClocksSetupList);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mShownItemsRecyclerAdapter == null) {
                            WFLog.i(TAG, "mShownItemsRecyclerAdapter is null");
                            return;
                        }
                        mShownItemsRecyclerAdapter.setClocksSetupList(mClocksSetupList);
                        mShownItemsRecyclerAdapter.setClocksBitmaps(mBitmapList);
                        mShownItemsRecyclerAdapter.setClocksOrderSetupList(clocksOrderSetupList);
                        mShownItemsRecyclerAdapter.setSelectedClock(ClockUtils.getIdleClockSetup(mContext));
                        mShownItemsRecyclerAdapter.notifyDataSetChanged();
                        // With TalkBack on and custom order, the click flag is cleared and the
                        // grid redrawn again 3500 ms later through a Handler made on mHandler's
                        // thread; with recent order the flag is cleared at once.
                        if (ClockUtils.isTalkbackEnabled(mContext)) {
                            if (!mIsSortByRecent) {
                                //Add timer as postDelayed
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsClockItemClicked = false;
                                        if (mShownItemsRecyclerAdapter != null) {
                                            mShownItemsRecyclerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, 3500);
                            } else {
                                mIsClockItemClicked = false;
                            }
                        }

                        // The idle clock is only checked and logged; no preview is configured
                        // here.
                        final ClocksSetup newIdleClock = ClockUtils.getIdleClockSetup(mContext);
                        if (newIdleClock != null) {
                            if (newIdleClock.getPackageName() == null) {
                                WFLog.e(TAG, "notifyDataSetChangedToGridView() - package name is null");
                            } else {
                                WFLog.i(TAG, "notifyDataSetChangedToGridView() - same idle clock." +
                                        " do not call configurationClockPreview");
                            }
                        } else {
                            WFLog.e(TAG, "notifyDataSetChangedToGridView() - newIdleClock is null");
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests the clock order list from the Gear.
     */
    private void sendClocksOrderReqToGear() {
        WFLog.i(TAG, "sendClocksOrderReqToGear()");
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1306, null);
    }

    /**
     * Shows the clock list
     */
    private void initClocksRecyclerView() {
        WFLog.i(TAG, "initClocksRecyclerView() shownItemsGridView =" + mShownItemsGridView);

        if (mShownItemsGridView == null) {
            return;
        }

        // A non-empty list builds a new adapter in the background; a null or empty one only
        // redraws the existing adapter through setupInitialUI.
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

    /*
	 * setup initial ui
	 */
    private void setupInitialUI() {
        enableClockListFragment(true);
    }

    /**
     * Refreshes the clock grid when enabled.
     *
     * @param isEnable is enable setting.
     */
    public void enableClockListFragment(boolean isEnable) {
        WFLog.i(TAG, "enableClockListFragment enable :: " + isEnable);

        // Passing false does nothing beyond the log.
        if (mShownItemsGridView == null || mShownItemsRecyclerAdapter == null) {
            return;
        }

        if (isEnable) {
            mShownItemsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        WFLog.i(TAG, "initAdapter()");
        bestEffortBackendRun(() -> asyncInitAdapter());
    }

    private void asyncInitAdapter() {
        WFLog.i(TAG, "asyncInitAdapter()");
        // Bitmaps and order list are loaded in the background; the adapter built below gets
        // mClocksSetupMap as last filled by loadWatchFaceList.
        mBitmapList = fillBitmaps(mClocksSetupList);
        mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();

        mHandler.post(() -> {
            if (mShownItemsGridView == null) {
                WFLog.e(TAG, "shownItemsGridView is null");
                return;
            }
            if (mClocksSetupList == null) {
                WFLog.e(TAG, "mClocksSetupList null");
                return;
            }
            WFLog.i(TAG, "onViewCreated");
            if (mShownItemsRecyclerAdapter != null) {
                mShownItemsRecyclerAdapter.setActionButtonListener(null);
            }

            // when rotating the orientation, instantiate the item size and span count again.
            initRecyclerView();

            mShownItemsRecyclerAdapter = new WatchFaceManageRecyclerAdapter(mContext, mBitmapList,
                    mClocksSetupList, mClocksSetupMap, mClocksOrderSetupList, mItemSize);

            // This listener replaces mAdapterActionButtonListener for adapters built here; its tap
            // handler checks no connection type, leaves shown states unchanged and sends the list
            // to the watch directly through sendClocksInfoToGear.
            WatchFaceManageRecyclerAdapter.AdapterActionButtonListener l = new WatchFaceManageRecyclerAdapter.AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(final int position) {
                    WFLog.i(TAG, "onActionButtonClick()");
                    if (mClocksSetupList == null) {
                        WFLog.e(TAG, "mClocksSetupList is null!!!");
                        return;
                    }

                    // Grid positions follow the order list when it has entries;
                    // getClockSetupListPosition maps a grid position to an index in
                    // mClocksSetupList, and -1 keeps the raw position.
                    int actualPosition = position;

                    if ((mClocksOrderSetupList != null) && (!mClocksOrderSetupList.isEmpty())) {
                        int resultPosition = mShownItemsRecyclerAdapter.getClockSetupListPosition(position);
                        if (resultPosition != -1) {
                            actualPosition = resultPosition;
                        }
                    }

                    String idleClockPkgName = mClocksSetupList.get(actualPosition).getPackageName();
                    // Tapping the face already shown does nothing; a face with an update pending
                    // is neither sent nor cleaned up.
                    if (mClocksSetupList.get(actualPosition).getShownState()) {
                        return;
                    }

                    if (!mClocksSetupList.get(actualPosition).getUpdateEnable()) {
                        sendClocksInfoToGear(idleClockPkgName);
                        final String currentIdleClockPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + idleClockPkgName;

                        ClockUtils.deleteTempFiles(currentIdleClockPath + "_result.xml",
                                currentIdleClockPath + "_result_temp.xml",
                                currentIdleClockPath + "_result_gear_temp.xml");
                    }
                }

                @Override
                public void onActionButtonLongClick(final int position) {
                    WFLog.i(TAG, "onActionButtonLongClick()");
                    // Long press and the Edit menu both open WatchfaceEditFragment, but only long
                    // press sets IS_FROM_WF_MANAGE_FRAGMENT first.
                    WatchFaceUIConstant.IS_FROM_WF_MANAGE_FRAGMENT = true;
                    Navigator.startActivityFromResult(getActivity(), WatchfaceEditFragment.class, null);
                }

                @Override
                public void onEditButtonClick(ClocksSetup clocksSetup) {
                    WFLog.i(TAG, "onEditButtonClick");
                    // Customization is refused while WFModelManager.BLOCK_CUSTOMIZE_BUTTON is set;
                    // then connection types -1 and 2 show a message and any other type opens the
                    // page.
                    if(WFModelManager.BLOCK_CUSTOMIZE_BUTTON) {
                        WFLog.i(TAG, "onEditButtonClick() - Block customize button until watchface set correctly");
                        return;
                    }

                    int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
                    // CONNECT_TYPE_REMOTE = 2, CONNECT_TYPE_NONE = -1
                    if (connectedType == -1) {
                        WFLog.i(TAG, "connectedType = CONNECT_TYPE_NONE");
                        WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
                        //Device is disconnected
                    } else if(connectedType == 2) {
                        WFLog.i(TAG, "connectedType = CONNECT_TYPE_SCS");
                        WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
                        // Do nothing
                    } else {
                        switchToCustomizationPage(clocksSetup);
                    }
                }
            };

            mShownItemsRecyclerAdapter.setActionButtonListener(l);
            mShownItemsRecyclerAdapter.setSelectedClock(ClockUtils.getIdleClockSetup(mContext));

            mShownItemsGridView.setAdapter(mShownItemsRecyclerAdapter);
            mShownItemsRecyclerAdapter.notifyDataSetChanged();

            // The grid is enabled only after the new adapter is attached and redrawn.
            mShownItemsGridView.setEnabled(true);
        });
    }

    private void switchToCustomizationPage(ClocksSetup clocksSetup) {
        if(clocksSetup == null) {
            return;
        }

        // Both paths use the same file paths, the device folder plus the clock's setting file or
        // image name; the device id decides which screen opens.
        boolean isNewWatchfaceUsed = WatchfaceUtils.isNewWatchfaceSupport(mDeviceId);

        String settingFileName = clocksSetup.getSettingFileName();
        String clockImageName = clocksSetup.getClockImageName();

        final String settingFilePath = ClockUtils.getGMDeviceFolderFullPath(getContext()) + settingFileName;
        final String imageFilePath = ClockUtils.getGMDeviceFolderFullPath(getContext()) + clockImageName;

        if (isNewWatchfaceUsed) {
            Navigator.IntentHandler intentHandler  = new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("AppName", clocksSetup.getClockName());
                    intent.putExtra("PackageName", clocksSetup.getPackageName());
                    intent.putExtra("ClassName", clocksSetup.getClassName());
                    intent.putExtra("SettingFile", settingFilePath);
                    intent.putExtra("ImageFileName", imageFilePath);
                    intent.putExtra("ShowStatus", clocksSetup.getShownState());
                    intent.putExtra("PreloadStatus", clocksSetup.getPreloadedState());
                    intent.putExtra("IsFromClocks", true);
                }
            };

            // requireNonNull fails at once if the fragment has no context; request code 2911 is
            // passed with the customization screen.
            Navigator.startActivityFromResult(Objects.requireNonNull(getContext()), N_WfCustomizeFragment.class,
                    intentHandler, 2911);

        } else {
            SettingsTypeDecision typeDecision = new SettingsTypeDecision(clocksSetup.getClockName(),
                    clocksSetup.getPackageName(),
                    settingFilePath,
                    imageFilePath,
                    clocksSetup.getShownState(),
                    clocksSetup.getPreloadedState(),
                    true,
                    mContext);
            typeDecision.startSetting();
        }
        // The host manager is told for either path, using the currently connected device id, which
        // can differ from mDeviceId when that came from the database fallback.
        HostManagerInterface.getInstance().notifyWatchFaceSetting(HostManagerUtils.getCurrentDeviceID(getContext()));
    }

    /**
     * Used by the adapter built in loadWatchFaceList; a tap first checks the connection, and types
     * 2 and -1 show a message and stop.
     */
    WatchFaceManageRecyclerAdapter.AdapterActionButtonListener mAdapterActionButtonListener = new WatchFaceManageRecyclerAdapter.AdapterActionButtonListener() {
        @Override
        public void onActionButtonClick(int position) {
            WFLog.w(TAG, "onActionButtonClick()");
            int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
            if (connectedType == 2) {
                WFLog.i(TAG, "onClick() : connectedType = CONNECT_TYPE_SCS");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
            } else if (connectedType == -1) {
                WFLog.i(TAG, "onClick() : connectedType = CONNECT_TYPE_NONE");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
                //Device is disconnected
            } else {
                if (mClocksSetupList == null) {
                    WFLog.e(TAG, "mClocksSetupList is null!!!");
                    return;
                }

                int actualPosition = position;

                if ((mClocksOrderSetupList != null) && (!mClocksOrderSetupList.isEmpty())) {
                    int resultPosition = mShownItemsRecyclerAdapter.getClockSetupListPosition
                            (position);
                    if (resultPosition != -1) {
                        actualPosition = resultPosition;
                    }
                }

                // mIdleWatchFace is replaced before the checks below, even when the tap ends
                // without changing anything.
                mIdleWatchFace = mClocksSetupList.get(actualPosition);

                String idleClockPkgName = mIdleWatchFace.getPackageName();
                String clockName = mIdleWatchFace.getClockName();

                boolean isShownState = mIdleWatchFace.getShownState();

                if(isShownState) {
                    WFLog.i(TAG, clockName + " is already set as idle watchface");
                    return;
                } else {
                    // A face whose update is pending is only logged and is not set.
                    if (mIdleWatchFace.getUpdateEnable()) {
                        WFLog.i(TAG, " Need to update watchface = " + clockName);
                    } else {
                        WFLog.i(TAG, "Setting new Idle Watchface = " + clockName);
                        String currentIdleClockPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + idleClockPkgName;
                        ClockUtils.deleteTempFiles(currentIdleClockPath + "_result.xml",
                                currentIdleClockPath + "_result_temp.xml",
                                currentIdleClockPath + "_result_gear_temp.xml");
                        // Exactly one face is marked shown: all are cleared first, then the chosen
                        // one is set directly on its list entry.
                        for (ClocksSetup clocksSetup: mClocksSetupList) {
                            clocksSetup.setShownState(false);
                        }
                        mIdleWatchFace.setShownState(true);
                        // The view model call starts the idle change; its SUCCESS reaches
                        // observeIdleWatchFace, which redraws the selection.
                        mIdleWatchFaceViewModel.setIdleWatchFace(idleClockPkgName);
                    }
                }
            }
        }

        @Override
        public void onActionButtonLongClick(int position) {
            WFLog.w(TAG, "onActionButtonLongClick()");
            WatchFaceUIConstant.IS_FROM_WF_MANAGE_FRAGMENT = true;
            Navigator.startActivityFromResult(getActivity(), WatchfaceEditFragment.class, null);
        }

        @Override
        public void onEditButtonClick(ClocksSetup clocksSetup) {
            WFLog.i(TAG, "onEditButtonClick()");

            if (WFModelManager.BLOCK_CUSTOMIZE_BUTTON) {
                WFLog.i(TAG, "onEditButtonClick() - Block customize button until watchface set correctly");
                return;
            }

            int connectedType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
            // CONNECT_TYPE_REMOTE = 2, CONNECT_TYPE_NONE = -1
            if (connectedType == -1) {
                WFLog.i(TAG, "connectedType = CONNECT_TYPE_NONE");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
                //Device is disconnected
            } else if(connectedType == 2) {
                WFLog.i(TAG, "connectedType = CONNECT_TYPE_SCS");
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
                // Do nothing
            } else {
                switchToCustomizationPage(clocksSetup);
            }
        }
    };

    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            WFLog.i(TAG, "mWatchFaceBroadcastReceiver - message : " + action);

            // Fetch notices are only logged.
            if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH")) {
                WFLog.i(TAG,"GearWatchFaceResponse ()::A4U : install intent Received");

            } else if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")) {

                String pkgName = intent.getStringExtra("packageName");
                WFLog.i(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + pkgName);

                // The return value is ignored; the grid is refreshed in the background, a new
                // adapter is built, and 10112 is then forwarded with the package name.
                ClockUtils.getClockSetupList(context);
                notifyDataSetChangedToGridView();
                initClocksRecyclerView();
                //update A4U Watch
                sendAllHandler(10112, pkgName);

            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Only the stored orientation changes here; grid sizing is redone in
                // onConfigurationChanged.
                int orientation = ClockUtils.getScreenOrientation(context);
                if (mScreenOrientation != orientation) {
                    WFLog.i(TAG, "changed screen orientation");
                    mScreenOrientation = orientation;
                }
            }
            // Success builds the grid and ends the in-progress state started in onResumeContents.
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                WFLog.i(TAG, "Watch Face Resource Sync is Success");
                initClocksRecyclerView();
                isAsyncTaskExecuting = false;
            }

            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED")) {
                WFLog.i(TAG, "Watch Face Resource Sync is failed");
                isAsyncTaskExecuting = false;
                // Clearing watchFaceResourceRequestSent lets the next checkWatchfaceResourceLoaded
                // send request 5038 again.
                watchFaceResourceRequestSent = false;
                Toast.makeText(context, "Resource Sync Failed", Toast.LENGTH_LONG).show();
            }

            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE")) {
                // Update the UI once the resource folder exists
                if (!ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(context))) {
                    return;
                }
                initClocksRecyclerView();
            }
        }
    };

    private void sendAllHandler(int msgType, Object data) {
        // Forwards the message type and data to HandlerManager.sendAllHandler with 0 as its second
        // argument.
        HandlerManager.getInstance().sendAllHandler(msgType, 0, data);
    }
}
