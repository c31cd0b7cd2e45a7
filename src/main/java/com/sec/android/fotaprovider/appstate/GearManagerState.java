/*
 * Reads and seeds two integer flags in Settings.System: auto-update polling and Wi-Fi only. How
 * they are read depends on whether a single FOTA provider is in use. When
 * isSupportWifiAutoDownload is true or the test single-provider check passes, auto update is
 * forced on and Wi-Fi only is forced off, and the polling flag controls Wi-Fi auto download
 * instead. Otherwise the polling flag controls auto update, and Wi-Fi auto download is forced on.
 * setDefaultSettings writes starting values for flags that are unset, and a null context makes
 * each query return false and setDefaultSettings do nothing.
 */
package com.sec.android.fotaprovider.appstate;

import android.content.Context;

import com.samsung.android.fotaprovider.util.Settings;
import com.samsung.android.fotaprovider.util.FotaProviderUtil;

public class GearManagerState {

	private static final int FOTA_PROVIDER_STATE_OFF = 0;

	private static final int FOTA_PROVIDER_STATE_ON = 1;

	/**
	 * Passed as the default on every read; setDefaultSettings treats reading it back as the flag
	 * being unset.
	 */
	private static final int FOTA_PROVIDER_STATE_DEFAULT = -1;

	private static final String FOTA_PROVIDER_POLLING_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_AUTO_UPDATE";
	private static final String FOTA_PROVIDER_NETWORK_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_WIFI_ONLY";

	/**
	 * Returns true unconditionally in the Wi-Fi-auto-download or test case. Otherwise it is true
	 * only when the polling flag reads exactly 1, so 0, -1 or any other value gives false.
	 */
	public static boolean isAutoUpdateSettings(final Context context) {
		boolean result = false;
		if (context != null) {
			if (isSupportWifiAutoDownload() || FotaProviderUtil.isTestSingleFotaProvider(context)) {
				result = true;
			} else {
				final int settingState = Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE,
						FOTA_PROVIDER_STATE_DEFAULT);
				if (settingState == FOTA_PROVIDER_STATE_ON) {
					result = true;
				}
			}
		}
		return result;
	}

	public static boolean isWifiAutoDownloadSettings(final Context context) {
		boolean result = false;
		if (context != null) {
			if (isSupportWifiAutoDownload() || FotaProviderUtil.isTestSingleFotaProvider(context)) {
				// In this branch the same polling key stands for Wi-Fi auto download rather than
				// auto update.
				final int settingState = Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE,
						FOTA_PROVIDER_STATE_DEFAULT);
				if (settingState == FOTA_PROVIDER_STATE_ON) {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	public static boolean isWifiOnlySettings(final Context context) {
		boolean result = false;
		if (context != null) {
			if (isSupportWifiAutoDownload() || FotaProviderUtil.isTestSingleFotaProvider(context)) {
				result = false;
			} else {
				final int settingState = Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE,
						FOTA_PROVIDER_STATE_DEFAULT);
				if (settingState == FOTA_PROVIDER_STATE_ON) {
					result = true;
				}
			}
		}
		return result;
	}

	public static void setDefaultSettings(final Context context) {
		if (context != null) {
			int settingState;

			// Only a read of -1 seeds polling to on, so a stored 0 is kept.
			settingState = Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT);
			if (settingState == FOTA_PROVIDER_STATE_DEFAULT) {
				Settings.System.putInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_ON);
			}

			// Wi-Fi only is always reset to off when Wi-Fi auto download is supported
			if (isSupportWifiAutoDownload()
					|| Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE,
							FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_DEFAULT) {
				Settings.System.putInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_OFF);
			}
		}
	}

	/**
	 * Returns the inverse of isSingleFotaProvider. It skips the test check, which callers OR in
	 * separately.
	 */
	private static boolean isSupportWifiAutoDownload() {
		boolean result = true;
		if (FotaProviderUtil.isSingleFotaProvider()) {
			result = false;
		}
		return result;
	}

}
