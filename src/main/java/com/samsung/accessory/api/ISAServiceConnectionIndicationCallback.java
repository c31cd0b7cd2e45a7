/*
 * Defines a one-method callback through which a request for a service connection is delivered to
 * the receiving side as a Bundle over Binder. Proxy.onServiceConnectionRequested writes an int
 * null flag and the Bundle and sends transaction 1. On the receiving side, Stub.onTransact checks
 * the interface token, rebuilds the Bundle and calls the subclass's implementation. Default
 * ignores the call, and the static default implementation on Proxy is used only when the
 * transaction reports it was not handled.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISAServiceConnectionIndicationCallback extends IInterface {
   void onServiceConnectionRequested(Bundle indication) throws RemoteException;

   /**
    * Does nothing and returns null from asBinder, so it has no Binder object to send.
    */
   public static class Default implements ISAServiceConnectionIndicationCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onServiceConnectionRequested(Bundle indication) throws RemoteException {
      }
   }

   public abstract static class Stub extends Binder implements ISAServiceConnectionIndicationCallback {
      private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAServiceConnectionIndicationCallback";
      static final int TRANSACTION_onServiceConnectionRequested = 1;

      public Stub() {
         this.attachInterface(this, "com.samsung.accessory.api.ISAServiceConnectionIndicationCallback");
      }

      /**
       * Returns null for a null binder and the local object when the binder was registered in this
       * process under the same descriptor. Any other binder is wrapped in a new Proxy, so each
       * call becomes a transaction.
       */
      public static ISAServiceConnectionIndicationCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.accessory.api.ISAServiceConnectionIndicationCallback");
            return iin != null && iin instanceof ISAServiceConnectionIndicationCallback ? (ISAServiceConnectionIndicationCallback)iin : new Proxy(obj);
         }
      }

      public static ISAServiceConnectionIndicationCallback getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Only one non-null default can ever be set. A null argument returns false and stores
       * nothing, and any call after a successful one throws.
       */
      public static boolean setDefaultImpl(ISAServiceConnectionIndicationCallback impl) {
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
         // Transaction 1 is the only method. The other handled code just writes back the
         // descriptor, and all other codes go to Binder's default handling.
         if (code != 1) {
            if (code != 1598968902) {
               return super.onTransact(code, data, reply, flags);
            }

            reply.writeString("com.samsung.accessory.api.ISAServiceConnectionIndicationCallback");
            return true;
         } else {
            // Throws if the interface token does not match this descriptor. A flag of 0 yields a
            // null indication, and any other value means a Bundle follows.
            data.enforceInterface("com.samsung.accessory.api.ISAServiceConnectionIndicationCallback");
            Bundle indication;
            if (data.readInt() != 0) {
               indication = Bundle.CREATOR.createFromParcel(data);
            } else {
               indication = null;
            }

            this.onServiceConnectionRequested(indication);
            reply.writeNoException();
            return true;
         }
      }

      private static class Proxy implements ISAServiceConnectionIndicationCallback {
         public static ISAServiceConnectionIndicationCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.samsung.accessory.api.ISAServiceConnectionIndicationCallback";
         }

         public void onServiceConnectionRequested(Bundle indication) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAServiceConnectionIndicationCallback");
               // Sends 1 and the Bundle, or only 0 for null, which is the order onTransact reads.
               if (indication != null) {
                  data.writeInt(1);
                  indication.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 make the call wait for the receiver. If transact returns false and a
               // default implementation is set, the call runs on it locally; otherwise
               // readException rethrows any exception the receiver recorded.
               if (!this.mRemote.transact(1, data, reply, 0) && ISAServiceConnectionIndicationCallback.Stub.getDefaultImpl() != null) {
                  ISAServiceConnectionIndicationCallback.Stub.getDefaultImpl().onServiceConnectionRequested(indication);
               } else {
                  reply.readException();
               }
            } finally {
               // Both parcels are recycled in finally, so they return to the pool even when the
               // call throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
