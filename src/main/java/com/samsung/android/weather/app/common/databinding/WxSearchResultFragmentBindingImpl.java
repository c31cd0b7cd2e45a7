/*
 * Implements the search-result binding by tracking, in one bit mask, which view-model values
 * changed, and updating only the views that depend on them. Setting the view model or invalidating
 * marks bits and requests a rebind. The base class later calls executeBindings, which reads the
 * view model's five observables, registers listeners on them in slots 0 to 4, and writes text,
 * visibility and items to the views. When a registered observable fires, onFieldChange maps its
 * slot back to a bit, so the next pass refreshes just the dependent view.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.entity.WXSearchEntity;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;

public class WxSearchResultFragmentBindingImpl extends WxSearchResultFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x10 stand for the observables in slots 0 to 4 (progressVisible, noticeMsg,
     * noticeVisible, searchItems, searchListVisible). Bit 0x20 marks a new view model and 0x40 a
     * full invalidation. Every mask in executeBindings includes 0x60, so either of the last two
     * refreshes every view.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // The progress bar has no binding expression and is found by its id at array index 4. The
        // other four views are filled into the array from their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_notice_progress, 4);
    }

    public WxSearchResultFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array, with index 0 being the root FrameLayout. The
        // private constructor below unpacks it in the order the superclass expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WxSearchResultFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5,
                (TextView) bindings[2],
                (ProgressBar) bindings[4],
                (LinearLayout) bindings[3],
                (FrameLayout) bindings[0],
                (RecyclerView) bindings[1]);
        // Clears the layout tags after mapBindings has read them. setRootTag then ties the root
        // view to this binding so the binding can be found again from the view.
        this.searchNoticeMsg.setTag(null);
        this.searchNoticeProgressLayout.setTag(null);
        this.searchResultLayout.setTag(null);
        this.searchResultList.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. With no view model yet, that pass hides the progress
        // layout, notice and list, sets null text and passes a null list.
        invalidateAll();
    }

    /**
     * Overwrites the mask rather than ORing into it. 0x40 alone is enough because every bind mask
     * covers it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Returns true while any change bit is set, that is, until executeBindings has taken and
     * cleared the mask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted. Any other id returns false and the value is ignored, while a
     * value of the wrong type for viewModel throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((WXSearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x20 so the next pass re-reads every observable from the new object and registers its
     * slots against that object's fields. It then announces the property change before scheduling
     * the rebind.
     */
    public void setViewModel(@Nullable WXSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgressVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelNoticeMsg((ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelNoticeVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelSearchItems((ObservableList<WXSearchEntity>) object, fieldId);
            case 4:
                return onChangeViewModelSearchListVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProgressVisible(ObservableBoolean ViewModelProgressVisible, int fieldId) {
        // Each handler reacts only to BR._all, the id reported when an observable's value changes
        // as a whole. Any other id returns false and leaves the mask untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNoticeMsg(ObservableField<java.lang.String> ViewModelNoticeMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNoticeVisible(ObservableBoolean ViewModelNoticeVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x8, after which the next pass hands the view model's current list to
     * WXSearchBindings.setItems.
     */
    private boolean onChangeViewModelSearchItems(ObservableList<WXSearchEntity> ViewModelSearchItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSearchListVisible(ObservableBoolean ViewModelSearchListVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelProgressLayoutVisibility = 0;
        int viewModelNoticeVisibilityInt = 0;
        java.lang.String viewModelNoticeMsgGet = null;
        boolean viewModelNoticeVisibilityGet = false;
        int viewModelSearchListListViewModelSearchListVisibleViewGONEViewVISIBLE = 0;
        boolean viewModelProgressVisibilityGet = false;
        com.samsung.android.weather.app.search.viewModel.WXSearchViewModel viewModel = mViewModel;
        boolean viewModelSearchListVisibilityGet = false;
        androidx.databinding.ObservableList<com.samsung.android.weather.app.search.entity.WXSearchEntity> viewModelSearchItems = null;

        // The mask is copied and zeroed under the lock. A change that arrives during this pass
        // therefore sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7f covers all seven change bits. Each block below re-reads only the observable whose
        // own bit, or 0x20 or 0x40, is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // read viewModel.progressVisible.get()
            boolean viewModelProgressVisibilityGet1 = false;
            // read viewModel.noticeMsg.get()
            java.lang.String viewModelNoticeMsgGet1 = null;
            // read viewModel.noticeMsg
            androidx.databinding.ObservableField<java.lang.String> viewModelNoticeMsg1 = null;
            // read viewModel.noticeVisible
            androidx.databinding.ObservableBoolean viewModelNoticeVisible1 = null;
            // read viewModel.searchItems
            androidx.databinding.ObservableList<com.samsung.android.weather.app.search.entity.WXSearchEntity> viewModelSearchItems1 = null;
            // read viewModel.noticeVisible.get()
            boolean viewModelNoticeVisibilityGet1 = false;
            // read viewModel.searchListVisible.get()
            boolean viewModelSearchListVisibilityGet1 = false;
            // read viewModel.searchListVisible
            androidx.databinding.ObservableBoolean viewModelSearchListVisible1 = null;
            // read viewModel.progressVisible
            androidx.databinding.ObservableBoolean viewModelProgressVisible1 = null;

            // If only progressVisible changed (0x1), just this block and the progress-layout
            // update run. True maps to View.VISIBLE, while false or a null view model maps to
            // View.GONE.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    viewModelProgressVisible1 = viewModel.progressVisible;
                }
                // Re-registers slot 0 whenever this block runs, so the listener follows the
                // observable of the current view model.
                updateRegistration(0, viewModelProgressVisible1);

                if (viewModelProgressVisible1 != null) {
                    viewModelProgressVisibilityGet1 = viewModelProgressVisible1.get();
                }
                // Branch bits 0x80 and 0x100 record the chosen value in the local copy only, since
                // mDirtyFlags was already cleared above.
                if ((dirtyFlags & 0x61L) != 0) {
                    if (viewModelProgressVisibilityGet1) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                viewModelProgressVisibilityGet = viewModelProgressVisibilityGet1;
                // val viewModel.progressVisible.get() ? View.VISIBLE : View.GONE
                viewModelProgressLayoutVisibility = ((viewModelProgressVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.noticeMsg
                    viewModelNoticeMsg1 = viewModel.noticeMsg;
                }
                updateRegistration(1, viewModelNoticeMsg1);


                // A missing view model or missing field leaves the text null.
                if (viewModelNoticeMsg1 != null) {
                    // read viewModel.noticeMsg.get()
                    viewModelNoticeMsgGet1 = viewModelNoticeMsg1.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.noticeVisible
                    viewModelNoticeVisible1 = viewModel.noticeVisible;
                }
                updateRegistration(2, viewModelNoticeVisible1);


                if (viewModelNoticeVisible1 != null) {
                    // read viewModel.noticeVisible.get()
                    viewModelNoticeVisibilityGet1 = viewModelNoticeVisible1.get();
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if (viewModelNoticeVisibilityGet1) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                viewModelNoticeVisibilityGet = viewModelNoticeVisibilityGet1;
                // val viewModel.noticeVisible.get() ? View.VISIBLE : View.GONE
                viewModelNoticeVisibilityInt = ((viewModelNoticeVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // searchItems is only registered and passed along; its contents are not read here.
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.searchItems
                    viewModelSearchItems1 = viewModel.searchItems;
                }
                updateRegistration(3, viewModelSearchItems1);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.searchListVisible
                    viewModelSearchListVisible1 = viewModel.searchListVisible;
                }
                updateRegistration(4, viewModelSearchListVisible1);


                if (viewModelSearchListVisible1 != null) {
                    // read viewModel.searchListVisible.get()
                    viewModelSearchListVisibilityGet1 = viewModelSearchListVisible1.get();
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (viewModelSearchListVisibilityGet1) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }


                viewModelSearchListVisibilityGet = viewModelSearchListVisibilityGet1;
                // val viewModel.searchListVisible.get() ? View.VISIBLE : View.GONE
                viewModelSearchListListViewModelSearchListVisibleViewGONEViewVISIBLE = ((viewModelSearchListVisibilityGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // These are copied out so the view updates below can use them after this block ends.
            viewModelNoticeMsgGet = viewModelNoticeMsgGet1;
            viewModelSearchItems = viewModelSearchItems1;
        }
        // Each view update reuses the mask of the block that computed its value, so a view is
        // written only when its own source or the view model changed.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchNoticeMsg, viewModelNoticeMsgGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.searchNoticeMsg.setVisibility(viewModelNoticeVisibilityInt);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.searchNoticeProgressLayout.setVisibility(viewModelProgressLayoutVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.searchResultList.setVisibility(viewModelSearchListListViewModelSearchListVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Passes the list object itself, or null when there is no view model. How the list is
            // applied is left to WXSearchBindings.setItems.
            com.samsung.android.weather.app.search.binder.WXSearchBindings.setItems(this.searchResultList, viewModelSearchItems);
        }
    }

}
