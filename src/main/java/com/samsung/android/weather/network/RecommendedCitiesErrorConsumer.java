/*
 * Forwards each Throwable it receives as an RxJava Consumer to a static RequestManager handler. It
 * keeps no per-call state, so one shared instance is enough for every subscriber.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;


final class RecommendedCitiesErrorConsumer implements Consumer {
   /**
    * Built once at class load and returned by every lambdaFactory$ call.
    */
   private static final RecommendedCitiesErrorConsumer instance = new RecommendedCitiesErrorConsumer();

   private RecommendedCitiesErrorConsumer() {
   }

   public static Consumer lambdaFactory$() {
      return instance;
   }

   @Override
   public void accept(Object obj) {
      try {
         RequestManager._lambda$getRecommendedCities$51((Throwable) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
