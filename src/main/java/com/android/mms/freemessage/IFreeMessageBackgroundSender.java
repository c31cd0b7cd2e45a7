/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.android.mms.freemessage;
/**
 * Defines a Binder interface with five calls: start and stop listening, register and unregister an
 * IFreeRemoteCallback, and send a message given an app id, a message id and an optional Intent. A
 * caller turns an IBinder into this interface with Stub.asInterface. In the same process that
 * yields the Stub itself; otherwise it yields a Proxy. Each Proxy call writes the interface token
 * and its arguments into a Parcel and transacts under a numbered code. Stub.onTransact reads them
 * back in the same order and calls the implementation. Default supplies do-nothing calls, and one
 * fallback set through setDefaultImpl takes over calls the remote side does not handle.
 */
public interface IFreeMessageBackgroundSender extends android.os.IInterface
{
  /** Default implementation for IFreeMessageBackgroundSender. */
  public static class Default implements com.android.mms.freemessage.IFreeMessageBackgroundSender
  {
    /**
     * Each call on Default returns at once and throws nothing, so a subclass can override only the
     * calls it needs.
     */
    @Override public void startListening() throws android.os.RemoteException
    {
    }
    @Override public void stopListening() throws android.os.RemoteException
    {
    }
    @Override public void registerCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void sendMessage(int appId, int msgId, android.content.Intent intent) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No Binder stands behind Default, so it has none to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.android.mms.freemessage.IFreeMessageBackgroundSender
  {
    /**
     * The interface token that ties both ends together. Proxy writes it first into every request
     * and onTransact checks it with enforceInterface. It is also the key for attachInterface and
     * queryLocalInterface, so both sides must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.android.mms.freemessage.IFreeMessageBackgroundSender";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on this Binder returns
      // it, letting asInterface skip the Proxy within one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.android.mms.freemessage.IFreeMessageBackgroundSender interface,
     * generating a proxy if needed.
     */
    public static com.android.mms.freemessage.IFreeMessageBackgroundSender asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface rather than a Proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      // A binder living in this process returns its attached Stub here, so calls reach it directly
      // without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.android.mms.freemessage.IFreeMessageBackgroundSender))) {
        return ((com.android.mms.freemessage.IFreeMessageBackgroundSender)iin);
      }
      // Any other binder is remote, so each call is marshalled through a Proxy.
      return new com.android.mms.freemessage.IFreeMessageBackgroundSender.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Picks the call by its code. Each case checks the token, reads the arguments in the order
     * Proxy wrote them and calls the implementation. It then writes the no-exception header that
     * Proxy's readException consumes, and returning true marks the code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This query only asks for the descriptor, so no token is checked.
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
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.android.mms.freemessage.IFreeRemoteCallback _arg0;
          // The callback arrives as a binder and is wrapped through
          // IFreeRemoteCallback.Stub.asInterface, which turns a null binder into a null callback.
          _arg0 = com.android.mms.freemessage.IFreeRemoteCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.android.mms.freemessage.IFreeRemoteCallback _arg0;
          _arg0 = com.android.mms.freemessage.IFreeRemoteCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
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
          // A leading int says whether an Intent follows: nonzero means Proxy wrote one, zero
          // means the caller passed null.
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
          // Codes not listed above go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Stands in for an implementation behind mRemote: each call marshals its arguments, transacts,
     * and returns once the reply is read.
     */
    private static class Proxy implements com.android.mms.freemessage.IFreeMessageBackgroundSender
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
          // With flags 0 the call waits for the reply. A false result means the remote side did
          // not handle the code; only then is the call handed to a fallback installed through
          // setDefaultImpl, if any, instead of reading the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_startListening, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startListening();
            return;
          }
          // Rethrows an exception the remote side wrote in place of writeNoException.
          _reply.readException();
        }
        finally {
          // Both parcels are recycled whether the call returns, falls back or throws.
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
      @Override public void registerCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder; otherwise its Binder is sent so the other
          // side can call back through it.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback(callback);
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
          // The flag comes before the Intent, matching onTransact. For example, appId 3, msgId 7
          // and an Intent are written as 3, 7, 1 and then the Intent, while a null Intent ends
          // with a single 0.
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
       * One fallback shared by every Proxy of this interface, written only through
       * Stub.setDefaultImpl.
       */
      public static com.android.mms.freemessage.IFreeMessageBackgroundSender sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Both ends must agree on
     * each number, so inserting or reordering a call shifts the codes of those after it.
     */
    static final int TRANSACTION_startListening = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopListening = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * Installs the fallback only when none is set and impl is not null; otherwise it returns false
     * and leaves the first one in place.
     */
    public static boolean setDefaultImpl(com.android.mms.freemessage.IFreeMessageBackgroundSender impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.android.mms.freemessage.IFreeMessageBackgroundSender getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Declared with RemoteException because a call through a Proxy can fail in transport.
   */
  public void startListening() throws android.os.RemoteException;
  public void stopListening() throws android.os.RemoteException;
  public void registerCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException;
  public void unregisterCallback(com.android.mms.freemessage.IFreeRemoteCallback callback) throws android.os.RemoteException;
  public void sendMessage(int appId, int msgId, android.content.Intent intent) throws android.os.RemoteException;
}
