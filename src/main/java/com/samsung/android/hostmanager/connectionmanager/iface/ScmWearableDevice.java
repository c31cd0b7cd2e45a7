/*
 * Describes a Bluetooth wearable device as a set of read-only getters for its address, name,
 * device object, link feature, signal strength, class and bond state. The nested Builder is the
 * public way to get an instance: it puts only the address into a Bundle and wraps that Bundle in
 * ScmWearableDeviceImpl.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.iface.message.CMKey;

public abstract class ScmWearableDevice {

    public static class Builder {
        private String mAddress = null;

        public Builder setBTAddress(String address) {
            mAddress = address;
            return this;
        }

        public ScmWearableDevice build() {
            // A null or empty address makes build return null, so callers must check the result
            // before using it.
            if (mAddress != null && mAddress.length() > 0) {
                Bundle target = new Bundle();

                target.putString(CMKey.BUNDLE_STRING_ADDRESS, mAddress);
                return new ScmWearableDeviceImpl(target);
            }
            return null;
        }
    }

    /**
     * The package-private constructor means only classes in this package can extend the type.
     */
    ScmWearableDevice() {
    }

    public abstract String getBTAddress();

    public abstract String getBTName();

    public abstract BluetoothDevice getBTDevice();

    public abstract int getBTLinkFeature();

    public abstract int getBTRSSI();

    public abstract int getBTCOD();

    public abstract int getBTBondState();
}
