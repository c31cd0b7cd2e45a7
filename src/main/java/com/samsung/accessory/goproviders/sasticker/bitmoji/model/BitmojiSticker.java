package com.samsung.accessory.goproviders.sasticker.bitmoji.model;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Model / Wrapper class
 * List of stickers, identified by a name/id string.
 */

public class BitmojiSticker {
    /**
     * Pack id the URIs were queried for.
     */
    public String mName;
    /**
     * Image URIs in cursor order; may be empty.
     */
    public ArrayList<Uri> mImageUris;

    public BitmojiSticker(String name, ArrayList<Uri> imageUris) {
        this.mName = name;
        this.mImageUris = imageUris;
    }
}
