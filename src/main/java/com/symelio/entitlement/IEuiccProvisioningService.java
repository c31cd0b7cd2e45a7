/*
 * Binder IPC contract with one call, request, which sends a string and an IResponseCallback to
 * another process. Callers get an implementation from Stub.asInterface: the Stub itself when it is
 * local, otherwise a Proxy that writes the interface token, the string and the callback binder
 * into a Parcel and transacts. Stub.onTransact reads them back in the same order and invokes
 * request; Default does nothing and has no binder.
 */
package com.symelio.entitlement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEuiccProvisioningService extends IInterface {
    String DESCRIPTOR = "com.symelio.entitlement.IEuiccProvisioningService";

    void request(String str, IResponseCallback iResponseCallback) throws RemoteException;
    
    public static class Default implements IEuiccProvisioningService {
        @Override
        public void request(String str, IResponseCallback iResponseCallback) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
    abstract class Stub extends android.os.Binder implements IEuiccProvisioningService {
    /**
     * Request uses the first user transaction code; Proxy.request sends it and onTransact switches
     * on it, so both sides must agree on the value.
     */
    static final int TRANSACTION_request = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    public static IEuiccProvisioningService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder created in this process returns its own Stub here, so local callers skip
      // parceling; a remote binder returns null and is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IEuiccProvisioningService))) {
        return ((IEuiccProvisioningService)iin);
      }
      return new Proxy(obj);
    }

    @Override public android.os.IBinder asBinder()
    {
      return this;
    }

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user transaction codes carry the token written by writeInterfaceToken; system codes
      // such as INTERFACE_TRANSACTION are not checked.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_request:
        {
          java.lang.String _arg0;
          _arg0 = data.readString();
          IResponseCallback _arg1;
          // Reads follow the order Proxy wrote them, string first and then the callback binder; a
          // null binder gives a null callback.
          _arg1 = IResponseCallback.Stub.asInterface(data.readStrongBinder());
          this.request(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements IEuiccProvisioningService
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
  
        @Override public void request(java.lang.String reqJson, IResponseCallback cb) throws android.os.RemoteException
        {
          android.os.Parcel _data = android.os.Parcel.obtain();
          android.os.Parcel _reply = android.os.Parcel.obtain();
          try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(reqJson);
            _data.writeStrongInterface(cb);
            // Flags 0 makes this a blocking call; readException then rethrows any exception the
            // remote side wrote in place of writeNoException.
            mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
            _reply.readException();
            }
            finally {
               _reply.recycle();
               _data.recycle();
             }
          }
      }
    }
}
