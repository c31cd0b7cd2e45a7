/*
 * Abstract binding type for wx_fragment_activity holding one FrameLayout reference. The inflate
 * overloads without a component pass DataBindingUtil's default component on to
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
 * Binding of the layout wx_fragment_activity: a fragment container.
 */
public abstract class WxFragmentActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;


    /**
     * WxFragmentActivityBindingImpl passes 0 for _localFieldCount, as it observes no fields.
     */
    protected WxFragmentActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static WxFragmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root is used only for
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxFragmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WxFragmentActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_fragment_activity, root, attachToRoot, component);
    }

    @NonNull
    public static WxFragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * No parent is given, so the root view gets no container layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxFragmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<WxFragmentActivityBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_fragment_activity, null, false, component);
    }

    public static WxFragmentActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on view being the root of a wx_fragment_activity layout.
     */
    @Deprecated
    public static WxFragmentActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (WxFragmentActivityBinding) bind(component, view, com.samsung.android.weather.app.common.R.layout.wx_fragment_activity);
    }
}
