/*
 * Holds a set of coaching variables that is filled once through the constructor and then only read
 * through getters. toString lists every field for logs.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;

public class SCoachingVars implements Serializable {

	private int mAC;
	private int mMaxHr;
	/**
	 * mMaxMET is a long, unlike the int fields around it, so an int argument widens into it
	 * without a cast.
	 */
	private long mMaxMET;
	private int mResourceRecovery;

	private long mStartDate;
	private int mTrainingLevel;
	private long mLastTrainingLevelUpdate;

	private int mPreviousTrainingLevel;
	private int mPreviousToPreviousTrainingLevel;
	private int mLatestFeedbackPhraseNumber;
	/**
	 * The fields are not final, yet no method in the class changes them after construction.
	 */
	private long mLatestExerciseTime;

	/**
	 * Arguments are positional and many share a type. mAC and mMaxHr are both int, and
	 * mPreviousTrainingLevel, mPreviousToPreviousTrainingLevel and mLatestFeedbackPhraseNumber are
	 * three ints in a row. Swapped arguments therefore still compile and store values in the wrong
	 * fields.
	 */
	public SCoachingVars(int mAC, int mMaxHr, long mMaxMET, int mRecourceRecovery, long mStartDate,
			int mTrainingLevel, long mLastTrainingLevelUpdate, int mPreviousTrainingLevel,
			int mPreviousToPreviousTrainingLevel, int mLatestFeedbackPhraseNumber, long mLatestExerciseTime) {

		this.mAC = mAC;
		this.mMaxHr = mMaxHr;
		this.mMaxMET = mMaxMET;
		// The parameter is spelled mRecourceRecovery and the field mResourceRecovery. The getter
		// keeps the parameter's spelling, while toString prints the field's spelling.
		mResourceRecovery = mRecourceRecovery;
		this.mStartDate = mStartDate;
		this.mTrainingLevel = mTrainingLevel;
		this.mLastTrainingLevelUpdate = mLastTrainingLevelUpdate;

		this.mPreviousTrainingLevel = mPreviousTrainingLevel;
		this.mPreviousToPreviousTrainingLevel = mPreviousToPreviousTrainingLevel;
		this.mLatestFeedbackPhraseNumber = mLatestFeedbackPhraseNumber;
		this.mLatestExerciseTime = mLatestExerciseTime;
	}

	public int getmAC() {
		return mAC;
	}

	public int getmMaxHr() {
		return mMaxHr;
	}

	public long getmMaxMET() {
		return mMaxMET;
	}

	public int getmRecourceRecovery() {
		return mResourceRecovery;
	}

	public long getmStartDate() {
		return mStartDate;
	}

	public int getmTrainingLevel() {
		return mTrainingLevel;
	}

	public long getmLastTrainingLevelUpdate() {
		return mLastTrainingLevelUpdate;
	}

	public int getmPreviousTrainingLevel() {
		return mPreviousTrainingLevel;
	}

	public int getmPreviousToPreviousTrainingLevel() {
		return mPreviousToPreviousTrainingLevel;
	}

	public int getmLatestFeedbackPhraseNumber() {
		return mLatestFeedbackPhraseNumber;
	}

	public long getmLatestExerciseTime() {
		return mLatestExerciseTime;
	}

	@Override
	public String toString() {
		return "SAPedometerSettingSCoachingVars [mAC=" + mAC + ", mMaxHr=" + mMaxHr + ", mMaxMET=" + mMaxMET
				+ ", mResourceRecovery=" + mResourceRecovery + ", mStartDate=" + mStartDate + ", mTrainingLevel="
				+ mTrainingLevel + ", mLastTrainingLevelUpdate=" + mLastTrainingLevelUpdate
				+ ", mPreviousTrainingLevel=" + mPreviousTrainingLevel + ", mPreviousToPreviousTrainingLevel="
				+ mPreviousToPreviousTrainingLevel + ", mLatestFeedbackPhraseNumber=" + mLatestFeedbackPhraseNumber
				+ ", mLatestExerciseTime=" + mLatestExerciseTime + "]";
	}

}
