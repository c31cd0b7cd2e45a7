package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

import android.app.PendingIntent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains information about the notification.
 *
 */
public class NotificationUnit {

    /**
     * Log tag passed to every NSLog call in this class.
     */
    private static final String TAG = "NotificationUnit";

    // Common Variable
    private int mSequenceNumber;
    /**
     * Byte payload kept apart from the cached icon images; it is cloned on both set and get, and
     * null clears it.
     */
    private byte[] mImageUriResponse;
    /**
     * URIs of images newly inserted into the cache, which the caller still has to send. The 100 is
     * only an initial capacity, not a limit, and addImageForSendUri skips entries that are already
     * present.
     */
    private List<Uri> mImageForSendUris = new ArrayList<Uri>(100);
    /**
     * Every image URI this notification refers to, without duplicates. addMessagingStyleImageUris
     * feeds it, and setAllImageUris replaces its contents.
     */
    private ArrayList<Uri> mAllImageUris = new ArrayList<Uri>();
    /**
     * Compared with 5 in getListType; any other value gives list type 1.
     */
    private int mSourceType = 0;
    private String mExtraExtender = "";
    private String mWearableExtender = "";
    private int mUserId = 0;
    private String mPackageName = "";
    private String mAppLabel = "";
    private String mWindowId = "";
    private int mNotificationId = -1;
    private long mTime;
    /**
     * Marker string used in place of a null tag by the five-argument constructor. setTag stores
     * whatever it is given, including null.
     */
    private String mTag = "#%_VALUE_NULL_%#";
    private String mGroupKey = "";
    private PendingIntent mPendingIntent = null;
    private String mTitle;
    private String mBody;
    private String mLaunchApplication = "";
    private int mAlertType = 0;
    private boolean mShouldPopUp = false;
    /**
     * Only read by getListType, where true forces list type 1 even for source type 5.
     */
    private boolean mIsRouting = false;
    private int mAllFlag = 0;
    private int mSyncStatus = 0;
    private int mIsSentToWatch = 0;
    private boolean mReceivedRequest = false;
    private String mJsonString;
    private int mAssociatedId = -1;
    /**
     * Starts with the same marker string as mTag; setAssociatedTag replaces it as given.
     */
    private String mAssociatedTag = "#%_VALUE_NULL_%#";
    private boolean mIsKnoxSanitized = false;
    private boolean mIsSamsungEmail = false;

    // Notification Type
    private String mCategory = null;
    /**
     * Kept in insertion order; getActionListJSONFormat serialises only the first three entries.
     */
    private List<NotificationAction> mActions = new ArrayList<NotificationAction>();
    private MessagingStyle mMessagingStyle = null;

    // Big text Variable
    private String mContentTitle = "";
    private String mContentText = "";
    private String mAddLine = "";
    private String mSummaryText = "";
    private String mBigText = "";
    private String mBigContentTitle = "";
    private String mInfoText = "";
    private String mSubText = "";
    private int mColor = 0;

    // Big icon Variable
    private byte[] mThumbnail = null;
    private byte[] mLargeIcon = null;
    private String mLargeIconUri = "";
    private byte[] mSmallIcon = null;
    private String mSmallIconUri = "";

    // Big Picture Variable
    private byte[] mBigPicture = null;
    private String mBigPictureUri = "";
    /**
     * Set to true by a successful setBigPicture; hasBigPicture reports it.
     */
    private boolean mHasImage = false;
    private byte[] mBigLargeIcon = null;
    private String mBigLargeIconUri = "";
    /**
     * Raw conversation images, one entry per message image, where null marks a message with no
     * bytes. setMessagingStyleUriByCacheDb walks this list by index.
     */
    private List<byte[]> mMessagingStyleImages = new ArrayList<byte[]>();
    /**
     * Filled by setMessagingStyleUriByCacheDb with one entry per image in mMessagingStyleImages,
     * null where no cache row exists, so index i here matches index i there.
     */
    private List<String> mMessagingStyleImageUris = new ArrayList<String>();

    // constructor
    /**
     * Default Constructor
     */
    public NotificationUnit() {
    }

    public NotificationUnit(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Builds a unit keyed by package, user, time, id and tag. A null tag is replaced by the marker
     * string so later comparisons see a non-null value.
     */
    public NotificationUnit(String packageName, int userId, long time,
            int notificationId, String tag) {
        mNotificationId = notificationId;
        mPackageName = packageName;
        mUserId = userId;
        mTime = time;
        mTag = (tag == null) ? "#%_VALUE_NULL_%#" : tag;
    }

    public NotificationUnit(String packageName, String windowId) {
        mPackageName = packageName;
        mWindowId = windowId;
    }

    /**
     * Return Notification Action List
     *
     * @return List of Notification Action
     * @see NotificationAction
     */
    public List<NotificationAction> getActions() {
        // Returns a new list, so callers can't add to or remove from the stored actions; the
        // NotificationAction objects themselves are shared.
        return new ArrayList<NotificationAction>(mActions);
    }

    public void addAction(NotificationAction action) {
        // Null actions are dropped so the action list never holds null and toJson can be called on
        // every entry.
        if (action != null) {
            mActions.add(action);
        }
    }

    /**
     * Returns All Notification Action List as JSON type.
     *
     * @return Action List with JSONOBject Type.
     */
    public JSONObject getActionListJSONFormat() throws JSONException {
        // Builds {"action_count": n, "action_item1".."action_item3": ...}. action_count always
        // carries the full size, but only three items are written; for 5 actions, items 4 and 5
        // are logged and left out while action_count stays 5.
        JSONObject jsonObject = new JSONObject();

        String[] key = {"action_item1",
                "action_item2",
                "action_item3"};

        jsonObject.put("action_count", mActions.size());
        for (int i = 0; i < mActions.size(); ++i) {
            if (i < 3) {
                jsonObject.put(key[i], mActions.get(i).toJson());
            } else {
                NSLog.d(TAG, "getActionListJSONFormat", "More than 3 mActions. ERROR. #= " + mActions.size());
            }
        }
        return jsonObject;
    }

    /**
     * get ImageForSend List
     * 
     * @return ImageForSend List
     */
    public List<Uri> getImageForSendUris() {
        // Returns a copy, so changes by the caller don't reach the stored list.
        return getCopy(mImageForSendUris);
    }

    public void setImageForSendUris(List<Uri> imageForSendUris) {
        // Replaces rather than merges; a null argument leaves the list empty. Duplicates inside
        // the given list are kept, since only addImageForSendUri checks for them.
        mImageForSendUris.clear();
        if (imageForSendUris != null) {
            mImageForSendUris.addAll(imageForSendUris);
        }
    }

    public void addImageForSendUri(Uri uri) {
        // Duplicate check uses Uri equality, so adding the same cache URI twice keeps one entry.
        if (!mImageForSendUris.contains(uri)) {
            mImageForSendUris.add(uri);
        }
    }

    public List<Uri> getAllImageUris() {
        return getCopy(mAllImageUris);
    }

    public void setAllImageUris(List<Uri> allImageUris) {
        // Replaces the contents; a null argument just empties the list.
        mAllImageUris.clear();
        if (allImageUris != null) {
            mAllImageUris.addAll(allImageUris);
        }
    }

    /**
     * Appends even a null uri so this list stays index-aligned with mMessagingStyleImages.
     * Non-null values are also parsed and merged into mAllImageUris without duplicates.
     */
    private void addMessagingStyleImageUris(String uri) {
        if (mMessagingStyleImageUris != null) {
            mMessagingStyleImageUris.add(uri);
            if (uri != null) {
                addAllImageUri(Uri.parse(uri));
            }
        }
    }

    public List<String> getMessagingStyleImageUris() {
        // Returns the stored list itself, not a copy.
        return mMessagingStyleImageUris;
    }

    /**
     * Stores a copy of the bytes. A null image still appends a null entry to keep message
     * positions, but returns false. The return value is true only when a non-null copy was added.
     */
    public boolean addMessagingStyleImage(byte[] messagingStyleImage) {
        NSLog.d(TAG, "addMessagingStyleImage", ">>> Enter <<<");
        boolean result = false;
        if (mMessagingStyleImages != null) {
            if (messagingStyleImage != null) {
                result = mMessagingStyleImages.add(Arrays.copyOfRange(messagingStyleImage, 0,
                        messagingStyleImage.length));
            } else {
                mMessagingStyleImages.add(null);
            }
        }
        NSLog.d(TAG, "addMessagingStyleImage", result ? "success to add image" : "fail or null");
        return result;
    }

    public List<byte[]> getMessagingStyleImages() {
        // Returns the stored list itself, not a copy; setMessagingStyleUriByCacheDb iterates it
        // directly.
        return mMessagingStyleImages;
    }

    public void addAllImageUri(Uri uri) {
        // Deduplicates with Uri equality, so a URI reached through several images is listed once.
        if (!mAllImageUris.contains(uri)) {
            mAllImageUris.add(uri);
        }
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    /**
     * get ExtraExtender String
     * 
     * @return ExtraExtender
     */
    public String getExtraExtender() {
        return mExtraExtender;
    }

    public void setExtraExtender(String extraExtender) {
        mExtraExtender = extraExtender;
    }

    /**
     * get WearableExtender
     * 
     * @return WearableExtender
     */
    public String getWearableExtender() {
        return mWearableExtender;
    }

    public void setWearableExtender(String wearableExtender) {
        mWearableExtender = wearableExtender;
    }

    /**
     * Returns user id
     * 
     * @return user id
     */
    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    /**
     * Returns package name
     * 
     * @return package name
     */
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Returns App label
     * 
     * @return App label
     */
    public String getAppLabel() {
        return mAppLabel;
    }

    public void setAppLabel(String appLabel) {
        mAppLabel = appLabel;
    }

    public String getWindowId() {
        return mWindowId;
    }

    public void setWindowId(String windowId) {
        mWindowId = windowId;
    }

    /**
     * Uses the StatusBarNotification key as the window id; sbn must be non-null.
     */
    public void setWindowId(StatusBarNotification sbn) {
        mWindowId = sbn.getKey();
    }

    /**
     * Returns Notification Id
     * 
     * @return Notification Id
     */
    public int getNotificationId() {
        return mNotificationId;
    }

    public void setNotificationId(int notiId) {
        mNotificationId = notiId;
    }

    /**
     * get sequence number of Notification
     * 
     * @return sequence number of Notification
     */
    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        mSequenceNumber = sequenceNumber;
    }

    /**
     * Returns time in millis
     * 
     * @return time in millis
     */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * get Notification title
     * 
     * @return title
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns the body of message
     * 
     * @return the body of message
     */
    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Returns group key
     * 
     * @return group key
     */
    public String getGroupKey() {
        return mGroupKey;
    }

    public void setGroupKey(String groupKey) {
        mGroupKey = groupKey;
    }

    /**
     * Returns Pending Intent
     * 
     * @return Pending Intent
     */
    public PendingIntent getPendingIntent() {
        return mPendingIntent;
    }

    public void setPendingIntent(PendingIntent pIntent) {
        mPendingIntent = pIntent;
    }

    public String getLaunchApplication() {
        return mLaunchApplication;
    }

    public void setLaunchApplication(String applicationName) {
        mLaunchApplication = applicationName;
    }

    /**
     * get Content Title
     * 
     * @return ContentTitle
     */
    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentTitle(String title) {
        mContentTitle = title;
    }

    /**
     * get Content Text
     * 
     * @return ContentText
     */
    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String text) {
        mContentText = text;
    }

    /**
     * get AddLine
     * 
     * @return AddLine
     */
    public String getAddLine() {
        return mAddLine;
    }

    public void setAddLine(String text) {
        mAddLine = text;
    }

    /**
     * get Summary Text
     * 
     * @return Summary Text
     */
    public String getSummaryText() {
        return mSummaryText;
    }

    public void setSummaryText(String text) {
        mSummaryText = text;
    }

    /**
     * get Big Text
     * 
     * @return Big Text
     */
    public String getBigText() {
        return mBigText;
    }

    public void setBigText(String text) {
        mBigText = text;
    }

    /**
     * get Big Content Title
     * 
     * @return Big Content Title
     */
    public String getBigContentTitle() {
        return mBigContentTitle;
    }

    public void setBigContentTitle(String text) {
        mBigContentTitle = text;
    }

    /**
     * get Info Text
     * 
     * @return Info Text
     */
    public String getInfoText() {
        return mInfoText;
    }

    public void setInfoText(String text) {
        mInfoText = text;
    }

    public String getSubText() {
        return mSubText;
    }

    public void setSubText(String text) {
        mSubText = text;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    /**
     * get Thumb Nail Image
     * 
     * @return Thumb Nail Image
     */
    public byte[] getThumbnail() {
        // Returns a clone, so callers can't change the stored bytes; null when no thumbnail was
        // set.
        if (mThumbnail != null) {
            return mThumbnail.clone();
        }
        return null;
    }

    public void setThumbnail(byte[] thumbNailbyte) {
        // A null array is logged and an empty array is ignored; in both cases the previous
        // thumbnail stays. Only a non-empty array is copied in.
        try {
            if (thumbNailbyte != null) {
                if (thumbNailbyte.length > 0) {
                    mThumbnail = new byte[thumbNailbyte.length];
                    System.arraycopy(thumbNailbyte, 0, mThumbnail, 0,
                            thumbNailbyte.length);
                }
            } else {
                NSLog.e(TAG, "setThumbnail", "thumbNailbyte is null");
            }
        } catch (Exception e) {
            NSLog.e(TAG, "setThumbnail", e.getMessage());
        }
    }

    /**
     * get Large Icon Image
     * 
     * @return Large Icon Image
     */
    public byte[] getLargeIcon() {
        if (mLargeIcon != null) {
            return mLargeIcon.clone();
        }
        return null;
    }

    public void setLargeIcon(byte[] bigImage) {
        // A null argument keeps the previous icon. The warning afterwards fires only if no large
        // icon is stored at all, so a null argument after an earlier success logs nothing.
        if (bigImage != null) {
            try {
                mLargeIcon = Arrays.copyOfRange(bigImage, 0, bigImage.length);
            } catch (Exception e) {
                NSLog.e(TAG, "setLargeIcon", e.getMessage());
            }
        }
        if (mLargeIcon == null) {
            NSLog.w(TAG, "setLargeIcon", "failed");
        }
    }

    public String getLargeIconUri() {
        return mLargeIconUri;
    }

    /**
     * Private: only setImageUri writes it, after a cache lookup or insert for type 2.
     */
    private void setLargeIconUri(String largeIconUri) {
        mLargeIconUri = largeIconUri;
    }

    public byte[] getSmallIcon() {
        if (mSmallIcon != null) {
            return mSmallIcon.clone();
        }
        return null;
    }

    public void setSmallIcon(byte[] smallImage) {
        // Same rules as setLargeIcon: null keeps the old bytes, and the warning fires only when
        // the field is still null.
        if (smallImage != null) {
            try {
                mSmallIcon = Arrays.copyOfRange(smallImage, 0, smallImage.length);
            } catch (Exception e) {
                NSLog.e(TAG, "setSmallIcon", e.getMessage());
            }
        }
        if (mSmallIcon == null) {
            NSLog.w(TAG, "setSmallIcon", "failed");
        }
    }

    public String getSmallIconUri() {
        return mSmallIconUri;
    }

    /**
     * Private: only setImageUri writes it, for cache image type 1.
     */
    private void setSmallIconUri(String smallIconUri) {
        mSmallIconUri = smallIconUri;
    }

    public byte[] getBigPicture() {
        if (mBigPicture != null) {
            return mBigPicture.clone();
        }
        return null;
    }

    public void setBigPicture(byte[] bigPictureImage) {
        // On a successful copy the has-image flag is set true. A null argument neither clears the
        // stored picture nor resets the flag.
        if (bigPictureImage != null) {
            try {
                mBigPicture = Arrays.copyOfRange(bigPictureImage, 0, bigPictureImage.length);
                setHasImage(mBigPicture != null);
            } catch (Exception e) {
                NSLog.e(TAG, "setBigPicture", e.getMessage());
            }
        }
        NSLog.d(TAG, "setBigPicture", (mBigPicture != null) ? "success" : "fail");
    }

    public String getBigPictureUri() {
        return mBigPictureUri;
    }

    /**
     * Private: only setImageUri writes it, for cache image type 4.
     */
    private void setBigPictureUri(String bigPictureUri) {
        mBigPictureUri = bigPictureUri;
    }

    public boolean hasBigPicture() {
        return mHasImage;
    }

    /**
     * set whether the notification contains big picture image or Not
     * 
     * @param hasImage
     */
    public void setHasImage(boolean hasImage) {
        NSLog.d(TAG, "setHasImage", hasImage + "");
        mHasImage = hasImage;
    }

    public byte[] getBigLargeIcon() {
        if (mBigLargeIcon != null) {
            return mBigLargeIcon.clone();
        }
        return null;
    }

    /**
     * The parameter shadows the field, so "this." picks the stored array and the bare name the
     * argument. Null input keeps any earlier icon.
     */
    public void setBigLargeIcon(byte[] mBigLargeIcon) {
        if (mBigLargeIcon != null) {
            try {
                this.mBigLargeIcon = Arrays
                        .copyOfRange(mBigLargeIcon, 0, mBigLargeIcon.length);
            } catch (Exception e) {
                NSLog.e(TAG, "mBigLargeIcon", e.getMessage());
            }
        }
        NSLog.d(TAG, "setBigLargeIcon", (this.mBigLargeIcon != null) ? "success" : "fail");
    }

    public String getBigLargeIconUri() {
        return mBigLargeIconUri;
    }

    /**
     * Private: only setImageUri writes it, for cache image type 3.
     */
    private void setBigLargeIconUri(String bigLargeIconUri) {
        mBigLargeIconUri = bigLargeIconUri;
    }

    /**
     * get Image Response Byte Array
     * 
     * @return Image Response Byte Array
     */
    public byte[] getImageUriResponseByte() {
        if (mImageUriResponse != null) {
            return mImageUriResponse.clone();
        }
        return null;
    }

    public void setImageUriResponse(byte[] imageUriResponse) {
        if (imageUriResponse != null) {
            // Stores a clone, so later changes to the caller's array don't affect this unit.
            mImageUriResponse = imageUriResponse.clone();
        } else {
            mImageUriResponse = null;
        }
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * Returns alert type
     * 
     * @return alert type
     */
    public int getAlertType() {
        return mAlertType;
    }

    public void setAlertType(int mAlertType) {
        this.mAlertType = mAlertType;
    }

    /**
     * Returns if pop up
     * 
     * @return if pop up
     */
    public boolean IsPopUp() {
        return mShouldPopUp;
    }

    public void setIsPopUp(boolean isPopUp) {
        mShouldPopUp = isPopUp;
    }

    /**
     * Private and only used by getListType.
     */
    private boolean isRouting() {
        return mIsRouting;
    }

    public void setIsRouting(boolean mIsRouting) {
        this.mIsRouting = mIsRouting;
    }

    public int getAllFlag() {
        return mAllFlag;
    }

    public void setAllFlag(int allFlag) {
        mAllFlag = allFlag;
    }

    public int getSyncStatus() {
        return mSyncStatus;
    }

    public void setSyncStatus(int mSyncStatus) {
        this.mSyncStatus = mSyncStatus;
    }

    public int getIsSentToWatch() {
        return mIsSentToWatch;
    }

    public void setIsSentToWatch(int isSentToWatch) {
        mIsSentToWatch = isSentToWatch;
    }

    public boolean isReceivedRequest() {
        return mReceivedRequest;
    }

    public void setReceivedRequest(boolean mReceivedRequest) {
        this.mReceivedRequest = mReceivedRequest;
    }

    /**
     * Returns the Messaging Style class of message
     * 
     * @return the Messaging Style class of message
     */
    public MessagingStyle getMessagingStyle() {
        return mMessagingStyle;
    }

    public void setMessagingStyle(MessagingStyle messagingStyle) {
        mMessagingStyle = messagingStyle;
    }

    /**
     * get Json String
     * 
     * @return Json String
     */
    public String getJsonString() {
        return mJsonString;
    }

    public void setJsonString(String jsonString) {
        mJsonString = jsonString;
    }

    public int getAssociatedId() {
        return mAssociatedId;
    }

    public void setAssociatedId(int associatedId) {
        mAssociatedId = associatedId;
    }

    public String getAssociatedTag() {
        return mAssociatedTag;
    }

    public void setAssociatedTag(String associatedTag) {
        mAssociatedTag = associatedTag;
    }

    public boolean isKnoxSanitized() {
        return mIsKnoxSanitized;
    }

    public void setIsKnoxSanitized(boolean isKnoxSanitized) {
        this.mIsKnoxSanitized = isKnoxSanitized;
    }

    public boolean isSamsungEmail() {
        return mIsSamsungEmail;
    }

    public void setIsSamsungEmail(boolean isSamsungEmail) {
        this.mIsSamsungEmail = isSamsungEmail;
    }

    /**
     * Looks up an already-cached copy of the image. Returns -1 when no DBProvider is available,
     * when the image is null, or when the cache has no match. The match uses the id as a string,
     * the content hash and the image type; incrementalId is only logged.
     */
    private long getExistImageUri(byte[] iconImage, int cacheImageType,
            int iIdToUseCacheDb, int incrementalId) {
        long uriId = -1;
        DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
        if (dbProvider == null) {
            NSLog.e(TAG, "getExistImageUri", "DbProvider is null!");
            return uriId;
        }

        if (null != iconImage) {
            // The hash, not the bytes, is the lookup key, so identical images from different
            // notifications can share one cache row under the same id and type.
            String iconHash = CommonUtil.generateHash(iconImage);
            uriId = dbProvider.isImageCached(String.valueOf(iIdToUseCacheDb), iconHash,
                    cacheImageType, "", -1);
            NSLog.v(TAG, "getExistImageUri", "cacheImageType: " + cacheImageType + ", uriId: " + uriId
                    + ", incrementalId : " + incrementalId);
        }
        return uriId;
    }

    /**
     * Inserts the image bytes with their hash into the cache and returns the new row id, or -1
     * when no provider exists, the image is null, or the insert reports -1. It is called only
     * after getExistImageUri found nothing, so the same hash is not inserted twice through this
     * class.
     */
    private long createImageUri(byte[] iconImage, int cacheImageType,
            int iIdToUseCacheDb, int incrementalId) {
        long uriId = -1;
        DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
        if (dbProvider == null) {
            NSLog.e(TAG, "createImageUri", "DbProvider is null!");
            return uriId;
        }

        if (null != iconImage) {
            String iconHash = CommonUtil.generateHash(iconImage);
            uriId = dbProvider.addImageToCache(-1, String.valueOf(iIdToUseCacheDb), cacheImageType,
                    iconHash, iconImage, "");

            if (uriId == -1) {
                NSLog.e(TAG, "createImageUri", "Failed to insert image into DB");
            } else {
                NSLog.d(TAG, "createImageUri", "image not found in cache, new uriId: " + uriId);
            }
        }
        return uriId;
    }

    /**
     * Resolves a cache URI for every messaging-style image in order and appends one entry per
     * image to mMessagingStyleImageUris, so each call adds a full set. Only rows newly inserted
     * here are queued for sending. Example: images [A, null, B] with A already cached as 7 and B
     * inserted as 12 give URIs [".../7", null, ".../12"], queue ".../12", and return true.
     */
    public boolean setMessagingStyleUriByCacheDb(int cacheImageType, int iIdToUseCacheDb,
            int incrementalId) {
        boolean imageInserted = false;
        byte[] messagingStyleBytes = null;
        List<byte[]> list = getMessagingStyleImages();
        NSLog.d(TAG, "setIconUriByCacheDb", "MESSAGING_STYLE_IMAGE");
        for (int loopCount = 0; loopCount < list.size(); loopCount++) {
            // Clones each entry so the bytes handed to hashing and the DB can't be changed through
            // the shared list while this runs.
            messagingStyleBytes = (list.get(loopCount) != null) ? list.get(loopCount).clone() : null;
            if (messagingStyleBytes == null) {
                NSLog.d(TAG, "setIconUriByCacheDb", "MESSAGING_STYLE_IMAGE : null ");
                // Keeps the index alignment: a message without image bytes gets a null URI at the
                // same position.
                addMessagingStyleImageUris(null);
            } else {
                long uriId = getExistImageUri(messagingStyleBytes, cacheImageType,
                        iIdToUseCacheDb, incrementalId);
                // Cache miss: insert the bytes. Only a successful insert adds the URI to the send
                // list, because an existing row's image needs no new transfer.
                if (uriId == -1) {
                    uriId = createImageUri(messagingStyleBytes, cacheImageType,
                            iIdToUseCacheDb, incrementalId);
                    if (uriId != -1) {
                        addImageForSendUri(
                                Uri.parse("content://notification/" + uriId));
                        imageInserted = true;
                        NSLog.d(TAG, "setIconUriByCacheDb", "add new Id : " + uriId);
                    }
                }

                // Whether the row was found or just created, its URI is recorded for this message
                // position. A failed insert records null, so the alignment holds.
                if (uriId != -1) {
                    String imageUri = "content://notification/" + uriId;
                    addMessagingStyleImageUris(imageUri);
                    NSLog.d(TAG, "setIconUriByCacheDb", "MessagingStyle Id : " + uriId);
                } else {
                    addMessagingStyleImageUris(null);
                }
            }
        }

        // True when at least one image was newly inserted on this call, which tells the caller
        // there is something to send.
        return imageInserted;
    }

    /**
     * Set Icon image Uri using image cache
     * 
     * @param cacheImageType
     * @param iIdToUseCacheDb
     * @param incrementalId
     * @return whether the image added to cache successfully or not, and it is
     *         used to add and record recovery image to cache
     */
    public boolean setIconUriByCacheDb(int cacheImageType, int iIdToUseCacheDb, int incrementalId) {
        // retrieve required image
        byte[] iconImage = getImage(cacheImageType);

        // isNewCache becomes true whenever the lookup returns -1, whatever createImageUri then
        // returns. That includes the case where the image or the DBProvider is null.
        boolean isNewCache = false;
        long uriId = getExistImageUri(iconImage, cacheImageType, iIdToUseCacheDb, incrementalId);
        if (uriId == -1) {
            uriId = createImageUri(iconImage, cacheImageType, iIdToUseCacheDb, incrementalId);
            isNewCache = true;
        }
        // update image uri
        if (uriId != -1) {
            // The URI is only written when a row id exists; otherwise the URI field for this type
            // keeps its earlier value, which starts as "".
            String imageUri = "content://notification/" + uriId;
            setImageUri(cacheImageType, imageUri);
        }
        // return value is used to count the image counter and send imageUris
        return isReceivedRequest() || isNewCache;
    }

    // cache image types: 1 small icon, 2 large icon, 3 big large icon, 4 big picture
    private byte[] getImage(int cacheImageType) {
        // Each getter returns a clone or null, so the bytes hashed and stored are a snapshot of
        // the current image. An unknown type is logged and yields null, which makes both cache
        // helpers return -1.
        byte[] iconImage = null;
        switch (cacheImageType) {
            case 1:
                iconImage = getSmallIcon();
                break;
            case 2:
                iconImage = getLargeIcon();
                break;
            case 3:
                iconImage = getBigLargeIcon();
                break;
            case 4:
                iconImage = getBigPicture();
                break;
            default:
                NSLog.e(TAG, "getImage",
                        "Not available type, cacheImageType: " + cacheImageType);
        }
        return iconImage;
    }

    /**
     * get image uri as string
     * 
     * @param cacheImageType
     * @return image uri of the notification
     */
    public String getIconUri(int cacheImageType) {
        // An unknown type is logged and returns "", the same value an unset URI field holds.
        String iconUri = "";
        switch (cacheImageType) {
            case 1:
                iconUri = getSmallIconUri();
                break;
            case 2:
                iconUri = getLargeIconUri();
                break;
            case 3:
                iconUri = getBigLargeIconUri();
                break;
            case 4:
                iconUri = getBigPictureUri();
                break;
            default:
                NSLog.e(TAG, "getIconUri",
                        "Not available type, cacheImageType: " + cacheImageType);
        }
        return iconUri;
    }

    /**
     * set image uri to the notification
     * 
     * @param cacheImageType
     * @param uri
     */
    public void setImageUri(int cacheImageType, String uri) {
        NSLog.d(TAG, "setImageUri", "cacheImageType: " + cacheImageType);
        // An unknown type is silently ignored, so no field changes.
        switch (cacheImageType) {
            case 1:
                setSmallIconUri(uri);
                break;
            case 2:
                setLargeIconUri(uri);
                break;
            case 3:
                setBigLargeIconUri(uri);
                break;
            case 4:
                setBigPictureUri(uri);
                break;
            default:
                break;
        }
    }

    /**
     * Set image to the notification
     * 
     * @param cacheImageType
     * @param image
     */
    public void setImage(int cacheImageType, byte[] image) {
        NSLog.d(TAG, "setImage", "cacheImageType: " + cacheImageType);
        // Dispatches to the same setters used directly, so their copy and null rules apply; for
        // type 4 this also sets the has-image flag on success.
        switch (cacheImageType) {
            case 1:
                setSmallIcon(image);
                break;
            case 2:
                setLargeIcon(image);
                break;
            case 3:
                setBigLargeIcon(image);
                break;
            case 4:
                setBigPicture(image);
                break;
            default:
                break;
        }
    }

    public int getListType() {
        // Example: source type 5 with routing off gives 2; source type 5 with routing on, or any
        // other source type, gives 1.
        int listType = 1;
        if (5 == getSourceType()
                && !isRouting()) {
            listType = 2;
        } else {
            listType = 1;
        }
        return listType;
    }

    private List<Uri> getCopy(List<Uri> original) {
        // A null argument gives an empty list rather than null, so callers can iterate the result
        // without a check.
        List<Uri> copy = new ArrayList<Uri>();
        if (original != null) {
            copy.addAll(original);
        }
        return copy;
    }
}
