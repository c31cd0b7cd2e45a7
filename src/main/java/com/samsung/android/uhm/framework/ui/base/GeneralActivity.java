/*
 * Builds a common screen frame for the plugin's screens. In onCreate it removes the window title,
 * lets content draw under the status bar, inflates general_layout, makes the toolbar the support
 * action bar, caches the app bar, collapsing toolbar, floating add button and bottom button
 * container, and installs a draggable app-bar behavior. Screens then put content in through
 * showFragment and reach the cached views through the getters. Scrolling of the app bar is
 * switched by replacing its CoordinatorLayout behavior. Bar colors, icon contrast and short
 * messages are handled here, and methods that use the cached views need onCreate to have run
 * first.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.FixAppBarLayoutBehavior;
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;

import java.lang.ref.WeakReference;

public class GeneralActivity extends AppCompatActivity implements PermissionInterface {
    private static String TAG = "GeneralActivity";
    /**
     * Static, so it is shared by every instance of this activity. A new snackbar from any instance
     * can dismiss the one shown before it, and the weak reference does not keep that snackbar or
     * its views alive. It starts empty, so the first get() returns null.
     */
    private static WeakReference<Snackbar> sSnackBarReference = new WeakReference<>((Snackbar) null);
    protected int mActionBarButtonSelectorId = 0;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mBottomButtonLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private ImageButton FAB; // Floating action button

    /**
     * Toast message
     */
    private Toast mToast;
    /**
     * The first checkForPermission call in onCreate creates one lazily because this is still null.
     * onCreate then assigns a fresh instance right after.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // setContentView and before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");
        checkForPermission();
        permissionHelper = new PermissionHelper(this, this);

        brandGlowEffect();
        setFullScreenActivity();

        // The layout has to supply every id looked up below. findViewById returns null for a
        // missing id, and later methods use several of these views without a null check.
        setContentView(R.layout.general_layout);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background)));
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
        FAB = findViewById(R.id.FAB_add_button);

        mAppBarLayout = findViewById(R.id.app_bar);
        mBottomButtonLayout = findViewById(R.id.bottom_button_container);

        // setExtendedAppBarEnabled reads mAppBarLayout, so it has to run after the field is
        // assigned above.
        setExtendedAppBarEnabled(true);
        setFlexibleWidthMargin();
    }

    private void setFullScreenActivity() {
        // The window flag APIs used here exist from Lollipop (API 21), so older versions keep the
        // default window.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the content draw under the status bar while keeping insets stable.
            // setNavigationBarColor later keeps these flags and only changes the light bar flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * The new fragment replaces whatever currently sits in general_layout. If commit throws
     * IllegalStateException, for example after the state has been saved, the used transaction
     * cannot be committed again. A second transaction doing the same replace is committed with
     * commitAllowingStateLoss instead. The outer catch logs and swallows any
     * IllegalStateException, so callers never receive one.
     */
    public void showFragment(BaseFragment fragment) {
        try {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.general_layout, fragment);
            try {
                tx.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.d(TAG, "can not use commit, use commitAllowingStateLoss instead of");
                getSupportFragmentManager().beginTransaction().replace(R.id.general_layout, fragment).commitAllowingStateLoss();
            }

            tx.show(fragment);
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException " + e.getMessage());
            e.printStackTrace();
        }
    }

    public CollapsingToolbarLayout getExtendedActionBar() {
        return mCollapsingToolbarLayout;
    }

    public ImageButton getFABAddButton() {
        return FAB;
    }

    public AppBarLayout getAppBar() {
        return mAppBarLayout;
    }

    public LinearLayout getBottomBtnLayout() {
        return mBottomButtonLayout;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        // This runs on every resume, so a dark mode change made while the screen was paused is
        // picked up. The background color and the UIUtils.isDarkMode result decide the nav bar
        // color and icon contrast.
        setNavigationBarColor(getResources().getColor(R.color.app_background), UIUtils.isDarkMode(this));
        checkForPermission();
    }

    /**
     * The cast means general_layout must be a LinearLayout whose parent is a RelativeLayout. The
     * method returns quietly if the view or its params are missing. When measureWidthMargin gives
     * 0 or less, the start and end margins set earlier stay as they were.
     */
    protected void setFlexibleWidthMargin() {
        LinearLayout general_layout = findViewById(R.id.general_layout);
        if (general_layout == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) general_layout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int width = HostManagerUtils.measureWidthMargin(this);
        if (width > 0) {
            layoutParams.setMarginStart(width);
            layoutParams.setMarginEnd(width);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChangedd()");
        setFlexibleWidthMargin();
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed starts");
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "onBackPressed ends");
    }

    /**
     * Runs only on API 19 and below. It looks up the platform overscroll glow and edge drawables
     * by name in the android package and tints them with the brand color. SRC_IN keeps each
     * drawable's alpha shape and replaces only its color.
     */
    void brandGlowEffect() {
        if (Build.VERSION.SDK_INT <= 19) {
            final int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
            final Drawable androidGlow = getResources().getDrawable(glowDrawableId);
            androidGlow.setColorFilter(getResources().getColor(R.color.boundry_effect_color), PorterDuff.Mode.SRC_IN);

            final int edgeDrawableId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
            final Drawable androidEdge = getResources().getDrawable(edgeDrawableId);
            androidEdge.setColorFilter(getResources().getColor(R.color.boundry_effect_color), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a resolved ARGB color, not a
     * resource id. It differs from setBackgroundColorLight in its title color, and it leaves the
     * collapsing toolbar's color alone. It also hides all four corner images.
     */
    public void setBackgroundColor(int colorId) {
        findViewById(R.id.col).setBackgroundColor(colorId);
        findViewById(R.id.toolbar).setBackgroundColor(colorId);
        findViewById(R.id.general_layout_main).setBackgroundColor(colorId);
        mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.get_more_info_title_text_color), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.get_more_info_title_text_color));

        mAppBarLayout.setBackgroundColor(colorId);
        findViewById(R.id.image_left).setVisibility(View.GONE);
        findViewById(R.id.image_right).setVisibility(View.GONE);
        findViewById(R.id.bottom_left).setVisibility(View.GONE);
        findViewById(R.id.bottom_right).setVisibility(View.GONE);
    }

    /**
     * Window.setStatusBarColor needs API 21. colorId is a resolved color value.
     */
    public void setStatusBarColor(int colorId) {
        getWindow().setStatusBarColor(colorId);
    }

    /**
     * Only the light bar flags are changed, so the layout flags set in setFullScreenActivity are
     * kept. In dark mode it clears the light bar flags.
     */
    public void setNavigationBarColor(int colorId, boolean darkMode) {
        getWindow().setNavigationBarColor(colorId);

        if (darkMode) {
            // Clearing the light status and light navigation bar flags makes the icons draw light on
            // dark.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        } else {
            // Setting both light flags makes the status and navigation icons draw dark on a light
            // bar. The other system UI flags are kept because the current value is ORed in.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Above API 30 the message goes to a Snackbar on the content view; otherwise it goes to a
     * Toast. In both paths the previous message is dismissed or cancelled first, so a new message
     * replaces the old one instead of queueing behind it. A snackbar already released by the weak
     * reference gives null and is skipped.
     */
    public void showSnackbarAndToast(String message) {
        if (Build.VERSION.SDK_INT > 30) {
            Snackbar previous = sSnackBarReference.get();
            if (previous != null) {
                previous.dismiss();
            }
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            sSnackBarReference = new WeakReference<>(snackbar);
            snackbar.show();
        } else {
            if (mToast != null) {
                mToast.cancel();
            }

            mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * This is the light variant. It uses title_text_color for the navigation icon and title, and
     * it also colors the collapsing toolbar and its expanded title. colorId is a resolved color
     * value.
     */
    public void setBackgroundColorLight(int colorId) {
        findViewById(R.id.col).setBackgroundColor(colorId);
        findViewById(R.id.toolbar).setBackgroundColor(colorId);
        findViewById(R.id.general_layout_main).setBackgroundColor(colorId);
        mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.title_text_color), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.title_text_color));

        mCollapsingToolbarLayout.setBackgroundColor(colorId);
        mCollapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.title_text_color));
        mAppBarLayout.setBackgroundColor(colorId);
        findViewById(R.id.image_left).setVisibility(View.GONE);
        findViewById(R.id.image_right).setVisibility(View.GONE);
        findViewById(R.id.bottom_left).setVisibility(View.GONE);
        findViewById(R.id.bottom_right).setVisibility(View.GONE);
    }

    /**
     * Creating the helper when null lets this run before onCreate assigns it. The method only
     * reads the permission list and logs its size; it does not request anything.
     */
    private void checkForPermission() {
        Log.d(TAG, "checkForPermission()");
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, this);
        }
        permissionHelper.getPermissionList();
        if (permissionHelper.getPermissionList() != null) {
            Log.d(TAG, "get permission list size: " + permissionHelper.getPermissionList().size());
            permissionHelper.getPermissionList().size();
        }
    }

    /**
     * The layout is inflated with a null parent, so the layout params in its XML root are dropped
     * and the given layoutParams are used. The home button's enabled state follows the same flag
     * as home-as-up.
     */
    public void setCustomActionBar(int layoutResId, ActionBar.LayoutParams layoutParams, boolean isShowCustomEnable,
                                   boolean isShowTitleEnable, boolean isShowHomeAsUpEnable, boolean isUseLogo) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(inflater.inflate(layoutResId, null), layoutParams);
        actionBar.setDisplayShowCustomEnabled(isShowCustomEnable);
        actionBar.setDisplayShowTitleEnabled(isShowTitleEnable);
        actionBar.setDisplayHomeAsUpEnabled(isShowHomeAsUpEnable);
        actionBar.setHomeButtonEnabled(isShowHomeAsUpEnable);
    }

    public void setNavigationButtonVisibility(boolean visibility) {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(visibility);
    }

    /**
     * Each call installs a new behavior, replacing the previous one. The drag callback returns the
     * captured flag, which decides whether the app bar itself can be dragged by touch. The cast
     * needs the app bar to be a direct child of a CoordinatorLayout.
     */
    public void setExtendedAppBarEnabled(final boolean flag) {
        if (mAppBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

            AppBarLayout.Behavior behavior = new FixAppBarLayoutBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return flag;
                }
            });
            layoutParams.setBehavior(behavior);
        }
    }

    /**
     * Works like setExtendedAppBarEnabled(true), but unlike disableScroll it does not check
     * whether mAppBarLayout is null.
     */
    public void enableScroll() {
        if (mAppBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

            AppBarLayout.Behavior behavior = new FixAppBarLayoutBehavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });

            layoutParams.setBehavior(behavior);
        }
    }

    /**
     * The blocking behavior with scrolling off refuses both nested scrolls from the content and
     * direct touch drags.
     */
    public void disableScroll() {
        if (mAppBarLayout != null && mAppBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

            BlockableAppBarLayoutBehavior behavior = new BlockableAppBarLayoutBehavior();
            behavior.setScrollable(false);

            layoutParams.setBehavior(behavior);
        }
    }

    /**
     * Hides only the two top corner images; the bottom ones stay as they are.
     */
    public void removeTopRoundedCorner() {
        findViewById(R.id.image_left).setVisibility(View.GONE);
        findViewById(R.id.image_right).setVisibility(View.GONE);
    }

    /**
     * PermissionHelper calls back here; both callbacks only log unless a subclass overrides them.
     */
    @Override
    public void permissionGranted() {
        Log.i(TAG, "permissionGranted()");
    }

    @Override
    public void permissionDenied() {
        Log.i(TAG, "permissionDenied()");
    }

    /**
     * Defaults to not scrolling, so a new instance blocks scrolling until setScrollable(true) is
     * called.
     */
    class BlockableAppBarLayoutBehavior extends AppBarLayout.Behavior {
        boolean isShouldScroll = false;

        public void setScrollable(boolean pass) {
            isShouldScroll = pass;
        }

        /**
         * Returning false means the coordinator sends this gesture's nested scroll events
         * elsewhere, so the app bar neither collapses nor expands.
         */
        @Override
        public boolean onStartNestedScroll(
                CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            // Scroll only when scrolling is allowed
            return (isShouldScroll);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
            // Because of short-circuit evaluation, super is not called when scrolling is off, so
            // no drag state starts and the event is reported as unhandled.
            return (isShouldScroll && super.onTouchEvent(parent, child, ev));
        }
    }
}
