/*
 * Decides from the Content-Encoding header whether a Volley response body is gzip-compressed, and
 * if so inflates the raw bytes into text. getInputString calls isGZipStream first, so a response
 * without that header yields null rather than its raw body; plain responses need a separate path
 * in the caller.
 */
package com.samsung.android.weather.network.v1.request;

import com.android.volley.NetworkResponse;
import com.samsung.android.weather.common.base.utils.SLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GzipHelper {
    /**
     * Only the two header spellings "Content-Encoding" and "content-encoding" are looked up, and
     * the value must equal "gzip" exactly, so "GZIP" or "gzip, deflate" give false. A null
     * response also gives false.
     */
    public boolean isGZipStream(NetworkResponse response) {
        boolean zResult = false;
        if (response != null) {
            String contentEncoding = response.headers.get("Content-Encoding");
            if (contentEncoding == null) {
                contentEncoding = response.headers.get("content-encoding");
            }
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                zResult = true;
            }
        }
        return zResult;
    }

    /**
     * Returns null when the response is null, not gzip-encoded or cannot be read, otherwise the
     * decompressed body.
     */
    public String getInputString(NetworkResponse response) {
        GZIPInputStream gis = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        String sResult = null;
        String body = "";
        if (response != null && isGZipStream(response)) {
            try {
                gis = new GZIPInputStream(new ByteArrayInputStream(response.data));
                // No charset is given, so the bytes are decoded with the platform default charset.
                isr = new InputStreamReader(gis);
                br = new BufferedReader(isr);
                // readLine strips line terminators and the lines are joined with nothing between
                // them, so an inflated "{\"a\":1}\n{\"b\":2}" comes back as "{\"a\":1}{\"b\":2}".
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    body += line;
                }
            } catch (IOException e) {
                // On a read error, the partial text is discarded and null is returned
                SLog.d("", "" + e.getLocalizedMessage());
                body = null;
            } finally {
                // Each wrapper is closed in its own try, so a failure closing one is only logged
                // and the remaining closes still run.
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        SLog.d("", "" + e.getLocalizedMessage());
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        SLog.d("", "" + e.getLocalizedMessage());
                    }
                }
                if (gis != null) {
                    try {
                        gis.close();
                    } catch (IOException e) {
                        SLog.d("", "" + e.getLocalizedMessage());
                    }
                }
            }
            // Null after an IOException, so no partial or empty string is returned.
            sResult = body;
        }
        return sResult;
    }
}
