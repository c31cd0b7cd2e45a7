/*
 * Wires a scrolling settings list of fourteen menu cards so that each tap opens the matching
 * settings screen through SettingsMenuLaunchHelper. The public constructor collects 25 views from
 * the root with mapBindings and hands them to the private constructor, which stores them, clears
 * their tags and builds fourteen OnClickListener objects, each carrying a source id from 1 to 14.
 * invalidateAll then sets the single dirty bit and requests a rebind. executeBindings later
 * attaches the listeners. A tap comes back through _internalCallbackOnClick, which switches on the
 * source id. mDirtyFlags is the only state shared between these calls and is read and written
 * under synchronized(this).
 */
package com.samsung.android.gearoplugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.fragment.settings.SettingsMenuLaunchHelper;
import com.samsung.android.gearoplugin.generated.callback.OnClickListener;

public class SettingsListLayoutBindingImpl extends SettingsListLayoutBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids of views that have an id but no binding expression to their slot in the
     * bindings array; here the six dividers fill slots 19 to 24.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 is the only flag read; it means the click listeners still need attaching. Starts as
     * -1 (all bits set) until invalidateAll resets it to 0x1.
     */
    private long mDirtyFlags = -1L;
    /**
     * Container views held by slot number only so their tags can be cleared in the constructor.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    /**
     * The number in each field name differs from the source id passed to it; mCallback17, for
     * example, carries id 14 and so dispatches to launchAboutWatch.
     */
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_notifications_divider, 19);
        sViewsWithIds.put(R.id.menu_general_divider, 20);
        sViewsWithIds.put(R.id.menu_labs_divider, 21);
        sViewsWithIds.put(R.id.menu_display_divider, 22);
        sViewsWithIds.put(R.id.menu_advanced_divider, 23);
        sViewsWithIds.put(R.id.menu_mobile_plans_divider, 24);
    }

    public SettingsListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array: slot 0 is the root scroll view, slots 1 to 18 are
        // tagged views and slots 19 to 24 are the dividers listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private SettingsListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields. The casts must stay in the order of the
        // superclass constructor's parameters, because each slot becomes one named field there.
        super(bindingComponent, root, 0
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[18]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[11]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[13]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[7]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[5]
            , (android.view.View) bindings[23]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[6]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[4]
            , (android.view.View) bindings[22]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[10]
            , (android.view.View) bindings[20]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[17]
            , (android.view.View) bindings[21]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[8]
            , (android.view.View) bindings[24]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[2]
            , (android.view.View) bindings[19]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[3]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout) bindings[14]
            , (com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout) bindings[16]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag the layout used to let mapBindings find this view, now that the view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.menuAboutWatch.setTag(null);
        this.menuAccessibility.setTag(null);
        this.menuAccountAndBackup.setTag(null);
        this.menuAddContentToYourWatch.setTag(null);
        this.menuAdvanced.setTag(null);
        this.menuBattery.setTag(null);
        this.menuDisplay.setTag(null);
        this.menuGeneral.setTag(null);
        this.menuLabs.setTag(null);
        this.menuMobilePlans.setTag(null);
        this.menuNotifications.setTag(null);
        this.menuSoundAndVibration.setTag(null);
        this.menuSyncPhoneSettings.setTag(null);
        this.menuWatchSoftwareUpdate.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 14);
        mCallback15 = new OnClickListener(this, 12);
        mCallback13 = new OnClickListener(this, 10);
        mCallback11 = new OnClickListener(this, 8);
        mCallback8 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 1);
        mCallback16 = new OnClickListener(this, 13);
        mCallback14 = new OnClickListener(this, 11);
        mCallback12 = new OnClickListener(this, 9);
        mCallback10 = new OnClickListener(this, 7);
        mCallback9 = new OnClickListener(this, 6);
        mCallback7 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 2);
        // Sets the dirty bit so the first executeBindings pass attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because a rebind request can race with executeBindings reading and clearing the
        // flags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending; after executeBindings clears the flags this
            // returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: an invalidate arriving after this point sets the bit
        // again and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work this binding has, done after invalidateAll. Example: menuAboutWatch gets
        // mCallback17, which carries id 14, so its tap reaches case 14 and launchAboutWatch.
        if ((dirtyFlags & 0x1L) != 0) {
            this.menuAboutWatch.setOnClickListener(mCallback17);
            this.menuAccessibility.setOnClickListener(mCallback12);
            this.menuAccountAndBackup.setOnClickListener(mCallback13);
            this.menuAddContentToYourWatch.setOnClickListener(mCallback9);
            this.menuAdvanced.setOnClickListener(mCallback7);
            this.menuBattery.setOnClickListener(mCallback8);
            this.menuDisplay.setOnClickListener(mCallback6);
            this.menuGeneral.setOnClickListener(mCallback11);
            this.menuLabs.setOnClickListener(mCallback16);
            this.menuMobilePlans.setOnClickListener(mCallback10);
            this.menuNotifications.setOnClickListener(mCallback4);
            this.menuSoundAndVibration.setOnClickListener(mCallback5);
            this.menuSyncPhoneSettings.setOnClickListener(mCallback14);
            this.menuWatchSoftwareUpdate.setOnClickListener(mCallback15);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids 1 to 14 each map to one helper call, which receives the clicked view; any
        // other id falls through and does nothing. Example: tapping menuNotifications fires
        // mCallback4 with id 1, which calls launchNotifications(view).
        switch(sourceId) {
            case 1: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchNotifications(view);
                break;
            }
            case 2: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchSoundAndVibration(view);
                break;
            }
            case 3: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchDisplay(view);
                break;
            }
            case 4: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchAdvanced(view);
                break;
            }
            case 5: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchBattery(view);
                break;
            }
            case 6: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchAddContents(view);
                break;
            }
            case 7: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchMobilePlans(view);
                break;
            }
            case 8: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchGeneral(view);
                break;
            }
            case 9: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchAccessibility(view);
                break;
            }
            case 10: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchAccountAndBackup(view);
                break;
            }
            case 11: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchSyncPhoneSettings(view);
                break;
            }
            case 12: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchWatchSoftwareUpdate(view);
                break;
            }
            case 13: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchLabs(view);
                break;
            }
            case 14: {
                android.view.View view = callbackArg_0;
                SettingsMenuLaunchHelper.launchAboutWatch(view);
                break;
            }
        }
    }
}
