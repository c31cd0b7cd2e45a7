/*
 * Static helpers for an email notification provider: checks of device state (screen and keyguard,
 * dark mode, tablet), analytics events sent through SamsungAnalytics, regex scans of message HTML
 * for image and cid tags, timestamp clamping, and cursor and background-task helpers. The only
 * shared mutable state is mDeviceType, which isTablet fills on first use. getBefore31daysTimestamp
 * produces the lower bound that callers pass to getModifiedTimestampForReceivedInd. Most methods
 * are independent and need no call order.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.saemail.SAEmailConst;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SAEmailUtils {
    private static String TAG = "SAEmailUtils";

    /**
     * Lazily filled copy of the ro.build.characteristics property read by isTablet; a null or
     * empty value makes the next isTablet call read the property again.
     */
    public static String mDeviceType;
    /**
     * Returns true if the screen is on and the keyguard is not locked
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        SAEmailNotiLogs.LogI(TAG,"isDeviceActive()-isKeyguardLocked:"+km.isKeyguardLocked()+"_isScreenOn:"+pm.isScreenOn());
        // A screen that is on but still locked counts as inactive; both conditions must hold for
        // true.
        if (pm.isScreenOn()&& !km.isKeyguardLocked()) {
            SAEmailNotiLogs.LogI(TAG,"DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
            return true;
        }
        SAEmailNotiLogs.LogI(TAG,"INACTIVE");
        return false;
    }

    public static class EmailAnalytics {
        public static String PREFERENCE_STATUS_LOG = "preference_for_status_logging";

        public static final String SCREEN_ID_ACCOUNTS = "204";
        public static final String SCREEN_ID_SIGNATURE = "205";

        public static final String EVENT_ID_UP_BUTTON = "1000";
        public static final String EVENT_ID_SET_UP_EMAIL = "2068";
        public static final String EVENT_ID_EMAIL_SWITCH = "2069";
        public static final String EVENT_ID_ADD_ACCOUNT = "2070";
        public static final String EVENT_ID_EDIT_SIGNATURE = "2071";
        public static final String EVENT_ID_CANCEL = "2072";
        public static final String EVENT_ID_DONE = "2073";

        public static final String SWITCH_TRANSITIVE_TO_ON = "b";
        public static final String SWITCH_TRANSITIVE_TO_OFF = "a";

        public static final String PREFERENCE_ID_ENABLED_ACCOUNTS = "2074";
        public static final String PREFERENCE_ID_DISABLED_ACCOUNTS = "2075";

        /**
         * With a null screenID the event is only written to the local log and nothing is sent to
         * analytics.
         */
        public static void insertSALog(String screenID, String event) {
            SAEmailNotiLogs.LogI(TAG,"screenID = "+screenID+" / event = "+event);
            if (screenID != null) {
                SamsungAnalytics analytics = SamsungAnalytics.getInstance();
                LogBuilders.EventBuilder logBuilders = new LogBuilders.EventBuilder();
                logBuilders.setScreenView(screenID).setEventName(event);

                analytics.sendLog(logBuilders.build());
            }
        }

        public static void insertSALog(String screenID, String event, String detail) {
            SAEmailNotiLogs.LogI(TAG,"screenID = " + screenID + " / event = " + event + " / detail = " + detail);
            if (screenID != null) {
                SamsungAnalytics analytics = SamsungAnalytics.getInstance();
                LogBuilders.EventBuilder logBuilders = new LogBuilders.EventBuilder();

                // The detail travels as a custom dimension under the key "det"; a null detail is
                // still put into the map.
                Map<String, String> temp = new HashMap<>();
                temp.put("det", detail);
                logBuilders.setScreenView(screenID).setEventName(event).setDimension(temp);

                analytics.sendLog(logBuilders.build());
            }
        }

        public static void updatePreferenceSALog(Context context, String id,int diff) {
            if (context != null) {
                Context appcontext = FileEncryptionUtils.getEncryptionContext(context);
                // Preferences come from the context returned by FileEncryptionUtils, so they are
                // read from and written to that context's storage.
                SharedPreferences.Editor pref = appcontext.getSharedPreferences("SALOGPREF",
                        Context.MODE_PRIVATE).edit();
                // The stored value is diff exactly as passed; no earlier value is read or added to
                // it, and apply() writes asynchronously.
                int oldValue = diff;
                pref.putInt(id, oldValue);
                pref.apply();
            }
        }

        public static void registerPrefValueSALog(final String id, final String value) {
        }
    }

    /**
     * Tolerates null and already closed cursors, so calling it twice or in a finally block after
     * an earlier close is harmless.
     */
    public static void closeCursor(Cursor curDetails) {
        if(null != curDetails) {
            if(!curDetails.isClosed()) {
                curDetails.close();
            }
        }
    }
    /**
     * The Runnable runs on the executor that AsyncTask.execute() uses, and the returned task lets
     * callers cancel it or wait for it.
     */
    public static AsyncTask<Void, Void, Void> runAsync(final Runnable r) {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The name stays on the worker thread after the task finishes, because AsyncTask
                // reuses its threads.
                Thread.currentThread().setName("AST:SAEmail:AsyncTask");
                r.run();
                return null;
            }
        };
        return mAsyncTask.execute();
    }
    /**
     * Returns true on the first IMG tag that carries a quoted SRC attribute, and false for null
     * input or when no tag matches. Matching is case sensitive: <IMG SRC="a.png"> gives true,
     * while <img src="a.png"> gives false.
     */
    public static boolean parseHtmlATag(String html) {
        SAEmailNotiLogs.LogI(TAG,"parseHtmlATag enter");
        Pattern p = null;
        if(html == null) {
            return false;
        }
        // "<IMG+" means "<IM" followed by one or more G. The lazy ".*?" stops at the first '>',
        // and '.' does not cross line breaks, so a tag split over lines is not matched.
        p = Pattern.compile("<IMG+.*?>");

        Matcher m = p.matcher(html);
        while (m.find()) {
            SAEmailNotiLogs.LogI(TAG,"while enter");
            String temp = m.group();
            if(temp != null) {
                SAEmailNotiLogs.LogI(TAG,"if enter");
                if ((temp.contains("SRC=\"")) || (temp.contains("SRC='"))) {
                    SAEmailNotiLogs.LogI(TAG,"returning true");
                    return true;
                }
            }
        }
        return false;
    }

    public static List<String> parseImageDatafromCid(String message) {
        List<String> mCidList = new ArrayList<>();
        SAEmailNotiLogs.LogI(TAG,"parseCidTag enter");
        Pattern p = null;
        // Matches "<tag:cid" followed by one or more colons, up to the first '>'.
        p = Pattern.compile("<tag:cid:+.*?>");
        Matcher m = p.matcher(message);
        while (m.find()) {
            SAEmailNotiLogs.LogI(TAG,"while enter");
            String cidTag = m.group();
            // Drops the 9-character prefix "<tag:cid:" and the closing '>', so "<tag:cid:img01@x>"
            // yields "img01@x". Extra colons stay in the result: "<tag:cid::x>" yields ":x".
            String cid = cidTag.substring(9, cidTag.length()-1);
            mCidList.add(cid);
        }
        return mCidList;
    }

    public static boolean isDarkMode(Context context) {
        // The mask keeps only the night-mode bits of uiMode; an undefined setting is treated as
        // light mode.
        int nightModeFlags = context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            default:
                return false;
        }
    }
    public static boolean isTablet() {
        // The cached value is reused only when it is non-empty; an empty or null property forces a
        // fresh read on every call.
        if(null != mDeviceType && mDeviceType.length() > 0) {
            // Substring test, so a value such as "tablet,nosdcard" counts as a tablet.
            return mDeviceType.contains("tablet");
        }
        mDeviceType = SystemPropertyFactory.getAndroidSystemProperty()
                .get("ro.build.characteristics");
        if(null != mDeviceType) {
            return mDeviceType.contains("tablet");
        }
        return false;

    }
    public static long getBefore31daysTimestamp() {
        long before31daysTimestamp;
        Calendar prevCal = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        // Subtracts 31 calendar days in the default time zone. Across a daylight-saving change the
        // result can differ from exactly 31×24 hours before now.
        prevCal.add(Calendar.DATE, -31);
        before31daysTimestamp = prevCal.getTimeInMillis();
        return before31daysTimestamp;
    }
    public static long getModifiedTimestampForReceivedInd(long latestTimestamp,
                                                   long before31daysTimestamp) {
        printTimestamp(latestTimestamp, "latestTimestamp");
        printTimestamp(before31daysTimestamp, "before31daysTimestamp");

        // Clamps the timestamp up to the 31-day floor. For example, latest=1000 and floor=5000
        // return 5000, while latest=6000 returns 6000 unchanged.
        if (before31daysTimestamp > latestTimestamp) {
            SAEmailNotiLogs
                    .LogI(TAG, "change timestamp as before31daysTimestamp");
            latestTimestamp = before31daysTimestamp;
        }

        return latestTimestamp;
    }
    public static String getDefaultSignature(Context context) {
        // Carrier flag chooses between two string resources for the default signature text.
        return   (SAEmailConst.IS_CARRIER_JPN ? context.getResources()
                .getString(R.string.default_sign_jpn) : context.getResources()
                .getString(R.string.default_sign));
    }
    // Logs the timestamp together with its name
    private static void printTimestamp(long milliSec, String name) {
        String message = name + " : " + milliSec;
        SAEmailNotiLogs.LogI(TAG, message);
    }

    public static boolean isAccountSyncOff(int accId, Context context) {
        // Returns true when the account is not checked in the account info XML; the log treats
        // that as no alert data being sent for the account.
        if (!SAEmailAccountInfoXml.isXmlAccountChecked(accId,
                context)) {
            SAEmailNotiLogs
                    .LogI(TAG, "check is false, "
                            + "not allow to sendAlertData for this account");
            return true;
        }
        return false;
    }
    /**
     * Converts an EXIF orientation value to a rotation in degrees.
     *
     * @param orientationString
     *            is the ExifInterface.TAG_ORIENTATION attribute value.
     * @return rotation degree
     */
    public static float exifOrientationToDegrees(int orientationString) {
        int rotationDegree = 0;
        // Only the three rotate constants map to a non-zero angle; normal, flip, transpose,
        // transverse and undefined values all give 0.
        if (orientationString == ExifInterface.ORIENTATION_ROTATE_90) {
            rotationDegree = 90;
        } else if (orientationString == ExifInterface.ORIENTATION_ROTATE_180) {
            rotationDegree = 180;
        } else if (orientationString == ExifInterface.ORIENTATION_ROTATE_270) {
            rotationDegree = 270;
        }
        return (float) rotationDegree;
    }
    public static long getDestinationTimestampForExistStateInd(long latestTimestamp,
                                                               long indTimestamp) {
        long destTimestamp = indTimestamp;
        // Returns -1 when no latest timestamp is known (0) or the indication is newer than it;
        // otherwise it returns the indication's own timestamp. For example, latest=500 and ind=700
        // give -1, ind=300 gives 300, and ind=500 gives 500.
        if (latestTimestamp == 0 || indTimestamp > latestTimestamp) {
            destTimestamp = -1;
        }
        return destTimestamp;
    }
}
