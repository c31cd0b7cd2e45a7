// Stand-in for the vendor framework's SemWifiDisplay: one screen-mirroring sink the phone found.
package android.hardware.display;

public final class SemWifiDisplay {
    private final String mDeviceAddress;
    private final String mDeviceName;
    private final boolean mIsAvailable;

    public SemWifiDisplay(String deviceAddress, String deviceName, boolean isAvailable) {
        mDeviceAddress = deviceAddress;
        mDeviceName = deviceName;
        mIsAvailable = isAvailable;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }
}
