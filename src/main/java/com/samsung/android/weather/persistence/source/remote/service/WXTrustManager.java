/*
 * Extends X509TrustManager with accessors for an SSLContext and an X509TrustManager instance.
 */
package com.samsung.android.weather.persistence.source.remote.service;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public interface WXTrustManager extends X509TrustManager {

    SSLContext getSSLContext();

    X509TrustManager getX509TrustManager();

}
