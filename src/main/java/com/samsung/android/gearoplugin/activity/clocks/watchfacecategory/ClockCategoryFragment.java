/*
 * Drives the watch face category screen: a collapsing app bar holding a preview area, a toolbar
 * with a custom title view, a category scroll view, and two child fragments (the my-watch-face
 * list and the category preview). onCreate registers a power-saving receiver, onCreateView
 * resolves the device id and the toolbar views, and onActivityCreated sizes the app bar, ties its
 * collapse offset to view alphas and calls updateCategory. updateCategory either runs
 * categoryDataInit at once or connects the host manager and retries from its callback, and it also
 * subscribes to connection events. Connection and power-saving events switch the child fragments,
 * the category scroll view and the static tab flag between enabled and disabled, and drain
 * WatchfaceCategoryQueue when disabling. setToolbar and the idle-clock setters use views that only
 * exist after onCreateView, and onResume/onDestroy add and remove mCategoryHandler from
 * HandlerManager.
 */
package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.ClockArrayList;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.Category;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClockCategoryFragment extends RetainBaseFragment implements IBackPressListener {

    private static final String CATEGORY_WATCHFACE_FOLDER_NAME = "Category_watchface";
    /**
     * categoryDataInit appends this name straight to the target folder path with no separator, so
     * the joined path is only right when that folder path already ends with one.
     */
    private static final String CATEGORY_LIST_FILE_NAME = "CategoryLists.xml";
    private static final String CATEGORY_LIST_FILE_PATH = "Category_watchface/CategoryLists.xml";
    private static final String CATEGORY_LIST_VERSION_FILE_PATH = "Category_watchface/CategoryListVersion.txt";

    private AppBarLayout appBarLayout;
    private WatchFaceCategoryScrollView watchFaceCategoryScrollView;
    private static final String TAG = "ClockCategoryFragment";
    /**
     * Built with the fragment, added to HandlerManager in each onResume and removed in onDestroy,
     * so it only receives broadcast messages between those calls.
     */
    CategoryHandler mCategoryHandler = new CategoryHandler(this);
    private Toolbar mToolbar;
    private View mToolbarCustomView;
    View rootView;
    protected TextView mNewBadge;
    protected FrameLayout mDrawerNavIconLayout;
    protected LargeSizeTextView mTitleText;

    protected RelativeLayout mIdleClockLayout;
    protected ImageView mIdleClockView;
    protected ImageView mWatchLogoView;
    /**
     * Filled only while empty, so a value resolved by an earlier onCreateView is kept rather than
     * looked up again.
     */
    private String mDeviceId = null;
    /**
     * Set at the end of onCreateView and never cleared, so callers can use onCreateViewCalled to
     * know the toolbar fields below are non-null.
     */
    private boolean mIsOnCreateViewCalled = false;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WFLog.d(TAG, "onCreate");

        // The same receiver instance gets both actions, and onReceive tells them apart by the
        // intent action string.
        getActivity().registerReceiver(mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode"));
        getActivity().registerReceiver(mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode_off"));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        WFLog.d(TAG, "onConfigurationChangedd()");
        // Relies on rootView from onCreateView; the margins are recomputed for the new
        // configuration on the same two views that onCreateView sized.
        View clockCategoryScrollView = rootView.findViewById(R.id.category_scroll_view_layout);
        View clockCategoryPreviewView = rootView.findViewById(R.id.clock_category_preview_layout);
        ClockUtils.setMarginsForListView(getActivity(), clockCategoryScrollView);
        ClockUtils.setMarginsForListView(getActivity(), clockCategoryPreviewView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.d(TAG, "onCreateView");
        ClockUtils.initWatchfaceFilePath();

        Context context = getActivity();
        // Device id lookup falls back in two steps: the current device first, then the last
        // disconnected device stored for this package, leaving it empty if both fail.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = HostManagerUtils.getLastDisconnectedDeviceIDFromDB(
                    context, context.getPackageName());
        }

        rootView = inflater.inflate(R.layout.fragment_clock_category,container,false);

        View clockCategoryScrollView = rootView.findViewById(R.id.category_scroll_view_layout);
        View clockCategoryPreviewView = rootView.findViewById(R.id.clock_category_preview_layout);
        ClockUtils.setMarginsForListView(getActivity(), clockCategoryScrollView);
        ClockUtils.setMarginsForListView(getActivity(), clockCategoryPreviewView);

        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Inflated with no parent; setToolbar later installs it as the action bar custom view, and
        // the fields resolved below all come from this view, not from rootView.
        mToolbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_layout_watchface, null, false);
        mTitleText = (LargeSizeTextView) mToolbarCustomView.findViewById(R.id.tvActionTitle);
        mDrawerNavIconLayout = (FrameLayout) mToolbarCustomView.findViewById(R.id.navigation_icon_layout);
        mWatchLogoView = (ImageView) mToolbarCustomView.findViewById(R.id.watch_logo_view);
        mNewBadge = (TextView) mToolbarCustomView.findViewById(R.id.badge_view);
        mIdleClockLayout = (RelativeLayout) mToolbarCustomView.findViewById(R.id.idle_clock_layout);
        mIdleClockView = (ImageView) mToolbarCustomView.findViewById(R.id.idle_clock_view);

        // Set only after every toolbar field is assigned, so a true result from onCreateViewCalled
        // means setToolbar can safely dereference them.
        mIsOnCreateViewCalled = true;
        return rootView;
    }

    public boolean onCreateViewCalled() {
        WFLog.d(TAG, "onCreateViewCalled() starts... mIsOnCreateViewCalled : "+mIsOnCreateViewCalled);
        return mIsOnCreateViewCalled;
    }

    /**
     * Needs onCreateView to have run, since mToolbar and the custom-view fields are dereferenced
     * without checks.
     */
    public void setToolbar(String category, String totalWatchfaceCount, boolean isWatchLogoVisible, View.OnClickListener onClickListener) {
        WFLog.d(TAG, "setToolbar() starts...");

        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        // The drawer layout child is removed before the activity check, so this runs even when the
        // method returns early below.
        mToolbar.removeView(mToolbar.findViewById(R.id.drawer_layout));

        // Stops before making the toolbar the support action bar when there is no live activity to
        // own it.
        if(appCompatActivity == null || appCompatActivity.isFinishing()) {
            return;
        }
        appCompatActivity.setSupportActionBar(mToolbar);

        // Hides the home, up and title parts so the custom view is the only toolbar content.
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setCustomView(mToolbarCustomView);
            appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // The cast requires the toolbar's parent to be a CollapsingToolbarLayout; the top margin
        // equals the status bar height so the toolbar sits below it.
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, HostManagerUtils.getStatusBarHeight(getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);
        mToolbar.setLayoutParams(layoutParams);

        mDrawerNavIconLayout.setOnClickListener(onClickListener);
        // The logo replaces the text title only when a count string is given and the flag is set;
        // for example a null count with the flag true still shows the category text.
        if (totalWatchfaceCount != null && isWatchLogoVisible) {
            HostManagerUtils.setLayoutWidthForSpinnerLogo(appCompatActivity, totalWatchfaceCount, mWatchLogoView);
            mWatchLogoView.setImageDrawable(appCompatActivity.getDrawable(HostManagerUtils.getImageForSpinnerLogo(appCompatActivity, totalWatchfaceCount, mWatchLogoView)));
            mWatchLogoView.setVisibility(View.VISIBLE);
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
            mWatchLogoView.setVisibility(View.GONE);
            mTitleText.setText(category);
        }
        TooltipCompat.setTooltipText(mDrawerNavIconLayout, getResources().getString(R.string.nav_drawer_label));
    }

    /**
     * The work is posted to a new Handler on the calling thread's looper, so it runs after the
     * current message finishes rather than inside the caller.
     */
    public void updateCategory() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // When the host manager is not yet available, connectHostManager queues a callback
                // that calls this method again once it connects.
                if (HostManagerInterface.getInstance().IsAvailable()) {
                    initAfterHostManagerConnected();
                } else {
                    WFLog.d(TAG, "Hostmanager is null");
                    connectHostManager();
                }
                // Subscribes on every call; onConnected below also calls updateCategory, so the
                // subscription is repeated on each reconnection.
                ConnectionManager.getInstance().subscribe(mConnectionEvents);
            }
        });
    }

    /**
     * Does nothing when the app bar has no layout params; otherwise the cast requires a
     * CoordinatorLayout parent, and the drag callback always returns the fixed canDrag value.
     */
    private void setExpandableToolbar(AppBarLayout appBarLayout, final boolean canDrag) {
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new FixAppBarLayoutBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return canDrag;
                }

            });
            layoutParams.setBehavior(behavior);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WFLog.d(TAG, "onActivityCreated() starts");

        // Looked up through the activity rather than rootView, so this must run once the
        // fragment's view is attached, which onActivityCreated guarantees.
        watchFaceCategoryScrollView = (WatchFaceCategoryScrollView) getActivity().findViewById(R.id.category_scroll_view);
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBar);

        final View fullTitleLayout = getActivity().findViewById(R.id.clock_category_preview_layout);

        int statusBarHeight = HostManagerUtils.getStatusBarHeight(getContext());

        // Pushes the full preview layout below the status bar, matching the toolbar margin set in
        // setToolbar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fullTitleLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
        fullTitleLayout.setLayoutParams(layoutParams);

        int statusbarheightdp=UIUtils.convertPxToDp(getContext(),statusBarHeight);
        WFLog.d(TAG, "HMstatusBarHeight:"+statusBarHeight);
        WFLog.d(TAG, "HMstatusBarHeightdp:"+statusbarheightdp);

        int clock_preview_layout_height = getResources().getDimensionPixelOffset(R.dimen.clock_preview_layout_height);
        int list_item_container_height = getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_item_container_height);
        int list_item_text_height = getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_item_text_height);
        int list_item_image_bottom_margin = getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_item_image_bottom_margin);
        int grid_layout_bottom_margin = getResources().getDimensionPixelOffset(R.dimen.my_watch_face_list_grid_layout_bottom_margin);

        // The expanded height is the sum of six pixel values; for example a 72 status bar, 600
        // preview, 300 item container, 40 text, 10 image margin and 20 grid margin give 1042.
        appBarLayout.seslSetCustomHeight(statusBarHeight + clock_preview_layout_height + list_item_container_height + list_item_text_height + list_item_image_bottom_margin + grid_layout_bottom_margin);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction collapsed is the offset's magnitude over the scroll range; an
                // offset of -250 with a range of 1000 gives 0.25, so the preview fades to 0.75
                // while the toolbar idle clock rises to 0.25.
                int scrollRange = appBarLayout.getTotalScrollRange();
                float alpha = (float) Math.abs(verticalOffset) / (float) scrollRange;
                fullTitleLayout.setAlpha(1 - alpha);
                setToolbarIdleClockAlpha(alpha);
                watchFaceCategoryScrollView.updateBackground();
            }
        });
        setExpandableToolbar(appBarLayout, true);
        // Tapping the toolbar idle clock expands the app bar again and scrolls the category list
        // back to the top.
        setOnClickListenerToolbarIdleClockView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
                watchFaceCategoryScrollView.goToTop();
            }
        });
        // Starts the first category data load once the views and the app bar listener are in
        // place.
        updateCategory();
    }

    @Override
    public void onStart() {
        WFLog.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        WFLog.d(TAG, "onResume starts");
        super.onResume();
        // Registered here so the handler only reacts while resumed; it is removed in onDestroy.
        HandlerManager.getInstance().addHandler(mCategoryHandler);
        // Broadcast to every registered handler, including mCategoryHandler, which ignores it
        // because it only acts on 10111 and 10113.
        sendAllHandler(10114, null);
        WFLog.d(TAG, "onResume ends");
    }

    /**
     * Always sends 0 as the middle argument to HandlerManager.
     */
    private void sendAllHandler(int messageID, Object obj) {
        HandlerManager.getInstance().sendAllHandler(messageID, 0, obj);
    }


    /**
     * Subscribed from updateCategory and unsubscribed in onDestroy.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            WFLog.d(TAG, "onConnected showConnectedStatus");
            // Connection callbacks can arrive after the fragment is removed or detached, so the
            // child fragment manager is only touched while isSafe holds.
            if (!isSafe()) {
                WFLog.d(TAG, "onConnected after fragment is destroyed!!");
                return;
            }

            Fragment fragment= getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
            // Computed once and applied to the list child, the static tab flag and the preview
            // child, so all three agree.
            boolean needToEnableClockFragment = ClockUtils.canWFTabBeEnabled(getContext());
            WFLog.d(TAG, "needToEnableClockFragment = "+needToEnableClockFragment);
            if (fragment instanceof MyWatchFaceListFragment) {
                ((MyWatchFaceListFragment) fragment).enableClockListFragment(needToEnableClockFragment);
                MyWatchFaceListFragment.isWFTabEnabled = needToEnableClockFragment;
            } else {
                WFLog.d(TAG, "nConnected showConnectedStatus() else");
            }

            fragment = getChildFragmentManager().findFragmentById(R.id.clock_category_preview_fragment);
            if (fragment instanceof WatchFaceCategoryPreviewFragment) {
                ((WatchFaceCategoryPreviewFragment) fragment).enableClockPreviewFragement(needToEnableClockFragment);
            } else {
                WFLog.d(TAG, "nConnected showConnectedStatus() else");
            }

            // Reloads the category data now that the connection is back.
            updateCategory();
        }

        @Override
        public void onDisconnected() {
            WFLog.d(TAG, "onDisconnected showDisconnectedStatus");
            if (!isSafe()) {
                WFLog.d(TAG, "onDisconnected after fragment is destroyed!!");
                return;
            }

            // Disconnection skips the canWFTabBeEnabled check and disables both children and the
            // static tab flag outright.
            Fragment fragment= getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
            if (fragment instanceof MyWatchFaceListFragment) {
                ((MyWatchFaceListFragment) fragment).enableClockListFragment(false);
                MyWatchFaceListFragment.isWFTabEnabled = false;
            }

            fragment = getChildFragmentManager().findFragmentById(R.id.clock_category_preview_fragment);
            if (fragment instanceof WatchFaceCategoryPreviewFragment) {
                ((WatchFaceCategoryPreviewFragment) fragment).enableClockPreviewFragement(false);
            }

            watchFaceCategoryScrollView.enableCategoryFragement(false);
            // The loop runs until poll returns null, so every pending category entry is dropped,
            // up to two per pass.
            while (WatchfaceCategoryQueue.getQueue().poll() != null) {
                WatchfaceCategoryQueue.getQueue().poll();
            }
        }

        @Override
        public void onReceived(Intent resultData) {
        }
    };

    @Override
    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        // Unsubscribed first so no connection callback reaches the fragment while it is being torn
        // down.
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        if(watchFaceCategoryScrollView != null){
            watchFaceCategoryScrollView.insertSALog();
            watchFaceCategoryScrollView.removeHandler();
        }

        HandlerManager.getInstance().removeHandler(mCategoryHandler);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught here so onDestroy still reaches super.onDestroy.
        try {
            if (mPowerSavingModeReceiver != null) {
                getActivity().unregisterReceiver(mPowerSavingModeReceiver);
            }
        } catch(IllegalArgumentException e){
            e.printStackTrace();
        }

        if(watchFaceCategoryScrollView != null) {
            watchFaceCategoryScrollView.unregisterUpdateCheckListner();
        }
        super.onDestroy();
    }

    /**
     * Acts only while the fragment is resumed; entering the mode always disables, and leaving it
     * enables only when the device is connected by Bluetooth.
     */
    private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.d(TAG, "PowerSavingModeReceiver: " + action + " " + isResumed());

            if (isResumed()) {
                boolean isUPSMOff = false;
                if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)) {
                    isUPSMOff = false;
                } else if ("com.samsung.android.gearoplugin.wearable.upsmode_off".equals(action)) {
                    isUPSMOff = ClockUtils.isDeviceConnectedByBT(getContext());
                }

                // Both casts below expect these ids to hold a MyWatchFaceListFragment and a
                // WatchFaceCategoryPreviewFragment; there is no type or null check.
                final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
                Fragment previewFragment = getChildFragmentManager().findFragmentById(R.id.clock_category_preview_fragment);

                ((MyWatchFaceListFragment)fragment).isWFTabEnabled = isUPSMOff;
                ((MyWatchFaceListFragment)fragment).enableClockListFragment(isUPSMOff);
                ((WatchFaceCategoryPreviewFragment) previewFragment).enableClockPreviewFragement(isUPSMOff);

                if(watchFaceCategoryScrollView != null){
                    watchFaceCategoryScrollView.enableCategoryFragement(isUPSMOff);
                }

                // When disabled, pending queue entries are drained the same way as on
                // disconnection.
                if(!isUPSMOff){
                    while (WatchfaceCategoryQueue.getQueue().poll() != null) {
                        WatchfaceCategoryQueue.getQueue().poll();
                    }
                }
            }
        }
    };

    /**
     * Has no effect before onActivityCreated, while appBarLayout is still null.
     */
    public void showPreview() {
        if (appBarLayout != null) { appBarLayout.setExpanded(true); }
    }

    /**
     * Receives the collapse fraction from the offset listener: 0 when fully expanded, 1 when fully
     * collapsed.
     */
    public void setToolbarIdleClockAlpha(float alpha) {
        mIdleClockLayout.setAlpha(alpha);
    }

    /**
     * Sets the bitmap first, then runs the toolbar idle clock animation on the layout that holds
     * it.
     */
    public void setToolbarIdleClockImage(Bitmap bitmap) {
        mIdleClockView.setImageBitmap(bitmap);
        CategoryUtils.startToolbarIdleClockAnimation(getActivity(), mIdleClockLayout, 300);
    }

    /**
     * Must run after onCreateView, since mIdleClockView is dereferenced without a null check.
     */
    public void setOnClickListenerToolbarIdleClockView(View.OnClickListener onClickListener) {
        mIdleClockView.setOnClickListener(onClickListener);
    }

    /**
     * Only resumes the list child while this fragment is resumed; a child of another type is
     * caught as ClassCastException and a missing child is just logged.
     */
    public void updateContents() {
        if(!isResumed()) {
            WFLog.d(TAG, "updateContents() - ClockFragment is not resumed");
            return;
        }

        MyWatchFaceListFragment clockListFragment = null;
        try {
            clockListFragment = (MyWatchFaceListFragment) getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
        }catch (ClassCastException e)  {
            e.printStackTrace();
            WFLog.d(TAG, "updateContents() - Class Cast Exception occured!");
            return;
        }

        if(clockListFragment != null) {
            clockListFragment.resumeIfNotSycned();
            WFLog.i(TAG, "updateContents() - success");
        }else{
            WFLog.d(TAG, "updateContents() - ClockListFragment is NULL");
        }
    }

    /**
     * The preview is enabled from canWFTabBeEnabled first, and the list child then gets val; if
     * the preview child is missing, the list child is not updated at all.
     */
    public void updateUIonWatchTab(boolean val) {
        WFLog.d(TAG, "updateUIonWatchTab() - watchTabSelected : "+val);
        if(!isResumed()) {
            WFLog.d(TAG, "updateUIonWatchTab() - ClockFragment is not resumed");
            return;
        }

        WatchFaceCategoryPreviewFragment previewFragment = null;
        try {
            previewFragment = (WatchFaceCategoryPreviewFragment) getChildFragmentManager().findFragmentById(R.id.clock_category_preview_fragment);
        }catch (ClassCastException e)  {
            e.printStackTrace();
            WFLog.e(TAG, "updateUIonWatchTab() - Class Cast Exception occured!");
            return;
        }

        if(previewFragment != null) {
            boolean canWFTabBeEnabled = ClockUtils.canWFTabBeEnabled(getContext());
            previewFragment.enableClockPreviewFragement(canWFTabBeEnabled);
            MyWatchFaceListFragment clockListFragment = null;
            try {
                clockListFragment = (MyWatchFaceListFragment) getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
            }catch (ClassCastException e)  {
                e.printStackTrace();
                WFLog.e(TAG, "updateUIonWatchTab() - Class Cast Exception occured!");
                return;
            }
            if(clockListFragment != null) {
                clockListFragment.updateUIonListFragment(val);
            } else {
                WFLog.e(TAG, "updateUIonWatchTab() - clockListFragment is NULL");
            }
        } else {
            WFLog.e(TAG, "updateUIonWatchTab() - ClockListFragment is NULL");
        }
    }

    /**
     * Delegates to the list child and returns its result; when no such child exists it returns
     * true.
     */
    @Override
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.my_watch_face_list_fragment);
        if(fragment instanceof MyWatchFaceListFragment){
            WFLog.d(TAG, "onBackPressed() calling ClockListFragment back press");
            return ((MyWatchFaceListFragment)fragment).onBackPressed();
        } else {
            WFLog.d(TAG, "onBackPressed() else");
        }
        return true;
    }

    public void onDrawerOpen() {
    }

    /**
     * Acts only while the referenced fragment is still added; messages 10111 and 10113 both expand
     * the preview and block item clicks on the category scroll view, and others are ignored.
     */
    private class CategoryHandler extends Handler {
        private final WeakReference<ClockCategoryFragment> mActivity;

        public CategoryHandler(ClockCategoryFragment activity) {
            // Holds the fragment through a WeakReference, so a collected fragment makes
            // handleMessage log and do nothing.
            mActivity = new WeakReference<ClockCategoryFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClockCategoryFragment activity = mActivity.get();
            if (activity != null && activity.isAdded()) {
                WFLog.i(TAG, "CagegoryHandler() - msg.what : "+msg.what);
                switch (msg.what) {
                    case 10111:
                    case 10113:
                        showPreview();
                        if(watchFaceCategoryScrollView != null) {
                            watchFaceCategoryScrollView.setBlockItemClick(true);
                        }
                        break;
                }
            } else {
                WFLog.e(TAG, "CagegoryHandler handleMessage() activity is finishing...");
            }
        }
    }

    /**
     * True only when the fragment is not being removed, has an activity, is not detached and is
     * added.
     */
    private boolean isSafe() {
        return !isRemoving() && (getActivity() != null) && !isDetached() && isAdded();
    }
    /**
     * Syncs the device's category files with the bundled assets and then merges them with the
     * clock setup list. The list from getCategoryListInfo has a version string first and file
     * names after it; for example ["3","a.xml","b.xml"] with a stored version of 2 copies
     * CategoryLists.xml, the whole asset folder, then a.xml and b.xml, and stores 3.
     */
    public void categoryDataInit() {
        WFLog.d(TAG, "categoryDataInit");
        String targetPath = ClockUtils.getGMDeviceFolderFullPath(getActivity());
        // Without a device folder there is nowhere to copy to, so nothing is done and the stored
        // version is left unchanged.
        if(targetPath == null) {
            WFLog.d(TAG, "targetPath is null");
            return;
        }

        String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        CategoryFactory categoryFactory = new CategoryFactory();
        Category category = categoryFactory.getCategoryInstance(deviceId, getActivity());
        List<String> list = category.getCategoryListInfo(getActivity());

        // The first entry holds the asset category list version
        int versionValue = 0;
        // A null or empty list, an empty first entry or an unparsable one leaves the version at 0.
        if (list != null && !list.isEmpty()) {
            String versionStr = list.get(0);
            if (!versionStr.isEmpty()) {
                try {
                    versionValue = Integer.parseInt(versionStr);
                } catch (NumberFormatException e) {
                    WFLog.d(TAG, "cannot parse:" + list.get(0));
                }
            }
        }
        deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        WFLog.d(TAG, "categoryDataInit : Asset Category Version : versionValue"+versionValue);
        int clockCategoryVersion = ClockUtils.getCategoryListVersion(getActivity(), deviceId);
        WFLog.d(TAG, "categoryDataInit : Plugin Category version : "+clockCategoryVersion);
        // A null list always takes the else branch, where the folder is copied only if
        // CategoryLists.xml is missing from the target.
        if (list != null && versionValue != clockCategoryVersion) {
            com.samsung.android.hostmanager.utils.ClockUtils.CopyCategoryListAssetFile(getActivity(), category.getCategoryAssetFolder(), CATEGORY_LIST_FILE_NAME, targetPath);
            com.samsung.android.hostmanager.utils.ClockUtils.copyFolder(getActivity(), category.getCategoryAssetFolder(), targetPath);
            // Starts at 1 because index 0 is the version entry, not a file name.
            for (int j = 1; j < list.size(); j++) {
                com.samsung.android.hostmanager.utils.ClockUtils.CopyCategoryListAssetFile(getActivity(), category.getCategoryAssetFolder(), list.get(j), targetPath);
            }
        } else {
            File file = new File(targetPath + CATEGORY_LIST_FILE_NAME);
            if (!file.exists()) {
                com.samsung.android.hostmanager.utils.ClockUtils.copyFolder(getActivity(), category.getCategoryAssetFolder(), targetPath);
            }
        }
        // Stored even when nothing was copied, so the next call copies again only if the asset
        // version changes.
        ClockUtils.setCategoryListVersion(getActivity(), versionValue, deviceId);
        ClockArrayList<ClocksSetup> clockList = ClockUtils.getClockSetupList(getActivity());
        ArrayList<CategoryLists> localCategoryList = null;
        // Merging runs only when there are clock setups; CompareCategoryList combines them with
        // the local list and the result overwrites CategoryLists.xml.
        if (clockList != null && !clockList.isEmpty()) {
            try {
                localCategoryList = com.samsung.android.hostmanager.utils.ClockUtils.readCategoryListXML(targetPath + CATEGORY_LIST_FILE_NAME);
                if (localCategoryList == null || localCategoryList.isEmpty()) {
                    // An empty or unreadable local list returns here, which also skips
                    // setFragmentManager below.
                    return;
                }
                ArrayList<CategoryLists> categoryLists = com.samsung.android.hostmanager.utils.ClockUtils.CompareCategoryList(clockList, localCategoryList);
                com.samsung.android.hostmanager.utils.ClockUtils.writeCategoryListXML(targetPath + CATEGORY_LIST_FILE_NAME, categoryLists);

            } catch (Exception e) {
                e.printStackTrace();
            }
            watchFaceCategoryScrollView.setFragmentManager(null);
        }
    }

    private void connectHostManager() {
        WFLog.d(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init so that a connection made by init leads back to
        // updateCategory and from there to categoryDataInit.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                WFLog.d(TAG, "gearoplugin onConnected!");
                updateCategory();
            }
        }, 0);
        Context context = getActivity();
        HostManagerInterface.getInstance().init(context);
    }

    /**
     * Only reached from updateCategory once the host manager reports itself available.
     */
    private void initAfterHostManagerConnected() {
        categoryDataInit();
    }
}
