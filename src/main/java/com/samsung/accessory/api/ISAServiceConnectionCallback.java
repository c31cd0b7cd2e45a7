/*
 * Defines a two-method callback that reports the outcome of a service connection and its later
 * loss, each as a Bundle sent over Binder. A caller holds a Proxy from Stub.asInterface:
 * onConnectionResponse sends transaction 1 and onConnectionLost sends transaction 2.
 * Stub.onTransact maps the same codes back to the subclass's methods after rebuilding the Bundle.
 * Both sides write and read each Bundle as an int null flag followed by the Bundle, so they must
 * change together. Default does nothing, and the static default on Proxy is called only when a
 * transaction is reported as not handled.
 */
package com.samsung.accessory.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISAServiceConnectionCallback extends IInterface {
   void onConnectionLost(Bundle error) throws RemoteException;

   void onConnectionResponse(Bundle response) throws RemoteException;

   /**
    * A no-op implementation whose asBinder returns null, so it has no Binder object to pass across
    * processes.
    */
   public static class Default implements ISAServiceConnectionCallback {
      public IBinder asBinder() {
         return null;
      }

      public void onConnectionLost(Bundle error) throws RemoteException {
      }

      public void onConnectionResponse(Bundle response) throws RemoteException {
      }
   }

   public abstract static class Stub extends Binder implements ISAServiceConnectionCallback {
      private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAServiceConnectionCallback";
      /**
       * onConnectionResponse is 1 and onConnectionLost is 2. Proxy and onTransact use the same
       * numbers as literals, so any change must be made in all three places.
       */
      static final int TRANSACTION_onConnectionLost = 2;
      static final int TRANSACTION_onConnectionResponse = 1;

      public Stub() {
         this.attachInterface(this, "com.samsung.accessory.api.ISAServiceConnectionCallback");
      }

      /**
       * Null in gives null out. If the binder carries a local interface under this descriptor,
       * calls go straight to that object in this process; otherwise a Proxy marshals every call
       * into a transaction.
       */
      public static ISAServiceConnectionCallback asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.accessory.api.ISAServiceConnectionCallback");
            return iin != null && iin instanceof ISAServiceConnectionCallback ? (ISAServiceConnectionCallback)iin : new Proxy(obj);
         }
      }

      public static ISAServiceConnectionCallback getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Stores the fallback only once. A null argument returns false without storing anything, and
       * once a value is stored every further call throws IllegalStateException.
       */
      public static boolean setDefaultImpl(ISAServiceConnectionCallback impl) {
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
         // Code 1 is checked before 2, and then the descriptor query, which replies with the
         // descriptor string only. Unknown codes are passed to Binder's own onTransact.
         if (code != 1) {
            if (code != 2) {
               if (code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               }

               reply.writeString("com.samsung.accessory.api.ISAServiceConnectionCallback");
               return true;
            } else {
               // Rejects a parcel whose interface token does not match. A leading 0 gives a null
               // error, and any nonzero value means a Bundle follows.
               data.enforceInterface("com.samsung.accessory.api.ISAServiceConnectionCallback");
               Bundle error;
               if (data.readInt() != 0) {
                  error = Bundle.CREATOR.createFromParcel(data);
               } else {
                  error = null;
               }

               this.onConnectionLost(error);
               reply.writeNoException();
               return true;
            }
         } else {
            // Same token check and null-flag read as above, but the resulting Bundle goes to
            // onConnectionResponse.
            data.enforceInterface("com.samsung.accessory.api.ISAServiceConnectionCallback");
            Bundle response;
            if (data.readInt() != 0) {
               response = Bundle.CREATOR.createFromParcel(data);
            } else {
               response = null;
            }

            this.onConnectionResponse(response);
            reply.writeNoException();
            return true;
         }
      }

      private static class Proxy implements ISAServiceConnectionCallback {
         public static ISAServiceConnectionCallback sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.samsung.accessory.api.ISAServiceConnectionCallback";
         }

         public void onConnectionLost(Bundle error) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAServiceConnectionCallback");
               // A null error is sent as a lone 0; otherwise 1 is written and then the Bundle,
               // matching what onTransact expects.
               if (error != null) {
                  data.writeInt(1);
                  error.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // With flags 0 the caller blocks until onConnectionLost returns on the other side.
               // A false result from transact runs the default implementation locally when one is
               // set; otherwise readException rethrows an exception the receiver wrote.
               if (!this.mRemote.transact(2, data, reply, 0) && ISAServiceConnectionCallback.Stub.getDefaultImpl() != null) {
                  ISAServiceConnectionCallback.Stub.getDefaultImpl().onConnectionLost(error);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void onConnectionResponse(Bundle response) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.samsung.accessory.api.ISAServiceConnectionCallback");
               if (response != null) {
                  data.writeInt(1);
                  response.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 1 selects onConnectionResponse in onTransact. A false return from transact
               // falls back to the default implementation only when one has been set.
               if (!this.mRemote.transact(1, data, reply, 0) && ISAServiceConnectionCallback.Stub.getDefaultImpl() != null) {
                  ISAServiceConnectionCallback.Stub.getDefaultImpl().onConnectionResponse(response);
               } else {
                  reply.readException();
               }
            } finally {
               // The finally block releases both parcels even if the remote call or readException
               // throws.
               reply.recycle();
               data.recycle();
            }

         }
      }
   }
}
