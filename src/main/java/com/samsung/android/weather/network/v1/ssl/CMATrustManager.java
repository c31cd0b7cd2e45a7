/*
 * Builds a TLS trust manager that accepts only certificate chains leading to certificates in a BKS
 * key store bundled as a raw resource, choosing between two stores by a boolean resource flag. The
 * constructor loads the store into an X.509 TrustManagerFactory and keeps the first
 * X509TrustManager it yields, and the interface methods delegate to it. getSSLContext wraps a new
 * instance in a TLS SSLContext and stores it in a static field, so the static getX509TrustManager
 * returns null until getSSLContext has run.
 */
package com.samsung.android.weather.network.v1.ssl;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.networkv1plugin.R;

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

public class CMATrustManager implements X509TrustManager {
    /**
     * Delegate that performs every check; it is assigned only in the constructor.
     */
    private X509TrustManager trustManager;
    /**
     * Shared by all callers and replaced on every getSSLContext call.
     */
    private static CMATrustManager myTrustManager = null;

    public CMATrustManager(Context context) {
        InputStream keyStore = null;

        try {
            // Trusted certificates are kept in a BKS key store
            KeyStore ks = KeyStore.getInstance("BKS");

            // Open InputStream from key store file
            if (context.getResources().getBoolean(R.bool.cma_new_api)) {
                // The cma_new_api flag decides which bundled store is read; both are opened with
                // the same password below.
                keyStore = context.getResources().openRawResource(R.raw.cmanewapikeystore);
            } else {
                keyStore = context.getResources().openRawResource(R.raw.cmakeystore);
            }

            // Load Key Store
            ks.load(keyStore, "cmapass".toCharArray());

            // Open trust manager factory with X.509
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // Initialising with the loaded store makes the factory's managers treat the
            // certificates in that store as their trust anchors.
            trustManagerFactory.init(ks);

            // This is the X509TrustManager that we need
            trustManager = getX509TrustManager(trustManagerFactory);

            if (trustManager == null) {
                throw new IllegalStateException("ERROR");
            }
        } catch (GeneralSecurityException e) {
            // Key store, certificate and algorithm failures are rethrown unchecked, while resource
            // and I/O failures below are only logged.
            throw new RuntimeException(e);
        } catch (Resources.NotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            // The resource stream is closed whether loading succeeded or not; a failure to close
            // is logged, not thrown.
            try {
                if (keyStore != null) {
                    keyStore.close();
                }
            } catch (IOException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String type) throws CertificateException {
        // A rejected chain throws CertificateException from the delegate, so the log line after it
        // runs only on success.
        trustManager.checkClientTrusted(x509Certificates, type);

        SLog.d("", "checkClientTrusted OK");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String type) throws CertificateException {
        trustManager.checkServerTrusted(x509Certificates, type);

        SLog.d("", "checkServerTrusted OK");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }

    /**
     * Returns the first entry that implements X509TrustManager, or null when none does.
     */
    private X509TrustManager getX509TrustManager(TrustManagerFactory trustManagerFactory) {
        X509TrustManager x509TrustManager;

        TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManagers[i];

                return x509TrustManager;
            }
        }
        return null;
    }

    private X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Each call creates a new trust manager, publishes it in the static field, and returns a TLS
     * context whose only trust manager is that instance, with default key managers and random
     * source. Failures are logged; if the algorithm is unavailable the result is null.
     */
    public static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        myTrustManager = new CMATrustManager(context);
        final TrustManager trustManagers[] = new TrustManager[1];
        trustManagers[0] = myTrustManager;

        try {
            sslContext = SSLContext.getInstance("TLS");

            if (sslContext != null) {
                sslContext.init(null, trustManagers, null);
            }
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return sslContext;
    }

    /**
     * Gives the delegate of the instance from the most recent getSSLContext call, or null before
     * any call.
     */
    public static X509TrustManager getX509TrustManager() {
        return myTrustManager == null ? null : myTrustManager.getTrustManager();
    }
}
