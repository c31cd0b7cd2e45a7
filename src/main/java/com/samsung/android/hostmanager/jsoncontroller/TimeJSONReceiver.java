/*
 * Answers time-related requests from a connected wearable and pushes the host's time zone,
 * date-time, locale, 12/24-hour and date-format settings to it as JSON messages. A single shared
 * instance registers the message IDs it handles, and onDataAvailable dispatches each incoming ID
 * to a send method or builds a timestamp reply. The NTP path runs on a daemon thread so the
 * network query does not block the caller. Most send methods return early without sending when the
 * device is on an SCS connection, and every message goes out through JSONSender's non-secure
 * channel.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import android.net.SntpClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TimeJSONReceiver extends JSONReceiver2
{
    private static final String TAG = TimeJSONReceiver.class.getSimpleName();
    private static final String NTP_SERVER = "pool.ntp.org";
    /**
     * Timeout in milliseconds passed to SntpClient.requestTime; past it the request fails and the
     * zero-filled fallback reply is sent.
     */
    private static final int NTP_LIMIT_TIME = 5000; // ms unit

    /**
     * Created lazily in getInstance and held as the base type, so getInstance casts it back on
     * return.
     */
    private static volatile JSONReceiver2 instance = null;

    /**
     * Default zone ID, set in onCreate and refreshed each time MSG_INITIAL_DONE arrives.
     */
    private String mTimezone;

    private TimeJSONReceiver()
    {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TimeJSONReceiver getInstance()
    {
        if (instance == null)
            instance = new TimeJSONReceiver();
        return (TimeJSONReceiver) instance;
    }

    public void onCreate()
    {
        super.onCreate();
        mTimezone = TimeZone.getDefault().getID();
    }

    /**
     * Registers five message IDs, all as CURRENT_THREAD, so onDataAvailable runs on the delivering
     * thread; only the MGR_TIME_REQ branch hands work to a thread of its own.
     */
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap()
    {
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MSG_INITIAL_DONE.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_AUTO_SYNC_DATE_TIME_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_TIME_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SYSTEMTIME_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject obj)
    {
        Log.d(TAG, "onDataAvailable() start ... msgId : " + msgId);
        // The zone goes first, then the date-time, whose text is formatted in the same default
        // zone that sendTimeZone just reported.
        if (msgId.equals(JSONUtil.HMMessage.MGR_AUTO_SYNC_DATE_TIME_REQ.getMsgId()))
        {
            sendTimeZone(deviceID);
            onlySendDateTime(deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_TIME_REQ.getMsgId()))
        {
            // t1 is the peer's stamp and unboxing needs it as a non-null Long. t2 marks receipt
            // before the NTP query starts, because that query can take up to NTP_LIMIT_TIME.
            long t1 = (Long) (JSONUtil.fromJSON(obj, "t1"));
            long t2 = System.currentTimeMillis();
            new NTPTimeThread(deviceID, t1, t2).start();
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_SYSTEMTIME_REQ.getMsgId()))
        {
            // t2 is taken before reading the request and t3 after it, so the reply carries the
            // peer's t1 together with the local receive and send times.
            long t2 = System.currentTimeMillis();
            Log.d(TAG, "MGR_SYSTEMTIME_REQ t2 " + t2);
            long t1 = (Long) (JSONUtil.fromJSON(obj, "t1"));
            long t3 = System.currentTimeMillis();
            Log.d(TAG, "MGR_SYSTEMTIME_REQ t3 " + t3);

            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SYSTEMTIME_RES, deviceID, t1, t2, t3);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
        else if (msgId.equals(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId()))
        {
            TimeZone.getDefault();
            sendTimeZone(deviceID);
        }
        else if (msgId.equals(JSONUtil.HMMessage.MSG_INITIAL_DONE.getMsgId()))
        {
            // timezone is saved when initial sync is done
            mTimezone = TimeZone.getDefault().getID();
            HMLog.d(TAG, "onDataAvailable() MSG_INITIAL_DONE timezone" + mTimezone);
        }

        Log.d(TAG, "onDataAvailable() end ... msgId : " + msgId);
    }

    /**
     * Queries NTP, then reports the peer's t1, the local receipt time t2, the local clock when the
     * query ends and an NTP-derived current time.
     */
    class NTPTimeThread extends Thread
    {
        private String mDeviceID;
        private long mT1;
        private long mT2;

        public NTPTimeThread(String deviceID, long t1, long t2)
        {
            super("THR:" + NTPTimeThread.class.getSimpleName());
            Log.d(TAG, "NTPTimeThread::" + "deviceId = " + deviceID + ", tl = " + t1 + ", t2 = " + t2);
            mT1 = t1;
            mT2 = t2;
            mDeviceID = deviceID;
            // As a daemon thread it does not keep the VM from exiting while the query is pending.
            setDaemon(true);
        }

        @Override
        public void run()
        {
            Log.i(TAG, "NTPTimeThread Start...");

            SntpClient ntpClient = new SntpClient();
            long now = 0, t3 = 0, t4 = 0;
            if (ntpClient.requestTime(NTP_SERVER, NTP_LIMIT_TIME))
            {
                // These second-based values are only logged and feed no later calculation.
                long networkTime = ntpClient.getNtpTime() / 1000;
                long recvElapsedTime = ntpClient.getNtpTimeReference() / 1000;

                Log.d(TAG, "calling getNTPTime() networktime " + networkTime + "recvElapsedTime " + recvElapsedTime);
                // Advances the NTP time by the elapsed realtime since the response arrived.
                // Example: ntpTime 1,000,000, reference 400, elapsedRealtime 650 gives now
                // 1,000,250.
                now = ntpClient.getNtpTime() + SystemClock.elapsedRealtime() - ntpClient.getNtpTimeReference();

                Log.d(TAG, "calling onNetworkStateChanged() now " + now);
                t4 = System.currentTimeMillis();
                // Shifts the receipt time t2 by the gap between network time and the local clock.
                // Example: mT2 1000, now 5030, t4 5000 gives t3 1030.
                t3 = mT2 + (now - t4);
                // Passes the local finish time t4 third, the corrected receipt time t3 fourth and
                // the network time last.
                sendTimeResult(mDeviceID, mT1, mT2, t4, t3, now);
            }
            else
            {
                t4 = System.currentTimeMillis();
                Log.d(TAG, "NTP time could not checked. system time is " + t4);

                // With no NTP answer, both NTP-derived slots are sent as 0 while t1, t2 and the
                // local time t4 are still reported.
                t3 = 0;
                now = 0;
                sendTimeResult(mDeviceID, mT1, mT2, t4, t3, now);
            }
        }
    }

    /**
     * Lifecycle and connection hooks do no work; every message is sent from onDataAvailable or
     * from an explicit call.
     */
    public void onDestroy()
    {
    }

    public void onWearableConnected(String deviceID)
    {
    }

    public void onWearableDisconnected(String deviceID, int connectionType)
    {
    }

    /**
     * Uses the default zone for both the Calendar and the formatter. The text is six
     * space-separated fields from year to second, sent with the epoch milliseconds as a string.
     */
    public void onlySendDateTime(String deviceID)
    {
        if (ICHostManager.getInstance().isSCSConnection(deviceID))
        {
            Log.i(TAG, "SCS::onlySendDateTime() SCS connected. Don't Send_Json - mgr_only_sync_date_time_req,  deviceId=" + deviceID);
            return;
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dfOnly = new SimpleDateFormat("yyyy MM dd HH mm ss");
        String timeOnly = dfOnly.format(c.getTime());
        String millisecond = Long.toString(c.getTimeInMillis());
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ONLY_SYNC_DATE_TIME_REQ, deviceID, timeOnly, millisecond);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    public void onlySendLocale(String deviceID)
    {
        Log.i(TAG, "onlySendLocale()");
        Locale current = SharedCommonUtils.handleUnsupportableLocaleUpdate(HMApplication.getAppContext().getResources().getConfiguration().locale);
        String localeString = current.toString();
        Log.d(TAG, "current locale = " + localeString);

        // Only the tag "fil_PH" is rewritten to "tl_PH"; every other locale string is sent
        // unchanged.
        if (localeString.equals("fil_PH"))
        {
            localeString = "tl_PH";
        }

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ONLY_SYNC_LOCALE_REQ, deviceID, localeString);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());

        // mark the next connection for a full sync
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        // The flag is written after the locale message is queued; apply() updates memory at once
        // and writes to disk in the background.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("NEXT_CONNECTION_FULLSYNC", true);
        edit.apply();
        Log.d(TAG, "onlySendLocale()  pref value " + "NEXT_CONNECTION_FULLSYNC" + " set to true. ");
    }

    /**
     * Packs the six longs into MGR_TIME_RES in the order given, so each caller decides what every
     * slot holds.
     */
    public void sendTimeResult(String deviceID, long t1, long t2, long t3, long t4, long t5)
    {
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_TIME_RES, deviceID, t1, t2, t3, t4, t5);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    public void sendTimeZone(String deviceid)
    {
        if (ICHostManager.getInstance().isSCSConnection(deviceid))
        {
            Log.i(TAG, "SCS::sendTimeZone() SCS connected. Don't Send_Json - mgr_sync_time_zone_req,  deviceid=" + deviceid);
            return;
        }
        TimeZone tz = TimeZone.getDefault();
        String mId = tz.getID();
        // Raw offset in milliseconds, without daylight saving. Example: a +09:00 zone gives
        // "32400000".
        String mRawOffset = Long.toString(tz.getRawOffset());
        // Stays "" on non-Samsung devices; on Samsung devices Settings.System.getString returns
        // null when the key is unset.
        String mHomeCity = "";
        HMLog.d(TAG, "sendTimeZone mId " + mId);

        if(SharedCommonUtils.isSamsungDevice())
        {
            mHomeCity = android.provider.Settings.System.getString
                    (HMApplication.getAppContext().getContentResolver(), "homecity_timezone");
        }

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SYNC_TIME_ZONE_REQ, deviceid, mId, mRawOffset, mHomeCity);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    public void sendTimeZone(String deviceid, String timezone)
    {
        if (ICHostManager.getInstance().isSCSConnection(deviceid))
        {
            Log.i(TAG, "SCS::sendTimeZone() SCS connected. Don't Send_Json - mgr_sync_time_zone_req,  deviceid=" + deviceid);
            return;
        }

        HMLog.d(TAG, "sendTimeZone with timezone " + timezone);

        // TimeZone.getTimeZone maps an unknown ID to GMT, so an unrecognised string is sent as
        // "GMT" with offset "0".
        String mRawOffset = Long.toString(TimeZone.getTimeZone(timezone).getRawOffset());
        String mHomeCity = "";

        if(SharedCommonUtils.isSamsungDevice())
        {
            mHomeCity = android.provider.Settings.System.getString
                    (HMApplication.getAppContext().getContentResolver(), "homecity_timezone");
        }

        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SYNC_TIME_ZONE_REQ, deviceid,
                TimeZone.getTimeZone(timezone).getID(), mRawOffset, mHomeCity);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    public void onlySendDateTime(String deviceid, String timezone)
    {
        if (ICHostManager.getInstance().isSCSConnection(deviceid))
        {
            Log.i(TAG, "SCS::onlySendDateTime() SCS connected. Don't Send_Json - mgr_only_sync_date_time_req,  deviceId=" + deviceid);
            return;
        }
        HMLog.d(TAG, "onlySendDateTime with timezone " + timezone);
        // The formatter takes the Calendar's zone, so the text is in the given zone; millisecond
        // is zone-independent epoch time.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        SimpleDateFormat dfOnly = new SimpleDateFormat("yyyy MM dd HH mm ss");
        dfOnly.setTimeZone(c.getTimeZone());
        String timeOnly = dfOnly.format(c.getTime());
        String millisecond = Long.toString(c.getTimeInMillis());
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ONLY_SYNC_DATE_TIME_REQ, deviceid, timeOnly, millisecond);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());

    }

    public void sendTime1224(String deviceid)
    {
        if (ICHostManager.getInstance().isSCSConnection(deviceid))
        {
            Log.i(TAG, "SCS::sendTime1224() SCS connected. Don't Send_Json - mgr_sync_time_1224_time,  deviceid=" + deviceid);
            return;
        }

        String mFormat = "";
        // Follows the system 12/24-hour setting and sends it as the string "24" or "12".
        if (DateFormat.is24HourFormat(HMApplication.getAppContext()))
        {
            mFormat = "24";
        }
        else
        {
            mFormat = "12";
        }
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SYNC_TIME_1224_REQ, deviceid, mFormat);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    public void sendDateFormat(String deviceID)
    {
        if(ICHostManager.getInstance().isSCSConnection(deviceID))
        {
            Log.i(TAG, "SCS::sendDateFormat() SCS connected. Don't Send_Json - mgr_setting_time_format_req,  deviceID="+deviceID);
            return;
        }
        String mFormat = CommonUtils.getCurrentDATEFORMAT(HMApplication.getAppContext());

        // Only the three listed patterns pass through unchanged; null or any other value is
        // replaced by "dd-MM-yyyy" before sending.
        if(mFormat == null)
        {
            Log.d(TAG, "Settings.System.DATE_FORMAT is null.");
            mFormat ="dd-MM-yyyy";
        }
        else if(mFormat.equals("MM-dd-yyyy") || mFormat.equals("dd-MM-yyyy") || mFormat.equals("yyyy-MM-dd"))
        {
            //Do nothing for those 3
        }
        else
        {
            Log.e(TAG, "sendDateFormat()   strange mFormat!!! " + mFormat);
            mFormat ="dd-MM-yyyy";
        }

        Log.i(TAG, "sendDateFormat mFormat  " + mFormat);
        JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTINGS_TIME_FORMAT_REQ, deviceID, mFormat);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }
}
