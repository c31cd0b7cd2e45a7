package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Storage context and network connections of the notification service.
 */
public class SecurityUtils {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    private SecurityUtils() {
    }

    /**
     * The device protected storage context where file based encryption is supported, else the
     * given context.
     */
    public static Context getEncryptionContext(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context);
    }

    /**
     * An HTTPS connection to urlString with connect and read timeouts; a timeout surfaces as
     * SocketTimeoutException when the stream is read. A URL that is not https fails with
     * IOException.
     */
    public static HttpsURLConnection createConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        if (!"https".equalsIgnoreCase(url.getProtocol())) {
            throw new IOException("not an https url: " + urlString);
        }
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setDoInput(true);
        return connection;
    }
}
