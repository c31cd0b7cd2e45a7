/*
 * Holds the fields of a SNAP API request and turns a host URL into the request's target URL. The
 * constructor sets every field, and the class has no setters. buildURLbyHost then reads nonce and
 * returnURL, URL-encodes each through encode, and appends them as query parameters, picking the
 * separator by whether the host already has a query string.
 */
package com.att.halox.common.beans;

import com.att.halox.common.utils.LogUtils;
import com.dalvarel.itool.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request for the SNAP API; the target URL is built with
 * {@link com.att.halox.common.beans.SnapApiRequestBean#buildURLbyHost(String)}.
 */

public class SnapApiRequestBean extends BaseRequest{

    private String action;
    private int requestId;
    private String applicationId;

    private String returnURL;
    private String nonce;

    public SnapApiRequestBean(String action,int requestId,String applicationId,String returnURL,String nonce) {
        super();
        this.action = action;
        this.requestId = requestId;
        this.applicationId = applicationId;
        this.returnURL = returnURL;
        this.nonce = nonce;
    }

    public String getAction() {
        return action;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String returnURL() {
        return returnURL;
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    /**
     * Appends the nonce and returnURL parameters to the given host URL.
     *
     * @param hostURL base URL, must start with "http"
     * @return the full target URL
     */
    public String buildURLbyHost(String hostURL) {

        // Only a null check and an "http" prefix test are made, so "https" hosts pass and anything
        // else fails before any string is built.
        if (hostURL == null || !hostURL.startsWith("http")) {
            throw new IllegalArgumentException("invalid host url ....");
        }

        StringBuilder sb = new StringBuilder();

        if (!SystemUtil.isTxtEmpty(nonce)) {
            sb.append("nonce=");
            sb.append(encode(nonce));
        }
        if (!SystemUtil.isTxtEmpty(returnURL)) {
            sb.append("&returnURL=");
            sb.append(encode(returnURL));
        }

        String targetEndpoint = null;
        if (hostURL.contains("?")) {
            targetEndpoint = hostURL + '&' + sb;
        } else {
            targetEndpoint = hostURL + '?' + sb;
        }

        LogUtils.d(this.getClass().getSimpleName(),
                "the targetEndpoint is:" + targetEndpoint);

        return targetEndpoint;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // only rethrown unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
