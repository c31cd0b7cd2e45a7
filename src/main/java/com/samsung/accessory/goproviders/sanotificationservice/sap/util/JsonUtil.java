/*
 * Fills a NotificationUnit from the JSON string it carries, and writes image URI lists or single
 * strings back into a JSONObject, then re-serializes that object into the unit. Reads go through
 * lenient helpers that return a default when a key is missing or fails to read. Icon fields are
 * filled from the database image cache rather than from the JSON. On the write side, the unit's
 * JSON string is replaced with the object's text so the two stay in step.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.net.Uri;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.MessagingStyleUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * The unit's JSON string must parse. Any exception thrown while reading stops the remaining
     * fields, but the fields set before it stay as they are.
     */
    public static void updateSNotiFromJson(NotificationUnit notiInfo) {
        NSLog.v(TAG, "updateSNotiFromJson", ">>> Enter <<<");
        try {
            JSONObject jsonObj = new JSONObject(notiInfo.getJsonString());
            // The current id is the default, so a missing key keeps the id the unit already has.
            notiInfo.setNotificationId(getIntFromJson(jsonObj, "NOTIFICATION_ID", notiInfo.getNotificationId()));
            // The two-argument string read returns "" for a missing key, so these setters get an
            // empty string rather than null.
            notiInfo.setLaunchApplication(getStringFromJson(jsonObj, "NOTIFICATION_LAUNCH_INTENT"));

            //source type 3 carries the app icon as a byte array, source type 2 as a string
            if (notiInfo.getSourceType() == 3) {
                notiInfo.setThumbnail(getByteArrayFromJson(jsonObj, "NOTIFICATION_APP_ICON"));
            } else if (notiInfo.getSourceType() == 2) {
                notiInfo.setThumbnail(ConvertUtil.stringToByte(getStringFromJson(jsonObj, "NOTIFICATION_APP_ICON", null)));
            }

            notiInfo.setContentTitle(getStringFromJson(jsonObj, "CONTENT_TITLE"));
            notiInfo.setContentText(getStringFromJson(jsonObj, "CONTENT_TEXT"));

            // Each number selects the image slot that loadIconInfo fills for that URI key; empty
            // URIs are skipped there.
            loadIconInfo(notiInfo, 1, getStringFromJson(jsonObj, "SMALL_ICON_URI"));
            loadIconInfo(notiInfo, 2, getStringFromJson(jsonObj, "LARGE_ICON_URI"));
            loadIconInfo(notiInfo, 4, getStringFromJson(jsonObj, "BIG_PICTURE_URI"));

            notiInfo.setAddLine(getStringFromJson(jsonObj, "ADD_LINE"));
            notiInfo.setSummaryText(getStringFromJson(jsonObj, "SUMMARY_TEXT"));
            notiInfo.setBigText(getStringFromJson(jsonObj, "BIG_CONTENT_TEXT"));
            notiInfo.setBigContentTitle(getStringFromJson(jsonObj, "BIG_CONTENT_TITLE"));
            loadIconInfo(notiInfo, 3, getStringFromJson(jsonObj, "BIG_LARGE_ICON_URI"));

            notiInfo.setInfoText(getStringFromJson(jsonObj, "INFO_TEXT"));
            notiInfo.setSubText(getStringFromJson(jsonObj, "SUB_TEXT"));
            notiInfo.setAlertType(getIntFromJson(jsonObj, "NOTIFICATION_ALERT_TYPE", 0));
            notiInfo.setGroupKey(getStringFromJson(jsonObj, "GROUP_KEY"));

            // The has() guard leaves the existing associated id untouched when the key is absent,
            // instead of overwriting it with -1.
            if (jsonObj.has("ASSOCIATED_NOTI_ID")) {
                notiInfo.setAssociatedId(getIntFromJson(jsonObj, "ASSOCIATED_NOTI_ID", -1));
            }

            if (jsonObj.has("ASSOCIATED_NOTI_TAG")) {
                // The key is known to be present here, so the default is used only if reading the
                // value fails.
                notiInfo.setAssociatedTag(getStringFromJson(jsonObj, "ASSOCIATED_NOTI_TAG", "#%_VALUE_NULL_%#"));
            }

            if (jsonObj.has("NOTIFICATION_ALL_FLAG")) {
                // getInt is strict here: a value that can't be read as an int throws, and the
                // outer catch then stops all later fields.
                notiInfo.setAllFlag(jsonObj.getInt("NOTIFICATION_ALL_FLAG"));
            }

            if (jsonObj.has("NOTIFICATION_ACTION_LIST")) {
                // There are only three slots. An action_count above 3 throws
                // ArrayIndexOutOfBoundsException at the fourth pass, so a count of 5 adds the
                // first three actions and skips every field after this block.
                String[] actionItems = new String[]{"action_item1", "action_item2", "action_item3"};
                // The action list is read as a string and parsed again as its own object.
                JSONObject actionList = new JSONObject(getStringFromJson(jsonObj, "NOTIFICATION_ACTION_LIST"));
                int actionCount = actionList.getInt("action_count");
                for (int i = 0; i < actionCount; i++) {
                    // A missing slot within the count is skipped, so fewer actions than
                    // action_count may be added.
                    if (actionList.has(actionItems[i])) {
                        NotificationAction action = new NotificationAction();
                        action.fromJson(actionList.getJSONObject(actionItems[i]));
                        notiInfo.addAction(action);
                    }
                }
            }

            if (jsonObj.has("NOTIFICATION_EXTRA_EXTENDER")) {
                notiInfo.setExtraExtender(jsonObj.getString("NOTIFICATION_EXTRA_EXTENDER"));
            }

            if (jsonObj.has("NOTIFICATION_WEARABLE_EXTEND_JSON")) {
                notiInfo.setWearableExtender(jsonObj.getString("NOTIFICATION_WEARABLE_EXTEND_JSON"));
            }

            if (jsonObj.has("NOTIFICATION_ALL_IMAGE_LIST")) {
                ArrayList<Uri> allImageLists = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("NOTIFICATION_ALL_IMAGE_LIST");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a String; any other type throws ClassCastException,
                    // which the outer catch handles.
                    allImageLists.add(Uri.parse((String) jsonArray.get(i)));
                }
                notiInfo.setAllImageUris(allImageLists);
            }
            if (jsonObj.has("NOTIFICATION_IMAGE_FOR_SEND_LIST")) {
                ArrayList<Uri> imageForSendLists = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("NOTIFICATION_IMAGE_FOR_SEND_LIST");
                for (int i = 0; i < jsonArray.length(); i++) {
                    imageForSendLists.add(Uri.parse((String) jsonArray.get(i)));
                }
                notiInfo.setImageForSendUris(imageForSendLists);
            }

            if (jsonObj.has("NOTIFICATION_MESSAGING_STYLE")) {
                notiInfo.setMessagingStyle(MessagingStyleUtil.getMessagingStyleFromJson(jsonObj.getJSONObject("NOTIFICATION_MESSAGING_STYLE")));
            }

            if (jsonObj.has("[NS]extra_enable_panel_noti")) {
                NSLog.v(TAG, "jsonObj.getInt(BundleFields.EXTRA_ENABLE_PANEL_NOTI) : " + jsonObj.getInt("[NS]extra_enable_panel_noti"));
                // Only the value 1 turns routing on; any other integer sets it to false.
                notiInfo.setIsRouting(jsonObj.getInt("[NS]extra_enable_panel_noti") == 1);
            }

            if(jsonObj.has("NOTIFICATION_CATEGORY")) {
                notiInfo.setCategory(jsonObj.getString("NOTIFICATION_CATEGORY"));
            }
        } catch (Exception e) {
            NSLog.e(TAG, "updateSNotiFromJson", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty list, and otherwise one string entry per URI, in list
     * order.
     */
    private static JSONArray getAllImageUrisJson(List<Uri> allImageUri) {
        JSONArray jsonArray = null;
        if (allImageUri != null && !allImageUri.isEmpty()) {
            NSLog.v(TAG, "getAllImageUrisJson", "All imageUri list to bundle");

            jsonArray = new JSONArray();
            for (Uri image : allImageUri) {
                jsonArray.put(image.toString());
            }
        }

        return jsonArray;
    }

    /**
     * A JSONException is printed and the default is kept, so callers never see the failure.
     */
    private static int getIntFromJson(JSONObject jsonObject, String field, int defaultValue) {
        int value = defaultValue;
        if (jsonObject.has(field)) {
            try {
                value = jsonObject.getInt(field);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private static String getStringFromJson(JSONObject jsonObject, String field) {
        return getStringFromJson(jsonObject, field, "");
    }

    private static String getStringFromJson(JSONObject jsonObject, String field, String defaultValue) {
        String value = defaultValue;
        if (jsonObject.has(field)) {
            try {
                value = jsonObject.getString(field);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns an empty array when the key is missing or reading fails. A value that is neither a
     * String nor a byte[] throws ClassCastException, which this catch does not handle, so it
     * reaches the caller.
     */
    private static byte[] getByteArrayFromJson(JSONObject jsonObject, String field) {
        if (jsonObject.has(field)) {
            try {
                //the value may be stored either as a string or as a raw byte array
                if (jsonObject.get(field) instanceof String) {
                    return jsonObject.get(field).toString().getBytes(Charset.forName("UTF-8"));
                } else {
                    return (byte[]) jsonObject.get(field);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }

    /**
     * Fills an image slot only if the unit has no URI for it yet, and only if the cache holds
     * bytes for the URI. The URI is stored together with the image, so the slot is filled at most
     * once.
     */
    private static void loadIconInfo(NotificationUnit notiInfo, int type, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        NSLog.v(TAG, "loadIconInfo", "imageType: " + type + ", iconUri: " + uri);

        if (TextUtils.isEmpty(notiInfo.getIconUri(type))) {
            DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
            byte[] decodedBytes = dbProvider.getCachedImageByUri(Uri.parse(uri));
            if (decodedBytes != null) {
                // The first 5 cached bytes are dropped. For example, 105 cached bytes give a
                // 100-byte image. A cached array shorter than 5 bytes makes copyOfRange throw, and
                // updateSNotiFromJson catches that.
                notiInfo.setImage(type, Arrays.copyOfRange(decodedBytes, 5, decodedBytes.length));
                notiInfo.setImageUri(type, uri);
            } else {
                NSLog.v(TAG, "loadIconInfo", "getCachedImageByUri is empty");
            }
        }
    }

    /**
     * Writes both URI lists into the object. Each write that succeeds replaces the unit's JSON
     * string, so after both calls it reflects the two lists.
     */
    public static void updateImageUrisArrayToJsonObject(NotificationUnit notificationUnit, JSONObject colorIconInfo) {
        updateImageUrisArrayToJsonObject(notificationUnit, colorIconInfo, "NOTIFICATION_ALL_IMAGE_LIST", notificationUnit.getAllImageUris());
        updateImageUrisArrayToJsonObject(notificationUnit, colorIconInfo, "NOTIFICATION_IMAGE_FOR_SEND_LIST", notificationUnit.getImageForSendUris());
    }

    private static void updateImageUrisArrayToJsonObject(NotificationUnit notificationUnit, JSONObject colorIconInfo, String field, List<Uri> imageForSendArray) {
        // An empty list leaves the object and the unit's JSON untouched and only logs a warning.
        if (!imageForSendArray.isEmpty()) {
            JSONArray imageArray = getAllImageUrisJson(imageForSendArray);

            boolean isUpdate = false;
            try {
                colorIconInfo.put(field, imageArray);
                isUpdate = true;
            } catch (JSONException e) {
                //do nothing
            }
            // The unit's string is rewritten only after the put succeeds, so a failed put leaves
            // the earlier JSON in place.
            if (isUpdate) {
                notificationUnit.setJsonString(colorIconInfo.toString());
            }
        } else {
            NSLog.w(TAG, "updateImageUrisArrayToJsonObject", field + " imageUri list is empty");
        }
    }

    /**
     * Returns true when value is non-null and differs from the current value, with a missing key
     * counting as "". For example, passing "" for an absent key returns false and changes nothing.
     * The unit's string is re-serialized and true is returned even if the put itself threw.
     */
    static boolean updateStringToJsonObject(NotificationUnit src, JSONObject colorIconInfo, String field, String value) {
        if (colorIconInfo != null) {
            String existingValue = getStringFromJson(colorIconInfo, field);
            if (value != null && !value.equals(existingValue)) {
                NSLog.p(TAG, "updateStringToJsonObject", field + " updation to " + value);
                try {
                    colorIconInfo.put(field, value);
                } catch (JSONException e) {
                    NSLog.e(TAG, "updateStringToJsonObject", e.toString());
                }
                src.setJsonString(colorIconInfo.toString());
                return true;
            }
        } else {
            NSLog.e(TAG, "updateStringToJsonObject", "jsonObject is null!");
        }

        return false;
    }
}
