/*
 * Declares what a wearable connection manager offers: listing bonded and connected devices;
 * connecting, disconnecting or cancelling by address and connect type; scanning; proxy, account
 * and auto-connection settings; and lookup of HMSAPSASocket objects by address. Four of the
 * address-taking methods declare the checked InvalidBTAddressException, so their callers must
 * handle it.
 */
package com.samsung.android.hostmanager.connection;

import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;

import java.util.ArrayList;
import java.util.Map;

public interface IWConnectionManager {

    public ArrayList<ScmWearableDevice> getBondedDeviceList();

    public int cancelConnect(String address, int connectType) throws InvalidBTAddressException;

    public int connectWearable(String address, int connectType) throws InvalidBTAddressException;

    public int disconnectWearable(String address, int connectType)throws InvalidBTAddressException;

    public int manageConnectionInfo(String address, int connectType) throws InvalidBTAddressException;

    /**
     * Returns a Looper; HMSAPSASocket posts its socket writes through a Handler built on whichever
     * Looper it is given.
     */
    public Looper getSocketThreadLooper();

    public void deleteController();

    public void setScsPreference(ScmWearableDevice device, boolean isAutoconnection);

    public boolean checkBondedList(String address);

    public ArrayList<ScmWearableDevice> getConnectedDeviceList(int connectType);

    public Map<String, HMSAPSASocket> getSASockets();

    public HMSAPSASocket getSASocket(String address);

    public boolean shutdown();

    public boolean startGetConnectdCMProxyState();

    public void startScan();

    public String getACModeDeviceAddress();

    /**
     * The registered listener receives onSAPConnected and onSAPDisconnected with a device id; the
     * result is an int status.
     */
    public int registerSAPListener(ISAPConnectionListener listener);

    public int unregisterSAPListener(ISAPConnectionListener listener);

    public boolean hasProxy();

    public void proxyInit(String address, int connection_type);

    public void setAccount();

    public boolean getAutoConnectionMode(String address);

    public int turnOffACMode(String address, boolean isURC);

    public void setAutoSwitchOffOn(String address, boolean isEnable);
}
