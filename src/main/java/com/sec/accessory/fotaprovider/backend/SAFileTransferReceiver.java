/*
 * Callbacks that report the start, the progress and the completion of a file transfer.
 */
package com.sec.accessory.fotaprovider.backend;

public interface SAFileTransferReceiver {

    public void onFileTransferProgress(int progress);

    public void onFileTransferStart();

    public void onFileTransferSendComplete(boolean success, int errorCode);
}
