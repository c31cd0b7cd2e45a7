/*
 * Receives accessory socket traffic for the firmware update exchange and dispatches it by content.
 * Incoming bytes are decoded and sorted by substring. Text holding the response marker goes to the
 * registered SACommandReceiver. Text holding the request marker becomes a SocketResponse that
 * answers through this same socket. Connection loss is passed to the same receiver and then logged
 * by code. Until setCommandReceiver is called, responses and loss events are only logged.
 */
package com.sec.accessory.fotaprovider.backend;

import com.samsung.android.sdk.accessory.SASocket;
import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.sec.accessory.fotaprovider.socket.response.SocketResponse;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

public class FotaSASocket extends SASocket {
    /**
     * Null until setCommandReceiver is called; every use below checks it first.
     */
    private SACommandReceiver mSACmdReceiver = null;

    public void setCommandReceiver(SACommandReceiver receiver) {
        mSACmdReceiver = receiver;
    }

    public FotaSASocket() {
        super(FotaSASocket.class.getName());
    }

    public FotaSASocket(String name) {
        super(name);
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
        // Decodes with the platform default charset, the same one the SocketAction classes use to
        // encode their requests.
        String strData = new String(data, Charset.defaultCharset());
        Log.H("Socket: Receive socket data on channel = " + channelId + "\ndata =" + strData);
        // These are plain substring tests, not JSON parsing. Both checks always run, so text
        // containing both markers is handled as a response and also as a request.
        if (strData.contains(SAMsgDefine.RESPONSE)) {
            Log.I("Receive response result");
            if (mSACmdReceiver == null) {
                Log.H("Unknown request json PDU received:" + strData);
            } else {
                mSACmdReceiver.onReceiveResult(strData);
            }
        }
        if (strData.contains(SAMsgDefine.REQUEST)) {
            Log.I("Receive request command");
            // A null result means the text matched no known request, so it is only logged.
            SocketResponse socketResponse = SocketResponse.createSocketResponse(strData);
            if (socketResponse == null) {
                Log.H("Unknown request json PDU received:" + strData);
            } else {
                socketResponse.onRequest(this);
            }
        }

    }

    @Override
    public void onError(int channelId, String errorMessage, int errorCode) {
        Log.E("Socket: Error occurred on channel = " + channelId + " error message: " + errorMessage + " error code ="
                + errorCode);
    }

    @Override
    public void onServiceConnectionLost(int errorCode) {
        Log.D("Socket: Connection lost error code = " + errorCode);
        // The second argument is true only for 513, but the receiver is still told about every
        // other code.
        if (mSACmdReceiver != null) {
            // 513: peer disconnected normally
            mSACmdReceiver.onConnectionLost(errorCode, errorCode == 513);
        }

        // Codes other than these five get no warning and appear only in the debug log line above.
        switch (errorCode) {
            case 522:
                Log.W("Retransmission failed");
                break;
            case 512:
                Log.W("Connection lost");
                break;
            case 521:
                Log.W("Device detached");
                break;
            case 523:
                Log.W("Receive limit violated");
                break;
            case 513:
                Log.W("Success to disconnect");
                break;
        }
    }
}
