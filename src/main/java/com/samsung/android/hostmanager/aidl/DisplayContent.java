/*
 * Pairs a display Type with a content string. Gson's SerializedName sets the JSON keys to "Type"
 * and "Content". Across a Parcel the type travels as its ordinal, followed by the string, and
 * Type.getType turns a name in any letter case into a constant.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import com.google.gson.annotations.SerializedName;

/**
 * Content item with a display type. The type crosses a parcel as its ordinal, -1 for none.
 */
public class DisplayContent implements Parcelable {
    @SerializedName("Type")
    private Type mType = null;
    @SerializedName("Content")
    private String mContent = null;

    public DisplayContent(Type type, String content) {
        this.mType = type;
        this.mContent = content;
    }

    protected DisplayContent(Parcel in) {
        int type = in.readInt();
        // Any value other than -1 indexes values(), so the sending and receiving sides need the
        // same constant order: 3 reads back as NAME, and inserting a constant before NAME shifts
        // every later one.
        this.mType = type == -1 ? null : Type.values()[type];
        this.mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mContent);
    }

    public static final Creator<DisplayContent> CREATOR = new Creator<DisplayContent>() {
        public DisplayContent createFromParcel(Parcel in) {
            return new DisplayContent(in);
        }

        public DisplayContent[] newArray(int size) {
            return new DisplayContent[size];
        }
    };

    public Type getType() {
        return this.mType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public String toString() {
        return "{DisplayContent type : " + mType + ", content : " + mContent + "}";
    }

    public enum Type {
        ICON_IMAGE,
        ICON_IMAGE_PRELOAD,
        ICON_COLOR,
        NAME,
        SINGLE_SWITCH,
        EDITABLE,
        CONDITIONAL;

        public static Type getType(String typeString) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "name"
            // becomes NAME; a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            return Type.valueOf(typeString.toUpperCase(Locale.ROOT));
        }
    }

}
