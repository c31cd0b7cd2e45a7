/*
 * Keeps lists of GPS points keyed by exercise id in one static map that every helper instance
 * shares, so creating a second helper does not reset the stored data. A lookup returns the stored
 * list for an id, or null, and clearing empties the map for all instances at once.
 */
package com.samsung.accessory.goproviders.shealthproviders.companion;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpsDataHelper {

    private static final String TAG = "SHealth_Provider - "
            + "GpsDataHelper";


    private static HashMap<Long, List<GPSData>> GPSExerciseMap = null;
    public GpsDataHelper()
    {
        // The class lock makes the null check and the creation one step, so two threads
        // constructing helpers at the same moment still end up sharing a single map.
        synchronized (GpsDataHelper.class)
        {
            if (GPSExerciseMap == null)
                GPSExerciseMap = new HashMap<Long, List<GPSData>>();

        }

    }

    public List<GPSData> getGPSAllDataById(long exerciseID)
    {
        // Returns null both when the map is empty and when no key matches, so callers must handle
        // null rather than an empty list.
        if (GPSExerciseMap != null && GPSExerciseMap.size() > 0)
        {
            for (Map.Entry<Long, List<GPSData>> entry : GPSExerciseMap.entrySet())
            {
                // The Long key is unboxed and compared numerically, so a match does not depend on
                // Long object identity.
                if ((entry.getKey()) == exerciseID)
                {
                    WLOG.i(TAG, "getGPSAllDataById exerciseID Found, will return list");
                    // Returns the list held in the map itself, so changes a caller makes to it
                    // show up in the stored data.
                    return entry.getValue();
                } else
                    continue;

            }

        }

        return null;

    }


    public synchronized void  clearGPSData()
    {
        WLOG.i(TAG, "clearGPSData");

        if (GPSExerciseMap != null)
        {

            WLOG.i(TAG, "clearGPSData size of List ::" + GPSExerciseMap.size());

            GPSExerciseMap.clear();

        }

    }
}
