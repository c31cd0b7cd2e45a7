/*
 * Binder IPC contract for sending CVMessage requests and event subscriptions, each tagged with a
 * subscriber key string, to another process. Stub is extended on the serving side and turns
 * incoming transactions back into calls to its own four methods. Proxy runs on the calling side:
 * it writes each call into a Parcel, sends it through the remote IBinder and reads the result
 * back. Both sides must write and read in the same order (interface token, key string, then the
 * message with a presence marker) and must agree on DESCRIPTOR and the transaction codes. Default
 * supplies a do-nothing implementation.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IConnectionManager extends IInterface
{
    /**
     * Proxy writes this token at the head of every call and Stub checks it; it is also the key
     * under which Stub registers itself for queryLocalInterface.
     */
    java.lang.String DESCRIPTOR = "com.samsung.android.hostmanager.connectionmanager.iface.IConnectionManager";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IConnectionManager
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR, so asInterface called in the same process
            // finds it through queryLocalInterface and uses it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.samsung.android.hostmanager.connectionmanager.iface.IConnectionManager interface,
         * generating a proxy if needed.
         */
        public static IConnectionManager asInterface(IBinder obj)
        {
            // A null binder gives null rather than a Proxy wrapped around nothing.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached with this
            // descriptor; calls on it then skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IConnectionManager))) {
                return ((IConnectionManager) iin);
            }
            // The binder is remote, so every call on the returned object is marshalled through
            // transact.
            return new Proxy(obj);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and Stub must use the same
         * numbers; reordering these changes the wire protocol.
         */
        static final int TRANSACTION_requestAsync = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_requestSync = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_subscribeEvent = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unsubscribeEvent = (IBinder.FIRST_CALL_TRANSACTION + 3);
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION fall outside this range and are not checked. enforceInterface
            // throws if the caller's token does not equal DESCRIPTOR.
            if ((code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            // Answers a descriptor query with DESCRIPTOR and handles it no further.
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code)
            {
                // Reads the key and then the message, in the order Proxy.requestAsync wrote them.
                // The boolean goes back as 1 or 0 after the no-exception marker, which Proxy
                // consumes with readException before readInt.
                case TRANSACTION_requestAsync:
                {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    CVMessage _arg1;
                    _arg1 = _Parcel.readTypedObject(data, CVMessage.CREATOR);
                    boolean _result = this.requestAsync(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
                case TRANSACTION_requestSync:
                {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    CVMessage _arg1;
                    _arg1 = _Parcel.readTypedObject(data, CVMessage.CREATOR);
                    CVMessage _result = this.requestSync(_arg0, _arg1);
                    reply.writeNoException();
                    // The result is written with a presence marker, so a null CVMessage from
                    // requestSync reaches the caller as null.
                    _Parcel.writeTypedObject(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                }
                case TRANSACTION_subscribeEvent:
                {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    CVMessage _arg1;
                    _arg1 = _Parcel.readTypedObject(data, CVMessage.CREATOR);
                    boolean _result = this.subscribeEvent(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    break;
                }
                case TRANSACTION_unsubscribeEvent:
                {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    CVMessage _arg1;
                    _arg1 = _Parcel.readTypedObject(data, CVMessage.CREATOR);
                    // unsubscribeEvent returns nothing, so the reply holds only the no-exception
                    // marker.
                    this.unsubscribeEvent(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                default:
                {
                    // Codes not listed here are left to Binder's own onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells Binder that the call was handled and the reply is filled.
            return true;
        }
        /**
         * Calling-side implementation that holds the remote binder and turns each method call into
         * one transact round trip.
         */
        private static class Proxy implements IConnectionManager
        {
            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            private IBinder mRemote;
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override
            public boolean requestAsync(java.lang.String subscriberKey, CVMessage request) throws RemoteException
            {
                // Both parcels come from the shared pool and are handed back in the finally block
                // in every outcome, including when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subscriberKey);
                    _Parcel.writeTypedObject(_data, request, 0);
                    // A flags value of 0 makes this a blocking two-way call: transact returns only
                    // after the other side has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_requestAsync, _data, _reply, 0);
                    // Rethrows any exception the serving side wrote into the reply. On success it
                    // consumes the no-exception marker, so the next read lands on the result.
                    _reply.readException();
                    // Any non-zero int counts as true; Stub writes 1 or 0.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public CVMessage requestSync(java.lang.String subscriberKey, CVMessage request) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CVMessage _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subscriberKey);
                    _Parcel.writeTypedObject(_data, request, 0);
                    mRemote.transact(Stub.TRANSACTION_requestSync, _data, _reply, 0);
                    _reply.readException();
                    // A zero presence marker yields null without calling CREATOR.
                    _result = _Parcel.readTypedObject(_reply, CVMessage.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public boolean subscribeEvent(java.lang.String subscriberKey, CVMessage subscribe) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subscriberKey);
                    _Parcel.writeTypedObject(_data, subscribe, 0);
                    mRemote.transact(Stub.TRANSACTION_subscribeEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void unsubscribeEvent(java.lang.String subscriberKey, CVMessage unsubscribe) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(subscriberKey);
                    _Parcel.writeTypedObject(_data, unsubscribe, 0);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeEvent, _data, _reply, 0);
                    // There is no result to read, but the call still waits for the reply, so
                    // remote exceptions reach the caller.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Over IPC either argument may arrive as null, since a null string and a null message are both
     * encodable.
     */
    public boolean requestAsync(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage request) throws RemoteException;
    public com.samsung.android.hostmanager.connectionmanager.iface.CVMessage requestSync(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage request) throws RemoteException;
    public boolean subscribeEvent(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage subscribe) throws RemoteException;
    public void unsubscribeEvent(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage unsubscribe) throws RemoteException;

    /**
     * Helpers that encode a possibly null Parcelable as an int presence flag followed by its
     * contents, and decode it the same way.
     */
    static class _Parcel {
        /**
         * Reads the flag first: 0 gives null and leaves the following bytes unread, while any
         * other value lets CREATOR consume the object.
         */
        static private <T> T readTypedObject(Parcel p, Parcelable.Creator<T> c) {
            return p.readInt() != 0 ? c.createFromParcel(p) : null;
        }
        static private <T extends Parcelable> void writeTypedObject(Parcel p, T t, int parcelableFlags) {
            // Writes 1 and then the object, or only 0 for null, so a reader that sees 0 must not
            // read any object data.
            if (t != null) {
                p.writeInt(1);
                t.writeToParcel(p, parcelableFlags);
            } else {
                p.writeInt(0);
            }
        }
    }
    /** Default implementation for IConnectionManager. */
    public static class Default implements IConnectionManager
    {
        /**
         * Each method returns the neutral value for its type (false, null or nothing) and does no
         * work.
         */
        @Override
        public boolean requestAsync(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage request) throws RemoteException
        {
            return false;
        }
        @Override
        public com.samsung.android.hostmanager.connectionmanager.iface.CVMessage requestSync(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage request) throws RemoteException
        {
            return null;
        }
        @Override
        public boolean subscribeEvent(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage subscribe) throws RemoteException
        {
            return false;
        }
        @Override
        public void unsubscribeEvent(java.lang.String subscriberKey, com.samsung.android.hostmanager.connectionmanager.iface.CVMessage unsubscribe) throws RemoteException
        {
        }
        /**
         * No binder stands behind this object, so it cannot be handed to another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
