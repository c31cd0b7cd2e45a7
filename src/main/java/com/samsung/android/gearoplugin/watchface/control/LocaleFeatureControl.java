/*
 * Decides whether a feature type and content pair is supported. Clock complication queries go to a
 * per-type check, and every other feature type is reported as supported.
 */
package com.samsung.android.gearoplugin.watchface.control;

/**
 * Locale based feature table and management.
 */

public class LocaleFeatureControl {
    private static final String TAG = "LocaleFeatureControl";

    public static final int FEATURE_TYPE_CLOCK_COMPLICATION = 1;
    /**
     * Content ids are scoped to their feature type, so this value 1 does not clash with
     * FEATURE_TYPE_CLOCK_COMPLICATION, which is also 1.
     */
    public static final int FEATURE_CONTENT_CLOCK_COMPLICATION_PEDOMETER = 1;
    public static final int FEATURE_CONTENT_CLOCK_COMPLICATION_WHETHER = 2;

    private int mLocaleId;

    public void setLocale(int localeId) {
        this.mLocaleId = localeId;
    }

    /**
     * For example, isSupportFeature(1, FEATURE_CONTENT_CLOCK_COMPLICATION_PEDOMETER) routes to
     * checkClockComplication and returns false, while type 2 falls to the default branch and
     * returns true.
     */
    public boolean isSupportFeature(int targetFeatureType, int targetContent) {
        // Check target feature from locale.
        switch (targetFeatureType) {
            case FEATURE_TYPE_CLOCK_COMPLICATION:
                return checkClockComplication(targetContent);
            default:
                break;
        }
        return true;
    }

    /**
     * Returns false for any content value, so every clock complication query is answered as
     * unsupported.
     */
    private boolean checkClockComplication(int targetContent) {
        return false;
    }
}
