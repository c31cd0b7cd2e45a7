/*
 * Reports whether deleting a shared item succeeded or failed over Binder, as onSuccess with no
 * arguments or onFailure with a long code and a string message. A caller obtains the callback
 * through Stub.asInterface, which yields either the same-process object or a Proxy around a remote
 * binder. The Proxy packs the token and arguments into a Parcel and sends transaction 1 or 2. The
 * receiving Stub.onTransact verifies the token, unpacks in the same order and calls the concrete
 * subclass. When the remote transact returns false, the Proxy hands the call to a single static
 * default implementation if one has been set.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISharedItemDeletionResultCallback extends IInterface
{
    void onFailure(long errCode, String errMsg) throws RemoteException;

    void onSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements ISharedItemDeletionResultCallback
    {
        private static final String DESCRIPTOR =
                "com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback";
        /**
         * These numbers are the wire contract between Proxy and onTransact; both must use the same
         * value for each method.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            // Attaching under the descriptor makes same-process lookups return this object instead
            // of a Proxy.
            attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
        }

        /**
         * Returns null for a null binder, and the local object when queryLocalInterface finds one
         * of this type; otherwise a fresh Proxy wraps the binder.
         */
        public static ISharedItemDeletionResultCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
            if (iin == null || !(iin instanceof ISharedItemDeletionResultCallback))
                return new Proxy(obj);
            return (ISharedItemDeletionResultCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for codes it handles; anything else falls through to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
                    return true;
                case TRANSACTION_onSuccess:
                    // enforceInterface rejects a parcel whose leading token is not this descriptor
                    // before any argument is read.
                    data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
                    onSuccess();
                    reply.writeNoException();
                    return true;
                // This case has no body of its own, so control continues after the switch, where
                // onFailure's arguments are read.
                case TRANSACTION_onFailure:
            }
            data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
            // The read order, a long and then a string, mirrors Proxy.onFailure's writes; a null
            // message written by the proxy reads back as null.
            long _arg0 = data.readLong();
            String _arg1 = data.readString();
            onFailure(_arg0, _arg1);
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISharedItemDeletionResultCallback
        {
            private IBinder mRemote;
            /**
             * Static, so one default serves every Proxy of this interface; only setDefaultImpl
             * assigns it.
             */
            public static ISharedItemDeletionResultCallback sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback";
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
                    boolean _status = mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // The default is tried only when transact returns false and a default exists;
                    // in every other case readException rethrows whatever the remote side
                    // reported, or returns normally.
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    getDefaultImpl().onSuccess();
                } finally {
                    // The finally block returns both parcels to the pool whether the call returns
                    // or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailure(long errCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemDeletionResultCallback");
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
         * Accepts the first non-null impl and returns true; a null argument or a second call
         * returns false and leaves the existing default unchanged.
         */
        public static boolean setDefaultImpl(ISharedItemDeletionResultCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISharedItemDeletionResultCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Empty callback whose asBinder is null; both results are discarded.
     */
    class Default implements ISharedItemDeletionResultCallback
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
