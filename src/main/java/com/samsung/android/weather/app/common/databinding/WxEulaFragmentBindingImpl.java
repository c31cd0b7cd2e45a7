/*
 * Concrete binding for wx_eula_fragment: mapBindings fills a three-slot array, the id table places
 * the switch bar and the description layout at slots 1 and 2, and the constructor casts them into
 * the base fields. mDirtyFlags uses 0x1 for a view model change and 0x2 for a full invalidation.
 * Both setters request a rebind, and executeBindings clears every bit without touching a view.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of wx_eula_fragment. The views carry no binding expressions; the variables are kept for the
 * code that reads them back.
 */
public class WxEulaFragmentBindingImpl extends WxEulaFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.use_current_location_switch, 1);
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.use_current_location_description_layout, 2);
    }
    private long mDirtyFlags = -1L;

    public WxEulaFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WxEulaFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SeslSwitchBar) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x2 and drops a pending 0x1; hasPendingBindings only tests for non-zero, so
            // either bit counts as pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.samsung.android.weather.app.common.BR.viewModel == variableId) {
            // A value that is not a WXACEulaViewModel throws ClassCastException here; null passes
            // the cast.
            setViewModel((com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel) variable);
        }
        else {
            // Any other id is not this layout's variable, so false reports that nothing was set.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.setting.viewmodel.WXACEulaViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // ORing keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(com.samsung.android.weather.app.common.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
