package com.att.halox.plugin.rm;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * This define interface which any request header supported should be implemented
 *
 */
@Deprecated
public interface HeaderSupporter {
    void processHeader(HttpRequestBase httpRequest);
}
