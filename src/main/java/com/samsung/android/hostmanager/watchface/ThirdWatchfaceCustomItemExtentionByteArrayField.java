/*
 * Extension field that carries a raw byte array under the JSON key "bytes", on top of the type and
 * name kept by the base class.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Item Extension Field Byte Array class.</br>
 */
public class ThirdWatchfaceCustomItemExtentionByteArrayField extends ThirdWatchfaceCustomItemExtentionFieldBase {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("bytes")
    private byte[] mByteArrayValue = null;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItemExtentionByteArrayField(int type, String name) {
        // Leaves the value null until setValue is called. The type argument is stored as given and
        // is not checked against FIELD_TYPE_BYTE_ARRAY.
        super(type, name);
    }

    public ThirdWatchfaceCustomItemExtentionByteArrayField(int type, String name, byte[] value) {
        super(type, name);
        // Keeps the caller's array itself rather than a copy, so later writes to that array change
        // this field's value.
        mByteArrayValue = value;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setValue(byte[] value) {
        mByteArrayValue = value;
    }

    public byte[] getValue() {
        return mByteArrayValue;
    }
}
