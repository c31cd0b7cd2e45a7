package com.samsung.android.weather.domain.entity.sub;

/**
 * A web link shown with a forecast (broadcast, radar, news, ...): its type, title, preview image,
 * url and when it was updated.
 */
public class WXWebMenu {
    int type;
    String title;
    String image;
    String url;
    long updateTime;

    public WXWebMenu(int type, String title, String image, String url, long updateTime) {
        this.type = type;
        this.title = title;
        this.image = image;
        this.url = url;
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "WXWebMenu{type=" + type + ", title='" + title + "', image='" + image + "', url='" + url
                + "', updateTime=" + updateTime + '}';
    }
}
