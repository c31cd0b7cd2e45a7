/*
 * Contract for managing SAP sockets per wearable, keyed by Bluetooth address: registering a
 * socket, sending bytes through one, looking sockets up singly or as a map, and broadcasting a
 * wearable's SAP connection status.
 */
package com.samsung.android.hostmanager.connection;

import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;

import java.util.Map;

public interface IWSocketManager extends IWConnectionManager {

	public int addWearableSocket(String BTAddress, HMSAPSASocket socket)
			throws InvalidBTAddressException;

	public int sendDataInSocket(String key, byte[] data)
			throws InvalidSocketException, InvalidBTAddressException;

	@Override
	public HMSAPSASocket getSASocket(String BTAddress);

	@Override
	public Map<String, HMSAPSASocket> getSASockets();

	public void broadcastSAPConnectionStatus(String wearableName, int status);

}
