/*
 * Keeps the locations activity's two titles and its bottom action menu in step with
 * WXLocationsViewModel. Setting the view model, or a change in its actionItemStatus, toolbarTitle
 * or collapsingTitle observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock, re-reads and re-registers only the
 * observables whose bits are set, and pushes the values into the views. The observables are
 * watched under local field ids 1 to 3, while id 0 belongs to the included status-indicator
 * binding, which is run at the end of every pass.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public class WxLocationsActivityBindingImpl extends WxLocationsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Tells mapBindings that the view in slot 3 (locationsBottomView) hosts an include of
        // wx_locations_status_indicator, whose binding goes into slot 5 of the nine-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(3, 
            new String[] {"wx_locations_status_indicator"},
            new int[] {5},
            new int[] {R.layout.wx_locations_status_indicator});
        // Views that have ids but no bound expressions, mapped to slots 6 to 8, the slots the
        // private constructor reads them from.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.locations_coordinator_layout, 6);
        sViewsWithIds.put(R.id.locations_app_bar, 7);
        sViewsWithIds.put(R.id.locations_fragment_container, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public WxLocationsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views and the nested binding by
        // slot; the private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WxLocationsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local field ids, 0 to 3, that onFieldChange dispatches on.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.samsung.android.weather.app.common.databinding.WxLocationsStatusIndicatorBinding) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // These tags only let mapBindings find the views, so they are cleared once the views are
        // held in fields.
        this.collapsingToolbar.setTag(null);
        this.locationsActionMenu.setTag(null);
        this.locationsBottomView.setTag(null);
        this.locationsToolbar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, which is how a later lookup of the binding for
        // that view finds it.
        setRootTag(root);
        // Forces the first executeBindings to fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough for a full pass, because every mask in executeBindings
                // (0x3e, 0x32, 0x34, 0x38, 0x30) contains it.
                mDirtyFlags = 0x20L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        locationsStatusIndicatorContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because this binding runs it through
        // executeBindingsOn.
        if (locationsStatusIndicatorContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than viewModel returns false, which tells the caller the variable does not
        // belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((WXLocationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in the 0x32, 0x34, 0x38 and 0x30 masks, so all three observables are
            // re-read from the new object and bindActionMenu runs again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        locationsStatusIndicatorContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a changed source was registered under; returning true asks for
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLocationsStatusIndicatorContainer((com.samsung.android.weather.app.common.databinding.WxLocationsStatusIndicatorBinding) object, fieldId);
            case 1 :
                return onChangeViewModelActionItemStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelToolbarTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCollapsingTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLocationsStatusIndicatorContainer(com.samsung.android.weather.app.common.databinding.WxLocationsStatusIndicatorBinding LocationsStatusIndicatorContainer, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; a change reported for a single
        // property id returns false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionItemStatus(androidx.databinding.ObservableInt ViewModelActionItemStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelToolbarTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCollapsingTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelCollapsingTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets a fresh bit and leads to another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelToolbarTitleGet = null;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        java.lang.String viewModelCollapsingTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCollapsingTitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelToolbarTitle = null;
        int viewModelActionItemStatusGet = 0;
        androidx.databinding.ObservableInt viewModelActionItemStatus = null;

        // 0x3e covers every bit that needs the view model read; a change flagged only 0x1 (the
        // included binding) skips straight to executeBindingsOn.
        if ((dirtyFlags & 0x3eL) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionItemStatus
                        viewModelActionItemStatus = viewModel.actionItemStatus;
                    }
                    // Moves the slot-1 listener from the previous observable to the current one;
                    // when the view model is null this passes null, and slot 1 then watches
                    // nothing.
                    updateRegistration(1, viewModelActionItemStatus);


                    // If the observable is missing, the value stays 0 and that 0 is what
                    // bindActionMenuStatus receives.
                    if (viewModelActionItemStatus != null) {
                        // read viewModel.actionItemStatus.get()
                        viewModelActionItemStatusGet = viewModelActionItemStatus.get();
                    }
            }
            // Example: toolbarTitle.set sets 0x4. Here 0x4 & 0x34 is nonzero while 0x4 & 0x32 and
            // 0x4 & 0x38 are zero, so only the toolbar title is read, and only that title is
            // applied below.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.toolbarTitle;
                    }
                    updateRegistration(2, viewModelToolbarTitle);


                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.get()
                        viewModelToolbarTitleGet = viewModelToolbarTitle.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.collapsingTitle
                        viewModelCollapsingTitle = viewModel.collapsingTitle;
                    }
                    updateRegistration(3, viewModelCollapsingTitle);


                    if (viewModelCollapsingTitle != null) {
                        // read viewModel.collapsingTitle.get()
                        viewModelCollapsingTitleGet = viewModelCollapsingTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // With no view model or no collapsingTitle observable, the title is set to null.
            this.collapsingToolbar.setTitle(viewModelCollapsingTitleGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // bindActionMenu takes the view model itself, so under mask 0x30 it reruns only when
            // the view model is replaced or everything is invalidated, not when an observable
            // changes.
            com.samsung.android.weather.app.locations.binder.WXLocationsBindings.bindActionMenu(this.locationsActionMenu, viewModel);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // When both calls run in one pass, the status is applied after bindActionMenu.
            com.samsung.android.weather.app.locations.binder.WXLocationsBindings.bindActionMenuStatus(this.locationsActionMenu, viewModelActionItemStatusGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.locationsToolbar.setTitle(viewModelToolbarTitleGet);
        }
        // Runs the included binding's pending work in the same pass, whether or not any bit above
        // was set.
        executeBindingsOn(locationsStatusIndicatorContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): locationsStatusIndicatorContainer
        flag 1 (0x2L): viewModel.actionItemStatus
        flag 2 (0x4L): viewModel.toolbarTitle
        flag 3 (0x8L): viewModel.collapsingTitle
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
