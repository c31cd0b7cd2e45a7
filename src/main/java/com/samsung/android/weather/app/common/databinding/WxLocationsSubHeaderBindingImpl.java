/*
 * Binds a sub-header row: a title text and an info icon that starts favorite-location help when
 * clicked. setSubHeaderTitle and setListListener set dirty bits and request a rebind, and
 * executeBindings then applies the title and, on a full rebind, the click listener. setIcon only
 * stores its value and never sets a bit or requests a rebind. The binding watches no observables.
 */
package com.samsung.android.weather.app.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.generated.callback.OnClickListener;
import com.samsung.android.weather.app.locations.binder.WXLocationsListListener;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public class WxLocationsSubHeaderBindingImpl extends WxLocationsSubHeaderBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 list listener, 0x4 sub-header title, 0x8 full rebind; no code here sets 0x2.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // No id lookup table is needed, because all three views carry binding tags.
        sViewsWithIds = null;
    }

    public WxLocationsSubHeaderBindingImpl(final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, WxLocationsSubHeaderBindingImpl.sIncludes, WxLocationsSubHeaderBindingImpl.sViewsWithIds));
    }

    private WxLocationsSubHeaderBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[0], (WXSizeLimitedTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.locationsSubHeaderInfo.setTag(null);
        this.locationsSubHeaderLayout.setTag(null);
        this.locationsSubHeaderText.setTag(null);
        this.setRootTag(root);
        // Only callback id 1 exists, so the click handler ignores the id it receives.
        this.mCallback1 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(final int callbackId, final View view) {
        // The listener is read when the click happens, so a listener set after binding still gets
        // the click; with none set the click is ignored.
        final WXLocationsListListener listListener = this.mListListener;
        if (listListener != null) {
            listListener.onStartHelpFavoriteLocation();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final WXLocationsListListener listListener = this.mListListener;
        final String subHeaderTitle = this.mSubHeaderTitle;
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            this.locationsSubHeaderInfo.setOnClickListener(this.mCallback1);
        }
        // 0xC is title or full rebind; a listener change (0x1) alone leaves the text as it is.
        if ((dirtyFlags & 0xCL) != 0x0L) {
            TextViewBindingAdapter.setText(this.locationsSubHeaderText, subHeaderTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, the full rebind bit, which both masks in executeBindings include.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable is ever registered, so there are no field changes to handle.
        return false;
    }

    @Override
    public void setIcon(@Nullable final WXLocationsIcon icon) {
        // No dirty bit and no rebind request, so a new icon changes no view.
        this.mIcon = icon;
    }

    @Override
    public void setListListener(@Nullable final WXLocationsListListener listListener) {
        this.mListListener = listListener;
        synchronized (this) {
            // No mask in executeBindings includes 0x1; the new listener takes effect only at the
            // next click.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.listListener);
        super.requestRebind();
    }

    @Override
    public void setSubHeaderTitle(@Nullable final String subHeaderTitle) {
        this.mSubHeaderTitle = subHeaderTitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.subHeaderTitle);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (BR.listListener == variableId) {
            this.setListListener((WXLocationsListListener)variable);
            return true;
        }
        if (BR.icon == variableId) {
            this.setIcon((WXLocationsIcon)variable);
            return true;
        }
        // Ids other than the three declared variables return false.
        if (BR.subHeaderTitle != variableId) {
            return false;
        }
        this.setSubHeaderTitle((String)variable);
        return true;
    }
}
