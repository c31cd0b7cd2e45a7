/*
 * Turns each Boolean item into the value returned by an instance method on the captured
 * RequestManager, passing along the captured listener. Both fields are fixed at construction, so
 * calls differ only in the Boolean. Exceptions thrown by the cast or the method leave apply
 * unchanged.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;


final class RecommendedCitiesFunction implements Function {
   private final RequestManager requestManager;
   private final IRequestManager.RequestListener requestListener;

   private RecommendedCitiesFunction(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
      this.requestManager = requestManager;
      this.requestListener = requestListener;
   }

   private static Function create(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
      return new RecommendedCitiesFunction(requestManager, requestListener);
   }

   public static Function lambdaFactory$(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
      return new RecommendedCitiesFunction(requestManager, requestListener);
   }

   @Override
   public Object apply(Object obj) {
      try {
         // A null obj reaches the method as null; a non-Boolean fails the cast, and the
         // ClassCastException is rethrown below.
         return this.requestManager._lambda$getRecommendedCities$49(this.requestListener, (Boolean) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased, so this cast never fails and the original throwable propagates as is.
      throw (T) thrown;
   }
}
