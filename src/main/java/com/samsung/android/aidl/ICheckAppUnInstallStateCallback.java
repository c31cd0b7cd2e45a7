/*
 * Lets one process pass another, over Binder, a package name with an integer state through
 * packageUnInstalled. Stub is the receiving side: its constructor registers itself under the
 * descriptor, and onTransact decodes transaction 1 and forwards the values to the subclass. Proxy
 * is the sending side that asInterface returns for a binder from another process; it serialises
 * the values in the order Stub reads them.
 */
package com.samsung.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ICheckAppUnInstallStateCallback
  extends IInterface
{
  public abstract void packageUnInstalled(String packageName, int state)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ICheckAppUnInstallStateCallback
  {
    private static final String DESCRIPTOR = "com.samsung.android.aidl.ICheckAppUnInstallStateCallback";
    static final int TRANSACTION_packageUnInstalled = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.aidl.ICheckAppUnInstallStateCallback");
    }
    
    /**
     * A null binder yields null rather than a Proxy, so callers must check the result before
     * calling packageUnInstalled.
     */
    public static ICheckAppUnInstallStateCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.aidl.ICheckAppUnInstallStateCallback");
      if ((localInterface != null) && ((localInterface instanceof ICheckAppUnInstallStateCallback))) {
        return (ICheckAppUnInstallStateCallback)localInterface;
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
      // Codes other than the two handled fall through to the default Binder handling.
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // Answers a descriptor query by writing the interface name into the reply.
      case 1598968902: 
        reply.writeString("com.samsung.android.aidl.ICheckAppUnInstallStateCallback");
        return true;
      case 1: 
        data.enforceInterface("com.samsung.android.aidl.ICheckAppUnInstallStateCallback");
        packageUnInstalled(data.readString(), data.readInt());
        return true;
      }
    }
    
    private static class Proxy
      implements ICheckAppUnInstallStateCallback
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
        return "com.samsung.android.aidl.ICheckAppUnInstallStateCallback";
      }
      
      public void packageUnInstalled(String packageName, int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        // Runs once: the try returns after the transaction and the finally recycles the parcel,
        // also when transact throws.
        for (;;)
        {
          try
          {
            data.writeInterfaceToken("com.samsung.android.aidl.ICheckAppUnInstallStateCallback");
            data.writeString(packageName);
            data.writeInt(state);
            // Sent with a null reply parcel, so the method returns without reading anything back.
            this.mRemote.transact(1, data, null, 1);
            return;
          }
          finally
          {
            data.recycle();
          }
        }
      }
    }
  }
}
