/*
 * Connects the SOS settings screen layout to an HMSettingSosViewModel and a click listener. The
 * public constructor has mapBindings collect ten views into an array. The private constructor
 * hands that array to the parent binding and to two local layout fields. setModel and
 * setClickHandler record what changed as bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits, derives visibility from two model booleans and applies
 * visibility and listeners to the views; every access to mDirtyFlags happens inside
 * synchronized(this), so bits set on another thread are not lost.
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;

public class ActivitySettingSosBindingImpl extends ActivitySettingSosBinding  {

    /**
     * Null because the layout includes no other layouts that have their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views found by id rather than by
        // binding tag. Slots 5 to 9 are filled this way and slots 0 to 4 come from tagged views,
        // which makes the ten slots the constructor asks for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sendSOSDivider, 5);
        sViewsWithIds.put(R.id.emergenyDivider, 6);
        sViewsWithIds.put(R.id.bmanagerScrollView, 7);
        sViewsWithIds.put(R.id.SendSOS, 8);
        sViewsWithIds.put(R.id.emergency_contact_title, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySettingSosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, one slot for each view index 0 to 9 used by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySettingSosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem) bindings[3]
            , (com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem) bindings[2]
            , (com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem) bindings[4]
            , (com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so the tag
        // is free for other code.
        this.EmergencyContact.setTag(null);
        this.FallDetection.setTag(null);
        this.MakeSOSCallsTo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        setRootTag(root);
        // Schedules the first bind, so the views get their initial visibility and listeners even
        // if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It is assigned rather than ORed, replacing the
                // all-ones start value. executeBindings tests it in both the 0x5 and 0x6 masks, so
                // both the model branch and the listener branch run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the field starts as
            // all ones and invalidateAll leaves 0x4 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, so the caller knows this layout does not
        // declare it. A value of the wrong type for id 10 or 2 fails the cast with a
        // ClassCastException.
        if (10 == variableId) {
            setModel((com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosViewModel) variable);
        }
        else if (2 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosViewModel Model) {
        // The field is written before the lock is taken; the dirty bit set afterwards makes the
        // next executeBindings read the new value.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property listeners that the model variable changed, then asks
        // for executeBindings to run.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x2 drives only the listener branch, so a new click handler does not recompute
            // any visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setter that runs during the rest of this
        // method sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsSupportDetectFalls = false;
        com.samsung.android.gearoplugin.activity.setting.sos.viewmodel.HMSettingSosViewModel model = mModel;
        android.view.View.OnClickListener clickHandler = mClickHandler;
        int modelIsSupportDetectFallsViewVISIBLEViewGONE = 0;
        boolean modelMIsGearHFPSupported = false;
        int modelMIsGearHFPSupportedViewVISIBLEViewGONE = 0;

        // Runs for a new model or a full refresh (0x1 or 0x4). With a null model both booleans
        // stay false, so the fall detection item, its divider, the SOS-call item and its divider
        // are all set to GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.mIsGearHFPSupported
                    modelMIsGearHFPSupported = model.mIsGearHFPSupported;
                }

                if (model != null) {
                    // read model.isSupportDetectFalls
                    modelIsSupportDetectFalls = model.isSupportDetectFalls;
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelMIsGearHFPSupported) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelIsSupportDetectFalls) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read model.mIsGearHFPSupported ? View.VISIBLE : View.GONE
                modelMIsGearHFPSupportedViewVISIBLEViewGONE = ((modelMIsGearHFPSupported) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.isSupportDetectFalls ? View.VISIBLE : View.GONE
                modelIsSupportDetectFallsViewVISIBLEViewGONE = ((modelIsSupportDetectFalls) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Both items share one listener, which must tell them apart by the view it receives.
            this.EmergencyContact.setOnClickListener(clickHandler);
            this.MakeSOSCallsTo.setOnClickListener(clickHandler);
        }
        // Example: isSupportDetectFalls true and mIsGearHFPSupported false shows FallDetection and
        // sendSOSDivider but hides MakeSOSCallsTo and emergenyDivider. EmergencyContact's
        // visibility is never changed here.
        if ((dirtyFlags & 0x5L) != 0) {

            this.FallDetection.setVisibility(modelIsSupportDetectFallsViewVISIBLEViewGONE);
            this.MakeSOSCallsTo.setVisibility(modelMIsGearHFPSupportedViewVISIBLEViewGONE);
            this.emergenyDivider.setVisibility(modelMIsGearHFPSupportedViewVISIBLEViewGONE);
            this.sendSOSDivider.setVisibility(modelIsSupportDetectFallsViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): null
        flag 3 (0x8L): model.isSupportDetectFalls ? android.view.View.VISIBLE : android.view.View.GONE
        flag 4 (0x10L): model.isSupportDetectFalls ? android.view.View.VISIBLE : android.view.View.GONE
        flag 5 (0x20L): model.mIsGearHFPSupported ? android.view.View.VISIBLE : android.view.View.GONE
        flag 6 (0x40L): model.mIsGearHFPSupported ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
