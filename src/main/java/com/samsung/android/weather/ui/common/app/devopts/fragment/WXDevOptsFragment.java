/*
 * Shows a developer options screen as a preference list built from one XML resource, and sends
 * every click and value change to the presenter's in-memory entity. onCreateView creates the
 * presenter, loads its entity and builds the delegation. onResume then uses that delegation
 * through loadPreferences to rebind all categories, with this fragment as the click and change
 * listener. Most handlers write one entity field, save it with saveToJson and call loadPreferences
 * so the screen shows the stored state. Text fields go through a modal edit dialog first, and the
 * time-limit switch goes through a password dialog.
 */
package com.samsung.android.weather.ui.common.app.devopts.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXDevOpts;
import com.samsung.android.weather.infrastructure.system.WXSystemFactory;
import com.samsung.android.weather.infrastructure.system.lib.WXViewInterface;
import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.app.devopts.WXDevOptsPresenter;

public class WXDevOptsFragment extends PreferenceFragmentCompat implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {


	/**
	 * The configurator can only be supplied here. A fragment that the framework recreates through
	 * the no-argument constructor keeps mDefaultConfigurator null and passes that null to the
	 * presenter in onCreateView.
	 */
	public static WXDevOptsFragment newInstance(WXConfigurator configurator){
		return new WXDevOptsFragment(configurator);
	}

	/**
	 * Created in onCreateView. loadPreferences dereferences it, so neither loadPreferences nor any
	 * handler may run before the view has been created.
	 */
	protected WXDevOptsDelegation mDelegation;
	/**
	 * Holds the editable entity that the handlers write to and persist with saveToJson.
	 */
	protected WXDevOptsPresenter  mPresenter;

	protected WXConfigurator mDefaultConfigurator;

	/**
	 * The framework uses this no-argument constructor when it recreates the fragment.
	 */
	public WXDevOptsFragment() {
	}

	/**
	 * The configurator is passed through the constructor.
	 */
	public WXDevOptsFragment(WXConfigurator configurator) {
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

		// A new presenter is built with each view, so a recreated view reloads the entity through
		// loadEntity and drops edits held only by the previous presenter.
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
		// Rebinds every preference on each resume; onCreateView has already created the delegation
		// by this point.
		loadPreferences();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Clicks only open dialogs or an activity. Keys listed without an action still return true
		// so the click counts as handled; their values are applied in onPreferenceChange.
		String key = preference.getKey();
		switch (key){
			case "Manufacturer":
				// The dialog starts filled with the current value. Its callback runs only on OK,
				// then writes the field, saves and refreshes; Cancel changes nothing.
				showEditDialog("Set Manufacturer Name", "", mPresenter.getEntity().getManufacturer(), value -> {
					mPresenter.getEntity().setManufacturer(value);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				});
				break;

			case "Brand":
				showEditDialog("Set Brand Name", "", mPresenter.getEntity().getBrand(), value -> {
					mPresenter.getEntity().setBrand(value);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				});
				break;

			case "Model":
				// Initializes the system factory before WXViewInterface.get() is used on the next
				// line.
				WXSystemFactory.initialize(getContext());
				WXViewInterface.get().setRoundedCorners(new View(getContext()), 15);
				showEditDialog("Set Model Name", "", mPresenter.getEntity().getModel(), value -> {
					mPresenter.getEntity().setModel(value);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				});
				break;

			case "SalesCode":
				showEditDialog("Set Sales Code", "", mPresenter.getEntity().getSalesCode(), value -> {
					mPresenter.getEntity().setSalesCode(value);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				});
				break;

			case "ApiLang":
				showEditDialog("Set Api Language", "", mPresenter.getEntity().getApiLanguage(), value -> {
					mPresenter.getEntity().setApiLanguage(value);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				});
				break;

			case "UpdateBadgeCount":
				// Accepts numbers only and starts empty. The typed text goes straight to
				// setUpdateBadgeCount rather than to the entity, so no saveToJson call follows.
				showEditDialog("Update Badge Count", "Only Number",
						"", InputType.TYPE_CLASS_NUMBER, value -> {
					mPresenter.setUpdateBadgeCount(getContext(), value);
					loadPreferences();
				});
				break;
			case "MassDevice":
			case "EnableWebLink":
			case "DisputeArea":
			case "EnableEdgeScreen":
			case "EnableAODScreen":
			case "USVendor":
			case "MinimizeKeyBoard":
			case "GalaxyStore":
			case "Verizon":
			case "ForecastProviders":
				break;

			case "Icons":
				try {
					// When no activity answers this action, or starting it is denied, nothing
					// happens and the click is still reported as handled.
					startActivity(new Intent("com.samsung.android.weather.test.internal.action.resource.TEST"));
				} catch (ActivityNotFoundException | SecurityException ex) {
					// NOP
				}
				break;

			case "GeoPosition":
				break;
			default:
				SLog.e("", "there is no handle keys : "+preference.getKey());
				// Returning false lets the framework treat the click as unhandled.
				return false;
		}
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Returning false rejects the change, so the preference keeps its old value.
		if(newValue == null) {
			SLog.e("", "unit item value could not be null");
			return false;
		}

		String key = preference.getKey();
		switch (key) {
			case "Init":
				// The Init switch toggles developer options through the presenter. The following
				// loadPreferences reads WXDevOpts.isEnabled() to retitle the switch ON or OFF.
				mPresenter.setEnable(getContext(), (boolean)newValue);
				loadPreferences();
				break;

			case "RemoteConfigServer":
				// List values arrive as strings and are parsed to int, for example "2" becomes 2.
				// Text that is not a whole number throws NumberFormatException here.
				mPresenter.getEntity().setRemoteConfigServer(Integer.parseInt((String) newValue));
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "AndroidVersion":
				mPresenter.getEntity().setAndroidVersion(Integer.parseInt((String) newValue));
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "SEPVersion":
				mPresenter.getEntity().setSepVersion(Integer.parseInt((String) newValue));
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "MembersBannerServer":
				mPresenter.getEntity().setMembersBannerServer(Integer.parseInt((String) newValue));
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;


			case "GearModule":
				// The GearModule value is stored as the entity's package name.
				mPresenter.getEntity().setPackageName((String) newValue);;
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "GearMode":
				mPresenter.getEntity().setGearMode(Integer.valueOf((String) newValue));
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "EnableWebLink":
				mPresenter.getEntity().setEnableWebLink((boolean)newValue);
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "ChinaNetworkPermission":
				mPresenter.setChinaPermission(getContext(), (boolean)newValue);
				// Goes straight to the presenter, with no saveToJson or refresh in this branch.
				break;

			case "TimeLimitApply":
				// The dialog is asynchronous, so this branch returns true before the password is
				// checked. The entity takes the new value only when the callback receives
				// "Success", and the screen is refreshed on either result.
				showPWDialog(value -> {
					if("Success".equals(value)){
						mPresenter.getEntity().setTimeLimitApply((boolean)newValue);
					}
					loadPreferences();
				});
				break;

			case "DisputeArea":
				// This branch saves without calling loadPreferences, so the switch keeps the state
				// the user just set.
				mPresenter.getEntity().setDisputeArea((boolean)newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "MassDevice":
				mPresenter.getEntity().setMassDevice((boolean)newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "EnableEdgeScreen":
				mPresenter.getEntity().setEnableEdgeScreen((boolean) newValue);
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "USVendor":
				mPresenter.getEntity().setUsVendor((boolean) newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "EnableAODScreen":
				mPresenter.getEntity().setEnableAODScreen((boolean) newValue);
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "MinimizeKeyBoard":
				mPresenter.getEntity().setMinimizeKeyboard((boolean)newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "CurrentOnly":
				mPresenter.getEntity().setCurrentOnly((boolean) newValue);
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "GalaxyStore":
				mPresenter.getEntity().setGalaxyStoreServerType((boolean) newValue);
				mPresenter.saveToJson(getContext());
				loadPreferences();
				break;

			case "Verizon":
				mPresenter.getEntity().setVerizon((boolean) newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "ForecastProviders":
				mPresenter.getEntity().setForecastProvider((String) newValue);
				mPresenter.saveToJson(getContext());
				break;

			case "GeoPosition":
				// Switching on opens the coordinate dialog, which decides geoEnable itself;
				// switching off clears it at once.
				if((Boolean) newValue){
					showGeoPositionDialog();
				}else{
					mPresenter.getEntity().setGeoEnable(false);
					mPresenter.saveToJson(getContext());
					loadPreferences();
				}
				break;

			case "SLog":
				mPresenter.getEntity().setSlogEnc((boolean)newValue);
				mPresenter.saveToJson(getContext());
				break;

			default:
				SLog.e("", "there is no handle keys : "+preference.getKey());
				return false;
		}
		// Returning true lets the preference keep and persist the new value.
		return true;
	}

	/**
	 * sdkType and both listeners are forwarded to the delegation. isInitializeRequired only sets
	 * the Init switch's title and checked state, while every delegation call here receives true.
	 */
	protected void loadPreferences(int sdkType, boolean isInitializeRequired, Preference.OnPreferenceClickListener pClick, Preference.OnPreferenceChangeListener pChange){
		SwitchPreferenceCompat initSwitchPref = (SwitchPreferenceCompat) findPreference("Init");
		if(initSwitchPref != null) {
			initSwitchPref.setTitle(isInitializeRequired ? "ON" : "OFF");
			initSwitchPref.setChecked(isInitializeRequired);
			initSwitchPref.setOnPreferenceChangeListener(pChange);
		}

		mDelegation.loadCategories(sdkType, true);
		mDelegation.loadDebugFeaturePreference(true, pClick, pChange);
		mDelegation.loadSystemFeaturePreference(sdkType, true, pClick, pChange);
		mDelegation.loadResourcePreferences(true, pClick, pChange);
		mDelegation.loadDataPreferences(true, pClick, pChange);
	}

	protected void loadPreferences(){
		// Uses sdk type 1 and the current WXDevOpts enabled flag, with this fragment handling
		// clicks and changes.
		loadPreferences(1, WXDevOpts.isEnabled(), this, this);
	}


	/**
	 * Callback for the dialogs. It receives the typed text, or "Success" or "Fail" from the
	 * password dialog.
	 */
	interface IEditListener{
		void onResult(String value);
	}

	private void showGeoPositionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		EditText latEdittext = new EditText(getContext());
		latEdittext.setHint("Latitude");
		latEdittext.setInputType(4099);
		latEdittext.setHeight(100);
		latEdittext.setPadding(20,0,20,0);
		// Starts with the stored coordinates, so pressing OK without edits keeps them.
		latEdittext.setText(mPresenter.getEntity().getLatitude());
		container.addView(latEdittext);

		EditText lonEdittext = new EditText(getContext());
		lonEdittext.setHint("Longitude");
		lonEdittext.setInputType(4099);
		lonEdittext.setHeight(100);
		lonEdittext.setPadding(20,20,20,0);
		lonEdittext.setText(mPresenter.getEntity().getLongitude());
		container.addView(lonEdittext);
		builder.setView(container);

		builder.setTitle("Fake Gps");
		builder.setPositiveButton(R.string.dialog_ok_button, (dialog, which) -> {
			String lat = latEdittext.getText().toString();
			// Both texts are stored even when one of them is empty.
			mPresenter.getEntity().setLatitude(lat);
			String lon = lonEdittext.getText().toString();
			mPresenter.getEntity().setLongitude(lon);

			// fake position is used only when both coordinates are given
			boolean sl = !TextUtils.isEmpty(lat);
			boolean sl2 = !TextUtils.isEmpty(lon);
			// For example, lat "37.5" and lon "" store both strings but set geoEnable to false.
			mPresenter.getEntity().setGeoEnable(sl && sl2);
			mPresenter.saveToJson(getContext());
			loadPreferences();
		});

		builder.setNegativeButton(R.string.dialog_cancel_button, (dialog, which) -> {
			// Cancel leaves the entity untouched and only refreshes the screen.
			loadPreferences();
		});

		// Back presses and taps outside do not dismiss the dialog, so it closes only through its
		// buttons.
		builder.setCancelable(false);

		builder.show();
	}
	
	private void showEditDialog(String title, String hint, String defValue, IEditListener l){
		// Uses plain text input by default.
		showEditDialog(title, hint, defValue, InputType.TYPE_CLASS_TEXT, l);
	}

	private void showEditDialog(String title, String hint, String defValue, int inputType, IEditListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		EditText editText = new EditText(getContext());
		editText.setHint(hint);
		editText.setText(defValue);
		editText.setInputType(inputType);
		editText.setHeight(100);
		editText.setPadding(20,0,20,0);
		container.addView(editText);
		builder.setView(container);

		builder.setTitle(title);
		// The listener receives the raw text, which may be empty. It is not called on Cancel.
		builder.setPositiveButton(R.string.dialog_ok_button, (dialog, which) ->
				l.onResult(editText.getText().toString()));

		builder.setNegativeButton(R.string.dialog_cancel_button, (dialog, which) -> {
		});

		builder.setCancelable(false);

		builder.show();
	}

	private void showPWDialog(IEditListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		EditText passwordEditText = new EditText(getActivity());
		passwordEditText.setHint("Password");
		passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEditText.setHeight(100);
		passwordEditText.setPadding(20,0,20,0);
		builder.setView(passwordEditText);

		builder.setTitle("Input Password");
		builder.setPositiveButton(R.string.dialog_ok_button, (dialog, which) -> {
			// A mismatch shows a toast and opens a fresh dialog with the same listener. The caller
			// hears nothing until a match, Cancel, or a cancel event.
			if(!passwordEditText.getText().toString().equals("daemonapp")) {
				// wrong password: ask again
				Toast.makeText(getActivity(), "틀렸습니다.", Toast.LENGTH_SHORT).show();
				getActivity().runOnUiThread(() -> {
					showPWDialog(l);
				});
			}else{
				l.onResult("Success");
			}
		});

		builder.setNegativeButton(R.string.dialog_cancel_button, (dialog, which) -> {
			l.onResult("Fail");
		});

		// Reports "Fail" if the dialog is cancelled. With setCancelable(false) below, back presses
		// and taps outside do not trigger this.
		builder.setOnCancelListener(dialog -> l.onResult("Fail"));

		builder.setCancelable(false);

		builder.show();
	}
}
