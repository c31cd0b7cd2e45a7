package com.samsung.accessory.saproviders.sacalendar.model;

/**
 * An event row of the modification table, with its dirty and deleted marks. Rows are the same
 * row when their event ids are equal.
 */
public class SAEventModel extends EventBaseModel {
    public boolean mDirty;
    public boolean mDeleted;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SAEventModel)) {
            return false;
        }
        return mId == ((SAEventModel) obj).mId;
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
