/*
 * Abstract binding type for wx_eula_fragment with two view references and one bindable variable, a
 * WXACEulaViewModel. The inflate overloads end in ViewDataBinding.inflateInternal with the layout
 * id, and the shorter ones pass DataBindingUtil's default component. bind wraps a view already
 * inflated from that layout. The subclass supplies the views through the protected constructor and
 * implements setViewModel, whose stored value getViewModel returns.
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
 * Binding of the layout wx_eula_fragment: the switch bar over the EULA text of the use-current-location screen.
 */
public abstract class WxEulaFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.SeslSwitchBar useCurrentLocationSwitch;
    @NonNull
    public final android.widget.LinearLayout useCurrentLocationDescriptionLayout;
    @Nullable
    @Bindable
    protected com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel mViewModel;

    /**
     * The views come from the subclass's mapBindings lookup; the model is not passed here.
     */
    protected WxEulaFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.SeslSwitchBar useCurrentLocationSwitch
        , android.widget.LinearLayout useCurrentLocationDescriptionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.useCurrentLocationSwitch = useCurrentLocationSwitch;
        this.useCurrentLocationDescriptionLayout = useCurrentLocationDescriptionLayout;
    }

    /**
     * WxEulaFragmentBindingImpl stores the model here, sets its dirty bit and requests a rebind.
     */
    public abstract void setViewModel(@Nullable com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel viewModel);

    /**
     * Returns the last value setViewModel stored, which may be null.
     */
    @Nullable
    public com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static WxEulaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root is used only for
     * layout parameters.
     */
    @NonNull
    @Deprecated
    public static WxEulaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WxEulaFragmentBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_eula_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static WxEulaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so no container layout parameters apply.
     */
    @NonNull
    @Deprecated
    public static WxEulaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<WxEulaFragmentBinding>inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_eula_fragment, null, false, component);
    }

    public static WxEulaFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on view being the root of a wx_eula_fragment layout.
     */
    @Deprecated
    public static WxEulaFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (WxEulaFragmentBinding) bind(component, view, com.samsung.android.weather.app.common.R.layout.wx_eula_fragment);
    }
}
