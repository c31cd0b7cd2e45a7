/*
 * Carries a package name and an integer result from one process to another over Binder. A receiver
 * subclasses Stub and implements cancelInstallResult, which onTransact calls for transaction 1. A
 * sender gets the interface from asInterface, and for a remote binder its Proxy packs the same two
 * values into a Parcel and sends them.
 */
package com.samsung.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICancelInstallCallback
  extends IInterface
{
  public abstract void cancelInstallResult(String packageName, int result)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ICancelInstallCallback
  {
    private static final String DESCRIPTOR = "com.samsung.android.aidl.ICancelInstallCallback";
    static final int TRANSACTION_cancelInstallResult = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.aidl.ICancelInstallCallback");
    }
    
    public static ICancelInstallCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A binder living in this process that already implements the interface is returned as is,
      // so the call skips marshalling; any other binder is wrapped in a Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.aidl.ICancelInstallCallback");
      if ((localInterface != null) && ((localInterface instanceof ICancelInstallCallback))) {
        return (ICancelInstallCallback)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1598968902: 
        reply.writeString("com.samsung.android.aidl.ICancelInstallCallback");
        return true;
      case 1: 
        // Arguments are read string first, then int, the same order Proxy writes them; changing
        // either side alone misreads the call.
        data.enforceInterface("com.samsung.android.aidl.ICancelInstallCallback");
        cancelInstallResult(data.readString(), data.readInt());
        return true;
      }
    }
    
    private static class Proxy
      implements ICancelInstallCallback
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void cancelInstallResult(String packageName, int result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        for (;;)
        {
          // The loop body returns on its first pass, and finally recycles the parcel whether
          // transact returns or throws.
          try
          {
            data.writeInterfaceToken("com.samsung.android.aidl.ICancelInstallCallback");
            data.writeString(packageName);
            data.writeInt(result);
            // No reply parcel is passed, so nothing is read back after the call.
            this.mRemote.transact(1, data, null, 1);
            return;
          }
          finally
          {
            data.recycle();
          }
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.aidl.ICancelInstallCallback";
      }
    }
  }
}
