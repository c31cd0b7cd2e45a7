/*
 * Static helpers for Android UI code: converting dp to pixels, coloring text, reading string
 * resources in a locale other than the current one, tinting the status bar, and picking a rounded
 * background drawable from a corner bitmask. The locale readers swap the locale on the shared
 * Resources configuration, read, and then swap it back, and getRandomLocaleString builds on the
 * array variant. The nested AlertDialogHandler shows a dialog, optionally after a delay and with a
 * timeout, on Timer threads. It keeps the dialog up only while its FlagManager holds at least one
 * flag, dismissing it when the last flag is removed.
 */
package com.samsung.android.bixbywatch.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.android.bixbywatch.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class UiUtil {
    private static final String TAG = UiUtil.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private UiUtil() {
    }

    /**
     * Small conveniences for getting view params.
     */
    public static int getPixelSize(Context context, int resId) {
        // getDimensionPixelSize rounds to whole pixels, keeping a non-zero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * A method to convert dp(dense pixel) to pixels.
     *
     * @param context The context to get resource information.
     * @param dp      The size in dp.
     * @return Converted size in pixel format(Integer type).
     */
    public static int convertDpToPx(Context context, int dp) {
        // The float result is truncated toward zero by the cast: 26 dp at density 2.0 gives 52 px,
        // and at 1.5 gives 39 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static CharSequence getColoredText(String text, int color) {
        SpannableStringBuilder string = new SpannableStringBuilder();
        // The span covers the whole appended text, and EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at either edge uncolored.
        string.append(text, new ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Get localized string of specific country.
     *
     * @param context  The context to get resource
     * @param languageTag The language tag of the locale to use
     * @param id       The id of text
     */
    public static String getLocaleString(Context context, String languageTag, int id) {
        // Resource id 0 means no resource, so an empty string is returned without touching the
        // configuration.
        if (id == 0) {
            return "";
        }

        // With no tag, the string comes from the current locale.
        if (TextUtils.isEmpty(languageTag)) {
            PLog.e(TAG, "getLocaleString()", "langCode is empty");
            return context.getResources().getString(id);
        }

        PLog.d(TAG, "getLocaleString()", "langCode: " + languageTag);

        // For example "fr-FR" yields a French/France locale; an unknown tag still yields a Locale
        // and resources fall back to defaults.
        Locale fakeLocale = Locale.forLanguageTag(languageTag);

        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Locale defaultLocale = configuration.locale;
        // The locale is swapped on the live configuration of the shared Resources and restored
        // right after reading, so the order set, update, read, restore, update must stay intact or
        // later lookups keep the swapped locale.
        configuration.locale = fakeLocale;
        res.updateConfiguration(configuration, null);
        String result = res.getString(id);
        configuration.locale = defaultLocale;
        res.updateConfiguration(configuration, null);
        return result;
    }

    /**
     * Same temporary locale swap as getLocaleString, but for a string-array resource; id 0 gives
     * an empty array.
     */
    public static String[] getLocaleStringArray(Context context, String languageTag, int id) {
        if (id == 0) {
            return new String[]{};
        }

        if (TextUtils.isEmpty(languageTag)) {
            PLog.e(TAG, "getLocaleString()", "langCode is empty");
            return context.getResources().getStringArray(id);
        }

        Locale fakeLocale = Locale.forLanguageTag(languageTag);

        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Locale defaultLocale = configuration.locale;
        configuration.locale = fakeLocale;
        res.updateConfiguration(configuration, null);
        String[] result = res.getStringArray(id);
        configuration.locale = defaultLocale;
        res.updateConfiguration(configuration, null);
        return result;
    }

    /*
        Get random locale string
     */
    public static String getRandomLocaleString(Context context, String languageTag, int id) {
        String result;
        // Relies on getLocaleStringArray, so an id of 0 or an empty array lands in the else branch
        // and returns an empty string.
        String[] utterances = getLocaleStringArray(context, languageTag, id);
        if (utterances.length > 0) {
            Random random = new Random();
            // nextInt(length) is uniform over indices 0 to length-1; for a 3-item array each item
            // is picked with chance one third.
            result = utterances[random.nextInt(utterances.length)];
        } else {
            result = "";
            PLog.e(TAG, "getRandomLocaleString()", "utterances is empty");
        }
        return result;
    }

    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package, which callers treat as a miss.
        return context.getResources().getIdentifier(name, type, "com.samsung.android.bixbywatch");
    }

    /*
        Common method for setting status bar color
        You can call this method in onResume or onCreate methods of activity
     */
    public static void setStatusBarColor(Context context, Window window) {
        // API 23 and above uses the app background color, relying on the light-status-bar flag to
        // keep the icons readable; older versions use a separate status bar color.
        String resName = (Build.VERSION.SDK_INT >= 23) ? "colorAppBackground" : "colorStatusBarLos";
        setStatusBarColor(context, window, resName);
    }

    /*
        Common method for setting status bar color
        You can call this method in onResume or onCreate methods of activity
     */
    public static void setStatusBarColor(Context context, Window window, String resName) {
        int resId = getResourceId(context, resName, "color");
        // An unknown color name leaves the window unchanged.
        if (resId == 0) {
            PLog.d(TAG, "setStatusBarColor", "Failed to get resource id of " + resName);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // The window must draw the system bar background, and translucent status must be
            // cleared, for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getColor(context, resId));
            View decorView = window.getDecorView();
            // ORs in the light-status-bar flag so other visibility flags already set are kept; it
            // asks for dark status bar icons.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(getColor(context, resId));
        }
    }

    private static int getColor(Context context, int colorRes) {
        if (context == null) {
            // -1 is the failure value here; as an ARGB int it is also opaque white.
            return -1;
        }

        try {
            // From API 23 (M) Context.getColor resolves theme-aware colors; older versions use the
            // Resources call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getColor(colorRes);
            } else {
                return context.getResources().getColor(colorRes);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the rounded background drawable for the given corner bitmask.
     */

    public static int getRoundedBackground(int index) {
        // Bits 1 and 2 pair as the top corners, 1 and 4 as the left, 2 and 8 as the right, and 4
        // and 8 as the bottom; 0 means no background and 15 means all four.
        if (index == 0) {
            return 0;
        }

        if (index == 15) {
            return R.drawable.rounded_background_all_corner;
        }

        // Bit 2 is checked first, so mixed masks resolve by this order: 7 (1|2|4) gives the top
        // drawable and 9 (1|8) gives top-left.
        if ((index & 0x2) == 0x2) {
            if ((index & 0x1) == 0x1) {
                return R.drawable.rounded_background_top_corner;
            }

            if ((index & 0x8) == 0x8) {
                return R.drawable.rounded_background_right_corner;
            }
            return R.drawable.rounded_background_top_right_corner;
        } else if ((index & 0x1) == 0x1) {
            if ((index & 0x4) == 0x4) {
                return R.drawable.rounded_background_left_corner;
            }
            return R.drawable.rounded_background_top_left_corner;
        } else if ((index & 0x8) == 0x8) {
            if ((index & 0x4) == 0x4) {
                return R.drawable.rounded_background_bottom_corner;
            }
            return R.drawable.rounded_background_bottom_right_corner;
        }
        // Reached for masks without bits 1, 2 or 8, such as 4 alone.
        return R.drawable.rounded_background_bottom_left_corner;
    }

    /**
     * Get device radius to implement rounded corner.
     * @param context
     * @return radius size
     */
    public static float getDeviceRadius(Context context) {
        // A fixed 26 dp radius, truncated to whole pixels by convertDpToPx before widening to
        // float.
        return UiUtil.convertDpToPx(context, 26);
    }

    /**
     * Convert an alpha fraction to an alpha value clamped to 0..255.
     * @param alpha
     * @return int value for alpha canvas
     */
    public static int convertAlpha(float alpha) {
        // Maps 1.0 to 255 and 0.5 to 127; 0.0 gives -1, which is clamped to 0, as is any negative
        // input.
        int res = (int) ((alpha * 256f) - 1);
        if (res < 0) {
            res = 0;
        } else if (res > 255) {
            res = 255;
        }
        return res;
    }

    /**
     * Manager for handling alert dialog states
     */
    public static class AlertDialogHandler {
        /**
         * The dialog's flags; the handler never registers FlagManager callbacks, so only its own
         * checks react to flag changes.
         */
        private FlagManager mFlagManager = new FlagManager();
        private AlertDialog mDialog;
        private Timer mDelayTimer;
        private TimerTask mDelayTask;
        private Timer mTimeoutTimer;

        public AlertDialogHandler setDialog(AlertDialog dialog) {
            mDialog = dialog;
            return this;
        }

        public AlertDialogHandler show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return this;
        }

        /**
         * Shows at once and starts a timeout that dismisses the dialog; a later call restarts the
         * countdown.
         */
        public AlertDialogHandler show(int timeoutInMillis) {
            show();
            addTimeOutTimer(timeoutInMillis);
            return this;
        }

        /**
         * Nothing shows unless at least one flag exists when the delay ends and the dialog has an
         * owner activity, since showing is posted to that activity's UI thread.
         */
        public AlertDialogHandler show(int delayInMillis, final int timeoutInMillis) {
            addDelayTimer(delayInMillis, new TimerTask() {
                @Override
                public void run() {
                    // Passes its own task so a newer delay scheduled in the meantime is not
                    // cancelled.
                    removeDelayTimer(this);
                    if (isFlagExist() && mDialog != null) {
                        if (mDialog.getOwnerActivity() != null) {
                            mDialog.getOwnerActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    show(timeoutInMillis);
                                }
                            });
                        }
                    }
                }
            });
            return this;
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * Cancels both timers and drops the dialog, so later show calls do nothing until setDialog
         * is called again.
         */
        public void destroy() {
            dismiss();
            removeDelayTimer();
            removeTimeOutTimer();
            mDialog = null;
        }

        public AlertDialogHandler addFlag(String flag) {
            mFlagManager.addFlag(flag);
            return this;
        }

        public AlertDialogHandler removeFlag(String flag) {
            mFlagManager.removeFlag(flag);
            // Removing the last flag dismisses the dialog; removing a flag that was never added
            // also dismisses if none remain.
            if (!mFlagManager.isFlagExist()) {
                dismiss();
            }
            return this;
        }

        public AlertDialogHandler removeAllFlags() {
            // clearFlags, not removeAllFlags, so no done callback runs.
            mFlagManager.clearFlags();
            dismiss();
            return this;
        }

        public Boolean isFlagExist() {
            return mFlagManager.isFlagExist();
        }

        public Boolean isDialogShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * Each delay gets its own Timer thread, and scheduling replaces any pending delay.
         */
        private synchronized void addDelayTimer(int delayInMillis, TimerTask timerTask) {
            removeDelayTimer();
            mDelayTask = timerTask;
            mDelayTimer = new Timer("alertDialogDelayTimer");
            mDelayTimer.schedule(timerTask, delayInMillis);
        }

        private synchronized void removeDelayTimer(TimerTask task) {
            // Identity check: a stale task that fires after being replaced leaves the current
            // timer alone.
            if (task == mDelayTask) {
                removeDelayTimer();
            }
        }

        private synchronized void removeDelayTimer() {
            if (mDelayTimer != null) {
                mDelayTimer.cancel();
                mDelayTimer = null;
            }
        }

        private void addTimeOutTimer(int timeoutInMillis) {
            removeTimeOutTimer();
            final Timer timer = new Timer("alertDialogTimeoutTimer");
            mTimeoutTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismiss();
                    // Cancelling its own Timer lets that timer thread finish after the one-shot
                    // dismissal.
                    timer.cancel();
                }
            }, timeoutInMillis);
        }

        private void removeTimeOutTimer() {
            if (mTimeoutTimer != null) {
                mTimeoutTimer.cancel();
                mTimeoutTimer = null;
            }
        }
    }

    /**
     * Manager for handling multiple flag states
     */
    public static class FlagManager {
        private Callback mStartCallback;
        private Callback mDoneCallback;

        public interface Callback {
            void run();
        }

        /**
         * Flags are kept as map keys with a constant value, so adding the same flag twice and
         * removing it once clears it.
         */
        private HashMap<String, Integer> flagMap = new HashMap<>();

        public void addFlag(String flag) {
            if (!flagMap.containsKey(flag)) {
                flagMap.put(flag, 1);
            }
        }

        public void removeFlag(String flag) {
            flagMap.remove(flag);
            // The done callback runs when a removal leaves no flags, even if the removed flag was
            // absent.
            if (!isFlagExist()) {
                invokeDoneCallback();
            }
        }

        public void removeAllFlags() {
            flagMap.clear();
            if (!isFlagExist()) {
                invokeDoneCallback();
            }
        }

        /**
         * Empties the map without running the done callback, unlike removeAllFlags.
         */
        public void clearFlags() {
            flagMap.clear();
        }

        public Boolean isFlagExist() {
            return flagMap.size() > 0;
        }

        /**
         * Runs the start callback at once and holds the done callback until the flags empty
         * through removeFlag or removeAllFlags.
         */
        public void waitFlags(Callback startCallback, Callback doneCallback) {
            mStartCallback = startCallback;
            mDoneCallback = doneCallback;
            invokeStartCallback();
        }

        private void invokeStartCallback() {
            if (mStartCallback != null) {
                mStartCallback.run();
                // Cleared after running so each callback fires at most once per waitFlags call.
                mStartCallback = null;
            }
        }

        private void invokeDoneCallback() {
            if (mDoneCallback != null) {
                mDoneCallback.run();
                mDoneCallback = null;
            }
        }
    }
}
