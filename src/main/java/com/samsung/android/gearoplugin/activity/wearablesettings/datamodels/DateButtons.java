/*
 * Holds the list of date buttons and finds the selected one using the id stored in the parsed
 * settings.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;

import java.util.ArrayList;

public class DateButtons {
    private static final String TAG = "DateButtons";
    private ArrayList<DateButton> mDateButtons = new ArrayList<>();

    public DateButtons(){
    }

    /**
     * Returns the live list; callers populate it directly.
     */
    public synchronized ArrayList<DateButton> getDateButtonList() {
        return mDateButtons;
    }

    /**
     * Reads the selected id from the SettingsParser singleton's background info, so the settings
     * must be parsed first. It returns the first button with an equal id, or null.
     */
    public synchronized DateButton getSelectedDateButton() {
        WFLog.i(TAG, "getSelectedDateButton()");
        Background bgInfo = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
        for (DateButton dateButton : mDateButtons) {
            if (dateButton.getId().equals(bgInfo.getSelectedDateButtonId())) {
                return dateButton;
            }
        }
        WFLog.e(TAG, "getSelectedDateButton() - No selected dateButton!!!");
        return null;
    }
}
