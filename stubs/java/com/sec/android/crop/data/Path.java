// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.data;

/** Names one media item: the content or file URI it was found by, with its MIME type. */
public class Path {
    private final String mUri;
    private final String mMimeType;

    public Path(String uri, String mimeType) {
        mUri = uri;
        mMimeType = mimeType;
    }

    public String getUri() {
        return mUri;
    }

    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public String toString() {
        return mUri;
    }
}
