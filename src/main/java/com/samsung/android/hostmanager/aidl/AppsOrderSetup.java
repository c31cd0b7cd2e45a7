/*
 * Parcelable pair of a package name and a class name. The Parcel constructor delegates to
 * readFromParcel, which reads the two strings in the same order writeToParcel writes them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsOrderSetup implements Parcelable {

    private String packageName;
    private String className;
    
    public AppsOrderSetup(String pkgName, String clsName){
        this.packageName = pkgName;
        this.className = clsName;
    }
    
    public AppsOrderSetup(){};
    
    public AppsOrderSetup(Parcel inParcel){
        readFromParcel(inParcel);
    }

    public String getPackageName(){
        return this.packageName;
    }
    
    public String getClassName(){
        return this.className;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.className);
    }

    /**
     * Overwrites both fields from the parcel's current position. The package name must be read
     * first to match writeToParcel.
     */
    public void readFromParcel(Parcel src) {
        this.packageName = src.readString();
        this.className = src.readString();
    }
    
    /**
     * Only the package name is printed, so two entries with the same package but different classes
     * look identical in logs.
     */
    @Override
    public String  toString() {
        return "AppName : " + this.packageName;
    }
    public static final Creator<AppsOrderSetup> CREATOR = new Creator<AppsOrderSetup>(){
        @Override
        public AppsOrderSetup createFromParcel(Parcel in){
            return new AppsOrderSetup(in);
        } 
        
        @Override
        public AppsOrderSetup[] newArray(int size){
            return new AppsOrderSetup[size];
        }
    };
}
