/*
 * Loads a Bouncy Castle keystore from an app raw resource and exposes an X.509 trust manager built
 * from it, as a lazily created process-wide instance. getInstance creates the single
 * CMATrustManager, whose constructor fills the trustManager field. The certificate checks delegate
 * to that field. getSSLContext and getX509TrustManager read the static instance, so they return
 * null until getInstance has succeeded.
 */
package com.samsung.android.weather.persistence.source.remote.ssl;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.R;
import com.samsung.android.weather.persistence.network.ssl.WXTrustManager;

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

public class CMATrustManager implements WXTrustManager {
    /**
     * Set once by getInstance. Volatile so a thread that skips the lock sees a fully built object.
     */
    private static volatile CMATrustManager myTrustManager;
    private X509TrustManager trustManager;

    /**
     * Double-checked lock on a volatile field: a thread may skip the lock once the field is set, and
     * later calls ignore their context.
     */
    public static CMATrustManager getInstance(Context context) {
        if (myTrustManager == null) {
            synchronized (CMATrustManager.class) {
                if (myTrustManager == null) {
                    myTrustManager = new CMATrustManager(context);
                }
            }
        }
        return myTrustManager;
    }

    /**
     * Rethrows GeneralSecurityException as RuntimeException. A missing resource, an I/O failure or
     * any other exception is only logged, and the object is still built with trustManager left
     * null. That includes the IllegalStateException below, which the final catch handles.
     */
    public CMATrustManager(Context context) {
        InputStream input = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            input = context.getResources().openRawResource(R.raw.cmanewapikeystore);
            keyStore.load(input, "KEYSTORE_PASSWORD".toCharArray());

            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(keyStore);

            // Takes the first X509TrustManager among the factory's managers, or null if there is
            // none.
            trustManager = getX509TrustManager(tmf);
            if (trustManager == null)
                throw new IllegalStateException("ERROR");
            // Returning here still runs the finally block, so the resource stream is closed on
            // success as well as on failure.
            return;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (Resources.NotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public SSLContext getSSLContext() {
        TrustManager[] trustManager = null;
        SSLContext sslContext = null;

        // Uses the static instance, not this. The result is null before getInstance has run, or
        // when TLS is unavailable or init fails.
        if (myTrustManager != null) {
            // Passing null key managers and a null SecureRandom to init gives the context no
            // client keys and the default random source.
            trustManager = new TrustManager[]{myTrustManager};
            try {
                sslContext = SSLContext.getInstance("TLS");
                if (sslContext != null)
                    sslContext.init(null, trustManager, null);
            } catch (NoSuchAlgorithmException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (KeyManagementException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
        return sslContext;
    }

    @Override
    public X509TrustManager getX509TrustManager() {
        X509TrustManager x509TrustManager = null;
        // Returns the keystore-backed delegate, not the wrapper. It is null if there is no
        // instance yet or if loading failed.
        if (myTrustManager != null) {
            x509TrustManager = myTrustManager.getTrustManager();
        }
        return x509TrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain throws CertificateException before the log line. The debug message
        // therefore appears only for accepted chains.
        trustManager.checkClientTrusted(chain, authType);
        SLog.d("", "checkClientTrusted OK");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
        SLog.d("", "checkServerTrusted OK");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }

    private X509TrustManager getX509TrustManager(TrustManagerFactory tmf) {
        // The iteration order is the factory's array order. A null return makes the constructor
        // throw.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    private X509TrustManager getTrustManager() {
        return trustManager;
    }
}
