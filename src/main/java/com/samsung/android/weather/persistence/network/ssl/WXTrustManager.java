/*
 * An X509 trust manager that can also hand out an SSL context and a trust manager.
 */
package com.samsung.android.weather.persistence.network.ssl;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public interface WXTrustManager extends X509TrustManager {

    SSLContext getSSLContext();
    X509TrustManager getX509TrustManager();
}
