/*
 * Binds the select-all header of a locations list to a view model and a click listener. Every
 * change is recorded as a bit in mDirtyFlags: the setters, invalidateAll and the observable
 * callbacks in onFieldChange all set bits, and executeBindings later consumes the bits to refresh
 * only the affected views. Bits 0x1–0x8 track four observable fields of the view model, 0x10 the
 * listener, 0x20 the view model itself and 0x40 a full rebind. Clicks on the checkbox layout go
 * through one callback object to the listener, which is read at click time.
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
import com.samsung.android.weather.app.common.generated.callback.OnClickListener;

/**
 * Data-binding implementation for the select-all layout; it also receives its own click callback
 * through OnClickListener.Listener.
 */
public class WxLocationsSelectAllBindingImpl extends WxLocationsSelectAllBinding implements OnClickListener.Listener {

    /**
     * No included sub-layouts, so view lookup needs no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have no binding expression of
     * their own.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The selected-text view carries no binding expression, so it is located by id and placed
        // in slot 4 of the bindings array.
        sViewsWithIds.put(R.id.select_all_selected_text, 4);
    }

    /**
     * Created once in the constructor and attached only during the full-rebind (0x40) pass, so
     * later listener changes never replace it.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Bit set of pending work, guarded by synchronized(this); -1 until the constructor's
     * invalidateAll sets it to 0x40.
     */
    private long mDirtyFlags;

    /**
     * Collects the five bound views into an array indexed 0–4, which the private constructor hands
     * to the superclass.
     */
    public WxLocationsSelectAllBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WxLocationsSelectAllBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 4 reserves four observable slots, 0–3, matching the indices used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
                , (android.widget.CheckBox) bindings[2]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
                , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.mDirtyFlags = -1L;
        // The layout tags are cleared once the views have been collected from the bindings array.
        this.selectAllCheckbox.setTag(null);
        this.selectAllCheckboxLayout.setTag(null);
        this.selectAllLayout.setTag(null);
        this.selectAllSelectedCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // Schedules the first pass, which attaches the click listener and reads all view-model
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x40 rather than OR-ing it in; this is enough because every mask in
            // executeBindings contains 0x40, so all views refresh.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, that is until executeBindings has cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id other than listener or viewModel, letting the caller know
     * this layout does not use it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x10. No mask in executeBindings includes it, so no view changes; the new listener
     * takes effect on the next click.
     */
    @Override
    public void setListener(@Nullable com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    /**
     * Marks bit 0x20, which every field mask (0x61, 0x62, 0x64, 0x68) includes. A new view model
     * therefore re-reads and re-registers all four observables.
     */
    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration; returning true asks the superclass to
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectCountTxtAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectAllCheckStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelSelectAllCheckDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectCountTxtAlpha(androidx.databinding.ObservableFloat ViewModelSelectCountTxtAlpha, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty; other field ids return false
        // and cause no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedCount(androidx.databinding.ObservableField<java.lang.String> ViewModelSelectedCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectAllCheckStatus(androidx.databinding.ObservableBoolean ViewModelSelectAllCheckStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectAllCheckDescription(androidx.databinding.ObservableField<java.lang.String> ViewModelSelectAllCheckDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the current dirty bits, reads view-model values only for the groups that changed, then
     * writes only the affected views. For example, an alpha change sets 0x1, so only the 0x61
     * block runs and only setAlpha is called.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener listener = mListener;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        java.lang.String selectedCount = null;
        java.lang.String selectAllCheckDescriptionGet = null;
        boolean selectAllCheckStatusGet = false;
        float selectCountTxtAlphaGet = 0f;

        // 0x6f is the union of the four field masks; it excludes 0x10, so a listener-only change
        // skips all reads.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                androidx.databinding.ObservableFloat viewModelSelectCountTxtAlpha = null;
                if (viewModel != null) {
                    // read viewModel.selectCountTxtAlpha
                    viewModelSelectCountTxtAlpha = viewModel.selectCountTxtAlpha;
                }
                // Re-registers slot 0 against the current observable, or unregisters it when the
                // view model is null. With a null view model the alpha stays 0f, so the count text
                // is set fully transparent.
                updateRegistration(0, viewModelSelectCountTxtAlpha);
                if (viewModelSelectCountTxtAlpha != null) {
                    selectCountTxtAlphaGet = viewModelSelectCountTxtAlpha.get();
                }
            }

            if ((dirtyFlags & 0x62L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelSelectedCount = null;
                if (viewModel != null) {
                    // read viewModel.selectedCount
                    viewModelSelectedCount = viewModel.selectedCount;
                }
                updateRegistration(1, viewModelSelectedCount);
                if (viewModelSelectedCount != null) {
                    selectedCount = viewModelSelectedCount.get();
                }
            }

            if ((dirtyFlags & 0x64L) != 0) {
                androidx.databinding.ObservableBoolean viewModelSelectAllCheckStatus = null;
                if (viewModel != null) {
                    // read viewModel.selectAllCheckStatus
                    viewModelSelectAllCheckStatus = viewModel.selectAllCheckStatus;
                }
                updateRegistration(2, viewModelSelectAllCheckStatus);
                if (viewModelSelectAllCheckStatus != null) {
                    selectAllCheckStatusGet = viewModelSelectAllCheckStatus.get();
                }
            }

            if ((dirtyFlags & 0x68L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelSelectAllCheckDescription = null;
                if (viewModel != null) {
                    // read viewModel.selectAllCheckDescription
                    viewModelSelectAllCheckDescription = viewModel.selectAllCheckDescription;
                }
                updateRegistration(3, viewModelSelectAllCheckDescription);
                if (viewModelSelectAllCheckDescription != null) {
                    selectAllCheckDescriptionGet = viewModelSelectAllCheckDescription.get();
                }
            }
        }
        // The write-back masks repeat the read masks, so each view is written only when its value
        // was just read. Any value not read keeps its default of null, false or 0f.
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectAllCheckbox, selectAllCheckStatusGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // api target 4
            if (getBuildSdkInt() >= 4) {
                this.selectAllCheckboxLayout.setContentDescription(selectAllCheckDescriptionGet);
            }
        }
        // Only the initial or full-rebind pass attaches the click listener.
        if ((dirtyFlags & 0x40L) != 0) {
            this.selectAllCheckboxLayout.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                this.selectAllSelectedCount.setAlpha(selectCountTxtAlphaGet);
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllSelectedCount, selectedCount);
        }
    }

    /**
     * Called by mCallback5; sourceId is always 1 here because only one callback exists.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.android.weather.app.locations.binder.WXLocationsActionBarActionsListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // mListener is copied into a local first so a concurrent setListener cannot make it null
        // between the check and the call.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            // Passes both the clicked layout and the checkbox, so the listener can read or toggle
            // the check state.
            listener.selectAllClicked(callbackArg_0, selectAllCheckbox);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.selectCountTxtAlpha
        flag 1 (0x2L): viewModel.selectedCount
        flag 2 (0x4L): viewModel.selectAllCheckStatus
        flag 3 (0x8L): viewModel.selectAllCheckDescription
        flag 4 (0x10L): listener
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
