/*
 * Holds two flags, whether a menu is shown and whether the setting is enabled, and sends them over
 * Binder as two bytes in a fixed order: showMenu first, then enabled.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class KeytapSound implements Parcelable {
    private boolean showMenu;
    private boolean enabled;

    protected KeytapSound(Parcel in) {
        // The read order must match writeToParcel. Both values are single bytes, so swapping these
        // two lines would silently swap the flags.
        this.showMenu = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
    }

    public KeytapSound(boolean showMenu, boolean enabled) {
        this.showMenu = showMenu;
        this.enabled = enabled;
    }

    public boolean isShowMenu() {
        return this.showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.showMenu ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }

    public static final Creator<KeytapSound> CREATOR = new Creator<KeytapSound>() {
        @Override
        public KeytapSound createFromParcel(Parcel source) {
            return new KeytapSound(source);
        }

        @Override
        public KeytapSound[] newArray(int size) {
            return new KeytapSound[size];
        }
    };
}
