/*
 * Binder interface com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback, in the shape the aidl tool generates (no aidl step runs in this build).
 * Callback of the refresh service: refresh started, failed with a code, or succeeded.
 */
package com.samsung.android.weather.ui.common.content.service.aidl;

/**
 * Defines the callback that a refresh service uses across processes to report that a refresh
 * started, failed with an int code, or succeeded. Stub receives each call and runs the matching
 * method of a subclass. Proxy packs each call into a parcel and sends it to the remote stub with a
 * blocking transact. No call returns data, so every reply holds only the exception header.
 */
public interface IWXRefreshCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback
  {
    /**
     * Token that every call must carry; enforceInterface checks it, and attachInterface registers
     * the stub under it.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback asInterface(android.os.IBinder obj)
    {
      // A null binder maps to null, not to a proxy.
      if ((obj==null)) {
        return null;
      }
      // The stub object itself is returned only for a binder in the same process; any other binder
      // is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback))) {
        return ((com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback)iin);
      }
      return new com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * One case per callback method; the other codes go to Binder's default handling.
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
        case TRANSACTION_onStart:
        {
          // Refuses a parcel whose token names another interface.
          data.enforceInterface(descriptor);
          this.onStart();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The code is the only argument, read right after the token.
          _arg0 = data.readInt();
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSuccess:
        {
          data.enforceInterface(descriptor);
          this.onSuccess();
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
     * Caller-side sender that forwards each callback method to the remote binder and waits for it
     * to finish.
     */
    private static class Proxy implements com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback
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
      @Override public void onStart() throws android.os.RemoteException
      {
        // Pooled parcels, released in finally even if the call throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 blocks until the remote onStart has returned.
          mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
          // Rethrows any exception the receiving side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int code) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written after the token, where the Stub's onError case reads it.
          _data.writeInt(code);
          mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Numbered from FIRST_CALL_TRANSACTION in method order; Stub and Proxy share these values.
     */
    static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onStart() throws android.os.RemoteException;
  public void onError(int code) throws android.os.RemoteException;
  public void onSuccess() throws android.os.RemoteException;
}
