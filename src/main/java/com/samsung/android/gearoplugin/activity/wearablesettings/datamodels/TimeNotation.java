/*
 * Keeps AM/PM marker data: positions for each language, and one image file name each for AM and
 * for PM. A position is looked up by language and handed back as a new ImageInfo. File names are
 * turned into paths through ClockUtils.getCountryImageFilepath with a Context. An unknown language
 * or notation logs an error and returns null.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import android.content.Context;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class TimeNotation {
    public static final String TAG = TimeNotation.class.getSimpleName();//"TimeNotation";

    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_KR = "kr";

    public static final String TIME_NOTATION_AM = "AM";
    public static final String TIME_NOTATION_PM = "PM";

    /**
     * Duplicate languages are allowed, and lookup returns the first one added.
     */
    private ArrayList<TimeNotationPos> mTimeNotationPos = new ArrayList<TimeNotationPos>();
    private String mfileImageName_AM = null;
    private String mfileImageName_PM = null;

    public TimeNotation() {

    }

    public void addTimeNotationPos(String language, int left, int top) {
        mTimeNotationPos.add(new TimeNotationPos(language, left, top));
    }

    /**
     * Builds a new ImageInfo from the stored left and top rather than returning the list entry. A
     * stored entry with a null language would throw here.
     */
    public ImageInfo getTimeNotationPos(String language) {
        for (TimeNotationPos timeNotationPos : mTimeNotationPos) {
            if (timeNotationPos.mLanguage.equals(language)) {
                ImageInfo imageInfo = new ImageInfo(timeNotationPos.mLeft,
                        timeNotationPos.mTop);
                return imageInfo;
            }
        }

        WFLog.e(TAG, "getTimeNotationPos() - It is not found the matched time notation image.");

        return null;
    }

    /**
     * The match is case-sensitive on "AM" and "PM"; any other value is ignored without logging.
     */
    public void setImageFileName(String timeNotation, String fileImageName) {
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            mfileImageName_AM = fileImageName;
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            mfileImageName_PM = fileImageName;
        }
    }

    /**
     * If the matching name was never set, null is passed on to getCountryImageFilepath.
     */
    public String getFileImageName(Context mContext, String timeNotation) {
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            return ClockUtils.getCountryImageFilepath(mContext, mfileImageName_AM);
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            return ClockUtils.getCountryImageFilepath(mContext, mfileImageName_PM);
        } else {
            WFLog.e(TAG, "getFileImageName() - It is not found the matched time notation image.");
        }
        return null;
    }

    /**
     * Reuses ImageInfo's left and top storage and adds the language used as the lookup key.
     */
    public static class TimeNotationPos extends ImageInfo {
        public String mLanguage;

        public TimeNotationPos(String language, int left, int top) {
            super(left, top);

            mLanguage = language;
        }
    }
}
