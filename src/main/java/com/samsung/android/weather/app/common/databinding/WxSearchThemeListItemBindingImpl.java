/*
 * Concrete binding for one search theme row. With no id table, mapBindings finds the three views
 * from the layout's binding tags: the root RelativeLayout at slot 0, the name at slot 1 and the
 * progress bar at slot 2. Each of the three variables (entity, position and view model) sets one
 * dirty bit and requests a rebind, and setVariable routes BR ids to them. invalidateAll uses a
 * fourth bit, and executeBindings clears every bit without writing to any view.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.BR;

/**
 * Binds one theme row of the search screen. The views carry no binding expressions (the adapter
 * fills them); the variables are kept for the code that reads them back.
 */
public class WxSearchThemeListItemBindingImpl extends WxSearchThemeListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null means views are looked up by binding tags only, not by view id.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public WxSearchThemeListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WxSearchThemeListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        // Clears the tags mapBindings used to locate each view, including the root at slot 0,
        // before setRootTag attaches this binding.
        this.searchListItemLayout.setTag(null);
        this.searchListItemName.setTag(null);
        this.searchListItemProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 sits above the three variable bits 0x1, 0x2 and 0x4 and replaces them.
            mDirtyFlags = 0x8L;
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
        if (BR.entity == variableId) {
            setEntity((com.samsung.android.weather.app.search.entity.WXThemeEntity) variable);
        }
        else if (BR.position == variableId) {
            // Unboxed into setPosition(int): a null value throws NullPointerException, and a value
            // of another type throws ClassCastException.
            setPosition((Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.search.viewModel.WXSearchViewModel) variable);
        }
        else {
            // Ids other than entity, position and viewModel return false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEntity(@Nullable com.samsung.android.weather.app.search.entity.WXThemeEntity Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }

    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // 0x2 marks position; ORing keeps the other pending bits.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers hear of the change before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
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
