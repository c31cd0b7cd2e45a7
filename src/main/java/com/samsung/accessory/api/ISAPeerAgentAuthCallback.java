/*
 * Defines a one-method callback that carries an authentication result Bundle between processes
 * over Binder. A caller gets a Proxy from Stub.asInterface, and its onPeerAgentAuthenticated
 * writes a null flag and the Bundle into a Parcel and sends transaction 1. In the receiving
 * process, Stub.onTransact reads the flag and Bundle back and calls the subclass's implementation.
 * Default ignores the call, and the static default implementation held by Proxy is used only when
 * a transaction reports it was not handled.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISAPeerAgentAuthCallback extends IInterface {
   void onPeerAgentAuthenticated(Bundle response) throws RemoteException;

   /**
    * Ignores every call and returns null from asBinder, so it has no Binder object to hand to
    * another process.
    */
   public static class Default implements ISAPeerAgentAuthCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onPeerAgentAuthenticated(Bundle response) throws RemoteException {
      }
   }

   public abstract static class Stub extends Binder implements ISAPeerAgentAuthCallback {
      private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAPeerAgentAuthCallback";
      static final int TRANSACTION_onPeerAgentAuthenticated = 1;

      public Stub() {
         this.attachInterface(this, "com.samsung.accessory.api.ISAPeerAgentAuthCallback");
      }

      /**
       * Returns null for a null binder. If the binder belongs to this process and was registered
       * under the same descriptor, the local object is returned directly and calls skip
       * marshalling; otherwise calls go through a new Proxy.
       */
      public static ISAPeerAgentAuthCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
            return iin != null && iin instanceof ISAPeerAgentAuthCallback ? (ISAPeerAgentAuthCallback)iin : new Proxy(obj);
         }
      }

      public static ISAPeerAgentAuthCallback getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Accepts only one non-null implementation per process. A null argument returns false and
       * leaves it unset, and any call after one has been stored throws, even a call with null.
       */
      public static boolean setDefaultImpl(ISAPeerAgentAuthCallback impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Code 1 is the only method. The other handled code only writes the descriptor string
         // into the reply, and every other code falls through to Binder's own handling.
         if (code != 1) {
            if (code != 1598968902) {
               return super.onTransact(code, data, reply, flags);
            }

            reply.writeString("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
            return true;
         } else {
            // Fails if the sender's interface token differs from this descriptor. The int that
            // follows is Proxy's null flag: 0 gives a null Bundle, and any other value means a
            // Bundle follows.
            data.enforceInterface("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
            Bundle bundle;
            if (data.readInt() != 0) {
               bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
               bundle = null;
            }

            this.onPeerAgentAuthenticated(bundle);
            reply.writeNoException();
            return true;
         }
      }

      private static class Proxy implements ISAPeerAgentAuthCallback {
         public static ISAPeerAgentAuthCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.samsung.accessory.api.ISAPeerAgentAuthCallback";
         }

         public void onPeerAgentAuthenticated(Bundle response) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAPeerAgentAuthCallback");
               // Writes 1 followed by the Bundle, or only 0 for null, which is the layout
               // onTransact reads back.
               if (response != null) {
                  data.writeInt(1);
                  response.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 make the call synchronous, so it waits for the receiver to return. A
               // false result runs the call locally, but only if a default implementation is set;
               // otherwise readException rethrows any exception the remote side wrote.
               if (!this.mRemote.transact(1, data, reply, 0) && ISAPeerAgentAuthCallback.Stub.getDefaultImpl() != null) {
                  ISAPeerAgentAuthCallback.Stub.getDefaultImpl().onPeerAgentAuthenticated(response);
               } else {
                  reply.readException();
               }
            } finally {
               // Both parcels go back to the pool whether the transaction returns normally or
               // throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
