/*
 * Defines a Binder IPC contract of seven calls: report bypass mode, fetch an initial configuration
 * string, fetch the connected device ID, check connection state, send a JSON string, and register
 * or unregister a single listener callback. The service process subclasses Stub. Stub.onTransact
 * reads each transaction code and its arguments, calls the matching method, and writes a
 * no-exception header and then the result. On the client side, asInterface hands back either the
 * local Stub or a ProxyImple, which packs the same arguments in the same order and reads the reply
 * back. Booleans travel as ints, strings as parcel strings, and the listener as a strong binder
 * that the service can call back through.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppGearMediatorInterface extends IInterface {
    /**
     * Both ends must use this exact token: the proxy writes it at the head of every request, and
     * onTransact rejects requests whose token does not match.
     */
    String DESCRIPTOR
            = "com.samsung.android.hostmanager.aidl.IAppGearMediatorInterface";

    public abstract boolean isBypassModeOn() throws RemoteException;

    public abstract String getInitialConfiguration() throws RemoteException;

    public abstract String getConnectedGearID() throws RemoteException;

    public abstract boolean isGearConnected() throws RemoteException;

    public abstract boolean sendJSONMessageToGear(String msg) throws RemoteException;

    public abstract boolean registerListener(IAppGearMediatorListener appGearMediatorListener)
            throws RemoteException;

    public abstract boolean unRegisterListener() throws RemoteException;

    public static abstract class Stub extends Binder implements IAppGearMediatorInterface {
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, so the client and the service
         * must agree on this numbering. If a peer is built with different offsets, a call is
         * dispatched to the wrong method.
         */
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_unRegisterListener = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_sendJSONMessageToGear = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_isGearConnected = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_getConnectedGearID = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getInitialConfiguration = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_isBypassModeOn = (IBinder.FIRST_CALL_TRANSACTION + 6);


        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process find it, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder is a Stub in this process, it is returned
         * as is, and calls become plain Java calls with no parceling. Any other binder is wrapped
         * in a new ProxyImple.
         */
        public static IAppGearMediatorInterface asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if((localIInterface != null)
                    && ((localIInterface instanceof IAppGearMediatorInterface))) {
                return (IAppGearMediatorInterface)localIInterface;
            }
            return new ProxyImple(paramIBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag)
                throws RemoteException {
            // Only codes in the user call range carry the interface token. INTERFACE_TRANSACTION
            // falls outside this range, so it is answered without the check. enforceInterface
            // throws SecurityException when the token read does not equal DESCRIPTOR.
            if((code >= IBinder.FIRST_CALL_TRANSACTION) &&
                    (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case TRANSACTION_registerListener: {
                    // A null binder in the request becomes a null listener through asInterface,
                    // and that null reaches registerListener.
                    IAppGearMediatorListener listener =
                            IAppGearMediatorListener.Stub.asInterface(
                                    data.readStrongBinder());
                    boolean result = this.registerListener(listener);
                    // The header must come before the result, because the proxy calls
                    // readException before readInt. Swapping the order would make the proxy
                    // misread the reply.
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0. The proxy treats any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unRegisterListener: {
                    boolean result = this.unRegisterListener();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_sendJSONMessageToGear: {
                    String msg = data.readString();
                    boolean result = this.sendJSONMessageToGear(msg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isGearConnected: {
                    boolean result = this.isGearConnected();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getConnectedGearID: {
                    // The string may be null. writeString and readString carry null across, so the
                    // proxy returns null too.
                    String gearId = getConnectedGearID();
                    reply.writeNoException();
                    reply.writeString(gearId);
                    return true;
                }
                case TRANSACTION_getInitialConfiguration: {
                    String configurations = getInitialConfiguration();
                    reply.writeNoException();
                    reply.writeString(configurations);
                    return true;
                }
                case TRANSACTION_isBypassModeOn: {
                    boolean result = this.isBypassModeOn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                // Answers a remote descriptor query with DESCRIPTOR. This case writes no exception
                // header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes not handled above fall through to Binder.onTransact, which deals with the
            // framework's own codes and reports any others as not handled.
            return super.onTransact(code, data, reply, flag);
        }

        private static class ProxyImple implements IAppGearMediatorInterface {
            private IBinder mRemote;

            ProxyImple(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public boolean registerListener(IAppGearMediatorListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the listener's binder, or null when the listener is null. The service
                    // turns it back into a listener with
                    // IAppGearMediatorListener.Stub.asInterface.
                    data.writeStrongInterface(listener);
                    // Flag 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact returns. A RemoteException is thrown if the remote process dies.
                    mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    reply.readException();
                    // Because any nonzero value reads as true, the int written by the Stub decides
                    // the result.
                    result = (0!=reply.readInt());
                }
                finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean unRegisterListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_unRegisterListener, data, reply, 0);
                    reply.readException();
                    result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public boolean sendJSONMessageToGear(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    mRemote.transact(TRANSACTION_sendJSONMessageToGear, data, reply, 0);
                    reply.readException();
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public boolean isGearConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isGearConnected, data, reply, 0);
                    reply.readException();
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            public String getConnectedGearID() throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String connectedDeviceId;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getConnectedGearID, data, reply, 0);
                    reply.readException();
                    // Null when the service returned null.
                    connectedDeviceId = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return connectedDeviceId;
            }
            @Override
            public String getInitialConfiguration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String configuration;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getInitialConfiguration, data, reply, 0);
                    reply.readException();
                    configuration = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return configuration;
            }
            @Override
            public boolean isBypassModeOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isBypassModeOn, data, reply, 0);
                    reply.readException();
                    _result = (0!=reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Answers from the local constant without a round trip to the service.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Implementation that never touches Binder: every query returns false or null, and asBinder
     * returns null.
     */
    public static class Default implements IAppGearMediatorInterface {
        public IBinder asBinder() {
            return null;
        }

        public String getConnectedGearID() throws RemoteException {
            return null;
        }

        public String getInitialConfiguration() throws RemoteException {
            return null;
        }

        public boolean isBypassModeOn() throws RemoteException {
            return false;
        }

        public boolean isGearConnected() throws RemoteException {
            return false;
        }

        public boolean registerListener(IAppGearMediatorListener listener) throws RemoteException {
            return false;
        }

        public boolean sendJSONMessageToGear(String msg) throws RemoteException {
            return false;
        }

        public boolean unRegisterListener() throws RemoteException {
            return false;
        }
    }
}
