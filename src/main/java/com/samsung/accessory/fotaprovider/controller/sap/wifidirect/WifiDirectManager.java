/*
 * Keeps a single shared Wi-Fi Direct link to a peer first reached over Bluetooth, driven through a
 * bound host manager service. connect stores the peer and calls connectWifiDirect. If no service
 * binder is held yet, the method records the pending command and binds, and onServiceConnected
 * replays CONNECT or DISCONNECT. The listener callbacks update the connected and in-flight flags,
 * and on success ask the backend agent to find Wi-Fi peers. disconnect ends the link, unbinds,
 * clears those peers and drops the binder, so the next command binds again.
 */
package com.samsung.accessory.fotaprovider.controller.sap.wifidirect;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.accessory.fotaprovider.controller.sap.backend.FotaSAAgentController;
import com.samsung.android.fotaprovider.FotaProviderInitializer;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class WifiDirectManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WifiDirectManager instance = null;
    private IUHostManagerInterface mIUHostManager;
    /**
     * Limited to this app's own package in the constructor, so the bind resolves only within it.
     */
    private final Intent serviceIntent = new Intent(WifiDirectDefinition.HOST_MANAGER_SERVICE_INTENT);
    private SAPeerAgent mBTPeerAgent;
    private String mAddress;
    /**
     * Only ever set to CONNECT or DISCONNECT here, so every later service connection replays the
     * most recently pending command.
     */
    private WifiDirectDefinition.WifiCommandType mCommandType = WifiDirectDefinition.WifiCommandType.DEFAULT;
    private boolean mIsConnected = false;
    /**
     * True while a connect call is waiting for its listener callback; this blocks duplicate
     * requests.
     */
    private boolean mIsRequestConnect = false;

    private final ConnectListener.Stub mConnectListener = new ConnectListener.Stub() {
        @Override
        public void onSuccess() throws RemoteException {
            Log.I("connectWifiDirect(onSuccess) - wifiDirectManager");
            mIsConnected = true;
            mIsRequestConnect = false;

            // To find SAPeerAgent from wifiPeers
            FotaSAAgentController.getInstance().getBackendAgent().findWifiPeers();
        }

        @Override
        public void onFailure(int error) throws RemoteException {
            // Error codes other than these three get only the generic log below.
            if (error == 8) {
                Log.W("Wifi P2P Connection is not available");
            } else if (error == 7) {
                Log.W("Wifi P2P Connection timeout.");
            } else if (error == 6) {
                Log.W("Wifi P2P Connection error");
            }

            Log.I("connectWifiDirect(onFailure) - wifiDirectManager");
            // Both flags are cleared so a later connect call can try again.
            mIsConnected = false;
            mIsRequestConnect = false;
        }
    };

    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.D("mHMService disconnected");
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder serviceBinder) {
            Log.I("mHMService connected - mIsConnected :" + mIsConnected + ",mCommandType:"
                    + String.valueOf(mCommandType));
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(serviceBinder);

            // DEFAULT matches no case and does nothing. The replayed calls see mIUHostManager
            // already set, so they go ahead instead of binding again.
            switch (mCommandType) {
                case CONNECT:
                    WifiDirectManager.this.connectWifiDirect();
                    break;
                case DISCONNECT:
                    WifiDirectManager.this.disconnect();
                    break;
            }
        }
    };

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized WifiDirectManager getInstance() {
        if (instance == null) {
            instance = new WifiDirectManager();
        }

        return instance;
    }

    private WifiDirectManager() {
        // The initializer's context must be available before the first getInstance call.
        serviceIntent.setPackage(FotaProviderInitializer.getContext().getPackageName());
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void connect(SAPeerAgent peerAgent) {
        Log.H("connect - peerAgent : " + peerAgent);
        // The peer is kept so a replay after binding can use it. A null peer fails inside
        // connectWifiDirect's try block and is only logged.
        mBTPeerAgent = peerAgent;
        connectWifiDirect();
    }

    private void connectWifiDirect() {
        // The binding check comes before the duplicate guards, so a call made while unbound always
        // records CONNECT and binds.
        if (mIUHostManager == null) {
            Log.W("mIUHostManager IS NULL");
            mCommandType = WifiDirectDefinition.WifiCommandType.CONNECT;

            // bind to the host manager; the command is run again once the service is connected
            Log.D("bindService - HostManager");
            FotaProviderInitializer.getContext().bindService(serviceIntent, mHMServiceConn, 1);
            return;
        }

        if (mIsRequestConnect) {
            Log.W("connectWifiDirect - already requested");
            return;
        }

        if (mIsConnected) {
            Log.W("connectWifiDirect - already connected");
            return;
        }

        try {
            mAddress = mBTPeerAgent.getAccessory().getAddress();
            Log.H("connectWifiDirect - bluetooth address : " + mAddress);
            // Set before the call, so a callback that arrives at once sees the request flag set.
            // If the call throws, the flag is cleared so later connects can try again.
            mIsRequestConnect = true;
            mIUHostManager.connectWifiDirect(mAddress, mConnectListener);
        } catch (Exception e) {
            Log.E(e.toString());
            mIsRequestConnect = false;
        }

    }

    public void disconnect() {
        Log.D("disConnect - mIsConnected : " + mIsConnected);

        // When not connected, nothing happens, and the service stays bound.
        if (mIsConnected) {
            if (mIUHostManager == null) {
                Log.W("mIUHostManager IS NULL");
                mCommandType = WifiDirectDefinition.WifiCommandType.DISCONNECT;

                Log.D("bindService - HostManager");
                FotaProviderInitializer.getContext().bindService(serviceIntent, mHMServiceConn, 1);
                return;
            }

            try {
                Log.H("disConnect - disconnect Wifi direct(" + mAddress + ")");
                mIUHostManager.disconnectWifiDirect(mAddress);
                // The flag is cleared only after the remote call returns. If that call throws, the
                // state stays connected and the binder is kept, so a later disconnect retries.
                mIsConnected = false;

                FotaProviderInitializer.getContext().unbindService(mHMServiceConn);
                FotaSAAgentController.getInstance().getBackendAgent().clearWifiPeers();
                // Dropping the binder makes the next connect or disconnect bind to the service
                // again.
                mIUHostManager = null;
                Log.D("unbindService - HostManager");
            } catch (Exception e) {
                Log.E(e.toString());
            }
        }
    }
}
