/*
 * Abstract binding for the location status-indicator layout: it holds final references to ten
 * views of wx_locations_status_indicator and five bindable variables (activity, view model,
 * listener, entity, icon). The setters are abstract and the getters just return the protected
 * fields, so a concrete subclass decides how a new value reaches the views. Static inflate and
 * bind methods create or attach an instance through ViewDataBinding, either by inflating the
 * layout or by wrapping an already inflated view. Most overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.samsung.android.weather.app.common.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.binder.WXStatusIndicatorViewActionsListener;
import com.samsung.android.weather.app.locations.entity.WXStatusIndicatorEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXLogoImageView;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

/**
 * Callers use the public view fields directly; they are set once in the constructor and never
 * reassigned.
 */
public abstract class WxLocationsStatusIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout locationsStatusIndicatorContainer;
    @NonNull
    public final WXLogoImageView locationsStatusIndicatorCpLogo;
    @NonNull
    public final FrameLayout locationsStatusIndicatorCpLogoLayout;
    @NonNull
    public final WXSizeLimitedTextView locationsStatusIndicatorCpText;
    @NonNull
    public final ImageView locationsStatusIndicatorLastUpdateArea;
    @NonNull
    public final FrameLayout locationsStatusIndicatorLastUpdateLayout;
    @NonNull
    public final WXSizeLimitedTextView locationsStatusIndicatorLastUpdateText;
    @NonNull
    public final FrameLayout locationsStatusIndicatorProgressLayout;
    @NonNull
    public final ImageView locationsStatusIndicatorUpdateButton;
    @NonNull
    public final ProgressBar locationsStatusIndicatorUpdateProgress;
    /**
     * Nothing in this class writes these fields; they are only read back by the getters below, so
     * their values depend on a subclass.
     */
    @Bindable
    protected Activity mActivity;
    @Bindable
    protected WXLocationsViewModel mViewModel;
    @Bindable
    protected WXStatusIndicatorViewActionsListener mListener;
    @Bindable
    protected WXStatusIndicatorEntity mEntity;
    @Bindable
    protected WXLocationsIcon mIcon;

    /**
     * _localFieldCount goes to ViewDataBinding to size the observable registrations a subclass may
     * make; each view argument is stored unchanged in its field.
     */
    protected WxLocationsStatusIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout locationsStatusIndicatorContainer, WXLogoImageView locationsStatusIndicatorCpLogo,
        FrameLayout locationsStatusIndicatorCpLogoLayout,
        WXSizeLimitedTextView locationsStatusIndicatorCpText, ImageView locationsStatusIndicatorLastUpdateArea,
        FrameLayout locationsStatusIndicatorLastUpdateLayout,
        WXSizeLimitedTextView locationsStatusIndicatorLastUpdateText,
        FrameLayout locationsStatusIndicatorProgressLayout, ImageView locationsStatusIndicatorUpdateButton,
        ProgressBar locationsStatusIndicatorUpdateProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationsStatusIndicatorContainer = locationsStatusIndicatorContainer;
        this.locationsStatusIndicatorCpLogo = locationsStatusIndicatorCpLogo;
        this.locationsStatusIndicatorCpLogoLayout = locationsStatusIndicatorCpLogoLayout;
        this.locationsStatusIndicatorCpText = locationsStatusIndicatorCpText;
        this.locationsStatusIndicatorLastUpdateArea = locationsStatusIndicatorLastUpdateArea;
        this.locationsStatusIndicatorLastUpdateLayout = locationsStatusIndicatorLastUpdateLayout;
        this.locationsStatusIndicatorLastUpdateText = locationsStatusIndicatorLastUpdateText;
        this.locationsStatusIndicatorProgressLayout = locationsStatusIndicatorProgressLayout;
        this.locationsStatusIndicatorUpdateButton = locationsStatusIndicatorUpdateButton;
        this.locationsStatusIndicatorUpdateProgress = locationsStatusIndicatorUpdateProgress;
    }

    /**
     * Each variable's setter is abstract, and its getter just returns the matching protected
     * field.
     */
    public abstract void setActivity(@Nullable Activity activity);

    public Activity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(@Nullable WXLocationsViewModel viewModel);

    public WXLocationsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setListener(@Nullable WXStatusIndicatorViewActionsListener listener);

    public WXStatusIndicatorViewActionsListener getListener() {
        return mListener;
    }

    public abstract void setEntity(@Nullable WXStatusIndicatorEntity entity);

    public WXStatusIndicatorEntity getEntity() {
        return mEntity;
    }

    public abstract void setIcon(@Nullable WXLocationsIcon icon);

    public WXLocationsIcon getIcon() {
        return mIcon;
    }

    /**
     * Inflates the layout under root with the default binding component; attachToRoot decides
     * whether the view is added to root at once.
     */
    @NonNull
    public static WxLocationsStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WxLocationsStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot,
        @Nullable Object component) {
        // Uses inflateInternal with this layout id so the returned binding is typed to this class.
        return ViewDataBinding.<WxLocationsStatusIndicatorBinding>inflateInternal(inflater, R.layout.wx_locations_status_indicator,
            root, attachToRoot, component);
    }

    @NonNull
    public static WxLocationsStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WxLocationsStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<WxLocationsStatusIndicatorBinding>inflateInternal(inflater, R.layout.wx_locations_status_indicator, null,
            false, component);
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static WxLocationsStatusIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WxLocationsStatusIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast because ViewDataBinding.bind returns the general binding type for the
        // layout id given.
        return (WxLocationsStatusIndicatorBinding)bind(component, view, R.layout.wx_locations_status_indicator);
    }
}
