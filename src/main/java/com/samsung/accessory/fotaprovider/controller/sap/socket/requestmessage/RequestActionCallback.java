/*
 * Callback that a socket request action uses to report its final result or error, and file
 * transfer start and progress.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

import com.samsung.accessory.fotaprovider.controller.RequestError;

public interface RequestActionCallback {
    public void onResponse(RequestResult requestResult, RequestError requestError);

    public void onFileTransferStart();

    public void onFileProgress(int progress);

}
