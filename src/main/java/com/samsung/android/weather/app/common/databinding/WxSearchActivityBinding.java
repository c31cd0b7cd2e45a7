/*
 * Holds the views of the search activity layout (a toolbar, a content ConstraintLayout, a
 * ViewPager and a TabLayout) and creates or attaches bindings for that layout. Each inflate and
 * bind overload either supplies the default binding component or passes one through. All of them
 * end in the data binding library's inflateInternal or bind with R.layout.wx_search_activity. The
 * library builds the concrete subclass, which fills these final fields through the protected
 * constructor.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.weather.app.common.R;

public abstract class WxSearchActivityBinding extends ViewDataBinding {

  public final ConstraintLayout searchContentLayout;
  public final ViewPager searchPager;
  public final TabLayout searchTab;
  public final Toolbar searchToolbar;
  /**
   * Called only by subclasses; the views come from the mapped view array, and _localFieldCount is
   * the number of observed fields the subclass tracks.
   */
  protected WxSearchActivityBinding(Object _bindingComponent, View _root,
                      int _localFieldCount, ConstraintLayout searchContentLayout,
                      ViewPager searchPager,
                      TabLayout searchTab, Toolbar searchToolbar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.searchContentLayout = searchContentLayout;
      this.searchPager = searchPager;
      this.searchTab = searchTab;
      this.searchToolbar = searchToolbar;
  }

  @NonNull
  public static WxSearchActivityBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only uses root for its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchActivityBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
    return (WxSearchActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wx_search_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WxSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxSearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent and no attaching, so the root view gets no parent layout parameters.
    return (WxSearchActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wx_search_activity, null, false, bindingComponent);
  }

  public static WxSearchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxSearchActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to an already inflated view; the cast requires that the view comes from
    // wx_search_activity.
    return (WxSearchActivityBinding)bind(bindingComponent, view, R.layout.wx_search_activity);
  }
}
