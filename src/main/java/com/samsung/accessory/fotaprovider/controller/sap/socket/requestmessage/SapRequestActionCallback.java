/*
 * Receives the final outcome of a request, plus file-transfer start and progress events.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage;

import com.samsung.accessory.fotaprovider.controller.RequestError;

public interface SapRequestActionCallback {
    void onResponse(RequestResult requestResult, RequestError requestError);
    void onFileTransferStart();
    void onFileProgress(int size);
}
