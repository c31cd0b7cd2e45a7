/*
 * Concrete binding for wx_eula_layout_chn. mapBindings fills an eight-slot array with the root
 * LinearLayout at index 0 and the seven TextViews with ids at 1 to 7, and the constructor routes
 * each slot to its field. The layout has no variables or observable fields, so a binding pass only
 * clears the dirty flag.
 */
package com.samsung.android.weather.ui.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.ui.common.R;

public class WxEulaLayoutChnBindingImpl extends WxEulaLayoutChnBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices follow layout order: eula_description is 1, service provider title and content
        // are 2 and 3, data title and content 4 and 5, purpose title and content 6 and 7.
        sViewsWithIds.put(R.id.eula_description, 1);
        sViewsWithIds.put(R.id.service_provider_title, 2);
        sViewsWithIds.put(R.id.service_provider_content, 3);
        sViewsWithIds.put(R.id.data_title, 4);
        sViewsWithIds.put(R.id.data_content, 5);
        sViewsWithIds.put(R.id.purpose_title, 6);
        sViewsWithIds.put(R.id.purpose_content, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public WxEulaLayoutChnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are the root plus seven TextViews; adding a view with an id needs a new
        // index in the map and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WxEulaLayoutChnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots to the superclass's alphabetical parameters, e.g. dataContent takes
        // bindings[5] and serviceProviderTitle takes bindings[2].
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
