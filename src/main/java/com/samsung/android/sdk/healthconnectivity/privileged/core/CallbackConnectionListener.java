/*
 * Defines a Binder contract with a single one-way-in-meaning callback, onChanged, that carries one
 * string, in the usual AIDL client/server shape. A holder of an IBinder calls Stub.asInterface,
 * which returns the local object when the binder was created in this process and otherwise wraps
 * it in ConnectionListenerProxy. The proxy marshals the interface token and the string into a
 * Parcel and sends transaction code 1. On the receiving side Stub.onTransact checks the token,
 * reads the string and calls the onChanged that a concrete subclass supplies. Both ends must use
 * the same descriptor string and code number or calls are rejected or misrouted.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackConnectionListener extends IInterface {
    void onChanged(String testStr) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackConnectionListener {

        /**
         * Used only when the binder lives in another process; its sole state is the remote binder
         * it forwards to.
         */
        private static final class ConnectionListenerProxy implements CallbackConnectionListener {
            private IBinder remote;

            ConnectionListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onChanged(String recv) throws RemoteException {
                // Both parcels come from a shared pool and are returned in the finally block even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener");
                    _data.writeString(recv);
                    // Flags 0 make this a blocking two-way call, so the caller waits until the
                    // remote onChanged has run.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows here any exception the receiving side wrote into the reply; an
                    // empty success reply passes through.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, letting same-process callers skip marshalling.
            attachInterface(this, "com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener");
        }

        public static CallbackConnectionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener");
            // A null result means the binder belongs to another process, so calls must go through
            // a proxy.
            if (iin == null || !(iin instanceof CallbackConnectionListener)) {
                return new ConnectionListenerProxy(obj);
            }
            return (CallbackConnectionListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Reads must mirror the proxy's write order: token first, then the string; a
                    // wrong token makes enforceInterface throw SecurityException.
                    data.enforceInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener");
                    onChanged(data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Answers a descriptor query so a peer can learn which interface this binder
                    // implements.
                    reply.writeString("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackConnectionListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
