package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.accessory.saproviders.samessage.debug.Log;

/**
 * One media object of a multimedia message slide: its SMIL tag, content type, SMIL src (the
 * part's content location) and either its data or the uri of the stored message part.
 */
public abstract class SAMediaModel {
    private static final String TAG = "GM/SAMediaModel";

    protected final Context mContext;
    protected final String mTag;
    protected String mContentType;
    protected String mSrc;
    protected Uri mUri;
    protected byte[] mData;
    /** Duration on the slide in milliseconds; 0 for the slide's own duration. */
    protected int mDuration;

    public SAMediaModel(Context context, String tag, String contentType, String src, byte[] data) {
        mContext = context;
        mTag = tag;
        mContentType = contentType;
        mSrc = src;
        mData = data;
    }

    /**
     * A media object stored as a message part; a missing content type or src is read from the
     * part's row.
     */
    public SAMediaModel(Context context, String tag, String contentType, String src, Uri uri) throws Exception {
        mContext = context;
        mTag = tag;
        mContentType = contentType;
        mSrc = src;
        mUri = uri;
        if (uri == null) {
            throw new IllegalArgumentException("No part uri");
        }
        if (mContentType == null || mSrc == null) {
            readPartInfo(uri);
        }
    }

    private void readPartInfo(Uri uri) {
        try (Cursor c = mContext.getContentResolver().query(uri,
                new String[]{"ct", "cl", "name", "fn"}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                if (mContentType == null) {
                    mContentType = c.getString(0);
                }
                if (mSrc == null) {
                    mSrc = (c.getString(1) != null) ? c.getString(1)
                            : (c.getString(2) != null) ? c.getString(2) : c.getString(3);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "readPartInfo " + uri + " : " + e.getMessage());
        }
        if (mSrc == null) {
            mSrc = uri.getLastPathSegment();
        }
    }

    public String getTag() {
        return mTag;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getSrc() {
        return mSrc;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public byte[] getData() {
        return mData;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
