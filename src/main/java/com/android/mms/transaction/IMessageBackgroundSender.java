/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.android.mms.transaction;
/**
 * Defines a Binder interface with three calls: start listening, stop listening, and send a message
 * given an app id, a message id and an optional Intent. Stub.asInterface turns an IBinder into
 * this interface, giving the local Stub in the same process or a Proxy otherwise. A Proxy parcels
 * the token and arguments under a numbered code, and Stub.onTransact on the other side unpacks
 * them in the same order before calling the implementation. Default gives do-nothing calls, and a
 * single fallback set through setDefaultImpl receives calls that the remote side leaves unhandled.
 */
public interface IMessageBackgroundSender extends android.os.IInterface
{
  /** Default implementation for IMessageBackgroundSender. */
  public static class Default implements com.android.mms.transaction.IMessageBackgroundSender
  {
    /**
     * Default's calls do nothing, so it can be subclassed to override only some of them.
     */
    @Override public void startListening() throws android.os.RemoteException
    {
    }
    @Override public void stopListening() throws android.os.RemoteException
    {
    }
    @Override public void sendMessage(int appId, int msgId, android.content.Intent intent) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.android.mms.transaction.IMessageBackgroundSender
  {
    /**
     * Token written first into each request and checked by enforceInterface, and the key under
     * which the Stub is attached; both processes must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.android.mms.transaction.IMessageBackgroundSender";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR is what lets queryLocalInterface find this object in its own
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.android.mms.transaction.IMessageBackgroundSender interface,
     * generating a proxy if needed.
     */
    public static com.android.mms.transaction.IMessageBackgroundSender asInterface(android.os.IBinder obj)
    {
      // A null binder maps to a null interface.
      if ((obj==null)) {
        return null;
      }
      // A binder from this process yields its own Stub here, so calls skip parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.android.mms.transaction.IMessageBackgroundSender))) {
        return ((com.android.mms.transaction.IMessageBackgroundSender)iin);
      }
      // Any other binder is remote and is wrapped in a Proxy.
      return new com.android.mms.transaction.IMessageBackgroundSender.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case checks the token, reads arguments in the order Proxy wrote them, calls the
     * implementation, and writes the no-exception header that readException expects.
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
        case TRANSACTION_startListening:
        {
          data.enforceInterface(descriptor);
          this.startListening();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopListening:
        {
          data.enforceInterface(descriptor);
          this.stopListening();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          android.content.Intent _arg2;
          // Zero here means the sender passed a null Intent; nonzero means the Intent's contents
          // follow.
          if ((0!=data.readInt())) {
            _arg2 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.sendMessage(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed here go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.android.mms.transaction.IMessageBackgroundSender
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
      @Override public void startListening() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A false result means the code went unhandled remotely. Only in that case, and only if
          // a fallback is installed, is the call redirected to it.
          boolean _status = mRemote.transact(Stub.TRANSACTION_startListening, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startListening();
            return;
          }
          // Rethrows an exception the remote side recorded instead of writeNoException.
          _reply.readException();
        }
        finally {
          // Recycling happens on every path, including the fallback return and thrown exceptions.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopListening() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopListening, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopListening();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendMessage(int appId, int msgId, android.content.Intent intent) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(appId);
          _data.writeInt(msgId);
          // Writes a presence flag before the Intent. For example, appId 2, msgId 5 and no Intent
          // become 2, 5, 0.
          if ((intent!=null)) {
            _data.writeInt(1);
            intent.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendMessage(appId, msgId, intent);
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
       * The fallback is shared by all Proxies and assigned only through Stub.setDefaultImpl.
       */
      public static com.android.mms.transaction.IMessageBackgroundSender sDefaultImpl;
    }
    /**
     * Codes follow declaration order from FIRST_CALL_TRANSACTION, so adding or moving a call
     * renumbers the ones after it for both ends.
     */
    static final int TRANSACTION_startListening = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopListening = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    /**
     * Only the first non-null impl is kept; later calls, or a null impl, return false.
     */
    public static boolean setDefaultImpl(com.android.mms.transaction.IMessageBackgroundSender impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.android.mms.transaction.IMessageBackgroundSender getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void startListening() throws android.os.RemoteException;
  public void stopListening() throws android.os.RemoteException;
  public void sendMessage(int appId, int msgId, android.content.Intent intent) throws android.os.RemoteException;
}
