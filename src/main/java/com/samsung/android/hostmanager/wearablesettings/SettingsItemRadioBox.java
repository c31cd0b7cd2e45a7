/*
 * Holds a radio box setting: an ID, a number, a selected value, a conditional value and the option
 * strings. The option array is empty until one is set.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemRadioBox {
	String ID = null;
	String Number = null;
	String[] Item = new String[] {};
	String Selected = null;
	String Conditional_Value = null;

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
	 * Copies the array; the five-argument constructor instead keeps the caller's array, so the
	 * caller's later changes show here.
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

	public String getConditionalValue() {
		return Conditional_Value;
	}

	public String[] getItem() {
		return Item;
	}

	/**
	 * Indexes the array directly; on the default empty array any position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getItemString(int position) {
		return Item[position];
	}

	public SettingsItemRadioBox(String aID, String aNumber, String aSelected, String aConditional_Value, String[] tItem) {
		ID = aID;
		Number = aNumber;
		Selected = aSelected;
		Conditional_Value = aConditional_Value;
		Item = tItem;
	}

	public SettingsItemRadioBox() {
	}
}
