/*
 * Exchanges text messages with a remote peer agent through the Samsung Accessory SDK. The
 * constructor initializes the SDK and builds the message channel. findPeers starts discovery, and
 * onFindPeerAgentsResponse keeps the first peer found and signals the callback. sendData then
 * writes bytes to that peer, while incoming bytes are decoded to a String and passed to the
 * callback. Most failures are forwarded to callback.onError, which several paths call without a
 * null check, so setReceiveInterface should run before discovery or traffic.
 */
package com.samsung.android.hostmanager.setting.accessory;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class TTSAgentService extends SAAgentV2 {
    private static final String TAG = TTSAgentService.class.getSimpleName();
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the service;
     * runnables posted from debugStatus and onPeerAgentsUpdated run on that thread.
     */
    private Handler handler = new Handler();
    private Context context = null;
    private SAMessage message = null;
    /**
     * Set only by a successful discovery and cleared by removeAgent; while it is null, sendData
     * refuses to send.
     */
    private SAPeerAgent saPeerAgent = null;
    private DeviceInterface.ReceiveInterface callback = null;

    public TTSAgentService(Context context) {
        super(TAG, context);
        this.context = context;

        SA therA = new SA();
        try {
            therA.initialize(this.context);
        } catch (SsdkUnsupportedException e) {
            // processUnsupportedException returns false only for type 4, so for every other type
            // the constructor returns here and message stays null, which makes sendData return
            // false.
            if(processUnsupportedException(e) == true)
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        message = new SAMessage(this) {
            @Override
            protected void onSent(final SAPeerAgent saPeerAgent, int id) {
                Log.d(TAG, "onSent()::id: " + id + ", ToAgent: " + saPeerAgent.getPeerId());
            }

            @Override
            protected void onError(final SAPeerAgent saPeerAgent, int id, int errorCode) {
                Log.e(TAG, "onError()::id: " + id + ", ToAgent: " + saPeerAgent.getPeerId() + ", errorCode: " + errorCode);
                String tmp = null;
                switch (errorCode) {
                    case 1793:
                        tmp = " FAILURE[ " + errorCode + " ] : PEER_AGENT_UNREACHABLE ";
                        break;
                    case 1794:
                        tmp = " FAILURE[ " + errorCode + " ] : PEER_AGENT_NO_RESPONSE ";
                        break;
                    case 1795:
                        tmp = " FAILURE[ " + errorCode + " ] : ERROR_PEER_AGENT_NOT_SUPPORTED ";
                        break;
                    case 1796:
                        tmp = " FAILURE[ " + errorCode + " ] : ERROR_PEER_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1797:
                        tmp = " FAILURE[ " + errorCode + " ] : ERROR_SERVICE_NOT_SUPPORTED ";
                        break;
                    case 1798:
                        tmp = " FAILURE[ " + errorCode + " ] : UNKNOWN ";
                        break;
                }

                // A code outside the table above leaves tmp null, so string concatenation puts the
                // text "null" after the id.
                final String nakStatus = id + tmp;
                debugStatus("NAK Received: " + nakStatus);
                callback.onError(errorCode);
            }

            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, final byte[] data) {
                // Decodes with the platform default charset, matching the default-charset
                // getBytes() used by sendData(String).
                final String receivedData = new String(data);
                try {
                    callback.onReceived(receivedData);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] saPeerAgents, int result) {
        // Each nonzero result logs its labelled reason and then falls through to callback.onError
        // with that same result.
        if (result != 0) {
            if (result == 1793) {
                Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_DEVICE_NOT_CONNECTED");
            } else if (result == 1794) {
                Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_SERVICE_NOT_FOUND");
            } else if (result == 3085) {
                Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_DUPLICATE_REQUEST");
            } else {
                Log.d(TAG, "onFindPeerAgentResponse::result: UNEXPECTED_REASON");
            }
        } else {
            Log.d(TAG, "onFindPeerAgentResponse::result: PEER_AGENT_FOUND");
            // Only the first peer is kept; with two peers returned, saPeerAgents[0] is stored and
            // the second is ignored.
            if ((saPeerAgents != null) && (saPeerAgents.length > 0)) {
                Log.d(TAG, "onFindPeerAgentResponse::peerAgents size = " + saPeerAgents.length);
                if (saPeerAgents.length > 0) {
                    SAPeerAgent currSaPeerAgent = saPeerAgents[0];
                    debugStatus("onFindPeerAgentResponse : requestServiceConnection " + currSaPeerAgent.getAppName());
                    saPeerAgent = currSaPeerAgent;
                    if(callback != null) {
                        callback.onFoundPeerAgent();
                    }
                    return;
                }
            }
            // A zero result with a null or empty array still reaches callback.onError, passing 0
            // as the code.
            Log.d(TAG, "onFindPeerAgentResponse::result: FINDPEER_SERVICE_NOT_FOUND");
        }
        callback.onError(result);
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);
    }

    @Override
    protected void onPeerAgentsUpdated(final SAPeerAgent[] peers, final int status) {
        // The check runs later on the handler's thread; status 1 is only logged, and any other
        // status is forwarded to the callback as an error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null peer array is ignored entirely, whatever the status.
                if (peers != null) {
                    if (status == 1) {
                        debugStatus("PEER_AGENT_AVAILABLE");
                    } else {
                        debugStatus("PEER_AGENT_UNAVAILABLE");
                        callback.onError(status);
                    }
                }
            }
        });
    }

    public void findPeers() {
        findPeerAgents();
    }

    public boolean sendData(final String data) {
        return sendData(data.getBytes());
    }

    /**
     * Synchronized so that concurrent callers send one at a time on the shared channel; the result
     * is true only when a channel exists and send returned something other than -1.
     */
    synchronized public boolean sendData(byte[] data) {
        boolean sent = false;

        if (saPeerAgent == null) {
            debugStatus("Try to find PeerAgent!");
            return false;
        }

        if (message != null) {
            try {
                if (message.send(saPeerAgent, data) != -1) {
                    sent = true;
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                debugStatus(e.getMessage());
                return false;
            }
        }

        return sent;
    }

    /**
     * Decides whether the constructor should stop: it returns true for types 0 to 3 and for any
     * unlisted type, and false only for type 4.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        boolean nextStep = true;
        if (errType == 0 || errType == 1) {
            nextStep = true;
        } else if (errType == 2) {
            Log.e(TAG, "processUnsupportedException::You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == 3) {
            Log.e(TAG, "processUnsupportedException::You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == 4) {
            Log.e(TAG, "processUnsupportedException::We recommend that you update your Samsung Accessory SDK before using this application.");
            nextStep = false;
        }
        return nextStep;
    }

    private void debugStatus(final String debugMessage) {
        // Logging and toasts happen only on eng builds; the toast is posted to the handler because
        // Toast must be shown from a thread with a Looper.
        if (CommonUtils.isEngBuild()) {
            Log.d(TAG, "debugStatus::" + debugMessage);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, debugMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Package-private, so only classes in this package can install the callback.
     */
    void setReceiveInterface(DeviceInterface.ReceiveInterface callback) {
        this.callback = callback;
    }

    public boolean isExistPeerAgent() {
        if(saPeerAgent != null) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Releases the SDK agent and then clears the peer, so isExistPeerAgent returns false and
     * sendData refuses until findPeers finds a new peer.
     */
    public void removeAgent() {
        releaseAgent();
        saPeerAgent = null;
    }
}
