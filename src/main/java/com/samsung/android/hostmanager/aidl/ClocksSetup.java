/*
 * Describes one installed clock face. It holds the names of its package, class, preview image and
 * settings file, its version, category and type, and preload, shown, push, AOD and update flags.
 * Instances come from the full constructor or from a Parcel; writeToParcel and readFromParcel move
 * eight strings and five flags in one fixed order. toString gives a one-line summary.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ClocksSetup implements Parcelable {

	private String mClockName;
	private String mPackageName;
	private String mClassName;
	private String mClockImageName;
	private String mSettingFileName;
	private boolean mPreloadedState;
	private String mVersion;
	private boolean mShownState;
	private String mAppCategory;
	private String mClockType;
	private boolean mPushPrivilege;
	private boolean mIsSupportAOD;
	private boolean mIsUpdateEnable;

	/**
	 * Public key names for the clock properties; no method of this class reads them.
	 */
	public final static String TAG_PACKAGE_NAME = "PackageName";
	public final static String TAG_IMAGE_FILE_NAME = "ImageFileName";
	public final static String TAG_IS_SHOWN = "IsShown";
	public final static String TAG_SETTING_FILE_NAME = "SettingFileName";
	public final static String TAG_APP_NAME = "AppName";
	public final static String TAG_VERSION = "Version";
	public final static String TAG_PRELOAD = "PreLoad";
	public final static String TAG_CLASS_NAME = "ClassName";
	public final static String TAG_APP_CATEGORY = "AppCategory";
	public final static String TAG_CLOCK_TYPE = "ClockType";
	public final static String TAG_PUSH_PRIVILEGE = "PushPrivilege";
	public final static String TAG_SUPPORT_AOD = "supportAOD";

	public ClocksSetup() {
	}

	/**
	 * Sets every field except the update flag, which stays false until setUpdateEnable is called.
	 */
	public ClocksSetup(String clockName, String packageName, String className, String imageName,
					   String settingName, boolean preLoad, String version, boolean shown,
					   String category, String type, boolean push, boolean supportAOD) {
		mClockName = clockName;
		mPackageName = packageName;
		mClassName = className;
		mClockImageName = imageName;
		mSettingFileName = settingName;
		mPreloadedState = preLoad;
		mVersion = version;
		mShownState = shown;
		mAppCategory = category;
		mClockType = type;
		mPushPrivilege = push;
		mIsSupportAOD = supportAOD;
	}

	/**
	 * Delegates to readFromParcel, which is final, so no subclass can override a method that runs
	 * from this constructor.
	 */
	protected ClocksSetup(Parcel in) {
		readFromParcel(in);
	}

	public void setClockName(String clockName) {
		mClockName = clockName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setClassName(String className) {
		mClassName = className;
	}

	public void setClockImageName(String imageName) {
		mClockImageName = imageName;
	}

	public void setSettingFileName(String settingName) {
		mSettingFileName = settingName;
	}

	public void setPreloadedClock(boolean preLoad) {
		mPreloadedState = preLoad;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	public void setShownState(boolean shown) {
		mShownState = shown;
	}

	public void setAppCategory(String appCategory) {
		mAppCategory = appCategory;
	}

	public void setClockType(String clockType) {
		mClockType = clockType;
	}

	public void setPushPrivilege(boolean pushPrivilege) { mPushPrivilege = pushPrivilege; }

	public void setSupportAOD(boolean supportAOD) {
		mIsSupportAOD = supportAOD;
	}

	public String getClockName() {
		return mClockName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getClassName() {
		return mClassName;
	}

	public String getClockImageName() {
		return mClockImageName;
	}

	public String getSettingFileName() {
		return mSettingFileName;
	}

	public boolean getPreloadedState() {
		return mPreloadedState;
	}

	public String getVersion() {
		return mVersion;
	}

	public boolean getShownState() {
		return mShownState;
	}

	public String getAppCategory() {
		return mAppCategory;
	}

	public String getClockType() { return mClockType; }

	public boolean getPushPrivilege() { return mPushPrivilege; }

	public boolean isSupportAOD() { return mIsSupportAOD; }

	public void setUpdateEnable(boolean updateEnable) {
		mIsUpdateEnable = updateEnable;
	}

	public boolean getUpdateEnable() {
		return mIsUpdateEnable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each flag is one byte of 1 or 0. The sequence must match readFromParcel exactly, because the
	 * Parcel carries no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mClockName);
		dest.writeString(mPackageName);
		dest.writeString(mClassName);
		dest.writeString(mClockImageName);
		dest.writeString(mSettingFileName);
		dest.writeByte((byte) (mPreloadedState ? 1 : 0));
		dest.writeString(mVersion);
		dest.writeByte((byte) (mShownState ? 1 : 0));
		dest.writeString(mAppCategory);
		dest.writeString(mClockType);
		dest.writeByte((byte) (mPushPrivilege ? 1 : 0));
		dest.writeByte((byte) (mIsSupportAOD ? 1 : 0));
		dest.writeByte((byte) (mIsUpdateEnable ? 1 : 0));
	}

	/**
	 * Resets every field to null or false, leaving the object in the same state as one built by
	 * the no-arg constructor.
	 */
	public void clear() {
		mClockName = null;
		mPackageName = null;
		mClassName = null;
		mClockImageName = null;
		mSettingFileName = null;
		mVersion = null;
		mAppCategory = null;
		mClockType = null;
		mPreloadedState = false;
		mShownState = false;
		mIsSupportAOD = false;
		mPushPrivilege = false;
		mIsUpdateEnable = false;
	}

	/**
	 * A flag byte is read as true only when it equals 1.
	 */
	public final void readFromParcel(Parcel in) {
		mClockName = in.readString();
		mPackageName = in.readString();
		mClassName = in.readString();
		mClockImageName = in.readString();
		mSettingFileName = in.readString();
		mPreloadedState = in.readByte() == 1;
		mVersion = in.readString();
		mShownState = in.readByte() == 1;
		mAppCategory = in.readString();
		mClockType = in.readString();
		mPushPrivilege = in.readByte() == 1;
		mIsSupportAOD = in.readByte() == 1;
		mIsUpdateEnable = in.readByte() == 1;
	}

	public static final Creator<ClocksSetup> CREATOR = new Creator<ClocksSetup>() {
		@Override
		public ClocksSetup createFromParcel(Parcel in) {
			return new ClocksSetup(in);
		}

		@Override
		public ClocksSetup[] newArray(int size) {
			return new ClocksSetup[size];
		}
	};

	/**
	 * Builds the summary by string concatenation, so null fields print as null.
	 */
	@Override
	public String toString() {
		String str = "{";
		str += mClockName;
		// When package and class are equal, the name appears once: name C with package p and class
		// p gives {C/p, while class q gives {C/p/q.
		if (mPackageName != null && mPackageName.equals(mClassName)) {
			str += "/" + mPackageName;
		} else {
			str += "/" + mPackageName;
			str += "/" + mClassName;
		}
		str += ", " + mClockImageName;
		str += ", " + mSettingFileName;
		str += ", " + mVersion;
		str += ", " + mAppCategory;
		str += ", " + mClockType;

		// Each flag adds a fixed word, so a preloaded clock that is not shown yields ", preload,
		// not-shown" in the summary.
		if(mPreloadedState) {
			str += ", preload";
		} else {
			str += ", not-preload";
		}

		if (mShownState) {
			str += ", shown";
		} else {
			str += ", not-shown";
		}

		if (mPushPrivilege) {
			str += ", pushprivilege";
		} else {
			str += ", not-pushprivilege";
		}

		if (mIsSupportAOD) {
			str += ", aod";
		} else {
			str += ", not-aod";
		}

		if (mIsUpdateEnable) {
			str += ", update enabled";
		}
		else {
			str += ", nothing to update";
		}

		// Ends with a newline, so joined summaries print one per line.
		str +="}\n";
		return str;
	}

}
