/*
 * Pulls displayed text out of a notification's RemoteViews by reading the hidden mActions list
 * through reflection and re-reading each action from a Parcel. Both entry points prefer
 * bigContentView over contentView. parse fills two caller-owned buffers, a title line and a
 * newline-separated body, by matching setText actions against a fixed list of internal view ids.
 * parseForCustom collects every non-empty setText value, whatever its view, into a JSON array
 * stored on a NotificationUnit's extra extender. Both read a setText action as: tag, method name,
 * one skipped int, the CharSequence, then the view id.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseAlgorithm {

    private static final String TAG = "ParseAlgorithm";
    /**
     * Only read, never reassigned; each parse call reads its views afresh.
     */
    private final Notification notification;
    /**
     * Order matters: parse walks these names in sequence, so earlier names claim line2 first, and
     * "title" is the only name that fills line1. Each name is looked up as a field of
     * com.android.internal.R$id, and a name missing on a device is skipped.
     */
    private final String[] viewNameToBeParsed = {
            "title",
            "text2",					/** 큰 텍스트를 보여주는 UI 요소 */

            "inbox_text0",
            "inbox_text1",
            "inbox_text2",
            "inbox_text3",
            "inbox_text4",
            "inbox_text5",				/** Inbox 양식의 UI 요소 */
            "inbox_text6",
            "inbox_more",

            "big_text",
            "text",						/** 기타 작은 메시지 UI 요소 */
    };

    public ParseAlgorithm(Notification noti) {
        notification = noti;
    }

    /**
     * Clears and refills both buffers: line1 gets the title text and line2 gets body texts, each
     * followed by a newline. Null buffers leave everything untouched, and if the views or mActions
     * cannot be read, both buffers stay empty.
     */
    public void parse(StringBuffer line1, StringBuffer line2) {
        NSLog.d(TAG, "parse()");
        if(line1 == null || line2 == null) {
            NSLog.e(TAG, "parse() - Either line1 or line2 is null, returning");
            return;
        } else {
            line1.setLength(0);
            line2.setLength(0);
        }

        try {
            RemoteViews views;
            if (notification.bigContentView != null) {
                views = notification.bigContentView;
            } else {
                views = notification.contentView;
            }

            if (views == null) {
                NSLog.e(TAG, "parse() - RemoteViews is null!");
                return;
            }

            Field field;
            // Before API 21 mActions is looked up on the views object's own class; from 21 on, it
            // is looked up one level up, on the superclass.
            if(Build.VERSION.SDK_INT < 21) {
                field = views.getClass().getDeclaredField("mActions");
            } else {
                Class clazz = views.getClass().getSuperclass();
                field = clazz.getDeclaredField("mActions");
            }

            field.setAccessible(true);
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);

            for (int j = 0; j < viewNameToBeParsed.length; j++) {
                try{
                    // Resolves the name to the platform's internal integer id; the class is looked
                    // up again on each pass of the outer loop.
                    Class<?> idClass = Class.forName("com.android.internal.R$id");
                    Field idField = idClass.getField(viewNameToBeParsed[j]);
                    int id = idField.getInt(null);

                    // Every action is scanned for each name, and a break ends the scan for that
                    // name once a text has been kept.
                    for (Parcelable p : actions) {
                        Parcel parcel = Parcel.obtain();

                        /** Avoid calling RemoteViews.Action#writeToParcel() if the bitmap is a recycled bitmap */
                        if(p instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap)p;
                            if (bitmap.isRecycled()) {
                                NSLog.v(TAG, " isRecycled:" + bitmap.isRecycled());
                                continue;
                            }
                        }

                        p.writeToParcel(parcel, 0);
                        parcel.setDataPosition(0);

                        // The 'type' tells us that the parcel
                        // contains what we want
                        int tag = parcel.readInt();

                        // Only actions whose first int is 2 are read further, as carrying a method
                        // name; all others are recycled and skipped.
                        if (tag != 2) {
                            parcel.recycle();
                            continue;
                        }

                        String methodName = parcel.readString();

                        if (methodName != null && methodName.equals("setText")) {
                            // Skips the int stored between the method name and the text without
                            // looking at it.
                            parcel.readInt();
                            CharSequence cs = TextUtils.CHAR_SEQUENCE_CREATOR
                                    .createFromParcel(parcel);
                            if (cs == null) {
                                /** Do nothing since there is nothing important */
                                parcel.recycle();
                                continue;
                            }
                            String value = cs.toString();

                            // The target view id follows the text in the parcel, so the text must
                            // be decoded before it can be matched.
                            int viewId = parcel.readInt();
                            if (id == viewId) {
                                NSLog.v(TAG, " View matched  "+ viewNameToBeParsed[j]);
                                // Because of the break, only the first matching title action is
                                // appended to line1.
                                if (viewNameToBeParsed[j].equalsIgnoreCase("title")) {
                                    line1.append(value);
                                    parcel.recycle();
                                    break;
                                }

                                /** 비어 있지 않고 line2에 아직 없는 값만 추가한다. */
                                if (!value.equals("")
                                        && !line2.toString().contains(value + "\n")) {
                                    line2.append(value + "\n");
                                    parcel.recycle();
                                    break;
                                }
                                /** line1과 line2가 모두 없고, viewName이 "text"인 경우랑 빼고 무조건 빼줌 */
                                if (line1.length() == 0 && line2.length() == 0
                                        && (viewId == 2131099892)) {
                                    line2.append(value);
                                    parcel.recycle();
                                    break;
                                }
                            }
                        }
                        // Actions that did not end the scan are recycled here before the next one
                        // is examined.
                        parcel.recycle();
                    }
                } catch (RuntimeException rte) {
                    rte.printStackTrace();
                } catch (NoSuchFieldException nsfe) {
                    NSLog.e(TAG, "parse() - Do not have field : " + viewNameToBeParsed[j], nsfe);
                } catch (Exception e) {
                    NSLog.e(TAG, "parse() - Big Error accessing object!", e);
                }
            }
        } catch (RuntimeException rte) {
            rte.printStackTrace();
        } catch (Exception e) {
            NSLog.e(TAG, "parse() - Big Could not access mActions!", e);
        }
    }

    /**
     * Collects the text of every non-empty setText action into a "custom_texts" array, in action
     * order and with duplicates kept, inside the JSON held by sNotification's extra extender, then
     * writes the JSON back. The extender must hold a JSON object string, or the constructor throws
     * and nothing is stored.
     */
    public void parseForCustom(NotificationUnit sNotification) {
        NSLog.d(TAG, "parseForCustom()");

        try {
            RemoteViews views;
            if (notification.bigContentView != null) {
                views = notification.bigContentView;
            } else {
                views = notification.contentView;
            }

            if (views == null) {
                NSLog.e(TAG, "parseForCustom() - RemoteViews is null!");
                return;
            }

            NSLog.v(TAG, "parseForCustom() - getting mAction field in normal class");
            // getDeclaredField throws instead of returning null, so a missing field is caught
            // here and the superclass lookup runs.
            Field field = null;
            try {
                field = views.getClass().getDeclaredField("mActions");
            } catch (NoSuchFieldException nsfe) {
                field = null;
            }

            if (field == null) {
                NSLog.v(TAG, "parseForCustom() - getting mAction field in super class");
                Class clazz = views.getClass().getSuperclass();
                // If the superclass lacks the field too, getDeclaredField throws, and the outer
                // catch ends the method without touching the extender.
                field = clazz.getDeclaredField("mActions");
            }

            if (field == null) {
                NSLog.e(TAG, "parseForCustom() -Failed to get mAction in normal and super classes!");
                return;
            }

            field.setAccessible(true);
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);

            JSONObject json = new JSONObject(sNotification.getExtraExtender());
            JSONArray jsonArray = new JSONArray();
            int actionId = sNotification.getActions().size();
            NSLog.v(TAG, "parseForCustom() - action_id: " + actionId);

            for (Parcelable p : actions) {
                Parcel parcel = Parcel.obtain();
                p.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                NSLog.v(TAG, "parseForCustom() - action class: " + p.getClass());
                int tag = parcel.readInt();
                NSLog.v(TAG, "parseForCustom() - action tag: " + tag);

                // Decoded the same way as in parse: tag 2, the method name, a skipped int, then
                // the text. The trailing view id is not read, since no matching is done here.
                if (tag == 2) {
                    String methodName = parcel.readString();
                    if (methodName != null && methodName.equals("setText")) {
                        parcel.readInt();
                        CharSequence cs = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                        if (cs != null) {
                            String value = cs.toString();
                            if (!value.equals("")) {
                                NSLog.v(TAG, "parseForCustom() - custom textView parsed");
                                NSLog.v(TAG, "parseForCustom() - value: " + value);
                                jsonArray.put(value);
                            }
                        }
                    }
                }
                parcel.recycle();
            }
            // put replaces any earlier "custom_texts" entry, so {"a":1} becomes
            // {"a":1,"custom_texts":["Hi","There"]}, and a second call keeps only the newest
            // array.
            json.put("custom_texts", jsonArray);
            sNotification.setExtraExtender(json.toString());

        } catch (Exception e) {
            NSLog.e(TAG, "parseForCustom() - Big Error while accessing object!", e);
        }
    }

}
