/*
 * Coordinates weather refreshes for bound clients, the foreground service and the auto-refresh
 * alarm. doRefreshAuto gates a refresh on the stored weather count, the network, the auto-refresh
 * setting and the stored next-alarm time, and doRefreshDirect gates it on the network only. Both
 * end in doRefreshInternal, which admits one refresh at a time through the static status flag.
 * Progress reaches registered AIDL callbacks through the notify methods, and reaches other
 * components through a refresh-end broadcast. RefreshAlarm keeps the AUTO_REF_NEXT_TIME setting in
 * step with one exact AlarmManager alarm.
 */
package com.samsung.android.weather.ui.common.content.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.domain.usecase.WXURefresh;
import com.samsung.android.weather.domain.usecase.WXUSetting;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.infrastructure.system.lib.WXConnectivityInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXTelephonyInterface;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService;
import com.samsung.android.weather.ui.common.util.WXIntentBuilder;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WXRefreshService extends Service {
    private static final String ERR_LOG_PREFIX = "refresh_fail_";

    /**
     * 0 when idle and 1 while a refresh runs; it is static, so every service instance and every
     * static entry point share one guard.
     */
    private static final AtomicInteger sRefreshStatus = new AtomicInteger(0);
    /**
     * Static in the same way, so clients registered through any binder also receive the results of
     * refreshes started from the foreground service or alarm paths.
     */
    private static final RemoteCallbackList<IWXRefreshCallback> sCallbacks = new RemoteCallbackList<>();

    protected final IWXRefreshService.Stub binder = new IWXRefreshService.Stub() {
        @Override
        public int getStatus() throws RemoteException {
            return getRefreshStatus();
        }

        @Override
        public boolean doRefresh(int refreshFrom) throws RemoteException {
            SLog.d("", "Service doRefresh from :" + refreshFrom);
            // Fire-and-forget: the subscription is not kept, so the outcome reaches the caller
            // only through registered callbacks.
            doRefreshDirect(WXRefreshService.this.getApplicationContext(), refreshFrom)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WXRxObservers.toMaybe(weatherList -> {
                    }));
            // Returns true even when the refresh is then refused for lack of network or because
            // another refresh is running.
            return true;
        }

        @Override
        public void registerCallback(IWXRefreshCallback callback) {
            sCallbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IWXRefreshCallback callback) {
            sCallbacks.unregister(callback);
        }
    };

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

    public static int getRefreshStatus() {
        return sRefreshStatus.get();
    }

    public static Maybe<List<Weather>> doRefreshAuto(Context context, int refreshFrom) {
        SLog.d("", "doRefreshAuto from :" + refreshFrom);

        // Each stage filters to empty to stop the chain. No stored weather cancels the alarm. No
        // network, checked again once after 7 seconds, re-arms the regular alarm with id 16. Auto
        // refresh turned off cancels the alarm. With no stored next time, a regular alarm is armed
        // and nothing is refreshed. Otherwise the refresh runs only when the stored time is due.
        // The first callables run on the io scheduler.
        return Maybe.fromCallable(() -> WXUForecast.get().getCount())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(count -> SLog.d("", "Weather count is " + String.valueOf(count)))
                .filter(count -> count > 0)
                .doOnComplete(() -> RefreshAlarm.cancelAlarm(context))
                .flatMap(weatherCount -> Maybe.fromCallable(() -> WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get()))
                        .flatMap(isConnected -> isConnected ? Maybe.just(isConnected) : Maybe.just(isConnected).delay(7, TimeUnit.SECONDS).map(ignore -> WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get())))
                        .filter(isConnected -> isConnected)
                        .doOnComplete(() -> {
                            SLog.d("", "Network not connected");
                            resetRefreshAlarm(context, 16);
                        })
                )
                .flatMap(isConnected -> WXUSetting.get().getRxValue("AUTO_REFRESH_TIME").cast(Integer.class)
                        .doOnSuccess(refreshTime -> SLog.d("", "AutoRefresh Time is " + String.valueOf(refreshTime)))
                        .filter(refreshTime -> refreshTime > 0)
                        .doOnComplete(() -> RefreshAlarm.cancelAlarm(context))
                )
                .flatMap(refreshTime -> WXUSetting.get().getRxValue("AUTO_REF_NEXT_TIME").cast(Long.class)
                        .doOnSuccess(nextRefreshTime -> SLog.d("", "Next AutoRefresh Time is :" + String.valueOf(nextRefreshTime) + ", " + convertTimeString(nextRefreshTime)))
                        .filter(nextRefreshTime -> nextRefreshTime > 0)
                        .doOnComplete(() -> RefreshAlarm.setAlarmFromNow(context, refreshFrom))
                        .map(nextRefreshTime -> {
                            boolean check = RefreshAlarm.checkAlarm(nextRefreshTime);
                            SLog.d("", "AutoRefresh need right now " + check);
                            // Not yet due: the exact alarm is re-armed at the same stored time and
                            // the refresh is skipped.
                            if (!check) {
                                RefreshAlarm.setAlarm(context, nextRefreshTime, refreshFrom);
                            }
                            // A true result goes on to arm the next regular alarm from now with id
                            // 19 before the refresh starts; a successful refresh then re-arms it
                            // with the caller's id.
                            return check;
                        })
                        .filter(check -> check)
                        .doOnSuccess(ignore -> RefreshAlarm.setAlarmFromNow(context, 19))
                        .flatMap(ignore -> doRefreshInternal(context, refreshFrom))
                )
                .doOnError(throwable -> {
                    // doOnError only observes, so the error still reaches the subscriber; when the
                    // failure came from the refresh, doRefreshInternal's own handler has already
                    // notified clients.
                    int errorCode = WXErrorHandler.handleError(throwable);
                    SLog.d("", "AutoRefresh error occurred :" + errorCode);
                    switch (errorCode) {
                        case 404:
                        case 409:
                        case 605:
                            resetRefreshAlarm(context, 7);
                            break;
                        case 502:
                        case 503:
                        case 504:
                            resetRefreshAlarm(context, 7);
                            break;
                        default:
                            // 17 is the id setAlarmForError tags its retry alarm with, so when
                            // this run was itself that retry, the chain falls back to the regular
                            // period instead of scheduling another 30-minute retry. Only the last
                            // three digits are compared, so 1017 matches too.
                            if (refreshFrom % 1000 == 17) {
                                SLog.d("", "AutoRefresh fatal error occurred again");
                                resetRefreshAlarm(context, 7);
                            } else {
                                RefreshAlarm.setAlarmForError(context, 17);
                            }
                    }

                    // Runs for every error code, after the alarm has been re-armed.
                    writeErrorLog(context, throwable);
                });
    }

    /**
     * Skips the stored-count and alarm checks; with no network, clients get error 598 and the
     * Maybe completes empty.
     */
    public static Maybe<List<Weather>> doRefreshDirect(Context context, int refreshFrom) {
        SLog.d("", "doRefreshDirect from :" + refreshFrom);

        return Maybe.fromCallable(() -> WXConnectivityInterface.get().checkNetworkConnected(context, WXTelephonyInterface.get()))
                .filter(isConnected -> isConnected)
                .doOnComplete(() -> {
                    notifyError(598);
                })
                .flatMap(isConnected -> doRefreshInternal(context, refreshFrom));
    }

    /**
     * compareAndSet changes the status from 0 to 1 only for the first caller; a concurrent caller
     * gets an empty result and clients receive error 258, while the running refresh continues.
     */
    private static Maybe<List<Weather>> doRefreshInternal(Context context, int refreshFrom) {
        return Maybe.just(sRefreshStatus.compareAndSet(0, 1))
                .filter(changed -> changed)
                .doOnComplete(() -> {
                    notifyError(258);
                })
                .doOnSuccess(ignore -> {
                    notifyStart();
                })
                .flatMap(ignore -> WXURefresh.get().refresh(context, refreshFrom)
                                    .doOnComplete(() -> {
                                        // The refresh use case completed without a list: the alarm
                                        // is cancelled, clients are told of success and the end
                                        // broadcast reports success; doFinally resets the status
                                        // flag.
                                        SLog.d("", "Weather count is 0, cancel alarm");
                                        RefreshAlarm.cancelAlarm(context);
                                        notifyResponse();
                                        context.sendBroadcast(WXIntentBuilder.getRefreshEndIntent(true, 0));
                                    })
                                    .doOnSuccess(weatherList -> {
                                        // Arms the next regular alarm with the caller's id before
                                        // clients are told of success.
                                        SLog.d("", "refresh success!! size : " + weatherList.size());
                                        RefreshAlarm.setAlarmFromNow(context, refreshFrom);
                                    })
                                    .doOnSuccess(weatherList -> {
                                        // Reset before notifyResponse, so a callback that queries
                                        // getStatus already sees idle.
                                        sRefreshStatus.set(0);
                                        notifyResponse();
                                        context.sendBroadcast(WXIntentBuilder.getRefreshEndIntent(true, 0));
                                    })
                                    .doOnError(throwable -> {
                                        // The code from WXErrorHandler goes to clients and to the
                                        // broadcast; the error then continues downstream to
                                        // doRefreshAuto's handler or to the subscriber.
                                        sRefreshStatus.set(0);
                                        int errorCode = WXErrorHandler.handleError(throwable);
                                        notifyError(errorCode);
                                        context.sendBroadcast(WXIntentBuilder.getRefreshEndIntent(false, errorCode));
                                    })
                                    .doFinally(() -> sRefreshStatus.set(0))
                );
    }

    /**
     * RemoteCallbackList allows one broadcast at a time and throws IllegalStateException on a
     * nested beginBroadcast; the three notify methods share the class lock, so they run one after
     * another.
     */
    public static synchronized void notifyStart() {
        SLog.d("", "notifyStart called");

        try {
            int clientCount = sCallbacks.beginBroadcast();
            for (int i = 0; i < clientCount; i++) {
                sCallbacks.getBroadcastItem(i).onStart();
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyStart] RemoteException " + e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyStart] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            // Always paired with beginBroadcast, even when a callback throws; a RemoteException
            // ends the loop, so the remaining clients are not notified.
            sCallbacks.finishBroadcast();
        }

    }

    public static synchronized void notifyResponse() {
        SLog.d("", "notifyResponse called");

        try {
            int clientCount = sCallbacks.beginBroadcast();
            for (int i = 0; i < clientCount; i++) {
                sCallbacks.getBroadcastItem(i).onSuccess();
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyResponse] RemoteException " + e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyResponse] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

    public static synchronized void notifyError(int errorCode) {
        SLog.d("", "notifyError called :" + errorCode);

        try {
            int clientCount = sCallbacks.beginBroadcast();
            for (int i = 0; i < clientCount; i++) {
                sCallbacks.getBroadcastItem(i).onError(errorCode);
            }
        } catch (RemoteException e) {
            SLog.e("", "notifyError] RemoteException " + e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            SLog.e("", "notifyError] IllegalStateException " + e.getLocalizedMessage());
        } finally {
            sCallbacks.finishBroadcast();
        }
    }

    /**
     * Writes the throwable and its stack trace to a new file in the cache directory, only on API
     * 26 and later; any failure is logged and dropped.
     */
    private static void writeErrorLog(Context context, Throwable throwable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) return;

            File[] weatherErrorFiles = cacheDir.listFiles();
            try {
                if (weatherErrorFiles != null) {
                    List<File> list = Stream.of(weatherErrorFiles)
                            .filter(x -> x.getName().contains(ERR_LOG_PREFIX))
                            .collect(Collectors.toList());
                    // One file, the least recently modified, is removed for each new log, so a set
                    // of ten logs stays at ten.
                    if (list.size() >= 10) {
                        Files.deleteIfExists(list.stream()
                                .min((o1, o2) -> o1.lastModified() > o2.lastModified() ? 1 : -1)
                                .map(x -> Paths.get(x.getPath()))
                                .get());
                    }
                }

                File logFile;

                // createTempFile inserts generated characters between the prefix and the time
                // suffix, so logs written within the same second still get distinct names.
                logFile = File.createTempFile(ERR_LOG_PREFIX, "_" + convertTimeString(System.currentTimeMillis()), cacheDir);
                // The throwable text goes first, then each stack frame on its own line.
                Files.write(Paths.get(logFile.getPath()), throwable.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    String line = "\n" + stackTraceElement.toString();
                    Files.write(Paths.get(logFile.getPath()), line.getBytes(), StandardOpenOption.APPEND);
                }
            } catch (Exception e) {
                SLog.d("", "IOException : " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Arms a regular-period alarm from now, tagged with the given id.
     */
    public static void resetRefreshAlarm(Context context, int refreshFrom) {
        SLog.d("", "resetRefreshAlarm called :" + refreshFrom);
        RefreshAlarm.setAlarmFromNow(context, refreshFrom);
    }

    public static boolean rescheduleRefreshAlarm(Context context, int refreshFrom) {
        // reschedule after a random delay of up to three seconds, only if it exceeds one second
        Random generator = new Random();
        // nextFloat lies in [0,1), so timeAt lies in [0, 3000) ms. For example, 0.5 gives 1500 ms
        // and an alarm 1.5 s ahead, while 0.2 gives 600 ms and returns false with the alarm left
        // untouched.
        long timeAt = (long) (TimeUnit.SECONDS.toMillis(3) * generator.nextFloat());
        SLog.d("", "rescheduleRefreshAlarm called :" + refreshFrom + ", timeAt : +" + timeAt);

        if (timeAt > TimeUnit.SECONDS.toMillis(1)) {
            RefreshAlarm.setAlarm(context, System.currentTimeMillis() + timeAt, refreshFrom);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used only in log text; a formatting failure yields "" instead of an exception.
     */
    private static String convertTimeString(long time) {
        try {
            return SimpleDateFormat.getDateTimeInstance().format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Times built by setAlarmFromNow and setAlarmForError are rounded down to whole seconds and
     * then carry the caller's refresh id in their millisecond digits.
     */
    private static final class RefreshAlarm {
        /**
         * An alarm counts as due up to five minutes early.
         */
        private static final long REFRESH_SAFETY_INTERVAL = TimeUnit.MINUTES.toMillis(5);
        private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);
        /**
         * Added so the next alarm lands just after a full period.
         */
        private static final long SAFETY_TIME_AREA = TimeUnit.SECONDS.toMillis(1);
        private static final long RETRY_TIME_THRESHOLD = TimeUnit.MINUTES.toMillis(30);

        /**
         * Example: for an alarm at 12:00:00, a current time of 11:56 gives true and 11:54 gives
         * false.
         */
        private static boolean checkAlarm(long alarmTime) {
            // due when now is within the safety interval before the alarm time
            return System.currentTimeMillis() >= alarmTime - REFRESH_SAFETY_INTERVAL;
        }

        private static void setAlarmFromNow(Context context, int refreshFrom) {
            // next alarm = now + period + safety margin, rounded to seconds, tagged with the caller id;
            // with auto refresh off the time lies in the past and no alarm is set
            SLog.d("", "Set AutoRefresh alarm");
            long alarmTime = System.currentTimeMillis();
            // mapPeriod turns indexes 1 to 5 into 1, 3, 6, 12 or 24 hours; any other non-zero
            // index maps to 0 hours, which puts the alarm about one second ahead.
            int refreshIndex = (int)WXUSetting.get().getValue("AUTO_REFRESH_TIME");

            if (refreshIndex != 0) {
                int refreshTime = mapPeriod(refreshIndex);
                alarmTime = alarmTime + (refreshTime * ONE_HOUR) + SAFETY_TIME_AREA;
            } else {
                alarmTime = 0L;
            }
            // Example: now 10,000,500 ms, index 1, id 7 gives 10,000,500 + 3,600,000 + 1,000 =
            // 13,601,500, rounded down to 13,601,000, plus 7 = 13,601,007. With index 0 the result
            // is just the id, a past time that setAlarm ignores.
            alarmTime = alarmTime / 1000 * 1000 + refreshFrom;

            setAlarm(context, alarmTime, refreshFrom);
        }

        private static void setAlarmForError(Context context, int refreshFrom) {
            SLog.d("", "Set AutoRefresh alarm for error");
            long alarmTime = System.currentTimeMillis();
            // The retry lands 30 minutes and one second ahead, rounded and tagged the same way;
            // for example, now 10,000,500 and id 17 give 11,801,017.
            alarmTime = (alarmTime + RETRY_TIME_THRESHOLD + SAFETY_TIME_AREA) / 1000 * 1000 + refreshFrom;
            setAlarm(context, alarmTime, refreshFrom);
        }

        private static void setAlarm(Context context, long alarmTime, int refreshFrom) {
            Intent intent = new Intent("com.samsung.android.weather.intent.action.AUTOREFRESH")
                    .setPackage("com.sec.android.daemonapp");
            intent.putExtra("SetAlarmTime", alarmTime);

            // setAlarm and cancelAlarm use the same action, package and request code, so both
            // address one PendingIntent; FLAG_UPDATE_CURRENT refreshes its SetAlarmTime extra.
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The old alarm is cancelled first, so a time in the past leaves no alarm set and
            // leaves AUTO_REF_NEXT_TIME unchanged.
            alarmManager.cancel(operation);

            long now = System.currentTimeMillis();
            int refreshIndex = (int) WXUSetting.get().getValue("AUTO_REFRESH_TIME");
            long prevTime = (long) WXUSetting.get().getValue("AUTO_REF_NEXT_TIME");

            SLog.d("", "[setExactAlarm] from :" + refreshFrom);
            SLog.d("", "[setExactAlarm] period  :" + refreshIndex);
            SLog.d("", "[setExactAlarm] prev  :" + prevTime + ", " + convertTimeString(prevTime));
            SLog.d("", "[setExactAlarm] now  :" + now + ", " + convertTimeString(now));
            SLog.d("", "[setExactAlarm] next :" + alarmTime + ", " + convertTimeString(alarmTime));

            // Only a future time is stored and armed; an RTC alarm does not wake the device and is
            // delivered at the next wake-up after its time.
            if (alarmTime >= now) {
                WXUSetting.get().setValue("AUTO_REF_NEXT_TIME", alarmTime);
                alarmManager.setExact(AlarmManager.RTC, alarmTime, operation);
            }
        }

        private static void cancelAlarm(Context context) {
            SLog.d("", "Cancel AutoRefresh alarm");
            Intent intent = new Intent("com.samsung.android.weather.intent.action.AUTOREFRESH")
                    .setPackage("com.sec.android.daemonapp");
            PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(operation);

            // Zero makes doRefreshAuto treat the next time as unset and arm a fresh alarm from
            // now.
            WXUSetting.get().setValue("AUTO_REF_NEXT_TIME", 0L);
        }

        /**
         * Maps the AUTO_REFRESH_TIME index to hours; unknown indexes give 0.
         */
        private static int mapPeriod(int index) {
            switch (index) {
                case 1:
                    return 1;
                case 2:
                    return 3;
                case 3:
                    return 6;
                case 4:
                    return 12;
                case 5:
                    return 24;
                default:
                    return 0;
            }
        }
    }
}
