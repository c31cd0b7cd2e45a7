/*
 * Stores where the AM/PM marker image sits for each language, and which image file is used for AM
 * and for PM. Positions are appended to a list tagged by language string. A lookup returns the
 * first match as a new ImageInfo holding its left and top, so entries added later for the same
 * language are never returned. File names live in two fields chosen by the exact strings "AM" and
 * "PM"; other keys are ignored when setting and give null when getting.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import android.content.Context;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class TimeNotation {
    public static final String TAG = TimeNotation.class.getSimpleName();
    private ArrayList<TimeNotationPos> mTimeNotationPos = new ArrayList<TimeNotationPos>();
    private String mfileImageName_AM = null;
    private String mfileImageName_PM = null;
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_KR = "kr";
    public static final String TIME_NOTATION_AM = "AM";
    public static final String TIME_NOTATION_PM = "PM";

    /**
     * A marker position tagged with the language it applies to; getTimeNotationPos matches the tag
     * with equals.
     */
    public static class TimeNotationPos extends ImageInfo {
        public String mLanguage;

        public TimeNotationPos(String language, int left, int top) {
            super(left, top);
            this.mLanguage = language;
        }
    }

    public TimeNotation() {

    }

    /**
     * Does not check for an existing entry with the same language, so duplicates pile up behind
     * the first one.
     */
    public void addTimeNotationPos(String language, int left, int top) {
        mTimeNotationPos.add(new TimeNotationPos(language, left, top));
    }

    /**
     * Builds a fresh ImageInfo from the stored left and top, so changes the caller makes do not
     * reach the list. Returns null, and logs an error, when no entry matches, for example asking
     * for "kr" when only "en" was added.
     */
    public ImageInfo getTimeNotationPos(String language) {
        for(TimeNotationPos timeNotationPos : mTimeNotationPos) {
            if (timeNotationPos.mLanguage.equals(language)) {
                return new ImageInfo(timeNotationPos.mLeft, timeNotationPos.mTop);
            }
        }
        Log.e(TAG, "getTimeNotationPos() - It is not found the matched time notation image.");
        return null;
    }

    /**
     * Matching is case-sensitive: "am" equals neither constant, so the call does nothing.
     */
    public void setImageFileName(String timeNotation, String imgFile) {
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            mfileImageName_AM = imgFile;
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            mfileImageName_PM = imgFile;
        }
    }

    /**
     * Returns null in two cases: the notation is neither "AM" nor "PM", or the matching name was
     * never set. Only the first case logs an error.
     */
    public String getFileImageName(Context context, String timeNotation) {
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            return mfileImageName_AM;
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            return mfileImageName_PM;
        }
        Log.e(TAG, "getFileImageName() - It is not found the matched time notation image.");
        return null;
    }
}
