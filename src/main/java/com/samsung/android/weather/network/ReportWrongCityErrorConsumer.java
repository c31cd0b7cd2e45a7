/*
 * Passes each Throwable it receives as an RxJava Consumer to a static RequestManager handler. It
 * has no fields besides the shared instance, so every caller gets the same object.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;


final class ReportWrongCityErrorConsumer implements Consumer {
   /**
    * Created when the class loads; lambdaFactory$ returns it each time.
    */
   private static final ReportWrongCityErrorConsumer instance = new ReportWrongCityErrorConsumer();

   private ReportWrongCityErrorConsumer() {
   }

   public static Consumer lambdaFactory$() {
      return instance;
   }

   @Override
   public void accept(Object obj) {
      try {
         RequestManager._lambda$sendReportWrongCity$55((Throwable) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
