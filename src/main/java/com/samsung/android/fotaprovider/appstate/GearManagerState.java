/*
 * Reads and seeds two integer switches in the Settings.System store: a polling key for automatic
 * update and a network key for the Wi-Fi-only choice. Each reader returns false on a null context.
 * Which key a reader checks, or whether it answers with a fixed value, depends on
 * FotaProviderUtil's single-provider and test-mode checks. Until setDefaultSettings writes them,
 * unset keys read back as the -1 fallback, and no reader treats -1 as ON.
 */
package com.samsung.android.fotaprovider.appstate;

import android.content.Context;

import com.samsung.android.fotaprovider.util.FotaProviderUtil;
import com.samsung.android.fotaprovider.util.Settings;

public class GearManagerState {
    // settings menu
    private static final String FOTA_PROVIDER_POLLING_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_AUTO_UPDATE";
    private static final String FOTA_PROVIDER_NETWORK_SETTINGS_STATE = "FOTAPROVIDER_UPDATE_WIFI_ONLY";

    /**
     * -1 is passed as the read fallback so that a missing key can be told apart from one set to 0.
     */
    private static final int FOTA_PROVIDER_STATE_DEFAULT = -1;
    private static final int FOTA_PROVIDER_STATE_OFF = 0;
    private static final int FOTA_PROVIDER_STATE_ON = 1;

    // On/Off, only for automatic update
    public static boolean isAutoUpdateSettings(Context context) {
        boolean isEnabled = false;

        if (context != null) {
            // Only a single-provider device outside test mode reads the polling key here; for
            // example, a stored 0 gives false. Every other device returns true without reading it.
            if (!isSupportWifiAutoDownload() &&
                    !FotaProviderUtil.isTestSingleFotaProvider(context)) {
                if (Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_ON) {
                    isEnabled = true;
                }
            } else {
                isEnabled = true;
            }
        }

        return isEnabled;
    }

    public static boolean isWifiAutoDownloadSettings(Context context) {
        boolean isEnabled = false;

        if (context != null) {
            // Opposite branch of isAutoUpdateSettings: on a single-provider device outside test
            // mode this returns true without reading the key.
            if (isSupportWifiAutoDownload() ||
                    FotaProviderUtil.isTestSingleFotaProvider(context)) {
                if (Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_ON) {
                    isEnabled = true;
                }
            } else {
                isEnabled = true;
            }
        }

        return isEnabled;
    }

    public static boolean isWifiOnlySettings(Context context) {
        boolean isEnabled = false;

        if (context != null) {
            // There is no else branch, so outside the single-provider, non-test case the
            // Wi-Fi-only flag is always false.
            if (!isSupportWifiAutoDownload() &&
                    !FotaProviderUtil.isTestSingleFotaProvider(context)) {
                if (Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_ON) {
                    isEnabled = true;
                }
            }
        }

        return isEnabled;
    }

    public static void setDefaultSettings(Context context) {
        if (context != null) {
            // Polling is set to ON only while the key is still unset, so an earlier 0 is kept.
            if (Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_DEFAULT) {
                Settings.System.putInt(context.getContentResolver(), FOTA_PROVIDER_POLLING_SETTINGS_STATE, FOTA_PROVIDER_STATE_ON);
            }

            // When Wi-Fi auto download is supported, the network key is forced to OFF on every
            // call; otherwise it is written only while unset.
            if (isSupportWifiAutoDownload() ||
                    Settings.System.getInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_DEFAULT) == FOTA_PROVIDER_STATE_DEFAULT) {
                Settings.System.putInt(context.getContentResolver(), FOTA_PROVIDER_NETWORK_SETTINGS_STATE, FOTA_PROVIDER_STATE_OFF);
            }
        }
    }

    private static boolean isSupportWifiAutoDownload() {
        return !FotaProviderUtil.isSingleFotaProvider();
    }
}
