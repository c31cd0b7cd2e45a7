/*
 * Exposes the seven TextViews of the wx_eula_layout_chn layout through Android data binding: a
 * description plus title and content pairs for service provider, data and purpose. As in the plain
 * EULA binding, every inflate overload ends in ViewDataBinding.inflateInternal with this layout
 * id, using the default component when none is given. bind casts the result for an existing view.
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

public abstract class WxEulaLayoutChnBinding extends ViewDataBinding {
  @NonNull
  public final TextView dataContent;

  @NonNull
  public final TextView dataTitle;

  @NonNull
  public final TextView eulaDescription;

  @NonNull
  public final TextView purposeContent;

  @NonNull
  public final TextView purposeTitle;

  @NonNull
  public final TextView serviceProviderContent;

  @NonNull
  public final TextView serviceProviderTitle;

  /**
   * Parameters arrive in alphabetical order, not layout order, so the subclass must pass each
   * mapped view to its matching slot. Swapping two of these same-typed TextView arguments still
   * compiles but binds the wrong view.
   */
  protected WxEulaLayoutChnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dataContent, TextView dataTitle, TextView eulaDescription, TextView purposeContent,
      TextView purposeTitle, TextView serviceProviderContent, TextView serviceProviderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataContent = dataContent;
    this.dataTitle = dataTitle;
    this.eulaDescription = eulaDescription;
    this.purposeContent = purposeContent;
    this.purposeTitle = purposeTitle;
    this.serviceProviderContent = serviceProviderContent;
    this.serviceProviderTitle = serviceProviderTitle;
  }

  @NonNull
  public static WxEulaLayoutChnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxEulaLayoutChnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WxEulaLayoutChnBinding>inflateInternal(inflater, R.layout.wx_eula_layout_chn, root, attachToRoot, component);
  }

  @NonNull
  public static WxEulaLayoutChnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxEulaLayoutChnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, returning a detached root.
    return ViewDataBinding.<WxEulaLayoutChnBinding>inflateInternal(inflater, R.layout.wx_eula_layout_chn, null, false, component);
  }

  public static WxEulaLayoutChnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxEulaLayoutChnBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic bind result for R.layout.wx_eula_layout_chn to this type.
    return (WxEulaLayoutChnBinding)bind(component, view, R.layout.wx_eula_layout_chn);
  }
}
