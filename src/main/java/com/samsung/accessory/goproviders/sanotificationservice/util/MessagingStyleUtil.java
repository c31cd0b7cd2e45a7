/*
 * Turns Android messaging-style notifications into data for a watch: the sender's profile picture
 * from the last message, an attached image for older watches, and a JSON form of the conversation
 * that can be parsed back. Each public entry point starts from a Notification or a
 * NotificationUnit and gets its MessagingStyle from
 * MessagingStyle.extractMessagingStyleFromNotification. It then works on that style's message
 * list, treating the final entry as the last message. Images are decoded to Bitmaps and passed
 * through ImageUtil.getB3ScaledPNGImage to get PNG bytes. getJSONObject writes per-message keys
 * "mSender", "mTimestamp" and "mText", and getMessagingStyleFromJson reads the same keys back.
 * Most failures are caught and logged, so callers get null or a partial result.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.Notification;
import android.app.Person;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.MessagingStyle;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.webpreview.WebPreviewUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingStyleUtil {
    private static final String TAG = "MessagingStyleUtil";

    public static MessagingStyle getNotificationMessagingStyle(Notification notification) {
        return MessagingStyle.extractMessagingStyleFromNotification(notification);
    }

    /**
     * Returns the final entry of the style's message list. Returns null when the notification has
     * no messaging style, the list is empty, or reading it throws.
     */
    public static NotificationCompat.MessagingStyle.Message getLastMessageFromNotification(Notification notification) {
        MessagingStyle style = getNotificationMessagingStyle(notification);
        try {
            if (style != null) {
                NSLog.d(TAG, "getSenderProfileImageFromLastMessage", "have MessagingStyle");
                List<NotificationCompat.MessagingStyle.Message> messages = style.getMessages();
                if(!messages.isEmpty()) {
                    return messages.get(messages.size()-1);
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the last message's sender to an android.app.Person and loads its icon through
     * ImageUtil.getBitmap. A null or already recycled bitmap is skipped. Returns scaled PNG bytes,
     * or null when there is no last message, no person, no usable icon, or an exception is caught.
     */
    public static byte[] getProfileImageFromLastMessage(Notification notification, Context context) {
        byte[] bImage = null;

        try {
            NotificationCompat.MessagingStyle.Message message = getLastMessageFromNotification(notification);
            if(message == null) {
                return null;
            }

            Person person = null;
            // The compat Person is checked first because toAndroidPerson is called on it.
            if(message.getPerson() != null) {
                person = message.getPerson().toAndroidPerson();
            }
            if(person != null) {
                Bitmap bitmap = ImageUtil.getBitmap(context, person.getIcon());
                if (bitmap != null && !bitmap.isRecycled()) {
                    NSLog.d(TAG, "getSenderProfileImageFromLastMessage",
                            "LargeIcon : " + bitmap.getWidth() + " / " + bitmap.getHeight());
                    bImage = ImageUtil.getB3ScaledPNGImage(bitmap);
                    if (bImage != null) {
                        return bImage;
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.toString());
            e.printStackTrace();
        }
        return bImage;
    }

    /**
     * Returns null below API 28 (P), because the decoding path uses ImageDecoder. It tries the
     * last message first, and falls back to the one before it only when both share a timestamp.
     * For example, with timestamps [1000, 2000, 2000] and a text-only last message, an image on
     * the 2000 entry is returned; if that entry were at 1500, the result is null.
     */
    public static byte[] getBigPictureImageForLegacyWatch(Notification notification, String pkgName, Context context) {
        if (!isSupportExtractImageFromAppUri()) {
            return null;
        }

        byte[] bImage = null;
        try {
            NSLog.d(TAG, "getBigPictureImageForLegacyWatch", ">>> Enter <<<");
            MessagingStyle style = getNotificationMessagingStyle(notification);
            if (style != null) {
                List<NotificationCompat.MessagingStyle.Message> list = style.getMessages();
                if (!list.isEmpty()) {
                    NotificationCompat.MessagingStyle.Message message = list.get(list.size() - 1);
                    if(message == null) {
                        return null;
                    }
                    bImage = getImageFromMessage(pkgName, message, context);
                    if (bImage != null) {
                        NSLog.d(TAG, "getBigPictureImageForLegacyWatch", "last message have Image");
                    } else if (list.size() >= 2) {
                        message = list.get(list.size() - 2);
                        // Equal timestamps are taken to mean the two messages were posted
                        // together, so the image of the earlier one still belongs to the newest
                        // post.
                        if(isSameTimeMessages(list.get(list.size() - 1), message)) {
                            bImage = getImageFromMessage(pkgName, message, context);
                            if (bImage != null) {
                                NSLog.d(TAG, "getBigPictureImageForLegacyWatch",
                                        "last - 1 message have Image");
                            }
                        }
                    }
                }
            } else {
                NSLog.d(TAG, "getBigPictureImageForLegacyWatch", "not a messaging style.");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getBigPictureImageForLegacyWatch", e.getMessage());
        }
        return bImage;
    }

    /**
     * Compares the millisecond timestamps exactly. If either message is null, the result is false.
     */
    private static boolean isSameTimeMessages(NotificationCompat.MessagingStyle.Message message1, NotificationCompat.MessagingStyle.Message message2) {
        boolean retVal = false;
        if(message1 != null && message2 != null) {
            NSLog.i(TAG, "isSameTimeMessages", message1.getTimestamp() + "/" + message2.getTimestamp());
            if (message1.getTimestamp() == message2.getTimestamp()) {
                retVal = true;
            }
        }
        return retVal;
    }

    public static boolean isSupportExtractImageFromAppUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Accepts any MIME type containing "image/", such as "image/png" or "image/jpeg". A null type
     * gives false.
     */
    private static boolean isSupportImageFormat(String type) {
        if(type != null && type.contains("image/")) {
            NSLog.i(TAG, "isSupportImageFormat", "type : " + type);
            return true;
        }
        return false;
    }

    /**
     * The message must not be null, since its MIME type is read before any check. Returns null for
     * non-image types without touching the URI.
     */
    public static byte[] getImageFromMessage(String pkgName, NotificationCompat.MessagingStyle.Message message, Context context) {
        byte[] bImage = null;
        NSLog.d(TAG, "getImageFromMessage", "image type : " + message.getDataMimeType());
        if(isSupportImageFormat(message.getDataMimeType())) {
            bImage = getImageFromAppResource(pkgName, message.getDataUri(), context);
        }

        return bImage;
    }

    /**
     * Creates a context for the posting app's package, so its content resolver opens the URI on
     * that package's behalf. Any exception, such as an unknown package or a decode failure, is
     * logged and gives null.
     */
    private static byte[] getImageFromAppResource(String packageName, Uri uri, Context context) {
        byte[] bRet = null;
        try {
            NSLog.d(TAG, "getImageFromAppResource", ">>> Enter <<<");
            Context appContext = context.createPackageContext(packageName, Context.MODE_PRIVATE);
            ContentResolver resolver = appContext.getContentResolver();
            if(resolver != null) {
                ImageDecoder.Source source = ImageDecoder.createSource(resolver, uri);
                if(source != null) {
                    Bitmap bitmap = ImageDecoder.decodeBitmap(source);
                    if(bitmap != null && !bitmap.isRecycled()) {
                        NSLog.i(TAG, "getImageFromAppResource",
                                "size : " + bitmap.getWidth() + " / " + bitmap.getHeight());
                        bRet = ImageUtil.getB3ScaledPNGImage(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "getImageFromAppResource", e.getMessage());
        }
        return bRet;
    }

    /**
     * The style taken from the unit is used directly, so the unit must carry one. Name and title
     * keys are left out when null. Image URIs are paired with messages by index: with three
     * messages and one URI, only the first message can get image fields. Historic messages never
     * get a URI.
     */
    public static JSONObject getJsonFromMessagingStyle(NotificationUnit notificationUnit) {
        MessagingStyle style = notificationUnit.getMessagingStyle();
        List<NotificationCompat.MessagingStyle.Message> messages = style.getMessages();
        List<NotificationCompat.MessagingStyle.Message> conversationList = style.getHistoricMessages();
        CharSequence userDisplayName = style.getUserDisplayName();
        CharSequence conversationTitle = style.getConversationTitle();
        List<String> messagingStyleImageUris = notificationUnit.getMessagingStyleImageUris();
        JSONObject jsonObject = new JSONObject();
        if (userDisplayName != null) {
            try {
                jsonObject.put("user_display_name", userDisplayName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (conversationTitle != null) {
            try {
                jsonObject.put("conversation_title", conversationTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray messagesArray = new JSONArray();
        NSLog.d(TAG, "getJsonFromMessagingStyle", "messagingStyleUris.size : " + messagingStyleImageUris.size());
        for (int i = 0; i < messages.size(); i++) {
            String uri = null;
            // A shorter URI list is allowed; messages past its end get a null URI.
            if(messagingStyleImageUris.size() > i) {
                uri = messagingStyleImageUris.get(i);
            }
            JSONObject messageJson = getJSONObject(messages.get(i), uri);
            messagesArray.put(messageJson);
        }
        try {
            jsonObject.put("messages", messagesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray =  new JSONArray();
        for (int j = 0; j < conversationList.size(); j++) {
            // A null URI means historic entries carry only sender, timestamp and text.
            JSONObject message = getJSONObject(conversationList.get(j), null);
            jsonArray.put(message);
        }
        try {
            jsonObject.put("historicMessages", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NSLog.d2(TAG, "getJsonFromMessagingStyle", "messagingStyle toJson [" + jsonObject.toString() + "]");
        return jsonObject;
    }

    /**
     * Reads back the name, the title and the "messages" array. Historic messages and image fields
     * are not restored. Each part has its own try, so a missing title does not stop the messages
     * from loading. If "user_display_name" is absent, the style keeps an empty name.
     */
    public static MessagingStyle getMessagingStyleFromJson(JSONObject object) {
        NSLog.d2(TAG, "getMessagingStyleFromJson");
        MessagingStyle ret = new MessagingStyle("");
        try {
            // The user display name is restored by rebuilding the style with it, before any other
            // field is set.
            String user_display_name = object.getString("user_display_name");
            ret = new MessagingStyle(user_display_name);
        } catch (JSONException e) {
            NSLog.e(TAG, "getMessagingStyleFromJson", e.getMessage());
        }

        try {
            String conversation_title = object.getString("conversation_title");
            ret.setConversationTitle(conversation_title);
        } catch (JSONException e) {
            NSLog.e(TAG, "getMessagingStyleFromJson", e.getMessage());
        }

        try {
            JSONArray jsonArray = object.getJSONArray("messages");
            if (jsonArray != null) {
                NSLog.d(TAG, "getMessagingStyleFromJson", "messages size : " +  jsonArray.length());
                NSLog.d2(TAG, "getMessagingStyleFromJson", "messages list : " +  jsonArray);
                // A JSONException on one entry, such as a missing "mSender", ends the loop there.
                // Messages added before that entry are kept.
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject m  = jsonArray.getJSONObject(i);

                    String mSender = m.getString("mSender");
                    long mTimestamp = m.getLong("mTimestamp");
                    String mText = m.getString("mText");
                    // The sender is restored as a plain string through the compat Message
                    // constructor, not as a Person.
                    ret.addMessage(new NotificationCompat.MessagingStyle.Message(mText, mTimestamp, mSender));
                }
            }
        } catch (JSONException e) {
            NSLog.e(TAG, "getMessagingStyleFromJson", e.getMessage());
        }
        NSLog.d2(TAG, "getMessagingStyleFromJson", ret.toString());
        return ret;
    }

    /**
     * Fills fields only when the message has a Person. Otherwise it returns an empty object, and
     * getMessagingStyleFromJson stops reading messages at such an entry.
     */
    public static JSONObject getJSONObject(NotificationCompat.MessagingStyle.Message message, String uri) {
        JSONObject json = new JSONObject();
        try {
            if(message != null && message.getPerson() != null) {
                json.put("mSender", message.getPerson().getName());
                json.put("mTimestamp", message.getTimestamp());
                String mText = message.getText().toString();
                // The web preview level comes from the DeviceStatus singleton. A level above zero
                // rewrites the text through WebPreviewUtil; zero or below leaves it unchanged.
                int level = DeviceStatus.getInstance().getWebPreviewLevel();
                if( level > 0) {
                    mText = WebPreviewUtil.updateTextWithWebPreviewData(mText, level);
                }
                json.put("mText", mText);

                // Image fields need both a paired URI and an image MIME type. "mDataUri" holds the
                // URI passed in, not the message's own data URI.
                if(uri != null && isSupportImageFormat(message.getDataMimeType())) {
                    json.put("mDataMimeType", message.getDataMimeType());
                    json.put("mDataUri", uri);
                }
            }
        } catch (JSONException e) {
            NSLog.d(TAG, "JSONException: " +  e.getMessage());
        }
        return json;
    }
}
