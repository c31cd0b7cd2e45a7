/*
 * Holds a set of coaching values as public mutable fields with no behaviour. extraCoaching points
 * at a JCoachingBundle, which declares no fields, and the only thing inherited from JHealth is its
 * static version constant.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JCoaching extends JHealth {
    public long startDate;
    public char maxHeartRate;
    public long latestExerciseTime;
    public int latestFeedbackPhraseNumber;
    public int previousTrainingLevel;
    public int previousToPreviousTrainingLevel;
    public long lastTrainingLevelUpdate;
    public char ac;
    public int trainingLevel;
    public int recourceRecovery;
    public long maxMET;
    public JCoachingBundle extraCoaching;

}
