// Stand-in for the account service's AIDL callback (the account service is another app, not rebuilt); written from its callers.
package com.msc.sa.aidl;

public interface ISACallback extends android.os.IInterface {
    void onReceiveAccessToken(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    void onReceiveChecklistValidation(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    void onReceiveAuthCode(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    void onReceivePasswordConfirmation(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements ISACallback {
        private static final String DESCRIPTOR = "com.msc.sa.aidl.ISACallback";
        static final int TRANSACTION_onReceiveAccessToken = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onReceiveChecklistValidation = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onReceiveDisclaimerAgreement = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onReceiveAuthCode = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onReceiveSCloudAccessToken = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceivePasswordConfirmation = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISACallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISACallback) {
                return (ISACallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReceiveAccessToken: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceiveAccessToken(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveChecklistValidation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceiveChecklistValidation(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveDisclaimerAgreement: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceiveDisclaimerAgreement(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveAuthCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceiveAuthCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveSCloudAccessToken: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceiveSCloudAccessToken(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivePasswordConfirmation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _arg1 = (data.readInt() != 0);
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    this.onReceivePasswordConfirmation(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISACallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceiveAccessToken(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceiveAccessToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveChecklistValidation(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceiveChecklistValidation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveDisclaimerAgreement(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceiveDisclaimerAgreement, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveAuthCode(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceiveAuthCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveSCloudAccessToken(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceiveSCloudAccessToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivePasswordConfirmation(int requestID, boolean isSuccess, android.os.Bundle resultData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestID);
                    _data.writeInt(isSuccess ? 1 : 0);
                    if (resultData != null) { _data.writeInt(1); resultData.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onReceivePasswordConfirmation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
