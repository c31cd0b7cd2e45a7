package com.samsung.android.weather.network.v2;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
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

/**
 * RxJava2CallAdapterFactory (calls subscribed on the io scheduler) whose Rx types report
 * failures as RetrofitException (HTTP, NETWORK or UNEXPECTED). Return types it does not adapt,
 * such as Call, are left to Retrofit's default adapter.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory mOriginal;

    private RxErrorHandlingCallAdapterFactory() {
        mOriginal = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = mOriginal.get(returnType, annotations, retrofit);
        return wrapped == null ? null : new RxCallAdapterWrapper(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit mRetrofit;
        private final CallAdapter<R, ?> mWrapped;

        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, ?> wrapped) {
            mRetrofit = retrofit;
            mWrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return mWrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object adapted = mWrapped.adapt(call);
            if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).onErrorResumeNext((Throwable e) -> Observable.error(asRetrofitException(e)));
            } else if (adapted instanceof Single) {
                return ((Single<?>) adapted).onErrorResumeNext(e -> Single.error(asRetrofitException(e)));
            } else if (adapted instanceof Maybe) {
                return ((Maybe<?>) adapted).onErrorResumeNext((Throwable e) -> Maybe.error(asRetrofitException(e)));
            } else if (adapted instanceof Flowable) {
                return ((Flowable<?>) adapted).onErrorResumeNext((Throwable e) -> Flowable.error(asRetrofitException(e)));
            } else if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(e -> Completable.error(asRetrofitException(e)));
            }
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            if (throwable instanceof HttpException) {
                Response<?> response = ((HttpException) throwable).response();
                return RetrofitException.httpError(response.raw().request().url().toString(), response, mRetrofit);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
