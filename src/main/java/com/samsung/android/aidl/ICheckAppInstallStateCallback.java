/*
 * Delivers a package name and an integer state from one process to another over Binder. Receivers
 * extend Stub and implement packageInstalled, which onTransact invokes after checking the
 * interface token on transaction 1. Senders call asInterface and, when the binder is remote, go
 * through Proxy, which writes the token, the string and the int into a Parcel and transacts.
 */
package com.samsung.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICheckAppInstallStateCallback
  extends IInterface
{
  public abstract void packageInstalled(String packageName, int state)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ICheckAppInstallStateCallback
  {
    /**
     * Token string shared by both ends; Proxy writes it first and enforceInterface in onTransact
     * checks it before any argument is read.
     */
    private static final String DESCRIPTOR = "com.samsung.android.aidl.ICheckAppInstallStateCallback";
    static final int TRANSACTION_packageInstalled = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.aidl.ICheckAppInstallStateCallback");
    }
    
    public static ICheckAppInstallStateCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // A same-process implementation found here is used directly instead of through Proxy.
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.aidl.ICheckAppInstallStateCallback");
      if ((localInterface != null) && ((localInterface instanceof ICheckAppInstallStateCallback))) {
        return (ICheckAppInstallStateCallback)localInterface;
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
        reply.writeString("com.samsung.android.aidl.ICheckAppInstallStateCallback");
        return true;
      case 1: 
        // Reading the string and then the int mirrors the write order in packageInstalled below.
        data.enforceInterface("com.samsung.android.aidl.ICheckAppInstallStateCallback");
        packageInstalled(data.readString(), data.readInt());
        return true;
      }
    }
    
    private static class Proxy
      implements ICheckAppInstallStateCallback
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
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.aidl.ICheckAppInstallStateCallback";
      }
      
      public void packageInstalled(String packageName, int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        for (;;)
        {
          try
          {
            data.writeInterfaceToken("com.samsung.android.aidl.ICheckAppInstallStateCallback");
            data.writeString(packageName);
            data.writeInt(state);
            // The reply parcel is null, so no result is read after the transaction.
            this.mRemote.transact(1, data, null, 1);
            return;
          }
          finally
          {
            // Runs on return or on a thrown RemoteException, so the obtained parcel goes back to
            // the pool in both cases.
            data.recycle();
          }
        }
      }
    }
  }
}
