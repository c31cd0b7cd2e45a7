// AIDL interface (generated shape) of the retail mode service; written from PMRetailModeService, which implements it.
package com.samsung.gearplugin.retailmode;

/**
 * Binder contract for the four retail mode calls. A client gets an implementation from
 * Stub.asInterface, and the service extends Stub. Both sides must use the same parcel layout, so
 * any change to a signature has to be made the same way in Proxy and in onTransact.
 */
public interface IRetailModeApi extends android.os.IInterface {
    void InstallRetailMode(String strFileName, String WearableName) throws android.os.RemoteException;

    String getRetailModeVersion(String packageName) throws android.os.RemoteException;

    String getRegisteredDeviceList() throws android.os.RemoteException;

    String getConnectedDeviceInfo() throws android.os.RemoteException;

    /**
     * Server side of the contract: a subclass supplies the four methods, and onTransact unpacks
     * each incoming call into one of them.
     */
    abstract class Stub extends android.os.Binder implements IRetailModeApi {
        /**
         * Every proxy call writes this string as the interface token, and enforceInterface checks
         * it on arrival, so both ends must carry the same value.
         */
        private static final String DESCRIPTOR = "com.samsung.gearplugin.retailmode.IRetailModeApi";
        /**
         * These codes identify each call across the process boundary. The offsets must be the same
         * on both ends, because reordering them would route calls to the wrong method.
         */
        static final int TRANSACTION_InstallRetailMode = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getRetailModeVersion = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRegisteredDeviceList = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getConnectedDeviceInfo = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Attaching registers this object under DESCRIPTOR. queryLocalInterface in the same
         * process then finds it, and asInterface can skip parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local Stub itself and no parcels are used. Otherwise it returns a Proxy that marshals
         * every call.
         */
        public static IRetailModeApi asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRetailModeApi) {
                return (IRetailModeApi) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_InstallRetailMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.InstallRetailMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRetailModeVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getRetailModeVersion(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getRegisteredDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getRegisteredDeviceList();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getConnectedDeviceInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRetailModeApi {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void InstallRetailMode(String strFileName, String WearableName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Both parcels come from a shared pool, so they are recycled in finally even when
                // transact or readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strFileName);
                    _data.writeString(WearableName);
                    mRemote.transact(Stub.TRANSACTION_InstallRetailMode, _data, _reply, 0);
                    // Rethrows in the caller's process an exception that the service wrote into
                    // the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRetailModeVersion(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_getRetailModeVersion, _data, _reply, 0);
                    _reply.readException();
                    // The result is read only after readException, in the same order onTransact
                    // wrote it.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getRegisteredDeviceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRegisteredDeviceList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConnectedDeviceInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectedDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
