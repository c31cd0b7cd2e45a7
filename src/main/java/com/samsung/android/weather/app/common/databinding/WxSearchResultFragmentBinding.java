/*
 * Declares the binding for the wx_search_result_fragment layout: it holds the layout's five views
 * and a bindable search view model. Its static inflate and bind overloads all end in the base
 * class's inflateInternal or bind, using that layout id. Overloads without a component argument
 * pass DataBindingUtil's default component. A concrete subclass supplies setViewModel and the
 * logic that copies view-model state into the views.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;

public abstract class WxSearchResultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView searchNoticeMsg;

  @NonNull
  public final ProgressBar searchNoticeProgress;

  @NonNull
  public final LinearLayout searchNoticeProgressLayout;

  @NonNull
  public final FrameLayout searchResultLayout;

  @NonNull
  public final RecyclerView searchResultList;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It is null until a view
   * model is set.
   */
  @Bindable
  protected WXSearchViewModel mViewModel;

  protected WxSearchResultFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchNoticeMsg, ProgressBar searchNoticeProgress,
      LinearLayout searchNoticeProgressLayout, FrameLayout searchResultLayout,
      RecyclerView searchResultList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchNoticeMsg = searchNoticeMsg;
    this.searchNoticeProgress = searchNoticeProgress;
    this.searchNoticeProgressLayout = searchNoticeProgressLayout;
    this.searchResultLayout = searchResultLayout;
    this.searchResultList = searchResultList;
  }

  public abstract void setViewModel(@Nullable WXSearchViewModel viewModel);

  @Nullable
  public WXSearchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates the layout and, if attachToRoot is true, adds it to root. Root may be null only when
   * attachToRoot is false.
   */
  @NonNull
  public static WxSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WxSearchResultFragmentBinding>inflateInternal(inflater, R.layout.wx_search_result_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static WxSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WxSearchResultFragmentBinding>inflateInternal(inflater, R.layout.wx_search_result_fragment, null, false, component);
  }

  /**
   * Binds a view that is already inflated, which must be the root of wx_search_result_fragment,
   * and casts the result to this type.
   */
  public static WxSearchResultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxSearchResultFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WxSearchResultFragmentBinding)bind(component, view, R.layout.wx_search_result_fragment);
  }
}
