/*
 * Serializable holder of an initially empty list of SHeartRateResultRecord; the getter returns the
 * live list, so callers add records through it.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class HeartRecord implements Serializable {

    private ArrayList<SHeartRateResultRecord> heartRateResultRecords = new ArrayList<>();

    public ArrayList<SHeartRateResultRecord> getHeartRateResultRecords() {
        return heartRateResultRecords;
    }
}
