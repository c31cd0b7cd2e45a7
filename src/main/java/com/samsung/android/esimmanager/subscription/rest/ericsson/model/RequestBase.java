/*
 * An empty common type that lets authentication tokens and request bodies share one
 * List<RequestBase>.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

public class RequestBase {
}
