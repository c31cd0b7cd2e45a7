/*
 * Binds one row of a location-selection list to its views: each setter stores a value, sets a
 * dirty bit and asks for a rebind, and executeBindings later pushes only the parts whose bits are
 * set into the views. The row's data comes from the entity; the view model adds three observables
 * (location-service state, action mode and the selected widget key), and the icon supplies the GPS
 * drawables. Changes to those observables arrive through onFieldChange, which sets their own bits.
 * Taps on the row container reach _internalCallbackOnClick, which forwards the container and the
 * current entity to the listener. The dirty bits are read and written under this object's lock.
 */
package com.samsung.android.weather.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.weather.app.common.BR;
import com.samsung.android.weather.app.common.R;

/**
 * Implements the click-callback Listener so that the single row click can be routed back into this
 * binding, where the current listener and entity are read.
 */
public class WxLocationsSelectListItemBindingImpl extends WxLocationsSelectListItemBinding implements com.samsung.android.weather.app.common.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expressions, mapped to indices 12–18 of the bindings array
     * so the superclass can still expose them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.locations_select_item_start_guide, 12);
        sViewsWithIds.put(R.id.locations_select_item_location_info_layout, 13);
        sViewsWithIds.put(R.id.locations_select_item_location_barrier, 14);
        sViewsWithIds.put(R.id.locations_select_item_weather_info_layout, 15);
        sViewsWithIds.put(R.id.locations_select_item_weather_barrier, 16);
        sViewsWithIds.put(R.id.locations_select_item_high_low_divider, 17);
        sViewsWithIds.put(R.id.locations_select_item_end_guide, 18);
    }
    // dirty flag bits; 0x80 requests a full rebind
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public WxLocationsSelectListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 19 views; indices 0–11 are the bound
        // views and 12–18 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private WxLocationsSelectListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding watches, matching registration ids
        // 0, 1 and 2 used in executeBindings and onFieldChange.
        super(bindingComponent, root, 3
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[3]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[17]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RadioButton) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.samsung.android.weather.ui.common.widget.view.WXSizeLimitedTextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags of the bound views now that they are captured, and setRootTag then
        // attaches this binding to the root view.
        this.locationsSelectItemCityName.setTag(null);
        this.locationsSelectItemCityStateCountryName.setTag(null);
        this.locationsSelectItemContainer.setTag(null);
        this.locationsSelectItemCurrentLocationIcon.setTag(null);
        this.locationsSelectItemWeatherHighTemper.setTag(null);
        this.locationsSelectItemWeatherLowTemper.setTag(null);
        this.locationsSelectItemProbability.setTag(null);
        this.locationsSelectItemRadioButton.setTag(null);
        this.locationsSelectItemWeatherCurrentTemper.setTag(null);
        this.locationsSelectItemTime.setTag(null);
        this.locationsSelectItemWeatherIcon.setTag(null);
        this.locationsSelectItemWeatherText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.samsung.android.weather.app.common.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings to take every branch, including attaching the click
        // listener, which is set only on a full rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs in the bits; 0x80 matches every mask tested in
                // executeBindings, so any partial bits it overwrites are covered.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including a setter's variable bit, means a binding pass has not
            // yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not use; a matching id with an object
        // of the wrong type fails in the cast.
        boolean variableSet = true;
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
     * Bit 0x8 drives the text, visibility, weather-icon and radio-button updates in
     * executeBindings.
     */
    public void setEntity(@Nullable com.samsung.android.weather.app.locations.entity.WXLocationsEntity Entity) {
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in none of the masks executeBindings tests, because the listener is read only
     * when a click happens.
     */
    public void setListener(@Nullable com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x20 triggers only the GPS drawable choice, through mask 0xe1.
     */
    public void setIcon(@Nullable com.samsung.android.weather.app.locations.resource.WXLocationsIcon Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }
    /**
     * Bit 0x40 makes executeBindings re-read all three observables from the new view model and
     * re-register on them.
     */
    public void setViewModel(@Nullable com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 location service, 1 action mode, 2
        // widget select key; any other id is not handled and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnableLocationService((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelActionMode((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelWidgetSelectKey((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnableLocationService(androidx.databinding.ObservableBoolean ViewModelEnableLocationService, int fieldId) {
        // Only a whole-object change (BR._all), which is what an ObservableBoolean set reports,
        // marks the field dirty; other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActionMode(androidx.databinding.ObservableInt ViewModelActionMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWidgetSelectKey(androidx.databinding.ObservableField<java.lang.String> ViewModelWidgetSelectKey, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that lands during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean entityIsMass = false;
        java.lang.String entityCityName = null;
        java.lang.String entityLowTemp = null;
        java.lang.String entityStateNCountryName = null;
        boolean viewModelActionModeIsDefault = false;
        android.graphics.drawable.Drawable iconGPSIcon = null;
        com.samsung.android.weather.app.locations.entity.WXLocationsEntity entity = mEntity;
        android.graphics.drawable.Drawable iconGPSDisabledIcon = null;
        int entityIsCurrentLocationViewVISIBLEViewGONE = 0;
        java.lang.String entityWeatherText = null;
        java.lang.String entityTts = null;
        boolean entityIsCurrentLocation = false;
        int entityIsMassViewVISIBLEViewGONE = 0;
        java.lang.String entityCurrentTemp = null;
        java.lang.String entityHighTemp = null;
        com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener listener = mListener;
        androidx.databinding.ObservableField<java.lang.String> viewModelWidgetSelectKey = null;
        com.samsung.android.weather.app.locations.resource.WXLocationsIcon icon = mIcon;
        androidx.databinding.ObservableInt viewModelActionMode = null;
        java.lang.String viewModelWidgetSelectKeyGet = null;
        int viewModelActionModeGet = 0;
        int viewModelActionModeMaxLines = 0;
        java.lang.String entityPrecipitationText = null;
        com.samsung.android.weather.app.locations.viewmodel.WXLocationsViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelEnableLocationServiceGetIconGPSIconIconGPSDisabledIcon = null;
        java.lang.String entityCurrentDateNTime = null;
        androidx.databinding.ObservableBoolean viewModelEnableLocationService = null;
        boolean viewModelEnableLocationServiceGet = false;

        // 0xcc is all | viewModel | entity | widgetSelectKey; the inner 0x88 check narrows it to
        // all | entity for the entity reads.
        if ((dirtyFlags & 0xccL) != 0) {


            if ((dirtyFlags & 0x88L) != 0) {

                // With a null entity every string stays null and both flags stay false, so the
                // texts are cleared and the probability, weather text and location icon become
                // GONE.
                if (entity != null) {
                    // read entity.currentTemp
                    entityCurrentTemp = entity.getCurrentTemp();
                    // read entity.cityName
                    entityCityName = entity.getCityName();
                    // read entity.lowTemp
                    entityLowTemp = entity.getLowTemp();
                    // read entity.stateNCountryName
                    entityStateNCountryName = entity.getStateNCountryName();
                    // read entity.isMass
                    entityIsMass = entity.isMass();
                    // read entity.isCurrentLocation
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
                if(entityIsMass) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                if(entityIsCurrentLocation) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }

                // read entity.isMass ? View.VISIBLE : View.GONE
                entityIsMassViewVISIBLEViewGONE = ((entityIsMass) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read entity.isCurrentLocation ? View.VISIBLE : View.GONE
                entityIsCurrentLocationViewVISIBLEViewGONE = ((entityIsCurrentLocation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

        }

        // 0xef covers every source except the listener bit; each inner block then narrows to the
        // sources its own value depends on.
        if ((dirtyFlags & 0xefL) != 0) {


            if ((dirtyFlags & 0xe1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enableLocationService
                        viewModelEnableLocationService = viewModel.enableLocationService;
                    }
                    // Registering under id 0 makes later set() calls on this observable arrive as
                    // onFieldChange(0, ...); passing null drops the old registration when the view
                    // model is gone.
                    updateRegistration(0, viewModelEnableLocationService);


                    if (viewModelEnableLocationService != null) {
                        // read viewModel.enableLocationService.get()
                        viewModelEnableLocationServiceGet = viewModelEnableLocationService.get();
                    }
                // Records which GPS drawable is needed, so only that one is fetched from the icon
                // below.
                if(viewModelEnableLocationServiceGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionMode
                        viewModelActionMode = viewModel.actionMode;
                    }
                    updateRegistration(1, viewModelActionMode);


                    if (viewModelActionMode != null) {
                        // read viewModel.actionMode.get()
                        viewModelActionModeGet = viewModelActionMode.get();
                    }


                    // read viewModel.actionMode.get() == 0
                    viewModelActionModeIsDefault = (viewModelActionModeGet) == (0);
                if(viewModelActionModeIsDefault) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }


                    // read viewModel.actionMode.get() == 0 ? 1 : 2
                    viewModelActionModeMaxLines = ((viewModelActionModeIsDefault) ? (1) : (2));
            }

            // Re-read when the entity changes too, because the radio button state depends on both
            // the key and the entity.
            if ((dirtyFlags & 0xccL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getWidgetSelectKey()
                        viewModelWidgetSelectKey = viewModel.getWidgetSelectKey();
                    }
                    updateRegistration(2, viewModelWidgetSelectKey);


                    if (viewModelWidgetSelectKey != null) {
                        // read viewModel.getWidgetSelectKey().get()
                        viewModelWidgetSelectKeyGet = viewModelWidgetSelectKey.get();
                    }
            }
        }
        // 0x3000 is the union of the two GPS branch bits; exactly one of them is set when the 0xe1
        // block above ran.
        if ((dirtyFlags & 0x3000L) != 0) {

            if ((dirtyFlags & 0x2000L) != 0) {
                if (icon != null) {
                    // read icon.getGPSIcon()
                    iconGPSIcon = icon.getGPSIcon();
                }
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                if (icon != null) {
                    // read icon.getGPSDisabledIcon()
                    iconGPSDisabledIcon = icon.getGPSDisabledIcon();
                }
            }
        }

        if ((dirtyFlags & 0xe1L) != 0) {
            // Example: location service on picks icon.getGPSIcon(); off, or no view model, picks
            // the disabled icon; a null icon leaves the drawable null.
            if(viewModelEnableLocationServiceGet) {
                viewModelEnableLocationServiceGetIconGPSIconIconGPSDisabledIcon = iconGPSIcon;
            }
            else {
                viewModelEnableLocationServiceGetIconGPSIconIconGPSDisabledIcon = iconGPSDisabledIcon;
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemCityName, entityCityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemCityStateCountryName, entityStateNCountryName);
            this.locationsSelectItemCurrentLocationIcon.setVisibility(entityIsCurrentLocationViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemProbability, entityPrecipitationText);
            this.locationsSelectItemProbability.setVisibility(entityIsMassViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemTime, entityCurrentDateNTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemWeatherCurrentTemper, entityCurrentTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemWeatherHighTemper, entityHighTemp);
            com.samsung.android.weather.app.locations.binder.WXLocationsBindings.bindLocationsItemWeatherIcon(this.locationsSelectItemWeatherIcon, entity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemWeatherLowTemper, entityLowTemp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationsSelectItemWeatherText, entityWeatherText);
            this.locationsSelectItemWeatherText.setVisibility(entityIsMassViewVISIBLEViewGONE);
            // View.setContentDescription exists from API level 4, hence the guard; the entity's
            // tts text becomes the spoken description of the whole row.
            if (getBuildSdkInt() >= 4) {
                this.locationsSelectItemContainer.setContentDescription(entityTts);
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // mCallback6 never changes, so the listener is attached only on a full rebind, not on
            // every entity or listener change.
            this.locationsSelectItemContainer.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0xe1L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.locationsSelectItemCurrentLocationIcon, viewModelEnableLocationServiceGetIconGPSIconIconGPSDisabledIcon);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            // The adapter's static helper decides the radio button state from the selected key and
            // this row's entity.
            com.samsung.android.weather.app.locations.adapter.WXLocationsSelectRecyclerAdapter.updateSelectKey(this.locationsSelectItemRadioButton, viewModelWidgetSelectKeyGet, entity);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Time text wraps to 2 lines outside the default action mode, 1 line inside it.
            this.locationsSelectItemTime.setMaxLines(viewModelActionModeMaxLines);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Listener and entity are read at click time, so a click always uses the latest values
        // set, even before a pending rebind runs.
        com.samsung.android.weather.app.locations.binder.WXLocationsItemActionsListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        com.samsung.android.weather.app.locations.entity.WXLocationsEntity entity = mEntity;


        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            // Passes the row container instead of callbackArg_0, and the entity may be null if
            // none has been set; with no listener the tap is ignored.
            listener.onClickListener(locationsSelectItemContainer, entity);
        }
    }

}
