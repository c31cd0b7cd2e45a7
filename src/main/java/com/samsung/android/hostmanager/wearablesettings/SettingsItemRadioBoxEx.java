/*
 * Holds the same radio box data as SettingsItemRadioBox (ID, number, selected value, conditional
 * value and option strings) plus a popup index and popup contents. All of it is kept as plain
 * strings apart from the option array, which starts empty.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemRadioBoxEx {
	String ID = null;
	String Number = null;
	String[] Item = new String[] {};
	String Selected = null;
	String Conditional_Value = null;
	String Popup_Index = null;
	String Popup_Contents = null;

	public void setId(String aID) {
		ID = aID;
	}

	public void setNumber(String aNumber) {
		Number = aNumber;
	}

	public void setSelected(String aSelected) {
		Selected = aSelected;
	}

	public void setConditionalValue(String aConditional_Value) {
		Conditional_Value = aConditional_Value;
	}

	/**
	 * Copies the array, while the seven-argument constructor stores the caller's array itself.
	 */
	public void setItem(String[] tItem) {
		Item = tItem.clone();
	}

	public void setPopupIndex(String aPopup_Index) {
		Popup_Index = aPopup_Index;
	}

	public void setPopupContents(String tPopupContents) {
		Popup_Contents = tPopupContents;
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

	public String getConditionalValue() {
		return Conditional_Value;
	}

	public String[] getItem() {
		return Item;
	}
	
	/**
	 * No range check beyond Java's own: a position past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getItemString(int position) {
		return Item[position];
	}

	public String getPopupIndex() {
		return Popup_Index;
	}

	public String getPopupContents() {
		return Popup_Contents;
	}
	
	/**
	 * Assigns every field straight from the arguments, including nulls; the popup index and
	 * contents are not checked against the options.
	 */
	public SettingsItemRadioBoxEx(String aID, String aNumber, String aSelected, String aConditional_Value, String[] tItem, String aPopup_Index, String tPopupContents) {
		ID = aID;
		Number = aNumber;
		Selected = aSelected;
		Conditional_Value = aConditional_Value;
		Item = tItem;
		Popup_Index = aPopup_Index;
		Popup_Contents = tPopupContents;
	}
	
	public SettingsItemRadioBoxEx() {
	}
}
