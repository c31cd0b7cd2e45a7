/*
 * Plain mutable holder for a URL with the data, MIME type and encoding that go with it. Each
 * getter returns exactly what the constructor or the matching setter last stored, with no checks
 * or defaults, so null values pass through.
 */
package com.samsung.android.gearoplugin.esim.android.webview.model;

public class PostData {
    private String mUrl;
    private String mData;
    private String mMimeType;
    private String mEncoding;

    public PostData(String mUrl, String mData, String mMimeType, String mEncoding) {
        this.mUrl = mUrl;
        this.mData = mData;
        this.mMimeType = mMimeType;
        this.mEncoding = mEncoding;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String mEncoding) {
        this.mEncoding = mEncoding;
    }
}
