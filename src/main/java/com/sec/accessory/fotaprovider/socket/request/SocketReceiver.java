/*
 * Callbacks for a socket run's file-transfer start, progress and final outcome.
 */
package com.sec.accessory.fotaprovider.socket.request;

public interface SocketReceiver {

    void onResponse(SocketResult aResult, SocketError aError);
    void onFileTransferStart();
    void onFileProgress(int aPercent);

}
