/*
 * Holds the string codes passed as screenID or eventName to the Samsung Analytics calls in
 * SAMTransferLogUtil. Every value is a plain numeric string, so callers hand it to insertSALog
 * directly without conversion. The names give the role only for some codes: 403 is named as a
 * screen ID, 4010 to 4013 as events, and 4014 and 4015 as auto-sync statuses. The remaining codes
 * carry only their number in the name.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils.log;

/**
 * SamsungAnalytics Screen ID and Event.
 */
public final class SAMTransferConstant {

    public static final String SA_MT_UP_1000 = "1000";

    public static final String SA_MT_401 = "401";
    public static final String SA_MT_404 = "404";
    public static final String SA_MT_405 = "405";
    public static final String SA_MT_406 = "406";
    public static final String SA_MT_407 = "407";

    /**
     * 409 is declared before 408; only the string value reaches the analytics log, so declaration
     * order does not matter.
     */
    public static final String SA_MT_409 = "409";
    public static final String SA_MT_408 = "408";

    public static final String SA_MT_4016 = "4016";

    public static final String SA_MT_4017 = "4017";

    public static final String SA_MT_4018 = "4018";

    public static final String SA_MT_4019 = "4019";

    public static final String SA_MT_4020 = "4020";

    public static final String SA_MT_4022 = "4022";

    public static final String SA_MT_4023 = "4023";

    public static final String SA_MT_4031 = "4031";

    public static final String SA_MT_4032 = "4032";

    public static final String SA_MT_4033 = "4033";

    public static final String SA_MT_4028 = "4028";

    public static final String SA_MT_4029 = "4029";

    public static final String SA_MT_4030 = "4030";

    public static final String SA_MT_4044 = "4044";

    public static final String SA_MT_4045 = "4045";

    public static final String SA_MT_4046 = "4046";

    public static final String SA_MT_4047 = "4047";

    public static final String SA_MT_4048 = "4048";

    public static final String SA_MT_4049 = "4049";

    /**
     * By name, these three codes form one group: the auto-sync playlist event and its cancel and
     * OK outcomes.
     */
    public static final String SA_MT_AUTOSYNCPLAYLISTS_EVENT_4011 = "4011";
    public static final String SA_MT_AUTOSYNCPLAYLISTS_CANCEL_EVENT_4012 = "4012";
    public static final String SA_MT_AUTOSYNCPLAYLISTS_OK_EVENT_4013 = "4013";

    /**
     * Named as status codes for auto sync and auto-sync playlists rather than as screen or event
     * codes.
     */
    public static final String SA_MT_STATUS_AUTO_SYNC_4014 = "4014";
    public static final String SA_MT_STATUS_AUTO_SYNC_PLAYLIST_4015 = "4015";

    public static final String SA_MT_TRANSFERTRACKS_EVENT_4010 = "4010";

    public static final String SA_MT_4021 = "4021";

    public static final String SA_MT_SENDCONTENTTOGEAR_SCREENID_403 = "403";
}
