/*
 * Acts as the phone-side accessory agent: it finds a peer, opens a FotaSASocket to it and sends
 * files over either the Bluetooth link or a short-lived Wi-Fi Direct link. Peer discovery runs in
 * two modes. A BT search picks the peer and requests the service connection. A WIFI search
 * (findWifiPeers) records the matching Wi-Fi peer, which requestConnectWifiDirect polls for while
 * sendFile waits. Connection results go to the SACommandReceiver and transfer events to the
 * SAFileTransferReceiver, and either can be replaced at any time. mIsTransfer keeps sends from
 * overlapping and makes progress callbacks cancel transfers that sendFile did not start.
 */
package com.samsung.accessory.fotaprovider.controller.sap.backend;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.controller.sap.wifidirect.WifiDirectDefinition;
import com.samsung.accessory.fotaprovider.controller.sap.wifidirect.WifiDirectManager;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.FotaProviderFileEncryptionUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class FotaSAAgent extends SAAgentV2 {
    /**
     * With no command receiver set when a connection response arrives, up to five BT rediscoveries
     * are scheduled, each INTERVAL_RETRY_CONNECTION milliseconds (2000) after that response.
     */
    private static final int MAX_RETRY_CONNECTION = 5;
    private static final int INTERVAL_RETRY_CONNECTION = 2000;
    private final Context mContext;
    /**
     * Set only in onServiceConnectionResponse when the framework hands over a socket, and never
     * cleared in this class.
     */
    private FotaSASocket mSAFotaSocket = null;
    /**
     * The BT peer, taken from BT discovery or from a connection response when none is held, and
     * refreshed from the socket before each send.
     */
    private SAPeerAgent mPeerAgent = null;
    private SAFileTransfer mSAFileTransfer = null;
    private SACommandReceiver mSACmdReceiver = null;
    private SAFileTransferReceiver mSAFTReceiver = null;
    private int retryConnectionCount = 0;
    /**
     * Id returned by the most recent send; stopFile resets it to 0.
     */
    private int transId = 0;
    /**
     * True from just before send() until completion or a failed start; while true, another
     * sendFile call returns false.
     */
    private boolean mIsTransfer = false;

    /**
     * Decides which transport type onPeerFound accepts; it keeps the last mode, which also decides
     * whether a failed search is reported through onConnected.
     */
    private enum FindPeerRequestMode { DEFAULT, WIFI, BT }
    /**
     * Compared against getTransportType() of each peer's accessory.
     */
    private interface PeerAgentType { int WIFI = 1; int BT = 2; }

    private FindPeerRequestMode mFindPeerRequestMode = FindPeerRequestMode.DEFAULT;

    /**
     * Both fields are read by the polling loop in requestConnectWifiDirect while discovery
     * callbacks write them, so volatile makes each write visible to that loop.
     */
    private volatile int mTransportType = PeerAgentType.BT;
    private volatile SAPeerAgent mWifiPeerAgent = null;

    /**
     * Passing FotaSASocket.class makes the framework create sockets of that class, which is what
     * allows the cast in onServiceConnectionResponse; SA initialization failures are only logged,
     * so the agent is still built.
     */
    public FotaSAAgent(Context context) {
        super(FotaProviderInitializer.TAG_NAME, context, FotaSASocket.class);
        mContext = context;
        initSAccessory();
    }

    public FotaSASocket getSocket() {
        return mSAFotaSocket;
    }

    /**
     * Also pushes the receiver into an already open socket so its commands reach the new receiver;
     * sockets that arrive later receive it in onServiceConnectionResponse.
     */
    public synchronized void setCommandReceiver(SACommandReceiver commandReceiver) {
        mSACmdReceiver = commandReceiver;

        if (mSAFotaSocket != null)
            mSAFotaSocket.setCommandReceiver(commandReceiver);
    }

    /**
     * Read inside the transfer listener; while null, completion and progress are not reported.
     */
    public synchronized void setFileTransferReceiver(SAFileTransferReceiver commandReceiver) {
        mSAFTReceiver = commandReceiver;
    }

    private void initSAccessory() {
        SA mAccessory = new SA();

        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            int errType = e.getType();
            if(errType == 0 || errType == 1) {
                Log.W("Device is not supported SAccessory");
            } else if(errType == 2) {
                Log.W("Need to install SAccessory");
            } else if(errType == 3) {
                Log.W("Need to update SAccessory");
            }

            Log.E("SsdkUnsupportedException : " + e.toString());
        } catch (Exception e1) {
            Log.E("Can not initialize SAccessory : " + e1.toString());
        }
    }

    /**
     * Returns false on any initialization failure so sendFile stops before creating
     * SAFileTransfer; since mSAFileTransfer then stays null, the next sendFile tries again.
     */
    private boolean initSAFileTransfer() {
        SAft mSAft = new SAft();
        try {
            mSAft.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            int errType = e.getType();
            if(errType == 0 || errType == 1) {
                Log.W("Device is not supported SAFileTransfer");
            } else if(errType == 2) {
                Log.W("Need to install SAFileTransfer");
            } else if(errType == 3) {
                Log.W("Need to update SAFileTransfer");
            }

            Log.E("SsdkUnsupportedException : " + e.toString());

            return false;
        } catch (Exception e1) {
            Log.E("Can not initialize SAFileTransfer : " + e1.toString());
            return false;
        }

        return true;
    }

    public void findBTPeersForRequestConnect() {
        Log.I("Start to find available BT peers");
        findPeers(FindPeerRequestMode.BT);
    }

    public void findWifiPeers() {
        Log.I("Start to find matched wifi direct peers with BT peer");
        findPeers(FindPeerRequestMode.WIFI);
    }

    /**
     * The mode must be stored before findPeerAgents, because onFindPeerAgentsResponse and
     * onPeerFound read it when the answer arrives.
     */
    private void findPeers(FindPeerRequestMode requestMode) {
        Log.D("findPeers: requestMode is " + requestMode);
        mFindPeerRequestMode = requestMode;
        findPeerAgents();
    }

    /**
     * Walks every peer and skips nulls. In BT mode each BT peer gets a connection request and the
     * last one stays in mPeerAgent; in WIFI mode the last Wi-Fi peer wins; DEFAULT accepts none.
     */
    private void onPeerFound(SAPeerAgent[] peerAgents) {
        for (SAPeerAgent peerAgent : peerAgents) {
            if (peerAgent == null) continue;

            final int peerAgentType = peerAgent.getAccessory().getTransportType();

            Log.I("onPeerFound: peerAgent type:" + peerAgentType + ", mFindPeerAgentRequestMode : " + mFindPeerRequestMode);

            switch (mFindPeerRequestMode) {
                case BT:
                    if (peerAgentType == PeerAgentType.BT) {
                        mPeerAgent = peerAgent;
                        mTransportType = peerAgent.getAccessory().getTransportType();

                        requestServiceConnection(peerAgent);
                    }
                    break;

                case WIFI:
                    if (peerAgentType == PeerAgentType.WIFI) {
                        mWifiPeerAgent = peerAgent;
                        // Setting WIFI together with mWifiPeerAgent is what ends the wait in
                        // requestConnectWifiDirect.
                        mTransportType = peerAgent.getAccessory().getTransportType();
                    }
                    break;

                case DEFAULT:
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.I("Result: " + result);

        if (result != 0 || peerAgents == null) {
            Log.I("fail to find peers");

            switch (result) {
                case 1793:
                    Log.W("peer is not connected");
                    break;
                case 1794:
                    Log.W("peer is not found");
                    break;
            }

            // A failed WIFI search is not reported as a lost connection; requestConnectWifiDirect
            // just runs out its wait instead.
            if (mSACmdReceiver != null && mFindPeerRequestMode != FindPeerRequestMode.WIFI) {
                mSACmdReceiver.onConnected(false);
            }

            return;
        }

        Log.I("success to find peers, Start to request socket connection");

        onPeerFound(peerAgents);
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        Log.I(getClass().getSimpleName() + " - onServiceConnectionRequested");

        // While the user is still locked, super is not called, so the incoming request is neither
        // accepted nor rejected here.
        if(! FotaProviderFileEncryptionUtil.isUserUnlocked(mContext)) {
            Log.I("onServiceConnectionRequested - directboot : just return. do nothing");
            return;
        }

        super.onServiceConnectionRequested(peerAgent);
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.I(getClass().getSimpleName() + " - onServiceConnectionResponse");
        // The socket is stored even when no command receiver exists yet, so a later
        // setCommandReceiver still reaches it.
        if (socket != null) {
            Log.I("Set Fota Socket");
            mSAFotaSocket = (FotaSASocket) socket;
            mSAFotaSocket.setCommandReceiver(mSACmdReceiver);
            // Keeps a peer chosen by BT discovery; only connections started by the peer fill an
            // empty field.
            if(mPeerAgent == null) {
                mPeerAgent = peerAgent;
            }
        }

        if (mSACmdReceiver != null) {
            boolean bConnected = true;
            // For example, socket present and result 0 gives onConnected(true); result 1029 also
            // gives true even with a null socket; any other result gives false.
            if (socket != null && result == 0) {
                Log.I("Result: success to connect socket: " + result);
            } else if (result == 1029) {
                Log.I("Result: already connected socket: " + result);
            } else {
                bConnected = false;
                Log.I("Result: fail to connect socket: " + result);
                switch (result) {
                    case 1040:
                        Log.W("duplicate request, just wait");
                        break;
                    case 1028:
                        Log.W("Unreachable device");
                        break;
                    case 1030:
                        Log.W("No response from peer agent");
                        break;
                    case 1033:
                        Log.W("Invalid peer agent");
                        break;

                }
            }
            // a duplicate request is still pending, so its result is reported later
            if (result != 1040) {
                mSACmdReceiver.onConnected(bConnected);
            }

        } else {
            Log.I("SACommandReceiver is null");

            // The count climbs to five and resets to 0 after the last retry, so the next response
            // without a receiver starts a fresh round of retries.
            if (retryConnectionCount < MAX_RETRY_CONNECTION) {
                retryConnectionCount++;
                Log.D("retryConnectionCount : " + retryConnectionCount);
                // Each retry gets its own Timer, and cancelling it inside run() ends that timer's
                // thread after its single task.
                final Timer retryTimer = new Timer("T:FotaSAAgent");
                retryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        retryTimer.cancel();
                        findBTPeersForRequestConnect();
                    }
                }, INTERVAL_RETRY_CONNECTION);
            } else {
                retryConnectionCount = 0;
            }
        }
    }

    /**
     * Creates SAFileTransfer once, on first use. Returns true as soon as send() accepts the file,
     * and results arrive later through the listener. The call can block for about forty seconds
     * inside requestConnectWifiDirect.
     */
    public boolean sendFile(final String filePath) {
        if (mSAFileTransfer == null) {
            if (!initSAFileTransfer()) {
                return false;
            }

            mSAFileTransfer = new SAFileTransfer(FotaSAAgent.this, new SAFileTransfer.EventListener() {

                @Override
                public void onTransferRequested(int id, String filename) {
                    Log.D("FileTransfer: Request to send file transfer on id=" + id);
                    Log.D("FileTransfer-requested : mIsTransfer=" + mIsTransfer);
                    Log.H("FileName =" + filename);
                }

                @Override
                public void onTransferCompleted(int id, String filename, int arg2) {
                    Log.D("FileTransfer: Complete to send file transfer on id=" + id + " result=" + arg2);
                    Log.H("FileName =" + filename);
                    if (mSAFTReceiver != null) {
                        // A completion that arrives while mIsTransfer is false, for a transfer
                        // this class did not start, is reported as a failure with code 0.
                        if(mIsTransfer) {
                            mSAFTReceiver.onFileTransferSendComplete(arg2 == 0, arg2);
                        }else{
                            mSAFTReceiver.onFileTransferSendComplete(false, 0);
                        }
                    }
                    mIsTransfer = false;
                    // Wi-Fi Direct is torn down after every completion, including sends that went
                    // over BT.
                    requestDisconnectWifiDirect();
                    Log.D("FileTransfer-after completed: mIsTransfer=" + mIsTransfer);
                }

                @Override
                public void onProgressChanged(int id, int arg1) {
                    if(mIsTransfer) {
                        Log.D("FileTransfer: Progress to send file transfer on id=" + id + " progress=" + arg1);

                        if (mSAFTReceiver != null) {
                            mSAFTReceiver.onFileTransferProgress(arg1);
                            Log.D("FileTransfer-in progress: mIsTransfer=" + mIsTransfer);
                        }
                    }else{
                        // Progress while mIsTransfer is false cancels that id, and through
                        // stopFile this also disconnects Wi-Fi Direct.
                        stopFile(id);
                        Log.D("FileTransfer-stopped progress: mIsTransfer=" + mIsTransfer);
                    }
                }

                @Override
                public void onCancelAllCompleted(int error) {
                    if (error == 0) {
                        Log.D("FileTransfer: ERROR_NONE");
                    } else if (error == 13) {
                        Log.D("FileTransfer: ERROR_TRANSACTION_NOT_FOUND");
                    } else if (error == 12) {
                        Log.D("FileTransfer: ERROR_NOT_SUPPORTED");
                    }
                    Log.D("FileTransfer: Error Code : " + error);
                }
            });
        }

        // Returns false if no socket has been set yet.
        if (getSocket() == null || ! getSocket().isConnected()) return false;

        // Refreshed from the socket so the file goes to the peer the socket is connected to, not
        // one left over from discovery.
        mPeerAgent = getSocket().getConnectedPeerAgent();

        final File file = new File(filePath);
        Log.D("FileTransfer-before send: mIsTransfer=" + mIsTransfer);
        if (mSAFileTransfer != null && mPeerAgent != null && mSAFTReceiver != null && !mIsTransfer) {
            // Runs before the file-exists check, so a missing file can still start Wi-Fi Direct,
            // which is then torn down on the error path.
            boolean isWifiDirectConnected = requestConnectWifiDirect();
            // Marked before send() and cleared again if the send does not start.
            mIsTransfer = true;

            try {
                if (!file.exists()) {
                    Log.D("FileTransfer: file does not exist");
                    mIsTransfer = false;
                    mSAFileTransfer.cancelAll();
                    if (isWifiDirectConnected) requestDisconnectWifiDirect();
                    return false;
                }

                // True only when a Wi-Fi peer appeared within the wait; otherwise the file goes
                // over BT to mPeerAgent.
                if (isWifiDirectConnected) {
                    Log.H("FileTransfer by WIFI direct: " + mWifiPeerAgent);
                    transId = mSAFileTransfer.send(mWifiPeerAgent, filePath);
                } else {
                    Log.H("FileTransfer by BT: " + mPeerAgent);
                    transId = mSAFileTransfer.send(mPeerAgent, filePath);
                }
            } catch (Exception e) {
                Log.E(e.toString());
                mIsTransfer = false;
                mSAFileTransfer.cancelAll();
                if (isWifiDirectConnected) requestDisconnectWifiDirect();
                return false;
            }

            Log.D("FileTransfer: Start to send file transfer on id=" + transId);
            Log.D("FileTransfer-after send: mIsTransfer=" + mIsTransfer);
            Log.H("FilePath =" + filePath);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Cancel errors are only logged; transId and Wi-Fi Direct are reset either way, while
     * mIsTransfer is left unchanged.
     */
    public void stopFile(int transID){
        if(mSAFileTransfer != null){
            Log.D("FileTransfer: stop transId="+ transID);
            try {
                mSAFileTransfer.cancel(transID);
            } catch (IllegalArgumentException e) {
                Log.E("FileTransfer: wrong transId ["+transID+"] for stop");
            } catch (Exception e) {
                Log.E(e.toString());
            }
            transId = 0;
            requestDisconnectWifiDirect();
        }
    }

    public int getTransId(){
        return transId;
    }

    /**
     * Returns true only when this call started the connection and a Wi-Fi peer then appeared. If
     * Wi-Fi Direct is already connected it returns false, so the send uses BT. It polls once per
     * second and disconnects when the wait ends without a peer; interruptions are logged and the
     * loop goes on.
     */
    private boolean requestConnectWifiDirect() {
        if (!isSupportWifiDirect()) {
            Log.I("Wifi Direct not supported");
            return false;
        }

        if (!WifiDirectManager.getInstance().isConnected()) {
            WifiDirectManager.getInstance().connect(mPeerAgent);
        } else {
            Log.D("WifiDirect is already connected");
            return false;
        }

        // wait up to 40 seconds for a wifi direct peer to be found
        int count = 0;

        while (count < 40) {
            // Both checks are needed: the peer must be set and the last discovery must have
            // recorded WIFI as the transport.
            if(mWifiPeerAgent != null && mTransportType == PeerAgentType.WIFI) return true;
            Log.D("mWifiPeerAgent == null");
            try {
                Log.D("mTransportType == " + mTransportType + ", count == " + count);
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.E(e.toString());
            }
            count++;
        }
        requestDisconnectWifiDirect();
        return false;
    }

    private void requestDisconnectWifiDirect() {
        WifiDirectManager.getInstance().disconnect();
        // Clearing the peer keeps the next wait from ending early on a stale Wi-Fi peer.
        clearWifiPeers();
    }

    /**
     * Checks run in order: non-Samsung device, then empty package name, then an exact match
     * against the excluded package list; the first one that hits returns false.
     */
    private boolean isSupportWifiDirect() {
        ProviderInfo providerInfo = new ProviderInfo();

        if (providerInfo.isSamsungDevice() == false) {
            Log.D("not supports WIFI direct for non-Samsung device");
            return false;
        }

        String myPackageName = mContext.getPackageName();

        if (TextUtils.isEmpty(myPackageName)) {
            Log.D("cannot check WIFI direct support");
            return false;
        }

        for (String packageName : WifiDirectDefinition.NotSupportPackages) {
            if (myPackageName.equals(packageName)) {
                Log.D("not supports WIFI direct");
                return false;
            }
        }

        Log.D("supports WIFI direct");

        return true;
    }

    public void clearWifiPeers() {
        mWifiPeerAgent = null;
    }
}
