// Stand-in for the app store's update-check AIDL callback (the app store is another app, not rebuilt); written from its callers.
package com.sec.android.app.samsungapps.updateCheck.aidl;

/**
 * Binder callback interface with six calls, numbered FIRST_CALL_TRANSACTION plus 0 to 5 in
 * declaration order. Stub.asInterface returns the object that queryLocalInterface finds for the
 * descriptor, and otherwise wraps the binder in a Proxy; a null binder gives null. Each Proxy
 * method writes the interface token and then its int, plus a string for the two WithInfoList
 * calls. It transacts with flag 0, rethrows any exception carried in the reply, and recycles both
 * parcels in finally. Stub.onTransact checks the token and reads the values back in that same
 * order before calling the implementation. It answers INTERFACE_TRANSACTION with the descriptor
 * and passes unknown codes to Binder.onTransact. Both sides must keep the same code numbering and
 * argument order.
 */
public interface IUpdateCheckResult extends android.os.IInterface {
    void onUpdateCheckSuccess(int updateCount) throws android.os.RemoteException;

    void onUpdateCheckSuccessWithInfoList(int count, String infoList) throws android.os.RemoteException;

    void onUpdateCheckFailed(int resultCode) throws android.os.RemoteException;

    void onPurchasedAppCheckSuccess(int count) throws android.os.RemoteException;

    void onPurchasedAppCheckSuccessWithInfoList(int count, String infoList) throws android.os.RemoteException;

    void onPurchasedAppCheckFailed(int resultCode) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IUpdateCheckResult {
        private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheckResult";
        static final int TRANSACTION_onUpdateCheckSuccess = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onUpdateCheckSuccessWithInfoList = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onUpdateCheckFailed = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPurchasedAppCheckSuccess = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPurchasedAppCheckSuccessWithInfoList = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPurchasedAppCheckFailed = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUpdateCheckResult asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUpdateCheckResult) {
                return (IUpdateCheckResult) iin;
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
                case TRANSACTION_onUpdateCheckSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onUpdateCheckSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateCheckSuccessWithInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onUpdateCheckSuccessWithInfoList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateCheckFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onUpdateCheckFailed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPurchasedAppCheckSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onPurchasedAppCheckSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPurchasedAppCheckSuccessWithInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onPurchasedAppCheckSuccessWithInfoList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPurchasedAppCheckFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onPurchasedAppCheckFailed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpdateCheckResult {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUpdateCheckSuccess(int updateCount) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(updateCount);
                    mRemote.transact(Stub.TRANSACTION_onUpdateCheckSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateCheckSuccessWithInfoList(int count, String infoList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeString(infoList);
                    mRemote.transact(Stub.TRANSACTION_onUpdateCheckSuccessWithInfoList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateCheckFailed(int resultCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    mRemote.transact(Stub.TRANSACTION_onUpdateCheckFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPurchasedAppCheckSuccess(int count) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_onPurchasedAppCheckSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPurchasedAppCheckSuccessWithInfoList(int count, String infoList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    _data.writeString(infoList);
                    mRemote.transact(Stub.TRANSACTION_onPurchasedAppCheckSuccessWithInfoList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPurchasedAppCheckFailed(int resultCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resultCode);
                    mRemote.transact(Stub.TRANSACTION_onPurchasedAppCheckFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
