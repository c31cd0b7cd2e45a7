/*
 * Shows a horizontal strip of the user's watch faces, keeps it in step with the clock list held by
 * the host manager, and sends a chosen face to the wearable. Lifecycle callbacks load the layout
 * and register listeners. They then start a background load that checks resources, reads the clock
 * list and decodes thumbnails, and posts the results to the main thread to build or refresh the
 * adapter. Host events arrive through ClockListHandler, events from sibling fragments through
 * CategoryHandler, and broadcasts through the registered receiver; each ends in
 * initClocksRecyclerView or notifyDataSetChangedToGridView. Shared flags such as
 * isAsyncTaskExecuting, mRegisteredSync and watchfaceResourceRequestSent stop loads and resource
 * requests from repeating, and setBlockItemClick locks input while a selection is applied.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.HMTabsSubscriber;
import com.samsung.android.gearoplugin.activity.ITabs;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.clocks.ClockFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockTypeFragment;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsMain;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyWatchFaceListFragment extends BaseFragment {
    private static final String TAG = MyWatchFaceListFragment.class.getSimpleName();
    private static final int REQUEST_PERMISSION_READ_PHONE_STATE = 129;
    /**
     * Both handlers reach the fragment only through a WeakReference and drop messages once it is
     * no longer added, so a pending message does not keep a destroyed fragment alive.
     */
    private final ClockListHandler mClockListHandler = new ClockListHandler(this);
    private final CategoryHandler mCategoryHandler = new CategoryHandler(this);
    /**
     * Carries only the auto-unblock runnable queued by setBlockItemClick, so calling
     * removeCallbacksAndMessages(null) on it cancels nothing else.
     */
    private final Handler mBlockItemHandler = new Handler();
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. Worker
     * code posts its UI updates here, and bestEffortBackendrun falls back to it when no worker
     * thread is available.
     */
    private final Handler mHandler = new Handler();
    private static final int COMMON_INDEX_ZERO = 0;
    private static final int COMMON_INDEX_ONE = 1;
    /**
     * Static pointer to the instance that last ran onCreateView or onStart. onDestroy clears it
     * only while it still points at the instance being destroyed, so tearing down an older
     * fragment does not drop a newer one.
     */
    public static MyWatchFaceListFragment mMyWatchFaceListFragment = null;
    /**
     * Set after a selection is sent to the wearable. With TalkBack on,
     * notifyDataSetChangedToGridView clears it again, at once or 3.5 s later when sorting by
     * recent.
     */
    protected boolean mIsClockItemClicked = false;
    private View rootView;
    public RecyclerView mRecyclerView = null;
    private Context mContext;
    private WatchFaceCategoryPreviewFragment mPreviewFragment;

    private HostManagerInterface mHostManagerInterface = null;
    private String mDeviceId = null;
    private ClockArrayList<ClocksSetup> mClocksSetupList = null;
    private ClocksSetup mIdleClock;
    private ArrayList<ClocksOrderSetup> mClocksOrderSetupList = null;
    public MyWatchFaceListAdapter mMyWatchFaceListAdapter = null;
    /**
     * Becomes true once syncGearWatchFaceInfo has registered the sync listener, and
     * resumeIfNotSycned reloads only while it is false. Nothing in this class sets it back to
     * false.
     */
    public boolean mRegisteredSync = false;
    private boolean mIsWC1 = false;
    private boolean mIsCreatingClock = false;
    private boolean mIsSortByRecent = false;
    private boolean mIsSortByRecentFeatureSupported = false;
    private int mScreenOrientation;
    /**
     * True from the start of the worker part of onResumeContents until the list is built or a
     * preview-sync broadcast arrives. While it is true, the deferred connect callback and
     * resumeIfNotSycned do not start another load.
     */
    private boolean isAsyncTaskExecuting = false;
    /**
     * Holds the result of the last checkWatchfaceResourceLoaded run. When it is true, the
     * main-thread step of onResumeContents leaves the list unbuilt and isAsyncTaskExecuting set,
     * and waits for a sync broadcast.
     */
    private boolean isRscFileNotLoaded = false;
    private View progressBarLayout = null;
    private LinearLayout mMyWatchFaceTitleLayout;
    /**
     * Static, so every instance shares the last value from ClockUtils.canWFTabBeEnabled. Item
     * clicks, sendIdleClockToGear and the progress display all check it.
     */
    public static boolean isWFTabEnabled = false;
    /**
     * Limits the resource request in checkWatchfaceResourceLoaded to one send. The sync-failed
     * broadcast clears it so that a later check may ask again.
     */
    boolean watchfaceResourceRequestSent = false;
    private final ITabs.IConnectTabListener mConnectedTabListener = new ITabs.IConnectTabListener() {
        @Override
        public void action(int currentPage) {
            // Recomputes the shared tab flag each time the tab subscriber fires. The listener is
            // subscribed in onActivityCreated and unsubscribed in onDestroy.
            isWFTabEnabled = ClockUtils.canWFTabBeEnabled(mContext);
            enableClockListFragment(isWFTabEnabled);
        }
    };
    /**
     * Passed to the host manager when syncing. It only logs: for what 100 it reads msg.obj as a
     * boolean and catches the ClassCastException if the object has another type, and it always
     * returns true so every message counts as handled.
     */
    private Handler WatchFaceListener = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            WFLog.d(TAG, "WatchFaceListener handleMessage() - msg : " + msg.what);
            if (msg.what == 100) {
                try {
                    boolean refreshApps = (boolean) msg.obj;
                    WFLog.d(TAG, "WatchFaceListener handleMessage() refreshApps : " + refreshApps);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    });
    /**
     * Click path for a thumbnail. The click is ignored when the tab is disabled and the fragment
     * is not hosted by HMSecondFragmentActivity, while the recent-order slide animation runs, or
     * while a create-clock flow is pending.
     */
    private MyWatchFaceListAdapter.onItemClick mOnListItemClickListener = new MyWatchFaceListAdapter.onItemClick() {
        @Override
        public void onClick(View view, int position) {
            WFLog.d(TAG, "mOnListItemClickListener onClicked!!");
                    if (isWFTabEnabled || (getActivity() instanceof HMSecondFragmentActivity)) {
                        if (isAnimation) {
                            return;
                        }

                        WFLog.i(TAG, "mOnListItemClickListener() Click event executed - position : " + position);

                        // The preview's edit button is switched off before any early return below,
                        // so even a rejected click leaves it disabled.
                        mPreviewFragment.enableEditButton(false); // do not run Clock Edit animation

                        if (mClocksSetupList == null) {
                            WFLog.e(TAG, "mClocksSetupList is null!!!");
                            return;
                        }

                        // When mIsWC1 is false and an order list exists, the adapter maps the
                        // displayed position back to an index into mClocksSetupList. A result of
                        // -1 keeps the displayed position as it is.
                        if (!mIsWC1 && mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                            int realPosition = mMyWatchFaceListAdapter.getClockSetupListPosition(position);

                            if (realPosition != -1) {
                                position = realPosition;
                            }
                        }

                        // mIsCreatingClock stays true until onResumeContents resets it, so every
                        // later click is only logged until the fragment resumes again.
                        if (mIsCreatingClock) {
                            WFLog.e(TAG, "Creating a new clock!!!, Please wait...!!!");
                        } else {

                            WFLog.d(TAG, "package List: " + getClockPackageNameFromList());

                            // Read before the shown state changes, so the create-clock screen
                            // learns which face was active before this click.
                            final ClocksSetup previousSelectedClock = ClockUtils.getIdleClockSetup(mContext);
                            AppRatingSettings.addCount(mContext, 1, true);

                            ClocksSetup clickedClock = mClocksSetupList.get(position);
                            if (clickedClock != null) {
                                SALogUtil.insertSALog("150", 1604L, "Select watch face", clickedClock.getClockName());
                                // The create-clock template entry is never sent to the wearable;
                                // instead it starts a flow that builds a new clock.
                                if ("com.samsung.create-clock".equals(clickedClock.getPackageName())) {
                                    WFLog.i(TAG, "Clicked create clock icon!!!");

                                    mIsCreatingClock = true;

                                    updateShownStateToClockSetupList(position);

                                    // Without READ_PHONE_STATE the flow pauses here. Either the
                                    // rationale dialog or the system prompt leads to
                                    // onRequestPermissionsResult, which continues the creation.
                                    if (mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                        WFLog.d(TAG, "android.Manifest.permission.READ_PHONE_STATE not granted.Lets request");

                                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                            showAlertDialog(REQUEST_PERMISSION_READ_PHONE_STATE);
                                        } else {
                                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_READ_PHONE_STATE);
                                        }
                                    } else {
                                        // Removing the adapter's click listener stops a second
                                        // click from starting another flow. Only asyncInitAdapter
                                        // installs a listener again, on a new adapter.
                                        mMyWatchFaceListAdapter.setItemClick(null);
                                        // The new clock's names come from the device UUID with a
                                        // leading dash. For a UUID "abc" they are "-abc",
                                        // "-abc_settings.xml" and "-abc.png"; every other field is
                                        // copied from the template.
                                        final String createClockPackageName = "-" + ClockUtils.getDevicesUUID();
                                        final String createClockSettingFileName = createClockPackageName + "_settings.xml";
                                        String createClockImageFileName = createClockPackageName + ".png";

                                        WFLog.d(TAG, "createClockPackageName: " + createClockPackageName);

                                        ClocksSetup idleClock = new ClocksSetup(clickedClock.getClockName(), createClockPackageName,
                                                clickedClock.getClassName(), createClockImageFileName,
                                                createClockSettingFileName, clickedClock.getPreloadedState(),
                                                clickedClock.getVersion(), clickedClock.getShownState(),
                                                clickedClock.getAppCategory(), clickedClock.getClockType(),
                                                clickedClock.getPushPrivilege(), clickedClock.isSupportAOD());
                                        // When no idle clock is known, the flow only logs, and
                                        // mIsCreatingClock stays true until the next resume.
                                        if (previousSelectedClock != null) {
                                            Navigator.startSecondLvlFragment(mContext, ClockTypeFragment.class, new Navigator.IntentHandler() {
                                                @Override
                                                public void addDataToIntent(Intent intent) {
                                                    intent.putExtra("previousSelectedClock", previousSelectedClock.getPackageName());
                                                    intent.putExtra("idle clock", idleClock);
                                                }
                                            });
                                        } else {
                                            WFLog.e(TAG, "previousSelectedClock is null!!!");
                                        }
                                    }
                                } else {
                                    // For a regular face, the three result files for its package
                                    // under the device folder are deleted first. The selection is
                                    // then marked locally, which also blocks input, before the
                                    // list and package go to the wearable.
                                    String clockPackageName = mClocksSetupList.get(position).getPackageName();
                                    String resultXmlPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockPackageName;
                                    ClockUtils.deleteTempFiles(resultXmlPath + "_result.xml",
                                            resultXmlPath + "_result_temp.xml",
                                            resultXmlPath + "_result_gear_temp.xml");

                                    updateShownStateToClockSetupList(position);
                                    sendClocksInfoToGear(clockPackageName);
                                    mIsClockItemClicked = true;
                                }
                            }
                        }
                    } else {
                        WFLog.d(TAG, "Gear is not connected");
                    }
        }
    };
    private ReorderDialogCancelHandler mReorderDialogCancelHandler = new ReorderDialogCancelHandler(this);
    private ReorderDialogSingleSelectHandler mReorderDialogSingleSelectHandler = new ReorderDialogSingleSelectHandler(this);
    private boolean isAnimation = false;

    /**
     * Disabling dims the list and hides the progress view. Enabling shows progress only when the
     * resources or images are not yet synced and the shared tab flag is also true.
     */
    public void enableClockListFragment(boolean enable){
        WFLog.d(TAG,"enableClockListFragment enable :: " + enable);
        // Nothing to update until the list and its adapter exist
        if (mRecyclerView == null || mMyWatchFaceListAdapter == null)
            return;
        enableMyWatchFaceListLayout(enable);
        if(!enable){
            showProgress(false);
        }else {
           if (!isClockRscAndImagesAreSynced() && isWFTabEnabled) {
               showProgress(true);
           }
        }
    }
 /**
  * The spinner and the content never show together. With state true the spinner is VISIBLE and the
  * title, list and preview turn INVISIBLE, keeping their layout space; with false the spinner
  * becomes GONE. Nothing happens until onCreateView has found progressBarLayout.
  */
 private void showProgress(boolean state) {
    WFLog.d(TAG, "showProgress() - state : " + state);
    int container = state ? View.VISIBLE : View.GONE;
    int layout = state ? View.INVISIBLE : View.VISIBLE;
    if (progressBarLayout != null) {
        progressBarLayout.setVisibility(container);
        mMyWatchFaceTitleLayout.setVisibility(layout);
        mRecyclerView.setVisibility(layout);
        if (mPreviewFragment != null) {
            mPreviewFragment.setVisibility(layout);
        }
    }
}
/**
 * The disabled state is shown as 0.5 alpha on the list and the title. Clickability is held by the
 * adapter, so all items are rebound after the flag changes. This needs mRecyclerView, the adapter
 * and the title layout to be non-null.
 */
public void enableMyWatchFaceListLayout(boolean state){
    WFLog.d(TAG, "enableMyWatchFaceListLayout enable:: " + state);
    mRecyclerView.setEnabled(state);
    mRecyclerView.setAlpha((state)?1.0f:0.5f);
    mMyWatchFaceListAdapter.setClickable(state);
    mMyWatchFaceListAdapter.notifyDataSetChanged();
    mMyWatchFaceTitleLayout.setAlpha((state)?1.0f:0.5f);
    mMyWatchFaceTitleLayout.setEnabled(state);
}

    /**
     * Despite its name, it passes enable straight to setClickable. setBlockItemClick calls it with
     * the inverse of its own flag, so blocking makes the items unclickable.
     */
    private void disableRecyclerViewChildren(boolean enable){

        WFLog.d(TAG,"disableRecyclerViewChildren enable :: " + enable);
        if(mMyWatchFaceListAdapter != null)
            mMyWatchFaceListAdapter.setClickable(enable);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");

        mMyWatchFaceListFragment = this;
        mContext = getActivity();

        mHostManagerInterface = HostManagerInterface.getInstance();
        // When no device is current, the id falls back to the last disconnected device stored in
        // the database. Either lookup may leave it null, and later lookups then receive null as it
        // is.
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(mContext, mContext.getPackageName());
        }
        mIsWC1 = ClockUtils.isWC1(mContext, mDeviceId);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_watch_face_list, container, false);
        progressBarLayout = rootView.findViewById(R.id.my_watch_face_list_loading_container);
        mMyWatchFaceTitleLayout = (LinearLayout) rootView.findViewById(R.id.my_watch_face_title_layout);
        mMyWatchFaceTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("150", 1602L, "Go to My watch faces");
                WFLog.d(TAG,"startSecondLvlFragment ClockFragment.class");
                Navigator.startSecondLvlFragment(MyWatchFaceListFragment.this.getContext(), ClockFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                });
            }
        });

        // Below API 23, reflection sets the private static field sHasPermanentMenuKey of
        // ViewConfiguration to false, so the platform reports no hardware menu key. Any failure is
        // printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ViewConfiguration config = ViewConfiguration.get(getActivity().getApplicationContext());
                final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

                WFLog.d(TAG, "onCreateView() menuKeyField : " + menuKeyField);

                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScreenOrientation = ClockUtils.getScreenOrientation(mContext);
        // The receiver is registered with a broadcast permission, so only senders holding it reach
        // the receiver. onDestroy unregisters it through the same mContext.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        intentFilter.addAction("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE");
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED");
        intentFilter.addAction("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE");
        mContext.registerReceiver(mWatchFaceBroadcastReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        return rootView;
    }

    protected boolean isSafe() {
        // True only while the fragment is attached to a live activity and is not being removed.
        // Deferred callbacks use it before touching views or the context.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.i(TAG, "onActivityCreated()");
        // Looked up again here to tint the spinner. showProgress(true) then keeps the spinner up
        // until asyncInitAdapter hides it.
        progressBarLayout = rootView.findViewById(R.id.my_watch_face_list_loading_container);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_my_watch_face_list_loading);
        UIUtils.setColorFilter(getActivity().getResources().getColor(R.color.progressbar_color),
                progressBar.getIndeterminateDrawable());
        WFLog.i(TAG, "onActivityCreated() before loadlayout");
        loadLayout();
        showProgress(true);
        WFLog.i(TAG, "onActivityCreated() after loadlayout");
        // When the host manager is not yet bound, the content load is queued as a connect callback
        // with the argument 500. The callback checks isSafe, because it may run after the fragment
        // is gone, and skips if a load is already running. When the host manager is bound, only
        // the sort settings load here and onResume starts the content load.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            WFLog.i(TAG, "onActivityCreated() IUHoatManager is not available");
            mHostManagerInterface.addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

                @Override
                public void onConnected() {
                    if(!isSafe()) {
                        WFLog.d(TAG, "onConnected after fragment is destroyed!!");
                        return;
                    }
                    WFLog.d(TAG, "onConnected before loadLayout and onResumeContents");
                    if(!isAsyncTaskExecuting) {

                        onResumeContents();
                        loadSortBySettings();

                    }else{
                        WFLog.d(TAG, "AyncTask is already executing");
                    }
                    WFLog.d(TAG, "onConnected after loadLayout and onResumeContents");
                }
            }, 500);

        } else {
            loadSortBySettings();
        }
        HMTabsSubscriber.getInstance().subscribe(mConnectedTabListener);
    }

    /**
     * Both values feed isSortByRecent, which needs the wearable to support the feature and the
     * saved preference to select it.
     */
    void loadSortBySettings() {
        mIsSortByRecentFeatureSupported = ClockUtils.isSortbyRecentFeatureSupported(getContext(), mDeviceId);
        mIsSortByRecent = getSortByRecent();

        WFLog.i(TAG, "loadSortbySettings() - sortbyfeature : " + mIsSortByRecentFeatureSupported +
                ", isSortByRecent : " + mIsSortByRecent);
    }

    /**
     * Finds the preview fragment, whose id is clock_category_preview_fragment, among the child
     * fragments of the hosting fragment. It then binds the list view and deletes stale result
     * files of the current idle clock. Nothing happens when mContext is null.
     */
    void loadLayout() {
        WFLog.i(TAG, "loadLayout() activty: " + mContext);
        if (mContext != null) {
            // In the second-level activity the host is the fragment in general_layout, and the
            // preview is looked up only when that fragment is of this class.
            if (mContext instanceof HMSecondFragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.general_layout);
                if (fragment instanceof MyWatchFaceListFragment) {
                    FragmentManager fragmentManager2 = fragment.getChildFragmentManager();
                    mPreviewFragment = (WatchFaceCategoryPreviewFragment) fragmentManager2.findFragmentById(R.id.clock_category_preview_fragment);
                }
            } else {
                ViewPager vp = (ViewPager) ((Activity) mContext).findViewById(R.id.pager);
                // In the root activity the host is the ViewPager adapter's page at index 1. The
                // preview is read from it whether that page is this fragment or a
                // ClockCategoryFragment; for any other page mPreviewFragment keeps its earlier
                // value.
                Fragment fragment = ((HMRootActivity.ViewPagerAdapter) vp.getAdapter()).getItem(COMMON_INDEX_ONE);
                WFLog.i(TAG, "loadLayout() fragment: " + fragment + "view pager: " + vp);
                if (fragment instanceof MyWatchFaceListFragment) {
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    mPreviewFragment = (WatchFaceCategoryPreviewFragment) fragmentManager.findFragmentById(R.id.clock_category_preview_fragment);
                } else if (fragment instanceof ClockCategoryFragment) {
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    mPreviewFragment = (WatchFaceCategoryPreviewFragment) fragmentManager.findFragmentById(R.id.clock_category_preview_fragment);
                }
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_watch_face_thumbnail_list_recycler_view);
            WFLog.d(TAG, "loadLayout() - Setting visibility as invisible for mAODButtonHelpPopupLayout!!!");
            // Removes the three result files left for the idle clock's package, which the click
            // path also deletes before a selection.
            ClocksSetup idleClock = ClockUtils.getIdleClockSetup(mContext);
            if (idleClock != null) {
                String clockPackageName = idleClock.getPackageName();
                String resultXmlPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + clockPackageName;
                ClockUtils.deleteTempFiles(resultXmlPath + "_result.xml",
                        resultXmlPath + "_result_temp.xml",
                        resultXmlPath + "_result_gear_temp.xml");
            }
        } else {
            WFLog.d(TAG, "Activity is null");
        }
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        if (mHostManagerInterface == null) {
            WFLog.e(TAG, "mHostManagerInterface is null!!!");
            return;
        }
        Activity activity = getActivity();
        mContext = activity;

        mMyWatchFaceListFragment = this;
        WFLog.i(TAG, "onStart() activty: " + activity);
        // On tablets, and for any host other than HMSecondFragmentActivity, the second-depth mode
        // stays unset.
        if (!Utilities.isTablet() && activity != null && activity instanceof HMSecondFragmentActivity) {
            setSecondDepth(true);
        }
        super.onStart();
    }
    @Override
    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
        Activity activity = getActivity();
        WFLog.d(TAG, "onResume() activity:" + activity);

        loadSortBySettings();

        // CategoryHandler is registered here and removed in onPause, so events from sibling
        // fragments reach only a resumed instance.
        HandlerManager.getInstance().addHandler(mCategoryHandler);

        // A full reload happens only when the host manager is bound and the watch-face tab is
        // selected. Otherwise, a fragment in the root activity that already has an adapter only
        // refreshes its list and thumbnails in the background.
        if (mHostManagerInterface.IsAvailable() && HMRootActivity.getIsWatchfaceTabSelected()) {
            loadLayout();
            onResumeContents();
        } else if (activity != null) {
            if (activity instanceof HMRootActivity && mMyWatchFaceListAdapter != null) {
                WFLog.d(TAG, "onResume() - Updating clock list !!!");
                updateClockList();
            }
        }
    }


    private void updateClockList() {
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                asyncUpdateClockList();
            }
        });
    }

    /**
     * Decodes each clock's image from the device folder at the grid image size and crops faces
     * that are not preloaded to a circle. Images that are missing or fail to decode are skipped,
     * so the result can be shorter than the clock list, and its indices then no longer line up
     * with the clocks.
     */
    private ArrayList<Bitmap> fillBitmaps(ClockArrayList<ClocksSetup> clocksSetupList) {
        int imageSize = (int) mContext.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        ArrayList<Bitmap> clocksBitmaps = new ArrayList<>();
        for (ClocksSetup clocksSetup : clocksSetupList) {
            Bitmap bm = ClockUtils.decodeSampledBitmapFromFile(
                    ClockUtils.getGMDeviceFolderFullPath(mContext) + clocksSetup.getClockImageName(), imageSize, imageSize);
            if (bm != null) {
                if (!clocksSetup.getPreloadedState()) {
                    bm = ClockUtils.getCircularCroppedBitmap(bm);
                }
                WFLog.d(TAG, "Adding bit map : " + bm);
                clocksBitmaps.add(bm);
            }
        }
        WFLog.d(TAG, "Bitmap size : " + clocksBitmaps.size());
        return clocksBitmaps;
    }

    /**
     * Tries the application's secondary thread first. If that refuses the task, the task is posted
     * to mHandler, so the "background" work runs on the main thread and its own inner posts queue
     * up behind it.
     */
    private void bestEffortBackendrun(Runnable toRun) {
        if(!HostManagerApplication.runOnSecThread(toRun)) {
            WFLog.i(TAG, "Unable to run task : " + toRun + " so running on main thread!!");
            mHandler.post(toRun);
        }
    }

    /**
     * The list and idle clock are read on the calling thread. The adapter then receives a new
     * ClockArrayList built from mClocksSetupList, together with bitmaps decoded from that same
     * list.
     */
    private void asyncUpdateClockList() {
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
        mIdleClock = ClockUtils.getIdleClockSetup(mContext);
        if (null != mClocksSetupList) {
            final ClockArrayList<ClocksSetup> clocks = new ClockArrayList<>(mClocksSetupList);
            final ArrayList<Bitmap> clocksBitmaps = fillBitmaps(clocks);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMyWatchFaceListAdapter.setClocksSetupList(clocks);
                    mMyWatchFaceListAdapter.setClocksBitmaps(clocksBitmaps);
                }
            });
        }
        // Runs even when the clock list is null, so the order list, the redraw and the toolbar
        // image are refreshed anyway. The order list is read on the main thread here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                if (mClocksOrderSetupList != null) {
                    mMyWatchFaceListAdapter.setClocksOrderSetupList(mClocksOrderSetupList);
                }
                mMyWatchFaceListAdapter.notifyDataSetChanged();
                setToolbarClockImage(mIdleClock);
            }
        });
    }
    /**
     * Resumes list if not sycned between host manager and gear.
     */
    public void resumeIfNotSycned() {
        WFLog.d(TAG, "resumeIfNotSycned()- mRegisteredSync : " + mRegisteredSync);
        if (!mRegisteredSync && HostManagerInterface.getInstance().IsAvailable() && !isAsyncTaskExecuting) {
            loadLayout();
            onResumeContents();
        }
    }

    private void onResumeContents() {
        WFLog.d(TAG,"onResumeContents");
        // Clearing this flag lets a create-clock flow that was interrupted, for example by a
        // denied permission, start again after a resume.
        mIsCreatingClock = false;
        ClockUtils.setIsStylizeEnteredPref(mContext,false);

        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set as soon as the worker runs. It stays true if resources are missing, and
                    // the preview-sync broadcasts clear it later.
                    isAsyncTaskExecuting = true;
                    WFLog.d(TAG,"In secondary thread before call");

                    // The resource check runs first so that isRscFileNotLoaded is current when the
                    // posted step decides whether to build the list. An exception in these steps
                    // is printed, and the posted step still runs.
                    checkWatchfaceResourceLoaded();
                    syncGearWatchFaceInfo(WatchFaceListener);

                    ClockUtils.initClocksSetupList(mContext);
                    mIdleClock = ClockUtils.getIdleClockSetup(mContext);

                    WFLog.d(TAG,"In secondary thread before call:mIdleClock:" + mIdleClock.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When resources are missing, the list is left unbuilt; the JSON preview
                // broadcasts rebuild it once the wearable has delivered them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WFLog.d(TAG, "will post the response to main Thread .. will call initClocksRecyclerView");

                        if(isRscFileNotLoaded) {
                            WFLog.d(TAG, "watch Face Resources are not yet loaded");
                        } else {
                            initClocksRecyclerView();
                            isAsyncTaskExecuting = false;
                            WFLog.d(TAG, " called initClocksRecyclerView and setNetworkConnected");
                        }
                    }
                });
            }
        });

        WFLog.d(TAG,"onResumeContents After asynctask execute.");
        // Listeners are registered at once on the calling thread, before the background load
        // finishes, so host events may arrive while the list is still being built.
        addHandler();
    }
    public void addHandler()
    {
        // One ClockListHandler receives all six listener types and dispatches on msg.what.
        // onDestroy clears these six together with the uninstall and settings handlers.
        mHostManagerInterface.setLocaleChagnedSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        mHostManagerInterface.setClockSettingsMainListener(mClockListHandler);
        mHostManagerInterface.setDateStringListener(mClockListHandler);
        mHostManagerInterface.setWatchFaceUninstallListener(mClockListHandler);
        mHostManagerInterface.setMyAppsSetupListener(mClockListHandler);
    }
    @Override
    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
        if (mCategoryHandler != null) {
            // Pairs with the registration in onResume, so CategoryHandler stops receiving events
            // while the fragment is paused.
            removeHandler();
        }
    }
    @Override
    public void onStop() {
        WFLog.i(TAG, "onStop()");
        super.onStop();
    }


    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setLocaleChagnedSetupListener(null);
            mHostManagerInterface.setClockSetupListener(null);
            mHostManagerInterface.setClockSettingsMainListener(null);
            mHostManagerInterface.setDateStringListener(null);
            mHostManagerInterface.setWatchFaceUninstallListener(null);
            mHostManagerInterface.setMyAppsSetupListener(null);
            mHostManagerInterface.setUninstallClockHandler(null);
            mHostManagerInterface.setSettingHandler(null);
        }

        // With mRecyclerView null, any posted initClocksRecyclerView or asyncInitAdapter step that
        // runs later returns early instead of binding a new adapter.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        HMTabsSubscriber.getInstance().unsubscribe(mConnectedTabListener);
        // The adapter's item count is logged before the receiver is unregistered; both steps need
        // mContext.
        if (mContext != null) {
            if (mMyWatchFaceListAdapter != null) {
                SALogUtil.registerPrefDetailSALog(mContext, "1603", mMyWatchFaceListAdapter.getItemCount());
            }
            mContext.unregisterReceiver(mWatchFaceBroadcastReceiver);
        }
        ClockUtils.resetClockDataList();
        // Only this instance's handler is removed; the static field is cleared if it still points here.
        removeHandler();
        // Checking identity keeps a newer instance registered when an older one is destroyed after
        // it.
        if (mMyWatchFaceListFragment == this) {
            mMyWatchFaceListFragment = null;
        }
        super.onDestroy();
    }

    private void checkWatchfaceResourceLoaded() {
        // The preference key depends on the device: with device type "T" and id "42" it is
        // "T_42_isFileLoaded". With a null or empty id it is "T_isFileLoaded".
        String deviceName = HostManagerUtils.getDeviceType(mDeviceId);
        String loadedfileVersion = null;
        if (mDeviceId == null || mDeviceId.isEmpty()) {
            WFLog.w(TAG, "deviceId is null");
            loadedfileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
                    mDeviceId, "FileLoadedStatus", (deviceName + "_isFileLoaded"));
        } else {
            loadedfileVersion = HostManagerInterface.getInstance().getPreferenceWithFilename(
                    mDeviceId, "FileLoadedStatus", (deviceName + "_" + mDeviceId + "_isFileLoaded"));
        }
        WFLog.i(TAG, "checkWatchfaceResourceLoaded() - loadedfileVersion : " + loadedfileVersion);
        // Resources count as missing when the saved version is null or empty, when the resource
        // folder or the clock list file is absent, or when the clock data fails verification.
        isRscFileNotLoaded = loadedfileVersion == null || loadedfileVersion.isEmpty()
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext))
                || !HostManagerUtils.isExistedFile(ClockUtils.getClockListFilePath(mContext))
                || !ClockUtils.verifyClocksData(mContext);
        WFLog.d(TAG, "isRscFileNotLoaded " + isRscFileNotLoaded);
        // Sends the request with code 5038 at most once. The flag is cleared only by the
        // sync-failed broadcast.
        if(isRscFileNotLoaded && !watchfaceResourceRequestSent) {
            watchfaceResourceRequestSent = true;
            WFLog.d(TAG, "isRscFileNotLoaded: " + isRscFileNotLoaded + "Sending watch req to gear");
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 5038, null);
        }
    }

    /**
     * Always reports the back press as handled.
     */
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        return true;
    }

    private void syncGearWatchFaceInfo(Handler h) {
        WFLog.d(TAG, "syncGearWatchFaceInfo() - mRegisteredSync: "+mRegisteredSync);
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // Registers the handler with the host manager and records it in mRegisteredSync, which
        // stops resumeIfNotSycned from reloading later.
        mHostManagerInterface.syncGearWatchFaceInfo(h);
        mRegisteredSync = true;
    }
    /**
     * Re-reads the clock list. A null or empty list skips the adapter and only updates the tab
     * state and toolbar image, posted to mHandler because one caller is the worker in
     * notifyDataSetChangedToGridView.
     */
    private void initClocksRecyclerView() {

        WFLog.i(TAG, "initClocksRecyclerView() mRecyclerView=" + mRecyclerView);
        if (mRecyclerView == null) {
            return;
        }
        mClocksSetupList = ClockUtils.getClockSetupList(mContext);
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
    /**
     * Recomputes the shared tab flag and applies it to the list. Enabling may show the spinner
     * again while resources are unsynced.
     */
    private void setupInitialUI() {
        isWFTabEnabled = ClockUtils.canWFTabBeEnabled(getContext());
        enableClockListFragment(isWFTabEnabled);
        setToolbarClockImage(mIdleClock);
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
     * Bitmaps and, when mIsWC1 is false, the order list are prepared off the main thread. When
     * mIsWC1 is true, the order list keeps whatever value it had before.
     */
    private void asyncInitAdapter() {
        WFLog.i(TAG, "asyncInitAdapter()");
        final ArrayList<Bitmap> bitmaps = fillBitmaps(mClocksSetupList);
        if (!mIsWC1) {
            mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView == null) {
                    WFLog.d(TAG, "mRecyclerView is null");
                    return;
                }
                WFLog.d(TAG, "mRecyclerView is not null");
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // A new adapter is created each time and replaces any earlier one; the click
                // listener is installed only on this new adapter.
                mMyWatchFaceListAdapter = new MyWatchFaceListAdapter(mContext, mClocksSetupList, bitmaps, mClocksOrderSetupList, false, MyWatchFaceListFragment.this);
                mMyWatchFaceListAdapter.setItemClick(mOnListItemClickListener);
                mRecyclerView.setAdapter(mMyWatchFaceListAdapter);
                // Order matters: the preview refreshes, the spinner is hidden, and then
                // setupInitialUI may show the spinner again if resources are still unsynced.
                mPreviewFragment.onResumeContents();
                mRecyclerView.setEnabled(true);
                showProgress(false);
                setupInitialUI();

            }
        });
    }

    /**
     * Refresh path used by host events and broadcasts. It re-initialises the shared clock list off
     * the main thread and swaps the new data into the existing adapter rather than creating a new
     * one.
     */
    private void notifyDataSetChangedToGridView() {

        WFLog.i(TAG, "notifyDataSetChangedToGridView()");
        bestEffortBackendrun(new Runnable() {
            @Override
            public void run() {
                WFLog.i(TAG, "notifyDataSetChangedToGridView() bestEffortBackendrun");
                ClockUtils.initClocksSetupList(mContext);

                if (mMyWatchFaceListAdapter != null) {
                    final ClockArrayList<ClocksSetup> newClocksSetupList = ClockUtils.getClockSetupList(mContext);
                    // Results are copied into fresh lists. An empty result leaves the adapter's
                    // earlier data in place instead of clearing it, and mClocksSetupList is
                    // replaced only when the new list is not empty.
                    final ClockArrayList<ClocksSetup> clocksSetupList = new ClockArrayList<>();
                    final ArrayList<ClocksOrderSetup> clocksOrderSetupList = new ArrayList<>();
                    if (newClocksSetupList != null && !newClocksSetupList.isEmpty()) {
                        clocksSetupList.addAll(newClocksSetupList);
                    }
                    if (!mIsWC1) {
                        mClocksOrderSetupList = ClockUtils.getClockOrderSetupList();
                        if (mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                            clocksOrderSetupList.addAll(mClocksOrderSetupList);
                        }
                    }
                    final ArrayList<Bitmap> bitmaps = fillBitmaps(clocksSetupList);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!clocksSetupList.isEmpty()) {
                                mClocksSetupList = newClocksSetupList;
                                mMyWatchFaceListAdapter.setClocksSetupList(clocksSetupList);
                            }
                            if (!bitmaps.isEmpty()) {
                                mMyWatchFaceListAdapter.setClocksBitmaps(bitmaps);
                            }
                            if (!clocksOrderSetupList.isEmpty()) {
                                mMyWatchFaceListAdapter.setClocksOrderSetupList(clocksOrderSetupList);
                            }

                            // Clears the local selection that updateShownStateToClockSetupList
                            // set, because the refreshed list now reflects the wearable's choice.
                            mMyWatchFaceListAdapter.setSelectedClock(null);
                            mMyWatchFaceListAdapter.notifyDataSetChanged();
                            // With TalkBack on and sorting by recent, the click flag is cleared
                            // 3.5 s later with one more redraw; without recent sorting it is
                            // cleared at once.
                            if (ClockUtils.isTalkbackEnabled(mContext)) {
                                if(isSortByRecent()){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mIsClockItemClicked = false;
                                            mMyWatchFaceListAdapter.notifyDataSetChanged();
                                        }
                                    }, 3500);
                                } else {
                                    mIsClockItemClicked = false;
                                }
                            }

                            // The preview and toolbar update only when the idle clock's package
                            // differs, ignoring case, from the one before; "a.b" against "A.B"
                            // counts as the same. mIdleClock is then replaced and input unblocked
                            // in every case.
                            ClocksSetup newIdleClock = ClockUtils.getIdleClockSetup(mContext);
                            if (newIdleClock != null) {
                                String newIdleClockPackageName = newIdleClock.getPackageName();
                                if (newIdleClockPackageName == null) {
                                    WFLog.e(TAG, "notifyDataSetChangedToGridView() - package name is null");
                                } else if (mIdleClock != null && newIdleClockPackageName.equalsIgnoreCase(mIdleClock.getPackageName())) {
                                    WFLog.d(TAG, "notifyDataSetChangedToGridView() - same idle clock. do not call configurationClockPreview");
                                } else {
                                    mPreviewFragment.configurationClockPreview();
                                    setToolbarClockImage(newIdleClock);
                                }
                            } else {
                                WFLog.e(TAG, "notifyDataSetChangedToGridView() - newIdleClock is null");
                            }

                            mIdleClock = newIdleClock;
                            setBlockItemClick(false);
                        }
                    });
                } else {
                    // Without an adapter there is nothing to refresh, so resources are checked
                    // again and the list is built only when they are present.
                    WFLog.e(TAG, "mClockFragmentAdapter is null!!!");
                    checkWatchfaceResourceLoaded();
                    if (!isRscFileNotLoaded) {
                        initClocksRecyclerView();
                    }
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays, which are ignored.
        if (permissions.length == 0 || grantResults.length == 0) {
            WFLog.d(TAG, "onRequestPermissionsResult() empty result");
            return;
        }
        WFLog.i(TAG, "onRequestPermissionsResult() request : " + requestCode + " / permissions : " + permissions[COMMON_INDEX_ZERO] + " / grantResult : " + grantResults[COMMON_INDEX_ZERO]);
        // When the permission is granted, creation continues with names built as in the click
        // path. Here the idle clock setup is renamed in place, and SettingsMain opens with the
        // settings file's full path. When it is denied, only a toast shows, and mIsCreatingClock
        // stays true until the next resume.
        if (requestCode == REQUEST_PERMISSION_READ_PHONE_STATE) {
            if (grantResults[COMMON_INDEX_ZERO] == PackageManager.PERMISSION_GRANTED) {
                WFLog.d(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_REQUEST_READ_PHONE_STATE: granted");
                mMyWatchFaceListAdapter.setItemClick(null);

                final String createClockPackageName = "-" + ClockUtils.getDevicesUUID();
                final String createClockSettingFileName = createClockPackageName + "_settings.xml";
                final String createClockSettingFileFullPath = ClockUtils.getGMDeviceFolderFullPath(mContext) + createClockSettingFileName;
                String createClockImageFileName = createClockPackageName + ".png";
                ClocksSetup idleClock = ClockUtils.getIdleClockSetup(mContext);
                idleClock.setPackageName(createClockPackageName);
                idleClock.setSettingFileName(createClockSettingFileName);
                idleClock.setClockImageName(createClockImageFileName);

                Navigator.startSecondLvlFragment(getActivity(), SettingsMain.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("AppName", "WC1 clock1");
                        intent.putExtra("PackageName", createClockPackageName);
                        intent.putExtra("SettingFile", createClockSettingFileFullPath);
                        intent.putExtra("ImageFileName", createClockImageFileName);
                        intent.putExtra("ShowStatus", true);
                        intent.putExtra("PreloadStatus", false);
                        intent.putExtra("IsFromClocks", true);
                        intent.putExtra("ClockGroup", "unused");
                        intent.putExtra("IsFromCreateClock", true);
                    }
                });
            } else {
                Toast.makeText(mContext, "showPhonestateReadAvailableAlert()", Toast.LENGTH_LONG).show();
                WFLog.d(TAG, "onRequestPermissionsResult() STATUS_REQUEST_PERMISSION_READ_PHONE_STATE: denied");
            }
        }
    }

    private void showAlertDialog( final int status) {
        WFLog.i(TAG, "showAlertDialog() status:" + status);
        // The dialog cannot be cancelled. OK dismisses it and shows the system prompt again, which
        // leads to onRequestPermissionsResult; the cancel button only logs.
        final CommonDialog commonDialog = new CommonDialog(mContext, 1, 0, 3);
        commonDialog.createDialog();
        commonDialog.setTitle("Permission");
        commonDialog.setCancelable(false);
        String text = null;
        if (status == REQUEST_PERMISSION_READ_PHONE_STATE) {
            text = ("Need Read Phone State permission for working functionality");
        }
        commonDialog.setMessage(text);
        if (status == REQUEST_PERMISSION_READ_PHONE_STATE) {
            commonDialog.setOkBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_READ_PHONE_STATE);
                }
            });
        }

        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    WFLog.d(TAG, "Clicked cancel on exception dialog");
                }
            }
        });

    }


    /**
     * selectedItem is an index into mClocksSetupList. Every clock's shown flag is cleared, the
     * selected one is set, and the adapter receives a copy with the selection. The preview is then
     * reconfigured, and input stays blocked until a refresh unblocks it or 5 s pass.
     */
    public void updateShownStateToClockSetupList(int selectedItem) {
        WFLog.d(TAG, "updateShownStateToClockSetupList()");
        if (mClocksSetupList != null) {
            for (ClocksSetup clockSetupInfo : mClocksSetupList) {
                clockSetupInfo.setShownState(false);
            }
            fillBitmaps(mClocksSetupList);
            mClocksSetupList.get(selectedItem).setShownState(true);
            mMyWatchFaceListAdapter.setSelectedClock(mClocksSetupList.get(selectedItem));
            mMyWatchFaceListAdapter.setClocksSetupList(new ClockArrayList<ClocksSetup>(mClocksSetupList));
            WFLog.i(TAG, "updateShownStateToClockSetupList() - index : " + selectedItem + " / packageName : " + mClocksSetupList.get(selectedItem).getPackageName());
            mPreviewFragment.configurationClockPreview();

            setBlockItemClick(true);

            // With recent sorting, the selected clock's slot in the order list decides the
            // animation. Slot 0 means it is already first, so the method returns without a redraw;
            // otherwise the slide runs and the adapter moves the clock to the front.
            if (isSortByRecent()) {
                WFLog.d(TAG, "updateShownStateToClockSetupList() - set recent animation");
                int recentIndex = mMyWatchFaceListAdapter.getClocksOrderSetupListPosition(selectedItem);

                if (recentIndex == 0) {
                    WFLog.d(TAG, "updateShownStateToClockSetupList() - already recent");
                    return;
                }
                animateRecent(recentIndex);

                mMyWatchFaceListAdapter.setClockFirstPosition(mClocksSetupList.get(selectedItem).getPackageName());
            } else {
                mMyWatchFaceListAdapter.notifyDataSetChanged();
            }
        } else {
            WFLog.e(TAG, "updateShownStateToClockSetupList() - mClocksSetupList is null!!!");
            checkWatchfaceResourceLoaded();
        }
    }

    /**
     * Blocking disables item clicks and preview input and queues an unblock after 5 s; unblocking
     * cancels every queued unblock. For example, calls with true at 0 s and 2 s queue unblocks for
     * 5 s and 7 s, and the first one also removes the second.
     */
    public void setBlockItemClick(boolean isClick) {
        WFLog.d(TAG, "setBlockItemClick() - " + isClick);
        disableRecyclerViewChildren(!isClick);
        mPreviewFragment.blockInput(isClick);

        if (isClick) {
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

    private void sendClocksInfoToGear(String clockPackageName) {
        WFLog.i(TAG, "sendClocksInfoToGear() - idleClockPackageName : " + clockPackageName);
        // The listener is set again here because CategoryHandler can also send without going
        // through addHandler.
        mHostManagerInterface.setClockSetupListener(mClockListHandler);
        if (mClocksSetupList != null) {
            // The create-clock template is taken out before the list is sent with the selected
            // package. When mIsWC1 is true and the create-clock XML exists, it is added back
            // afterwards.
            ClockUtils.removeCreateClockTemplateToList(mClocksSetupList);
            mHostManagerInterface.setClocksSetup(mDeviceId, mClocksSetupList, clockPackageName, false);
            if (mIsWC1 && ClockUtils.isExistCreateClockXml(mContext)) {
                ClockUtils.addCreateClockTemplateToList(mContext);
            }
        }
    }

    private void sendClocksOrderTypeInfoToGear() {
        WFLog.i(TAG, "sendClocksOrderTypeInfoToGear()");
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1307, null);
    }

    private void sendClocksOrderInfoToGear() {
        WFLog.i(TAG, "sendClocksOrderInfoToGear()");
        // The order list is handed to the host manager before message 1305 is sent.
        mHostManagerInterface.setClocksOrderSetup(mDeviceId, mClocksOrderSetupList);
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1305, null);
    }

    private void sendClocksOrderReqToGear() {
        WFLog.i(TAG, "sendClocksOrderReqToGear()");
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 1306, null);
    }

    /**
     * Animates only when the list is scrolled to the start and the item is on screen. Otherwise it
     * scrolls there and redraws. isAnimation blocks clicks until 200 ms after the animation.
     */
    protected void animateRecent(int currentRecentIndex){
        int visibleIndex = convertVisiblePosition(currentRecentIndex);
        isAnimation = true;

        // Runs only when position 0 is the first visible item and the target view is on screen.
        // The target is hidden while its left neighbours slide right, and a delayed redraw then
        // shows the new order.
        if (isFirstPositionOnRecyclerView() && visibleIndex >= 0) {

            mRecyclerView.getChildAt(visibleIndex).setVisibility(View.INVISIBLE);

            animateToRight(visibleIndex);

            actionOnAnimationEnd();
            return;
        } else {
            isAnimation = false;
            // Otherwise no animation runs: the list scrolls back to the start and redraws, and
            // isAnimation is cleared at once.
            mRecyclerView.smoothScrollToPosition(0);
            mMyWatchFaceListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Maps an adapter position to a child index among the visible views. It returns -1 when the
     * position is not visible.
     */
    private int convertVisiblePosition(int position) {
        int visiblePos = -1;
        for(int i = 0; i < mRecyclerView.getChildCount(); i++){
            if(mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)) == position){
                visiblePos = i;
                break;
            }
        }

        WFLog.i(TAG, "convertVisiblePosition targetPos : " + position + " >> visiblePosition : " + visiblePos);

        return visiblePos;
    }

    private boolean isFirstPositionOnRecyclerView() {
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, so an empty list also
        // reports false.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        return firstVisibleItemPosition == 0;
    }

    /**
     * After 200 ms, the same length as the slide, the list redraws in its new order and clicks are
     * allowed again.
     */
    private void actionOnAnimationEnd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMyWatchFaceListAdapter.notifyDataSetChanged();
                isAnimation = false;
            }
        }, 200);
    }

    /**
     * Child i moves by the gap to child i+1, from the target's left neighbour down to the first
     * child. With children at x 0, 100, 200 and 300 and pos 3, children 2, 1 and 0 each slide 100
     * px right. A missing child stops the loop early.
     */
    private void animateToRight(int pos){

        for (int i = pos - 1; i >= 0; i--) {
            if (mRecyclerView.getChildAt(i) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i) == null");
                return;
            }
            if (mRecyclerView.getChildAt(i + 1) == null) {
                WFLog.e(TAG, "animateRecent() - mRecyclerView.getChildAt(i + 1) == null");
                return;
            }

            float leftX = mRecyclerView.getChildAt(i).getX();
            float rightX = mRecyclerView.getChildAt(i + 1).getX();

            Animation animation = new TranslateAnimation(0, rightX - leftX, 0, 0);
            animation.setDuration(200);
            mRecyclerView.getChildAt(i).startAnimation(animation);

        }
    }

    /**
     * True only when both the wearable supports recent sorting and the saved preference selects
     * it.
     */
    public boolean isSortByRecent() {
        return mIsSortByRecent && mIsSortByRecentFeatureSupported;
    }

    private boolean getSortByRecent() {
        // The preference file name depends on the device id. The value is read under the
        // recents-reorder key and is updated by ReorderDialogSingleSelectHandler.
        String clocksOrderType = ClockUtils.getWatchfacePrefFileName(mDeviceId);

        boolean isSortByRecent = HostManagerInterface.getInstance()
                .getPreBooleanWithFilename(mDeviceId, clocksOrderType, GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY);
        WFLog.d(TAG, "getSortByRecent() - " + isSortByRecent);
        return isSortByRecent;
    }

    /**
     * Used only for logging; lists the order list's packages one per line, after a fixed prefix.
     */
    String getClockPackageNameFromList() {
        StringBuilder packageList = new StringBuilder("Clock Package Names: ");
        if (mClocksOrderSetupList != null) {
            for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
                packageList.append(mClocksOrderSetupList.get(i).getPackageName());
                packageList.append("\n");
            }
        }
        return packageList.toString();
    }

    /**
     * Shows the spinner when the tab is selected, the data is unsynced and the tab is enabled;
     * leaving the tab always hides it.
     */
    public void updateUIonListFragment(boolean watchFacetabSelcted) {
        WFLog.d(TAG, "updateUIonListFragment() - watchFacetabSelcted : " + watchFacetabSelcted);
        if (watchFacetabSelcted) {
            if (!isClockRscAndImagesAreSynced() && isWFTabEnabled) {
                showProgress(true);
            }
        } else {
            showProgress(false);
        }
    }

    private boolean isClockRscAndImagesAreSynced() {
        // Synced means the resource folder exists and the clock data passes verification. Unlike
        // checkWatchfaceResourceLoaded, it ignores the saved version and the list file.
        return (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(mContext))
                && ClockUtils.verifyClocksData(mContext));

    }
    private void setToolbarClockImage(ClocksSetup newClock) {
        // Applies only in the root activity. The image is decoded on the calling thread and handed
        // to the root's watch-face fragment, which is cast to ClockCategoryFragment.
        if (newClock == null || !(getActivity() instanceof HMRootActivity)) {
            WFLog.d(TAG,"setToolbarClockImage idleClock or getActivity is null ");
            return;
        }
        WFLog.i(TAG, "setToolbarClockImage() :: " + newClock.getClockImageName());
        int imageSize = (int) mContext.getResources().getDimension(R.dimen.clocks_layout_grid_image_size);
        Bitmap clockBitmap = ClockUtils.decodeSampledBitmapFromFile(
                ClockUtils.getGMDeviceFolderFullPath(mContext) + newClock.getClockImageName(), imageSize, imageSize);

        // The host is HMRootActivity here, as checked above.
        if(((HMRootActivity) getActivity()).getWatchFaceFragment() != null )
            ((ClockCategoryFragment) ((HMRootActivity) getActivity()).getWatchFaceFragment()).setToolbarIdleClockImage(clockBitmap);
        else
            WFLog.d(TAG, "setToolbarClockImage ClockCategoryFragment is null");

    }

    private static class ClockListHandler extends Handler {
        private final WeakReference<MyWatchFaceListFragment> mActivity;

        public ClockListHandler(MyWatchFaceListFragment activity) {
            mActivity = new WeakReference<MyWatchFaceListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWatchFaceListFragment activity = mActivity.get();
            if (activity != null && activity.isAdded()) {
                WFLog.i(TAG, "ClockListHandler() - msg.what : " + msg.what);
                Bundle data = null;
                switch (msg.what) {
                    // 1501 re-initialises and rebuilds the list, reconfigures the preview, and
                    // relays the package to every handler in HandlerManager.
                    case 1501:
                        ClockUtils.initClocksSetupList(activity.mContext);
                        activity.initClocksRecyclerView();
                        activity.mPreviewFragment.configurationClockPreview();
                        activity.sendAllHandler(msg.what, msg.getData().getString("PackageName"));
                        break;
                    // 4028 refreshes only while the host activity is not finishing, and it
                    // requests the date string in either case.
                    case 4028:
                        if (activity.getActivity() != null && !activity.getActivity().isFinishing()) {
                            activity.notifyDataSetChangedToGridView();
                        }
                        activity.mHostManagerInterface.getClockDateString(activity.mDeviceId);
                        break;
                    case 1002:
                        activity.initClocksRecyclerView();
                        activity.sendAllHandler(msg.what, msg.getData().getString("pkgName"));
                        break;
                    case 1007:
                        activity.notifyDataSetChangedToGridView();
                        activity.sendAllHandler(msg.what, null);
                        break;
                    case 4007:
                        activity.notifyDataSetChangedToGridView();
                        break;
                    // 1004 first removes the package from the list of requested clock images and
                    // then refreshes.
                    case 1004:
                        data = msg.getData();
                        if (data != null) {
                            ClockUtils.removeClockfromClockImageRequestedList(data.getString("packageName"));
                        }
                        activity.notifyDataSetChangedToGridView();
                        break;
                    // 1005 and 1006 are ignored while sorting by recent, so neither refresh nor
                    // relay happens in that mode.
                    case 1005:
                        if (!activity.isSortByRecent()) {
                            activity.notifyDataSetChangedToGridView();
                            activity.sendAllHandler(msg.what, null);
                        }
                        break;
                    case 1006:
                        if (!activity.isSortByRecent()) {
                            activity.notifyDataSetChangedToGridView();
                            activity.sendAllHandler(msg.what, msg.getData().getString("pkgName"));
                        }
                        break;
                    case 1009:
                        activity.sendClocksOrderReqToGear();
                        // falls through to reload the sort setting
                    case 1008: {
                        activity.mIsSortByRecent = activity.getSortByRecent();
                        WFLog.d(TAG, "ClockListHandler() - mIsSortByRecent: " + activity.mIsSortByRecent);
                        break;
                    }
                    default:
                        break;
                }

            } else {
                WFLog.e(TAG, "ClockListHandler handleMessage() activity is finishing...");
            }
        }
    }
    private void sendAllHandler(final int msgType, final Object obj) {
        HandlerManager.getInstance().sendAllHandler(msgType, 0, obj);
    }
    public void removeHandler() {
        if (mCategoryHandler != null) HandlerManager.getInstance().removeHandler(mCategoryHandler);
    }

    private static class CategoryHandler extends Handler {
        private final WeakReference<MyWatchFaceListFragment> mActivity;

        public CategoryHandler(MyWatchFaceListFragment activity) {
            mActivity = new WeakReference<MyWatchFaceListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWatchFaceListFragment activity = mActivity.get();
            if (activity != null && activity.isAdded()) {
                WFLog.i(TAG, "CagegoryHandler() - msg.what : " + msg.what);
                int index = -1;
                final String packageName;
                switch (msg.what) {
                    // 10111 looks the package up in the order list, ignoring case. The index found
                    // is then mapped again through the adapter in sendIdleClockToGear. A package
                    // that is not found causes nothing.
                    case 10111:
                        WFLog.i(TAG, "CagegoryHandler() - msg.obj : " + msg.obj.toString());
                        index = activity.getIndexOfClockPackageNameFromList((String) msg.obj);
                        if (index > -1) {
                            activity.setBlockItemClick(true);
                            activity.mMyWatchFaceListAdapter.notifyDataSetChanged();
                            activity.sendIdleClockToGear(index);
                        }
                        break;
                    // 10113 blocks input at once and sends the package 1.5 s later. Unlike 10111,
                    // it skips the tab and animation checks.
                    case 10113:
                        packageName = msg.obj.toString();
                        activity.setBlockItemClick(true);
                        activity.mMyWatchFaceListAdapter.notifyDataSetChanged();
                        activity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendClocksInfoToGear(packageName);
                            }
                        }, 1500);
                        break;
                }
            } else {
                WFLog.e(TAG, "CagegoryHandler handleMessage() activity is finishing...");
            }
        }
    }

    private static class ReorderDialogSingleSelectHandler extends Handler {
        private final WeakReference<MyWatchFaceListFragment> mActivity;

        public ReorderDialogSingleSelectHandler(MyWatchFaceListFragment activity) {
            mActivity = new WeakReference<MyWatchFaceListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWatchFaceListFragment activity = mActivity.get();
            if (activity == null) {
                WFLog.d(TAG, "ReorderDialogSingleSelectHandler() - activity is null");
                return;
            }
            String clockOrderPrefFileName = ClockUtils.getWatchfacePrefFileName(activity.mDeviceId);
            // what 0 selects recent sorting and what 1 turns it off. Any other value leaves the
            // flag unchanged, yet it is still saved and message 1307 is still sent.
            if (msg.what == 0) {
                activity.mIsSortByRecent = true;
            } else if (msg.what == 1) {
                activity.mIsSortByRecent = false;
            }
            activity.mHostManagerInterface.setPreferenceBooleanWithFilename(activity.mDeviceId,
                    clockOrderPrefFileName, GlobalConst.PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY, activity.mIsSortByRecent);
            WFLog.d(TAG, "ReorderDialogSingleSelectHandler() - sortbyrecent : " + activity.mIsSortByRecent);
            activity.sendClocksOrderTypeInfoToGear();
        }
    }

    private static class ReorderDialogCancelHandler extends Handler {
        private final WeakReference<MyWatchFaceListFragment> mActivity;

        public ReorderDialogCancelHandler(MyWatchFaceListFragment activity) {
            mActivity = new WeakReference<MyWatchFaceListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only logs; a cancelled reorder dialog changes no state.
            WFLog.d(TAG, "ReorderDialogCancelHandler()");
            MyWatchFaceListFragment activity = mActivity.get();
        }
    }

    /**
     * Returns the first index in the order list whose package matches, ignoring case, or -1 when
     * the list is null or has no match.
     */
    private int getIndexOfClockPackageNameFromList(String pkgName) {
        int index = -1;

        StringBuilder packageList = new StringBuilder("Clock Package Names: ");
        packageList.append(pkgName);

        WFLog.i(TAG, packageList.toString());

        if (mClocksOrderSetupList != null) {
            for (int i = 0; i < mClocksOrderSetupList.size(); i++) {
                if (mClocksOrderSetupList.get(i).getPackageName().equalsIgnoreCase(pkgName)) {
                    index = i;
                    break;
                }
            }
        }
        WFLog.i(TAG, "Clock Package Names: index " + index);
        return index;
    }

    /**
     * Applies the same guards and position mapping as the click listener, but without the
     * create-clock branch, the result-file cleanup or the local shown-state update.
     */
    private void sendIdleClockToGear(int position) {
        if (isWFTabEnabled || (getActivity() instanceof HMSecondFragmentActivity)) {
            if (isAnimation) {
                return;
            }
            WFLog.i(TAG, "sendIdleClockToGear - position : " + position);

            if (mClocksSetupList == null) {
                WFLog.e(TAG, "mClocksSetupList is null!!!");
                return;
            }

            if (!mIsWC1 && mClocksOrderSetupList != null && !mClocksOrderSetupList.isEmpty()) {
                int realPosition = mMyWatchFaceListAdapter.getClockSetupListPosition(position);

                if (realPosition != -1) {
                    position = realPosition;
                }
            }

            sendClocksInfoToGear(mClocksSetupList.get(position).getPackageName());
            mIsClockItemClicked = true;
        } else {
            WFLog.d(TAG, "Gear is not connected");
        }
    }
    private final BroadcastReceiver mWatchFaceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.e(TAG, "mWatchFaceBroadcastReceiver - message : " + action);
            // Install and configuration actions are handled only while the watch-face tab is
            // selected. The sync-result actions below are handled in every case.
            if (HMRootActivity.getIsWatchfaceTabSelected()) {
                if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH")) {
                    WFLog.d(TAG, "GearWatchFaceResponse()::A4U : install intent Received");
                } else if (action.equalsIgnoreCase("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED")) {

                    String pkgName = intent.getStringExtra("packageName");
                    WFLog.e(TAG, "mWatchFaceBroadcastReceiver - pkgName : " + pkgName);
                    ClockUtils.getClockSetupList(context);
                    // The refresh runs in the background while initClocksRecyclerView rebuilds at
                    // once. Code 10112 relays the installed package to every handler in
                    // HandlerManager.
                    notifyDataSetChangedToGridView();
                    initClocksRecyclerView();
                    sendAllHandler(10112, pkgName);
                } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                    int newOrientation = ClockUtils.getScreenOrientation(context);
                    if (mScreenOrientation != newOrientation) {
                        WFLog.d(TAG, "changed screen orientation");
                        // Only records the new orientation; nothing else reacts to the change
                        // here.
                        mScreenOrientation = newOrientation; // check landscape to portrait || portrait to landscape
                    }

                }
            } else {
                WFLog.d(TAG, "WatchFace Tab is not selected");
            }


            // Success rebuilds the list and clears the load flag, so resumeIfNotSycned or a
            // connect callback may start loads again.
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE")) {
                WFLog.d(TAG, "Watch Face Resource Sync is Success");
                initClocksRecyclerView();
                isAsyncTaskExecuting = false;
            }

            // Failure clears both flags, so the next checkWatchfaceResourceLoaded sends the
            // resource request again.
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE_FAILED")) {
                WFLog.d(TAG, "Watch Face Resource Sync is failed");
                isAsyncTaskExecuting = false;
                watchfaceResourceRequestSent = false;
                Toast.makeText(context, "Resource Sync Failed", Toast.LENGTH_LONG).show();
            }
            if (action.equalsIgnoreCase("JSON_MESSAGE_RECEIVE_CLOCK_IMAGES_FROM_WEARABLE")) {
                // New images rebuild the list only when the resource folder already exists.
                if (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(context))) {
                    initClocksRecyclerView();
                }
            }
        }

    };

}
