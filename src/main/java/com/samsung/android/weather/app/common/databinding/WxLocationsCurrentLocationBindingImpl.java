/*
 * Drives the current-location header from WXLocationsViewModel. The row is enabled only while
 * actionMode is not 0 and is clickable only while currentLocHeaderClickable is true, and the
 * progress bar shows only while findCurrentLocationStatus is 1. Setting either variable, or a
 * change in one of the three observables, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the bits under the lock, re-reads and re-registers only the
 * observables whose bits are set, and applies the results. A click on the row goes through
 * mCallback3 to _internalCallbackOnClick, which forwards it to whatever listener is set at that
 * moment.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.locations.binder.WXLocationsHeaderActionsListener;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;

public class WxLocationsCurrentLocationBindingImpl extends WxLocationsCurrentLocationBinding implements com.samsung.android.weather.app.common.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, and the text view is the one view located by id, into
        // slot 2.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.locations_current_location_text, 2);
    }
    // listeners
    private final View.OnClickListener mCallback3;

    public WxLocationsCurrentLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WxLocationsCurrentLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local field ids, 0 to 2, that onFieldChange dispatches on.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[1]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[2]
            );
        this.locationsCurrentLocationLayout.setTag(null);
        this.locationsCurrentLocationProgress.setTag(null);
        setRootTag(root);
        // Built once with source id 1 and reused on every pass, so setOnClick keeps attaching this
        // same object.
        mCallback3 = new com.samsung.android.weather.app.common.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x37, 0x31, 0x32, 0x34), so this
                // forces one full pass.
                mDirtyFlags = 0x20L;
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
        // Checks listener before viewModel; any other id returns false.
        if (BR.listener == variableId) {
            setListener((WXLocationsHeaderActionsListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((WXLocationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable WXLocationsHeaderActionsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x8 is in none of the masks in executeBindings, so this rebind changes no view;
            // the new listener takes effect because _internalCallbackOnClick reads mListener on
            // each click.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setViewModel(@Nullable WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in the masks 0x31, 0x32 and 0x34, so all three observables are re-read from
            // the new view model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentLocHeaderClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelFindCurrentLocationStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelActionMode((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentLocHeaderClickable(androidx.databinding.ObservableBoolean ViewModelCurrentLocHeaderClickable, int fieldId) {
        // Only whole-object notifications (BR._all), which ObservableBoolean and ObservableInt
        // send on set, mark the flag; returning true requests a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFindCurrentLocationStatus(androidx.databinding.ObservableInt ViewModelFindCurrentLocationStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionMode(androidx.databinding.ObservableInt ViewModelActionMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then clearing under the lock means a change that lands mid-pass sets a
            // new bit and triggers another pass.
            mDirtyFlags = 0;
        }
        boolean viewModelFindCurrentLocationStatusJavaLangObjectNull = false;
        boolean viewModelActionModeJavaLangObjectNull = false;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        boolean viewModelActionModeJavaLangObjectNullBooleanTrueViewModelActionModeGetBoolean0 = false;
        boolean viewModelCurrentLocHeaderClickableJavaLangObjectNull = false;
        int viewModelFindCurrentLocationStatusJavaLangObjectNullViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean viewModelCurrentLocHeaderClickable = null;
        int viewModelActionModeGet = 0;
        int viewModelFindCurrentLocationStatusGet = 0;
        androidx.databinding.ObservableInt viewModelFindCurrentLocationStatus = null;
        androidx.databinding.ObservableInt viewModelActionMode = null;

        // 0x37 covers the three observable bits plus the view-model and full-invalidate bits, so a
        // listener-only change (0x8) skips the whole block.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentLocHeaderClickable
                        viewModelCurrentLocHeaderClickable = viewModel.currentLocHeaderClickable;
                    }
                    // When there is no view model this passes null, which drops the registration
                    // for slot 0.
                    updateRegistration(0, viewModelCurrentLocHeaderClickable);


                    // Without the observable the flag stays false, so the row is made
                    // non-clickable.
                    if (viewModelCurrentLocHeaderClickable != null) {
                        // read viewModel.currentLocHeaderClickable.get()
                        viewModelCurrentLocHeaderClickableJavaLangObjectNull = viewModelCurrentLocHeaderClickable.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.findCurrentLocationStatus
                        viewModelFindCurrentLocationStatus = viewModel.findCurrentLocationStatus;
                    }
                    updateRegistration(1, viewModelFindCurrentLocationStatus);


                    // A missing observable leaves the status at 0, which hides the progress bar.
                    // Example: status 1 gives View.VISIBLE, while 0 or 2 gives View.GONE.
                    if (viewModelFindCurrentLocationStatus != null) {
                        // read viewModel.findCurrentLocationStatus.get()
                        viewModelFindCurrentLocationStatusGet = viewModelFindCurrentLocationStatus.get();
                    }


                    // read (viewModel.findCurrentLocationStatus.get()) == (1)
                    viewModelFindCurrentLocationStatusJavaLangObjectNull = (viewModelFindCurrentLocationStatusGet) == (1);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelFindCurrentLocationStatusJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read (viewModel.findCurrentLocationStatus.get()) == (1) ? View.VISIBLE : View.GONE
                    viewModelFindCurrentLocationStatusJavaLangObjectNullViewGONEViewVISIBLE = ((viewModelFindCurrentLocationStatusJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionMode
                        viewModelActionMode = viewModel.actionMode;
                    }
                    updateRegistration(2, viewModelActionMode);


                    // A missing observable leaves actionMode at 0. Example: actionMode 0 makes the
                    // equality true, so its negation is false and the row is disabled; actionMode
                    // 1 gives false, then true, and the row is enabled.
                    if (viewModelActionMode != null) {
                        // read viewModel.actionMode.get()
                        viewModelActionModeGet = viewModelActionMode.get();
                    }


                    // read (viewModel.actionMode.get()) == (0)
                    viewModelActionModeJavaLangObjectNull = (viewModelActionModeGet) == (0);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelActionModeJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read !(viewModel.actionMode.get()) == (0)
                    viewModelActionModeJavaLangObjectNullBooleanTrueViewModelActionModeGetBoolean0 = !viewModelActionModeJavaLangObjectNull;
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Receives the negated test computed above, so enabled means actionMode is not 0.
            this.locationsCurrentLocationLayout.setEnabled(viewModelActionModeJavaLangObjectNullBooleanTrueViewModelActionModeGetBoolean0);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // ViewBindingAdapter.setOnClick attaches mCallback3 and sets clickability from the
            // flag in one call, so the listener stays attached while clickability follows
            // currentLocHeaderClickable.
            ViewBindingAdapter.setOnClick(this.locationsCurrentLocationLayout, mCallback3, viewModelCurrentLocHeaderClickableJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.locationsCurrentLocationProgress.setVisibility(viewModelFindCurrentLocationStatusJavaLangObjectNullViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // copy the listener so a concurrent change does not affect this call
        WXLocationsHeaderActionsListener listener = mListener;
        // With no listener set the click does nothing; because mCallback3 is the only callback,
        // every click with a listener set reaches onFindCurrentLocation.
        if (listener != null) {
            listener.onFindCurrentLocation();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentLocHeaderClickable
        flag 1 (0x2L): viewModel.findCurrentLocationStatus
        flag 2 (0x4L): viewModel.actionMode
        flag 3 (0x8L): listener
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): (viewModel.actionMode.get()) == (0) is false
        flag 7 (0x80L): (viewModel.actionMode.get()) == (0) is true
        flag 8 (0x100L): (viewModel.findCurrentLocationStatus.get()) == (1) is false
        flag 9 (0x200L): (viewModel.findCurrentLocationStatus.get()) == (1) is true
    flag mapping end*/
}
