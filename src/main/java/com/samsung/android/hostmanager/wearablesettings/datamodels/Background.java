/*
 * Tracks a watch face's background choices: parallel lists of ids, clock hand ids and background
 * image names, the current selection, and a set of capability flags. A selection arrives through
 * setSelectedBGList or setSelectedWallPaperId. Each finds the position of an image name in the
 * all-backgrounds list and takes the id at that same position. getSelectedClockHandId then reuses
 * that id's position to read the clock hand list, so these lists must be filled in matching order.
 * When clock hands are changeable, choosing a background also sets the selected group on the
 * ClockHands object from the preview info.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;

import java.util.ArrayList;

public class Background {
	private static final String TAG = Background.class.getSimpleName();

    private static final String GROUP_PHOTO = "photo";
    private String mChangeableClockHand = "";
	private String mChangeableDateButton = "";
	private String mChangeableComplicationBG = "";
	private String mChangeableFileName = "";
	private String mBGColor = "";
	private String mGalleryGroup = "";
	private String mSelectedId = "";
	/**
	 * Default colour with 88 for red, green and blue and 255 for alpha. The reference is final,
	 * but callers can still change its values through setColor on the returned object.
	 */
	private final Color mColor = new Color("88", "88", "88", "255");
	private final ArrayList<String> mIdList = new ArrayList<String>();
    private final ArrayList<String> mClockHandIdList = new ArrayList<String>();
	private final ArrayList<String> mDateButtonIdList = new ArrayList<String>();
	private final ArrayList<String> mComplicationBGIdList = new ArrayList<String>();
	private final ArrayList<String> mAllBGList = new ArrayList<String>();
	private ArrayList<String> mSelectedBGList = new ArrayList<String>();
	private final ArrayList<String> mCroppedBGList = new ArrayList<String>();
	/**
	 * Each capability flag is true only for the exact string "yes". The empty default and any
	 * other value, including "Yes", count as false.
	 */
	public boolean isChangeableClockHand() {
		return "yes".equals(mChangeableClockHand);
	}
	public boolean isChangeableDateButton() { return "yes".equals(mChangeableDateButton); }
	public boolean isChangeableComplicationBG() {
		return "yes".equals(mChangeableComplicationBG);
	}
	public boolean isChangeableImageFileName() {
		return "yes".equals(mChangeableFileName);
	}
	public boolean isBGColor() {
		return "yes".equals(mBGColor);
	}
	public Color getColor() {
		return mColor;
	}

	/**
	 * Linear search for the first id equal to mSelectedId. It logs an error and returns -1 when
	 * there is none, which includes the case where no selection has been made yet.
	 */
	private int getIndexOfSelectedWallPaperId() {
		final int size = mIdList.size();
		int index = 0;
		while (index < size) {
			if (mIdList.get(index).equals(mSelectedId))	return index;
			index++;
		}

		HMLog.e(TAG, "getIndexOfSelectedWallPaperId() - No matched index!!!");
		return -1;
	}
	/**
	 * Returns null when the clock hand list is empty or the selected id is not found. Otherwise it
	 * returns the entry at the same index as the selected id, and it throws if the clock hand list
	 * is too short for that index.
	 */
	private String getSelectedClockHandId() {
		if (!mClockHandIdList.isEmpty()) {
			final int pos = getIndexOfSelectedWallPaperId();
			if (pos != -1) {
				return mClockHandIdList.get(pos);
			}
		}
		return null;
	}

	/**
	 * Compares only against the first entry of mSelectedBGList, so that list must be non-empty
	 * whenever mAllBGList is not. When nothing matches, mSelectedId keeps its previous value.
	 */
	public void setSelectedWallPaperId() {
		final int size = mAllBGList.size();
		for (int i = 0 ; i < size ; i++) {
			if (mAllBGList.get(i).equals(mSelectedBGList.get(0))) {
				mSelectedId = getIdList().get(i);
				HMLog.i(TAG, "setSelectedWallPaperId() : " + mSelectedId);
				return;
			}

		}
	}

	public void setSelectedWallPaperId(String imageFileName) {
		final int size = mAllBGList.size();
		for (int i = 0 ; i < size ; i++) {
			if (mAllBGList.get(i).equals(imageFileName)) {
				mSelectedId = getIdList().get(i);
				HMLog.i(TAG, "setSelectedWallPaperId() : " + mSelectedId);
				return;
			}

		}
	}

	public ArrayList<String> getIdList() { return mIdList;}
    public ArrayList<String> getClockHandIdList() { return mClockHandIdList; }
	public ArrayList<String> getDateButtonIdList() { return mDateButtonIdList; }
	public ArrayList<String> getComplicationBGIdList() { return mComplicationBGIdList; }
	public ArrayList<String> getAllBGList(){
		return mAllBGList;
	}
	public ArrayList<String> getSelectedBGList(){
		return mSelectedBGList;
	}
	/**
	 * The list is stored by reference, not copied. The wallpaper id must be resolved before the
	 * clock hand lookup. A null clock hand id finds no group, so the selected group becomes the
	 * empty string.
	 */
	public void setSelectedBGList(ArrayList<String> list, SettingsClockPreviewInfo clockPreviewInfo) {
		mSelectedBGList = list;

		setSelectedWallPaperId();
		if (isChangeableClockHand()) {
			final ClockHands clockHands = clockPreviewInfo.getClockHandsInfo();
			clockHands.setSelectedGroup(clockHands.findClockHandGroupById(getSelectedClockHandId()));
		}
	}
	public ArrayList<String> getCroppedBGList(){
		return mCroppedBGList;
	}

	public void setClockHandChangeableState(String value) {
		HMLog.i(TAG, "setClockHandChangeableState() : " + value);
        mChangeableClockHand = value;
    }
	public void setDateButtonChangeableState(String value) {
		HMLog.i(TAG, "setDateButtonChangeableState() : " + value);
		mChangeableDateButton = value;
	}
	public void setComplicationBGChangeableState(String value) {
		HMLog.i(TAG, "setComplicationBGChangeableState() : " + value);
		mChangeableComplicationBG = value;
	}
	public void setImageFilenameChangeableState(String value) {
		HMLog.i(TAG, "setImageFileChangeableState() : " + value);
		mChangeableFileName = value;
	}
	public void setBGColor(String value) {
		HMLog.i(TAG, "setBGColor() : " + value);
		mBGColor = value;
	}
	public void setGalleryGroup(String value) {
		HMLog.i(TAG, "setGalleryGroup() : " + value);
		mGalleryGroup = value;
	}

	/**
	 * Null-safe comparison against "photo"; only an exact match counts.
	 */
	public boolean isPhotoGroup() {
		return mGalleryGroup != null && mGalleryGroup.equals(GROUP_PHOTO);
	}

   }
