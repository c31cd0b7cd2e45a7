/*
 * Extension field that carries one int under the JSON key "int", alongside the base type and name.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Item Extension Field Int class.</br>
 */
public class ThirdWatchfaceCustomItemExtentionIntField extends ThirdWatchfaceCustomItemExtentionFieldBase {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("int")
    private int mIntValue = 0;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItemExtentionIntField(int type, String name) {
        // Leaves the value at its default of 0, so a field built this way cannot be told apart
        // from one set to 0 on purpose.
        super(type, name);
    }

    public ThirdWatchfaceCustomItemExtentionIntField(int type, String name, int value) {
        super(type, name);
        mIntValue = value;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setValue(int value) {
        mIntValue = value;
    }

    public int getValue() {
        return mIntValue;
    }

    public String toString() {
        // Extends the base text with the value. For example, type 1, name "level" and value 3 give
        // "type : 1, name : level, int : 3".
        String text = super.toString();
        text +=  ", int : " + mIntValue;
        return text;
    }
}
