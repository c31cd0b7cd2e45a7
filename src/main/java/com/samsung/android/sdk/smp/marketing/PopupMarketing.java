/*
 * Holds the display data for a popup marketing message and exposes it as a Bundle. The
 * resource-download and display filters both add isPopupOverlayAvailable to the base checks. When
 * its overlay or permission check fails, it records failure feedback through setToFail.
 * getDisplayMeta adds layout, color and text values, the web URL and main image path, up to five
 * links for each button, and one combined link_uris array.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.feedback.FeedbackEvent;

import java.util.ArrayList;

class PopupMarketing extends Marketing {

    private static final String TAG = PopupMarketing.class.getSimpleName();
    /**
     * Checked by isSupportType and passed to the renderer as template_type.
     */
    private int mTemplateType;
    private boolean mIsBottomVisible;
    private boolean mIsCloseButtonVisible;
    private int mButtonAlign;
    private boolean mIsDisturbOn;
    private int mBackgroudColor;
    private int mBottomColor;
    private int mTextColor;
    private int mButtonTextColor;
    private int mLineColor;
    private CharSequence mBodyText;
    private String mButton1Text;
    private String mButton2Text;
    private String mWebUrl;
    private String mMainImagePath;
    /**
     * Both button link lists stay null until set. getDisplayMeta then skips that button's links.
     */
    private ArrayList<MarketingLink> mButton1Links;
    private ArrayList<MarketingLink> mButton2Links;

    PopupMarketing(String mid, String style, String meta, int priority) {
        super(mid, style, meta, priority);
    }

    @Override
    public boolean isSupportType() {
        // Succeeds only when both the base check and the popup template check pass.
        return super.isSupportType() && MarketingData.Popup.isSupportType(mTemplateType);
    }

    @Override
    public boolean filterBeforeResourceDownload(Context context) {
        // Runs before download and again before display, so the failure feedback can be sent at
        // either stage.
        return super.filterBeforeResourceDownload(context)
                && isPopupOverlayAvailable(context);
    }

    @Override
    public boolean filterBeforeDisplay(Context context) {
        return super.filterBeforeDisplay(context)
                && isPopupOverlayAvailable(context);
    }

    private boolean isPopupOverlayAvailable(Context context) {
        // Below Android Q every check is skipped, including the notification-setting check at the
        // end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return true;

        // When the window overlay operation is not allowed, the message is failed with
        // DISABLE_POPUP_OPTION and the method returns false.
        if (!DeviceInfo.isWindowOverlayOpAllowed(context)) {
            SmpLog.e(TAG, getMid(), "cannot show popup : disabled window overlay option");
            setToFail(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
            return false;
        }

        // The FOREGROUND_SERVICE permission is checked only for apps targeting Android P or later.
        // A denial reports the same feedback event as the overlay check.
        if (DeviceInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.P) {
            int fgPermissionResult = context.getPackageManager().
                    checkPermission("android.permission.FOREGROUND_SERVICE", context.getPackageName());

            if (PackageManager.PERMISSION_GRANTED != fgPermissionResult) {
                SmpLog.e(TAG, getMid(), "cannot show popup : disabled fourground service");
                setToFail(context, FeedbackEvent.DISABLE_POPUP_OPTION, null);
                return false;
            }
        }

        // Reached only after the overlay and permission checks pass. Its own outcome decides the
        // result.
        return checkNotificationSettingOption(context, getChannelType());
    }

    int getTemplateType() {
        return mTemplateType;
    }

    void setTemplateType(int type) {
        mTemplateType = type;
    }

    boolean isBottomVisible() {
        return mIsBottomVisible;
    }

    void setIsBottomVisible(boolean isBottomVisible) {
        mIsBottomVisible = isBottomVisible;
    }

    boolean isCloseButtonVisible() {
        return mIsCloseButtonVisible;
    }

    void setIsCloseButtonVisible(boolean isCloseButtonVisible) {
        mIsCloseButtonVisible = isCloseButtonVisible;
    }

    int getButtonAlign() {
        return mButtonAlign;
    }

    void setButtonAlign(int align) {
        mButtonAlign = align;
    }

    boolean isDisturbOn() {
        return mIsDisturbOn;
    }

    void setIsDisturbOn(boolean isDisturbOn) {
        mIsDisturbOn = isDisturbOn;
    }

    int getBackgroudColor() {
        return mBackgroudColor;
    }

    void setBackgroudColor(int bgColor) {
        mBackgroudColor = bgColor;
    }

    int getBottomColor() {
        return mBottomColor;
    }

    void setBottomColor(int bottomColor) {
        mBottomColor = bottomColor;
    }

    int getTextColor() {
        return mTextColor;
    }

    void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    int getButtonTextColor() {
        return mButtonTextColor;
    }

    void setButtonTextColor(int buttonTextColor) {
        mButtonTextColor = buttonTextColor;
    }

    int getLineColor() {
        return mLineColor;
    }

    void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    CharSequence getBodyText() {
        return mBodyText;
    }

    void setBodyText(CharSequence bodyText) {
        mBodyText = bodyText;
    }

    String getButton1Text() {
        return mButton1Text;
    }

    void setButton1Text(String button1Text) {
        mButton1Text = button1Text;
    }

    String getButton2Text() {
        return mButton2Text;
    }

    void setButton2Text(String button2Text) {
        mButton2Text = button2Text;
    }

    String getWebUrl() {
        return mWebUrl;
    }

    void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    String getMainImagePath() {
        return mMainImagePath;
    }

    void setMainImagePath(String imgPath) {
        mMainImagePath = imgPath;
    }

    ArrayList<MarketingLink> getButton1Links() {
        return mButton1Links;
    }

    void setButton1Links(ArrayList<MarketingLink> links) {
        mButton1Links = links;
    }

    ArrayList<MarketingLink> getButton2Links() {
        return mButton2Links;
    }

    void setButton2Links(ArrayList<MarketingLink> links) {
        mButton2Links = links;
    }

    @Override
    public Bundle getDisplayMeta() {
        Bundle bundle = super.getDisplayMeta();

        bundle.putInt("template_type", getTemplateType());
        bundle.putBoolean("bottom_visible", isBottomVisible());
        bundle.putBoolean("close_visible", isCloseButtonVisible());
        bundle.putInt("btn_align", getButtonAlign());
        bundle.putInt("color_bg", getBackgroudColor());
        bundle.putInt("color_bottom", getBottomColor());
        bundle.putInt("color_btn_text", getButtonTextColor());
        bundle.putInt("color_body", getTextColor());
        bundle.putInt("color_line", getLineColor());
        // Stored as a CharSequence, so any styling spans in the body survive into the bundle.
        bundle.putCharSequence("body_text", getBodyText());
        bundle.putString("web", getWebUrl());
        bundle.putString("btn1_text", getButton1Text());
        bundle.putString("btn2_text", getButton2Text());
        bundle.putString("img_main", getMainImagePath());

        // One list is shared by both buttons, with button 1 first. For example, button 1 with two
        // URIs and button 2 with six links gives btn2_link0 to btn2_link4 and seven link_uris
        // entries.
        ArrayList<String> linkUris = new ArrayList<String>();
        if (getButton1Links() != null) {
            // at most 5 links per button are passed on
            for (int i = 0; i < 5 && i < getButton1Links().size(); i++) {
                MarketingLink link = getButton1Links().get(i);
                bundle.putBundle("btn1_link" + i, link.toBundle());

                String linkUri = link.getLinkUri();
                if (!TextUtils.isEmpty(linkUri)) {
                    linkUris.add(linkUri);
                }
            }
        }

        if (getButton2Links() != null) {
            // Applies the same five-link cap and the same empty-URI filtering as button 1.
            for (int i = 0; i < 5 && i < getButton2Links().size(); i++) {
                MarketingLink link = getButton2Links().get(i);
                bundle.putBundle("btn2_link" + i, link.toBundle());

                String linkUri = link.getLinkUri();
                if (!TextUtils.isEmpty(linkUri)) {
                    linkUris.add(linkUri);
                }
            }
        }

        // Left out entirely when neither button has a link with a URI.
        if (!linkUris.isEmpty()) {
            bundle.putStringArray("link_uris", linkUris.toArray(new String[0]));
        }

        bundle.putBoolean("disturb", isDisturbOn());

        return bundle;
    }
}
