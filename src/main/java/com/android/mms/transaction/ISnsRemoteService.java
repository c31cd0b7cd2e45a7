/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.android.mms.transaction;
/**
 * Defines a Binder interface with two calls that register and unregister an
 * ISnsRemoteServiceCallback. Stub.asInterface gives the local Stub for a binder in the same
 * process and a Proxy for any other. The Proxy sends each callback as a binder under a numbered
 * code, and Stub.onTransact turns it back into a callback through
 * ISnsRemoteServiceCallback.Stub.asInterface before calling the implementation. Default does
 * nothing, and one fallback set through setDefaultImpl handles calls the remote side leaves
 * unhandled.
 */
public interface ISnsRemoteService extends android.os.IInterface
{
  /** Default implementation for ISnsRemoteService. */
  public static class Default implements com.android.mms.transaction.ISnsRemoteService
  {
    /**
     * Both calls on Default return without doing anything.
     */
    @Override public void registerCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.android.mms.transaction.ISnsRemoteService
  {
    /**
     * Token that each request starts with and that enforceInterface checks; it is also the key
     * used by attachInterface and queryLocalInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.android.mms.transaction.ISnsRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching here lets asInterface return this object directly within its own process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.android.mms.transaction.ISnsRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.android.mms.transaction.ISnsRemoteService asInterface(android.os.IBinder obj)
    {
      // A null binder maps to a null interface.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.android.mms.transaction.ISnsRemoteService))) {
        return ((com.android.mms.transaction.ISnsRemoteService)iin);
      }
      // Binders not attached in this process get a Proxy that parcels each call.
      return new com.android.mms.transaction.ISnsRemoteService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case checks the token, rebuilds the callback from the binder that was sent, calls the
     * implementation, and writes the no-exception header read by readException.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.android.mms.transaction.ISnsRemoteServiceCallback _arg0;
          // A null binder becomes a null callback here; otherwise the result is the local callback
          // or a Proxy to it.
          _arg0 = com.android.mms.transaction.ISnsRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.android.mms.transaction.ISnsRemoteServiceCallback _arg0;
          _arg0 = com.android.mms.transaction.ISnsRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed here fall to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.android.mms.transaction.ISnsRemoteService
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
      @Override public void registerCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the callback's Binder crosses over, so the other side can call it back; a null
          // callback is sent as a null binder.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // The call waits for the reply. If the remote side did not handle the code and a
          // fallback is installed, the call goes to the fallback instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(callback);
            return;
          }
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Parcels are recycled on every path out of the call.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * The fallback is shared by every Proxy and assigned through Stub.setDefaultImpl.
       */
      public static com.android.mms.transaction.ISnsRemoteService sDefaultImpl;
    }
    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and both ends must
     * match them.
     */
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Keeps only the first non-null impl; it returns false when one is already set or impl is
     * null.
     */
    public static boolean setDefaultImpl(com.android.mms.transaction.ISnsRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.android.mms.transaction.ISnsRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException;
  public void unregisterCallback(com.android.mms.transaction.ISnsRemoteServiceCallback callback) throws android.os.RemoteException;
}
