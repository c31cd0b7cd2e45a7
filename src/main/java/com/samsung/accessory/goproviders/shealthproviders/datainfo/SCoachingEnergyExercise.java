/*
 * Collects SettingEnergyExercise entries in a list that starts empty and grows through
 * addEnergyExercise.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.util.ArrayList;

public class SCoachingEnergyExercise {

	private ArrayList<SettingEnergyExercise> sEnergyExercise;

	public SCoachingEnergyExercise() {
		this.setsEnergyExercise(new ArrayList<SettingEnergyExercise>());
	}

	/**
	 * Replaces the whole list; after a null is passed here, addEnergyExercise throws
	 * NullPointerException.
	 */
	public void setsEnergyExercise(ArrayList<SettingEnergyExercise> sEnergyExercise) {
		this.sEnergyExercise = sEnergyExercise;
	}

	public void addEnergyExercise(SettingEnergyExercise sEnergyE) {
		sEnergyExercise.add(sEnergyE);
	}
}
