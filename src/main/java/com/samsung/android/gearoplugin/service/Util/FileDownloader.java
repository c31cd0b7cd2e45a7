package com.samsung.android.gearoplugin.service.Util;

import android.content.Context;

import com.samsung.android.gearoplugin.service.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file over HTTP(S), reporting the bytes received so far. */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final int BUFFER_SIZE = 8192;

    public interface OnProgressUpdatedListener {
        void onProgressDownloadListener(long max, long progress);
    }

    public FileDownloader(Context context) {
        // Plain HTTP(S); the context is not needed for the transfer itself.
    }

    /**
     * Writes the body of uri to outputFile; with resume, an existing partial file is continued
     * from its end. Throws IOException on a network error or an HTTP status other than 200/206.
     */
    public void download(String uri, File outputFile, int connectTimeout, int readTimeout,
                         OnProgressUpdatedListener listener, boolean resume) throws IOException {
        long existing = resume && outputFile.exists() ? outputFile.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (existing > 0) {
            connection.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("download failed, HTTP " + code + " for " + uri);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long progress = append ? existing : 0;
            long length = connection.getContentLengthLong();
            long max = length < 0 ? -1 : length + progress;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(outputFile, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress += read;
                    if (listener != null) {
                        listener.onProgressDownloadListener(max, progress);
                    }
                }
            }
            Log.d(TAG, "download done: " + outputFile + " (" + progress + " bytes)");
        } finally {
            connection.disconnect();
        }
    }
}
