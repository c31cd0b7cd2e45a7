/*
 * Compresses the request text with gzip in memory, using UTF-8, and attaches the compressed bytes
 * as the entity of the given POST.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * The main function of class is writing the request message into output stream in gzip format
 */
public class MyHttpClientGzipWriter implements HttpGzipWriter {

    @Override
    public void writeByGzipFormat(OutputStream os, String data, NetWorkResponse networkResponse, HttpPost postMethod) {
        ByteArrayEntity baen = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
            gzipOut.write(data.getBytes("UTF-8"));
            gzipOut.flush();
            // close() must run before toByteArray() so the gzip trailer is written; without it the
            // server would receive a truncated stream.
            gzipOut.close();
            byte[] gzipData = baos.toByteArray();
            baen = new ByteArrayEntity(gzipData);
        } catch (IOException e) {
            LogUtil.LogMe("error in MyHttpClientGzipWriter:" + e.getMessage());
        }
        postMethod.setEntity(baen);
    }
}
