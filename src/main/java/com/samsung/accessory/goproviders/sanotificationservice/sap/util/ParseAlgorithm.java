/*
 * Extracts notification text by reading the private action list of the notification's RemoteViews
 * through reflection, preferring the expanded view over the normal one. Each action is written
 * into a Parcel and read back, and only reflection actions whose method name is setText are kept.
 * The code assumes this field order after the tag: method name, one int, the CharSequence, then
 * the view id int. parse matches each text against a fixed list of framework view ids, putting the
 * title in line1 and other texts, without repeats, in line2. parseForCustom keeps every non-empty
 * text in order as a JSON array on the NotificationUnit. Both methods catch and log every
 * exception, so callers get partial or empty results rather than an error.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.gearoplugin.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses notification text out of the RemoteViews actions of a notification.
 */
public class ParseAlgorithm {
    private static final String TAG = "ParseAlgorithm";
    /**
     * The outer loop follows this order, so the texts in line2 appear in this order, not in action
     * order. Each name must be a field of the framework's internal id class; if it is not,
     * getField throws and only that name is skipped.
     */
    private static final String[] viewNameToBeParsed = { "title", "text2", "inbox_text0", "inbox_text1",
            "inbox_text2", "inbox_text3", "inbox_text4", "inbox_text5", "inbox_text6", "inbox_more", "big_text",
            "text" };



    /**
     * Parse message.
     *
     * The title goes into line1, the other text views into line2.
     */
    public static void parse(Notification sbn, StringBuffer line1, StringBuffer line2) {
        // The buffers belong to the caller; if either is null, both are left as they were.
        if (line1 == null || line2 == null) {
            NSLog.e(TAG, "parse","Either line1 or line2 is null, returning");
            return;
        }

        // Clears the buffers so text from a previous call does not carry over.
        line1.setLength(0);
        line2.setLength(0);
        RemoteViews remoteViews = null;
        Field field = null;

        try {
            remoteViews = sbn.bigContentView != null ? sbn.bigContentView : sbn.contentView;
            if (remoteViews == null) {
                NSLog.v(TAG, "parse", "RemoteViews is null!");
                return;
            }

            // The field is looked up on the direct superclass of the runtime class. If that class
            // does not declare it, getDeclaredField throws, the outer catch logs it and both
            // buffers stay empty.
            field = remoteViews.getClass().getSuperclass().getDeclaredField("mActions");
            field.setAccessible(true);
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(remoteViews);

            // The whole action list is scanned again for each view name, and each name adds at
            // most one text because every append ends that scan with a break.
            for (String viewName : viewNameToBeParsed) {
                if (actions == null || actions.size() <= 0) {
                    continue;
                }

                // An exception here ends only the current view name's scan, and the remaining
                // names are still tried.
                try {
                    for (Parcelable p : actions) {
                        Parcel parcel = Parcel.obtain();

                        if (p instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) p;

                            if (bitmap.isRecycled()) {
                                NSLog.v(TAG, "parse", "isRecycled: " + bitmap.isRecycled());
                                continue;
                            }
                        }

                        p.writeToParcel(parcel, 0);
                        // Rewinds to the start so the reads below begin at the action tag.
                        parcel.setDataPosition(0);

                        if (parcel.readInt() != 2) { // tag = TAG_REFLECTION_ACTION = 2
                            parcel.recycle();
                            continue;
                        }

                        String methodName = parcel.readString();

                        if (methodName == null || !methodName.equals("setText")) { // String = "setText"
                            parcel.recycle();
                            continue;
                        }

                        // The int is read only to move past it to the CharSequence.
                        int style = parcel.readInt();
                        CharSequence value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);

                        if (value == null) {
                            parcel.recycle();
                            continue;
                        }

                        String valueString = value.toString();
                        int actionId;
                        int id;
                        try {
                            // The int after the text is taken as the view id and compared with the
                            // framework id looked up for the current name.
                            actionId = parcel.readInt();
                            Class<?> clazz = Class.forName("com.android.internal.R$id");
                            id = clazz.getField(viewName).getInt(null);
                        } catch (Exception e) {
                            parcel.recycle();
                            // The parcel is recycled before rethrowing, and the per-name catch
                            // then logs the exception.
                            throw e;
                        }
                        if (id == actionId) {
                            NSLog.v(TAG, "parse","View matched " + viewName);

                            // Only the first matching title is kept, because the break ends the
                            // scan for this name.
                            if (viewName.equalsIgnoreCase("title")) {
                                line1.append(valueString);
                                parcel.recycle();
                                break;
                            }

                            // Wrapping both sides in newlines matches whole lines only. For
                            // example, if line2 is "Hi\n", another "Hi" is skipped, "H" is not
                            // treated as part of it, and "Hey" makes line2 "Hi\nHey\n".
                            if (!valueString.equals("") && !("\n" + line2).contains("\n" + valueString + "\n")) {
                                line2.append(valueString + "\n");
                                parcel.recycle();
                                break;
                            }

                            // This fallback runs only while both buffers are still empty, and it
                            // appends the text without the trailing newline.
                            if (line1.length() == 0 && line2.length() == 0 && id == R.color.category_watch_face_list_title_color) {
                                line2.append(valueString);
                                parcel.recycle();
                                break;
                            }
                        }

                        // A parcel whose action did not match is recycled here before the next
                        // action.
                        parcel.recycle();
                    }
                } catch (Exception e) {
                    NSLog.e(TAG, "parse", e.getMessage());
                }
            }
        } catch (Exception e) {
            NSLog.e(TAG, "parse", e.getMessage());
        }
    }

    /**
     * It is for Custom apps which need special parse.
     */
    public static void parseForCustom(Notification sbn, NotificationUnit notificationUnit) {
        RemoteViews remoteViews;
        Field field;

        try {
            remoteViews = sbn.bigContentView != null ? sbn.bigContentView : sbn.contentView;
            if (remoteViews == null) {
                NSLog.v(TAG, "parseForCustom", "RemoteViews is null!");
                return;
            }

            NSLog.v(TAG, "parseForCustom", "getting mAction field in normal class");
            // getDeclaredField throws rather than returning null when the field is absent, so a
            // missing field is mapped to null here before the superclass lookup below.
            try {
                field = remoteViews.getClass().getDeclaredField("mActions");
            } catch (NoSuchFieldException e) {
                field = null;
            }

            if (field == null) {
                NSLog.v(TAG, "parseForCustom", "getting mAction field in super class");
                field = remoteViews.getClass().getSuperclass().getDeclaredField("mActions");
            }

            if (field == null) {
                NSLog.e(TAG, "parseForCustom", "Failed to get mAction in normal and super classes!");
                return;
            }

            field.setAccessible(true);

            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(remoteViews);
            // The unit's extra extender must be JSON object text; otherwise the constructor throws
            // and the unit is left unchanged.
            JSONObject extraExtender = new JSONObject(notificationUnit.getExtraExtender());
            // Unlike parse, duplicates are kept and texts are not tied to any view id, so the
            // array holds every non-empty setText value in action order.
            JSONArray customTextViews = new JSONArray();

            NSLog.v(TAG, "parseForCustom", "actionId: " + notificationUnit.getActions().size());

            for (Parcelable p : actions) {
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0); // write the p to the parcel
                // Without the rewind, reads would start at the end of the written data.
                parcel.setDataPosition(0); // do not miss this

                NSLog.v(TAG, "parseForCustom", "action class: " + p.getClass());
                int tag = parcel.readInt();

                NSLog.v(TAG, "parseForCustom", "action tag: " + tag);

                if (tag != 2) { // tag = TAG_REFLECTION_ACTION = 2
                    parcel.recycle();
                    continue;
                }

                String methodName = parcel.readString();
                if (methodName == null || !methodName.equals("setText")) { // String = "setText"
                    parcel.recycle();
                    continue;
                }

                // The int is read only to move past it to the CharSequence.
                int style = parcel.readInt();
                CharSequence value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);

                if (value != null) {
                    String valueString = value.toString();

                    if (valueString.equals("")) {
                        parcel.recycle();
                        continue;
                    }

                    NSLog.v(TAG, "parseForCustom", "custom textView parsed");
                    NSLog.v(TAG, "parseForCustom","value: " + valueString);

                    customTextViews.put(valueString);
                }

                parcel.recycle();
            }

            // put replaces any earlier custom_texts value rather than adding to it.
            extraExtender.put("custom_texts", customTextViews);

            // The unit is written only after the whole loop succeeds, so an exception anywhere
            // leaves its extra extender as it was.
            notificationUnit.setExtraExtender(extraExtender.toString());
        } catch (Exception e) {
            NSLog.e(TAG, "parseForCustom", e.getMessage());
        }
    }

}
