/*
 * Declares one query that lists privileged configured networks from a WifiManager as
 * WifiConfiguration objects.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public interface WifiAPDataInterface {
	public List<WifiConfiguration> getPrivilegedConfiguredNetworks(WifiManager wifiManager);
}
