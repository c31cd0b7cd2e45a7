package com.samsung.android.sdk.shealth.tracker;

import java.util.regex.Pattern;

/**
 * Checks of the ids that partner apps hand to the tracker API.
 */
final class Validator {
    /** Dot-separated words of letters, digits and underscores, e.g. "tracker.sport_cycling". */
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)+");
    private static final int MAX_ID_LENGTH = 128;

    private Validator() {
    }

    static boolean isValidTrackerId(String trackerId) {
        return trackerId != null && trackerId.length() <= MAX_ID_LENGTH && ID.matcher(trackerId).matches();
    }

    static boolean isValidTileId(String tileId) {
        return tileId != null && !tileId.isEmpty() && tileId.length() <= MAX_ID_LENGTH;
    }
}
