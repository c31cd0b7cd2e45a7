/*
 * Binds a search action bar layout (a root RelativeLayout holding a title TextView and a
 * SearchView) to a WXSearchViewModel. The model's setter, observed LiveData changes and
 * invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits. It re-reads only the model paths whose bits are set: the theme title sets the
 * title text, and the current tab decides which of the two views is shown. Access to mDirtyFlags
 * is guarded by synchronized(this), because changes and the later bind pass do not have to run on
 * the same thread.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.weather.app.common.BR;

public class WxSearchActionbarBindingImpl extends WxSearchActionbarBinding  {

    /**
     * Both lookup tables are null: this layout includes no other layouts and has no views reached
     * only by id, so mapBindings fills the view array from the views' binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings returns 3 views: index 0 is the root, 1 the title TextView and 2 the SearchView,
     * matching the casts in the private constructor.
     */
    public WxSearchActionbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WxSearchActionbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 is the number of observed fields: local field 0 is viewModel.currentTab and
        // field 1 is viewModel.themeModel.themeTitle, the same ids used by onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags once the views are mapped, so the tag values are no longer
        // needed on those views.
        this.mboundView0.setTag(null);
        this.searchActionbarTitle.setTag(null);
        this.searchSearchView.setTag(null);
        setRootTag(root);
        // Ensures the first pass binds every expression before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) falls inside both masks used in executeBindings (0xe and 0xd), so a
                // full invalidation re-reads the title and the tab together.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No included bindings exist here, so pending work is exactly a non-zero dirty mask.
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
        // Only BR.viewModel is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.search.viewModel.WXSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.search.viewModel.WXSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) is in both masks, so a new model re-reads both of its LiveData fields
            // and re-registers observers on them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches observer callbacks by the local field id given at registration; unknown ids
        // report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentTab((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelThemeModelThemeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentTab(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCurrentTab, int fieldId) {
        // Only a whole-value change (BR._all) marks flag 0 dirty; any other property id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThemeModelThemeTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelThemeModelThemeTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.weather.app.search.viewModel.WXSearchViewModel viewModel = mViewModel;
        java.lang.String viewModelThemeModelThemeTitleGetValue = null;
        com.samsung.android.weather.app.search.viewModel.WXSearchThemeModel viewModelThemeModel = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelThemeModelThemeTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCurrentTab = null;
        java.lang.Integer viewModelCurrentTabGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabGetValue = 0;
        boolean viewModelCurrentTabViewTabsGone1 = false;
        boolean viewModelCurrentTabViewSearchViewVisible = false;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xe covers the title flag, the model flag and the full-invalidation flag; a
                // tab-only change (0x1) skips this block.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.themeModel
                            viewModelThemeModel = viewModel.themeModel;
                        }

                        if (viewModelThemeModel != null) {
                            // read viewModel.themeModel.themeTitle
                            viewModelThemeModelThemeTitle = viewModelThemeModel.themeTitle;
                        }
                        // Registers an observer on the current title LiveData under field id 1
                        // (null when the model or themeModel is null), so later title changes come
                        // back through onFieldChange.
                        updateLiveDataRegistration(1, viewModelThemeModelThemeTitle);


                        if (viewModelThemeModelThemeTitle != null) {
                            // read viewModel.themeModel.themeTitle.getValue()
                            viewModelThemeModelThemeTitleGetValue = viewModelThemeModelThemeTitle.getValue();
                        }
                }
                // 0xd covers the tab, model and full-invalidation flags; a title-only change (0x2)
                // leaves visibility untouched.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.currentTab
                            viewModelCurrentTab = viewModel.currentTab;
                        }
                        // Same registration for currentTab under field id 0; safeUnbox below turns
                        // a null model, LiveData or value into 0.
                        updateLiveDataRegistration(0, viewModelCurrentTab);


                        if (viewModelCurrentTab != null) {
                            // read viewModel.currentTab.getValue()
                            viewModelCurrentTabGetValue = viewModelCurrentTab.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.currentTab.getValue()), null counts as 0
                        androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCurrentTabGetValue);
                        // read ((viewModel.currentTab.getValue()) == (0))
                        viewModelCurrentTabViewTabsGone1 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabGetValue) == (0));
                        // read ((viewModel.currentTab.getValue()) == (1))
                        viewModelCurrentTabViewSearchViewVisible = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabGetValue) == (1));
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelCurrentTabViewTabsGone1) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelCurrentTabViewSearchViewVisible) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With a null model or null LiveData value, the title text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchActionbarTitle, viewModelThemeModelThemeTitleGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: a tab value of 1 shows the title and hides the SearchView; 0 or null shows
            // the SearchView and hides the title; any other value, such as 2, hides both.
            this.searchActionbarTitle.setVisibility(viewModelCurrentTabViewSearchViewVisible ? android.view.View.VISIBLE : android.view.View.GONE);
            this.searchSearchView.setVisibility(viewModelCurrentTabViewTabsGone1 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentTab
        flag 1 (0x2L): viewModel.themeModel.themeTitle
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): (viewModel.currentTab.getValue()) == (0) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): (viewModel.currentTab.getValue()) == (0) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): (viewModel.currentTab.getValue()) == (1) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): (viewModel.currentTab.getValue()) == (1) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
