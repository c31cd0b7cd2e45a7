/*
 * Defines a binder interface of five calls together with its Stub and Proxy. A caller gets an
 * INotificationChannelService from asInterface: the local Stub itself when it is in the same
 * process, or else a Proxy. The Proxy writes the interface token and the arguments into a Parcel,
 * sends them with a numbered transaction, and reads back any exception or result. Stub.onTransact
 * checks the token, reads the arguments in the same order and calls the implementation. Both sides
 * must agree on the codes and the argument order, so a change has to be made on both ends
 * together.
 */
package com.samsung.accessory.goproviders.sanotificationserviceaidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the notification channel service, through which other apps post, dismiss
 * and remove rich notifications on the watch.
 */
public interface INotificationChannelService extends IInterface {

    void sendNotification(String packageName, Bundle notification) throws RemoteException;

    void dismissNotification(String packageName, String uuid) throws RemoteException;

    void removeNotification(String packageName) throws RemoteException;

    void showErrorToast(Bundle errorResponse) throws RemoteException;

    boolean isConnected() throws RemoteException;

    abstract class Stub extends Binder implements INotificationChannelService {
        private static final String DESCRIPTOR = "com.samsung.accessory.goproviders.sanotificationserviceaidl.INotificationChannelService";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order and form the
         * wire contract, so inserting or reordering a method shifts the codes that builds of the
         * other side expect.
         */
        static final int TRANSACTION_sendNotification = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_dismissNotification = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeNotification = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_showErrorToast = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static INotificationChannelService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with the same
            // descriptor; calls then run directly without any Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INotificationChannelService) {
                return (INotificationChannelService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the interface-name query that Binder uses to report which interface an
            // object implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_sendNotification: {
                    // Throws SecurityException when the caller's token is not this descriptor, so
                    // a Parcel written for another interface is rejected before anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    // A Bundle travels as an int flag, 1 followed by the bundle or 0 for null,
                    // which matches writeBundle on the Proxy side.
                    Bundle notification = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    sendNotification(packageName, notification);
                    // Writes the no-exception header that the Proxy's readException expects to
                    // find before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dismissNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String uuid = data.readString();
                    dismissNotification(packageName, uuid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    removeNotification(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showErrorToast: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle errorResponse = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    showErrorToast(errorResponse);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    reply.writeNoException();
                    // The boolean goes back as an int, 1 for true and 0 for false, after the
                    // exception header.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INotificationChannelService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so asBinder gives the
                // underlying object.
                return mRemote;
            }

            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void sendNotification(String packageName, Bundle notification) throws RemoteException {
                // Parcels come from a shared pool and are returned in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    writeBundle(data, notification);
                    // Flag 0 makes this a two-way call, so the thread waits until the remote
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_sendNotification, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; when none was
                    // written it returns quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dismissNotification(String packageName, String uuid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(uuid);
                    mRemote.transact(TRANSACTION_dismissNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeNotification(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_removeNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showErrorToast(Bundle errorResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(data, errorResponse);
                    mRemote.transact(TRANSACTION_showErrorToast, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    // Read after readException because the Stub writes the exception header first.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
