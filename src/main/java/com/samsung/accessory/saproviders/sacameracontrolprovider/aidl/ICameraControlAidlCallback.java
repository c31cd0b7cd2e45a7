/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider.aidl;
/**
 * Defines a Binder IPC contract for camera-control requests and state notifications, made of
 * thirty methods, and carries both ends of the call. A caller turns an IBinder into this interface
 * with Stub.asInterface. That returns the local Stub object itself when it lives in the same
 * process, and otherwise a Proxy that writes the interface token and arguments into a Parcel and
 * sends it with a fixed transaction code. On the receiving side, Stub.onTransact checks the token,
 * reads the arguments back in the same order, calls the concrete implementation and writes a reply
 * header (plus an int for the one boolean result). A process-wide fallback implementation, held in
 * Proxy.sDefaultImpl, is used only when the remote side reports that it did not handle a
 * transaction, and Default supplies do-nothing bodies for it.
 */
public interface ICameraControlAidlCallback extends android.os.IInterface
{
  /** Default implementation for ICameraControlAidlCallback. */
  public static class Default implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback
  {
    /**
     * Like the other void methods of Default, this body is empty, so registering a Default as the
     * fallback turns any unhandled remote call into a silent no-op rather than an error.
     */
    @Override public void requestCameraTerminate() throws android.os.RemoteException
    {
    }
    @Override public void requestTakePicture() throws android.os.RemoteException
    {
    }
    @Override public void requestStartRecording() throws android.os.RemoteException
    {
    }
    @Override public void requestPauseRecording() throws android.os.RemoteException
    {
    }
    @Override public void requestStopRecording() throws android.os.RemoteException
    {
    }
    @Override public void requestCurrentStates() throws android.os.RemoteException
    {
    }
    /**
     * The lens state string is ignored here; a subclass of Default overrides only the calls it
     * cares about and inherits empty bodies for the rest.
     */
    @Override public void setLensState(java.lang.String lensState) throws android.os.RemoteException
    {
    }
    @Override public void setFlashState(java.lang.String flashState) throws android.os.RemoteException
    {
    }
    @Override public void setZoomLevel(double zoomLevel) throws android.os.RemoteException
    {
    }
    @Override public void notifyProviderLaunched() throws android.os.RemoteException
    {
    }
    @Override public void notifyProviderTerminated() throws android.os.RemoteException
    {
    }
    @Override public void notifyControllerAppLaunched() throws android.os.RemoteException
    {
    }
    @Override public void notifyControllerAppTerminated() throws android.os.RemoteException
    {
    }
    @Override public void notifyControllerWidgetLaunched() throws android.os.RemoteException
    {
    }
    @Override public void notifyControllerWidgetTerminated() throws android.os.RemoteException
    {
    }
    @Override public void notifySuccessMirroring(java.lang.String deviceName) throws android.os.RemoteException
    {
    }
    @Override public void notifyProviderVersion(java.lang.String version) throws android.os.RemoteException
    {
    }
    @Override public void setTimerState(java.lang.String timerState) throws android.os.RemoteException
    {
    }
    /**
     * Both coordinates are discarded; this is the only method in the contract that takes two
     * arguments.
     */
    @Override public void setTouchFocus(float x, float y) throws android.os.RemoteException
    {
    }
    @Override public void requestResumeRecording() throws android.os.RemoteException
    {
    }
    @Override public void requestSwitchToPhoto() throws android.os.RemoteException
    {
    }
    @Override public void requestCancelTimer() throws android.os.RemoteException
    {
    }
    @Override public void requestBurstModeStart() throws android.os.RemoteException
    {
    }
    @Override public void requestBurstModeStop() throws android.os.RemoteException
    {
    }
    @Override public void requestAngleChangeEvent(int angleChangeEvent) throws android.os.RemoteException
    {
    }
    @Override public void increaseZoomValue() throws android.os.RemoteException
    {
    }
    @Override public void decreaseZoomValue() throws android.os.RemoteException
    {
    }
    @Override public void requestStopCapture() throws android.os.RemoteException
    {
    }
    @Override public void requestStopAndSwitchToPhoto() throws android.os.RemoteException
    {
    }
    /**
     * This is the only non-void method in Default, so it must pick a value for callers that fall
     * back to it.
     */
    @Override public boolean isPhoneStorageAvailable() throws android.os.RemoteException
    {
      // When a Proxy falls back to a Default instance because the remote side did not handle the
      // call, the caller sees false, meaning storage is treated as unavailable.
      return false;
    }
    /**
     * A Default is a plain object with no Binder behind it, so this returns null instead of a
     * Binder that could be handed across processes.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback
  {
    /**
     * The interface token. Proxy writes it at the head of every request and Stub checks it with
     * enforceInterface, so both processes must use an identical string. It is also the key that
     * attachInterface and queryLocalInterface use to find a same-process object.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // hand back the object directly. Callers in the same process then invoke methods without any
      // Parcel marshalling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback interface,
     * generating a proxy if needed.
     */
    public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a Proxy around null, so callers must
      // null-check the result.
      if ((obj==null)) {
        return null;
      }
      // Returns non-null only if the binder belongs to a Stub in this process that was attached
      // under the same descriptor.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check guards against an object registered under this descriptor that does
      // not implement the interface; such an object falls through to the Proxy path.
      if (((iin!=null)&&(iin instanceof com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback))) {
        return ((com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback)iin);
      }
      // The remote case. A new Proxy is built on every call, since nothing here caches it, so two
      // calls with the same binder give two distinct but equivalent proxies.
      return new com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is itself the Binder, so passing a Stub through a Parcel sends this object, and
      // the receiving process gets a reference it can wrap with asInterface.
      return this;
    }
    /**
     * Dispatches an incoming transaction by its code. The method reads arguments from data and
     * writes the outcome into reply. Returning true tells the Binder layer that the code was
     * handled; the default branch decides what happens for codes this interface does not define.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's interface-query code. The reply is only the descriptor string, with no
        // token check, so any client can learn which interface this binder serves.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_requestCameraTerminate:
        {
          // Reads the token that Proxy wrote first and checks it against DESCRIPTOR; a mismatch
          // throws instead of running the method, so a Parcel built for another interface never
          // reaches the implementation.
          data.enforceInterface(descriptor);
          this.requestCameraTerminate();
          // This no-exception header is what Proxy's readException consumes; every handled case
          // writes it before any result so that the reply layout matches what the proxy reads.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestTakePicture:
        {
          data.enforceInterface(descriptor);
          this.requestTakePicture();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestStartRecording:
        {
          data.enforceInterface(descriptor);
          this.requestStartRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestPauseRecording:
        {
          data.enforceInterface(descriptor);
          this.requestPauseRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestStopRecording:
        {
          data.enforceInterface(descriptor);
          this.requestStopRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestCurrentStates:
        {
          data.enforceInterface(descriptor);
          this.requestCurrentStates();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setLensState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Arguments must be read in exactly the order Proxy wrote them; here the single string
          // follows the token, and a null sent by the caller arrives as null.
          _arg0 = data.readString();
          this.setLensState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setFlashState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setFlashState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setZoomLevel:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          // The zoom level crosses as a full double, so the implementation receives the caller's
          // value without rounding to float.
          _arg0 = data.readDouble();
          this.setZoomLevel(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyProviderLaunched:
        {
          data.enforceInterface(descriptor);
          this.notifyProviderLaunched();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyProviderTerminated:
        {
          data.enforceInterface(descriptor);
          this.notifyProviderTerminated();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyControllerAppLaunched:
        {
          data.enforceInterface(descriptor);
          this.notifyControllerAppLaunched();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyControllerAppTerminated:
        {
          data.enforceInterface(descriptor);
          this.notifyControllerAppTerminated();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyControllerWidgetLaunched:
        {
          data.enforceInterface(descriptor);
          this.notifyControllerWidgetLaunched();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyControllerWidgetTerminated:
        {
          data.enforceInterface(descriptor);
          this.notifyControllerWidgetTerminated();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifySuccessMirroring:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.notifySuccessMirroring(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyProviderVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.notifyProviderVersion(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setTimerState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setTimerState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setTouchFocus:
        {
          data.enforceInterface(descriptor);
          float _arg0;
          // x is read before y, mirroring the write order in Proxy.setTouchFocus; swapping either
          // side would exchange the coordinates silently.
          _arg0 = data.readFloat();
          float _arg1;
          _arg1 = data.readFloat();
          this.setTouchFocus(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestResumeRecording:
        {
          data.enforceInterface(descriptor);
          this.requestResumeRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestSwitchToPhoto:
        {
          data.enforceInterface(descriptor);
          this.requestSwitchToPhoto();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestCancelTimer:
        {
          data.enforceInterface(descriptor);
          this.requestCancelTimer();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestBurstModeStart:
        {
          data.enforceInterface(descriptor);
          this.requestBurstModeStart();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestBurstModeStop:
        {
          data.enforceInterface(descriptor);
          this.requestBurstModeStop();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestAngleChangeEvent:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The angle event is a plain int whose meaning is left to the implementation; no range
          // check happens here.
          _arg0 = data.readInt();
          this.requestAngleChangeEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_increaseZoomValue:
        {
          data.enforceInterface(descriptor);
          this.increaseZoomValue();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_decreaseZoomValue:
        {
          data.enforceInterface(descriptor);
          this.decreaseZoomValue();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestStopCapture:
        {
          data.enforceInterface(descriptor);
          this.requestStopCapture();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestStopAndSwitchToPhoto:
        {
          data.enforceInterface(descriptor);
          this.requestStopAndSwitchToPhoto();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isPhoneStorageAvailable:
        {
          data.enforceInterface(descriptor);
          // The implementation runs before the header is written, so an exception it throws leaves
          // this case before any reply data is written.
          boolean _result = this.isPhoneStorageAvailable();
          reply.writeNoException();
          // Parcels carry booleans here as ints: true becomes 1 and false becomes 0, and Proxy
          // reads any nonzero value back as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which handles framework-level codes and returns
          // false for the rest. On the calling side that false becomes the transact status that
          // triggers the default-implementation fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * The client-side half. Each interface call becomes one synchronous transaction on mRemote,
     * with Parcels taken from the pool and returned in finally on every path.
     */
    private static class Proxy implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback
    {
      /**
       * Set once in the constructor and never reassigned; all calls from this proxy go to this
       * binder.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the wrapped remote binder, not the proxy, so handing a proxy to another Binder
        // call forwards the original reference.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Answers from the local constant without a round trip; it does not confirm what the
        // remote object actually serves.
        return DESCRIPTOR;
      }
      @Override public void requestCameraTerminate() throws android.os.RemoteException
      {
        // Both Parcels come from the shared pool and must be recycled exactly once; the finally
        // block below does that even when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token must be the first thing in the Parcel because Stub.onTransact checks it
          // before reading any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking two-way call: the thread waits until the remote
          // onTransact returns and the reply is filled. A false status means the remote side did
          // not handle the code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestCameraTerminate, _data, _reply, 0);
          // The fallback runs only when the remote side returned false and a default
          // implementation is registered; if none is registered, execution goes on to
          // readException on an empty reply.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestCameraTerminate();
            // Returning here skips readException, but finally still recycles both Parcels.
            return;
          }
          // Consumes the header written by writeNoException; if the remote side wrote an exception
          // instead, this rethrows it in the caller's thread.
          _reply.readException();
        }
        finally {
          // Recycling in finally means an exception from transact or readException does not leak
          // pooled Parcels.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestTakePicture() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestTakePicture, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestTakePicture();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestStartRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestStartRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestStartRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestPauseRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same pattern as every void method: token, transaction, optional fallback, header
          // check, recycle.
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestPauseRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestPauseRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestStopRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestStopRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestStopRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestCurrentStates() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestCurrentStates, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestCurrentStates();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setLensState(java.lang.String lensState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The string goes right after the token, the order in which onTransact reads it; a null
          // lensState is written and read back as null.
          _data.writeString(lensState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLensState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setLensState(lensState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setFlashState(java.lang.String flashState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the flash state string is appended; the fallback receives the same original
          // argument, not a decoded copy.
          _data.writeString(flashState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setFlashState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setFlashState(flashState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setZoomLevel(double zoomLevel) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written as a double to match readDouble in onTransact; mixing widths on the two sides
          // would misalign the Parcel.
          _data.writeDouble(zoomLevel);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setZoomLevel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setZoomLevel(zoomLevel);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyProviderLaunched() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyProviderLaunched, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyProviderLaunched();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyProviderTerminated() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyProviderTerminated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyProviderTerminated();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyControllerAppLaunched() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyControllerAppLaunched, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyControllerAppLaunched();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyControllerAppTerminated() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyControllerAppTerminated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyControllerAppTerminated();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyControllerWidgetLaunched() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyControllerWidgetLaunched, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyControllerWidgetLaunched();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyControllerWidgetTerminated() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyControllerWidgetTerminated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyControllerWidgetTerminated();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifySuccessMirroring(java.lang.String deviceName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The device name crosses as a single string after the token, following the same
          // single-string pattern as the lens, flash, version and timer calls.
          _data.writeString(deviceName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifySuccessMirroring, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifySuccessMirroring(deviceName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyProviderVersion(java.lang.String version) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The version string is passed through unparsed; the proxy does not validate its format.
          _data.writeString(version);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyProviderVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyProviderVersion(version);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setTimerState(java.lang.String timerState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // As with other string arguments, an empty or null timer state is sent as is.
          _data.writeString(timerState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setTimerState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setTimerState(timerState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setTouchFocus(float x, float y) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // x then y, in the order onTransact reads them; for a touch at (0.25, 0.75) the Parcel
          // holds the token, then 0.25, then 0.75.
          _data.writeFloat(x);
          _data.writeFloat(y);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setTouchFocus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setTouchFocus(x, y);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestResumeRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestResumeRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestResumeRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestSwitchToPhoto() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestSwitchToPhoto, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestSwitchToPhoto();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestCancelTimer() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestCancelTimer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestCancelTimer();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestBurstModeStart() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestBurstModeStart, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestBurstModeStart();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestBurstModeStop() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestBurstModeStop, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestBurstModeStop();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestAngleChangeEvent(int angleChangeEvent) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The int is sent as is, so negative or out-of-range values reach the implementation
          // unchanged.
          _data.writeInt(angleChangeEvent);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestAngleChangeEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestAngleChangeEvent(angleChangeEvent);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void increaseZoomValue() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_increaseZoomValue, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().increaseZoomValue();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void decreaseZoomValue() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_decreaseZoomValue, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().decreaseZoomValue();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestStopCapture() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestStopCapture, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestStopCapture();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestStopAndSwitchToPhoto() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestStopAndSwitchToPhoto, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().requestStopAndSwitchToPhoto();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isPhoneStorageAvailable() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        // Declared outside try so that it is in scope for the return after finally; it is assigned
        // only on the normal reply path.
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isPhoneStorageAvailable, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // On fallback the registered implementation's answer is returned directly and the
            // reply Parcel is never read.
            return getDefaultImpl().isPhoneStorageAvailable();
          }
          // The header must be read before the result, because onTransact wrote the no-exception
          // marker first and the int after it.
          _reply.readException();
          // Any nonzero int counts as true, so a reply of 1 gives true and 0 gives false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One static slot shared by every Proxy in the process, whatever binder it wraps. Because
       * the field is public, direct assignment bypasses the set-once rule in setDefaultImpl.
       */
      public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback sDefaultImpl;
    }
    /**
     * Codes are FIRST_CALL_TRANSACTION plus the method's position in the contract, so this one is
     * offset 0 and isPhoneStorageAvailable is offset 29. Both processes must share the same
     * numbering, so inserting or reordering methods shifts every later code.
     */
    static final int TRANSACTION_requestCameraTerminate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_requestTakePicture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_requestStartRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_requestPauseRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_requestStopRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_requestCurrentStates = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_setLensState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setFlashState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setZoomLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_notifyProviderLaunched = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_notifyProviderTerminated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_notifyControllerAppLaunched = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_notifyControllerAppTerminated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_notifyControllerWidgetLaunched = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_notifyControllerWidgetTerminated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_notifySuccessMirroring = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_notifyProviderVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setTimerState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    /**
     * setTouchFocus is offset 18; the code alone tells onTransact to read two floats for this
     * method.
     */
    static final int TRANSACTION_setTouchFocus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_requestResumeRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_requestSwitchToPhoto = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_requestCancelTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_requestBurstModeStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_requestBurstModeStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_requestAngleChangeEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_increaseZoomValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_decreaseZoomValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_requestStopCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_requestStopAndSwitchToPhoto = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    /**
     * The last and highest code; any value above it falls to the default branch of onTransact.
     */
    static final int TRANSACTION_isPhoneStorageAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    /**
     * Allows one fallback per process. The first non-null implementation wins and returns true;
     * later calls, and any call with null, return false without changing the slot.
     */
    public static boolean setDefaultImpl(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback getDefaultImpl() {
      // May return null, in which case Proxy methods skip the fallback and read the reply as
      // normal.
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The declaration order of these methods matches the transaction offsets 0 through 29 used by
   * Stub and Proxy.
   */
  public void requestCameraTerminate() throws android.os.RemoteException;
  public void requestTakePicture() throws android.os.RemoteException;
  public void requestStartRecording() throws android.os.RemoteException;
  public void requestPauseRecording() throws android.os.RemoteException;
  public void requestStopRecording() throws android.os.RemoteException;
  public void requestCurrentStates() throws android.os.RemoteException;
  /**
   * String arguments in this contract may be null, since Parcel string writes and reads carry null
   * through.
   */
  public void setLensState(java.lang.String lensState) throws android.os.RemoteException;
  public void setFlashState(java.lang.String flashState) throws android.os.RemoteException;
  public void setZoomLevel(double zoomLevel) throws android.os.RemoteException;
  public void notifyProviderLaunched() throws android.os.RemoteException;
  public void notifyProviderTerminated() throws android.os.RemoteException;
  public void notifyControllerAppLaunched() throws android.os.RemoteException;
  public void notifyControllerAppTerminated() throws android.os.RemoteException;
  public void notifyControllerWidgetLaunched() throws android.os.RemoteException;
  public void notifyControllerWidgetTerminated() throws android.os.RemoteException;
  public void notifySuccessMirroring(java.lang.String deviceName) throws android.os.RemoteException;
  public void notifyProviderVersion(java.lang.String version) throws android.os.RemoteException;
  public void setTimerState(java.lang.String timerState) throws android.os.RemoteException;
  /**
   * Takes two floats that travel in x, y order; implementations see exactly the values the caller
   * passed.
   */
  public void setTouchFocus(float x, float y) throws android.os.RemoteException;
  public void requestResumeRecording() throws android.os.RemoteException;
  public void requestSwitchToPhoto() throws android.os.RemoteException;
  public void requestCancelTimer() throws android.os.RemoteException;
  public void requestBurstModeStart() throws android.os.RemoteException;
  public void requestBurstModeStop() throws android.os.RemoteException;
  /**
   * The only int argument; its values are not constrained by this contract.
   */
  public void requestAngleChangeEvent(int angleChangeEvent) throws android.os.RemoteException;
  public void increaseZoomValue() throws android.os.RemoteException;
  public void decreaseZoomValue() throws android.os.RemoteException;
  public void requestStopCapture() throws android.os.RemoteException;
  public void requestStopAndSwitchToPhoto() throws android.os.RemoteException;
  /**
   * The single call that returns data. Over IPC the boolean is carried as an int, and through a
   * Default fallback it is always false.
   */
  public boolean isPhoneStorageAvailable() throws android.os.RemoteException;
}
