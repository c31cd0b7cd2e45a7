/*
 * Value holder for one clock extra (id, package, display name, image file, target background and
 * location, hidden locations), set only by the constructor and read through getters.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.ArrayList;

public class ClockExtraInfo {
    private String mID;
    private String mPackageName;
    private String mDisplayName;
    private String mImageFileName;
    private String mTargetBG;
    private String mTargetLocation;
    private ArrayList<String> mHideLocations;

    public ClockExtraInfo(String id, String packageName, String displayName, String imageFileName, String targetBG, String targetLocation, ArrayList<String> hideLocations) {
        mID = id;
        mPackageName = packageName;
        // A null display name stays null; otherwise every literal "&#x200b;" (the HTML reference
        // for a zero-width space) is stripped from it.
        if (displayName != null) {
            mDisplayName = displayName.replace("&#x200b;", "");
        }
        mImageFileName = imageFileName;
        mTargetBG = targetBG;
        mTargetLocation = targetLocation;
        // The hide-location list is kept by reference, so later changes the caller makes to it
        // show through getHideLocations.
        mHideLocations = hideLocations;
    }

    public String getID() {
        return mID;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getImageFileName() {
        return mImageFileName;
    }

    public String getTargetBG() {
        return mTargetBG;
    }

    public String getTargetLocation() {
        return mTargetLocation;
    }

    public ArrayList<String> getHideLocations() {
        return mHideLocations;
    }
}
