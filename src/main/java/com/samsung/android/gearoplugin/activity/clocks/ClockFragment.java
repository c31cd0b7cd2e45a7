/*
 * Hosts the watch-face screen, which is made of a ClockListFragment child and a
 * ClockPreviewFragment child, and enables or disables both in step with the watch's state. Two
 * sources drive that state: ConnectionManager events, subscribed in onStart and removed in
 * onDestroy, and a broadcast receiver registered in onCreate for the power-saving on and off
 * actions. Both sources can also write the shared static ClockListFragment.isWFTabEnabled flag.
 * When the device has no category screen, onCreateView builds a custom toolbar that setToolbar
 * installs later. Options-menu calls are forwarded to the static list instance, and back presses
 * go to the list child.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMRootActivity;
import com.samsung.android.gearoplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

public class ClockFragment extends RetainBaseFragment implements IBackPressListener {
    private static final String TAG = ClockFragment.class.getSimpleName();
    protected FrameLayout mDrawerNavIconLayout;
    protected RelativeLayout mIdleClockLayout;
    protected TextView mNewBadge;
    protected LargeSizeTextView mTitleText;
    private Toolbar mToolbar;
    private View mToolbarCustomView;
    protected ImageView mWatchLogoView;
    View rootView;
    /**
     * Set true at the end of onCreateView and never cleared in this class, so onCreateViewCalled
     * tells callers whether the view and any toolbar views have been built.
     */
    private boolean mIsOnCreateViewCalled = false;
    /**
     * Computes one enabled state for both children. The upsmode action always yields false;
     * upsmode_off yields true only when ClockUtils reports a Bluetooth connection; any other
     * action yields false.
     */
    private final BroadcastReceiver mPowerSavingModeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WFLog.w(ClockFragment.TAG, "PowerSavingModeReceiver: " + action);
            boolean temp_status = false;
            if (!"com.samsung.android.gearoplugin.wearable.upsmode".equals(action) && "com.samsung.android.gearoplugin.wearable.upsmode_off".equals(action)) {
                temp_status = ClockUtils.isDeviceConnectedByBT(ClockFragment.this.getContext());
            }
            // Unlike the connection callbacks there is no isSafe or instanceof check here, so both
            // children must be of these types; a child that is not present is skipped.
            ClockListFragment clockListFragment = (ClockListFragment) ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
            ClockPreviewFragment clockPreviewFragment = (ClockPreviewFragment) ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_preview_fragment);
            // The static flag is written even when neither child is found, so it always follows
            // the latest broadcast.
            ClockListFragment.isWFTabEnabled = temp_status;
            if (clockListFragment != null) {
                clockListFragment.enableClockListFragment(temp_status);
            }
            if (clockPreviewFragment != null) {
                clockPreviewFragment.enableClockPreviewFragement(temp_status);
            }
        }
    };
    /**
     * Each callback is guarded by isSafe(), so the children are looked up only while this fragment
     * is added and attached; otherwise the callback only logs.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        public void onConnected() {
            WFLog.i(ClockFragment.TAG, "onConnected showConnectedStatus");
            if (ClockFragment.this.isSafe()) {
                boolean needToEnableClockFragment;
                Fragment clockListFragment = ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
                // On connect, the enabled state is not simply true: canWFTabBeEnabled decides it,
                // and the same value goes to both children and to the static flag.
                if (ClockUtils.canWFTabBeEnabled(ClockFragment.this.getContext())) {
                    needToEnableClockFragment = true;
                } else {
                    needToEnableClockFragment = false;
                }
                WFLog.w(ClockFragment.TAG, "needToEnableClockFragment = " + needToEnableClockFragment);
                if (clockListFragment instanceof ClockListFragment) {
                    ((ClockListFragment) clockListFragment).enableClockListFragment(needToEnableClockFragment);
                    // The static flag changes here only when the list child is present and has the
                    // expected type.
                    ClockListFragment.isWFTabEnabled = needToEnableClockFragment;
                } else {
                    WFLog.w(ClockFragment.TAG, "nConnected showConnectedStatus() else");
                }
                Fragment clockPreviewFragment = ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_preview_fragment);
                if (clockPreviewFragment instanceof ClockPreviewFragment) {
                    ((ClockPreviewFragment) clockPreviewFragment).enableClockPreviewFragement(needToEnableClockFragment);
                    return;
                } else {
                    WFLog.w(ClockFragment.TAG, "nConnected showConnectedStatus() else");
                    return;
                }
            }
            WFLog.w(ClockFragment.TAG, "onConnected after fragment is destroyed!!");
        }

        // A disconnect always disables both children and clears the static flag, but only for
        // children that are present and have the expected types.
        public void onDisconnected() {
            WFLog.w(ClockFragment.TAG, "onDisconnected showDisconnectedStatus");
            if (ClockFragment.this.isSafe()) {
                Fragment clockListFragment = ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
                if (clockListFragment instanceof ClockListFragment) {
                    ((ClockListFragment) clockListFragment).enableClockListFragment(false);
                    ClockListFragment.isWFTabEnabled = false;
                }
                Fragment clockPreviewFragment = ClockFragment.this.getChildFragmentManager().findFragmentById(R.id.clock_preview_fragment);
                if (clockPreviewFragment instanceof ClockPreviewFragment) {
                    ((ClockPreviewFragment) clockPreviewFragment).enableClockPreviewFragement(false);
                    return;
                }
                return;
            }
            WFLog.w(ClockFragment.TAG, "onDisconnected after fragment is destroyed!!");
        }

        public void onReceived(Intent intent) {
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate");
        // The same receiver is registered through the host activity for both power-saving actions,
        // before super.onCreate; onDestroy unregisters it with a single call.
        getActivity().registerReceiver(this.mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode"));
        getActivity().registerReceiver(this.mPowerSavingModeReceiver, new IntentFilter("com.samsung.android.gearoplugin.wearable.upsmode_off"));
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreateView()");
        // The watch-face file path is initialised on every view creation, before the layout is
        // inflated.
        ClockUtils.initWatchfaceFilePath();
        this.rootView = inflater.inflate(R.layout.fragment_clock, container, false);
        // The toolbar and the views inside mToolbarCustomView are assigned only when the current
        // device does not support the category screen. setToolbar and showToolbarIdleClock
        // dereference these fields.
        if (!ClockUtils.isCategoryScreenSupported(getContext(), HostManagerUtils.getCurrentDeviceID(getContext()))) {
            setHasOptionsMenu(true);
            this.mToolbar = (Toolbar) this.rootView.findViewById(R.id.toolbar);
            this.mToolbar.setVisibility(0);
            this.mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            // The custom view is inflated without a parent so that setToolbar can hand it to the
            // action bar later.
            this.mToolbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.toolbar_layout_watchface, null, false);
            this.mTitleText = (LargeSizeTextView) this.mToolbarCustomView.findViewById(R.id.tvActionTitle);
            this.mDrawerNavIconLayout = (FrameLayout) this.mToolbarCustomView.findViewById(R.id.navigation_icon_layout);
            this.mWatchLogoView = (ImageView) this.mToolbarCustomView.findViewById(R.id.watch_logo_view);
            this.mNewBadge = (TextView) this.mToolbarCustomView.findViewById(R.id.badge_view);
            this.mIdleClockLayout = (RelativeLayout) this.mToolbarCustomView.findViewById(R.id.idle_clock_layout);
        }
        this.mIsOnCreateViewCalled = true;
        return this.rootView;
    }

    public void onStart() {
        WFLog.i(TAG, "onStart()");
        FragmentActivity activity = getActivity();
        // A second-depth action bar with the watch-face title is set up only when
        // Utilities.isTablet() is false and the host is an HMSecondFragmentActivity.
        if (!(Utilities.isTablet() || activity == null || !(activity instanceof HMSecondFragmentActivity))) {
            setSecondDepth(true);
            initActionBar(getString(R.string.mywatchfaces_title));
        }
        // The subscription is added on every start but removed only in onDestroy, so it stays in
        // place while the fragment is stopped; the isSafe checks in the callbacks cover the
        // detached states.
        ConnectionManager.getInstance().subscribe(this.mConnectionEvents);
        super.onStart();
    }

    public void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        ConnectionManager.getInstance().unsubscribe(this.mConnectionEvents);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is caught and printed so that super.onDestroy still runs.
        try {
            if (this.mPowerSavingModeReceiver != null) {
                getActivity().unregisterReceiver(this.mPowerSavingModeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public boolean onCreateViewCalled() {
        WFLog.i(TAG, "onCreateViewCalled() starts... mIsOnCreateViewCalled : " + this.mIsOnCreateViewCalled);
        return this.mIsOnCreateViewCalled;
    }

    /**
     * Installs the toolbar built in onCreateView as the activity's support action bar with only
     * the custom view shown, then chooses between a text title and a watch logo. onCreateView must
     * already have built the toolbar, or the first line fails on a null mToolbar.
     */
    public void setToolbar(String wfName, String watchLogoBase64String, boolean hasSetup, View.OnClickListener navIconClickListener) {
        WFLog.i(TAG, "setToolbar() starts...");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The drawer_layout child is removed before the activity check, so it is dropped even when
        // the activity is null or finishing and nothing else happens.
        this.mToolbar.removeView(this.mToolbar.findViewById(R.id.drawer_layout));
        if (activity != null && !activity.isFinishing()) {
            activity.setSupportActionBar(this.mToolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setCustomView(this.mToolbarCustomView);
                activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            }
            Toolbar.LayoutParams tparam = (Toolbar.LayoutParams) this.mToolbar.getLayoutParams();
            // The top margin becomes the status bar height, while the left, right and bottom
            // margins are kept.
            tparam.setMargins(tparam.leftMargin, HostManagerUtils.getStatusBarHeight(getContext()), tparam.rightMargin, tparam.bottomMargin);
            this.mToolbar.setLayoutParams(tparam);
            this.mDrawerNavIconLayout.setOnClickListener(navIconClickListener);
            // The name text is shown when the logo string is null or hasSetup is false. Only a
            // non-null logo string together with hasSetup true shows the logo image, whose width
            // and drawable HostManagerUtils derives from that string.
            if (watchLogoBase64String == null || !hasSetup) {
                this.mTitleText.setVisibility(0);
                this.mWatchLogoView.setVisibility(8);
                this.mTitleText.setText(wfName);
                return;
            }
            HostManagerUtils.setLayoutWidthForSpinnerLogo(activity, watchLogoBase64String, this.mWatchLogoView);
            this.mWatchLogoView.setImageDrawable(activity.getDrawable(HostManagerUtils.getImageForSpinnerLogo(activity, watchLogoBase64String, this.mWatchLogoView)));
            this.mWatchLogoView.setVisibility(0);
            this.mTitleText.setVisibility(8);
        }
    }

    /**
     * Private and called only from onCreateOptionsMenu, always with false, so the idle-clock area
     * is hidden after every menu creation.
     */
    private void showToolbarIdleClock(boolean enable) {
        this.mIdleClockLayout.setVisibility(enable ? 0 : 8);
    }

    /**
     * Menu items come only from the static ClockListFragment instance, and only while
     * HMRootActivity reports the watch-face tab as selected; the idle clock is hidden even when
     * nothing is added.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean isWFTSelected = HMRootActivity.getIsWatchfaceTabSelected();
        WFLog.i(TAG, "onCreateOptionsMenu() isWFTSelected : " + isWFTSelected + " isWFTabEnabled : " + ClockListFragment.isWFTabEnabled);
        showToolbarIdleClock(false);
        if (!isWFTSelected) {
            return;
        }
        if (ClockListFragment.mClockListFragment != null) {
            ClockListFragment.mClockListFragment.onCreateOptionsMenu(menu, inflater);
        } else {
            WFLog.e(TAG, "ClockListFragment.mClockListFragment is null!!");
        }
    }

    /**
     * Returns true whenever the static list instance exists, whatever that instance does with the
     * item, and false only when the instance is null.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        WFLog.i(TAG, "onOptionsItemSelected() selected item : " + item.getTitle());
        if (ClockListFragment.mClockListFragment != null) {
            ClockListFragment.mClockListFragment.onOptionsItemSelected(item);
            return true;
        }
        WFLog.e(TAG, "ClockListFragment.mClockListFragment is null!!");
        return false;
    }

    /**
     * Uses the same gating as onCreateOptionsMenu: nothing is prepared unless the watch-face tab
     * is selected and the static list instance exists.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        boolean isWFTSelected = HMRootActivity.getIsWatchfaceTabSelected();
        WFLog.i(TAG, "onPrepareOptionsMenu() isWFTSelected : " + isWFTSelected + " isWFTabEnabled : " + ClockListFragment.isWFTabEnabled);
        if (!isWFTSelected) {
            return;
        }
        if (ClockListFragment.mClockListFragment != null) {
            ClockListFragment.mClockListFragment.onPrepareOptionsMenu(menu);
            return;
        }
        WFLog.e(TAG, "ClockListFragment.mClockListFragment is null!!");
    }

    /**
     * Back presses go to the list child found in the container, not to the static instance. The
     * child's return value is passed through, and true is returned when no such child exists.
     */
    public boolean onBackPressed() {
        WFLog.i(TAG, "onBackPressed()");
        Fragment clockListFragment = getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
        if (clockListFragment instanceof ClockListFragment) {
            WFLog.i(TAG, "onBackPressed() calling ClockListFragment back press");
            return ((ClockListFragment) clockListFragment).onBackPressed();
        }
        WFLog.e(TAG, "onBackPressed() else");
        return true;
    }

    public void onResume() {
        WFLog.i(TAG, "onResume()");
        super.onResume();
    }

    public void onPause() {
        WFLog.i(TAG, "onPause()");
        super.onPause();
    }

    /**
     * Acts only while the fragment is resumed. A child of another type in the list container
     * raises ClassCastException, which is logged and ends the call, as a missing child does.
     */
    public void updateContents() {
        if (isResumed()) {
            ClockListFragment clockListFragment;
            try {
                clockListFragment = (ClockListFragment) getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
            } catch (ClassCastException e) {
                e.printStackTrace();
                WFLog.e(TAG, "updateContents() - Class Cast Exception occured!");
                return;
            }
            if (clockListFragment != null) {
                clockListFragment.resumeIfNotSycned();
                WFLog.i(TAG, "updateContents() - success");
                return;
            }
            WFLog.e(TAG, "updateContents() - ClockListFragment is NULL");
            return;
        }
        WFLog.w(TAG, "updateContents() - ClockFragment is not resumed");
    }

    /**
     * The preview child must be present and of its type for the call to go on, yet only the list
     * child receives isWatchTabSelected. For example, a missing preview child stops the update
     * even when the list child exists.
     */
    public void updateUIonWatchTab(boolean isWatchTabSelected) {
        WFLog.i(TAG, "updateUIonWatchTab() - watchTabSelected : " + isWatchTabSelected);
        if (isResumed()) {
            ClockPreviewFragment clockPreviewFragment;
            ClockListFragment clockListFragment;
            try {
                clockPreviewFragment = (ClockPreviewFragment) getChildFragmentManager().findFragmentById(R.id.clock_preview_fragment);
            } catch (ClassCastException e) {
                e.printStackTrace();
                WFLog.e(TAG, "updateUIonWatchTab() - Class Cast Exception occured!");
                return;
            }
            if (clockPreviewFragment == null) {
                WFLog.e(TAG, "updateUIonWatchTab() - clockPreviewFragment is NULL");
                return;
            }
            try {
                clockListFragment = (ClockListFragment) getChildFragmentManager().findFragmentById(R.id.clock_setting_fragment);
            } catch (ClassCastException e2) {
                e2.printStackTrace();
                WFLog.e(TAG, "updateUIonWatchTab() - Class Cast Exception occured!");
                return;
            }
            if (clockListFragment != null) {
                clockListFragment.updateUIonListFragment(isWatchTabSelected);
            } else {
                WFLog.e(TAG, "updateUIonWatchTab() - clockListFragment is NULL");
            }
        } else {
            WFLog.w(TAG, "updateUIonWatchTab() - ClockFragment is not resumed");
        }
    }

    /**
     * True only while this fragment is not being removed, has an activity, is not detached and is
     * added. The connection callbacks check it before touching child fragments.
     */
    private boolean isSafe() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded();
    }
}
