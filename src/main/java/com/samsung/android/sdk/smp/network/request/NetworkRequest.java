/*
 * Sets what each request type must supply: a target URL, a string body or null, and an integer
 * method code.
 */
package com.samsung.android.sdk.smp.network.request;

import com.samsung.android.sdk.smp.exception.InternalException;

public abstract class NetworkRequest {

    public abstract String getServerUrl();

    public abstract String getRequestBody() throws InternalException.InvalidDataException, InternalException.DBException;

    public abstract int getRequestMethod();
}
