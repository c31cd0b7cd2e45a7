/*
 * Declares the list row's binding, holding its three views and two bindable variables: a click
 * listener and a search entity. Its static inflate and bind factories all go through the
 * wx_search_list_item layout. The setters are abstract, so a subclass decides how a new value
 * reaches the views; the getters just return the stored fields.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.fragment.WXSearchRecyclerAdapter;

public abstract class WxSearchListItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout searchListItemLayout;

  @NonNull
  public final TextView searchListItemName;

  @NonNull
  public final TextView searchListItemState;

  /**
   * Subclasses read this field when handling a row; it may be null, as the setter's annotation
   * allows.
   */
  @Bindable
  protected WXSearchRecyclerAdapter.SearchItemClickListener mListener;

  @Bindable
  protected WXSearchEntity mData;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the view arguments
   * are views already located in the inflated layout.
   */
  protected WxSearchListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout searchListItemLayout, TextView searchListItemName,
      TextView searchListItemState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchListItemLayout = searchListItemLayout;
    this.searchListItemName = searchListItemName;
    this.searchListItemState = searchListItemState;
  }

  public abstract void setListener(@Nullable WXSearchRecyclerAdapter.SearchItemClickListener listener);

  @Nullable
  public WXSearchRecyclerAdapter.SearchItemClickListener getListener() {
    return mListener;
  }

  public abstract void setData(@Nullable WXSearchEntity data);

  @Nullable
  public WXSearchEntity getData() {
    return mData;
  }

  @NonNull
  public static WxSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null unless one has been
    // set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This follows the LayoutInflater rule: when attachToRoot is true the row is added to root,
    // and when it is false root only supplies layout parameters.
    return ViewDataBinding.<WxSearchListItemBinding>inflateInternal(inflater, R.layout.wx_search_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static WxSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container.
    return ViewDataBinding.<WxSearchListItemBinding>inflateInternal(inflater, R.layout.wx_search_list_item, null, false, component);
  }

  public static WxSearchListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxSearchListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from wx_search_list_item.
    return (WxSearchListItemBinding)bind(component, view, R.layout.wx_search_list_item);
  }
}
