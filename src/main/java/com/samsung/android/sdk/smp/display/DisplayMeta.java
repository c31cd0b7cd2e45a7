/*
 * Key names for the values a marketing Bundle carries, shared by the notification and popup
 * display code and grouped as notification fields, popup fields and common identifiers.
 * Implementers expose their values through getDisplayMeta.
 */
package com.samsung.android.sdk.smp.display;

import android.os.Bundle;

public interface DisplayMeta {
    String NOTIF_SMALL_ICON_PATH = "small_icon";
    String NOTIF_LARGE_ICON_PATH = "large_icon";
    String NOTIF_BANNER_PATH = "banner";
    String NOTIF_BIG_PICTURE_PATH = "big_picture";
    String NOTIF_E_FLIPPER_PATH = "e_flip_path";
    String NOTIF_F_FLIPPER_PATH = "f_flip_path";
    String NOTIF_TICKER = "ticker";
    String NOTIF_CONTENT_TITLE = "content_title";
    String NOTIF_CONTENT_TEXT = "content_text";
    String NOTIF_SUB_CONTENT_TEXT = "sub_content_text";
    String NOTIF_E_FLIPPER_PERIOD = "e_flip_period";
    String NOTIF_F_FLIPPER_PERIOD = "f_flip_period";
    String NOTIF_E_FLIPPER_ANIMATION = "e_flip_anim";
    String NOTIF_F_FLIPPER_ANIMATION = "f_flip_anim";
    /**
     * Used as a prefix: getClickIntent appends the link index, giving click_link0, click_link1 and
     * so on.
     */
    String NOTIF_CLICK_LINK = "click_link";
    String NOTIF_E_TYPE = "e_type";
    String NOTIF_F_TYPE = "f_type";

    String POP_TEMPLATE_TYPE = "template_type";
    String POP_MAIN_IMAGE = "img_main";
    String POP_BODY_TEXT = "body_text";
    String POP_BUTTON1_TEXT = "btn1_text";
    String POP_BUTTON2_TEXT = "btn2_text";
    String POP_BUTTON1_LINK = "btn1_link";
    String POP_BUTTON2_LINK = "btn2_link";
    String POP_WEB_URL = "web";
    String POP_COLOR_BODY_TEXT = "color_body";
    String POP_COLOR_LINE = "color_line";
    String POP_COLOR_BG = "color_bg";
    String POP_COLOR_BOTTOM = "color_bottom";
    String POP_COLOR_BUTTON_TEXT = "color_btn_text";
    String POP_IS_DISTURB_ON = "disturb";
    String POP_CLOSE_BUTTON_VISIBLE = "close_visible";
    String POP_BOTTOM_VISIBLE = "bottom_visible";
    String POP_BUTTON_ALIGN = "btn_align";

    /**
     * Put on both the click and delete intents so the receiver can tell which message was acted
     * on.
     */
    String MID = "mid";
    String DISPLAYID = "displayid";
    String CHANNEL_TYPE = "channel_type";

    String CLICK_LINK_URIS = "link_uris";

    /**
     * Returns the implementer's display values keyed by the constants above.
     */
    Bundle getDisplayMeta();
}
