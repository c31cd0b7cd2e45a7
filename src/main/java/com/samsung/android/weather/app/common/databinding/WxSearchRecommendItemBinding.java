/*
 * Declares the recommendation item's binding: one size-limited text view, plus a bindable search
 * entity stored as mLocation. Its inflate and bind factories all target the
 * wx_search_recommend_item layout. setLocation is abstract, so a subclass decides how the entity
 * reaches the text view.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public abstract class WxSearchRecommendItemBinding extends ViewDataBinding {
  @NonNull
  public final WXSizeLimitedTextView text;

  /**
   * Holds the entity last passed to setLocation; it may be null.
   */
  @Bindable
  protected WXSearchEntity mLocation;

  protected WxSearchRecommendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WXSizeLimitedTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  public abstract void setLocation(@Nullable WXSearchEntity location);

  @Nullable
  public WXSearchEntity getLocation() {
    return mLocation;
  }

  @NonNull
  public static WxSearchRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null unless one has been
    // set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters and the item is not added
    // to it.
    return ViewDataBinding.<WxSearchRecommendItemBinding>inflateInternal(inflater, R.layout.wx_search_recommend_item, root, attachToRoot, component);
  }

  @NonNull
  public static WxSearchRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container.
    return ViewDataBinding.<WxSearchRecommendItemBinding>inflateInternal(inflater, R.layout.wx_search_recommend_item, null, false, component);
  }

  public static WxSearchRecommendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxSearchRecommendItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from wx_search_recommend_item.
    return (WxSearchRecommendItemBinding)bind(component, view, R.layout.wx_search_recommend_item);
  }
}
