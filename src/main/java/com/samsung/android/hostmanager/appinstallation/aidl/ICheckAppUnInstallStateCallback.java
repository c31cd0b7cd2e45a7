/*
 * Declares a binder callback that reports a package name with an int state when an uninstall check
 * finishes. A subclass of Stub implements onPackageUnInstalled and receives calls that onTransact
 * decodes from parcels. Proxy encodes those two values and sends them through the remote binder as
 * transaction code 1. asInterface gives callers the local object or a Proxy behind one interface.
 */
package com.samsung.android.hostmanager.appinstallation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckAppUnInstallStateCallback extends IInterface {
    public static final String DESCRIPTOR = "com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback";

    void onPackageUnInstalled(String pkgName, int isInstalled) throws RemoteException;

    /**
     * Does nothing on each call and returns null from asBinder, so it only works within one
     * process.
     */
    public static class Default implements ICheckAppUnInstallStateCallback {
        @Override
        public void onPackageUnInstalled(String pkgName, int isInstalled) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements ICheckAppUnInstallStateCallback {
        static final int TRANSACTION_onPackageUnInstalled = 1;

        public Stub() {
            // Attaching the descriptor lets asInterface return this object directly to callers in
            // the same process instead of wrapping it.
            attachInterface(this, ICheckAppUnInstallStateCallback.DESCRIPTOR);
        }

        /**
         * Returns null for null input, the local implementation when queryLocalInterface finds
         * one, and otherwise a new Proxy around the binder.
         */
        public static ICheckAppUnInstallStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ICheckAppUnInstallStateCallback.DESCRIPTOR);
            if (iin != null && (iin instanceof ICheckAppUnInstallStateCallback)) {
                return (ICheckAppUnInstallStateCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // Verifies the interface token that Proxy placed first in the parcel; a mismatched
                // token throws here, so no arguments are read from it.
                data.enforceInterface(ICheckAppUnInstallStateCallback.DESCRIPTOR);
            }
            // The code 1598968902 is answered with just the descriptor string; any code other than
            // 1 goes to Binder's own handling.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // Reads the string then the int to match the order Proxy writes;
                        // writeNoException lets the caller's readException return normally.
                        String _arg0 = data.readString();
                        int _arg1 = data.readInt();
                        onPackageUnInstalled(_arg0, _arg1);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(ICheckAppUnInstallStateCallback.DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements ICheckAppUnInstallStateCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ICheckAppUnInstallStateCallback.DESCRIPTOR;
            }

            @Override
            public void onPackageUnInstalled(String pkgName, int isInstalled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ICheckAppUnInstallStateCallback.DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(isInstalled);
                    // Blocks until the receiver replies; the finally block recycles both parcels
                    // whether transact succeeds or throws.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
