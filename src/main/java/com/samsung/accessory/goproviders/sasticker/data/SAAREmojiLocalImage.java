/*
 * Holds one local image's id, title, file path, byte size, modification time and send state, and
 * can be passed between Android components as a Parcelable. writeToParcel and readFromParcel use
 * the same field order: a long id, two strings, two longs and an int. A change to one must be
 * mirrored in the other. CREATOR rebuilds instances through the Parcel constructor. The static
 * isContain helper tests list membership by path alone.
 */
package com.samsung.accessory.goproviders.sasticker.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;

public class SAAREmojiLocalImage implements Parcelable {
    private final String TAG = "SAAREmojiLocalImage";

    public long id = 0;
    public String title = "";
    public String path = "";
    public long size = 0;
    public long modifyDate = 0;
    /**
     * New images start in STATE_WAIT, and the field is compared against the STATE constants
     * declared below.
     */
    public int sendState = STATE_WAIT;

    public static final int STATE_WAIT = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT = 2;

    public SAAREmojiLocalImage() {
        SAEmojiStickerLog.i(TAG, "SAAREmojiLocalImage() created");
    }

    public SAAREmojiLocalImage(Parcel in) {
        SAEmojiStickerLog.i(TAG, "SAAREmojiLocalImage() created from parcel");
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SAAREmojiLocalImage createFromParcel(Parcel in) {
            return new SAAREmojiLocalImage(in);
        }

        @Override
        public SAAREmojiLocalImage[] newArray(int size) {
            return new SAAREmojiLocalImage[size];
        }
    };

    private void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.modifyDate = in.readLong();
        this.sendState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SAEmojiStickerLog.i(TAG, "writeToParcel() flags: " + flags);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeLong(this.modifyDate);
        dest.writeInt(this.sendState);
    }

    public static boolean isContain(ArrayList<SAAREmojiLocalImage> list, SAAREmojiLocalImage item) {
        for (SAAREmojiLocalImage listItem : list) {
            // Only path decides a match, so two entries with different ids or titles but the same
            // path count as the same image.
            if (listItem.path.equals(item.path))
                return true;
        }
        return false;
    }
}
