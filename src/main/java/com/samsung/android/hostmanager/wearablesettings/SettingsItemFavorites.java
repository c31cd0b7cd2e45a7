/*
 * Holds a favorites setting: an ID, a number and a selected value as strings, plus string arrays
 * for items, class names and app widget flags. Each array starts empty rather than null and has a
 * whole-array getter and a getter by position.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemFavorites {
	String ID = null;
	String Number = null;
	String[] Item = new String[] {};
	String[] ClassNameItem = new String[] {};
    String[] IsAppWidget = new String[] {};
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
	 * The array setters copy the incoming array, while the four-argument constructor keeps the
	 * caller's item array itself, so changes the caller makes afterwards show through getItem.
	 */
	public void setItem(String[] tItem) {
		Item = tItem.clone();
	}

	public void setClassNameItem(String[] tClassNameItem) {
		ClassNameItem = tClassNameItem.clone();
	}

    public void setIsAppWidgetItem(String[] tIsAppWidget) {
        IsAppWidget = tIsAppWidget.clone();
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
	 * This and the other position getters do no bounds check. A position outside 0 to length minus
	 * 1 throws ArrayIndexOutOfBoundsException, for example position 0 on a default empty array.
	 */
	public String getItemString(int position) {
		return Item[position];
	}

	public String[] getClassNameItem() {
		return ClassNameItem;
	}

	public String getClassName(int position) {
		return ClassNameItem[position];
	}

    public String[] getIsAppWidgetItem() {
        return IsAppWidget;
    }

    public String getIsAppWidget(int position) {
        return IsAppWidget[position];
    }

	public SettingsItemFavorites(String aID, String aNumber, String aSelected, String[] tItem) {
		ID = aID;
		Number = aNumber;
		Selected = aSelected;
		Item = tItem;
	}

	public SettingsItemFavorites() {
	}
}
