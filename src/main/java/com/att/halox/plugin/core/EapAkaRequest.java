package com.att.halox.plugin.core;

import java.util.Map;

/**
 * Principle of request
 *
 */
public interface EapAkaRequest {
    /**
     * Add header  on building Post body.
     * @param header
     */
    void applyHeader(Map<String, String> header);
    /**
     * Load the URL of EAP-AKA;
     * @return
     */
    EndPointUrl loadUrl();

    String buildRequestData(String mTransactionId);
}
