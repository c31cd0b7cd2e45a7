/*
 * Bound service that runs current-location detection for clients over an AIDL binder and reports
 * progress to registered callbacks and by broadcast. All state is static and shared by every
 * binding: the callback list; sStatus, which compareAndSet moves from 0 to 1 so that only one
 * detection runs at a time; and the disposable of the running detection, which cancel disposes.
 * detect goes through getCurrentLocationDirect, which checks the network first, then
 * getCurrentLocationInternal, which claims the status, saves the location on an io thread and
 * resets the status when the run ends in any way.
 */
package com.samsung.android.weather.ui.common.content.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUCurrentLocation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicInteger;

public class WXCurrentLocationService extends Service {
    /**
     * beginBroadcast on this list may not be nested, and every notify method is synchronized on
     * the class, which keeps broadcasts sequential.
     */
    private static final RemoteCallbackList<IWXCurrentLocationCallback>
            sCallbacks = new RemoteCallbackList<>();
    // 0: idle, 1: detecting
    private static final AtomicInteger sStatus = new AtomicInteger(0);
    /**
     * Disposable of the detection still running, or null; written under the class lock in detect
     * and cleared by that run's doFinally.
     */
    private static Disposable disposable;

    @Override
    public IBinder onBind(Intent intent) {
        SLog.i("", "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SLog.i("", "onUnbind");
        return super.onUnbind(intent);
    }

    protected final IWXCurrentLocationService.Stub binder = new IWXCurrentLocationService.Stub() {
        @Override
        public int getStatus() throws RemoteException {
            return getDetectStatus();
        }

        @Override
        public boolean detect(int from) throws RemoteException {
            SLog.d("", "Service detect from :" + from);

            Context context = getApplicationContext();
            // Only a run that has not finished by the time subscribe returns is stored, and its
            // doFinally clears the stored reference only while it still refers to that run.
            final Disposable[] current = new Disposable[1];
            final boolean[] finished = new boolean[1];
            Disposable started = getCurrentLocationDirect(context, from)
                    .doFinally(() -> {
                        synchronized (WXCurrentLocationService.class) {
                            finished[0] = true;
                            if (disposable == current[0]) {
                                disposable = null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(weather -> {}, throwable -> SLog.e("", "detect] " + throwable.getLocalizedMessage()));
            synchronized (WXCurrentLocationService.class) {
                current[0] = started;
                // Example: with no network the chain completes during subscribe on this binder
                // thread, doFinally sets finished first and nothing is stored, so a later cancel
                // returns false.
                if (!finished[0]) {
                    disposable = started;
                }
            }

            // Returns true even when the detection was refused for lack of network or because one
            // was already running; those outcomes arrive through onError callbacks.
            return true;
        }

        @Override
        public boolean cancel() throws RemoteException {
            // Disposing runs the detection's doFinally blocks, which reset sStatus to 0 and clear
            // the stored disposable, before callbacks get onCanceled.
            if (disposable != null) {
                SLog.d("", "get current location was canceled");

                disposable.dispose();

                notifyCancel();

                return true;
            }else {
                return false;
            }
        }

        @Override
        public void registerCallback(IWXCurrentLocationCallback callback) {
            sCallbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IWXCurrentLocationCallback callback) {
            sCallbacks.unregister(callback);
        }
    };

    public static int getDetectStatus() {
        return sStatus.get();
    }

    public static Maybe<Weather> getCurrentLocationDirect(Context context, int from) {
        SLog.d("", "doRefreshDirect from :" + from);
        // The network check runs on the subscribing thread; a false result is filtered out, so the
        // Maybe completes empty and only that path notifies error 598 without starting a
        // detection.
        return Maybe.fromCallable(() -> WXConnectivityInterface.get().checkNetworkConnected(
                context, WXTelephonyInterface.get()))
                .filter(networkAvailable -> networkAvailable)
                .doOnComplete(() -> notifyError(598, from))
                .flatMap(networkAvailable -> getCurrentLocationInternal(context, from));
    }

    private static Maybe<Weather> getCurrentLocationInternal(Context context, int from) {
        // compareAndSet runs when this method is called inside the outer flatMap; if another
        // detection already holds status 1, the false value is filtered out and callbacks receive
        // error 258 instead of onStart. The status returns to 0 in doFinally after success, error,
        // empty result or disposal.
        return Maybe.just(sStatus.compareAndSet(0, 1))
                .filter(started -> started)
                .doOnComplete(() -> notifyError(258, from))
                .doOnSuccess(started -> notifyStart())
                .flatMap(started -> WXUCurrentLocation.get().save(context)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // nothing
                        })
                        .doOnSuccess(weatherList -> {
                            // Reached on the main thread because of observeOn; the end broadcast
                            // carries success true and code 0.
                            SLog.d("", "get current location success!!");
                            notifyResponse();
                            context.sendBroadcast(WXIntentBuilder.getCurrentLocationEndIntent(true, 0));
                        })
                        .doOnError(throwable -> {
                            // An error from the save is mapped to a code that goes to the
                            // callbacks and into a failure broadcast.
                            int errorType = WXErrorHandler.handleError(throwable);
                            notifyError(errorType, from);
                            context.sendBroadcast(WXIntentBuilder.getCurrentLocationEndIntent(false, errorType));
                        })
                        .doOnComplete(() -> {
                            // An empty save result is reported as code 16 in both the callback and
                            // the broadcast.
                            notifyError(16, from);
                            context.sendBroadcast(WXIntentBuilder.getCurrentLocationEndIntent(false, 16));
                        })
                        .doFinally(() -> sStatus.set(0))
                        .subscribeOn(Schedulers.io()));


    }

    /**
     * A RemoteException from one callback ends the loop, so later callbacks in the list miss this
     * event; finishBroadcast in finally always closes the broadcast. The three notify methods
     * below follow the same pattern.
     */
    public synchronized static void notifyStart() {
        SLog.d("", "notifyStart called");
        try {
            final int N = sCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                sCallbacks.getBroadcastItem(i).onStart();
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyStart] RemoteException " +  e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyStart] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

    public synchronized static void notifyResponse() {
        SLog.d("", "notifyResponse called");
        try {
            final int N = sCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                sCallbacks.getBroadcastItem(i).onSuccess();
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyResponse] RemoteException " + e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyResponse] IllegalStateException " +  e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

    public synchronized static void notifyError(int errorCode, int from) {
        SLog.d("", "notifyError called :" +errorCode + ", from=" + from);
        try {
            final int N = sCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                sCallbacks.getBroadcastItem(i).onError(errorCode, from);
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyError] RemoteException " +  e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyError] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

    public synchronized static void notifyCancel() {
        SLog.d("", "notifyError canceled");
        try {
            final int N = sCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                sCallbacks.getBroadcastItem(i).onCanceled();
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyError] RemoteException " + e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyError] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

}
