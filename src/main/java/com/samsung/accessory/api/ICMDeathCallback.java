/*
 * A binder pair for one call, getAppName. Stub runs in the process that implements the callback
 * and answers with its own getAppName. Proxy is what asInterface gives for a remote binder; it
 * marshals the call and reads back the string. Both sides must agree on DESCRIPTOR and on
 * FIRST_CALL_TRANSACTION as the code for the call.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder the framework holds for a client, so it learns when the client's process dies and which
 * app it was.
 */
public interface ICMDeathCallback extends IInterface {
    String getAppName() throws RemoteException;

    public abstract static class Stub extends Binder implements ICMDeathCallback {
        private static final String DESCRIPTOR = "com.samsung.accessory.api.ICMDeathCallback";
        static final int TRANSACTION_getAppName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, queryLocalInterface finds the object itself and
         * calls skip marshalling. Otherwise the binder is wrapped in a Proxy. A null binder gives
         * null.
         */
        public static ICMDeathCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof ICMDeathCallback ? (ICMDeathCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAppName:
                    // enforceInterface rejects a parcel whose token does not match DESCRIPTOR, so
                    // a caller must write the token first, as Proxy does.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getAppName();
                    // writeNoException must come before the string, because Proxy calls
                    // readException before readString and both sides must read in the same order.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICMDeathCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getAppName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: the thread waits for the other
                    // process's reply.
                    this.mRemote.transact(Stub.TRANSACTION_getAppName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
