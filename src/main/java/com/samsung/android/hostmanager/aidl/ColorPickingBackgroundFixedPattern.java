/*
 * Describes a fixed color-picking background pattern: an id, an optional type, and lists of Target
 * and ColorPickingBackgroundImage entries. The pattern can be mapped from JSON keys through Gson's
 * SerializedName annotations and passed over a Parcel. Both value constructors start with empty
 * lists that addTarget and addImage fill. The getters return the lists themselves, so callers that
 * change them change this pattern.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * mId, mType, mTargets and mImages go into a Parcel.
 */
public class ColorPickingBackgroundFixedPattern implements Serializable, Parcelable {

	private static final String TAG = "ColorPickingBackgroundFixedPattern";
	
	@SerializedName("Id")
	String mId;

	@SerializedName("Type")
	String mType;

	@SerializedName("Targets")
	ArrayList<Target> mTargets;

	@SerializedName("Images")
	ArrayList<ColorPickingBackgroundImage> mImages;

	public ColorPickingBackgroundFixedPattern(String id) {
		mId = id;
		mType = null;
		mTargets = new ArrayList<Target>();
		mImages = new ArrayList<ColorPickingBackgroundImage>();
	}

	public ColorPickingBackgroundFixedPattern(String id, String type) {
		mId = id;
		mType = type;
		mTargets = new ArrayList<Target>();
		mImages = new ArrayList<ColorPickingBackgroundImage>();
	}

	protected ColorPickingBackgroundFixedPattern(Parcel in) {
		mId = in.readString();
		// The type is assigned only when it is non-null; otherwise mType keeps its field default
		// of null.
		String type = in.readString();
		if (type != null) {
			mType = type;
		}
		// Reads must follow the writeToParcel order: id, type, typed target list, then the generic
		// image list.
		mTargets = in.createTypedArrayList(Target.CREATOR);
		mImages = new ArrayList<ColorPickingBackgroundImage>();
		// readList appends to the list passed in, so a fresh empty list is made first. The class
		// loader lets the image elements be rebuilt.
		in.readList(mImages, ColorPickingBackgroundImage.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		// always written so the reader stays aligned; a null type is read back as null
		dest.writeString(mType);
		dest.writeTypedList(mTargets);
		dest.writeList(mImages);
	}

	public static final Creator<ColorPickingBackgroundFixedPattern> CREATOR = new Creator<ColorPickingBackgroundFixedPattern>() {
		@Override
		public ColorPickingBackgroundFixedPattern createFromParcel(Parcel in) {
			return new ColorPickingBackgroundFixedPattern(in);
		}

		@Override
		public ColorPickingBackgroundFixedPattern[] newArray(int size) {
			return new ColorPickingBackgroundFixedPattern[size];
		}
	};

	public String getId() {
		return mId;
	}

	public String getType() {
		return mType;
	}

	public ArrayList<Target> getTargets() {
		return mTargets;
	}

	public void addTarget(Target obj) {
		mTargets.add(obj);
	}

	public ArrayList<ColorPickingBackgroundImage> getImages() {
		return mImages;
	}

	public void addImage(ColorPickingBackgroundImage obj) {
		mImages.add(obj);
	}

	public String toString() {
		// The type is left out of the text when it is null.
		String str = "{FixedPattern id : " + mId;
		if (mType != null) {
			str += ", type : " + mType;
		}
		str += "}";
		return str;
	}
}
