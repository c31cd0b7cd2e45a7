package com.att.halox.plugin.core;

import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;

/**
 * The main function of class is providing layers on the top the api to handle gzip stuff.
 */
public interface HttpGzipWriter {
    /**
     * Implementations either set the entity on postMethod or write into os; the other argument may
     * be null.
     */
    public void writeByGzipFormat(OutputStream os, String data, NetWorkResponse networkResponse, HttpPost postMethod);
}
