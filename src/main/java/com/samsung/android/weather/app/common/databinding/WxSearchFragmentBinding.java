/*
 * Holds the views of the search fragment layout and its two bindable variables, a
 * WXSearchViewModel and a WXSearchProvider. The layout has default, notice/progress,
 * recommendation, location and result areas. A concrete subclass sets the final view fields
 * through the protected constructor and implements both abstract setters. Each getter returns the
 * last value given to its setter. The static inflate and bind overloads either pass the default
 * binding component or forward a given one. Each ends in the data binding library's
 * inflateInternal or bind with R.layout.wx_search_fragment, which builds the matching subclass.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.WXSearchProvider;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;

public abstract class WxSearchFragmentBinding extends ViewDataBinding {

  public final LinearLayout searchDefaultLayout;
  public final ScrollView searchDefaultScrollView;
  public final TextView searchDefaultText;
  public final FrameLayout searchLocationLayout;
  public final TextView searchNoticeMsg;
  public final ProgressBar searchNoticeProgress;
  public final LinearLayout searchNoticeProgressLayout;
  public final LinearLayout searchRecommendLayout;
  public final FrameLayout searchResultLayout;
  public final RecyclerView searchResultList;
  @Bindable
  protected WXSearchViewModel mViewModel;
  /**
   * Same as the view model field; it is null until setProvider is called.
   */
  @Bindable
  protected WXSearchProvider mProvider;
  /**
   * Called only by subclasses, which pass the views in this parameter order from their mapped view
   * array.
   */
  protected WxSearchFragmentBinding(Object _bindingComponent, View _root,
                      int _localFieldCount, LinearLayout searchDefaultLayout,
                      ScrollView searchDefaultScrollView, TextView searchDefaultText,
                      FrameLayout searchLocationLayout, TextView searchNoticeMsg,
                      ProgressBar searchNoticeProgress, LinearLayout searchNoticeProgressLayout,
                      LinearLayout searchRecommendLayout, FrameLayout searchResultLayout,
                      RecyclerView searchResultList) {
      super(_bindingComponent, _root, _localFieldCount);
      this.searchDefaultLayout = searchDefaultLayout;
      this.searchDefaultScrollView = searchDefaultScrollView;
      this.searchDefaultText = searchDefaultText;
      this.searchLocationLayout = searchLocationLayout;
      this.searchNoticeMsg = searchNoticeMsg;
      this.searchNoticeProgress = searchNoticeProgress;
      this.searchNoticeProgressLayout = searchNoticeProgressLayout;
      this.searchRecommendLayout = searchRecommendLayout;
      this.searchResultLayout = searchResultLayout;
      this.searchResultList = searchResultList;
  }

  /**
   * Implementations are expected to store the value in mViewModel, which getViewModel then
   * returns.
   */
  public abstract void setViewModel(@Nullable WXSearchViewModel viewModel);
  public WXSearchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations are expected to store the value in mProvider, which getProvider then returns.
   */
  public abstract void setProvider(@Nullable WXSearchProvider provider);
  public WXSearchProvider getProvider() {
    return mProvider;
  }

  @NonNull
  public static WxSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the new view tree is added to root or only takes its layout
    // parameters from root.
    return (WxSearchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wx_search_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WxSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return (WxSearchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wx_search_fragment, null, false, bindingComponent);
  }

  public static WxSearchFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxSearchFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from wx_search_fragment.
    return (WxSearchFragmentBinding)bind(bindingComponent, view, R.layout.wx_search_fragment);
  }
}
