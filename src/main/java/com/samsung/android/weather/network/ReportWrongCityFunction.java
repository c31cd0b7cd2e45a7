/*
 * Maps each Boolean item to the value returned by an instance method on the captured
 * RequestManager. The captured six strings and listener are passed along with it, with no Context
 * involved. All fields are fixed in the constructor, so repeated calls differ only in the Boolean.
 * Exceptions of any kind propagate out of apply unchanged.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;


final class ReportWrongCityFunction implements Function {
   private final RequestManager requestManager;
   /**
    * str through str6 are forwarded in the same order they were passed to the constructor. With
    * six String parameters, the compiler cannot catch arguments given in the wrong order at the
    * factory call.
    */
   private final String str;
   private final String str2;
   private final String str3;
   private final String str4;
   private final String str5;
   private final String str6;
   private final IRequestManager.RequestListener requestListener;

   private ReportWrongCityFunction(RequestManager requestManager, String str, String str2, String str3, String str4, String str5, String str6, IRequestManager.RequestListener requestListener) {
      this.requestManager = requestManager;
      this.str = str;
      this.str2 = str2;
      this.str3 = str3;
      this.str4 = str4;
      this.str5 = str5;
      this.str6 = str6;
      this.requestListener = requestListener;
   }

   private static Function create(RequestManager requestManager, String str, String str2, String str3, String str4, String str5, String str6, IRequestManager.RequestListener requestListener) {
      return new ReportWrongCityFunction(requestManager, str, str2, str3, str4, str5, str6, requestListener);
   }

   public static Function lambdaFactory$(RequestManager requestManager, String str, String str2, String str3, String str4, String str5, String str6, IRequestManager.RequestListener requestListener) {
      return new ReportWrongCityFunction(requestManager, str, str2, str3, str4, str5, str6, requestListener);
   }

   @Override
   public Object apply(Object obj) {
      try {
         // A null obj reaches the method as null; a non-Boolean fails the cast and is rethrown
         // unchanged below.
         return this.requestManager._lambda$sendReportWrongCity$53(this.str, this.str2, this.str3, this.str4, this.str5, this.str6, this.requestListener, (Boolean) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because of erasure the cast to T never fails, so the caught throwable is the one thrown.
      throw (T) thrown;
   }
}
