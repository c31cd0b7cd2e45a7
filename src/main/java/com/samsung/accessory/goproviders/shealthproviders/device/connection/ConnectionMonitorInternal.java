/*
 * Answers connection queries through a single eagerly created instance. Each call passes straight
 * to DeviceStatusMonitorInternal's instance, so both classes report the same device state.
 */
package com.samsung.accessory.goproviders.shealthproviders.device.connection;

import com.samsung.accessory.goproviders.shealthproviders.device.DeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceStatusMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import java.util.List;

public class ConnectionMonitorInternal {
    private static final String TAG = "SHealth_Provider - ConnectionMonitorInternal";
    private static ConnectionMonitorInternal mInstance = new ConnectionMonitorInternal();
    
    private ConnectionMonitorInternal() {
        WLOG.i(TAG, "ConnectionMonitorInternal");
    }
    
    public static ConnectionMonitorInternal getInstance() {
        return mInstance;
    }
    
    /**
     * Returns whatever the status monitor reports for that type, with no check added here.
     */
    public DeviceInfo getConnectedDevice(int deviceType) {
        return DeviceStatusMonitorInternal.getInstance().getConnectedDevice(deviceType);
    }
    
    public List<DeviceInfo> getConnectedDeviceList() {
          return DeviceStatusMonitorInternal.getInstance().getConnectedDeviceList();
    }
    
    @Deprecated
    public boolean onReceiveConnectionChangeEvent(String wearableId) {
        // A null id is rejected with false; any other id is only logged, masked, and accepted
        // without changing any state.
        if (wearableId == null) {
            WLOG.e(TAG, "Invalid id. " + wearableId);
            return false;
        }
        WLOG.i(TAG, "onReceiveConnectionChangeEvent() " + FunctionUtil.getUnidentifiableString(wearableId));
        return true;
    }
    
      public void sendCurrentDeviceStatus() {
        // The status monitor does the sending; this method adds only the log line.
        WLOG.i(TAG, "sendCurrentDeviceStatus ");
        DeviceStatusMonitorInternal.getInstance().sendCurrentDeviceStatus();
      }
}
