/*
 * Defines a two-method callback through which a service channel delivers incoming messages and
 * errors as Bundles over Binder. Proxy.onRead sends transaction 1 and Proxy.onError sends
 * transaction 2. Stub.onTransact dispatches on the same numbers, rebuilds the Bundle from its null
 * flag and payload, and calls the subclass's onRead or onError. The two sides must keep this
 * numbering in step, or messages would arrive as errors. Default ignores both calls, and the
 * single static default implementation on Proxy stands in only when a transaction reports it was
 * not handled.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISAServiceChannelCallback extends IInterface {
   void onError(Bundle error) throws RemoteException;

   void onRead(Bundle message) throws RemoteException;

   /**
    * Ignores both calls and returns null from asBinder, so it has no Binder object to send
    * elsewhere.
    */
   public static class Default implements ISAServiceChannelCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onError(Bundle error) throws RemoteException {
      }

      public void onRead(Bundle message) throws RemoteException {
      }
   }

   public abstract static class Stub extends Binder implements ISAServiceChannelCallback {
      private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAServiceChannelCallback";
      /**
       * These values match the literal codes used in Proxy and onTransact. onRead is 1 and onError
       * is 2, whatever order the methods are declared in.
       */
      static final int TRANSACTION_onError = 2;
      static final int TRANSACTION_onRead = 1;

      public Stub() {
         this.attachInterface(this, "com.samsung.accessory.api.ISAServiceChannelCallback");
      }

      /**
       * A null binder gives null. A binder from this process registered under the same descriptor
       * returns its local object directly; any other binder is wrapped in a new Proxy that
       * marshals each call.
       */
      public static ISAServiceChannelCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.accessory.api.ISAServiceChannelCallback");
            return iin != null && iin instanceof ISAServiceChannelCallback ? (ISAServiceChannelCallback)iin : new Proxy(obj);
         }
      }

      public static ISAServiceChannelCallback getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Only one non-null implementation can be stored. A null first argument returns false and
       * stores nothing, and a second call after a successful one throws.
       */
      public static boolean setDefaultImpl(ISAServiceChannelCallback impl) {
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
         // Dispatch checks code 1 first, then 2, then the descriptor query, which only writes the
         // descriptor string. Any remaining code goes to Binder's default handling.
         if (code != 1) {
            if (code != 2) {
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               }

               reply.writeString("com.samsung.accessory.api.ISAServiceChannelCallback");
               return true;
            } else {
               // Rejects callers whose interface token differs from this descriptor. A flag of 0
               // yields a null error Bundle, and any other value means a Bundle follows in the
               // parcel.
               data.enforceInterface("com.samsung.accessory.api.ISAServiceChannelCallback");
               Bundle error;
               if (data.readInt() != 0) {
                  error = Bundle.CREATOR.createFromParcel(data);
               } else {
                  error = null;
               }

               this.onError(error);
               reply.writeNoException();
               return true;
            }
         } else {
            // Same unmarshalling as the error path, but the Bundle is handed to onRead.
            data.enforceInterface("com.samsung.accessory.api.ISAServiceChannelCallback");
            Bundle message;
            if (data.readInt() != 0) {
               message = Bundle.CREATOR.createFromParcel(data);
            } else {
               message = null;
            }

            this.onRead(message);
            reply.writeNoException();
            return true;
         }
      }

      private static class Proxy implements ISAServiceChannelCallback {
         public static ISAServiceChannelCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.samsung.accessory.api.ISAServiceChannelCallback";
         }

         public void onError(Bundle error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAServiceChannelCallback");
               // Writes 1 and then the Bundle, or only 0 when error is null, so the receiver can
               // tell an absent Bundle from an empty one.
               if (error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Flags 0 make the call wait for the receiver. If transact returns false and a
               // default implementation exists, the call runs on that locally; otherwise
               // readException rethrows any exception recorded by the receiver.
               if (!this.mRemote.transact(2, data, reply, 0) && ISAServiceChannelCallback.Stub.getDefaultImpl() != null) {
                  ISAServiceChannelCallback.Stub.getDefaultImpl().onError(error);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void onRead(Bundle message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAServiceChannelCallback");
               if (message != null) {
                  data.writeInt(1);
                  message.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Uses code 1, which onTransact maps to onRead. Changing it on one side only would
               // route messages to onError.
               if (!this.mRemote.transact(1, data, reply, 0) && ISAServiceChannelCallback.Stub.getDefaultImpl() != null) {
                  ISAServiceChannelCallback.Stub.getDefaultImpl().onRead(message);
               } else {
                  reply.readException();
               }
            } finally {
               // Recycling in finally returns both parcels to the pool even when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
