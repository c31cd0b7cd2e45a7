/*
 * Common base for an item's extension fields, holding an integer type code and a name under the
 * JSON keys "type" and "name". Each subclass adds one value: a string, an int or a byte array. The
 * FIELD_TYPE constants supply the codes 0, 1 and 2 for those three kinds.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Item Extension Field Base class.</br>
 */
public class ThirdWatchfaceCustomItemExtentionFieldBase {
    /* Constants -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public static final int FIELD_TYPE_STRING = 0;
    public static final int FIELD_TYPE_INT = 1;
    public static final int FIELD_TYPE_BYTE_ARRAY = 2;

    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("type")
    private int mType;

    @SerializedName("name")
    private String mName;

    /* Public constructor ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItemExtentionFieldBase(int type, String name) {
        // Stores type and name as given. No check ties the type code to one of the three constants
        // or to the subclass being built.
        mType = type;
        mName = name;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setType(int type) {
        mType = type;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // Prints only type and name, for example "type : 1, name : step". The int subclass appends
        // its value, while the string and byte-array subclasses inherit this method unchanged.
        String text = "";
        text += "type : " + mType;
        text += ", name : " + mName;
        return text;
    }
}
