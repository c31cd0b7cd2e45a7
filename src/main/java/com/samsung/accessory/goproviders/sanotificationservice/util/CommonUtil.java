/*
 * Static helpers for the notification service. They format timestamps and decide whether the phone
 * is in active use from screen, keyguard, cover and desktop-mode state. They also launch apps or
 * PendingIntents, waking the screen or dismissing the keyguard first, and hash byte arrays. Other
 * helpers turn notification text, plain or spanned, into length-capped strings or HTML. System
 * services are fetched on every call, and the DeviceStatus singleton is used for cover state and a
 * wake flag.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    /**
     * Returned by getTimeToStringFormat when it gets the -1 sentinel.
     */
    private static final String NEVER_UPDATED = "never updated";
    private static final String STRING_ELLIPSIS = "...";
    /**
     * isOnGoingNotification compares with a strict greater-than, so the foreground rule applies
     * only from SDK 32 up.
     */
    private static final int S_OS_SDK_VERSION = 31;
    public static boolean gIsInitDone;

    /**
     * The pattern gives month-day and hour:minute:second.millis with no year, in the default time
     * zone. A new formatter is built each call, so no formatter instance is shared between
     * threads.
     */
    public static String getTimeToStringFormat(long sysCurrentMillis) {
        if (sysCurrentMillis == -1) {
            return NEVER_UPDATED;
        }

        Date dateTime = new Date(sysCurrentMillis);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

        return mSimpleDateFormat.format(dateTime);
    }

    /**
     * The two model codes in isSamsungGEDModel count as non-matching even when the manufacturer
     * string matches.
     */
    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) {
            return false;
        } else {
            return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
        }
    }

    private static boolean isSamsungGEDModel() {
        String modelName = Build.MODEL;
        // contains is used, so model strings with extra characters around these codes also match.
        if (modelName != null && (modelName.contains("SM-G900FG") || modelName.contains("GT-I9505G"))) {
            NSLog.d(TAG, "isSamsungGEDModel", "true " + modelName);
            return true;
        } else {
            return false;
        }
    }

    // send broadcast to gear app
    public static int generateGearAppID(String packageName) {
        // Gives a stable int from String.hashCode of the prefixed name. It can be negative, and
        // different packages can share a value.
        String ID = "Tizen" + packageName;
        return ID.hashCode();
    }

    /**
     * Active means the screen is interactive and the keyguard is not locked. On the matched
     * manufacturer, the cover must also be open, unless desktop mode is on.
     */
    public static boolean isDeviceActive(Context context) {
        boolean isScreenOn = isScreenOn(context);
        boolean isKeyLocked = isKeyLocked(context);
        boolean active = false;

        if (isSamsungDevice()) {
            boolean bDmode = isDesktopMode(context);
            boolean bCoverOpen = DeviceStatus.getInstance().getCoverOpenStatus();
            // Desktop mode counts as active whatever the screen, lock and cover state.
            if (bDmode) {
                NSLog.d(TAG,"isDeviceActive","isDesktopMode is true");
                return true;
            }
            NSLog.d(TAG,"isDeviceActive","isScreenOn: " + isScreenOn + ", isKeyLocked: " + isKeyLocked + ", isCoverOpen: " + bCoverOpen);
            active = isScreenOn && !isKeyLocked && bCoverOpen;
        } else {
            NSLog.d(TAG,"isDeviceActive","isScreenOn: " + isScreenOn + ", isKeyLocked: " + isKeyLocked);
            active = isScreenOn && !isKeyLocked;
        }

        return active;
    }

    private static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // A missing PowerManager is treated as screen off.
            return pm.isInteractive();
        }
        return false;
    }

    public static boolean getInternetStatus(Context context) {
        ConnectivityManager connec =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network is reported, without checking that it actually reaches
        // the internet.
        if (connec != null && connec.getActiveNetworkInfo() != null) {
            return true;
        }
        return false;
    }

    public static void LaunchAppFromPackageName(Context context, String packageName) {
        // The screen is woken before the package name is checked, so it wakes even for an empty
        // name.
        wakeUpScreen(context);

        if (TextUtils.isEmpty(packageName)) {
            NSLog.e(TAG, "LaunchAppFromPackageName", "packageName is null");
            return;
        }

        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        boolean bForeGround = PackageUtil.isPackageInForeground(context, packageName);

        if (!bForeGround) {
            NSLog.d(TAG, "LaunchAppFromPackageName", "package in background");
            if (intent != null) {
                // Flags are set only for a background package. A foreground package behind the
                // lock screen is started with the intent's own flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        boolean bLock = isKeyLocked(context);
        NSLog.d(TAG,"LaunchAppFromPackageName","bLock: " + bLock + ", bForeGround: " + bForeGround);

        // An unlocked foreground app needs nothing; in every other case the launch intent is
        // started if the package has one.
        if (!bLock && bForeGround) {
            // do nothing
            NSLog.d(TAG, "LaunchAppFromPackageName", "package in foregfound and unlocked");
        } else if (intent != null) {
            startActivity(context, intent);
        } else {
            NSLog.d(TAG, "LaunchAppFromPackageName", "intent null");
        }
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // ActivityNotFoundException is caught and printed, so a missing activity does not
            // crash the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean launchPendingIntent(PendingIntent pIntent) {
        try {
            NSLog.i(TAG, "launchPendingIntent -- send calling");
            // Any exception, such as a cancelled PendingIntent, makes the method return false
            // after logging.
            pIntent.send();
            return true;
        } catch (Exception e) {
            NSLog.e(TAG, "launchPendingIntent", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static PendingIntent getPendingIntentByPackageName(String packageName) {
        NSLog.i(TAG, "getPendingIntentByPackageNameForAndroid13AndAbove - package: " + packageName);
        PackageManager pm = HMApplication.getAppContext().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        // A package with no launch intent yields null instead of a PendingIntent.
        if (intent == null) {
            return null;
        }
        // Works on a copy of the launch intent from the package manager.
        intent = new Intent(intent);
        // The request code and the flag constant are passed as they are.
        return PendingIntent.getActivity(HMApplication.getAppContext(), 1, intent, 201326592);
    }

    public static String getPackageNameFromWindowID(String windowID) {
        NSLog.i(TAG, "getPackageNameFromWindowID - windowID: " + windowID);
        // For example, "a|pkg|b" gives "pkg". Input with no '|' has no second token, and the index
        // throws ArrayIndexOutOfBoundsException.
        String[] windowIDTokens = windowID.split("\\|");
        NSLog.i(TAG, "returning - " + windowIDTokens[1]);
        return windowIDTokens[1];
    }

    public static boolean launchPendingIntentWithExtras(Context context, PendingIntent pIntent, String data) {
        Intent extraIntent = new Intent();
        extraIntent.putExtra("extra_action_data", data);
        try {
            // The extra intent is merged into the PendingIntent's intent when it is sent, with
            // result code 0.
            pIntent.send(context, 0, extraIntent);
            return true;
        } catch (Exception e) {
            NSLog.d(TAG, "launchPendingIntent", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static void wakeUpScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If the screen is on, only the keyguard is dismissed. If it is off, a wake lock turns the
        // screen on and is released after 5000 ms.
        if (powerManager.isScreenOn()) {
            dismissKeyguard(context);
        } else {
            // Records that this wake came from a notification, for code that reads DeviceStatus.
            DeviceStatus.getInstance().setWakeUpFromNotification(true);
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, ":" + TAG);
            wl.acquire(5000);
            NSLog.d(TAG, "wakelocked. Now calling dismiss()");
        }
    }

    private static boolean isKeyLocked(Context context) {
        boolean result = false;
        KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            // A missing KeyguardManager is treated as unlocked.
            result = mKeyguardManager.isKeyguardLocked();
        }
        return result;
    }

    public static void dismissKeyguard(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // Dismissal is handed to the window manager wrapper from the factory.
        WindowManagerFactory.get().dismissKeyguard(km);
    }

    public static String generateHash(byte[] bytes) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            // Signum 1 keeps the value non-negative, but toString(16) drops leading zeros. A
            // digest starting with byte 0x0f therefore gives 31 hex characters instead of 32.
            BigInteger hash = new BigInteger(1, md.digest());
            String md5 = hash.toString(16);
            return md5;
        } catch (NoSuchAlgorithmException e) {
            // The missing-algorithm case is rethrown as an unchecked exception, so callers need
            // not catch it.
            throw new UnsupportedOperationException();
        }
    }

    public static String makeHtmlStringWithTags(Object text, Boolean addSpannablePrefixTag, int index) {
        String tag, htmlText;

        // Only an exact SpannableString takes this path; any other CharSequence, spanned or not,
        // goes through toString below.
        if (text.getClass().getSimpleName().equals("SpannableString")) {
            // for SpannableString
            SpannableString sstr = new SpannableString((CharSequence) text);
            // Text over 2048 characters is cut to its first 2047; text of exactly 2048 is kept
            // whole.
            if (sstr.length() > 2048) {
                sstr = new SpannableString(sstr.subSequence(0, 2047));
            }

            String rawHtmlText = Html.toHtml(sstr);
            NSLog.privateInfo(TAG, "[span][" + index + "] before : " + rawHtmlText, "[span][" + index + "] before : private content");

            // Removes opening span tags with any attributes, then closing tags, leaving the other
            // HTML markup. DOTALL lets a tag that spans a newline match.
            rawHtmlText = Pattern.compile("<span[^>]*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(rawHtmlText).replaceAll("");
            htmlText = Pattern.compile("</span>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(rawHtmlText).replaceAll("");

            NSLog.privateInfo(TAG, "[span][" + index + "] after : " + htmlText, "[span][" + index + "] after : private content");

            // The marker is added after the span tags are removed, so the tag-removal patterns
            // never see it.
            if (addSpannablePrefixTag) {
                tag = "<*#samsung.v1.span#>";
                htmlText = tag.concat(htmlText);

                NSLog.privateInfo(TAG, "[span][" + index + "] ret : " + htmlText, "[span][" + index + "] ret : private content");
            }
        } else {
            // for String
            htmlText = text.toString();
            // Plain strings are capped the same way, with no ellipsis added.
            if (htmlText.length() > 2048) {
                htmlText = htmlText.substring(0, 2047);
            }
        }

        return htmlText;
    }

    public static String makeHtmlString(Object text, Boolean addSpannablePrefixTag, int size) {
        String htmlText;

        if (text.getClass().getSimpleName().equals("SpannableString")) {
            // for SpannableString
            SpannableString sstr = new SpannableString((CharSequence) text);
            // With size 10, a 15-character span string keeps its first 9 characters.
            if (sstr.length() > size) {
                sstr = new SpannableString(sstr.subSequence(0, size - 1));
            }
            htmlText = Html.toHtml(sstr);

            // An empty span string gets no marker.
            if (addSpannablePrefixTag && sstr.length() > 0) {
                String tag = "<*#samsung.v1.span#>";
                htmlText = tag.concat(htmlText);
            }

        } else {
            // for String
            htmlText = text.toString();
            if (htmlText.length() > size) {
                // With size 10, a 15-character string becomes 9 characters plus "...", which is 12
                // characters in all.
                htmlText = htmlText.substring(0, size -1) + STRING_ELLIPSIS;
            }
        }

        return htmlText;
    }

    public static String makeHtmlString(Object text, Boolean addSpannablePrefixTag) {
        return makeHtmlString(text, addSpannablePrefixTag, 2048);
    }

    private static boolean isDesktopMode(Context context) {
        boolean ret = false;
        try {
            // Both the manufacturer check and an SDK level of N or higher are needed before the
            // desktop mode manager is asked.
            if (Utils.isSamsungDevice()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SemDesktopModeManager desktopModeManager = context.getSystemService(SemDesktopModeManager.class);
                if (desktopModeManager != null) {
                    SemDesktopModeState semDesktopModeState = desktopModeManager.getDesktopModeState();
                    ret = semDesktopModeState.enabled >= 3;
                } else {
                    NSLog.e(TAG, "isDesktopMode manager is null");
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "isDesktopMode exception: " + e.getMessage());
        } catch (Error err) {
            NSLog.e(TAG, "isDesktopMode error: " + err.getMessage());
        }
        return ret;
    }

    private static boolean isForeground(StatusBarNotification sbn) {
        // Tests the foreground-service bit in the notification's flags.
        return ((sbn.getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) > 0);
    }

    public static boolean isOnGoingNotification(StatusBarNotification sbn) {
        // Above Android 12, foreground service notifications count as ongoing
        NSLog.d(TAG, "sbn.isOngoing(): " + sbn.isOngoing() + " isForeground(sbn) " + isForeground(sbn));
        // A foreground-service notification counts as ongoing here even when sbn.isOngoing() is
        // false.
        if (Build.VERSION.SDK_INT > S_OS_SDK_VERSION && isForeground(sbn)) {
            return true;
        } else {
            return sbn.isOngoing();
        }
    }
}
