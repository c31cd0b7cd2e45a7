/*
 * Hosts the watch face root screen inside a collapsing toolbar layout. onCreate inflates the
 * layout, caches the app bar views and reads the share-via flag, then configures the toolbar, app
 * bar dragging and side margins before installing WatchFaceRootFragment. Back and up navigation
 * both run through onBackPressed, which relaunches MainInfoActivity first when the screen was
 * opened from share-via. Configuration changes only reapply the width-dependent margins.
 * setActionBarTitle relies on setActionBar having already run in onCreate.
 */
package com.samsung.android.gearoplugin.watchface.presentation.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.presentation.fragment.WatchFaceRootFragment;

public class WatchFaceMainActivity extends AppCompatActivity {

    private final static String TAG = WatchFaceMainActivity.class.getSimpleName();

    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private String mFragmentExtra;
    /**
     * Read once in onCreate from the "fromShareVia" extra, defaulting to false; onBackPressed uses
     * it to decide whether to start MainInfoActivity before finishing.
     */
    private boolean isFromShareVia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WFLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // setContentView must come first: every findViewById below, and in the helpers called
        // next, returns null until the layout is inflated.
        setContentView(R.layout.watchface_root_activity);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        mAppBarLayout = findViewById(R.id.app_bar);
        isFromShareVia = getIntent().getBooleanExtra("fromShareVia", false);
        // setActionBar installs the toolbar as the support action bar, so it has to run before
        // anything calls getSupportActionBar, such as setActionBarTitle.
        setActionBar();
        setExtendedAppBarEnabled(true);
        setFlexibleWidthMargin();
        showFragment();
        setStatusBarColor();
    }

    @Override
    protected void onDestroy() {
        WFLog.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        WFLog.i(TAG, "onBackPressed() isFromSharevia = " + isFromShareVia);
        super.onBackPressed();
        // After a share-via launch, MainInfoActivity is started so that leaving this screen lands
        // on it; otherwise the activity just finishes.
        if (isFromShareVia) {
            Intent intent = new Intent(this, MainInfoActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow reuses the back logic so both exits behave the same; returning true
        // marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG,"onConfigurationChangedd()");
        // Screen width can change with rotation or resizing, so the side margins are measured
        // again.
        setFlexibleWidthMargin();
    }

    private void setStatusBarColor() {
        // Only below API 23 is the status bar forced to black; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Applies the same measured margin to the start and end of general_layout; its layout params
     * are cast to RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout. A
     * missing view or params, or a measured value of zero or less, leaves the current margins as
     * they are.
     */
    protected void setFlexibleWidthMargin() {
        LinearLayout flexibleLayoutForMargin = (LinearLayout)findViewById(R.id.general_layout);
        if(flexibleLayoutForMargin != null) {
            RelativeLayout.LayoutParams flexibleLayoutForMarginParams =
                    (RelativeLayout.LayoutParams)flexibleLayoutForMargin.getLayoutParams();
            if(flexibleLayoutForMarginParams != null) {
                // set margin for Flexible Width
                int flexibleMarginWidth = HostManagerUtils.measureWidthMargin(this);
                if(flexibleMarginWidth > 0) {
                    flexibleLayoutForMarginParams.setMarginStart(flexibleMarginWidth);
                    flexibleLayoutForMarginParams.setMarginEnd(flexibleMarginWidth);
                }
            }
        }
    }

    /**
     * Sets the title in three places: the support action bar, the activity title and the
     * collapsing toolbar. getSupportActionBar is not null-checked, so this throws
     * NullPointerException if called before onCreate has run setActionBar.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
        setTitle(title);
        mCollapsingToolbarLayout.setTitle(title);
    }


    private void setActionBar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        }
    }

    /**
     * Installs a fresh FixAppBarLayoutBehavior on each call, and its drag callback returns the
     * captured flag; passing false stops the user from dragging the app bar by touching it. The
     * params cast requires the app bar's parent to be a CoordinatorLayout.
     */
    public void setExtendedAppBarEnabled(final boolean flag) {
        if (mAppBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehavior = new FixAppBarLayoutBehavior();
            appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return flag;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehavior);
        }
    }

    private void showFragment() {
        mFragmentExtra = getIntent().getStringExtra("fagmentExtra");

        // onCreate runs this on every creation, including recreation from saved state, so replace
        // swaps any restored fragment for a new root instance rather than stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, WatchFaceRootFragment.newInstance())
                .commit();
    }

    private void setDeviceIdToUIControl(final String deviceId) {
        WFLog.i(TAG, "setDeviceId deviceId: " + deviceId);

    }

}
