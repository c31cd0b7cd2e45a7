/*
 * Carries one settings entry between processes as an Android Parcelable, and from JSON through the
 * Gson field names. The entry holds identity, title and image strings, a title number, nested
 * check box, switch, clock list item and dynamic fragment entries, a show type, and a Selections
 * set. The Parcel constructor and writeToParcel work as a pair and must keep the same field order,
 * and CREATOR is what the platform calls to rebuild an instance. The item-level select call passes
 * straight through to the Selections object, so that object must be set before select is called.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingsItemInfo implements Parcelable {

	@SerializedName("ID")
	private String mID;

	@SerializedName("Name")
	private String mName;

	@SerializedName("Title_Type")
	private String mTitle_Type;

	@SerializedName("Setting_Type")
	private String mSetting_Type;

	@SerializedName("Focus_Image")
	private String mFocus_Image;

	@SerializedName("Dim_Image")
	private String mDim_Image;

	@SerializedName("Title")
	private String mTitle;

    /**
     * This is a boxed Integer, but the parcel carries it as a primitive int, so an unparcelled
     * item always has a non-null number.
     */
    @SerializedName("TitleNumber")
	private Integer mTitleNumber;

	@SerializedName("SubTitle")
	private String mSubTitle;

	@SerializedName("CheckBox")
	private SettingsItemCheckBox mCheckBox;

	@SerializedName("SwitchBtn")
	private SettingsItemSwitchBtn mSwitchBtn;

	@SerializedName("AppsClockListItem")
	private SettingsItemAppsClockListItem mAppsClockListItem;

	/**
	 * This list is parcelled as a typed list, so a null list comes back null and an empty list
	 * comes back empty after a round trip.
	 */
	@SerializedName("SettingsItemDynamicFragmentList")
	private ArrayList<SettingsItemDynamicFragment> mSettingsItemDynamicFragmentList;

	@SerializedName("ShowType")
	private String mShowType;

	@SerializedName("Selections")
	private Selections mSelections;

	/**
	 * Every field starts as null except the title number, which starts at 0. Gson uses a
	 * no-argument constructor when one exists, so JSON keys that are absent keep these values.
	 */
	public SettingsItemInfo() {
		super();

		mID = null;
		mName = null;
		mTitle_Type = null;
		mSetting_Type = null;
		mFocus_Image = null;
		mDim_Image = null;
		mTitle = null;
        mTitleNumber = 0;
		mSubTitle = null;
		mCheckBox = null;
		mSwitchBtn = null;
		mAppsClockListItem = null;
		mSettingsItemDynamicFragmentList = null;
		mShowType = null;
		mSelections = null;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
	 * in one method must be changed the same way in the other, or every later read picks up the
	 * wrong bytes.
	 */
	protected SettingsItemInfo(Parcel in) {
		mID = in.readString();
		mName = in.readString();
		mTitle_Type = in.readString();
		mSetting_Type = in.readString();
		mFocus_Image = in.readString();
		mDim_Image = in.readString();
		mTitle = in.readString();
        // readInt is autoboxed here. Because writeToParcel sends a null number as 0, a null title
        // number comes back as 0.
        mTitleNumber = in.readInt();
		mSubTitle = in.readString();
		// Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
		// A null written by writeParcelable reads back as null.
		mCheckBox = in.readParcelable(SettingsItemCheckBox.class
				.getClassLoader());
		mSwitchBtn = in.readParcelable(SettingsItemSwitchBtn.class
				.getClassLoader());
		mAppsClockListItem = in
				.readParcelable(SettingsItemAppsClockListItem.class
						.getClassLoader());
		mSettingsItemDynamicFragmentList = in
				.createTypedArrayList(SettingsItemDynamicFragment.CREATOR);
		mShowType = in.readString();
	}

	/**
	 * Makes a shallow copy: the check box, switch button and selections objects are shared with
	 * the source, so a change made through either item shows in both. A null argument throws
	 * NullPointerException.
	 */
	public SettingsItemInfo(SettingsItemInfo settingsItem) {
		super();
		mID = settingsItem.mID;
		mName = settingsItem.mName;
		mTitle_Type = settingsItem.mTitle_Type;
		mSetting_Type = settingsItem.mSetting_Type;
		mFocus_Image = settingsItem.mFocus_Image;
		mDim_Image = settingsItem.mDim_Image;
		mTitle = settingsItem.mTitle;
		mSubTitle = settingsItem.mSubTitle;
		mCheckBox = settingsItem.mCheckBox;
		mSwitchBtn = settingsItem.mSwitchBtn;
		mShowType = settingsItem.mShowType;
		mSelections = settingsItem.mSelections;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mID);
		out.writeString(mName);
		out.writeString(mTitle_Type);
		out.writeString(mSetting_Type);
		out.writeString(mFocus_Image);
		out.writeString(mDim_Image);
		out.writeString(mTitle);
        // A null title number is written as 0, the default constructor's value. Gson can leave it
        // null when the key is absent, and so can setTitleNumber(null).
        out.writeInt(mTitleNumber != null ? mTitleNumber : 0);
		out.writeString(mSubTitle);
		// The flags are passed on so nested items are written in the same context as this one, for
		// example when written as a return value.
		out.writeParcelable(mCheckBox, flags);
		out.writeParcelable(mSwitchBtn, flags);
		out.writeParcelable(mAppsClockListItem, flags);
		out.writeTypedList(mSettingsItemDynamicFragmentList);
		out.writeString(mShowType);
	}

	/**
	 * The platform looks this field up by the name CREATOR to rebuild instances from a Parcel and
	 * to allocate typed arrays.
	 */
	public static final Creator<SettingsItemInfo> CREATOR = new Creator<SettingsItemInfo>() {
		@Override
		public SettingsItemInfo createFromParcel(Parcel in) {
			return new SettingsItemInfo(in);
		}

		@Override
		public SettingsItemInfo[] newArray(int size) {
			return new SettingsItemInfo[size];
		}
	};

	public String getID() {
		return mID;
	}

	public void setID(String ID) {
		this.mID = ID;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getTitleType() {
		return mTitle_Type;
	}

	public void setTitleType(String Title_Type) {
		this.mTitle_Type = Title_Type;
	}

	public String getSettingType() {
		return mSetting_Type;
	}

	public void setSettingType(String mSetting_Type) {
		this.mSetting_Type = mSetting_Type;
	}

	public String getFocus_Image() {
		return mFocus_Image;
	}

	public void setFocus_Image(String Focus_Image) {
		this.mFocus_Image = Focus_Image;
	}

	public String getDim_Image() {
		return mDim_Image;
	}

	public void setDim_Image(String Dim_Image) {
		this.mDim_Image = Dim_Image;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String Title) {
		this.mTitle = Title;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

    public Integer getTitleNumber() {
        return mTitleNumber;
    }

    public void setTitleNumber(Integer titleNumber) {
        this.mTitleNumber = titleNumber;
    }

    public void setSubTitle(String Subtitle) {
		this.mSubTitle = Subtitle;
	}

	public SettingsItemCheckBox getCheckBox() {
		return mCheckBox;
	}

	public void setCheckBox(SettingsItemCheckBox CheckBox) {
		this.mCheckBox = CheckBox;
	}

	public SettingsItemSwitchBtn getSwitchBtn() {
		return mSwitchBtn;
	}

	public void setSwitchBtn(SettingsItemSwitchBtn SwitchBtn) {
		this.mSwitchBtn = SwitchBtn;
	}

	public SettingsItemAppsClockListItem getAppsClockListItem() {
		return mAppsClockListItem;
	}

	public void setAppsClockListItem(
			SettingsItemAppsClockListItem SettingsItemAppsClockListItem) {
		this.mAppsClockListItem = SettingsItemAppsClockListItem;
	}

	public ArrayList<SettingsItemDynamicFragment> getDynamicFragmentItemList() {
		return mSettingsItemDynamicFragmentList;
	}

	public void setDynamicFragmentItemList(
			ArrayList<SettingsItemDynamicFragment> SettingsItemDynamicFragmentItemList) {
		this.mSettingsItemDynamicFragmentList = SettingsItemDynamicFragmentItemList;
	}

	public Selections getSelections() {
		return mSelections;

	}

	public void setSelections(Selections selections) {
		mSelections = selections;
	}

	/**
	 * Precondition: setSelections must have been called with a non-null value, otherwise this
	 * throws NullPointerException. Index handling is left to the Selections implementation.
	 */
	public void select(int index) {
		mSelections.select(index);
	}

	public String getShowType() {
		return mShowType;

	}

	public void setShowType(String status) {
		mShowType = status;
	}

	/**
	 * Clears the references this item holds so they can be collected. After this call, select(int)
	 * throws NullPointerException because the selections reference is null.
	 */
	public void destroy() {
		mID = null;
		mName = null;
		mTitle_Type = null;
		mSetting_Type = null;
		mTitle = null;
		mSubTitle = null;
		mCheckBox = null;
		mSwitchBtn = null;
		mAppsClockListItem = null;
		mShowType = null;
		mSelections = null;
	}
}
