/*
 * Shows a phone-side catalogue of watch faces grouped into categories in a RecyclerView, and turns
 * a tap on an item into applying, unhiding, updating or downloading that watch face. Lists come
 * either from WFModelManager, when the current device has new watch face support, or from a
 * category XML file plus ClockUtils. Each refresh ranks every category's items by install state
 * and pushes them into one adapter. View model emissions, uninstall events and install-result
 * messages all lead back to refreshWatchFaceCategoryList. A shared WfCategoryQueue maps package
 * names to an in-progress flag: it is seeded from pending stub installs, set on new downloads,
 * reset to false on disconnect and pruned when an install outcome arrives.
 */
package com.samsung.android.gearoplugin.watchface.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.watchface.view.LinearLayoutManagerWithSmoothScroller;
import com.samsung.android.gearoplugin.commonui.CustomDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.common.WfCustomDialog;
import com.samsung.android.gearoplugin.watchface.eventhandler.PromotionChangeEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceUninstallEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.presentation.adapter.WatchFaceCategoryCardAdapter;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.DeviceInfoViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.IdleWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.presentation.viewmodel.MyWatchFaceViewModel;
import com.samsung.android.gearoplugin.watchface.repository.WatchFaceRepository;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryQueue;
import com.samsung.android.gearoplugin.watchface.view.category.WfCategoryUtils;
import com.samsung.android.hostmanager.aidl.CategoryList;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WatchFaceCategoryListFragment extends BaseFragment {

    private String TAG = "WatchFaceCategoryListFragment";
    /**
     * Delay before applying a watch face that was just unhidden, so the unhide request is sent
     * first; used by unhideIdleMyWatchFaceList.
     */
    private final static long SET_IDLE_WATCH_FACE_MS = 1500;
    private Context mContext;

    /**
     * Starts empty rather than null. refreshWatchFaceCategoryList replaces it from its own source,
     * and it keeps its previous value if the XML read throws.
     */
    private List<CategoryLists> mWatchFaceCategoryLists = new ArrayList<>();
    private ArrayList<ClocksSetup> mWatchFaceList = new ArrayList<>();
    private ClocksSetup mIdleWatchFace;
    private WatchFaceCategoryCardAdapter mCategoryCardAdapter;
    private RecyclerView mCategoryRecyclerView;
    private LinearLayoutManagerWithSmoothScroller mLayoutManager;
    private String mDeviceId;
    private WatchFaceEventHandler mWatchFaceEventHandler;
    private WatchfaceUninstallEventHandler mWatchfaceUninstallEventHandler;
    private PromotionChangeEventHandler mPromotionChangeEventHandler;
    /**
     * Gates both registration and removal of the promotion listener, and whether the store page
     * opens for the item position handled separately in watchFaceItemSelectedAction.
     */
    private boolean mIsPoromotionSupport = false;
    /**
     * Seeded from HostManagerUtils in onActivityCreated and then kept current by mUPSEvents. When
     * true, watchFaceItemSelectedAction refuses every selection.
     */
    private boolean mIsUPSMode = false;
    private boolean mIsDeviceConnected = false;
    private CustomDialog mUpdateDialog = null;
    private CustomDialog mStubDownloadConfirmDlg = null;
    private DeviceInfoViewModel mDeviceInfoViewModel;
    private MyWatchFaceViewModel myWatchFaceViewModel;
    private IdleWatchFaceViewModel mIdleWatchFaceViewModel;
    // The install listener slot is shared by every instance; only the instance that set it last
    // clears it.
    private static Handler sInstallHandler;
    private Handler mInstallHandler;

    /**
     * Tracks connection changes. On disconnect it marks every in-progress download in the shared
     * queue as not in progress, keeping the keys, because the watch can no longer report their
     * outcome.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            WFLog.i(TAG, "mConnectionManager onConnected");
            mIsDeviceConnected = true;
        }

        @Override
        public void onDisconnected() {
            WFLog.i(TAG, "mConnectionManager onDisconnected");
            mIsDeviceConnected = false;
            Map<String, Boolean> downlaodCompleteStatus = WfCategoryQueue.getQueue();
            Set<Map.Entry<String, Boolean>> entries = downlaodCompleteStatus.entrySet();
            // Flags are changed through the entry in place, so the shared map itself is updated
            // and no new map is built.
            for (Map.Entry<String, Boolean> entry : entries) {
                if (entry.getValue()) {
                    entry.setValue(false);
                }
            }
        }

        @Override
        public void onReceived(Intent intent) {
            WFLog.i(TAG, "mConnectionManager onReceived");
        }
    };

    private ConnectionManager.IUPSEvents mUPSEvents = new ConnectionManager.IUPSEvents() {
        @Override
        public void onStateCanged(boolean upsMode) {
            WFLog.i(TAG, "mUPSEvents "+ upsMode);
            mIsUPSMode = upsMode;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // Only the RecyclerView is looked up here. Its layout manager and adapter are attached
        // later, on the first successful refresh.
        View rootView = inflater.inflate(R.layout.fragment_wf_category_view,container, false);
        mCategoryRecyclerView = rootView.findViewById(R.id.categoryRecyclerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");
        // Subscriptions made here are paired with the unsubscribe calls in onDestroy.
        ConnectionManager.getInstance().init();
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        ConnectionManager.getInstance().subscribeupslistener(mUPSEvents);
        // mContext and mDeviceId must be set before any refresh, because
        // refreshWatchFaceCategoryList uses them to pick the data source and to build the XML
        // path.
        mContext = getContext();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mIsUPSMode = HostManagerUtils.getUPSMode(mContext);
        mIsDeviceConnected = ConnectionManager.getInstance().getConnectionStatus();

        WFModelManager.getInstance().setContext(HostManagerApplication.getAppContext());
        WatchFaceRepository.getInstance();

        mDeviceInfoViewModel = new ViewModelProvider(requireActivity()).get(DeviceInfoViewModel.class);
        myWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(MyWatchFaceViewModel.class);
        // The observer is attached before getCategoryLists is requested, so the SUCCESS emission
        // that triggers the first refresh is not missed. It uses getViewLifecycleOwner, so this
        // must run after onCreateView.
        observeCategoryLists();
        myWatchFaceViewModel.getCategoryLists();

        mIdleWatchFaceViewModel = new ViewModelProvider(requireActivity()).get(IdleWatchFaceViewModel.class);
        observeIdleWatchFace();

        registerEventListener();
        // Runs after the observers, so the install handler refreshes a fragment whose view and
        // context are already set up.
        installCallback();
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
        super.onDestroyView();
        WFLog.i(TAG, "onDestroyView()");
        // Only clears the global listener if it is still this instance's handler. The null check
        // covers a view destroyed before installCallback ran.
        if (mInstallHandler != null && sInstallHandler == mInstallHandler) {
            HostManagerInterface.getInstance().setInstallListener(null);
            sInstallHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WFLog.i(TAG, "onDestroy()");
        // Model listeners and connection subscriptions live for the whole fragment, not just the
        // view, so they are released here rather than in onDestroyView.
        unRegisterEventListener();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        ConnectionManager.getInstance().unsubscribeupslistener(mUPSEvents);
    }
    private void setListener(){
    }

    /**
     * Called only from the first-refresh branch of refreshWatchFaceCategoryList, just before the
     * adapter is attached, so the layout manager is in place when items are first bound.
     */
    private void initCategoryCardView(){
        WFLog.i(TAG, "initCategoryCardView()");
        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.seslSetGoToTopEnabled(true);
        mLayoutManager = new LinearLayoutManagerWithSmoothScroller(getContext());
        mLayoutManager.setAutoMeasureEnabled(true);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);
        mCategoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void observeCategoryLists(){
        // The SUCCESS payload is stored, but refreshWatchFaceCategoryList then reloads
        // mWatchFaceCategoryLists from WFModelManager or the XML file.
        myWatchFaceViewModel.categoryLists.observe(getViewLifecycleOwner(), data -> {

            switch (data.getStatus()){
                case RUNNING: {
                    WFLog.i(TAG, "observeCategoryLists() : RUNNING");
                    break;
                }
                case SUCCESS: {
                    WFLog.i(TAG, "observeCategoryLists() : SUCCESS");
                    mWatchFaceCategoryLists = data.getData();
                    refreshWatchFaceCategoryList();
                    break;
                }
                case ERROR: {
                    WFLog.e(TAG, "observeCategoryLists() : ERROR");
                    break;
                }
                default:
                    WFLog.i(TAG, "observeCategoryLists() : Not started");
                    break;
            }
        });
    }

    private void observeIdleWatchFace(){
        // Only SUCCESS triggers work: it re-reads the idle watch face together with all lists,
        // through a full refresh.
        mIdleWatchFaceViewModel.idleWatchFace.observe(getViewLifecycleOwner(), data -> {
            switch (data.getStatus()){
                case RUNNING: {
                    WFLog.i(TAG, "observeIdleWatchFace() : RUNNING");
                    break;
                }
                case SUCCESS: {
                    WFLog.i(TAG, "observeIdleWatchFace() : SUCCESS");
                    //Handle Idle watch face update
                    refreshWatchFaceCategoryList();
                    break;
                } case ERROR: {
                    WFLog.e(TAG, "observeIdleWatchFace() : ERROR");
                    break;
                } case NONE: {
                    WFLog.i(TAG, "observeIdleWatchFace() : NONE");
                    break;
                } default:
                    break;
            }
        });
    }

    private void observeWatchFaceItemsSelected() {
        // Registered once per adapter instance, from the first-refresh branch, so each tap is
        // forwarded to watchFaceItemSelectedAction a single time.
        mCategoryCardAdapter.onWatchFaceItemsSelected.observe(getViewLifecycleOwner(),
                data -> watchFaceItemSelectedAction(data.packageName, data.appName, data.position, data.isUpdated, data.isDownloaded));
    }

    // Selection sort by state: installed without download flag (0), installed with download flag (1), not installed (2)
    private ArrayList<CategoryList> sortCategoryList(ArrayList<CategoryList> categoryContentList, HashMap<String, ClocksSetup> watchFaceMap) {
        // Example with ranks [2,1,0] for items C,A,B. For i=0, pos moves to 1 and then to 2, and
        // the swap gives [B,A,C]. For i=1, rank 2 is not below 1, so nothing changes. Because only
        // a strictly lower rank moves pos, ties keep the earlier candidate, but swaps can still
        // reverse equal-ranked items: [X2,Y2,Z0] becomes [Z0,Y2,X2].
        for (int i = 0; i < categoryContentList.size() - 1; i++) {
            int pos = i;

            for (int j = i + 1; j < categoryContentList.size(); j++) {
                // An item counts as installed only if its app id matches a package name key in
                // watchFaceMap.
                boolean isDownloaded = watchFaceMap.containsKey(categoryContentList.get(j).getAppId());

                int curCategoryDlProgState = isDownloaded?categoryContentList.get(j).getDownloadWatchFace()?1:0:2;
                int prevCategoryDlProgState = watchFaceMap.containsKey(categoryContentList.get(pos).getAppId())?categoryContentList.get(pos).getDownloadWatchFace()?1:0:2;

                if(curCategoryDlProgState < prevCategoryDlProgState) {
                    pos = j;
                }
            }

            // When no later item ranks lower, pos equals i and this swap leaves the list
            // unchanged.
            Collections.swap(categoryContentList, i, pos);
        }

        // The list is sorted in place, and the same instance is returned.
        return categoryContentList;
    }

    private void refreshWatchFaceCategoryList() {
        WFLog.i(TAG, "refreshWatchFaceCategoryList()");

        // Picks the data source per device. The model branch replaces all three fields directly,
        // so any of them may become null.
        if (WatchfaceUtils.isNewWatchfaceSupport(mDeviceId)) {
            mWatchFaceCategoryLists = WFModelManager.getInstance().getWatchFaceCategoryLists();
            mWatchFaceList = WFModelManager.getInstance().getWatchFaceListWithUpdateInfo();
            mIdleWatchFace = WFModelManager.getInstance().getIdleWatchFace();
        } else {
            String categoryListPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + "CategoryLists.xml";
        // A failed read is only logged. mWatchFaceCategoryLists then keeps whatever it held
        // before, so the previous categories are redrawn.
        try {
            mWatchFaceCategoryLists = com.samsung.android.hostmanager.utils.ClockUtils.readCategoryListXML(categoryListPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
            mWatchFaceList = ClockUtils.getClockSetupList(HostManagerApplication.getAppContext());
            mIdleWatchFace = ClockUtils.getIdleClockSetup(HostManagerApplication.getAppContext());
        }
        // Only a null category list stops the refresh. A null or empty watch face list still
        // proceeds, and every item then ranks as not installed.
        if (mWatchFaceCategoryLists == null) {
            WFLog.e(TAG, "mWatchFaceCategoryLists is null");
            return;
        }

        // Keyed by package name, so a duplicate package keeps the last entry. The sort only checks
        // whether a key is present.
        HashMap<String, ClocksSetup> watchFaceMap = new HashMap<>();
        if (mWatchFaceList != null && !mWatchFaceList.isEmpty()) {
            for (ClocksSetup watchFace : mWatchFaceList) {
                watchFaceMap.put(watchFace.getPackageName(), watchFace);
                WFLog.d(TAG, "Adding into map: package - " + watchFace.getPackageName());
            }
        }

        // Every category is reordered before the adapter sees the data, so both the new-adapter
        // branch and setData receive sorted lists.
        for (CategoryLists categoryLists : mWatchFaceCategoryLists) {
            categoryLists.mCategoryContentList = sortCategoryList(categoryLists.mCategoryContentList,
                    watchFaceMap);
        }


        // The adapter, its selection observer, the layout manager and the adapter attachment are
        // set up on the first successful refresh for each created view. Later refreshes only push
        // new data into the existing adapter.
        if (mCategoryCardAdapter == null || mCategoryRecyclerView.getAdapter() == null) {
            // The getAdapter check also handles a recreated view whose RecyclerView is new while
            // mCategoryCardAdapter survives from the old one.
            WFLog.e(TAG, "mCategoryCardAdapter is null");
            mCategoryCardAdapter = new WatchFaceCategoryCardAdapter(getContext(), mWatchFaceCategoryLists, mIdleWatchFace, mWatchFaceList);
            observeWatchFaceItemsSelected();
            initCategoryCardView();
            mCategoryRecyclerView.setAdapter(mCategoryCardAdapter);
            mCategoryCardAdapter.notifyDataSetChanged();
        } else {
            mCategoryCardAdapter.setData(mWatchFaceCategoryLists, mIdleWatchFace, mWatchFaceList)
                    .setIdleWatchface(mIdleWatchFace);
            mCategoryCardAdapter.refreshAllCategory();
        }
    }

    private void registerEventListener() {
        // The null guard keeps a repeated onActivityCreated from registering a second uninstall
        // listener. Every uninstall completion triggers a full refresh.
        if (mWatchfaceUninstallEventHandler == null) {
            mWatchfaceUninstallEventHandler = new WatchfaceUninstallEventHandler();
            WFModelManager.getInstance().registListener(mWatchfaceUninstallEventHandler,
                    new WatchfaceUninstallEventHandler.WatchfaceUninstallEventListener() {
                        @Override
                        public void onWatchfaceUninstallComplete(String clockPackageName) {
                            WFLog.i(TAG, "onWatchfaceUninstallComplete");
                            refreshWatchFaceCategoryList();
                        }
                    });
        }

        if(mIsPoromotionSupport) {
            if (mPromotionChangeEventHandler == null) {
                mPromotionChangeEventHandler = new PromotionChangeEventHandler();
                WFModelManager.getInstance().registListener(mPromotionChangeEventHandler,
                        new PromotionChangeEventHandler.PromotionChangeEventListener() {
                            @Override
                            public void onPromotionDataChanged() {
                            }
                        });
            }
        }
    }

    private void unRegisterEventListener() {
        WFLog.i(TAG, "unRegisterEventListener()");
        // Each handler is nulled after unregistering, so a later registerEventListener would
        // create and register a fresh one.
        if (mWatchFaceEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceEventHandler);
            mWatchFaceEventHandler = null;
        }
        if (mWatchfaceUninstallEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchfaceUninstallEventHandler);
            mWatchfaceUninstallEventHandler = null;
        }
        if(mIsPoromotionSupport) {
            if (mPromotionChangeEventHandler != null) {
                WFModelManager.getInstance().unregistListener(mPromotionChangeEventHandler);
                mPromotionChangeEventHandler = null;
            }
        }
    }

    private void installCallback(){
        // Seeds the queue with installs that are already pending before the handler starts
        // receiving their outcomes.
        checkDownloadQueue();
        // Bound to the main looper, so refreshes triggered by install messages run on the UI
        // thread. Storing the handler in both fields lets onDestroyView tell whether this instance
        // still owns the global listener.
        mInstallHandler = sInstallHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String packageName = bundle.getString("packageName");
                int progress = bundle.getInt("progress");
                int state = bundle.getInt("state");
                // A bundle without these keys gives null and 0. A from_where of 0 is not 7, so
                // such a message is ignored.
                int downloadType = bundle.getInt("from_where");
                // 7 is the same value downloadWatchface passes to installStubApp, so only installs
                // started from this catalogue are handled.
                if(downloadType == 7){
                    WFLog.i(TAG, "installCallback - state : " + state);
                    // The three outcomes logged as INSTALL_FAIL, DOWNLOAD_FAIL and INSTALL_SUCCESS
                    // each drop the package from the queue and redraw. Any other state is only
                    // logged.
                    switch (state){
                        case 6:
                            WFLog.d(TAG, "installCallback - state : INSTALL_FAIL, packageName : " + packageName);
                            WfCategoryQueue.getQueue().remove(packageName);
                            refreshWatchFaceCategoryList();
                            break;
                        case 2:
                            WFLog.d(TAG, "installCallback - state : DOWNLOAD_FAIL, packageName : " + packageName);
                            WfCategoryQueue.getQueue().remove(packageName);
                            refreshWatchFaceCategoryList();
                            break;
                        case 5:
                            WFLog.d(TAG, "installCallback - state : INSTALL_SUCCESS, packageName : " + packageName);
                            WfCategoryQueue.getQueue().remove(packageName);
                            refreshWatchFaceCategoryList();
                            break;
                    }
                }
            }
        };
        HostManagerInterface.getInstance().setInstallListener(mInstallHandler);
    }
    private void checkDownloadQueue(){
        WFLog.i(TAG,"checkDownloadQueue()");
        ArrayList<String> stubAppList = HostManagerInterface.getInstance().getInstallStubAppList();
        // A null or empty list leaves the queue untouched. Existing entries are overwritten with
        // true.
        if(stubAppList != null && stubAppList.size() > 0){
            for(String packageName : stubAppList){
                WFLog.i(TAG,"checkDownloadQueue -  " + packageName);
                WfCategoryQueue.getQueue().put(packageName,true);
            }
        }
    }

    private void watchFaceItemSelectedAction(final String packageName, String appName, int position, boolean isUpdated, boolean isDownloaded) {
        WFLog.i(TAG, "watchFaceItemSelectedAction()");
        // The checks run in a fixed order and each returns early. For example, in UPS mode even an
        // installed item only shows a message.
        if (mIsUPSMode) {
            WatchfaceUtils.showMessage(getActivity(), getString(R.string.category_item_select_on_ups_status_toast_text));
            return;
        }
        // Connection type is read fresh for the current device on every tap, not taken from
        // mIsDeviceConnected.
        int connType = HostManagerUtils.getConnectedType(HostManagerUtils.getCurrentDeviceID(mContext));
        if (connType == 2) {
            WFLog.i(TAG, "watchFaceItemSelectedAction() : connectedType = CONNECT_TYPE_SCS");
            WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_remotely_connected_state));
            return;
        }
        else if (connType == -1) {
            WFLog.i(TAG, "watchFaceItemSelectedAction() : connectedType = CONNECT_TYPE_NONE");
            WatchfaceUtils.showMessage(getActivity(), getString(R.string.watch_device_disconnected_state));
            return;
        }

        if(position == 8){
            //Open the item's store page when promotion is supported
            if(mIsPoromotionSupport) {
                new GalaxyApps(getContext(), 13, "samsungapps://GearProductDetail/", packageName, "watchface_item");
            }
            return;
        }

        if (isUpdated) {
            WFLog.i(TAG, "isUpdateAvailable true");
            showWatchfaceUpdateDialog(packageName);
            return;
        }

        // An installed item is applied. If it was hidden and is now unhidden, applying waits
        // SET_IDLE_WATCH_FACE_MS so the unhide request goes first.
        if (isDownloaded) {
            if (handleShownStateOfWatchface(packageName)) {
                unhideIdleMyWatchFaceList(packageName);
            } else {
                updateIdleWatchface(packageName);
            }
            SALogUtil.insertSALog("150", 1606L, "Select watch face_Magazine view", packageName);
            return;
        } else {
            // Network is checked only for items not yet installed, since only they start a
            // download.
            if(!SharedCommonUtils.isDataNetworkAvailable(getContext())){
                WatchfaceUtils.showMessage(getActivity(), getString(R.string.no_network_connection_msg));
                return;
            }
            SALogUtil.insertSALog("WF000", "WF0004", "Install Stub WF", packageName);
            // The first stub download asks for confirmation. That dialog's OK clears the flag, so
            // later taps download directly.
            if (WfCategoryUtils.isFirstStubDownload(getContext())) {
                showStubDownloadConfirmDialog(packageName,appName);
            } else {
                downloadWatchface(packageName, appName);
                // The package is queued after the install request is issued, and the adapter is
                // redrawn so the item reflects the queued state.
                WfCategoryQueue.getQueue().put(packageName, true);
                WFLog.i(TAG, "WfCategoryQueue " + WfCategoryQueue.getQueue().size()
                        + "   add : " + packageName + "  " + String.valueOf(WfCategoryQueue.getQueue().get(packageName)));
                mCategoryCardAdapter.refreshAllCategory();
            }
        }

    }

    /**
     * Returns true only when the package was found in the hidden list, moved into the shown list,
     * and the unhide request was sent. A null or empty hidden list returns false without touching
     * either list.
     */
    public boolean handleShownStateOfWatchface(String packageName) {
        ArrayList<ClocksOrderSetup> hiddenList = WFModelManager.getInstance().getHiddenWatchFaceOrderList();
        if ((hiddenList == null) || (hiddenList.isEmpty())) {
            return false;
        }
        ArrayList<ClocksOrderSetup> watchList = WFModelManager.getInstance().getWatchFaceOrderList();
        if(moveItemFromOneListToAnother(packageName, hiddenList, watchList)) {
            // Both lists, already updated locally, are sent together so the shown and hidden
            // orders stay consistent.
            WFModelManager.getInstance().sendUnHideReqeust(watchList, hiddenList);
            return true;
        }
        return false;
    }

    /**
     * Matches package names case-insensitively, moves only the first match and appends it to the
     * end of toList. Returning right after the removal means the for-each iterator is never
     * advanced over the modified list.
     */
    private boolean moveItemFromOneListToAnother(String packageName, ArrayList<ClocksOrderSetup> fromList, ArrayList<ClocksOrderSetup> toList) {
        for (ClocksOrderSetup clockSetup : fromList) {
            if (packageName.equalsIgnoreCase(clockSetup.getPackageName())) {
                fromList.remove(clockSetup);
                toList.add(clockSetup);
                WFLog.i(TAG, packageName + "  moved successfully");
                return true;
            }
        }
        WFLog.i(TAG, "Couldn't find the package name in the list");
        return false;
    }


    private void showWatchfaceUpdateDialog(final String packageName) {
        WFLog.i(TAG, "showWatchfaceUpdateDialog()");
        // Each call builds a new dialog and replaces the field. The no-argument Handlers bind to
        // the calling thread's looper, which is the main thread for selections coming from the
        // observer.
        mUpdateDialog = new CustomDialog(getActivity(), 30);
        // Quantity 1 selects the singular form of the plural message.
        mUpdateDialog.setMessageText(getActivity().getResources().getQuantityString(R.plurals.app_on_your_gear, 1, 1));
        mUpdateDialog.setCanceledOnTouchOutside(true);
        mUpdateDialog.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WFLog.i(TAG, "update dialog ok button is clicked.");
                mUpdateDialog.dismiss();
                // Opens the store page for the package so the update can be installed there, then
                // redraws the cards.
                new GalaxyApps(getActivity(), 13, "samsungapps://GearProductDetail/", packageName, "watchface_item");
                mCategoryCardAdapter.refreshAllCategory();
            }
        });
        mUpdateDialog.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }
    protected void showStubDownloadConfirmDialog(final String packageName, final String appName) {
        WFLog.i(TAG, "mStubDownloadConfirmDlg()");
        mStubDownloadConfirmDlg = new WfCustomDialog(getActivity(), 29);
        mStubDownloadConfirmDlg.setCanceledOnTouchOutside(true);
        mStubDownloadConfirmDlg.setOkHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Cleared before the download starts, so isFirstStubDownload reports false from
                // then on. Cancel leaves the flag set, so the dialog appears again on the next
                // tap.
                WfCategoryUtils.setFirstStubDownload(getActivity(), false);
                downloadWatchface(packageName, appName);
                WfCategoryQueue.getQueue().put(packageName, true);
                WFLog.i(TAG, "WfCategoryQueue " + WfCategoryQueue.getQueue().size()
                        + "   add : " + packageName + "  " + String.valueOf(WfCategoryQueue.getQueue().get(packageName)));
                mStubDownloadConfirmDlg.dismiss();
                mCategoryCardAdapter.refreshAllCategory();
            }
        });
        mStubDownloadConfirmDlg.setCancelHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mStubDownloadConfirmDlg.dismiss();
            }
        });
        mStubDownloadConfirmDlg.show();
    }

    private void unhideIdleMyWatchFaceList(final String packageName) {
        // Posted on the RecyclerView, so the delayed apply runs on the UI thread.
        mCategoryRecyclerView.postDelayed(() ->{
            updateIdleWatchface(packageName);
        }, SET_IDLE_WATCH_FACE_MS);
    }
    private void updateIdleWatchface(String packageName) {
        WFLog.i(TAG, "updateIdleWatchface");
        // The view model is told first. The adapter, if one exists yet, is updated directly so the
        // card redraws without waiting for the idle watch face observer.
        mIdleWatchFaceViewModel.setIdleWatchFace(packageName);
        if(mCategoryCardAdapter != null) {
            mCategoryCardAdapter.setIdleWatchfacePkgName(packageName);
            mCategoryCardAdapter.refreshAllCategory();
        }
    }

    private void downloadWatchface(String packageName, String appName) {
        // The third argument matches the from_where value the install handler filters on, so the
        // result of this download is routed back to this fragment.
        HostManagerInterface.getInstance().installStubApp(packageName,appName, 7);
        WatchfaceUtils.showMessage(getActivity(), getActivity().getString(R.string.category_watchface_downloading));
    }


    private void updateCategoryLists(){
        WFLog.i(TAG, "updateCategoryLists()");
        // Requests the lists again after 3000 ms. The result arrives through the categoryLists
        // observer, which then runs a full refresh.
        mCategoryRecyclerView.postDelayed(()->{myWatchFaceViewModel.getCategoryLists();}, 3000);
    }
}
