/*
 * RxJava error Consumer bound to one RequestManager and one RequestListener. accept casts each
 * error item to Throwable and forwards it, with the listener, to that manager's _lambda$null$22
 * method. Its exceptions propagate unwrapped.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;


final class RequestErrorConsumer56 implements Consumer {
    private final RequestManager arg$1;
    private final IRequestManager.RequestListener arg$2;

    private RequestErrorConsumer56(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
        this.arg$1 = requestManager;
        this.arg$2 = requestListener;
    }

    private static Consumer get$Lambda(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
        return new RequestErrorConsumer56(requestManager, requestListener);
    }

    /**
     * Returns a new object on every call, so each listener gets its own binding.
     */
    public static Consumer lambdaFactory$(RequestManager requestManager, IRequestManager.RequestListener requestListener) {
        return new RequestErrorConsumer56(requestManager, requestListener);
    }

    @Override
    public void accept(Object obj) {
        try {
            this.arg$1._lambda$null$22(this.arg$2, (Throwable) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
