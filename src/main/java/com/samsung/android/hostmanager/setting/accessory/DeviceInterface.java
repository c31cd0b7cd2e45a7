/*
 * Contract for sending text to a service by ID, and for receiving data, peer-found and error
 * events.
 */
package com.samsung.android.hostmanager.setting.accessory;

public interface DeviceInterface {
	void send(final String data, int serviceId);

	interface ReceiveInterface {
		void onReceived(String data);
		void onReceived(byte[] data);
		void onFoundPeerAgent();
		void onError(int result);
	}
}
