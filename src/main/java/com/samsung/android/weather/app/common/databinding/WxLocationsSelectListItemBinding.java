/*
 * Declares the binding type for a location list item with a radio button, which exposes that
 * layout's views as final fields and holds four bindable variables: view model, item listener,
 * entity and icon. Each variable has a getter here and a setter that a concrete subclass supplies.
 * The static inflate methods create the views from wx_locations_select_list_item and return the
 * binding. The bind methods attach the binding to a view that was already inflated from that
 * layout. The overloads without a component argument pass DataBindingUtil's default component to
 * the deprecated ones.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

/**
 * Abstract base for the list-item binding; a subclass implements the setters and the view updates.
 * The nineteen view fields are set once in the constructor and never change.
 */
public abstract class WxLocationsSelectListItemBinding extends ViewDataBinding {
  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemCityName;

  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemCityStateCountryName;

  @NonNull
  public final ConstraintLayout locationsSelectItemContainer;

  @NonNull
  public final ImageView locationsSelectItemCurrentLocationIcon;

  @NonNull
  public final Guideline locationsSelectItemEndGuide;

  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemHighLowDivider;

  @NonNull
  public final Barrier locationsSelectItemLocationBarrier;

  @NonNull
  public final ConstraintLayout locationsSelectItemLocationInfoLayout;

  @NonNull
  public final TextView locationsSelectItemProbability;

  @NonNull
  public final RadioButton locationsSelectItemRadioButton;

  @NonNull
  public final Guideline locationsSelectItemStartGuide;

  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemTime;

  @NonNull
  public final Barrier locationsSelectItemWeatherBarrier;

  @NonNull
  public final TextView locationsSelectItemWeatherCurrentTemper;

  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemWeatherHighTemper;

  @NonNull
  public final ImageView locationsSelectItemWeatherIcon;

  @NonNull
  public final ConstraintLayout locationsSelectItemWeatherInfoLayout;

  @NonNull
  public final WXSizeLimitedTextView locationsSelectItemWeatherLowTemper;

  @NonNull
  public final TextView locationsSelectItemWeatherText;

  /**
   * Holds the last value passed to setViewModel; the subclass setter is expected to store it here
   * and request a rebind.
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
   * Takes each view already located in the inflated layout; _localFieldCount is how many
   * observable slots the subclass will track.
   */
  protected WxLocationsSelectListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WXSizeLimitedTextView locationsSelectItemCityName,
      WXSizeLimitedTextView locationsSelectItemCityStateCountryName,
      ConstraintLayout locationsSelectItemContainer,
      ImageView locationsSelectItemCurrentLocationIcon, Guideline locationsSelectItemEndGuide,
      WXSizeLimitedTextView locationsSelectItemHighLowDivider,
      Barrier locationsSelectItemLocationBarrier,
      ConstraintLayout locationsSelectItemLocationInfoLayout, TextView locationsSelectItemProbability,
      RadioButton locationsSelectItemRadioButton, Guideline locationsSelectItemStartGuide,
      WXSizeLimitedTextView locationsSelectItemTime, Barrier locationsSelectItemWeatherBarrier,
      TextView locationsSelectItemWeatherCurrentTemper,
      WXSizeLimitedTextView locationsSelectItemWeatherHighTemper,
      ImageView locationsSelectItemWeatherIcon,
      ConstraintLayout locationsSelectItemWeatherInfoLayout,
      WXSizeLimitedTextView locationsSelectItemWeatherLowTemper,
      TextView locationsSelectItemWeatherText) {
    // The superclass must be set up before the view fields are assigned, since Java requires
    // super() first.
    super(_bindingComponent, _root, _localFieldCount);
    this.locationsSelectItemCityName = locationsSelectItemCityName;
    this.locationsSelectItemCityStateCountryName = locationsSelectItemCityStateCountryName;
    this.locationsSelectItemContainer = locationsSelectItemContainer;
    this.locationsSelectItemCurrentLocationIcon = locationsSelectItemCurrentLocationIcon;
    this.locationsSelectItemEndGuide = locationsSelectItemEndGuide;
    this.locationsSelectItemHighLowDivider = locationsSelectItemHighLowDivider;
    this.locationsSelectItemLocationBarrier = locationsSelectItemLocationBarrier;
    this.locationsSelectItemLocationInfoLayout = locationsSelectItemLocationInfoLayout;
    this.locationsSelectItemProbability = locationsSelectItemProbability;
    this.locationsSelectItemRadioButton = locationsSelectItemRadioButton;
    this.locationsSelectItemStartGuide = locationsSelectItemStartGuide;
    this.locationsSelectItemTime = locationsSelectItemTime;
    this.locationsSelectItemWeatherBarrier = locationsSelectItemWeatherBarrier;
    this.locationsSelectItemWeatherCurrentTemper = locationsSelectItemWeatherCurrentTemper;
    this.locationsSelectItemWeatherHighTemper = locationsSelectItemWeatherHighTemper;
    this.locationsSelectItemWeatherIcon = locationsSelectItemWeatherIcon;
    this.locationsSelectItemWeatherInfoLayout = locationsSelectItemWeatherInfoLayout;
    this.locationsSelectItemWeatherLowTemper = locationsSelectItemWeatherLowTemper;
    this.locationsSelectItemWeatherText = locationsSelectItemWeatherText;
  }

  /**
   * Implemented by the concrete binding; unlike the getter, it has to schedule a rebind so the
   * views reflect the new value.
   */
  public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

  /**
   * Returns null until setViewModel has been called, as is the case for every variable getter
   * here.
   */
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

  /**
   * When attachToRoot is true the new views are added to root; the binding is returned either way.
   */
  @NonNull
  public static WxLocationsSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is what ties this binding to wx_locations_select_list_item.
    return ViewDataBinding.<WxLocationsSelectListItemBinding>inflateInternal(inflater, R.layout.wx_locations_select_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * hierarchy.
   */
  @NonNull
  public static WxLocationsSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag mean layout params from a parent are not applied at inflation
    // time.
    return ViewDataBinding.<WxLocationsSelectListItemBinding>inflateInternal(inflater, R.layout.wx_locations_select_list_item, null, false, component);
  }

  /**
   * The view must be the root of a wx_locations_select_list_item layout.
   */
  public static WxLocationsSelectListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxLocationsSelectListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic result of ViewDataBinding.bind to this type for the given layout id.
    return (WxLocationsSelectListItemBinding)bind(component, view, R.layout.wx_locations_select_list_item);
  }
}
