/*
 * Holds a check box setting's ID, item strings and checked value.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemCheckBox {
	String mID = null;
	String[] mItem = new String[] {};
	String mChecked = null;

	public String getId() {
		return mID;
	}

	public String[] getItem() {
		return mItem;
	}

	public String getChecked() {
		return mChecked;
	}

	public void setId(String aID) {
		mID = aID;
	}

	/**
	 * Stores a copy, so later changes to the caller's array are not seen here, and a null array
	 * throws NullPointerException. getItem returns this copy itself.
	 */
	public void setItem(String[] tItem) {
		mItem = tItem.clone();
	}

	public void setChecked(String aChecked) {
		mChecked = aChecked;
	}
}
