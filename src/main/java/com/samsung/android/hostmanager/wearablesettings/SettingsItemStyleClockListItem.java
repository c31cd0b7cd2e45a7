/*
 * Mutable holder for four strings that describe one clock list entry: a package name, a class
 * name, a display name and a screen. Getters return the values exactly as stored, and nothing is
 * checked or normalised.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsItemStyleClockListItem {
    String mPackageName = null;
    String mClassName = null;
    String mDisplayName = null;
    String mScreen = null;

    /**
     * The no-argument constructor leaves every field null, so callers must set the values through
     * the setters before reading them.
     */
    public SettingsItemStyleClockListItem() {
    }

    public SettingsItemStyleClockListItem(String aPackageName, String aClassName, String aDisplayName, String aScreen) {
        this.mPackageName = aPackageName;
        this.mClassName = aClassName;
        this.mDisplayName = aDisplayName;
        this.mScreen = aScreen;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }

    public String getScreen() {
        return this.mScreen;
    }

    public void setPackageName(String aPackageName) {
        this.mPackageName = aPackageName;
    }

    public void setClassName(String aClassName) {
        this.mClassName = aClassName;
    }

    public void setDisplayName(String aDisplayName) {
        this.mDisplayName = aDisplayName;
    }

    public void setScreen(String aScreen) {
        this.mScreen = aScreen;
    }
}
