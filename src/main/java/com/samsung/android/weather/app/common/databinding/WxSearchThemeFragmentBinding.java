/*
 * Abstract binding type for wx_search_theme_fragment. It exposes the theme RecyclerView, a
 * ProgressBar and the LinearLayout around it, plus a bindable WXSearchViewModel. Callers get an
 * instance from the inflate or bind factories and then call setViewModel.
 * WxSearchThemeFragmentBindingImpl stores the view model and switches visibility between the list
 * and the progress layout from it. The short factory overloads forward to the longer ones with
 * DataBindingUtil's default component.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class WxSearchThemeFragmentBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The list of themes; its visibility is set by the subclass during binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView searchThemeList;
    /**
     * Not driven by any expression; its visibility follows its parent layout.
     */
    @NonNull
    public final android.widget.ProgressBar searchThemeProgress;
    /**
     * Wraps the progress bar; shown while themes load and hidden otherwise.
     */
    @NonNull
    public final android.widget.LinearLayout searchThemeProgressLayout;
        @Bindable
        protected com.samsung.android.weather.app.search.viewModel.WXSearchViewModel mViewModel;

  protected WxSearchThemeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView searchThemeList
        , android.widget.ProgressBar searchThemeProgress
        , android.widget.LinearLayout searchThemeProgressLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchThemeList = searchThemeList;
        this.searchThemeProgress = searchThemeProgress;
        this.searchThemeProgressLayout = searchThemeProgressLayout;
    }
    /**
     * Assign through this method rather than the field, since the implementation also marks the
     * binding dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel);
    @Nullable
    public com.samsung.android.weather.app.search.viewModel.WXSearchViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {

        // Forwards with the default component, so callers don't need to pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the fragment view is added to root or only takes its layout
        // params.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_theme_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {

        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the view is returned unattached.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_theme_fragment, null, false, bindingComponent);
    }

    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding bind(@NonNull android.view.View view) {

        // Wraps an already-inflated fragment view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id passed here selects the binding for wx_search_theme_fragment.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeFragmentBinding)bind(bindingComponent, view, com.samsung.android.weather.app.common.R.layout.wx_search_theme_fragment);
    }

}
