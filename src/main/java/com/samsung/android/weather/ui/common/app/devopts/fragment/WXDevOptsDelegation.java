/*
 * Binds the developer-options preference rows of a PreferenceFragmentCompat to the presenter's
 * entity. Each load method looks rows up by key, sets the checked state, value or summary from the
 * entity, takes visibility from the caller's flags, and attaches the caller's listeners; any key
 * the fragment lacks is skipped. The presenter's entity must already be loaded, since every found
 * row reads getEntity, and rows reflect the entity only as it was at the time of the call.
 */
package com.samsung.android.weather.ui.common.app.devopts.fragment;

import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.ui.common.app.devopts.WXDevOptsPresenter;
import com.samsung.android.weather.ui.common.widget.preference.WXDropDownPreference;

/**
 * Holds no state of its own beyond the fragment and presenter; calling a load method again rebinds
 * the rows to the entity's current values.
 */
public class WXDevOptsDelegation {

    /**
     * Source of every lookup; before its preferences exist, findPreference returns null and
     * nothing is bound.
     */
    protected PreferenceFragmentCompat mParent;
    /**
     * Its entity must be non-null whenever a found row is bound, or a NullPointerException
     * follows.
     */
    protected WXDevOptsPresenter mPresenter;

    public WXDevOptsDelegation(PreferenceFragmentCompat parent, WXDevOptsPresenter presenter) {
        mParent = parent;
        mPresenter = presenter;
    }

    /**
     * Gives all five category groups the same visibility; a category missing from the fragment is
     * skipped.
     */
    public void loadCategories(int SystemFeature, boolean visible) {
        // Each key is a fixed string that must exactly match the key the fragment's preference was
        // given.
        PreferenceCategory category = mParent.findPreference("SystemFeatures");
        if (category != null) {
            category.setVisible(visible);
        }

        category = mParent.findPreference("Resource");
        if (category != null) {
            category.setVisible(visible);
        }

        category = mParent.findPreference("DataOperation");
        if (category != null) {
            category.setVisible(visible);
        }

        category = mParent.findPreference("DebugFeatures");
        if (category != null) {
            category.setVisible(visible);
        }

        category = mParent.findPreference("WeatherFeatures");
        if (category != null) {
            category.setVisible(visible);
        }

    }

    /**
     * Binds only the TimeLimitApply switch, whose toggles go to the change listener.
     */
    public void loadDebugFeaturePreference(
            boolean timeLimitApply,
            Preference.OnPreferenceClickListener onPreferenceClickListener,
            Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        // The cast fails with ClassCastException if the row with this key is not a switch.
        SwitchPreferenceCompat preference = (SwitchPreferenceCompat) mParent.findPreference("TimeLimitApply");
        if (preference != null) {
            // The checked state comes from the entity while visibility comes from the argument, so
            // a switch can be hidden yet checked.
            preference.setChecked(mPresenter.getEntity().isTimeLimitApply());
            preference.setVisible(timeLimitApply);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
    }

    /**
     * Binds every system-feature row; the entity's values fill the rows and OperationMode decides
     * which of them are shown.
     */
    public void loadSystemFeaturePreference(
            int OperationMode,
            boolean timeLimitApply,
            Preference.OnPreferenceClickListener onPreferenceClickListener,
            Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        // Only mode 1 shows the option rows; any other value hides them, while the provider
        // dropdown and the staging switch stay visible in every mode.
        boolean isOptionVisible = (1 == OperationMode);

        /**
         * ForecastProvider
         **/
        WXDropDownPreference forecastProvider = (WXDropDownPreference) mParent.findPreference("ForecastProviders");
        if (forecastProvider != null) {
            // The entity stores a provider id but the dropdown holds the provider's name, so the
            // dropdown's entry values must be provider names; setValue runs before setSummary so
            // that the summary shows the new entry.
            forecastProvider.setValue(ForecastProviderManager.getInfo(mPresenter.getEntity().getForecastProvider()).getName());
            forecastProvider.setSummary(forecastProvider.getEntry());
            forecastProvider.setVisible(true);
            forecastProvider.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }


        /**
         * Verizon
         **/
        SwitchPreferenceCompat preference = (SwitchPreferenceCompat) mParent.findPreference("Verizon");
        // Each switch below follows one pattern: checked from an entity flag, shown only when
        // isOptionVisible, and reporting to the same change listener, which receives the changed
        // Preference so it can tell the rows apart.
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isVerizon());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * US Vendor
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("USVendor");
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isUsVendor());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * Dispute Area
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("DisputeArea");
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isDisputeArea());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }


        /**
         * Minimize SoftKeyBoard
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("MinimizeKeyBoard");
        // saveToJson resets this flag and two others to false when the provider is not global, so
        // after a save this switch shows unchecked for such providers once the rows are rebound.
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isMinimizeKeyboard());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }


        /**
         * Mass Device
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("MassDevice");
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isMassDevice());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * slog encryption
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("SLog");
        if (preference != null) {
            preference.setChecked(mPresenter.getEntity().isSlogEnc());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * china network permission
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("ChinaNetworkPermission");
        if (preference != null) {
            // The checked state comes not from the entity but from the presenter, which blocks
            // while reading SHOW_WLAN_POPUP; only a stored value of 1 checks it.
            preference.setChecked(mPresenter.getChinaPermission(mParent.getContext()));
            // The row needs both mode 1 and a provider whose info reports isChinaProvider; mode 1
            // with any other provider hides it.
            preference.setVisible(isOptionVisible && ForecastProviderManager.getInfo(mPresenter.getEntity().getForecastProvider()).isChinaProvider());
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * Model
         **/
        Preference model = mParent.findPreference("Model");
        // The text rows from here to the API language show the entity's string as their summary
        // and take the click listener instead of the change listener, so editing them is left to
        // the click handler.
        if (model != null) {
            model.setSummary(mPresenter.getEntity().getModel());
            model.setVisible(isOptionVisible);
            model.setOnPreferenceClickListener(onPreferenceClickListener);
        }

        /**
         * Brand
         **/
        Preference brand = mParent.findPreference("Brand");
        if (brand != null) {
            brand.setSummary(mPresenter.getEntity().getBrand());
            brand.setVisible(isOptionVisible);
            brand.setOnPreferenceClickListener(onPreferenceClickListener);
        }

        /**
         * Manufacturer
         **/
        Preference manufacturer = mParent.findPreference("Manufacturer");
        if (manufacturer != null) {
            manufacturer.setSummary(mPresenter.getEntity().getManufacturer());
            manufacturer.setVisible(isOptionVisible);
            manufacturer.setOnPreferenceClickListener(onPreferenceClickListener);
        }


        /**
         * Sales Code
         **/
        Preference salesCode = mParent.findPreference("SalesCode");
        if (salesCode != null) {
            // When the entity holds defaults, this starts as the configuration's sales code.
            salesCode.setSummary(mPresenter.getEntity().getSalesCode());
            salesCode.setVisible(isOptionVisible);
            salesCode.setOnPreferenceClickListener(onPreferenceClickListener);
        }


        /**
         * Api Language
         **/
        Preference apiLang = mParent.findPreference("ApiLang");
        if (apiLang != null) {
            // The saved value of this field is what WXAPIDebugLanguage returns whenever it is
            // non-empty.
            apiLang.setSummary(mPresenter.getEntity().getApiLanguage());
            apiLang.setVisible(isOptionVisible);
            apiLang.setOnPreferenceClickListener(onPreferenceClickListener);
        }

        /**
         * Galaxy Store Staging
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("GalaxyStore");
        if(preference != null) {
            preference.setChecked(mPresenter.getEntity().isGalaxyStoreStaging());
            // Shown whatever the operation mode.
            preference.setVisible(true);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * EnableWebLink
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("EnableWebLink");
        if(preference != null) {
            // The web-link, edge and AOD switches start from the configuration's values when the
            // entity holds defaults.
            preference.setChecked(mPresenter.getEntity().isEnableWebLink());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * EnableEdgeScreen
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("EnableEdgeScreen");
        if(preference != null) {
            preference.setChecked(mPresenter.getEntity().isEnableEdgeScreen());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * EnableAODScreen
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("EnableAODScreen");
        if(preference != null) {
            preference.setChecked(mPresenter.getEntity().isEnableAODScreen());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * AndroidVersion
         **/
        WXDropDownPreference androidVersion = (WXDropDownPreference) mParent.findPreference("AndroidVersion");
        if (androidVersion != null) {
            // Ints are turned into decimal text, so entry values must be written the same way: an
            // Android version of 29 selects the entry whose value is "29".
            androidVersion.setValue(String.valueOf(mPresenter.getEntity().getAndroidVersion()));
            androidVersion.setSummary(androidVersion.getEntry());
            androidVersion.setVisible(isOptionVisible);
            androidVersion.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * SEPVersion
         **/
        WXDropDownPreference sepVersion = (WXDropDownPreference) mParent.findPreference("SEPVersion");
        if (sepVersion != null) {
            // Uses the same decimal-text matching as the Android version row.
            sepVersion.setValue(String.valueOf(mPresenter.getEntity().getSepVersion()));
            sepVersion.setSummary(sepVersion.getEntry());
            sepVersion.setVisible(isOptionVisible);
            sepVersion.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * CurrentOnly
         **/
        preference = (SwitchPreferenceCompat) mParent.findPreference("CurrentOnly");
        if(preference != null) {
            // In a freshly built entity, this is the configuration's current-only flag.
            preference.setChecked(mPresenter.getEntity().isCurrentOnly());
            preference.setVisible(isOptionVisible);
            preference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * GearModule
         **/
        WXDropDownPreference gearModule = (WXDropDownPreference) mParent.findPreference("GearModule");
        if (gearModule != null) {
            // Bound to the entity's package name; a null name becomes the text "null" through
            // String.valueOf, which matches no entry unless one has that value.
            gearModule.setValue(String.valueOf(mPresenter.getEntity().getPackageName()));
            gearModule.setSummary(gearModule.getEntry());
            gearModule.setVisible(isOptionVisible);
            gearModule.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * GearMode
         **/
        WXDropDownPreference gearMode = (WXDropDownPreference) mParent.findPreference("GearMode");
        if (gearMode != null) {
            // The gear mode, remote config and members banner dropdowns start from the
            // configuration's values in default entities.
            gearMode.setValue(String.valueOf(mPresenter.getEntity().getGearMode()));
            gearMode.setSummary(gearMode.getEntry());
            gearMode.setVisible(isOptionVisible);
            gearMode.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * RemoteConfigServer
         **/
        WXDropDownPreference remoteConfigServer = (WXDropDownPreference) mParent.findPreference("RemoteConfigServer");
        // Follows the same pattern as the rows above: the value as text, then the summary from the
        // matched entry, with visibility from the mode.
        if (remoteConfigServer != null) {
            remoteConfigServer.setValue(String.valueOf(mPresenter.getEntity().getRemoteConfigServer()));
            remoteConfigServer.setSummary(remoteConfigServer.getEntry());
            remoteConfigServer.setVisible(isOptionVisible);
            remoteConfigServer.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        /**
         * MembersBanner
         **/
        WXDropDownPreference membersBanner = (WXDropDownPreference) mParent.findPreference("MembersBannerServer");
        if (membersBanner != null) {
            membersBanner.setValue(String.valueOf(mPresenter.getEntity().getMembersBannerServer()));
            membersBanner.setSummary(membersBanner.getEntry());
            membersBanner.setVisible(isOptionVisible);
            membersBanner.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
    }

    /**
     * Both rows are visible only when timeLimitApply is true; neither uses the change listener.
     */
    public void loadResourcePreferences(
            boolean timeLimitApply,
            Preference.OnPreferenceClickListener onPreferenceClickListener,
            Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        /**
         * Open Custom Icon Pack
         **/
        Preference iconPack = mParent.findPreference("Icons");
        // The icon-pack row acts only on click; it carries no value from the entity.
        if (iconPack != null) {
            iconPack.setVisible(timeLimitApply);
            iconPack.setOnPreferenceClickListener(onPreferenceClickListener);
        }


        /**
         * Market Update Badge Count
         **/
        Preference marketUpdateBadgeCount = mParent.findPreference("UpdateBadgeCount");
        if (marketUpdateBadgeCount != null) {
            // Read from private shared preferences with a default of 0, so a device with no stored
            // count shows "Update Badge Count : 0".
            int updateBadgeCount = mPresenter.getUpdateBadgeCount(mParent.getContext());
            marketUpdateBadgeCount.setVisible(timeLimitApply);
            marketUpdateBadgeCount.setSummary("Update Badge Count : "+ updateBadgeCount);
            marketUpdateBadgeCount.setOnPreferenceClickListener(onPreferenceClickListener);
        }

    }

    /**
     * Binds the geo-position switch from the entity's coordinates and geo flag.
     */
    public void loadDataPreferences(
            boolean timeLimitApply,
            Preference.OnPreferenceClickListener onPreferenceClickListener,
            Preference.OnPreferenceChangeListener onPreferenceChangeListener) {


        /**
         * Geo Location
         **/
        SwitchPreferenceCompat geo = (SwitchPreferenceCompat) mParent.findPreference("GeoPosition");
        if (geo != null) {
            String latitude = mPresenter.getEntity().getLatitude();
            String longitude = mPresenter.getEntity().getLongitude();
            // Both coordinates must be non-empty: a latitude of "37.5" with an empty longitude
            // leaves the switch unchecked even when geo is enabled.
            boolean isExistGeoData = !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
            geo.setChecked(mPresenter.getEntity().isGeoEnable() && isExistGeoData);
            // Built from the raw values, so missing ones appear as the text "null", for example
            // "Lat : null Lon : null".
            geo.setSummary("Lat : " + mPresenter.getEntity().getLatitude() + " Lon : " + mPresenter.getEntity().getLongitude());
            // Visibility follows timeLimitApply, not the checked state.
            geo.setVisible(timeLimitApply);
            geo.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
    }
}
