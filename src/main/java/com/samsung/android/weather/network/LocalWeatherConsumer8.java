/*
 * Adapts RequestManager._lambda$getLocalWeather$9 to an RxJava Consumer. Each object holds one
 * RequestListener, and accept passes that listener and the emitted item, cast to WeatherInfo, to
 * the static method. Nothing is caught for good: any failure reaches the stream unchanged.
 */
package com.samsung.android.weather.network;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import io.reactivex.functions.Consumer;


final class LocalWeatherConsumer8 implements Consumer {
    private final IRequestManager.RequestListener arg$1;

    private LocalWeatherConsumer8(IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestListener;
    }

    private static Consumer get$Lambda(IRequestManager.RequestListener requestListener) {
        return new LocalWeatherConsumer8(requestListener);
    }

    /**
     * Builds a fresh object on every call, so each subscription keeps its own listener.
     */
    public static Consumer lambdaFactory$(IRequestManager.RequestListener requestListener) {
        return new LocalWeatherConsumer8(requestListener);
    }

    @Override
    public void accept(Object obj) {
        try {
            RequestManager._lambda$getLocalWeather$9(this.arg$1, (WeatherInfo) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
