/*
 * Handles Wi-Fi P2P and wireless-display broadcasts by reading the active display state from
 * semGetWifiDisplayStatus() and then driving ProviderServiceImpl. When a P2P connection change
 * leaves the state at 0, the presentation is dismissed. When a display-status change reports 0,
 * the presentation is dismissed, WFD_DISCONNECTED is sent, and the available displays are searched
 * for one whose address matches getGearMacAddress(); the first match gets START_MIRRORING. A
 * status of 2 sends SCM_CONNECTED. Every branch catches and logs any Exception, so a failed
 * display query ends the broadcast quietly.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.SemWifiDisplay;
import android.hardware.display.SemWifiDisplayStatus;
import android.net.wifi.p2p.WifiP2pManager;

public class DisplayDeviceListReceiver extends BroadcastReceiver {
	private ProviderServiceImpl mProviderServiceImpl = null;
	// 0 = not connected, 1 = connecting, 2 = connected
	int displayState = 0;
	/**
	 * Set only in the disconnect branch, from a fresh status read, and used immediately after to
	 * list the displays.
	 */
	SemWifiDisplayStatus mWifiDisplayStatus;

	@Override
	public void onReceive(Context context, Intent intent) {
		DisplayManager mSemDisplayManager = (DisplayManager) context
				.getSystemService(Context.DISPLAY_SERVICE);

		final String action = intent.getAction();
		Debug.logd(new Exception(),
				"DisplayDeviceListReceiver::onReceive " + action);
		mProviderServiceImpl = WifiDisplayCtrl.getProviderServiceImpl();
		if (mProviderServiceImpl == null)
			WifiDisplayCtrl.setProviderServiceImpl();

		// Peer changes only read and log the state. States 1 and 2 return at once, and other
		// states also reach the end with no call into the service.
		if (action.equals(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) {
			try {
				displayState = mSemDisplayManager.semGetWifiDisplayStatus()
						.getActiveDisplayState();
				Debug.logtemp(new Exception(),
						"[WifiDisplay] semGetWifiDisplayStatus: "
								+ displayState);
				if (displayState == 1
						|| displayState == 2) {
					Debug.logd(new Exception(),
							"[WifiDisplay] DISPLAY_STATE_CONNECTING or DISPLAY_STATE_CONNECTED, return!");
					return;
				}
			} catch (Exception e) {
				Debug.logd(new Exception(),
						"android.net.wifi.p2p.PEERS_CHANGED Exception " + e);
			}

		} else if (action
				.equals(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)) {

			try {
				displayState = mSemDisplayManager.semGetWifiDisplayStatus()
						.getActiveDisplayState();
				Debug.logtemp(new Exception(),
						"Receive WIFI_P2P_CONNECTION_CHANGED_ACTION displayState = "
								+ displayState);
				// Only state 0 (not connected) takes action. States 1, 2 and any other value just
				// break.
				switch (displayState) {
				case 1:
					break;
				case 0:
					Debug.logd(new Exception(), "[WifiDisplay] NOT_CONNECTED");
					if (mProviderServiceImpl == null) {
						Debug.logd(new Exception(),
								"mProviderServiceImpl is null");
					} else {
						mProviderServiceImpl.dismissPresention();
					}
					break;
				case 2:
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Debug.logd(new Exception(),
						"WIFI_P2P_CONNECTION_CHANGED_ACTION Exception " + e);
			}

		} else if (action.equals("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED")) {
			try {
				int status = mSemDisplayManager.semGetWifiDisplayStatus()
						.getActiveDisplayState();
				Debug.logtemp(new Exception(),
						"Receive SEM_ACTION_WIFI_DISPLAY_STATUS_CHANGED status = "
								+ status);
				if (status == 0) {
					Debug.logtemp(new Exception(),
							"SCM connection changed DISCONNECT");
					// Here a null service returns before anything is sent, whereas the branch for
					// status 2 below only logs the null.
					if (mProviderServiceImpl == null) {
						Debug.logd(new Exception(),
								"mProviderServiceImpl is null");
						return;
					}
					// Order of steps: the presentation is dismissed first, then WFD_DISCONNECTED
					// is sent, and only after that are displays searched to restart mirroring.
					mProviderServiceImpl.dismissPresention();

					Intent launchIntent = new Intent(context,
							ProviderServiceImpl.class);
					launchIntent
							.setAction("com.samsung.accessory.saproviders.sacameracontrolprovider.WFD_DISCONNECTED");
					mProviderServiceImpl
							.onStartCommand(launchIntent, 0, 0);

					String gearMacAddress = mProviderServiceImpl
							.getGearMacAddress();
					// The status is queried again instead of reusing the earlier read, so the
					// display list reflects the state after the disconnect handling above.
					mWifiDisplayStatus = mSemDisplayManager
							.semGetWifiDisplayStatus();
					// The loop breaks on the first match, so each broadcast sends at most one
					// START_MIRRORING. Unavailable displays are skipped.
					for (SemWifiDisplay device : mWifiDisplayStatus
							.getDisplays()) {

						if (device.isAvailable()) {
							String deviceAddress = device.getDeviceAddress();
							String deviceName = device.getDeviceName();
							Debug.logd(new Exception(), deviceAddress + "");
							Debug.logtemp(new Exception(), "Gear Address: "
									+ gearMacAddress + ", Device Address: "
									+ deviceAddress + ", Device name: "
									+ deviceName);

							// A null device address is skipped, and a null gear address never
							// matches. String.equals is case-sensitive, so "aa:bb" does not match
							// "AA:BB".
							if (deviceAddress != null && deviceAddress.equals(gearMacAddress)) {
								launchIntent = new Intent(context,
										ProviderServiceImpl.class);
								launchIntent
										.setAction("com.samsung.accessory.saproviders.sacameracontrolprovider.START_MIRRORING");
								launchIntent.putExtra(
										"device-name",
										deviceName);
								mProviderServiceImpl.onStartCommand(
										launchIntent, 0, 0);
								break;
							} else {
								Debug.logtemp(
										new Exception(),
										"device address is null, or device address is diff with Gear address!");
							}

						} else {
							Debug.logtemp(new Exception(),
									"display is not available");
						}

					}

				}

				// This is a separate if rather than an else, but status cannot be both 0 and 2, so
				// at most one of the two blocks runs.
				if (status == 2) {
					Debug.logtemp(new Exception(),
							"SCM connection changed CONNECTED");
					Intent launchIntent = new Intent(context,
							ProviderServiceImpl.class);
					launchIntent
							.setAction("com.samsung.accessory.saproviders.sacameracontrolprovider.SCM_CONNECTED");
					if (mProviderServiceImpl == null) {
						Debug.logd(new Exception(),
								"mProviderServiceImpl is null");
					} else {
						mProviderServiceImpl.onStartCommand(launchIntent, 0, 0);
					}
				}
			} catch (Exception e) {
				Debug.logd(new Exception(),
						"SEM_ACTION_WIFI_DISPLAY_STATUS_CHANGED Exception " + e);
			}

		} else if (action.equals("com.samsung.intent.action.WIFI_DISPLAY_SOURCE_STATE")) {
			Debug.logtemp(new Exception(),
					"Receive SEM_WIFI_DISPLAY_SOURCE_STATE");
			// The state defaults to 0 and the portrait flag to false when the extras are missing.
			// Both are only logged.
			int status = intent.getIntExtra("state", 0);
			boolean  isPortraitDisplay = intent.getBooleanExtra("isPortraitDisplay", false);
			Debug.logtemp(new Exception(), "=========state: " + status + " isPortraitMode : " + isPortraitDisplay);
		}
	}

}
