/*
 * Wraps a list of SCoachingResultRecord that starts empty; the getter returns that list itself, so
 * callers add and remove through it.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SCoachingResultRecords implements Serializable {
	ArrayList<SCoachingResultRecord> sCoachingResultRecords;

	public SCoachingResultRecords() {
		sCoachingResultRecords = new ArrayList<SCoachingResultRecord>();
	}

	public ArrayList<SCoachingResultRecord> getsCoachingResultRecords() {
		return sCoachingResultRecords;
	}

}
