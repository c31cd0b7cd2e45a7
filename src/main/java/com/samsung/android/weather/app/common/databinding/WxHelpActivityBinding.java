/*
 * Abstract binding type for wx_help_activity holding one FrameLayout reference. Inflate overloads
 * without a component pass DataBindingUtil's default component on to
 * ViewDataBinding.inflateInternal with the layout id. bind casts the binding found for a view
 * already inflated from that layout. The subclass looks up the container and passes it to the
 * protected constructor.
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
 * Binding of the layout wx_help_activity: a container for the help content.
 */
public abstract class WxHelpActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout helpContainer;


    /**
     * WxHelpActivityBindingImpl passes 0 for _localFieldCount, as it observes no fields.
     */
    protected WxHelpActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout helpContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.helpContainer = helpContainer;
    }

    @NonNull
    public static WxHelpActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root is used only for
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxHelpActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WxHelpActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_help_activity, root, attachToRoot, component);
    }

    @NonNull
    public static WxHelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Without a parent, the root view gets no container layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxHelpActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<WxHelpActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_help_activity, null, false, component);
    }

    public static WxHelpActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on view being the root of a wx_help_activity layout.
     */
    @Deprecated
    public static WxHelpActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (WxHelpActivityBinding) bind(component, view, com.samsung.android.weather.app.common.R.layout.wx_help_activity);
    }
}
