/*
 * Gathers SStressResultRecord entries in a package-private list that starts empty. The getter
 * hands out the live list itself, so changes made through it persist here.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class StressResult implements Serializable {

    ArrayList<SStressResultRecord> stressResultRecords=new ArrayList<SStressResultRecord>();

    @Override
    public String toString() {
        return "StressResult [stressResultRecords=" + stressResultRecords + "]";
    }
    
    public ArrayList<SStressResultRecord> getStressResultRecords() {
    	return stressResultRecords;
    }
}
