/*
 * Key names of the JSON exchanged with the wearable side for wearable notifications. They cover
 * top-level protocol fields, per-action entries, style extras and remote-input descriptions.
 * WearableManager and WearableJsonBuilderUtil read and write JSON with these keys, so a changed
 * value changes the wire format.
 */
package com.samsung.accessory.goproviders.sanotificationservice.wearable.define;

public class ActionConstants {
    // app-protocol format
    public static final String ACTIONS = "actions";
    /**
     * Key of the extender's content-action index. It is written only when that index is set.
     */
    public static final String CONTENT_ACTION = "content_action";
    public static final String PAGE = "page";
    public static final String STYLE = "style";
    public static final String PRIORITY = "priority";
    public static final String VISIBILITY = "visibility";
    public static final String WEARABLE_BACKGROUND_URI = "background_uri";
    public static final String CONTENT_ICON_URI = "content_icon_uri";
    public static final String HINT_HIDE_ICON = "hint_hide_icon";
    public static final String START_SCROLL_BOTTOM = "start_scroll_bottom";

    // action format
    public static final String ACTION_ID = "action_id";
    /**
     * Keys inside each element of the actions array, next to the action id that execute matches
     * against.
     */
    public static final String ACTION_TITLE = "title";
    public static final String ACTION_ICON_URI = "icon_uri";


    // style format
    public static final String EXTRA_LARGE_ICON_URI = "extra_large_icon_uri";
    /**
     * Style-related keys for image URIs and text taken from the notification's style extras.
     */
    public static final String EXTRA_SMALL_ICON_URI = "extra_small_icon_uri";
    public static final String EXTRA_LARGE_ICON_BIG_URI = "extra_big_large_icon_uri";
    public static final String EXTRA_PICTURE_URI = "extra_picture_uri";
    public static final String EXTRA_TEXT = "extra_content_text";
    public static final String EXTRA_TITLE = "hint_hide_icon";
    public static final String EXTRA_TITLE_BIG = "extra_title_big";
    public static final String EXTRA_BIG_TEXT = "big_text";

    // remote_input format
    public static final String ACTION_REMOTE_INPUTS = "remote_inputs";
    /**
     * Keys inside each remote-input object built by WearableJsonBuilderUtil.
     */
    public static final String REMOTE_INPUT_KEY = "key";
    public static final String REMOTE_INPUT_LABEL = "label";
    public static final String REMOTE_INPUT_CHOICES = "choices";
    public static final String REMOTE_INPUT_ALLOW_FREE_INPUT = "allow_free_input";
}
