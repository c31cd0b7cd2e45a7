/*
 * Holds one content entry as plain mutable fields behind the IPpmtContents accessors, and renders
 * them as a multi-line text block. The constructor fills every field except language and action,
 * which stay null until their setters are called. Array fields keep the references passed in, so
 * later changes to those arrays show through the getters.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint;

public class PpmtContents implements IPpmtContents {
    private String mLanguage;
    private String mContentTitle;
    private String mContentText;
    private String mTickerText;
    private String mNotiType;
    private String mPackageName;
    /**
     * mUrlType and mUrl are parallel arrays: the type at index i belongs to the url at index i.
     */
    private String[] mUrlType;
    private String[] mUrl;
    private String mImage;
    private String mBannerImage;
    private String[] mImageFilePathList;
    /**
     * mId has a getter but no setter, so it keeps the value given at construction.
     */
    private String mId;
    private String mType;
    private String mClassName;
    private String mAction;

    /**
     * Arguments are stored as given, with no null checks or copying. Note the order: className
     * comes before notiType, and the image path comes before banner.
     */
    public PpmtContents(String contentTitle, String contentText,
                        String tickerText, String packageName, String className, String notiType,
                        String[] urlType, String[] url, String iamge, String banner,
                        String[] imageFilePathList, String id, String type) {
        mContentTitle = contentTitle;
        mContentText = contentText;
        mTickerText = tickerText;
        mPackageName = packageName;
        mUrlType = urlType;
        mUrl = url;
        // mImage holds a file path, which the image fragment loads with Drawable.createFromPath.
        mImage = iamge;
        mBannerImage = banner;
        mImageFilePathList = imageFilePathList;
        mNotiType = notiType;
        mId = id;
        mClassName = className;
        mType = type;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String lang) {
        mLanguage = lang;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String contentText) {
        mContentText = contentText;
    }

    public String getTickerText() {
        return mTickerText;
    }

    public void setTickerText(String tickerText) {
        mTickerText = tickerText;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getNotiType() {
        return mNotiType;
    }

    public void setNotiType(String notiType) {
        mNotiType = notiType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String[] getUrlType() {
        return mUrlType;
    }

    public void setUrlType(String[] urlType) {
        mUrlType = urlType;
    }

    public String[] getUrl() {
        return mUrl;
    }

    public void setUrl(String[] url) {
        mUrl = url;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getBannerImage() {
        return mBannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.mBannerImage = bannerImage;
    }

    public String[] getImageFilePathList() {
        return mImageFilePathList;
    }

    public void setImageFilePathList(String[] imageFilePathList) {
        this.mImageFilePathList = imageFilePathList;
    }

    public String getId() {
        return mId;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName() {
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Builds the text label by label, each label followed by its value and a newline. Null fields
     * print as the text null.
     */
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();
        // A leading newline puts the header on its own line when the result is joined to other
        // text.
        stringBuilder.append("\n");
        stringBuilder.append("[------------------PpmtContents---------------]");
        stringBuilder.append("\n");
        stringBuilder.append("ContentTitle : ");
        stringBuilder.append(mContentTitle);
        stringBuilder.append("\n");
        stringBuilder.append("ContentText : ");
        stringBuilder.append(mContentText);
        stringBuilder.append("\n");
        stringBuilder.append("TickerText : ");
        stringBuilder.append(mTickerText);
        stringBuilder.append("\n");
        stringBuilder.append("NotiType : ");
        stringBuilder.append(mNotiType);
        stringBuilder.append("\n");
        stringBuilder.append("PackageName : ");
        stringBuilder.append(mPackageName);
        stringBuilder.append("\n");
        stringBuilder.append("ClassName : ");
        stringBuilder.append(mClassName);
        stringBuilder.append("\n");
        stringBuilder.append("Id : ");
        stringBuilder.append(mId);
        stringBuilder.append("\n");
        // The loop bound comes from mUrl, so both arrays must be non-null and mUrlType must be at
        // least as long as mUrl. Each pass prints the type and url at the same index, numbered
        // from one; two urls give UrlTpye[1], Url[1], UrlTpye[2], Url[2].
        for (int i = 0; i < mUrl.length; i++) {
            stringBuilder.append("UrlTpye[" + (i + 1) + "] :" + mUrlType[i]);
            stringBuilder.append("\n");
            stringBuilder.append("Url[" + (i + 1) + "] :" +  mUrl[i]);
            stringBuilder.append("\n");
        }
        // The dump leaves out mLanguage, mAction and mImageFilePathList.
        stringBuilder.append("Image : ");
        stringBuilder.append(mImage);
        stringBuilder.append("\n");
        stringBuilder.append("BannerImage : ");
        stringBuilder.append(mBannerImage);
        stringBuilder.append("\n");
        stringBuilder.append("type : ");
        stringBuilder.append(mType);
        stringBuilder.append("\n");
        stringBuilder.append("[---------------------------------------------]");
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }
}
