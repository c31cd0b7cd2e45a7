/*
 * Builds the NotiComponent objects that describe notifications and control messages for a
 * connected device. For a forwarded notification, the public entry resets the attribute list and
 * then createComponentOtherNoti builds up a long bit mask, where each bit is one
 * ComponentAddingFlagIndex position. The mask is filled in by text, image and data helpers and by
 * a check against stored app data. The mask is then sized, expanded into an array of attribute ids
 * and wrapped with a header. The forward path changes the NotificationInfo and NotificationUnit it
 * is given (app id, component array, image uris, app label), so the steps must run in their set
 * order. The remaining factories build fixed one-attribute or header-only components for read
 * sync, app data, ack/nack and create time.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.content.Context;
import android.os.Build;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiHeaderComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ImageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.MessagingStyleUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.notification.define.PackageName;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiConstructor {
    private static final String TAG = "NotiConstructor";

    /**
     * Entry point for forwarding a notification. It resets the component array first because
     * calculateComponentLength and makeComponents both start from getComponent(). A reused
     * NotificationInfo would otherwise carry attributes from an earlier build.
     */
    public static NotiComponent makeForwardNotificationComponent(Context context, NotificationInfo aNotificationInfo,
            int aSequenceNumber, NotificationUnit aNotificationUnit) {
        NSLog.d(TAG, "makeForwardNotificationComponent", "appId: " + aNotificationInfo.getAppId() + ", sequenceNumber: "
                + aSequenceNumber);

        aNotificationInfo.setComponent(Constants.DEFAULT_COMPONENTS);

        // When direct-boot message support applies to this package, the app id is replaced with
        // the shared id 9999. checkAppData and the header then both see 9999 instead of the
        // original id.
        if (NotiUtil.isMessageSupport4DirectBoot(aNotificationUnit.getPackageName(), context)) {
            aNotificationInfo.setAppId(9999);
            NSLog.v(TAG, "makeForwardNotificationComponent", "[FBE] Message new app id: " + aNotificationInfo.getAppId());
        }

        return createComponentOtherNoti(context, aNotificationInfo, aSequenceNumber, aNotificationUnit);
    }

    /**
     * Tests one bit by shifting it down to position 0 and masking. Example: mask 0b1010 with index
     * 3 gives 0b1 & 1 = 1, so true; with index 2 it gives 0b10 & 1 = 0, so false.
     */
    private static boolean isAddedFlag(long aAddingFlag, Constants.ComponentAddingFlagIndex aIndex) {
        boolean flag = false;
        flag = (((aAddingFlag >> aIndex.getValue()) & 1) == 1);
        return flag;
    }

    private static long getAddingFlagValue(Constants.ComponentAddingFlagIndex aIndex) {
        // The cast to long must happen before the shift. An int 1 << 40 would use a shift distance
        // of 40 & 31 = 8 and yield 256 instead of 2^40.
        return (long) 1 << aIndex.getValue();
    }

    /**
     * Looks up stored app data by app id and device id. If there is no record, it inserts one
     * (package name, the literal "thumbnailURL", B3 protocol) and resolves the app label, so the
     * app name and thumbnail are sent. If a record exists and the id is not 9999 and the source
     * type is neither 2 nor 3, it sets REMOVE_APP_NAME_THUMBNAIL so those two attributes are
     * dropped later. With no DB provider the mask is returned unchanged.
     */
    private static long checkAppData(Context aContext, long aAddingFlag, NotificationInfo aNotificationInfo,
            NotificationUnit aNotificationUnit) {
        DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
        if (dbProvider != null) {
            if (dbProvider.getAppDataObjectByAppIDAndDevID(
                Integer.toString(aNotificationInfo.getAppId()), aNotificationInfo.getDeviceId()) == null) {
                NSLog.d(TAG, "checkAppData", "AppData is null. --> Store App. info in DB");
                dbProvider.addAppDataInfo(Integer.toString(aNotificationInfo.getAppId()),
                    aNotificationUnit.getPackageName(), "thumbnailURL", Constants.NsProtocolVersions.B3_PROTOCOL,
                        aNotificationInfo.getDeviceId());
                // A non-zero user id on Lollipop or later goes through the Knox lookup with the
                // whole unit. Otherwise the label is read from the package name.
                if (aNotificationUnit.getUserId() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PackageUtil.getAppInfoKnox(aContext, aNotificationUnit);
                } else {
                    aNotificationUnit.setAppLabel(
                        PackageUtil.getAppNameFromPackageName(aContext, aNotificationUnit.getPackageName()));
                }
            } else {
                // For the shared id 9999 the mask is never changed here. The label is always
                // refreshed from the package name, because the stored record is keyed by the
                // shared id and not by this package.
                if (9999 != aNotificationInfo.getAppId()) {
                    if (aNotificationUnit.getSourceType() != 2 &&
                            aNotificationUnit.getSourceType() != 3) {
                        aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.REMOVE_APP_NAME_THUMBNAIL);
                    }
                } else {
                    NSLog.d(TAG, "checkAppData", "[FBE] DEFAULT_APP_ID. force set package name");
                    aNotificationUnit.setAppLabel(PackageUtil.getAppNameFromPackageName(aContext, aNotificationUnit.getPackageName()));
                }
                NSLog.d(TAG, "checkAppData", "remove_appname_thumbnail: "
                        + (isAddedFlag(aAddingFlag, Constants.ComponentAddingFlagIndex.REMOVE_APP_NAME_THUMBNAIL)
                                ? "true, -> App. Info. should not be transfer."
                                : "false, -> App. Info. should be transfer."));
            }
        }
        return aAddingFlag;
    }

    /**
     * Sets one bit per non-empty text field, for eight fields in all. Each getter must return a
     * non-null string, since equals is called on the result and a null would throw
     * NullPointerException.
     */
    private static long updateAddingFlagForText(long aAddingFlag, NotificationUnit aNotificationUnit) {

        if (!aNotificationUnit.getContentTitle().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CONTENT_TITLE);
        }

        if (!aNotificationUnit.getContentText().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CONTENT_TEXT);
        }

        if (!aNotificationUnit.getSummaryText().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SUMMARY_TEXT);
        }

        if (!aNotificationUnit.getBigText().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_TEXT);
        }

        if (!aNotificationUnit.getBigContentTitle().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_CONTENT_TILE);
        }

        if (!aNotificationUnit.getInfoText().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.INFO_TEXT);
        }

        if (!aNotificationUnit.getSubText().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SUB_TEXT);
        }

        if (!aNotificationUnit.getAddLine().equals("")) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LINE);
        }

        return aAddingFlag;
    }

    /**
     * For each icon that is present, the cache lookup is called with a type code (1 small, 2
     * large, 3 big large, 4 big picture, 6 messaging images). A true result sets the full icon bit
     * and a false result sets the matching ONLY_URI bit. The resulting uri is then written into
     * the JSON. Whenever that write reports a change, UPDATE_BUNDLE is set so the caller saves the
     * JSON back.
     */
    private static long updateAddingFlagForImage(long aAddingFlag, NotificationUnit aNotificationUnit,
            NotificationInfo aNotificationInfo, JSONObject aJsonObject) {
        int appId = aNotificationInfo.getAppId();

        if (aNotificationUnit.getSmallIcon() != null) {
            if(aNotificationUnit.setIconUriByCacheDb(1, appId, -1)) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SMALL_ICON);
            } else {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.SMALL_ICON_ONLY_URI);
            }
            if(JsonUtil.updateStringToJsonObject(aNotificationUnit,
                                                  aJsonObject,
                                                  "SMALL_ICON_URI",
                                                  aNotificationUnit.getSmallIconUri())) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE);
            }
        }

        if (aNotificationUnit.getLargeIcon() != null) {
            if(aNotificationUnit.setIconUriByCacheDb(2,  appId, -1)) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LARGE_ICON);
            } else {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.LARGE_ICON_ONLY_URI);
            }
            if(JsonUtil.updateStringToJsonObject(aNotificationUnit,
                                                  aJsonObject,
                                                  "LARGE_ICON_URI",
                                                  aNotificationUnit.getLargeIconUri())) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE);
            }
        }

        if (aNotificationUnit.getBigLargeIcon() != null) {
            if(aNotificationUnit.setIconUriByCacheDb(3,  appId, -1)) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON);
            } else {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_LARGE_ICON_ONLY_URI);
            }
            if(JsonUtil.updateStringToJsonObject(aNotificationUnit,
                                                    aJsonObject,
                                                    "BIG_LARGE_ICON_URI",
                                                    aNotificationUnit.getBigLargeIconUri())) {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE);
            }
        }

        // Unlike the three icons, the big picture always sets BIG_PICTURE whatever the cache
        // lookup returns, and its JSON write result does not affect UPDATE_BUNDLE.
        if (aNotificationUnit.getBigPicture() != null) {
            aNotificationUnit.setIconUriByCacheDb(4,  appId, -1);
            JsonUtil.updateStringToJsonObject(aNotificationUnit,
                                                aJsonObject,
                                                "BIG_PICTURE_URI",
                                                aNotificationUnit.getBigPictureUri());
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.BIG_PICTURE);
        }

        // Messaging-style images are cached first so the messaging-style JSON built next includes
        // their uris. This entry never sets UPDATE_BUNDLE.
        if (!aNotificationUnit.getMessagingStyleImages().isEmpty()) {
            aNotificationUnit.setMessagingStyleUriByCacheDb(6,  appId, -1);
            JsonUtil.updateStringToJsonObject(aNotificationUnit,
                    aJsonObject,
                    "NOTIFICATION_MESSAGING_STYLE",
                    MessagingStyleUtil.getJsonFromMessagingStyle(aNotificationUnit).toString());
        }

        JsonUtil.updateImageUrisArrayToJsonObject(aNotificationUnit, aJsonObject);

        // A unit that answers a request sends every image uri. Otherwise only the uris marked for
        // sending are packed into the response bytes.
        if (aNotificationUnit.isReceivedRequest()) {
            if(aNotificationUnit.getAllImageUris() != null && !aNotificationUnit.getAllImageUris().isEmpty()) {
                aNotificationUnit.setImageUriResponse(ImageUtil.createImageBytes(aNotificationUnit.getAllImageUris()));
            }
        } else {
            if (aNotificationUnit.getImageForSendUris() != null && !aNotificationUnit.getImageForSendUris().isEmpty()) {
                aNotificationUnit.setImageUriResponse(ImageUtil.createImageBytes(aNotificationUnit.getImageForSendUris()));
            }
        }

        // IMAGE_LIST is added only when the packed byte array is longer than one byte. A null,
        // empty or one-byte result adds nothing.
        if (aNotificationUnit.getImageUriResponseByte() != null && aNotificationUnit.getImageUriResponseByte().length > 1) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.IMAGE_LIST);
        }

        return aAddingFlag;
    }

    /**
     * Adds bits for the alert source type 5 (both ALERT_TYPE and ALL_FLAG), a launch target, panel
     * actions and a group key. getActions() must be non-null. checkAppData runs last, so the
     * app-name/thumbnail decision is made after every other bit in this method.
     */
    private static long updateAddingFlagForData(Context aContext, long aAddingFlag, NotificationUnit aNotificationUnit,
            NotificationInfo aNotificationInfo) {
        if (aNotificationUnit.getSourceType() == 5) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ALERT_TYPE);
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.ALL_FLAG);
        }

        if(aNotificationUnit.getLaunchApplication() != null && aNotificationUnit.getLaunchApplication().length() > 0) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.HOST_LAUNCH_DATA);
        }

        if(aNotificationUnit.getActions().size() > 0) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.PANEL_ACTIONS);
        }

        if((aNotificationUnit.getGroupKey() != null && !aNotificationUnit.getGroupKey().isEmpty())) {
        	aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.GROUP_KEY);
        }

        aAddingFlag = checkAppData(aContext, aAddingFlag, aNotificationInfo, aNotificationUnit);

        return aAddingFlag;
    }

    /**
     * Second data pass, which needs no Context. It covers the extenders, a non-zero color,
     * messaging style and category.
     */
    private static long updateAddingFlagForData(long aAddingFlag, NotificationUnit aNotificationUnit) {
        if(aNotificationUnit.getExtraExtender() != null &&
                aNotificationUnit.getExtraExtender().length() > 0) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.EXTRA_EXTENDER);
        }

        if(aNotificationUnit.getWearableExtender() != null &&
                aNotificationUnit.getWearableExtender().length() > 0) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.WEAR_ACTIONS);
        }

        if(aNotificationUnit.getColor() != 0){
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.COLOR);
        }

        // From Android P onward, a unit that has both a messaging style and a big picture skips
        // MESSAGING_STYLE. The image goes out as BIG_PICTURE instead.
        if (aNotificationUnit.getMessagingStyle() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && aNotificationUnit.getBigPicture() != null) {
                NSLog.d(TAG, "updateAddingFlagForData", "messaging style present but avoiding as whatsapp image mNotificationUnit");
            } else {
                aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.MESSAGING_STYLE);
            }
        }

        if (aNotificationUnit.getCategory() != null) {
            aAddingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.CATEGORY);
        }

        return aAddingFlag;
    }

    /**
     * Starts from the current attribute count, subtracts 2 when REMOVE_APP_NAME_THUMBNAIL is set,
     * ignores UPDATE_BUNDLE, and adds 1 for every other set bit. Example: 4 default attributes
     * with NOTIFICATION_ID, WINDOW_ID, CONTENT_TITLE and REMOVE_APP_NAME_THUMBNAIL set gives 4 + 3
     * - 2 = 5.
     */
    private static int calculateComponentLength(long aAddingFlag, NotificationInfo aNotificationInfo) {
        int length = aNotificationInfo.getComponent().length;

        for (Constants.ComponentAddingFlagIndex flag : Constants.ComponentAddingFlagIndex.values()) {
            // The -2 equals the number of slots makeComponents skips only when the current array
            // holds exactly one APPLICATION_NAME and one THUMBNAIL.
            if (flag.equals(Constants.ComponentAddingFlagIndex.REMOVE_APP_NAME_THUMBNAIL)) {
                if (isAddedFlag(aAddingFlag, flag)) {
                    length -= 2;
                }
            } else if (!flag.equals(Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE)){
                if (isAddedFlag(aAddingFlag, flag)) {
                   length++;
                }
            } 
        }

        NSLog.d(TAG, "calculateComponentLength", "length: " + length);

        return length;
    }

    /**
     * Fills an array of the size calculateComponentLength computed. The two counts must agree, or
     * a write runs past the end or trailing slots stay 0. Existing attributes come first in their
     * original order, then the added ones in enum declaration order, regardless of the order the
     * bits were set.
     */
    private static int[] makeComponents(long aAddingFlag, NotificationInfo aNotificationInfo, int aLength) {
        NSLog.v(TAG, "makeComponents", "flagBits: " + aAddingFlag);

        int components[] = new int[aLength];
        int index = 0;

        int[] notificationInfoOrg = aNotificationInfo.getComponent();
        for (int component = 0; component < notificationInfoOrg.length; component++) {
            Constants.Attribute attribute = Constants.Attribute.get(notificationInfoOrg[component]);

            // An existing entry is kept unless it is THUMBNAIL or APPLICATION_NAME while
            // REMOVE_APP_NAME_THUMBNAIL is set. Every matching entry is dropped, not just the
            // first.
            if (attribute != Constants.Attribute.THUMBNAIL || !isAddedFlag(aAddingFlag,
                    Constants.ComponentAddingFlagIndex.REMOVE_APP_NAME_THUMBNAIL)) {
                if (attribute != Constants.Attribute.APPLICATION_NAME || !isAddedFlag(aAddingFlag,
                        Constants.ComponentAddingFlagIndex.REMOVE_APP_NAME_THUMBNAIL)) {
                    components[index++] = attribute.getId();
                    NSLog.d2(TAG, "makeComponents", "components : " + attribute.getId());
                }
            }
        }

        Constants.ComponentAddingFlagIndex[] flags = Constants.ComponentAddingFlagIndex.values();
        for (Constants.ComponentAddingFlagIndex flag : flags) {
            // Flags whose attribute is NULL only steer the build and write no slot. Set flags with
            // a real attribute append its id.
            if (flag.getAttribute() != Constants.Attribute.NULL && isAddedFlag(aAddingFlag, flag)) {
                components[index++] = flag.getAttribute().getId();
            }
        }

        return components;
    }

    /**
     * Must be called after the final setComponent, because the attribute count is read from the
     * array. Source types below 5 are copied as they are. Types of 5 or more become 0 when a
     * pending intent exists and 1 otherwise. Example: type 5 with a pending intent gives source 0.
     */
    private static NotiComponent buildNotificationComponent(NotificationInfo aNotificationInfo, int aSequenceNumber,
            NotificationUnit aNotificationUnit) {

        NSLog.d(TAG, "buildNotificationComponent", ">>> Enter <<<");

        NotiComponent notiComponent = new NotiComponent();

        notiComponent.getHeaderComponent().setCategoryId(0);
        notiComponent.getHeaderComponent().setAppId(aNotificationInfo.getAppId());
        notiComponent.getHeaderComponent().setSequenceNumber(aSequenceNumber);
        notiComponent.setNotificationInfo(aNotificationInfo);

        if (aNotificationUnit.IsPopUp()) {
            notiComponent.getHeaderComponent().setType(Constants.NotificationType.NEW_WITH_POPUP);
        } else {
            notiComponent.getHeaderComponent().setType(Constants.NotificationType.NEW_NO_POPUP);
        }

        notiComponent.getHeaderComponent().setAttributeCount(aNotificationInfo.getComponent().length);

        if (aNotificationUnit.getSourceType() < 5) {
            notiComponent.getHeaderComponent().setSource(aNotificationUnit.getSourceType());
        } else {
            if (aNotificationUnit.getPendingIntent() != null) {
                notiComponent.getHeaderComponent().setSource(0);
            } else {
                notiComponent.getHeaderComponent().setSource(1);
            }
        }

        return notiComponent;
    }

    /**
     * Runs the steps in this order: parse the stored JSON, set the always-present NOTIFICATION_ID
     * and WINDOW_ID bits, then text, images, data with app data, and the second data pass. It then
     * saves the JSON if needed, may override the app id, expands the mask and builds the header.
     * The override comes after checkAppData used the earlier id and before the header reads it.
     */
    private static NotiComponent createComponentOtherNoti(Context aContext, NotificationInfo aNotificationInfo,
            int aSequenceNumber, NotificationUnit aNotificationUnit) {

        NSLog.i(TAG, "createComponentOtherNoti method is called");
        long addingFlag = 0L;
        String jsonString = aNotificationUnit.getJsonString();
        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            // On a parse failure jsonObj stays null and the build continues. The image step
            // receives null and the save step below only logs.
            NSLog.e(TAG, "createComponentOtherNoti", e.getMessage());
        }

        addingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.NOTIFICATION_ID);

        addingFlag |= getAddingFlagValue(Constants.ComponentAddingFlagIndex.WINDOW_ID);

        addingFlag = updateAddingFlagForText(addingFlag, aNotificationUnit);
        addingFlag = updateAddingFlagForImage(addingFlag, aNotificationUnit, aNotificationInfo, jsonObj);

        addingFlag = updateAddingFlagForData(aContext, addingFlag, aNotificationUnit, aNotificationInfo);
        addingFlag = updateAddingFlagForData(addingFlag, aNotificationUnit);

        // The stored row is keyed by the unit's own sequence number, not by aSequenceNumber, which
        // goes into the header.
        int devSeqNo = aNotificationUnit.getSequenceNumber();

        if (isAddedFlag(addingFlag, Constants.ComponentAddingFlagIndex.UPDATE_BUNDLE)){
            if (jsonObj != null) {
                DBProviderStorage.getInstance().getDbProvider().updateNotificationJsonString(devSeqNo,jsonObj.toString());
            } else {
                NSLog.e(TAG, "createComponentOtherNoti", "error jsonObj is null");
            }
        }
        // For accessibility alarms on Android P or later, a device version other than the -1 case
        // and below 3.0 gets app id 216. Because of the int cast, any value whose integer part is
        // -1 is skipped. Example: version 2.5 passes both checks and the id becomes 216; 3.0 keeps
        // the original id.
        double accessoryVersion = ConvertUtil.convertGearOSVersionToDouble(CommonUtils.getGearOSVersion(aNotificationInfo.getDeviceId()));
        // Accessibility alarms are sent with the sound detector app ID to watches below version 3.0
        if(NotificationSharedUtil.isMatchedPackage(aNotificationUnit.getPackageName(), PackageName.Samsung.Application.ACCESSIBILITY) &&
                "alarm".equalsIgnoreCase(aNotificationUnit.getCategory())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if((int)accessoryVersion != -1) {
                    if(accessoryVersion < 3.0) {
                        aNotificationInfo.setAppId(216);
                        NSLog.v(TAG, "createComponentOtherNoti", "P or More OS,  set Accessibility as a SoundDetector app ID");
                    }
                }
            }
        }
        // The length is computed from the mask and the current array before makeComponents reads
        // that same array. The result then replaces it.
        aNotificationInfo.setComponent(makeComponents(addingFlag, aNotificationInfo, calculateComponentLength(addingFlag, aNotificationInfo)));

        NotiComponent buildedNotificationComponent = buildNotificationComponent(aNotificationInfo, aSequenceNumber, aNotificationUnit);

        return buildedNotificationComponent;
    }

    /**
     * A read-sync message has only a READ header with the sequence number and window id, and no
     * NotificationInfo.
     */
    public static NotiComponent makeSyncNotificationComponent(int aSeqNumber, String aWindowId) {
        NotiHeaderComponent headerComponent = new NotiHeaderComponent(Constants.NotificationType.READ);
        headerComponent.setSequenceNumber(aSeqNumber);
        headerComponent.setWindowId(aWindowId);

        return new NotiComponent(headerComponent);
    }

    /**
     * Package-private. Carries one APPLICATION_NAME attribute, so the header attribute count is 1,
     * and sets the app id on both the info and the header.
     */
    static NotiComponent makeAppDataComponent(int aAppId) {
        int[] components = { Constants.Attribute.APPLICATION_NAME.getId() };

        NotificationInfo notificationInfo = new NotificationInfo(components);
        notificationInfo.setAppId(aAppId);

        NotiHeaderComponent headerComponent = new NotiHeaderComponent(Constants.NotificationType.APP_DATA_INFO);
        headerComponent.setAppId(aAppId);
        headerComponent.setAttributeCount(notificationInfo.getComponent().length);

        return new NotiComponent(headerComponent, notificationInfo);
    }

    /**
     * Shortcut for an ACTION_ACK reply, with app id 0.
     */
    public static NotiComponent makeAckComponent(boolean aAck, int aNotiId, int aDeviceId) {
        return makeAckComponent(Constants.NotificationType.ACTION_ACK, aAck, aNotiId, aDeviceId, 0);
    }

    /**
     * Sends a single ACK or NACK attribute. The notification id goes into the header sequence
     * number, and the device id is stored as its decimal string, so 3 becomes "3".
     */
    public static NotiComponent makeAckComponent(Constants.NotificationType aAckType, boolean aAck, int aNotiId,
            int aDeviceId, int aAppId) {
        int attributeId;

        if (aAck) {
            attributeId = Constants.Attribute.ACK.getId();
        } else {
            attributeId = Constants.Attribute.NACK.getId();
        }

        int[] components = { attributeId };

        NotificationInfo notificationInfo = new NotificationInfo(components);
        notificationInfo.setAppId(aAppId);
        notificationInfo.setDeviceId(String.valueOf(aDeviceId));

        NotiHeaderComponent headerComponent = new NotiHeaderComponent(aAckType);
        headerComponent.setAppId(aAppId);
        headerComponent.setAttributeCount(notificationInfo.getComponent().length);
        headerComponent.setSequenceNumber(aNotiId);

        return new NotiComponent(headerComponent, notificationInfo);
    }

    /**
     * A MESSAGE header with one ON_CREATE_TIME attribute. No app id or sequence number is set
     * here.
     */
    public static NotiComponent makeCreateTimeComponent() {
        int[] components = { Constants.Attribute.ON_CREATE_TIME.getId() };

        NotificationInfo notificationInfo = new NotificationInfo(components);

        NotiHeaderComponent headerComponent = new NotiHeaderComponent(Constants.NotificationType.MESSAGE);
        headerComponent.setAttributeCount(notificationInfo.getComponent().length);

        return new NotiComponent(headerComponent, notificationInfo);
    }
}
