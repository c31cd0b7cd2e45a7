package com.samsung.android.fotaprovider.ui;

import com.sec.android.fotaprovider.R;

/**
 * Set Variant resource ID
 */
public class GearVariant {
    /**
     * get DM session resource ID
     *
     * @return drawable resID
     */
    public static int getSessionNotificationResID() {
        return R.drawable.indicator_dm_session;
    }

    /**
     * get Postpone resource ID
     *
     * @return drawable resID
     */
    public static int getPostponeNotificationResID() {
        return R.drawable.indicator_postpone;
    }

    /**
     * get Completion resource ID
     *
     * @return drawable resID
     */
    public static int getCompletionNotificationResID() {
        return R.drawable.indicator_completion;
    }
}
