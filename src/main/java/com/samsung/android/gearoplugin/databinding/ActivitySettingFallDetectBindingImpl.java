/*
 * Turns the fall-detection binding's two variables into view updates, tracked by a dirty-bit mask.
 * Bit 1 means a new model, bit 2 a new click handler, and bit 4 a full refresh. setModel,
 * setClickHandler and invalidateAll set these bits under the object's lock and then request a
 * rebind. When the framework runs executeBindings, it takes and clears the mask under the same
 * lock and updates only the views the set bits affect. The model's mIsGearHFPSupported flag shows
 * or hides the SOS call row and its divider, and one click handler is shared by the switch and
 * both setting items.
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
import com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingFallDetectViewModel;
import com.samsung.android.gearoplugin.cards.CustomViewPagerSafety;

public class ActivitySettingFallDetectBindingImpl extends ActivitySettingFallDetectBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 5 to 9 of the ten-slot array that mapBindings fills. The constructor
     * reads slots 0 to 4 by index for the views whose state it updates.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits start set, but the constructor's invalidateAll replaces the value with 4 at once.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;

    static {
        sViewsWithIds.put(R.id.makeSosCallDivider, 5);
        sViewsWithIds.put(R.id.bmanagerScrollView, 6);
        sViewsWithIds.put(R.id.pager2, 7);
        sViewsWithIds.put(R.id.pager, 8);
        sViewsWithIds.put(R.id.indicator_layout, 9);
    }

    public ActivitySettingFallDetectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the ten views that the private
        // constructor hands out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivitySettingFallDetectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (NestedScrollView) bindings[6], (MainSwitch) bindings[2], (SettingDoubleTextWithSwitchItem) bindings[4], (LinearLayout) bindings[9], (View) bindings[5], (SettingDoubleTextWithSwitchItem) bindings[3], (CustomViewPagerSafety) bindings[8], (LinearLayout) bindings[7]);
        // Tags on the captured views are cleared, and setRootTag then records this binding on the
        // root view.
        this.fallDetectOnoffBtn.setTag(null);
        this.fallDetectSensitivity.setTag(null);
        this.makeSosCalls.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces the first full pass. Mask 4 applies both listeners and visibility even if no
        // variable is set yet. In that case the listeners are null and the SOS row is GONE,
        // because a null model counts as no HFP support.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 already triggers everything that bits 1 and 2
            // would.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * True from any setter or invalidateAll until the next executeBindings clears the mask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only ids 10 (model) and 2 (click handler) are handled. Any other id returns false and
        // changes nothing, and a value of the wrong type throws ClassCastException.
        if (10 == variableId) {
            setModel((HMSettingFallDetectViewModel) variable);
        } else if (2 != variableId) {
            return false;
        } else {
            setClickHandler((View.OnClickListener) variable);
        }
        return true;
    }

    public void setModel(HMSettingFallDetectViewModel Model) {
        // The field is written before the dirty bit is set, so the requested rebind reads the new
        // model.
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
            // Reading and zeroing the mask inside one lock means a setter running during this pass
            // sets a fresh bit and triggers its own rebind, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HMSettingFallDetectViewModel model = this.mModel;
        View.OnClickListener clickHandler = this.mClickHandler;
        int makeSosCallsVisibility = 0;
        // Mask 5 means the model changed or a full refresh is due. A handler-only change skips
        // this whole block.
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
            // SOS call item is hidden (GONE) without HFP support
            makeSosCallsVisibility = mIsGearHFPSupported ? 0 : 8;
        }
        // Mask 6 means the handler changed or a full refresh is due. For example, setClickHandler
        // alone leaves mask 2: 2 & 6 is 2, so the listeners are re-attached, while 2 & 5 is 0, so
        // visibility is left as it was.
        if ((dirtyFlags & 6) != 0) {
            this.fallDetectOnoffBtn.setOnClickListener(clickHandler);
            this.fallDetectSensitivity.setOnClickListener(clickHandler);
            this.makeSosCalls.setOnClickListener(clickHandler);
        }
        // The row and its divider take the same value so they appear and disappear together. 0 is
        // View.VISIBLE.
        if ((dirtyFlags & 5) != 0) {
            this.makeSosCallDivider.setVisibility(makeSosCallsVisibility);
            this.makeSosCalls.setVisibility(makeSosCallsVisibility);
        }
    }

    /**
     * Always false, since this binding passes 0 local fields and so has no observed fields to
     * react to.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
