/*
 * Sets what every server request must provide: a target URL, an optional string body and an
 * integer method code.
 */
package com.samsung.android.sdk.smp.network;

import com.samsung.android.sdk.smp.exception.InternalException;

public abstract class NetworkRequest {
    public abstract String getServerUrl();
    public abstract String getRequestBody() throws InternalException.InvalidDataException, InternalException.DBException;
    public abstract int getRequestMethod();
}
