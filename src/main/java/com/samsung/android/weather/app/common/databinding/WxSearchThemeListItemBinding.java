/*
 * Abstract binding type for wx_search_theme_list_item, a theme row made of a RelativeLayout, a
 * name TextView and a ProgressBar. It carries three bindable variables: a WXThemeEntity, an int
 * position and a WXSearchViewModel. The getters return the stored fields, and the setters are
 * abstract, left to a subclass that must assign the field and schedule a rebind. The inflate and
 * bind factories follow the same pattern as the other bindings, with the short overloads
 * forwarding the default component.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class WxSearchThemeListItemBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Root layout of the list item.
     */
    @NonNull
    public final android.widget.RelativeLayout searchListItemLayout;
    /**
     * Text view intended for the theme's name.
     */
    @NonNull
    public final android.widget.TextView searchListItemName;
    /**
     * Progress indicator inside the item.
     */
    @NonNull
    public final android.widget.ProgressBar searchListItemProgress;
        /**
         * Null until setEntity is called.
         */
        @Bindable
        protected com.samsung.android.weather.app.search.entity.WXThemeEntity mEntity;
        /**
         * A primitive int, so an unset position reads 0 rather than null.
         */
        @Bindable
        protected int mPosition;
        /**
         * Null until setViewModel is called.
         */
        @Bindable
        protected com.samsung.android.weather.app.search.viewModel.WXSearchViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks, passed unchanged to
   * ViewDataBinding.
   */
  protected WxSearchThemeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout searchListItemLayout
        , android.widget.TextView searchListItemName
        , android.widget.ProgressBar searchListItemProgress
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchListItemLayout = searchListItemLayout;
        this.searchListItemName = searchListItemName;
        this.searchListItemProgress = searchListItemProgress;
    }
    /**
     * The implementation must store the value in mEntity so that getEntity returns it.
     */
    public abstract void setEntity(@Nullable com.samsung.android.weather.app.search.entity.WXThemeEntity Entity);
    @Nullable
    public com.samsung.android.weather.app.search.entity.WXThemeEntity getEntity() {
        return mEntity;
    }
    /**
     * Stores into mPosition, which getPosition returns.
     */
    public abstract void setPosition(int Position);
    public int getPosition() {
        return mPosition;
    }
    /**
     * The implementation must store the value in mViewModel for getViewModel to see it.
     */
    public abstract void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel);
    @Nullable
    public com.samsung.android.weather.app.search.viewModel.WXSearchViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {

        // Forwards with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the item view is added to root or only takes its layout
        // params.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_theme_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {

        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the item view is returned unattached.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_search_theme_list_item, null, false, bindingComponent);
    }

    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding bind(@NonNull android.view.View view) {

        // Wraps an already-inflated item view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id passed here selects the binding for wx_search_theme_list_item.
        return (com.samsung.android.weather.app.common.databinding.WxSearchThemeListItemBinding)bind(bindingComponent, view, com.samsung.android.weather.app.common.R.layout.wx_search_theme_list_item);
    }

}
