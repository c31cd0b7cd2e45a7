/*
 * Keeps the search screen's view visibility in step with two bound variables. A provider's two
 * capability checks show or hide the recommend area and the default text. A view model's search
 * model exposes four Boolean LiveData values that decide which of the default, location, progress,
 * notice and result views are shown. Setters and LiveData callbacks only set bits in mDirtyFlags
 * and request a rebind; executeBindings later takes those bits, reads only the inputs they touch
 * and applies the matching visibility changes. Bits 0x1, 0x2, 0x4 and 0x8 belong to noticeVisible,
 * searchListVisible, isCLAvailable and progressVisible, 0x10 to the provider, 0x20 to the view
 * model and 0x40 to a full invalidation.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.search.WXSearchProvider;
import com.samsung.android.weather.app.search.viewModel.WXSearchModel;
import com.samsung.android.weather.app.search.viewModel.WXSearchViewModel;

public class WxSearchFragmentBindingImpl extends WxSearchFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The scroll view and progress bar have ids but no binding tag, so they are mapped to
        // slots 9 and 10 of the view array built by mapBindings; slots 0 to 8 are found through
        // the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_default_scroll_view, 9);
        sViewsWithIds.put(R.id.search_notice_progress, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // list of changed values
    private long mDirtyFlags = -1L;

    public WxSearchFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the size of the view array, covering indices 0 to 10 that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WxSearchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] linkLocals) {
        // The 4 is the number of locally observed fields, matching LiveData slots 0 to 3 handled
        // in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) linkLocals[1]
            , (android.widget.ScrollView) linkLocals[9]
            , (android.widget.TextView) linkLocals[4]
            , (android.widget.FrameLayout) linkLocals[2]
            , (android.widget.TextView) linkLocals[7]
            , (android.widget.ProgressBar) linkLocals[10]
            , (android.widget.LinearLayout) linkLocals[8]
            , (android.widget.LinearLayout) linkLocals[3]
            , (android.widget.FrameLayout) linkLocals[5]
            , (androidx.recyclerview.widget.RecyclerView) linkLocals[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) linkLocals[0];
        // Each view is now held in a field, so the binding tags used to locate them are cleared.
        this.mboundView0.setTag(null);
        this.searchDefaultLayout.setTag(null);
        this.searchDefaultText.setTag(null);
        this.searchLocationLayout.setTag(null);
        this.searchNoticeMsg.setTag(null);
        this.searchNoticeProgressLayout.setTag(null);
        this.searchRecommendLayout.setTag(null);
        this.searchResultLayout.setTag(null);
        this.searchResultList.setTag(null);
        setRootTag(root);
        // Queues the first full bind so every view gets its initial visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 is part of every mask tested in
                // executeBindings and on its own forces each branch to run.
                mDirtyFlags = 0x40L;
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
        // An unknown variable id returns false, so the caller can tell the variable does not
        // belong to this layout.
        if (BR.provider == variableId) {
            setProvider((com.samsung.android.weather.app.search.WXSearchProvider) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.search.viewModel.WXSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProvider(@Nullable com.samsung.android.weather.app.search.WXSearchProvider Provider) {
        // Bit 0x10 is tested only by mask 0x50, so a new provider recomputes just the recommend
        // layout and the default text on the next bind.
        this.mProvider = Provider;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.provider);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel) {
        // Bit 0x20 is in every view-model mask, so a new view model rereads its search model and
        // updates the LiveData registrations. A null view model leaves every LiveData null, and
        // their values are read as false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each LiveData registered through updateLiveDataRegistration reports changes here under
        // its slot id; the data binding library delivers them only while a lifecycle owner is set
        // on the binding. Returning true makes the library request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSearchModelNoticeVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSearchModelSearchListVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelSearchModelIsCLAvailable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSearchModelProgressVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchModelNoticeVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSearchModelNoticeVisible, int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive with BR._all, so any other field id is ignored and causes no
            // rebind.
            case BR._all: {
                synchronized(this) {
                    // Bit 0x1 is part of masks 0x6b and 0x69, so the notice message and the result
                    // and default layouts are recomputed.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSearchModelSearchListVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSearchModelSearchListVisible, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x2 is part of masks 0x6b and 0x6a, so the result list and the result
                    // and default layouts are recomputed.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSearchModelIsCLAvailable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSearchModelIsCLAvailable, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x4 drives only mask 0x64, which covers the location layout alone.
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSearchModelProgressVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSearchModelProgressVisible, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Bit 0x8 is in masks 0x68, 0x69, 0x6a and 0x6b, so a progress change touches
                    // the progress, notice, result list, result and default views.
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost. Bits from
            // 0x80 upward are added only to this local copy, to record which way a condition went.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WXSearchProvider provider = mProvider;
        WXSearchViewModel viewModel = mViewModel;
        boolean providerSupportRecommend = false;
        boolean providerSupportNotice = false;
        int providerSupportRecommendSearchRecommendLayoutAndroidViewViewVISIBLESearchRecommendLayoutAndroidViewViewGONE = 0;
        int providerSupportNoticeSearchDefaultTextAndroidViewViewVISIBLESearchDefaultTextAndroidViewViewGONE = 0;
        WXSearchModel viewModelSearchModel = null;
        LiveData<java.lang.Boolean> ViewModelSearchModelSearchListVisible = null;
        LiveData<java.lang.Boolean> ViewModelSearchModelProgressVisible = null;
        MutableLiveData<java.lang.Boolean> ViewModelSearchModelIsCLAvailable = null;
        LiveData<java.lang.Boolean> ViewModelSearchModelNoticeVisible = null;
        java.lang.Boolean ViewModelSearchModelSearchListVisibleGetValue = null;
        java.lang.Boolean ViewModelSearchModelProgressVisibleGetValue = null;
        java.lang.Boolean ViewModelSearchModelIsCLAvailableGetValue = null;
        java.lang.Boolean ViewModelSearchModelNoticeVisibleGetValue = null;
        boolean viewModelSearchListVisible = false;
        boolean viewModelProgressVisible = false;
        boolean viewModelProgressVisibleNot = false;
        boolean viewModelIsCLAvailable = false;
        boolean viewModelNoticeVisible = false;
        int viewModelProgressVisibleSearchNoticeProgressLayoutAndroidViewViewVISIBLESearchNoticeProgressLayoutAndroidViewViewGONE = 0;
        int viewModelIsCLAvailableSearchLocationLayoutAndroidViewViewVISIBLESearchLocationLayoutAndroidViewViewGONE = 0;
        boolean viewModelProgressVisibleNotAndViewModelSearchListVisible = false;
        int viewModelProgressVisibleNotAndViewModelSearchListVisibleSearchResultListAndroidViewViewVISIBLESearchResultListAndroidViewViewGONE = 0;
        boolean viewModelProgressVisibleNotAndViewModelNoticeVisible = false;
        int viewModelProgressVisibleNotAndViewModelNoticeVisibleSearchNoticeMsgAndroidViewViewVISIBLESearchNoticeMsgAndroidViewViewGONE = 0;
        boolean viewModelSearchListVisibleOrViewModelNoticeVisible = false;
        boolean viewModelSearchListVisibleOrViewModelNoticeVisibleOrViewModelProgressVisible = false;
        int searchResultLayoutAndroidViewViewVISIBLESearchResultLayoutAndroidViewViewGONE = 0;
        int searchDefaultLayoutAndroidViewViewGONESearchDefaultLayoutAndroidViewViewVISIBLE = 0;

        // Runs when the provider changed or on a full invalidation; a null provider leaves both
        // flags false, so both views become GONE.
        if ((dirtyFlags & 0x50L) != 0) {

                if (provider != null) {
                    // read provider.supportRecommend()
                    providerSupportRecommend = provider.isSupportRecommend();
                    // read provider.supportNotice()
                    providerSupportNotice = provider.isSupportNotice();
                }
            if((dirtyFlags & 0x50L) != 0) {
                if(providerSupportRecommend) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(providerSupportNotice) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                providerSupportRecommendSearchRecommendLayoutAndroidViewViewVISIBLESearchRecommendLayoutAndroidViewViewGONE = ((providerSupportRecommend) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                providerSupportNoticeSearchDefaultTextAndroidViewViewVISIBLESearchDefaultTextAndroidViewViewGONE = ((providerSupportNotice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6f covers every view-model input, so the search model is reread whenever the view
        // model or any of its four LiveData values changed.
        if ((dirtyFlags & 0x6fL) != 0) {

                if (viewModel != null) {
                    // read viewModel.searchModel
                    viewModelSearchModel = viewModel.searchModel;
                }

            // Covers only the three values that feed the progress, notice and result views, so a
            // change to isCLAvailable alone skips this block.
            if((dirtyFlags & 0x6bL) != 0) {

                    if (viewModelSearchModel != null) {
                        // read viewModel.searchModel.searchListVisible
                        ViewModelSearchModelSearchListVisible = viewModelSearchModel.searchListVisible;
                        // read viewModel.searchModel.progressVisible
                        ViewModelSearchModelProgressVisible = viewModelSearchModel.progressVisible;
                    }
                    // Points slots 1 and 3 at the current LiveData objects and drops observers on
                    // any earlier ones; a null argument just unregisters the slot.
                    updateLiveDataRegistration(1, ViewModelSearchModelSearchListVisible);
                    updateLiveDataRegistration(3, ViewModelSearchModelProgressVisible);

                    if (ViewModelSearchModelSearchListVisible != null) {
                        // read viewModel.searchModel.searchListVisible.getValue()
                        ViewModelSearchModelSearchListVisibleGetValue = ViewModelSearchModelSearchListVisible.getValue();
                    }
                    if (ViewModelSearchModelProgressVisible != null) {
                        // read viewModel.searchModel.progressVisible.getValue()
                        ViewModelSearchModelProgressVisibleGetValue = ViewModelSearchModelProgressVisible.getValue();
                    }
                    // safeUnbox turns a null value, such as one from a LiveData that was never
                    // set, into false.
                    viewModelSearchListVisible = ViewDataBinding.safeUnbox(ViewModelSearchModelSearchListVisibleGetValue);
                    viewModelProgressVisible = ViewDataBinding.safeUnbox(ViewModelSearchModelProgressVisibleGetValue);
                if((dirtyFlags & 0x6bL) != 0) {
                    if(viewModelSearchListVisible) {
                            // The hidden bit 0x800000 is one of the two conditions that decide
                            // below whether noticeVisible is read at all.
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelProgressVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    // read !viewModel.searchModel.progressVisible.getValue()
                    viewModelProgressVisibleNot = !viewModelProgressVisible;
                if((dirtyFlags & 0x69L) != 0) {
                    // Bit 0x100 records that progress is not shown, which is the other condition
                    // for reading noticeVisible below.
                    if(viewModelProgressVisibleNot) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x6aL) != 0) {
                    if(viewModelProgressVisibleNot) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x68L) != 0) {
                        // The progress layout follows progressVisible directly: true gives
                        // VISIBLE, and false or null gives GONE.
                        viewModelProgressVisibleSearchNoticeProgressLayoutAndroidViewViewVISIBLESearchNoticeProgressLayoutAndroidViewViewGONE = ((viewModelProgressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // isCLAvailable drives only the location layout, so it is reread just for its own
            // change, a new view model or a full invalidation.
            if((dirtyFlags & 0x64L) != 0) {

                    if (viewModelSearchModel != null) {
                        // read viewModel.searchModel.isCLAvailable
                        ViewModelSearchModelIsCLAvailable = viewModelSearchModel.isCLAvailable;
                    }
                    updateLiveDataRegistration(2, ViewModelSearchModelIsCLAvailable);

                    if (ViewModelSearchModelIsCLAvailable != null) {
                        // read viewModel.searchModel.isCLAvailable.getValue()
                        ViewModelSearchModelIsCLAvailableGetValue = ViewModelSearchModelIsCLAvailable.getValue();
                    }
                    viewModelIsCLAvailable = ViewDataBinding.safeUnbox(ViewModelSearchModelIsCLAvailableGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelIsCLAvailable) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    viewModelIsCLAvailableSearchLocationLayoutAndroidViewViewVISIBLESearchLocationLayoutAndroidViewViewGONE = ((viewModelIsCLAvailable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // noticeVisible is only needed when the search list is hidden or the progress is not shown
        if ((dirtyFlags & 0x800100L) != 0) {

                // The test fails when the 0x6b block did not run, or when the search list and
                // progress are both shown. In that second case noticeVisible cannot change any
                // view, so it stays false and its registration is left as it was.
                if (viewModelSearchModel != null) {
                    // read viewModel.searchModel.noticeVisible
                    ViewModelSearchModelNoticeVisible = viewModelSearchModel.noticeVisible;
                }
                updateLiveDataRegistration(0, ViewModelSearchModelNoticeVisible);

                if (ViewModelSearchModelNoticeVisible != null) {
                    // read viewModel.searchModel.noticeVisible.getValue()
                    ViewModelSearchModelNoticeVisibleGetValue = ViewModelSearchModelNoticeVisible.getValue();
                }
                viewModelNoticeVisible = ViewDataBinding.safeUnbox(ViewModelSearchModelNoticeVisibleGetValue);
        }
        // The result list shows only when progress is hidden and the list is visible: progress
        // true and list true gives GONE, while progress false and list true gives VISIBLE.
        if ((dirtyFlags & 0x6aL) != 0) {

                // read !progressVisible ? searchListVisible : false
                viewModelProgressVisibleNotAndViewModelSearchListVisible = ((viewModelProgressVisibleNot) ? (viewModelSearchListVisible) : (false));
            if((dirtyFlags & 0x6aL) != 0) {
                if(viewModelProgressVisibleNotAndViewModelSearchListVisible) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                viewModelProgressVisibleNotAndViewModelSearchListVisibleSearchResultListAndroidViewViewVISIBLESearchResultListAndroidViewViewGONE = ((viewModelProgressVisibleNotAndViewModelSearchListVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The notice message is likewise suppressed during progress: progress false and notice
        // true gives VISIBLE, and progress true gives GONE whatever the notice value.
        if ((dirtyFlags & 0x69L) != 0) {

                // read !progressVisible ? noticeVisible : false
                viewModelProgressVisibleNotAndViewModelNoticeVisible = ((viewModelProgressVisibleNot) ? (viewModelNoticeVisible) : (false));
            if((dirtyFlags & 0x69L) != 0) {
                if(viewModelProgressVisibleNotAndViewModelNoticeVisible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                viewModelProgressVisibleNotAndViewModelNoticeVisibleSearchNoticeMsgAndroidViewViewVISIBLESearchNoticeMsgAndroidViewViewGONE = ((viewModelProgressVisibleNotAndViewModelNoticeVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6bL) != 0) {

                // read searchListVisible ? true : noticeVisible
                viewModelSearchListVisibleOrViewModelNoticeVisible = ((viewModelSearchListVisible) ? (true) : (viewModelNoticeVisible));
            if((dirtyFlags & 0x6bL) != 0) {
                if(viewModelSearchListVisibleOrViewModelNoticeVisible) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

                // read (searchListVisible ? true : noticeVisible) ? true : progressVisible
                viewModelSearchListVisibleOrViewModelNoticeVisibleOrViewModelProgressVisible = ((viewModelSearchListVisibleOrViewModelNoticeVisible) ? (true) : (viewModelProgressVisible));
            if((dirtyFlags & 0x6bL) != 0) {
                if(viewModelSearchListVisibleOrViewModelNoticeVisibleOrViewModelProgressVisible) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }
                searchResultLayoutAndroidViewViewVISIBLESearchResultLayoutAndroidViewViewGONE = ((viewModelSearchListVisibleOrViewModelNoticeVisibleOrViewModelProgressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // The default layout is always the inverse of the result layout, so exactly one of
                // the two is shown after this pass.
                searchDefaultLayoutAndroidViewViewGONESearchDefaultLayoutAndroidViewViewVISIBLE = ((viewModelSearchListVisibleOrViewModelNoticeVisibleOrViewModelProgressVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Each view is updated only under the same mask that computed its value. The int locals
        // start at 0, which equals View.VISIBLE, so applying one outside its mask would show the
        // view with a value that was never computed.
        if ((dirtyFlags & 0x50L) != 0) {

            this.searchDefaultText.setVisibility(providerSupportNoticeSearchDefaultTextAndroidViewViewVISIBLESearchDefaultTextAndroidViewViewGONE);
            this.searchRecommendLayout.setVisibility(providerSupportRecommendSearchRecommendLayoutAndroidViewViewVISIBLESearchRecommendLayoutAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.searchLocationLayout.setVisibility(viewModelIsCLAvailableSearchLocationLayoutAndroidViewViewVISIBLESearchLocationLayoutAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x69L) != 0) {

            this.searchNoticeMsg.setVisibility(viewModelProgressVisibleNotAndViewModelNoticeVisibleSearchNoticeMsgAndroidViewViewVISIBLESearchNoticeMsgAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.searchNoticeProgressLayout.setVisibility(viewModelProgressVisibleSearchNoticeProgressLayoutAndroidViewViewVISIBLESearchNoticeProgressLayoutAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x6aL) != 0) {

            this.searchResultList.setVisibility(viewModelProgressVisibleNotAndViewModelSearchListVisibleSearchResultListAndroidViewViewVISIBLESearchResultListAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            this.searchDefaultLayout.setVisibility(searchDefaultLayoutAndroidViewViewGONESearchDefaultLayoutAndroidViewViewVISIBLE);
            this.searchResultLayout.setVisibility(searchResultLayoutAndroidViewViewVISIBLESearchResultLayoutAndroidViewViewGONE);
        }
    }
}
