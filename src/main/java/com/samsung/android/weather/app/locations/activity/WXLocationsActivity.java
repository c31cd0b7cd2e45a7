/*
 * Runs the saved-locations screen, which either opens a chosen location or, in select mode, binds
 * the chosen location to a widget and returns a result. onCreate builds the view model first, then
 * the two models, precondition managers, remote clients and data binding, and then the hosted
 * fragment; later steps read the fields that earlier ones set. Most behaviour is event-driven: the
 * view model posts LiveData events that the observers here turn into toasts, dialogs, action-mode
 * changes, status indicator updates and navigator calls. Navigator callbacks launch search,
 * detail, help or a web page through deep links. Action mode and the selected keys are saved into
 * the instance state and handed back to the view model on restore.
 */
package com.samsung.android.weather.app.locations.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.databinding.WxLocationsActivityBinding;
import com.samsung.android.weather.app.common.databinding.WxLocationsSelectAllBinding;
import com.samsung.android.weather.app.locations.adapter.AbsWXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.adapter.WXLocationsRecyclerAdapter;
import com.samsung.android.weather.app.locations.adapter.WXLocationsSelectRecyclerAdapter;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.entity.WXStatusIndicatorUIMapper;
import com.samsung.android.weather.app.locations.fragment.AbsWXLocationsFragment;
import com.samsung.android.weather.app.locations.fragment.WXLocationsFragment;
import com.samsung.android.weather.app.locations.fragment.WXLocationsSelectFragment;
import com.samsung.android.weather.app.locations.model.WXLocationsModel;
import com.samsung.android.weather.app.locations.model.WXLocationsModelFactory;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.app.locations.navigator.WXLocationsNavigator;
import com.samsung.android.weather.app.locations.view.WXFavoriteGuidePopup;
import com.samsung.android.weather.app.locations.view.WXStatusIndicatorView;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.domain.usecase.WXUWidget;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXLocationsTracking;
import com.samsung.android.weather.infrastructure.content.launcher.LauncherQueryHelper;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXActivityInterface;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXAppStartDeepLinkImpl;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXCurrentLocationUIProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXRefreshConditionProvider;
import com.samsung.android.weather.ui.common.content.precondition.provider.WXRefreshUIProvider;
import com.samsung.android.weather.ui.common.content.service.client.cl.WXCLRemoteClient;
import com.samsung.android.weather.ui.common.content.service.client.refresh.WXRefreshRemoteClient;
import com.samsung.android.weather.ui.common.util.WXDialogBuilder;
import com.samsung.android.weather.ui.common.util.WXSafetyIntent;
import com.samsung.android.weather.ui.common.widget.WXToast;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Also acts as the navigator that subscribeNavigatorObserver binds to view model command events.
 * Its fields and several methods are protected, so subclasses can reach and override them.
 */
public class WXLocationsActivity
        extends WXCompatActivity
        implements WXLocationsNavigator {
    private static final String LOG_TAG = "LOCATIONS";

    protected WXLocationsViewModel mViewModel;
    protected AppBarLayout mAppBarLayout;
    protected WxLocationsActivityBinding mBinding;
    protected WxLocationsSelectAllBinding mSelectAllBinding;
    protected ActionMode mActionMode;

    protected AbsWXLocationsFragment mLocationsFragment;
    protected WXLocationsModel mModel;
    protected WXLocationsTypeModel mTypeModel;
    private WXFavoriteGuidePopup mFavoriteGuidePopup;

    /**
     * Delegates to the factory; it takes a plain Context, so any context can get the locations
     * model.
     */
    public static WXLocationsModel obtainModel(Context context) {
        return WXLocationsModelFactory.getModel(context);
    }

    /**
     * The type model decides select mode, menu support and the default title, so it must be set
     * before initView and the first menu preparation read it.
     */
    public static WXLocationsTypeModel obtainTypeModel(WXLocationsActivity activity) {
        return WXLocationsModelFactory.getTypeModel(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model has to exist first, because the title, subscribe, initService and the
        // binding below all use mViewModel.
        initViewModel();
        mModel = obtainModel(this);
        mTypeModel = obtainTypeModel(this);

        SLog.d(LOG_TAG, "onCreate] model=" + mModel + ", typeModel=" + mTypeModel);
        // The type model gives a string resource id, which is resolved once and applied both to
        // the window title and to the view model.
        String defaultTitle = getString(mTypeModel.getDefaultTitle());
        setTitle(defaultTitle);
        mViewModel.setDefaultTitle(defaultTitle);
        mViewModel.subscribe(this);
        initService();
        // The app-update flag is reset to false on every create, before the event observers below
        // are attached.
        mViewModel.checkAppUpdate().setValue(false);

        // The content view must be set before initActionBar and initView, since they look up the
        // toolbar, app bar and containers in this layout.
        mBinding = DataBindingUtil.setContentView(this, R.layout.wx_locations_activity);
        mBinding.setViewModel(mViewModel);

        // Inflated ahead of time so the offset listener and the action mode callback find a
        // binding; the callback inflates it again only if it has become null.
        mSelectAllBinding = WxLocationsSelectAllBinding.inflate(getLayoutInflater());
        subscribeEventObserver();
        subscribeNavigatorObserver();

        WXAppUtils.setRoundedCorners(getApplicationContext(), getWindow().getDecorView(), 0);
        setStatusBarState();

        initActionBar();
        initView();
    }

    /**
     * ViewModelProvider scoped to this activity hands back the same instance after a configuration
     * change, and initialize is still called on every create.
     */
    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(WXLocationsViewModel.class);
        mViewModel.initialize();
    }

    /**
     * Registers two precondition managers under keys 1 and 2 and attaches two remote clients. Each
     * passes the same value 145 that this activity also sends as internal-from on detail and help
     * launches.
     */
    protected void initService() {
        addPreconditionManager(
                1,
                new WXPreconditionManager(
                        getApplicationContext(), new WXCurrentLocationConditionProvider(),
                        new WXCurrentLocationUIProvider(this),
                        145));
        addPreconditionManager(
                2,
                new WXPreconditionManager(
                        getApplicationContext(), new WXRefreshConditionProvider(),
                        new WXRefreshUIProvider(), 145));

        mViewModel.setCLServiceClient(this, new WXCLRemoteClient(getApplicationContext()), 145);
        mViewModel.setRefreshServiceClient(this, new WXRefreshRemoteClient(getApplicationContext()), 145);
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.locations_toolbar);
        setSupportActionBar(toolbar);
        // Up is hidden only on a mass device that is not a tablet; for example mass=true with
        // tablet=false gives false, and mass=true with tablet=true gives true.
        boolean showHomeAsUp = !WeatherContext.getConfiguration().isMassDevice()
                || WeatherContext.getConfiguration().isTablet();
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);

        mAppBarLayout = findViewById(R.id.locations_app_bar);
        // Registered here and removed in onDestroy, where the listener field is also cleared.
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    /**
     * Turns the app bar position into the alpha of the select count text. It divides the layout's
     * y by its total scroll range and negates the result, so y=-120 with a range of 240 gives -0.5
     * and an alpha of 0.5. The null checks keep it from acting after onDestroy has cleared the
     * fields.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
            float floatValue = layout.getY() / layout.getTotalScrollRange();
            if (mSelectAllBinding != null && mViewModel != null) {
                mViewModel.setSelectCountTxtAlpha(floatValue * -1);
            }
        }
    };

    /**
     * The support action bar is null-checked here, unlike in initActionBar, because this runs
     * later from a view model event.
     */
    private void updateActionBarHomeAsUp(boolean showHomeAsUp) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /**
     * The status indicator starts from a null weather and is later updated by the status indicator
     * event. The favorite guide popup created here is also used by the help-dialog observer and by
     * onConfigurationChanged.
     */
    private void initView() {
        SLog.d(LOG_TAG, "initView]");
        mLocationsFragment = obtainViewFragment();
        WXAppUtils.setRoundedCornersNColor(
                mBinding.locationsCoordinatorLayout,
                12, ContextCompat.getColor(getApplicationContext(), R.color.col_common_bg_color));
        WXAppUtils.setRoundedCornersNColor(
                mBinding.locationsFragmentContainer,
                15, ContextCompat.getColor(getApplicationContext(), R.color.col_common_bg_color));
        WXStatusIndicatorView.getInstance().createView(
                this, this, mBinding.getRoot(), mViewModel,
                WXStatusIndicatorUIMapper.convert2UIEntity(null, getApplicationContext(), mModel));
        mFavoriteGuidePopup = new WXFavoriteGuidePopup();
    }

    /**
     * After recreation the FragmentManager has already restored the fragment, so it is reused.
     * Otherwise select mode picks the select fragment, and commitNowAllowingStateLoss attaches it
     * before returning, even if state has already been saved.
     */
    private AbsWXLocationsFragment obtainViewFragment() {
        AbsWXLocationsFragment fragment = (AbsWXLocationsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.locations_fragment_container);

        if (fragment == null) {
            if (mTypeModel != null && mTypeModel.isSelectMode()) {
                fragment = WXLocationsSelectFragment.newInstance();
            } else {
                fragment = WXLocationsFragment.newInstance();
            }

            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.replace(R.id.locations_fragment_container, fragment);
            trx.commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected void onGlobalLayoutChanged(int oldFlexibleSpacing, int newFlexibleSpacing) {
        // Spacing is reapplied to both the list container and the bottom view, the same pair that
        // onConfigurationChanged updates.
        setFlexiblePadding(mBinding.locationsFragmentContainer, getFlexibleSpacing());
        setFlexiblePadding(mBinding.locationsBottomView, getFlexibleSpacing());
    }

    /**
     * Codes 2 and 598 show the network toast; 1, 4, 5, 6 and any other code show the
     * service-not-available toast. Every path returns true, and that value becomes the item of the
     * Maybe in the refresh error chain.
     */
    private boolean showErrorToast(int errorCode) {
        switch (errorCode) {
            case 1:
            case 4:
            case 5:
            case 6:
                WXToast.makeText(this, R.string.message_service_not_available).show();
                return true;
            case 2:
                WXToast.makeText(this, R.string.no_network_connection).show();
                return true;
            case 598:
                WXToast.makeText(this, R.string.no_network_connection).show();
                return true;
        }
        WXToast.makeText(this, R.string.message_service_not_available).show();
        return true;
    }

    /**
     * Each observer is bound to this activity's lifecycle, so LiveData stops delivering once the
     * activity is destroyed.
     */
    private void subscribeEventObserver() {
        mViewModel.getCLStateMachineEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void event) {
                mViewModel.doRefresh(getApplicationContext());
            }
        });

        mViewModel.getUpdateOptionsMenuEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void event) {
                invalidateOptionsMenu();
            }
        });

        // Also fired by the positive button of the retry popup in onCurrentLocationError, so a
        // retry runs a new location search through this observer.
        mViewModel.getFindCurrentLocationEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                mViewModel.findCurrentLocation(true);
            }
        });

        mViewModel.getCurrentLocationErrorEvent().observe(this, new Observer<int[]>() {
            @Override
            public void onChanged(int[] errorInfo) {
                onCurrentLocationError(errorInfo);
            }
        });

        mViewModel.getRefreshResultEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                // 0 and 258 are only logged. Any other code turns the LOCATION_SERVICES setting to
                // 0, then clears enableLocationService and shows the matching toast.
                if (errorCode == 0) {
                    SLog.d(LOG_TAG, "Refresh success");
                } else if (258 == errorCode) {
                    SLog.d(LOG_TAG, "Refresh running");
                } else {
                    // The write starts on io because of subscribeOn; the observeOn to the main
                    // thread before doOnSuccess lets the field update and the toast run on the UI
                    // thread.
                    WXUSetting.get()
                            .setRxValue("LOCATION_SERVICES", 0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(integer -> mViewModel.enableLocationService.set(false))
                            .flatMap(integer -> Maybe.fromCallable(() -> showErrorToast(errorCode)))
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                }
            }
        });

        mViewModel.getStatusIndicatorUpdateEvent().observe(this, new Observer<Weather>() {
            @Override
            public void onChanged(Weather weather) {
                // Rebuilds the UI entity from the new weather and the locations model and redraws
                // the indicator in the existing root view.
                WXStatusIndicatorView.getInstance().modifyView(
                        mBinding.getRoot(),
                        WXStatusIndicatorUIMapper.convert2UIEntity(weather, getApplicationContext(), mModel));
            }
        });

        mViewModel.getActionModeEvent().observe(this, this::setActionMode);

        // Finishing the mode calls onDestroyActionMode, which tells the view model. The field is
        // then cleared, so a repeated event only logs.
        mViewModel.getFinishActionModeEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (mActionMode != null) {
                    mActionMode.finish();
                    mActionMode = null;
                } else {
                    SLog.d(LOG_TAG, "subscribeEventObserver] FinishActionModeEvent Observer, ActionMode is null");
                }
            }
        });

        mViewModel.getActionBarHomeAsUpEvent().observe(this, this::updateActionBarHomeAsUp);
        // The view model controls whether the app bar is expanded or collapsed.
        mViewModel.getAppBarExpanded().observe(this, expanded -> mBinding.locationsAppBar.seslSetExpanded(expanded));
        // The popup is anchored to the set-favorite item in the action menu;
        // onConfigurationChanged repositions it against the same view.
        mViewModel.showFavoriteHelpDialog().observe(this, show -> mFavoriteGuidePopup.show(this, mViewModel, mBinding.locationsActionMenu.findViewById(R.id.menu_locations_set_favorite), show));
    }

    /**
     * Only a true value starts action mode, and only while the activity is not finishing; ending
     * it goes through the finish event instead. startSupportActionMode calls onCreateActionMode,
     * which stores mActionMode.
     */
    private void setActionMode(boolean actionModeOn) {
        SLog.d(LOG_TAG, "setActionMode] actionModeOn=" + actionModeOn);
        if (actionModeOn && !isFinishing()) {
            startSupportActionMode(mMultiSelectActionModeCallback);
        }
    }

    /**
     * errorInfo must hold at least two ints: the code at index 0 and the origin at index 1. Codes
     * 1, 4, 5, 6 and 258 are ignored. A toast or the retry popup appears only when the origin is
     * 145 and the activity is resumed; for example code 7 from 145 while resumed shows the retry
     * popup, while code 2 from any other origin shows nothing.
     */
    private void onCurrentLocationError(int[] errorInfo) {
        int errorCode = errorInfo[0];
        int from = errorInfo[1];
        SLog.e(LOG_TAG, "onCurrentLocationError] code=" + errorCode + ", from=" + from);
        switch (errorCode) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 258:
                return;
            case 598:
                // The setting is written on io without blocking. There is no break
                // on purpose, so this case also shows the network toast below.
                WXUSetting.get().setRxValue("LOCATION_SERVICES", 0)
                        .subscribeOn(Schedulers.io())
                        .subscribe();
                // falls through to the network toast
            case 2:
                if (145 == from &&
                        WXActivityInterface.get().isResumed(this)) {
                    WXToast.makeText(this, R.string.no_network_connection).show();
                }
                return;
            default:
                if (145 == from &&
                        WXActivityInterface.get().isResumed(this)) {
                    WXDialogBuilder
                            .createCurrentLocationRetryPopup(this, (dialog, which) -> {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    mViewModel.getFindCurrentLocationEvent().call();
                                }
                            })
                            .show();
                }
                return;
        }
    }

    /**
     * Maps each view model command event onto the navigator method of the same purpose implemented
     * below. It is protected, so a subclass can add or replace mappings.
     */
    protected void subscribeNavigatorObserver() {
        mViewModel.getStartSearchEvent().observe(this, aBoolean -> onStartSearch(aBoolean));
        mViewModel.getStartActionModeEvent().observe(this, aVoid -> onStartActionMode());
        mViewModel.getStartDetailOrHome().observe(this, locationsEntity -> onStartDetailOrHome(locationsEntity));
        mViewModel.getStartWebPage().observe(this, url -> onStartWebPage(url));
        mViewModel.getStartHelpFavoriteLocation().observe(this, aVoid -> onStartHelpFavoriteLocation());
        mViewModel.showAppUpdateDialogCommand().observe(this, aVoid -> showAppUpdateDialog());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns false for a null menu, so no menu is shown.
        if (menu == null) {
            return false;
        }

        // Clearing first keeps items from being added twice when the menu is rebuilt after
        // invalidateOptionsMenu.
        if (menu.size() != 0) {
            menu.clear();
        }

        getMenuInflater().inflate(R.menu.wx_menu_locations, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mAddMenuItem = menu.findItem(R.id.menu_locations_add);
        MenuItem mEditMenuItem = menu.findItem(R.id.menu_locations_edit);

        // A restored action mode counts as active, so add and edit stay hidden until it ends. Add
        // follows search-menu support and edit follows options-menu support; only the edit item is
        // null-checked.
        boolean inActionMode =
                mViewModel.isRestoreActionMode() || mViewModel.isInActionMode();
        boolean show_option_menu = !inActionMode
                && mTypeModel != null && mTypeModel.isSupportOptionsMenu();
        boolean show_search_menu = !inActionMode
                && mTypeModel != null && mTypeModel.isSupportSearchMenu();
        SLog.d(LOG_TAG, "onPrepareOptionsMenu] inActionMode=" + inActionMode
                + ", option=" + show_option_menu + ", search=" + show_search_menu);

        mAddMenuItem.setVisible(show_search_menu);
        if (mEditMenuItem != null) {
            mEditMenuItem.setVisible(show_option_menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit does not start action mode directly: it fires the event that
        // subscribeNavigatorObserver routes to onStartActionMode. Every branch still falls through
        // to the superclass call, and its result is returned.
        if (android.R.id.home == item.getItemId()) {
            WXLocationsTracking.sendNavigationUpEvent();
            finish();
        } else if (R.id.menu_locations_edit == item.getItemId()) {
            mViewModel.getStartActionModeEvent().call();
        } else if (R.id.menu_locations_add == item.getItemId()) {
            mViewModel.startSearch(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The padding and status bar are reapplied, and the popup is moved so it stays beside its
        // anchor after rotation.
        setFlexiblePadding(mBinding.locationsFragmentContainer, getFlexibleSpacing());
        setFlexiblePadding(mBinding.locationsBottomView, getFlexibleSpacing());
        setStatusBarState();
        if (mFavoriteGuidePopup != null) {
            mFavoriteGuidePopup.rotate(mViewModel, mBinding.locationsActionMenu.findViewById(R.id.menu_locations_set_favorite));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // List keys go to the fragment on both down and up, and its answer is returned without the
        // superclass seeing the event. So Ctrl+A is handled by the fragment, Ctrl+F on key up
        // starts a search, and Ctrl+F on key down goes to the superclass.
        if (mLocationsFragment != null && isListKeyEvent(keyCode)) {
            return mLocationsFragment.onKeyListener(keyCode, action, event);
        } else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH
                    || (event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_F)) {
                WXLocationsViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.startSearch(this);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Covers A and D plus the delete, shift and ctrl keys, so modifier presses also reach the
     * fragment and it can follow combinations.
     */
    private boolean isListKeyEvent(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            case KeyEvent.KEYCODE_FORWARD_DEL:
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        SLog.d(LOG_TAG, "onPause]");
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mViewModel != null) {
            // The bundle is cleared first, so anything already placed in it is dropped before the
            // keys below are written and the superclass adds its own state.
            outState.clear();
            outState.putInt("actionMode", mViewModel.actionMode.get());
            // Selected keys are stored only when actionMode is 0. For example, three items with
            // two selected store those two keys under selectKeys.
            if (mViewModel.actionMode.get() == 0) {
                ArrayList<String> items = new ArrayList<>();
                for (WXLocationsEntity entity : mViewModel.locationsItems) {
                    if (entity.isSelected()) {
                        items.add(entity.getKey());
                    }
                }
                SLog.d(LOG_TAG, "onSaveInstanceState] selectItems size=" + items.size());
                outState.putStringArrayList("selectKeys", items);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the view model already exists and can read back actionMode and
        // selectKeys.
        if (mViewModel != null && savedInstanceState != null) {
            mViewModel.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Chooses the adapter from the given type model's select mode. Either adapter starts with an
     * empty list and shares this activity's view model and the caller's listener.
     */
    public AbsWXLocationsRecyclerAdapter getRecyclerAdapter(WXLocationsTypeModel typeModel,
                                                            WXLocationsListListener listener) {
        if (typeModel != null && typeModel.isSelectMode()) {
            return new WXLocationsSelectRecyclerAdapter(getApplicationContext(), new ArrayList<>(), mViewModel, listener);
        } else {
            return new WXLocationsRecyclerAdapter(getApplicationContext(), new ArrayList<>(), mViewModel, listener);
        }
    }

    @Override
    public void onDestroy() {
        SLog.d(LOG_TAG, "onDestroy]");
        super.onDestroy();
        // The view model is unsubscribed and cleared before the reference is dropped; the action
        // mode callback and the offset listener both read this field.
        if (mViewModel != null) {
            mViewModel.unsubscribe(this);
            mViewModel.onCleared();
            mViewModel = null;
        }

        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
            mAppBarLayout = null;
            mOffsetChangedListener = null;
        }

        // This has to run before mBinding is cleared below, because it uses the binding's root
        // view.
        WXStatusIndicatorView.getInstance().destroyView(this, mBinding.getRoot());

        if (mLocationsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLocationsFragment);
            mLocationsFragment = null;
        }

        if (mFavoriteGuidePopup != null) {
            mFavoriteGuidePopup.destroy();
            mFavoriteGuidePopup = null;
        }

        mModel = null;
        mTypeModel = null;
        mBinding = null;
        mSelectAllBinding = null;
        mActionMode = null;
    }

    /**
     * onCreateActionMode stores the mode and installs the select-all view as its custom view.
     * Returning false when no binding can be made stops the mode from starting. Toggling the
     * checkbox sends 4 when it becomes checked and 5 when it becomes unchecked to the view model.
     */
    private ActionMode.Callback mMultiSelectActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            SLog.d(LOG_TAG, "onCreateActionMode] ");
            mActionMode = mode;
            if (mSelectAllBinding == null && !isFinishing()) {
                mSelectAllBinding = WxLocationsSelectAllBinding.inflate(getLayoutInflater());
            }
            if (mSelectAllBinding != null) {
                mode.setCustomView(mSelectAllBinding.getRoot());
                mSelectAllBinding.setViewModel(mViewModel);
                mSelectAllBinding.setListener((view, checkBox) -> {
                    checkBox.toggle();
                    boolean checked = checkBox.isChecked();
                    // The accessibility event lets screen readers follow the toggled row.
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    mViewModel.onActionModeEvent(
                            checked ? 4 : 5);
                });
                mSelectAllBinding.selectAllLayout.requestFocus();
                return true;
            }
            return false;
        }

        // Returns false because nothing in the mode changes after it is created.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        // Returns false because this mode has no action items of its own.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        // Keeps the view model in step however the mode ends, including through the finish event.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            SLog.d(LOG_TAG, "onDestroyActionMode] ");
            mViewModel.destroyActionMode();
        }
    };

    /**
     * Works only in select mode. For a cover-category widget it returns without setting a result
     * or finishing. Otherwise the widget record is written on io and the activity finishes on the
     * main thread once that is done. For example, widget 42 with no stored record and an origin
     * other than 271 gets a new record, the location key is written, and RESULT_OK is set.
     */
    public void doneLocationSelectMode(WXLocationsEntity locationEntity) {
        if (mTypeModel != null && mTypeModel.isSelectMode()) {
            SLog.d(LOG_TAG, "onStartDetailOrHome] SelectType");
            int widgetId = getWidgetId();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(widgetId);
            final boolean isCoverWidget = providerInfo != null
                    && providerInfo.widgetCategory == getResources().getInteger(R.integer.widget_category_type_cover);

            if (isCoverWidget) {
                return;//skip
            }

            WXLocationsActivity activity = this;
            Completable.fromRunnable(() -> {
                // A record is added only for a positive id that does not exist yet; the last
                // argument is 1 or 0 depending on isDCMHomeScreen.
                if (widgetId > 0 && !WXUWidget.get().isExistSync(widgetId)) {
                    WXUWidget.get().addWidgetInfoSync(
                            widgetId, locationEntity.getKey(), 0, 0, LauncherQueryHelper.isDCMHomeScreen(this) ? 1 : 0);
                }

                // With origin 271, a key that is already stored is kept and the chosen key is
                // returned as the location_key extra; without a stored key, the chosen key is
                // written instead.
                if (getInternalFrom() == 271) {
                    if (WXUWidget.get().getWidgetInfoSync(widgetId).getWeatherKey() != null) {
                        setResult(Activity.RESULT_OK, getIntent().putExtra("location_key", locationEntity.getKey()));
                    } else {
                        WXUWidget.get().updateWeatherKeySync(widgetId, locationEntity.getKey());
                        setResult(Activity.RESULT_OK, getIntent());
                    }
                } else {
                    WXUWidget.get().updateWeatherKeySync(widgetId, locationEntity.getKey());
                    setResult(Activity.RESULT_OK, getIntent());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> activity.finish());
        }
    }

    @Override
    public void onStartSearch(boolean isFinish) {
        SLog.d(LOG_TAG, "onStartSearch] finish=" + isFinish);
        // 271 maps to 275 and every other origin maps to 145, and the result is passed on as
        // internal-from.
        int internalFrom = getInternalFrom() == 271 ?
                275 : 145;
        // With isFinish set, search is launched only on a mass device or a linkage or plug-in
        // launch, and the activity finishes in every case. Without it, search is launched and the
        // activity stays open.
        if (isFinish) {
            if (WeatherContext.getConfiguration().isMassDevice()
                    || isGearLinkage() || launchFromGearPlugIn()) {
                WXDeepLink deepLink = new WXDeepLinkImpl.Builder()
                        .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setInternalFrom(internalFrom)
                        .setExternalFrom(getExternalFrom())
                        .setWidgetId(getWidgetId()).build();

                WeatherContext.getDeepLinkMediator().launch(this,
                        deepLink.getIntent("com.samsung.android.weather.intent.action.internal.SEARCH"), 12000);
            }
            finish();
        } else {
            WXDeepLink deepLink = new WXDeepLinkImpl.Builder()
                    .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setInternalFrom(internalFrom)
                    .setExternalFrom(getExternalFrom())
                    .setWidgetId(getWidgetId()).build();

            WeatherContext.getDeepLinkMediator().launch(this,
                    deepLink.getIntent("com.samsung.android.weather.intent.action.internal.SEARCH"), 12000);
        }
    }

    @Override
    public void onStartActionMode() {
        WXLocationsTracking.sendMoreEditButtonClickEvent();
        mViewModel.startActionMode(getApplicationContext());
    }

    @Override
    public void onStartDetailOrHome(WXLocationsEntity entity) {
        // Mass devices and gear launches open the entity's web page instead of the detail screen.
        // Select mode is checked first, so it is honoured on those paths too.
        if (mTypeModel != null && mTypeModel.isSelectMode()) {
            SLog.d(LOG_TAG, "onStartDetailOrHome] SelectType");
            doneLocationSelectMode(entity);
        } else if (WeatherContext.getConfiguration().isMassDevice()
                || isGearLinkage() || launchFromGearPlugIn()) {
            SLog.d(LOG_TAG, "onStartDetailOrHome] launchHome");
            onStartWebPage(entity.getUrl());
        } else {
            SLog.d(LOG_TAG, "onStartDetailOrHome] startDetail And finish");
            WXLocationsTracking.sendGoToDetailEvent();
            // The deep link carries the chosen key and widget id, with internal-from 145.
            WXDeepLink deepLink = new WXAppStartDeepLinkImpl.Builder()
                    .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setInternalFrom(145)
                    .setExternalFrom(getExternalFrom())
                    .setWidgetId(getWidgetId())
                    .setKey(entity.getKey())
                    .build();

            WeatherContext.getDeepLinkMediator().launch(this, this,
                    deepLink.getIntent(""));
        }
    }

    @Override
    public void onStartHelpFavoriteLocation() {
        // Unlike search, this link sets no external-from or widget id.
        WXDeepLink deepLink = new WXDeepLinkImpl.Builder()
                .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setInternalFrom(145)
                .build();

        WeatherContext.getDeepLinkMediator().launch(this,
                deepLink.getIntent("com.samsung.android.weather.intent.action.internal.HELP_FAVORITE_LOCATION"));
    }

    @Override
    public void onStartWebPage(String wordShare) {
        SLog.d("", "onStartWebPage]");
        // Does nothing for empty text or when the configuration reports a dispute operator.
        if (!TextUtils.isEmpty(wordShare)
                && !WeatherContext.getConfiguration().isDisputeOperator()) {
            // blockingGet waits for the temperature scale on the calling thread; that value and
            // the sales code are passed with the text to the active provider to build the URI.
            int tempUnit = (Integer) WXUSetting.get().getRxValue("TEMP_SCALE")
                    .blockingGet();
            Uri uri = WeatherContext.getActiveProvider().getHomeUri(
                    wordShare, tempUnit, WeatherContext.getConfiguration().getSalesCode());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            WXSafetyIntent.startActivity(this, intent);
        }
    }
}
