/*
 * Holds a complication's location and id, plus a shortcut app class name that keeps a preset
 * default until its setter changes it. The location is fixed at construction, while the id and the
 * shortcut can be changed later. Every accessor writes an info log line.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class Complication {
	private final static String TAG = Complication.class.getSimpleName();
	private String mLocation = "";
	private String mID = "";
	private String mShortcutAppClassName = "com.samsung.shealth";

	public Complication(String location, String id) {
		mLocation = location;
		mID = id;
	}

	public String getLocation() {
		Log.i(TAG, "Complication - getLocation() : " + mLocation);
		return mLocation;
	}

	public String getID() {
		Log.i(TAG, "Complication - getID() : " + mID);
		return mID;
	}

	public void setID(String id) {
		Log.i(TAG, "Complication - setID() : " + id);
		mID = id;
	}

    public String getShortcutAppClassName() {
        Log.i(TAG, "getShortcutAppClassName() : " + mShortcutAppClassName);
        return mShortcutAppClassName;
    }
    public void setShortcutAppClassName(String appClassName){
        Log.i(TAG, "setShortcutAppClassName() : " + appClassName);
        mShortcutAppClassName = appClassName;
    }


}
