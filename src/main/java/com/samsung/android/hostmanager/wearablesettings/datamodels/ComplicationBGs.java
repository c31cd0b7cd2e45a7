/*
 * Holds an ordered list of ComplicationBG entries that starts empty. Callers fill and read it
 * through getComplicationBGsList, which returns the field itself rather than a copy.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class ComplicationBGs
{
    private static final String TAG = ComplicationBGs.class.getSimpleName();
    private ArrayList<ComplicationBG> mComplicationBGs = new ArrayList<>();

    public ArrayList<ComplicationBG> getComplicationBGsList()
    {
        return mComplicationBGs;
    }

    public ComplicationBG getSelectedComplicationBG()
    {
        Log.i(TAG, "getSelectedComplicationBG()");
        Log.e(TAG, "getSelectedComplicationBG() - No selected complicationBG!!!");
        return null;
    }
}
