/*
 * Exposes the views of the wx_locations_activity layout as typed fields and holds the
 * WXLocationsViewModel that drives them. Callers get an instance from one of the static inflate or
 * bind methods, which build it through ViewDataBinding for that layout. They then pass a view
 * model to setViewModel, which a subclass implements to apply values to the views. The included
 * status-indicator layout is exposed as its own nested binding rather than as a plain view.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public abstract class WxLocationsActivityBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final BottomNavigationView locationsActionMenu;

  @NonNull
  public final AppBarLayout locationsAppBar;

  @NonNull
  public final ConstraintLayout locationsBottomView;

  @NonNull
  public final CoordinatorLayout locationsCoordinatorLayout;

  @NonNull
  public final FrameLayout locationsFragmentContainer;

  /**
   * This is a binding object, not a view; its views are reached through it, and the constructor
   * links it to this binding.
   */
  @NonNull
  public final WxLocationsStatusIndicatorBinding locationsStatusIndicatorContainer;

  @NonNull
  public final Toolbar locationsToolbar;

  @Bindable
  protected WXLocationsViewModel mViewModel;

  protected WxLocationsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingToolbarLayout collapsingToolbar, BottomNavigationView locationsActionMenu,
      AppBarLayout locationsAppBar, ConstraintLayout locationsBottomView,
      CoordinatorLayout locationsCoordinatorLayout, FrameLayout locationsFragmentContainer,
      WxLocationsStatusIndicatorBinding locationsStatusIndicatorContainer, Toolbar locationsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolbar = collapsingToolbar;
    this.locationsActionMenu = locationsActionMenu;
    this.locationsAppBar = locationsAppBar;
    this.locationsBottomView = locationsBottomView;
    this.locationsCoordinatorLayout = locationsCoordinatorLayout;
    this.locationsFragmentContainer = locationsFragmentContainer;
    this.locationsStatusIndicatorContainer = locationsStatusIndicatorContainer;
    // Links the included binding to this one, so its rebind requests are handled through this
    // binding instead of being scheduled on their own.
    setContainedBinding(this.locationsStatusIndicatorContainer);
    this.locationsToolbar = locationsToolbar;
  }

  public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

  @Nullable
  public WXLocationsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WxLocationsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component. The result is not attached to any parent, so its root
    // gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false inflates a detached hierarchy, and inflateInternal
    // creates the binding for that layout in the same call.
    return ViewDataBinding.<WxLocationsActivityBinding>inflateInternal(inflater, R.layout.wx_locations_activity, null, false, component);
  }

  @NonNull
  public static WxLocationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params; attachToRoot true also adds the inflated views to
    // it.
    return ViewDataBinding.<WxLocationsActivityBinding>inflateInternal(inflater, R.layout.wx_locations_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WxLocationsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a wx_locations_activity hierarchy for this cast to hold.
    return (WxLocationsActivityBinding)bind(component, view, R.layout.wx_locations_activity);
  }
}
