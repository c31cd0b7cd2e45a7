/*
 * Pairs a color array with an optional fixed pattern as a Selection that can be sent over a Parcel
 * or mapped from JSON under the keys "Pattern" and "Colors". The Parcel constructor reads the id,
 * the colors and the pattern in the same order that writeToParcel writes them. Targets are taken
 * from the attached pattern instead of being stored here.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The id passed to super differs by path: null from the value constructor and
 * the parcelled id from the Parcel one.
 */
public class ColorPickingBackgroundSelection extends Selection implements Parcelable {

	@SerializedName("Pattern")
	private ColorPickingBackgroundFixedPattern mPattern;
	
	@SerializedName("Colors")
	private int[] mColors;
	
	public ColorPickingBackgroundSelection(int[] colors, ColorPickingBackgroundFixedPattern pattern) {
		super(null);
		mColors = colors;
		mPattern = pattern;
	}
	
	public ColorPickingBackgroundSelection(Parcel in) {
		super(in.readString());
		mColors = in.createIntArray();
		// The pattern is read back through its own CREATOR, using its class loader.
		mPattern = in.readParcelable(ColorPickingBackgroundFixedPattern.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Selection state is not written, so whatever the superclass holds beyond the id is lost in
	 * transit.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeIntArray(mColors);
		dest.writeParcelable(mPattern, flags);
	}
	
	public static final Creator<ColorPickingBackgroundSelection> CREATOR = new Creator<ColorPickingBackgroundSelection>() {
		@Override
		public ColorPickingBackgroundSelection createFromParcel(Parcel in) {
			return new ColorPickingBackgroundSelection(in);
		}

		@Override
		public ColorPickingBackgroundSelection[] newArray(int size) {
			return new ColorPickingBackgroundSelection[size];
		}
	};

	public int[] getColors() {
		return mColors;
	}
	public ColorPickingBackgroundFixedPattern getPattern() {
		return mPattern;
	}

	public void setPattern(ColorPickingBackgroundFixedPattern pattern) {
		mPattern = pattern;
	}

	/**
	 * Returns the pattern's own target list, so changes made through it affect the pattern. The
	 * result is null when no pattern is set.
	 */
	@Override
	public ArrayList<Target> getTargets() {
		if(mPattern != null) {
			return mPattern.getTargets();
		}
		return null;
	}

	/**
	 * The pattern is formatted with its own toString, which shows its id and also its type when
	 * the type is set.
	 */
	public String toString() {
		return "{ColorPickingBackgroundSelection id : " + mId + ", colors : "
				+ Arrays.toString(mColors) + ", pattern : " + mPattern + "}";
	}

}
