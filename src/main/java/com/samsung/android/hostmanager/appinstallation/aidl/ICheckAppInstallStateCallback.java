/*
 * Declares a binder callback that carries a package name and an int install state between
 * processes. Stub receives: onTransact unpacks each incoming parcel into a call to
 * onPackageInstalled, which a subclass implements. Proxy sends: it packs the same two values and
 * transmits them as transaction code 1. asInterface chooses between the two, so callers use one
 * interface wherever the object lives.
 */
package com.samsung.android.hostmanager.appinstallation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckAppInstallStateCallback extends IInterface {
    public static final String DESCRIPTOR = "com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback";

    void onPackageInstalled(String pkgName, int isInstalled) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so it cannot be handed to another process.
     */
    public static class Default implements ICheckAppInstallStateCallback {
        @Override
        public void onPackageInstalled(String pkgName, int isInstalled) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements ICheckAppInstallStateCallback {
        static final int TRANSACTION_onPackageInstalled = 1;

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object inside its own process.
            attachInterface(this, ICheckAppInstallStateCallback.DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives the object itself with no parceling, and
         * any other binder gets wrapped in a Proxy.
         */
        public static ICheckAppInstallStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(ICheckAppInstallStateCallback.DESCRIPTOR);
            if (iin != null && (iin instanceof ICheckAppInstallStateCallback)) {
                return (ICheckAppInstallStateCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // Codes 1 to 16777215 must start with the token Proxy writes through
                // writeInterfaceToken; a different descriptor makes this throw before any argument
                // is read.
                data.enforceInterface(ICheckAppInstallStateCallback.DESCRIPTOR);
            }
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // The string is read before the int because Proxy writes them in that
                        // order; changing one side alone would mix up the arguments.
                        String _arg0 = data.readString();
                        int _arg1 = data.readInt();
                        onPackageInstalled(_arg0, _arg1);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(ICheckAppInstallStateCallback.DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements ICheckAppInstallStateCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ICheckAppInstallStateCallback.DESCRIPTOR;
            }

            @Override
            public void onPackageInstalled(String pkgName, int isInstalled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ICheckAppInstallStateCallback.DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeInt(isInstalled);
                    // Flag 0 makes a two-way call that waits for the reply, readException rethrows
                    // what the receiver reported, and finally returns both parcels to the pool
                    // even on failure.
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
