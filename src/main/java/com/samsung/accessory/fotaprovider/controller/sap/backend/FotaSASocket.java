/*
 * Socket for the FOTA agent connection. It decodes each incoming payload with the platform default
 * charset and routes it: text containing "rsp" goes to the command receiver, and text containing
 * "req" goes to the ReceiveAction chosen by ReceiveActionSelector. A message containing both
 * markers is handled both ways. Connection loss is forwarded to the receiver with a flag for the
 * reason the code logs as a successful disconnect.
 */
package com.samsung.accessory.fotaprovider.controller.sap.backend;

import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.ReceiveAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.ReceiveActionSelector;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.GeneralUtil;
import com.samsung.android.sdk.accessory.SASocket;

import java.nio.charset.Charset;

public class FotaSASocket extends SASocket {

    private SACommandReceiver mSACmdReceiver = null;

    public FotaSASocket(String s) {
        super(s);
    }

    public FotaSASocket() {
        super(FotaSASocket.class.getName());
    }

    /**
     * FotaSAAgent sets this when the socket is created and whenever its receiver changes; until
     * then responses are only logged.
     */
    public void setCommandReceiver(SACommandReceiver commandReceiver) {
        mSACmdReceiver = commandReceiver;
    }

    @Override
    public void onReceive(int channelId, byte[] data) {

        String message = new String(data, Charset.defaultCharset());

        Log.H("Socket: Receive socket data on channel = " + channelId + "\ndata = " + GeneralUtil.maskDeviceId(message));

        // A plain substring test, not JSON parsing, so the marker matches anywhere in the text.
        if (message.contains("rsp")) {
            Log.I("Receive response result");
            if (mSACmdReceiver == null) {
                Log.H("Unknown request json PDU received:" + message);
            } else {
                mSACmdReceiver.onReceiveResult(message);
            }
        }

        if (message.contains("req")) {
            Log.I("Receive request command");
            ReceiveAction action = ReceiveActionSelector.getActionByMessageID(message);
            if (action == null) {
                Log.H("Unknown request json PDU received:" + message);
                return;
            }

            // The action receives this socket itself.
            action.onRequest(this);
        }
    }

    @Override
    public void onError(int channelId, String errorString, int error) {
        Log.E("Socket: Error occurred on channel = " + channelId + " error message: " + errorString + " error code =" + error);
    }

    @Override
    public void onServiceConnectionLost(int reason) {
        Log.D("Socket: Connection lost error code = " + reason);

        if (null != mSACmdReceiver) {
            // bDisconnected is true only for reason 513, which the switch below logs as a
            // successful disconnect.
            mSACmdReceiver.onConnectionLost(reason, reason == 513);
        }

        switch (reason) {
            case 521:
                Log.W("Device detached");
                break;
            case 522:
                Log.W("Retransmission failed");
                break;
            case 523:
                Log.W("Receive limit violated");
                break;
            case 513:
                Log.W("Success to disconnect");
                break;
            case 512:
                Log.W("Connection lost");
                break;
        }
    }
}
