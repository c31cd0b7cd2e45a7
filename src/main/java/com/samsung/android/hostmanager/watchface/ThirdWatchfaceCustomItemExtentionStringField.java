/*
 * Extension field that carries one string under the JSON key "string", alongside the base type and
 * name.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Item Extension Field String class.</br>
 */
public class ThirdWatchfaceCustomItemExtentionStringField extends ThirdWatchfaceCustomItemExtentionFieldBase {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("string")
    private String mStringValue = null;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItemExtentionStringField(int type, String name) {
        // Leaves the value null until setValue is called. The type argument is stored as given and
        // is not checked against FIELD_TYPE_STRING.
        super(type, name);
    }

    public ThirdWatchfaceCustomItemExtentionStringField(int type, String name, String value) {
        super(type, name);
        mStringValue = value;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setValue(String value) {
        mStringValue = value;
    }

    /**
     * May return null. This class has no toString override, so log output shows only the base type
     * and name, not this value.
     */
    public String getValue() {
        return mStringValue;
    }
}
