/*
 * Passes the outcome of a thumbnail download across a Binder connection, with a Bundle on success
 * and a code with a message on failure. asInterface gives callers either the local implementation
 * or a Proxy. A Proxy turns each call into a Parcel sent under code 1 or 2, and the Stub subclass
 * on the receiving end decodes it in onTransact and runs the matching method. Field order in the
 * Proxy writes and in the onTransact reads must stay identical. When the remote side does not
 * handle a code, Proxy hands the call to the single process-wide implementation registered through
 * setDefaultImpl, if any.
 */
package com.samsung.android.sdk.mobileservice.social.share;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadThumbnailResultCallback extends IInterface {

  void onSuccess(Bundle info) throws RemoteException;

  void onFailure(long resultCode, String error) throws RemoteException;

  abstract class Stub extends Binder implements IDownloadThumbnailResultCallback {

    private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback";
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onFailure = 2;

    public Stub() {
      this.attachInterface(this, "com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
    }

    public static IDownloadThumbnailResultCallback asInterface(IBinder obj) {
      if(obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
        // Returns the local object when the binder lives in this process and implements this
        // interface, otherwise wraps the binder in a Proxy; a null binder gives null.
        return (iin != null && iin instanceof IDownloadThumbnailResultCallback)?(IDownloadThumbnailResultCallback)iin:new IDownloadThumbnailResultCallback.Stub.Proxy(obj);
      }
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case 1:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
          Bundle _arg0;
          // A zero flag means Proxy sent a null Bundle, so onSuccess may receive null.
          if(data.readInt() != 0) {
            _arg0 = Bundle.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }

          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
          long _arg01 = data.readLong();
          // readLong then readString follows the order Proxy.onFailure wrote them; swapping either
          // side would misread the parcel.
          String _arg1 = data.readString();
          this.onFailure(_arg01, _arg1);
          reply.writeNoException();
          return true;
        // Equal to IBinder.INTERFACE_TRANSACTION; it replies with the descriptor instead of
        // dispatching to a method.
        case 1598968902:
          reply.writeString("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
          return true;
        default:
          // For codes it does not recognise, Binder returns false, which sends the Proxy down its
          // fallback path.
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static boolean setDefaultImpl(IDownloadThumbnailResultCallback impl) {
      // First writer wins: a non-null implementation is stored only while none is set, and every
      // other call returns false.
      if(IDownloadThumbnailResultCallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
        IDownloadThumbnailResultCallback.Stub.Proxy.sDefaultImpl = impl;
        return true;
      } else {
        return false;
      }
    }

    public static IDownloadThumbnailResultCallback getDefaultImpl() {
      return IDownloadThumbnailResultCallback.Stub.Proxy.sDefaultImpl;
    }

    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements IDownloadThumbnailResultCallback {

      /**
       * Shared by all Proxy instances of this interface in the process and set only through
       * setDefaultImpl.
       */
      public static IDownloadThumbnailResultCallback sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback";
      }

      public void onSuccess(Bundle info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
          // Writes 1 and then the Bundle, or just 0 for null, matching the flag check in case 1 of
          // onTransact.
          if(info != null) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }

          boolean _status = this.mRemote.transact(1, _data, _reply, 0);
          // Fallback runs only when transact reports the code unhandled and a default is
          // registered; otherwise the reply is checked for a remote exception.
          if(!_status && IDownloadThumbnailResultCallback.Stub.getDefaultImpl() != null) {
            IDownloadThumbnailResultCallback.Stub.getDefaultImpl().onSuccess(info);
            return;
          }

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
          _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.share.IDownloadThumbnailResultCallback");
          _data.writeLong(resultCode);
          _data.writeString(error);
          boolean _status = this.mRemote.transact(2, _data, _reply, 0);
          if(!_status && IDownloadThumbnailResultCallback.Stub.getDefaultImpl() != null) {
            IDownloadThumbnailResultCallback.Stub.getDefaultImpl().onFailure(resultCode, error);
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
   * A do-nothing implementation with a null binder, usable as the argument to setDefaultImpl.
   */
  class Default implements IDownloadThumbnailResultCallback {

    public void onSuccess(Bundle info) throws RemoteException {
    }

    public void onFailure(long resultCode, String error) throws RemoteException {
    }

    public IBinder asBinder() {
      return null;
    }
  }
}
