/*
 * Serializable holder for one audio file: file name, title, size and album id, plus the JSON key
 * names used when a track is written into messages.
 */
package com.samsung.accessory.goproviders.samusictransfer.service.message.data;

import java.io.Serializable;

public class Track implements Serializable {
    public static final String FILENAME = "filename";
    public static final String TITLE = "title";
    public static final String SIZE = "size";
    public static final String ALBUMID = "albumid";
    public String mFilename;
    public String mTitle;
    public long mSize;
    public long mAlbumId;

    public Track() {
    }

    /**
     * The parameters come in the order title, filename, album id, size.
     */
    public Track(String title, String filename, long albumid, long size) {
        this.mTitle = title;
        this.mFilename = filename;
        this.mAlbumId = albumid;
        this.mSize = size;
    }
}
