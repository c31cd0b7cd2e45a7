/*
 * Holds one apps or clock list entry: an ID, a location, a package name, a display name and a
 * screen value, all given to the constructor. ID, location, package name and display name can be
 * read back and replaced later.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemAppsClockListItem {
    private String mID = null;
    private String mLocation = null;
    private String mPackageName = "";
    private String mDisplayName = null;
    private String mScreen = null;

    /**
     * Arguments are stored as given, including null; the empty-string default of mPackageName does
     * not survive the constructor.
     */
    public SettingsItemAppsClockListItem(String ID, String Location, String packageName, String DisplayName, String screen) {
        mID = ID;
        mLocation = Location;
        mPackageName = packageName;
        mDisplayName = DisplayName;
        mScreen = screen;
    }

    public String getID() {
        return mID;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setID(String ID) {
        mID = ID;
    }

    public void setLocation(String Location) {
        mLocation = Location;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
    public void setDisplayName(String DisplayName) {
    	mDisplayName = DisplayName;
    }

}
