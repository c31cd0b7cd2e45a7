/*
 * Gives the activity_setting_fall_detect layout a typed holder. Each view the layout exposes is a
 * final field, and two bindable variables are kept: a click listener and an
 * HMSettingFallDetectViewModel. A subclass must say how each variable reaches the views. The
 * inflate overloads build a new view tree, and the bind overloads wrap a tree that already exists.
 * Each overload without a component argument passes DataBindingUtil's default component to the
 * overload that takes one. Callers get an instance first and then set the model and click handler
 * on it.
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
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingFallDetectViewModel;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;

/**
 * Subclasses get every view already looked up through the constructor, so they only decide how
 * mModel and mClickHandler are applied to those views.
 */
public abstract class ActivitySettingFallDetectBinding extends ViewDataBinding {
    public final NestedScrollView bmanagerScrollView;
    public final MainSwitch fallDetectOnoffBtn;
    public final SettingDoubleTextWithSwitchItem fallDetectSensitivity;
    public final LinearLayout indicatorLayout;
    public final View makeSosCallDivider;
    public final SettingDoubleTextWithSwitchItem makeSosCalls;
    /**
     * Stays null until the subclass setter assigns it, so getClickHandler can return null before
     * then.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;
    @Bindable
    protected HMSettingFallDetectViewModel mModel;
    public final CustomViewPagerSafety pager;
    public final LinearLayout pager2;

    public abstract void setClickHandler(View.OnClickListener onClickListener);

    public abstract void setModel(HMSettingFallDetectViewModel model);

    /**
     * The view arguments are stored as they are. _localFieldCount goes to the base class, and the
     * subclass shown passes 0 because it observes no fields.
     */
    protected ActivitySettingFallDetectBinding(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView bmanagerScrollView, MainSwitch fallDetectOnoffBtn, SettingDoubleTextWithSwitchItem fallDetectSensitivity, LinearLayout indicatorLayout, View makeSosCallDivider, SettingDoubleTextWithSwitchItem makeSosCalls, CustomViewPagerSafety pager, LinearLayout pager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bmanagerScrollView = bmanagerScrollView;
        this.fallDetectOnoffBtn = fallDetectOnoffBtn;
        this.fallDetectSensitivity = fallDetectSensitivity;
        this.indicatorLayout = indicatorLayout;
        this.makeSosCallDivider = makeSosCallDivider;
        this.makeSosCalls = makeSosCalls;
        this.pager = pager;
        this.pager2 = pager2;
    }

    public HMSettingFallDetectViewModel getModel() {
        return this.mModel;
    }

    public View.OnClickListener getClickHandler() {
        return this.mClickHandler;
    }

    /**
     * With attachToRoot true, the inflated tree is added to root. With false, root only supplies
     * layout parameters and the caller attaches the tree later.
     */
    public static ActivitySettingFallDetectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingFallDetectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivitySettingFallDetectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_fall_detect, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so the caller must place the returned root view
     * itself.
     */
    public static ActivitySettingFallDetectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingFallDetectBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivitySettingFallDetectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_fall_detect, null, false, component);
    }

    /**
     * Wraps a view that was already inflated. The cast assumes the view came from
     * activity_setting_fall_detect.
     */
    public static ActivitySettingFallDetectBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingFallDetectBinding bind(View view, Object component) {
        return (ActivitySettingFallDetectBinding) ViewDataBinding.bind(component, view, R.layout.activity_setting_fall_detect);
    }
}
