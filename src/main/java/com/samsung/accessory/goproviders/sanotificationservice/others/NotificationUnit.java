/*
 * Holds one notification's data: text lines, icons as byte arrays, icon content URIs, image URI
 * lists, actions and routing flags. A unit comes from one of four constructors and is then filled
 * either by setters or by updateSNotiFromJson, which parses the JSON held in mJsonStr and copies
 * each known key into the unit. Icons share one type number (1 small, 2 large, 3 big large, 4 big
 * picture) that ties getIcon, setIcon, getIconUri and setIconUri to the image cache reached
 * through NotificationData. setIconUriByCacheDb stores an icon in that cache and records its URI,
 * while loadIconInfo reads a cached icon back for a URI. Byte-array, Uri-list and action-list
 * getters hand out copies.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.NotificationAction;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.UtilMessagingStyle;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Structured class for holding messages from the phone
 */
public class NotificationUnit {
    private static final String TAG = "NotificationUnit";

    /**
     * Set by the ten-argument constructor or setSequenceNumber; the two-argument
     * setIconUriByCacheDb also passes it on as the incremental id, where it is only logged.
     */
    private int sequenceNumber;

    private long time; // The time the notification was generated
    private String line1; // A string of the top line
    private String line2; // A String of the bottom line
    /**
     * Defaults to the same marker string that associatedNotiTag starts with; the fourth
     * constructor sets that marker explicitly, while the second and third store the caller's tag.
     */
    private String tag = "#%_VALUE_NULL_%#";

    private String launchApplication = "";
    private String launchAccApplication = "";
    private PendingIntent pendingIntent;
    private String contactName = "";
    private byte[] thumbNail; // Thumbnail image bytes
    /**
     * Chooses how updateSNotiFromJson reads the app icon and feeds the source-type mapping at the
     * end of the class; only the ten-argument constructor sets it, so other constructors leave it
     * at 0 until setSource.
     */
    private int source; // The source of the notification
    private boolean bShouldPopUP; // Set to true if the notification should pop
                                  // up
    private boolean bSetRouting; // Set to true if the notification should
                                 // be routed on panel
    private String extraExtender = "";
    // for WearableExtender
    private String wearExtender = "";
    /**
     * 100 is only an initial capacity; the list grows past it. addImageForSendUri keeps entries
     * unique, but setImageForSendUris copies whatever it is given, duplicates included.
     */
    private List<Uri> imageForSendUris = new ArrayList<>(100);
    private ArrayList<Uri> allImageUris = new ArrayList<>();

    private String applicationPackage = "";
    /**
     * The input that updateSNotiFromJson parses and that updateStringToJsonObject rewrites; only
     * the ten-argument constructor fills it, the others leave it null until setJsonString.
     */
    private String mJsonStr; // JSON string of notification data

    /**
     * Stays 0 unless the third constructor or setNotificationUserId supplies a user id.
     */
    private int notificationUserId = 0;

    public String getExtraExtender() {
        return extraExtender;
    }

    public void setExtraExtender(String extender) {
        extraExtender = extender;
    }

    public String getWearExtender() {
        return wearExtender;
    }

    public void setWearExtender(String extender) {
        wearExtender = extender;
    }

    public List<Uri> getImageForSendUris() {
        return getCopy(imageForSendUris);
    }

    public List<Uri> getAllImageUris() {
        return getCopy(allImageUris);
    }

    /**
     * Builds a new list, so callers can add or remove entries without touching this unit's lists;
     * a null source yields an empty list. The Uri objects themselves are shared, not copied.
     */
    private List<Uri> getCopy(List<Uri> regList) {
        List<Uri> newList = new ArrayList<>();
        if (regList != null) {
            newList.addAll(regList);
        }
        return newList;
    }

    /**
     * Replaces rather than merges: the list is cleared first, so passing null leaves it empty.
     * Duplicates in the argument are kept, unlike in addAllImageUri.
     */
    public void setAllImageUris(List<Uri> imageUris) {
        allImageUris.clear();
        if (imageUris != null) {
            allImageUris.addAll(imageUris);
        }
    }

    /**
     * Skips a Uri already present by equals, so adding the same parsed Uri twice leaves one entry.
     */
    public void addAllImageUri(Uri imageUri) {
        if (!allImageUris.contains(imageUri)) {
            allImageUris.add(imageUri);
        }
    }

    public void setImageForSendUris(List<Uri> imageUris) {
        imageForSendUris.clear();
        if (imageUris != null) {
            imageForSendUris.addAll(imageUris);
        }
    }

    public void addImageForSendUri(Uri imageUri) {
        if (!imageForSendUris.contains(imageUri)) {
            imageForSendUris.add(imageUri);
        }
    }

    public void setIsSentToGear(int _isSentToGear) {
        isSentToGear = _isSentToGear;
    }

    public int getIsSentToGear() {
        return isSentToGear;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String mAppLabel) {
        this.appLabel = mAppLabel;
    }

    public boolean isReceivedRequest() {
        return bReceivedRequest;
    }

    public void setReceivedRequest(boolean bReceivedRequest) {
        this.bReceivedRequest = bReceivedRequest;
    }

    public void setGroupKey(String mGroupKey) {
        this.groupKey = mGroupKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setSortKey(String mSortKey) {
        this.sortKey = mSortKey;
    }

    public void setWindowID(String windowId) {
        this.windowId = windowId;
    }

    /**
     * From API level 21 on, the window id is the platform's notification key; earlier releases
     * have no key, so CommonUtil composes one from package name, id and tag.
     */
    public void setWindowID(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.windowId = sbn.getKey();
        } else {
            this.windowId = CommonUtil.generateWindowId(sbn.getPackageName(), sbn.getId(), sbn.getTag());
        }
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * Both keys start empty and are overwritten by updateSNotiFromJson from NOTI_GROUP_KEY and
     * NOTI_SORT_KEY, with empty text when those keys are absent.
     */
    private String groupKey = "";
    private String sortKey = "";

    /**
     * Holds the JSON passed to the third and fourth constructors; updateSNotiFromJson overwrites
     * it with the NOTIFICATION_DATA string, or empty text when that key is absent.
     */
    private String richjson = "";
    /**
     * Null until the fourth constructor supplies one or updateSNotiFromJson finds a non-empty uuid
     * key.
     */
    private UUID uuid = null;

    /**
     * Getter method for uuid
     *
     * @return the uuid
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Setter method for uuid
     *
     * @param uuid the new uuid value
     */
    void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Setter method for richjson
     *
     * @param richjson the new richjson value
     */
    void setRichjson(String richjson) {
        this.richjson = richjson;
    }

    public String getRichjson() {
        return richjson;
    }

    private String appLabel = "";

    private boolean bReceivedRequest = false;

    /**
     * Stores a copy, so later changes to the caller's array do not reach this unit; null clears
     * the stored response.
     */
    public void setRichImageUriResponse(byte[] byteArray) {
        if (byteArray != null) {
            richImageUriResponse = byteArray.clone();
        } else {
            richImageUriResponse = null;
        }
    }

    /**
     * Returns a fresh copy each call, so a caller writing into the array does not alter the stored
     * response; null when none was set.
     */
    public byte[] getRichImageUriResponseByte() {
        return richImageUriResponse != null ? richImageUriResponse.clone() : null;
    }

    private byte[] richImageUriResponse;

    public void setImageUriResponse(byte[] byteArray) {
        if (byteArray != null) {
            imageUriResponse = byteArray.clone();
        } else {
            imageUriResponse = null;
        }
    }

    public byte[] getImageUriResponseByte() {
        return imageUriResponse != null ? imageUriResponse.clone() : null;
    }

    private byte[] imageUriResponse;

    /**
     * Starts at -1 until a constructor, setNotificationID or the NOTIFICATION_ID key supplies an
     * id.
     */
    private int notificationId = -1;
    private String windowId = "";

    public int getAppliedItemDBID() {
        return appliedItemDBID;
    }

    public void setAppliedItemDBID(int appliedItemDBID) {
        this.appliedItemDBID = appliedItemDBID;
    }

    /**
     * updateSNotiFromJson always overwrites this, with -1 when NOTIFICATION_ITEM_IDENTIFIER is
     * absent, so a value set before that call is lost.
     */
    private int appliedItemDBID = -1;

    public String getCustomField1() {
        return customField1;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    private String customField1 = "";

    public String getCustomField2() {
        return customField2;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    private String customField2 = "";

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    private String stringActionFromRemote = "";
    private String contentTitle = "";
    private String contentText = "";

    public void setUrgentStatus(int value) {
        bIsUrgent = value;
    }

    public int getUrgentStatus() {
        return bIsUrgent;
    }

    /**
     * Kept as an int: the third constructor maps its boolean to 1 or 0, and the fourth constructor
     * always uses 1.
     */
    private int bIsUrgent;

    private byte[] smallIcon = null;
    private byte[] largeIcon = null;
    private String ticker = "";
    private byte[] bigPicture = null;
    private String addline = "";
    private String summaryText = "";
    private String bigText = "";
    private String bigContentTitle = "";
    private byte[] bigLargeIcon = null;
    private String infoText = "";
    private String subText = "";
    private int iAlertType = 0;
    /**
     * Created by every constructor, so it is never null; addAction drops null entries and
     * getActions returns a copy.
     */
    private final List<NotificationAction> actions;
    /**
     * Both associated fields change only through their private setters inside updateSNotiFromJson,
     * and only when the matching key is present.
     */
    private int associatedNotiID = -1;
    private String associatedNotiTag = "#%_VALUE_NULL_%#";
    private String smallIconURL = "";
    private String largeIconURL = "";
    private String bigLargeIconURL = "";
    private String bigPictureURL = "";
    private int iStatus = 0;
    private int color;
    private UtilMessagingStyle messagingStyle;

    private int isSentToGear = 0;

    private int notiFlag = 0;

    private void setAssociatedNotiID(int id) {
        associatedNotiID = id;
    }

    private void setAssociatedNotiTag(String notiTag) {
        associatedNotiTag = notiTag;
    }

    /**
     * Setter method for color
     *
     * @param color the new color value
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Getter method for color
     *
     * @return the color
     */
    public int getColor() {
        return color;
    }

    /**
     * Setter method for messagingStyle
     *
     * @param style the new messagingStyle value
     */
    public void setMessagingStyle(UtilMessagingStyle style) {
        this.messagingStyle = style;
    }

    public UtilMessagingStyle getMessagingStyle() {
        return messagingStyle;
    }

    private String category = null;

    /**
     * Getter method for category
     *
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Setter method for category
     *
     * @param category the new category value
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Raised by setBigpicture for a non-empty array; only setHasBigPicture lowers it again.
     */
    private boolean hasBigPicture = false;

    /**
     * Null after the no-argument, third and fourth constructors until setJsonString or
     * updateStringToJsonObject stores text.
     */
    public String getJsonString() {
        return mJsonStr;
    }

    public void setJsonString(String _mJsonStr) {
        mJsonStr = _mJsonStr;
    }

    public String getbigLargeIconURL() {
        return bigLargeIconURL;
    }

    public void setbigLargeIconURL(String _bigLargeIconURL) {
        bigLargeIconURL = _bigLargeIconURL;
    }

    public String getlargeIconURL() {
        return largeIconURL;
    }

    public void setlargeIconURL(String _largeIconURL) {
        largeIconURL = _largeIconURL;
    }

    public String getsmallIconURL() {
        return smallIconURL;
    }

    public void setsmallIconURL(String _smallIconURL) {
        smallIconURL = _smallIconURL;
    }

    public String getBigPictureURL() {
        return bigPictureURL;
    }

    public void setBigPictureURL(String _bigPictureURL) {
        bigPictureURL = _bigPictureURL;
    }

    public String getStringActionFromRemote() {
        return stringActionFromRemote;
    }

    public void setStringActionFromRemote(String type) {
        stringActionFromRemote = type;
    }

    public void setLaunchApplication(String intentName) {
        launchApplication = intentName;
    }

    public String getLaunchApplication() {
        return launchApplication;
    }

    public void setLaunchAccApplication(String intentName) {
        launchAccApplication = intentName;
    }

    public String getLaunchAccApplication() {
        return launchAccApplication;
    }

    public void setPendingIntent(PendingIntent _pendingIntent) {
        pendingIntent = _pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setTag(String _tag) {
        tag = _tag;
    }

    public String getTag() {
        return tag;
    }

    public String getPackage() {
        return applicationPackage;
    }

    public long getTime() {
        return time;
    }

    public void setLine1(String l1) {
        line1 = l1;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine2(String l2) {
        line2 = l2;
    }

    public String getLine2() {
        return line2;
    }

    public void setNotificationID(int ID) {
        notificationId = ID;
    }

    public int getNotificationID() {
        return notificationId;
    }

    public String getWindowID() {
        return windowId;
    }

    public void setSequenceNumber(int ID) {
        sequenceNumber = ID;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Leaves package, time, sequence number and source at their field defaults (empty package,
     * zeros), so callers must set them before relying on them.
     */
    public NotificationUnit() {
        iAlertType = 0;

        bShouldPopUP = false;
        bSetRouting = false;

        notiFlag = 0;
        thumbNail = null;
        pendingIntent = null;
        mJsonStr = null;

        contactName = "";

        actions = new ArrayList<>();

        smallIcon = null;
        largeIcon = null;
        bigLargeIcon = null;
        bigPicture = null;

        bIsUrgent = 0;

        // initialize all icon url values
        notificationId = -1;
        smallIconURL = "";
        largeIconURL = "";
        bigLargeIconURL = "";

        messagingStyle = null;

        category = null;
    }

    /**
     * The only constructor that stores the JSON in mJsonStr, which is what updateSNotiFromJson
     * parses; richjson keeps its empty default.
     */
    public NotificationUnit(int _SequenceNumber, int _NotificationId, String _Package, long _Time,
            String _line1, String _line2, String _tag, int urgentFlag, int _source, String _JsonStr) {
        sequenceNumber = _SequenceNumber;
        notificationId = _NotificationId;
        applicationPackage = _Package;
        time = _Time;
        line1 = _line1;
        line2 = _line2;
        tag = _tag;
        bIsUrgent = urgentFlag;
        source = _source;
        bShouldPopUP = false;
        bSetRouting = false;
        notiFlag = 0;
        thumbNail = null;
        pendingIntent = null;
        contactName = "";
        iAlertType = 0;
        mJsonStr = _JsonStr;

        actions = new ArrayList<>();

        smallIcon = null;
        largeIcon = null;
        bigLargeIcon = null;
        bigPicture = null;

        // initialize all icon url values
        smallIconURL = "";
        largeIconURL = "";
        bigLargeIconURL = "";

        messagingStyle = null;
        category = null;
    }

    /**
     * Puts the JSON into richjson and leaves mJsonStr null, so updateSNotiFromJson has nothing to
     * parse until setJsonString is called; urgentFlag true becomes 1 and false becomes 0.
     */
    public NotificationUnit(String _Package, int _UserId, long _Time, int _NotificationId, String _tag,
            boolean urgentFlag, String _JsonStr) {
        applicationPackage = _Package;
        notificationUserId = _UserId;
        time = _Time;
        notificationId = _NotificationId;
        tag = _tag;
        bIsUrgent = urgentFlag ? 1 : 0;
        bShouldPopUP = false;
        bSetRouting = false;
        notiFlag = 0;
        thumbNail = null;
        pendingIntent = null;
        mJsonStr = null;

        contactName = "";

        stringActionFromRemote = "";
        richjson = _JsonStr;

        iAlertType = 0;

        actions = new ArrayList<>();

        smallIcon = null;
        largeIcon = null;
        bigLargeIcon = null;
        bigPicture = null;

        // initialize all icon url values
        smallIconURL = "";
        largeIconURL = "";
        bigLargeIconURL = "";

        messagingStyle = null;

        category = null;
    }

    /**
     * Fixes urgency to 1 and the tag to the marker string; as in the previous constructor, the
     * JSON goes to richjson rather than mJsonStr, and the uuid is stored as given.
     */
    public NotificationUnit(String _Package, int _NotificationId, long _Time, String _JsonStr, UUID _uuid) {
        applicationPackage = _Package;
        time = _Time;
        notificationId = _NotificationId;
        tag = "#%_VALUE_NULL_%#";
        bIsUrgent = 1;
        bShouldPopUP = false;
        bSetRouting = false;
        notiFlag = 0;
        thumbNail = null;
        pendingIntent = null;
        mJsonStr = null;

        contactName = "";

        stringActionFromRemote = "";

        richjson = _JsonStr;
        uuid = _uuid;

        iAlertType = 0;

        actions = new ArrayList<>();

        smallIcon = null;
        largeIcon = null;
        bigLargeIcon = null;
        bigPicture = null;

        // initialize all icon url values
        smallIconURL = "";
        largeIconURL = "";
        bigLargeIconURL = "";

        messagingStyle = null;

        category = null;
    }

    /**
     * Hands out a clone, so a caller writing into the result does not change the stored thumbnail.
     */
    public byte[] getThumbnail() {
        return thumbNail != null ? thumbNail.clone() : null;

    }

    /**
     * Copies only a non-empty array; an empty array is ignored and null only logs, so in both
     * cases the previous thumbnail stays. For source 3, a missing app icon key yields an empty
     * array here and changes nothing.
     */
    public void setThumbnail(byte[] thumbnail) {
        try {

            if (thumbnail != null) {
                if (thumbnail.length > 0) {
                    thumbNail = new byte[thumbnail.length];
                    System.arraycopy(thumbnail, 0, thumbNail, 0, thumbnail.length);
                }
            } else {
                NSLog.d(TAG, "thumbNailbyte == null");
            }
        } catch (Exception e) {
            NSLog.d(TAG, e.getMessage());
        }
    }

    public int getSource() {
        return source;
    }

    public void setSource(int _source) {
        source = _source;
    }

    public boolean getIsPopUp() {
        return bShouldPopUP;
    }

    public void setIsPopUp(boolean popup) {
        bShouldPopUP = popup;
    }

    public boolean getRoutingCondition() {
        return bSetRouting;
    }

    public void setRoutingCondition(boolean routing) {
        bSetRouting = routing;
    }

    public void setContentTitle(String t1) {
        this.contentTitle = t1;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public void setContentText(String t2) {
        this.contentText = t2;
    }

    public String getContentText() {
        return this.contentText;
    }

    /**
     * Same copy rule as setThumbnail: null or empty input keeps the current icon, so setIcon
     * cannot clear an icon.
     */
    public void setSmallIcon(byte[] b) {
        try {

            if (b != null) {
                if (b.length > 0) {
                    smallIcon = new byte[b.length];
                    System.arraycopy(b, 0, smallIcon, 0, b.length);
                }
            } else {
                NSLog.d(TAG, "SmallIcon == null");
            }

        } catch (Exception e) {
            NSLog.d(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public byte[] getSmallIcon() {
        return smallIcon != null ? smallIcon.clone() : null;
    }

    public void setLargeIcon(byte[] b) {
        try {

            if (b != null) {
                if (b.length > 0) {
                    largeIcon = new byte[b.length];
                    System.arraycopy(b, 0, largeIcon, 0, b.length);
                }
            } else {
                NSLog.d(TAG, "LargeIcon == null");
            }

        } catch (Exception e) {
            NSLog.d(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public byte[] getLargeIcon() {
        return largeIcon != null ? largeIcon.clone() : null;
    }

    public String getTicker() {
        return ticker;
    }

    /**
     * The only icon setter that also raises hasBigPicture, and only for a non-empty array; a
     * 0-length array leaves both bigPicture and the flag unchanged.
     */
    public void setBigpicture(byte[] b) {
        try {

            if (b != null) {
                if (b.length > 0) {
                    bigPicture = new byte[b.length];
                    System.arraycopy(b, 0, bigPicture, 0, b.length);
                    setHasBigPicture(true);
                }
            } else {
                NSLog.d(TAG, "Bigpicture == null");
            }

        } catch (Exception e) {
            NSLog.d(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public byte[] getBigpicture() {
        return bigPicture != null ? bigPicture.clone() : null;
    }

    public void setAddline(String al) {
        addline = al;
    }

    public String getAddline() {
        return addline;
    }

    public void setSummaryText(String s) {
        summaryText = s;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setBigText(String s) {
        bigText = s;
    }

    public String getBigText() {
        return bigText;
    }

    public void setBigContentTitle(String s) {
        bigContentTitle = s;
    }

    public String getBigContentTitle() {
        return bigContentTitle;
    }

    public void setBigLargeIcon(byte[] b) {
        try {

            if (b != null) {
                if (b.length > 0) {
                    bigLargeIcon = new byte[b.length];
                    System.arraycopy(b, 0, bigLargeIcon, 0, b.length);
                }
            } else {
                NSLog.d(TAG, "BigLargeIcon == null");
            }

        } catch (Exception e) {
            NSLog.d(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public byte[] getBigLargeIcon() {
        return bigLargeIcon != null ? bigLargeIcon.clone() : null;
    }

    public void setInfoText(String s) {
        infoText = s;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setExtraSubText(String s) {
        subText = s;
    }

    public String getExtraSubText() {
        return subText;
    }

    public void setAlertType(int val) {
        iAlertType = val;
    }

    /**
     * Every constructor resets this to 0; updateSNotiFromJson replaces it only when
     * NOTIFICATION_ALL_FLAG is present.
     */
    public void setAllFlag(int val) {
        notiFlag = val;
    }

    public int getAllFlag() {
        return notiFlag;
    }

    public int getAlertType() {
        return iAlertType;
    }

    public void setStatus(int val) {
        iStatus = val;
    }

    public int getStatus() {
        return iStatus;
    }

    public void setPackageName(String name) {
        applicationPackage = name;
    }

    public int getNotificationUserId() {
        return notificationUserId;
    }

    public void setNotificationUserId(int notificationUserId) {
        this.notificationUserId = notificationUserId;
    }

    public void setTime(long _time) {
        time = _time;
    }

    /**
     * Produces the object that updateSNotiFromJson reads back under NOTIFICATION_ACTION_LIST:
     * action_count plus action_item1 to action_item3, each holding an action's toJson.
     * action_count reports the full list size, so with five actions it is 5 while only three items
     * are written; the reader's loop stops at three.
     */
    public JSONObject getActionListJSONFormat() throws JSONException {

        String[] actionTag = new String[] {
                "action_item1", "action_item2", "action_item3", };

        JSONObject data = new JSONObject();
        data.put("action_count", actions.size());
        for (int i = 0; i < actions.size(); i++) {
            if (i < 3) {
                data.put(actionTag[i], actions.get(i).toJson());
            } else {
                NSLog.d(TAG, "More than 3 actions. ERROR. #= " + actions.size());
            }
        }

        return data;
    }

    /**
     * Null actions are ignored, so the list holds only real entries.
     */
    public void addAction(NotificationAction action) {
        if (action != null) {
            actions.add(action);
        }
    }

    /**
     * Copies the list, not the NotificationAction objects; changing an action through the result
     * changes the stored one.
     */
    public List<NotificationAction> getActions() {
        return new ArrayList<>(actions);
    }

    /**
     * Returns iDefault when the key is absent or its value cannot be read as an int; the
     * JSONException is printed, not thrown. Example: {"a":"x"} with default 0 gives 0.
     */
    public static int getIntFromJsonObject(JSONObject jsonObj, String mBundleField, int iDefault) {
        int iRet = iDefault;

        if (jsonObj.has(mBundleField)) {
            try {
                iRet = jsonObj.getInt(mBundleField);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return iRet;
    }

    /**
     * org.json getString turns non-string values into text, so {"n":5} gives "5". An absent key
     * returns mDefaultValue unchanged.
     */
    @NonNull
    public static String getStringFromJsonObject(JSONObject jsonObj, String mBundleField, String mDefaultValue) {
        String strRet = mDefaultValue;

        if (jsonObj.has(mBundleField)) {
            try {
                if (jsonObj.getString(mBundleField) != null) {
                    strRet = jsonObj.getString(mBundleField);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return strRet;
    }

    /**
     * A string value becomes its UTF-8 bytes, so "ab" gives a 2-byte array; any other stored value
     * is cast to a byte array. An absent key gives a zero-length array.
     */
    public static byte[] getByteArrayFromJsonObject(JSONObject jsonObj, String mBundleField) {
        byte[] arrRet = new byte[0];

        if (jsonObj.has(mBundleField)) {
            try {
                if (jsonObj.get(mBundleField) instanceof String) {
                    String temploadTextAppIcon = jsonObj.get(mBundleField).toString();
                    arrRet = temploadTextAppIcon.getBytes(Charset.forName("UTF-8"));
                } else {
                    if (jsonObj.get(mBundleField) == null) {
                        arrRet = new byte[0];
                    } else {
                        arrRet = (byte[]) jsonObj.get(mBundleField);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return arrRet;
    }

    private boolean isKnoxSanitized = false;

    public void setIsKnoxSanitized(boolean bKnox) {
        isKnoxSanitized = bKnox;
    }

    public boolean getIsKnoxSanitized() {
        return isKnoxSanitized;
    }

    private boolean isSamsungEmail = false;

    public void setIsSamsungEmail(boolean bIsSamsungEmail) {
        isSamsungEmail = bIsSamsungEmail;
    }

    public boolean getIsSamsungEmail() {
        return isSamsungEmail;
    }

    /*
     * Extracting necessary fields from json and putting them back into the
     * sNotification.
     */
    @SuppressLint("InlinedApi")
    public static void updateSNotiFromJson(NotificationUnit sNotification) {

        // Copies the fields in a fixed order. Any exception stops the remaining steps and is
        // logged, leaving the fields set before it updated. Keys read through the helper getters
        // overwrite the current value with their default when absent, while the keys guarded by
        // has below keep the current value.
        String jsonStr = "";
        JSONObject jsonObj = null;
        try {
            jsonStr = sNotification.getJsonString();
            // Unparseable or missing JSON throws here, before any field changes.
            jsonObj = new JSONObject(jsonStr);

            NSLog.v(TAG, "Setting bundle fields for noti");

            sNotification.setAppliedItemDBID(getIntFromJsonObject(jsonObj,
                    "NOTIFICATION_ITEM_IDENTIFIER", -1));

            // Passing the current id as the default keeps it when NOTIFICATION_ID is absent,
            // unlike the item identifier above, which falls back to -1.
            sNotification.setNotificationID(getIntFromJsonObject(jsonObj,
                    "NOTIFICATION_ID", sNotification.getNotificationID()));

            sNotification.setCustomField1(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_CUSTOM_FIELD1", ""));

            sNotification.setCustomField2(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_CUSTOM_FIELD2", ""));

            sNotification.setContactName(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_CONTACT_NAME", ""));

            sNotification.setLaunchApplication(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_LAUNCH_INTENT", ""));

            sNotification.setLaunchAccApplication(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_LAUNCH_TOACC_INTENT", ""));

            // source must be set before this call. With 3 the icon is read as raw bytes or the
            // UTF-8 bytes of a string; with 2 a string goes through ConvertUtil. Any other source
            // leaves the thumbnail unchanged.
            if (sNotification.getSource() == 3) {
                sNotification.setThumbnail(
                        getByteArrayFromJsonObject(jsonObj, "NOTIFICATION_APP_ICON"));
            } else if (sNotification.getSource() == 2) {
                sNotification.setThumbnail(ConvertUtil.stringToByte(
                        getStringFromJsonObject(jsonObj, "NOTIFICATION_APP_ICON", null)));
            }

            sNotification.setContentTitle(getStringFromJsonObject(jsonObj,
                    "CONTENT_TITLE", ""));

            sNotification.setContentText(getStringFromJsonObject(jsonObj,
                    "CONTENT_TEXT", ""));

            // Each icon URI goes to loadIconInfo with its type number (1 small, 2 large, 4 big
            // picture, and 3 big large icon further down), the same numbering that getIcon and
            // setIconUri use.
            String small_icon_uri = getStringFromJsonObject(
                    jsonObj, "SMALL_ICON_URI", "");
            loadIconInfo(sNotification, 1, small_icon_uri);

            String large_icon_uri = getStringFromJsonObject(
                    jsonObj, "LARGE_ICON_URI", "");
            loadIconInfo(sNotification, 2, large_icon_uri);


            String big_picture_icon_uri = getStringFromJsonObject(
                    jsonObj, "BIG_PICTURE_URI", "");
            loadIconInfo(sNotification, 4, big_picture_icon_uri);

            sNotification.setAddline(getStringFromJsonObject(jsonObj,
                    "ADD_LINE", ""));

            sNotification.setSummaryText(getStringFromJsonObject(jsonObj,
                    "SUMMARY_TEXT", ""));

            sNotification.setBigText(getStringFromJsonObject(jsonObj,
                    "BIG_CONTENT_TEXT", ""));

            sNotification.setBigContentTitle(getStringFromJsonObject(jsonObj,
                    "BIG_CONTENT_TITLE", ""));

            String big_large_icon_uri = getStringFromJsonObject(
                    jsonObj, "BIG_LARGE_ICON_URI", "");
            loadIconInfo(sNotification, 3, big_large_icon_uri);

            sNotification.setInfoText(getStringFromJsonObject(jsonObj,
                    "INFO_TEXT", ""));

            sNotification.setExtraSubText(getStringFromJsonObject(jsonObj,
                    "SUB_TEXT", ""));

            // Replaces whatever JSON a constructor put into richjson, with empty text when
            // NOTIFICATION_DATA is absent.
            sNotification.setRichjson(getStringFromJsonObject(jsonObj,
                    "NOTIFICATION_DATA", ""));

            sNotification.setAlertType(getIntFromJsonObject(jsonObj,
                    "NOTIFICATION_ALERT_TYPE", 0));

            sNotification.setGroupKey(getStringFromJsonObject(jsonObj,
                    "NOTI_GROUP_KEY", ""));

            sNotification.setSortKey(getStringFromJsonObject(jsonObj,
                    "NOTI_SORT_KEY", ""));

            if (jsonObj.has("ASSOCIATED_NOTI_ID")) {
                sNotification.setAssociatedNotiID(getIntFromJsonObject(
                        jsonObj, "ASSOCIATED_NOTI_ID", -1));
            }

            if (jsonObj.has("ASSOCIATED_NOTI_TAG")) {
                sNotification.setAssociatedNotiTag(getStringFromJsonObject(
                        jsonObj, "ASSOCIATED_NOTI_TAG", "#%_VALUE_NULL_%#"));
            }

            // Read with getInt directly, so a non-integer value throws and ends the update here.
            if (jsonObj.has("NOTIFICATION_ALL_FLAG")) {
                sNotification.setAllFlag(jsonObj.getInt("NOTIFICATION_ALL_FLAG"));
            }

            if (jsonObj.has("NOTIFICATION_ACTION_LIST")) {
                String[] actionTag = new String[] {
                        "action_item1", "action_item2", "action_item3", };

                // The list is stored as a string holding JSON, so it is parsed a second time; a
                // missing action_count throws and stops the rest of the update.
                JSONObject jsonActionObj = new JSONObject(getStringFromJsonObject(jsonObj,
                        "NOTIFICATION_ACTION_LIST", ""));
                int noOfAction = jsonActionObj.getInt("action_count");
                // only the first three actions are stored under a tag
                for (int index = 0; index < noOfAction && index < actionTag.length; index++) {
                    if (jsonActionObj.has(actionTag[index])) {
                        NotificationAction action = new NotificationAction();
                        action.fromJson(jsonActionObj.getJSONObject(actionTag[index]));
                        // Appended to any actions already present, so the list is not cleared
                        // first.
                        sNotification.addAction(action);
                    }
                }
            }

            // getString coerces a non-string value into text; absence keeps the current extender.
            if (jsonObj.has("NOTIFICATION_EXTRA_EXTENDER")) {
                sNotification.setExtraExtender(jsonObj.getString("NOTIFICATION_EXTRA_EXTENDER"));
            }

            if (jsonObj.has("NOTIFICATION_WEARABLE_EXTEND_JSON")) {
                sNotification.setWearExtender(jsonObj.getString("NOTIFICATION_WEARABLE_EXTEND_JSON"));
            }

            // Every array element must be a string; each is parsed with Uri.parse and the whole
            // list replaces the current one through setAllImageUris.
            if (jsonObj.has("NOTIFICATION_ALL_IMAGE_LIST")) {
                ArrayList<Uri> uriAllImageList = new ArrayList<>();
                JSONArray arr = jsonObj.getJSONArray("NOTIFICATION_ALL_IMAGE_LIST");
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    uriAllImageList.add(Uri.parse((String) arr.get(i)));
                }
                sNotification.setAllImageUris(uriAllImageList);
            }

            // Same pattern as the full image list, but the result replaces the list of images to
            // send.
            if (jsonObj.has("NOTIFICATION_IMAGE_FOR_SEND_LIST")) {
                ArrayList<Uri> uriList = new ArrayList<>();
                JSONArray arr = jsonObj.getJSONArray("NOTIFICATION_IMAGE_FOR_SEND_LIST");
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    uriList.add(Uri.parse((String) arr.get(i)));
                }
                sNotification.setImageForSendUris(uriList);
            }

            // The value must be a JSON object; a string there throws and stops the update.
            if (jsonObj.has("NOTIFICATION_MESSAGING_STYLE")) {
                JSONObject obj = jsonObj.getJSONObject("NOTIFICATION_MESSAGING_STYLE");
                sNotification.setMessagingStyle(CommonUtil.getMessagingStyleFromJson(obj));
            }

            // Only the value 1 enables routing; 0 or any other integer sets it false, and an
            // absent key keeps the current setting.
            if (jsonObj.has("[NS]extra_enable_panel_noti")) {
                NSLog.v(TAG, "jsonObj.getInt(BundleFields.EXTRA_ENABLE_PANEL_NOTI) : "
                        + jsonObj.getInt("[NS]extra_enable_panel_noti"));
                sNotification.setRoutingCondition(
                        jsonObj.getInt("[NS]extra_enable_panel_noti") == 1);
            }

            if (jsonObj.has("NOTIFICATION_CATEGORY")) {
                sNotification.setCategory(jsonObj.getString("NOTIFICATION_CATEGORY"));
            }

            // An empty or absent uuid keeps the current uuid; a malformed one makes
            // UUID.fromString throw, which the catch below logs after every other field has been
            // set.
            String tempUUID = getStringFromJsonObject(jsonObj, "uuid", "");
            if (!tempUUID.equals("")) {
                sNotification.setUuid(UUID.fromString(tempUUID));
            }
        } catch (Exception innerEx) {
            NSLog.e(TAG, innerEx.getMessage());
            innerEx.printStackTrace();

        }
    }

    /**
     * Fills an icon only when the JSON gives a URI and the unit has none yet for that type, so a
     * URI set earlier, for example by setIconUriByCacheDb, takes precedence. The first five bytes
     * of the cached blob are dropped before storing, so a 105-byte blob gives a 100-byte icon; the
     * URI is then recorded so a later call skips the lookup. A null blob leaves both icon and URI
     * unchanged.
     */
    private static void loadIconInfo(NotificationUnit sNotification, int imageType, String icon_uri) {
        if (!icon_uri.isEmpty()) {
            if (sNotification.getIconUri(imageType) == null ||
                    sNotification.getIconUri(imageType).isEmpty()) {
                byte[] bytes = NotificationData.getInstance().getDBProvider().
                        getCachedImageByUri(Uri.parse(icon_uri));
                if (bytes != null) {
                    sNotification.
                            setIcon(imageType, Arrays.copyOfRange(bytes, 5, bytes.length));
                    sNotification.setIconUri(imageType, icon_uri);
                    NSLog.v(TAG, "updateSNotiFromBundle:loadIconInfo(" + imageType + ") ICON URI " +
                            "from bundle " + icon_uri);
                } else {
                    NSLog.v(TAG, "updateSNotiFromBundle:loadIconInfo(" + imageType + ") " +
                            "getCachedImageByUri is empty");
                }
            } else {
                NSLog.v(TAG, "updateSNotiFromBundle:loadIconInfo(" + imageType + ") ICON URI already loaded " +
                        icon_uri);
            }
        }
    }

    /**
     * Writes only when newText is non-null and differs from the current value, where an absent key
     * counts as empty text, so newText "" on a missing key is skipped. After a write the whole
     * object is serialized into mJsonStr, replacing what updateSNotiFromJson would parse.
     */
    public boolean updateStringToJsonObject(JSONObject jsonObject, String bundleField, String newText) {
        boolean bRet = false;

        if (jsonObject == null) {
            NSLog.d(TAG, "updateStringToJsonObject : jsonObject is null!");
        } else {
            String oldText = getStringFromJsonObject(jsonObject, bundleField, "");
            if (newText != null && !newText.equals(oldText)) {
                NSLog.v(TAG, bundleField + " updation to " + newText);
                try {
                    jsonObject.put(bundleField, newText);
                } catch (JSONException e) {
                    NSLog.e(TAG, "error writing object" + e.toString());
                }

                setJsonString(jsonObject.toString());
                bRet = true;
            } else {
                NSLog.v(TAG, "Ignore " + bundleField + " : URI from Bundle = " +  oldText);
            }
        }
        return bRet;
    }

    /**
     * Uses sequenceNumber as the incremental id, which the three-argument form only logs.
     */
    public boolean setIconUriByCacheDb(int cacheImageType, int app_ID) {
        return setIconUriByCacheDb(cacheImageType, app_ID, sequenceNumber);
    }

    /**
     * Hashes the icon of the given type and looks it up in the image cache by app id, hash and
     * type; -1 means not cached, so the image is inserted. In both cases a content URI ending in
     * the row id is stored for that type, e.g. row 42 gives a URI ending in /image/42. Returns
     * true only when a new row was inserted; a cache hit or a failed insert returns false.
     */
    public boolean setIconUriByCacheDb(int cacheImageType, int app_ID, int incrementalId) {
        boolean bAdded = false;

        if (NotificationData.getInstance().getDBProvider() == null) {
            NSLog.e(TAG, "getUriID() gDbProvider is null!");
        } else {
            long uri_id;
            // getIcon returns a copy, so hashing and storing do not touch the unit's array.
            byte[] image = getIcon(cacheImageType);
            String hash = CommonUtil.generateHash(image);
            // check if image already in DB
            uri_id = NotificationData.getInstance().getDBProvider().
                    isImageCached(String.valueOf(app_ID), hash, cacheImageType,
                                  "", -1);
            NSLog.v(TAG, "cache check for type [" + cacheImageType + "] uri_id = " + uri_id +
                    " incrementalId : " + incrementalId);
            if (uri_id == -1) {
                uri_id = NotificationData.getInstance().getDBProvider().
                        addImageToCache(-1, String.valueOf(app_ID), cacheImageType, hash,
                                        image, "");
                if (uri_id == -1) {
                    NSLog.d(TAG, "Failed to insert image into DB");
                } else {
                    bAdded = true;
                    NSLog.d(TAG, "image not found in cache, new uri_id = " + uri_id);
                    // The URI carries the row id returned by the insert, so loadIconInfo can later
                    // fetch the same bytes by this URI.
                    String uri = "content://com.samsung.accessory.goproviders.sanotificationservice" +
                            ".panel_notification/image/" + uri_id;
                    setIconUri(cacheImageType, uri);
                }
            } else {
                String uri = "content://com.samsung.accessory.goproviders.sanotificationservice" +
                        ".panel_notification/image/" +
                        uri_id;
                setIconUri(cacheImageType, uri);
            }
        }

        return bAdded;
    }

    /**
     * Type numbers: 1 small icon, 2 large icon, 3 big large icon, 4 big picture. Any other value
     * logs and returns null. The result is the copy made by the matching getter.
     */
    public byte[] getIcon(int cacheImageType) {
        byte[] smallIcon = null;
        if (cacheImageType == 1)
            smallIcon = this.getSmallIcon();
        else if (cacheImageType == 2)
            smallIcon = this.getLargeIcon();
        else if (cacheImageType == 3)
            smallIcon = this.getBigLargeIcon();
        else if (cacheImageType == 4)
            smallIcon = this.getBigpicture();
        else
            NSLog.e(TAG, "getIcon() Not available type : " + cacheImageType);
        return smallIcon;
    }

    /**
     * An unknown type logs and returns empty text, which loadIconInfo treats the same as no URI
     * yet.
     */
    public String getIconUri(int cacheImageType) {

        String iconUri = "";

        if (cacheImageType == 1)
            iconUri = this.getsmallIconURL();
        else if (cacheImageType == 2)
            iconUri = this.getlargeIconURL();
        else if (cacheImageType == 3)
            iconUri = this.getbigLargeIconURL();
        else if (cacheImageType == 4)
            iconUri = this.getBigPictureURL();
        else
            NSLog.e(TAG, "getIconUri() Not available type : " + cacheImageType);
        return iconUri;
    }

    /**
     * An unknown type changes nothing but is still logged.
     */
    public void setIconUri(int cacheImageType, String uri) {
        if (cacheImageType == 1)
            this.setsmallIconURL(uri);
        else if (cacheImageType == 2)
            this.setlargeIconURL(uri);
        else if (cacheImageType == 3)
            this.setbigLargeIconURL(uri);
        else if (cacheImageType == 4)
            this.setBigPictureURL(uri);
        NSLog.d2(TAG, "setIconUri() : " + cacheImageType);
    }

    /**
     * Follows each setter's copy rule, so null or empty images keep the old icon; type 4 also
     * raises hasBigPicture through setBigpicture.
     */
    public void setIcon(int cacheImageType, byte[] image) {
        if (cacheImageType == 1)
            this.setSmallIcon(image);
        else if (cacheImageType == 2)
            this.setLargeIcon(image);
        else if (cacheImageType == 3)
            this.setBigLargeIcon(image);
        else if (cacheImageType == 4)
            this.setBigpicture(image);
        NSLog.d(TAG, "setIcon() : " + cacheImageType);
    }

    /**
     * Source 5 maps by the routing flag: 4 when routing is set, 2 otherwise. Other sources map by
     * value: above 3 gives 2, 3 or below gives 4. Examples: source 2 gives 4, source 7 gives 2,
     * source 5 without routing gives 2.
     */
    public int getGearManagerSourceType() {
        if (this.getSource() == 5) {
            if (this.getRoutingCondition())
                return 4;
            else
                return 2;
        } else {
            if (this.getSource() > 3) {
                return 2;
            } else {
                return 4;
            }
        }
    }

    public boolean hasBigPicture() {
        return hasBigPicture;
    }

    public void setHasBigPicture(boolean hasBigPicture) {
        this.hasBigPicture = hasBigPicture;
    }
}
