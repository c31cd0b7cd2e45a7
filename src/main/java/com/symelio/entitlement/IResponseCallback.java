/*
 * Binder IPC contract that the provisioning side uses to hand a single response string back to the
 * requester. The receiver implements Stub, whose onTransact unpacks each transaction into
 * onResponse. Senders holding a remote binder get a Proxy from asInterface, which marshals the
 * string and waits for the receiver's reply. Default is a no-op whose asBinder returns null.
 */
package com.symelio.entitlement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResponseCallback extends IInterface {
    String DESCRIPTOR = "com.symelio.entitlement.IResponseCallback";

    /** Default null-implementation */
    class Default implements IResponseCallback
    {
        @Override public void onResponse(java.lang.String respJson) throws android.os.RemoteException
        {
        }
        @Override public android.os.IBinder asBinder()
        {
          return null;
        }
      }
    void onResponse(String respJson) throws RemoteException;

    abstract class Stub extends Binder implements IResponseCallback {
        /**
         * Must match the code Proxy.onResponse sends; as the first user code it falls inside the
         * range where onTransact enforces the token.
         */
        static final int TRANSACTION_onResponse = (FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResponseCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(
                    DESCRIPTOR);
            // A same-process binder returns the Stub itself, so onResponse is called directly
            // without parceling.
            if (((iin != null) && (iin instanceof IResponseCallback))) {
                return ((IResponseCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Codes outside the user range, such as INTERFACE_TRANSACTION, arrive without an
            // interface token, so the check is skipped for them.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    String _arg0;
                    _arg0 = data.readString();
                    this.onResponse(_arg0);
                    // Writes the success marker that readException in Proxy reads before
                    // returning.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IResponseCallback
    {
        private android.os.IBinder mRemote;
        Proxy(android.os.IBinder remote)
        {
          mRemote = remote;
        }
        @Override public android.os.IBinder asBinder()
        {
          return mRemote;
        }
        public java.lang.String getInterfaceDescriptor()
        {
          return DESCRIPTOR;
        }
        @Override public void onResponse(java.lang.String respJson) throws android.os.RemoteException
        {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(respJson);
            mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
            _reply.readException();
            }
            finally {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact throws a RemoteException.
                _reply.recycle();
                _data.recycle();
            }
          }
      }
    }
}
