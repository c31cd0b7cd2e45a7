/*
 * Wraps the host's DeviceInfo as a subtype of its own: setHostStatus reads each getter of a filled
 * DeviceInfo and passes the values, in order, to setStatus, so the HostStatus ends up with the
 * same field values as its source.
 */
package com.samsung.android.hostmanager.status;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

public class HostStatus extends DeviceInfo {

	public void setHostStatus(DeviceInfo deviceInfo) {
		this.setStatus(deviceInfo.getDeviceID(), deviceInfo.getDeviceName(),
				deviceInfo.getDevicePlatform(),
				deviceInfo.getDevicePlatformVersion(),
				deviceInfo.getDeviceType(), deviceInfo.getModelNumber(),
				deviceInfo.getSwVersion(), deviceInfo.getSalesCode(),
				deviceInfo.getCountryCode(), deviceInfo.getSerialNumber(),
				deviceInfo.getMCC(), deviceInfo.getMNC(),
				deviceInfo.getHostManagerVersion(), deviceInfo.getSDKVersion(),
				deviceInfo.getResolution(), deviceInfo.getConnectivity(),
				deviceInfo.getAppInfoList(), deviceInfo.getDeviceFeature(),
				deviceInfo.getSecurity(), deviceInfo.getNotification(),
				deviceInfo.getSettings());
	}
}
