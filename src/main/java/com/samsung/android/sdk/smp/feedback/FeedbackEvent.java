/*
 * Maps each feedback event kind to a fixed integer code: positive codes track a message's progress
 * from 20 for deliver to 80 for click, negative codes give failure or suppression reasons, and 999
 * marks a custom feedback. fromInt turns a stored code back into its constant.
 */
package com.samsung.android.sdk.smp.feedback;

import java.util.EnumSet;

public enum FeedbackEvent {

    DELIVER(20), DOWNLOADED(40), CONSUMED(60), CLICKED(80),

    WRONG_META_DATA(-24), PUSH_CHANNEL_NOT_CREATED(-26), DISAGREE(-32), UNSUPPORTED_TYPE(-36),

    USER_CHANGE_DATE_AND_TIME_ERROR(-38), GET_MARKETING_STATUS_FAIL(-39),

    DOWNLOAD_FAIL(-40), POWER_SAVING_MODE(-41), CONTENTS_FILE_ERROR(-42), LOCALE_NOT_MATCHED(-43),

    MARKETING_CANCELED(-55), CONSUME_FAIL(-60), BUSY(-61),

    DISABLE_NOTI_OPTION(-65), DISABLE_POPUP_OPTION(-66),

    NONE_REACTION(-70), IGNORED(-80), FC_LIMIT_OVER(-110), CLIENT_INTERNAL_ERROR(-120),

    CUSTOM_FEEDBACK(999);

    private final int value;

    private FeedbackEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Scans every constant; the codes are unique, so at most one matches, and an unknown code such
     * as 0 or -25 returns null, which callers must check.
     */
    public static FeedbackEvent fromInt(int value) {
        for (FeedbackEvent e : EnumSet.allOf(FeedbackEvent.class)) {
            if (e.value() == value) {
                return e;
            }
        }
        return null;
    }
}
