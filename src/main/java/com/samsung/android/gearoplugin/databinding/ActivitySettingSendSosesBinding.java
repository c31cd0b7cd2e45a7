/*
 * Gives the activity_setting_send_soses layout a typed holder. Its views are public final fields,
 * and it keeps a bindable click listener and an HMSettingSendSOSesViewModel, whose setters a
 * subclass implements. The inflate overloads create the layout's view tree, and the bind overloads
 * wrap one that already exists. The overloads without a component forward DataBindingUtil's
 * default component to the deprecated overloads, which do the cast to this type.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSendSOSesViewModel;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;

/**
 * The capitalised field names are used as they stand by the subclass and by callers, so renaming
 * them breaks those references.
 */
public abstract class ActivitySettingSendSosesBinding extends ViewDataBinding {
    public final SettingDoubleTextWithSwitchItem SettingDelayTimer;
    public final SettingDoubleTextWithSwitchItem SettingSilentCall;
    public final View SettingSilentCallDivider;
    public final NestedScrollView bmanagerScrollView;
    public final LinearLayout indicatorLayout;
    /**
     * Null until the subclass's setClickHandler runs, and that is what getClickHandler returns
     * until then.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;
    @Bindable
    protected HMSettingSendSOSesViewModel mModel;
    public final CustomViewPagerSafety pager;
    public final LinearLayout pager2;
    public final MainSwitch sosBtn;

    public abstract void setClickHandler(View.OnClickListener onClickListener);

    public abstract void setModel(HMSettingSendSOSesViewModel model);

    /**
     * The arguments are stored in fields without any checks. The subclass passes them in an order
     * taken from its ten-slot bindings array.
     */
    protected ActivitySettingSendSosesBinding(Object _bindingComponent, View _root, int _localFieldCount, SettingDoubleTextWithSwitchItem SettingDelayTimer, SettingDoubleTextWithSwitchItem SettingSilentCall, View SettingSilentCallDivider, NestedScrollView bmanagerScrollView, LinearLayout indicatorLayout, CustomViewPagerSafety pager, LinearLayout pager2, MainSwitch sosBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.SettingDelayTimer = SettingDelayTimer;
        this.SettingSilentCall = SettingSilentCall;
        this.SettingSilentCallDivider = SettingSilentCallDivider;
        this.bmanagerScrollView = bmanagerScrollView;
        this.indicatorLayout = indicatorLayout;
        this.pager = pager;
        this.pager2 = pager2;
        this.sosBtn = sosBtn;
    }

    public HMSettingSendSOSesViewModel getModel() {
        return this.mModel;
    }

    public View.OnClickListener getClickHandler() {
        return this.mClickHandler;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters and the result is not added
     * to it.
     */
    public static ActivitySettingSendSosesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingSendSosesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivitySettingSendSosesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_send_soses, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent, so the caller is responsible for attaching the returned root
     * view.
     */
    public static ActivitySettingSendSosesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingSendSosesBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivitySettingSendSosesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_send_soses, null, false, component);
    }

    /**
     * Expects a view inflated from activity_setting_send_soses. The returned binding is cast to
     * this type.
     */
    public static ActivitySettingSendSosesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component argument goes through to ViewDataBinding.bind so that any binding adapters it
     * supplies are used.
     */
    @Deprecated
    public static ActivitySettingSendSosesBinding bind(View view, Object component) {
        return (ActivitySettingSendSosesBinding) ViewDataBinding.bind(component, view, R.layout.activity_setting_send_soses);
    }
}
