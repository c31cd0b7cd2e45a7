/*
 * Holds one parsed response from a wearable. It adds a slot for each kind of health record to the
 * header fields it inherits. Every slot starts null. Some slots have both a getter and a setter.
 * Others have only a getter, so these methods never fill them, and callers must expect null from
 * any getter whose slot was never set.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

public class WearableResponseData extends WearableResponseDataHeader {

	/**
	 * Kept fixed at 1L; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private SCoachingVarsResult coachVarsResult = null;
	private SCoachingExerciseResultRecords coachingExerciseResultRecords = null;
	private SCoachingResultRecords coachingResultRecords = null;
	private HeartRecord heartRateResult = null;
	private UVRecord uvResult = null;
	private SCoachingProfileRecord coachingProfileRecords = null;
	private GoalProfiles goalProfiles = null;
	/**
	 * Typed as JCoachingResultRecords and read and written only through the ...Record2 accessor
	 * pair.
	 */
	private JCoachingResultRecords coachingProfileRecord2 = null;
	private SleepResults sleepResults = null;
	private StressResult stressResults = null;

	private PedometerResult pedometerResults = null;
	private PedometerResetTime pedometerResetTime = null;
	private SUserProfile userProfile = null;
	private SPedometerProfile pedometerProfile = null;

	private SCoachingEnergyExercise coachingEnergyExercise = null;

	private SCoachingRunningExerciseResult coachingRunningExerciseResult = null;

	private JUVProfile uvProfile = null;

	/**
	 * The pedometer, sleep and stress slots have getters only, so nothing in this class ever
	 * assigns them.
	 */
	public PedometerResetTime getPedometerResetTime() {
		return pedometerResetTime;
	}

	public PedometerResult getPedometerResults() {
		return pedometerResults;
	}

	public SleepResults getSleepResults() {
		return sleepResults;
	}

	public StressResult getStressResults() {
		return stressResults;
	}

	public SUserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(SUserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public SPedometerProfile getPedometerProfile() {
		return pedometerProfile;
	}

	public void setPedometerProfile(SPedometerProfile pedometerProfile) {
		this.pedometerProfile = pedometerProfile;
	}

	public SCoachingVarsResult getCoachVarsResult() {
		return coachVarsResult;
	}

	public void setCoachVarsResult(SCoachingVarsResult coachVarsResult) {
		this.coachVarsResult = coachVarsResult;
	}

	public SCoachingExerciseResultRecords getCoachingExerciseResultRecords() {
		return coachingExerciseResultRecords;
	}

	public void setCoachingExerciseResultRecords(
			SCoachingExerciseResultRecords coachingExerciseResultRecords) {
		this.coachingExerciseResultRecords = coachingExerciseResultRecords;
	}

	public void setCoachingRunningExerciseResult(
			SCoachingRunningExerciseResult coachingRunningExerciseResult) {
		this.coachingRunningExerciseResult = coachingRunningExerciseResult;
	}

	public SCoachingResultRecords getCoachingResultRecords() {
		return coachingResultRecords;
	}

	public HeartRecord getHeartRateResult() {
		return heartRateResult;
	}

	/**
	 * Reads the same uvResult slot as getUvResult; the two accessors are interchangeable.
	 */
	public UVRecord getUVResult() {
		return uvResult;
	}

	public SCoachingProfileRecord getCoachingProfileRecords() {
		return coachingProfileRecords;
	}

	public void setCoachingProfileRecords(
			SCoachingProfileRecord coachingProfileRecords) {
		this.coachingProfileRecords = coachingProfileRecords;
	}

	public void setCoachingEnergyExercise(SCoachingEnergyExercise coachingEnergyExercise) {
		this.coachingEnergyExercise = coachingEnergyExercise;
	}

	public GoalProfiles getGoalProfiles() {
		return goalProfiles;
	}

	public UVRecord getUvResult() {
		return uvResult;
	}

	public JCoachingResultRecords getCoachingProfileRecord2() {
		return coachingProfileRecord2;
	}

	public void setCoachingProfileRecord2(
			JCoachingResultRecords coachingProfileRecord2) {
		this.coachingProfileRecord2 = coachingProfileRecord2;
	}

	/**
	 * The UV profile is reached through the UVProfileResult accessor pair, which reads and writes
	 * the uvProfile field.
	 */
	public JUVProfile getUVProfileResult() {
		return uvProfile;
	}

	public void setUVProfileResult(JUVProfile uvProfile) {
		this.uvProfile = uvProfile;
	}
}
