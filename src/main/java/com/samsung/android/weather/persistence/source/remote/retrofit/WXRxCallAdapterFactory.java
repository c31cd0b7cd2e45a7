/*
 * Builds a Retrofit call adapter factory that delegates to RxJava2's stock factory and wraps each
 * adapter it returns. The wrapper keeps the delegate's response type, casts the delegate's adapted
 * result to a Single, and maps any error it emits into a WXRetrofitException. Control flows from
 * get, to the delegate's get, to the wrapper, then from adapt to asRetrofitException.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WXRxCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory mOriginalCallAdapterFactory;

    private WXRxCallAdapterFactory() {
        // With a scheduler, the stock factory subscribes every call on the IO scheduler,
        // so network calls run off the caller's thread.
        mOriginalCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    /**
     * The constructor is private, so instances come only from here.
     */
    public static CallAdapter.Factory create() {
        return new WXRxCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate's adapter decides the body type and the reactive wrapping; the wrapper
        // reuses both.
        CallAdapter<?, ?> wrapped = mOriginalCallAdapterFactory.get(type, annotations, retrofit);
        return new RxCallAdapterWrapper(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Single<R>> {

        private final Retrofit mRetrofit;
        private final CallAdapter<R, ?> mWrappedCallAdapter;

        public RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            mRetrofit = retrofit;
            mWrappedCallAdapter = wrapped;
        }

        @Override
        public Type responseType() {
            return mWrappedCallAdapter.responseType();
        }

        @Override
        public Single<R> adapt(Call<R> call) {
            // onErrorResumeNext swaps each upstream error for a WXRetrofitException, so
            // subscribers handle one exception type.
            return ((Single) mWrappedCallAdapter.adapt(call))
                    .onErrorResumeNext(e -> Single.error(asRetrofitException((Throwable) e)));
        }

        private WXRetrofitException asRetrofitException(Throwable throwable) {
            try {
                // HttpException is checked first; a non-2xx response carries the request URL and
                // response, while IOException covers transport failures.
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    Response response = httpException.response();
                    return WXRetrofitException.httpError(response.raw().request().url().toString(), response, mRetrofit);
                }
                if (throwable instanceof IOException) {
                    return WXRetrofitException.networkError((IOException) throwable);
                }
                return WXRetrofitException.unexpectedError(throwable);
            } catch (Throwable e) {
                SLog.e("", e.getMessage(), e);
                throw e;
            }
        }
    }

}
