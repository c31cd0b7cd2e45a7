/*
 * A binder callback interface with eight one-way-style notifications: device connect and
 * disconnect by address, an install-state report, and five status objects. Stub runs in the
 * listener's process and decodes each transaction code into a method call. Proxy runs in the
 * caller's process and encodes each call into a parcel. asInterface returns the local object in
 * the same process and a Proxy otherwise. The Parcelable arguments may be null, so each one is
 * sent behind an int marker that says whether an object follows.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback interface through which the host manager reports to external app clients. */
public interface IAPPHostManagerListener extends IInterface {
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.IAPPHostManagerListener";

    /**
     * The address string is passed through unchanged and may be null.
     */
    void onReceiveDeviceConnected(String btAddress) throws RemoteException;

    void onReceiveDeviceDisconnected(String btAddress) throws RemoteException;

    /**
     * Returns nothing; it carries two strings and then two ints, in this order on both sides of
     * the parcel.
     */
    void getSOSSolutionInstallstate(String solutionName, String packageName, int state, int isSapAvailable) throws RemoteException;

    /**
     * This and the next four callbacks take a Parcelable that may be null; the Proxy writes a 1 or
     * 0 marker ahead of it.
     */
    void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException;

    void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) throws RemoteException;

    void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) throws RemoteException;

    void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) throws RemoteException;

    void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IAPPHostManagerListener {
        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in the same process find this
         * object.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an IAPPHostManagerListener interface, generating a proxy if needed. */
        public static IAPPHostManagerListener asInterface(IBinder obj) {
            // A null binder gives a null listener.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against another interface registered under the same
            // descriptor; only a true match is cast.
            if (((iin != null) && (iin instanceof IAPPHostManagerListener))) {
                return ((IAPPHostManagerListener) iin);
            }
            return new IAPPHostManagerListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // User call codes must start with a token equal to DESCRIPTOR, or enforceInterface
            // throws SecurityException.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // A descriptor query gets the interface name and no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onReceiveDeviceConnected: {
                    // The address is read as the one string the Proxy wrote.
                    String _arg0 = data.readString();
                    this.onReceiveDeviceConnected(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveDeviceDisconnected: {
                    String _arg0 = data.readString();
                    this.onReceiveDeviceDisconnected(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSOSSolutionInstallstate: {
                    // The order of the reads must match the Proxy: solution name, package name,
                    // state, then the availability int.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    this.getSOSSolutionInstallstate(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableStatusInfo: {
                    // A zero marker means the sender passed null, so the method gets null. Any
                    // other marker means the object's fields follow and CREATOR rebuilds it.
                    WearableStatusInfo _arg0 = ((0 != data.readInt()) ? WearableStatusInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableStatusInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableBatteryUsageInfo: {
                    // Same marker scheme as the status info: zero gives null, otherwise the object
                    // is rebuilt through its CREATOR.
                    WearableBatteryUsageInfo _arg0 = ((0 != data.readInt()) ? WearableBatteryUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableBatteryUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableRamUsageInfo: {
                    // Same marker scheme; the RAM usage object is rebuilt only when the marker is
                    // nonzero.
                    WearableRamUsageInfo _arg0 = ((0 != data.readInt()) ? WearableRamUsageInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableRamUsageInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableRamCleanedInfo: {
                    // Same marker scheme for the RAM-cleaned object.
                    WearableRamCleanedInfo _arg0 = ((0 != data.readInt()) ? WearableRamCleanedInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableRamCleanedInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWearableSmartManagerInfo: {
                    // Same marker scheme for the smart manager object.
                    WearableSmartManagerInfo _arg0 = ((0 != data.readInt()) ? WearableSmartManagerInfo.CREATOR.createFromParcel(data) : null);
                    this.onWearableSmartManagerInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAPPHostManagerListener {
            /**
             * The remote binder that every call is sent through.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so comparing binders identifies the same listener.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onReceiveDeviceConnected(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token comes first so the Stub's enforceInterface accepts the call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    // Flag 0 makes the call synchronous, blocking until the listener's process
                    // replies.
                    mRemote.transact(Stub.TRANSACTION_onReceiveDeviceConnected, _data, _reply, 0);
                    // Rethrows, in this process, any exception the Stub recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveDeviceDisconnected(String btAddress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(btAddress);
                    mRemote.transact(Stub.TRANSACTION_onReceiveDeviceDisconnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSOSSolutionInstallstate(String solutionName, String packageName, int state, int isSapAvailable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The writes follow the order the Stub reads: two strings, then the two ints.
                    _data.writeString(solutionName);
                    _data.writeString(packageName);
                    _data.writeInt(state);
                    _data.writeInt(isSapAvailable);
                    mRemote.transact(Stub.TRANSACTION_getSOSSolutionInstallstate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Marker 1 followed by the object's own fields; the Stub reads the marker
                    // before deciding whether to call CREATOR.
                    if ((wearableStatusInfo != null)) {
                        _data.writeInt(1);
                        wearableStatusInfo.writeToParcel(_data, 0);
                    } else {
                        // Marker 0 with nothing after it is how null crosses the binder.
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableStatusInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same presence marker as the status info: 1 and the fields, or 0 alone
                    // for null.
                    if ((wearableBatteryInfo != null)) {
                        _data.writeInt(1);
                        wearableBatteryInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableBatteryUsageInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same presence marker: 1 and the fields, or 0 alone for null.
                    if ((wearableRamInfo != null)) {
                        _data.writeInt(1);
                        wearableRamInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableRamUsageInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same presence marker: 1 and the fields, or 0 alone for null.
                    if ((wearableRamCleanedInfo != null)) {
                        _data.writeInt(1);
                        wearableRamCleanedInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableRamCleanedInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same presence marker: 1 and the fields, or 0 alone for null.
                    if ((wearableSmartManagerInfo != null)) {
                        _data.writeInt(1);
                        wearableSmartManagerInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onWearableSmartManagerInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The codes number the methods from FIRST_CALL_TRANSACTION in declaration order, 0 through
         * 7, and sender and receiver must use identical numbers.
         */
        static final int TRANSACTION_onReceiveDeviceConnected = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onReceiveDeviceDisconnected = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSOSSolutionInstallstate = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onWearableStatusInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onWearableBatteryUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onWearableRamUsageInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onWearableRamCleanedInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);
        /**
         * This is the highest code, so a new method should take the next offset rather than
         * renumber existing ones.
         */
        static final int TRANSACTION_onWearableSmartManagerInfo = (IBinder.FIRST_CALL_TRANSACTION + 7);
    }
}
