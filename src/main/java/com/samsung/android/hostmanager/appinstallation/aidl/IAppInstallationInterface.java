/*
 * Defines a Binder interface through which a client asks for wearable app operations: feature and
 * info queries, install, launch, remove, version lookup, and connection and charging checks. A
 * service extends Stub and implements the methods. A client calls Stub.asInterface on the bound
 * IBinder and gets the service object itself when it lives in the same process, or a Proxy that
 * marshals each call into a Parcel. Proxy and Stub.onTransact must agree on the TRANSACTION_ codes
 * and on the order and encoding of every argument and result. Install and remove pass callback
 * binders, and the Uri travels through the _Parcel helpers with a presence flag so it may be null.
 */
package com.samsung.android.hostmanager.appinstallation.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Interface for Wearable app Installation.
 */
public interface IAppInstallationInterface extends android.os.IInterface
{
  String DESCRIPTOR = "com.samsung.android.hostmanager.appinstallation.aidl.IAppInstallationInterface";
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IAppInstallationInterface
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR. This lets queryLocalInterface in asInterface hand
      // it straight to callers in the same process, with no marshalling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an IAppInstallationInterface interface,
     * generating a proxy if needed.
     */
    public static IAppInstallationInterface asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // use.
      if ((obj==null)) {
        return null;
      }
      // A local match is returned as-is. Otherwise the binder belongs to another process and is
      // wrapped in a Proxy, whose methods block on transact until the service replies.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IAppInstallationInterface))) {
        return ((IAppInstallationInterface)iin);
      }
      return new Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      String descriptor = DESCRIPTOR;
      // Only user call codes carry the interface token the Proxy writes first. enforceInterface
      // checks that token and throws SecurityException on a mismatch. Framework codes such as
      // INTERFACE_TRANSACTION carry no token and skip the check.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a descriptor query with DESCRIPTOR, so the caller can confirm which interface
        // this binder implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isSupportedFeature:
        {
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.isSupportedFeature(_arg0);
          // writeNoException must come before the result, because the Proxy calls readException
          // before it reads the value.
          reply.writeNoException();
          // Booleans travel as int 1 or 0, and the Proxy treats any nonzero int as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getWearableInfo:
        {
          int _arg0;
          _arg0 = data.readInt();
          String _result = this.getWearableInfo(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_requestInstall:
        {
          String _arg0;
          _arg0 = data.readString();
          android.net.Uri _arg1;
          // Reads the presence flag written by _Parcel.writeTypedObject. A flag of 0 gives a null
          // Uri; any other value unmarshals a Uri through Uri.CREATOR.
          _arg1 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
          com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback _arg2;
          // The callback arrives as a raw binder, and asInterface turns it into a callable object.
          // A null binder gives a null callback, which requestInstall then receives as is.
          _arg2 = com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback.Stub.asInterface(data.readStrongBinder());
          this.requestInstall(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestExecute:
        {
          String _arg0;
          _arg0 = data.readString();
          boolean _result = this.requestExecute(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_requestRemove:
        {
          String _arg0;
          _arg0 = data.readString();
          com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback _arg1;
          _arg1 = com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback.Stub.asInterface(data.readStrongBinder());
          this.requestRemove(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAppVersion:
        {
          String _arg0;
          _arg0 = data.readString();
          String _result = this.getAppVersion(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_isWatchConnected:
        {
          boolean _result = this.isWatchConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isWatchCharging:
        {
          boolean _result = this.isWatchCharging();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Codes not listed above go to Binder.onTransact, which handles the framework's own
          // codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements IAppInstallationInterface
    {
      /**
       * Binder of the remote service; every call from this Proxy goes through it.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean isSupportedFeature(int feature) throws android.os.RemoteException
      {
        // Every Proxy method follows the same pattern. It obtains two Parcels, writes DESCRIPTOR
        // as the token, writes the arguments and calls transact with flags 0, so the call waits
        // for the reply. readException rethrows any exception the service reported, then the
        // result is read. Both Parcels are recycled in finally, so they go back to the pool even
        // when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(feature);
          mRemote.transact(Stub.TRANSACTION_isSupportedFeature, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public String getWearableInfo(int code) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          mRemote.transact(Stub.TRANSACTION_getWearableInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void requestInstall(String packageName, android.net.Uri uri, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          // Writes 1 followed by the Uri, or just 0 for null, matching readTypedObject on the Stub
          // side.
          _Parcel.writeTypedObject(_data, uri, 0);
          // Sends the callback as a binder the service can call back through after this call
          // returns; a null callback is written as a null binder.
          _data.writeStrongInterface(cb);
          mRemote.transact(Stub.TRANSACTION_requestInstall, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean requestExecute(String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          mRemote.transact(Stub.TRANSACTION_requestExecute, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void requestRemove(String packageName, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeStrongInterface(cb);
          mRemote.transact(Stub.TRANSACTION_requestRemove, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public String getAppVersion(String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          mRemote.transact(Stub.TRANSACTION_getAppVersion, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isWatchConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isWatchConnected, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isWatchCharging() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isWatchCharging, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus a fixed index, and Proxy and Stub share these
     * constants. Both ends of a connection must use the same numbering, so inserting a method in
     * the middle shifts every later code.
     */
    static final int TRANSACTION_isSupportedFeature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getWearableInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_requestInstall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_requestExecute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_requestRemove = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getAppVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_isWatchConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_isWatchCharging = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
  }
  /**
   * Check if a feature is supported in the wearable device
   * @param feature feature id
   * @return true if supported
   */
  public boolean isSupportedFeature(int feature) throws android.os.RemoteException;
  /**
   * Get information of the wearable device
   * @param info_id info id
   * @return the requested info
   */
  public String getWearableInfo(int info_id) throws android.os.RemoteException;
  /**
   * Request a wearable app to be installed
   * @param packageName Package name of the wearable app
   * @param aklPath Path of the APK.
   * @param cb Callback to get App status
   */
  public void requestInstall(String packageName, android.net.Uri aklPath, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback cb) throws android.os.RemoteException;
  /**
   * Request a wearable app to be opened in watch
   * @param packageName Package name of the wearable app
   */
  public boolean requestExecute(String packageName) throws android.os.RemoteException;
  /**
   * Request a wearable app to be deleted in watch
   * @param packageName Package name of the wearable app
   * @param cb Callback to get App status
   */
  public void requestRemove(String packageName, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback cb) throws android.os.RemoteException;
  /**
   * Request version of a wearable app in watch
   * @param packageName Package name of the wearable app
   */
  public String getAppVersion(String packageName) throws android.os.RemoteException;
  /**
   * Check if Wearable is connected
   */
  public boolean isWatchConnected() throws android.os.RemoteException;
  /**
   * Check if Wearable is charging
   */
  public boolean isWatchCharging() throws android.os.RemoteException;

      /** Default implementation for IAppInstallationInterface. */
    public static class Default implements IAppInstallationInterface
    {
      /**
       * Each method of Default returns false or null, or does nothing, and none of them makes any
       * IPC call.
       */
      @Override public boolean isSupportedFeature(int feature) throws android.os.RemoteException
      {
        return false;
      }

      @Override public String getWearableInfo(int info_id) throws android.os.RemoteException
      {
        return null;
      }

      @Override public void requestInstall(String packageName, android.net.Uri aklPath, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppInstallStateCallback cb) throws android.os.RemoteException
      {
      }

      @Override public boolean requestExecute(String packageName) throws android.os.RemoteException
      {
        return false;
      }

      @Override public void requestRemove(String packageName, com.samsung.android.hostmanager.appinstallation.aidl.ICheckAppUnInstallStateCallback cb) throws android.os.RemoteException
      {
      }

      @Override public String getAppVersion(String packageName) throws android.os.RemoteException
      {
        return null;
      }

      @Override public boolean isWatchConnected() throws android.os.RemoteException
      {
        return false;
      }

      @Override public boolean isWatchCharging() throws android.os.RemoteException
      {
        return false;
      }

      @Override
      public android.os.IBinder asBinder() {
        // Returns null because Default is not backed by any Binder.
        return null;
      }
    }

  class _Parcel {

      /**
       * Reads the int flag first. A nonzero flag means an object follows and is built with the
       * given Creator; 0 means null, and nothing more is read.
       */
      private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
          if (parcel.readInt() != 0) {
              T t = c.createFromParcel(parcel);
              return t;
          } else {
              return null;
          }
      }

      /**
       * Writes 1 and then the object, or just 0 for null, so readTypedObject can tell the two
       * cases apart. The flag-then-body order must stay in step with that reader.
       */
      private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T parcelable, int parcelableFlags) {
          if (parcelable != null) {
              parcel.writeInt(1);
              parcelable.writeToParcel(parcel, parcelableFlags);
          } else {
              parcel.writeInt(0);
          }
      }
  }
}
