/*
 * Holds static helpers for the calendar provider: device and feature checks, date-string
 * conversion, text trimming, and building the alert intent. It also opens an event on the phone,
 * first waking the screen or dismissing the keyguard. Device checks are computed once and cached
 * in static Boolean fields, with null meaning not yet computed. showEvent runs
 * turnOnScreenIfNeeded before startActivity, and that method picks between waking the screen and
 * dismissing the keyguard.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.util.Pair;

import com.samsung.android.app.watchmanager.plugin.libfactory.SECCalendarFeature.SECCalendarFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    private static final String DATE_TIME_FORMAT = "yyyyMMdd,HHmmss";
    /**
     * Null until isLunarCalendarSupported first runs, then it holds the cached answer.
     */
    private static Boolean sIsLunarCalendarSupported;
    private static Boolean sSupportSamsungFeature;
    private static final String MODEL_SAMSUNG = "samsung";
    private static final String MODEL_GOOGLE = "google";

    private CommonUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * The brand check runs on the first call only, and later calls return the cached Boolean.
     */
    public static boolean supportSamsungFeature() {
        if (sSupportSamsungFeature == null) {
            sSupportSamsungFeature = isSamsungDevice();
        }
        return sSupportSamsungFeature;
    }

    private static boolean isSamsungDevice() {
        String brand = Build.BRAND.toLowerCase(Locale.ENGLISH);
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        // A samsung brand always qualifies, while a samsung manufacturer qualifies only if the
        // brand is not google. For example, brand "google" with manufacturer "samsung" gives
        // false.
        return MODEL_SAMSUNG.equals(brand) || (!MODEL_GOOGLE.equals(brand) && MODEL_SAMSUNG.equals(manufacturer));
    }

    public static boolean isLunarCalendarSupported() {
        if (sIsLunarCalendarSupported == null) {
            if (supportSamsungFeature()) {
                try {
                    // This is only attempted on Samsung devices. If the feature library class or
                    // method is not present at runtime, the catch below caches false instead of
                    // crashing.
                    sIsLunarCalendarSupported = SECCalendarFeatureFactory.get().isLunarCalendarSupported();
                } catch (NoClassDefFoundError | NoSuchMethodError e) {
                    Log.e(TAG, e.getMessage());
                    sIsLunarCalendarSupported = false;
                }
            } else {
                sIsLunarCalendarSupported = false;
            }
        }
        return sIsLunarCalendarSupported;
    }

    public static boolean isLocalAccount(String accountName) {
        // The match ignores case, so "local" and "MY CALENDAR" also count as local accounts.
        return "My calendar".equalsIgnoreCase(accountName) || "LOCAL".equalsIgnoreCase(accountName);
    }

    /**
     * A null or non-numeric string makes Long.parseLong throw NumberFormatException, so the method
     * returns null.
     */
    static String getDateTimeString(String dtStart) {
        try {
            long startDate = Long.parseLong(dtStart);
            return getDateTimeString(startDate);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    public static String getDateTimeString(long startDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        // SimpleDateFormat formats in the default time zone here. The comma splits the output into
        // its date and time halves, which are rejoined as yyyyMMdd + "T" + HHmmss + "Z".
        String temp = sdf.format(new Date(startDate));
        String[] split = temp.split(",");
        return split[0] + "T" + split[1] + "Z";
    }

    public static long getTimeMillis(String targetString) {
        Time time = new Time();
        time.parse(targetString);
        // Passing false to toMillis makes the conversion take daylight-saving information into
        // account rather than ignore it.
        return time.toMillis(false);
    }

    public static String setTextMaxLength(String orignalString, int maxTextSize) {
        // Trimming happens only for a positive limit and a non-empty string at least that long. At
        // exactly the limit the string is kept in full, unless the last kept char is a high
        // surrogate.
        if (maxTextSize > 0 && !TextUtils.isEmpty(orignalString) && orignalString.length() >= maxTextSize) {
            if (Character.isHighSurrogate(orignalString.charAt(maxTextSize - 1))) { // ex: emoji
                // For a limit of 5 with a high surrogate at index 4, only 4 chars are kept, so a
                // surrogate pair such as an emoji is never split in half.
                orignalString = orignalString.substring(0, maxTextSize - 1);
            } else {
                orignalString = orignalString.substring(0, maxTextSize);
            }
        }
        return orignalString;
    }

    public static boolean isSameString(String oldValue, String newValue) {
        // Null and empty both become "", and other values are trimmed, so null equals "  " and " a
        // " equals "a".
        oldValue = (TextUtils.isEmpty(oldValue) ? "" : oldValue.trim());
        newValue = (TextUtils.isEmpty(newValue) ? "" : newValue.trim());
        return TextUtils.equals(oldValue, newValue);
    }

    public static Intent getAlertIntent(Context context, long eventId, int notificationId, boolean isEventAlert, boolean isDismiss) {
        Intent intent = new Intent();
        // Below Marshmallow the action is com.android.calendar.DISMISS_SNOOZE. From Marshmallow on
        // the provider's own action is used, and from Oreo the intent is also bound to the
        // com.samsung.android.calendar package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent.setAction("com.android.calendar.DISMISS_SNOOZE");
        } else {
            intent.setAction("com.samsung.accessory.saproviders.sacalendar.DISMISS_SNOOZE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setPackage("com.samsung.android.calendar");
            }
        }

        intent.putExtra("eventid", eventId);
        intent.putExtra("isEventAlert", isEventAlert);
        intent.putExtra("notificationid", notificationId);
        intent.putExtra("bDismiss", isDismiss);
        // Start and end extras are added only for event alerts with a positive id whose row is
        // found; otherwise the intent carries just the four base extras.
        if (isEventAlert && eventId > 0) {
            Pair<Long, Long> times = getEventStartEndTime(context.getContentResolver(), eventId);
            if (times != null) {
                intent.putExtra("eventstart", times.first);
                intent.putExtra("eventend", times.second);
            }
        }

        return intent;
    }

    private static Pair<Long, Long> getEventStartEndTime(ContentResolver contentResolver, long eventId) {
        Cursor cursor = null;
        Pair<Long, Long> startEndTime = null;
        try {
            // Looks up DTSTART and DTEND for the single event whose _ID equals eventId.
            cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI,
                    new String[] {
                            Events.DTSTART, Events.DTEND
                    }, Events._ID + " = " + eventId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DTSTART and column 1 is DTEND, following the projection order. If no
                // row is found or the query throws, the method returns null.
                startEndTime = Pair.create(cursor.getLong(0), cursor.getLong(1));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return startEndTime;
    }

    public static void showEvent(Context context, long eventId, long beginTime, long endTime) {
        // The screen is woken or the keyguard dismissed before the activity starts.
        turnOnScreenIfNeeded(context);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        intent.setData(uri);

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK together
        // with CLEAR_TOP starts the view in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Fail to startActivity, " + e + " intent : " + intent);
        }
    }

    private static void turnOnScreenIfNeeded(Context context) {
        Log.i(TAG, "turnOnScreenIfNeeded");
        if (context == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        // If the screen is already on, only the keyguard is dismissed; otherwise the screen is
        // woken.
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            dismissKeyguard(context);
        } else {
            wakeUpScreen(context, pm);
        }
    }


    private static void wakeUpScreen(Context context, PowerManager pm) {
        Log.i(TAG, "wakeUpScreen");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // The ACTION_SCREEN_ON receiver is registered before the wake lock is taken, so it is in
        // place when acquiring the lock turns the screen on.
        context.registerReceiver(new ScreenOnBroadcastReceiver(), intentFilter);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock is then
        // released right away, so it only triggers the wake and is not held.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

        if (wl == null) {
            return;
        }
        if (!wl.isHeld()) {
            wl.acquire();
        }
        if (wl.isHeld()) {
            wl.release();
        }
    }

    static void dismissKeyguard(Context context) {
        Log.i(TAG, "dismissKeyguard");
        if (context == null){
            return;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // WindowManagerFactory.get() performs the dismissal, using the KeyguardManager taken from
        // the context.
        WindowManagerFactory.get().dismissKeyguard(km);
    }
}
