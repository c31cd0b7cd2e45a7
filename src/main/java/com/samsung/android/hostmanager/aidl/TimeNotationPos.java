/*
 * Parcelable value that pairs a language string with the width and height held by ImageInfo, so it
 * can be passed between processes and read by Gson under the "Language" key.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeNotationPos extends ImageInfo implements Parcelable {

    @SerializedName("Language")
	public String mLanguage;

    public TimeNotationPos(String language, int width, int height) {
        super(width, height);
        mLanguage = language;
    }

    protected TimeNotationPos(Parcel in) {
        super(in);
        mLanguage = in.readString();
    }

    public static final Creator<TimeNotationPos> CREATOR = new Creator<TimeNotationPos>() {
        @Override
        public TimeNotationPos createFromParcel(Parcel in) {
            return new TimeNotationPos(in);
        }

        @Override
        public TimeNotationPos[] newArray(int size) {
            return new TimeNotationPos[size];
        }
    };

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, and the Parcel constructor calls super(in)
        // first, so the language string must come after them in both places.
        super.writeToParcel(dest, flags);
	    dest.writeString(mLanguage);
	}


}
