/*
 * Receives a BriefInfo item as an RxJava Consumer. It hands that item and the listener captured at
 * construction to a static RequestManager method, and any exception from the cast or the method
 * escapes accept unchanged.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.BriefInfo;

import io.reactivex.functions.Consumer;


final class GeoMarkerDataConsumer implements Consumer {
   /**
    * Fixed per instance; each factory call wraps the listener passed to it in a fresh consumer.
    */
   private final IRequestManager.RequestListener requestListener;

   private GeoMarkerDataConsumer(IRequestManager.RequestListener requestListener) {
      this.requestListener = requestListener;
   }

   private static Consumer create(IRequestManager.RequestListener requestListener) {
      return new GeoMarkerDataConsumer(requestListener);
   }

   public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
      return new GeoMarkerDataConsumer(requestListener);
   }

   @Override
   public void accept(Object obj) {
      try {
         // A null obj passes the cast as null; a non-BriefInfo object throws ClassCastException,
         // which is rethrown below.
         RequestManager._lambda$getGeoMarkerData$38(this.requestListener, (BriefInfo) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
