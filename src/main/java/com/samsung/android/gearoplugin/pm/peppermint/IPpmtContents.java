/*
 * Defines the serializable contract for one ppmt message: text fields, the notification type, the
 * target package and class, parallel arrays of URL types and URLs, and image paths. Being
 * Serializable lets an implementation be stored in a Bundle and read back by a fragment.
 */
package com.samsung.android.gearoplugin.pm.peppermint;

import java.io.Serializable;

/**
 * This interface includes abstract methods related to the ppmt feature.
 */

public interface IPpmtContents extends Serializable {
    String getLanguage();

    void setLanguage(String language);

    String getContentTitle();

    void setContentTitle(String text);

    String getContentText();

    void setContentText(String text);

    String getTickerText();

    void setTickerText(String tickerText);

    String getAction();

    void setAction(String data);

    String getNotiType();

    void setNotiType(String notiType);

    String getPackageName();

    void setPackageName(String app);

    /**
     * Holds one type per entry of getUrl, matched by index.
     */
    String[] getUrlType();

    void setUrlType(String[] urlType);

    String[] getUrl();

    void setUrl(String[] url);

    String getImage();

    void setImage(String image);

    String getBannerImage();

    void setBannerImage(String image);

    String[] getImageFilePathList();

    void setImageFilePathList(String[] imageFilePathList);

    String getId();

    String getClassName();

    void setClassName();

    String getType();

    void setType(String type);
}
