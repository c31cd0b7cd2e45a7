/*
 * Supplies a TLS socket factory for the Apache HTTP client whose sockets come from an SSLContext
 * trusting the certificates in a given KeyStore; both createSocket overrides delegate to that
 * context. MySSLSocketFactory is a non-static inner class, so creating one needs an AkaSystemUtil
 * instance.
 */
package com.att.halox.plugin.rm;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AkaSystemUtil {

    public class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * Initialized before the constructor body, which configures it; a missing TLS provider
         * surfaces as the constructor's NoSuchAlgorithmException.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        // Null key managers mean no client certificate is offered.
        sslContext.init(null, tmf.getTrustManagers(), null);
        }

@Override
public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

@Override
public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
        }
        }
}
