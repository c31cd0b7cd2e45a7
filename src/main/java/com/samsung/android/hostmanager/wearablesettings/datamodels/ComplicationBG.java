/*
 * Pairs a complication background id with its image file name. Both getters write an info log line
 * on each call, while the setters change the values without logging.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class ComplicationBG {
	private final static String TAG = ComplicationBG.class.getSimpleName();
	private String mId = "";
	private String mImageFileName = "";

	public ComplicationBG(String id, String imageFileName) {
		mId = id;
		mImageFileName = imageFileName;
	}

	public String getId() {
		Log.i(TAG, "ComplicationBG - getId() : " + mId);
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getImageFileName() {
		Log.i(TAG, "ComplicationBG - getImageFileName() : " + mImageFileName);
		return mImageFileName;
	}

	public void setImageFileName(String imageFileName) {
		mImageFileName = imageFileName;
	}
}
