/*
 * Receives an UpdateCheckInfo item as an RxJava Consumer. It passes that item, together with the
 * listener captured at construction, to a static RequestManager method, and any failure there
 * propagates unchanged out of accept.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.UpdateCheckInfo;

import io.reactivex.functions.Consumer;


final class AppsUpdateConsumer implements Consumer {
   /**
    * Set once per instance; each lambdaFactory$ call builds a new consumer around the listener it
    * is given.
    */
   private final IRequestManager.RequestListener requestListener;

   private AppsUpdateConsumer(IRequestManager.RequestListener requestListener) {
      this.requestListener = requestListener;
   }

   private static Consumer create(IRequestManager.RequestListener requestListener) {
      return new AppsUpdateConsumer(requestListener);
   }

   public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
      return new AppsUpdateConsumer(requestListener);
   }

   @Override
   public void accept(Object obj) {
      try {
         // A null obj passes the cast as null; a value of another type throws ClassCastException,
         // which the catch below rethrows as is.
         RequestManager._lambda$checkAppsUpdate$58(this.requestListener, (UpdateCheckInfo) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
