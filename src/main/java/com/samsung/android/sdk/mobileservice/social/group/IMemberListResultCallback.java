/*
 * Passes the outcome of a member-list request across a Binder connection. A caller holding an
 * IBinder gets an object from asInterface: the local object itself when it lives in the same
 * process, otherwise a Proxy. Each Proxy method writes its arguments into a Parcel and sends them
 * under a numeric code. On the receiving side a Stub subclass gets onTransact, which reads the
 * Parcel back in the same order and calls the matching method. Codes 1, 2 and 3 stand for
 * onSuccess, onFailure and onFailureWithBundle at both ends, so each write sequence in Proxy must
 * mirror its read sequence in onTransact. A process-wide fallback set by setDefaultImpl is used
 * only when the remote side does not handle a code.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IMemberListResultCallback extends IInterface {

  void onSuccess(List<Bundle> members) throws RemoteException;

  void onFailure(long errorCode, String errorMessage) throws RemoteException;

  void onFailureWithBundle(Bundle info) throws RemoteException;

  abstract class Stub extends Binder implements IMemberListResultCallback {

    /**
     * Both ends must present this same descriptor or enforceInterface rejects the call. Every use
     * below repeats the text as a literal instead of reading this constant, so renaming the
     * interface means editing each copy.
     */
    private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback";
    /**
     * onTransact and Proxy use the bare numbers 1, 2 and 3 rather than these names, so the
     * constants and the literals must be kept in step.
     */
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onFailure = 2;
    static final int TRANSACTION_onFailureWithBundle = 3;

    public Stub() {
      // Registering under the descriptor lets queryLocalInterface in asInterface hand back this
      // object directly to callers in the same process, which skips parceling.
      this.attachInterface(this, "com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
    }

    public static IMemberListResultCallback asInterface(IBinder obj) {
      if(obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
        // A null binder yields null. A local object of the right type is returned as is, and
        // anything else, such as a binder from another process, is wrapped in a new Proxy.
        return (iin != null && iin instanceof IMemberListResultCallback)?(IMemberListResultCallback)iin:new IMemberListResultCallback.Stub.Proxy(obj);
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case 1:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          // Reads the length-prefixed list that Proxy wrote with writeTypedList. A null list
          // travels as length -1 and arrives here as null, so onSuccess can receive null as well
          // as an empty list.
          List<Bundle> _arg0 = data.createTypedArrayList(Bundle.CREATOR);
          this.onSuccess(_arg0);
          // The reply holds only the no-exception marker, which the Proxy side consumes with
          // readException.
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          long _arg01 = data.readLong();
          String _arg1 = data.readString();
          this.onFailure(_arg01, _arg1);
          reply.writeNoException();
          return true;
        case 3:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          Bundle _arg02;
          // The int is the presence flag written by Proxy: 0 means a null Bundle followed, and any
          // other value means a Bundle follows.
          if(data.readInt() != 0) {
            _arg02 = Bundle.CREATOR.createFromParcel(data);
          } else {
            _arg02 = null;
          }

          this.onFailureWithBundle(_arg02);
          reply.writeNoException();
          return true;
        // This value equals IBinder.INTERFACE_TRANSACTION; the query is answered with the
        // descriptor and none of the callback methods is called.
        case 1598968902:
          reply.writeString("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          return true;
        default:
          // Codes Binder itself does not know make it return false, and that false is what makes a
          // Proxy fall back to the default implementation.
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static boolean setDefaultImpl(IMemberListResultCallback impl) {
      // Only the first non-null implementation is kept. Passing null, or calling again once one is
      // set, returns false and changes nothing.
      if(IMemberListResultCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
        IMemberListResultCallback.Stub.Proxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public static IMemberListResultCallback getDefaultImpl() {
      return IMemberListResultCallback.Stub.Proxy.sDefaultImpl;
    }

    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements IMemberListResultCallback {

      /**
       * Static, so one fallback serves every Proxy of this interface in the process; it is written
       * here only through setDefaultImpl.
       */
      public static IMemberListResultCallback sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback";
      }

      public void onSuccess(List<Bundle> members) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          _data.writeTypedList(members);
          // Flags 0 make this a two-way call that blocks until the other side has run onSuccess
          // and written its reply.
          boolean _status = this.mRemote.transact(1, _data, _reply, 0);
          // A false status means the remote did not handle code 1. The call then goes to the
          // default implementation if there is one; otherwise it falls through to readException.
          if(!_status && IMemberListResultCallback.Stub.getDefaultImpl() != null) {
            IMemberListResultCallback.Stub.getDefaultImpl().onSuccess(members);
            return;
          }

          // Rethrows an exception recorded in the reply by the remote side, and returns normally
          // after writeNoException.
          _reply.readException();
        } finally {
          // Runs on every exit, including the early return and thrown exceptions, so both pooled
          // parcels go back to the pool and must not be touched afterwards.
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onFailure(long errorCode, String errorMessage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          _data.writeLong(errorCode);
          _data.writeString(errorMessage);
          boolean _status = this.mRemote.transact(2, _data, _reply, 0);
          if(!_status && IMemberListResultCallback.Stub.getDefaultImpl() != null) {
            IMemberListResultCallback.Stub.getDefaultImpl().onFailure(errorCode, errorMessage);
            return;
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onFailureWithBundle(Bundle info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IMemberListResultCallback");
          // The flag comes before the Bundle so the reader can tell a null Bundle apart from an
          // empty one; case 3 of onTransact checks it.
          if(info != null) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          boolean _status = this.mRemote.transact(3, _data, _reply, 0);
          if(!_status && IMemberListResultCallback.Stub.getDefaultImpl() != null) {
            IMemberListResultCallback.Stub.getDefaultImpl().onFailureWithBundle(info);
            return;
          }

          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }
    }
  }

  /**
   * Every method is a no-op and there is no binder behind it; an instance can be passed to
   * setDefaultImpl.
   */
  class Default implements IMemberListResultCallback {

    public void onSuccess(List<Bundle> members) throws RemoteException {
    }

    public void onFailure(long errorCode, String errorMessage) throws RemoteException {
    }

    public void onFailureWithBundle(Bundle info) throws RemoteException {
    }

    public IBinder asBinder() {
      return null;
    }
  }
}
