/*
 * Defines a Binder IPC contract for eSIM and operator operations, with both the client and the
 * server side. A holder of an IBinder calls Stub.asInterface, which returns the object itself when
 * it lives in the same process and otherwise wraps the binder in Proxy. Each Proxy method writes
 * the DESCRIPTOR token and its arguments into a Parcel, sends it under a fixed transaction code,
 * then reads back an exception header and, for getEsimManagerConnected, a boolean. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments in the same order, calls
 * the abstract method a subclass implements, and writes a no-exception marker. Both sides must
 * agree on the TRANSACTION_ numbering and on the field order of every method.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback interface through which the host manager reports results to its eSIM/carrier clients. */
public interface ICHostManagerListener extends IInterface {
    /**
     * Written first in every Proxy request and checked by enforceInterface in onTransact. It is
     * also the key that attachInterface and queryLocalInterface use, and the string returned for
     * INTERFACE_TRANSACTION, so both sides must use exactly this value.
     */
    String DESCRIPTOR = "com.samsung.android.hostmanager.aidl.ICHostManagerListener";

    /**
     * The only method that returns a value; it travels back in the reply as an int, 1 for true and
     * 0 for false.
     */
    boolean getEsimManagerConnected() throws RemoteException;

    void getOperatorInfo(GetOperatorInfoRequest requestData) throws RemoteException;

    void setOperatorInfo(SetOperatorInfoRequest requestData) throws RemoteException;

    void startSubscription(StartSubscriptionRequest requestData) throws RemoteException;

    void cancelSubscription() throws RemoteException;

    void checkServiceStatus(CheckServiceStatusRequest requestData) throws RemoteException;

    void checkServiceStatusForPolling(CheckServiceStatusRequest requestData) throws RemoteException;

    void checkEligibleOnly(CheckEligibleOnlyRequest requestData) throws RemoteException;

    /**
     * subscribeType and icccid travel as a plain int and string after the request's presence flag
     * and body, in that order.
     */
    void requestChangeSubscription(ChangeSubscriptionRequest requestData, int subscribeType, String icccid) throws RemoteException;

    void requestPushTokenRefresh(RefreshPushTokenRequest requestData) throws RemoteException;

    void deleteToken() throws RemoteException;

    void checkDownloadInfo(CheckDownloadInfoRequest requestData) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements ICHostManagerListener {
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and implementation share a process, and no Proxy is built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder object into an ICHostManagerListener interface, generating a proxy if needed. */
        public static ICHostManagerListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface gives a non-null result only for a binder attached in this
            // process under the same descriptor; that object is called directly, while any other
            // binder is wrapped in a Proxy whose calls go through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICHostManagerListener))) {
                return ((ICHostManagerListener) iin);
            }
            return new ICHostManagerListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Stub is itself the Binder, so the local object is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry an interface token; system codes such as
            // INTERFACE_TRANSACTION do not, so checking them would fail. enforceInterface throws
            // when the token in the request does not match DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Answers a peer asking which interface this binder implements by replying with
                // the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getEsimManagerConnected: {
                    boolean _result = this.getEsimManagerConnected();
                    reply.writeNoException();
                    // Proxy reads this int and treats any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getOperatorInfo: {
                    // The leading int is a presence flag. A caller that passed null sends 0 and no
                    // body, so null reaches the implementation; any nonzero flag means a
                    // Parcelable body follows, which CREATOR rebuilds.
                    GetOperatorInfoRequest _arg0 = ((0 != data.readInt()) ? GetOperatorInfoRequest.CREATOR.createFromParcel(data) : null);
                    this.getOperatorInfo(_arg0);
                    // Proxy calls readException before anything else, so this header must precede
                    // any result value in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOperatorInfo: {
                    SetOperatorInfoRequest _arg0 = ((0 != data.readInt()) ? SetOperatorInfoRequest.CREATOR.createFromParcel(data) : null);
                    this.setOperatorInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSubscription: {
                    StartSubscriptionRequest _arg0 = ((0 != data.readInt()) ? StartSubscriptionRequest.CREATOR.createFromParcel(data) : null);
                    this.startSubscription(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelSubscription: {
                    this.cancelSubscription();
                    reply.writeNoException();
                    return true;
                }
                // checkServiceStatus and checkServiceStatusForPolling take the same request type
                // but have different codes, so the implementation can tell the two calls apart.
                case TRANSACTION_checkServiceStatus: {
                    CheckServiceStatusRequest _arg0 = ((0 != data.readInt()) ? CheckServiceStatusRequest.CREATOR.createFromParcel(data) : null);
                    this.checkServiceStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkServiceStatusForPolling: {
                    CheckServiceStatusRequest _arg0 = ((0 != data.readInt()) ? CheckServiceStatusRequest.CREATOR.createFromParcel(data) : null);
                    this.checkServiceStatusForPolling(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkEligibleOnly: {
                    CheckEligibleOnlyRequest _arg0 = ((0 != data.readInt()) ? CheckEligibleOnlyRequest.CREATOR.createFromParcel(data) : null);
                    this.checkEligibleOnly(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestChangeSubscription: {
                    ChangeSubscriptionRequest _arg0 = ((0 != data.readInt()) ? ChangeSubscriptionRequest.CREATOR.createFromParcel(data) : null);
                    // Reads exactly in the order Proxy writes: flag and optional body, then
                    // subscribeType, then the string; reordering either side would misread the
                    // following bytes.
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.requestChangeSubscription(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestPushTokenRefresh: {
                    RefreshPushTokenRequest _arg0 = ((0 != data.readInt()) ? RefreshPushTokenRequest.CREATOR.createFromParcel(data) : null);
                    this.requestPushTokenRefresh(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteToken: {
                    this.deleteToken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkDownloadInfo: {
                    CheckDownloadInfoRequest _arg0 = ((0 != data.readInt()) ? CheckDownloadInfoRequest.CREATOR.createFromParcel(data) : null);
                    this.checkDownloadInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder.onTransact, which deals with the platform's
            // system transactions and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the binder belongs to another process; each method
         * is a blocking round trip through mRemote.
         */
        private static class Proxy implements ICHostManagerListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy, so passing this object
                // over IPC again hands on the original reference.
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same token that every request carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean getEsimManagerConnected() throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the thread waits until the remote
                    // onTransact has filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getEsimManagerConnected, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side recorded in the reply
                    // header; it has to be read before the result int.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getOperatorInfo(GetOperatorInfoRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same presence-flag convention onTransact expects: 1 then the
                    // object's fields, or 0 alone for null.
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_getOperatorInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOperatorInfo(SetOperatorInfoRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setOperatorInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startSubscription(StartSubscriptionRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_startSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelSubscription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No-argument calls send only the interface token.
                    mRemote.transact(Stub.TRANSACTION_cancelSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkServiceStatus(CheckServiceStatusRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_checkServiceStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkServiceStatusForPolling(CheckServiceStatusRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_checkServiceStatusForPolling, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkEligibleOnly(CheckEligibleOnlyRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_checkEligibleOnly, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestChangeSubscription(ChangeSubscriptionRequest requestData, int subscribeType, String icccid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Appended after the request data, matching the order onTransact reads: int
                    // first, then string.
                    _data.writeInt(subscribeType);
                    _data.writeString(icccid);
                    mRemote.transact(Stub.TRANSACTION_requestChangeSubscription, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestPushTokenRefresh(RefreshPushTokenRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_requestPushTokenRefresh, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like cancelSubscription, only the token is sent; the reply carries just the
                    // exception header.
                    mRemote.transact(Stub.TRANSACTION_deleteToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkDownloadInfo(CheckDownloadInfoRequest requestData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((requestData != null)) {
                        _data.writeInt(1);
                        requestData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_checkDownloadInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order, and both
         * Stub and Proxy use these constants. Inserting a method in the middle shifts every later
         * code, so a peer built with a different numbering would dispatch calls to the wrong
         * method.
         */
        static final int TRANSACTION_getEsimManagerConnected = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getOperatorInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setOperatorInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_startSubscription = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_cancelSubscription = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_checkServiceStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_checkServiceStatusForPolling = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_checkEligibleOnly = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_requestChangeSubscription = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_requestPushTokenRefresh = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_deleteToken = (IBinder.FIRST_CALL_TRANSACTION + 10);
        /**
         * The highest code, FIRST_CALL_TRANSACTION + 11, stays far below LAST_CALL_TRANSACTION, so
         * every method passes the token check in onTransact.
         */
        static final int TRANSACTION_checkDownloadInfo = (IBinder.FIRST_CALL_TRANSACTION + 11);
    }
}
