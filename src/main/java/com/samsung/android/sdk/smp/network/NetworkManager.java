/*
 * request asks the NetworkRequest for its body and maps a body failure to ERROR_INVALID_BODY. It
 * then passes the url, method and gzip choice to send. send checks connectivity, opens an
 * HttpURLConnection, writes a JSON body for every method but GET, and reads the response or error
 * stream as UTF-8 text. downloadResource streams a GET response into a file instead. Both map a
 * bad url, an I/O failure or no network to the error codes and disconnect in finally once a
 * connection is open.
 */
package com.samsung.android.sdk.smp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.exception.InternalException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the SMP requests over HTTP and downloads marketing resources. A status of 2xx is success;
 * when no status is received the result carries one of the codes below instead.
 */
public class NetworkManager {
    private static final String TAG = NetworkManager.class.getSimpleName();

    /** No network is connected. */
    public static final int ERROR_NO_NETWORK = 1002;
    /** The connection failed or timed out. */
    public static final int ERROR_IO = 1003;
    /** The request URL is not valid. */
    public static final int ERROR_INVALID_URL = 1004;
    /** The request body could not be built. */
    public static final int ERROR_INVALID_BODY = 1008;
    /** A downloaded file could not be written. */
    public static final int ERROR_FILE_WRITE = 1011;

    /**
     * Values of getRequestMethod(); methodName sends any other value as GET.
     */
    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;
    private static final int METHOD_PUT = 2;
    private static final int METHOD_DELETE = 3;

    public static NetworkResult request(Context context, NetworkRequest request, int timeoutSeconds) {
        String body;
        try {
            body = request.getRequestBody();
        } catch (InternalException.InvalidDataException | InternalException.DBException e) {
            SmpLog.e(TAG, "invalid request body : " + e);
            return new NetworkResult(false, ERROR_INVALID_BODY, null);
        }
        // Gzip applies only to a NetworkJSonRequest with it enabled; every other request is sent
        // uncompressed.
        boolean gzip = request instanceof NetworkJSonRequest && ((NetworkJSonRequest) request).isGzipEnabled();
        return send(context, request.getServerUrl(), request.getRequestMethod(), body, gzip, timeoutSeconds);
    }

    /** Downloads url into directory/fileName. */
    public static NetworkResult downloadResource(Context context, String url, String fileName, String directory,
            int timeoutSeconds) {
        // Checked before any connection is opened, so offline calls return 1002 at once.
        if (!isNetworkConnected(context)) {
            return new NetworkResult(false, ERROR_NO_NETWORK, null);
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
            return new NetworkResult(false, ERROR_INVALID_URL, null);
        } catch (IOException e) {
            return new NetworkResult(false, ERROR_IO, null);
        }
        try {
            // Seconds become milliseconds: 30 gives 30000 ms for connecting and again for each
            // read.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            // With no method set, this sends a GET and waits for its status; a non-2xx status is
            // returned as the code and no file is written.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new NetworkResult(false, code, null);
            }
            File dir = new File(directory);
            if (!dir.exists() && !dir.mkdirs()) {
                return new NetworkResult(false, ERROR_FILE_WRITE, null);
            }
            // FileOutputStream creates or truncates the target file; the body is copied in 8 KB
            // chunks until read returns -1.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (java.io.FileNotFoundException e) {
                return new NetworkResult(false, ERROR_FILE_WRITE, null);
            }
            // A download result carries no response text.
            return new NetworkResult(true, code, null);
        } catch (IOException e) {
            SmpLog.e(TAG, "download fail : " + e);
            return new NetworkResult(false, ERROR_IO, null);
        } finally {
            // Runs on every return after the connection was opened, early returns included.
            connection.disconnect();
        }
    }

    private static NetworkResult send(Context context, String url, int method, String body, boolean gzip,
            int timeoutSeconds) {
        if (!isNetworkConnected(context)) {
            return new NetworkResult(false, ERROR_NO_NETWORK, null);
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException | NullPointerException e) {
            return new NetworkResult(false, ERROR_INVALID_URL, null);
        } catch (IOException e) {
            return new NetworkResult(false, ERROR_IO, null);
        }
        try {
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            // The method and headers must be set before the output stream or response code opens
            // the request.
            connection.setRequestMethod(methodName(method));
            connection.setRequestProperty("Accept", "application/json");
            // A null body, or any GET, sends no body and no Content-Type.
            if (body != null && method != METHOD_GET) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Compression is done in memory; the GZIPOutputStream must be closed, which writes
                // its trailer, before toByteArray is read.
                if (gzip) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                        out.write(bytes);
                    }
                    bytes = zipped.toByteArray();
                }
                // Closing the stream finishes the body before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            // On a non-2xx status the body comes from the error stream, which may be null, giving
            // a null response.
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            String response = in == null ? null : readAll(in);
            // Logged only while SmpLog is enabled.
            SmpLog.d(TAG, methodName(method) + " " + url + " : " + code);
            return new NetworkResult(success, code, response);
        } catch (IOException e) {
            SmpLog.e(TAG, "request fail : " + e);
            return new NetworkResult(false, ERROR_IO, null);
        } finally {
            connection.disconnect();
        }
    }

    private static String methodName(int method) {
        switch (method) {
            case METHOD_POST:
                return "POST";
            case METHOD_PUT:
                return "PUT";
            case METHOD_DELETE:
                return "DELETE";
            case METHOD_GET:
            default:
                return "GET";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // Wrapping the stream in try-with-resources closes it once it has been read.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static boolean isNetworkConnected(Context context) {
        // A null context or a missing connectivity service counts as offline.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null and the result is false.
        return info != null && info.isConnected();
    }
}
