/*
 * Receives an ArrayList item as an RxJava Consumer. It passes the list and the listener captured
 * at construction to a static RequestManager method, and anything thrown leaves accept unchanged.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class ThemeCategoriesConsumer implements Consumer {
   /**
    * Set once per instance; each lambdaFactory$ call creates a fresh consumer for its listener.
    */
   private final IRequestManager.RequestListener requestListener;

   private ThemeCategoriesConsumer(IRequestManager.RequestListener requestListener) {
      this.requestListener = requestListener;
   }

   private static Consumer create(IRequestManager.RequestListener requestListener) {
      return new ThemeCategoriesConsumer(requestListener);
   }

   public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
      return new ThemeCategoriesConsumer(requestListener);
   }

   @Override
   public void accept(Object obj) {
      try {
         // Only the list class is checked by this cast, not the elements inside it; a null obj
         // passes as null.
         RequestManager._lambda$getThemeCategories$42(this.requestListener, (ArrayList) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
