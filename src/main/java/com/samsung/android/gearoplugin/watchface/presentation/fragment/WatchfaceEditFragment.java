/*
 * Lets the user manage the watch faces of the connected watch in two grids: shown faces, which can
 * be reordered by dragging when custom order is chosen, and hidden faces, with a button on each
 * item that moves a face between the two lists. Lifecycle callbacks set up the action bar, an
 * order spinner and both grids, then load the clock setup list and the shown and hidden order
 * lists from ClockUtils. Later refreshes read those lists on a background thread and post the
 * results to mHandler, which updates the adapters. Changes made here are pushed to the watch
 * through HostManagerInterface and recorded in WFModelManager or the view model, while a broadcast
 * receiver and ClockListHandler react to installs, resource syncs and host messages by refreshing
 * the lists. Host listeners are set in onResume and cleared in onPause, and the receiver
 * registered in onViewCreated is unregistered in onDestroy.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.HandlerManager;
import com.samsung.android.gearoplugin.activity.infocards.adapter.helper.OnStartDragListener;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.helper.uiHelper.WatchFaceItemTouchHelperCallback;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchfaceEditRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchfaceOrderSpinnerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WatchfaceEditFragment extends BaseFragment{
    private String TAG = "WatchfaceEditFragment";

    /**
     * Positions in the order spinner: 0 selects most-recent order and 1 selects custom order;
     * onItemSelected, refreshOrderSpinner and loadSortBySettings all rely on this mapping.
     */
    private static final int WATCH_FACE_MOST_RECENT_ORDER = 0;
    private static final int WATCH_FACE_CUSTOM_ORDER = 1;

    /**
     * Pixel steps passed to smoothScrollBy on the outer scroll view while an item is dragged near
     * the visible edge of the shown grid; a negative step scrolls up.
     */
    private static final int SCROLL_UP_BY = -30;
    private static final int SCROLL_DOWN_BY = 30;

    /**
     * Column counts for both grids: 3 normally, 5 when the screen width in dp reaches
     * WatchFaceUIConstant.DEVICE_LAYOUT_SW523.
     */
    private static final int MAX_WIDTH_ITEM_NORMAL = 3;
    private static final int MAX_WIDTH_ITEM_SW523 = 5;

    private Context mContext;

    /**
     * Item width in pixels computed by initEditRecyclerView; it is passed to both adapters and
     * read by the item decoration when it spaces the columns.
     */
    private int mItemSize = 0;
    /**
     * Current column count, set in initEditRecyclerView before the grids get their
     * GridLayoutManager; the decorations read this field at layout time, not a copy.
     */
    private int mSpanCount = MAX_WIDTH_ITEM_NORMAL;
    /**
     * Top Y and height of the item being dragged, captured when a drag starts and updated when it
     * moves; scrollIfNeeded adds the drag offset to them.
     */
    private int mDraggedItemHeight = 0;
    private int mDraggedItemY = 0;

    /**
     * True when the spinner or WFModelManager selects most-recent order; dragging in the shown
     * grid is disabled while it is true.
     */
    private boolean mIsSortByRecent = false;
    /**
     * Set only by loadSortBySettings; isSortByRecent requires it as well as mIsSortByRecent.
     */
    private boolean mIsSortByRecentFeatureSupported = false;

    private NestedScrollView mScrollView;
    private RecyclerView mShownItemsGridView;
    private RecyclerView mHiddenItemsGridview;

    private View mRootView;
    private View mHiddenItemsLayout;
    private TextView mUninstallActionBarButton;
    private Spinner mOrderSpinner;

    private WatchfaceEditRecyclerAdapter mShownItemsRecyclerAdapter;
    private WatchfaceEditRecyclerAdapter mHiddenItemsRecyclerAdapter;

    /**
     * Cleared by the TalkBack branch of notifyDataSetChangedToGridView.
     */
    protected boolean mIsClockItemClicked;
    private int mScreenOrientation;

    private HostManagerInterface mHostManagerInterface;
    private String mDeviceId;
    /**
     * Bound to the looper of the thread that constructs the fragment; background work posts its
     * field and adapter updates here so they run on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * One handler instance is given to every HostManagerInterface listener slot in
     * addClockListHandlers.
     */
    private final ClockListHandler mClockListHandler = new ClockListHandler(this);

    /**
     * Set when a touch on the spinner is released, so onItemSelected can tell a user choice from a
     * programmatic setSelection; it is reset after every selection.
     */
    private boolean orderSpinnerTouchFlag = false;
    /**
     * Both are recreated for each new shown adapter; the callback's draggable state mirrors
     * !mIsSortByRecent.
     */
    private ItemTouchHelper mItemTouchHelper = null;
    private WatchFaceItemTouchHelperCallback mItemTouchCallback = null;

    private MyWatchFaceViewModel watchFaceViewModel;
    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;
    /**
     * Latest idle watch face delivered by IdleWatchFaceViewModel; refreshWatchFaceList passes it
     * to the shown adapter as the selected clock.
     */
    private ClocksSetup mIdleWatchFace;

    /**
     * Setup entries used by both adapters, and the order entries for the shown and hidden grids;
     * each hide or show action moves one entry from one order list to the end of the other.
     */
    private ClockArrayList<ClocksSetup> mClocksSetupList;
    private LinkedHashMap<String, ClocksSetup> mClocksSetupMap;
    private ArrayList<ClocksOrderSetup> mShownclocksOrderSetupList;
    private ArrayList<ClocksOrderSetup> mHiddenclocksOrderSetupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // mContext is the host activity; initActionBar below needs it, so it must be set first.
        mContext = getActivity();
        mHostManagerInterface = HostManagerInterface.getInstance();
        mRootView = inflater.inflate(R.layout.fragment_edit_watchfaces, container, false);
        mScreenOrientation = ClockUtils.getScreenOrientation(mContext);

        initActionBar();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        mShownItemsGridView = (RecyclerView) mRootView.findViewById(R.id.shownClockGridview);
        mHiddenItemsGridview = (RecyclerView) mRootView.findViewById(R.id.hiddenClockGridview);
        mHiddenItemsLayout = mRootView.findViewById(R.id.hiddenWatchfacesLayout);
        mOrderSpinner = view.findViewById(R.id.orderSpinner);
        mScrollView = mRootView.findViewById(R.id.clock_nestedscrollview);

        // When no device is connected, the id of the last disconnected device is used so order
        // changes and requests still target a device; the id may still be null after both lookups.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }

        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        }

        // The spinner and the grid layout must be set up before loadWatchFaceList, which builds
        // the adapters with the mItemSize computed in initEditRecyclerView.
        initOrderSpinner(view);
        initEditRecyclerView();

        loadWatchFaceList();

        // Host events that refresh the grids; registering with the permission string means only
        // senders holding that permission are delivered to this receiver, which onDestroy
        // unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE");
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Both view models are scoped to the activity, so other fragments of the same activity
        // share them. Each observer is attached before its load request and is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        watchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);
        observeMyWatchFaces();
        watchFaceViewModel.getMyWatchFaces();

        observeWatchFaceOrderType();
        watchFaceViewModel.getWatchFaceOrderType();

        // No load call follows for the idle face; the observer only receives what the shared view
        // model posts.
        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();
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

        // Host listeners are active only between onResume and onPause. Each resume re-reads the
        // order type and reloads the lists, which picks up changes made while the fragment was
        // paused.
        addClockListHandlers();

        refreshOrderSpinner();
        refreshWatchFaceList();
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
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");

        // Detaching the adapters lets the grids release their item views; the adapter item counts
        // are logged before the references are dropped.
        if (mShownItemsGridView != null){
            mShownItemsGridView.setAdapter(null);
            mShownItemsGridView = null;
        }

        if (mHiddenItemsGridview != null) {
            mHiddenItemsGridview.setAdapter(null);
            mHiddenItemsGridview = null;
        }

        if (mContext != null) {
            if (mShownItemsRecyclerAdapter != null) {
                SALogUtil.registerPrefDetailSALog(mContext, "1603", mShownItemsRecyclerAdapter.getItemCount());
                mShownItemsRecyclerAdapter = null;
            }

            if (mHiddenItemsRecyclerAdapter != null) {
                SALogUtil.registerPrefDetailSALog(mContext, "1603", mHiddenItemsRecyclerAdapter.getItemCount());
                mHiddenItemsRecyclerAdapter = null;
            }

            // Pairs with the registration in onViewCreated; it is skipped when mContext was never
            // set.
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WFLog.i(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);

        // A new width can change the column count and item size, so the grids are re-laid out and
        // their adapters rebuilt, then a refresh 100 ms later reloads the lists on a background
        // thread.
        initEditRecyclerView();
        loadWatchFaceList();
        mHandler.postDelayed(() -> refreshWatchFaceList(), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WFLog.i(TAG,"onActivityResult() :  resultCode:"+resultCode);
    }

    @Override
    public void setUpButtonListener() {
        WFLog.i(TAG, "setUpButtonListener()");
        // The up button finishes the whole host activity, not just this fragment.
        setNavigationListener((v) -> {
            SALogUtil.insertSALog("164", 1000, "Up button");
            getActivity().finish();
        });
    }

    /**
     * Called for each drag update with the offset the adapter reports. The item's current top is
     * its start Y plus that offset; e.g. start Y 400 and offset -420 give top -20, which is at or
     * above the visible top 0, so the outer view scrolls up 30 px. It scrolls down only while the
     * item's bottom is still inside the grid height and at or past the visible bottom.
     */
    public void scrollIfNeeded(int draggedY) {
        Rect viewBounds = new Rect();
        // getLocalVisibleRect gives the part of the grid currently on screen in the grid's own
        // coordinates, so it can be compared with item positions.
        mShownItemsGridView.getLocalVisibleRect(viewBounds);

        int itemViewTop = mDraggedItemY + draggedY;
        int itemViewBottom = itemViewTop + mDraggedItemHeight;

        WFLog.i(TAG, "itemViewTop, itemViewBottom, viewBoundTop, viewBoundBottom " + itemViewTop
                + ", " + itemViewBottom + ", " + viewBounds.top + ", " + viewBounds.bottom);

        if (itemViewTop <= viewBounds.top) {
            mScrollView.smoothScrollBy(0, SCROLL_UP_BY);
        } else if (itemViewBottom < mShownItemsGridView.getHeight() &&
                itemViewBottom >= viewBounds.bottom) {
            mScrollView.smoothScrollBy(0, SCROLL_DOWN_BY);
        }
    }

    private void initActionBar() {
        WFLog.i(TAG, "initActionBar()");
        // Requires getSupportActionBar to return an action bar and the host to be an
        // HMSecondFragmentActivity, since both are dereferenced or cast without checks.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_background)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(R.string.manage_watch_faces_title);
        ((HMSecondFragmentActivity)getActivity()).getSupportActionBar()
                        .setCustomView(R.layout.action_bar_custom_manager_watchfaces);
        ((HMSecondFragmentActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((HMSecondFragmentActivity)getActivity()).getExtendedActionBar().setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.app_background));

        View customView = ((HMSecondFragmentActivity)getActivity()).getSupportActionBar().getCustomView();
        customView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));
        ((HMSecondFragmentActivity)getActivity()).setExtendedAppBarEnabled(false);
        ((HMSecondFragmentActivity)getActivity()).getAppBar().setExpanded(false, false);
        ((HMSecondFragmentActivity)getActivity()).getAppBar().setActivated(false);
        ((HMSecondFragmentActivity)getActivity()).getAppBar().setNestedScrollingEnabled(false);

        // Its visibility is decided later by updateUninstallButtonVisibility.
        mUninstallActionBarButton = customView.findViewById(R.id.uninstall_button);
        mUninstallActionBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.startActivityFromResult(mContext, WatchFaceUninstallFragment.class, null);
                SALogUtil.insertSALog("164", 1640, "Uninstall watchface");
            }
        });
    }

    private void initOrderSpinner(View view) {
        WFLog.i(TAG, "initOrderSpinner()");

        if (mOrderSpinner == null) {
            WFLog.i(TAG, "mOrderSpinner is null");
            return;
        }

        // Entries come from the string array resource; their order must match
        // WATCH_FACE_MOST_RECENT_ORDER and WATCH_FACE_CUSTOM_ORDER.
        WatchfaceOrderSpinnerAdapter watchfaceOrderSpinnerAdapter = new WatchfaceOrderSpinnerAdapter(view.getContext(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.watch_face_order_spinner_items));
        mOrderSpinner.setAdapter(watchfaceOrderSpinnerAdapter);

        mOrderSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WFLog.i(TAG, "onTouch: action = " + event.getAction());
                // Returning false below leaves the touch to the spinner so it still opens; only
                // the release marks the next selection as made by the user.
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
                // Position 0 means most recent; e.g. picking position 1 sets mIsSortByRecent to
                // false and, when touched, saves custom order and notifies the watch.
                mIsSortByRecent = position == WATCH_FACE_MOST_RECENT_ORDER;
                // Programmatic selections from refreshOrderSpinner or loadSortBySettings arrive
                // here with the flag false, so they neither save nor send anything.
                if (orderSpinnerTouchFlag) {
                    WFLog.i(TAG, "onItemSelected: position = " + position);
                    watchFaceViewModel.setWatchFaceOrderType(mIsSortByRecent);
                    WFLog.i(TAG,"Spinner Selection - mIsSortByRecent : " + mIsSortByRecent);
                    sendClocksOrderTypeInfoToGear();
                } else {
                    WFLog.i(TAG, "onItemSelected() - orderSelection auto!");
                }

                // Draggability follows the order type on every selection, so only custom order
                // allows reordering.
                if (mItemTouchCallback != null) mItemTouchCallback.setDraggable(!mIsSortByRecent);
                orderSpinnerTouchFlag = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                WFLog.i(TAG, "No action!!");
                orderSpinnerTouchFlag = false;
            }
        });
    }

    private void initEditRecyclerView() {
        // Nothing is done until onViewCreated has found both grids.
        if (mShownItemsGridView == null) {
            WFLog.i(TAG, "mShownItemsGridView is null");
            return;
        }

        if (mHiddenItemsGridview == null) {
            WFLog.i(TAG, "mHiddenItemsGridview is null");
            return;
        }

        // Hides the hidden section only for a known empty list; a null list leaves its visibility
        // unchanged.
        if (mHiddenclocksOrderSetupList != null && mHiddenclocksOrderSetupList.size() == 0) {
            mHiddenItemsLayout.setVisibility(View.GONE);
        }

        Resources resources = mContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int margin = HostManagerUtils.measureWidthMargin(mContext);
        // Screen width in dp; e.g. 1440 px at density 2.625 gives 548 dp, which is compared with
        // the wide-layout threshold below.
        int screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int border = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        int itemMarginSide = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        int itemSidePadding = resources.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        // Vertical gap between rows, reduced by the selection border on both sides of an item.
        int itemMarginVertical = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin) - (border * 2);
        int spaceCount = MAX_WIDTH_ITEM_NORMAL;
        mSpanCount = MAX_WIDTH_ITEM_NORMAL;
        if(screenWidth >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            mSpanCount = MAX_WIDTH_ITEM_SW523;
        }

        WFLog.i(TAG, "Span Count: " + mSpanCount);

        // Item width comes from WatchfaceUtils using the side margins and the column count; both
        // grids share it.
        mItemSize = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(displayMetrics, itemMarginSide,
                margin, mSpanCount, 1, spaceCount);
        decorateRecyclerView(mShownItemsGridView, displayMetrics, itemMarginSide, margin, itemSidePadding, itemMarginVertical);
        decorateRecyclerView(mHiddenItemsGridview, displayMetrics, itemMarginSide, margin, itemSidePadding, itemMarginVertical);
    }

    private void decorateRecyclerView(RecyclerView recyclerView, DisplayMetrics displayMetrics,
                                      int itemMarginSide, int margin, int spaceIncr, int itemMarginVertical) {
        // Nested scrolling is off so the grid does not scroll on its own inside the outer
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, mSpanCount));
        // Drops the first decoration, which an earlier call of this method added, so spacing is
        // not applied twice after a configuration change.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Offsets are computed per item at layout time from its column, reading mSpanCount
                // and mItemSize as they are at that moment.
                int position = parent.getChildAdapterPosition(view);
                WFLog.d(TAG, "Position: " + position);
                int column = position % mSpanCount;
                int space;
                if(mSpanCount > 1) {
                    // space is the gap between adjacent columns: the width left after items,
                    // padding and margins, shared among span-1 gaps. E.g. width 1080, item 300, 3
                    // columns, padding 12, margin 24: (1080-900-24-48)/2 = 54. Columns 0, 1, 2 get
                    // left 0, 18, 36 and right 36, 18, 0, so each neighbouring pair sums to 54 and
                    // every item gives up the same 36 px.
                    space = (mContext.getResources().getDisplayMetrics().widthPixels -
                            (mItemSize * mSpanCount) - (spaceIncr * 2) - (margin * 2))
                            / (mSpanCount - 1);
                } else {
                    space = 0;
                }
                outRect.left = column * space / mSpanCount;
                outRect.right = space - (column + 1) * space / mSpanCount;
                outRect.bottom = itemMarginVertical;
            }
        });
    }

    private void observeMyWatchFaces() {
        WFLog.i(TAG, "observeMyWatchFaces()");
        watchFaceViewModel.watchFaces.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Completed");
                    // The view model's list is stored, then refreshWatchFaceList reads the lists
                    // again from ClockUtils in the background and pushes fresh copies to the
                    // adapters.
                    mClocksSetupList = data.getData();
                    refreshWatchFaceList();
                    break;
                case ERROR:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Error "+data.getError().getMessage());
                    break;
            }
        });
    }

    private void observeWatchFaceOrderType() {
        WFLog.i(TAG, "observeWatchFaceOrderType()");
        watchFaceViewModel.watchFaceOrderType.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Completed. value = " +
                            String.valueOf(data.getData()));

                    // The boolean is true for most-recent order, as the log labels show.
                    SALogUtil.insertSALog("WF001", "WF0010", "Order",
                            data.getData() ? "By recent" : " By custom");

                    // The spinner is synced from WFModelManager rather than from the value
                    // delivered here.
                    refreshOrderSpinner();
                    refreshWatchFaceList();
                    break;
                case ERROR:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Error "+data.getError().getMessage());
                    break;
                default:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
                    break;
            }
        });
    }

    private void observeIdleWatchFace() {
        WFLog.i(TAG, "observeIdleWatchFace()");
        mIdleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeIdleWatchFace() : Loadinng");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeIdleWatchFace() : Completed");
                    mIdleWatchFace = data.getData();
                    // Refreshes only once loadWatchFaceList has built the shown adapter, which
                    // receives the idle face through setSelectedClock.
                    if (mShownItemsRecyclerAdapter != null)
                        refreshWatchFaceList();
                    break;
                case ERROR:
                    WFLog.i(TAG, "observeIdleWatchFace() : Error");
                    break;
                case NONE:
                    WFLog.i(TAG, "observeIdleWatchFace() : Not started");
                    break;
            }
        });
    }

    private void observeStartDragAndDrop() {
        WFLog.i(TAG, "observeStartDragAndDrop()");
        // Observes the LiveData of the current shown adapter; loadWatchFaceList calls this after
        // building each new adapter, so a rebuilt adapter is observed too.
        if (mShownItemsRecyclerAdapter != null){
            mShownItemsRecyclerAdapter.onStartDrag.observe(getViewLifecycleOwner(), viewHolder -> {
                WFLog.i(TAG, "observeStartDragAndDrop: ViewHolder = " + viewHolder +
                        " isSortByRecent = " + mIsSortByRecent);
                // Drags start only in custom order and only after the touch helper exists. The
                // item's start Y and height are saved for scrollIfNeeded before the helper takes
                // over the drag.
                if (!mIsSortByRecent && viewHolder != null && mItemTouchHelper != null) {
                    viewHolder.itemView.setAlpha(0.6f);
                    viewHolder.itemView.setBackgroundResource(R.drawable.drag_drop_ripple_effect);
                    mDraggedItemY = (int) viewHolder.itemView.getY();
                    mDraggedItemHeight = viewHolder.itemView.getHeight();
                    mItemTouchHelper.startDrag(viewHolder);
                }
            });
        }
    }

    private void observeOrderChange() {
        WFLog.i(TAG, "observeOrderChange()");
        if (mShownItemsRecyclerAdapter != null){
            mShownItemsRecyclerAdapter.onWatchFaceListOrderChanged.observe(getViewLifecycleOwner(),
                    watchFaceOrderList -> {
                WFLog.i(TAG, "observeOrderChange:  Status : Completed :: " + watchFaceOrderList.get(0).getPackageName());
                SALogUtil.insertSALog("WF002", "WF0020", "Reorder");
                // The adapter's reordered list becomes the shown order; the cast requires it to be
                // an ArrayList, and the log above requires at least one entry.
                mShownclocksOrderSetupList = (ArrayList<ClocksOrderSetup>) watchFaceOrderList;
                // The new order is sent to the watch first and then stored in WFModelManager.
                sendClocksOrderInfoToGear();
                WFModelManager.getInstance().onWatchFaceOrderListUpdated(mShownclocksOrderSetupList);
            });
        }
    }

    private void observeItemDrag() {
        WFLog.i(TAG, "observeItemDrag()");
        if (mShownItemsRecyclerAdapter != null){
            mShownItemsRecyclerAdapter.onItemDrag.observe(getViewLifecycleOwner(), draggedItemY -> {
                WFLog.i(TAG, "observeItemDrag: dragged item Y co-ordinate" + draggedItemY);
                // Each reported drag offset may scroll the outer view by one step.
                scrollIfNeeded(draggedItemY.intValue());
            });
        }
    }

    private void observeItemMove() {
        WFLog.i(TAG, "observeItemMove()");
        if (mShownItemsRecyclerAdapter != null){
            mShownItemsRecyclerAdapter.onItemMove.observe(getViewLifecycleOwner(), position -> {
                WFLog.i(TAG, "observeItemMove: moved to position" + position);
                // The start Y is read again from the view at the new child index, so later drag
                // offsets are measured from the item's new slot.
                mDraggedItemY = (int) mShownItemsGridView.getChildAt(position).getY();
            });
        }
    }

    private void loadWatchFaceList() {
        WFLog.i(TAG, "loadWatchFaceList()");
        // The previous lists are cleared before the fields are replaced; the new lists are read
        // from ClockUtils on the calling thread.
        if (mClocksSetupList != null)
            mClocksSetupList.clear();

        mClocksSetupList = ClockUtils.getClockSetupList(mContext);

        if (mShownclocksOrderSetupList != null)
            mShownclocksOrderSetupList.clear();

        mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();

        if (mHiddenclocksOrderSetupList != null)
            mHiddenclocksOrderSetupList.clear();

        mHiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();

        // Without a setup list or both grids nothing else is built; the order lists read above
        // stay in the fields regardless.
        if (mClocksSetupList == null) {
            WFLog.e(TAG, "mClocksSetupList null");
            return;
        }
        else if (mShownItemsGridView == null) {
            WFLog.e(TAG, "mShownItemsGridView null");
            return;
        }
        else if (mHiddenItemsGridview == null) {
            WFLog.e(TAG, "mHiddenItemsGridview null");
            return;
        }

        if (mShownclocksOrderSetupList != null)
            SALogUtil.registerPrefDetailSALog(mContext, "1644", mShownclocksOrderSetupList.size());

        // The section is shown for any non-null hidden list here; updateHiddenLayoutVisibility at
        // the end hides it again when the list is empty.
        if (mHiddenclocksOrderSetupList != null) {
            SALogUtil.registerPrefDetailSALog(mContext, "1645", mHiddenclocksOrderSetupList.size());
            mHiddenItemsLayout.setVisibility(View.VISIBLE);
        }

        // mClocksSetupMap looks up a watchface by package name, e.g. to check whether it is the idle one.
        if (mClocksSetupMap == null)
            mClocksSetupMap = new LinkedHashMap<>();
        else
            mClocksSetupMap.clear();

        // A later entry with a repeated package name replaces the earlier one.
        for (ClocksSetup clocksSetup : mClocksSetupList)
            mClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);

        // The old adapter loses its button listener before it is replaced, so its buttons no
        // longer move entries between the lists.
        if (mShownItemsRecyclerAdapter != null)
            mShownItemsRecyclerAdapter.setActionButtonListener(null);

        // The shown-grid adapter gets the remove icon and true; the hidden-grid adapter below gets
        // the add icon and false.
        mShownItemsRecyclerAdapter = new WatchfaceEditRecyclerAdapter(mContext, mClocksSetupList,
                mShownclocksOrderSetupList,
                getResources().getDrawable(R.drawable.gw_common_ic_watchface_remove),
                mItemSize, true);
        mShownItemsRecyclerAdapter.setActionButtonListener(mHideActionButtonListener);
        mShownItemsGridView.setAdapter(mShownItemsRecyclerAdapter);
        mShownItemsGridView.setEnabled(true);
        mShownItemsRecyclerAdapter.notifyDataSetChanged();

        if (mShownItemsRecyclerAdapter != null) {
            // A new touch callback and ItemTouchHelper are created for each new adapter; the
            // previous helper is detached from the grid first.
            mItemTouchCallback = new WatchFaceItemTouchHelperCallback(mShownItemsRecyclerAdapter);
            mItemTouchCallback.setDraggable(!mIsSortByRecent);
            if (mItemTouchHelper != null)
                mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
            mItemTouchHelper.attachToRecyclerView(mShownItemsGridView);
        }

        // Each call attaches observers to the new adapter's LiveData, so drag, scroll and reorder
        // events keep working after a rebuild.
        observeStartDragAndDrop();
        observeOrderChange();
        observeItemDrag();
        observeItemMove();

        if (mHiddenItemsRecyclerAdapter != null)
            mHiddenItemsRecyclerAdapter.setActionButtonListener(null);
        mHiddenItemsRecyclerAdapter = new WatchfaceEditRecyclerAdapter(mContext, mClocksSetupList,
                mHiddenclocksOrderSetupList,
                getResources().getDrawable(R.drawable.gw_watchmanage_ic_watchface_add),
                mItemSize, false);
        mHiddenItemsRecyclerAdapter.setActionButtonListener(mShowActionButtonListener);
        mHiddenItemsGridview.setAdapter(mHiddenItemsRecyclerAdapter);
        mHiddenItemsGridview.setEnabled(true);
        mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

        // Both visibility updates read the lists assigned above.
        updateUninstallButtonVisibility();
        updateHiddenLayoutVisibility();
    }

    private void refreshWatchFaceList() {
        WFLog.i(TAG, "refreshWatchfaceList()");
        // The body runs on a background thread when one is available; only the posted block
        // touches views and adapters.
        bestEffortBackendRun(() -> {
            // initClocksSetupList is called before the setup list is read.
            ClockUtils.initClocksSetupList(mContext);
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);
            // A null or empty list stops the refresh and leaves the grids as they are.
            if (mClocksSetupList == null || (mClocksSetupList != null && mClocksSetupList.isEmpty())) {
                WFLog.e(TAG, "mClocksSetupList = " + mClocksSetupList);
                return;
            }

            // The adapters get these copies, while the fields below receive the lists ClockUtils
            // returned, which may be null; the copies are empty rather than null.
            ClockArrayList<ClocksSetup> newClocksSetupList = new ClockArrayList<>();
            ArrayList<ClocksOrderSetup> newClocksOrderSetupList = new ArrayList<>();
            ArrayList<ClocksOrderSetup> newHiddenClocksOrderSetupList = new ArrayList<>();

            newClocksSetupList.addAll(mClocksSetupList);

            final LinkedHashMap<String, ClocksSetup> newClocksSetupMap = new LinkedHashMap<>();

            for (ClocksSetup clocksSetup : newClocksSetupList) {
                newClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
            }

            final ArrayList<ClocksOrderSetup> shownOrderList = ClockUtils.getClockOrderSetupList();
            if (shownOrderList != null && !shownOrderList.isEmpty()) {
                newClocksOrderSetupList.addAll(shownOrderList);
            }

            final ArrayList<ClocksOrderSetup> hiddenOrderList = ClockUtils.getHiddenClockOrderSetupList();
            if (hiddenOrderList != null && !hiddenOrderList.isEmpty())
                newHiddenClocksOrderSetupList.addAll(hiddenOrderList);

            // The order lists, the lookup map and both adapters are swapped together in one block
            // on mHandler's thread.
            mHandler.post(() -> {
                mClocksSetupMap = newClocksSetupMap;
                mShownclocksOrderSetupList = shownOrderList;
                mHiddenclocksOrderSetupList = hiddenOrderList;
                // Before loadWatchFaceList has run there is no adapter, so only the fields change.
                if (mShownItemsRecyclerAdapter == null){
                    WFLog.i(TAG, "mShownItemsRecyclerAdapter is null");
                    return;
                }

                mShownItemsRecyclerAdapter.setClocksSetupList(newClocksSetupList);
                mShownItemsRecyclerAdapter.setClocksOrderSetupList(newClocksOrderSetupList);
                // Marks the idle face from IdleWatchFaceViewModel; it is null until that observer
                // has delivered a value.
                mShownItemsRecyclerAdapter.setSelectedClock(mIdleWatchFace);
                mShownItemsRecyclerAdapter.setItemWidth(mItemSize);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();

                if (mHiddenItemsRecyclerAdapter == null) {
                    WFLog.i(TAG, "mHiddenItemsRecyclerAdapter is null");
                    return;
                }
                mHiddenItemsRecyclerAdapter.setClocksSetupList(newClocksSetupList);
                mHiddenItemsRecyclerAdapter.setClocksOrderSetupList(newHiddenClocksOrderSetupList);
                mHiddenItemsRecyclerAdapter.setItemWidth(mItemSize);
                mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

                updateUninstallButtonVisibility();
                updateHiddenLayoutVisibility();
            });
        });
    }

    private void refreshOrderSpinner() {
        WFLog.i(TAG, "refreshOrderSpinner()");
        // Maps the stored flag to a spinner position: true gives orderType 1, and 1 ^ 1 = 0, the
        // most-recent position; false gives 0 ^ 1 = 1, custom. The selection reaches
        // onItemSelected as non-user, so nothing is saved or sent. mOrderSpinner must already be
        // set.
        boolean isSortByRecent = WFModelManager.getInstance().getSortByRecent();
        mIsSortByRecent = isSortByRecent;
        int orderType = isSortByRecent ? 1 : 0;
        mOrderSpinner.setSelection(orderType ^ 1);
    }

    private void updateHiddenLayoutVisibility() {
        // Shows the hidden section only while at least one face is hidden; requires a non-null
        // hidden list.
        if (mHiddenclocksOrderSetupList.size() > 0)
            mHiddenItemsLayout.setVisibility(View.VISIBLE);
        else
            mHiddenItemsLayout.setVisibility(View.GONE);
    }

    private void updateUninstallButtonVisibility() {
        int visibility = showUninstallMenu() ? View.VISIBLE : View.GONE;
        mUninstallActionBarButton.setVisibility(visibility);
    }

    private boolean showUninstallMenu() {
        if (mShownclocksOrderSetupList == null) {
            WFLog.i(TAG, "showUninstallMenu() : mShownclocksOrderSetupList is null");
            return false;
        }
        // Only faces in the shown order are checked, so a downloaded face that is hidden does not
        // make the button visible.
        Map<String, ClocksSetup> clocksSetupMap = createClockListMap(mClocksSetupList);

        for (ClocksOrderSetup clocksOrderSetup: mShownclocksOrderSetupList) {
            ClocksSetup clock = clocksSetupMap.get(clocksOrderSetup.getPackageName());
            // A shown face counts when its setup entry exists and is not preloaded; the first
            // match ends the search.
            if (clock != null && !clock.getPreloadedState()) {
                WFLog.i(TAG, "showUninstallMenu() : Found downloaded watchface - " +
                        clock.getPackageName());
                return true;
            }
        }
        WFLog.i(TAG, "showUninstallMenu() : Not found any downloaded watchface");
        return false;
    }

    private Map<String, ClocksSetup> createClockListMap(ClockArrayList<ClocksSetup> list) {
        Map<String, ClocksSetup> clocks = new HashMap<>();
        for (ClocksSetup clock: list) {
            clocks.put(clock.getPackageName(), clock);
        }
        return clocks;
    }

    // Hide and unhide actions of the watchface items.
    AdapterActionButtonListener mHideActionButtonListener = new AdapterActionButtonListener() {
        @Override
        public void onActionButtonClick(int position) {
            WFLog.i(TAG, "onActionButtonClick(): hide button is clicked on position = " + position);

            if (mShownclocksOrderSetupList == null) {
                WFLog.e(TAG, "mShownclocksOrderSetupList is null");
                return;
            }

            // Positions at or past the end of the list are ignored.
            if (mShownclocksOrderSetupList.size() > position) {
                String packageName = mShownclocksOrderSetupList.get(position).getPackageName();
                ClocksSetup clocksSetup = mClocksSetupMap.get(packageName);
                // A face whose shown state is set stays in the grid; the log calls it the idle
                // face.
                if (clocksSetup != null && clocksSetup.getShownState()) {
                    WFLog.i(TAG, "Can not hide watchface as this is idle watchface");
                    return;
                }

                // The entry moves to the end of the hidden list, and both lists go to the watch
                // before the grids are redrawn.
                ClocksOrderSetup destroyingClocksOrderSetup = mShownclocksOrderSetupList.remove(position);
                mHiddenclocksOrderSetupList.add(destroyingClocksOrderSetup);
                changeClockOrderSetups();

                mShownItemsRecyclerAdapter.setClocksOrderSetupList(mShownclocksOrderSetupList);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();

                mHiddenItemsRecyclerAdapter.setClocksOrderSetupList(mHiddenclocksOrderSetupList);
                mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

                updateUninstallButtonVisibility();
                // The hidden section must appear now since it holds at least the moved entry.
                mHiddenItemsLayout.setVisibility(View.VISIBLE);

                SALogUtil.insertSALog("164", 1643, "Hide watchface", packageName);
            }
        }
    };

    AdapterActionButtonListener mShowActionButtonListener = new AdapterActionButtonListener() {
        @Override
        public void onActionButtonClick(int position) {
            WFLog.i(TAG, "onActionButtonClick(): show button is clicked on position = " + position);

            // Unlike the hide action there is no state check: any hidden face can be shown again,
            // and it is appended after the last shown face.
            if (mHiddenclocksOrderSetupList.size() > position) {
                ClocksOrderSetup destroyingClocksOrderSetup = mHiddenclocksOrderSetupList.remove(position);
                mShownclocksOrderSetupList.add(destroyingClocksOrderSetup);
                changeClockOrderSetups();

                mShownItemsRecyclerAdapter.setClocksOrderSetupList(mShownclocksOrderSetupList);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();

                mHiddenItemsRecyclerAdapter.setClocksOrderSetupList(mHiddenclocksOrderSetupList);
                mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

                // Hides the section once the last hidden face has been moved out.
                if (mHiddenclocksOrderSetupList.size() == 0)
                    mHiddenItemsLayout.setVisibility(View.GONE);

                updateUninstallButtonVisibility();

                SALogUtil.insertSALog("164", 1646, "Unhide watchface",
                        destroyingClocksOrderSetup.getPackageName());
            }
        }
    };

    /**
     * Base for the hide and show listeners; the default onActionButtonClick does nothing, and each
     * anonymous subclass overrides it.
     */
    public static abstract class AdapterActionButtonListener {
        public void onActionButtonClick(int position) {}
    }

    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.i(TAG, "mWatchFaceBroadcastReceiver - message : " + action);
            // Each action is tested on its own and case-insensitively; an install refreshes the
            // grids and forwards message 10112 with the package name through sendAllHandler.
            if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")) {
                String pkgName = intent.getStringExtra("packageName");
                WFLog.i(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + pkgName);
                refreshWatchFaceList();
                sendAllHandler(10112, pkgName);
            }

            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                WFLog.i(TAG, "Watch Face Resource Sync is Success");
                refreshWatchFaceList();
                // A successful preview sync clears isAsyncTaskExecuting after scheduling the
                // refresh.
                isAsyncTaskExecuting = false;
            }

            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED")) {
                WFLog.i(TAG, "Watch Face Resource Sync is failed");
                // A failed sync also clears watchFaceResourceRequestSent, so the next
                // checkWatchfaceResourceLoaded may request the resources again.
                isAsyncTaskExecuting = false;
                watchFaceResourceRequestSent = false;
                Toast.makeText(context, "Resource Sync Failed", Toast.LENGTH_LONG).show();
            }

            if (action.equalsIgnoreCase(
                    "JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE")) {
                // Images trigger a refresh only once the clock resource folder exists.
                if (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(context))) {
                    refreshWatchFaceList();
                }
            }
        }
    };

    private void addClockListHandlers() {
        WFLog.i(TAG, "addClockListHandlers()");
        // Does nothing when no host interface was obtained in onCreateView.
        if (mHostManagerInterface == null) return;
        mHostManagerInterface.setLocaleChagnedSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSettingsMainListener(mClockListHandler);
        mHostManagerInterface.setDateStringListener(mClockListHandler);
        mHostManagerInterface.setWatchFaceUninstallListener(mClockListHandler);
        mHostManagerInterface.setMyAppsSetupListener(mClockListHandler);
    }

    private void removeClockListHandlers() {
        WFLog.i(TAG, "removeClockListHandlers()");
        if (mHostManagerInterface == null) return;
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setClockSetupListener(null);
        mHostManagerInterface.setClockSettingsMainListener(null);
        mHostManagerInterface.setDateStringListener(null);
        mHostManagerInterface.setWatchFaceUninstallListener(null);
        mHostManagerInterface.setMyAppsSetupListener(null);
        // Also clears the uninstall and setting handler slots, which addClockListHandlers does not
        // set.
        mHostManagerInterface.setUninstallClockHandler(null);
        mHostManagerInterface.setSettingHandler(null);
    }

    /**
     * Dispatches host messages by code to refreshes, watch requests and sendAllHandler. Its
     * Handler() constructor binds it to the looper of the thread that constructs the fragment.
     */
    private class ClockListHandler extends Handler {
        private final WeakReference<WatchfaceEditFragment> mActivity;

        public ClockListHandler(WatchfaceEditFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WatchfaceEditFragment activity = mActivity.get();
            // Messages arriving after the fragment is gone or detached are dropped.
            if (activity == null || !activity.isAdded()) {
                WFLog.e(TAG, "ClockListHandler handleMessage() activity is finishing...");
                return;
            }
            Bundle bundle;
            WFLog.i(TAG, "ClockListHandler() - msg.what : " + msg.what);
            switch (msg.what) {
                // Each message that carries a package uses its own Bundle key: "pkgName" here,
                // "packageName" for 1004 and "PackageName" for 1501.
                case 1002:
                    refreshWatchFaceList();
                    sendAllHandler(msg.what, msg.getData().getString("pkgName"));
                    break;
                case 4028:
                    // The refresh is skipped while the activity is finishing, but the date string
                    // request still goes out.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        refreshWatchFaceList();
                    }
                    mHostManagerInterface.getClockDateString(mDeviceId);
                    break;
                case 1009:
                    // Requests the order from the watch and re-reads the stored sort flag; the
                    // spinner is not updated here.
                    sendClocksOrderReqToGear();
                    mIsSortByRecent = WFModelManager.getInstance().getSortByRecent();
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                    break;
                case 1007:
                    // Re-querying the order type makes observeWatchFaceOrderType resync the
                    // spinner and reload the lists.
                    watchFaceViewModel.getWatchFaceOrderType();
                    sendAllHandler(msg.what, null);
                    break;
                case 1008:
                    WFLog.i(TAG, "ClockListHandler() - mIsSortByRecent: " + mIsSortByRecent);
                    break;
                case 1004:
                    bundle = msg.getData();
                    if (bundle != null) {
                        String packageFromMessage =
                                bundle.getString("packageName");
                        // The package is removed from the image-requested list before the refresh;
                        // without a bundle only the refresh runs.
                        ClockUtils.removeClockfromClockImageRequestedList(packageFromMessage);
                    }
                    refreshWatchFaceList();
                    break;
                case 1501:
                    refreshWatchFaceList();
                    sendAllHandler(msg.what, msg.getData().getString("PackageName"));
                    break;
            }
        }
    }

    /**
     * Sends the shown watch face order to the gear.
     * */
    private void sendClocksOrderInfoToGear() {
        WFLog.i(TAG, "sendClocksOrderInfoToGear()");
        // Gets the host interface lazily if onCreateView has not set it; the shown order is stored
        // first, then code 1305 is sent with no payload.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        mHostManagerInterface.setClocksOrderSetup(mDeviceId, mShownclocksOrderSetupList);
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1305, null);
    }

    /**
     * WatchFaceListener handler called when
     * the watch face sync result is available.
     */
    private Handler WatchFaceListener = new Handler(msg -> {
        WFLog.i(TAG,"WatchFaceListener handleMessage() - msg : "+msg.what);
        // Only message 100 is inspected; its obj is cast to a boolean, and a ClassCastException is
        // printed. Returning true marks every message handled.
        if (msg.what == 100) {
            try {
                boolean refreshApps = (boolean) msg.obj;
                WFLog.i(TAG, "WatchFaceListener handleMessage() refreshApps : "+refreshApps);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return true;
    });

    /**
     * if any Asynctask is Executing, then this flag shall be made as true
     */
    private boolean isAsyncTaskExecuting = false;

    /**
     * Set once a resource request goes to the watch and cleared by a failed preview sync;
     * checkWatchfaceResourceLoaded sends a new request only while it is false.
     */
    boolean watchFaceResourceRequestSent = false;

    /**
     *  checkWatchfaceResourceLoaded() API to  Check the Watchface resource is Loaded
     *  and if loaded, all files are available or not
     */
    private boolean isRscFileNotLoaded = false;


    /**
     * helper utility to execute the task in background
     *
     * @param task - Runnable to be executed on the background
     */
    private void bestEffortBackendRun(Runnable task) {
        // When runOnSecThread returns false the task runs on mHandler's thread instead, so callers
        // post their UI work separately and must work on either thread.
        if (!HostManagerApplication.runOnSecThread(task)) {
            WFLog.i(TAG, "Unable to run task : " + task+" so running on main thread!!");
            mHandler.post(task);
        }
    }

    /**
     * Send To SA - Clock Order type info to Gear
     */
    private void sendClocksOrderTypeInfoToGear() {
        WFLog.i(TAG,"sendClocksOrderTypeInfoToGear()");
        // Sends code 1307 with no payload; onItemSelected saves the chosen order type through the
        // view model just before this call.
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1307, null);
    }

    private void sendAllHandler(int messageType, Object object){
        HandlerManager.getInstance().sendAllHandler(messageType, 0, object);
    }

    private void changeClockOrderSetups() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // Stores both the shown and hidden order lists for the device, then sends code 1305, as
        // sendClocksOrderInfoToGear does for the shown list alone.
        mHostManagerInterface.setClocksOrderSetup(mDeviceId, mShownclocksOrderSetupList, mHiddenclocksOrderSetupList);
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1305, null);
    }

    private void onResumeContents() {
        WFLog.i(TAG, "onResumeContents");
        // Resets the stylize-entered preference before reloading.
        ClockUtils.setIsStylizeEnteredPref(mContext, false);

        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag stays true until the posted block rebuilds the grids or a preview
                    // broadcast clears it.
                    isAsyncTaskExecuting = true;
                    WFLog.i(TAG, "In secondary thread before call");
                    // May send the resource request to the watch, and sets isRscFileNotLoaded,
                    // which the posted block reads.
                    checkWatchfaceResourceLoaded();

                    syncGearWatchFaceInfo(WatchFaceListener);
                    ClockUtils.initClocksSetupList(mContext);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WFLog.i(TAG, "will post the response to main Thread .. will call " +
                                "initClocksRecyclerView");
                        // With resources missing the grids are not rebuilt and
                        // isAsyncTaskExecuting stays true; the preview broadcasts clear it later.
                        if (isRscFileNotLoaded) {
                            WFLog.e(TAG, "watch Face Resources are not yet loaded");
                            return;
                        } else {
                            initClocksRecyclerView();
                        }
                        isAsyncTaskExecuting = false;
                        WFLog.e(TAG, " called initClocksRecyclerView and setNetworkConnected");
                    }
                });
            }
        });
        WFLog.e(TAG, "onResumeContents After asynctask execute.");

        // Listeners are set right after scheduling, before the background work completes.
        addClockListHandlers();
    }

    private void loadLayout() {
        WFLog.i(TAG, "loadLayout() activty: " + mContext);
        if (mContext == null) {
            WFLog.e(TAG, "Activity is null");
            return;
        }
        // Nothing is deleted until both grids exist.
        if(this.mShownItemsGridView == null) {
            WFLog.e(TAG, "RecyclerView is null");
            return;
        }
        else if (this.mHiddenItemsGridview == null) {
            WFLog.e(TAG, "hiddenItemsGridview is null");
            return;
        }
        // Deletes the idle face's result files in the device folder; e.g. for package name p the
        // paths end in p_result.xml, p_result_temp.xml and p_result_gear_temp.xml.
        ClocksSetup clocksSetup = ClockUtils.getIdleClockSetup(mContext);
        if (clocksSetup != null) {
            String clockName = clocksSetup.getPackageName();
            String tempFile = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockName
                    + "_result.xml";
            String temp = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockName
                    + "_result_temp.xml";
            String gear2Temp = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockName
                    + "_result_gear_temp.xml";
            ClockUtils.deleteTempFiles(tempFile, temp, gear2Temp);
        }
    }

    private void loadSortBySettings() {
        mIsSortByRecentFeatureSupported =
                ClockUtils.isSortbyRecentFeatureSupported(getContext(), mDeviceId);
        mIsSortByRecent = WFModelManager.getInstance().getSortByRecent();
        WFLog.i(TAG, "loadSortbySettings() - mIsSortByRecent : " + mIsSortByRecent);
        if (mOrderSpinner != null)
            mOrderSpinner.setSelection(!mIsSortByRecent ? 1 : 0);
    }

    public boolean isSortByRecent() {
        // True only when most-recent order is chosen and the device supports it; false until
        // loadSortBySettings has run.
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
        // Reads the setup list on the background thread and posts a copy of it to both adapters.
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList != null) {
            ClockArrayList<ClocksSetup> clockSetupList =
                    new ClockArrayList<>(mClocksSetupList);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mShownItemsRecyclerAdapter.setClocksSetupList(clockSetupList);
                    mHiddenItemsRecyclerAdapter.setClocksSetupList(clockSetupList);
                }
            });
        }
        // Posted after the setup-list block, so on the same looper it runs second; the order lists
        // are read on that thread and both grids redraw even when a list is null. Both adapters
        // must exist when these blocks run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mShownclocksOrderSetupList != null) {
                    mShownItemsRecyclerAdapter.
                            setClocksOrderSetupList(mShownclocksOrderSetupList);
                }
                mShownItemsRecyclerAdapter.notifyDataSetChanged();

                mHiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();
                if (mHiddenclocksOrderSetupList != null) {
                    mHiddenItemsRecyclerAdapter.
                            setClocksOrderSetupList(mHiddenclocksOrderSetupList);
                }
                mHiddenItemsRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Set once syncGearWatchFaceInfo has passed a listener to the host; in this class it is read
     * only by the log in that method.
     */
    public boolean mRegisteredSync;

    /**
     * Method to Sync the Gear  watch Face Information.
     *
     * @param watchFaceListener return the response data from gear watch face info.
     */
    private void syncGearWatchFaceInfo(Handler watchFaceListener) {
        WFLog.i(TAG, "syncGearWatchFaceInfo() - mRegisteredSync: "+mRegisteredSync);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // onResumeContents passes WatchFaceListener here.
        mHostManagerInterface.syncGearWatchFaceInfo(watchFaceListener);
        mRegisteredSync = true;
    }

    /**
     * Helper methods to check the watchface resource already loaded on this device
     *
     * 1. check preference contain the download file version information or not
     *
     * 2. if contain the download file version then check rsc folder exist or not
     *
     * 3. if rsc folder exist then check listFile exist or not
     *
     * 4. if listFile exist then again cross check all the watch face available
     * or not using verifyClocksData()
     *
     * if the loaded file version is empty || isExistedFile(getClockRscFolderFullPath()) == false
     * || isExistedFile(getClockListFilePath())==false || verifyClocksData()==false
     * means there is no any resource downloaded or error in download process.
     *
     */
    private void checkWatchfaceResourceLoaded() {
        String loadedfileVersion;

        // The preference key includes the device id when there is one; e.g. type T and id D give
        // T_D_isFileLoaded, while a null or empty id gives T_isFileLoaded.
        String clockType = HostManagerUtils.getDeviceType(mDeviceId);
        if (mDeviceId == null || mDeviceId.isEmpty()) {
            WFLog.w(TAG, "deviceId is null");
            loadedfileVersion = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(mDeviceId,
                            "FileLoadedStatus",
                            clockType +
                                    "_isFileLoaded");
        } else {
            loadedfileVersion = HostManagerInterface.getInstance()
                    .getPreferenceWithFilename(mDeviceId,
                            "FileLoadedStatus",
                            clockType + "_" + mDeviceId +
                                    "_isFileLoaded");
        }


        WFLog.i(TAG, "checkWatchfaceResourceLoaded() - loadedfileVersion : " + loadedfileVersion);

        // Any failed step marks the resources as not loaded; the checks stop at the first one that
        // fails.
        isRscFileNotLoaded = (loadedfileVersion == null || loadedfileVersion.isEmpty()
                || HostManagerUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext)) == false
                || HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(mContext)) == false
                || ClockUtils.verifyClocksData(mContext) == false);

        WFLog.i(TAG,"isRscFileNotLoaded "+isRscFileNotLoaded);

        // The request for resources goes to the watch once, however often this check runs, until
        // a failed sync clears the flag.
        if (isRscFileNotLoaded && !watchFaceResourceRequestSent) {
            watchFaceResourceRequestSent = true;
            WFLog.i(TAG,"isRscFileNotLoaded: "+isRscFileNotLoaded+"Sending watch req to gear");
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5038, null);
        }
    }

    protected boolean isSafe() {
        // True only while the fragment is added to an activity and is neither being removed nor
        // detached.
        if (isRemoving() || getActivity() == null || isDetached() || !isAdded()) {
            return false;
        } else {
            return true;
        }
    }

    private void notifyDataSetChangedToGridView() {
        WFLog.i(TAG, "notifyDataSetChangedToGridView()");
        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                WFLog.i(TAG, "notifyDataSetChangedToGridView() bestEffortBackendrun");
                // Reloads the setup, shown and hidden lists in the background and assigns the
                // fields on that thread; the adapters get copies in posted blocks.
                ClockUtils.initClocksSetupList(mContext);
                mClocksSetupList = ClockUtils.getClockSetupList(mContext);
                ClockArrayList<ClocksSetup> newClocksSetupList =
                        new ClockArrayList<>();
                ArrayList<ClocksOrderSetup> newClocksOrderSetupList = new ArrayList<>();
                ArrayList<ClocksOrderSetup> newHiddenClocksOrderSetupList = new ArrayList<>();

                if (mClocksSetupList != null && !mClocksSetupList.isEmpty()) {
                    newClocksSetupList.addAll(mClocksSetupList);
                }

                mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mShownclocksOrderSetupList != null && !mShownclocksOrderSetupList.isEmpty()) {
                    newClocksOrderSetupList.addAll(mShownclocksOrderSetupList);
                }

                mHiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();
                if (mHiddenclocksOrderSetupList != null && !mHiddenclocksOrderSetupList.isEmpty()) {
                    newHiddenClocksOrderSetupList.addAll(mHiddenclocksOrderSetupList);
                }

                // Without both adapters the grids are built instead, but only once the resources
                // are found to be loaded; this path then returns without posting updates.
                if (mShownItemsRecyclerAdapter == null || mHiddenItemsRecyclerAdapter == null) {
                    WFLog.e(TAG, "recycler adapter is null!!!");
                    checkWatchfaceResourceLoaded();
                    if (!isRscFileNotLoaded) {
                        initClocksRecyclerView();
                    }
                    return;
                }

                if (mShownItemsRecyclerAdapter != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or null read keeps the adapter's previous lists, so the
                            // grid is not blanked.
                            if (!newClocksSetupList.isEmpty()) {
                                mShownItemsRecyclerAdapter.setClocksSetupList(newClocksSetupList);
                            }
                            if (!newClocksOrderSetupList.isEmpty()) {
                                mShownItemsRecyclerAdapter.
                                        setClocksOrderSetupList(newClocksOrderSetupList);
                            }
                            // Clears the selected clock, whereas refreshWatchFaceList sets the
                            // idle face.
                            mShownItemsRecyclerAdapter.setSelectedClock(null);
                            mShownItemsRecyclerAdapter.notifyDataSetChanged();

                            // With TalkBack on, the click flag is cleared at once in most-recent
                            // order, or after 3.5 seconds with a redraw in custom order.
                            if (ClockUtils.isTalkbackEnabled(mContext)) {
                                if (!mIsSortByRecent) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIsClockItemClicked = false;
                                            mShownItemsRecyclerAdapter.notifyDataSetChanged();
                                        }
                                    }, 3500);
                                } else {
                                    mIsClockItemClicked = false;
                                }
                            }

                            // The idle face is only checked and logged here.
                            ClocksSetup newIdleClock = ClockUtils.getIdleClockSetup(mContext);
                            if (newIdleClock != null)  {
                                if (newIdleClock.getPackageName() == null) {
                                    WFLog.e(TAG, "notifyDataSetChangedToGridView() - " +
                                            "package name is null");
                                } else {
                                    WFLog.i(TAG, "notifyDataSetChangedToGridView() - same idle" +
                                            " clock. do not call configurationClockPreview");
                                }
                            } else {
                                WFLog.e(TAG, "notifyDataSetChangedToGridView() - newIdleClock" +
                                        " is null");
                            }
                        }
                    });
                }

                if (mHiddenItemsRecyclerAdapter != null) {
                    // Posted after the shown-grid block, so it runs after that block on the same
                    // looper.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!newClocksSetupList.isEmpty()) {
                                mHiddenItemsRecyclerAdapter.setClocksSetupList(newClocksSetupList);
                            }
                            if (!newClocksOrderSetupList.isEmpty()) {
                                mHiddenItemsRecyclerAdapter.
                                        setClocksOrderSetupList(newHiddenClocksOrderSetupList);
                            }
                            mHiddenItemsRecyclerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void sendClocksOrderReqToGear() {
        WFLog.i(TAG, "sendClocksOrderReqToGear()");
        // Requests the current order from the watch with code 1306; ClockListHandler calls this
        // for message 1009.
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1306, null);
    }

    private void initClocksRecyclerView() {
        WFLog.i(TAG, "initClocksRecyclerView() shownItemsGridView =" + mShownItemsGridView  +
                " hiddenItemsGridview = " + mHiddenItemsGridview);
        if (mShownItemsGridView == null || mHiddenItemsGridview == null) {
            return;
        }

        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        // An empty list only redraws the adapters that already exist; otherwise initAdapter builds
        // them, with its list reads in the background.
        if (mClocksSetupList == null || mClocksSetupList.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupInitialUI();
                }
            });
            return;
        }

        initAdapter();

        WFLog.i(TAG, "initClocksRecyclerView() END");
    }

    private void setupInitialUI() {
        enableClockListFragment(true);
    }

    public void enableClockListFragment(boolean mEnabled) {
        WFLog.i(TAG, "enableClockListFragment enable :: "+mEnabled);
        // With false nothing happens; with true each adapter that exists alongside its grid is
        // redrawn.
        if(mShownItemsGridView != null && mShownItemsRecyclerAdapter != null && mEnabled) {
            mShownItemsRecyclerAdapter.notifyDataSetChanged();
        }
        if(mHiddenItemsGridview != null && mHiddenItemsRecyclerAdapter != null && mEnabled){
            mHiddenItemsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        WFLog.i(TAG, "initAdapter()");

        bestEffortBackendRun(new Runnable() {
            @Override
            public void run() {
                asyncInitAdapter();
            }
        });
    }

    private void asyncInitAdapter() {
        WFLog.i(TAG, "asyncInitAdapter()");

        // The order lists are read on the background thread; the adapters and views are built in
        // the posted block.
        mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        mHiddenclocksOrderSetupList = ClockUtils.getHiddenClockOrderSetupList();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShownItemsGridView == null) {
                    WFLog.e(TAG, "shownItemsGridView is null");
                    return;
                } else if (mClocksSetupList == null) {
                    WFLog.i(TAG, "mClocksSetupList null");
                    return;
                }
                WFLog.i(TAG, "onViewCreated");

                // This constructor takes an OnStartDragListener that starts drags directly,
                // instead of the onStartDrag LiveData that loadWatchFaceList observes.
                mShownItemsRecyclerAdapter = new WatchfaceEditRecyclerAdapter(mContext, mClocksSetupList,
                        mShownclocksOrderSetupList,
                        getResources().getDrawable(R.drawable.gw_common_ic_watchface_remove),
                        new OnStartDragListener() {

                    @Override
                    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                        WFLog.e(TAG, "onStartDrag");
                        // Drags begin only in custom order and only once the touch helper exists.
                        if (viewHolder != null && mItemTouchHelper != null && !mIsSortByRecent) {
                            viewHolder.itemView.setAlpha(0.6f);
                            viewHolder.itemView.setBackgroundResource(R.drawable.drag_drop_ripple_effect);
                            mItemTouchHelper.startDrag(viewHolder);
                        }
                    }
                }, mItemSize, true);

                AdapterActionButtonListener hideActionButtonListener =
                        new AdapterActionButtonListener() {
                    @Override
                    public void onActionButtonClick(int position) {
                        WFLog.w(TAG, "hideActionButtonListener -> onActionButtonClick()");
                        // Follows the same rules as mHideActionButtonListener, but mClocksSetupMap
                        // must already hold the package, since its entry is used without a null
                        // check.
                        if (mShownclocksOrderSetupList.size() > position) {
                            String pkgName = mShownclocksOrderSetupList.get(position).getPackageName();
                            if (mClocksSetupMap.get(pkgName).getShownState()) {
                                WFLog.i(TAG, "Can not hide watchface as this is idle watchface");
                                return;
                            }
                            mHiddenItemsLayout.setVisibility(View.VISIBLE);
                            ClocksOrderSetup destroyingClocksOrderSetup =
                                    mShownclocksOrderSetupList.remove(position);
                            mHiddenclocksOrderSetupList.add(destroyingClocksOrderSetup);
                            changeClockOrderSetups();
                            mShownItemsRecyclerAdapter.
                                    setClocksOrderSetupList(mShownclocksOrderSetupList);
                            mShownItemsRecyclerAdapter.notifyDataSetChanged();
                            mHiddenItemsRecyclerAdapter.
                                    setClocksOrderSetupList(mHiddenclocksOrderSetupList);
                            mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

                            SALogUtil.insertSALog("164", 1643, "Hide watchface", pkgName);
                        }
                    }
                };

                mShownItemsRecyclerAdapter.setActionButtonListener(hideActionButtonListener);

                mShownItemsGridView.setAdapter(mShownItemsRecyclerAdapter);
                mShownItemsGridView.setEnabled(true);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();

                if (mShownItemsRecyclerAdapter != null) {
                    WFLog.i(TAG, "----------------------- creating ItemTouchHelper");
                    // An existing callback is reused; a new one is made only when none exists.
                    if (mItemTouchCallback == null) {
                        mItemTouchCallback = new WatchFaceItemTouchHelperCallback(mShownItemsRecyclerAdapter);
                    }
                    mItemTouchCallback.setDraggable(!mIsSortByRecent);
                    mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
                    mItemTouchHelper.attachToRecyclerView(mShownItemsGridView);
                }

                // Only the reorder observer is attached on this path.
                observeOrderChange();

                mHiddenItemsRecyclerAdapter = new WatchfaceEditRecyclerAdapter(mContext, mClocksSetupList,
                        mHiddenclocksOrderSetupList,
                        getResources().getDrawable(R.drawable.gw_watchmanage_ic_watchface_add),
                        mItemSize, false);

                AdapterActionButtonListener showActionButtonListener =
                        new AdapterActionButtonListener() {
                    @Override
                    public void onActionButtonClick(int position) {
                        WFLog.w(TAG, "showActionButtonListener -> onActionButtonClick()");

                        // Moves the entry to the end of the shown list and hides the section when
                        // the hidden list becomes empty.
                        if (mHiddenclocksOrderSetupList.size() > position) {
                            ClocksOrderSetup destroyingClocksOrderSetup =
                                    mHiddenclocksOrderSetupList.remove(position);
                            mShownclocksOrderSetupList.add(destroyingClocksOrderSetup);
                            changeClockOrderSetups();
                            mShownItemsRecyclerAdapter.
                                    setClocksOrderSetupList(mShownclocksOrderSetupList);
                            mShownItemsRecyclerAdapter.notifyDataSetChanged();

                            mHiddenItemsRecyclerAdapter.
                                    setClocksOrderSetupList(mHiddenclocksOrderSetupList);
                            mHiddenItemsRecyclerAdapter.notifyDataSetChanged();

                            if (mHiddenclocksOrderSetupList.size() == 0)
                                mHiddenItemsLayout.setVisibility(View.GONE);

                            SALogUtil.insertSALog("164", 1646, "Unhide watchface",
                                    destroyingClocksOrderSetup.getPackageName());
                        }
                    }
                };
                mHiddenItemsRecyclerAdapter.setActionButtonListener(showActionButtonListener);
                mHiddenItemsGridview.setAdapter(mHiddenItemsRecyclerAdapter);
                mHiddenItemsGridview.setEnabled(true);
                mHiddenItemsRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }
}
