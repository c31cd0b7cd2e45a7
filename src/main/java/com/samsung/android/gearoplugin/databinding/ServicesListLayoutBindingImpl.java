/*
 * Binds the services list layout to a ServiceListFragment and a nullable Boolean. The constructor
 * gathers five tagged views and creates three click callbacks, numbered 1 to 3, that all route
 * back into _internalCallbackOnClick; it then schedules a first bind. Setters mark bits in
 * mDirtyFlags and request a rebind. executeBindings attaches the callbacks on a full refresh and
 * turns spayVisible into VISIBLE or GONE for one menu item. Clicks read mFragment at the moment of
 * the click, so replacing the fragment needs no listener rebinding.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ServicesListLayoutBindingImpl extends ServicesListLayoutBinding implements com.samsung.android.gearoplugin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table: every bound view is found through its binding tag, filling slots 0 to 4.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ServicesListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the scroll view root, its inner LinearLayout and the three menu items.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServicesListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[4]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[3]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.menuBixby.setTag(null);
        this.menuSamsungPay.setTag(null);
        this.menuStore.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.samsung.android.gearoplugin.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.samsung.android.gearoplugin.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.samsung.android.gearoplugin.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit is the only bit that attaches the click callbacks; it is
                // also part of the 0x6 visibility mask.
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
        // Ids 5 and 13 match fragment and spayVisible; a value of the wrong type fails the cast.
        if (5 == variableId) {
            setFragment((com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment) variable);
        }
        else if (13 == variableId) {
            setSpayVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 is in none of the masks executeBindings checks, so a new fragment changes no
            // view; the callbacks pick it up on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setSpayVisible(@Nullable java.lang.Boolean SpayVisible) {
        this.mSpayVisible = SpayVisible;
        synchronized(this) {
            // Bit 0x2 alone recomputes only the visibility of the item bound to spayVisible.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the bits in one locked step leaves any bit set meanwhile by a
            // setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment fragment = mFragment;
        java.lang.Boolean spayVisible = mSpayVisible;
        int androidDatabindingViewDataBindingSafeUnboxSpayVisibleInt0 = 0;
        boolean androidDatabindingViewDataBindingSafeUnboxSpayVisible = false;

        if ((dirtyFlags & 0x6L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(spayVisible)
                    androidDatabindingViewDataBindingSafeUnboxSpayVisible = androidx.databinding.ViewDataBinding.safeUnbox(spayVisible);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxSpayVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // Example: Boolean.TRUE gives VISIBLE; FALSE or null gives GONE.
                if (androidDatabindingViewDataBindingSafeUnboxSpayVisible) {
                    androidDatabindingViewDataBindingSafeUnboxSpayVisibleInt0 = android.view.View.VISIBLE;
                }
                else {
                    androidDatabindingViewDataBindingSafeUnboxSpayVisibleInt0 = android.view.View.GONE;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full refresh, since the callbacks are final and look up the fragment
            // when clicked. Each item gets its own callback number, yet all three numbers lead to
            // the same onClickItem call.
            this.menuBixby.setOnClickListener(mCallback3);
            this.menuSamsungPay.setOnClickListener(mCallback2);
            this.menuStore.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.menuSamsungPay.setVisibility(androidDatabindingViewDataBindingSafeUnboxSpayVisibleInt0);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every case copies mFragment into a local before the null check, so the check and the
        // call see the same object; a null fragment makes the click do nothing. All three cases
        // pass the clicked view, which is what onClickItem can use to tell the items apart.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // fragment
                com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.onClickItem(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.onClickItem(callbackArg_0);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // fragment
                com.samsung.android.gearoplugin.maininfo.services.ServiceListFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.onClickItem(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): spayVisible
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(spayVisible) ? android.view.View.VISIBLE : android.view.View.GONE
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(spayVisible) ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
