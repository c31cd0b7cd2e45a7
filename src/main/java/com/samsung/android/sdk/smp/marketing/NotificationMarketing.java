/*
 * Holds the display data for a notification-style marketing message and turns it into a Bundle for
 * rendering. NotificationMarketingParser fills the fields through the package-private setters. The
 * display and resource-download filters add a notification-setting check on top of the base class
 * checks. getDisplayMeta starts from the base class bundle and adds the text and image paths,
 * flipper data only when flipper images exist, and up to five click links.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

class NotificationMarketing extends Marketing {
    private static final String TAG = NotificationMarketing.class.getSimpleName();
    
    /**
     * Folded and expanded template types are 1-based. isSupportType validates them as a pair, and
     * the parser subtracts one to index its resource tables.
     */
    private int mFoldedType;
    private int mExpandedType;
    private String mTicker;
    private String mContentTitle;
    private String mContentText;
    private String mSubContentText;
    private String mSmallIconPath;
    private String mLargeIconPath;
    private String mBigPicturePath;
    private String mBannerPicturePath;
    /**
     * Both flipper lists start empty and only grow through the put methods. getDisplayMeta uses
     * their emptiness to decide whether to write the flip keys.
     */
    private ArrayList<String> mFoldedFlipperPaths = new ArrayList<>();
    private ArrayList<String> mExpandedFlipperPaths = new ArrayList<>();
    private int mFoldedFlipPeriod;
    private int mExpandedFlipPeriod;
    private int mFoldedFlipAnim;
    private int mExpandedFlipAnim;
    /**
     * Stays null until setMarketingLinks is called. getDisplayMeta then writes no link keys at
     * all.
     */
    private ArrayList<MarketingLink> mMarketingLinks;

    NotificationMarketing(String mid, String style, String meta, int priority) {
        super(mid, style, meta, priority);
    }

    @Override
    public boolean isSupportType() {
        // Both the base check and the folded/expanded pair must pass. The pair check runs only
        // when the base check succeeds.
        return super.isSupportType() && MarketingData.Notification.isSupportType(mFoldedType, mExpandedType);
    }

    @Override
    public boolean filterBeforeResourceDownload(Context context) {
        // The && short-circuits, so the notification-setting check runs only after the base filter
        // passes. The same pattern is used before display.
        return super.filterBeforeResourceDownload(context)
                && checkNotificationSettingOption(context, getChannelType());
    }
    @Override
    public boolean filterBeforeGetMarketingStatus(Context context) {
        // Adds no notification-specific condition before the status check, unlike the download and
        // display filters.
        return super.filterBeforeGetMarketingStatus(context);

    }
    @Override
    public boolean filterBeforeDisplay(Context context) {
        return super.filterBeforeDisplay(context)
                && checkNotificationSettingOption(context, getChannelType());
    }

    int getFoldedType() {
        return mFoldedType;
    }

    void setFoldedType(int type) {
        mFoldedType = type;
    }

    int getExpandedType() {
        return mExpandedType;
    }

    void setExpandedType(int type) {
        mExpandedType = type;
    }

    String getTicker() {
        return mTicker;
    }

    void setTicker(String ticker) {
        mTicker = ticker;
    }

    String getContentTitle() {
        return mContentTitle;
    }

    void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    String getContentText() {
        return mContentText;
    }

    void setContentText(String contentText) {
        mContentText = contentText;
    }

    String getSubContentText() {
        return mSubContentText;
    }

    void setSubContentText(String subText) {
        mSubContentText = subText;
    }

    String getSmallIconPath() {
        return mSmallIconPath;
    }

    void setSmallIconPath(String path) {
        mSmallIconPath = path;
    }

    String getLargeIconPath() {
        return mLargeIconPath;
    }

    void setLargeIconPath(String path) {
        mLargeIconPath = path;
    }

    String getBigPicturePath() {
        return mBigPicturePath;
    }

    void setBigPicturePath(String path) {
        mBigPicturePath = path;
    }

    String getBannerPicturePath() {
        return mBannerPicturePath;
    }

    void setBannerPicturePath(String path) {
        mBannerPicturePath = path;
    }

    ArrayList<String> getFoldedFlipperPaths() {
        // Returns the list itself, not a copy, so changes made by a caller alter this object's
        // flipper data.
        return mFoldedFlipperPaths;
    }

    void putFoldedFlipperPaths(String path) {
        mFoldedFlipperPaths.add(path);
    }

    ArrayList<String> getExpandedFlipperPaths() {
        return mExpandedFlipperPaths;
    }

    void putExpandedFlipperPaths(String path) {
        mExpandedFlipperPaths.add(path);
    }

    int getFoldedFlipPeriod() {
        return mFoldedFlipPeriod;
    }

    void setFoldedFlipPeriod(int flipPeriod) {
        mFoldedFlipPeriod = flipPeriod;
    }

    int getExpandedFlipPeriod() {
        return mExpandedFlipPeriod;
    }

    void setExpandedFlipPeriod(int flipPeriod) {
        mExpandedFlipPeriod = flipPeriod;
    }

    int getFoldedFlipAnim() {
        return mFoldedFlipAnim;
    }

    void setFoldedFlipAnim(int anim) {
        mFoldedFlipAnim = anim;
    }

    int getExpandedFlipAnim() {
        return mExpandedFlipAnim;
    }

    void setExpandedFlipAnim(int anim) {
        mExpandedFlipAnim = anim;
    }

    ArrayList<MarketingLink> getMarketingLinks() {
        return mMarketingLinks;
    }

    void setMarketingLinks(ArrayList<MarketingLink> marketingLinks) {
        mMarketingLinks = marketingLinks;
    }

    @Override
    public Bundle getDisplayMeta() {
        Bundle bundle = super.getDisplayMeta();

        // Missing text or image values are stored as null keys rather than skipped.
        bundle.putString("ticker", getTicker());
        bundle.putInt("f_type", getFoldedType());
        bundle.putInt("e_type", getExpandedType());

        bundle.putString("content_title", getContentTitle());
        bundle.putString("content_text", getContentText());
        bundle.putString("sub_content_text", getSubContentText());
        bundle.putString("small_icon", getSmallIconPath());
        bundle.putString("large_icon", getLargeIconPath());
        bundle.putString("big_picture", getBigPicturePath());
        bundle.putString("banner", getBannerPicturePath());


        // Period and animation are written only together with the paths. When no folded flipper
        // image was found, none of the three f_flip keys is present.
        if(!getFoldedFlipperPaths().isEmpty()) {
            bundle.putStringArrayList("f_flip_path", getFoldedFlipperPaths());
            bundle.putInt("f_flip_period", getFoldedFlipPeriod());
            bundle.putInt("f_flip_anim", getFoldedFlipAnim());
        }
        if(!getExpandedFlipperPaths().isEmpty()) {
            bundle.putStringArrayList("e_flip_path", getExpandedFlipperPaths());
            bundle.putInt("e_flip_period", getExpandedFlipPeriod());
            bundle.putInt("e_flip_anim", getExpandedFlipAnim());
        }

        if(getMarketingLinks() != null) {
            ArrayList<String> linkUris = new ArrayList<String>();
            // at most 5 click links are passed on
            for(int i = 0; i < 5 && i < getMarketingLinks().size(); i++) {
                MarketingLink link = getMarketingLinks().get(i);
                // Keys follow list position, from click_link0 to click_link4. A link with an empty
                // URI still gets its bundle but is left out of link_uris. For example, seven links
                // where the third has no URI give click_link0 to click_link4 and a link_uris array
                // of four entries.
                bundle.putBundle("click_link" + i, link.toBundle());

                String linkUri = link.getLinkUri();
                if(!TextUtils.isEmpty(linkUri)) {
                    linkUris.add(linkUri);
                }
            }

            // link_uris is omitted entirely when no link within the first five has a URI.
            if(!linkUris.isEmpty()) {
                bundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
            }
        }

        return bundle;
    }

}
