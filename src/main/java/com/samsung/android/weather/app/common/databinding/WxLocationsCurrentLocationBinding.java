/*
 * Exposes the views of the wx_locations_current_location header (a row layout, a progress bar and
 * a size-limited text view) as typed fields. It also holds two bound variables: a
 * WXLocationsViewModel that supplies state and a WXLocationsHeaderActionsListener that handles
 * clicks. Instances come from the static inflate and bind methods, which build them through
 * ViewDataBinding for that layout. A subclass implements both setters and applies the values to
 * the views.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.binder.WXLocationsHeaderActionsListener;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public abstract class WxLocationsCurrentLocationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout locationsCurrentLocationLayout;

  @NonNull
  public final ProgressBar locationsCurrentLocationProgress;

  @NonNull
  public final WXSizeLimitedTextView locationsCurrentLocationText;

  /**
   * Holds the last view model passed to setViewModel and is null until then.
   */
  @Bindable
  protected WXLocationsViewModel mViewModel;

  /**
   * The subclass reads this when the row is clicked, not during binding, so a listener set later
   * still takes effect on the next click.
   */
  @Bindable
  protected WXLocationsHeaderActionsListener mListener;

  protected WxLocationsCurrentLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout locationsCurrentLocationLayout,
      ProgressBar locationsCurrentLocationProgress, WXSizeLimitedTextView locationsCurrentLocationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationsCurrentLocationLayout = locationsCurrentLocationLayout;
    this.locationsCurrentLocationProgress = locationsCurrentLocationProgress;
    this.locationsCurrentLocationText = locationsCurrentLocationText;
  }

  public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

  @Nullable
  public WXLocationsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setListener(@Nullable WXLocationsHeaderActionsListener listener);

  @Nullable
  public WXLocationsHeaderActionsListener getListener() {
    return mListener;
  }

  @NonNull
  public static WxLocationsCurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WxLocationsCurrentLocationBinding>inflateInternal(inflater, R.layout.wx_locations_current_location, null, false, component);
  }

  @NonNull
  public static WxLocationsCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout params; attachToRoot true also adds the inflated views to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsCurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WxLocationsCurrentLocationBinding>inflateInternal(inflater, R.layout.wx_locations_current_location, root, attachToRoot, component);
  }

  @NonNull
  public static WxLocationsCurrentLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WxLocationsCurrentLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a wx_locations_current_location hierarchy for this cast to
    // hold.
    return (WxLocationsCurrentLocationBinding)bind(component, view, R.layout.wx_locations_current_location);
  }
}
