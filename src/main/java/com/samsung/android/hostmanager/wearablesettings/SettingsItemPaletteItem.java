/*
 * Holds a palette setting's ID, number, selected value and item strings; the item array starts
 * empty rather than null.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemPaletteItem {
	String ID = null;
	String Number = null;
	String[] Item = new String[] {};
	String Selected = null;

	public void setId(String aID) {
		ID = aID;
	}

	public void setNumber(String aNumber) {
		Number = aNumber;
	}

	public void setSelected(String aSelected) {
		Selected = aSelected;
	}

	/**
	 * Copies the array, whereas the four-argument constructor stores the caller's array as is.
	 */
	public void setItem(String[] tItem) {
		Item = tItem.clone();
	}

	public String getId() {
		return ID;
	}

	public String getNumber() {
		return Number;
	}

	public String getSelected() {
		return Selected;
	}

	public String[] getItem() {
		return Item;
	}

	/**
	 * A position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public String getItemString(int position) {
		return Item[position];
	}


	public SettingsItemPaletteItem(String aID, String aNumber, String aSelected, String[] tItem) {
		ID = aID;
		Number = aNumber;
		Selected = aSelected;
		Item = tItem;
	}

	public SettingsItemPaletteItem() {
	}
}
