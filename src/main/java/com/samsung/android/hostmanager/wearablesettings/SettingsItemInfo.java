/*
 * Describes one settings list entry: its ID, title type, setting type, title, subtitle and show
 * type. It can also carry attached parts: a check box, a switch button, an apps or clock list item
 * and a dynamic fragment list. All fields start null and are set through setters. The copy
 * constructor duplicates an entry and destroy clears one.
 */
package com.samsung.android.hostmanager.wearablesettings;

import java.util.ArrayList;

public class SettingsItemInfo {
	private String mID = null;
	private String mTitle_Type = null;
	private String mSetting_Type = null;
	private String mTitle = null;
	private String mSubTitle = null;
	private SettingsItemCheckBox mCheckBox = null;
	private SettingsItemSwitchBtn mSwitchBtn = null;
	private SettingsItemAppsClockListItem mAppsClockListItem = null;
	private ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList = null;
	private String mShowType = null;

	public SettingsItemInfo() {
		
	}
	
	/**
	 * Copies the string fields and the check box and switch button references. Both objects then
	 * share the same check box and switch button instances, so a change made through one shows in
	 * the other.
	 */
	public SettingsItemInfo(SettingsItemInfo settingsItemInfo) {
		mID = settingsItemInfo.mID;
		mTitle_Type = settingsItemInfo.mTitle_Type;
		mSetting_Type = settingsItemInfo.mSetting_Type;
		mTitle = settingsItemInfo.mTitle;
		mSubTitle = settingsItemInfo.mSubTitle;
		mCheckBox = settingsItemInfo.mCheckBox;
		mSwitchBtn = settingsItemInfo.mSwitchBtn;
		mShowType = settingsItemInfo.mShowType;
	}

	public String getID() {
		return mID;
	}

	public String getTitleType() {
		return mTitle_Type;
	}

	public String getSettingType() {
		return mSetting_Type;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public SettingsItemCheckBox getCheckBox() {
		return mCheckBox;
	}

	public SettingsItemSwitchBtn getSwitchBtn() {
		return mSwitchBtn;
	}
	
	public SettingsItemAppsClockListItem getAppsClockListItem() {
		return mAppsClockListItem;
	}

	public void setID(String ID) {
		mID = ID;
	}

	public void setTitleType(String title_type) {
		mTitle_Type = title_type;
	}

	public void setSettingType(String setting_type) {
		mSetting_Type = setting_type;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setSubTitle(String subtitle) {
		mSubTitle = subtitle;
	}

	public void setCheckBox(SettingsItemCheckBox checkBox) {
		mCheckBox = checkBox;
	}

	public void setSwitchBtn(SettingsItemSwitchBtn switchBtn) {
		mSwitchBtn = switchBtn;
	}

	public void setAppsClockListItem(SettingsItemAppsClockListItem appsClockListItem) {
		mAppsClockListItem = appsClockListItem;
	}

	public void setDynamicFragmentItemList(ArrayList<SettingsItemDynamicFragment> dynamicFragmentItemList) {
		mSettingsItemDynamicFragmentList = dynamicFragmentItemList;
	}

	public void setShowType(String show_type) {
		mShowType = show_type;
	}

	/**
	 * Sets the strings and the check box, switch button and apps or clock item references to null,
	 * so this object no longer holds them and their getters return null.
	 */
	public void destroy() {
		mID = null;
		mTitle_Type = null;
		mSetting_Type = null;
		mTitle = null;
		mSubTitle = null;
		mCheckBox = null;
		mSwitchBtn = null;
		mAppsClockListItem = null;
		mShowType = null;
	}
}
