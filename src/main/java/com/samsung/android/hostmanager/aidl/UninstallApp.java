/*
 * Parcelable record of a package name plus an integer that tells where the uninstall request came
 * from, written and read in that order. Because equality ignores fromWhere, collections treat two
 * requests for the same package as one.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UninstallApp implements Parcelable {
    private String packageName;
    private int fromWhere;

    public UninstallApp(String packageName, int fromWhere){
        this.packageName = packageName;
        this.fromWhere = fromWhere;
    }

    @Override
    public boolean equals(Object uninstallApp) {
        if (!(uninstallApp instanceof UninstallApp)) {
            return false;
        }
        UninstallApp temp = (UninstallApp)uninstallApp;
        return packageName.equals(temp.getPackageName());
    }

    @Override
    public int hashCode() {
        // must agree with equals, which compares the package name only
        return (packageName != null ? packageName.hashCode() : 0) + 137;
    }

    /**
     * Reads the package name before the int, matching the order in writeToParcel.
     */
    protected UninstallApp(Parcel in) {
        packageName = in.readString();
        fromWhere = in.readInt();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public static final Creator<UninstallApp> CREATOR = new Creator<UninstallApp>() {
        @Override
        public UninstallApp createFromParcel(Parcel in) {
            return new UninstallApp(in);
        }

        @Override
        public UninstallApp[] newArray(int size) {
            return new UninstallApp[size];
        }
    };

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(fromWhere);
    }
}
