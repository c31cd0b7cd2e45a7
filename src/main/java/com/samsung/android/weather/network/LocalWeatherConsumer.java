/*
 * Receives a WeatherInfo item as an RxJava Consumer. It passes that item and the listener captured
 * at construction to a static RequestManager method, and any exception raised there or by the cast
 * escapes accept unchanged.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import io.reactivex.functions.Consumer;


final class LocalWeatherConsumer implements Consumer {
   /**
    * Fixed per instance; every factory call makes a new consumer for the listener it receives.
    */
   private final IRequestManager.RequestListener requestListener;

   private LocalWeatherConsumer(IRequestManager.RequestListener requestListener) {
      this.requestListener = requestListener;
   }

   private static Consumer create(IRequestManager.RequestListener requestListener) {
      return new LocalWeatherConsumer(requestListener);
   }

   public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
      return new LocalWeatherConsumer(requestListener);
   }

   @Override
   public void accept(Object obj) {
      try {
         // A null obj passes the cast as null; a non-WeatherInfo value throws ClassCastException,
         // which the catch rethrows.
         RequestManager._lambda$getLocalWeather$4(this.requestListener, (WeatherInfo) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
