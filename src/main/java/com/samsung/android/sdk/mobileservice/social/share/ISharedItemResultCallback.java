/*
 * Delivers the result of a shared-item request across Binder: onSuccess carries an optional
 * Bundle, and onFailure carries a long error code and a message. Stub.asInterface gives callers
 * either the in-process object or a Proxy over a remote binder. The Proxy writes the interface
 * token, then a presence int followed by the Bundle, or the code and the message, and sends
 * transaction 1 or 2 synchronously. Stub.onTransact checks the token, decodes the arguments in the
 * same order and calls the subclass. If the remote transact returns false, the Proxy passes the
 * call to a process-wide default, settable once through setDefaultImpl.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISharedItemResultCallback extends IInterface
{
    void onFailure(long errCode, String errMsg) throws RemoteException;

    void onSuccess(Bundle result) throws RemoteException;

    public static abstract class Stub extends Binder implements ISharedItemResultCallback
    {
        private static final String DESCRIPTOR =
                "com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback";
        /**
         * Proxy and onTransact must agree on these codes, so changing one side alone breaks the
         * calls.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            // Binding this object to the descriptor lets queryLocalInterface return it within the
            // same process.
            attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
        }

        /**
         * A null binder gives null, and a matching local interface is returned directly; other
         * binders are wrapped in a new Proxy on every call.
         */
        public static ISharedItemResultCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
            if (iin == null || !(iin instanceof ISharedItemResultCallback))
                return new Proxy(obj);
            return (ISharedItemResultCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Handles the two method codes and INTERFACE_TRANSACTION, and passes any other code to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
                    Bundle _arg0;
                    // A leading int marks whether a Bundle follows: 0 means the sender passed
                    // null, and any other value means the Bundle's contents come next.
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                // Control leaves the switch here, and onFailure is decoded by the code that
                // follows.
                case TRANSACTION_onFailure:
            }
            data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
            // The long then the string match the write order in Proxy.onFailure, so swapping them
            // would misread the parcel.
            long _arg0 = data.readLong();
            String _arg1 = data.readString();
            onFailure(_arg0, _arg1);
            // The no-exception header lets the caller's readException return normally.
            reply.writeNoException();
            return true;
        }

        /**
         * Wraps a remote binder and turns each call into a blocking transact with flag 0, followed
         * by an exception check on the reply.
         */
        private static class Proxy implements ISharedItemResultCallback
        {
            private IBinder mRemote;
            /**
             * One static default is shared by all Proxy instances, and setDefaultImpl is the only
             * code that assigns it.
             */
            public static ISharedItemResultCallback sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback";
            }

            public void onSuccess(Bundle result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
                    // The flag mirrors the reader in onTransact; a null result writes only the int
                    // 0, while a non-null one writes 1 and then the Bundle.
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // The call goes to the default, with the original Bundle object, only when
                    // transact returns false and a default is set; otherwise readException
                    // rethrows any exception the remote side recorded.
                    if (_status || getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    getDefaultImpl().onSuccess(result);
                } finally {
                    // Recycling in finally returns both pooled parcels even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFailure(long errCode, String errMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemResultCallback");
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
         * Takes effect only the first time it is given a non-null impl; a null impl or a later
         * call returns false and keeps the current default.
         */
        public static boolean setDefaultImpl(ISharedItemResultCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISharedItemResultCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Does nothing on either outcome and has no binder; it can be installed as a default that
     * ignores the results.
     */
    class Default implements ISharedItemResultCallback
    {
        public IBinder asBinder() {
            return null;
        }

        public void onSuccess(Bundle result) throws RemoteException {
        }

        public void onFailure(long errCode, String errMsg) throws RemoteException {
        }
    }
}
