package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

/**
 * Base row binding for the select-all bar. Subclasses implement the setters and the bind logic.
 */
public abstract class WxLocationsSelectAllBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox selectAllCheckbox;
    @NonNull
    public final RelativeLayout selectAllCheckboxLayout;
    @NonNull
    public final RelativeLayout selectAllLayout;
    @NonNull
    public final WXSizeLimitedTextView selectAllSelectedCount;
    @NonNull
    public final TextView selectAllSelectedText;
    @Bindable
    protected WXLocationsViewModel mViewModel;
    @Bindable
    protected WXLocationsActionBarActionsListener mListener;

    protected WxLocationsSelectAllBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox selectAllCheckbox
        , RelativeLayout selectAllCheckboxLayout
        , RelativeLayout selectAllLayout
        , WXSizeLimitedTextView selectAllSelectedCount
        , TextView selectAllSelectedText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The views are stored once at construction and never reassigned, so they stay valid for
        // the life of the binding.
        this.selectAllCheckbox = selectAllCheckbox;
        this.selectAllCheckboxLayout = selectAllCheckboxLayout;
        this.selectAllLayout = selectAllLayout;
        this.selectAllSelectedCount = selectAllSelectedCount;
        this.selectAllSelectedText = selectAllSelectedText;
    }

    //getters
    @Nullable
    public com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener getListener() {
        return mListener;
    }

    @NonNull
    public static WxLocationsSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component. Use the overload below to supply a different
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing parsing errors in Data Binding v1.
     * Object type should be cast to DataBindingComponent in specific Binding classes
     * extending this one.
     */
    @Deprecated
    @NonNull
    public static WxLocationsSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated view is added to root. When it is false, root
        // only supplies layout parameters.
        return (WxLocationsSelectAllBinding) ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_locations_select_all, root, attachToRoot, component);
    }

    @NonNull
    public static WxLocationsSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object
     * instead of type DataBindingComponent to avoid causing parsing errors in Data Binding v1.
     * Object type should be cast to DataBindingComponent in specific Binding classes
     * extending this one.
     */
    @Deprecated
    @NonNull
    public static WxLocationsSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment. The caller must add the root view to a
        // hierarchy.
        return (WxLocationsSelectAllBinding) ViewDataBinding.inflateInternal(inflater, com.samsung.android.weather.app.common.R.layout.wx_locations_select_all, null, false, component);
    }

    public static WxLocationsSelectAllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing parsing errors in Data Binding v1.
     * Object type should be cast to DataBindingComponent in specific Binding classes
     * extending this one.
     */
    @Deprecated
    public static WxLocationsSelectAllBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the binding framework check that the view came from this layout
        // before the cast.
        return (WxLocationsSelectAllBinding) bind(component, view, com.samsung.android.weather.app.common.R.layout.wx_locations_select_all);
    }

    //setters
    public abstract void setViewModel(@Nullable com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel);

    /**
     * Subclasses must store the listener and request a rebind, so that handlers read the new
     * value.
     */
    public abstract void setListener(@Nullable com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener listener);

}
