/*
 * Declares a Binder contract that reports session connection and disconnection, each carrying one
 * string. Stub.asInterface yields the local listener when the binder lives in this process and
 * otherwise a SessionListenerProxy around it. The proxy maps onConnected to transaction code 1 and
 * onDisConnected to code 2, sending the descriptor token followed by the string and waiting for
 * the reply. Stub.onTransact uses the code to choose which of the two methods the concrete
 * subclass runs. The two codes and the descriptor string must stay identical on both ends, because
 * swapping or renumbering them would deliver connect events as disconnects or drop them.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackSessionListener extends IInterface {
    void onConnected(String testStr) throws RemoteException;

    void onDisConnected(String testStr) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackSessionListener {

        /**
         * Forwards both callbacks over the remote binder; the two methods differ only in the
         * transaction code they send.
         */
        private static final class SessionListenerProxy implements CallbackSessionListener {
            private IBinder remote;

            SessionListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onConnected(String recv) throws RemoteException {
                // Parcels are pooled and must be recycled in the finally block even when the
                // remote call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
                    _data.writeString(recv);
                    // Code 1 is what onTransact dispatches to onConnected; flags 0 makes the call
                    // wait for completion.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote onConnected reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onDisConnected(String recv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
                    _data.writeString(recv);
                    // Code 2 selects onDisConnected on the receiving side; it must differ from the
                    // connect code.
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the remote onDisConnected reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers the descriptor so queryLocalInterface returns this object to callers in
            // the same process.
            attachInterface(this, "com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
        }

        public static CallbackSessionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
            // No local match means the binder is remote, so every call is marshalled through the
            // proxy.
            if (iin == null || !(iin instanceof CallbackSessionListener)) {
                return new SessionListenerProxy(obj);
            }
            return (CallbackSessionListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Reads the token before the string to mirror the proxy's write order; a
                    // mismatched token makes enforceInterface throw SecurityException.
                    data.enforceInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
                    onConnected(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    // Same token check as code 1, done per case because each code reads its own
                    // parcel.
                    data.enforceInterface("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
                    onDisConnected(data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // Replies with the descriptor so a peer can confirm which interface this
                    // binder serves.
                    reply.writeString("com.samsung.android.sdk.healthconnectivity.privileged.core.CallbackSessionListener");
                    return true;
                default:
                    // Any code other than 1, 2 or the descriptor query falls back to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
