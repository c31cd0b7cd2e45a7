/*
 * Carries the data of one report of a wrong city: a message, coordinates, the city key, a comment,
 * a code and the asis and tobe values. Setters fill it, and Parcelable support lets it cross a
 * Bundle: writeToParcel writes the eight strings in one fixed order and CREATOR reads them back in
 * that same order.
 */
package com.samsung.android.weather.common.base.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value bean of the weather SDK (fields as its callers set and read them); parcelled
 * so RequestManager can hand it on in a Bundle.
 */
public class ReportWrongCityInfo implements Parcelable {
    String message;

    String longitude;

    String latitude;

    String key;

    String comment;

    String code;

    /**
     * tobe and asis are the last two strings in the parcel, written after code.
     */
    String tobe;

    String asis;


    public void setAsis(String asis) {
        this.asis = asis;
    }

    public void setTobe(String tobe) {
        this.tobe = tobe;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Rebuilds an instance by reading the strings in exactly the order writeToParcel writes them;
     * moving a line in either method alone would put each value into the wrong field.
     */
    public static final Parcelable.Creator<ReportWrongCityInfo> CREATOR = new Parcelable.Creator<ReportWrongCityInfo>() {
        @Override
        public ReportWrongCityInfo createFromParcel(Parcel in) {
            ReportWrongCityInfo info = new ReportWrongCityInfo();
            // Parcel strings may be null, so a field left unset before writing comes back null.
            info.message = in.readString();
            info.longitude = in.readString();
            info.latitude = in.readString();
            info.key = in.readString();
            info.comment = in.readString();
            info.code = in.readString();
            info.tobe = in.readString();
            info.asis = in.readString();
            return info;
        }

        @Override
        public ReportWrongCityInfo[] newArray(int size) {
            // Gives an array of the asked size with every slot null.
            return new ReportWrongCityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, as the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read by CREATOR: message, longitude, latitude, key,
        // comment, code, tobe, asis.
        dest.writeString(message);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(key);
        dest.writeString(comment);
        dest.writeString(code);
        dest.writeString(tobe);
        dest.writeString(asis);
    }
}
