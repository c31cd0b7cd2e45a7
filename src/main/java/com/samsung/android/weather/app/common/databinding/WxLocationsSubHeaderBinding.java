/*
 * Declares the binding for the locations sub-header layout: three view references, three bindable
 * variables, and factory methods that inflate or bind the layout and return this type. Callers
 * obtain an instance through bind or inflate, then pass values in through the abstract setters,
 * which WxLocationsSubHeaderBindingImpl implements.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public abstract class WxLocationsSubHeaderBinding extends ViewDataBinding {

    /**
     * The view references are assigned once in the constructor from the mapped layout views and
     * never change.
     */
    @NonNull
    public final ImageView locationsSubHeaderInfo;
    @NonNull
    public final LinearLayout locationsSubHeaderLayout;
    @NonNull
    public final WXSizeLimitedTextView locationsSubHeaderText;
    /**
     * The bindable variables stay null until their setter runs; the getters return them as they
     * are.
     */
    @Nullable
    @Bindable
    protected WXLocationsIcon mIcon;
    @Nullable
    @Bindable
    protected WXLocationsListListener mListListener;
    @Nullable
    @Bindable
    protected String mSubHeaderTitle;

    /**
     * n is the number of observable local fields handed to ViewDataBinding; the shown subclass
     * passes 0.
     */
    protected WxLocationsSubHeaderBinding(final Object o, final View view, final int n, @NonNull final ImageView locationsSubHeaderInfo, @NonNull final LinearLayout locationsSubHeaderLayout, @NonNull final WXSizeLimitedTextView locationsSubHeaderText) {
        super(o, view, n);
        this.locationsSubHeaderInfo = locationsSubHeaderInfo;
        this.locationsSubHeaderLayout = locationsSubHeaderLayout;
        this.locationsSubHeaderText = locationsSubHeaderText;
    }

    @NonNull
    public static WxLocationsSubHeaderBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WxLocationsSubHeaderBinding bind(@NonNull final View view, @Nullable final Object o) {
        // Casts the binding that ViewDataBinding.bind returns for the wx_locations_sub_header
        // layout; o is the binding component, passed untyped.
        return (WxLocationsSubHeaderBinding)bind(o, view, R.layout.wx_locations_sub_header);
    }

    @NonNull
    public static WxLocationsSubHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WxLocationsSubHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WxLocationsSubHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        return (WxLocationsSubHeaderBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.wx_locations_sub_header, viewGroup, b, o);
    }

    @Deprecated
    @NonNull
    public static WxLocationsSubHeaderBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        return (WxLocationsSubHeaderBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.wx_locations_sub_header, null, false, o);
    }

    @Nullable
    public WXLocationsIcon getIcon() {
        return this.mIcon;
    }

    @Nullable
    public WXLocationsListListener getListListener() {
        return this.mListListener;
    }

    @Nullable
    public String getSubHeaderTitle() {
        return this.mSubHeaderTitle;
    }

    /**
     * The shown subclass only stores the icon, with no dirty bit, so setting it triggers no
     * rebind.
     */
    public abstract void setIcon(@Nullable final WXLocationsIcon p0);

    public abstract void setListListener(@Nullable final WXLocationsListListener p0);

    public abstract void setSubHeaderTitle(@Nullable final String p0);
}
