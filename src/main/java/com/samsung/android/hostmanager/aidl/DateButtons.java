/*
 * Holds the list of DateButton entries, which Gson reads and writes under the DateButton key and
 * which travels through a Parcel as a typed list. It finds the button a Background has selected by
 * comparing each button's id with Background.getSelectedDateButtonId.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class DateButtons implements Parcelable {
    private static final String TAG = "DateButtons";
    public static final Parcelable.Creator<DateButtons> CREATOR = new Parcelable.Creator<DateButtons>() {
        @Override // android.os.Parcelable.Creator
        public DateButtons createFromParcel(Parcel p) {
            return new DateButtons(p);
        }

        @Override // android.os.Parcelable.Creator
        public DateButtons[] newArray(int size) {
            return new DateButtons[size];
        }
    };

    @SerializedName("DateButton")
    private ArrayList<DateButton> mDateButtons = new ArrayList<>();

    public DateButtons() {
    }

    protected DateButtons(Parcel in) {
        this.mDateButtons = in.createTypedArrayList(DateButton.CREATOR);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mDateButtons);
    }

    /**
     * Returns the internal list itself, not a copy, so changes the caller makes appear in later
     * lookups and in the parcel.
     */
    public synchronized ArrayList<DateButton> getDateButtonList() {
        return this.mDateButtons;
    }

    /**
     * Walks the buttons in list order and returns the first whose id equals the background's
     * selected date button id, or null when none matches. If two buttons share an id, only the
     * earlier one is ever returned.
     */
    public synchronized DateButton getSelectedDateButton(Background background) {
        Iterator<DateButton> it = this.mDateButtons.iterator();
        while (it.hasNext()) {
            DateButton button = it.next();
            if (button.getId().equals(background.getSelectedDateButtonId())) {
                return button;
            }
        }
        return null;
    }
}
