/*
 * Keeps the list of complication backgrounds and finds the one whose id matches the selected
 * background id in the settings parser's clock preview info.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.SettingsParser;

import java.util.ArrayList;
import java.util.Iterator;

public class ComplicationBGs {
    private static final String TAG = ComplicationBGs.class.getSimpleName();
    private ArrayList<ComplicationBG> mComplicationBGs = new ArrayList();

    /**
     * Returns the live list, so callers add or remove entries directly on it.
     */
    public ArrayList<ComplicationBG> getComplicationBGsList() {
        return this.mComplicationBGs;
    }

    public ComplicationBG getSelectedComplicationBG() {
        WFLog.i(TAG, "getSelectedComplicationBG()");
        // The selected id is read from the shared SettingsParser instance on each call, not stored
        // here.
        Background info = SettingsParser.getInstance().getSettingsClockPreviewInfo().getBGInfo();
        Iterator it = this.mComplicationBGs.iterator();
        while (it.hasNext()) {
            ComplicationBG complicationBG = (ComplicationBG) it.next();
            // Compares ids with equals, so the match is exact and case-sensitive, and the first
            // matching entry in list order is returned.
            if (complicationBG.getId().equals(info.getSelectedComplicationBGId())) {
                return complicationBG;
            }
        }
        WFLog.e(TAG, "getSelectedComplicationBG() - No selected complicationBG!!!");
        // Null when no entry has the selected id, including when the list is empty.
        return null;
    }
}
