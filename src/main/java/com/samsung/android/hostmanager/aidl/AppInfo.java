/*
 * Describes an app by name, package, class, preloaded state, version, role, widget flag and a
 * feature file name, plus a two-level string map of features, and carries it across processes as a
 * Parcelable. setStatus fills every field in one call, and the single setters change one field
 * each. writeToParcel and readFromParcel use the same field order. The Parcel constructor used by
 * CREATOR simply delegates to readFromParcel, which can also refill an existing instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.R;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AppInfo implements Parcelable {

    private String mName;

    private String mPackageName;

    private String mClassName;

    private String mPreloaded;

    private  String mVersion;

    private String mRole;

    private String mIsAppWidget;

    private String mAppFeatureFileName;

    /**
     * Starts as an empty map, but setStatus and setFeatures replace it with the caller's map by
     * reference, which may be null.
     */
    private HashMap<String, HashMap<String, String>> mFeatures = new HashMap<String, HashMap<String, String>>();

    /**
     * Leaves every string null and the feature map empty until setStatus or the setters run.
     */
    public AppInfo() {

    }
    protected AppInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Assigns all nine fields at once; the third argument is stored as the class name.
     */
    public void setStatus(String mName, String packageName, String anEmpty, String preloaded, String version, String role,HashMap<String, HashMap<String, String>> features,String mIsAppWidget,String appFeatureFileName) {
        this.mName = mName;
        this.mPackageName = packageName;
        this.mClassName = anEmpty;
        this.mPreloaded = preloaded;
        this.mVersion = version;
        this.mRole = role;
        this.mFeatures = features;
        this.mIsAppWidget= mIsAppWidget;
        this.mAppFeatureFileName= appFeatureFileName;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mPreloaded);
        dest.writeString(mVersion);
        dest.writeString(mRole);
        // The feature map sits between the role and the widget flag; readFromParcel reads it back
        // at that same position.
        dest.writeMap(mFeatures);
        dest.writeString(mIsAppWidget);
        dest.writeString(mAppFeatureFileName);
    }

    /**
     * Overwrites every field from the Parcel in writeToParcel's order, replacing any values
     * already held.
     */
    public void readFromParcel(Parcel in) {
        mName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mPreloaded = in.readString();
        mVersion = in.readString();
        mRole = in.readString();
        // Replaces the current feature map with a new one built from the written entries.
        mFeatures = in.readHashMap(R.string.class.getClassLoader());
        mIsAppWidget= in.readString();
        mAppFeatureFileName= in.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String Name) {
        this.mName = Name;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String Version) {
        this.mVersion = Version;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String Role) {
        this.mRole = Role;
    }

    public HashMap<String, HashMap<String, String>> getFeatures() {
        return mFeatures;
    }


    public void setFeatures(HashMap<String, HashMap<String, String>> Features) {
        this.mFeatures = Features;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String PackageName) {
        this.mPackageName = PackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String ClassName) {
        this.mClassName = ClassName;
    }

    public String getPreloaded() {
        return mPreloaded;
    }

    public void setPreloaded(String Preloaded) {
        this.mPreloaded = Preloaded;
    }

    public String getIsAppWidget() {
        return mIsAppWidget;
    }

    public void setIsAppWidget(String IsAppWidget) {
        this.mIsAppWidget = IsAppWidget;
    }

    public String getAppFeatureFileName() {
        return mAppFeatureFileName;
    }

    public void setAppFeatureFileName(String AppFeatureFileName) {
        this.mAppFeatureFileName = AppFeatureFileName;
    }


}
