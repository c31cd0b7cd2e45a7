/*
 * Lifecycle states of a stored marketing. fromString maps a stored name back to a constant and
 * returns null when none matches.
 */
package com.samsung.android.sdk.smp.marketing;

import java.util.EnumSet;

public enum MarketingState {
    INCOMP_RESOURCE, INCOMP_GET_STATUS_API, INCOMP_DISPLAY, DISPLAYED, GONE, FAILED, CANCELED, INCOMP_API;

    public static MarketingState fromString(String name) {
        for (MarketingState t : EnumSet.allOf(MarketingState.class)) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return null;
    }

    /**
     * True only for INCOMP_GET_STATUS_API, INCOMP_RESOURCE and INCOMP_DISPLAY.
     */
    static boolean canChangeStateToFail(MarketingState state) {
        return INCOMP_GET_STATUS_API.equals(state) || INCOMP_RESOURCE.equals(state) || INCOMP_DISPLAY.equals(state);
    }
}
