/*
 * Shows a reduced developer options screen built from the same preference XML. Only the Init
 * switch, ForecastProviders and GalaxyStore are handled, and every other key is rejected with an
 * error log. onCreateView creates the presenter, loads its entity and builds the delegation, and
 * onResume rebinds the preferences through loadPreferences with this fragment as listener. Changes
 * write the entity and save it with saveToJson, and some branches also refresh. loadPreferences
 * must not run before onCreateView has created the delegation.
 */
package com.samsung.android.weather.ui.common.app.devopts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.app.devopts.WXDevOptsPresenter;

public class WXSQADevOptsFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {


    /**
     * The configurator can only be supplied here. After the framework recreates the fragment
     * through the no-argument constructor, the field stays null and that null reaches the
     * presenter.
     */
    public static WXSQADevOptsFragment newInstance(WXConfigurator configurator){
        return new WXSQADevOptsFragment(configurator);
    }

    protected WXDevOptsDelegation mDelegation;
    protected WXDevOptsPresenter  mPresenter;

    protected WXConfigurator mDefaultConfigurator;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment.
     */
    public WXSQADevOptsFragment() {
    }

    /**
     * The configurator is passed through the constructor.
     */
    public WXSQADevOptsFragment(WXConfigurator configurator) {
        mDefaultConfigurator = configurator;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SLog.d("", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        SLog.d("", "onCreatePreferences");
        addPreferencesFromResource(R.xml.wx_devopts_preference);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        SLog.d("", "onCreateView");
        View view = super.onCreateView(inflater, container, savedInstanceState) ;
        if(getListView() != null) {
            getListView().seslSetLastRoundedCorner(false);
        }

        // A new presenter is built with each view, which reloads the entity through loadEntity.
        mPresenter = new WXDevOptsPresenter(getContext(), mDefaultConfigurator);
        mPresenter.loadEntity(getContext());

        mDelegation = new WXDevOptsDelegation(this, mPresenter);

        return view;
    }



    @Override
    public void onDestroy() {
        SLog.d("", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }


    @Override
    public void onResume(){
        SLog.d("", "onResume");
        super.onResume();
        // Rebinds the preferences; the delegation already exists by the time onResume runs.
        loadPreferences();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only these two keys count as handled clicks; their values change in onPreferenceChange.
        String key = preference.getKey();
        switch (key){
            case "ForecastProviders":
                break;
            case "GalaxyStore":
                break;
            default:
                SLog.e("", "there is no handle keys : "+preference.getKey());
                return false;
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Returning false rejects a null value, so the preference keeps its old one.
        if(newValue == null) {
            SLog.e("", "unit item value could not be null");
            return false;
        }

        String key = preference.getKey();
        switch (key) {
            case "Init":
                // Toggles developer options. loadPreferences then reads WXDevOpts.isEnabled() to
                // set the switch title and state.
                mPresenter.setEnable(getContext(), (boolean)newValue);
                loadPreferences();
                break;

            case "ForecastProviders":
                // Saved without a refresh, so the list keeps the value the user just picked.
                mPresenter.getEntity().setForecastProvider((String) newValue);
                mPresenter.saveToJson(getContext());
                break;

            case "GalaxyStore":
                mPresenter.getEntity().setGalaxyStoreServerType((boolean) newValue);
                mPresenter.saveToJson(getContext());
                loadPreferences();
                break;

            default:
                SLog.e("", "there is no handle keys : "+preference.getKey());
                // Returning false rejects the change for unlisted keys, so the framework keeps
                // their old value.
                return false;
        }
        return true;
    }

    /**
     * Unlike the full screen, the delegation receives sdk type 2 and false for its flags. The
     * debug features follow isInitializeRequired instead of a fixed true.
     */
    private void loadPreferences(boolean isInitializeRequired, Preference.OnPreferenceClickListener pClick, Preference.OnPreferenceChangeListener pChange){

        SwitchPreferenceCompat initSwitchPref = (SwitchPreferenceCompat) findPreference("Init");
        if(initSwitchPref != null) {
            initSwitchPref.setTitle(isInitializeRequired ? "ON" : "OFF");
            initSwitchPref.setChecked(isInitializeRequired);
            initSwitchPref.setOnPreferenceChangeListener(pChange);
        }

        mDelegation.loadCategories(2, false);
        mDelegation.loadDebugFeaturePreference(isInitializeRequired, pClick, pChange);
        mDelegation.loadSystemFeaturePreference(2, false, pClick, pChange);
        mDelegation.loadResourcePreferences(false, pClick, pChange);
        mDelegation.loadDataPreferences(false, pClick, pChange);
    }

    private void loadPreferences(){
        // Passes the current WXDevOpts enabled flag, with this fragment as both listeners.
        loadPreferences(WXDevOpts.isEnabled(), this, this);
    }
}
