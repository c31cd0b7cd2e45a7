/*
 * Sends screen-view and event records to the SamsungAnalytics SDK and forwards status-preference
 * values to HostManagerInterface, doing the work on one shared background HandlerThread. Each
 * public method hands its arguments to a matching private Internal method, either by posting a
 * Runnable to mSalogHandler or, while that handler does not exist yet, by calling it at once on
 * the caller's thread. The insertSALogInternal and insertSALogWithEventValueInternal methods send
 * nothing when screenId is null, and they catch any Exception from building or sending so a failed
 * record never reaches the caller. String constants match the screenId parameter type and long
 * constants match the numeric eventId type.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SALogUtil {

    public final static String TAG = SALogUtil.class.getSimpleName();

    public static final String SA_OPLUGIN_UI_VER = "2.8.1";

    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT = "212";
    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES_EDIT_MESSAGE = "213";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES = "208";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES_EDIT = "209";
    public static final String SA_LOG_SCREEN_ID_QUICK_RESPONSES_EDIT_MESSAGE = "210";

    public static final String SA_LOG_SCREEN_ID_CALL_DECLINE_MESSAGES = "211";
    /**
     * Numeric ids are turned into text by String.valueOf before sending, so the long 2095 becomes
     * the event name "2095".
     */
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_EDIT = 2095;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_TAP_LIST_ITEMS = 2096;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CREATE = 2097;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_ALL = 2098;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DELETE = 2099;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SELECT_OR_NOT_SELECT_ITEM = 2100;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_UP = 2101;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_DRAG_AND_DROP_DOWN = 2102;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_CANCEL = 2103;
    public static final long SA_LOGGING_EVENTID_CALL_REJECT_SAVE = 2104;
    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_STATUS = 2105;
    public static final long SA_LOGGING_STATUSID_CALL_REJECT_MESSAGE_DEFAULT_STATUS = 2106;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_EDIT = 2095;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_TAP_LIST_ITEMS = 2084;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CREATE = 2085;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_ALL = 2086;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DELETE = 2087;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SELECT_OR_NOT_SELECT_ITEM = 2088;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_UP = 2089;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_DRAG_AND_DROP_DOWN = 2090;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_CANCEL = 2091;
    public static final long SA_LOGGING_EVENTID_QUICK_RESPONSES_SAVE = 2092;
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_STATUS = 2093;
    public static final long SA_LOGGING_STATUSID_QUICK_RESPONSES_DEFAULT_STATUS = 2094;

    public static final String SA_INFO_TAB_SCREEN_ID = "101";
    public static final long SA_INFO_WATCH_1 = 1011;
    public static final long SA_INFO_WATCH_2 = 1012;
    public static final long SA_INFO_WATCH_3 = 1013;
    public static final long SA_INFO_WATCH_LINK = 1015;
    public static final long SA_INFO_APP_1 = 1016;
    public static final long SA_INFO_APP_2 = 1017;
    public static final long SA_INFO_APP_3 = 1018;
    public static final long SA_INFO_WATCH_4 = 1040;
    public static final long SA_INFO_WATCH_CARD_PREVIOUS = 1041;
    public static final long SA_INFO_WATCH_NEXT = 1042;
    public static final long SA_INFO_APP_4 = 1043;
    public static final long SA_INFO_APP_CARD_PREVIOUS = 1044;
    public static final long SA_INFO_APP_NEXT = 1045;
    public static final long SA_INFO_APP_CATEGORY_VIEW_MORE = 1958;
    public static final long SA_INFO_WATCH_STYLE_VIEW_MORE = 1959;
    public static final long SA_INFO_FEATURE_APP_VIEW_MORE = 1956;
    public static final long SA_BIG_BANNER = 1950;
    public static final long SA_BIG_BANNER_PREVIOUS = 1951;
    public static final long SA_BIG_BANNER_NEXT = 1952;
    public static final long SA_SMALL_BANNER = 1957;
    public static final long SA_DISCOVER_APP_CATEGORY_ITEM_CLICK = 1960;
    public static final long SA_DISCOVER_WATCH_STYLE_ITEM_CLICK = 1961;
    /**
     * The single background thread that runs every posted logging task in posting order; its
     * Handler can only be made once the looper exists, so it is created inside onLooperPrepared on
     * the new thread itself.
     */
    private static HandlerThread mSalogThread = new HandlerThread("SALogUtil") {
        @Override
        protected void onLooperPrepared() {
            mSalogHandler = new Handler(getLooper());
        }};
    /**
     * Stays null from class loading until onLooperPrepared has run on the logging thread; every
     * public method checks it and uses the direct-call path while it is null.
     */
    private static Handler mSalogHandler;

    static {
        // Started once, when the class is initialised; because onLooperPrepared runs
        // asynchronously afterwards, the earliest calls may still find mSalogHandler null and run
        // synchronously.
        mSalogThread.start();
    }

    /**
     * Screen-view variant; unlike the event variants it writes nothing to the local log before
     * queuing.
     */
    public static void insertSALog(final String screenId) {
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId);
                }
            });
        } else {
            insertSALogInternal(screenId);
        }
    }

    /**
     * A null screenId sends nothing; any Exception from getInstance, build or sendLog is logged
     * and swallowed, so one bad record does not abort later tasks queued on the shared thread.
     */
    private static void insertSALogInternal(String screenId) {
        if (screenId != null) {
            try {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder()
                        .setScreenView(screenId)
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Event variant with a numeric id; eventName appears only in the local log line, while the
     * record itself carries screenId and eventId.
     */
    public static void insertSALog(final String screenId, final long eventId, final String eventName) {
        Log.i(TAG, "insertSALog screenId=" + screenId + ", eventID=" + eventId + ", eventName=" + eventName);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, eventName);
                }
            });
        } else {
            insertSALogInternal(screenId, eventId, eventName);
        }
    }

    /**
     * Builds an event attached to screenId whose name is the decimal text of eventId, e.g. eventId
     * 2096 on screen "211" sends event "2096" for screen "211".
     */
    private static void insertSALogInternal(String screenId, long eventId, String eventName) {
        if (screenId != null) {
            try {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId))
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the numeric event variant, but the record also carries detail as a custom dimension.
     */
    public static void insertSALog(final String screenId, final long eventId, final String eventName,
                                   final String detail) {
        Log.i(TAG, "insertSALog screenId=" + screenId + ", eventID=" + eventId + ", eventName=" + eventName + ", detail="
                + detail);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, eventName, detail);
                }
            });
        } else {
            insertSALogInternal(screenId, eventId, eventName, detail);
        }
    }

    private static void insertSALogInternal(String screenId, long eventId, String eventName,
                                            String detail) {
        if (screenId != null) {
            try {
                // The dimension map holds one key, "det"; detail is put even when null, since
                // HashMap accepts null values, unlike the flag-driven variants below that leave
                // the dimension out for a null detail.
                Map<String, String> dimension = new HashMap<>();
                dimension.put("det", detail);
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId))
                        .setDimension(dimension)
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * String-id overload of the event variant; the id text is sent as given rather than converted
     * from a number.
     */
    public static void insertSALog(final String screenId, final String eventId, final String eventName) {
        Log.i(TAG, "insertSALog screenId=" + screenId + ", eventID=" + eventId + ", eventName=" + eventName);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, eventName);
                }
            });
        } else {
            insertSALogInternal(screenId, eventId, eventName);
        }
    }

    /**
     * String.valueOf on a String argument returns it unchanged, except that a null eventId becomes
     * the text "null".
     */
    private static void insertSALogInternal(String screenId, String eventId, String eventName) {
        if (screenId != null) {
            try {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId))
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * String-id overload that also sends detail under the "det" dimension.
     */
    public static void insertSALog(final String screenId, final String eventId, final String eventName,
                                   final String detail) {
        Log.i(TAG, "insertSALog screenId=" + screenId + ", eventID=" + eventId + ", eventName=" + eventName + ", detail="
                + detail);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, eventName, detail);
                }
            });
        } else {
            insertSALogInternal(screenId, eventId, eventName, detail);
        }
    }

    /**
     * Same body as the numeric detail variant; a null detail is still put into the "det" entry.
     */
    private static void insertSALogInternal(String screenId, String eventId, String eventName,
                                            String detail) {
        if (screenId != null) {
            try {
                Map<String, String> dimension = new HashMap<>();
                dimension.put("det", detail);
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId))
                        .setDimension(dimension)
                        .build());
            } catch (Exception e) {
                Log.e(TAG, "error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues a string status value for prefKey on the logging thread; the value is stored through
     * HostManagerInterface, not sent as an event.
     */
    public static void registerPrefDetailSALog(final Context context, final String prefKey, final String detail) {
        Log.d(TAG, "registerPrefDetailSALog() key : " + prefKey + " detail : " + detail);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(context, prefKey, detail);
                }
            });
        } else {
            updateStatusPrefInternal(context, prefKey, detail);
        }
    }

    /**
     * Long overload of the status-value call, routed to updateSALoggingStatusPrefLong.
     */
    public static void registerPrefDetailSALog(final Context context, final String prefKey, final long value) {
        Log.d(TAG, "registerPrefDetailSALog() key : " + prefKey + " value : " + value);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusPrefInternal(context, prefKey, value);
                }
            });
        } else {
            updateStatusPrefInternal(context, prefKey, value);
        }
    }

    /**
     * These status helpers have no try/catch, so an exception from HostManagerInterface propagates
     * out of run() on the logging thread, or to the caller on the direct path; context is received
     * but not passed on.
     */
    private static void updateStatusPrefInternal(Context context, String prefKey, String detail) {
        HostManagerInterface.getInstance().updateSALoggingStatusPrefString(prefKey, detail);
    }

    private static void updateStatusPrefInternal(Context context, String prefKey, long value) {
        HostManagerInterface.getInstance().updateSALoggingStatusPrefLong(prefKey, value);
    }

    /**
     * Queues the registration of status preferences with HostManagerInterface; context is not
     * passed on, and it runs on the calling thread while the handler is still null.
     */
    public static void registerStatusPreference(Context context) {

        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    HostManagerInterface.getInstance().registerStatusPreferenceWithSamsungAnalytics();
                }
            });
        } else {
            HostManagerInterface.getInstance().registerStatusPreferenceWithSamsungAnalytics();
        }
    }

    /**
     * Most flexible event variant: eventName is only logged, and the Internal call receives detail
     * plus two flags that decide whether an event value and the background type are attached.
     */
    public static void insertSALog(final String screenId, final long eventId, final String eventName,
                                   final String detail, final boolean logEventValue, final long eventValue,
                                   final boolean isBackgound) {
        Log.i(TAG, "insertSALog() - screenID: " + screenId + ", event: [" + eventId + "] " + eventName + ", detail: "
                + detail + "logEventValue: " + logEventValue + ", eventValue: " + eventValue + ", isBackgound: " + isBackgound);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogInternal(screenId, eventId, detail, logEventValue, eventValue, isBackgound);
                }
            });
        } else {
            insertSALogInternal(screenId, eventId, detail, logEventValue, eventValue, isBackgound);
        }
    }

    /**
     * A null screenId sends nothing; the builder is reassigned after each optional setter so every
     * chosen field ends up in the final build.
     */
    private static void insertSALogInternal(String screenId, long eventId, String detail, boolean logEventValue, long eventValue,
                                            boolean isBackgound) {
        if (screenId != null) {
            try {
                LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId));
                // The value is attached only when the flag is true, so a caller can send
                // eventValue 0 on purpose, e.g. logEventValue true with 0 sends the value 0, while
                // logEventValue false with 7 sends no value.
                if (logEventValue) {
                    eventBuilder = eventBuilder.setEventValue(eventValue);
                }
                if (isBackgound) {
                    // 1 marks a background event
                    eventBuilder = eventBuilder.setEventType(1);
                }
                // A null detail leaves out the dimension entirely, e.g. detail null with
                // logEventValue true and eventValue 5 sends only screen, event name and value.
                if (detail != null) {
                    Map<String, String> dimension = new HashMap<>();
                    dimension.put("det", detail);
                    eventBuilder = eventBuilder.setDimension(dimension);
                }
                SamsungAnalytics.getInstance().sendLog(eventBuilder.build());
            } catch (Exception e) {
                // Here the exception is handed to the logger as a throwable together with its
                // message, instead of being printed with printStackTrace.
                Log.e(TAG, "exception in insertSALogInternal(with event value and background) - " +
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Always attaches eventValue, with no flag and no background option; eventName appears only in
     * the local log line.
     */
    public static void insertSALogWithEventValue(final String screenId, final long eventId,
                                                 final String eventName, final String detail, final long eventValue) {
        Log.i(TAG, "insertSALogWithEventValue() - screenID: " + screenId + ", event: [" + eventId + "] " + eventName +
                ", detail: " + detail + ", eventValue: " + eventValue);
        if (mSalogHandler != null) {
            mSalogHandler.post(new Runnable() {
                @Override
                public void run() {
                    insertSALogWithEventValueInternal(screenId, eventId, detail, eventValue);
                }
            });
        } else {
            insertSALogWithEventValueInternal(screenId, eventId, detail, eventValue);
        }
    }

    /**
     * Screen, name and value are set in one chain; the "det" dimension is added only for a
     * non-null detail, and a null screenId sends nothing.
     */
    private static void insertSALogWithEventValueInternal(String screenId, long eventId, String detail,
                                                          long eventValue) {
        if (screenId != null) {
            try {
                LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder()
                        .setScreenView(screenId)
                        .setEventName(String.valueOf(eventId))
                        .setEventValue(eventValue);
                if (detail != null) {
                    Map<String, String> dimension = new HashMap<>();
                    dimension.put("det", detail);
                    eventBuilder = eventBuilder.setDimension(dimension);
                }
                SamsungAnalytics.getInstance().sendLog(eventBuilder.build());
            } catch (Exception e) {
                Log.e(TAG, "exception in insertSALogWithEventValueInternal() - " + e.getMessage(), e);
            }
        }
    }
}
