/*
 * Turns each Boolean item into the value returned by an instance method of the captured
 * RequestManager. The captured Context, three strings and listener are passed along with the
 * Boolean. Every field is fixed at construction, so repeated calls differ only in the Boolean.
 * Exceptions, checked ones included, leave apply unchanged.
 */
package com.samsung.android.weather.network;

import android.content.Context;

import io.reactivex.functions.Function;


final class GeoMarkerDataFunction implements Function {
   private final RequestManager requestManager;
   private final Context context;
   /**
    * str, str2 and str3 keep the order of the constructor arguments and reach the method in that
    * same order, so swapping arguments at the factory call changes what the method receives
    * without any compile error.
    */
   private final String str;
   private final String str2;
   private final String str3;
   private final IRequestManager.RequestListener requestListener;

   private GeoMarkerDataFunction(RequestManager requestManager, Context context, String str, String str2, String str3, IRequestManager.RequestListener requestListener) {
      this.requestManager = requestManager;
      this.context = context;
      this.str = str;
      this.str2 = str2;
      this.str3 = str3;
      this.requestListener = requestListener;
   }

   private static Function create(RequestManager requestManager, Context context, String str, String str2, String str3, IRequestManager.RequestListener requestListener) {
      return new GeoMarkerDataFunction(requestManager, context, str, str2, str3, requestListener);
   }

   public static Function lambdaFactory$(RequestManager requestManager, Context context, String str, String str2, String str3, IRequestManager.RequestListener requestListener) {
      return new GeoMarkerDataFunction(requestManager, context, str, str2, str3, requestListener);
   }

   @Override
   public Object apply(Object obj) {
      try {
         // A null obj reaches the method as null; an object that is not a Boolean fails the cast
         // instead.
         return this.requestManager._lambda$getGeoMarkerData$37(this.context, this.str, this.str2, this.str3, this.requestListener, (Boolean) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because T is erased, this cast never fails, and the original throwable is thrown as it is.
      throw (T) thrown;
   }
}
