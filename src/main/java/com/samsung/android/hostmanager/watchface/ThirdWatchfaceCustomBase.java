/*
 * Holds the result fields that subclasses share: an error flag, an error message and a selection
 * count. Gson maps them to the JSON keys "error", "errorMessage" and "selectionSize". The
 * constructor routes each argument through its setter, and ThirdWatchfaceCustomSettingInfoData
 * builds on this with a list of selections.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Base class.</br>
 */
public class ThirdWatchfaceCustomBase {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("selectionSize")
    private int mSelectionSize = 0;

    @SerializedName("error")
    private boolean mError = false;

    /**
     * Starts as an empty string rather than null, but the constructor overwrites it with whatever
     * is passed, null included.
     */
    @SerializedName("errorMessage")
    private String mErrorMessage = "";

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomBase(boolean error, String errorMessage , int selectionSize) {
        // Each setter writes its own field, so the call order does not matter. selectionSize is
        // stored as given, and nothing here checks it against the length of any list.
        setSize(selectionSize);
        setError(error);
        setErrorMessage(errorMessage);
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setError(boolean error) {
        mError = error;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public void setSize(int size) {
        this.mSelectionSize = size;
    }

    public int getSize() {
        return mSelectionSize;
    }

    public boolean getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
