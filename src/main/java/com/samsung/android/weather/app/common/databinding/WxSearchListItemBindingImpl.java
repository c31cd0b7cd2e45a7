/*
 * Binds one search result row. The entity's highlighted city name and its state-and-country text
 * go to two TextViews, and a click on the row calls the listener with the current entity. Bits 0x1
 * and 0x2 mark listener and data changes and 0x4 a full invalidation; executeBindings updates the
 * texts only for data changes and attaches the click handler only on a full invalidation. The
 * click handler reads the listener and data at click time, so changing either later needs no new
 * handler.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.weather.app.common.BR;

public class WxSearchListItemBindingImpl extends WxSearchListItemBinding implements com.samsung.android.weather.app.common.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup, so all three views are found through their binding tags.
        sViewsWithIds = null;
    }
    // list of changed values
    private long mDirtyFlags = -1L;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public WxSearchListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WxSearchListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] linkLocals) {
        // The binding observes zero fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) linkLocals[0]
            , (android.widget.TextView) linkLocals[1]
            , (android.widget.TextView) linkLocals[2]
            );
        this.searchListItemLayout.setTag(null);
        this.searchListItemName.setTag(null);
        this.searchListItemState.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.samsung.android.weather.app.common.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit that attaches the click listener, and it also refreshes
                // both texts.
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
        if (BR.listener == variableId) {
            setListener((com.samsung.android.weather.app.search.fragment.WXSearchRecyclerAdapter.SearchItemClickListener) variable);
        }
        else if (BR.data == variableId) {
            setData((com.samsung.android.weather.app.search.entity.WXSearchEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.samsung.android.weather.app.search.fragment.WXSearchRecyclerAdapter.SearchItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 matches no mask in executeBindings, so a new listener takes effect only
            // through the stored field on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.samsung.android.weather.app.search.entity.WXSearchEntity Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 is in mask 0x6, so both texts are refreshed on the next bind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.android.weather.app.search.fragment.WXSearchRecyclerAdapter.SearchItemClickListener listener = mListener;
        java.lang.String dataStateNCountryName = null;
        java.lang.CharSequence dataHighlightCityName = null;
        com.samsung.android.weather.app.search.entity.WXSearchEntity data = mData;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null entity leaves both strings null, and null is then passed to both text
                // setters.
                if (data != null) {
                    // read data.stateNCountryName
                    dataStateNCountryName = data.getStateNCountryName();
                    // read data.highlightCityName
                    dataHighlightCityName = data.getHighlightCityName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only once; the handler looks up the listener itself when the row is
            // clicked.
            this.searchListItemLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchListItemName, dataHighlightCityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchListItemState, dataStateNCountryName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.samsung.android.weather.app.search.fragment.WXSearchRecyclerAdapter.SearchItemClickListener listener = mListener;
        // data
        com.samsung.android.weather.app.search.entity.WXSearchEntity data = mData;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // A missing listener makes the click do nothing; data may still be null and is passed on
        // as it is.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onSearchItemClicked(data);
        }
    }
}
