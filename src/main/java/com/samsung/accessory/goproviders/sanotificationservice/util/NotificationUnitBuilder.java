/*
 * Turns one posted status-bar notification into a NotificationUnit plus a JSON string, then hands
 * the unit off for parsing and sending. createNotificationData drives the flow.
 * prepareNotificationUnit first reads the user, category, Knox policy, messaging style, group,
 * flags and alert type from the StatusBarNotification, and returns null to stop. Next comes a
 * pending check. Then the JSON is built: createNoti4NormalExtra fills text and images from the
 * extras, and createNoti4Normal adds extenders, actions, image URIs and the messaging style. A
 * WearableJsonBuilder is recreated per call and shared by makeProtocol and the action thumbnails,
 * so the image URIs it gathers belong to the current notification.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.HostManagerConnection;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.MessagingStyle;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.JsonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.voip.VoIPManager;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.WearableJsonBuilder;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.WearableManager;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.util.WearableJsonBuilderUtil;
import com.samsung.accessory.goproviders.sanotificationservice.webpreview.WebPreviewUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collaborators are fixed in the constructor; only mJsonBuilder is replaced, once per
 * createNotificationData call.
 */
public class NotificationUnitBuilder {

    private static final String TAG = "NotificationUnitBuilder";

    private Context mContext = null;
    private HostManagerConnection mHostManagerConnection = null;
    private EventBus mEventBus = null;
    private WearableManager mWearableManager = null;
    /**
     * Null until the first createNotificationData call. It is reassigned at the start of each
     * call, so addActionToNotificationUnit and createNoti4Normal must only run inside that call.
     */
    private WearableJsonBuilder mJsonBuilder = null;
    private PendingManager mPendingManager = null;

    /**
     * The host manager is bound as soon as the builder is created, so no separate start call is
     * needed before notifications arrive.
     */
    public NotificationUnitBuilder(Context context, WearableManager wearableManager, PendingManager pendingManager) {
        NSLog.i(TAG, "NotificationIncomingHandler", ">>> Create <<<");
        this.mJsonBuilder = null;
        this.mContext = context;
        this.mWearableManager = wearableManager;
        this.mPendingManager = pendingManager;
        this.mHostManagerConnection = new HostManagerConnection(context, 3);
        this.mHostManagerConnection.bindHostManager();
        this.mEventBus = EventBus.getDefault();
    }

    /**
     * This only posts a PARSE_AND_SEND ScheduleEvent on the default EventBus and returns. Parsing,
     * sending and the thread they run on are up to whichever subscriber handles that event.
     */
    private void pushSchedulerForParseAndSend(NotificationUnit unit, Notification noti) {
        String packageName = unit.getPackageName();
        NSLog.d(TAG, "pushSchedulerForParseAndSend", packageName);
        this.mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.PARSE_AND_SEND, unit, null, -1, -1, noti));
    }

    /**
     * Returns null in two cases, and createNotificationData treats null as "send nothing": the
     * StatusBarNotification has no Notification, or a web preview request was just started for it.
     * Otherwise the unit is returned with popup, alert type, flags, group, category and source
     * type set.
     */
    private NotificationUnit prepareNotificationUnit(SBNInformation sbnInfo, boolean isSilentMode, boolean isWebPreviewDone) {
        int userId = -1;
        StatusBarNotification sbn = sbnInfo.getSBN();
        int tmpId = sbn.getUserId();
        // Zero or negative user ids collapse to 0, so per-user lookups below (Knox, icons) use
        // user 0. For example, -1 becomes 0, while 10 stays 10.
        if (tmpId > 0) {
            userId = tmpId;
        } else {
            userId = 0;
        }

        Notification noti = sbn.getNotification();
        if (noti == null) {
            NSLog.e(TAG, "prepareNotificationUnit", "Notification is null");
            return null;
        }
        NotificationUnit unit = new NotificationUnit(sbn.getPackageName(), userId, noti.when, sbn.getId(), sbn.getTag());

        unit.setWindowId(sbn);
        unit.setIsPopUp(true);
        String verifyData = "category: " + noti.category + ", flags: " + noti.flags;
        NSLog.d(TAG, "prepareNotificationUnit", verifyData);

        if (noti.category != null) {
            String notiCategory = noti.category;
            // Only a call-category notification that VoIPManager does not recognise as a VoIP
            // incoming call is relabelled "call_warning". Every other non-null category, not just
            // VoIP calls, is kept as is and also stores the notification key in VoIPManager.
            if (notiCategory.equals(Notification.CATEGORY_CALL) && !VoIPManager.isVoIPInCommingCallNotification(sbn)) {
                String callWarning = "call_warning";
                unit.setCategory(callWarning);
            } else {
                VoIPManager.setKey(sbn.getKey());
                unit.setCategory(notiCategory);
            }
        }

        // put notification's color
        unit.setColor(noti.color);

        // For Knox users the sanitize flag comes from the per-user policy. Packages in
        // KNOX_EMAIL_PACKAGES are then forced to sanitized, and marked as Samsung email, whatever
        // the policy said.
        if (PersonaManagerFactory.get().isKnoxUser(userId)) {

            boolean isKnoxSanitized = DeviceStatus.getInstance().getKnoxSanitizePolicy(userId);
            unit.setIsKnoxSanitized(isKnoxSanitized);
            String isKnoxTag = "isKnoxSanitized: " + isKnoxSanitized;
            NSLog.d(TAG, "prepareNotificationUnit", isKnoxTag);

            if (PackageUtil.isContainPackage(sbn.getPackageName(), PackageList.KNOX_EMAIL_PACKAGES)) {
                unit.setIsKnoxSanitized(true);
                unit.setIsSamsungEmail(true);
            }
        }
        // Messaging Style (Android 7.0 and later)
        if (!unit.isKnoxSanitized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MessagingStyle messagingStyle = MessagingStyleUtil.getNotificationMessagingStyle(noti);
            // When web preview is supported and has not finished, a successful preview request
            // ends here with null. Nothing is sent for this notification now. isWebPreviewDone =
            // true bypasses this check.
            if (DeviceStatus.getInstance().isSupportWebPreview()) {
                if (!isWebPreviewDone && WebPreviewUtil.isRequestedWebPreviewData(sbnInfo, mContext)) {
                    return null;
                }
            }
            unit.setMessagingStyle(messagingStyle);
        }
        // group
        String group = NotificationCompat.getGroup(noti);
        unit.setGroupKey(group);

        // For a group summary, bit 512 is ORed into the Notification object's own flags field, not
        // a copy. The flags stored on the unit and later sent as NOTIFICATION_ALL_FLAG include it.
        if (NotificationCompat.isGroupSummary(noti))
            noti.flags = noti.flags | 512;
        unit.setAllFlag(noti.flags);

        // In silent mode the unit never pops up and its alert type is 0. Otherwise popup follows
        // the computed alert type. For example, 2 gives a popup, while 0 or -1 does not, and the
        // raw value is kept either way.
        if (!isSilentMode) {
            int alertType = NotiUtil.getAlertType(sbnInfo);
            if (alertType <= 0) {
                unit.setIsPopUp(false);
            } else {
                unit.setIsPopUp(true);
            }
            unit.setAlertType(alertType);
        } else {
            unit.setIsPopUp(false);
            unit.setAlertType(0);
        }

        unit.setSourceType(5);
        return unit;
    }

    /**
     * Same as the three-argument form with isWebPreviewDone false, so a web preview request may
     * still defer the notification.
     */
    public void createNotificationData(SBNInformation sbnInfo, boolean isSilentMode) {
        createNotificationData(sbnInfo, isSilentMode, false);
    }

    /**
     * Entry point per notification. The order of steps is: build and validate the unit, check
     * pending, write the JSON fields, store the JSON string on the unit, and post the event. A
     * null unit, a pending notification or a JSONException ends the call without posting anything.
     */
    public void createNotificationData(SBNInformation sbnInfo, boolean isSilentMode, boolean
            isWebPreviewDone) {
        // A fresh builder means image URIs cached while handling an earlier notification are not
        // attached to this one.
        this.mJsonBuilder = new WearableJsonBuilder(mContext);
        try {
            StatusBarNotification sbn = sbnInfo.getSBN();
            NotificationUnit unit = prepareNotificationUnit(sbnInfo, isSilentMode, isWebPreviewDone);
            if (unit == null) {
                String unitNullErrorString = "NotificationUnit is null";
                NSLog.e(TAG, "createNotificationData", unitNullErrorString);
                return;
            }
            // The pending check is skipped in silent mode, so silent notifications are never held
            // back by PendingManager.
            if (!isSilentMode && mPendingManager.isPendingNotification(sbnInfo, unit)) {
                String pendingErrorString = "pending notification!!";
                NSLog.e(TAG, "createNotificationData", pendingErrorString);
                return;
            }
            Bundle extras = NotificationCompat.getExtras(sbn.getNotification());
            JSONObject jsonObj = new JSONObject();

            String category = unit.getCategory();
            // The category key is written only when non-empty. Flags and alert type are always
            // written, even when alert type is 0.
            if (category != null && !category.equals("")) {
                jsonObj.put("NOTIFICATION_CATEGORY", category);
            }
            jsonObj.put("NOTIFICATION_ALL_FLAG", unit.getAllFlag());
            jsonObj.put("NOTIFICATION_ALERT_TYPE", unit.getAlertType());
            // A Knox-sanitized unit is sent with only the category, flags, alert type and group
            // key. It carries no title, text, images, extenders, actions or messaging style.
            if (!unit.isKnoxSanitized()) {
                // Without extras there is no text and no image, but createNoti4Normal still adds
                // extenders and actions.
                if (extras != null) {
                    jsonObj = createNoti4NormalExtra(jsonObj, extras, unit, sbn.getNotification());
                }
                jsonObj = createNoti4Normal(jsonObj, sbn.getNotification(), unit);
            }
            // With org.json, putting a null value removes the key, so a notification without a
            // group has no GROUP_KEY entry.
            jsonObj.put("GROUP_KEY", unit.getGroupKey());
            unit.setJsonString(jsonObj.toString());

            NSLog.d2(TAG, "createNotificationData", "jsonObj: " + jsonObj.toString());
            pushSchedulerForParseAndSend(unit, sbn.getNotification());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one text extra, turns it into an HTML string, stores it in the matching unit field and
     * returns the same string for the JSON. If the key is absent or its value is null, the result
     * is "" and the unit field is left untouched.
     */
    private String updateTextToNotificationUnit(NotificationUnit unit, Constants.NotificationUnitContentTextType type, Bundle extras) {
        Boolean with_tag = true;
        String retString = "";
        switch (type) {
            case TITLE:
                if (extras.containsKey(NotificationCompat.EXTRA_TITLE)) {
                    Object obj_title = extras.get(NotificationCompat.EXTRA_TITLE);
                    if (obj_title != null) {
                        retString = CommonUtil.makeHtmlString(obj_title, with_tag);
                        unit.setContentTitle(retString);
                    }
                }
                break;
            case TEXT:
                if (extras.containsKey(NotificationCompat.EXTRA_TEXT)) {
                    Object obj_text = extras.get(NotificationCompat.EXTRA_TEXT);
                    if (obj_text != null) {
                        // When web preview is enabled, main and big text are replaced by the
                        // preview-updated text. A null return keeps the original value.
                        String replaceText = getUpdateWebPreviewForMainText(obj_text);
                        if (replaceText != null) {
                            obj_text = replaceText;
                        }
                        retString = CommonUtil.makeHtmlString(obj_text, with_tag);
                        unit.setContentText(retString);
                    }
                }
                break;
            case BIG_TEXT:
                if (extras.containsKey(NotificationCompat.EXTRA_BIG_TEXT)) {
                    Object obj_big_text = extras.get(NotificationCompat.EXTRA_BIG_TEXT);
                    if (obj_big_text != null) {
                        String replaceText = getUpdateWebPreviewForMainText(obj_big_text);
                        if (replaceText != null) {
                            obj_big_text = replaceText;
                        }
                        retString = CommonUtil.makeHtmlString(obj_big_text, with_tag);
                        unit.setBigText(retString);

                        String verifyText = "bigContent length: " + retString.length();
                        NSLog.v(TAG, "updateTextToNotificationUnit", verifyText);
                    }
                }
                break;
            case BIG_TITLE:
                if (extras.containsKey(NotificationCompat.EXTRA_TITLE_BIG)) {
                    Object obj_big_title = extras.get(NotificationCompat.EXTRA_TITLE_BIG);
                    if (obj_big_title != null) {
                        retString = CommonUtil.makeHtmlString(obj_big_title, with_tag);
                        unit.setBigContentTitle(retString);

                        String verifyText = "bigTitle length: " + retString.length();
                        NSLog.v(TAG, "updateTextToNotificationUnit", verifyText);
                    }
                }
                break;
            case SUMMARY_TEXT:
                if (extras.containsKey(NotificationCompat.EXTRA_SUMMARY_TEXT)) {
                    Object obj_sumText = extras.get(NotificationCompat.EXTRA_SUMMARY_TEXT);
                    if (obj_sumText != null) {
                        retString = CommonUtil.makeHtmlString(obj_sumText, with_tag);
                        unit.setSummaryText(retString);
                    }
                }
                break;
            case INFO_TEXT:
                if (extras.containsKey(NotificationCompat.EXTRA_INFO_TEXT)) {
                    Object obj_infoText = extras.get(NotificationCompat.EXTRA_INFO_TEXT);
                    if (obj_infoText != null) {
                        retString = CommonUtil.makeHtmlString(obj_infoText, with_tag);
                        unit.setInfoText(retString);
                    }
                }
                break;
            case SUB_TEXT:
                if (extras.containsKey(NotificationCompat.EXTRA_SUB_TEXT)) {
                    Object obj_sub_text = extras.get(NotificationCompat.EXTRA_SUB_TEXT);
                    if (obj_sub_text != null) {
                        retString = CommonUtil.makeHtmlString(obj_sub_text, with_tag);
                        unit.setSubText(retString);
                    }
                }
                break;
            case LINES:
                if (extras.containsKey(NotificationCompat.EXTRA_TEXT_LINES)) {
                    // The comparison below relies on the TEXT case having already stored content
                    // text. createNoti4NormalExtra therefore calls TEXT before LINES.
                    String orig_text = unit.getContentText();
                    Object[] charSequence = (Object[]) extras.get(NotificationCompat.EXTRA_TEXT_LINES);

                    if (charSequence == null || charSequence.length <= 0) {
                        NSLog.e(TAG, "updateTextToNotificationUnit", "EXTRA_TEXT_LINES is null");
                        break;
                    }

                    String result = "";
                    // The element type of the first line decides the path for all lines. For
                    // spannable lines, each one is converted with tags, and only index 0 gets
                    // true. This path has no length cap and no comparison with content text.
                    if (charSequence[0].getClass().getSimpleName().equals("SpannableString")) {
                        for (int i = 0; i < charSequence.length; i++) {
                            if (i == 0) {
                                result += CommonUtil.makeHtmlStringWithTags(charSequence[i], true, i);
                            } else {
                                result += CommonUtil.makeHtmlStringWithTags(charSequence[i], false, i);
                            }
                        }
                        String addLineString = "updateTextToNotificationUnit() - [span] setAddLine : " + result;
                        String hiddenString = "[span] setAddLine : private content";
                        NSLog.privateInfo(TAG, addLineString, hiddenString);
                        retString = result;
                        unit.setAddLine(retString);
                        break;
                    }
                    // Plain lines are joined with a trailing "\n" after each one. A result longer
                    // than 2048 characters is cut to its first 2047. For example, a 3000-character
                    // join keeps 2047 characters.
                    for (Object c : charSequence) {
                        result += c + "\n";
                    }
                    if (result.length() > 2048) {
                        result = result.substring(0, 2047);
                    }
                    retString = result;
                    // The last character is dropped before comparing, to ignore the trailing
                    // newline. For example, one line "Hi" gives "Hi\n", and "Hi" matches content
                    // text "Hi". The add line is then not set on the unit, but the joined text is
                    // still returned, so ADD_LINE in the JSON carries it.
                    if (orig_text.equals(result.substring(0, result.length() - 1))) {
                        String warningText = "Text lines and content text is same. Discard text lines";
                        NSLog.w(TAG, "updateTextToNotificationUnit", warningText);
                        break;
                    }
                    unit.setAddLine(retString);
                }
                break;
            default:
                break;
        }
        return retString;
    }

    /**
     * Returns null when the web preview level is 0 or below, which tells the caller to keep the
     * original text. Otherwise it passes the text's string form with the argument 1 to
     * WebPreviewUtil.
     */
    private String getUpdateWebPreviewForMainText(Object originText) {
        int webPreviewLevel = DeviceStatus.getInstance().getWebPreviewLevel();
        if (webPreviewLevel > 0) {
            String url = originText.toString();
            return WebPreviewUtil.updateTextWithWebPreviewData(url, 1);
        }
        return null;
    }

    /**
     * The call order matters. LARGE_ICON runs before SMALL_ICON because the small icon's app-icon
     * fallback only applies when a large icon already exists. The Google Search branch can then
     * overwrite that large icon. MESSAGING_STYLE_IMAGE uses the messaging style set in
     * prepareNotificationUnit.
     */
    private void updateImageToNotificationUnit(NotificationUnit unit, Bundle extras, Notification noti) {

        updateIconToNotificationUnit(unit, Constants.NotificationUnitContentIconType.LARGE_ICON,
                extras, noti);
        updateIconToNotificationUnit(unit, Constants.NotificationUnitContentIconType.SMALL_ICON,
                extras, noti);
        updateIconToNotificationUnit(unit,
                Constants.NotificationUnitContentIconType.BIG_PICTURE, extras, noti);
        updateIconToNotificationUnit(unit,
                Constants.NotificationUnitContentIconType.BIG_LARGE_ICON, extras, noti);
        updateIconToNotificationUnit(unit,
                Constants.NotificationUnitContentIconType.MESSAGING_STYLE_IMAGE, extras, noti);

    }

    private void updateIconToNotificationUnit(NotificationUnit unit, Constants.NotificationUnitContentIconType type,
                                              Bundle extras, Notification noti) {
        NSLog.i(TAG, "updateIconToNotificationUnit method is called");
        byte[] tmpArr = null;
        String pkg_name = unit.getPackageName();
        switch (type) {
            case SMALL_ICON: {
                if (extras.containsKey(NotificationCompat.EXTRA_SMALL_ICON)) {
                    int iconId = extras.getInt(NotificationCompat.EXTRA_SMALL_ICON);
                    // The small icon comes from the package's resource id for the unit's user,
                    // with a badge, and is stored as bytes.
                    byte[] smallIconBitmap = ImageUtil.getPackageResourceWithBadge(mContext, pkg_name, unit.getUserId(), iconId);
                    unit.setSmallIcon(smallIconBitmap);

                    // support the Google Search Small Icon when being referred to the Google Now
                    boolean ret = NotificationSharedUtil.isMatchedPackage(PackageName.Google.GOOGLE_SEARCH, pkg_name);
                    // For Google Search, when the extras hold no usable large icon bitmap, the
                    // small icon is scaled to 100 by 100 and stored as the large icon. This
                    // replaces any large icon the LARGE_ICON step set from the Icon or a message
                    // profile image.
                    if (ret) {
                        Object largeIconObj = extras.get(NotificationCompat.EXTRA_LARGE_ICON);
                        Bitmap largeIconBitmap = ImageUtil.getBitmap(mContext, largeIconObj);
                        if (largeIconBitmap == null) {
                            tmpArr = ImageUtil.convertResizeBitmapToByte(ConvertUtil.byteArrayToBitmap(unit.getSmallIcon()), 100, 100);
                            if (tmpArr != null) {
                                unit.setLargeIcon(tmpArr);
                            } else {
                                String warningString = "tmp_large_icon byte is null";
                                NSLog.w(TAG, "updateIconToNotificationUnit", warningString);
                            }
                        } else {
                            String largeIconTag = "GoogleNow large icon is not null";
                            NSLog.w(TAG, "updateIconToNotificationUnit", largeIconTag);
                        }
                    }
                }

                // Small icon fallbacks, tried only while it is still null: first the
                // notification's Icon object on API 23 and later. Then the app icon, but only when
                // a large icon is already present, so a unit with neither icon stays without a
                // small icon.
                if (unit.getSmallIcon() == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (noti != null) {
                            android.graphics.drawable.Icon icon = noti.getSmallIcon();
                            if (icon != null) {
                                byte[] bitmap = ImageUtil.getPackageResourceWithIcon(mContext, icon);
                                unit.setSmallIcon(bitmap);
                            } else {
                                String smallIconLogStr = "SmallIcon is null";
                                NSLog.d(TAG, "updateIconToNotificationUnit", smallIconLogStr);
                            }
                        } else {
                            String notificationLogStr = "noti is null";
                            NSLog.d(TAG, "updateIconToNotificationUnit", notificationLogStr);
                        }
                    }

                    if (unit.getLargeIcon() != null && unit.getSmallIcon() == null) {
                        byte[] bitmap = ImageUtil.getAppIconByPackageName(mContext, pkg_name, unit.getUserId());
                        unit.setSmallIcon(bitmap);
                    }
                }
            }
            break;
            case LARGE_ICON: {
                if (extras.containsKey(NotificationCompat.EXTRA_LARGE_ICON)) {
                    Object largeIconObj = extras.get(NotificationCompat.EXTRA_LARGE_ICON);
                    Bitmap bitmap = ImageUtil.getBitmap(mContext, largeIconObj);
                    // A recycled bitmap is treated the same as a missing one, so the fallbacks
                    // below get a chance to fill the large icon.
                    if (bitmap == null || bitmap.isRecycled()) {
                        String largeIconBitmapLogStr = "pkg_name: " + pkg_name + ", bitmap is null";
                        NSLog.w(TAG, "updateIconToNotificationUnit", largeIconBitmapLogStr);
                    } else {
                        String bitmapInfo = "large_icon " + bitmap.getWidth() + " / " + bitmap.getHeight();
                        NSLog.i(TAG, "updateIconToNotificationUnit", bitmapInfo);
                        tmpArr = ImageUtil.getB3ScaledPNGImage(bitmap);
                        if (tmpArr != null) {
                            unit.setLargeIcon(tmpArr);
                        } else {
                            String warningString = "tmpArr is null";
                            NSLog.w(TAG, "updateIconToNotificationUnit", warningString);
                        }
                    }
                } else {
                    String largeIconExtraLog = "pkg_name: " + pkg_name + ", doesn't have large Icon";
                    NSLog.w(TAG, "updateIconToNotificationUnit", largeIconExtraLog);
                }
                // If the extra doesn't have the large icon, catch the icon from noti.
                try {

                    if (unit.getLargeIcon() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (noti != null) {
                            Icon icon = noti.getLargeIcon();
                            if (icon != null) {
                                String successLargeIconString = ",got large icon from getLargeIcon()";
                                NSLog.d(TAG, "updateIconToNotificationUnit", successLargeIconString);
                                byte[] bitmap = ImageUtil.getPackageResourceWithIcon(mContext, icon);
                                unit.setLargeIcon(bitmap);
                            }
                        }
                    }
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    if (unit.getLargeIcon() == null && currentApiVersion >= Build.VERSION_CODES.P) {
                        byte[] profileImageArr = MessagingStyleUtil.getProfileImageFromLastMessage(noti, mContext);
                        if (profileImageArr != null) {
                            unit.setLargeIcon(profileImageArr);
                        }
                    }
                } catch (Exception e) {
                    String exceptionMessage = e.getMessage();
                    String logString = "exception occurred while getting telegram sender image. " + exceptionMessage;
                    NSLog.e(TAG, "updateIconToNotificationUnit", logString);
                }
            }
            break;
            case BIG_PICTURE: {
                if (extras.containsKey(NotificationCompat.EXTRA_PICTURE)) {
                    Object bgObj = extras.get(NotificationCompat.EXTRA_PICTURE);
                    Bitmap bitmap = (Bitmap) bgObj;
                    // A usable extras picture is scaled and stored, and break skips the legacy
                    // fallback. A null, recycled or unscalable picture falls through to it.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        String bitmapSize = "big_picture " + bitmap.getWidth() + " / " + bitmap.getHeight();
                        NSLog.i(TAG, "updateIconToNotificationUnit", bitmapSize);
                        tmpArr = ImageUtil.getB3ScaledPNGImage(bitmap);
                        if (tmpArr != null) {
                            unit.setBigPicture(tmpArr);
                            break;
                        }
                    }
                }

                // Only watches without bubble image support get a big picture taken from the
                // messaging style. Supporting watches receive images through MESSAGING_STYLE_IMAGE
                // instead.
                if (!DeviceStatus.getInstance().isSupportBubbleImage()) {
                    byte[] bigPictureImageArr = MessagingStyleUtil.getBigPictureImageForLegacyWatch(noti, pkg_name, mContext);
                    if (bigPictureImageArr != null) {
                        unit.setBigPicture(bigPictureImageArr);
                        break;
                    }
                }
            }
            break;
            case BIG_LARGE_ICON: {
                if (extras.containsKey(NotificationCompat.EXTRA_LARGE_ICON_BIG)) {
                    Object bigLargeIconObj = extras.get(NotificationCompat.EXTRA_LARGE_ICON_BIG);
                    Bitmap bitmap = ImageUtil.getBitmap(mContext, bigLargeIconObj);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        String bitmapInfo = "big_large_icon " + bitmap.getWidth() + " / " + bitmap.getHeight();
                        NSLog.i(TAG, "updateIconToNotificationUnit", bitmapInfo);
                        tmpArr = ImageUtil.getB3ScaledPNGImage(bitmap);
                        if (tmpArr != null) {
                            unit.setBigLargeIcon(tmpArr);
                        }
                    }
                }
            }
            break;

            case MESSAGING_STYLE_IMAGE: {
                // Images are extracted per message only when app-URI extraction is supported and
                // the watch supports bubble images. Otherwise the unit's image list and its
                // has-image flag are left as they were.
                if (!MessagingStyleUtil.isSupportExtractImageFromAppUri()) {
                    return;
                }
                if (!DeviceStatus.getInstance().isSupportBubbleImage()) {
                    return;
                }
                String tag = "MESSAGING_STYLE_IMAGE - raw data";
                NSLog.i(TAG, "updateIconToNotificationUnit", tag);
                MessagingStyle unitMessageStyle = unit.getMessagingStyle();
                if (unitMessageStyle != null) {
                    boolean hasImage = false;
                    List<NotificationCompat.MessagingStyle.Message> messages = unitMessageStyle.getMessages();
                    String sizeStr = "unit.getMessagingStyle() : " + messages.size();
                    NSLog.i(TAG, "updateIconToNotificationUnit", sizeStr);
                    // hasImage is overwritten on each pass, so the value stored is the result of
                    // the last addMessagingStyleImage call.
                    for (NotificationCompat.MessagingStyle.Message message : messages) {
                        hasImage = unit.addMessagingStyleImage(MessagingStyleUtil.getImageFromMessage(unit.getPackageName(), message, mContext));
                    }
                    unit.setHasImage(hasImage);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills the text keys in a fixed order and mirrors each value onto the unit. TEXT must come
     * before LINES for the duplicate-line check. Images are stored on the unit only, not in this
     * JSON, and the panel flag is added last.
     */
    private JSONObject createNoti4NormalExtra(JSONObject jsonObj, Bundle extras, NotificationUnit unit, Notification noti) throws JSONException {

        jsonObj.put("CONTENT_TITLE", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.TITLE, extras));
        jsonObj.put("CONTENT_TEXT", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.TEXT, extras));
        jsonObj.put("ADD_LINE", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.LINES, extras));
        jsonObj.put("SUMMARY_TEXT", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.SUMMARY_TEXT, extras));
        jsonObj.put("BIG_CONTENT_TEXT", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.BIG_TEXT, extras));
        jsonObj.put("BIG_CONTENT_TITLE", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.BIG_TITLE, extras));
        jsonObj.put("INFO_TEXT", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.INFO_TEXT, extras));
        jsonObj.put("SUB_TEXT", updateTextToNotificationUnit(unit, Constants.NotificationUnitContentTextType.SUB_TEXT, extras));

        updateImageToNotificationUnit(unit, extras, noti);

        // Only an int value of 1 for this key marks the unit as routed and copies the key into the
        // JSON. A missing key or any other value changes nothing.
        if (extras.containsKey("[NS]extra_enable_panel_noti")) {
            if (extras.getInt("[NS]extra_enable_panel_noti") == 1) {
                unit.setIsRouting(true);

                String tag = "EXTRA_ENABLE_PANEL_NOTI : ENABLE_NOTIFICATION";
                NSLog.i(TAG, "createNoti4NormalExtra", tag);

                jsonObj.put("[NS]extra_enable_panel_noti", 1);
            }
        }
        return jsonObj;
    }

    private void addActionToNotificationUnit(NotificationUnit unit, Notification noti) {
        // Notifications tagged "low_battery" get no actions. Otherwise at most three actions with
        // distinct titles are kept, with ids 0, 1 and 2 in the order added. For example, titles
        // Reply, Reply, Mark read, Delete, Archive give Reply 0, Mark read 1, Delete 2, and
        // Archive is never reached.
        if (NotificationCompat.getActionCount(noti) > 0 && !"low_battery".equals(unit.getTag())) {
            int cur = 0;
            int action_maxCount = 3;
            List<String> titleList = new ArrayList<String>();

            // cur counts the added actions, index walks all actions of the notification
            for (int index = 0; index < NotificationCompat.getActionCount(noti) && cur < action_maxCount; index++) {
                NotificationCompat.Action action = NotificationCompat.getAction(noti, index);

                // check same title
                if (titleList.contains(action.title.toString())) {
                    String actionTag = "Duplicate action title: " + action.title;
                    NSLog.v(TAG, "addActionToNotificationUnit", actionTag);
                } else {
                    NotificationAction newAction = new NotificationAction(action);
                    newAction.setId(cur);
                    newAction.setPendingIntent(action.actionIntent);
                    // The thumbnail bytes are cached in mJsonBuilder, and the resulting URI is
                    // kept on the action. The URI is therefore included when createNoti4Normal
                    // later reads the builder's image URI lists.
                    if (NotiUtil.isSupportActionImage()) {
                        newAction.setThumbnail(ImageUtil.getPackageResource(mContext, unit.getPackageName(), action.icon));
                        if (newAction.getThumbNail() != null && newAction.getThumbNail().length > 0) {
                            String imageUri = mJsonBuilder.getCachedImageUri(newAction.getThumbNail());
                            newAction.setThumbnailUri(imageUri);

                            String tag = "action image uri added: " + imageUri;
                            NSLog.v(TAG, "addActionToNotificationUnit", tag);
                        }
                    }
                    newAction.setTitle(action.title.toString());
                    unit.addAction(newAction);
                    cur++;
                    titleList.add(action.title.toString());
                    String actionTag = "Added action title: " + action.title;
                    NSLog.v(TAG, "addActionToNotificationUnit", actionTag);
                }
            }
            titleList.clear();
        }
    }

    /**
     * Runs for every non-sanitized unit, with or without extras. The extra extender and wear
     * extender are added only when non-empty, then the action list, then image URIs and the
     * messaging style.
     */
    private JSONObject createNoti4Normal(JSONObject jsonObj, Notification noti, NotificationUnit unit) throws JSONException {
        String extraExtender = WearableJsonBuilderUtil.buildExtraJson(noti);
        if (!TextUtils.isEmpty(extraExtender)) {
            String logString = "extraJson found: " + unit.getPackageName();
            NSLog.d(TAG, "createNoti4Normal", logString);
            unit.setExtraExtender(extraExtender);
            jsonObj.put("NOTIFICATION_EXTRA_EXTENDER", extraExtender);
        } else {
            String warningLogString = "ExtraExtender is not found";
            NSLog.w(TAG, "createNoti4Normal", warningLogString);
        }

        // mJsonBuilder is passed so that images makeProtocol caches end up in the same URI lists
        // read below.
        String wearExtender = mWearableManager.makeProtocol(noti, unit.getPackageName(), mJsonBuilder);
        if (!TextUtils.isEmpty(wearExtender)) {
            String logString = "WearExtender found: " + unit.getPackageName();
            NSLog.d(TAG, "createNoti4Normal", logString);
            unit.setWearableExtender(wearExtender);
            jsonObj.put("NOTIFICATION_WEARABLE_EXTEND_JSON", unit.getWearableExtender());
        } else {
            String warningLogString = "WearExtender is not found";
            NSLog.w(TAG, "createNoti4Normal", warningLogString);
        }

        // Actions are added before the image URIs are read so that action thumbnail URIs are part
        // of both URI lists.
        addActionToNotificationUnit(unit, noti);
        jsonObj.put("NOTIFICATION_ACTION_LIST", unit.getActionListJSONFormat().toString());

        unit.setImageForSendUris(mJsonBuilder.getImageForSendUris());
        unit.setAllImageUris(mJsonBuilder.getAllImageUris());
        JsonUtil.updateImageUrisArrayToJsonObject(unit, jsonObj);

        // A messaging style is present only for non-sanitized units on API 24 and later, as
        // decided in prepareNotificationUnit.
        if (unit.getMessagingStyle() != null) {
            jsonObj.put("NOTIFICATION_MESSAGING_STYLE", MessagingStyleUtil.getJsonFromMessagingStyle(unit));
        } else {
            String warningLogMessage = "Messaging Style is empty";
            NSLog.w(TAG, "createNoti4Normal", warningLogMessage);
        }
        return jsonObj;
    }
}
