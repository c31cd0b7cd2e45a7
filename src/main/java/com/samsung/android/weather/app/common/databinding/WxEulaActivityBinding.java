/*
 * Abstract data binding type for wx_eula_activity that holds final references to four views and
 * offers static factories. The inflate forms without a component pass DataBindingUtil's default
 * component on to the forms that call ViewDataBinding.inflateInternal with the layout id. bind
 * casts the binding that ViewDataBinding returns for a view already inflated from that layout. A
 * subclass finds the views and hands them to the protected constructor.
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

/**
 * Binding of the layout wx_eula_activity: the use-current-location screen, a collapsing toolbar over the fragment container between two flexible margins.
 */
public abstract class WxEulaActivityBinding extends ViewDataBinding {
    /**
     * Filled by the subclass from the collapsing_toolbar id; the four view fields are set once, in
     * the constructor.
     */
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.widget.FrameLayout useCurrentLocationContainer;
    @NonNull
    public final android.view.View useCurrentLocationFlexibleLeft;
    @NonNull
    public final android.view.View useCurrentLocationFlexibleRight;


    /**
     * Takes the views the subclass has already looked up; _localFieldCount counts observed fields,
     * and WxEulaActivityBindingImpl passes 0.
     */
    protected WxEulaActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , android.widget.FrameLayout useCurrentLocationContainer
        , android.view.View useCurrentLocationFlexibleLeft
        , android.view.View useCurrentLocationFlexibleRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.useCurrentLocationContainer = useCurrentLocationContainer;
        this.useCurrentLocationFlexibleLeft = useCurrentLocationFlexibleLeft;
        this.useCurrentLocationFlexibleRight = useCurrentLocationFlexibleRight;
    }

    @NonNull
    public static WxEulaActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxEulaActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WxEulaActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_eula_activity, root, attachToRoot, component);
    }

    @NonNull
    public static WxEulaActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the root view gets no layout parameters from a container.
     */
    @NonNull
    @Deprecated
    public static WxEulaActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<WxEulaActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_eula_activity, null, false, component);
    }

    public static WxEulaActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on view being the root of a wx_eula_activity layout, matched by the layout
     * id passed to bind.
     */
    @Deprecated
    public static WxEulaActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (WxEulaActivityBinding) bind(component, view, com.samsung.android.weather.app.common.R.layout.wx_eula_activity);
    }
}
