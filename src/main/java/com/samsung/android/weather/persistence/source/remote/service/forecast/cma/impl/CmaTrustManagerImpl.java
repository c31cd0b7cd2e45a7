/*
 * Builds an X509 trust manager from a BKS keystore bundled as a raw resource, and uses it both to
 * check certificate chains and to create a TLS SSLContext. The constructor loads the store,
 * initialises a TrustManagerFactory with it and keeps the first X509TrustManager it yields. Chain
 * checks and accepted issuers are delegated to that kept manager. getSSLContext and
 * getX509TrustManager read the static instance created by getInstance, so they return null unless
 * getInstance has run.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.R;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CmaTrustManagerImpl implements WXTrustManager {
    private X509TrustManager trustManager;
    /**
     * This is the shared instance that getInstance fills lazily; getSSLContext and
     * getX509TrustManager read this field rather than the receiver.
     */
    private static CmaTrustManagerImpl myTrustManager;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * Context passed on later calls has no effect.
     */
    public static CmaTrustManagerImpl getInstance(Context context) {
        if(myTrustManager == null) {
            myTrustManager = new CmaTrustManagerImpl(context);
        }
        return myTrustManager;
    }

    /**
     * A GeneralSecurityException from loading the store or initialising the factory propagates as
     * a RuntimeException; a missing resource, an I/O error or any other exception is only logged.
     */
    public CmaTrustManagerImpl(Context context) {
        InputStream in = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            in = context.getResources().openRawResource(R.raw.cmanewapikeystore);
            keyStore.load(in, "cmapass".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // Initialising the factory with the loaded store makes the managers it produces use
            // that store's certificates as their trust anchors.
            tmf.init(keyStore);

            this.trustManager = getX509TrustManager(tmf);

            // The generic Exception handler below catches this and only logs it, so construction
            // still completes with trustManager null.
            if (this.trustManager == null) {
                throw new IllegalStateException("ERROR");
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (Resources.NotFoundException e) {
            com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            // The stream is closed whether loading succeeded or failed; an error while closing is
            // logged and not rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public SSLContext getSSLContext() {
        if (myTrustManager == null)
            return null;

        // Installs the shared instance itself rather than the inner manager, so handshakes run
        // through checkServerTrusted below. Null key managers and a null SecureRandom make the
        // installed providers' defaults apply.
        TrustManager[] tmArray = new TrustManager[]{ myTrustManager };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");

            if (sslContext != null)
                sslContext.init(null, tmArray, null);
        } catch (NoSuchAlgorithmException e) {
            com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            com.samsung.android.weather.infrastructure.debug.SLog.e("", "" + e.getLocalizedMessage());
        }
        // The result is null when TLS is unavailable, and it is left uninitialised when init
        // fails; both cases are logged.
        return sslContext;
    }

    @Override
    public X509TrustManager getX509TrustManager() {
        if (myTrustManager == null)
            return null;

        return myTrustManager.getTrustManager();
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
        // The delegate throws CertificateException for an untrusted chain, so the log line after
        // it runs only on success.
        trustManager.checkClientTrusted(chain, authType);
        com.samsung.android.weather.infrastructure.debug.SLog.d("", "checkClientTrusted OK");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
        com.samsung.android.weather.infrastructure.debug.SLog.d("", "checkServerTrusted OK");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.trustManager.getAcceptedIssuers();
    }

    /**
     * Returns the first X509TrustManager the factory offers, or null if it offers none.
     */
    private X509TrustManager getX509TrustManager(TrustManagerFactory tmf) {
        X509TrustManager x509Tm = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                x509Tm = (X509TrustManager) tm;
                break;
            }
        }
        return x509Tm;
    }

    private X509TrustManager getTrustManager() {
        return this.trustManager;
    }

}
