/*
 * Holds one row of contact data as plain fields: string ids for the contact and its raw contacts,
 * int flags, nine string slots mData1 to mData9, one byte array mData15, a MIME type string and an
 * int photo id. Nothing here reads, checks or converts these values; each setter stores its
 * argument as given and each getter returns it. Unset strings and the byte array are null, and
 * unset ints are 0. clone builds a separate holder whose fields point at the same values, which
 * matters only for the shared mData15 array.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

public class DataTableEntries {

    private String mContactId;
    private String mRawContactId;
    /**
     * Stored as an int, so an entry never given a value reads 0 here, as do mIsPrimary,
     * mIsSuperPrimary and mPhotoId.
     */
    private int mStarred;
    private int mIsPrimary;
    private int mIsSuperPrimary;
    private String mData1;
    private String mData2;
    private String mData3;
    private String mData4;
    private String mData5;
    private String mData6;
    private String mData7;
    private String mData8;
    private String mData9;
    /**
     * The only binary field; it is held by reference, so the setter, getter and clone all share
     * one array with the caller.
     */
    private byte[] mData15;
    private String mMIMEtype;
    private int mPhotoId;
    private String mDisplayRawContactId;
    private String mImageRawContactId;

    public String getmMIMEtype() {
        return mMIMEtype;
    }
    public void setmMIMEtype(String mMIMEtype) {
        this.mMIMEtype = mMIMEtype;
    }
    public String getmContactId() {
        return mContactId;
    }
    public void setmContactId(String mContactId) {
        this.mContactId = mContactId;
    }
    public String getmRawContactId() {
        return mRawContactId;
    }
    public void setmRawContactId(String mRawContactId) {
        this.mRawContactId = mRawContactId;
    }
    public int getmStarred() {
        return mStarred;
    }
    public void setmStarred(int mStarred) {
        this.mStarred = mStarred;
    }
    public int getmIsPrimary() {
        return mIsPrimary;
    }
    public void setmIsPrimary(int mIsPrimary) {
        this.mIsPrimary = mIsPrimary;
    }
    public int getmIsSuperPrimary() {
        return mIsSuperPrimary;
    }
    public void setmIsSuperPrimary(int mIsSuperPrimary) {
        this.mIsSuperPrimary = mIsSuperPrimary;
    }
    public String getMdata1() {
        return mData1;
    }
    public void setMdata1(String mData1) {
        this.mData1 = mData1;
    }
    public String getMdata2() {
        return mData2;
    }
    public void setMdata2(String mData2) {
        this.mData2 = mData2;
    }
    public String getMdata3() {
        return mData3;
    }
    public void setMdata3(String mData3) {
        this.mData3 = mData3;
    }
    public String getMdata4() {
        return mData4;
    }
    public void setMdata4(String mData4) {
        this.mData4 = mData4;
    }
    public String getMdata5() {
        return mData5;
    }
    public void setMdata5(String mData5) {
        this.mData5 = mData5;
    }
    public String getMdata6() {
        return mData6;
    }
    public void setMdata6(String mData6) {
        this.mData6 = mData6;
    }
    public String getMdata7() {
        return mData7;
    }
    public void setMdata7(String mData7) {
        this.mData7 = mData7;
    }
    public String getMdata8() {
        return mData8;
    }
    public void setMdata8(String mData8) {
        this.mData8 = mData8;
    }
    public String getMdata9() {
        return mData9;
    }
    public void setMdata9(String mData9) {
        this.mData9 = mData9;
    }
    public int getmPhotoId() {
        return mPhotoId;
    }
    /**
     * Returns the stored array itself, so writing into it changes this entry and every clone made
     * from it.
     */
    public byte[] getMdata15() {
        return mData15;
    }
    public void setMdata15(byte[] mData15) {
        this.mData15 = mData15;
    }
    public void setmPhotoId(int mPhotoId) {
        this.mPhotoId = mPhotoId;
    }
    public String getDisplayRawContactId() {
        return mDisplayRawContactId;
    }
    /**
     * Kept apart from mRawContactId and mImageRawContactId; the class never links or compares the
     * three ids.
     */
    public void setDisplayRawContactId(String displayRawContactId) {
        this.mDisplayRawContactId = displayRawContactId;
    }

    public String getImageRawContactId() {
        return mImageRawContactId;
    }
    public void setImageRawContactId(String imageRawContactId) { this.mImageRawContactId = imageRawContactId; }



    /**
     * Copies every field by plain assignment into a fresh instance; a field added to the class
     * must also be added here, or clones will hold its default value instead.
     */
    @Override
    public DataTableEntries clone() {
        DataTableEntries dataTableEntries = new DataTableEntries();
        dataTableEntries.mContactId = this.mContactId;
        dataTableEntries.mData1 = this.mData1;
        dataTableEntries.mData2 = this.mData2;
        dataTableEntries.mData3 = this.mData3;
        dataTableEntries.mData4 = this.mData4;
        dataTableEntries.mData5 = this.mData5;
        dataTableEntries.mData6 = this.mData6;
        dataTableEntries.mData7 = this.mData7;
        dataTableEntries.mData8 = this.mData8;
        dataTableEntries.mData9 = this.mData9;
        // Only the reference is copied, so the clone and this entry share one byte array, while
        // the String fields are immutable and can be shared with no effect.
        dataTableEntries.mData15 = this.mData15;
        dataTableEntries.mIsPrimary = this.mIsPrimary;
        dataTableEntries.mIsSuperPrimary = this.mIsSuperPrimary;
        dataTableEntries.mMIMEtype = this.mMIMEtype;
        dataTableEntries.mPhotoId = this.mPhotoId;
        dataTableEntries.mRawContactId = this.mRawContactId;
        dataTableEntries.mStarred = this.mStarred;
        dataTableEntries.mDisplayRawContactId = this.mDisplayRawContactId;
        dataTableEntries.mImageRawContactId = this.mImageRawContactId;
        return dataTableEntries;
    }
}
