/*
 * Binder interface com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback, in the shape the aidl tool generates (no aidl step runs in this build).
 * Callback of the weather data service: a response or an error (with its bundle), and the filter of the request types it wants.
 */
package com.samsung.android.weather.serviceinterface.aidl;

/**
 * Defines the callback that a weather data service calls across processes. It carries a response
 * bundle, or an error string with a bundle, and it answers which WeatherCallbackFilter applies.
 * Stub is the receiving end: a subclass implements the three methods, and onTransact unpacks each
 * incoming parcel and calls them. Proxy is the sending end: it packs the arguments in the same
 * order, sends them through transact, then reads back any exception and result. Both ends must
 * agree on the descriptor, the transaction codes and the field order of every parcel, or calls are
 * misread.
 */
public interface IWeatherCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback
  {
    /**
     * Interface token written at the head of every call and checked by enforceInterface on
     * receipt; attachInterface also registers the stub under it, which is what lets asInterface
     * find the stub in the same process.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering itself lets queryLocalInterface hand back this object directly, so callers in
      // the same process skip parceling altogether.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // Non-null only when the binder is a local object registered under this descriptor; a binder
      // from another process gives null and is wrapped in a Proxy below.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback))) {
        return ((com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback)iin);
      }
      return new com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case reads arguments in exactly the order the matching Proxy method wrote them, and
     * returning true marks the call as handled.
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
        case TRANSACTION_onResponse:
        {
          // Rejects a parcel whose leading token is not this descriptor, so a call meant for
          // another interface is not misread as this one.
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          // A nullable bundle travels as an int flag followed by its contents: 1 means a bundle
          // follows, 0 means null and nothing follows.
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onResponse(_arg0);
          // Reached only if onResponse returned normally; the Proxy's readException reads this
          // header before anything else.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          String _arg0;
          // The error string is read before the bundle flag, matching the Proxy's write order.
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getFilter:
        {
          data.enforceInterface(descriptor);
          WeatherCallbackFilter _result = this.getFilter();
          reply.writeNoException();
          // The result uses the same presence flag, placed after the no-exception header that the
          // Proxy reads first.
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
        {
          // System codes and unknown codes fall through to Binder; an unknown code returns false
          // there.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Lives in the caller's process and turns each interface method into a transact on the remote
     * binder.
     */
    private static class Proxy implements com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback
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
      @Override public void onResponse(android.os.Bundle response) throws android.os.RemoteException
      {
        // Parcels come from a pool and are recycled in the finally block even when transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((response!=null)) {
            _data.writeInt(1);
            response.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 makes this a blocking call that waits for the reply instead of a one-way call.
          mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
          // Rethrows here any exception the receiving side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(String error, android.os.Bundle response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(error);
          if ((response!=null)) {
            _data.writeInt(1);
            response.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public WeatherCallbackFilter getFilter() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        WeatherCallbackFilter _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getFilter, _data, _reply, 0);
          _reply.readException();
          // Example: a reply of the no-exception header then 0 yields null; 1 followed by 2, 2, 5
          // builds a filter holding ordinals 2 and 5.
          if ((0!=_reply.readInt())) {
            _result = WeatherCallbackFilter.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in method order; Stub and Proxy share these
     * constants, so a peer that numbers them differently would run the wrong method.
     */
    static final int TRANSACTION_onResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getFilter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onResponse(android.os.Bundle response) throws android.os.RemoteException;
  public void onError(String error, android.os.Bundle response) throws android.os.RemoteException;
  public WeatherCallbackFilter getFilter() throws android.os.RemoteException;
}
