/*
 * Declares a Binder contract through which a node's status is reported as a single string via
 * onChanged. Stub.asInterface turns an IBinder into a usable listener: the object itself when the
 * binder is local, or a NodeStatusListenerProxy when it is not. The proxy writes the descriptor
 * token and the status into a Parcel and issues transaction code 1, waiting for the reply.
 * Stub.onTransact on the receiving end verifies the token, reads the status and dispatches to the
 * subclass's onChanged. The descriptor and code must match on both ends.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackNodeStatusListener extends IInterface {
    void onChanged(String status) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackNodeStatusListener {

        /**
         * Client-side forwarder for a binder hosted in another process; it keeps only the remote
         * binder reference.
         */
        private static final class NodeStatusListenerProxy implements CallbackNodeStatusListener {
            private IBinder remote;

            NodeStatusListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onChanged(String status) throws RemoteException {
                // The finally block recycles both pooled parcels whether or not the call fails.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener");
                    _data.writeString(status);
                    // Blocking call (flags 0); the result parcel carries no value, only a possible
                    // exception.
                    this.remote.transact(1, _data, _reply, 0);
                    // Surfaces a remote exception as a local one, so a failing listener is visible
                    // to the notifier.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Without this registration asInterface would always build a proxy, even for an
            // in-process listener.
            attachInterface(this, "com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener");
        }

        public static CallbackNodeStatusListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener");
            if (iin == null || !(iin instanceof CallbackNodeStatusListener)) {
                // The instanceof check also covers a local object that registered the descriptor
                // but does not implement this interface.
                return new NodeStatusListenerProxy(obj);
            }
            return (CallbackNodeStatusListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token is checked before reading the status because the proxy wrote it
                    // first.
                    data.enforceInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener");
                    onChanged(data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackNodeStatusListener");
                    return true;
                default:
                    // Codes other than 1 and the descriptor query fall back to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
