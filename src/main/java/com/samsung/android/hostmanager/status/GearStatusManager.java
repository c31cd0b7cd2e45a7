/*
 * Gives gear devices a StatusManager for the given device ID, adding no behaviour of its own.
 */
package com.samsung.android.hostmanager.status;

public class GearStatusManager extends StatusManager {
	public GearStatusManager(String mDeviceID){
		super(mDeviceID);
	}
}
