/*
 * Describes one app entry for Parcel transport: package name, label, a checked flag and an int
 * type. The TAG_ constants hold key strings for a supported-apps list, and the parcel code here
 * does not read them. There are no setters, so after construction the fields change only through
 * the private readFromParcel that CREATOR reaches.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SupportedApp implements Parcelable {

    public static final String TAG_SUPPORTED_APPS="supportedapps";
    public static final String TAG_PACKAGE_NAME="appId";
    public static final String TAG_LABEL="appName";
    public static final String TAG_MARK="isChecked";

    private String mPackageName;
    private String mLabel;
    private boolean mMark;
    private int type;

    public SupportedApp(String packageName, String label, boolean mark,int type){
        this.mPackageName= packageName;
        this.mLabel= label;
        this.mMark= mark;
        this.type = type;
    }

    /**
     * Private, so outside code can rebuild an instance from a Parcel only through CREATOR.
     */
    private SupportedApp(Parcel in){
        readFromParcel(in);
    }


    public int getType() {return type;}
    public String getmPackageName(){
        return mPackageName;
    }

    public String getLabel(){
        return mLabel;
    }

    public boolean isMark(){
        return mMark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mLabel);
        // The flag goes out as one byte, 1 for true and 0 for false, and then the int type follows
        // it.
        dest.writeByte((byte) (mMark?1:0));
        dest.writeInt(type);
    }

    private void readFromParcel(Parcel in){
        mPackageName= in.readString();
        mLabel= in.readString();
        // Any byte other than 1 reads back as false. The reads follow the write order: package,
        // label, flag byte, type.
        mMark= in.readByte() == 1;
        type = in.readInt();
    }

    public static final Creator<SupportedApp> CREATOR = new Creator<SupportedApp>() {
        @Override
        public SupportedApp createFromParcel(Parcel in) {
            return new SupportedApp(in);
        }

        @Override
        public SupportedApp[] newArray(int size) {
            return new SupportedApp[size];
        }
    };
}
