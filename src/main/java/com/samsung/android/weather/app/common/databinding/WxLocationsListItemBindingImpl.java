/*
 * Binds one row of a locations list to four variables: a location entity that supplies the texts
 * and flags, an icon set that supplies drawables, a view model whose observable action mode and
 * location-service switch change the row's state, and a listener for row events. Each setter and
 * each observable change sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * takes the bits, works out values only for the views those bits touch, and writes them. The
 * constructor wires click, long-click and checkbox callbacks; they pass the row container and the
 * current entity to the listener.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;

/**
 * Concrete row binding; it also acts as the target of its own three callback objects, which
 * forward events to the _internalCallback methods below.
 */
public class WxLocationsListItemBindingImpl extends WxLocationsListItemBinding implements com.samsung.android.weather.app.common.generated.callback.OnCheckedChangeListener.Listener, com.samsung.android.weather.app.common.generated.callback.OnLongClickListener.Listener, com.samsung.android.weather.app.common.generated.callback.OnClickListener.Listener {

    /**
     * No other layouts are included in this row, so it stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no bound expressions to their slots in the bindings array, so
     * mapBindings can still find them for the superclass fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 13 to 19 match the guideline, barrier, layout and divider arguments passed to
        // super in the private constructor.
        sViewsWithIds.put(R.id.locations_item_start_guide, 13);
        sViewsWithIds.put(R.id.locations_item_location_info_layout, 14);
        sViewsWithIds.put(R.id.locations_item_location_barrier, 15);
        sViewsWithIds.put(R.id.locations_item_weather_info_layout, 16);
        sViewsWithIds.put(R.id.locations_item_weather_barrier, 17);
        sViewsWithIds.put(R.id.locations_item_high_low_divider, 18);
        sViewsWithIds.put(R.id.locations_item_end_guide, 19);
    }
    // variables
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback9;
    @Nullable
    private final android.view.View.OnLongClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * Makes a 20-slot array, slots 0 to 19, filled with the row's views by mapBindings from the
     * root view.
     */
    public WxLocationsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private WxLocationsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields: enableLocationService (id 0) and
        // actionMode (id 1), which onFieldChange dispatches on.
        super(bindingComponent, root, 2
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[3]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[4]
            , (com.samsung.android.weather.app.locations.view.WXCheckableConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on each view that has bound expressions, now that mapBindings has
        // located them.
        this.locationsItemCityName.setTag(null);
        this.locationsItemCityStateCountryName.setTag(null);
        this.locationsItemContainer.setTag(null);
        this.locationsItemCurrentLocationIcon.setTag(null);
        this.locationsItemDeleteCheckbox.setTag(null);
        this.locationsItemProbability.setTag(null);
        this.locationsItemReorderView.setTag(null);
        this.locationsItemTime.setTag(null);
        this.locationsItemWeatherCurrentTemper.setTag(null);
        this.locationsItemWeatherHighTemper.setTag(null);
        this.locationsItemWeatherIcon.setTag(null);
        this.locationsItemWeatherLowTemper.setTag(null);
        this.locationsItemWeatherText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.samsung.android.weather.app.common.generated.callback.OnCheckedChangeListener(this, 3);
        mCallback8 = new com.samsung.android.weather.app.common.generated.callback.OnLongClickListener(this, 2);
        mCallback7 = new com.samsung.android.weather.app.common.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first pending bind fills in all views.
        invalidateAll();
    }

    /**
     * Resets the dirty state to the single 0x40 bit, which every mask checked in executeBindings
     * includes, then schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the other bits are not needed, since 0x40 alone forces
                // all values to be recomputed.
                mDirtyFlags = 64L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, meaning executeBindings has not yet consumed
     * the last change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter and returns false for unknown ids; a value of
     * the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Cast to the entity type, so passing any other object here throws ClassCastException.
        if (BR.entity == variableId) {
            setEntity((com.samsung.android.weather.app.locations.entity.WXLocationsEntity) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener) variable);
        }
        else if (BR.icon == variableId) {
            setIcon((com.samsung.android.weather.app.locations.resource.WXLocationsIcon) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its dirty bit under the lock,
     * notify observers of the property, then request a rebind.
     */
    @Override
    public void setEntity(@Nullable com.samsung.android.weather.app.locations.entity.WXLocationsEntity Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            // Bit 0x4 feeds the masks 0x44 and 0x66, so a new entity refreshes all texts and
            // visibilities and the action-mode status of the row.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No mask in executeBindings contains 0x8, so a new listener changes no view; the
            // callbacks read mListener only when an event fires.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable com.samsung.android.weather.app.locations.resource.WXLocationsIcon Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            // Bit 0x10 feeds masks 0x50 (reorder icon) and 0x71 (location icon drawable).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in masks 0x66, 0x62 and 0x71, so a new view model re-reads both
            // observables and moves the observer registrations to its fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when a registered observable changes; the local field id is the one given to
     * updateRegistration in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnableLocationService((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelActionMode((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported with BR._all marks bit 0x1; any other field id leaves the flags alone
     * and returns false.
     */
    private boolean onChangeViewModelEnableLocationService(androidx.databinding.ObservableBoolean ViewModelEnableLocationService, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as above for the action mode, marking bit 0x2.
     */
    private boolean onChangeViewModelActionMode(androidx.databinding.ObservableInt ViewModelActionMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first computes every needed value from the snapshot of dirty bits,
     * then writes only the views whose mask matches.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step, so a change that comes during this
            // pass sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables once into locals so a setter running meanwhile cannot change them
        // partway through one pass.
        com.samsung.android.weather.app.locations.entity.WXLocationsEntity entity = mEntity;
        com.samsung.android.weather.app.locations.resource.WXLocationsIcon icon = mIcon;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        int deleteCheckboxVisibility = 0;
        int massVisibility = 0;
        int currentLocationIconVisibility = 0;
        java.lang.String entityCurrentTemp = null;
        java.lang.String entityCityName = null;
        java.lang.String entityLowTemp = null;
        java.lang.String entityStateNCountryName = null;
        java.lang.String entityTts = null;
        java.lang.String entityWeatherText = null;
        java.lang.String entityPrecipitationText = null;
        java.lang.String entityHighTemp = null;
        java.lang.String entityCurrentDateNTime = null;
        boolean entityIsMass = false;
        boolean entityIsCurrentLocation = false;
        android.graphics.drawable.Drawable iconGetReorderIcon = null;
        android.graphics.drawable.Drawable iconGPSIcon = null;
        android.graphics.drawable.Drawable iconGPSDisabledIcon = null;
        android.graphics.drawable.Drawable currentLocationIconDrawable = null;
        androidx.databinding.ObservableBoolean viewModelEnableLocationService = null;
        boolean viewModelEnableLocationServiceGet = false;
        androidx.databinding.ObservableInt viewModelActionMode = null;
        int viewModelActionModeGet = 0;
        boolean viewModelActionModeValueZero = false;
        int locationsItemTimeMaxLines = 0;
        int entityTotalCount = 0;
        boolean entityIsSingleLocation = false;
        int reorderViewVisibilityInNormalMode = 0;
        int reorderViewVisibility = 0;

        // The entity is read only when bit 0x4 or 0x40 is set; on a null entity all strings stay
        // null and both flags false, so the related views are hidden.
        if ((dirtyFlags & 0x66L) != 0 && (dirtyFlags & 0x44L) != 0) {
                if (entity != null) {
                    // read entity.currentTemp
                    entityCurrentTemp = entity.getCurrentTemp();
                    // read entity.cityName
                    entityCityName = entity.getCityName();
                    // read entity.lowTemp
                    entityLowTemp = entity.getLowTemp();
                    // read entity.stateNCountryName
                    entityStateNCountryName = entity.getStateNCountryName();
                    // read entity.isMass()
                    entityIsMass = entity.isMass();
                    // read entity.isCurrentLocation()
                    entityIsCurrentLocation = entity.isCurrentLocation();
                    // read entity.tts
                    entityTts = entity.getTts();
                    // read entity.weatherText
                    entityWeatherText = entity.getWeatherText();
                    // read entity.precipitationText
                    entityPrecipitationText = entity.getPrecipitationText();
                    // read entity.highTemp
                    entityHighTemp = entity.getHighTemp();
                    // read entity.currentDateNTime
                    entityCurrentDateNTime = entity.getCurrentDateNTime();
                }
            // Bits 0x1000/0x800 and 0x10000/0x8000 record which branch each flag took; no later
            // mask tests them.
            if ((dirtyFlags & 0x44L) != 0) {
                if (entityIsMass) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x44L) != 0) {
                if (entityIsCurrentLocation) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read entity.isMass() ? View.VISIBLE : View.GONE
                massVisibility = ((entityIsMass) ? (View.VISIBLE) : (View.GONE));
                // read entity.isCurrentLocation() ? View.VISIBLE : View.GONE
                currentLocationIconVisibility = ((entityIsCurrentLocation) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x50: only a new icon set or a full invalidate refetches the reorder drawable.
        if ((dirtyFlags & 0x50L) != 0) {
                if (icon != null) {
                    // read icon.reorderIcon
                    iconGetReorderIcon = icon.getReorderIcon();
                }
        }
        // Mask 0x77 covers every input read by the view-model block below, so the whole block is
        // skipped when only the listener changed.
        if ((dirtyFlags & 0x77L) != 0) {
            if ((dirtyFlags & 0x71L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.enableLocationService
                        viewModelEnableLocationService = viewModel.enableLocationService;
                    }
                    // Registers the current observable, or null, under local field id 0, so later
                    // set() calls on it arrive at onFieldChange case 0.
                    updateRegistration(0, viewModelEnableLocationService);
                    if (viewModelEnableLocationService != null) {
                        // read viewModel.enableLocationService.get()
                        viewModelEnableLocationServiceGet = viewModelEnableLocationService.get();
                    }
                // Bit 0x40000 marks enabled and 0x20000 disabled; only the matching GPS drawable
                // is fetched further down.
                if ((dirtyFlags & 0x71L) != 0) {
                    if (viewModelEnableLocationServiceGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
            }
            if ((dirtyFlags & 0x66L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.actionMode
                        viewModelActionMode = viewModel.actionMode;
                    }
                    // Same registration for actionMode under local field id 1, matching
                    // onFieldChange case 1.
                    updateRegistration(1, viewModelActionMode);
                    if (viewModelActionMode != null) {
                        // read viewModel.actionMode.get()
                        viewModelActionModeGet = viewModelActionMode.get();
                    }
                    // read viewModel.actionMode.get() == 0
                    viewModelActionModeValueZero = viewModelActionModeGet == 0;
                // Example: actionMode 0 gives value-zero true, sets 0x100 and 0x100000, checkbox
                // VISIBLE and one line of time; actionMode 3 sets 0x80 and 0x80000, checkbox GONE
                // and two lines.
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelActionModeValueZero) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                // Bit 0x4000 is set only when actionMode is 0; it alone decides whether the
                // entity's total count is read below.
                if ((dirtyFlags & 0x66L) != 0) {
                    if (viewModelActionModeValueZero) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    // read viewModel.actionMode.get() == 0 ? View.VISIBLE : View.GONE
                    deleteCheckboxVisibility = ((viewModelActionModeValueZero) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.actionMode.get() == 0 ? 1 : 2
                    locationsItemTimeMaxLines = ((viewModelActionModeValueZero) ? (1) : (2));
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x4000L) != 0) {
                // Reached only in normal mode (actionMode 0); a null entity leaves the count 0, so
                // the row is treated as one of several.
                if (entity != null) {
                    // read entity.totalCount
                    entityTotalCount = entity.getTotalCount();
                }
                // read entity.totalCount == 1
                entityIsSingleLocation = entityTotalCount == 1;
            // Example: totalCount 1 sets 0x400 and gives the reorder view INVISIBLE, so it keeps
            // its space; totalCount 4 sets 0x200 and VISIBLE.
            if ((dirtyFlags & 0x4000L) != 0) {
                if (entityIsSingleLocation) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read entity.totalCount == 1 ? View.INVISIBLE : View.VISIBLE
                reorderViewVisibilityInNormalMode = ((entityIsSingleLocation) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // Mask 0x60000 is the pair of bits set above; each drawable is fetched only if its bit is
        // set and the icon set is not null.
        if ((dirtyFlags & 0x60000L) != 0) {
                if ((dirtyFlags & 0x40000L) != 0 && icon != null) {
                    // read icon.GPSIcon
                    iconGPSIcon = icon.getGPSIcon();
                }
                if ((dirtyFlags & 0x20000L) != 0 && icon != null) {
                    // read icon.GPSDisabledIcon
                    iconGPSDisabledIcon = icon.getGPSDisabledIcon();
                }
        }

        // In normal mode the reorder view takes the count-based value; in any other mode it is
        // GONE regardless of totalCount.
        if ((dirtyFlags & 0x66L) != 0) {
                // read viewModel.actionMode.get() == 0 ? (entity.totalCount == 1 ? View.INVISIBLE : View.VISIBLE) : View.GONE
                reorderViewVisibility = ((viewModelActionModeValueZero) ? (reorderViewVisibilityInNormalMode) : (View.GONE));
        }
        // Picks the drawable chosen by the service switch; with a null icon set both stay null and
        // the image is cleared.
        if ((dirtyFlags & 0x71L) != 0) {
                // read viewModel.enableLocationService.get() ? icon.GPSIcon : icon.GPSDisabledIcon
                currentLocationIconDrawable = ((viewModelEnableLocationServiceGet) ? (iconGPSIcon) : (iconGPSDisabledIcon));
        }
        // batch finished
        if ((dirtyFlags & 0x44L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemCityName, entityCityName);
            // Texts and visibilities from the entity are written together under mask 0x44, so they
            // always match the same entity read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemCityStateCountryName, entityStateNCountryName);
            this.locationsItemCurrentLocationIcon.setVisibility(currentLocationIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemProbability, entityPrecipitationText);
            this.locationsItemProbability.setVisibility(massVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemTime, entityCurrentDateNTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemWeatherCurrentTemper, entityCurrentTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemWeatherHighTemper, entityHighTemp);
            // The weather icon is handed the whole entity instead of one read value, so a null
            // entity is passed through as is.
            com.samsung.android.weather.app.locations.binder.WXLocationsBindings.bindLocationsItemWeatherIcon(this.locationsItemWeatherIcon, entity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemWeatherLowTemper, entityLowTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsItemWeatherText, entityWeatherText);
            this.locationsItemWeatherText.setVisibility(massVisibility);
            // api target 4
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                // The entity's tts string becomes the container's content description.
                this.locationsItemContainer.setContentDescription(entityTts);
            }
        }
        // Bit 0x40 is set only by invalidateAll, so the listeners are attached once at the first
        // bind and again only after a full invalidate.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.locationsItemContainer.setOnClickListener(mCallback7);
            this.locationsItemContainer.setOnLongClickListener(mCallback8);
            // Passes a null inverse listener, so checking the box only calls mCallback9 and writes
            // nothing back to any variable.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.locationsItemDeleteCheckbox, mCallback9, (androidx.databinding.InverseBindingListener)null);
        }
        // Action-mode status is applied before the reorder visibility, so the visibility computed
        // here is the last one written to that view.
        if ((dirtyFlags & 0x66L) != 0) {
            // api target 1

            com.samsung.android.weather.app.locations.adapter.WXLocationsRecyclerAdapter.updateStatusByActionMode(this.locationsItemContainer, this.locationsItemDeleteCheckbox, this.locationsItemWeatherInfoLayout, this.locationsItemReorderView, viewModelActionModeGet, entity);
            this.locationsItemReorderView.setVisibility(reorderViewVisibility);
        }
        // Mask 0x71 matches the inputs of the location-icon choice: the service switch, icon set,
        // view model or full invalidate.
        if ((dirtyFlags & 0x71L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.locationsItemCurrentLocationIcon, currentLocationIconDrawable);
        }
        // Checkbox visibility and the time's line count both come from actionMode; see the example
        // at the action-mode branch above.
        if ((dirtyFlags & 0x62L) != 0) {
            // api target 1

            this.locationsItemDeleteCheckbox.setVisibility(deleteCheckboxVisibility);
            this.locationsItemTime.setMaxLines(locationsItemTimeMaxLines);
        }
        // Shares mask 0x50 with the read of the reorder drawable, so the value written here is
        // always the one fetched in this pass.
        if ((dirtyFlags & 0x50L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.locationsItemReorderView, iconGetReorderIcon);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // listener
        com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener viewModelListener = mListener;
        // entity
        com.samsung.android.weather.app.locations.entity.WXLocationsEntity viewModel = mEntity;
        // listener != null
        boolean viewModelListenerJavaLangObjectNull = false;



        // With no listener the check change is dropped; the local named viewModel holds mEntity,
        // and the container is passed instead of the checkbox.
        viewModelListenerJavaLangObjectNull = (viewModelListener) != (null);
        if (viewModelListenerJavaLangObjectNull) {




            viewModelListener.onCheckedChanged(locationsItemContainer, callbackArg_1, viewModel);
        }
    }
    /**
     * Long-click events on the container come here with the same snapshot of mListener and
     * mEntity.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener viewModelListener = mListener;
        // entity
        com.samsung.android.weather.app.locations.entity.WXLocationsEntity viewModel = mEntity;
        // listener != null
        boolean viewModelListenerJavaLangObjectNull = false;
        // listener.onLongClickListener(locationsItemContainer, entity)
        boolean viewModelListenerBooleanFalseOnLongClick = false;



        // With no listener this returns false, so the long click is not consumed.
        viewModelListenerJavaLangObjectNull = (viewModelListener) != (null);
        if (viewModelListenerJavaLangObjectNull) {


            // The listener's boolean is returned to the view as the result of the long click.
            viewModelListenerBooleanFalseOnLongClick = viewModelListener.onLongClickListener(locationsItemContainer, viewModel);
        }
        return viewModelListenerBooleanFalseOnLongClick;
    }
    /**
     * Click events on the container come here; the clicked view argument and sourceId are not
     * used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener viewModelListener = mListener;
        // entity
        com.samsung.android.weather.app.locations.entity.WXLocationsEntity viewModel = mEntity;
        // listener != null
        boolean viewModelListenerJavaLangObjectNull = false;



        // Does nothing if no listener has been set; otherwise the listener gets the container and
        // the current entity.
        viewModelListenerJavaLangObjectNull = (viewModelListener) != (null);
        if (viewModelListenerJavaLangObjectNull) {




            // The entity passed is the one stored by setEntity, which may be null.
            viewModelListener.onClickListener(locationsItemContainer, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.enableLocationService
        flag 1 (0x2L): viewModel.actionMode
        flag 2 (0x4L): entity
        flag 3 (0x8L): listener
        flag 4 (0x10L): icon
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
