/*
 * Serializes a notification's wearable parts into JSON strings for the accessory side: actions
 * with their remote inputs, extra pages, content icon and background. A second method serializes
 * priority, visibility, style and content action. Images are never embedded. Each image is hashed,
 * stored through the DB provider's image cache, and referenced by a content URI built from the
 * cache row id. As images are cached, the builder records their URIs: newly cached images go into
 * both URI lists, already cached ones only into the all-images list. Callers read
 * getImageForSendUris and getAllImageUris after building. No method shown clears these lists, so
 * one instance keeps adding URIs across calls.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearableJsonBuilder {

    private static final String TAG = "WearableJsonBuilder";
    private static final String WEARABLE_BACKGROUND_URI = "background_uri";
    private static final String CONTENT_ICON_URI = "content_icon_uri";
    private static final String CONTENT_ACTION = "content_action";
    private static final String HINT_HIDE_ICON = "hint_hide_icon";
    private static final String START_SCROLL_BOTTOM = "start_scroll_bottom";
    private static final String ACTIONS = "actions";
    private static final String ACTION_ICON_URI = "icon_uri";
    private static final String ACTION_TITLE = "title";
    private static final String ACTION_ID = "action_id";
    private static final String ACTION_REMOTEINPUTS = "remote_inputs";
    private static final String REMOTEINPUT_LABEL = "label";
    private static final String REMOTEINPUT_KEY = "key";
    private static final String REMOTEINPUT_CHOICES = "choices";
    private static final String REMOTEINPUT_ALLOW_FREE_INPUT = "allow_free_input";
    private static final String PAGE = "page";
    private static final String EXTRA_TEXT = "extra_content_text";
    private static final String EXTRA_SMALL_ICON_URI = "extra_small_icon_uri";
    private static final String EXTRA_LARGE_ICON_URI = "extra_large_icon_uri";
    private static final String EXTRA_LARGE_ICON_BIG_URI = "extra_big_large_icon_uri";
    private static final String EXTRA_PICTURE_URI = "extra_picture_uri";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_TITLE_BIG = "extra_title_big";
    private static final String EXTRA_BIG_TEXT = "big_text";
    private Context context;
    /**
     * URIs of images this builder newly added to the cache. The 100 is only the initial capacity,
     * not a limit.
     */
    private final List<Uri> imageUris = new ArrayList<>(100);
    /**
     * Every image URI this builder referenced, whether newly cached or found in the cache. The
     * cache-hit path skips a URI that is already present.
     */
    private final ArrayList<Uri> allImageUris = new ArrayList<>(100);
    private static final String PRIORITY = "priority";
    private static final String VISIBILITY = "visibility";
    private static final String STYLE = "style";

    public WearableJsonBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds one JSON object in a fixed order: actions, content_icon_uri, hint_hide_icon,
     * background_uri, then pages. Keys for absent inputs or failed image caching are left out,
     * except hint_hide_icon, which is always written. Every image goes through getCachedImageUri,
     * so both URI lists grow as a side effect.
     */
    public String buildJson(String packageName,List<WearableAction> wearableActions,
                            List<Notification> wearablePages, Bitmap backGround, Bitmap contentIcon, boolean isHintHideIcon)
            throws JSONException {
        JSONObject json = new JSONObject();

        if (wearableActions != null && wearableActions.size() > 0) {
            JSONArray actionsArray = new JSONArray();
            for (WearableAction anAction : wearableActions) {
                JSONObject actionJson = new JSONObject();

                // The action's icon is a resource id resolved inside packageName's resources. If
                // caching those bytes fails, icon_uri is simply left out of the action.
                byte[] iconImage = ImageUtil.getPackageResource(context, packageName, anAction.getIcon());
                String resultURI = getCachedImageUri(iconImage);
                if (resultURI != null)
                    actionJson.put(ACTION_ICON_URI, resultURI);
                actionJson.put(ACTION_TITLE, anAction.getTitle());
                actionJson.put(ACTION_ID, anAction.getId());
                NSLog.d(TAG, "action_id : " + anAction.getId() + " getIcon :" + anAction.getIcon());
                // remote_inputs is present only for actions that declare them. Each entry carries
                // the result key that later comes back in the wearable's key/value results.
                if (anAction.hasRemoteInputs()) {
                    actionJson.put(ACTION_REMOTEINPUTS,
                            buildRemoteInputArray(anAction.getRemoteInputs()));
                }
                actionsArray.put(actionJson);
            }
            json.put(ACTIONS, actionsArray);
        }

        if (contentIcon != null) {
            String resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte(contentIcon));
            if (resultURI != null)
                json.put(CONTENT_ICON_URI, resultURI);
        }

        json.put(HINT_HIDE_ICON, isHintHideIcon);

        if (backGround != null) {
            String resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte(backGround));
            if (resultURI != null)
                json.put(WEARABLE_BACKGROUND_URI, resultURI);
        }

        // Adds a "page" array only when wearablePages is non-empty; otherwise json is left
        // unchanged.
        pagesToJson(wearablePages, json, packageName);  //add page part

        return json.toString();
    }

    /**
     * priority and version (always 1) are written on every platform level. On API 21 and above,
     * visibility is the notification's real value and the style and app-specific extras are added.
     * Below 21, visibility is fixed to VISIBILITY_PRIVATE and no extras are read.
     */
    public String buildExtraJson(Notification notification)
            throws JSONException {
        JSONObject extraJson = new JSONObject();
        extraJson.put(PRIORITY, notification.priority);
        if (Build.VERSION.SDK_INT >= 21) {
            extraJson.put(VISIBILITY, notification.visibility);
            Bundle extras = NotificationCompat.getExtras(notification);
            if (extras != null) {
                String extra_template = extras.getString(Notification.EXTRA_TEMPLATE);
                // Read but only copied when present. It is forwarded under the same "mIndex" key
                // with no change.
                String mIndexForKakao = extras.getString("mIndex");
                if (extra_template != null){
                    // The template is a class name such as
                    // "android.app.Notification$BigTextStyle", and the part after '$'
                    // ("BigTextStyle") is kept. A template without '$' is kept as it is.
                    String[] temp = extra_template.split("\\$");
                    extra_template = temp.length > 1 ? temp[1] : extra_template;
                }
                // An empty template string yields no "style" key.
                if (extra_template != null && extra_template.length() > 0)
                    extraJson.put(STYLE, extra_template);
                if (mIndexForKakao != null) {  //Kakaotalk style
                    extraJson.put("mIndex", mIndexForKakao);
                }
                if (extras.containsKey("line.chat.id")) {
                    // Copied with extras.get, so the value keeps whatever type the app stored
                    // rather than being forced to a string.
                    extraJson.put("chatId", extras.get("line.chat.id"));
                }
            }
        }
        else {
            extraJson.put(VISIBILITY,  NotificationCompat.VISIBILITY_PRIVATE);
        }

        // The extender parses the wearable extension out of the notification. getContentAction
        // returns -1 when no content action is set, which is why -1 means "omit".
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(notification);
        if (wearableExtender.getContentAction() != -1) {
            extraJson.put(CONTENT_ACTION, wearableExtender.getContentAction());
        }
        extraJson.put("version", 1);

        return extraJson.toString();
    }

    /**
     * Returns a content URI for the image's cache row, or null if it could not be cached. The
     * bytes are hashed, then looked up with the fixed arguments "", 5, "", -1; a result of -1
     * means the image is not cached yet. For example, a new image stored as row 42 yields
     * ".../panel_notification/image/42" and is added to both lists. A later call with the same
     * bytes hits the cache and returns the same URI without touching imageUris.
     */
    public String getCachedImageUri(byte[] byteImage) {
        String resultUri = null;
        long uriID = -1;
        String imagehash = CommonUtil.generateHash(byteImage);
        uriID = NotificationData.getInstance().getDBProvider().isImageCached("",
                    imagehash, 5, "", -1);
        if (uriID == -1) {
            uriID = NotificationData.getInstance().getDBProvider().addImageToCache(-1, "", 5, imagehash, byteImage, "");
            // -1 from addImageToCache means the insert failed, so no URI is recorded and null is
            // returned.
            if (uriID == -1) {
                resultUri = null;
            }
            else {
                NSLog.d(TAG, "image cached add both uri list, uriID="+uriID);
                imageUris.add(Uri.parse("content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification/image/"+uriID));
                allImageUris.add(Uri.parse("content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification/image/" + uriID));
                resultUri = "content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification/image/"+uriID;
            }
        }
        else {
            NSLog.v(TAG,"already cached add one uri list, uriID="+uriID);
            Uri nUri = Uri.parse("content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification/image/" + uriID);
            // Only the all-images list is updated on a hit, and only if the URI is not already
            // there.
            if (!allImageUris.contains(nUri)) {
                allImageUris.add(nUri);
            }
            resultUri = "content://com.samsung.accessory.goproviders.sanotificationservice.panel_notification/image/" + uriID;
        }
        return resultUri;
    }

    /**
     * One JSON object per RemoteInput, in the same order as the array.
     */
    private static JSONArray buildRemoteInputArray(RemoteInput[] remoteInputs)
            throws JSONException {
        JSONArray remoteInputArray = new JSONArray();
        for (RemoteInput aRemoteInput : remoteInputs) {
            remoteInputArray.put(buildRemoteInput(aRemoteInput));
        }
        return remoteInputArray;
    }

    private static JSONObject buildRemoteInput(RemoteInput remoteInput) throws JSONException {
        JSONObject remoteInputJson = new JSONObject();
        // A RemoteInput without a label is sent with an empty label.
        CharSequence label = remoteInput.getLabel();
        remoteInputJson.put(REMOTEINPUT_LABEL, label != null ? label.toString() : "");
        remoteInputJson.put(REMOTEINPUT_KEY, remoteInput.getResultKey());
        // Sent as 1 or 0, not as a JSON boolean.
        remoteInputJson.put(REMOTEINPUT_ALLOW_FREE_INPUT, remoteInput.getAllowFreeFormInput() ? 1 : 0);

        CharSequence[] choices = remoteInput.getChoices();
        // The choices key is omitted when there are no preset choices. Each choice is flattened to
        // a plain string, so any text styling is lost.
        if (choices != null) {
            JSONArray choiceArray = new JSONArray();
            for (CharSequence aChoice : choices) {
                choiceArray.put(aChoice.toString());
            }
            remoteInputJson.put(REMOTEINPUT_CHOICES, choiceArray);
        }

        return remoteInputJson;
    }

    /**
     * Returns the bitmap as Base64 text of a PNG. The quality of 100 has no effect on lossless
     * PNG, and DEFAULT inserts line breaks. The finally block recycles the bitmap even when
     * encoding fails, so the caller's Bitmap cannot be drawn afterwards. A null bitmap is logged
     * and yields null.
     */
    private static String encodeBitmap(Bitmap bitmap) {
        String encoded;
        if (bitmap == null) {
            NSLog.e(TAG, "decoding bitmap failed.");
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } finally {
            bitmap.recycle();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * Turns each page Notification into one JSON object, in list order. Text extras go through
     * CommonUtil.makeHtmlString(obj, true), bitmaps and resource icons become cached image URIs,
     * and wearable-extender settings are copied last. resultURI is shared across the steps but
     * reassigned before each check, so a URI from an earlier image never lands under another key.
     */
    private void pagesToJson(List<Notification> wearablePages, JSONObject json, String packageName) throws JSONException {
        String resultURI = null;
        if (wearablePages != null && wearablePages.size() > 0) {
            JSONArray pagesArray = new JSONArray();
            for (Notification noti : wearablePages) {
                NSLog.d(TAG, "[Page TO JSON ]#n");
                // A page with no extras still yields an object holding the extender fields below.
                Bundle extras = NotificationCompat.getExtras(noti);
                JSONObject pageJson = new JSONObject();
                if (extras != null) {
                    if (extras.containsKey(NotificationCompat.EXTRA_TITLE)) {
                        NSLog.d(TAG, "EXTRA_TITLE exist");
                        java.lang.Object title_obj = extras.get(NotificationCompat.EXTRA_TITLE);
                        if (title_obj != null) {
                            String title = CommonUtil.makeHtmlString(title_obj, true);
                            pageJson.put(EXTRA_TITLE, title);
                        }
                    }
                    if (extras.containsKey(Notification.EXTRA_TITLE_BIG)) {
                        NSLog.d(TAG, "EXTRA_TITLE_BIG exist");
                        java.lang.Object title_obj = extras.get(Notification.EXTRA_TITLE_BIG);
                        if (title_obj != null) {
                            String big_title = CommonUtil.makeHtmlString(title_obj, true);
                            pageJson.put(EXTRA_TITLE_BIG, big_title);
                        }
                    }
                    if (extras.containsKey(NotificationCompat.EXTRA_TEXT) && extras.get(NotificationCompat.EXTRA_TEXT) != null) {
                        NSLog.d(TAG, "EXTRA_TEXT exist");
                        java.lang.Object text_obj = extras.get(NotificationCompat.EXTRA_TEXT);
                        if (text_obj != null) {
                            String text = CommonUtil.makeHtmlString(text_obj, true);
                            pageJson.put(EXTRA_TEXT, text);
                        }
                    }

                    if (extras.containsKey(Notification.EXTRA_BIG_TEXT) && extras.get(Notification.EXTRA_BIG_TEXT) != null) {
                        NSLog.d(TAG, "EXTRA_BIG_TEXT exist");
                        java.lang.Object big_text_obj = extras.get(Notification.EXTRA_BIG_TEXT);
                        if (big_text_obj != null) {
                            String big_text = CommonUtil.makeHtmlString(big_text_obj, true);
                            pageJson.put(EXTRA_BIG_TEXT, big_text);
                            NSLog.d(TAG, "[Extra big Text : ] length:" + big_text.length());
                        }
                    }

                    if (extras.containsKey(NotificationCompat.EXTRA_PICTURE)) {
                        NSLog.d(TAG, "EXTRA_PICTURE exist");
                        // The picture extra is read as a Bitmap parcelable and converted to bytes
                        // before caching.
                        resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte((Bitmap)extras.getParcelable(NotificationCompat.EXTRA_PICTURE)));
                        if (resultURI != null)
                            pageJson.put(EXTRA_PICTURE_URI, resultURI);
                    }

                    if (extras.containsKey(Notification.EXTRA_LARGE_ICON_BIG)) {
                        NSLog.d(TAG, "EXTRA_LARGE_ICON_BIG exist");
                        resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte((Bitmap)extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG)));
                        if (resultURI != null)
                            pageJson.put(EXTRA_LARGE_ICON_BIG_URI, resultURI);
                    }

                    if (extras.containsKey(NotificationCompat.EXTRA_LARGE_ICON)) {
                        NSLog.d(TAG, "EXTRA_LARGE_ICON exist");
                        resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte((Bitmap)extras.getParcelable(NotificationCompat.EXTRA_LARGE_ICON)));
                        NSLog.d(TAG, "EXTRA_SMALL_ICON from parcelable -> Bitmap");
                        if (resultURI != null)
                            pageJson.put(EXTRA_LARGE_ICON_URI, resultURI);
                    }

                    if (extras.containsKey(NotificationCompat.EXTRA_SMALL_ICON)) {
                        NSLog.d(TAG, "EXTRA_SMALL_ICON exist");
                        // The small icon is stored as an int resource id, where 0 means none. A
                        // non-zero id is resolved in packageName's resources, and a missing
                        // resource is only logged.
                        if (extras.getInt(Notification.EXTRA_SMALL_ICON)!= 0) {
                            byte[] packageResource = ImageUtil.getPackageResource(context, packageName, extras.getInt(Notification.EXTRA_SMALL_ICON));
                            if (packageResource != null) {
                                resultURI = getCachedImageUri(packageResource);
                                if (resultURI != null)
                                    pageJson.put(EXTRA_SMALL_ICON_URI, resultURI);
                            } else {
                                NSLog.e(TAG, "EXTRA_SMALL_ICON is null");
                            }
                        }
                        else {
                            NSLog.d(TAG, "EXTRA_SMALL_ICON is 0");
                        }
                    }
                }

                NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(noti);
                NSLog.d(TAG, "getStartScrollBottom() : " + wearableExtender.getStartScrollBottom());
                // start_scroll_bottom and hint_hide_icon are written for every page, even when
                // false.
                pageJson.put(START_SCROLL_BOTTOM, wearableExtender.getStartScrollBottom());

                if (wearableExtender.getBackground() != null) {
                    NSLog.d(TAG, "background exist");
                    resultURI = getCachedImageUri(ImageUtil.convertBitmapToByte(wearableExtender.getBackground()));
                    if (resultURI != null)
                        pageJson.put(WEARABLE_BACKGROUND_URI, resultURI);
                }

                // A content icon id of 0 means none. Any other id is resolved from packageName's
                // resources.
                if (wearableExtender.getContentIcon() != 0) {
                    NSLog.d(TAG, "getContentIcon exist" + wearableExtender.getContentIcon());
                    resultURI = getCachedImageUri(ImageUtil.getPackageResource(context, packageName, wearableExtender.getContentIcon()));
                    if (resultURI != null) {
                        pageJson.put(CONTENT_ICON_URI, resultURI);
                    }
                }

                NSLog.d(TAG, "getHintHideIcon exist" + wearableExtender.getHintHideIcon());
                pageJson.put(HINT_HIDE_ICON, wearableExtender.getHintHideIcon());

                // -1 is the extender's "no content action" value, so the key is written only for a
                // real action index.
                if (wearableExtender.getContentAction() != -1) {
                    NSLog.d(TAG, "getContentAction exist" + wearableExtender.getContentAction());
                    pageJson.put(CONTENT_ACTION, wearableExtender.getContentAction());
                }

                pagesArray.put(pageJson);
            }
            json.put(PAGE, pagesArray);
            NSLog.v(TAG, "[Page TO JSON ]# END");
        }
    }
    /**
     * Returns a new list, so callers can neither modify nor see later changes to the builder's own
     * list.
     */
    public List<Uri> getImageForSendUris() {
        return getCopy(imageUris);
    }

    public List<Uri> getAllImageUris() {
        return getCopy(allImageUris);
    }

    /**
     * Null-tolerant copy: a null source gives an empty list rather than null.
     */
    private List<Uri> getCopy(List<Uri> list) {
        List<Uri> newList = new ArrayList<Uri>();
        if (list != null)
            newList.addAll(list);
        return newList;
    }
}
