/*
 * Maps device exercise-type ids to health-service exercise ids through one fixed table held by a
 * lazily created singleton. getInstance builds the instance once under the class lock, the
 * constructor fills the table, and lookups then only read it.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import java.util.HashMap;

public class GearIDConversionHelper {

    private static GearIDConversionHelper sInstance;

    /**
     * Filled once with 16 fixed pairs and not changed afterwards.
     */
    private HashMap<Integer, Integer> mGearToHealthServiceIdMap;
    
    private GearIDConversionHelper() {
        // This is the same class lock getInstance already holds, so it is re-entered, not
        // contended.
        synchronized (GearIDConversionHelper.class) {
            if (mGearToHealthServiceIdMap == null) {
                mGearToHealthServiceIdMap = new HashMap<>();
                initIdHashMaps();
            }
        }
    }
    
    public synchronized static GearIDConversionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GearIDConversionHelper();
        }
        return sInstance;
    }
    
    // Gear activity type -> Health service exercise type
    private void initIdHashMaps() {
        mGearToHealthServiceIdMap.put(0, 18002);
        mGearToHealthServiceIdMap.put(1, 18003);
        mGearToHealthServiceIdMap.put(2, 18004);
        mGearToHealthServiceIdMap.put(3, 18005);
        mGearToHealthServiceIdMap.put(101, 12010);
        mGearToHealthServiceIdMap.put(102, 12040);
        mGearToHealthServiceIdMap.put(108, 16031);
        mGearToHealthServiceIdMap.put(109, 12029);
        mGearToHealthServiceIdMap.put(115, 12035);
        mGearToHealthServiceIdMap.put(119, 12037);
        mGearToHealthServiceIdMap.put(120, 12009);
        mGearToHealthServiceIdMap.put(123, 15006);
        mGearToHealthServiceIdMap.put(125, 12005);
        mGearToHealthServiceIdMap.put(126, 15001);
        mGearToHealthServiceIdMap.put(127, 15011);
        mGearToHealthServiceIdMap.put(128, 12054);
    }
    
    /**
     * Known ids map directly, e.g. 101 gives 12010; any other id, such as 5, falls back to the
     * entry for key 0, 18002.
     */
    public int getHealthServiceExerciseId(int gearExerciseId) {
        if (mGearToHealthServiceIdMap.containsKey(gearExerciseId))
            return mGearToHealthServiceIdMap.get(gearExerciseId);
        else
            return mGearToHealthServiceIdMap.get(0);
    }
}
