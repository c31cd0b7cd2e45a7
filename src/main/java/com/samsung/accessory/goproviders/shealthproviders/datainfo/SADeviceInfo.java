/*
 * Wraps a list of device info bodies: the constructor makes it empty and the getter hands out that
 * same list, so callers fill it in place.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SADeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<SADeviceInfoBody> device_info;
	
	public SADeviceInfo() {
		device_info = new ArrayList<SADeviceInfoBody>();
	}

	public ArrayList<SADeviceInfoBody> getDevice_info() {
		return device_info;
	}
}
