// AIDL interface of the health service's wearable connection (generated shape), written from its callers in this SDK.
package com.samsung.android.sdk.healthconnectivity.privileged.core;

public interface IService extends android.os.IInterface {
    /**
     * Sent as call code 1 (FIRST_CALL_TRANSACTION, which is 1, plus 0); the reply holds a presence
     * int before the session, so a null session from the service arrives here as null.
     */
    ClientSession openSession(int version, String uuid, String id, String category, CallbackSessionListener listener) throws android.os.RemoteException;

    /**
     * Call code 2; both strings are written in this order and read back by the stub in the same
     * order.
     */
    void closeSession(String id, String category) throws android.os.RemoteException;

    /**
     * Call code 3; a null list from the service comes back as null, and an empty one as an empty
     * list.
     */
    java.util.List<String> getDeviceList(String name) throws android.os.RemoteException;

    /**
     * Call code 4; the two ints travel in argument order.
     */
    java.util.List<String> getNodeMonitorInternalList(int selectValue, int category) throws android.os.RemoteException;

    /**
     * Call code 5; the returned string may be null, and the parcel carries it as null.
     */
    String setDeviceStatus(String status) throws android.os.RemoteException;

    /**
     * Call code 6; the listener travels as a binder, so the service gets a proxy through which it
     * calls back into this process.
     */
    void registerConnectionListener(String uuid, CallbackConnectionListener listener) throws android.os.RemoteException;

    /**
     * Call code 7; carries only the uuid string.
     */
    void unRegisterConnectionListener(String uuid) throws android.os.RemoteException;

    /**
     * Call code 8; same wire shape as registerConnectionListener, but with its own code and
     * listener type.
     */
    void registerNodeStatusListener(String uuid, CallbackNodeStatusListener listener) throws android.os.RemoteException;

    /**
     * Call code 9; carries only the uuid string.
     */
    void unRegisterNodeStatusListener(String uuid) throws android.os.RemoteException;

    /**
     * Call codes 10 and 11 belong to this method and isValidCaller; each boolean travels as an
     * int, 1 for true and 0 for false.
     */
    boolean getOobeState() throws android.os.RemoteException;

    boolean isValidCaller() throws android.os.RemoteException;

    /**
     * Service-side base: a subclass implements the eleven methods, and onTransact decodes each
     * incoming call into one of them; asInterface gives callers either that local object or a
     * Proxy.
     */
    abstract class Stub extends android.os.Binder implements IService {
        /**
         * Interface token that every Proxy call writes first and every stub case checks; both
         * sides must use the same string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.samsung.android.sdk.healthconnectivity.privileged.core.IService";
        /**
         * These codes are the wire identity of each method, so the Proxy and the onTransact cases
         * must share them; renumbering on one side only makes calls land in the wrong method, for
         * example code 2 reaching getDeviceList instead of closeSession.
         */
        static final int TRANSACTION_openSession = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_closeSession = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getDeviceList = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getNodeMonitorInternalList = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setDeviceStatus = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerConnectionListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unRegisterConnectionListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registerNodeStatusListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_unRegisterNodeStatusListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getOobeState = android.os.IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isValidCaller = android.os.IBinder.FIRST_CALL_TRANSACTION + 10;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in the same process return this
         * object, which asInterface relies on.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from the service connection into an IService; null in gives null
         * out.
         */
        public static IService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder in the same process, this returns the local implementation, so calls
            // run directly with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IService) {
                return (IService) iin;
            }
            // For a binder in another process, this wraps the binder, so each call is marshalled
            // through transact.
            return new Proxy(obj);
        }

        /**
         * The stub is itself the binder.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a binder thread for each incoming call. Every case checks the token, reads the
         * arguments in the order the Proxy wrote them, calls the implementation, then writes the
         * no-exception header before any result, and returns true for a handled code.
         */
        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // This is the framework's query for the interface name, answered without a token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openSession: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // a mismatched client never reaches openSession.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    // The caller's listener binder becomes a callback proxy, or null if none was
                    // sent.
                    CallbackSessionListener _arg4 = CallbackSessionListener.Stub.asInterface(data.readStrongBinder());
                    ClientSession _result = this.openSession(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    // Writes 1 and then the session, or 0 alone for null, matching the Proxy's
                    // presence check; the return-value flag tells the parcelable it is being
                    // written as a result.
                    if (_result != null) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_closeSession: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.closeSession(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    java.util.List<String> _result = this.getDeviceList(_arg0);
                    reply.writeNoException();
                    // writeStringList marks null with a length of -1, so the Proxy can tell null
                    // from empty.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_getNodeMonitorInternalList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    java.util.List<String> _result = this.getNodeMonitorInternalList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_setDeviceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.setDeviceStatus(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerConnectionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    CallbackConnectionListener _arg1 = CallbackConnectionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerConnectionListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterConnectionListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.unRegisterConnectionListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNodeStatusListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    CallbackNodeStatusListener _arg1 = CallbackNodeStatusListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNodeStatusListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterNodeStatusListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.unRegisterNodeStatusListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOobeState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getOobeState();
                    reply.writeNoException();
                    // Booleans go as ints; the Proxy maps any non-zero value to true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isValidCaller: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isValidCaller();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Binder's default handles the remaining framework codes and returns false for an
                // unknown one.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IService {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, unlike Stub.asBinder, which returns the stub itself.
                return mRemote;
            }

            @Override
            public ClientSession openSession(int version, String uuid, String id, String category, CallbackSessionListener listener) throws android.os.RemoteException {
                // Parcels come from a pool and must go back through recycle; this happens in the
                // finally block, so a RemoteException from transact does not leak them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token goes first, because the stub's enforceInterface reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(version);
                    _data.writeString(uuid);
                    _data.writeString(id);
                    _data.writeString(category);
                    // A null listener is sent as a null binder, which the parcel allows.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call synchronous: this thread blocks until the service has
                    // filled the reply parcel.
                    mRemote.transact(Stub.TRANSACTION_openSession, _data, _reply, 0);
                    // Rethrows, in this process, an exception that the service side wrote in place
                    // of the no-exception header; it must come before any result is read.
                    _reply.readException();
                    // Reads the presence int first; only a non-zero value is followed by a
                    // session, which is rebuilt through CREATOR.
                    return (_reply.readInt() != 0 ? ClientSession.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeSession(String id, String category) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(category);
                    mRemote.transact(Stub.TRANSACTION_closeSession, _data, _reply, 0);
                    // There is nothing to read but the header, yet this call still surfaces a
                    // service-side exception.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<String> getDeviceList(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_getDeviceList, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service sent null; otherwise it returns a new list
                    // built from the parcel.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<String> getNodeMonitorInternalList(int selectValue, int category) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(selectValue);
                    _data.writeInt(category);
                    mRemote.transact(Stub.TRANSACTION_getNodeMonitorInternalList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String setDeviceStatus(String status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(status);
                    mRemote.transact(Stub.TRANSACTION_setDeviceStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerConnectionListener(String uuid, CallbackConnectionListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    // Same null handling as openSession; the uuid precedes the binder, matching
                    // the stub's read order.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerConnectionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterConnectionListener(String uuid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(Stub.TRANSACTION_unRegisterConnectionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNodeStatusListener(String uuid, CallbackNodeStatusListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerNodeStatusListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterNodeStatusListener(String uuid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    mRemote.transact(Stub.TRANSACTION_unRegisterNodeStatusListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getOobeState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getOobeState, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, matching the stub's 1 or 0.
                    return (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isValidCaller() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isValidCaller, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
