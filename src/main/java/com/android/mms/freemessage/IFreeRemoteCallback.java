/*
 * Defines a Binder interface for one one-way callback, onResponse, which carries three ints across
 * processes. Stub is the receiving side: onTransact unpacks incoming parcels and calls onResponse
 * locally. Proxy is the sending side and writes the interface token and the three ints in the same
 * order. asInterface chooses between the local object and a new Proxy, and Default ignores every
 * call.
 */
package com.android.mms.freemessage;

public interface IFreeRemoteCallback extends android.os.IInterface {
    String DESCRIPTOR = "com.android.mms.freemessage.IFreeRemoteCallback";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IFreeRemoteCallback {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object back to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFreeRemoteCallback interface, generating a
         * proxy if needed.
         */
        public static IFreeRemoteCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder in the same process yields the stub itself, so calls skip parceling; a
            // remote binder gets wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IFreeRemoteCallback))) {
                return ((IFreeRemoteCallback) iin);
            }
            return new IFreeRemoteCallback.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_onResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A parcel whose interface token differs from DESCRIPTOR makes enforceInterface
                // throw a SecurityException before any field is read.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case android.os.IBinder.INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponse:
                {
                    // Java evaluates arguments left to right, so the ints arrive as message_id,
                    // action, result, matching Proxy's write order. Nothing is written to reply
                    // because the call is one-way.
                    this.onResponse(data.readInt(), data.readInt(), data.readInt());
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFreeRemoteCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResponse(int message_id, int action, int result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(message_id);
                    _data.writeInt(action);
                    _data.writeInt(result);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // needed.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }

    public static class Default implements IFreeRemoteCallback {
        public android.os.IBinder asBinder() {
            return null;
        }

        public void onResponse(int message_id, int action, int result) throws android.os.RemoteException {
        }
    }

    public void onResponse(int message_id, int action, int result) throws android.os.RemoteException;
}
