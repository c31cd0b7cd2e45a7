/*
 * Builds RxJava 2 observers and subscribers for Maybe, Single, Flowable and Observable from plain
 * callbacks, ready to pass to subscribe. The shorter overloads supply a default error handler that
 * logs the throwable and a no-op completion action. They then delegate to the longest overload of
 * the same kind, which null-checks each callback and constructs the observer.
 */
package com.samsung.android.weather.infrastructure.debug;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.subscribers.LambdaSubscriber;

public class WXRxObservers {
    /**
     * Errors reaching this consumer are logged with an empty tag and go no further.
     */
    private static final Consumer<Throwable> sDefaultError = e -> SLog.e("", e.toString());

    @SuppressWarnings("unused")
    public static final <T> MaybeCallbackObserver<T> toMaybe(Consumer<T> success) {
        return toMaybe(success, sDefaultError, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings("unused")
    public static final <T> MaybeCallbackObserver<T> toMaybe(Consumer<T> success, Consumer<? super Throwable> error) {
        return toMaybe(success, error, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings("WeakerAccess")
    public static final <T> MaybeCallbackObserver<T> toMaybe(Consumer<T> success, Consumer<? super Throwable> error, final Action complete) {
        // requireNonNull throws a NullPointerException carrying the given message, so a missing
        // callback fails here rather than when a value arrives.
        ObjectHelper.requireNonNull(success, "onSuccess is null");
        ObjectHelper.requireNonNull(error, "onError is null");
        ObjectHelper.requireNonNull(complete, "onComplete is null");
        // The complete action runs when the Maybe finishes without a value. A Maybe signals only
        // one of success, completion or error.
        MaybeCallbackObserver<T> ls = new MaybeCallbackObserver<>(success, error, complete);
        return ls;
    }

    @SuppressWarnings("unused")
    public static final <T> ConsumerSingleObserver<T> toSingle(Consumer<T> onSuccess) {
        return toSingle(onSuccess, sDefaultError);
    }

    @SuppressWarnings("WeakerAccess")
    public static final <T> ConsumerSingleObserver<T> toSingle(Consumer<T> onSuccess, Consumer<? super Throwable> onError) {
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        // A Single ends with either success or error, so no completion action is taken.
        ConsumerSingleObserver<T> ls = new ConsumerSingleObserver<T>(onSuccess, onError);
        return ls;
    }

    /**
     * Here onSuccess receives each item the Flowable emits, not a single final value.
     */
    @SuppressWarnings("unused")
    public static final <T> LambdaSubscriber<T> toFlowable(Consumer<T> onSuccess) {
        return toFlowable(onSuccess, sDefaultError, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings("unused")
    public static final <T> LambdaSubscriber<T> toFlowable(Consumer<T> onSuccess, Consumer<? super Throwable> onError) {
        return toFlowable(onSuccess, onError, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final <T> LambdaSubscriber<T> toFlowable(Consumer<T> onSuccess, Consumer<? super Throwable> onError, final Action onComplete) {
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        // RequestMax asks the upstream for Long.MAX_VALUE items on subscription, so this
        // subscriber applies no backpressure limit.
        LambdaSubscriber<T> ls = new LambdaSubscriber<T>(onSuccess, onError, onComplete, FlowableInternalHelper.RequestMax.INSTANCE);
        return ls;
    }

    /**
     * As with the Flowable form, onSuccess is called once for every item emitted.
     */
    @SuppressWarnings("unused")
    public static final <T> LambdaObserver<T> toObservable(Consumer<T> onSuccess) {
        return toObservable(onSuccess, sDefaultError, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings("unused")
    public static final <T> LambdaObserver<T> toObservable(Consumer<T> onSuccess, Consumer<? super Throwable> onError) {
        return toObservable(onSuccess, onError, Functions.EMPTY_ACTION);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static final <T> LambdaObserver<T> toObservable(Consumer<T> onSuccess, Consumer<? super Throwable> onError, final Action onComplete) {
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        // The empty onSubscribe consumer means nothing extra happens when the subscription starts.
        LambdaObserver<T> ls = new LambdaObserver<>(onSuccess, onError, onComplete, Functions.emptyConsumer());
        return ls;
    }
}
