/*
 * Callbacks the agent uses to report file-transfer progress and the final result with its error
 * code.
 */
package com.samsung.accessory.fotaprovider.controller.sap.backend;

public interface SAFileTransferReceiver {
    void onFileTransferStart();

    void onFileTransferProgress(int progress);

    void onFileTransferSendComplete(boolean bSuccess, int errorCode);
}
