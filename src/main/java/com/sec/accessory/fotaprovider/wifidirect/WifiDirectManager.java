/*
 * Manages a Wi-Fi Direct link to a paired accessory through a remote host manager service that is
 * bound only when needed. When the service interface is not yet available, connect or disconnect
 * records its command type, binds the service and returns. The service-connected callback then
 * replays that command. A successful connect tells the backend agent to find Wi-Fi peers.
 * Disconnect closes the link, unbinds, clears the peers and drops the interface, so the next call
 * binds again.
 */
package com.sec.accessory.fotaprovider.wifidirect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.sec.accessory.fotaprovider.backend.FotaSAAgentController;
import com.sec.accessory.fotaprovider.wifidirect.WifiDirectDefinition.WifiCommandType;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.samsung.android.fotaprovider.log.Log;

public class WifiDirectManager {

    /**
     * Single shared instance, created on first use under the class lock in getInstance.
     */
    private static WifiDirectManager instance = null;

    /**
     * Binding intent, restricted in the constructor to this application's package so it resolves
     * only there.
     */
    private final Intent serviceIntent = new Intent(
            WifiDirectDefinition.HOST_MANAGER_SERVICE_INTENT);
    private IUHostManagerInterface mIUHostManager;
    private String mAddress;
    /**
     * Command waiting for the binding to finish; the DEFAULT value matches neither switch case, so
     * nothing is replayed for it.
     */
    private WifiCommandType mCommandType = WifiCommandType.DEFAULT;
    private boolean mIsConnected = false;
    /**
     * True while a remote connect call is pending a listener callback; blocks duplicate requests.
     */
    private boolean mIsRequestConnect = false;
    private SAPeerAgent mBTPeerAgent;

    private WifiDirectManager() {
        serviceIntent.setPackage(FotaProviderApplication.getContext()
                .getPackageName());
    }

    public static synchronized WifiDirectManager getInstance() {
        if (instance == null) {
            instance = new WifiDirectManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.D("mHMService connected - mIsConnected :" + mIsConnected
                    + ",mCommandType:" + mCommandType);
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            // Replays whichever call triggered the bind, now that mIUHostManager is set, so the
            // call takes its remote path.
            switch (mCommandType) {
                case CONNECT:
                    connectWifiDirect();
                    break;
                case DISCONNECT:
                    disconnect();
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.D("mHMService disconnected");
        }
    };

    public void connect(SAPeerAgent peerAgent) {
        Log.H("connect - peerAgent : " + peerAgent);
        // Stored before connecting because the deferred path reads it only after the service
        // binds.
        mBTPeerAgent = peerAgent;
        connectWifiDirect();
    }

    private void connectWifiDirect() {
        // Without an interface, no connection is attempted here; the attempt runs from
        // onServiceConnected.
        if (mIUHostManager == null) {
            Log.W("mIUHostManager IS NULL");
            mCommandType = WifiCommandType.CONNECT;
            // bind service to start Wifi Direct
            Log.D("bindService - HostManager");
            FotaProviderApplication.getContext().bindService(serviceIntent,
                    mHMServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            if (mIsRequestConnect == true) {
                Log.W("connectWifiDirect - already requested");
                return;
            } else if (mIsConnected == true) {
                Log.W("connectWifiDirect - already connected");
                return;
            }
            try {
                // Kept in mAddress so disconnect can name the same device later.
                mAddress = mBTPeerAgent.getAccessory().getAddress();
                Log.H("connectWifiDirect - bluetooth address : " + mAddress);
                // Set before the remote call so repeat calls are rejected. If the call throws, the
                // catch clears it again so a later connect can retry.
                mIsRequestConnect = true;
                mIUHostManager.connectWifiDirect(mAddress, mConnectListener);
            } catch (Exception e) {
                mIsRequestConnect = false;
                Log.E(e.toString());
            }
        }
    }

    private final ConnectListener.Stub mConnectListener = new ConnectListener.Stub() {

        @Override
        public void onSuccess() throws RemoteException {
            Log.D("connectWifiDirect(onSuccess) - wifiDirectManager");
            mIsConnected = true;
            mIsRequestConnect = false;
            // Only a reported success marks the link connected and starts the backend's peer
            // search.
            FotaSAAgentController.getInstance().getBackendAgent().findWifiPeers();
        }

        @Override
        public void onFailure(int reason) throws RemoteException {
            // Each failure reason clears the pending flag. Reasons other than the three listed get
            // no specific warning.
            if (reason == 8) {
                Log.W("Wifi P2P Connection is not available");
            } else if (reason == 7) {
                Log.W("Wifi P2P Connection timeout.");
            } else if (reason == 6) {
                Log.W("Wifi P2P Connection error");
            }
            mIsRequestConnect = false;
            Log.E("connectWifiDirect(onFailure) - wifiDirectManager");
        }
    };

    public void disconnect() {
        Log.D("disConnect - mIsConnected : " + mIsConnected);
        // A no-op unless a connect has succeeded, so it never binds the service just to
        // disconnect.
        if (mIsConnected == false) return;

        if (mIUHostManager == null) {
            Log.W("mIUHostManager IS NULL");
            mCommandType = WifiCommandType.DISCONNECT;
            // bind service first; disconnect runs once it is connected
            Log.D("bindService - HostManager");
            FotaProviderApplication.getContext().bindService(serviceIntent,
                    mHMServiceConn, Context.BIND_AUTO_CREATE);
            return;
        }

        try {
            Log.H("disConnect - disconnect Wifi direct(" + mAddress + ")");
            mIUHostManager.disconnectWifiDirect(mAddress);
            // Cleared only after the remote disconnect returns. If that call throws, the flag
            // stays true, the service stays bound and the peers are kept.
            mIsConnected = false;
            FotaProviderApplication.getContext().unbindService(mHMServiceConn);
            FotaSAAgentController.getInstance().getBackendAgent().clearWifiPeers();
            // Nulled after unbinding so the next connect or disconnect binds afresh instead of
            // using the old interface.
            mIUHostManager = null;
            Log.D("unbindService - HostManager");
        } catch (Exception e) {
            Log.E(e.toString());
        }
    }
}
