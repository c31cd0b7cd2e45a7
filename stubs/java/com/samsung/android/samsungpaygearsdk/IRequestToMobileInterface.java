// Stand-in for the watch pay SDK's AIDL service interface (the pay service runs on the phone's pay app, not here).
package com.samsung.android.samsungpaygearsdk;

public interface IRequestToMobileInterface extends android.os.IInterface {
    boolean registerCommonCallback(String packageName, ICommonCallback callback, android.os.Bundle params) throws android.os.RemoteException;

    boolean unregisterCommonCallback(ICommonCallback callback, android.os.Bundle params) throws android.os.RemoteException;

    int hasCallback(String packageName) throws android.os.RemoteException;

    int getLatestTransaction(android.os.Bundle params) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRequestToMobileInterface {
        private static final String DESCRIPTOR = "com.samsung.android.samsungpaygearsdk.IRequestToMobileInterface";
        static final int TRANSACTION_registerCommonCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterCommonCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_hasCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLatestTransaction = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRequestToMobileInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRequestToMobileInterface) {
                return (IRequestToMobileInterface) iin;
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
                case TRANSACTION_registerCommonCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ICommonCallback _arg1 = ICommonCallback.Stub.asInterface(data.readStrongBinder());
                    android.os.Bundle _arg2 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.registerCommonCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterCommonCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ICommonCallback _arg0 = ICommonCallback.Stub.asInterface(data.readStrongBinder());
                    android.os.Bundle _arg1 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    boolean _result = this.unregisterCommonCallback(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hasCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.hasCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLatestTransaction: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0 = (data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    int _result = this.getLatestTransaction(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRequestToMobileInterface {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean registerCommonCallback(String packageName, ICommonCallback callback, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (params != null) { _data.writeInt(1); params.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_registerCommonCallback, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean unregisterCommonCallback(ICommonCallback callback, android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (params != null) { _data.writeInt(1); params.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_unregisterCommonCallback, _data, _reply, 0);
                    _reply.readException();
                    return (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int hasCallback(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_hasCallback, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLatestTransaction(android.os.Bundle params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) { _data.writeInt(1); params.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_getLatestTransaction, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
