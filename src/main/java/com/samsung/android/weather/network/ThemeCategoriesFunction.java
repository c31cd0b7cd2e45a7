/*
 * Turns each Boolean item into the result of an instance method on the captured RequestManager.
 * The captured four strings and listener are passed along with it, without a Context. The fields
 * do not change after construction, so only the Boolean varies per call. Exceptions, checked ones
 * included, leave apply unchanged.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;


final class ThemeCategoriesFunction implements Function {
   private final RequestManager requestManager;
   /**
    * The four strings reach the method in constructor order, so the order of arguments at the
    * factory call decides which position each value fills.
    */
   private final String str;
   private final String str2;
   private final String str3;
   private final String str4;
   private final IRequestManager.RequestListener requestListener;

   private ThemeCategoriesFunction(RequestManager requestManager, String str, String str2, String str3, String str4, IRequestManager.RequestListener requestListener) {
      this.requestManager = requestManager;
      this.str = str;
      this.str2 = str2;
      this.str3 = str3;
      this.str4 = str4;
      this.requestListener = requestListener;
   }

   private static Function create(RequestManager requestManager, String str, String str2, String str3, String str4, IRequestManager.RequestListener requestListener) {
      return new ThemeCategoriesFunction(requestManager, str, str2, str3, str4, requestListener);
   }

   public static Function lambdaFactory$(RequestManager requestManager, String str, String str2, String str3, String str4, IRequestManager.RequestListener requestListener) {
      return new ThemeCategoriesFunction(requestManager, str, str2, str3, str4, requestListener);
   }

   @Override
   public Object apply(Object obj) {
      try {
         // A null obj reaches the method as null; a non-Boolean fails the cast, and the catch
         // rethrows the ClassCastException.
         return this.requestManager._lambda$getThemeCategories$41(this.str, this.str2, this.str3, this.str4, this.requestListener, (Boolean) obj);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, checked ones included.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast cannot fail, so the original throwable propagates as it is.
      throw (T) thrown;
   }
}
