/*
 * Gathers SCoachingRunningExercise items in insertion order. addSRunningExerciseRecord appends,
 * and getsRunningExercises returns the same list, not a copy.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SCoachingRunningExerciseResult implements Serializable {
	/**
	 * Package-private, so code in the same package may touch it directly.
	 */
	ArrayList<SCoachingRunningExercise> sRunningExercises;

	public SCoachingRunningExerciseResult() {
		sRunningExercises = new ArrayList<SCoachingRunningExercise>();
	}

	public void addSRunningExerciseRecord(SCoachingRunningExercise sRunningExercise) {
		sRunningExercises.add(sRunningExercise);
	}

	public ArrayList<SCoachingRunningExercise> getsRunningExercises() {
		return sRunningExercises;
	}
}
