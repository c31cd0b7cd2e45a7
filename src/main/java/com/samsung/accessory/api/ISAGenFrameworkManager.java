/*
 * A binder pair for the framework manager. Callers get an ISAGenFrameworkManager from asInterface,
 * and the Proxy marshals each call into a Parcel. On the implementing side, a Stub subclass
 * unmarshals the call in onTransact and runs its own methods. The field order each Proxy method
 * writes must match what onTransact reads. A death callback travels as a strong binder, so the
 * receiving side gets a handle to the client's ICMDeathCallback.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The accessory framework's manager service: one command entry taking and returning a Bundle, and
 * the registration of a client's death callback.
 */
public interface ISAGenFrameworkManager extends IInterface {
    Bundle sendCommand(long clientId, int command, Bundle params) throws RemoteException;

    void registerDeathCallback(long clientId, ICMDeathCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements ISAGenFrameworkManager {
        private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAGenFrameworkManager";
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Both sides must use the same codes; a peer built with different values would route calls
         * to the wrong method.
         */
        static final int TRANSACTION_registerDeathCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISAGenFrameworkManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same local-or-Proxy choice as in ICMDeathCallback: the object itself in-process, a
            // Proxy otherwise, null for a null binder.
            return iin != null && iin instanceof ISAGenFrameworkManager ? (ISAGenFrameworkManager) iin : new Proxy(obj);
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
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.sendCommand writes: the long clientId, the int
                    // command, then a 1 or 0 flag ahead of the Bundle so that a null params
                    // survives the trip.
                    long clientId = data.readLong();
                    int command = data.readInt();
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = this.sendCommand(clientId, command, params);
                    reply.writeNoException();
                    // The reply uses the same flag scheme. PARCELABLE_WRITE_RETURN_VALUE marks the
                    // bundle as a return value.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_registerDeathCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    long clientId = data.readLong();
                    // The callback arrives as a binder. asInterface turns it into a Proxy to the
                    // client, or the local object when in-process, and into null when the client
                    // sent none.
                    ICMDeathCallback callback = ICMDeathCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerDeathCallback(clientId, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy implements ISAGenFrameworkManager {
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
            public Bundle sendCommand(long clientId, int command, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(clientId);
                    data.writeInt(command);
                    // For example, a null params writes only 0, so the Stub reads 0 and passes
                    // null to sendCommand.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_sendCommand, data, reply, 0);
                    reply.readException();
                    // A 0 flag in the reply gives null rather than an empty Bundle.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerDeathCallback(long clientId, ICMDeathCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(clientId);
                    // A null callback is sent as a null binder, which the Stub passes on as null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_registerDeathCallback, data, reply, 0);
                    // readException rethrows here any exception reported in the reply. Nothing
                    // else is read, since this call returns no value.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
