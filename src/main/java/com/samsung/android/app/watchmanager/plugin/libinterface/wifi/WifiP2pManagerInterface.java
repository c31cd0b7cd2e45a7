/*
 * Declares Wi-Fi helpers in three groups: enabling, disabling and peer discovery on a
 * WifiP2pManager channel, an access-point enabled check on WifiManager, and reading a
 * configuration's HTTP proxy with its username and password.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;

public interface WifiP2pManagerInterface {

    public void enableP2p(WifiP2pManager wifiP2pManager, Channel channel);

    public void disableWifiP2p(WifiP2pManager wifiP2pManager, Channel channel);

    public boolean isWifiAPEnabled(WifiManager wifiManager);

    /**
     * Its ProxyInfo result is what getProxyUsername and getProxyPassword take.
     */
    public ProxyInfo getHttpProxy(WifiConfiguration config);

    public String getProxyUsername(ProxyInfo proxy);

    public String getProxyPassword(ProxyInfo proxy);

    public void discoverPeers(WifiP2pManager manager, Channel channel, ActionListener actionListener);
}
