/*
 * Holds the outcome of one request: a success flag, an optional RequestError and consumer info.
 * setContent does nothing here, so subclasses override it to parse JSON. The socket connection
 * copies getRequestError into the error it reports when a command reply completes a request.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.android.fotaprovider.log.Log;

public class RequestResult {

    protected boolean           bSuccess = false;
    protected RequestError      mRequestError = null;
    protected SAPConsumerInfo   mConsumerInfo = null;
    public void setContent(String jsonData) {
        return;
    }

    public boolean isSuccess() { return bSuccess; }

    public void setSuccess(boolean bSuccess) {
        this.bSuccess = bSuccess;
    }

    /**
     * This is package-private because only the socket connection reads it. A null value means the
     * reply carried no error.
     */
    RequestError getRequestError() {         return mRequestError; }

    public SAPConsumerInfo getConsumerInfo() {
        Log.I("get Consumer Info from Socket connection");
        return mConsumerInfo;
    }
}
