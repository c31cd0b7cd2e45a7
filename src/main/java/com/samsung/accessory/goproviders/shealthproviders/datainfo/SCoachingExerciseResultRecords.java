/*
 * Keeps an ordered list of SCoachingExerciseResultRecord items. addSExerciseResultRecord appends
 * to the end, and getsExerciseResultRecords returns the same list, so changes through either are
 * shared.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SCoachingExerciseResultRecords implements Serializable {
	/**
	 * Package-private, so classes in this package can reach the list without the getter.
	 */
	ArrayList<SCoachingExerciseResultRecord> sExerciseResultRecords;

	public SCoachingExerciseResultRecords() {
		sExerciseResultRecords = new ArrayList<SCoachingExerciseResultRecord>();
	}

	public void addSExerciseResultRecord(SCoachingExerciseResultRecord sExerciseResultRecord) {
		sExerciseResultRecords.add(sExerciseResultRecord);
	}

	public ArrayList<SCoachingExerciseResultRecord> getsExerciseResultRecords() {
		return sExerciseResultRecords;
	}

}
