/*
 * Binder interface com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback, in the shape the aidl tool generates (no aidl step runs in this build).
 * Callback of the current-location service: started, failed (code, from), cancelled or succeeded.
 */
package com.samsung.android.weather.ui.common.content.service.aidl;

/**
 * Defines the callback that a current-location service uses to report progress across processes:
 * detection started, failed with a code and a from value, was cancelled, or succeeded. Stub
 * receives the calls and passes them to the four methods a subclass implements. Proxy writes each
 * call into a parcel and sends it through transact to the remote stub. None of the calls returns
 * data, so each reply carries only the exception header. The descriptor, the codes and the
 * argument order must match on both ends.
 */
public interface IWXCurrentLocationCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback
  {
    /**
     * Token checked by enforceInterface in every call case, and the key under which
     * attachInterface registers the stub.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null callback, not a proxy.
      if ((obj==null)) {
        return null;
      }
      // Finds this stub's own object only when the binder lives in the same process; otherwise a
      // Proxy is built around it.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback))) {
        return ((com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback)iin);
      }
      return new com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Maps each code to one callback method; anything other than the four codes and
     * INTERFACE_TRANSACTION goes to Binder's default handling.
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
          // Stops a parcel carrying another interface's token from being dispatched here.
          data.enforceInterface(descriptor);
          this.onStart();
          // Only the no-exception header goes back, since onStart returns nothing.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The first int is code and the second is from, in the order Proxy.onError writes them;
          // for example, onError(3, 1) on the proxy arrives here as code 3 and from 1.
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCanceled:
        {
          data.enforceInterface(descriptor);
          this.onCanceled();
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
     * Holds the remote binder and makes each method a blocking transact that returns once the stub
     * has run.
     */
    private static class Proxy implements com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback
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
        // Both parcels are pooled and are recycled in finally, even when transact or readException
        // throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
          // Turns an exception that the remote side wrote into a throw in the caller.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int code, int from) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // code goes first and from second, which is the order the Stub reads them in.
          _data.writeInt(code);
          _data.writeInt(from);
          mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCanceled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onCanceled, _data, _reply, 0);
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
     * Numbered from FIRST_CALL_TRANSACTION in method order; dispatch in Stub and sends in Proxy
     * both use these constants.
     */
    static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onCanceled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  public void onStart() throws android.os.RemoteException;
  public void onError(int code, int from) throws android.os.RemoteException;
  public void onCanceled() throws android.os.RemoteException;
  public void onSuccess() throws android.os.RemoteException;
}
