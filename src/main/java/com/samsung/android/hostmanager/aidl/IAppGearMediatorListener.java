/*
 * Defines the callback half of the mediator link: a single method that delivers a JSON string to a
 * listener. A client subclasses Stub and passes it to registerListener; the service side then
 * holds a ProxyImple over that binder. Each delivery is a two-way transaction. ProxyImple writes
 * the token and the string, and the client's Stub.onTransact reads the string, calls
 * receiveJSONMessageFromGear, and replies with an exception header only. No return value travels
 * back.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppGearMediatorListener extends IInterface {
    String DESCRIPTOR
            = "com.samsung.android.hostmanager.aidl.IAppGearMediatorListener";

    public abstract void receiveJSONMessageFromGear(String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IAppGearMediatorListener {
        /**
         * The only call code this interface defines.
         */
        static final int TRANSACTION_receiveJSONMessageFromGear = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same selection rule as the mediator interface: null gives null, a same-process Stub is
         * returned directly, and any other binder gets a new ProxyImple.
         */
        public static IAppGearMediatorListener asInterface(IBinder paramIBinder)
        {
            if (paramIBinder == null) {
                return null;
            }
            IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if((localIInterface != null)
                    && ((localIInterface instanceof IAppGearMediatorListener))) {
                return (IAppGearMediatorListener)localIInterface;
            }
            return new ProxyImple(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data,
                            android.os.Parcel reply, int flag)
                throws RemoteException
        {
            // Only user-range codes carry the token written by writeInterfaceToken, so
            // INTERFACE_TRANSACTION skips the check.
            if((code >= IBinder.FIRST_CALL_TRANSACTION) &&
                    (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case TRANSACTION_receiveJSONMessageFromGear:
                {
                    String msg = data.readString();
                    // Runs inside onTransact. An exception thrown here is not written into the
                    // reply by this code, so it propagates out of onTransact.
                    this.receiveJSONMessageFromGear(msg);
                    // The reply holds only this header, which the sender's readException consumes.
                    reply.writeNoException();
                    return true;
                }

                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flag);
        }

        private static class ProxyImple implements IAppGearMediatorListener {
            private IBinder mRemote;

            ProxyImple(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void receiveJSONMessageFromGear(String msg)
                    throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    // Flag 0 makes the sender block until the listener's method returns, so a slow
                    // listener holds up the thread that is delivering the message.
                    mRemote.transact(TRANSACTION_receiveJSONMessageFromGear, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    public static class Default implements IAppGearMediatorListener {
        public IBinder asBinder() {
            return null;
        }

        public void receiveJSONMessageFromGear(String msg) throws RemoteException {
        }
    }
}
