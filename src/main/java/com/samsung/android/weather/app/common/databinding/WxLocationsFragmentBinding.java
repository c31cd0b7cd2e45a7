/*
 * Typed view holder and variable store for the wx_locations_fragment layout. It keeps a reference
 * to the layout's recycler view and four bindable variables, while a subclass implements the
 * setters and applies the values to that view. Callers get an instance through inflate, which
 * builds the view tree from the layout, or through bind, which wraps a view that is already
 * inflated; both use the default binding component unless one is passed in. The getters only
 * return the stored fields, so a value can be read back as soon as the subclass setter assigns it.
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
import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.model.WXLocationsTypeModel;
import com.samsung.android.weather.app.locations.view.WXLocationsRecyclerView;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public abstract class WxLocationsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final WXLocationsRecyclerView locationsList;

  @Bindable
  protected WXLocationsViewModel mViewModel;

  @Bindable
  protected WXLocationsTypeModel mTypeModel;

  @Bindable
  protected WXLocationsActivity mActivity;

  @Bindable
  protected WXLocationsListListener mListListener;

  /**
   * _localFieldCount is the number of observable slots the subclass may register change listeners
   * in; the recycler view is handed in already looked up from the layout.
   */
  protected WxLocationsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WXLocationsRecyclerView locationsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationsList = locationsList;
  }

  public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

  @Nullable
  public WXLocationsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setTypeModel(@Nullable WXLocationsTypeModel typeModel);

  @Nullable
  public WXLocationsTypeModel getTypeModel() {
    return mTypeModel;
  }

  public abstract void setActivity(@Nullable WXLocationsActivity activity);

  @Nullable
  public WXLocationsActivity getActivity() {
    return mActivity;
  }

  public abstract void setListListener(@Nullable WXLocationsListListener listListener);

  @Nullable
  public WXLocationsListListener getListListener() {
    return mListListener;
  }

  @NonNull
  public static WxLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so the caller does not need one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters, and the new view is added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<WxLocationsFragmentBinding>inflateInternal(inflater, R.layout.wx_locations_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WxLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WxLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned view is detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<WxLocationsFragmentBinding>inflateInternal(inflater, R.layout.wx_locations_fragment, null, false, component);
  }

  /**
   * Wraps a view that was inflated elsewhere instead of creating a new one.
   */
  public static WxLocationsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WxLocationsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id and casts it, which assumes the view comes from
    // wx_locations_fragment.
    return (WxLocationsFragmentBinding)bind(component, view, R.layout.wx_locations_fragment);
  }
}
