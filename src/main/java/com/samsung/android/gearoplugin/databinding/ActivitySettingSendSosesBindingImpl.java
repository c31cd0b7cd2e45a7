/*
 * Applies the send-SOS binding's variables to its views, using a dirty mask where bit 1 marks a
 * new model, bit 2 a new click handler and bit 4 a full refresh. Each setter stores its value, ORs
 * in its bit under the object's lock and requests a rebind. executeBindings then reads and clears
 * the mask and does only the matching work. The click handler goes to the delay-timer and
 * silent-call items. The model's mIsGearHFPSupported flag decides whether the silent-call item and
 * its divider are shown.
 */
package com.samsung.android.gearoplugin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.notification.common.view.MainSwitch;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSendSOSesViewModel;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;

public class ActivitySettingSendSosesBindingImpl extends ActivitySettingSendSosesBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids listed here fill slots 5 to 9 of the bindings array. The silent-call divider is not
     * among them because the constructor takes it from slot 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The constructor's invalidateAll replaces this all-bits-set value with 4 before any pass
     * runs.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;

    static {
        sViewsWithIds.put(R.id.bmanagerScrollView, 5);
        sViewsWithIds.put(R.id.sos_btn, 6);
        sViewsWithIds.put(R.id.pager2, 7);
        sViewsWithIds.put(R.id.pager, 8);
        sViewsWithIds.put(R.id.indicator_layout, 9);
    }

    public ActivitySettingSendSosesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The ten-slot array from mapBindings is passed on so the private constructor can pick
        // views by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivitySettingSendSosesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The sos_btn switch comes from slot 6 and gets no listener or visibility from this
        // binding. Only the items captured from slots 2 to 4 are updated.
        super(bindingComponent, root, 0, (SettingDoubleTextWithSwitchItem) bindings[4], (SettingDoubleTextWithSwitchItem) bindings[2], (View) bindings[3], (NestedScrollView) bindings[5], (LinearLayout) bindings[9], (CustomViewPagerSafety) bindings[8], (LinearLayout) bindings[7], (MainSwitch) bindings[6]);
        this.SettingDelayTimer.setTag(null);
        this.SettingSilentCall.setTag(null);
        this.SettingSilentCallDivider.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The initial full pass with a null model hides the silent-call item and divider and sets
        // null click listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both update blocks test masks that include it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit from a setter or invalidateAll is still uncleared.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true only for id 10 (model) and id 2 (click handler). A value of the wrong type for
     * either one throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (10 == variableId) {
            setModel((HMSettingSendSOSesViewModel) variable);
        } else if (2 != variableId) {
            return false;
        } else {
            setClickHandler((View.OnClickListener) variable);
        }
        return true;
    }

    /**
     * Setting the model marks only bit 1, so the next pass recomputes visibility and leaves the
     * listeners alone.
     */
    public void setModel(HMSettingSendSOSesViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setClickHandler(View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    protected void executeBindings() {
        boolean mIsGearHFPSupported;
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the mask under the lock keeps any later setter's bit for the
            // following rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HMSettingSendSOSesViewModel model = this.mModel;
        View.OnClickListener clickHandler = this.mClickHandler;
        int silentCallVisibility = 0;
        // Mask 5 covers a model change or a full refresh. A null model is treated as false, which
        // makes the item GONE.
        if ((dirtyFlags & 5) != 0) {
            if (model != null) {
                mIsGearHFPSupported = model.mIsGearHFPSupported;
            } else {
                mIsGearHFPSupported = false;
            }
            if ((dirtyFlags & 5) != 0) {
                if (mIsGearHFPSupported) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Silent call item is hidden (GONE) without HFP support
            silentCallVisibility = mIsGearHFPSupported ? 0 : 8;
        }
        // Mask 6 covers a handler change or a full refresh. For example, mask 1 from setModel
        // alone gives 1 & 6 = 0, so the listeners are not touched.
        if ((dirtyFlags & 6) != 0) {
            this.SettingDelayTimer.setOnClickListener(clickHandler);
            this.SettingSilentCall.setOnClickListener(clickHandler);
        }
        // For example, a model with HFP support gives 0 (View.VISIBLE) for both the item and its
        // divider, so they always change together.
        if ((dirtyFlags & 5) != 0) {
            this.SettingSilentCall.setVisibility(silentCallVisibility);
            this.SettingSilentCallDivider.setVisibility(silentCallVisibility);
        }
    }

    /**
     * No observable fields are tracked (0 local fields), so there is nothing to handle and the
     * result is always false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
