/*
 * Describes one clock hand set: its id, the group it belongs to, a preview string, and separate
 * hour, minute and second textures. ClockHands picks an entry by matching its id or its group
 * against these fields. Most accessors write an info log line on each call.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class ClockHand {
	private final static String TAG = ClockHand.class.getSimpleName();
	private String mClockHandId = "";
	private String mGroup = "";
	private String mPreview = "";
	/**
	 * Each texture object is created together with the hand and returned by reference, so callers
	 * fill it in place rather than replacing it.
	 */
	private ClockTexture mHour = new ClockTexture();
	private ClockTexture mMin = new ClockTexture();
	private ClockTexture mSec = new ClockTexture();

    public String getClockHandId() {
        Log.i(TAG, "getClockHandId() : " + mClockHandId);
        return mClockHandId;
    }

	public String getGroup() {
		return mGroup;
	}
	public void setGroup(String group) {
		Log.i(TAG, "setGroup() : " + group);
		mGroup = group;
	}
	public String getPreview() {
		Log.i(TAG, "getPreview() : " + mPreview);
		return mPreview;
	}
	public void setPreview(String preview) {
		Log.i(TAG, "setPreview() : " + preview);
		mPreview = preview;
	}
	public ClockTexture getHourTexture() {
		return mHour;
	}
	public ClockTexture getMinTexture() {
		return mMin;
	}
	public ClockTexture getSecTexture() {
		return mSec;
	}

	public void setId(String id) {
		Log.i(TAG, "setId() : " + id);
		mClockHandId = id;
	}
}
