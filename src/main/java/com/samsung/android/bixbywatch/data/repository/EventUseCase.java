/*
 * Base for asynchronous operations that report a single result through a callback, guarded by a
 * watchdog timer. run() checks that the callback is still available, arms the timer for
 * worker-thread runs, and then calls executeUseCase. The subclass reports through notifyResponse
 * or notifyError, which cancel the timer before passing the result to the callback. If the timer
 * fires first, a timeout error is sent on the main thread and a flag makes later reports be
 * dropped. cancel() stops the timer, marks the callback unavailable and calls the subclass hook,
 * and the object's monitor guards the timer field.
 */
package com.samsung.android.bixbywatch.data.repository;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class EventUseCase<Q extends EventUseCase.RequestValues, P extends EventUseCase.ResponseValue> {
    /**
     * Fallback delay of 60,000 ms, used whenever mTimeout is zero or negative.
     */
    private static final long USECASE_TIMEOUT = 60 * 1000; // 1 minute

    private static final String TAG = "UseCase";

    private final String mUseCaseName;

    private Q mRequestValues;

    private boolean mIsRunOnWorkerThread = true;

    private UseCaseCallback<P> mUseCaseCallback = null;

    private Timer mTimer = null;

    /**
     * Set once the timeout error has gone out, so that a late real result is not delivered a
     * second time. It is cleared at the start of each run.
     */
    private boolean mIsSentResponseByTimeOut = false;

    /**
     * A value of -1 or any value up to 0 selects USECASE_TIMEOUT. The handler sets it before each
     * execution.
     */
    private long mTimeout = -1;

    public EventUseCase() { mUseCaseName = getClass().getName(); }

    public EventUseCase(boolean isRunOnWorkerThread) {
        mIsRunOnWorkerThread = isRunOnWorkerThread;
        mUseCaseName = getClass().getName();
    }

    public void setTimeout(long time) {
        mTimeout = time;
    }

    public void setRequestValues(Q requestValues) {
        mRequestValues = requestValues;
    }

    public Q getRequestValues() {
        return mRequestValues;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }

    protected abstract void executeUseCase(Q requestValues);

    protected void cancelUseCase() {}

    public boolean isRunOnWorkerThread() { return mIsRunOnWorkerThread; }

    /**
     * Cancels the watchdog first so it cannot fire after a real result. A null callback drops the
     * result without a log.
     */
    protected void notifyResponse(P response) {
        cancelTimer();

        if (mIsSentResponseByTimeOut) {
            PLog.e(TAG, "notifyResponse", "sent response with timeout already, ignore this :" + getClass().getName());
            return;
        }

        if (mUseCaseCallback != null) {
            if(mUseCaseCallback.isAvailable()) {
                mUseCaseCallback.onSuccess(response);
            } else {
                PLog.w(TAG, "notifyResponse", "useCaseCallback is not available for :" + getClass().getName());
            }
        }
    }

    protected void notifyError(Exception err) {
        cancelTimer();

        if (mIsSentResponseByTimeOut) {
            PLog.e(TAG, "notifyError", "sent response with timeout already, ignore this :" + getClass().getName());
            return;
        }

        if (mUseCaseCallback != null) {
            if(mUseCaseCallback.isAvailable()) {
                mUseCaseCallback.onError(err);
            } else {
                PLog.w(TAG, "notifyError", "useCaseCallback is not available for :" + getClass().getName());
            }
        }
    }

    void run() {
        // A callback that has already been marked unavailable, for example by cancel(), skips the
        // whole run and executeUseCase is never called. A null callback still runs.
        if (mUseCaseCallback != null && !mUseCaseCallback.isAvailable()) {
            PLog.w(TAG, "run", "useCaseCallback is not available for :" + getClass().getName());
            return;
        }
        mIsSentResponseByTimeOut = false;
        // Only worker-thread runs get a timer, so a main-thread run never produces a timeout
        // error. For example, setTimeout(0) gives 60,000 ms and setTimeout(5000) gives 5,000 ms.
        if(mIsRunOnWorkerThread) {
            startTimer(mTimeout <= 0 ? USECASE_TIMEOUT : mTimeout, new Runnable() {
                @Override
                public void run() {
                    // This code runs on the main thread and takes the same monitor as startTimer
                    // and cancelTimer. The mTimer check means that if notifyResponse cancelled the
                    // timer after this runnable was posted, no timeout error is sent.
                    synchronized (EventUseCase.this) { // guard against race condition
                        if (mUseCaseCallback != null && mTimer != null) {
                            PLog.e(TAG, "Timer", "timeout onError : " + mUseCaseName);
                            mUseCaseCallback.onError(new Exception("UseCase timeout error"));
                            mIsSentResponseByTimeOut = true;
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                }
            });
        }
        executeUseCase(mRequestValues);
    }

    /**
     * After this, notifyResponse and notifyError only log a warning, and a later run of this
     * instance returns early.
     */
    void cancel() {
        cancelTimer();

        if(mUseCaseCallback != null) {
            mUseCaseCallback.setAvailable(false);
        }
        cancelUseCase();
    }

    public interface RequestValues {}

    public interface ResponseValue {}

    /**
     * The availability flag starts true and can only be cleared from within this package.
     */
    public static abstract class UseCaseCallback<R> {
        private boolean mIsAvailable = true;

        public abstract void onSuccess(R response);

        public abstract void onError(Exception err);

        public boolean isAvailable() {
            return mIsAvailable;
        }

        void setAvailable(boolean available) {
            mIsAvailable = available;
        }
    }

    /**
     * Returns without doing anything if a timer is already armed, so the first deadline stays in
     * force. The TimerTask runs on the Timer's thread and posts the runnable to the main looper.
     */
    private synchronized void startTimer(long delay, final Runnable runnable) {
        if (mTimer != null) {
            return;
        }

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(runnable);
            }
        }, delay);
    }

    /**
     * Does nothing when no timer is armed, so repeated calls from notify and cancel do no harm.
     */
    private synchronized void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
