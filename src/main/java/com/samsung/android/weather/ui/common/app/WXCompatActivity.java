/*
 * Base activity that inspects the launching intent's deep-link extras, wakes the screen and
 * dismisses the keyguard for some launch sources, tracks the window size and locks portrait when
 * landscape is unsupported. Size changes reach subclasses through onGlobalLayoutChanged by way of
 * a single-live event. In desktop mode that event is fed by a global layout listener on the decor
 * view; otherwise the configuration size is posted once. Precondition managers, keyed by int,
 * receive resume, activity-result and permission-result callbacks and are destroyed in onDestroy.
 * A content observer routes data changes to onDataChanged, and helper methods size side spacing
 * from the screen width in dp.
 */
package com.samsung.android.weather.ui.common.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXBuildInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXDesktopInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXWindowInterface;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkConstant.Action;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkConstant.From.External;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkConstant.From.Internal;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkConstant.Key.DeepLink;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.lifecycle.WXSingleLiveEvent;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;
import com.samsung.android.weather.ui.common.util.WXUtil;

import java.util.HashMap;
import java.util.Set;

public class WXCompatActivity extends AppCompatActivity implements WXActivityDelegation {

    /**
     * Set only in desktop mode, so onDestroy knows whether a layout listener has to be detached.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Both sizes stay -1 until the first measurement or configuration read, so getScreenWidth and
     * getScreenHeight return -1 before then.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * The observer registered in onCreate turns each call of this event into a call to
     * onGlobalLayoutChanged.
     */
    private WXSingleLiveEvent<Void> notifyLayoutChanged = new WXSingleLiveEvent<>();

    /**
     * Callers choose the keys, and adding under a key already in use replaces the earlier manager
     * in the map.
     */
    private HashMap<Integer, WXPreconditionManager> mPreconditionManagers = new HashMap<>();

    /**
     * Runs on every layout pass but posts the event only when the size differs. For example,
     * 1280x800 followed by 1280x800 posts nothing, and a later 1600x900 posts once. The first pass
     * always posts because the fields start at -1.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        int lastWidth = screenWidth;
        int lastHeight = screenHeight;
        screenWidth = getWindow().getDecorView().getWidth();
        screenHeight = getWindow().getDecorView().getHeight();
        if (lastWidth != screenWidth || lastHeight != screenHeight) {
            notifyLayoutChanged.call();
        }
    };

    /**
     * Reads the fields when the event is delivered, so subclasses get the latest size rather than
     * the size at posting time.
     */
    private void notifyLayoutChanged() {
        onGlobalLayoutChanged(screenWidth, screenHeight);
    }

    /**
     * Default does nothing; subclasses override it to relayout.
     */
    protected void onGlobalLayoutChanged(int screenWidth, int screenHeight) {
    }

    /**
     * True only for ACTION_MAIN with CATEGORY_LAUNCHER among its categories. Null categories give
     * false.
     */
    private boolean launchFromMain(final Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) {
            final Set<String> categories = intent.getCategories();
            if (categories != null) {
                for (final String category : categories) {
                    if (Intent.CATEGORY_LAUNCHER.equals(category)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * onBegin runs before super.onCreate, and the private setup runs after it, once the window and
     * intent are available.
     */
    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hook for subclasses before the activity is created
        onBegin();

        super.onCreate(savedInstanceState);

        onCreate();
    }

    @CallSuper
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // super forwards to the one-argument onCreate, which runs the hooks and setup
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Runs once per creation, after the platform onCreate.
     */
    private void onCreate() {
        // Launcher starts need no source extra. Any other start without source extras only logs an
        // error and continues. Both getters fall back to External.NONE.
        if (!launchFromMain(getIntent()) && getExternalFrom() == External.NONE && getInternalFrom() == External.NONE) {
            SLog.e("","There must be an from extra.");
        }
        // Face widget, edge and gear launches are shown over the lock screen. setTurnScreenOn is
        // called only on API 27 and higher, but the keyguard is dismissed on every version.
        if (isFaceWidgetLinkage() || isEdgeLinkage() || isGearLinkage() || launchFromGearPlugIn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setTurnScreenOn(true);
            }
            WXWindowInterface.get().dismissKeyguard(this);
        }

        // Registered before either branch below can post the event.
        notifyLayoutChanged.observe(this, v -> notifyLayoutChanged());

        // Desktop windows can be resized, so the size follows the decor view. Otherwise it is read
        // once from the app configuration.
        if (WXDesktopInterface.get().isDesktopMode(getApplicationContext(), WXFloatingFeatureInterface.get(), WXBuildInterface.get())) {
            viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        } else {
            screenHeight = WeatherContext.getConfiguration().getScreenHeight();
            screenWidth = WeatherContext.getConfiguration().getScreenWidth();
            notifyLayoutChanged.call();
        }

        // If this screen is unsupported landscape, lock portrait
        if (!WeatherContext.getConfiguration().supportLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();

        // Each registered manager is resumed after the platform resume.
        for (WXPreconditionManager preconditionManager : mPreconditionManagers.values()) {
            preconditionManager.onResume();
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onBegin() {
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (viewTreeObserver != null) {
            // If the stored observer is no longer alive, the decor view's current observer is used
            // instead. Removal happens only on a live observer, since ViewTreeObserver throws when
            // a dead one is used.
            ViewTreeObserver observer = viewTreeObserver.isAlive() ? viewTreeObserver : getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener);
            }
            viewTreeObserver = null;
        }

        // Destroying and clearing the managers keeps later callbacks from reaching them.
        if (mPreconditionManagers != null) {
            for (WXPreconditionManager preconditionManager : mPreconditionManagers.values()) {
                preconditionManager.destroy();
            }
            mPreconditionManagers.clear();
        }

        // Called even if registerDataObserver never ran; any exception is logged and swallowed.
        unregisterDataObserver();
    }

    /**
     * The Handler is bound to the thread that builds the activity, so onChange and onDataChanged
     * run on that thread.
     */
    private final ContentObserver mWXContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            SLog.d("", "notify data changed uri : " + uri + " selfChange : " + selfChange);
            onDataChanged();
        }
    };

    protected void registerDataObserver(Uri uri) {
        try {
            // Passing true for descendants also reports changes to URIs below this one. A
            // SecurityException is logged, and no observer is registered.
            getContentResolver().registerContentObserver(uri, true, mWXContentObserver);
        } catch (SecurityException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    protected void unregisterDataObserver() {
        try {
            getContentResolver().unregisterContentObserver(mWXContentObserver);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Default does nothing; subclasses reload data here.
     */
    protected void onDataChanged() {
    }

    @Override
    public int getExternalFrom() {
        // Returns External.NONE when the extra is absent.
        return getIntent().getIntExtra(DeepLink.EXTERNAL_FROM, External.NONE);
    }

    @Override
    public int getInternalFrom() {
        // Also falls back to External.NONE when the extra is absent.
        return getIntent().getIntExtra(DeepLink.INTERNAL_FROM, External.NONE);
    }

    @Override
    public String getInteractionPackageName() {
        return getIntent().getStringExtra(DeepLink.PACKAGE_NAME);
    }

    @Override
    public int getWidgetId() {
        // Returns -1 when no widget id is present.
        return getIntent().getIntExtra(DeepLink.WIDGET_ID, -1);
    }

    @Override
    public String getInteractionKey() {
        return getIntent().getStringExtra(DeepLink.LOCATION);
    }

    @Override
    public boolean isGearLinkage() {
        return External.GEAR == getExternalFrom();
    }

    @Override
    public boolean isCurrentAgreeLinkage() {
        return External.CURRENT_AGREE == getExternalFrom();
    }

    @Override
    public boolean isDayLightLinkage() {
        return External.DAY_LITE == getExternalFrom();
    }

    @Override
    public boolean isHomeModeLinkage() {
        return External.HOME_MODE == getExternalFrom();
    }

    @Override
    public boolean isFaceWidgetLinkage() {
        return Internal.Weather.FACE_WIDGET == getInternalFrom();
    }

    @Override
    public boolean isEdgeLinkage() {
        return External.EDGE == getExternalFrom();
    }

    @Override
    public boolean isCalendarLinkage() {
        return External.CALENDAR == getExternalFrom();
    }

    @Override
    public boolean isSelectCityMode() {
        return External.SELECT_CITY == getExternalFrom();
    }

    @Override
    public boolean isBixbyCardLinkage() {
        return External.BIXBY == getExternalFrom();
    }

    @Override
    public boolean launchFromGearPlugIn() {
        // True exactly when getLaunchMode reports 1.
        return 1 == getLaunchMode();
    }

    /**
     * Mode 1 means a gear plug-in launch: an internal source strictly between Gear.NONE and
     * Gear.LIMIT, or the gear settings action. Anything else gives 0.
     */
    @Override
    public int getLaunchMode() {
        int internalFrom = getInternalFrom();
        if (Internal.Gear.NONE < internalFrom && internalFrom < Internal.Gear.LIMIT) {
            return 1;
        } else if (Action.External.Gear.SETTING.equals(getIntent().getAction())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Side spacing that centres content at a fraction of the screen width. The bands are 589 to
     * 959 dp wide with at least 411 dp height at 90%, 960 to 1919 dp at 75%, and 1920 dp and above
     * at 50%. Anything else returns 0, including 589 to 959 dp with a height under 411 dp.
     */
    @Override
    public int getFlexibleSpacing() {
        final int NOTE_SIZE_W = 589;
        final int TABLET_SIZE_W = 1920;

        int screenHeight = getResources().getConfiguration().screenHeightDp;
        int screenWidth = getResources().getConfiguration().screenWidthDp;

        int w = WXUtil.convertPixelFromDP(getApplicationContext(), screenWidth);

        float ratio;

        if (screenHeight >= 411 && screenWidth >= NOTE_SIZE_W && screenWidth <= 959) {
            ratio = 0.9f;
        } else if (screenWidth >= 960 && screenWidth <= TABLET_SIZE_W - 1) {
            ratio = 0.75f;
        } else if (screenWidth >= TABLET_SIZE_W) {
            ratio = 0.5f;
        } else {
            return 0;
        }

        // Half of the unused width. For example, 1000 dp falls in the 0.75 band; if it converts to
        // 2000 px, the result is (2000 - 1500) / 2 = 250.
        return (int) ((w - ratio * w) / 2.0f);
    }

    @Override
    public void setFlexiblePadding(View view, int spacing) {
        // A spacing of zero still resets the horizontal padding; negative values are ignored.
        if (view != null && spacing >= 0) {
            try {
                view.setPadding(spacing, view.getPaddingTop(), spacing, view.getPaddingBottom());
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void setFlexibleMargin(View view, int spacing) {
        // Unlike padding, zero is skipped here and negative values are applied. A
        // ClassCastException from layout params that are not margin params is caught and logged.
        if (view != null && spacing != 0) {
            try {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.setMargins(spacing, lp.topMargin, spacing, lp.bottomMargin);
                view.setLayoutParams(lp);
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void setFlexibleWidth(View view, int screenSize) {
        // Also makes the view visible, so a view hidden in the layout appears once it is given a
        // width.
        if (view != null && screenSize != 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = screenSize;
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        }
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (WXPreconditionManager preconditionManager : mPreconditionManagers.values()) {
            preconditionManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (WXPreconditionManager preconditionManager : mPreconditionManagers.values()) {
            preconditionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setNavigationBarIconColor(Window window, @ColorRes int color) {
        // Resolves the colour resource to a colour int against the window's context before handing
        // it on.
        WXWindowInterface.get().setNavigationBarIconColor(window.getAttributes(), ContextCompat.getColor(window.getContext(), color));
    }

    @Override
    public int getScreenWidth() {
        // Pixels from the decor view in desktop mode; otherwise the value reported by the app
        // configuration.
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void setStatusBarState() {
        // Fullscreen applies only to small screens (smallest width under 420 dp) in landscape
        // outside multi-window. Any other state clears the flag, so calling this again after
        // rotation brings the status bar back.
        int orientation = getResources().getConfiguration().orientation;
        if (getResources().getConfiguration().smallestScreenWidthDp < 420 && !isInMultiWindowMode() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void addPreconditionManager(int key, WXPreconditionManager preconditionManager) {
        // The owner is set before the manager is stored, so it already has the activity when
        // forwarded callbacks arrive.
        preconditionManager.setOwner(this);
        mPreconditionManagers.put(key, preconditionManager);
    }

    @Nullable
    @Override
    public WXPreconditionManager getPreconditionManager(int key) {
        return mPreconditionManagers.get(key);
    }

    protected void showAppUpdateDialog() {
        // The positive button starts the app-store intent for this package with request code 1.
        // The other two listeners both finish the activity.
        WXDialogBuilder.createAppUpdateDialog(
            this,
            (dialog, which) -> {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    SLog.d("", "Go to SamsungApps");
                    WXSafetyIntent.startActivityForResult(this, WXIntentBuilder.getSamsungAppsIntent(getPackageName()), 1);
                }
            },
            dialog -> finish(),
            dialog -> finish()
        ).show();
    }

    @Override
    public boolean isInMultiWindowMode() {
        // Before API 24 this returns false without calling the platform method, which only exists
        // from that level on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && super.isInMultiWindowMode();
    }
}
