/*
 * Describes one photo row: MIME type, raw contact id, data id, image bytes and an int data
 * version, with a getter and setter for each and a clone.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

import java.io.Serializable;

public class PhotoData implements Serializable {
    /**
     * These four fields are transient, so Java serialization writes only mDataVersion; a PhotoData
     * read back from a stream has all four as null.
     */
    private transient String mimetype;
    private transient String rawContactId;
    private transient byte[] data15;
    private transient String dataId;
    private int mDataVersion;

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(String rawContactId) {
        this.rawContactId = rawContactId;
    }

    public byte[] getData15() {
        return data15;
    }

    public void setData15(byte[] data15) {
        this.data15 = data15;
    }

    public int getDataVersion() {
        return mDataVersion;
    }

    public void setDataVersion(int version) {
        this.mDataVersion = version;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public PhotoData clone() {
        PhotoData photoData = new PhotoData();
        photoData.rawContactId = this.rawContactId;
        photoData.mimetype = this.mimetype;
        photoData.dataId = this.dataId;
        // The clone shares this image array rather than copying it, so changing its bytes affects
        // both objects.
        photoData.data15 = this.data15;
        photoData.mDataVersion = this.mDataVersion;
        return photoData;
    }
}
