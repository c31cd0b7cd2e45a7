/*
 * Value holder for a clock's id, package name, display name and image file name. The fields are
 * set only by the constructor and there are no setters, so an instance does not change after
 * creation.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

public class ClockExtraInfo {
	private String mID = "";
	private String mPackageName = "";
	private String mDisplayName = "";
	private String mImageFileName = "";
	public ClockExtraInfo(String ID, String packageName, String displayName, String imageFileName) {
		mID = ID;
		mPackageName = packageName;
		mDisplayName = displayName;
		mImageFileName = imageFileName;
	}
	public String getID() {
		return mID;
	}
	public String getPackageName() {
		return mPackageName;
	}
	public String getDisplayName() {
		return mDisplayName;
	}
	public String getImageFileName() {
		return mImageFileName;
	}
}
