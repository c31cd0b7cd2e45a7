/*
 * A binder interface with two callbacks, one for success and one for failure with an int status.
 * Stub runs in the process that implements the callbacks and turns incoming transactions into
 * method calls. Proxy runs in the caller's process and turns method calls into transactions.
 * asInterface picks the local object or a Proxy. Both sides must agree on DESCRIPTOR and on the
 * TRANSACTION numbers.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback interface that reports the result of a Wi-Fi Direct connect or disconnect request. */
public interface ConnectListener extends IInterface {
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.ConnectListener";

    void onSuccess() throws RemoteException;

    void onFailure(int status) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements ConnectListener {
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object, so local calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an ConnectListener interface, generating a proxy if needed. */
        public static ConnectListener asInterface(IBinder obj) {
            // A null binder gives a null listener, so callers must check for null.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is used directly; across processes every call goes
            // through a Proxy.
            if (((iin != null) && (iin instanceof ConnectListener))) {
                return ((ConnectListener) iin);
            }
            return new ConnectListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry an interface token. enforceInterface throws
            // SecurityException when the token does not match DESCRIPTOR, while system codes such
            // as INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers a descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    // The status int is read in the same position the Proxy wrote it.
                    int _arg0 = data.readInt();
                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ConnectListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so the Stub's enforceInterface accepts the call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so it blocks until the reply arrives.
                    // readException rethrows any exception the Stub recorded.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order. Reordering them breaks
         * callers built against the old numbers, so a new method should take the next number.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
