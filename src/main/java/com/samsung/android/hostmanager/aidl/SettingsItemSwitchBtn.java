/*
 * Models a switch for a settings item: an id, an array of item strings and a "yes"/"no" checked
 * flag, filled by Gson and parceled as string, string array and string in that order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingsItemSwitchBtn implements Parcelable {

	@SerializedName("ID")
	private String ID;

	@SerializedName("Item")
	private String[] Item;

    @SerializedName("SwitchChecked")
	private String SwitchChecked;

	public SettingsItemSwitchBtn() {
		super();

		ID = null;
		Item = new String[0];
        SwitchChecked = null;
	}

	protected SettingsItemSwitchBtn(Parcel in) {
		ID = in.readString();
		Item = in.createStringArray();
        SwitchChecked = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeStringArray(Item);
        out.writeString(SwitchChecked);
	}

	public static final Creator<SettingsItemSwitchBtn> CREATOR = new Creator<SettingsItemSwitchBtn>() {
		@Override
		public SettingsItemSwitchBtn createFromParcel(Parcel in) {
			return new SettingsItemSwitchBtn(in);
		}

		@Override
		public SettingsItemSwitchBtn[] newArray(int size) {
			return new SettingsItemSwitchBtn[size];
		}
	};

	public String getId() {
		return ID;
	}

	public void setId(String id) {
        ID = id;
	}

	public String[] getItem() {
		return Item;
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not reach this object; a null
	 * argument throws NullPointerException.
	 */
	public void setItem(String[] item) {
		Item = item.clone();
	}

    public String getSwitchChecked() {
        return SwitchChecked;
    }

    public void setSwitchChecked(String check) {
        SwitchChecked = check;
    }

    /**
     * Flips the flag (any value other than "yes" becomes "yes") and returns the other entry of
     * Item; e.g. with Item {"On","Off"}, flag "yes" and des "On", the flag becomes "no" and "Off"
     * is returned. An empty Item[0] returns null with no change. Item needs a second entry when
     * des matches Item[0].
     */
    public String ChangeSwitchCheckedStatus(String des){
            if (Item[0].isEmpty())
                return null;
            else if (Item[0].equals(des)){
                if("yes".equals(getSwitchChecked()))
                    setSwitchChecked("no");
                else
                    setSwitchChecked("yes");
                return Item[1];
            }else{
                if("yes".equals(getSwitchChecked()))
                    setSwitchChecked("no");
                else
                    setSwitchChecked("yes");
                return Item[0];
            }
    }
}
