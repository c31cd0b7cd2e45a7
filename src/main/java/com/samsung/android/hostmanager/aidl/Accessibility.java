/*
 * Carries a snapshot of accessibility settings across process boundaries as an Android Parcelable.
 * Most settings are plain strings, three are an int index paired with a string list, and two are
 * nested Parcelable objects. Values come in through the long constructor and the setters, or
 * through CREATOR from a Parcel. writeToParcel and the Parcel constructor must move the fields in
 * one identical sequence, and that sequence differs from the public constructor's parameter order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class holding Accessibility data.
 */
public class Accessibility implements Parcelable {
	/**
	 * Settings are held as String rather than boolean; this class stores and transports the text
	 * unchanged and never parses it, so any value, including null, passes through.
	 */
	private String mVoiceAssistant;
	private String mTutorial;
	private String mVolume;
	private String mUsageHints;
	private String mDarkScreen;
	private String mTTSLanguageName;
	private String mTTSLanguageType;
	/**
	 * Index and list travel as separate fields; nothing here checks that the index lies within the
	 * list, so an index of 5 with a three-item list is carried as is.
	 */
	private int mTTSSpeechRateIndex;
	private ArrayList<String> mTTSSpeechRateList;
	private String mVibrationWatch;
	private int mVibrationWatchTypeIndex;
	private ArrayList<String> mVibrationWatchTypeList;
	private String mZoom;
	private String mGreyscale;
	private String mNegativeColors;
	private String mMuteAllSounds;
	private String mMonoAudio;
	/**
	 * The notification reminder uses two string flags plus an index-and-list pair, and all four
	 * are written and read as one contiguous block.
	 */
	private String mNotificationReminderEnabled;
	private String mNotificationReminderVibrate;
	private int mNotificationReminderIntervalIndex;
	private ArrayList<String> mNotificationReminderIntervalList;
	/**
	 * The two-finger triple-tap group is one enabled flag and five per-feature strings, sent in
	 * declaration order.
	 */
	private String mTwoFingerTripleTapEnabled;
	private String mAccessibilityInTwoFingerTripleTap;
	private String mVoiceAssistantInTwoFingerTripleTap;
	private String mDarkScreenInTwoFingerTripleTap;
	private String mGreyscaleInTwoFingerTripleTap;
	private String mNegativeColorsInTwoFingerTripleTap;
	private String mSoundFeedback;
	private String mVibrationFeedback;
	/**
	 * These are the two nested Parcelable values; they are written last in the parcel, after the
	 * two feedback strings, not in declaration order.
	 */
	private SwipeUpOrDown mSwipeUpOrDown;
	private ColorLens mColorLens;

	/**
	 * These accessors hand back the stored references, so changes made through a returned
	 * SwipeUpOrDown or ColorLens show up in this instance.
	 */
	public String getSoundFeedback() {
		return mSoundFeedback;
	}

	public void setSoundFeedback(String mSoundFeedback) {
		this.mSoundFeedback = mSoundFeedback;
	}

	public String getVibrationFeedback() {
		return mVibrationFeedback;
	}

	public void setVibrationFeedback(String mVibrationFeedback) {
		this.mVibrationFeedback = mVibrationFeedback;
	}

	public SwipeUpOrDown getSwipeUpOrDown() {
		return mSwipeUpOrDown;
	}

	public void setSwipeUpOrDown(SwipeUpOrDown mSwipeUpOrDown) {
		this.mSwipeUpOrDown = mSwipeUpOrDown;
	}

	public ColorLens getColorLens() {
		return mColorLens;
	}

	public void setColorLens(ColorLens mColorLens) {
		this.mColorLens = mColorLens;
	}

	/**
	 * Stores every argument by reference, lists included, so later changes to a passed list are
	 * seen here and in any later parcel. This parameter order has no bearing on the parcel layout:
	 * SwipeUpOrDown and ColorLens come before the feedback strings here but after them in
	 * writeToParcel.
	 */
	public Accessibility(String mVoiceAssistant, String mTutorial, String mVolume, String mUsageHints,
						 String mDarkScreen, String mTTSLanguageName, String mTTSLanguageType, int mTTSSpeechRateIndex,
						 ArrayList<String> mTTSSpeechRateList, String mVibrationWatch, int mVibrationWatchTypeIndex,
						 ArrayList<String> mVibrationWatchTypeList, String mZoom, String mGreyscale, String mNegativeColors,
						 String mMuteAllSounds, String mMonoAudio, String mNotificationReminderEnabled,
						 String mNotificationReminderVibrate, int mNotificationReminderIntervalIndex,
						 ArrayList<String> mNotificationReminderIntervalList, String mTwoFingerTripleTapEnabled,
						 String mAccessibilityInTwoFingerTripleTap, String mVoiceAssistantInTwoFingerTripleTap,
						 String mDarkScreenInTwoFingerTripleTap, String mGreyscaleInTwoFingerTripleTap,
						 String mNegativeColorsInTwoFingerTripleTap, SwipeUpOrDown mSwipeUpOrDown, ColorLens mColorLens,
						 String mSoundFeedback, String mVibrationFeedback) {
		this.mVoiceAssistant = mVoiceAssistant;
		this.mTutorial = mTutorial;
		this.mVolume = mVolume;
		this.mUsageHints = mUsageHints;
		this.mDarkScreen = mDarkScreen;
		this.mTTSLanguageName = mTTSLanguageName;
		this.mTTSLanguageType = mTTSLanguageType;
		this.mTTSSpeechRateIndex = mTTSSpeechRateIndex;
		this.mTTSSpeechRateList = mTTSSpeechRateList;
		this.mVibrationWatch = mVibrationWatch;
		this.mVibrationWatchTypeIndex = mVibrationWatchTypeIndex;
		this.mVibrationWatchTypeList = mVibrationWatchTypeList;
		this.mZoom = mZoom;
		this.mGreyscale = mGreyscale;
		this.mNegativeColors = mNegativeColors;
		this.mMuteAllSounds = mMuteAllSounds;
		this.mMonoAudio = mMonoAudio;
		this.mNotificationReminderEnabled = mNotificationReminderEnabled;
		this.mNotificationReminderVibrate = mNotificationReminderVibrate;
		this.mNotificationReminderIntervalIndex = mNotificationReminderIntervalIndex;
		this.mNotificationReminderIntervalList = mNotificationReminderIntervalList;
		this.mTwoFingerTripleTapEnabled = mTwoFingerTripleTapEnabled;
		this.mAccessibilityInTwoFingerTripleTap = mAccessibilityInTwoFingerTripleTap;
		this.mVoiceAssistantInTwoFingerTripleTap = mVoiceAssistantInTwoFingerTripleTap;
		this.mDarkScreenInTwoFingerTripleTap = mDarkScreenInTwoFingerTripleTap;
		this.mGreyscaleInTwoFingerTripleTap = mGreyscaleInTwoFingerTripleTap;
		this.mNegativeColorsInTwoFingerTripleTap = mNegativeColorsInTwoFingerTripleTap;
		this.mSwipeUpOrDown = mSwipeUpOrDown;
		this.mColorLens = mColorLens;
		this.mSoundFeedback = mSoundFeedback;
		this.mVibrationFeedback = mVibrationFeedback;
	}

	/**
	 * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them.
	 * Reading one field out of place shifts every later read: swapping mTutorial and mVolume would
	 * exchange their values, and a readInt where a string was written would misread the rest of
	 * the stream.
	 */
	protected Accessibility(Parcel in) {
		mVoiceAssistant = in.readString();
		mTutorial = in.readString();
		mVolume = in.readString();
		mUsageHints = in.readString();
		mDarkScreen = in.readString();
		mTTSLanguageName = in.readString();
		mTTSLanguageType = in.readString();
		mTTSSpeechRateIndex = in.readInt();
		// createStringArrayList returns null when writeStringList was given null, so a null list
		// survives the round trip as null rather than as an empty list.
		mTTSSpeechRateList = in.createStringArrayList();
		mVibrationWatch = in.readString();
		mVibrationWatchTypeIndex = in.readInt();
		mVibrationWatchTypeList = in.createStringArrayList();
		mZoom = in.readString();
		mGreyscale = in.readString();
		mNegativeColors = in.readString();
		mMuteAllSounds = in.readString();
		mMonoAudio = in.readString();
		mNotificationReminderEnabled = in.readString();
		mNotificationReminderVibrate = in.readString();
		mNotificationReminderIntervalIndex = in.readInt();
		mNotificationReminderIntervalList = in.createStringArrayList();
		mTwoFingerTripleTapEnabled = in.readString();
		mAccessibilityInTwoFingerTripleTap = in.readString();
		mVoiceAssistantInTwoFingerTripleTap = in.readString();
		mDarkScreenInTwoFingerTripleTap = in.readString();
		mGreyscaleInTwoFingerTripleTap = in.readString();
		mNegativeColorsInTwoFingerTripleTap = in.readString();
		// The feedback strings are read here, before the two nested objects, to match
		// writeToParcel, even though they are declared and constructed in a different order.
		mSoundFeedback = in.readString();
		mVibrationFeedback = in.readString();
		// Each nested read uses that class's own loader so the type can be resolved; a null
		// written by writeParcelable comes back as null.
		mSwipeUpOrDown = in.readParcelable(SwipeUpOrDown.class.getClassLoader());
		mColorLens = in.readParcelable(ColorLens.class.getClassLoader());
	}

	public String getVoiceAssistant() {
		return mVoiceAssistant;
	}

	public void setVoiceAssistant(String voiceAssistant) {
		this.mVoiceAssistant = voiceAssistant;
	}

	public String getTutorial() {
		return mTutorial;
	}

	public void setTutorial(String tutorial) {
		this.mTutorial = tutorial;
	}

	public String getVolume() {
		return mVolume;
	}

	public void setVolume(String volume) {
		this.mVolume = volume;
	}

	public String getUsageHints() {
		return mUsageHints;
	}

	public void setUsageHints(String usageHints) {
		this.mUsageHints = usageHints;
	}

	public String getDarkScreen() {
		return mDarkScreen;
	}

	public void setDarkScreen(String darkScreen) {
		this.mDarkScreen = darkScreen;
	}

	public String getTTSLanguageName() {
		return mTTSLanguageName;
	}

	public void setTTSLanguageName(String mTTSLanguageName) {
		this.mTTSLanguageName = mTTSLanguageName;
	}

	public String getTTSLanguageType() {
		return mTTSLanguageType;
	}

	public void setTTSLanguageType(String mTTSLanguageType) {
		this.mTTSLanguageType = mTTSLanguageType;
	}

	public int getTTSSpeechRateIndex() {
		return mTTSSpeechRateIndex;
	}

	public void setTTSSpeechRateIndex(int mTTSSpeechRateIndex) {
		this.mTTSSpeechRateIndex = mTTSSpeechRateIndex;
	}

	/**
	 * Returns the stored list itself, not a copy; editing it changes this object and also changes
	 * what writeToParcel later sends.
	 */
	public ArrayList<String> getTTSSpeechRateList() {
		return mTTSSpeechRateList;
	}

	/**
	 * Keeps the caller's list reference; null is accepted and is carried through the parcel as
	 * null.
	 */
	public void setTTSSpeechRateList(ArrayList<String> mTTSSpeechRateList) {
		this.mTTSSpeechRateList = mTTSSpeechRateList;
	}

	public String getVibrationWatch() {
		return mVibrationWatch;
	}

	public void setVibrationWatch(String mVibrationWatch) {
		this.mVibrationWatch = mVibrationWatch;
	}

	public int getVibrationWatchTypeIndex() {
		return mVibrationWatchTypeIndex;
	}

	public void setVibrationWatchTypeIndex(int mVibrationWatchTypeIndex) {
		this.mVibrationWatchTypeIndex = mVibrationWatchTypeIndex;
	}

	public ArrayList<String> getVibrationWatchTypeList() {
		return mVibrationWatchTypeList;
	}

	public void setVibrationWatchTypeList(ArrayList<String> mVibrationWatchTypeList) {
		this.mVibrationWatchTypeList = mVibrationWatchTypeList;
	}

	public String getZoom() {
		return mZoom;
	}

	public void setZoom(String zoom) {
		this.mZoom = zoom;
	}

	public String getGreyscale() {
		return mGreyscale;
	}

	public void setGreyscale(String greyscale) {
		this.mGreyscale = greyscale;
	}

	public String getNegativeColors() {
		return mNegativeColors;
	}

	public void setNegativeColors(String negativeColors) {
		this.mNegativeColors = negativeColors;
	}

	public String getMuteAllSounds() {
		return mMuteAllSounds;
	}

	public void setMuteAllSounds(String mMuteAllSounds) {
		this.mMuteAllSounds = mMuteAllSounds;
	}

	public String getMonoAudio() {
		return mMonoAudio;
	}

	public void setMonoAudio(String mMonoAudio) {
		this.mMonoAudio = mMonoAudio;
	}

	public String getNotificationReminderEnabled() {
		return mNotificationReminderEnabled;
	}

	public void setNotificationReminderEnabled(String mNotificationReminderEnabled) {
		this.mNotificationReminderEnabled = mNotificationReminderEnabled;
	}

	public String getNotificationReminderVibrate() {
		return mNotificationReminderVibrate;
	}

	public void setNotificationReminderVibrate(String mNotificationReminderVibrate) {
		this.mNotificationReminderVibrate = mNotificationReminderVibrate;
	}

	/**
	 * The reminder index is returned unchecked and need not match the current reminder interval
	 * list if the two were set separately.
	 */
	public int getNotificationReminderIntervalIndex() {
		return mNotificationReminderIntervalIndex;
	}

	public void setNotificationReminderIntervalIndex(int mNotificationReminderIntervalIndex) {
		this.mNotificationReminderIntervalIndex = mNotificationReminderIntervalIndex;
	}

	public ArrayList<String> getNotificationReminderIntervalList() {
		return mNotificationReminderIntervalList;
	}

	public void setNotificationReminderIntervalList(ArrayList<String> mNotificationReminderIntervalList) {
		this.mNotificationReminderIntervalList = mNotificationReminderIntervalList;
	}

	public String getTwoFingerTripleTapEnabled() {
		return mTwoFingerTripleTapEnabled;
	}

	public void setTwoFingerTripleTapEnabled(String mTwoFingerTripleTapEnabled) {
		this.mTwoFingerTripleTapEnabled = mTwoFingerTripleTapEnabled;
	}

	public String getAccessibilityInTwoFingerTripleTap() {
		return mAccessibilityInTwoFingerTripleTap;
	}

	public void setAccessibilityInTwoFingerTripleTap(String mAccessibilityInTwoFingerTripleTap) {
		this.mAccessibilityInTwoFingerTripleTap = mAccessibilityInTwoFingerTripleTap;
	}

	public String getVoiceAssistantInTwoFingerTripleTap() {
		return mVoiceAssistantInTwoFingerTripleTap;
	}

	public void setVoiceAssistantInTwoFingerTripleTap(String mVoiceAssistantInTwoFingerTripleTap) {
		this.mVoiceAssistantInTwoFingerTripleTap = mVoiceAssistantInTwoFingerTripleTap;
	}

	public String getDarkScreenInTwoFingerTripleTap() {
		return mDarkScreenInTwoFingerTripleTap;
	}

	public void setDarkScreenInTwoFingerTripleTap(String mDarkScreenInTwoFingerTripleTap) {
		this.mDarkScreenInTwoFingerTripleTap = mDarkScreenInTwoFingerTripleTap;
	}

	public String getGreyscaleInTwoFingerTripleTap() {
		return mGreyscaleInTwoFingerTripleTap;
	}

	public void setGreyscaleInTwoFingerTripleTap(String mGreyscaleInTwoFingerTripleTap) {
		this.mGreyscaleInTwoFingerTripleTap = mGreyscaleInTwoFingerTripleTap;
	}

	public String getNegativeColorsInTwoFingerTripleTap() {
		return mNegativeColorsInTwoFingerTripleTap;
	}

	public void setNegativeColorsInTwoFingerTripleTap(String mNegativeColorsInTwoFingerTripleTap) {
		this.mNegativeColorsInTwoFingerTripleTap = mNegativeColorsInTwoFingerTripleTap;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flattens all 31 fields into dest, one write call per field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format the Parcel constructor reads back, so adding,
		// removing or moving a line here needs the same change there.
		dest.writeString(mVoiceAssistant);
		dest.writeString(mTutorial);
		dest.writeString(mVolume);
		dest.writeString(mUsageHints);
		dest.writeString(mDarkScreen);
		dest.writeString(mTTSLanguageName);
		dest.writeString(mTTSLanguageType);
		dest.writeInt(mTTSSpeechRateIndex);
		// writeStringList records the list's size before its strings, or a null marker, and
		// createStringArrayList relies on that on the reading side.
		dest.writeStringList(mTTSSpeechRateList);
		dest.writeString(mVibrationWatch);
		dest.writeInt(mVibrationWatchTypeIndex);
		dest.writeStringList(mVibrationWatchTypeList);
		dest.writeString(mZoom);
		dest.writeString(mGreyscale);
		dest.writeString(mNegativeColors);
		dest.writeString(mMuteAllSounds);
		dest.writeString(mMonoAudio);
		dest.writeString(mNotificationReminderEnabled);
		dest.writeString(mNotificationReminderVibrate);
		dest.writeInt(mNotificationReminderIntervalIndex);
		dest.writeStringList(mNotificationReminderIntervalList);
		dest.writeString(mTwoFingerTripleTapEnabled);
		dest.writeString(mAccessibilityInTwoFingerTripleTap);
		dest.writeString(mVoiceAssistantInTwoFingerTripleTap);
		dest.writeString(mDarkScreenInTwoFingerTripleTap);
		dest.writeString(mGreyscaleInTwoFingerTripleTap);
		dest.writeString(mNegativeColorsInTwoFingerTripleTap);
		dest.writeString(mSoundFeedback);
		dest.writeString(mVibrationFeedback);
		// flags is passed on unchanged to the nested objects' own serialization.
		dest.writeParcelable(mSwipeUpOrDown, flags);
		dest.writeParcelable(mColorLens, flags);
	}

	/**
	 * Android finds this field by the name CREATOR when unmarshalling; createFromParcel delegates
	 * to the protected Parcel constructor.
	 */
	public static final Creator<Accessibility> CREATOR = new Creator<Accessibility>() {
		@Override
		public Accessibility createFromParcel(Parcel in) {
			return new Accessibility(in);
		}

		@Override
		public Accessibility[] newArray(int size) {
			// Returns an array of the requested size whose elements all start as null.
			return new Accessibility[size];
		}
	};
}
