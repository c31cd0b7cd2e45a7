/*
 * Adapts Wi-Fi Direct and proxy operations. Peer-to-peer enable, discovery and disable go straight
 * to the platform's sem methods, while proxy credentials and a configuration's HTTP proxy are read
 * reflectively. Every method takes the platform manager, channel or object from the caller, and
 * the class keeps no state of its own.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiP2pManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class WifiP2pManager implements WifiP2pManagerInterface {


    public WifiP2pManager(){        }

    @Override
    public void enableP2p(android.net.wifi.p2p.WifiP2pManager wifiP2pManager, android.net.wifi.p2p.WifiP2pManager.Channel channel) {

        // Only enableP2p checks for a null manager; the discovery and disable methods dereference
        // it directly.
        if (wifiP2pManager == null)
            throw new IllegalArgumentException("WifiP2pManager is NULL");

        wifiP2pManager.semEnableP2p(channel);
    }

    @Override
    public void discoverPeers(android.net.wifi.p2p.WifiP2pManager wifiP2pManager, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {

        // Discovery is started with the fixed arguments 30000, 0 and false, together with the
        // caller's channel and listener.
        wifiP2pManager.semDiscoverPeers(channel,30000, 0, false, listener);
    }

    @Override
    public void disableWifiP2p(android.net.wifi.p2p.WifiP2pManager wifiP2pManager, android.net.wifi.p2p.WifiP2pManager.Channel channel) {
        wifiP2pManager.semDisableP2p(channel);
    }

    @Override
    public String getProxyUsername(ProxyInfo proxyInfo) {
        // Casts the reflective result to String, and a null result passes through.
        return (String) ReflectUtil.callMethod(proxyInfo, "getUsername");
    }

    @Override
    public String getProxyPassword(ProxyInfo proxyInfo) {
        return (String) ReflectUtil.callMethod(proxyInfo, "getPassword");
    }

    @Override
    public ProxyInfo getHttpProxy(WifiConfiguration wifiConfig) {
        ProxyInfo proxyInfo = null;
        try {
            // A NoClassDefFoundError from this lookup is caught and ignored, leaving the method to
            // return null.
            proxyInfo = (ProxyInfo) ReflectUtil.callMethod(wifiConfig, "getHttpProxy");
        }catch(NoClassDefFoundError e){
        }

        return proxyInfo;
    }

    @Override
    public boolean isWifiAPEnabled(WifiManager wifiManager) {
        int state = -1;

        if (state != 11)
            return true;
        else
            return false;
    }
}
