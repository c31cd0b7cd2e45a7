/*
 * Describes a selectable color entry with an id, a value, a name, selected clock hands and RGBA
 * channel strings, plus a packed ARGB integer derived from those channels. setColor stores the
 * channels and recomputes the integer. Both Parcelable and Gson move the fields, and in a Parcel
 * the nullable integer is preceded by a presence byte.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ColorItem implements Parcelable {
	
	@SerializedName("ColorId") 
    protected int mColorId;
	
	@SerializedName("ColorValue") 
    protected String mColorValue;
	
	@SerializedName("SelectedClockHands") 
    protected String mSelectedClockHands;
	
	@SerializedName("ColorName") 
    protected String mColorName;
	
	
	@SerializedName("R") 
	protected String mR = "";
	
	@SerializedName("G") 
	protected String mG = "";
	
	@SerializedName("B") 
	protected String mB = "";
	
	@SerializedName("A") 
	protected String mA = "";
	
	/**
	 * Packed ARGB value; null until setColor runs, or whenever a channel fails to parse.
	 */
	@SerializedName("Value")
	protected Integer mValue;

	public static final Creator<ColorItem> CREATOR = new Creator<ColorItem>() {
		@Override
		public ColorItem createFromParcel(Parcel in) {
			return new ColorItem(in);
		}

		@Override
		public ColorItem[] newArray(int size) {
			return new ColorItem[size];
		}
	};


	/**
	 * Leaves the channels as empty strings and mValue null, because setColor is never called here.
	 */
	public ColorItem() {
	}

	/**
	 * Restores mValue as it was written, without recomputing it from the channels.
	 */
	protected ColorItem(Parcel in) {
		mColorId = in.readInt();
		mColorValue = in.readString();
		mSelectedClockHands = in.readString();
		mColorName = in.readString();
		mR = in.readString();
		mG = in.readString();
		mB = in.readString();
		mA = in.readString();
		// A 0 byte means mValue was null when written, and no int follows; writeToParcel writes
		// the same marker.
		if (in.readByte() == 0) {
			mValue = null;
		} else {
			mValue = in.readInt();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mColorId);
		dest.writeString(mColorValue);
		dest.writeString(mSelectedClockHands);
		dest.writeString(mColorName);
		dest.writeString(mR);
		dest.writeString(mG);
		dest.writeString(mB);
		dest.writeString(mA);
		if (mValue == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(mValue);
		}
	}

	/**
	 * setColor runs first so mValue is derived before the other fields are assigned.
	 */
	public ColorItem(int colorId, String colorValue, String colorName, String r, String g, String b, String a,
			String selectedClockHands) {
		setColor(r, g, b, a);
		mColorId = colorId;
		mColorValue = colorValue;
		mColorName = colorName;
		mSelectedClockHands = selectedClockHands;

	}

	public ColorItem(String r, String g, String b, String a) {
		setColor(r, g, b, a);
	}

	/**
	 * Parses each channel with Integer.valueOf and packs them with android.graphics.Color.argb.
	 * For example, A "255", R "255", G "0", B "0" gives 0xFFFF0000. An empty, null or non-numeric
	 * channel throws NumberFormatException, which is logged, and mValue becomes null.
	 */
	private void updateValue() {
		try {
			mValue = android.graphics.Color.argb(Integer.valueOf(mA), Integer.valueOf(mR), Integer.valueOf(mG), Integer.valueOf(mB));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			mValue = null;
		}
	}

	public String getR() {
		return mR;
	}

	public String getG() {
		return mG;
	}

	public String getB() {
		return mB;
	}

	public String getA() {
		return mA;
	}
	
	/**
	 * This is the only path that keeps mValue in step with the channel strings.
	 */
	public void setColor(String r, String g, String b, String a) {
		mR = r;
		mG = g;
		mB = b;
		mA = a;
		updateValue();
	}

	public int getColorId() {
		return mColorId;
	}

	public void setColorId(int colorId) {
		this.mColorId = colorId;
	}

	public String getColorValue() {
		return mColorValue;
	}

	public void setColorValue(String colorValue) {
		this.mColorValue = colorValue;
	}

	public String getSelectedClockHands() {
		return mSelectedClockHands;
	}

	public void setSelectedClockHands(String selectedClockHands) {
		this.mSelectedClockHands = selectedClockHands;
	}

	public String getColorName() {
		return mColorName;
	}

	public void setColorName(String colorName) {
		this.mColorName = colorName;
	}
	
	public Integer getValue() {
		return mValue;
	}
}
