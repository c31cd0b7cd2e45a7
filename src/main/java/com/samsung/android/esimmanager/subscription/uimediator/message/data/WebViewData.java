/*
 * Holds one web view HTTP request (method, URL, headers, body, cookies), built with a Lombok
 * builder and read through generated getters, with value-based equality.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

import java.util.HashMap;
import java.util.HashSet;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
public class WebViewData {
    private HttpMethod mMethodType;
    private String mUrl;
    private HashMap<String, String> mHeaders;
    private String mBody;
    private HashSet<String> mCookies;
}
