/*
 * Shows the watch weather settings screen as a preference list inflated from XML, and links each
 * preference to a view model taken from the host activity. The view model is obtained in
 * onCreateView, and loadEntity runs on every resume to copy current values into the preferences.
 * loadEntity also sets which preferences are visible and registers this fragment as their change
 * and click listener. Value changes are pushed into the view model or launch a
 * use-current-location intent, and clicks call the matching view-model command. All listeners are
 * cleared and the view model reference dropped in onDestroy.
 */
package com.samsung.accessory.saweather.app.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.accessory.saweather.R;
import com.samsung.accessory.saweather.app.setting.activity.WXGSettingsActivity;
import com.samsung.accessory.saweather.app.setting.preference.WXGDropDownPreference;
import com.samsung.accessory.saweather.app.setting.viewmodel.WXGSettingsViewModel;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.app.WXCompatActivity;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLink;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;
import com.samsung.android.weather.ui.common.app.deeplink.impl.WXDeepLinkImpl;
import com.samsung.android.weather.ui.common.app.gear.WXGUIModeProvider;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXTextProvider;
import com.samsung.android.weather.ui.common.widget.preference.WXPreference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXGSettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    String LOG_TAG = "WXGSettingsFragment";

    /**
     * Keys of the gear settings preferences.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PreferenceKey {
        /**
         * These compile-time string constants must match the preference keys in the XML resource.
         * They also serve as case labels in both listener switches, so renaming one means renaming
         * the XML key too.
         */
        String GEAR_UNIT = "GEAR_UNIT";
        String GEAR_AUTO_REFRESH = "GEAR_AUTO_REFRESH";
        String GEAR_USE_CURRENT_LOCATION = "GEAR_USE_CURRENT_LOCATION";
        String GEAR_GO_TO_LOCATIONS = "GEAR_GO_TO_LOCATIONS";
        String GEAR_GO_TO_SETTINS = "GEAR_GO_TO_SETTINS";
    }

    public static WXGSettingsFragment newInstance() { return new WXGSettingsFragment();}

    /**
     * Set in onCreateView and cleared in onDestroy; the load methods and both listeners
     * dereference it without a null check, so they may only run between those two calls.
     */
    private WXGSettingsViewModel viewModel = null;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // findPreference returns null for any key this resource lacks, and each load method then
        // skips that preference silently.
        addPreferencesFromResource(R.xml.wxg_settings_preference);
        seslSetRoundedCorner(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.col_common_contents_bg_color));

        // The cast requires the hosting activity to be a WXCompatActivity, and the view model is
        // fetched through the activity, so fragment and activity share it.
        this.viewModel = WXGSettingsActivity.obtainViewModel((WXCompatActivity) getActivity());
        this.viewModel.subscribe(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up values that changed while another screen, such as the
        // one launched for current location, was in front.
        loadEntity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllPreferenceListener();
        if (this.viewModel != null) {
            this.viewModel = null;
        }
    }

    public void loadEntity() {
        // When isStandAlone is true, the unit, auto-refresh and current-location items are shown
        // and the settings link is hidden; when it is false, the reverse holds.
        boolean hasHostManager = new WXGUIModeProvider(WeatherContext.getConfiguration()).isStandAlone(getContext());

        loadTempScale(hasHostManager);
        loadAutoRefreshPeriod(hasHostManager);
        loadUseCurrentLocation(hasHostManager);
        // The locations link is hidden only when the configuration reports current-only mode.
        setLocations(!WeatherContext.getConfiguration().isCurrentOnly());
        setSettings(!hasHostManager);
    }

    private void loadTempScale(boolean hasHostManager) {
        WXGDropDownPreference listPreference = (WXGDropDownPreference) findPreference(PreferenceKey.GEAR_UNIT);
        if (listPreference != null) {
            // temp scale 1 maps to the first entry, everything else to the second
            int index = (1 == this.viewModel.getTempScale()) ? 0 : 1;
            listPreference.setTitleTextColor(R.color.description_text_color);
            // Selecting by index makes getEntry return that entry's label, which the next line
            // shows as the summary. For example, scale 1 gives index 0, so the first label is
            // shown.
            listPreference.setValueIndex(index);
            listPreference.setSummary(listPreference.getEntry());
            listPreference.setSummaryTextColor(R.color.weather_color_primary);
            listPreference.setOnPreferenceChangeListener(this);
            listPreference.setVisible(hasHostManager);
        }
    }

    private void loadUseCurrentLocation(boolean hasHostManager) {
        WXPreference preference = (WXPreference) findPreference(PreferenceKey.GEAR_USE_CURRENT_LOCATION);
        if (preference != null) {
            preference.setTitleTextColor(R.color.description_text_color);
            preference.setSummary(getUclSummary());
            preference.setSummaryTextColor(R.color.weather_color_primary);
            preference.setOnPreferenceChangeListener(this);
            // This preference gets both listeners: a click runs the view-model command, and a
            // value change launches the current-location intent.
            preference.setOnPreferenceClickListener(this);
            preference.setVisible(hasHostManager);
        }
    }

    private void loadAutoRefreshPeriod(boolean hasHostManager) {
        WXGDropDownPreference listPreference = (WXGDropDownPreference) findPreference(PreferenceKey.GEAR_AUTO_REFRESH);
        if (listPreference != null) {
            // The stored AUTO_REFRESH_TIME value is used directly as the entry index, so it must
            // lie within the dropdown's entry list.
            int index = getAutoRefreshPeriod();
            SLog.d(LOG_TAG, "load autoRefreshPeriod: " + index);

            listPreference.setTitleTextColor(R.color.description_text_color);
            listPreference.setValueIndex(index);
            listPreference.setSummaryTextColor(R.color.weather_color_primary);
            listPreference.setSummary(listPreference.getEntry());
            listPreference.setOnPreferenceChangeListener(this);
            listPreference.setVisible(hasHostManager);
        }
    }

    private void setLocations(boolean hasDeepLink) {
        WXPreference preference = (WXPreference) findPreference(PreferenceKey.GEAR_GO_TO_LOCATIONS);
        if (preference != null) {
            preference.setTitleTextColor(R.color.description_text_color);
            preference.setOnPreferenceClickListener(this);
            preference.setVisible(hasDeepLink);
        }
    }

    private void setSettings(boolean hasDeepLink) {
        WXPreference preference = (WXPreference) findPreference(PreferenceKey.GEAR_GO_TO_SETTINS);
        if (preference != null) {
            preference.setTitleTextColor(R.color.description_text_color);
            // The summary is a fixed string resource here, unlike the other items, whose summaries
            // mirror a current value.
            preference.setSummary(R.string.weather_provider_setting_constrains);
            preference.setSummaryTextColor(R.color.summary_text_color);
            preference.setOnPreferenceClickListener(this);
            preference.setVisible(hasDeepLink);
        }
    }

    /**
     * Returns the agree label's resource id only when the privacy agreement value equals 1; any
     * other value, such as 0, yields the disagree label.
     */
    private int getUclSummary() {
        int agree = WXTextProvider.getAgreeBtnResId();
        int disagree = WXTextProvider.getDisagreeBtnResId();
        return (this.viewModel.getPrivacyPolicyAgreement() == 1) ? agree : disagree;
    }

    /**
     * blockingGet holds the calling thread, the main thread when reached from onResume, until the
     * setting is read. A value that is not an Integer surfaces as an error from the cast.
     */
    public int getAutoRefreshPeriod() {
        return WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").cast(Integer.class).blockingGet();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false makes the preference discard the change, so nothing is stored.
        if (newValue == null) {
            SLog.e(LOG_TAG, "item value could not be null");
            return false;
        }

        switch (preference.getKey()) {
            case PreferenceKey.GEAR_UNIT:
                // Dropdown values arrive as strings; a non-numeric string throws
                // NumberFormatException.
                final int unitValue = Integer.parseInt((String)newValue);
                // The parsed entry value is inverted into a scale: 0 stores scale 1, and any other
                // value stores 0; e.g. choosing "1" stores 0.
                this.viewModel.changeTempScale().setValue((unitValue == 0) ? 1 : 0);
                break;
            case PreferenceKey.GEAR_USE_CURRENT_LOCATION:
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity
                // instead of stacking a new one. The two from-codes are passed as given.
                WXDeepLink deepLink = new WXDeepLinkImpl.Builder()
                        .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setInternalFrom(516)
                        .setExternalFrom(264)
                        .build();
                WXDeepLinkMediator deepLinkMediator = WeatherContext.getDeepLinkMediator();
                // With no mediator nothing launches, yet the change is still reported as handled.
                if (deepLinkMediator != null) {
                    deepLinkMediator.launch(getActivity(), deepLink.getIntent("com.samsung.android.weather.intent.action.USE_CURRENT_LOCATION"));
                }

                break;
            case PreferenceKey.GEAR_AUTO_REFRESH:
                final int period = Integer.parseInt((String)newValue);
                final int oldPeriod = this.viewModel.getAutoRefreshPeriod();
                SLog.d(LOG_TAG, "autoRefreshPeriod changed:" + oldPeriod + " > " + period);

                // Unlike the unit, the parsed value is stored as-is; the old value is read only
                // for the log line.
                this.viewModel.changeAutoRefreshPeriod().setValue(period);
                break;
            default:
                SLog.e(LOG_TAG, "there is no handle keys : " + preference.getKey());
                return false;
        }

        // Returning true lets the preference keep the newly selected value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case PreferenceKey.GEAR_USE_CURRENT_LOCATION:
                this.viewModel.getUseCurrentLocationCommand().call();
                break;
            case PreferenceKey.GEAR_GO_TO_LOCATIONS:
                this.viewModel.getLocationsCommand().call();
                break;
            case PreferenceKey.GEAR_GO_TO_SETTINS:
                this.viewModel.getSettingsCommand().call();
                break;
            // Unknown keys return false so the click is treated as unhandled.
            default:
                SLog.e(LOG_TAG, "there is no handle keys : " + preference.getKey());
                return false;
        }

        return true;
    }

    /**
     * Run from onDestroy so the preferences stop pointing at this fragment once its view model is
     * gone.
     */
    private void removeAllPreferenceListener() {
        removePreferenceListener(findPreference(PreferenceKey.GEAR_UNIT));
        removePreferenceListener(findPreference(PreferenceKey.GEAR_AUTO_REFRESH));
        removePreferenceListener(findPreference(PreferenceKey.GEAR_USE_CURRENT_LOCATION));
        removePreferenceListener(findPreference(PreferenceKey.GEAR_GO_TO_LOCATIONS));
        removePreferenceListener(findPreference(PreferenceKey.GEAR_GO_TO_SETTINS));
    }

    /**
     * Each listener is cleared only when the preference exists and has one set, so absent keys are
     * skipped safely.
     */
    private void removePreferenceListener(final Preference preference) {
        if (preference != null && preference.getOnPreferenceChangeListener() != null) {
            preference.setOnPreferenceChangeListener(null);
        }

        if (preference != null && preference.getOnPreferenceClickListener() != null) {
            preference.setOnPreferenceClickListener(null);
        }
    }
}
