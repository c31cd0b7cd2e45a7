/*
 * Holds the available clock hands, the selected group, an interval value, per-type clock hand
 * layout data and an id-to-order map. Lookups run from a clock hand id to its group, and from the
 * selected group back to a ClockHand, each taking the first match in list order. Layout data is
 * keyed by type, and setClockHandInfoType must create a type entry before positions or image files
 * are added for it.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ClockHands {
    private static final String TAG = ClockHands.class.getSimpleName();

	private String mSelectedGroup = "";
	private ArrayList<ClockHand> mClockHandList = new ArrayList<ClockHand>();
	private int mInterval = 0;
	private ArrayList<ClockHandInfo> mClockHandInfoList = null;
	private HashMap<String/*id*/, String/*order*/> mClockHandOrder = null;

	public String getSelectedGroup() {
		Log.i(TAG, "getSelectedGroup() : " + mSelectedGroup);
		return mSelectedGroup;
	}
	public void setSelectedGroup(String selectedGroup) {
		Log.i(TAG, "setSelectedGroup() : " + selectedGroup);
		mSelectedGroup = selectedGroup;
	}
	/**
	 * Returns the first hand whose group equals the selected group. When none does, it logs an
	 * error and returns null.
	 */
	public ClockHand getSelectedClockHand() {
		for (ClockHand item : mClockHandList) {
			final String group = item.getGroup();
			if (group.equals(mSelectedGroup)) {
				return item;
			}
		}

		Log.e(TAG, "No matched clockHand!!!");
		return null;
	}
	public ArrayList<ClockHand> getClockHandList() {
		return mClockHandList;
	}
	/**
	 * Gives the empty string, not null, when no hand has the id. A null id never matches.
	 */
	public String findClockHandGroupById(String id) {
		for (ClockHand item : mClockHandList) {
			final String clockHandId = item.getClockHandId();
			if (clockHandId.equals(id)) {
				Log.i(TAG, "findClockHandGroupById() : " + item.getGroup());
				return item.getGroup();
			}

		}
		return "";
	}

	public int getInterval() {
		return mInterval;
	}
	public void setInterval(int interval) {
		mInterval = interval;
	}

	/**
	 * Creates the list on first use and appends a new entry on every call, so calling twice with
	 * the same type leaves two entries.
	 */
	public void setClockHandInfoType(String type) {
		if (mClockHandInfoList == null) {
			mClockHandInfoList = new ArrayList<ClockHandInfo>();
		}
		mClockHandInfoList.add(new ClockHandInfo(type));
	}

	/**
	 * Only the first entry of the given type is searched. A null list or no match yields null.
	 */
	public ImageInfo getClockHandInfoList(String type, int id) {
		if (mClockHandInfoList != null) {
			for (ClockHandInfo item : mClockHandInfoList) {
				if (item != null && item.getType().equals(type)) {
					return item.getImageInfo(id);
				}
			}
		}
		return null;
	}

	/**
	 * Iterates without a null check, so it throws NullPointerException unless setClockHandInfoType
	 * has run. The position is added to every entry of that type.
	 */
	public void setClockHandPos(String type, int id, int left, int top) {
		for (ClockHandInfo item : mClockHandInfoList) {
			if (item.getType().equals(type)) {
				item.addClockHandPos(id, left, top);
			}

		}
	}

	public void setClockHandImageFiles(String type, String id, String name) {
		for (ClockHandInfo item : mClockHandInfoList) {
			if (item.getType().equals(type)) {
				item.addClockHandImageFiles(id, name);
			}
		}
	}

	public String getClockHandImageFiles(String type, String id) {
		if (mClockHandInfoList == null) {
			return null;
		}

		for (ClockHandInfo item : mClockHandInfoList) {
			if (item.getType().equals(type)) {
				return item.getClockHandImageFiles(id);
			}
		}
		Log.e(TAG, "No matched clock Hand Image Files!!!");
		return null;
	}

	/**
	 * The map is created on the first add, and a repeated id replaces its earlier order.
	 */
	public void addClockHandOrder(String id, String order) {
		if (mClockHandOrder == null) {
			mClockHandOrder = new HashMap<String, String>();
		}
		mClockHandOrder.put(id, order);
	}
	public String getClockHandOrder(String id) {
		if (mClockHandOrder == null) {
			return null;
		}

		return mClockHandOrder.get(id);
	}

	}
