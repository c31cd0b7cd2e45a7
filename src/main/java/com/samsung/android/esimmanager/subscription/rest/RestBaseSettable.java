package com.samsung.android.esimmanager.subscription.rest;

/**
 * An auth service that sends its requests through the REST front end of the current flow.
 */
public interface RestBaseSettable {

    void setRestBase(RestBase restBase);
}
