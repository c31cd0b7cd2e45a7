/*
 * Binder IPC contract with five calls, each returning a boolean, that take string arrays and
 * listener callbacks. Stub runs in the serving process and unpacks each call in onTransact. Proxy
 * runs in the client and packs each call into a Parcel sent over the remote IBinder. Default
 * answers every call with false. asInterface returns the Stub itself when the binder is in the
 * same process, and otherwise wraps the binder in a Proxy. Both sides must agree on the
 * descriptor, the codes 1 to 5 and the field order in each Parcel.
 */
package com.samsung.android.gearoplugin.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayEnablingService extends IInterface {
    /**
     * Every Proxy request writes this token first and Stub.onTransact checks it, where a mismatch
     * makes enforceInterface throw, so both processes must use exactly this string.
     */
    String DESCRIPTOR = "com.samsung.android.gearoplugin.service.IPayEnablingService";

    boolean checkAppsVersion(String[] strArr, IBundleResultListener iBundleResultListener) throws RemoteException;

    boolean checkGearEnabler(IBundleResultListener iBundleResultListener) throws RemoteException;

    boolean isUpdating() throws RemoteException;

    boolean setStatusListener(IResultListener iResultListener) throws RemoteException;

    boolean updateApps(String[] strArr, IResultListener iResultListener) throws RemoteException;

    /**
     * Every method returns false and asBinder returns null, so this object has no Binder that
     * could be handed to another process.
     */
    public static class Default implements IPayEnablingService {
        @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
        public boolean checkGearEnabler(IBundleResultListener callback) throws RemoteException {
            return false;
        }

        @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
        public boolean checkAppsVersion(String[] roleList, IBundleResultListener callback) throws RemoteException {
            return false;
        }

        @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
        public boolean updateApps(String[] roleList, IResultListener callback) throws RemoteException {
            return false;
        }

        @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
        public boolean setStatusListener(IResultListener callback) throws RemoteException {
            return false;
        }

        @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
        public boolean isUpdating() throws RemoteException {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IPayEnablingService {
        /**
         * These codes must stay equal to the literal numbers used in onTransact and in each Proxy
         * method; numbering starts at 1, which is IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_checkAppsVersion = 2;
        static final int TRANSACTION_checkGearEnabler = 1;
        static final int TRANSACTION_isUpdating = 5;
        static final int TRANSACTION_setStatusListener = 4;
        static final int TRANSACTION_updateApps = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it and asInterface can skip the Proxy.
            attachInterface(this, IPayEnablingService.DESCRIPTOR);
        }

        public static IPayEnablingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub and calls go to it
            // directly; otherwise every call goes through a new Proxy that marshals it.
            IInterface iin = obj.queryLocalInterface(IPayEnablingService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IPayEnablingService)) {
                return new Proxy(obj);
            }
            return (IPayEnablingService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder, android.os.IBinder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user codes, 1 up to IBinder.LAST_CALL_TRANSACTION (16777215), carry the
            // interface token, so system codes such as the descriptor query below are not checked.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IPayEnablingService.DESCRIPTOR);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION; it is answered with the descriptor and
            // no service method is called.
            if (code == 1598968902) {
                reply.writeString(IPayEnablingService.DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // A null binder sent by the client becomes a null listener here, because
                // asInterface returns null for it.
                boolean checkGearEnabler = checkGearEnabler(IBundleResultListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(checkGearEnabler ? 1 : 0);
                return true;
            } else if (code == 2) {
                // Fields are read in the order that Proxy.checkAppsVersion wrote them: the array
                // first, then the listener binder.
                String[] element = data.createStringArray();
                boolean checkAppsVersion = checkAppsVersion(element, IBundleResultListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(checkAppsVersion ? 1 : 0);
                // The array is written back after the call, so any element changes the
                // implementation made are returned into the client's array.
                reply.writeStringArray(element);
                return true;
            } else if (code == 3) {
                String[] element2 = data.createStringArray();
                boolean updateApps = updateApps(element2, IResultListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(updateApps ? 1 : 0);
                reply.writeStringArray(element2);
                return true;
            } else if (code == 4) {
                boolean statusListener = setStatusListener(IResultListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(statusListener ? 1 : 0);
                return true;
            } else if (code != 5) {
                // Unknown codes go to Binder.onTransact, which handles the remaining system codes
                // and returns false for anything else.
                return super.onTransact(code, data, reply, flags);
            } else {
                boolean isUpdating = isUpdating();
                reply.writeNoException();
                reply.writeInt(isUpdating ? 1 : 0);
                return true;
            }
        }

        private static class Proxy implements IPayEnablingService {
            /**
             * Every call is sent through this remote binder, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IPayEnablingService.DESCRIPTOR;
            }

            @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
            public boolean checkGearEnabler(IBundleResultListener callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned to
                // the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPayEnablingService.DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Flags 0 makes the call synchronous, so transact blocks until the service has
                    // written the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply; otherwise the next
                    // int is the result, with nonzero meaning true.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
            public boolean checkAppsVersion(String[] roleList, IBundleResultListener callback) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPayEnablingService.DESCRIPTOR);
                    _data.writeStringArray(roleList);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = false;
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    // Parcel.readStringArray fills the caller's existing array in place and
                    // expects the same length. It is read after the result int, matching the order
                    // Stub wrote them.
                    _reply.readStringArray(roleList);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
            public boolean updateApps(String[] roleList, IResultListener callback) throws RemoteException {
                boolean _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPayEnablingService.DESCRIPTOR);
                    _data.writeStringArray(roleList);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = false;
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    // The caller's array gets the same in-place copy-back as in checkAppsVersion.
                    _reply.readStringArray(roleList);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
            public boolean setStatusListener(IResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPayEnablingService.DESCRIPTOR);
                    // A null listener is written as a null binder, and Stub turns that back into
                    // null.
                    _data.writeStrongInterface(listener);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.samsung.android.gearoplugin.service.IPayEnablingService
            public boolean isUpdating() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Only the interface token is sent, because this call takes no arguments.
                    _data.writeInterfaceToken(IPayEnablingService.DESCRIPTOR);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
