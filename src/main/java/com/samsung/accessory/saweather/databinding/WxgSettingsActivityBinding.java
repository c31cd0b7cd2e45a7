/*
 * Gives typed access to the settings activity layout: its app bar, collapsing app bar, toolbar and
 * content container, plus the settings view model bound to it. Every static inflate and bind
 * overload ends in ViewDataBinding with the wxg_settings_activity layout. The overloads without a
 * component argument pass DataBindingUtil's default component. The concrete subclass decides what
 * setViewModel does.
 */
package com.samsung.accessory.saweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.app.setting.viewmodel.WXGSettingsViewModel;

public abstract class WxgSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read back through getViewModel, and it stays null until a subclass's setViewModel stores a
   * model.
   */
  @Bindable
  protected WXGSettingsViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated hierarchy and are kept in final fields, so
   * they never change for the life of the binding.
   */
  protected WxgSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingAppBar, FrameLayout container,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingAppBar = collapsingAppBar;
    this.container = container;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable WXGSettingsViewModel viewModel);

  @Nullable
  public WXGSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WxgSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxgSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root serves as the parent, and the inflated views are attached to it only when attachToRoot
    // is true.
    return ViewDataBinding.<WxgSettingsActivityBinding>inflateInternal(inflater, R.layout.wxg_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WxgSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxgSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the views are inflated detached, and the caller
    // must add the binding's root view.
    return ViewDataBinding.<WxgSettingsActivityBinding>inflateInternal(inflater, R.layout.wxg_settings_activity, null, false, component);
  }

  public static WxgSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxgSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of the
    // wxg_settings_activity layout.
    return (WxgSettingsActivityBinding)bind(component, view, R.layout.wxg_settings_activity);
  }
}
