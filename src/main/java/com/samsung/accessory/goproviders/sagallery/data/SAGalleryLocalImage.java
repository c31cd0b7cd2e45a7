/*
 * Holds one local image's ID, title, path, size, modification date and send state, and converts it
 * to and from a Parcel so it can pass between Android components. The no-argument constructor
 * starts sendState at STATE_WAIT and the other fields at zero or empty, while isContain checks a
 * list for an image by path.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SAGalleryLocalImage implements Parcelable {
    // send state
    public static final int STATE_WAIT    = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT    = 2;

    // image info
    public long   id;
    public String title;
    public String path;
    public long   size;
    public long   modifyDate;

    // send state of image
    public int sendState;

    public SAGalleryLocalImage() {
        id          = 0;
        title       = "";
        path        = "";
        size        = 0;
        modifyDate  = 0;
        sendState   = STATE_WAIT;
    }

    public SAGalleryLocalImage(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other scrambles the values.
     */
    private void readFromParcel(Parcel in) {
        id          = in.readLong();
        title       = in.readString();
        path        = in.readString();
        size        = in.readLong();
        modifyDate  = in.readLong();
        sendState   = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(modifyDate);
        dest.writeInt(sendState);
    }

    /**
     * Rebuilds images from a Parcel through the Parcel constructor and sizes arrays for bulk
     * unparceling.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SAGalleryLocalImage createFromParcel(Parcel in) {
            return new SAGalleryLocalImage(in);
        }

        @Override
        public SAGalleryLocalImage[] newArray(int size) {
            return new SAGalleryLocalImage[size];
        }
    };

    /**
     * Returns true as soon as an item has the same path as image, ignoring ID and all other
     * fields; an empty list gives false.
     */
    public static boolean isContain(ArrayList<SAGalleryLocalImage> images, SAGalleryLocalImage image ) {
        for(SAGalleryLocalImage item : images) {
            if(item.path.equals(image.path)) {
                return true;
            }
        }

        return false;
    }
}
