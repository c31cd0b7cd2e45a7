/*
 * Limits the HTTP methods to GET and POST; no other verb exists here.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public enum HttpMethod {
    GET,
    POST,
}
