package com.att.halox.plugin.rm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.InetSocketAddress;

import org.apache.http.HttpHost;

/**
 * Looks up the system proxy used on non-Wi-Fi networks.
 */
@Deprecated
public final class HttpProxy {

	/**
	 * GET HTTP to HttpHost through access network
	 */
	public static HttpHost getProxyHttpHost(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String host = null;
		int port = 0;
		if (null != info && info.getType() != ConnectivityManager.TYPE_WIFI) {// the network information is not null
			host = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
		}
		HttpHost httpHost = null;
		if (null != host)
			httpHost = new HttpHost(host, port);
		return httpHost;
	}

	/**
	 * Get the Proxy
	 */
	public static java.net.Proxy getProxyNetProxy(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String host = null;
		int port = 0;
		if (null != info && info.getType() != ConnectivityManager.TYPE_WIFI) {// the network information is not null
			host = Proxy.getDefaultHost();
			port = Proxy.getDefaultPort();
		}
		java.net.Proxy httpHost = null;
		if (host != null) {
			httpHost = new java.net.Proxy(java.net.Proxy.Type.HTTP,
					new InetSocketAddress(host, port));
		}
		return httpHost;
	}
}
