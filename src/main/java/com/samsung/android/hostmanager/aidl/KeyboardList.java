/*
 * Bundles a menu flag with a list of Keyboard objects so both travel together as one Parcelable.
 * The flag is written as a single byte and the list through writeTypedList. On the reading side
 * the list is rebuilt with Keyboard.CREATOR.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KeyboardList implements Parcelable {
    /**
     * Both constructors overwrite this initial value of true.
     */
    private boolean keyboardMenu = true;
    private ArrayList<Keyboard> keyboard;

    protected KeyboardList(Parcel in) {
        // Any nonzero byte counts as true, while writeToParcel only ever writes 0 or 1.
        keyboardMenu = in.readByte() != 0;
        // Each element is read with Keyboard.CREATOR, and a null list written on the other side
        // yields null here.
        keyboard = in.createTypedArrayList(Keyboard.CREATOR);
    }

    public KeyboardList(boolean keyboardMenu, ArrayList<Keyboard> keyboard) {
        this.keyboardMenu = keyboardMenu;
        this.keyboard = keyboard;
    }

    public boolean isKeyboardMenu() {
        return this.keyboardMenu;
    }

    public void setKeyboardMenu(boolean keyboardMenu) {
        this.keyboardMenu = keyboardMenu;
    }

    public ArrayList<Keyboard> getKeyboard() {
        return this.keyboard;
    }

    public void setKeyboard(ArrayList<Keyboard> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (keyboardMenu ? 1 : 0));
        dest.writeTypedList(keyboard);
    }

    public static final Creator<KeyboardList> CREATOR = new Creator<KeyboardList>() {
        @Override
        public KeyboardList createFromParcel(Parcel in) {
            return new KeyboardList(in);
        }

        @Override
        public KeyboardList[] newArray(int size) {
            return new KeyboardList[size];
        }
    };
}
