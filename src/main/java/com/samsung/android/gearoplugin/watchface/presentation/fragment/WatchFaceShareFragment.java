/*
 * Shows the user's non-preloaded watch faces in a grid and lets each one be shared.
 * Activity-scoped view models are observed, and every SUCCESS result, uninstall event or install
 * broadcast calls refreshWatchFaceList. That method rebuilds the filtered lists off the main
 * thread, then posts a copy into the fields the adapter was given. A tap on an item's action
 * button maps its position to a package name and hands it to shareWatchFace. That either opens a
 * list dialog, when several entries share the package, or launches a plain-text share chooser.
 * Registrations made in onViewCreated are undone in onDestroy, which also clears the fields.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.watchfacecategory.HandlerManager;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.constant.WatchFaceUIConstant;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceUninstallEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.CustomListViewDialog;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.DialogRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFaceShareRecyclerAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.util.CustomGridItemDecoration;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lifecycle order matters: onCreateView sets mContext and mRootView, which every later step
 * reads. onViewCreated then builds the grid and registers listeners, and onActivityCreated, which
 * runs after it, attaches the view model observers.
 */
public class WatchFaceShareFragment extends BaseFragment {
    private String TAG = "WatchFaceShareFragment";

    /**
     * Grid column counts: three normally, five when the screen width in dp reaches
     * WatchFaceUIConstant.DEVICE_LAYOUT_SW523.
     */
    private static int MAX_WIDTH_ITEM_NORMAL = 3;
    private static int MAX_WIDTH_ITEM_SW523 = 5;

    private Context mContext;
    private String mDeviceId;
    /**
     * Pixel width of one grid cell, computed in initRecyclerView and passed to the adapter. It
     * stays zero until the first layout pass.
     */
    private int mItemSize = 0;

    private View mRootView;
    private MyWatchFaceViewModel mWatchFaceViewModel;
    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;

    private ClockArrayList<ClocksSetup> mClocksSetupList;
    private ArrayList<ClocksOrderSetup> mShownclocksOrderSetupList;

    private RecyclerView mShownItemsGridView;
    private WatchFaceShareRecyclerAdapter mShownItemsRecyclerAdapter;

    /**
     * Keyed by package name and iterated in insertion order, which follows the order list. If a
     * package repeats, the later value replaces the earlier one but keeps the first position.
     */
    private LinkedHashMap<String, ClocksSetup> mDownloadedClocksSetupMap =
            new LinkedHashMap<String, ClocksSetup>();
    /**
     * Order entries for downloaded faces only; the action button listener uses an adapter position
     * as an index into this list.
     */
    private ArrayList<ClocksOrderSetup> mDownloadedClocksOrderSetupList =
            new ArrayList<ClocksOrderSetup>();

    /**
     * Created with no Looper argument, so it posts to the thread that constructed the fragment.
     * Background refresh work hands its results back through it.
     */
    private final Handler mHandler = new Handler();
    private WatchfaceUninstallEventHandler mClocksUninstallHandler;

    /**
     * Created lazily and cleared at the start of each shareWatchFace call, then passed to the
     * dialog adapter.
     */
    private LinkedHashMap<String, ClocksSetup> mDialogClocksSetupMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        mContext = getActivity();
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_share_watchfaces, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WFLog.i(TAG, "onViewCreated");
        initActionBar(getResources().getString(R.string.clocks_title_share), false);
        // initRecyclerView must run first: loadWatchFaceList sets its adapter on
        // mShownItemsGridView and sizes items with mItemSize.
        initRecyclerView();
        loadWatchFaceList();
        registerEventListener();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        // The permission argument limits delivery to senders that hold it. This registration is
        // paired with the unregisterReceiver call in onDestroy.
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        WFLog.i(TAG, "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Obtained from the activity's ViewModelProvider, so other fragments of the same activity
        // share the instance. Each observer is attached before its request is issued, and each
        // SUCCESS triggers its own refresh, so several refreshes can be queued.
        mWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);
        observeMyWatchFaces();
        mWatchFaceViewModel.getMyWatchFaces();
        observeWatchFaceOrderType();
        mWatchFaceViewModel.getWatchFaceOrderType();

        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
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
        if (mContext != null) {
            // Guarded by mContext because onCreateView may not have run.
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }
        unRegisterEventListener();

        // The posted part of refreshWatchFaceList checks these collections and the adapter for
        // null, so a refresh finishing after destroy skips the copy and never touches an adapter.
        mDownloadedClocksSetupMap = null;
        mShownclocksOrderSetupList = null;
        mDownloadedClocksOrderSetupList = null;
        mDialogClocksSetupMap = null;
        if(mShownItemsGridView != null) {
            // Detaches the adapter from the RecyclerView before the references are dropped.
            mShownItemsGridView.setAdapter(null);
            mShownItemsGridView = null;
        }
        mShownItemsRecyclerAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WFLog.i(TAG, "onConfigurationChanged()");
        // A new width can change the column count and cell size, so the grid is rebuilt and a new
        // adapter created. The refresh, delayed 100 ms, then reloads the data from the backend.
        initRecyclerView();
        loadWatchFaceList();
        mHandler.postDelayed(() -> {
            refreshWatchFaceList();
        }, 100);
    }

    private void initRecyclerView() {
        WFLog.i(TAG, "initRecyclerView");
        // Each call looks the view up again, so after a configuration change the field points at
        // the view in mRootView.
        mShownItemsGridView = (RecyclerView) mRootView.findViewById(R.id.shownClockGridview);
        Resources resources = mContext.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int measureWidthMargin = HostManagerUtils.measureWidthMargin(mContext);

        // The integer cast truncates; for example, 1080 px at density 3.0 gives 360 dp.
        int screenWidthDp = (int) (metrics.widthPixels / metrics.density);
        int selectedMargin = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_selected_border);
        int paddingSide = resources.getDimensionPixelOffset(R.dimen.wf_managewatchface_item_side_margin);
        int paddingTop = resources.getDimensionPixelSize(R.dimen.wf_managewatchface_item_side_padding);
        // The selected border is taken off both edges. With a 24 px vertical margin and a 2 px
        // border, paddingBottom = 24 - 2*2 = 20.
        int paddingBottom = resources
                .getDimensionPixelOffset(R.dimen.wf_managewatchface_item_vertical_margin) - (selectedMargin * 2);

        int maxWidthItem = MAX_WIDTH_ITEM_NORMAL;

        if (screenWidthDp >= WatchFaceUIConstant.DEVICE_LAYOUT_SW523) {
            maxWidthItem = MAX_WIDTH_ITEM_SW523;
        }

        // The resource reads above do not depend on the view, so only the grid setup below is
        // skipped.
        if (mShownItemsGridView == null) {
            WFLog.e(TAG, "mShownItemsGridView is null");
            return;
        }
        mShownItemsGridView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayout = new GridLayoutManager(mContext, maxWidthItem);
        mShownItemsGridView.setLayoutManager(gridLayout);
        // Repeated calls each add one decoration, so the previous one is removed first to stop
        // spacing from stacking.
        if (mShownItemsGridView.getItemDecorationCount() > 0) {
            mShownItemsGridView.removeItemDecorationAt(0);
        }

        mItemSize = WatchfaceUtils.getItemWidthAtPixelForDynamicWidth(
                metrics, paddingSide, measureWidthMargin, maxWidthItem, 1, 3);

        // The decoration spacing uses the cell width plus the border on both sides, matching the
        // paddingBottom adjustment above.
        mShownItemsGridView.addItemDecoration(new CustomGridItemDecoration(mContext, maxWidthItem,
                mItemSize + (selectedMargin * 2), false, paddingTop, paddingBottom));
    }

    private void observeMyWatchFaces() {
        // Tied to getViewLifecycleOwner, so the observer is removed when the view is destroyed and
        // cannot update a detached grid.
        mWatchFaceViewModel.watchFaces.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
                case RUNNING:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Loading");
                    break;
                case SUCCESS:
                    WFLog.i(TAG, "observeMyWatchFaces Status : Completed");
                    refreshWatchFaceList();
                    break;
                case ERROR:
                    // ERROR assumes data.getError() is set for this status.
                    WFLog.e(TAG, "observeMyWatchFaces Status : Error "
                            + data.getError().getMessage());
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
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Completed. value = "
                            + data.getData());
                    refreshWatchFaceList();
                    break;
                case ERROR:
                    WFLog.e(TAG, "observeWatchFaceOrderType Status : Error "
                            + data.getError().getMessage());
                    break;
                default:
                    WFLog.i(TAG, "observeWatchFaceOrderType Status : Not started");
                    break;
            }
        });
    }

    private void observeIdleWatchFace() {
        // No request is issued for this data here; the observer reacts to whatever the shared view
        // model publishes.
        mIdleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()) {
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
        });
    }

    /**
     * Runs synchronously on the calling thread and reads the cached lists without re-initialising
     * them. Either early return keeps the previous adapter and data. For example, order [A, B, C]
     * with setups A (preloaded) and C gives map {C} and order [C]; B has no setup and is skipped.
     */
    private void loadWatchFaceList() {
        WFLog.i(TAG, "loadWatchFaceList()");
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        if (mClocksSetupList == null) {
            WFLog.i(TAG, "mClocksSetupList null");
            return;
        }
        mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        if (mShownclocksOrderSetupList == null) {
            WFLog.i(TAG, "mShownclocksOrderSetupList is null");
            return;
        }

        WFLog.w(TAG, "loadWatchFaceList() - mShownclocksOrderSetupList : "
                + mShownclocksOrderSetupList.size());
        // Existing collections are cleared rather than replaced, so the same objects are handed to
        // the new adapter below and later copied into by refreshWatchFaceList.
        mDownloadedClocksSetupMap.clear();
        mDownloadedClocksOrderSetupList.clear();
        Map<String, ClocksSetup> downloadedClocksMap = createClockListMap(mClocksSetupList);

        for (ClocksOrderSetup clocksOrderSetup : mShownclocksOrderSetupList) {
            ClocksSetup clocksSetup = downloadedClocksMap.get(clocksOrderSetup.getPackageName());
            if (clocksSetup != null && !clocksSetup.getPreloadedState()) {
                mDownloadedClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                mDownloadedClocksOrderSetupList.add(clocksOrderSetup);
            }
        }
        WFLog.i(TAG, "loadWatchFaceList() : mDownloadedClocksOrderSetupList size = "
                + mDownloadedClocksOrderSetupList.size());
        WFLog.i(TAG, "loadWatchFaceList() : mDownloadedClocksSetupMap size = "
                + mDownloadedClocksSetupMap.size());

        if (mShownItemsRecyclerAdapter != null) {
            // The old adapter's listener is cleared so that adapter no longer routes clicks into
            // the fragment.
            mShownItemsRecyclerAdapter.setActionButtonListener(null);
        }
        mShownItemsRecyclerAdapter = new WatchFaceShareRecyclerAdapter(mContext,
                mDownloadedClocksSetupMap, mDownloadedClocksOrderSetupList, mItemSize);
        mShownItemsRecyclerAdapter.setActionButtonListener(mAdapterActionButtonListener);
        mShownItemsGridView.setAdapter(mShownItemsRecyclerAdapter);
        mShownItemsRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Calls initClocksSetupList before reading, unlike loadWatchFaceList. Everything up to the
     * post runs through bestEffortBackendRun, normally on a secondary thread, and uses the same
     * filter as loadWatchFaceList.
     */
    private void refreshWatchFaceList() {
        WFLog.i(TAG, "refreshWatchfaceList()");
        bestEffortBackendRun(() -> {
            ClockUtils.initClocksSetupList(mContext);
            mClocksSetupList = ClockUtils.getClockSetupList(mContext);
            if (mClocksSetupList == null) {
                WFLog.e(TAG, "mClocksSetupList null");
                return;
            }
            mShownclocksOrderSetupList = ClockUtils.getClockOrderSetupList();
            if (mShownclocksOrderSetupList == null) {
                WFLog.e(TAG, "mShownclocksOrderSetupList is null ");
                return;
            }

            WFLog.i(TAG, "refreshWatchfaceList - mShownclocksOrderSetupList : "
                    + mShownclocksOrderSetupList.size());
            // Built here and copied into the shared lists on the main thread, where the adapter
            // reads them.
            LinkedHashMap<String, ClocksSetup> downloadedClocksSetupMap =
                    new LinkedHashMap<String, ClocksSetup>();
            ArrayList<ClocksOrderSetup> downloadedClocksOrderSetupList =
                    new ArrayList<ClocksOrderSetup>();
            Map<String, ClocksSetup> downloadedClocksMap = createClockListMap(mClocksSetupList);

            for (ClocksOrderSetup clocksOrderSetup : mShownclocksOrderSetupList) {
                ClocksSetup clocksSetup = downloadedClocksMap.get(clocksOrderSetup.getPackageName());
                if (clocksSetup != null && !clocksSetup.getPreloadedState()) {
                    downloadedClocksSetupMap.put(clocksSetup.getPackageName(), clocksSetup);
                    downloadedClocksOrderSetupList.add(clocksOrderSetup);
                }
            }
            WFLog.i(TAG, "refreshWatchFaceList() : mDownloadedClocksOrderSetupList size = "
                    + downloadedClocksOrderSetupList.size());
            WFLog.i(TAG, "refreshWatchFaceList() : mDownloadedClocksSetupMap size = "
                    + downloadedClocksSetupMap.size());
            for (Map.Entry<String, ClocksSetup> entry : downloadedClocksSetupMap.entrySet()) {
                WFLog.i(TAG, "mDownloadedClocksSetupMap items = " + entry.getKey());
            }

            // Runs on mHandler's thread, so changes to the adapter's collections and
            // notifyDataSetChanged happen there and not mid-build on the worker.
            mHandler.post(() -> {
                if (mDownloadedClocksSetupMap != null) {
                    mDownloadedClocksSetupMap.clear();
                    mDownloadedClocksSetupMap.putAll(downloadedClocksSetupMap);
                }
                if (mDownloadedClocksOrderSetupList != null) {
                    mDownloadedClocksOrderSetupList.clear();
                    mDownloadedClocksOrderSetupList.addAll(downloadedClocksOrderSetupList);
                }
                if (mShownItemsRecyclerAdapter == null) {
                    WFLog.i(TAG, "mShownItemsRecyclerAdapter is null");
                    return;
                }
                // The collections are re-set and setItemWidth passes mItemSize, so a width changed
                // by initRecyclerView reaches the adapter.
                mShownItemsRecyclerAdapter.setClockSetupMap(mDownloadedClocksSetupMap);
                mShownItemsRecyclerAdapter.setClocksOrderSetupList(mDownloadedClocksOrderSetupList);
                mShownItemsRecyclerAdapter.setItemWidth(mItemSize);
                mShownItemsRecyclerAdapter.notifyDataSetChanged();
            });
        });
    }

    private void bestEffortBackendRun(Runnable r) {
        // If runOnSecThread returns false, the task is posted to mHandler instead. Its own inner
        // post then runs as a second message after the first.
        if (!HostManagerApplication.runOnSecThread(r)) {
            WFLog.i(TAG, "Unable to run task : " + r + " so running on main thread!!");
            mHandler.post(r);
        }
    }

    /**
     * Forwards resultCode and obj to every handler HandlerManager holds, with the second argument
     * fixed at 0.
     */
    private void sendAllHandler(int resultCode, Object obj) {
        HandlerManager.getInstance().sendAllHandler(resultCode, 0, obj);
    }

    /**
     * Keys are package names. Duplicate packages keep the last setup seen, and an empty list gives
     * an empty map.
     */
    private Map<String, ClocksSetup> createClockListMap(ClockArrayList<ClocksSetup> clockList) {
        Map<String, ClocksSetup> clockMap = new HashMap<String, ClocksSetup>();
        for (ClocksSetup setup : clockList) {
            clockMap.put(setup.getPackageName(), setup);
        }
        return clockMap;
    }

    /**
     * Collects every downloaded order entry whose package matches. More than one match opens the
     * list dialog; one match, or none, falls through to the text share. For example, order [A, A,
     * B]: sharing A opens the dialog, and sharing B opens the chooser.
     */
    private void shareWatchFace(String packageName) {
        WFLog.i(TAG, "shareWatchFace Package Name : " + packageName);

        if (mDialogClocksSetupMap == null) {
            mDialogClocksSetupMap = new LinkedHashMap<String, ClocksSetup>();
        } else {
            mDialogClocksSetupMap.clear();
        }

        ArrayList<ClocksOrderSetup> dialogClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
        if (mDownloadedClocksOrderSetupList != null && mDownloadedClocksSetupMap != null) {
            for (ClocksOrderSetup clocksOrderSetup : mDownloadedClocksOrderSetupList) {
                if (clocksOrderSetup != null) {
                    // TextUtils.equals treats two nulls as equal and does not throw when either
                    // side is null.
                    if (TextUtils.equals(clocksOrderSetup.getPackageName(), packageName)) {
                        dialogClocksOrderSetupList.add(clocksOrderSetup);
                        mDialogClocksSetupMap.put(clocksOrderSetup.getPackageName(),
                                mDownloadedClocksSetupMap.get(clocksOrderSetup.getPackageName()));
                    }
                }
            }
        }

        if (dialogClocksOrderSetupList.size() > 1) {
            DialogRecyclerAdapter adapter = new DialogRecyclerAdapter(mContext,
                    dialogClocksOrderSetupList, mDialogClocksSetupMap);
            // The dialog header uses the setup stored under the shared package name. It is built
            // from the device folder path plus the clock's image name.
            final ClocksSetup clocksSetup = mDialogClocksSetupMap.get(packageName);
            String imagePath = WatchfaceUtils.getGMDeviceFolderFullPath(mContext)
                    + clocksSetup.getClockImageName();
            CustomListViewDialog dialog = new CustomListViewDialog(mContext, adapter, packageName,
                    1, imagePath, clocksSetup.getClockName());
            dialog.show();
            // The dialog cannot be dismissed by touching outside it; it must be closed through its
            // own controls.
            dialog.setCanceledOnTouchOutside(false);
        } else {
            // The shared text is a store detail link built by appending the package name as the
            // app id.
            String detailUrl = "https://apps.samsung.com/gear/appDetail.as?appId=" + packageName;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain"); // Plain text mime type
            intent.putExtra(Intent.EXTRA_TEXT, detailUrl);
            // createChooser lets the user pick the target app, titled with the watchface_share_via
            // string.
            mContext.startActivity(Intent.createChooser(intent,
                    mContext.getResources().getString(R.string.watchface_share_via)));
            // Both logging calls take fixed codes and the package name, and run only on the
            // chooser path, not on the dialog path.
            LoggerUtil.insertLog(mContext, "G052", packageName);
            SALogUtil.insertSALog("152", 1517L, "Share watch faces", packageName);
        }
    }

    private void registerEventListener() {
        // The null guard keeps repeated calls from registering twice. unRegisterEventListener
        // resets the field, so registration can happen again after that.
        if (mClocksUninstallHandler == null) {
            mClocksUninstallHandler = new WatchfaceUninstallEventHandler();
            WFModelManager.getInstance().registListener(mClocksUninstallHandler,
                    new WatchfaceUninstallEventHandler.WatchfaceUninstallEventListener() {
                        @Override
                        public void onWatchfaceUninstallComplete(String packageName) {
                            // After an uninstall the grid is rebuilt through the same background
                            // refresh path used for install broadcasts.
                            refreshWatchFaceList();
                        }
                    });
        }
    }

    private void unRegisterEventListener() {
        if (mClocksUninstallHandler != null) {
            WFModelManager.getInstance().unregistListener(mClocksUninstallHandler);
            mClocksUninstallHandler = null;
        }
    }

    WatchFaceShareRecyclerAdapter.AdapterActionButtonListener mAdapterActionButtonListener =
            new WatchFaceShareRecyclerAdapter.AdapterActionButtonListener() {
                @Override
                public void onActionButtonClick(int position) {
                    WFLog.i(TAG, "onActionButtonClick: index = " + position);
                    if (mDownloadedClocksOrderSetupList == null) {
                        WFLog.e(TAG, "mDownloadedClocksOrderSetupList is null");
                        return;
                    }
                    // ArrayList.get throws IndexOutOfBoundsException if position is out of range.
                    ClocksOrderSetup clocksOrderSetup = mDownloadedClocksOrderSetupList.get(position);
                    shareWatchFace(clocksOrderSetup.getPackageName());
                }
            };

    private BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.e(TAG, "mWatchFaceBroadcastReceiver - message : " + action);
            if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")) {
                final String pkgName = intent.getStringExtra("packageName");
                WFLog.e(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + pkgName);
                // After a refresh is queued, the installed package name goes to every
                // HandlerManager handler under result code 10112.
                refreshWatchFaceList();
                sendAllHandler(10112, pkgName);
            }
        }
    };
}
