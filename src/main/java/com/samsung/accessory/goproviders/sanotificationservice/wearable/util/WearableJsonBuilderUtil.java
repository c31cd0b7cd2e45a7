/*
 * Static helpers that turn notification data into JSON for wearable payloads.
 * buildRemoteInputArray converts each remote input into an object holding its label, result key, a
 * 0/1 free-form flag and any choices. buildExtraJson serializes priority, visibility, the style
 * name, a few extras and the wearable content action index into a string. getCopy returns a new
 * list with another list's elements.
 */
package com.samsung.accessory.goproviders.sanotificationservice.wearable.util;

import android.app.Notification;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.define.ActionConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearableJsonBuilderUtil {

    /**
     * remoteInputs must be non-null; an empty array gives an empty JSON array, with entries in
     * input order.
     */
    public static JSONArray buildRemoteInputArray(final RemoteInput[] remoteInputs) throws JSONException {
        // remoteInput
        final JSONArray remoteInputArray = new JSONArray();
        for (RemoteInput remoteInput : remoteInputs) {
            remoteInputArray.put(buildRemoteInput(remoteInput));
        }
        return remoteInputArray;
    }

    private static JSONObject buildRemoteInput(final RemoteInput remoteInput) throws JSONException {
        final JSONObject inputJson = new JSONObject();
        inputJson.put(ActionConstants.REMOTE_INPUT_LABEL, NotiUtil.emptyIfNull(remoteInput.getLabel()).toString());
        inputJson.put(ActionConstants.REMOTE_INPUT_KEY, remoteInput.getResultKey());
        // The free-form flag is sent as 1 or 0 rather than a boolean.
        inputJson.put(ActionConstants.REMOTE_INPUT_ALLOW_FREE_INPUT, remoteInput.getAllowFreeFormInput() ? 1 : 0);

        // Choices
        final CharSequence[] choices = remoteInput.getChoices();
        // The choices key is left out entirely when the input has no choices.
        if (choices != null) {
            final JSONArray choiceArray = new JSONArray();
            for (CharSequence choice : choices) {
                choiceArray.put(choice.toString());
            }
            inputJson.put(ActionConstants.REMOTE_INPUT_CHOICES, choiceArray);
        }

        return inputJson;
    }

    public static String buildExtraJson(Notification n) throws JSONException {
        JSONObject jsonExtra = new JSONObject();

        jsonExtra.put(ActionConstants.PRIORITY, n.priority);
        // On Lollipop and later, real visibility and extras are sent; below it, visibility is
        // fixed at 0 and extras are not read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jsonExtra.put(ActionConstants.VISIBILITY, n.visibility);
            Bundle extras = NotificationCompat.getExtras(n);
            if (extras != null) {
                // style
                String style = extras.getString(Notification.EXTRA_TEMPLATE);
                String mIndex = extras.getString("mIndex");
                if (style != null) {
                    // The template is a class name such as
                    // "android.app.Notification$BigTextStyle"; the part after '$' is sent as the
                    // style, here "BigTextStyle". A template without '$' is sent as it is.
                    String[] split = style.split("\\$");
                    style = split.length > 1 ? split[1] : style;

                    if (style != null && style.length() > 0) {
                        jsonExtra.put(ActionConstants.STYLE, style);
                    }
                }
                if(mIndex != null){
                    jsonExtra.put("mIndex", mIndex);
                }
                // The value is copied as stored in the bundle, whatever its type.
                if (extras.containsKey("line.chat.id")) {
                    jsonExtra.put("chatId", extras.get("line.chat.id"));
                }
            }
        }else{
            jsonExtra.put(ActionConstants.VISIBILITY, 0);
        }

        int contentIndex = new NotificationCompat.WearableExtender(n).getContentAction();
        // The index is sent only when set, so index 0 is included and an unset index is omitted.
        if (contentIndex != NotificationCompat.WearableExtender.UNSET_ACTION_INDEX) {
            jsonExtra.put("content_action", contentIndex);
        }
        jsonExtra.put("version", 1);

        return jsonExtra.toString();
    }


    /**
     * A null input gives an empty list; the result is a separate list, though the Uri elements are
     * shared.
     */
    public static List<Uri> getCopy(List<Uri> temp) {
        List<Uri> isCont = new ArrayList<>();
        if (temp != null) {
            isCont.addAll(temp);
        }
        return isCont;
    }
}
