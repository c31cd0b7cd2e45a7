/*
 * Abstract binding type for the wx_search_recommend_row layout, whose root LinearLayout is exposed
 * as row; it declares no bindable variables. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already inflated.
 * Each short overload forwards to its longer form with DataBindingUtil's default component.
 * WxSearchRecommendRowBindingImpl supplies the dirty-flag handling.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class WxSearchRecommendRowBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Root view of the layout, assigned once in the constructor and never null afterwards.
     */
    @NonNull
    public final android.widget.LinearLayout row;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; it is passed unchanged
   * to ViewDataBinding.
   */
  protected WxSearchRecommendRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout row
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.row = row;
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {

        // Uses the default component, so callers that don't need custom binding adapters can skip
        // passing one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root; root also supplies layout
        // params for the row's root element.
        return (com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_recommend_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {

        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the row comes back unattached and its root layout
        // params from XML are not applied by a parent.
        return (com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_recommend_row, null, false, bindingComponent);
    }

    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding bind(@NonNull android.view.View view) {

        // Wraps a view inflated elsewhere instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id is passed so the binding is resolved for wx_search_recommend_row
        // specifically.
        return (com.samsung.android.weather.app.common.databinding.WxSearchRecommendRowBinding)bind(bindingComponent, view, com.samsung.android.weather.app.common.R.layout.wx_search_recommend_row);
    }

}
