// Stand-in for the vendor framework's SemBluetoothUuid: well-known Bluetooth profile UUIDs and a lookup in a UUID set.
package android.bluetooth;

import android.os.ParcelUuid;

public final class SemBluetoothUuid {
    /** The Bluetooth SIG's Hands-Free profile UUID. */
    public static final ParcelUuid HANDSFREE = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");

    private SemBluetoothUuid() {
    }

    /** An empty or missing set holds only a missing UUID. */
    public static boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid uuid) {
        if ((uuidArray == null || uuidArray.length == 0) && uuid == null) {
            return true;
        }
        if (uuidArray == null) {
            return false;
        }
        for (ParcelUuid element : uuidArray) {
            if (element != null && element.equals(uuid)) {
                return true;
            }
        }
        return false;
    }
}
