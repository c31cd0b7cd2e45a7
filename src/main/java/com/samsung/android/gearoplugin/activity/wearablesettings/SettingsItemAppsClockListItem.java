/*
 * Holds the six strings that describe one apps-or-clock list entry: id, location, package name,
 * display name, screen and screen name. Every field is set by the constructor, and all of them
 * except the screen can be changed later.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

public class SettingsItemAppsClockListItem {
    private String mID;
    private String mLocation;
    private String mPackageName;
    private String mDisplayName;
    /**
     * Has no setter, so it keeps its constructor value.
     */
    private String mScreen;
    private String mScreenName;

    public SettingsItemAppsClockListItem(String id, String location, String packageName, String displayName, String screen, String screenName) {
        mID = id;
        mLocation = location;
        mPackageName = packageName;
        mDisplayName = displayName;
        mScreen = screen;
        mScreenName = screenName;
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }


    public String getScreen() {
        return mScreen;
    }


    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        this.mScreenName = screenName;
    }

}
