/*
 * Passes the result of deleting a list of shared items across a Binder connection, as a list of
 * Bundles on success or a result code with an error string on failure. asInterface returns the
 * local implementation for in-process callers and a Proxy otherwise. Each Proxy call writes its
 * arguments to a Parcel under code 1 or 2, and onTransact in Stub reads them back in the same
 * order before calling the implementing subclass. Calls that the remote side does not handle go to
 * a process-wide default set once through setDefaultImpl.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISharedItemListDeletionResultCallback extends IInterface {

  void onSuccess(List<Bundle> sharedItems) throws RemoteException;

  void onFailure(long resultCode, String error) throws RemoteException;

  abstract class Stub extends Binder implements ISharedItemListDeletionResultCallback {

    private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback";
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onFailure = 2;

    public Stub() {
      this.attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
    }

    public static ISharedItemListDeletionResultCallback asInterface(IBinder obj) {
      if(obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
        // Null binder gives null. A same-process object of this type is used directly; otherwise
        // calls are routed through a new Proxy over the binder.
        return (iin != null && iin instanceof ISharedItemListDeletionResultCallback)?(ISharedItemListDeletionResultCallback)iin:new ISharedItemListDeletionResultCallback.Stub.Proxy(obj);
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case 1:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
          // Pairs with writeTypedList in Proxy.onSuccess. A null list is sent as length -1 and
          // comes back as null rather than as an empty list.
          List<Bundle> _arg0 = data.createTypedArrayList(Bundle.CREATOR);
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
          long _arg01 = data.readLong();
          String _arg1 = data.readString();
          // The arguments are decoded as a long and then a string, the order Proxy.onFailure
          // writes them.
          this.onFailure(_arg01, _arg1);
          reply.writeNoException();
          return true;
        // IBinder.INTERFACE_TRANSACTION; only the descriptor is written back.
        case 1598968902:
          reply.writeString("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
          return true;
        default:
          // Binder returns false for codes it does not know, and Proxy treats false as the trigger
          // for its default implementation.
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static boolean setDefaultImpl(ISharedItemListDeletionResultCallback impl) {
      // Keeps only the first non-null value; null or a second registration returns false and
      // leaves the stored one in place.
      if(ISharedItemListDeletionResultCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
        ISharedItemListDeletionResultCallback.Stub.Proxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public static ISharedItemListDeletionResultCallback getDefaultImpl() {
      return ISharedItemListDeletionResultCallback.Stub.Proxy.sDefaultImpl;
    }

    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements ISharedItemListDeletionResultCallback {

      /**
       * One static slot shared by every Proxy of this interface, filled only by setDefaultImpl.
       */
      public static ISharedItemListDeletionResultCallback sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback";
      }

      public void onSuccess(List<Bundle> sharedItems) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
          _data.writeTypedList(sharedItems);
          // Synchronous call (flags 0): the caller waits until the remote onSuccess has finished
          // and replied.
          boolean _status = this.mRemote.transact(1, _data, _reply, 0);
          // If the remote did not handle code 1 and a default exists, the list goes to it instead
          // and the reply is never read.
          if(!_status && ISharedItemListDeletionResultCallback.Stub.getDefaultImpl() != null) {
            ISharedItemListDeletionResultCallback.Stub.getDefaultImpl().onSuccess(sharedItems);
            return;
          }

          // Surfaces any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }

      }

      public void onFailure(long resultCode, String error) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.ISharedItemListDeletionResultCallback");
          _data.writeLong(resultCode);
          _data.writeString(error);
          boolean _status = this.mRemote.transact(2, _data, _reply, 0);
          if(!_status && ISharedItemListDeletionResultCallback.Stub.getDefaultImpl() != null) {
            ISharedItemListDeletionResultCallback.Stub.getDefaultImpl().onFailure(resultCode, error);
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
   * Ignores every callback and reports no binder; it can be registered with setDefaultImpl.
   */
  class Default implements ISharedItemListDeletionResultCallback {

    public void onSuccess(List<Bundle> sharedItems) throws RemoteException {
    }

    public void onFailure(long resultCode, String error) throws RemoteException {
    }

    public IBinder asBinder() {
      return null;
    }
  }
}
