/*
 * Serializable, growable list of JCoachingProfileRecord objects; adding appends in call order and
 * keeps duplicates, and the getter returns the live list.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class JCoachingResultRecords implements Serializable {

    /**
     * The field is package-private, so classes in this package can also reach the list directly.
     */
    ArrayList<JCoachingProfileRecord> coachingProfileRecords2 = new ArrayList<JCoachingProfileRecord>();

    public void addSCoachingResultRecord(JCoachingProfileRecord record)
    {
        coachingProfileRecords2.add(record);
    }

    public ArrayList<JCoachingProfileRecord> getsCoachingResultRecords() {
        return coachingProfileRecords2;
    }
}
