/*
 * Lists the removable watch faces, lets the user check them one by one or all at once, and after a
 * confirmation asks the host interface to uninstall the checked packages. A face counts as
 * removable when its package is in the shown order list and its setup is found and not preloaded.
 * The checked state lives in mCheckedSatusMap, keyed by package, and is shared with the adapter;
 * mCheckedCount and mTotalItemCount drive the bottom buttons and the action bar. Setup runs in
 * onViewCreated and then onActivityCreated, whose view-model observers rebuild the list on a
 * background thread and post the swap back to the main thread. Uninstall results come back through
 * two handlers registered with the host interface and detached again in onDestroy.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.HandlerManager;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.MapCompat;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.CustomListViewDialog;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.DialogRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFaceUninstallRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WatchFaceUninstallFragment extends BaseFragment {

    /**
     * Grid column counts: five when the screen width in dp reaches DEVICE_LAYOUT_SW523, three
     * otherwise.
     */
    private static final int MAX_WIDTH_ITEM_SW523 = 5;
    private static final int MAX_WIDTH_ITEM_NORMAL = 3;
    /**
     * Alpha values for the bottom buttons: fully opaque when some face is checked, half
     * transparent when none is.
     */
    private static float FULL_BRIGHTNESS = (float) 1;
    private static float DIM_50 = (float) 0.5;
    /**
     * Static, so every instance of this fragment shares one progress dialog; it is set to null in
     * onDestroy, in the single-failure branch of the handler and in
     * dismissUninstallProgressDialog.
     */
    private static Dialog mUninstallProgressDialog;
    private Context mContext;
    private View mRootView;
    private String TAG = "WatchFaceUninstallFragment";
    private RecyclerView mRecyclerView;
    private HostManagerInterface mHostManagerInterface;
    private WatchFaceUninstallRecyclerAdapter mRecyclerAdapter;
    private CheckBox mCheckBox;
    private TextView mDescriptionTextview;
    private ClocksUninstallHandler mHandler;
    private Handler mMultipleHandler;
    private ClockArrayList<ClocksSetup> mClocksSetupList;
    /**
     * Removable face setups keyed by package name; the same instance is handed to the adapter and
     * is cleared and refilled in place by the load and refresh paths.
     */
    private Map<String, ClocksSetup> mDeletableClocksSetupMap;
    /**
     * Removable faces in display order; the adapter's positions index into this list, so it must
     * stay in step with mDeletableClocksSetupMap.
     */
    private ArrayList<ClocksOrderSetup> mDeletableShownClocksOrderSetupList;
    /**
     * Package name to checked flag, read and written both here and through the adapter; a package
     * with no entry is treated as unchecked.
     */
    private Map<String, Boolean> mCheckedSatusMap;
    private ArrayList<ClocksOrderSetup> mShownclocksOrderSetupList;
    /**
     * Item width in pixels, computed in initRecyclerView and passed to each new adapter; it stays
     * zero until that method has run.
     */
    private int mItemSize = 0;
    private ArrayList<Bitmap> mBitmapsMap;
    private LinkedHashMap<String, ClocksSetup> mDialogClocksSetupMap;
    private CustomListViewDialog.DialogButtonListener mDialogButtonListener;
    /**
     * Display name used in the success message; it is only assigned when exactly one package is
     * uninstalled in a batch.
     */
    private String mLastUninstalledClockName;
    /**
     * Number of checked faces, kept by hand alongside mCheckedSatusMap rather than counted from
     * it.
     */
    private int mCheckedCount;
    /**
     * Number of removable faces, reset to the list size on each load and refresh and decremented
     * once for each single uninstall result.
     */
    private int mTotalItemCount;
    private CommonDialog mUninstallDialog;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mUninstallButton;
    private String mDeviceId;
    /**
     * True when a checked face is the one currently shown on the watch; onClickUninstall uses it
     * to ask the host to choose another idle face before uninstalling.
     */
    boolean currentWatchfaceSelected;
    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;
    private MyWatchFaceViewModel mWatchFaceViewModel;


    /**
     * Creates the collections up front so that the load methods can clear them without null
     * checks; onDestroy later sets them to null.
     */
    public WatchFaceUninstallFragment() {
        mDeletableClocksSetupMap  = new HashMap<>();
        mDeletableShownClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        mCheckedSatusMap = new HashMap<String, Boolean>();
        mLastUninstalledClockName = new String();
        currentWatchfaceSelected = false;
    }


    /**
     * Adapter callback for an item's action button, where index is a position in
     * mDeletableShownClocksOrderSetupList. The item's checked state is read back from
     * mCheckedSatusMap after the click: a checked item raises the count and goes to
     * uninstallWatchface, and an unchecked one lowers it. In both cases the action bar title is
     * refreshed last.
     */
    WatchFaceUninstallRecyclerAdapter.AdapterActionButtonListener mAdapterActionButtonListener = new WatchFaceUninstallRecyclerAdapter.AdapterActionButtonListener() {
        public void onActionButtonClick(int index) {
            WFLog.w(TAG, "onActionButtonClick");
            if (mDeletableShownClocksOrderSetupList == null) {
                WFLog.i(TAG, "mDeletableShownClocksOrderSetupList is null");
                return;
            } else if (mDeletableShownClocksOrderSetupList.get(index) == null) {
                WFLog.i(TAG, "mDeletableShownClocksOrderSetupList.get(index) is null");
                return;
            }
            String packageName = mDeletableShownClocksOrderSetupList.get(index).getPackageName();
            // getOrDefault with false makes a package missing from the map take the unchecked
            // branch.
            if (MapCompat.getOrDefault(mCheckedSatusMap, packageName, false)) {
                mCheckedCount++;
                // Remembers whether the most recently checked face is the one currently shown.
                // onClickUninstall recomputes this flag from all checked faces and uses it to ask
                // the host to pick the next idle face first.
                currentWatchfaceSelected = mDeletableClocksSetupMap.get(packageName).getShownState();
                uninstallWatchface(packageName);
            } else {
                currentWatchfaceSelected = false;
                mCheckedCount--;
                updateBottomButtonState();
            }
            changeActionBarTitle(mCheckedCount, mTotalItemCount);
        }
    };
    /**
     * Receives per-package uninstall results from the host interface. The no-argument Handler
     * constructor binds to the looper of the thread that builds it, which is the main thread
     * because addUninstallHandler runs from onViewCreated.
     */
    private class ClocksUninstallHandler extends Handler {
        private WeakReference<WatchFaceUninstallFragment> mActivity;

        public ClocksUninstallHandler(WatchFaceUninstallFragment activity) {
            mActivity = new WeakReference<WatchFaceUninstallFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is only used as a liveness check; the case branches reach the
            // fragment's fields directly.
            WatchFaceUninstallFragment activity = mActivity.get();
            WFLog.w(TAG, "ClocksUninstallHandler() - msg.what : " + msg.what);

            if(activity == null) {
                WFLog.e(TAG, "ClocksUninstallHandler() - activity is null");
                return;
            }

            switch (msg.what) {
                // uninstall failure results
                case 1991:
                case 1998:
                case 2002:
                    // The result message must carry the package name in obj; a null obj would
                    // throw here.
                    String pkgname = msg.obj.toString();
                    WFLog.w(TAG, "uninstall Failed:" + pkgname);
                    // Only the progress dialog is closed here, so the failure dialog below opens
                    // on an activity that stays open.
                    if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
                        mUninstallProgressDialog.dismiss();
                    }
                    mUninstallProgressDialog = null;
                    // Single-package failures always report a count of 1.
                    showUninstallCompletedMessage(false, 1);
                    break;
                // uninstall progress / completion results
                case 1501:
                case 1990:
                case 2001:
                    String packagename = msg.obj.toString();
                    // Progress and completion codes alike remove the package from the lists and
                    // update the counts.
                    refreshWatchFaceListAfterUninstall(packagename);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Installs the custom action bar view that holds the select-all checkbox and the count text.
     * It must run before changeActionBarTitle, which uses mCheckBox and mDescriptionTextview. The
     * activity is cast to HMSecondFragmentActivity, so the fragment only works when hosted by that
     * activity.
     */
    private void initActionBar() {
        WFLog.i(TAG, "initActionBar()");

        ActionBar actionBar = ((HMSecondFragmentActivity) getActivity()).getSupportActionBar();
        actionBar.
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_background)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.actionbar_checkbox_view_n);
        ((HMSecondFragmentActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled
                (true);
        ((HMSecondFragmentActivity) getActivity()).getExtendedActionBar().setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));
        View customView = ((HMSecondFragmentActivity) getActivity()).getSupportActionBar().getCustomView();
        customView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));
        mCheckBox = (CheckBox) customView.findViewById(R.id.checkbox);
        mDescriptionTextview = (TextView) customView.findViewById(R.id.descriptionTextview);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelectAll();
            }
        });
    }

    /**
     * Sets up the bottom Cancel and Uninstall buttons. Cancel behaves like a back press, and
     * Uninstall opens the confirmation pop-up. Both are enabled here, but updateBottomButtonState
     * hides them again while nothing is checked.
     */
    private void initLayout() {
        WFLog.i(TAG,"initLayout");
        setBottomButton(0);
        mCancelButton = getCancelButton();
        if (null != mCancelButton) {
            mCancelButton.setEnabled(true);
            mCancelButton.setText(R.string.cancel_dialog_button);
            mCancelButton.setOnClickListener(view -> {
                Log.i(TAG, "Cancel Button is clicked");
                getActivity().onBackPressed();
            });
        }

        mUninstallButton = getSaveButton();
        if (null != mUninstallButton) {
            mUninstallButton.setEnabled(true);
            mUninstallButton.setText(R.string.uninstall);
            mUninstallButton.setOnClickListener(view -> {
                Log.i(TAG,"Uninstall button is clicked to apply uninsatallion in watchface");
                showUninstallConfirmationPopUp();
            });
        }
    }

    /**
     * Picks the column count from the screen width in dp and sizes the items and the spacing
     * decoration to fit. For example, a 1080 px wide screen at density 2.625 gives (int) 411.4 =
     * 411 dp, and the column count then depends on whether 411 reaches DEVICE_LAYOUT_SW523. It
     * runs again on each configuration change.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.shownClockGridview);

        Resources res = mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int side_margin = HostManagerUtils.measureWidthMargin(mContext);
        int deviceType = (int) (dm.widthPixels / dm.density);
        int border = res.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        int minSpace = res.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        int childPadding = res.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        int childMarginVertical = res.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin);
        // Vertical gap between items once both selection borders are subtracted; a 24 px margin
        // with a 3 px border gives 24 - 6 = 18 px.
        int spacingVertical = childMarginVertical - (2 * border);
        int spacingCount = MAX_WIDTH_ITEM_NORMAL;

        if (deviceType >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523){
            spacingCount = MAX_WIDTH_ITEM_SW523;
        }

        WFLog.i(TAG , "Span Count: " + spacingCount);

        // The null check comes after the resource reads, so a missing grid view only stops the
        // layout work below.
        if (mRecyclerView == null) {
            WFLog.e(TAG, "mRecyclerView is null");
            return;
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spacingCount);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each call adds one decoration, so removing the first existing one keeps repeated calls
        // from stacking spacing.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mItemSize = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(dm, minSpace, side_margin, spacingCount, 1, 3);
        // The decoration is given the item width plus a border on each side, so spacing is
        // measured around the bordered item.
        mRecyclerView.addItemDecoration(new CustomGridItemDecoration(mContext, spacingCount, (mItemSize + (2 * border)),false, childPadding, spacingVertical));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // mContext is the hosting activity; showUninstallProgressDialog later casts it to
        // Activity.
        mContext = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_uninstall_watchfaces_n, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        // When no device is currently connected, the last disconnected device stored in the
        // database is used instead.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        }

        initLayout();
        initRecyclerView();
        initActionBar();
        addUninstallHandler();
        loadWatchFaceList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        // Only broadcasters holding the given permission can reach this receiver; it is
        // unregistered in onDestroy.
        mContext.registerReceiver(mWatchFaceBroadcastReceiver,
                filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        mWatchFaceViewModel = new ViewModelProvider(requireActivity())
                .get(MyWatchFaceViewModel.class);

        observeMyWatchFaces();
        mWatchFaceViewModel.getMyWatchFaces();

        observeWatchFaceOrderType();
        mWatchFaceViewModel.getWatchFaceOrderType();

        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity())
                .get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();
    }

    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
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
        removeUninstallHandler();
        if (mContext != null) {
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }
        // The collections are set to null rather than cleared; the null checks in
        // refreshWatchFaceList and in the adapter listener depend on this.
        mDeletableClocksSetupMap = null;
        mShownclocksOrderSetupList = null;
        mDeletableShownClocksOrderSetupList = null;
        mCheckedSatusMap = null;
        mRecyclerAdapter = null;
        mHandler = null;
        mMultipleHandler = null;
        mCheckedCount = 0;
        mTotalItemCount = 0;
        currentWatchfaceSelected = false;
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
        }
        mUninstallProgressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.i(TAG,"onConfigurationChanged()");
        initRecyclerView();
        loadWatchFaceListOrientationChange();
    }

    private void observeMyWatchFaces() {
        mWatchFaceViewModel.watchFaces.observe(
                getViewLifecycleOwner(),
                result -> {
                    switch (result.getStatus()) {
                        case RUNNING:
                            WFLog.i(TAG, "observeMyWatchFaces Status : Loading");
                            break;
                        case SUCCESS:
                            WFLog.i(TAG, "observeMyWatchFaces() Status : Completed");
                            refreshWatchFaceList();
                            break;
                        case ERROR:
                            WFLog.i(TAG, "observeMyWatchFaces Status : Error " + result.getError().getMessage());
                            break;
                    }
                }
        );
    }

    private void observeWatchFaceOrderType() {
        mWatchFaceViewModel.watchFaceOrderType.observe(
                getViewLifecycleOwner(),
                result -> {
                    switch (result.getStatus()) {
                        case RUNNING:
                            WFLog.i(TAG, "observeWatchFaceOrderType Status : Loading");
                            break;
                        case SUCCESS:
                            WFLog.i(TAG, "observeWatchFaceOrderType() : Status : Completed. value = "
                                    + result.getData());
                            // The order type is true for the recent ordering and false for the
                            // custom ordering.
                            SALogUtil.insertSALog("WF001", "WF0010", "Order",
                                    result.getData() ? "By recent" : " By custom");
                            refreshWatchFaceList();
                            break;
                        case ERROR:
                            WFLog.e(TAG, "observeWatchFaceOrderType Status : Error "
                                    + result.getError().getMessage());
                            break;
                        default:
                            WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
                            break;
                    }
                }
        );
    }

    private void observeIdleWatchFace() {
        mIdleWatchFaceViewModel.idleWatchFace.observe(
                getViewLifecycleOwner(),
                result -> {
                    switch (result.getStatus()) {
                        case RUNNING:
                            WFLog.i(TAG, "observeIdleWatchFace() : Loadinng");
                            break;
                        case SUCCESS:
                            WFLog.i(TAG, "observeIdleWatchFace() : Completed");
                            refreshWatchFaceList();
                            break;
                        case ERROR:
                            WFLog.e(TAG, "observeIdleWatchFace() : Error");
                            break;
                        case NONE:
                            WFLog.i(TAG, "observeIdleWatchFace() : Not started");
                            break;
                    }
                }
        );
    }

    /**
     * Builds the removable list by walking the shown order and keeping each entry whose setup
     * exists and is not preloaded. For example, with order [A, B, C], where A is preloaded and C
     * has no setup, only B is kept and mTotalItemCount becomes 1. The checked map is emptied, and
     * a fresh adapter replaces the old one.
     */
    private void loadWatchFaceList() {
        WFLog.i(TAG, "loadWatchFaceList()");
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);

        if(mClocksSetupList == null){
            WFLog.i(TAG, "mClocksSetupList null");
            return;
        }
        // The bitmap list built here isn't passed to the adapter in this method.
        mBitmapsMap = fillBitmaps(mClocksSetupList);
        mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();

        if (mShownclocksOrderSetupList == null) {
            WFLog.w(TAG, "mShownclocksOrderSetupList is null ");
            return;
        }
        WFLog.w(TAG, "loadWatchFaceList - mShownclocksOrderSetupList : " + mShownclocksOrderSetupList.size());
        mDeletableClocksSetupMap.clear();
        mDeletableShownClocksOrderSetupList.clear();
        // Unlike the orientation reload, a first load starts with every face unchecked.
        mCheckedSatusMap.clear();

        Map<String, ClocksSetup> clocksSetupMap = createClockListMap(mClocksSetupList);
        for (ClocksOrderSetup item : mShownclocksOrderSetupList) {
            ClocksSetup clocksSetup = clocksSetupMap.get(item.getPackageName());
            if (clocksSetup != null && !clocksSetup.getPreloadedState()) {
                mDeletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                mDeletableShownClocksOrderSetupList.add(item);
            }
        }
        WFLog.i(TAG, "loadWatchFaceList() : mDeletableShownclocksOrderSetupList size = "
                + mDeletableShownClocksOrderSetupList.size());
        WFLog.i(TAG, "loadWatchFaceList() : mDeletableClocksSetupMap size = "
                + mDeletableClocksSetupMap.size());
        WFLog.i(TAG, "loadWatchFaceList() : mCheckedSatusMap size = "
                + mCheckedSatusMap.size());

        mTotalItemCount = mDeletableShownClocksOrderSetupList.size();

        // The old adapter's listener is detached before the adapter is replaced, so it can no
        // longer reach this fragment.
        if(mRecyclerAdapter != null){
            mRecyclerAdapter.setActionButtonListener(null);
        }
        mRecyclerAdapter = new WatchFaceUninstallRecyclerAdapter(mContext, mDeletableClocksSetupMap,
                mDeletableShownClocksOrderSetupList, mCheckedSatusMap, mItemSize);
        mRecyclerAdapter.setActionButtonListener(mAdapterActionButtonListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.notifyDataSetChanged();
        changeActionBarTitle(mCheckedCount, mTotalItemCount);
        updateBottomButtonState();
    }

    /**
     * Same rebuild as loadWatchFaceList, except that mCheckedSatusMap is kept, so faces checked
     * before a rotation stay checked.
     */
    private void loadWatchFaceListOrientationChange() {
        WFLog.i(TAG, "loadWatchFaceListOrientationChange()");
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);

        if(mClocksSetupList == null){
            WFLog.i(TAG, "mClocksSetupList null");
            return;
        }
        mBitmapsMap = fillBitmaps(mClocksSetupList);
        mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();

        if (mShownclocksOrderSetupList == null) {
            WFLog.w(TAG, "mShownclocksOrderSetupList is null ");
            return;
        }
        WFLog.w(TAG, "loadWatchFaceListOrientationChange - mShownclocksOrderSetupList : " + mShownclocksOrderSetupList.size());
        mDeletableClocksSetupMap.clear();
        mDeletableShownClocksOrderSetupList.clear();

        Map<String, ClocksSetup> clocksSetupMap = createClockListMap(mClocksSetupList);
        for (ClocksOrderSetup item : mShownclocksOrderSetupList) {
            ClocksSetup clocksSetup = clocksSetupMap.get(item.getPackageName());
            if (clocksSetup != null && !clocksSetup.getPreloadedState()) {
                mDeletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                mDeletableShownClocksOrderSetupList.add(item);
            }
        }
        WFLog.i(TAG, "loadWatchFaceListOrientationChange() : mDeletableShownclocksOrderSetupList size = "
                + mDeletableShownClocksOrderSetupList.size());
        WFLog.i(TAG, "loadWatchFaceListOrientationChange() : mDeletableClocksSetupMap size = "
                + mDeletableClocksSetupMap.size());

        mTotalItemCount = mDeletableShownClocksOrderSetupList.size();

        if(mRecyclerAdapter != null){
            mRecyclerAdapter.setActionButtonListener(null);
        }
        mRecyclerAdapter = new WatchFaceUninstallRecyclerAdapter(mContext, mDeletableClocksSetupMap,
                mDeletableShownClocksOrderSetupList, mCheckedSatusMap, mItemSize);
        mRecyclerAdapter.setActionButtonListener(mAdapterActionButtonListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.notifyDataSetChanged();
        changeActionBarTitle(mCheckedCount, mTotalItemCount);
        updateBottomButtonState();
    }

    /**
     * Re-reads the clock data off the main thread and builds the new removable map and list in
     * local collections. Only the posted block swaps them into the shared fields and notifies the
     * adapter, so the adapter's data only changes on the main thread. If no secondary thread is
     * available, bestEffortBackendRun posts the whole task to mHandler instead.
     */
    private void refreshWatchFaceList() {
        WFLog.i(TAG, "refreshWatchfaceList()");
        bestEffortBackendRun(() -> {
            // The setup list is re-initialised first, so the read below sees any install or
            // uninstall that just happened.
            ClockUtils.initClocksSetupList(mContext);
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);
            if (mClocksSetupList == null) {
                WFLog.e(TAG, "mClocksSetupList null");
                return;
            }
            mBitmapsMap = fillBitmaps(mClocksSetupList);
            mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();

            if (mShownclocksOrderSetupList == null) {
                WFLog.e(TAG, "mShownclocksOrderSetupList is null ");
                return;
            }
            WFLog.i(TAG, "loadData - mShownclocksOrderSetupList : " + mShownclocksOrderSetupList.size());
            // These null checks stop the refresh when onDestroy has already cleared the shared
            // collections.
            if (null == mDeletableClocksSetupMap) {
                WFLog.e(TAG, "mDeletableClocksSetupMap is null ");
                return;
            }
            Map<String, ClocksSetup> deletableClocksSetupMap = new HashMap<>();
            if (null == mDeletableShownClocksOrderSetupList) {
                WFLog.e(TAG, "mDeletableShownClocksOrderSetupList is null ");
                return;
            }
            ArrayList<ClocksOrderSetup> deletableShownClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();

            Map<String, ClocksSetup> clocksSetupMap = createClockListMap(mClocksSetupList);
            for (ClocksOrderSetup item : mShownclocksOrderSetupList) {
                ClocksSetup clocksSetup = clocksSetupMap.get(item.getPackageName());
                if (clocksSetup != null && !clocksSetup.getPreloadedState()) {
                    deletableClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                    deletableShownClocksOrderSetupList.add(item);
                }
            }
            WFLog.i(TAG, "refreshWatchFaceList() : mDeletableShownClocksOrderSetupList size = "
                    + deletableShownClocksOrderSetupList.size());
            WFLog.i(TAG, "refreshWatchFaceList() : mDeletableClocksSetupMap size = "
                    + deletableClocksSetupMap.size());
            for (Map.Entry<String, ClocksSetup> entry : deletableClocksSetupMap.entrySet()) {
                WFLog.i(TAG, "mDeletableClocksSetupMap items = " + entry.getKey());
            }

            final ClocksUninstallHandler handler = mHandler;
            if (null == handler) {
                WFLog.e(TAG, "mHandler is null");
                return;
            }
            // Adapter, list and view updates are posted back to the handler's thread, which is the
            // main thread because the handler is built in onViewCreated.
            handler.post(() -> {
                if (null == mRecyclerAdapter) {
                    WFLog.i(TAG, "mRecyclerAdapter is null");
                    return;
                }
                // The shared instances are cleared and refilled rather than replaced, so every
                // holder of a reference, the adapter included, sees the new contents.
                mDeletableClocksSetupMap.clear();
                mDeletableClocksSetupMap.putAll(deletableClocksSetupMap);
                mDeletableShownClocksOrderSetupList.clear();
                mDeletableShownClocksOrderSetupList.addAll(deletableShownClocksOrderSetupList);
                mTotalItemCount = mDeletableShownClocksOrderSetupList.size();
                mRecyclerAdapter.setClockSetupMap(mDeletableClocksSetupMap);
                mRecyclerAdapter.setClocksOrderSetupList(mDeletableShownClocksOrderSetupList);
                mRecyclerAdapter.notifyDataSetChanged();
                changeActionBarTitle(mCheckedCount, mTotalItemCount);
                updateBottomButtonState();
            });
        });
    }

    /**
     * Applies one uninstall result locally without reloading. The shown list is searched
     * case-insensitively, and the first matching entry is removed from the removable list; this
     * works because that list holds the same entry objects taken from the shown list. Both counts
     * then drop by one; for example, 2 checked of 5 becomes 1 of 4.
     */
    private void refreshWatchFaceListAfterUninstall(String toBeDeletedPackage) {
        WFLog.w(TAG, "refreshWatchFaceListAfterUninstall()");

        mDeletableClocksSetupMap.remove(toBeDeletedPackage);
        for (ClocksOrderSetup item : mShownclocksOrderSetupList) {
            if (item.getPackageName().equalsIgnoreCase(toBeDeletedPackage)) {
                mDeletableShownClocksOrderSetupList.remove(item);
                break;
            }
        }
        mCheckedSatusMap.remove(toBeDeletedPackage);
        mCheckedCount--;
        mTotalItemCount--;
        changeActionBarTitle(mCheckedCount,mTotalItemCount);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Registers both result handlers with the host interface: one for per-package results and one
     * for batch results.
     */
    private void addUninstallHandler() {
        WFLog.i(TAG, "setHandler");
        mHandler = new ClocksUninstallHandler(this);
        HostManagerInterface.getInstance().setUninstallClockHandler(mHandler);
        addMultipleUninstallResultHandler();
    }

    private void addMultipleUninstallResultHandler(){
        // Batch results arrive as a Bundle holding "successList" and "failureList" string arrays.
        // The count is the number of successes unless any package failed, in which case it becomes
        // the number of failures and the result counts as failed. For example, 3 successes and 1
        // failure give success=false with count=1, and two missing arrays give success=true with
        // count=0.
        mMultipleHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                WFLog.w(TAG, "addMultipleUninstallResultHandler() - msg.what : " + msg.what);
                Bundle bundle =  msg.getData();
                String[] failedPkgList = bundle.getStringArray("failureList");
                String[] successPkgList = bundle.getStringArray("successList");
                int count = 0;
                boolean success = true;

                if(successPkgList !=null){
                    count = successPkgList.length;
                }

                if( failedPkgList != null && failedPkgList.length > 0){
                    success = false;
                    count = failedPkgList.length;
                }

                // Closing the progress dialog also finishes the activity when the dialog was
                // showing, so the message below is raised while the activity is finishing.
                dismissUninstallProgressDialog();
                showUninstallCompletedMessage(success, count);
            }
        };
        HostManagerInterface.getInstance().setMultipleUninstallHandler(mMultipleHandler);
    }

    private void removeUninstallHandler() {
        // Passing null detaches this fragment's handlers from the host interface.
        HostManagerInterface.getInstance().setUninstallClockHandler(null);
        HostManagerInterface.getInstance().setMultipleUninstallHandler(null);
    }

    /**
     * Collects the removable entries for one package into the map that backs the list dialog, and
     * then shows a CustomListViewDialog with that face's image and name. When exactly one entry is
     * collected, only the bottom buttons are updated and no dialog opens.
     */
    private void uninstallWatchface(String toBeUninstalledPkgName) {
        WFLog.w(TAG, "uninstallWatchface() - Package Name : " + toBeUninstalledPkgName);
        // The dialog map is a LinkedHashMap, so entries keep the order of the removable list; it
        // is reused across calls and cleared each time.
        if (mDialogClocksSetupMap == null) {
            mDialogClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mDialogClocksSetupMap.clear();
        }

        ArrayList<ClocksOrderSetup> clockOrderList = new ArrayList<ClocksOrderSetup>();
        if (mDeletableShownClocksOrderSetupList != null && (mDeletableClocksSetupMap != null)) {
            for (ClocksOrderSetup item : mDeletableShownClocksOrderSetupList) {
                if (item != null && item.getPackageName()== toBeUninstalledPkgName) {
                    clockOrderList.add(item);
                    mDialogClocksSetupMap.put(item.getPackageName(),
                            mDeletableClocksSetupMap.get(item.getPackageName()));
                }
            }
        }
        if (mDialogClocksSetupMap.size() == 1) {
            WFLog.e(TAG, "mDialogClocksSetupMap.size() == 1");
            updateBottomButtonState();
            return;
        }

        DialogRecyclerAdapter dialogRecyclerAdapter = new DialogRecyclerAdapter(mContext,
                clockOrderList, mDialogClocksSetupMap);

        ClocksSetup selectedWatchFace = mDialogClocksSetupMap.get(toBeUninstalledPkgName);
        // The image path is the device folder path joined to the face's image file name.
        String watchFaceImagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                + selectedWatchFace.getClockImageName();
        CustomListViewDialog customListViewDialog = new CustomListViewDialog(mContext,
                dialogRecyclerAdapter, toBeUninstalledPkgName,0, watchFaceImagePath, selectedWatchFace.getClockName());
        customListViewDialog.show();
        customListViewDialog.setCanceledOnTouchOutside(false);

        // The listener is created only on the first call and reused by every later dialog. Its
        // cancel action marks the package as unchecked, lowers the count and refreshes the grid,
        // the title and the buttons.
        if (mDialogButtonListener == null) {
            mDialogButtonListener = new CustomListViewDialog.DialogButtonListener() {
                @Override
                public void onOkButtonCLick() {
                    WFLog.i(TAG, "CustomListViewDialog onOkButtonCLick(): mDialogClocksSetupMap size: "
                                + mDialogClocksSetupMap.size());
                }

                @Override
                public void onCancelButtonClick(int index) {
                    WFLog.i(TAG, "DialogButtonListener -> onCancelButtonClick() : packageName = " + toBeUninstalledPkgName);
                    mCheckedSatusMap.put(toBeUninstalledPkgName, false);

                    mCheckedCount--;
                    mRecyclerAdapter.notifyDataSetChanged();
                    changeActionBarTitle(mCheckedCount, mTotalItemCount);
                    updateBottomButtonState();
                }
            };
        }
        customListViewDialog.setDialogButtonListener(mDialogButtonListener);
    }

    /**
     * When the count is zero, both bottom buttons are hidden, disabled and dimmed; any other count
     * shows them at full opacity. It needs initLayout to have set both buttons.
     */
    private void updateBottomButtonState() {
        WFLog.w(TAG, "updateBottomButtonState checkedCount: " + mCheckedCount);
        if (mCheckedCount == 0) {
            mCancelButton.setVisibility(View.GONE);
            mCancelButton.setEnabled(false);
            mCancelButton.setAlpha(DIM_50);
            mUninstallButton.setVisibility(View.GONE);
            mUninstallButton.setEnabled(false);
            mUninstallButton.setAlpha(DIM_50);
        } else {
            mCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setEnabled(true);
            mCancelButton.setAlpha(FULL_BRIGHTNESS);
            mUninstallButton.setVisibility(View.VISIBLE);
            mUninstallButton.setEnabled(true);
            mUninstallButton.setAlpha(FULL_BRIGHTNESS);
        }
    }

    /**
     * Shows the checked count, or an empty title when it is zero, in both the custom view and the
     * extended action bar, and ticks select-all only when every face is checked. With no removable
     * faces, 0 equals 0, so the box shows as checked.
     */
    private void changeActionBarTitle(int checkedWFcount, int totalWFCount) {

        WFLog.i(TAG, "changeActionBarTitle - mCheckedCount : " + checkedWFcount +
                    " - TotalItemCount : " + totalWFCount);
        View customView = ((HMSecondFragmentActivity) getActivity()).getSupportActionBar()
                .getCustomView();
        customView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));

        LinearLayout checkboxWrapper = (LinearLayout) customView.findViewById(R.id.checkboxWrapper);
        String title = (checkedWFcount > 0) ? String.valueOf(checkedWFcount) : "";
        mDescriptionTextview.setText(title);
        checkboxWrapper.setVisibility(View.VISIBLE);

        mCheckBox.setChecked(totalWFCount == checkedWFcount);

        ((HMSecondFragmentActivity) getActivity()).getExtendedActionBar().setTitle(title);
    }

    private void showUninstallConfirmationPopUp() {
        // Returns early while a confirmation is already open, so repeated taps don't stack
        // dialogs.
        if (mUninstallDialog != null && (mUninstallDialog.isShowing())) {
            return;
        }
        WFLog.w(TAG, "showUninstallConfirmationPopUp - mCheckedCount : " + mCheckedCount);
        mUninstallDialog = new CommonDialog(mContext, 0, 0, 4);
        mUninstallDialog.createDialog();

        Resources res = mContext.getResources();
        // The plural form is chosen by mCheckedCount, and the same number fills the message, for
        // example the form for 3 with 3 inserted.
        String content = res.getQuantityString(R.plurals.wf_uninstall_dialog_text, mCheckedCount, mCheckedCount);
        WFLog.w(TAG, "showUninstallConfirmationPopUp - mCheckedCount : " + content);
        mUninstallDialog.setMessage(content);
        mUninstallDialog.setTextToOkBtn(mContext.getString(R.string.menu_actionbar_uninstall));

        // OK sends the uninstall request first, then closes the confirmation and shows the
        // blocking progress dialog until the results arrive.
        mUninstallDialog.setOkBtnListener(view -> {
            WFLog.w(TAG, "showUninstallConfirmationPopUp - mCheckedCount : setOkBtnListener");
            onClickUninstall();
            mUninstallDialog.dismiss();
            showUninstallProgressDialog();
        });
        mUninstallDialog.setCancelBtnListener(view -> {
            WFLog.w(TAG, "mUninstallDialog.setCancelBtnListener onClick");
            mUninstallDialog.cancel();
        });
    }

    /**
     * Gathers every package marked true in mCheckedSatusMap, in the map's iteration order. It
     * recomputes currentWatchfaceSelected from all of them and, if any is the shown face, asks the
     * host to set the next idle face first. All packages are then sent in a single uninstallApps
     * request for mDeviceId.
     */
    private void onClickUninstall() {
        WFLog.w(TAG, "onClickUninstall");
        ArrayList<String> toBeUninstallWFList= new ArrayList<String>();
        SALogUtil.insertSALog("WF002", "WF0020", "Reorder");

        StringBuilder stringBuilder = new StringBuilder();
        currentWatchfaceSelected = false;
        for (Map.Entry<String, Boolean> pair : mCheckedSatusMap.entrySet()) {
            String name = pair.getKey();
            if (pair.getValue()) {
                toBeUninstallWFList.add(name);
                stringBuilder.append(name).append(",");
                // The setup can be missing from the map if a refresh has dropped the package, so a
                // null setup is skipped.
                ClocksSetup checkedSetup = mDeletableClocksSetupMap.get(name);
                if (checkedSetup != null && checkedSetup.getShownState()) {
                    currentWatchfaceSelected = true;
                }
            }
        }
        SALogUtil.insertSALog("WF002", "WF0021", "Uninstall",stringBuilder.toString());
        // The name is only stored for a single-package batch, because the success message names
        // the face only when the count is 1.
        if (toBeUninstallWFList.size() == 1){
            mLastUninstalledClockName = mDeletableClocksSetupMap.get(toBeUninstallWFList.get(0)).getClockName();
        }

        if (currentWatchfaceSelected) {
            WFLog.ww(TAG, "onClickUninstall() : setNextIdleWatchface");
            HostManagerInterface.getInstance().setNextIdleWatchface(toBeUninstallWFList, mDeviceId);
        }

        ArrayList<UninstallApp> apps = new ArrayList<UninstallApp>();
        for(int i = 0 ; i < toBeUninstallWFList.size() ; i++){
            apps.add(new UninstallApp(toBeUninstallWFList.get(i), 2));
        }
        HostManagerInterface.getInstance().uninstallApps(mDeviceId, apps);
    }

    private void showUninstallProgressDialog() {
        // mContext must be an Activity; no dialog is shown while that activity is finishing.
        if (((Activity) mContext).isFinishing()) {
            WFLog.w(TAG, "showUninstallProgressDialog() isFinishing");
            return;
        }
        WFLog.i(TAG, "showUninstallProgressDialog()");
        try {
            // The shared dialog is reused when it exists, and its content view is rebuilt on each
            // call.
            if (mUninstallProgressDialog == null) {
                mUninstallProgressDialog = new Dialog(mContext, R.style.DataReceiveProgressDialog);
            }
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View circleProgress = inflater.inflate(R.layout.progress_circle, null);
            mUninstallProgressDialog.setContentView(circleProgress);

            View mTextMessage = circleProgress.findViewById(R.id.textMessage);
            mTextMessage.setVisibility(View.VISIBLE);

            mUninstallProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mUninstallProgressDialog.getWindow().setGravity(Gravity.CENTER);
            mUninstallProgressDialog.setCancelable(false);
            mUninstallProgressDialog.setCanceledOnTouchOutside(false);
            // Consuming every key, back included, together with setCancelable(false) means only a
            // result handler or onDestroy can close this dialog.
            mUninstallProgressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            if (mUninstallProgressDialog != null && !mUninstallProgressDialog.isShowing()) {
                mUninstallProgressDialog.show();
                startCircleProgressAnimation();
            }
        } catch (IllegalArgumentException illEx) {
            illEx.printStackTrace();
        } catch (WindowManager.BadTokenException badTokenEx) {
            badTokenEx.printStackTrace();
        }
    }

    /**
     * Spins the loading image inside the progress dialog; the dialog must already have its content
     * set, or findViewById finds nothing and no animation starts.
     */
    private void startCircleProgressAnimation() {
        WFLog.i(TAG, "startCircleProgressAnimation()");
        ImageView mCircleProgress = (ImageView) mUninstallProgressDialog.findViewById(R.id.loadingdatacheck);
        Animation rotate = AnimationUtils.loadAnimation(mUninstallProgressDialog.getContext(), R.anim.rotate);
        if (mCircleProgress != null && rotate != null) {
            rotate.setFillAfter(true);
            rotate.setRepeatMode(Animation.RESTART);
            mCircleProgress.startAnimation(rotate);
            rotate.setRepeatCount(Animation.INFINITE);

        }
    }

    /**
     * On failure, opens a dialog whose plural text uses count. On success, names the face when
     * count is 1 and otherwise shows a plural toast, so a batch of 4 uses the plural form for 4. A
     * single success with no stored name shows nothing, because the name is only set when one
     * package was uninstalled.
     */
    private void showUninstallCompletedMessage(boolean success, int count) {
        WFLog.w(TAG, "showUninstallCompletedMessage() : success = " + success + ", count = " + count);
        String message;
        // On failure, count is the number of failed packages, taken from the batch handler, or 1
        // for single failure codes.
        if (!success) {
            CommonDialog mFailedUninstallDialog = new CommonDialog(mContext, 0,
                    0, 1);
            mFailedUninstallDialog.createDialog();
            String content = mContext.getResources().getQuantityString(R.plurals.uninstall_multiple_watchfaces_failed, count, count);
            mFailedUninstallDialog.setMessage(content);
            mFailedUninstallDialog.setOkBtnListener(view -> {
                mFailedUninstallDialog.dismiss();
                return;
            });
        }else{
            if(count == 1) {
                if(mLastUninstalledClockName.isEmpty()){
                    WFLog.e(TAG, "Failed to show uninstalled clock name for package");
                    return;
                }
                message = (mLastUninstalledClockName + " " + mContext.getResources().getString(R.string.clocks_uninstalled));
            } else{
                message = mContext.getResources().getQuantityString(R.plurals.wf_uninstall_toast_text, count, count);
            }

            WatchfaceUtils.showMessage(getActivity(), message);
        }
    }

    /**
     * Only acts while the progress dialog is showing: it closes the dialog, sets RESULT_OK and
     * finishes the hosting activity. A batch result that arrives with no dialog showing leaves the
     * screen open.
     */
    public void dismissUninstallProgressDialog() {
        WFLog.i(TAG, "dismissUninstallProgressDialog()");
        if (mUninstallProgressDialog != null && mUninstallProgressDialog.isShowing()) {
            mUninstallProgressDialog.dismiss();
            mUninstallProgressDialog = null;

            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Toggles between all and none. If fewer than all are checked, every face is checked;
     * otherwise every face is unchecked. For example, 2 of 5 becomes 5 of 5, 5 of 5 becomes 0, and
     * 0 of 0 takes the uncheck branch.
     */
    private void onClickSelectAll() {
        WFLog.w(TAG, "onClickSelectAll()");
        boolean checked;
        WFLog.i(TAG,"TotalItemCount: totalItemCount " + mTotalItemCount + " checkedCount " + mCheckedCount);
        if (mTotalItemCount > mCheckedCount) {
            checked = true;
        } else {
            checked = false;
        }

        for (ClocksOrderSetup item : mDeletableShownClocksOrderSetupList) {
            if (item != null && mCheckedSatusMap != null) {
                mCheckedSatusMap.put(item.getPackageName(), checked);
            }
        }
        mCheckedCount = checked ? mTotalItemCount : 0;
        updateBottomButtonState();
        changeActionBarTitle(mCheckedCount, mTotalItemCount);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the message code and data to every handler known to the HandlerManager singleton,
     * with 0 as the extra argument.
     */
    private void sendAllHandler(int msg, Object data) {
        HandlerManager handlerManager = HandlerManager.getInstance();
        handlerManager.sendAllHandler(msg, 0, data);
    }

    /**
     * Runs the task on the application's secondary thread when runOnSecThread accepts it, and
     * otherwise posts it to mHandler on the main thread; mHandler must already exist.
     */
    private void bestEffortBackendRun(Runnable task) {
        if (!HostManagerApplication.runOnSecThread(task)) {
            WFLog.i(TAG, "Unable to run task : " + task + " so running on main thread!!");
            mHandler.post(task);
        }
    }

    /**
     * Decodes each setup's image, scaled to the grid image size on both sides, and crops
     * non-preloaded faces to a circle. Images that fail to decode are skipped, so the result can
     * be shorter than the setup list and its positions need not line up with it.
     */
    private ArrayList<Bitmap> fillBitmaps(ClockArrayList<ClocksSetup> mClocksSetupList) {
        int itemWidth = (int) mContext.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        if(mClocksSetupList == null){
            WFLog.e(TAG, "clocksSetupList is null");
            return bitmaps;
        }
        for(ClocksSetup item : mClocksSetupList) {
            Bitmap bmp = ClockUtils.decodeSampledBitmapFromFile(ClockUtils.getGMDeviceFolderFullPath(mContext) +
                    item.getClockImageName(), itemWidth, itemWidth);
            if (bmp != null) {
                if(!item.getPreloadedState()) {
                    bmp = ClockUtils.getCircularCroppedBitmap(bmp);
                }
                bitmaps.add(bmp);
            }
        }
        WFLog.i(TAG, "Bitmap size : " + bitmaps.size());
        return bitmaps;
    }

    /**
     * Indexes setups by package name; if a package appears twice, the later entry wins. Every
     * caller checks the list for null before calling.
     */
    private Map<String, ClocksSetup> createClockListMap(ClockArrayList<ClocksSetup> ClocksSetupList){
        Map<String, ClocksSetup> map = new HashMap<String, ClocksSetup> ();
        for(ClocksSetup item : ClocksSetupList){
            map.put(item.getPackageName(), item);
        }
        return map;
    }

    /**
     * Reacts to the watch-installed broadcast registered in onViewCreated by refreshing the list
     * and forwarding the installed package name to every HandlerManager handler. The filter only
     * holds this one action, so the action check is case-insensitive but matches the same string.
     */
    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WFLog.e(TAG, "mWatchFaceBroadcastReceiver - message : " + intent.getAction());
            if(intent.getAction().equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")){
                String packageName = intent.getStringExtra("packageName");
                WFLog.e(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + packageName);
                refreshWatchFaceList();
                sendAllHandler(10112, packageName);
            }
        }
    };
}
