/*
 * Holds one ppmt message as plain mutable fields behind the IPpmtContents getters and setters, so
 * it can travel inside a Bundle as a Serializable and be shown by a page fragment. The constructor
 * fills every field except the language and the action, which stay null until their setters run.
 * The ID has no setter, so it keeps its constructed value. toString builds a multi-line dump for
 * logging and pairs each URL with the URL type at the same index.
 */
package com.samsung.android.gearoplugin.pm.peppermint;

/**
 * This class is defined to organize ppmt information
 * and easy to be parsing common format form for an intent and a fragment.
 */
public class PpmtContents implements IPpmtContents {
    private String mLanguage;
    private String mContentTitle;
    private String mContentText;
    private String mTickerText;
    private String mAction;
    private String mNotiType;
    private String mPackageName;
    /**
     * Parallel to mUrl: entry i names the kind of target for mUrl[i], such as url or intent as the
     * image fragment checks.
     */
    private String[] mUrlType;
    private String[] mUrl;
    private String mImage;
    private String mBannerImage;
    private String[] mImageFilePathList;
    /**
     * Identifier passed to click logging by the fragment; only the constructor sets it.
     */
    private String mId;
    private String mType;
    /**
     * Fully qualified class name that the fragment loads by reflection for an intent-type URL
     * entry.
     */
    private String mClassName;

    /**
     * Arrays are stored by reference, so later changes to a caller's array show through the
     * getters and toString. The parameter order differs from the field order: className follows
     * packageName and comes before notiType.
     */
    public PpmtContents(String contentTitle, String contentText, String tickerText, String packageName,
                        String className, String notiType, String[] urlType, String[] url,
                        String image, String bannerImage, String[] imageFilePathList, String id, String type) {
        mContentTitle = contentTitle;
        mContentText = contentText;
        mTickerText = tickerText;
        mPackageName = packageName;
        mUrlType = urlType;
        mUrl = url;
        mImage = image;
        mBannerImage = bannerImage;
        mImageFilePathList = imageFilePathList;
        mNotiType = notiType;
        mId = id;
        mClassName = className;
        mType = type;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    public String getContentTitle() {
        return mContentTitle;
    }

    @Override
    public void setContentTitle(String text) {
        mContentTitle = text;
    }

    @Override
    public String getContentText() {
        return mContentText;
    }

    @Override
    public void setContentText(String text) {
        mContentText = text;
    }

    @Override
    public String getTickerText() {
        return mTickerText;
    }

    @Override
    public void setTickerText(String text) {
        mTickerText = text;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void setAction(String content) {
        mAction = content;
    }

    @Override
    public String getNotiType() {
        return mNotiType;
    }

    @Override
    public void setNotiType(String type) {
        mNotiType = type;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    @Override
    public String[] getUrlType() {
        return mUrlType;
    }

    @Override
    public void setUrlType(String[] urlType) {
        mUrlType = urlType;
    }

    @Override
    public String[] getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String[] url) {
        mUrl = url;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public void setImage(String path) {
        mImage = path;
    }

    @Override
    public String getBannerImage() {
        return mBannerImage;
    }

    @Override
    public void setBannerImage(String path) {
        mBannerImage = path;
    }

    @Override
    public String[] getImageFilePathList() {
        return mImageFilePathList;
    }

    @Override
    public void setImageFilePathList(String[] path) {
        mImageFilePathList = path;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getClassName() {
        return mClassName;
    }

    @Override
    public void setClassName() {
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * The parameter shadows the field, so the this qualifier is required; without it the
     * assignment would change only the parameter.
     */
    @Override
    public void setType(String mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        String nl = "\n";
        StringBuilder s = new StringBuilder();
        s.append(nl)
                .append("[------------------PpmtContents---------------]").append(nl)
                .append("ContentTitle : ").append(mContentTitle).append(nl)
                .append("ContentText : ").append(mContentText).append(nl)
                .append("TickerText : ").append(mTickerText).append(nl)
                .append("NotiType : ").append(mNotiType).append(nl)
                .append("PackageName : ").append(mPackageName).append(nl)
                .append("ClassName : ").append(mClassName).append(nl)
                .append("Id : ").append(mId).append(nl);
        // Loops over the length of mUrl and indexes mUrlType with the same index, so it needs mUrl
        // to be non-null and mUrlType to be at least as long; with url {"a","b"} it appends
        // entries numbered 1 and 2, each type line followed by its URL line.
        for(int i =0; i < mUrl.length; i++) {
            s.append("UrlTpye[" + (i + 1) + "] :" + mUrlType[i]).append(nl)
                    .append("Url[" + (i + 1) + "] :" + mUrl[i]).append(nl);
        }
        // Language, action and the image path list are left out of the dump.
        s.append("Image : ").append(mImage).append(nl)
                .append("BannerImage : ").append(mBannerImage).append(nl)
                .append("type : ").append(mType).append(nl)
                .append("[---------------------------------------------]").append(nl);
        return s.toString();
    }
}
