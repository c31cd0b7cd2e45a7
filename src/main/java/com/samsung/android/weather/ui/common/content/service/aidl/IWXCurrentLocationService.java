/*
 * Binder interface com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService, in the shape the aidl tool generates (no aidl step runs in this build).
 * The current-location service: its status, detect and cancel, and callback registration.
 */
package com.samsung.android.weather.ui.common.content.service.aidl;

/**
 * Defines the remote interface of a current-location service. It offers a status number, a detect
 * request that takes a from value and answers a boolean, a cancel that answers a boolean, and
 * adding and removing an IWXCurrentLocationCallback. Stub decodes each call in onTransact and
 * hands it to a subclass; Proxy encodes the calls in the client's process and blocks on transact
 * until the reply arrives. Callbacks cross as binders, which lets the service call back into the
 * client later. Booleans travel as ints, and each side reads fields in the order the other side
 * wrote them.
 */
public interface IWXCurrentLocationService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService
  {
    /**
     * Written first into every request and checked by enforceInterface; it is also the key that
     * attachInterface uses for local lookup.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService asInterface(android.os.IBinder obj)
    {
      // Null in, null out; callers must handle a missing service binder themselves.
      if ((obj==null)) {
        return null;
      }
      // A binder in the same process returns the stub itself; a binder from another process gets a
      // Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService))) {
        return ((com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService)iin);
      }
      return new com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Unpacks one request per code and writes its reply; the order of reads and writes in each
     * case mirrors the matching Proxy method.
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
          // Refuses a request whose token belongs to another interface.
          data.enforceInterface(descriptor);
          int _result = this.getStatus();
          reply.writeNoException();
          // The status follows the no-exception header, which is the order the Proxy reads them
          // in.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_detect:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.detect(_arg0);
          reply.writeNoException();
          // true is sent as 1 and false as 0; the Proxy treats any nonzero int as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_cancel:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.cancel();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback _arg0;
          // The callback arrives as a binder; asInterface turns it into the caller's own object if
          // it lives in this process, a callback Proxy if it lives in another, or null if null was
          // sent.
          _arg0 = com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback _arg0;
          // A remote callback is wrapped in a new Proxy on every call, so the object passed here
          // is not the same instance as the one that was given to registerCallback.
          _arg0 = com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback.Stub.asInterface(data.readStrongBinder());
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
     * Client-side sender: every method packs its arguments, waits on transact and unpacks the
     * reply.
     */
    private static class Proxy implements com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService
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
        // Pooled parcels; the finally block returns both to the pool whatever happens in between.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          _reply.readException();
          // Read only after readException, so a remote failure throws instead of producing a
          // status.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean detect(int from) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // from is the only argument and the only int the Stub reads after the token.
          _data.writeInt(from);
          mRemote.transact(Stub.TRANSACTION_detect, _data, _reply, 0);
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
      @Override public boolean cancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder; otherwise its binder is sent, which for a
          // Stub is the stub object itself.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback callback) throws android.os.RemoteException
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
     * Codes start at FIRST_CALL_TRANSACTION and follow the method order; both Stub and Proxy use
     * these constants.
     */
    static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_detect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  public int getStatus() throws android.os.RemoteException;
  public boolean detect(int from) throws android.os.RemoteException;
  public boolean cancel() throws android.os.RemoteException;
  public void registerCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback callback) throws android.os.RemoteException;
  public void unregisterCallback(com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback callback) throws android.os.RemoteException;
}
