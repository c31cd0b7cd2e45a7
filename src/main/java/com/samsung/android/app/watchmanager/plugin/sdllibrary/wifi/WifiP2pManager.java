/*
 * Bridges an interface to Wi-Fi, Wi-Fi P2P and proxy platform calls. One call is made directly;
 * the others go through ReflectUtil by method name, and their results are cast to the interface's
 * return types. No state is kept between calls.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiP2pManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

public class WifiP2pManager implements WifiP2pManagerInterface {

    @Override
    public void enableP2p(android.net.wifi.p2p.WifiP2pManager mgr,
                          android.net.wifi.p2p.WifiP2pManager.Channel c) {
        mgr.enableP2p(c);
    }

    @Override
    public void discoverPeers(android.net.wifi.p2p.WifiP2pManager mgr,
                              android.net.wifi.p2p.WifiP2pManager.Channel c,
                              android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        // Passes the channel, the int 1 and the listener to the three-argument discoverPeers
        // overload. The types array must match this order, and int.class (not Integer.class) is
        // what lets the primitive parameter match.
        Object[] values = new Object[]{c, 1, listener};
        Class<?>[] parms = new Class<?>[]{android.net.wifi.p2p.WifiP2pManager.Channel.class,
                int.class, android.net.wifi.p2p.WifiP2pManager.ActionListener.class};
        ReflectUtil.callMethod(mgr, "discoverPeers", parms, values);
    }

    @Override
    public void disableWifiP2p(android.net.wifi.p2p.WifiP2pManager mgr,
                               android.net.wifi.p2p.WifiP2pManager.Channel c) {
        ReflectUtil.callMethod(mgr, "disableP2p", c);
    }

    @Override
    public String getProxyUsername(ProxyInfo proxy) {
        return (String) ReflectUtil.callMethod(proxy, "getUsername");
    }

    @Override
    public String getProxyPassword(ProxyInfo proxy) {
        return (String) ReflectUtil.callMethod(proxy, "getPassword");
    }

    @Override
    public ProxyInfo getHttpProxy(WifiConfiguration wifiConfiguration) {
        ProxyInfo proxy = null;
        // Only NoClassDefFoundError is swallowed, leaving null as the result; other errors from
        // the reflective call propagate to the caller.
        try {
            proxy = (ProxyInfo) ReflectUtil.callMethod(wifiConfiguration, "getHttpProxy");
        } catch (NoClassDefFoundError ignore) {
        }
        return proxy;
    }

    @Override
    public boolean isWifiAPEnabled(WifiManager wifiManager) {
        // Stays boxed so that a null result can fall back to -1 below instead of failing on
        // unboxing.
        Integer wifiState = (Integer) ReflectUtil.callMethod(wifiManager, "getWifiApState");
        // Returns true only for state 13 (enabled); -1 from a null call result yields false.
        if ((wifiState != null ? wifiState : -1) == 13) {
            return true;
        }
        return false;
    }
}
