/*
 * Maps each Boolean item to the result of an instance method on the captured RequestManager,
 * passing along the captured Context and listener. All three fields are fixed in the constructor,
 * so one function always calls the same manager with the same arguments, and only the Boolean
 * changes from call to call.
 */
package com.samsung.android.weather.network;

import android.content.Context;

import io.reactivex.functions.Function;


final class AppsUpdateFunction implements Function {
   private final RequestManager requestManager;
   private final Context context;
   private final IRequestManager.RequestListener requestListener;

   private AppsUpdateFunction(RequestManager requestManager, Context context, IRequestManager.RequestListener requestListener) {
      this.requestManager = requestManager;
      this.context = context;
      this.requestListener = requestListener;
   }

   private static Function create(RequestManager requestManager, Context context, IRequestManager.RequestListener requestListener) {
      return new AppsUpdateFunction(requestManager, context, requestListener);
   }

   public static Function lambdaFactory$(RequestManager requestManager, Context context, IRequestManager.RequestListener requestListener) {
      return new AppsUpdateFunction(requestManager, context, requestListener);
   }

   @Override
   public Object apply(Object obj) {
      try {
         // A null obj reaches the method as null, while a non-Boolean fails the cast; either way,
         // anything thrown leaves through rethrow unchanged.
         return this.requestManager._lambda$checkAppsUpdate$57(this.context, this.requestListener, (Boolean) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so it never fails, and the original throwable is what
      // propagates; the RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
