/*
 * Wraps a Bundle describing a Bluetooth wearable and exposes its fields through the
 * ScmWearableDevice getters, reading each value from the bundle on every call. Missing or invalid
 * data never throws to callers; each getter falls back to a fixed default. Equality and hashing
 * use only the Bluetooth address.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.iface.message.CMKey;

final class ScmWearableDeviceImpl extends ScmWearableDevice {

    /**
     * May be null, in which case every getter returns its default without touching the bundle.
     */
    private Bundle mBundle=null;

    ScmWearableDeviceImpl(Bundle target) {
        mBundle = target;
    }

    public Bundle getDeviceBundle() {
        return mBundle;
    }

    @Override
    public String getBTName() {
        if (mBundle == null) {
            return "";
        }

        return mBundle.getString(CMKey.BUNDLE_STRING_NAME);
    }

    @Override
    public String getBTAddress() {
        if (mBundle == null) {
            return "";
        }

        return mBundle.getString(CMKey.BUNDLE_STRING_ADDRESS);
    }

    @Override
    public int getBTLinkFeature() {
        if (mBundle == null) {
            return ScmController.LinkFeature.LINK_EDR.value();
        }

        // getString yields null for an absent key; valueOf then throws, as it does for an unknown
        // name, and the catch falls through to LINK_EDR.
        String stringLinkFeature = mBundle.getString(CMKey.BUNDLE_STRING_LINKFEATURE);
        try {
            return ScmController.LinkFeature.valueOf(stringLinkFeature).value();
        } catch (Exception e) {
            // Do nothing.
        }

        return ScmController.LinkFeature.LINK_EDR.value();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj instanceof ScmWearableDeviceImpl) == false) {
            return false;
        }

        // A null bundle gives an empty address, so two bundle-less devices compare equal, while a
        // bundle without the address key gives null and equals only itself.
        if (this.getBTAddress() == null) {
            return false;
        }

        return this.getBTAddress().equals(((ScmWearableDeviceImpl)obj).getBTAddress());
    }

    @Override
    public int hashCode() {
        String address = getBTAddress();
        // Matches equals: devices with equal addresses share a hash, and a null address hashes to
        // 0.
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public BluetoothDevice getBTDevice() {
        if (mBundle == null) {
            return null;
        }

        return (BluetoothDevice) mBundle.getParcelable(CMKey.BUNDLE_PARCELABLE_BLUETOOTHDEVICE);
    }

    @Override
    public int getBTBondState() {
        if (mBundle == null) {
            return ScmController.BondState.NONE.value();
        }

        // Parsed like the link feature, with any absent or unknown name falling back to NONE.
        String stringBondState = mBundle.getString(CMKey.BUNDLE_STRING_BONDSTATE);
        try {
            return ScmController.BondState.valueOf(stringBondState).value();
        } catch (Exception e) {
            // Do nothing.
        }

        return ScmController.BondState.NONE.value();
    }

    @Override
    public int getBTRSSI() {
        if (mBundle == null) {
            return 0;
        }

        // getInt returns 0 for an absent key, the same value as the null-bundle default.
        return mBundle.getInt(CMKey.BUNDLE_INT_RSSI);
    }

    @Override
    public int getBTCOD() {
        if (mBundle == null) {
            return 0;
        }

        return mBundle.getInt(CMKey.BUNDLE_INT_COD);
    }

}
