/*
 * Declares the data of one content entry: title, text, ticker text, action, package and class
 * names, links with their kinds, image paths, id and type, each with accessors. It extends
 * Serializable so an entry can be stored in a Bundle, as the image fragment does.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint;

import java.io.Serializable;

public interface IPpmtContents extends Serializable {
    String getLanguage();

    void setLanguage(String lang);

    String getContentTitle();

    void setContentTitle(String contentTitle);

    String getContentText();

    void setContentText(String contentText);

    String getTickerText();

    void setTickerText(String tickerText);

    String getAction();

    void setAction(String action);

    String getNotiType();

    void setNotiType(String notiType);

    String getPackageName();

    void setPackageName(String mPackageName);

    /**
     * This is read together with getUrl: the value at each index gives the kind of the url at that
     * same index.
     */
    String[] getUrlType();

    void setUrlType(String[] urlType);

    String[] getUrl();

    void setUrl(String[] url);

    String getImage();

    void setImage(String image);

    String getBannerImage();

    void setBannerImage(String bannerImage);

    String[] getImageFilePathList();

    void setImageFilePathList(String[] imageFilePath);

    String getId();

    String getClassName();

    void setClassName();

    String getType();

    void setType(String type);
}
