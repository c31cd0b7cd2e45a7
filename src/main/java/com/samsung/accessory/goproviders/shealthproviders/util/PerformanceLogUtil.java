/*
 * Measures time between successive transfer events and logs it per stage, keeping running totals
 * in public static fields. Each call to ManageFlowTimeDuration charges the time elapsed since the
 * previous event to the stage named by transferMedium, adds the chunk size to that direction's
 * total and logs one line. A call with isShowTotalDuration set prints the summary through
 * showSummary instead, which then resets every counter and the shared previousTime so the next
 * event starts a new run. Durations are printed by getTimeToString as minutes, seconds and
 * milliseconds.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PerformanceLogUtil {
    private static final String TAG = "SHealth_Provider - " + "PerformanceLogUtil";
    private static final String GOPROVIDER_TIME = "         GoProvider processing time :";
    private static final String SHEALTH_DURATIN ="         SHealth duration     : ";
    private static final String WEARABLE_DURATIN="         Wearable duration    : ";
    private static final String TOTAL_DURATIN="         Total duration       : ";
    private static final String TOTAL_CHUNK_SIZE="    Total Chunk size is         : ";
    private static final String TOTAL_SENT_CHUNK_SIZE="    Totla sent chunk size       : ";
    private static final String TOTAL_RECEIVE_CHUNK_SIZE="    Total received chunk size   : ";

    public static long totalDuration=0; // static variable to hold total  duration
    public static long sHealthDuration=0; // static variable to hold total SHealth duration
    public static long GearDuration =0; // static variable to hold total Gear duration
    public static long goProviderDuration =0; // static variable to hold total GoProvider duration
    /**
     * Counts consecutive events of one stage; an event of another stage zeroes the other two
     * indices, so the logged index restarts at 1 after each switch.
     */
    public static long GearChunkIndex =0;
    public static long GoProviderChunkIndex =0;
    public static long ShealthChunkIndex =0;
    /**
     * Used only to print the start banner once per run; showSummary sets it back to 0.
     */
    public static long Log_count =0; // static variable to hold log count

    /**
     * Per-direction sums of chunk sizes, folded into the three totals below by showSummary.
     */
    public static int receivedChunkSizeFromGear =0;
    public static int sendChunkSizeToGear =0;
    public static int receivedChunkSizeFromShealth =0;
    public static int sendChunkSizeToShealth =0;

    public static int totalSentChunkSize =0;
    public static int totalReceivedChunkSize =0;
    public static int totalChunkSize =0; // static variable to hold total chunk size

    /**
     * Trace after a reset: medium 1 at t=1000 logs 0 ms, medium 4 at t=1250 adds 250 ms to
     * goProviderDuration, medium 3 at t=1400 adds 150 ms to sHealthDuration, leaving totalDuration
     * at 400. The gap is always charged to the later event's stage.
     */
    public static void ManageFlowTimeDuration(int transferMedium, int chunkSize , boolean isShowTotalDuration)
    {
        if(Log_count==0)
        {
            WLOG.i(TAG," -----------------[Description start]---------------------------------------------------------------------");
        }
        Log_count++;

        // The summary call records no time and leaves previousTime for showSummary to clear.
        if(isShowTotalDuration)
        {
            showSummary();
            return;
        }

        long now = System.currentTimeMillis();
        // Elapsed time since the previous event; on the first event after a reset previousTime is
        // 0, so there is no previous event and millis is taken as 0.
        long millis = ShealthProvidersSettingVariables.previousTime == 0 ? 0 : now - ShealthProvidersSettingVariables.previousTime;
        ShealthProvidersSettingVariables.previousTime = now;
        // Formatting a duration as a date in GMT keeps minutes and seconds free of the device
        // zone offset; durations of an hour or more
        // wrap, e.g. 3,725,000 ms prints as 02:05.000.
        String text = getTimeToString(null, TimeZone.getTimeZone("GMT"), millis);
        // Added before the switch, so a transferMedium outside 1 to 4 still counts toward the
        // total and moves previousTime but reaches no stage; totalDuration then exceeds the sum of
        // the stage durations.
        totalDuration = totalDuration + millis;

        switch (transferMedium) {
            case 1: // received from Gear
                ShealthChunkIndex =0;
                GoProviderChunkIndex =0;
                GearChunkIndex++;
                receivedChunkSizeFromGear=receivedChunkSizeFromGear+chunkSize;
                GearDuration = GearDuration + millis;
                WLOG.i(TAG, "  Gear Processing Time         " + text +"   Chunk  chunk Size Received from Gear    :"+chunkSize+ "   Chunk Index no. "+GearChunkIndex);
                break;
            // Mediums 4 and 2 both advance GoProviderChunkIndex and goProviderDuration, so
            // interleaved sends to Gear and to SHealth share one running index.
            case 4: // sent to Gear
                GearChunkIndex =0;
                ShealthChunkIndex =0;
                GoProviderChunkIndex++;
                sendChunkSizeToGear=sendChunkSizeToGear+chunkSize;
                goProviderDuration = goProviderDuration + millis;
                WLOG.i(TAG, "  GoProvider Processing Time   " + text +"   Chunk Size Sent to Gear                 :"+chunkSize+"   Chunk Index no. "+ GoProviderChunkIndex);
                break;
            case 2: // sent to SHealth
                GearChunkIndex =0;
                ShealthChunkIndex =0;
                GoProviderChunkIndex++;
                sendChunkSizeToShealth=sendChunkSizeToShealth+chunkSize;
                goProviderDuration = goProviderDuration + millis;
                WLOG.i(TAG, "  GoProvider Processing Time   " + text +"   Chunk Size sent to Shealth              :"+chunkSize+"   Chunk Index no. "+ GoProviderChunkIndex);
                break;
            case 3: // received from SHealth
                GoProviderChunkIndex=0;
                GearChunkIndex =0;
                ShealthChunkIndex++;
                receivedChunkSizeFromShealth=receivedChunkSizeFromShealth+chunkSize;
                sHealthDuration = sHealthDuration + millis;
                WLOG.i(TAG, "  Shealth Processing Time      " + text +"   Chunk Size Received from Shealth        :"+chunkSize+"   Chunk Index no. "+ShealthChunkIndex);
                break;
        }
    }

    /**
     * Totals are computed here rather than per event, then logged and cleared along with every
     * other counter.
     */
    public static void showSummary()
    {
        totalSentChunkSize = sendChunkSizeToGear + sendChunkSizeToShealth;
        totalReceivedChunkSize = receivedChunkSizeFromGear + receivedChunkSizeFromShealth;
        totalChunkSize =totalSentChunkSize+totalReceivedChunkSize ;
        WLOG.i(TAG,"------------------[Description end]-----------------------------------------------------------------------");
        WLOG.i(TAG," -----------------[Summary Start]-------------------------------------------------------------------------");
        WLOG.i(TAG,TOTAL_DURATIN+getTimeToString(null, TimeZone.getTimeZone("GMT"), totalDuration));
        WLOG.i(TAG,SHEALTH_DURATIN+getTimeToString(null, TimeZone.getTimeZone("GMT"), sHealthDuration));
        WLOG.i(TAG,WEARABLE_DURATIN+getTimeToString(null, TimeZone.getTimeZone("GMT"), GearDuration));
        WLOG.i(TAG,GOPROVIDER_TIME +getTimeToString(null, TimeZone.getTimeZone("GMT"), goProviderDuration));
        WLOG.i(TAG,TOTAL_CHUNK_SIZE+ totalChunkSize);
        WLOG.i(TAG,TOTAL_SENT_CHUNK_SIZE+ totalSentChunkSize);
        WLOG.i(TAG,TOTAL_RECEIVE_CHUNK_SIZE+ totalReceivedChunkSize);
        WLOG.i(TAG," -----------------[Summary End]---------------------------------------------------------------------------");

        // Resetting previousTime to 0 marks the next event as the first of a new run.
        ShealthProvidersSettingVariables.previousTime=0;
        // Zeroing Log_count makes the next event print the start banner again.
        Log_count = 0;
        totalDuration = 0;
        sHealthDuration = 0;
        GearDuration = 0;
        goProviderDuration = 0;
        totalChunkSize =0;

        totalSentChunkSize =0;
        totalReceivedChunkSize =0;

        GearChunkIndex =0;
        GoProviderChunkIndex =0;
        ShealthChunkIndex =0;

        receivedChunkSizeFromGear =0;
        sendChunkSizeToGear =0;
        receivedChunkSizeFromShealth =0;
        sendChunkSizeToShealth =0;

    }

    /**
     * A null format or zone falls back to mm:ss.SSS and the default zone; with the GMT zone
     * callers pass, 65,432 ms prints as 01:05.432. Any formatting exception is logged and yields
     * an empty string.
     */
    private static String getTimeToString(String format, TimeZone tz, long time) {
        String strDateTime="";
        if (format == null) {
            format = "mm:ss.SSS";
        }
        if (tz == null) {
            tz = TimeZone.getDefault();
        }

        try {
            DateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            formatter.setTimeZone(tz);
            strDateTime = formatter.format(new Date(time));
        } catch (Exception e) {
            WLOG.e(TAG, "" + e);
        }

        return strDateTime;
    }

}
