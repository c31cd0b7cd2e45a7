/*
 * RxJava Function that maps a Boolean item to whatever _lambda$getLocalWeather$8 returns. It calls
 * that instance method on a captured RequestManager, passing two captured Strings and a listener.
 * The four values are fixed when the object is built and reused for every item the stream
 * delivers.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;


final class LocalWeatherMapper7 implements Function {
    private final RequestManager arg$1;
    private final String arg$2;
    private final String arg$3;
    private final IRequestManager.RequestListener arg$4;

    /**
     * Argument order matters: str becomes arg$2 and str2 becomes arg$3, and apply passes them in
     * that order.
     */
    private LocalWeatherMapper7(RequestManager requestManager, String str, String str2, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = requestListener;
    }

    private static Function get$Lambda(RequestManager requestManager, String str, String str2, IRequestManager.RequestListener requestListener) {
        return new LocalWeatherMapper7(requestManager, str, str2, requestListener);
    }

    public static Function lambdaFactory$(RequestManager requestManager, String str, String str2, IRequestManager.RequestListener requestListener) {
        return new LocalWeatherMapper7(requestManager, str, str2, requestListener);
    }

    @Override
    public Object apply(Object obj) {
        try {
            // A null item passes the Boolean cast and reaches the method as null.
            return this.arg$1._lambda$getLocalWeather$8(this.arg$2, this.arg$3, this.arg$4, (Boolean) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
