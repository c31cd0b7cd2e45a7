/*
 * Exposes the single description TextView of the wx_eula_layout layout through Android data
 * binding. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.wx_eula_layout, using DataBindingUtil's default component when none is given. bind
 * wraps a view that was already inflated from that layout.
 */
package com.samsung.android.weather.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.ui.common.R;

public abstract class WxEulaLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView eulaDescription;

  protected WxEulaLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView eulaDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eulaDescription = eulaDescription;
  }

  @NonNull
  public static WxEulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; root and attachToRoot
    // behave as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxEulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WxEulaLayoutBinding>inflateInternal(inflater, R.layout.wx_eula_layout, root, attachToRoot, component);
  }

  @NonNull
  public static WxEulaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxEulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the returned root view is detached and gets no layout params
    // from a parent.
    return ViewDataBinding.<WxEulaLayoutBinding>inflateInternal(inflater, R.layout.wx_eula_layout, null, false, component);
  }

  public static WxEulaLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxEulaLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic result of ViewDataBinding.bind for this layout id to the concrete binding
    // type.
    return (WxEulaLayoutBinding)bind(component, view, R.layout.wx_eula_layout);
  }
}
