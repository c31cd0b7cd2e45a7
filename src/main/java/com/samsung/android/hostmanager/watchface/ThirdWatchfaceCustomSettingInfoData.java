/*
 * Adds a list of selection slots, under the JSON key "selections", to the error flag, message and
 * selection count inherited from the base. The three-argument constructor starts with a new empty
 * list. The four-argument one keeps whatever list it is given.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Third Party WSP Custom Setting Info class.</br>
 */
public class ThirdWatchfaceCustomSettingInfoData extends ThirdWatchfaceCustomBase{
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("selections")
    private ArrayList<ThirdWatchfaceCustomSelectionInfo> mSelections = null;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomSettingInfoData(boolean error, String errorMessage, int selectionSize ) {
        super(error, errorMessage, selectionSize);
        mSelections = new ArrayList<ThirdWatchfaceCustomSelectionInfo>();
    }
    public ThirdWatchfaceCustomSettingInfoData(boolean error, String errorMessage, int selectionSize,  ArrayList<ThirdWatchfaceCustomSelectionInfo> selections) {
        super(error, errorMessage, selectionSize);
        // Keeps the list as passed, possibly null, and does not compare selectionSize with its
        // length.
        mSelections = selections;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ArrayList<ThirdWatchfaceCustomSelectionInfo> getSelections() {
        return mSelections;
    }

    public void addSelection(ThirdWatchfaceCustomSelectionInfo selection) {
        // Needs a non-null list, which the three-argument constructor always provides. Adding a
        // slot does not update selectionSize.
        mSelections.add(selection);
    }
}
