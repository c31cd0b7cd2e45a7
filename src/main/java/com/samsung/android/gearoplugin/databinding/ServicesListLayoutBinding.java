/*
 * Gives typed access to the three menu cards of the services_list_layout layout and to two
 * bindable variables: the owning ServiceListFragment and a Boolean flag named SpayVisible. inflate
 * builds the layout and bind wraps a view already built from it. Both go through ViewDataBinding
 * with R.layout.services_list_layout, using the default component unless one is passed. Variables
 * are written through abstract setters that a subclass implements and are read back by plain
 * getters.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout;
import com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment;

public abstract class ServicesListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardSingleMenuLayout menuBixby;

  @NonNull
  public final CardSingleMenuLayout menuSamsungPay;

  @NonNull
  public final CardSingleMenuLayout menuStore;

  @Bindable
  protected ServiceListFragment mFragment;

  /**
   * A boxed Boolean, so it has three states. getSpayVisible can return null, and unboxing that
   * result into a boolean would throw NullPointerException.
   */
  @Bindable
  protected Boolean mSpayVisible;

  protected ServicesListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardSingleMenuLayout menuBixby, CardSingleMenuLayout menuSamsungPay,
      CardSingleMenuLayout menuStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuBixby = menuBixby;
    this.menuSamsungPay = menuSamsungPay;
    this.menuStore = menuStore;
  }

  public abstract void setFragment(@Nullable ServiceListFragment Fragment);

  @Nullable
  public ServiceListFragment getFragment() {
    return mFragment;
  }

  public abstract void setSpayVisible(@Nullable Boolean SpayVisible);

  @Nullable
  public Boolean getSpayVisible() {
    return mSpayVisible;
  }

  @NonNull
  public static ServicesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ServicesListLayoutBinding>inflateInternal(inflater, R.layout.services_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ServicesListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<ServicesListLayoutBinding>inflateInternal(inflater, R.layout.services_list_layout, null, false, component);
  }

  public static ServicesListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServicesListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast to this type, which only holds when the view came from
    // services_list_layout.
    return (ServicesListLayoutBinding)bind(component, view, R.layout.services_list_layout);
  }
}
