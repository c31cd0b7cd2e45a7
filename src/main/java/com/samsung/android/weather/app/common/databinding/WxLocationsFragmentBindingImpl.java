/*
 * Applies the state of the locations view model to the fragment's single recycler view. Variable
 * setters and observable-field callbacks only OR a bit into mDirtyFlags under the object lock and
 * then request a rebind. executeBindings later snapshots and clears those bits, reads only the
 * values whose bits are set, and calls the matching WXLocationsListBindings adapters. Four
 * observable fields of the view model use listener slots 0 to 3, so a change inside the view model
 * marks only its own bit, while replacing the view model marks 0x80 and re-reads all of them.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.BR;

public class WxLocationsFragmentBindingImpl extends WxLocationsFragmentBinding {

    /**
     * Both are null because the layout has no included layouts and no views looked up by id alone,
     * so mapBindings fills in only the tagged view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public WxLocationsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 sizes the bindings array: slot 0 holds the tagged root, which is the recycler view
        // itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private WxLocationsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves listener slots 0 to 3, the ids that onFieldChange switches on.
        super(bindingComponent, root, 4
            , (com.samsung.android.weather.app.locations.view.WXLocationsRecyclerView) bindings[0]
            );
        // Clears the binding tag the layout put on the view, now that it has been matched to this
        // binding.
        this.locationsList.setTag(null);
        setRootTag(root);
        // Forces a first full pass, and until that pass runs hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 8 is in every mask that executeBindings tests (0x181, 0x182, 0x184, 0x188,
                // 0x1f0), so this single bit reruns all five adapters.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a field callback whose pass has
            // not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known BR id is routed to its typed setter; a value of the wrong type fails at the
        // cast with a ClassCastException.
        if (BR.typeModel == variableId) {
            setTypeModel((com.samsung.android.weather.app.locations.model.WXLocationsTypeModel) variable);
        }
        else if (BR.listListener == variableId) {
            setListListener((com.samsung.android.weather.app.locations.binder.WXLocationsListListener) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((com.samsung.android.weather.app.locations.activity.WXLocationsActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel) variable);
        }
        else {
            // Unknown ids leave every field untouched and return false, which tells the caller the
            // variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * observers of this binding, then schedule the rebind. Bit 0x10 falls only inside mask 0x1f0,
     * so a new type model reruns only bindLocationsRecyclerView.
     */
    public void setTypeModel(@Nullable com.samsung.android.weather.app.locations.model.WXLocationsTypeModel TypeModel) {
        this.mTypeModel = TypeModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.typeModel);
        super.requestRebind();
    }
    /**
     * Bit 0x20 also lies only in mask 0x1f0, so a new listener reruns only
     * bindLocationsRecyclerView.
     */
    public void setListListener(@Nullable com.samsung.android.weather.app.locations.binder.WXLocationsListListener ListListener) {
        this.mListListener = ListListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.listListener);
        super.requestRebind();
    }
    /**
     * Bit 0x40 also lies only in mask 0x1f0.
     */
    public void setActivity(@Nullable com.samsung.android.weather.app.locations.activity.WXLocationsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in every mask, so a new view model re-reads all four observable fields, moves
     * their listeners to the new objects and reruns all five adapters.
     */
    public void setViewModel(@Nullable com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocationsItems((androidx.databinding.ObservableList<com.samsung.android.weather.app.locations.entity.WXLocationsEntity>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentLocHeaderState((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelLocationsItemsEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelActionModeEventStatus((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLocationsItems(androidx.databinding.ObservableList<com.samsung.android.weather.app.locations.entity.WXLocationsEntity> ViewModelLocationsItems, int fieldId) {
        // Only BR._all sets the bit, and returning true lets the base class schedule a pass; any
        // other property id returns false, so no rebind follows. Bit 0x1 later selects only
        // bindLocationsItems.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentLocHeaderState(androidx.databinding.ObservableInt ViewModelCurrentLocHeaderState, int fieldId) {
        // Bit 0x2 later selects only bindHeaderState.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocationsItemsEmpty(androidx.databinding.ObservableBoolean ViewModelLocationsItemsEmpty, int fieldId) {
        // Bit 0x4 later selects only bindClearLocationsItems.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionModeEventStatus(androidx.databinding.ObservableInt ViewModelActionModeEventStatus, int fieldId) {
        // Bit 0x8 later selects only bindActionModeEvent.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared under the same lock the setters use, so a bit set while this
     * pass runs survives into the next pass. Example: only the header state changed, so dirty is
     * 0x2; of the five masks only 0x182 matches, so the pass reads currentLocHeaderState and calls
     * bindHeaderState alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.samsung.android.weather.app.locations.model.WXLocationsTypeModel typeModel = mTypeModel;
        com.samsung.android.weather.app.locations.binder.WXLocationsListListener listListener = mListListener;
        com.samsung.android.weather.app.locations.activity.WXLocationsActivity activity = mActivity;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        // These defaults (a null list, 0, false, 0) are what the adapters receive when the view
        // model or one of its fields is null.
        androidx.databinding.ObservableList<com.samsung.android.weather.app.locations.entity.WXLocationsEntity> viewModelLocationsItems = null;
        int viewModelCurrentLocHeaderState = 0;
        boolean viewModelLocationsItemsEmpty = false;
        int viewModelActionModeEventStatus = 0;

        // 0x1ff covers all nine flags; when no bit is set nothing is read, and each adapter call
        // below is gated as well, so an empty pass does nothing.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 combines the list bit 0x1, the view model bit 0x80 and the invalidate bit
            // 0x100; the three masks that follow pair 0x180 with bits 0x2, 0x4 and 0x8 in the same
            // way.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.locationsItems
                    viewModelLocationsItems = viewModel.locationsItems;
                }
                // Moves the slot 0 listener to the current list, or drops it when the list is
                // null, so later list changes come back through onFieldChange case 0.
                updateRegistration(0, viewModelLocationsItems);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    androidx.databinding.ObservableInt viewModelCurrentLocHeaderStateViewModel = null;

                if (viewModel != null) {
                    // read viewModel.currentLocHeaderState
                    viewModelCurrentLocHeaderStateViewModel = viewModel.currentLocHeaderState;
                }
                updateRegistration(1, viewModelCurrentLocHeaderStateViewModel);


                if (viewModelCurrentLocHeaderStateViewModel != null) {
                    // read viewModel.currentLocHeaderState.get()
                    viewModelCurrentLocHeaderState = viewModelCurrentLocHeaderStateViewModel.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelLocationsItemsEmptyViewModel = null;

                if (viewModel != null) {
                    // read viewModel.locationsItemsEmpty
                    viewModelLocationsItemsEmptyViewModel = viewModel.locationsItemsEmpty;
                }
                updateRegistration(2, viewModelLocationsItemsEmptyViewModel);


                if (viewModelLocationsItemsEmptyViewModel != null) {
                    // read viewModel.locationsItemsEmpty.get()
                    viewModelLocationsItemsEmpty = viewModelLocationsItemsEmptyViewModel.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    androidx.databinding.ObservableInt viewModelActionModeEventStatusViewModel = null;

                if (viewModel != null) {
                    // read viewModel.actionModeEventStatus
                    viewModelActionModeEventStatusViewModel = viewModel.actionModeEventStatus;
                }
                updateRegistration(3, viewModelActionModeEventStatusViewModel);


                if (viewModelActionModeEventStatusViewModel != null) {
                    // read viewModel.actionModeEventStatus.get()
                    viewModelActionModeEventStatus = viewModelActionModeEventStatusViewModel.get();
                }
            }
        }
        // Each adapter runs only when its section's mask matched, and it receives the value read
        // above or the default.
        if ((dirtyFlags & 0x188L) != 0) {
            com.samsung.android.weather.app.locations.binder.WXLocationsListBindings.bindActionModeEvent(this.locationsList, viewModelActionModeEventStatus);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            com.samsung.android.weather.app.locations.binder.WXLocationsListBindings.bindClearLocationsItems(this.locationsList, viewModelLocationsItemsEmpty);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            com.samsung.android.weather.app.locations.binder.WXLocationsListBindings.bindHeaderState(this.locationsList, viewModelCurrentLocHeaderState);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            com.samsung.android.weather.app.locations.binder.WXLocationsListBindings.bindLocationsItems(this.locationsList, viewModelLocationsItems);
        }
        if ((dirtyFlags & 0x1f0L) != 0) {
            // 0x1f0 covers the four variables and the invalidate bit but none of the
            // observable-field bits, so a change inside the view model never reruns this setup
            // call.
            com.samsung.android.weather.app.locations.binder.WXLocationsListBindings.bindLocationsRecyclerView(this.locationsList, activity, viewModel, listListener, typeModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.locationsItems
        flag 1 (0x2L): viewModel.currentLocHeaderState
        flag 2 (0x4L): viewModel.locationsItemsEmpty
        flag 3 (0x8L): viewModel.actionModeEventStatus
        flag 4 (0x10L): typeModel
        flag 5 (0x20L): listListener
        flag 6 (0x40L): activity
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
