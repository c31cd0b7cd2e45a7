package com.samsung.android.gearoplugin.cards.discover.bigbanner;

/**
 * One banner of the big banner card, as parsed from the banner feed and saved as JSON (Gson):
 * image URL and its downloaded file, description, deep link and the store fields of the product.
 */
public class BigBannerData {
    private String imgUrl;
    private String mFilePath;
    private String description;
    private String deepLinkUrl;
    private String productId;
    private String guid;
    private String storeContentType;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStoreContentType() {
        return storeContentType;
    }

    public void setStoreContentType(String storeContentType) {
        this.storeContentType = storeContentType;
    }
}
