/*
 * Receives a ReportWrongCityInfo item as an RxJava Consumer. It hands that item and the listener
 * captured at construction to a static RequestManager method, and any exception from the cast or
 * the method leaves accept unchanged.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;

import io.reactivex.functions.Consumer;


final class ReportWrongCityConsumer implements Consumer {
   /**
    * Fixed per instance; every factory call builds a new consumer for the listener it is given.
    */
   private final IRequestManager.RequestListener requestListener;

   private ReportWrongCityConsumer(IRequestManager.RequestListener requestListener) {
      this.requestListener = requestListener;
   }

   private static Consumer create(IRequestManager.RequestListener requestListener) {
      return new ReportWrongCityConsumer(requestListener);
   }

   public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
      return new ReportWrongCityConsumer(requestListener);
   }

   @Override
   public void accept(Object obj) {
      try {
         // A null obj passes the cast as null; an object of another type throws
         // ClassCastException, which is rethrown as is.
         RequestManager._lambda$sendReportWrongCity$54(this.requestListener, (ReportWrongCityInfo) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
