/*
 * Defines a one-method Binder callback that carries an optional Bundle between processes. The
 * nested Stub is the receiving side: an implementation extends it, and onTransact unpacks each
 * incoming call and passes it to onResult. asInterface hands a caller either that local object
 * itself or a Proxy, which writes the call into a Parcel and sends it through the remote binder.
 * Both sides must use the same DESCRIPTOR and transaction code, or the call is rejected or falls
 * through to the Binder default.
 */
package com.samsung.android.gearoplugin.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of IPayEnablingService that answers with a Bundle (AIDL interface, in the shape the
 * aidl tool generates).
 */
public interface IBundleResultListener extends IInterface {
    String DESCRIPTOR = "com.samsung.android.gearoplugin.service.IBundleResultListener";

    void onResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IBundleResultListener {
        /**
         * The single transaction code: Proxy sends it and onTransact matches it.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBundleResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the object attached in the constructor, so calls
            // skip parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBundleResultListener) {
                return (IBundleResultListener) iin;
            }
            return new Proxy(obj);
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
                case TRANSACTION_onResult:
                    // Rejects a parcel whose interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks whether a Bundle follows: 0 stands for null, any other
                    // value means the Bundle was written right after it, matching what
                    // Proxy.onResult writes.
                    Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    onResult(result);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBundleResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Flags 0 make transact wait for the reply; readException then rethrows an
                    // exception that the receiving side reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
