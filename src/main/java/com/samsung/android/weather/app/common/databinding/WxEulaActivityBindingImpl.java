/*
 * Concrete binding for wx_eula_activity: mapBindings fills a five-slot array from the root, the id
 * table puts the four named views at slots 1 to 4, and the private constructor casts them into the
 * base fields. invalidateAll sets dirty bit 0x1 and requests a rebind. executeBindings only clears
 * the flags, and setVariable and onFieldChange accept nothing.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of wx_eula_activity. The views carry no binding expressions; the variables are kept for the
 * code that reads them back.
 */
public class WxEulaActivityBindingImpl extends WxEulaActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the array index that the private constructor reads back; index 0 is
        // never read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.collapsing_toolbar, 1);
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.use_current_location_container, 2);
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.use_current_location_flexible_left, 3);
        sViewsWithIds.put(com.samsung.android.weather.app.common.R.id.use_current_location_flexible_right, 4);
    }
    /**
     * The -1 start is overwritten with 0x1 by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public WxEulaActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WxEulaActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            );

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing because 0x1 is the only flag this binding uses.
            mDirtyFlags = 0x1L;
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
        // Always false: no variable id is recognised here.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does, so hasPendingBindings turns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
