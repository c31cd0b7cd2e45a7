/*
 * Shows the watch security update settings: a row that requests a manual update and two checkbox
 * rows for automatic update and Wi-Fi only. onStart looks up the rows and loads each checkbox from
 * an integer flag in the host manager's Settings.System store. It then attaches click handlers
 * that toggle the box and write the new state back as 1 or 0. The manual update row sends a
 * broadcast through BroadcastHelper along with AEGIS_PERMISSION_DIAG.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithCheckboxItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

public class HMSecurityUpdate extends BaseFragment {
	private static final String TAG = HMSecurityUpdate.class.getSimpleName();

	/**
	 * Keys of the integer flags read and written in Settings.System.
	 */
	public static final String AEGIS_PROVIDER_AUTO_UPDATE = "msaw_auto_update";
	public static final String AEGIS_PROVIDER_NETWORK_SETTINGS_STATE = "msaw_pref_network";
	public static final String FOTA_PROVIDER_EULA_SETTINGS_STATE = "wmanager_eula_agree";

	private SettingDoubleTextItem layoutUpdate = null;
	private SettingDoubleTextWithCheckboxItem layoutAutoUpdate = null;
	private SettingDoubleTextWithCheckboxItem layoutWifiOnly = null;
	private Context mContext = null;

	public static final String AEGIS_PERMISSION_DIAG = "msaw.permission.DIAG";
	public static final String AEGIS_ACTION_MANUAL_UPDATE = "msaw.action.MANUAL_UPDATE";

	/**
	 * True when the ro.csc.sales_code system property equals one of the six listed codes; a null
	 * property gives false. A true result swaps the Wi-Fi only row's title and summary for other
	 * strings.
	 */
	public static boolean isChinaModel() {
		String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
		if (salesCode != null && ("CHZ".equals(salesCode) || "CHN".equals(salesCode) || "CHM".equals(salesCode)
				|| "CHU".equals(salesCode) || "CTC".equals(salesCode) || "CHC".equals(salesCode)))
			return true;
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_security_update, container, false);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mContext = getActivity();

		// Rows are found through the activity rather than the fragment's own view, so they resolve
		// only once this fragment's layout is attached, which holds by onStart.
		layoutUpdate = getActivity().findViewById(R.id.watch_info_software_layout_update);
		layoutAutoUpdate = getActivity().findViewById(R.id.watch_info_software_layout_auto_update);
		layoutWifiOnly = getActivity().findViewById(R.id.watch_info_software_layout_wifi);

		if (isChinaModel()) {
			layoutWifiOnly.setText(R.string.wifi_only_chn);
			layoutWifiOnly.setSubText(R.string.wifi_only_summary_chn);
		}

		layoutUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach apps in the stopped
				// state.
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				intent.setAction(AEGIS_ACTION_MANUAL_UPDATE);
				BroadcastHelper.sendBroadcast(mContext, intent, AEGIS_PERMISSION_DIAG);
				Log.d(TAG, "sendBroadcast : " + AEGIS_ACTION_MANUAL_UPDATE);
			}
		});

		// Both flags default to 1, so a store with no value shows both boxes checked.
		int autoUpdateState = Settings.System.getInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE, 1);
		int networkSettingsState = Settings.System.getInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE, 1);

		layoutAutoUpdate.setChecked(autoUpdateState == 1);
		layoutWifiOnly.setChecked(networkSettingsState == 1);

		layoutAutoUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onCheckedChanged : auto update");
				// The box is toggled first and its new state is stored after, so the saved flag
				// always matches what is shown.
				layoutAutoUpdate.setChecked(!layoutAutoUpdate.isChecked());
				Settings.System.putInt(mContext, AEGIS_PROVIDER_AUTO_UPDATE,
						(layoutAutoUpdate.isChecked() ? 1 : 0));
			}
		});

		layoutWifiOnly.setFocusable(true);
		layoutWifiOnly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onCheckedChanged : wifi only");
				layoutWifiOnly.setChecked(!layoutWifiOnly.isChecked());
				Settings.System.putInt(mContext, AEGIS_PROVIDER_NETWORK_SETTINGS_STATE,
						(layoutWifiOnly.isChecked() ? 1 : 0));
			}
		});


		// The Wi-Fi only row and its divider are hidden on Wi-Fi-only devices or when SMLDM_BEARER
		// is 1. Only visibility changes, so the click handler set above stays attached to the
		// hidden row.
		if (HostManagerUtils.isWifiOnly(mContext) || Settings.System.getInt(mContext, "SMLDM_BEARER", 0) ==1) {
			LinearLayout wifi = (LinearLayout) getActivity().findViewById(R.id.watch_info_software_layout_wifi);
			wifi.setVisibility(View.GONE);

			View line3 = getActivity().findViewById(R.id.line3);
			line3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
