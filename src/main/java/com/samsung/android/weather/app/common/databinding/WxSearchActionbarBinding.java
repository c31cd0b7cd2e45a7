/*
 * Declares the binding for the search action bar layout: a title TextView, a SearchView and one
 * bindable WXSearchViewModel, plus factory methods that inflate or bind the layout and return this
 * type. The view model is applied through the abstract setViewModel, which a subclass implements.
 * getViewModel returns the mViewModel field, which stays null until a subclass stores a value.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;

public abstract class WxSearchActionbarBinding extends ViewDataBinding {

    @NonNull
    public final TextView searchActionbarTitle;
    @NonNull
    public final SearchView searchSearchView;
    @Nullable
    @Bindable
    protected WXSearchViewModel mViewModel;

    /**
     * n is the number of observable local fields passed to ViewDataBinding; the two views come
     * from the mapped layout.
     */
    protected WxSearchActionbarBinding(final Object o, final View view, final int n, @NonNull final TextView searchActionbarTitle, @NonNull final SearchView searchSearchView) {
        super(o, view, n);
        this.searchActionbarTitle = searchActionbarTitle;
        this.searchSearchView = searchSearchView;
    }

    @NonNull
    public static WxSearchActionbarBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WxSearchActionbarBinding bind(@NonNull final View view, @Nullable final Object o) {
        // Casts the binding that ViewDataBinding.bind returns for the wx_search_actionbar layout;
        // o is the binding component, passed untyped.
        return (WxSearchActionbarBinding)bind(o, view, R.layout.wx_search_actionbar);
    }

    @NonNull
    public static WxSearchActionbarBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WxSearchActionbarBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WxSearchActionbarBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        return (WxSearchActionbarBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.wx_search_actionbar, viewGroup, b, o);
    }

    @Deprecated
    @NonNull
    public static WxSearchActionbarBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // Inflates with no parent and does not attach the root.
        return (WxSearchActionbarBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.wx_search_actionbar, null, false, o);
    }

    @Nullable
    public WXSearchViewModel getViewModel() {
        return this.mViewModel;
    }

    public abstract void setViewModel(@Nullable final WXSearchViewModel p0);
}
