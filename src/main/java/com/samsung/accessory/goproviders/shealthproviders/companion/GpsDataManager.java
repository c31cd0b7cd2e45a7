/*
 * Gives the process one entry point to GPS data. A lazily created singleton builds a GpsDataHelper
 * on first use and forwards id lookups to it.
 */
package com.samsung.accessory.goproviders.shealthproviders.companion;

import java.util.List;

public class GpsDataManager {

    private static GpsDataManager mGpsDataManager = null;
    private static GpsDataHelper mGpsDataHelper = null;

    public static GpsDataManager getInstance()
    {
        // Locking the class ensures that only one manager, and so only one helper construction,
        // results even when several threads make the first call at once.
        synchronized (GpsDataManager.class)
        {
            if (mGpsDataManager == null)
                mGpsDataManager = new GpsDataManager();

            return mGpsDataManager;
        }
    }
    private GpsDataManager()
    {
        mGpsDataHelper = new GpsDataHelper();

    }

    public List<GPSData> getGPSAllDataById(long exerciseID)
    {
        // Returns null when no list is stored for the id.
        return mGpsDataHelper.getGPSAllDataById(exerciseID);
    }

}
