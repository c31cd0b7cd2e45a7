/*
 * Gives the activity_setting_sos layout a typed holder. It exposes the emergency-contact,
 * SOS-call, send-SOS and fall-detection items, their dividers and a title as final fields. Besides
 * the views, it keeps a bindable click listener and an HMSettingSosViewModel, whose setters a
 * subclass must provide. The inflate overloads build the view tree and the bind overloads wrap an
 * existing one. Both forward to versions that take a component, using DataBindingUtil's default
 * when none is given.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosViewModel;

/**
 * Two of the items are plain SettingDoubleTextItem views, and FallDetection and SendSOS are
 * SettingDoubleTextWithSwitchItem views. Code casting these fields must respect those types.
 */
public abstract class ActivitySettingSosBinding extends ViewDataBinding {
    public final SettingDoubleTextItem EmergencyContact;
    public final SettingDoubleTextWithSwitchItem FallDetection;
    public final SettingDoubleTextItem MakeSOSCallsTo;
    public final SettingDoubleTextWithSwitchItem SendSOS;
    public final NestedScrollView bmanagerScrollView;
    public final TextView emergencyContactTitle;
    public final View emergenyDivider;
    /**
     * Holds the listener last passed to the subclass's setClickHandler, and stays null before that
     * call.
     */
    @Bindable
    protected View.OnClickListener mClickHandler;
    @Bindable
    protected HMSettingSosViewModel mModel;
    public final View sendSOSDivider;

    public abstract void setClickHandler(View.OnClickListener onClickListener);

    public abstract void setModel(HMSettingSosViewModel model);

    /**
     * Stores the views exactly as passed. _localFieldCount only goes to the base class.
     */
    protected ActivitySettingSosBinding(Object _bindingComponent, View _root, int _localFieldCount, SettingDoubleTextItem EmergencyContact, SettingDoubleTextWithSwitchItem FallDetection, SettingDoubleTextItem MakeSOSCallsTo, SettingDoubleTextWithSwitchItem SendSOS, NestedScrollView bmanagerScrollView, TextView emergencyContactTitle, View emergenyDivider, View sendSOSDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.EmergencyContact = EmergencyContact;
        this.FallDetection = FallDetection;
        this.MakeSOSCallsTo = MakeSOSCallsTo;
        this.SendSOS = SendSOS;
        this.bmanagerScrollView = bmanagerScrollView;
        this.emergencyContactTitle = emergencyContactTitle;
        this.emergenyDivider = emergenyDivider;
        this.sendSOSDivider = sendSOSDivider;
    }

    public HMSettingSosViewModel getModel() {
        return this.mModel;
    }

    public View.OnClickListener getClickHandler() {
        return this.mClickHandler;
    }

    /**
     * If attachToRoot is false, root contributes layout parameters only and the new tree stays
     * detached.
     */
    public static ActivitySettingSosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingSosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivitySettingSosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_sos, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root view to a container.
     */
    public static ActivitySettingSosBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingSosBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivitySettingSosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting_sos, null, false, component);
    }

    /**
     * The view passed in must come from activity_setting_sos for the cast to this type to hold.
     */
    public static ActivitySettingSosBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySettingSosBinding bind(View view, Object component) {
        return (ActivitySettingSosBinding) ViewDataBinding.bind(component, view, R.layout.activity_setting_sos);
    }
}
