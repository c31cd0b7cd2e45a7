/*
 * Typed holder for the views of one row in the locations list, built from wx_locations_list_item.
 * It exposes twenty named views and four bindable variables: a view model, an item actions
 * listener, a location entity and an icon resource. A subclass implements the setters and writes
 * the variables into the views. Callers create an instance with inflate, or wrap an existing row
 * view with bind, using the default binding component unless they pass one. Each getter returns
 * whatever the last setter stored, or null before any setter has run.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener;
import com.samsung.android.weather.app.locations.entity.WXLocationsEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public abstract class WxLocationsListItemBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so it stays tied to the same
   * row view for as long as the binding lives.
   */
  @NonNull
  public final WXSizeLimitedTextView locationsItemCityName;

  @NonNull
  public final WXSizeLimitedTextView locationsItemCityStateCountryName;

  @NonNull
  public final WXCheckableConstraintLayout locationsItemContainer;

  @NonNull
  public final ImageView locationsItemCurrentLocationIcon;

  @NonNull
  public final CheckBox locationsItemDeleteCheckbox;

  /**
   * Guidelines and barriers are ConstraintLayout positioning helpers; they draw nothing and are
   * kept here only as references.
   */
  @NonNull
  public final Guideline locationsItemEndGuide;

  @NonNull
  public final WXSizeLimitedTextView locationsItemHighLowDivider;

  @NonNull
  public final Barrier locationsItemLocationBarrier;

  @NonNull
  public final ConstraintLayout locationsItemLocationInfoLayout;

  @NonNull
  public final TextView locationsItemProbability;

  @NonNull
  public final ImageView locationsItemReorderView;

  @NonNull
  public final Guideline locationsItemStartGuide;

  @NonNull
  public final WXSizeLimitedTextView locationsItemTime;

  @NonNull
  public final Barrier locationsItemWeatherBarrier;

  @NonNull
  public final TextView locationsItemWeatherCurrentTemper;

  @NonNull
  public final WXSizeLimitedTextView locationsItemWeatherHighTemper;

  @NonNull
  public final ImageView locationsItemWeatherIcon;

  @NonNull
  public final ConstraintLayout locationsItemWeatherInfoLayout;

  @NonNull
  public final WXSizeLimitedTextView locationsItemWeatherLowTemper;

  @NonNull
  public final TextView locationsItemWeatherText;

  /**
   * The four variables are protected so the subclass setters can assign them, and they start null.
   */
  @Bindable
  protected WXLocationsViewModel mViewModel;

  @Bindable
  protected WXLocationsItemActionsListener mListener;

  @Bindable
  protected WXLocationsEntity mEntity;

  @Bindable
  protected WXLocationsIcon mIcon;

  /**
   * Arguments are assigned by position, and several share a type (six WXSizeLimitedTextView, three
   * ImageView, three TextView). Passing two views of the same type in swapped order still
   * compiles, but it binds data to the wrong view.
   */
  protected WxLocationsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WXSizeLimitedTextView locationsItemCityName,
      WXSizeLimitedTextView locationsItemCityStateCountryName,
      WXCheckableConstraintLayout locationsItemContainer,
      ImageView locationsItemCurrentLocationIcon, CheckBox locationsItemDeleteCheckbox,
      Guideline locationsItemEndGuide, WXSizeLimitedTextView locationsItemHighLowDivider,
      Barrier locationsItemLocationBarrier, ConstraintLayout locationsItemLocationInfoLayout,
      TextView locationsItemProbability, ImageView locationsItemReorderView,
      Guideline locationsItemStartGuide, WXSizeLimitedTextView locationsItemTime,
      Barrier locationsItemWeatherBarrier, TextView locationsItemWeatherCurrentTemper,
      WXSizeLimitedTextView locationsItemWeatherHighTemper, ImageView locationsItemWeatherIcon,
      ConstraintLayout locationsItemWeatherInfoLayout,
      WXSizeLimitedTextView locationsItemWeatherLowTemper, TextView locationsItemWeatherText) {
    // _localFieldCount is the number of observable slots the subclass may register change
    // listeners in.
    super(_bindingComponent, _root, _localFieldCount);
    this.locationsItemCityName = locationsItemCityName;
    this.locationsItemCityStateCountryName = locationsItemCityStateCountryName;
    this.locationsItemContainer = locationsItemContainer;
    this.locationsItemCurrentLocationIcon = locationsItemCurrentLocationIcon;
    this.locationsItemDeleteCheckbox = locationsItemDeleteCheckbox;
    this.locationsItemEndGuide = locationsItemEndGuide;
    this.locationsItemHighLowDivider = locationsItemHighLowDivider;
    this.locationsItemLocationBarrier = locationsItemLocationBarrier;
    this.locationsItemLocationInfoLayout = locationsItemLocationInfoLayout;
    this.locationsItemProbability = locationsItemProbability;
    this.locationsItemReorderView = locationsItemReorderView;
    this.locationsItemStartGuide = locationsItemStartGuide;
    this.locationsItemTime = locationsItemTime;
    this.locationsItemWeatherBarrier = locationsItemWeatherBarrier;
    this.locationsItemWeatherCurrentTemper = locationsItemWeatherCurrentTemper;
    this.locationsItemWeatherHighTemper = locationsItemWeatherHighTemper;
    this.locationsItemWeatherIcon = locationsItemWeatherIcon;
    this.locationsItemWeatherInfoLayout = locationsItemWeatherInfoLayout;
    this.locationsItemWeatherLowTemper = locationsItemWeatherLowTemper;
    this.locationsItemWeatherText = locationsItemWeatherText;
  }

  /**
   * The setters are left to the subclass, which decides how a new value reaches the views; the
   * matching getter only reads the field.
   */
  public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

  @Nullable
  public WXLocationsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setListener(@Nullable WXLocationsItemActionsListener listener);

  @Nullable
  public WXLocationsItemActionsListener getListener() {
    return mListener;
  }

  public abstract void setEntity(@Nullable WXLocationsEntity entity);

  @Nullable
  public WXLocationsEntity getEntity() {
    return mEntity;
  }

  public abstract void setIcon(@Nullable WXLocationsIcon icon);

  @Nullable
  public WXLocationsIcon getIcon() {
    return mIcon;
  }

  @NonNull
  public static WxLocationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so the caller does not need one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the row from wx_locations_list_item; root supplies the layout parameters and receives
    // the view only when attachToRoot is true.
    return ViewDataBinding.<WxLocationsListItemBinding>inflateInternal(inflater, R.layout.wx_locations_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static WxLocationsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row comes back detached and without parent layout
    // parameters.
    return ViewDataBinding.<WxLocationsListItemBinding>inflateInternal(inflater, R.layout.wx_locations_list_item, null, false, component);
  }

  /**
   * Wraps a row view that was inflated elsewhere instead of creating a new one.
   */
  public static WxLocationsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxLocationsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was built from wx_locations_list_item.
    return (WxLocationsListItemBinding)bind(component, view, R.layout.wx_locations_list_item);
  }
}
