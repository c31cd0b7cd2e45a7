/*
 * Turns messages posted to a looper thread into work for the ForwardScheduler singleton. Most
 * messages carry a StatusBarNotification, a ready NotificationUnit or no payload at all. For a
 * forwarded notification, handleMessage calls createNotificationData. That method builds a
 * NotificationUnit from the StatusBarNotification: ids, flags, category, colour, an alert type
 * after the mute and package checks, and Knox sanitising. It then fills a JSON object with text,
 * icon, action, extender, image URI and messaging-style fields, stores the JSON string on the unit
 * and pushes the unit with the raw Notification. The jsonBuilder field is replaced at the start of
 * every message, and the action and extender helpers read it, so they only work inside
 * handleMessage.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.HostManagerConnection;
import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.define.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.others.AlertBuilder;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.others.WearableJsonBuilder;
import com.samsung.accessory.goproviders.sanotificationservice.sap.ForwardScheduler;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.UtilMessagingStyle;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's warning about a non-static Handler subclass; the handler keeps its context,
 * NotificationData and HostManagerConnection for as long as it lives.
 */
@SuppressLint("HandlerLeak")
public class NotificationIncomingHandler extends Handler {
    private static final String TAG = "NotiIncomingHandler";

    /**
     * Values of Message.what handled by the switch in handleMessage; any other value goes to the
     * default branch and on to Handler's own handleMessage.
     */
    private static final int MSG_NOTIFICATION_43_FORWARD = 1;
    private static final int MSG_NOTIFICATION_SYNC = 3;
    private static final int MSG_NLS_STARTED = 4;
    private static final int MSG_MAKE_ALERT_FOR_BLOCKED_APP = 5;
    private static final int MSG_FINISH_HANDLE_ACTIVE_NOTIFICATIONS = 6;
    private static final int MSG_PENDING_NOTIFICATION_SYNC = 7;

    private Context mContext = null;
    /**
     * Recreated at the top of every handleMessage call; addActionToNotificationUnit and
     * createNoti4Normal read it, so they must only run after that assignment.
     */
    private WearableJsonBuilder jsonBuilder = null;
    /**
     * Shared notification state supplied by the caller; used here for the mute request, the
     * blocked-app and socket checks, and the wearable manager in createNoti4Normal.
     */
    private NotificationData mNotificationData = null;
    private AlertBuilder mAlertBuilder = null;
    /**
     * Bound once in the constructor and later passed to NotiUtil.checkMuteSituation when each
     * notification unit is prepared.
     */
    private HostManagerConnection mHostManagerConnection;

    /**
     * The looper decides which thread runs handleMessage; the constructor itself runs on the
     * caller's thread and starts the host manager binding there.
     */
    public NotificationIncomingHandler(Looper looper, Context context,
                                       NotificationData notificationData) {
        super(looper);
        NSLog.d(TAG, "NotificationIncomingHandler");
        mContext = context;
        mNotificationData = notificationData;

        // AlertBuilder gets the application context rather than the passed context.
        mAlertBuilder = new AlertBuilder(mContext.getApplicationContext());
        mHostManagerConnection = new HostManagerConnection(context, 3);
        mHostManagerConnection.bindHostManager();
    }

    /**
     * Every branch runs inside one try block, so any exception is logged and the message is
     * dropped without a retry. This includes a ClassCastException from a wrong msg.obj type and
     * the JSONException thrown by createNotificationData.
     */
    public void handleMessage(Message msg) {
        try {
            // A new builder per message keeps the image URI lists it gathers tied to the current
            // message, not collected across messages.
            jsonBuilder = new WearableJsonBuilder(mContext);
            switch (msg.what) {
                case MSG_NOTIFICATION_43_FORWARD:
                    NSLog.i(TAG, "handleMessage() - MSG_NOTIFICATION_43_FORWARD");
                    // For this message obj must be a StatusBarNotification, and arg1 holds the
                    // channel alert value that later reaches NotiUtil.getAlertType as alertType.
                    StatusBarNotification sbn = (StatusBarNotification) msg.obj;
                    int channelAlert = msg.arg1;
                    createNotificationData(sbn, channelAlert);
                    break;
                case MSG_NOTIFICATION_SYNC:
                    NSLog.i(TAG, "handleMessage() - MSG_NOTIFICATION_SYNC");
                    // The sync message already carries a built NotificationUnit, so it is handed
                    // on unchanged with request code 10 and no raw Notification.
                    ForwardScheduler.getInstance().pushScheduler(
                            10,
                            null, (NotificationUnit) msg.obj, null, -1, -1, null
                    );
                    break;
                case MSG_NLS_STARTED:
                    NSLog.i(TAG, "handleMessage() - MSG_NLS_STARTED");
                    // The reason string passed here tells NotificationData which event caused the
                    // mute request.
                    mNotificationData.requestMutePhoneAlert("NLS_STARTED");
                    break;
                case MSG_MAKE_ALERT_FOR_BLOCKED_APP:
                    NSLog.i(TAG, "handleMessage() - MSG_MAKE_ALERT_FOR_BLOCKED_APP");
                    // The alert is built only when both checks pass; otherwise the message is
                    // consumed with no effect.
                    if (mNotificationData.isSupportBlockedAppNoti()
                        && mNotificationData.isSocketAvailable()) {
                        StatusBarNotification msg_obj = ((StatusBarNotification) msg.obj);
                        mAlertBuilder.makeAlert(msg_obj);
                    }
                    break;
                case MSG_FINISH_HANDLE_ACTIVE_NOTIFICATIONS:
                    NSLog.i(TAG, "handleMessage() - MSG_FINISH_HANDLE_ACTIVE_NOTIFICATIONS");
                    // Pushes request code 30 with no unit, notification or other payload.
                    ForwardScheduler.getInstance().pushScheduler(
                            30,
                            null, null, null, -1, -1, null
                    );
                    break;
                case MSG_PENDING_NOTIFICATION_SYNC:
                    NSLog.i(TAG, "handleMessage() - MSG_PENDING_NOTIFICATION_SYNC");
                    // This branch hands everything to the scheduler, which sends whatever it holds
                    // as pending.
                    ForwardScheduler.getInstance().SendPendingNotificationForSync();
                    break;
                default:
                    NSLog.d(TAG, "handleMessage() - default");
                    super.handleMessage(msg);
                    break;
            }
        } catch (Exception e) {
            NSLog.e(TAG, "handleMessage() - exception occurred! " + e.getMessage());
        }
    }

    /**
     * Last step of createNotificationData. It pushes request code 6 with the unit, whose JSON
     * string is already set, together with the original Notification, so the scheduler receives
     * both the parsed form and the source object.
     */
    private void pushSchedulerForParseAndForward(NotificationUnit sNotification, Notification noti) {
        NSLog.d(TAG, "pushSchedulerForParseAndForward() - noti : " + sNotification.getPackage());
        ForwardScheduler.getInstance().pushScheduler(6, null,
                sNotification, null, -1, -1, noti);
    }

    // make NotificationUnit basic information from StatusBarNotification
    private NotificationUnit prepareStatusNotificationUnit(StatusBarNotification sbn, int alertType) {
        // Returns null only when the StatusBarNotification has no Notification. Otherwise popup
        // starts as true and is cleared below on mute or on a zero alert type, unless the package
        // is exempt.
        Log.d(TAG, "prepareStatusNotificationUnit()");

        int userID = sbn.getUserId();
        // Negative ids such as UserHandle.USER_ALL (-1) become 0, so the Knox lookup and the unit
        // below use user 0 for notifications posted for all users.
        if (userID <= 0) {
            userID = 0;
        }

        NotificationUnit sNotification;
        Notification noti = sbn.getNotification();
        if (noti == null) {
            NSLog.d(TAG, "prepareStatusNotificationUnit() - sbn.getNotification() is null");
            sNotification = null;
        } else {
            // The high-priority flag is true only for exactly PRIORITY_HIGH (1); a PRIORITY_MAX
            // (2) notification gives false.
            sNotification = new NotificationUnit(sbn.getPackageName(), userID, noti.when,
                    sbn.getId(), sbn.getTag(), (sbn.getNotification().priority == Notification.PRIORITY_HIGH), null);

            // The window id is derived from the whole StatusBarNotification rather than from the
            // fields passed to the constructor.
            sNotification.setWindowID(sbn);

            // The following value will be changed appropriately.
            sNotification.setIsPopUp(true);

            // Notification.category exists from API 21, so on older releases the unit keeps its
            // default category.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String category = noti.category;
                NSLog.d(TAG, "prepareStatusNotificationUnit() - Notification category : " + category);
                if (category != null) {
                    sNotification.setCategory(category);
                }
            }

            int color = 0;
            // On releases at or below KITKAT the colour stays 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                color = noti.color;
            }
            sNotification.setColor(color);

            // Messaging style details are read only from API 24 (N); below that the unit's
            // messaging style is never set, and createNoti4Normal omits the key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UtilMessagingStyle utilMessagingStyle = new UtilMessagingStyle();
                sNotification.setMessagingStyle(utilMessagingStyle.getMessagingStyleDetails(noti));
            }

            // placeholder tag when the notification has none
            if (sNotification.getTag() == null)
                sNotification.setTag("#%_VALUE_NULL_%#");

            // Add group key
            sNotification.setGroupKey(NotificationCompat.getGroup(noti));

            // Add sort key
            sNotification.setSortKey(NotificationCompat.getSortKey(noti));

            //setAllFlag
            if (NotificationCompat.isGroupSummary(noti)) {
                // Writes into the caller's Notification object, so both the unit's flag copy and
                // the Notification pushed later carry the bit. For example, flags 0x10 on a group
                // summary become 0x210 (FLAG_GROUP_SUMMARY is 0x200).
                noti.flags |= Notification.FLAG_GROUP_SUMMARY;
            }
            sNotification.setAllFlag(noti.flags);
            NSLog.d(TAG, "prepareStatusNotificationUnit() - all flag = "
                    + sNotification.getAllFlag());

            // phone is in mute situation and user wants not to notify
            int checkedAlertType = 0;
            // checkedAlertType stays 0 whenever the phone is muted, because getAlertType is then
            // never called.
            boolean isMuted = false;
            if (mHostManagerConnection != null) {
                isMuted = NotiUtil.checkMuteSituation(mContext, mHostManagerConnection);
            }

            // Check alerts
            if (isMuted) {
                // A muted phone clears popup here, and the exempt-package check below can only
                // clear it, never set it back, so the exemption helps only unmuted notifications
                // whose alert type is 0.
                sNotification.setIsPopUp(false);
            } else {
                // Combines the StatusBarNotification with the channel alert value from msg.arg1.
                checkedAlertType = NotiUtil.getAlertType(sbn, alertType);
            }

            if (checkedAlertType == 0) {
                // do not alert considering mute situation, policy and user preference
                // except for the packages in the mute pending exception list
                if (PackageUtil.isContainPackage(sNotification.getPackage(), PackageList.MUTE_PENDING_EXCEPTION_PACKAGES) == false) {
                    sNotification.setIsPopUp(false);
                }
            }
            // The alert type is stored even when it is 0, and createNotificationData copies it
            // into NOTIFICATION_ALERT_TYPE.
            sNotification.setAlertType(checkedAlertType);
            sNotification.setSource(5);

        /* Check if KNOX application */
            if (PersonaManagerFactory.get().isKnoxUser(userID)) {
                // Knox sanitising is looked up per user id in the NotificationData singleton's
                // Knox map; a missing entry counts as not sanitised.
                Boolean isKnoxSanitized = (Boolean) NotificationData.getInstance().getKnoxHash().get(userID);
                if (isKnoxSanitized == null) isKnoxSanitized = false;
                sNotification.setIsKnoxSanitized(isKnoxSanitized);
                NSLog.d(TAG, "prepareStatusNotificationUnit() - isKnoxSanitized : " + isKnoxSanitized);
            /* Set sender-only flag for KNOX email notification */
                if (PackageUtil.isContainPackage(sbn.getPackageName(), PackageList.KNOX_EMAIL_PACKAGES)) {
                    // Packages in the Knox email list are always sanitised, whatever the map
                    // holds, and are also marked with the email flag.
                    sNotification.setIsKnoxSanitized(true);
                    sNotification.setIsSamsungEmail(true);
                }
            }
        }
        return sNotification;
    }

    /**
     * When the unit is Knox-sanitised, the text, icon, action, extender, image and messaging-style
     * steps are all skipped. The JSON then carries only category, all-flag, alert type, group key
     * and sort key. Nothing is pushed when prepareStatusNotificationUnit returns null.
     */
    private void createNotificationData(StatusBarNotification sbn, int alertType) throws JSONException {

        NSLog.d(TAG, "createNotificationData()");

        NotificationUnit sNotification = prepareStatusNotificationUnit(sbn, alertType);
        JSONObject jsonObj;

        if (sNotification != null) {
            jsonObj = new JSONObject();

            String category = sNotification.getCategory();
            // A null or empty category leaves NOTIFICATION_CATEGORY out of the JSON entirely.
            if (category != null && !category.equals("")) {
                jsonObj.put("NOTIFICATION_CATEGORY", category);
            }

            jsonObj.put("NOTIFICATION_ALL_FLAG", sNotification.getAllFlag());

            jsonObj.put("NOTIFICATION_ALERT_TYPE", sNotification.getAlertType());

            if (!sNotification.getIsKnoxSanitized()) {
                // With no extras, the text and icon fields are absent from the JSON, but
                // createNoti4Normal below still adds actions and extenders.
                Bundle extras = NotificationCompat.getExtras(sbn.getNotification());
                if (extras != null) {
                    jsonObj = createNoti4NormalExtra(jsonObj, extras, sNotification, sbn.getNotification());
                }

                // Static Wearable Action
                jsonObj = createNoti4Normal(jsonObj, sbn.getNotification(), sNotification);
            }

            // Add group key
            jsonObj.put("NOTI_GROUP_KEY", sNotification.getGroupKey());

            // Add sort key
            jsonObj.put("NOTI_SORT_KEY", sNotification.getSortKey());

            // The JSON string must be stored on the unit before the push, because the scheduler
            // receives only the unit and the raw Notification.
            sNotification.setJsonString(jsonObj.toString());
            NSLog.p(TAG, "createNotificationData() - jsonObj : ", jsonObj.toString());
            pushSchedulerForParseAndForward(sNotification, sbn.getNotification());
        }
    }

    /**
     * Returns "" when the key is absent or its value is null, so createNoti4NormalExtra always
     * writes each JSON key, possibly empty. The unit's setter is called only when a value exists,
     * with the LINES case adding its own content-text check.
     */
    private String updateTextToNotificationUnit(NotificationUnit sNotification,
                                                Constants.NotificationUnitContentTextType textType, Bundle extras) {
        Log.d(TAG, "updateTextToNotificationUnit() - textType : " + textType.toString());
        
        String retStr = "";
        switch (textType) {
            case TITLE:
                // Each single-value case follows the same pattern: read the extra, convert it with
                // CommonUtil.makeHtmlString, then store it on the unit and return it.
                if (extras.containsKey(Notification.EXTRA_TITLE)) { //title
                    Object titleObj = extras.get(Notification.EXTRA_TITLE);
                    if (null != titleObj) {
                        retStr = CommonUtil.makeHtmlString(titleObj, true);
                        sNotification.setContentTitle(retStr);
                    }
                }
                break;
            case TEXT:
                if (extras.containsKey(Notification.EXTRA_TEXT)) { //content text
                    Object texObj = extras.get(Notification.EXTRA_TEXT);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setContentText(retStr);
                    }
                }
                break;
            case LINES:
                if (extras.containsKey(Notification.EXTRA_TEXT_LINES)) { // EXTRA_TEXT_LINES
                    // LINES must run after TEXT, because it compares against the content text that
                    // the TEXT case stored on the unit.
                    String contentText = sNotification.getContentText();
                    retStr = "";
                    Object[] textLines = (Object[]) extras.get(Notification.EXTRA_TEXT_LINES);
                    if (textLines != null && textLines.length > 0) {
                        // The class of the first line alone decides which branch handles the whole
                        // array.
                        boolean isSpannableString = textLines[0].getClass().getSimpleName()
                                .equals("SpannableString");
                        if (isSpannableString) {
                            // The span branch passes true only for index 0 and gives each line its
                            // index. Its result is always stored, with no comparison against the
                            // content text.
                            for (int i = 0; i < textLines.length; i++) {
                                if (i == 0) {
                                    retStr = retStr.concat(CommonUtil.makeHtmlStringWithTags(textLines[i], true, i));
                                } else {
                                    retStr = retStr.concat(CommonUtil.makeHtmlStringWithTags(textLines[i], false, i));
                                }
                            }
                            NSLog.privateInfo(TAG,
                                    "updateTextToNotificationUnit() - [span] setAddLine : " + retStr,
                                    "[span] setAddLine : private content"
                            );
                            sNotification.setAddline(retStr);
                        } else {
                            // Plain lines are joined with a trailing newline each: ["a", "b"]
                            // gives "a\nb\n".
                            for (Object texObj : textLines) {
                                retStr = retStr.concat(texObj + "\n");
                            }

                            // A result longer than 2048 characters is cut to its first 2047; a
                            // 3000-character join becomes 2047 characters.
                            if (retStr.length() > 2048) { // limit 2k string
                                retStr = retStr.substring(0, 2047);
                            }
                            // Drops the final character, which is the trailing newline when no cut
                            // happened. For "a\nb\n" this gives "a\nb", so a content text of
                            // "a\nb" causes the lines to be discarded.
                            String subStrText = retStr.substring(0, retStr.length() - 1);
                            if (!contentText.equals(subStrText)) {
                                // Even when the lines are discarded, retStr is still returned, so
                                // the JSON ADD_LINE field holds the lines while the unit's addline
                                // stays unset.
                                sNotification.setAddline(retStr);
                            } else {
                                NSLog.d(TAG, "updateTextToNotificationUnit() - Text lines and content text is same. Discard text lines");
                            }
                        }
                    } else {
                        NSLog.d(TAG, "updateTextToNotificationUnit() - EXTRA_TEXT_LINES is null");
                    }
                }
                break;
            case SUMMARY_TEXT:
                if (extras.containsKey(Notification.EXTRA_SUMMARY_TEXT)) { //summary text
                    Object texObj = extras.get(Notification.EXTRA_SUMMARY_TEXT);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setSummaryText(retStr);
                    }
                }
                break;
            case BIG_TEXT:
                if (extras.containsKey(Notification.EXTRA_BIG_TEXT)) { //android big content
                    Object texObj = extras.get(Notification.EXTRA_BIG_TEXT);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setBigText(retStr);
                        // Only the length is logged, so the big text itself stays out of the log.
                        NSLog.i(TAG, "updateTextToNotificationUnit() - bigContent length : "
                                + retStr.length());
                    }
                }
                break;
            case BIG_TITLE:
                if (extras.containsKey(Notification.EXTRA_TITLE_BIG)) { //android big title
                    Object texObj = extras.get(Notification.EXTRA_TITLE_BIG);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setBigContentTitle(retStr);
                        NSLog.i(TAG,
                                "updateTextToNotificationUnit() - bigTitle length: "
                                        + retStr.length());
                    }
                }
                break;
            case INFO_TEXT:
                if (extras.containsKey(Notification.EXTRA_INFO_TEXT)) { //android info text
                    Object texObj = extras.get(Notification.EXTRA_INFO_TEXT);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setInfoText(retStr);
                    }
                }
                break;
            case SUB_TEXT:
                if (extras.containsKey(Notification.EXTRA_SUB_TEXT)) { //android sub text
                    Object texObj = extras.get(Notification.EXTRA_SUB_TEXT);
                    if (null != texObj) {
                        retStr = CommonUtil.makeHtmlString(texObj, true);
                        sNotification.setExtraSubText(retStr);
                    }
                }
                break;
        }
        return retStr;
    }

    /**
     * Writes image bytes to the unit for one icon kind per call. The SMALL_ICON fallback to the
     * app icon checks for a large icon, so createNoti4NormalExtra runs LARGE_ICON first.
     * BIG_PICTURE reads the messaging style on API 28+ when no picture was found.
     */
    private void updateIconToNotificationUnit(NotificationUnit sNotification,
                                              Constants.NotificationUnitContentIconType iconType, Bundle extras,
                                              Notification noti) {
        NSLog.d(TAG, "updateIconToNotificationUnit() - iconType : " + iconType.toString());

        String pkg_name = sNotification.getPackage();

        switch (iconType) {
            case SMALL_ICON:
                if (extras.containsKey(Notification.EXTRA_SMALL_ICON)) {
                    // EXTRA_SMALL_ICON holds a resource id, which is resolved in the posting
                    // package for the notification's user with a badge applied.
                    int id = extras.getInt(Notification.EXTRA_SMALL_ICON);
                    byte[] temp = ImageUtil.getPackageResourceWithBadge(mContext, pkg_name, sNotification.getNotificationUserId(), id);
                    sNotification.setSmallIcon(temp);
                    // For this one package, when its large icon extra decodes to nothing, the
                    // small icon resized to 100 by 100 becomes the large icon and replaces any
                    // large icon the LARGE_ICON step stored.
                    if ("com.google.android.googlequicksearchbox".equals(pkg_name)) {
                        Bitmap bmp = ImageUtil.getBitmap(mContext, extras.get(Notification.EXTRA_LARGE_ICON));
                        if (bmp == null) {
                            byte[] tmp_large = ImageUtil.convertResizeBitmapToByte(ConvertUtil.byteArrayToBitmap(sNotification.getSmallIcon()), 100, 100);
                            if (tmp_large != null) {
                                sNotification.setLargeIcon(tmp_large);
                            } else {
                                NSLog.d(TAG, "updateIconToNotificationUnit() - tmp_large_icon byte is null");
                            }
                        } else {
                            NSLog.i(TAG, "updateIconToNotificationUnit() - GoogleNow large icon is not null");
                        }
                    }
                }

                // Fallbacks apply only while no small icon exists. The Icon object comes first on
                // API 23+, then the app icon, but the app icon is used only if a large icon is
                // present. With neither icon, the small icon stays null.
                if (sNotification.getSmallIcon() == null) {
                    // fall back to the small icon object of the notification
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (noti != null) {
                            Icon ic = noti.getSmallIcon();
                            if (ic != null) {
                                NSLog.d(TAG, "got small icon from getSmallIcon()");
                                byte[] temp = ImageUtil.getPackageResourceWithIcon(mContext, ic);
                                sNotification.setSmallIcon(temp);
                            } else {
                                NSLog.d(TAG, "getSmallIcon() returned null");
                            }
                        } else {
                            NSLog.d(TAG, "updateIconToNotificationUnit(SMALL_ICON) - noti==null");
                        }
                    }

                    if (sNotification.getLargeIcon() != null) {
                        if (sNotification.getSmallIcon() == null) {
                            byte[] temp = ImageUtil.getAppIconByPackageName(mContext, pkg_name, sNotification.getNotificationUserId());
                            sNotification.setSmallIcon(temp);
                        }
                    }
                }
                break;
            case LARGE_ICON:
                if (extras.containsKey(Notification.EXTRA_LARGE_ICON)) {
                    // The large icon extra may not be a Bitmap, so ImageUtil.getBitmap converts
                    // it; a null or recycled result leaves the unit's large icon unchanged.
                    final Bitmap tmp_large_icon = ImageUtil.getBitmap(mContext, extras.get(Notification.EXTRA_LARGE_ICON));
                    if (tmp_large_icon != null && !tmp_large_icon.isRecycled()) {
                        NSLog.i(TAG, "updateIconToNotificationUnit() - large_icon "
                                + tmp_large_icon.getWidth() + " / " + tmp_large_icon.getHeight());
                        // Scale large icon to B3 size
                        byte[] tmpArr = ImageUtil.getB3ScaledPNGImage(tmp_large_icon);
                        if (tmpArr != null) {
                            sNotification.setLargeIcon(tmpArr);
                        } else {
                            NSLog.d(TAG, "updateIconToNotificationUnit() - tmpArr is null");
                        }
                    } else {
                        NSLog.d(TAG, "updateIconToNotificationUnit() - pkg_name : " + pkg_name + ", bitmap is null");
                    }
                } else {
                    NSLog.d(TAG, "updateIconToNotificationUnit() - pkg_name : "
                            + pkg_name + ", doesn't have large Icon");
                }

                // The Icon object and then the sender Person icon are tried only while the large
                // icon is still null. The try block keeps a failure here from losing the icons
                // already set or from aborting the whole message.
                try {
                    // try getting large icon as icon object
                    if (sNotification.getLargeIcon() == null && (Build.VERSION.SDK_INT >= 23) && noti != null) {
                        Icon ic = noti.getLargeIcon();
                        if (ic != null) {
                            NSLog.d(TAG, "got large icon from getLargeIcon()");
                            byte[] temp = ImageUtil.getPackageResourceWithIcon(mContext, ic);
                            sNotification.setLargeIcon(temp);
                        }
                    }

                    // try getting large icon from the sender's Person icon
                    if (sNotification.getLargeIcon() == null && Build.VERSION.SDK_INT >= 28) {
                        byte[] personImage = NotiUtil.getSenderIconFromPerson(mContext, extras);
                        if (personImage != null) {
                            sNotification.setLargeIcon(personImage);
                        }
                    }
                } catch (Exception e) {
                    NSLog.e(TAG, "exception occurred while getting telegram sender image", e);
                }
                break;
            case BIG_PICTURE:
                if (extras.containsKey(Notification.EXTRA_PICTURE)) {
                    final Bitmap tmp_big_icon = (Bitmap) extras.get(Notification.EXTRA_PICTURE);
                    if (tmp_big_icon != null && !tmp_big_icon.isRecycled()) {
                        NSLog.i(TAG, "updateIconToNotificationUnit() - big_picture "
                                + tmp_big_icon.getWidth() + " / " + tmp_big_icon.getHeight());
                        byte[] tmpArr = ImageUtil.getB3ScaledPNGImage(tmp_big_icon);
                        if (tmpArr != null) {
                            sNotification.setBigpicture(tmpArr);
                        }
                    }
                }
                // getExtraPictureFromMessagingStyle needs Android API Level 28
                if (Build.VERSION.SDK_INT >= 28 && sNotification.getBigpicture() == null) {
                    getExtraPictureFromMessagingStyle(sNotification, extras);
                }
                break;
            case BIG_LARGE_ICON:
                // EXTRA_LARGE_ICON_BIG goes through the same convert, recycle check and scaling
                // path as the large icon, but into the big large icon slot.
                if (extras.containsKey(Notification.EXTRA_LARGE_ICON_BIG)) {
                    Object bmp = extras.get(Notification.EXTRA_LARGE_ICON_BIG);
                    final Bitmap tmp_big_large_icon = ImageUtil.getBitmap(mContext, bmp);
                    if (tmp_big_large_icon != null && !tmp_big_large_icon.isRecycled()) {
                        NSLog.i(TAG,
                                "updateIconToNotificationUnit() - big_large_icon "
                                        + tmp_big_large_icon.getWidth() + " / "
                                        + tmp_big_large_icon.getHeight());
                        byte[] tmpArr = ImageUtil.getB3ScaledPNGImage(tmp_big_large_icon);
                        if (tmpArr != null) {
                            sNotification.setBigLargeIcon(tmpArr);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills the unit and the JSON in a fixed order. TEXT must come before LINES, and LARGE_ICON
     * before SMALL_ICON, because later steps read what earlier ones stored. Icons go only onto the
     * unit, not into the JSON.
     */
    @SuppressLint("NewApi")
    private JSONObject createNoti4NormalExtra(JSONObject jsonObj, Bundle extras,
                                              NotificationUnit sNotification, Notification noti) throws JSONException {
        NSLog.d(TAG, "createNoti4NormalExtra()");

        //Title
        String title = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.TITLE, extras);
        jsonObj.put("CONTENT_TITLE", title);

        //Text
        String text = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.TEXT, extras);
        jsonObj.put("CONTENT_TEXT", text);

        //ADD_LINE
        String lines = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.LINES, extras);
        jsonObj.put("ADD_LINE", lines);

        //SUMMARY_TEXT
        String summaryText = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.SUMMARY_TEXT, extras);
        jsonObj.put("SUMMARY_TEXT", summaryText);

        String bigText = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.BIG_TEXT, extras);
        jsonObj.put("BIG_CONTENT_TEXT", bigText);

        String bigTitle = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.BIG_TITLE, extras);
        jsonObj.put("BIG_CONTENT_TITLE", bigTitle);

        String infoText = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.INFO_TEXT, extras);
        jsonObj.put("INFO_TEXT", infoText);

        String subText = updateTextToNotificationUnit(sNotification, Constants.NotificationUnitContentTextType.SUB_TEXT, extras);
        jsonObj.put("SUB_TEXT", subText);

        //Icon
        updateIconToNotificationUnit(sNotification, Constants.NotificationUnitContentIconType.LARGE_ICON, extras, noti);
        updateIconToNotificationUnit(sNotification, Constants.NotificationUnitContentIconType.SMALL_ICON, extras, noti);

        // for updating the image to b3 preview
        updateIconToNotificationUnit(sNotification, Constants.NotificationUnitContentIconType.BIG_PICTURE, extras, noti);

        // for updating the icon to b3 preview
        updateIconToNotificationUnit(sNotification, Constants.NotificationUnitContentIconType.BIG_LARGE_ICON, extras, noti);

        //Enable panel notification
        if (extras.containsKey("[NS]extra_enable_panel_noti")) {
            // Only the value 1 turns on the routing condition and copies the key into the JSON;
            // any other value, or a missing key, leaves both unchanged.
            int extra_enable_panel_noti = extras.getInt("[NS]extra_enable_panel_noti");
            if (extra_enable_panel_noti == 1) {
                sNotification.setRoutingCondition(true);
                NSLog.i(TAG, "createNoti4NormalExtra() - EXTRA_ENABLE_PANEL_NOTI : ENABLE_NOTIFICATION");
                jsonObj.put("[NS]extra_enable_panel_noti", extra_enable_panel_noti);
            }
        }
        return jsonObj;
    }

    /**
     * Adds at most three actions, with ids 0 to 2 given in order only to accepted actions. A
     * duplicate title is skipped without using up an id, so titles Reply, Reply, Mark read, Delete
     * become ids 0, 1, 2 for Reply, Mark read, Delete. A unit tagged "low_battery" gets no
     * actions.
     */
    private void addActionToNotificationUnit(NotificationUnit sNotification, Notification noti) {
        NSLog.d(TAG, "addActionToNotificationUnit()");
        int action_id = 0;
        if (NotificationCompat.getActionCount(noti) > 0 && !"low_battery".equals(sNotification.getTag())) {

            List<String> tempActionTitleList = new ArrayList<String>();
            // The loop ends either when actions run out or once three have been accepted, so later
            // unique actions beyond the third are dropped.
            for (int index = 0; index < NotificationCompat.getActionCount(noti) && action_id < 3; index++) {
                NotificationCompat.Action _action = NotificationCompat.getAction(noti, index);
                //check duplicate action title
                if (!tempActionTitleList.contains(_action.title.toString())) {
                    NotificationAction actionObj = new NotificationAction(_action);
                    actionObj.setId(action_id);
                    actionObj.setPendingIntent(_action.actionIntent);
                    ImageUtil.getPackageResource(mContext, sNotification.getPackage(), _action.icon);
                    actionObj.setThumbNail(ImageUtil.getPackageResource(mContext, sNotification.getPackage(), _action.icon));
                    if (actionObj.getThumbNail() != null && actionObj.getThumbNail().length > 0) {
                        // A thumbnail URI is set only when the resolved icon bytes are non-empty;
                        // otherwise the action keeps no thumbnail URI.
                        String uri = jsonBuilder.getCachedImageUri(actionObj.getThumbNail());
                        actionObj.setThumbNailURI(uri);
                        NSLog.i(TAG, "addActionToNotificationUnit() - Panel action image uri added:" + uri);
                    }
                    actionObj.setTitle(_action.title.toString());

                    sNotification.addAction(actionObj);

                    action_id++;
                    tempActionTitleList.add(_action.title.toString());
                    NSLog.i(TAG, "addActionToNotificationUnit() - Added action.title = " + _action.title);
                } else {
                    //Action's title is duplicate
                    NSLog.d(TAG, "addActionToNotificationUnit() - Duplicate action.title = " + _action.title);
                }
            }
            tempActionTitleList.clear();
        }
    }

    /** adds extender, action, image and messaging style data to the protocol body */
    private JSONObject createNoti4Normal(JSONObject jsonObj, Notification noti,
                                         NotificationUnit sNotification) throws JSONException {

        NSLog.d(TAG, "createNoti4Normal()");

        // An empty or null extender string leaves both the unit field and the
        // NOTIFICATION_EXTRA_EXTENDER key unset.
        String extraJSON = jsonBuilder.buildExtraJson(noti);
        if (extraJSON != null && extraJSON.length() > 0) {
            NSLog.i(TAG, "createNoti4Normal() - ExtraExtender is found : " + extraJSON);
            sNotification.setExtraExtender(extraJSON);
            jsonObj.put("NOTIFICATION_EXTRA_EXTENDER", extraJSON);
        } else {
            NSLog.d(TAG, "createNoti4Normal() - ExtraExtender is not found");
        }

        // Wearable Support (Wearable Action)
        String jsonStr = mNotificationData.getWearableManager().makeProtocol(noti, sNotification.getPackage(), jsonBuilder);
        if (jsonStr != null && jsonStr.length() > 0) {
            NSLog.i(TAG, "createNoti4Normal() - WearExtender action found : " + jsonStr);
            sNotification.setWearExtender(jsonStr);
            jsonObj.put("NOTIFICATION_WEARABLE_EXTEND_JSON", sNotification.getWearExtender());
        } else {
            NSLog.d(TAG, "createNoti4Normal() - WearExtender is not found");
        }

        addActionToNotificationUnit(sNotification, noti);

        // The action list is stored as a JSON string, not as a nested array, so readers must parse
        // it a second time.
        jsonObj.put("NOTIFICATION_ACTION_LIST",
                sNotification.getActionListJSONFormat().toString());

        // The image URI lists are read only after the extender, wearable protocol and action steps
        // have all used the same builder.
        sNotification.setImageForSendUris(jsonBuilder.getImageForSendUris());

        sNotification.setAllImageUris(jsonBuilder.getAllImageUris());
        // Each image list key is written only when its list is non-empty; empty lists leave the
        // key absent rather than present as an empty array.
        if (!sNotification.getAllImageUris().isEmpty()) {
            NSLog.i(TAG, "createNoti4Normal() - All imageUri list to bundle");
            JSONArray arr = new JSONArray();
            for (Uri uri : sNotification.getAllImageUris()) {
                arr.put(uri.toString());
            }
            jsonObj.put("NOTIFICATION_ALL_IMAGE_LIST", arr);
        } else {
            NSLog.d(TAG, "createNoti4Normal() - All imageUri list is empty");
        }

        if (!sNotification.getImageForSendUris().isEmpty()) {
            NSLog.i(TAG, "createNoti4Normal() - Image for send list to bundle");
            JSONArray arr = new JSONArray();
            for (Uri uri : sNotification.getImageForSendUris()) {
                arr.put(uri.toString());
            }
            jsonObj.put("NOTIFICATION_IMAGE_FOR_SEND_LIST", arr);
        } else {
            NSLog.d(TAG, "createNoti4Normal() - Image for send list is empty");
        }

        // The messaging style is null on releases before N, since prepareStatusNotificationUnit
        // sets it only from API 24.
        if (sNotification.getMessagingStyle() != null) {
            NSLog.i(TAG, "createNoti4Normal() - Messaging Style to bundle");
            JSONObject obj = CommonUtil
                    .getJsonFromMessagingStyle(sNotification.getMessagingStyle());
            jsonObj.put("NOTIFICATION_MESSAGING_STYLE", obj);
        } else {
            NSLog.d(TAG, "createNoti4Normal() - Messaging Style is empty");
        }
        return jsonObj;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private byte[] getPictureImage(Bundle bundle, String pkgName) {
        String funcTAG = "getPictureImage";
        String msgType;

        if (bundle != null) {
            try {
                msgType = bundle.getString("type");
                NSLog.d(TAG, funcTAG + " - type: " + msgType);

                if (bundle.containsKey("type") && ("image/jpeg".equals(bundle.getString("type")))) {

                    Uri uriObj;
                    if (bundle.containsKey("uri")) {
                        uriObj = (Uri) bundle.get("uri");

                        if (uriObj != null) {
                            // The URI is opened through a context created for the posting package,
                            // so its content resolver is used. A package that cannot be found
                            // throws, and the catch below turns that into null.
                            Context _context = mContext.createPackageContext(pkgName, 0);

                            ContentResolver cr = _context.getContentResolver();

                            if (cr == null) {
                                NSLog.e(TAG, funcTAG + " - error getting content resolver");
                            } else {
                                ImageDecoder.Source source = ImageDecoder.createSource(cr, uriObj);
                                if (source == null) {
                                    NSLog.e(TAG, funcTAG + " - error getting source");
                                } else {
                                    // decodeBitmap throws on an unreadable or missing image; the
                                    // catch below handles it and the method returns null.
                                    Bitmap imageBitmap = ImageDecoder.decodeBitmap(source);
                                    if (imageBitmap == null) {
                                        NSLog.e(TAG, funcTAG + " - error getting imageBitmap");
                                    } else {
                                        NSLog.d(TAG, funcTAG + " - got image bitmap successfully");
                                        if (imageBitmap != null && !imageBitmap.isRecycled()) {
                                            NSLog.i(TAG, funcTAG + " - big_picture " + imageBitmap.getWidth() + " / " + imageBitmap.getHeight());
                                            return ImageUtil.getB3ScaledPNGImage(imageBitmap);
                                        }
                                    }
                                }
                            }
                        } else {
                            NSLog.d(TAG, funcTAG + " - uriObj==null");
                        }
                    } else {
                        NSLog.d(TAG, funcTAG + " - uri not found in bundle");
                    }
                } else {
                    NSLog.d(TAG, funcTAG + " - image not found in messages");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void getExtraPictureFromMessagingStyle(NotificationUnit sNotification, Bundle extras) {
        String pkgName = sNotification.getPackage();
        String funcTAG = "getExtraPictureFromMessagingStyle(pkg: " + pkgName + ")";
        try {
            NSLog.d(TAG, funcTAG + " called");

            // "android.messages" is the value of Notification.EXTRA_MESSAGES, where MessagingStyle
            // stores its messages as an array of Bundles.
            String EXTRA_MESSAGES = "android.messages";

            if (extras.containsKey(EXTRA_MESSAGES)) {
                Parcelable[] parcelables = extras.getParcelableArray(EXTRA_MESSAGES);
                if (parcelables != null && parcelables.length > 0) {
                    // Each parcelable is cast to Bundle; a different type throws
                    // ClassCastException, which the catch at the end logs.
                    Bundle bundle = (Bundle) parcelables[parcelables.length - 1];
                    if (bundle != null) {
                        // if last message has big picture
                        byte[] arrImage = getPictureImage(bundle, sNotification.getPackage());
                        if (arrImage != null) {
                            sNotification.setBigpicture(arrImage);
                            NSLog.d(TAG, funcTAG + " - last message have big picture");
                        } else if (arrImage == null && parcelables.length >= 2) {
                            Bundle bundle_beforemsg = (Bundle) parcelables[parcelables.length - 2];
                            // check and get last-1 message's big picture
                            if (bundle_beforemsg != null && bundle.containsKey("time") &&
                                    bundle_beforemsg.containsKey("time")) {
                                // The timestamps are read from the two message bundles under the
                                // key "time"; only equal values allow the earlier message's
                                // picture to be used.
                                long lastmsg_timestamp = bundle.getLong("time");
                                long beforemsg_timestamp = bundle_beforemsg.getLong("time");

                                if (lastmsg_timestamp == beforemsg_timestamp) {
                                    arrImage = getPictureImage(bundle_beforemsg, sNotification.getPackage());
                                    if (arrImage != null) {
                                        sNotification.setBigpicture(arrImage);
                                        NSLog.d(TAG, funcTAG + " - last-1 message have big picture");
                                    }
                                }
                            }
                        }
                    } else {
                        NSLog.d(TAG, funcTAG + " - bundle==null");
                    }
                } else {
                    NSLog.d(TAG, funcTAG + " - parcelable not found");
                }
            } else {
                NSLog.d(TAG, funcTAG + " - does not have EXTRA_MESSAGES");
            }
        } catch (Exception e) {
            NSLog.e(TAG, funcTAG + " - exception while getting image", e);
        }
    }
}
