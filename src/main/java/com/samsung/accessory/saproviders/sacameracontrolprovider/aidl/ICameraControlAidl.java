/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider.aidl;
/**
 * A binder interface of 38 calls that carries camera events, camera state and callback
 * registration between processes. Stub is the receiving side: it unpacks each call and runs the
 * implementation. Proxy is the calling side: it packs the arguments and sends them. Default
 * answers every call locally, with no binder behind it.
 */
public interface ICameraControlAidl extends android.os.IInterface
{
  /** Default implementation for ICameraControlAidl. */
  public static class Default implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl
  {
    /**
     * Every void method of Default does nothing. A Default can therefore stand in wherever a call
     * may be dropped, such as the fallback Proxy uses when the remote side does not handle a code.
     */
    @Override public void onCameraStarted(java.lang.String camera_info) throws android.os.RemoteException
    {
    }
    @Override public void onCameraTerminated() throws android.os.RemoteException
    {
    }
    @Override public void onPictureTaken(java.lang.String capturePath) throws android.os.RemoteException
    {
    }
    @Override public void onStartRecording() throws android.os.RemoteException
    {
    }
    @Override public void onPauseRecording() throws android.os.RemoteException
    {
    }
    @Override public void onResumeRecording() throws android.os.RemoteException
    {
    }
    @Override public void onStopRecording(java.lang.String videoPath) throws android.os.RemoteException
    {
    }
    @Override public void onSetCurrentStates(java.lang.String camera_state) throws android.os.RemoteException
    {
    }
    @Override public void onSetCameraState(java.lang.String modeName, int isSupported, int timestamp) throws android.os.RemoteException
    {
    }
    @Override public void onSetPreviewState(int width, int height) throws android.os.RemoteException
    {
    }
    @Override public void onSetLensState(java.lang.String lensState) throws android.os.RemoteException
    {
    }
    @Override public void onSetFlashState(java.lang.String flashState) throws android.os.RemoteException
    {
    }
    @Override public void onSetTimerState(java.lang.String timerState) throws android.os.RemoteException
    {
    }
    @Override public void onTimerStart() throws android.os.RemoteException
    {
    }
    @Override public void onCancelTimer() throws android.os.RemoteException
    {
    }
    @Override public void onSetOrientationState(int state) throws android.os.RemoteException
    {
    }
    @Override public void onBurstModeStart() throws android.os.RemoteException
    {
    }
    @Override public void onBurstModeStop(java.lang.String captureFilePaths) throws android.os.RemoteException
    {
    }
    @Override public void onPictureTakenCount(int totalCaptureCount) throws android.os.RemoteException
    {
    }
    @Override public void onUpdateThumbnail(android.graphics.Bitmap bitmap) throws android.os.RemoteException
    {
    }
    @Override public void onPresentationInitialized() throws android.os.RemoteException
    {
    }
    @Override public void onSetZoomLevel(double zoomLevel) throws android.os.RemoteException
    {
    }
    /**
     * Default reports every watch API version as unsupported.
     */
    @Override public boolean isSupportWatchApi(int apiVersion) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void onStartCapture() throws android.os.RemoteException
    {
    }
    @Override public void onCancelCapture() throws android.os.RemoteException
    {
    }
    @Override public void onStopCapture() throws android.os.RemoteException
    {
    }
    @Override public void onCompleteQuickTakeRecording() throws android.os.RemoteException
    {
    }
    @Override public void onQuickTakeRecordingLocked() throws android.os.RemoteException
    {
    }
    @Override public void onStartQuickTakeRecording() throws android.os.RemoteException
    {
    }
    /**
     * Default reports version 0, so a caller comparing versions sees it below any positive
     * version.
     */
    @Override public int getVersion() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void onSetSupported(boolean supported) throws android.os.RemoteException
    {
    }
    @Override public void onSetDisplayRotation(int state) throws android.os.RemoteException
    {
    }
    @Override public void onSetSpecificStates(java.lang.String special_state) throws android.os.RemoteException
    {
    }
    @Override public void onUpdateThumbnail2(android.graphics.Bitmap bitmap, int rotated) throws android.os.RemoteException
    {
    }
    @Override public void onSetZoomRange(double minValue, double maxValue, double step) throws android.os.RemoteException
    {
    }
    @Override public void onError(java.lang.String api) throws android.os.RemoteException
    {
    }
    /**
     * Default keeps no callback and reports that registration failed.
     */
    @Override public boolean registerCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Default also returns false for unregistering, whatever callback is passed.
     */
    @Override public boolean unregisterCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Returns null because no binder backs a Default; it exists only as a local object.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl
  {
    /**
     * The interface token, written first in every request and checked by enforceInterface on the
     * receiving side. Both sides must hold the same string, or every call is rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR makes queryLocalInterface on this binder return
      // it. That lets asInterface hand in-process callers the stub itself instead of a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl interface,
     * generating a proxy if needed.
     */
    public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // Non-null only when the binder lives in this process and was attached under the same
      // descriptor.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl))) {
        return ((com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl)iin);
      }
      // Any other binder is remote, and each call on the returned proxy becomes a transact on that
      // binder.
      return new com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl.Stub.Proxy(obj);
    }
    /**
     * A stub is its own binder, so handing it to another process exposes this implementation to
     * that process.
     */
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Receives one incoming call. The code picks the method, data holds the token and the
     * arguments in the order Proxy wrote them, and reply gets an exception header followed by any
     * result. Returning true marks the code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's query for the interface name is answered with the descriptor alone, with
        // no token check and no exception header.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        // Every case below follows one pattern: check the token, read the arguments, call the
        // method on this stub, then write the empty exception header before any result.
        case TRANSACTION_onCameraStarted:
        {
          // Throws SecurityException when the token in data differs from DESCRIPTOR, so a request
          // built for another interface never reaches the implementation.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // readString returns null when the sender wrote null, so a null argument reaches the
          // implementation unchanged.
          _arg0 = data.readString();
          this.onCameraStarted(_arg0);
          // Proxy calls readException on every reply, so this header must come first even for void
          // methods.
          reply.writeNoException();
          return true;
        }
        // No arguments: the token is the whole request.
        case TRANSACTION_onCameraTerminated:
        {
          data.enforceInterface(descriptor);
          this.onCameraTerminated();
          reply.writeNoException();
          return true;
        }
        // One string argument, with the same layout as onCameraStarted.
        case TRANSACTION_onPictureTaken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onPictureTaken(_arg0);
          reply.writeNoException();
          return true;
        }
        // This case and the next two carry no arguments and differ only in their code.
        case TRANSACTION_onStartRecording:
        {
          data.enforceInterface(descriptor);
          this.onStartRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPauseRecording:
        {
          data.enforceInterface(descriptor);
          this.onPauseRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onResumeRecording:
        {
          data.enforceInterface(descriptor);
          this.onResumeRecording();
          reply.writeNoException();
          return true;
        }
        // A single string, read as Proxy.onStopRecording wrote it.
        case TRANSACTION_onStopRecording:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onStopRecording(_arg0);
          reply.writeNoException();
          return true;
        }
        // One string; its content passes through this layer uninterpreted.
        case TRANSACTION_onSetCurrentStates:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSetCurrentStates(_arg0);
          reply.writeNoException();
          return true;
        }
        // Three values in a fixed order: string, int, int. Reordering them here or in
        // Proxy.onSetCameraState would move each value into the wrong parameter.
        case TRANSACTION_onSetCameraState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          this.onSetCameraState(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        // Two ints: width first, then height.
        case TRANSACTION_onSetPreviewState:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onSetPreviewState(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        // The lens, flash and timer state cases each read one string; only the transaction code
        // tells them apart.
        case TRANSACTION_onSetLensState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSetLensState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetFlashState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSetFlashState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetTimerState:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSetTimerState(_arg0);
          reply.writeNoException();
          return true;
        }
        // Timer start and the cancel case after it carry no arguments.
        case TRANSACTION_onTimerStart:
        {
          data.enforceInterface(descriptor);
          this.onTimerStart();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancelTimer:
        {
          data.enforceInterface(descriptor);
          this.onCancelTimer();
          reply.writeNoException();
          return true;
        }
        // One int, passed through unchanged.
        case TRANSACTION_onSetOrientationState:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onSetOrientationState(_arg0);
          reply.writeNoException();
          return true;
        }
        // Only the token; the burst results arrive later through onBurstModeStop.
        case TRANSACTION_onBurstModeStart:
        {
          data.enforceInterface(descriptor);
          this.onBurstModeStart();
          reply.writeNoException();
          return true;
        }
        // The burst file paths arrive as a single string.
        case TRANSACTION_onBurstModeStop:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onBurstModeStop(_arg0);
          reply.writeNoException();
          return true;
        }
        // One int count.
        case TRANSACTION_onPictureTakenCount:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onPictureTakenCount(_arg0);
          reply.writeNoException();
          return true;
        }
        // A Bitmap is optional on the wire. An int flag comes first: 0 means null, and any other
        // value means the bitmap data follows.
        case TRANSACTION_onUpdateThumbnail:
        {
          data.enforceInterface(descriptor);
          android.graphics.Bitmap _arg0;
          if ((0!=data.readInt())) {
            // Bitmap.CREATOR rebuilds the bitmap from what Proxy wrote with writeToParcel.
            _arg0 = android.graphics.Bitmap.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onUpdateThumbnail(_arg0);
          reply.writeNoException();
          return true;
        }
        // No arguments.
        case TRANSACTION_onPresentationInitialized:
        {
          data.enforceInterface(descriptor);
          this.onPresentationInitialized();
          reply.writeNoException();
          return true;
        }
        // One double, read with readDouble to match the writeDouble in Proxy.
        case TRANSACTION_onSetZoomLevel:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          this.onSetZoomLevel(_arg0);
          reply.writeNoException();
          return true;
        }
        // A case that returns a value: after the header, the boolean goes out as int 1 or 0, and
        // Proxy turns it back with a nonzero test.
        case TRANSACTION_isSupportWatchApi:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.isSupportWatchApi(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        // Capture start, cancel and stop, and the three quick take cases after them, carry no
        // arguments.
        case TRANSACTION_onStartCapture:
        {
          data.enforceInterface(descriptor);
          this.onStartCapture();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancelCapture:
        {
          data.enforceInterface(descriptor);
          this.onCancelCapture();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStopCapture:
        {
          data.enforceInterface(descriptor);
          this.onStopCapture();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCompleteQuickTakeRecording:
        {
          data.enforceInterface(descriptor);
          this.onCompleteQuickTakeRecording();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onQuickTakeRecordingLocked:
        {
          data.enforceInterface(descriptor);
          this.onQuickTakeRecordingLocked();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartQuickTakeRecording:
        {
          data.enforceInterface(descriptor);
          this.onStartQuickTakeRecording();
          reply.writeNoException();
          return true;
        }
        // The int result follows the exception header, which is the order Proxy reads them in.
        case TRANSACTION_getVersion:
        {
          data.enforceInterface(descriptor);
          int _result = this.getVersion();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Booleans travel as ints, and any nonzero value reads as true.
        case TRANSACTION_onSetSupported:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onSetSupported(_arg0);
          reply.writeNoException();
          return true;
        }
        // One int, read the same way as in the orientation case.
        case TRANSACTION_onSetDisplayRotation:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onSetDisplayRotation(_arg0);
          reply.writeNoException();
          return true;
        }
        // One string argument.
        case TRANSACTION_onSetSpecificStates:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSetSpecificStates(_arg0);
          reply.writeNoException();
          return true;
        }
        // The same optional-bitmap flag as onUpdateThumbnail, then one more int. The bitmap must
        // be read in full before that int, or rotated would take bitmap bytes.
        case TRANSACTION_onUpdateThumbnail2:
        {
          data.enforceInterface(descriptor);
          android.graphics.Bitmap _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.graphics.Bitmap.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.onUpdateThumbnail2(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        // Three doubles in the order min, max, step, matching Proxy.onSetZoomRange.
        case TRANSACTION_onSetZoomRange:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          double _arg2;
          _arg2 = data.readDouble();
          this.onSetZoomRange(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        // One string argument.
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        // The callback arrives as a binder and is wrapped by the callback interface's own
        // asInterface, which gives a proxy when the registering side is in another process.
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback _arg0;
          _arg0 = com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback.Stub.asInterface(data.readStrongBinder());
          // The boolean result is written as 1 or 0 after the header.
          boolean _result = this.registerCallback(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        // Mirrors registerCallback: the same binder read and the same result layout, under its own
        // code.
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback _arg0;
          _arg0 = com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.unregisterCallback(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        // Codes outside this interface go to Binder.onTransact, which handles the framework's own
        // codes and returns false for the rest.
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * The calling side for a remote binder. Every method obtains a request parcel and a reply
     * parcel and writes the token and the arguments. It then transacts with flags 0, so the caller
     * blocks until the remote returns. If transact reports false, it falls back to the default
     * implementation. Otherwise it reads the exception header and any result. Both parcels are
     * recycled at the end.
     */
    private static class Proxy implements com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl
    {
      /**
       * The remote binder that every call is sent to; set once in the constructor.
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
      /**
       * Not part of the interface; returns the descriptor this proxy writes as its token.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      /**
       * Sends one string; a null string is sent as null.
       */
      @Override public void onCameraStarted(java.lang.String camera_info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // Must be written before any argument, because Stub's enforceInterface reads it first.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(camera_info);
          // Flags 0 make this a two-way call: the thread waits for Stub's reply and can receive an
          // exception from it.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCameraStarted, _data, _reply, 0);
          // A false status means the remote did not handle the code. If a default implementation
          // was set, the call is answered locally and the reply is never read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCameraStarted(camera_info);
            return;
          }
          // Rethrows an exception the remote side wrote into the reply. With the no-exception
          // header it simply returns and the call completes.
          _reply.readException();
        }
        finally {
          // Done in finally, so both parcels go back to the pool even when transact throws
          // RemoteException.
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * No arguments: the request holds only the token.
       */
      @Override public void onCameraTerminated() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCameraTerminated, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCameraTerminated();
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
       * One string, read by the matching Stub case.
       */
      @Override public void onPictureTaken(java.lang.String capturePath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(capturePath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPictureTaken, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPictureTaken(capturePath);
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
       * The start, pause and resume recording proxies send only the token and differ only in the
       * transaction code.
       */
      @Override public void onStartRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPauseRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPauseRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPauseRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onResumeRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResumeRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onResumeRecording();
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
       * One string argument, then the same fallback and exception handling as the calls above.
       */
      @Override public void onStopRecording(java.lang.String videoPath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(videoPath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStopRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStopRecording(videoPath);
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
       * One string, passed as given, including null.
       */
      @Override public void onSetCurrentStates(java.lang.String camera_state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(camera_state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetCurrentStates, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetCurrentStates(camera_state);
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
       * Writes string, int, int in the order Stub reads them.
       */
      @Override public void onSetCameraState(java.lang.String modeName, int isSupported, int timestamp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(modeName);
          _data.writeInt(isSupported);
          _data.writeInt(timestamp);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetCameraState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetCameraState(modeName, isSupported, timestamp);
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
       * Width, then height; swapping them here would swap them at the receiver.
       */
      @Override public void onSetPreviewState(int width, int height) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetPreviewState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetPreviewState(width, height);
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
       * The lens, flash and timer state proxies each send one string under their own code.
       */
      @Override public void onSetLensState(java.lang.String lensState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(lensState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetLensState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetLensState(lensState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetFlashState(java.lang.String flashState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(flashState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetFlashState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetFlashState(flashState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetTimerState(java.lang.String timerState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(timerState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetTimerState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetTimerState(timerState);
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
       * Timer start and cancel send only the token.
       */
      @Override public void onTimerStart() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTimerStart, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTimerStart();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancelTimer() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancelTimer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancelTimer();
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
       * One int, written as given.
       */
      @Override public void onSetOrientationState(int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetOrientationState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetOrientationState(state);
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
       * Burst start sends only the token.
       */
      @Override public void onBurstModeStart() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBurstModeStart, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBurstModeStart();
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
       * One string holding the burst paths.
       */
      @Override public void onBurstModeStop(java.lang.String captureFilePaths) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(captureFilePaths);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBurstModeStop, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBurstModeStop(captureFilePaths);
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
       * One int count.
       */
      @Override public void onPictureTakenCount(int totalCaptureCount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(totalCaptureCount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPictureTakenCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPictureTakenCount(totalCaptureCount);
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
       * The bitmap is optional: a leading int of 1 or 0 tells Stub whether bitmap data follows.
       */
      @Override public void onUpdateThumbnail(android.graphics.Bitmap bitmap) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((bitmap!=null)) {
            _data.writeInt(1);
            // The bitmap writes itself after the flag, and Stub rebuilds it with Bitmap.CREATOR.
            bitmap.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdateThumbnail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUpdateThumbnail(bitmap);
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
       * Only the token.
       */
      @Override public void onPresentationInitialized() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPresentationInitialized, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPresentationInitialized();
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
       * One double, read back with readDouble.
       */
      @Override public void onSetZoomLevel(double zoomLevel) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(zoomLevel);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetZoomLevel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetZoomLevel(zoomLevel);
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
       * Returns the remote's answer. On the fallback path it returns the default implementation's
       * answer instead, which is false for Default.
       */
      @Override public boolean isSupportWatchApi(int apiVersion) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        // Assigned only after readException returns, so an exception from the remote skips the
        // read.
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(apiVersion);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isSupportWatchApi, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isSupportWatchApi(apiVersion);
          }
          _reply.readException();
          // A nonzero int from Stub means true.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned after finally has recycled the parcels; the value was already read out of the
        // reply.
        return _result;
      }
      /**
       * Capture start, cancel and stop send only the token.
       */
      @Override public void onStartCapture() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartCapture, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartCapture();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancelCapture() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancelCapture, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancelCapture();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStopCapture() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStopCapture, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStopCapture();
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
       * This quick take proxy and the next two send only the token.
       */
      @Override public void onCompleteQuickTakeRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCompleteQuickTakeRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCompleteQuickTakeRecording();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onQuickTakeRecordingLocked() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onQuickTakeRecordingLocked, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onQuickTakeRecordingLocked();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartQuickTakeRecording() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartQuickTakeRecording, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartQuickTakeRecording();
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
       * Reads the int that Stub writes after the header; on the fallback path the default
       * implementation answers, 0 for Default.
       */
      @Override public int getVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getVersion();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * The boolean goes out as 1 or 0, and Stub reads any nonzero value as true.
       */
      @Override public void onSetSupported(boolean supported) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((supported)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetSupported, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetSupported(supported);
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
       * One int, like the orientation call.
       */
      @Override public void onSetDisplayRotation(int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetDisplayRotation, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetDisplayRotation(state);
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
       * One string argument.
       */
      @Override public void onSetSpecificStates(java.lang.String special_state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(special_state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetSpecificStates, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetSpecificStates(special_state);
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
       * Flag, optional bitmap, then rotated: the order Stub reads them in.
       */
      @Override public void onUpdateThumbnail2(android.graphics.Bitmap bitmap, int rotated) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((bitmap!=null)) {
            _data.writeInt(1);
            bitmap.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(rotated);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUpdateThumbnail2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUpdateThumbnail2(bitmap, rotated);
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
       * Three doubles: min, max, step.
       */
      @Override public void onSetZoomRange(double minValue, double maxValue, double step) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(minValue);
          _data.writeDouble(maxValue);
          _data.writeDouble(step);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetZoomRange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetZoomRange(minValue, maxValue, step);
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
       * One string argument.
       */
      @Override public void onError(java.lang.String api) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(api);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(api);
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
       * Sends the callback as a strong binder so the remote side can call back into it; a null
       * callback sends a null binder.
       */
      @Override public boolean registerCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().registerCallback(cb);
          }
          _reply.readException();
          // A nonzero int from Stub means registration succeeded.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Same layout as registerCallback, under its own code.
       */
      @Override public boolean unregisterCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().unregisterCallback(cb);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Static, so one default implementation serves every proxy of this interface in the process;
       * it is set through Stub.setDefaultImpl.
       */
      public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in declaration order:
     * onCameraStarted is 1 and unregisterCallback is 38. Both sides must use the same method
     * order, or calls reach the wrong method.
     */
    static final int TRANSACTION_onCameraStarted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onCameraTerminated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onPictureTaken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onStartRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onPauseRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onResumeRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onStopRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onSetCurrentStates = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onSetCameraState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onSetPreviewState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onSetLensState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onSetFlashState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onSetTimerState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onTimerStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_onCancelTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_onSetOrientationState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onBurstModeStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_onBurstModeStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_onPictureTakenCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_onUpdateThumbnail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_onPresentationInitialized = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_onSetZoomLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_isSupportWatchApi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_onStartCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_onCancelCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_onStopCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_onCompleteQuickTakeRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_onQuickTakeRecordingLocked = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_onStartQuickTakeRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_onSetSupported = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_onSetDisplayRotation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_onSetSpecificStates = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    /**
     * onUpdateThumbnail2 has its own code instead of reusing onUpdateThumbnail's, so both calls
     * stay available.
     */
    static final int TRANSACTION_onUpdateThumbnail2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_onSetZoomRange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    /**
     * Only the first non-null implementation is accepted; later calls, or a null argument, return
     * false and leave the stored one unchanged.
     */
    public static boolean setDefaultImpl(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * While this returns null, Proxy ignores a false transact status and goes on to read the
     * reply.
     */
    public static com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidl getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The interface methods, in the order their transaction codes are numbered. Only
   * isSupportWatchApi, getVersion and the two callback methods return a value.
   */
  public void onCameraStarted(java.lang.String camera_info) throws android.os.RemoteException;
  public void onCameraTerminated() throws android.os.RemoteException;
  public void onPictureTaken(java.lang.String capturePath) throws android.os.RemoteException;
  public void onStartRecording() throws android.os.RemoteException;
  public void onPauseRecording() throws android.os.RemoteException;
  public void onResumeRecording() throws android.os.RemoteException;
  public void onStopRecording(java.lang.String videoPath) throws android.os.RemoteException;
  public void onSetCurrentStates(java.lang.String camera_state) throws android.os.RemoteException;
  public void onSetCameraState(java.lang.String modeName, int isSupported, int timestamp) throws android.os.RemoteException;
  public void onSetPreviewState(int width, int height) throws android.os.RemoteException;
  public void onSetLensState(java.lang.String lensState) throws android.os.RemoteException;
  public void onSetFlashState(java.lang.String flashState) throws android.os.RemoteException;
  public void onSetTimerState(java.lang.String timerState) throws android.os.RemoteException;
  public void onTimerStart() throws android.os.RemoteException;
  public void onCancelTimer() throws android.os.RemoteException;
  public void onSetOrientationState(int state) throws android.os.RemoteException;
  public void onBurstModeStart() throws android.os.RemoteException;
  public void onBurstModeStop(java.lang.String captureFilePaths) throws android.os.RemoteException;
  public void onPictureTakenCount(int totalCaptureCount) throws android.os.RemoteException;
  /**
   * The bitmap may be null; Proxy and Stub carry that through the flag int.
   */
  public void onUpdateThumbnail(android.graphics.Bitmap bitmap) throws android.os.RemoteException;
  public void onPresentationInitialized() throws android.os.RemoteException;
  public void onSetZoomLevel(double zoomLevel) throws android.os.RemoteException;
  public boolean isSupportWatchApi(int apiVersion) throws android.os.RemoteException;
  public void onStartCapture() throws android.os.RemoteException;
  public void onCancelCapture() throws android.os.RemoteException;
  public void onStopCapture() throws android.os.RemoteException;
  public void onCompleteQuickTakeRecording() throws android.os.RemoteException;
  public void onQuickTakeRecordingLocked() throws android.os.RemoteException;
  public void onStartQuickTakeRecording() throws android.os.RemoteException;
  public int getVersion() throws android.os.RemoteException;
  public void onSetSupported(boolean supported) throws android.os.RemoteException;
  public void onSetDisplayRotation(int state) throws android.os.RemoteException;
  public void onSetSpecificStates(java.lang.String special_state) throws android.os.RemoteException;
  public void onUpdateThumbnail2(android.graphics.Bitmap bitmap, int rotated) throws android.os.RemoteException;
  public void onSetZoomRange(double minValue, double maxValue, double step) throws android.os.RemoteException;
  public void onError(java.lang.String api) throws android.os.RemoteException;
  /**
   * A null callback is carried as a null binder.
   */
  public boolean registerCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException;
  public boolean unregisterCallback(com.samsung.accessory.saproviders.sacameracontrolprovider.aidl.ICameraControlAidlCallback cb) throws android.os.RemoteException;
}
