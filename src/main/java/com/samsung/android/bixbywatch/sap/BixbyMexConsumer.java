/*
 * An accessory-SDK agent that links this app to one peer agent and exchanges string messages with
 * it. The constructor initializes the SDK and builds an SAMessage whose callbacks parse incoming
 * bytes into a DataObject and pass send failures on as error codes. Both go to the
 * ReceiveInterface set by setReceiveInterface. findPeers starts discovery, and the first peer
 * returned is stored and reported through onFoundPeerAgent; sendData only sends once a peer is
 * stored. removeAgent releases the agent and forgets the peer. Status text goes to the log and,
 * when SimpleUtil.isEngBinary() is true, to a toast posted on the handler.
 */
package com.samsung.android.bixbywatch.sap;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

import org.json.JSONException;

public class BixbyMexConsumer extends SAAgentV2 {
    private static final String TAG = "BixbyMexConsumer";

    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor. Posted
     * toasts and peer-update handling run on that thread.
     */
    private Handler handler = new Handler();
    private SAMessage message = null;
    private SAPeerAgent saPeerAgent = null;
    private Context context = null;
    private DeviceInterface.ReceiveInterface callback = null;

    public BixbyMexConsumer(Context context) {
        super(TAG, context);
        this.context = context;

        SA sa = new SA();
        try {
            sa.initialize(this.context);
        } catch (SsdkUnsupportedException e) {
            // For every unsupported type except 4, the constructor returns before message is
            // created. message then stays null and sendData returns false. Type 4 falls through
            // and setup continues.
            if (processUnsupportedException(e)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        message = new SAMessage(this) {
            @Override
            protected void onSent(SAPeerAgent agent, int id) {
                PLog.d(TAG, "onSent", "id: " + id + ", ToAgent: " + agent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent agent, int id, int errorCode) {
                PLog.e(TAG, "onError", "id: " + id + ", ToAgent: " + agent.getPeerId() + ", errorCode: " + errorCode);
                String sendingStatus = null;
                // Codes not listed here leave sendingStatus null, so the status text becomes the
                // id followed by the word null, for example "5null".
                switch (errorCode) {
                    case 1793:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : PEER_AGENT_UNREACHABLE ";
                        break;
                    case 1794:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : PEER_AGENT_NO_RESPONSE ";
                        break;
                    case 1795:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : ERROR_PEER_AGENT_NOT_SUPPORTED ";
                        break;
                    case 1796:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : ERROR_PEER_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1797:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : ERROR_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1798:
                        sendingStatus = " FAILURE[ " + errorCode + " ] : UNKNOWN ";
                        break;
                }
                debugStatus("NAK Received: " + (id + sendingStatus));

                // Like onReceive below, this uses callback without a null check, so
                // setReceiveInterface must run before any send or receive.
                callback.onError(errorCode);
            }

            @Override
            protected void onReceive(SAPeerAgent agent, byte[] data) {
                String receivedMessage;

                // Decoded with the platform default charset, the same one that sendData(String)
                // uses to encode.
                receivedMessage = new String(data);
                try {
                    DataObject dataObject = new DataObject(receivedMessage);
                    callback.onReceived(dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        };
    }


    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // Only result 0 with at least one peer returns early. Every other path falls through to
        // callback.onError with the raw result; for example, 3085 is logged as a duplicate request
        // and then reported as onError(3085).
        if (result == 0) {
            PLog.d(TAG, "onFindPeerAgentResponse", "result: PEER_AGENT_FOUND");
            if (peerAgents != null && peerAgents.length > 0) {
                PLog.d(TAG, "onFindPeerAgentResponse", "peerAgents size = " + peerAgents.length);
                if (peerAgents.length > 0) {
                    // Only the first peer is kept, even when several are found.
                    SAPeerAgent peerAgent = peerAgents[0];
                    debugStatus("onFindPeerAgentResponse : requestServiceConnection " + peerAgent.getAppName());

                    saPeerAgent = peerAgent;

                    if(callback != null) {
                        callback.onFoundPeerAgent();
                    }
                    return;
                }
            } else {
                PLog.d(TAG, "onFindPeerAgentResponse", "result: FINDPEER_SERVICE_NOT_FOUND");
            }

        } else if (result == 1793) {
            PLog.d(TAG, "onFindPeerAgentResponse", "result: FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            PLog.d(TAG, "onFindPeerAgentResponse", "result: FINDPEER_SERVICE_NOT_FOUND");
        } else if (result == 3085) {
            PLog.d(TAG, "onFindPeerAgentResponse", "result: FINDPEER_DUPLICATE_REQUEST");
        } else {
            PLog.d(TAG, "onFindPeerAgentResponse", "result: UNEXPECTED_REASON");
        }
        callback.onError(result);
    }


    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);

    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, final int result) {
        final SAPeerAgent[] peers = peerAgents;
        // Runs on the handler's thread. Updates with a null array are ignored, and any result
        // other than 1 is reported to callback.onError.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (peers != null) {
                    if (result == 1) {
                        debugStatus("PEER_AGENT_AVAILABLE");

                    } else {
                        debugStatus("PEER_AGENT_UNAVAILABLE");
                        callback.onError(result);
                    }
                }
            }
        });
    }

    public void findPeers() {
        findPeerAgents();
    }

    public boolean sendData(String msg) {
        return sendData(msg.getBytes());
    }

    /**
     * synchronized serializes callers of this method. It returns true only when a peer is stored,
     * message exists and send returns an id other than -1; exceptions from send are logged and
     * give false.
     */
    public synchronized boolean sendData(byte[] data) {
        boolean result = false;
        if (saPeerAgent == null) {
            debugStatus("Try to find PeerAgent!");
            return result;
        }

        if (message != null) {
            try {
                int id = message.send(saPeerAgent, data);
                result = (id != -1);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                debugStatus(e.getMessage());
            }
        }
        return result;
    }

    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        // Returns true, which stops the constructor, for types 0 to 3 and for any type not listed.
        // Only type 4 returns false, so setup continues in that case.
        if (errType == 0 || errType == 1) {
            /*
             * Your device or vendor does not support Samsung Accessory SDK. You cannot use this application.
             */
        } else if (errType == 2) {
            PLog.e(TAG, "processUnsupportedException", "You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == 3) {
            PLog.e(TAG, "processUnsupportedException", "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == 4) {
            PLog.e(TAG, "processUnsupportedException", "We recommend that you update your Samsung Accessory SDK before using this application.");
            return false;
        }
        return true;
    }

    private void debugStatus(final String debugMessage) {
        // When isEngBinary() is false, the message is neither logged nor shown. The toast is
        // posted so it is built on the handler's thread.
        if (SimpleUtil.isEngBinary()) {
            PLog.d(TAG, "debugStatus", debugMessage);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, debugMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Package-private. It must be set before discovery or messaging, because most callbacks use
     * callback without checking for null.
     */
    void setReceiveInterface(DeviceInterface.ReceiveInterface callback) {
        PLog.d(TAG, "setReceiveInterface", ">> Hit <<");
        this.callback = callback;
    }
    public boolean isExistPeerAgent() {
        return (saPeerAgent != null);
    }
    /**
     * The agent is released before the peer is cleared. After this, isExistPeerAgent is false and
     * sendData returns false until a new peer is found.
     */
    public void removeAgent() {
        releaseAgent();
        saPeerAgent = null;
    }
}
