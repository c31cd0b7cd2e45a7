/*
 * Binder interface com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService, in the shape the aidl tool generates (no aidl step runs in this build).
 * The refresh service: its status, a refresh request and callback registration.
 */
package com.samsung.android.weather.ui.common.content.service.aidl;

/**
 * Defines the remote interface of a refresh service. It offers a status number, a doRefresh
 * request that takes an int and answers a boolean, and adding and removing an IWXRefreshCallback.
 * Stub decodes each request in onTransact and calls the subclass's methods. Proxy builds the same
 * requests in the client's process and waits on transact for the replies. Callbacks cross as
 * binders, so the service can later call into the client through them.
 */
public interface IWXRefreshService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService
  {
    /**
     * Token leading every request and checked on receipt; attachInterface also uses it for local
     * lookup.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService asInterface(android.os.IBinder obj)
    {
      // Without a binder there is no service, so null is returned.
      if ((obj==null)) {
        return null;
      }
      // Same-process binders return the stub itself; others are wrapped in a Proxy that parcels
      // every call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService))) {
        return ((com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService)iin);
      }
      return new com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches on the code; each case reads the request and writes the reply in the order its
     * Proxy method uses.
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
        case TRANSACTION_getStatus:
        {
          // Refuses a request whose token names another interface.
          data.enforceInterface(descriptor);
          int _result = this.getStatus();
          reply.writeNoException();
          // The status int goes after the no-exception header, where the Proxy reads it.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_doRefresh:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          // refreshFrom is the request's only argument.
          boolean _result = this.doRefresh(_arg0);
          reply.writeNoException();
          // The boolean result crosses as 1 or 0.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback _arg0;
          // The client's callback binder becomes its own object in this process, a callback Proxy
          // in another, or null when null was sent.
          _arg0 = com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback _arg0;
          // For a remote client this builds a new Proxy, which is not the same instance as the one
          // that was registered.
          _arg0 = com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side sender: each method packs its arguments, blocks on transact and reads the reply.
     */
    private static class Proxy implements com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService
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
      @Override public int getStatus() throws android.os.RemoteException
      {
        // Both parcels come from a pool and go back to it in finally.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          _reply.readException();
          // Read only after readException, so a remote exception throws before any status is
          // taken.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean doRefresh(int refreshFrom) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // refreshFrom is the single int after the token, as the Stub expects.
          _data.writeInt(refreshFrom);
          mRemote.transact(Stub.TRANSACTION_doRefresh, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int counts as true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback goes over as a null binder, and the Stub then passes null on to
          // registerCallback.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes count from FIRST_CALL_TRANSACTION in method order; a peer that numbers them
     * differently would run the wrong method.
     */
    static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_doRefresh = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  public int getStatus() throws android.os.RemoteException;
  public boolean doRefresh(int refreshFrom) throws android.os.RemoteException;
  public void registerCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback callback) throws android.os.RemoteException;
  public void unregisterCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback callback) throws android.os.RemoteException;
}
