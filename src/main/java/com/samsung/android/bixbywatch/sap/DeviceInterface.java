/*
 * Contracts between the device link and the rest of the app. ReceiveInterface carries raw or
 * parsed messages, error codes and peer discovery from the transport. DataObserver receives pushed
 * data by request URI. Implementations accept observers and send commands.
 */
package com.samsung.android.bixbywatch.sap;

import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;

public interface DeviceInterface {

    interface ReceiveInterface {
        void onReceived(byte[] data);
        void onReceived(DataObject data);
        void onError(int errorCode);
        void onFoundPeerAgent();
    }

    public interface DataObserver {
        void onReceived(final String requestUri, DataObject data);
    }

    void registerObserver(DataObserver observer);
    void unregisterObserver(DataObserver observer);
    void send(OutgoingCommand command);
}
