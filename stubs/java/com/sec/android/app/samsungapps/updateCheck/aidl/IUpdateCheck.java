// Stand-in for the app store's update-check AIDL interface (the app store is another app, not rebuilt); written from its callers.
package com.sec.android.app.samsungapps.updateCheck.aidl;

/**
 * Binder interface with three calls, numbered FIRST_CALL_TRANSACTION plus 0 to 2. Stub.asInterface
 * returns the object that queryLocalInterface finds for the descriptor, and otherwise wraps the
 * binder in a Proxy. Each Proxy method writes the interface token and its arguments into a parcel
 * and transacts with flag 0. It then rethrows any exception carried in the reply and recycles both
 * parcels in finally. Stub.onTransact checks the token and reads the arguments back in the same
 * order before calling the implementation. The callback crosses as a strong binder and is wrapped
 * again by IUpdateCheckResult.Stub.asInterface. Writes and reads must keep the same order for each
 * code.
 */
public interface IUpdateCheck extends android.os.IInterface {
    void updatecheckGearInfoList(String modelName, String osVersion, IUpdateCheckResult callback) throws android.os.RemoteException;

    void showUpdateListGear2(String modelName, String osVersion) throws android.os.RemoteException;

    void gearFileTransferInfo(String packageName, int progress, int state) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IUpdateCheck {
        private static final String DESCRIPTOR = "com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck";
        static final int TRANSACTION_updatecheckGearInfoList = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_showUpdateListGear2 = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_gearFileTransferInfo = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUpdateCheck asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUpdateCheck) {
                return (IUpdateCheck) iin;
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
                case TRANSACTION_updatecheckGearInfoList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    IUpdateCheckResult _arg2 = IUpdateCheckResult.Stub.asInterface(data.readStrongBinder());
                    this.updatecheckGearInfoList(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showUpdateListGear2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.showUpdateListGear2(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_gearFileTransferInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.gearFileTransferInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUpdateCheck {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void updatecheckGearInfoList(String modelName, String osVersion, IUpdateCheckResult callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modelName);
                    _data.writeString(osVersion);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_updatecheckGearInfoList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showUpdateListGear2(String modelName, String osVersion) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modelName);
                    _data.writeString(osVersion);
                    mRemote.transact(Stub.TRANSACTION_showUpdateListGear2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void gearFileTransferInfo(String packageName, int progress, int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(progress);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_gearFileTransferInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
