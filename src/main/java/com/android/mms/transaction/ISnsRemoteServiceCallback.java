/*
 * Defines a Binder callback that carries one event of three ints (a service id, a request id and
 * an error code) from a remote service to a listener. A sender wraps the listener's IBinder with
 * Stub.asInterface and calls onResponse. The Proxy writes the interface token and the three ints
 * and sends transaction 1 without waiting. On the receiving side, Stub.onTransact checks the
 * token, reads the ints back in the same order and calls the listener's own onResponse.
 */
package com.android.mms.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISnsRemoteServiceCallback extends IInterface {
    String DESCRIPTOR = "com.android.mms.transaction.ISnsRemoteServiceCallback";

    public void onResponse(int i, int i2, int i3) throws RemoteException;

    /**
     * No-op implementation with no binder, for places that need a callback object but should
     * deliver nothing.
     */
    public static class Default implements ISnsRemoteServiceCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onResponse(int serviceId, int requestId, int errorCode) throws RemoteException {
        }
    }

    public static abstract class Stub extends Binder implements ISnsRemoteServiceCallback {
        static final int TRANSACTION_onResponse = 1;

        private static class Proxy implements ISnsRemoteServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onResponse(int serviceId, int requestId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(serviceId);
                    _data.writeInt(requestId);
                    _data.writeInt(errorCode);
                    // Flag 1 is IBinder.FLAG_ONEWAY and the reply parcel is null, so the call
                    // returns at once and no result or remote exception comes back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process, and otherwise a Proxy
         * that marshals calls across; a null binder gives null.
         */
        public static ISnsRemoteServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISnsRemoteServiceCallback)) {
                return new Proxy(obj);
            }
            return (ISnsRemoteServiceCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 are the user transaction range, so only those must carry
            // this interface's token; 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with
            // the descriptor.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // The reads must follow the Proxy's write order: serviceId, requestId, errorCode.
                onResponse(data.readInt(), data.readInt(), data.readInt());
                return true;
            }
        }
    }
}
