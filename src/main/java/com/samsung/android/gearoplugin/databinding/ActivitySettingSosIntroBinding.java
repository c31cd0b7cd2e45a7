/*
 * Gives typed access to the views of the activity_setting_sos_intro layout and to its two bindable
 * variables, a HMSettingSosIntroViewModel and a View.OnClickListener. An instance comes from one
 * of two places. An inflate overload builds the layout, while bind wraps a view already inflated
 * from it. Every overload ends in a ViewDataBinding call keyed by
 * R.layout.activity_setting_sos_intro. The setters are abstract, so a concrete subclass stores the
 * variables that the getters read back.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosIntroViewModel;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;

public abstract class ActivitySettingSosIntroBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView bmanagerScrollView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final CustomViewPagerSafety pager;

  @NonNull
  public final LinearLayout pagerLayout;

  @NonNull
  public final Button setContactBtn;

  @Bindable
  protected HMSettingSosIntroViewModel mModel;

  @Bindable
  protected View.OnClickListener mClickHandler;

  protected ActivitySettingSosIntroBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NestedScrollView bmanagerScrollView, LinearLayout indicatorLayout,
      CustomViewPagerSafety pager, LinearLayout pagerLayout, Button setContactBtn) {
    // _localFieldCount passes to ViewDataBinding untouched. The five views are then stored once in
    // final fields, so they cannot be swapped after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.bmanagerScrollView = bmanagerScrollView;
    this.indicatorLayout = indicatorLayout;
    this.pager = pager;
    this.pagerLayout = pagerLayout;
    this.setContactBtn = setContactBtn;
  }

  public abstract void setModel(@Nullable HMSettingSosIntroViewModel model);

  @Nullable
  public HMSettingSosIntroViewModel getModel() {
    // Returns the field as the subclass setter left it, so callers must allow for null.
    return mModel;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }

  @NonNull
  public static ActivitySettingSosIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component. With attachToRoot true the new root view is added to
    // root; otherwise root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingSosIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingSosIntroBinding>inflateInternal(inflater, R.layout.activity_setting_sos_intro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingSosIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingSosIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingSosIntroBinding>inflateInternal(inflater, R.layout.activity_setting_sos_intro, null, false, component);
  }

  public static ActivitySettingSosIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingSosIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever ViewDataBinding.bind returns, so the view must be the root of this layout for
    // the cast to succeed.
    return (ActivitySettingSosIntroBinding)bind(component, view, R.layout.activity_setting_sos_intro);
  }
}
