/*
 * Carries the outcome of a share sync across a Binder boundary as one of two calls: onSuccess with
 * no data, or onFailure with a long error code and a message. Stub.asInterface returns the local
 * object when the binder lives in this process, and otherwise wraps the binder in a Proxy. The
 * Proxy writes the interface token and the arguments into a Parcel and sends transaction 1 or 2.
 * Stub.onTransact checks that token, reads the arguments in the same order and calls the subclass.
 * A process-wide default, set only through setDefaultImpl, receives the call when the remote side
 * reports the code as unhandled.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShareSyncResultCallback extends IInterface
{
    void onFailure(long errCode, String errMsg) throws RemoteException;

    void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements IShareSyncResultCallback
    {
        private static final String DESCRIPTOR =
                "com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback";
        /**
         * Proxy and onTransact both key on these codes, so the two sides must agree on each
         * number.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly, with no parceling.
            attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
        }

        /**
         * A null binder gives null, and a binder whose local interface is this type is returned as
         * is; any other binder gets a new Proxy on every call.
         */
        public static IShareSyncResultCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
            if (iin == null || !(iin instanceof IShareSyncResultCallback))
                return new Proxy(obj);
            return (IShareSyncResultCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes not listed here go to Binder.onTransact, and INTERFACE_TRANSACTION answers with
         * the descriptor.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
                    onSuccess();
                    reply.writeNoException();
                    return true;
                // The onFailure code leaves the switch and is handled by the reading code below
                // it.
                case TRANSACTION_onFailure:
            }
            data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
            // The long is read before the string, in the order Proxy.onFailure writes them;
            // reversing either side would misread the parcel.
            long _arg0 = data.readLong();
            String _arg1 = data.readString();
            onFailure(_arg0, _arg1);
            // This header is what Proxy's readException consumes; without it the caller could not
            // tell success from a remote exception.
            reply.writeNoException();
            return true;
        }

        /**
         * Turns each interface call into a transact on the wrapped binder; flag 0 makes the call
         * synchronous, so it returns only after the reply parcel is filled.
         */
        private static class Proxy implements IShareSyncResultCallback
        {
            private IBinder mRemote;
            /**
             * This field is shared by all Proxy instances of this interface and is written only by
             * Stub.setDefaultImpl.
             */
            public static IShareSyncResultCallback sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback";
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
                    boolean _status = mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // A false status means the remote side did not handle the code, and only then,
                    // if a default exists, is the call redirected to it; otherwise readException
                    // rethrows any exception written by the remote onTransact.
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    getDefaultImpl().onSuccess();
                } finally {
                    // Both pooled parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailure(long errCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.IShareSyncResultCallback");
                    _data.writeLong(errCode);
                    _data.writeString(errMsg);
                    boolean _status = mRemote.transact(TRANSACTION_onFailure, _data, _reply, 0);
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    getDefaultImpl().onFailure(errCode, errMsg);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Succeeds only the first time a non-null impl is given; a null impl or any later call
         * returns false and keeps the existing default.
         */
        public static boolean setDefaultImpl(IShareSyncResultCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IShareSyncResultCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation with a null binder, usable as a default that ignores both outcomes.
     */
    class Default implements IShareSyncResultCallback
    {
        public IBinder asBinder() {
            return null;
        }

        public void onSuccess() throws RemoteException {
        }

        public void onFailure(long errCode, String errMsg) throws RemoteException {
        }
    }
}
