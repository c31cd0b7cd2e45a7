package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 *
 * Complication status item class.
 *
 *
 */

public class ConditionalComplication implements Parcelable {
    @SerializedName("itemCount")
    private int mItemCount;

    @SerializedName("items")
    private ConditionalComplicationItem mConditionalComplicationItem;

    /**
     *
     *
     * @param count The count of items.
     * @param item The ConditionalComplicationItem instance.
     *
     */
    public ConditionalComplication(int count, ConditionalComplicationItem item) {
        mItemCount = count;
        mConditionalComplicationItem = item;
    }

    /**
     * An item count of -1 marks a count that has not been set, while the item is created with
     * every flag false.
     */
    public ConditionalComplication() {
        mItemCount = -1;
        mConditionalComplicationItem = new ConditionalComplicationItem();
    }

    /**
     * Reads the count first and then the nested item, in the order writeToParcel writes them. The
     * item may come back null.
     */
    protected ConditionalComplication(Parcel in) {
        mItemCount = in.readInt();
        mConditionalComplicationItem = in.readParcelable(ConditionalComplicationItem.class.getClassLoader());
    }

    /**
     *
     * The method to get conditional complication item count.
     *
     * @return The integer value of item count.
     *
     */
    public int getItemCount() {
        return mItemCount;
    }

    /**
     *
     * The method to set conditional complication item count.
     *
     * @param count The integer value of item count.
     */
    public void setItemCount(int count) {
        mItemCount = count;
    }

    /**
     * Returns null when no item is held, otherwise the item's map built on first use.
     */
    public HashMap<String, Boolean> getConditionalWatchfaceItemHashMap() {
        return (mConditionalComplicationItem != null) ? mConditionalComplicationItem.getHashMap() : null;
    }

    /**
     *
     * The method to get conditional complication item instance.
     *
     * @return The ConditionalComplicationItem instance.
     *
     */
    public ConditionalComplicationItem getConditionalWatchfaceItem() {
        return mConditionalComplicationItem;
    }

    /**
     *
     * The method to set conditional complication item instance.
     *
     * @param item The ConditionalComplicationItem instance.
     */
    public void setConditionalWatchfaceItem(ConditionalComplicationItem item) {
        mConditionalComplicationItem = item;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The item's text is appended directly after the count, with the count as the only prefix.
        sb.append("  itemCount : " + mItemCount);

        if (mConditionalComplicationItem != null)
            sb.append(mConditionalComplicationItem.toString());

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemCount);
        dest.writeParcelable(mConditionalComplicationItem, flags);
    }

    public static final Creator<ConditionalComplication> CREATOR = new Creator<ConditionalComplication>() {
        @Override
        public ConditionalComplication createFromParcel(Parcel in) {
            return new ConditionalComplication(in);
        }

        @Override
        public ConditionalComplication[] newArray(int size) {
            return new ConditionalComplication[size];
        }
    };
}
