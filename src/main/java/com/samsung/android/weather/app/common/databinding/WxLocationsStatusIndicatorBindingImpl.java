/*
 * Binds a location status indicator layout to five variables (entity, listener, icon, activity,
 * view model) and turns clicks on its views into listener calls. Each setter stores its value,
 * sets one dirty bit and asks for a rebind. executeBindings later takes and clears those bits, and
 * uses bit masks to update only the views that depend on what changed. The view model's observable
 * refresh status is watched through observer slot 0. When it changes, onFieldChange marks it
 * dirty, so the progress bar, update button and last update area are bound again without any
 * setter being called.
 */
package com.samsung.android.weather.app.common.databinding;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;
import com.samsung.android.weather.app.common.generated.callback.OnClickListener;
import com.samsung.android.weather.app.locations.binder.WXStatusIndicatorViewActionsListener;
import com.samsung.android.weather.app.locations.entity.WXStatusIndicatorEntity;
import com.samsung.android.weather.app.locations.resource.WXLocationsIcon;
import com.samsung.android.weather.app.locations.view.WXStatusIndicatorView;
import com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel;
import com.samsung.android.weather.ui.common.widget.view.WXLogoImageView;
import com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView;

public class WxLocationsStatusIndicatorBindingImpl extends WxLocationsStatusIndicatorBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View.OnClickListener mCallback10;
    @NonNull
    private final View.OnClickListener mCallback11;
    @NonNull
    private final View.OnClickListener mCallback12;
    @NonNull
    private final View.OnClickListener mCallback13;
    /**
     * Bit map: 0x1 refresh status changed, 0x2 entity, 0x4 listener, 0x8 icon, 0x10 activity, 0x20
     * view model, 0x40 full rebind. 0x80/0x100 and 0x200/0x400 are set inside executeBindings to
     * record which branch it took. Reads and writes happen under the instance lock so setters and
     * the binding pass don't lose bits.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // The three wrapper layouts have no binding tag, so they are found by id and placed in
        // slots 7 to 9 of the bindings array; slots 0 to 6 are the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.locations_status_indicator_cp_logo_layout, 7);
        sViewsWithIds.put(R.id.locations_status_indicator_last_update_layout, 8);
        sViewsWithIds.put(R.id.locations_status_indicator_progress_layout, 9);
    }

    public WxLocationsStatusIndicatorBindingImpl(final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills a 10-slot array, and the private constructor casts each slot to the
        // view type the base class expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, WxLocationsStatusIndicatorBindingImpl.sIncludes, WxLocationsStatusIndicatorBindingImpl.sViewsWithIds));
    }

    private WxLocationsStatusIndicatorBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[0], (WXLogoImageView) bindings[2], (FrameLayout) bindings[7], (WXSizeLimitedTextView) bindings[1], (ImageView) bindings[6], (FrameLayout) bindings[8], (WXSizeLimitedTextView) bindings[3], (FrameLayout) bindings[9], (ImageView) bindings[4], (ProgressBar) bindings[5]);
        // The flags are set to all ones here, but invalidateAll below replaces them with just
        // 0x40, which every mask in executeBindings includes.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.locationsStatusIndicatorContainer.setTag(null);
        this.locationsStatusIndicatorCpLogo.setTag(null);
        this.locationsStatusIndicatorCpText.setTag(null);
        this.locationsStatusIndicatorLastUpdateArea.setTag(null);
        this.locationsStatusIndicatorLastUpdateText.setTag(null);
        this.locationsStatusIndicatorUpdateButton.setTag(null);
        this.locationsStatusIndicatorUpdateProgress.setTag(null);
        this.setRootTag(root);
        // Callback ids 1 and 2 go to the CP text and the CP logo, 3 to the update button and 4 to
        // the last update area; _internalCallbackOnClick switches on these ids.
        this.mCallback13 = new OnClickListener(this, 4);
        this.mCallback11 = new OnClickListener(this, 2);
        this.mCallback12 = new OnClickListener(this, 3);
        this.mCallback10 = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(final int callbackId, final View view) {
        boolean hasListener = false;
        // The listener and entity are read when the click happens, not when binding runs, so a
        // click always uses the latest values; with no listener the click does nothing.
        switch (callbackId) {
            default: {
                return;
            }
            case 3: {
                final WXStatusIndicatorViewActionsListener listener = this.mListener;
                hasListener = (listener != null);
                if (hasListener) {
                    listener.onRefreshClicked();
                    return;
                }
                return;
            }
            case 2: {
                final WXStatusIndicatorViewActionsListener listener = this.mListener;
                final WXStatusIndicatorEntity entity = this.mEntity;
                hasListener = (listener != null);
                // Both CP views open the entity's URL; if there is no entity, there is no URL to
                // pass, so the click is dropped.
                if (hasListener && entity != null) {
                    listener.goToCpHome(view, entity.getUrl());
                    return;
                }
                return;
            }
            case 1: {
                final WXStatusIndicatorViewActionsListener listener = this.mListener;
                final WXStatusIndicatorEntity entity = this.mEntity;
                hasListener = (listener != null);
                if (hasListener && entity != null) {
                    listener.goToCpHome(view, entity.getUrl());
                    return;
                }
                return;
            }
            case 4: {
                final WXStatusIndicatorViewActionsListener listener = this.mListener;
                if (listener != null) {
                    hasListener = true;
                }
                if (hasListener) {
                    listener.onRefreshClicked();
                }
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset in one locked step, so any setter that runs during this
        // pass sets fresh bits for the next rebind instead of being wiped out.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final WXStatusIndicatorEntity entity = this.mEntity;
        final WXStatusIndicatorViewActionsListener listener = this.mListener;
        final WXLocationsIcon icon = this.mIcon;
        final Activity activity = this.mActivity;
        final WXLocationsViewModel viewModel = this.mViewModel;
        ImageView.ScaleType scaleType = null;
        String updateText = null;
        String updateTextDescription = null;
        boolean entityIsNull = false;
        int refreshStatusValue = 0;
        int boundRefreshStatus = 0;
        // 0x73 covers refresh status, entity, activity, view model and full rebind; only these can
        // change the text, scale type or null-entity values worked out below.
        if ((dirtyFlags & 0x73L) != 0x0L) {
            if ((dirtyFlags & 0x42L) != 0x0L) {
                boolean rtl = false;
                if (entity != null) {
                    updateText = entity.getUpdateText();
                    updateTextDescription = entity.getUpdateTextDescription();
                    rtl = entity.isRTL();
                }
                // The RTL choice is recorded as 0x100 or 0x80, next to the flags read by this
                // pass.
                if (rtl) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
                // For example, an RTL entity gives FIT_END, which pins the logo to the right-hand
                // end; a null entity counts as not RTL and gives FIT_START.
                scaleType = rtl ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START;
            }
            if ((dirtyFlags & 0x63L) != 0x0L) {
                // The result is recorded as 0x400 (null) or 0x200 (present); only the 0x200 path
                // reads the view model's refresh status.
                entityIsNull = (entity == null);
                if (entityIsNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        final long iconDirtyFlags = dirtyFlags & 0x48L;
        Drawable refreshIcon = null;
        if (iconDirtyFlags != 0x0L && icon != null) {
            refreshIcon = icon.getRefreshIcon();
        }
        final long logoDirtyFlags = dirtyFlags & 0x72L;
        // With no entity, the refresh status is not read and observer slot 0 is left unchanged.
        if ((dirtyFlags & 0x200L) != 0x0L) {
            ObservableInt refreshStatus;
            if (viewModel != null) {
                refreshStatus = viewModel.refreshStatus;
            }
            else {
                refreshStatus = null;
            }
            // Registering in slot 0 makes later changes to this ObservableInt arrive at
            // onFieldChange with localFieldId 0; passing null drops the old registration.
            this.updateRegistration(0, refreshStatus);
            if (refreshStatus != null) {
                refreshStatusValue = refreshStatus.get();
            }
        }
        final long refreshDirtyFlags = dirtyFlags & 0x63L;
        if (refreshDirtyFlags != 0x0L) {
            // Without an entity the refresh status is bound as -1
            boundRefreshStatus = entityIsNull ? -1 : refreshStatusValue;
        }
        // Click listeners never change, so they are attached only on a full rebind (0x40).
        if ((dirtyFlags & 0x40L) != 0x0L) {
            this.locationsStatusIndicatorCpLogo.setOnClickListener(this.mCallback11);
            this.locationsStatusIndicatorCpText.setOnClickListener(this.mCallback10);
            this.locationsStatusIndicatorLastUpdateArea.setOnClickListener(this.mCallback13);
            this.locationsStatusIndicatorUpdateButton.setOnClickListener(this.mCallback12);
        }
        if ((dirtyFlags & 0x42L) != 0x0L) {
            this.locationsStatusIndicatorCpLogo.setScaleType(scaleType);
            TextViewBindingAdapter.setText(this.locationsStatusIndicatorLastUpdateText, updateText);
            // Content description is set only when getBuildSdkInt reports level 4 or above.
            if (getBuildSdkInt() >= 4) {
                this.locationsStatusIndicatorLastUpdateText.setContentDescription(updateTextDescription);
            }
        }
        // 0x72 covers entity, activity, view model and full rebind. For example, setEntity alone
        // (0x2) rebinds the logo and CP text but skips the refresh icon, because 0x2 & 0x48 is
        // zero.
        if (logoDirtyFlags != 0x0L) {
            WXStatusIndicatorView.setStatusIndicatorLogoImage(this.locationsStatusIndicatorCpLogo, activity, entity, viewModel);
            WXStatusIndicatorView.setStatusIndicatorCpText(this.locationsStatusIndicatorCpText, activity, entity, viewModel);
        }
        if (iconDirtyFlags != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(this.locationsStatusIndicatorUpdateButton, refreshIcon);
        }
        // One call sets the progress bar, update button and last update area together from the
        // status value, which is -1 when there is no entity.
        if (refreshDirtyFlags != 0x0L) {
            WXStatusIndicatorView.bindRefreshStatus(this.locationsStatusIndicatorUpdateProgress, boundRefreshStatus, this.locationsStatusIndicatorUpdateButton, this.locationsStatusIndicatorLastUpdateArea);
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
            // 64 is 0x40, the full rebind bit; it is caught by every mask in executeBindings.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                // Slot 0 is the only observable this binding registers, so other slots report no
                // change.
                return this.onChangeViewModelRefreshStatus((ObservableInt)object, fieldId);
            }
        }
    }

    @Override
    public void setActivity(@Nullable final Activity activity) {
        this.mActivity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public void setEntity(@Nullable final WXStatusIndicatorEntity entity) {
        this.mEntity = entity;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable final WXLocationsIcon icon) {
        this.mIcon = icon;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable final WXStatusIndicatorViewActionsListener listener) {
        this.mListener = listener;
        synchronized (this) {
            // No mask in executeBindings includes 0x4, so a new listener changes no view; it is
            // picked up the next time a click handler reads mListener.
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final WXLocationsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (BR.entity == variableId) {
            this.setEntity((WXStatusIndicatorEntity)variable);
            return true;
        }
        if (BR.listener == variableId) {
            this.setListener((WXStatusIndicatorViewActionsListener)variable);
            return true;
        }
        if (BR.icon == variableId) {
            this.setIcon((WXLocationsIcon)variable);
            return true;
        }
        if (BR.activity == variableId) {
            this.setActivity((Activity)variable);
            return true;
        }
        // An unknown variable id returns false, so the caller can see that this layout does not
        // declare it.
        if (BR.viewModel != variableId) {
            return false;
        }
        this.setViewModel((WXLocationsViewModel)variable);
        return true;
    }

    private boolean onChangeViewModelRefreshStatus(final ObservableInt observableInt, final int fieldId) {
        // Only whole-object changes (BR._all) mark 0x1; these are what ObservableInt reports when
        // its value is set. Returning true asks for a rebind, and that rebind touches only the
        // 0x63-masked refresh views.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
}
