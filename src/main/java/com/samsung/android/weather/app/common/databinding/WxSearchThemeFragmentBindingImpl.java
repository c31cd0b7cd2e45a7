/*
 * Drives the theme fragment's visibility from the LiveData at viewModel.themeModel.isDataLoading.
 * While that value is true, the list is GONE and the progress layout is VISIBLE; otherwise the
 * reverse holds. setViewModel sets bit 0x2, invalidateAll sets 0x4, and a LiveData change arriving
 * through onFieldChange sets 0x1. executeBindings takes and clears these bits, re-registers
 * observation on the current LiveData and applies both visibilities. Each link of the viewModel →
 * themeModel → isDataLoading chain is read with a null check, and a missing link or null value
 * counts as not loading.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;

public class WxSearchThemeFragmentBindingImpl extends WxSearchThemeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The progress bar is located by its id and stored at index 3, the slot the constructor
        // casts to ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_theme_progress, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts with all bits set so a pass is pending before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public WxSearchThemeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root FrameLayout, 1 RecyclerView, 2 progress LinearLayout, 3 ProgressBar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WxSearchThemeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, which is the isDataLoading LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears binding marker tags from the views driven by expressions.
        this.mboundView0.setTag(null);
        this.searchThemeList.setTag(null);
        this.searchThemeProgressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits, since a full rebind covers them all.
                mDirtyFlags = 0x4L;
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
        // Only the viewModel id is accepted; other ids return false, and a wrong type makes the
        // cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.search.viewModel.WXSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the whole chain from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the one registered by updateLiveDataRegistration(0, ...), so a change
            // there means isDataLoading changed.
            case 0 :
                return onChangeViewModelThemeModelIsDataLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThemeModelIsDataLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelThemeModelIsDataLoading, int fieldId) {
        // A LiveData change is reported with BR._all; returning true tells the base class to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so bits set during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean ViewModelThemeModelIsDataLoadingGetValue = null;
        com.samsung.android.weather.app.search.viewModel.WXSearchViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelThemeModelIsDataLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelThemeModelIsDataLoadingGetValue = false;
        int viewModelThemeModelIsDataLoadingViewGoneViewVisible = 0;
        int viewModelThemeModelIsDataLoadingViewVisibleViewGone = 0;
        com.samsung.android.weather.app.search.viewModel.WXSearchThemeModel viewModelThemeModel = null;

        // 0x7 covers all three causes: LiveData change, new view model or full invalidate.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.themeModel
                    viewModelThemeModel = viewModel.themeModel;
                }


                if (viewModelThemeModel != null) {
                    // read ViewModel.themeModel.isDataLoading
                    ViewModelThemeModelIsDataLoading = viewModelThemeModel.isDataLoading;
                }
            // Moves observation to the current LiveData, or drops it when null; without this a
            // replaced view model's LiveData would not be observed. LiveData changes reach
            // onFieldChange only while the binding has a lifecycle owner.
            updateLiveDataRegistration(0, ViewModelThemeModelIsDataLoading);


            // A null LiveData leaves the value null, which safeUnbox turns into false, so the list
            // shows and the progress layout hides.
            if (ViewModelThemeModelIsDataLoading != null) {
                // read ViewModel.themeModel.isDataLoading.getValue()
                ViewModelThemeModelIsDataLoadingGetValue = ViewModelThemeModelIsDataLoading.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.themeModel.isDataLoading.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelThemeModelIsDataLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelThemeModelIsDataLoadingGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelThemeModelIsDataLoadingGetValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x10L;
                }
            }
            // Example: a value of true gives VISIBLE for the progress layout here and GONE for the
            // list below; false gives the opposite.
            if((dirtyFlags & 0x7L) != 0) {
                // read (ViewModel.themeModel.isDataLoading.getValue()) ? (View.VISIBLE) : (View.GONE)
                viewModelThemeModelIsDataLoadingViewVisibleViewGone = ((androidxDatabindingViewDataBindingSafeUnboxViewModelThemeModelIsDataLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if((dirtyFlags & 0x7L) != 0) {
                // read (ViewModel.themeModel.isDataLoading.getValue()) ? (View.GONE) : (View.VISIBLE)
                viewModelThemeModelIsDataLoadingViewGoneViewVisible = ((androidxDatabindingViewDataBindingSafeUnboxViewModelThemeModelIsDataLoadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both views are set together, so exactly one of the list and the progress layout is
            // visible after each pass.
            this.searchThemeList.setVisibility(viewModelThemeModelIsDataLoadingViewGoneViewVisible);
            this.searchThemeProgressLayout.setVisibility(viewModelThemeModelIsDataLoadingViewVisibleViewGone);
        }
    }
}
